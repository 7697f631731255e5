/*
 * Image entry for upload with an id, a URL, an upload type and two flags held as boxed Booleans. A
 * new instance compresses by default and shows its delete button. The three-argument constructor
 * sets the id, the URL and hideDelete, but leaves compression true and the upload type null. The
 * setters accept null, so any code reading either flag must handle null.
 */
package com.bralarix.android.entity;

public class UpLoadImageBean {

    private String id;

    private String imageUrl;

    private String uploadType;

    private Boolean isCompress = true; //是否压缩上传

    private Boolean hideDelete = false; //是否隐藏删除按钮

    public UpLoadImageBean() {
    }

    public UpLoadImageBean(String id, String imageUrl, Boolean hideDelete) {
        this.id = id;
        this.imageUrl = imageUrl;
        this.hideDelete = hideDelete;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getUploadType() {
        return uploadType;
    }

    public void setUploadType(String uploadType) {
        this.uploadType = uploadType;
    }

    public Boolean getIsCompress() {
        return isCompress;
    }

    public void setIsCompress(Boolean isCompress) {
        this.isCompress = isCompress;
    }

    public Boolean getHideDelete() {
        return hideDelete;
    }

    public void setHideDelete(Boolean hideDelete) {
        this.hideDelete = hideDelete;
    }
}
