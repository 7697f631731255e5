/*
 * Serializable base that gives subclasses a String id and add time.
 */
package com.bralarix.android.entity;

import java.io.Serializable;

public class IdEntity implements Serializable {

    public String id;
    public String addTime;
}
