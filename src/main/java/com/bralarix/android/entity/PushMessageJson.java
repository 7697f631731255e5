/*
 * Plain push message record; pushType is a primitive int, so it reads 0 when never set.
 */
package com.bralarix.android.entity;

public class PushMessageJson {

    public String title;

    public String description;

    public String linkUrl;

    public int pushType;

    public String messageType_id;

    public String modelName;

    public String messageTypeName;

}
