/*
 * Attachment record that adds path, name, extension, size, dimensions and thumbnail strings to
 * IdEntity's id and add time; size, width and height are boxed and may be null.
 */
package com.bralarix.android.entity;

public class ExportAccessory extends IdEntity {

    public String image_url;

    public String path;

    public String name;

    public String ext;

    public Float size;

    public Integer width;

    public Integer height;

    public String fileServer;

    public String thumbnail;

    public String highthumbnail;
    public String info;
    public String originalFilename;

}
