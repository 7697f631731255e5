/*
 * Message category with an unread count and a sequence, both ints that start at 0.
 */
package com.bralarix.android.entity;

public class UserMessageTypeJson extends IdEntity {

    public String name;

    public String description;

    public String logoUrl;

    public int unReadMsg;

    public int sequence = 0;

}
