/*
 * Holds two attachment URLs on top of the id and add time inherited from IdEntity, through plain
 * getters and setters that do no checks.
 */
package com.bralarix.android.entity;

public class AccessoryJson extends IdEntity {

    private String protogeneUrl;

    private String imageUrl;

    public String getProtogeneUrl() {
        return protogeneUrl;
    }

    public void setProtogeneUrl(String protogeneUrl) {
        this.protogeneUrl = protogeneUrl;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }
}
