/*
 * Message record built on IdEntity; unlike in PushMessageJson, messageTypeName and messageType_id
 * are Longs here, readed starts false and type starts at 0.
 */
package com.bralarix.android.entity;

public class UserMessageJson extends IdEntity {

    public String title;

    public String description;

    public Long messageTypeName;

    public String linkUrl;

    public String logoUrl;

    public Long messageType_id;

    public Boolean readed = false;

    public Integer type = 0;
}
