/*
 * Adds a logo URL and a logo id to IdEntity's id and add time.
 */
package com.bralarix.android.entity;

public class StartUpJson extends IdEntity {

    public String logoUrl;

    public String logo_id;
}
