/*
 * Serializable item bound by ServiceCarTypeListAdapter; its String selected field drives the row's
 * radio button.
 */
package com.bralarix.android.entity;

import java.io.Serializable;

public class EXPServiceCarType implements Serializable {

    public String id;
    public String serviceImageUrl;
    public String selected;
    public String serviceName;
    public String serviceSort;
    public String serviceShortName;
}
