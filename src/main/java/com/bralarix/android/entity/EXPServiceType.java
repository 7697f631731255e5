/*
 * Serializable service type; unlike EXPServiceCarType, selected here is a Boolean that may be
 * null.
 */
package com.bralarix.android.entity;

import java.io.Serializable;

//服务类型
public class EXPServiceType implements Serializable {

    public String id;

    public String serviceName;

    public String serviceImageUrl;

    public String serviceShortName;

    public String serviceSort;

    public Boolean selected;
}
