/*
 * Plain holder of version details: download link, numeric code, name and message.
 */
package com.bralarix.android.entity;

public class AppVersion {

    public String download_url;

    public int version_code;

    public String version_name;

    public String msg;
}
