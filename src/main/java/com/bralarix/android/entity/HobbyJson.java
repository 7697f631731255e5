/*
 * Adds a title to IdEntity's id and add time.
 */
package com.bralarix.android.entity;

public class HobbyJson extends IdEntity {

    public String title;
}
