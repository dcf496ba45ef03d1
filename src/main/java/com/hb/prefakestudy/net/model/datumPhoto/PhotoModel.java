/*
 * Upload bean for a reference photo. photoFile holds the text form, such as
 * ImageUtils.bitmapToString returns, and type names the format.
 */
package com.hb.prefakestudy.net.model.datumPhoto;


/**
 * 上传的基准照片：照片文本（Base64 JPEG）与格式
 */
public class PhotoModel {
    private String photoFile;
    private String type;

    public String getPhotoFile() {
        return photoFile;
    }

    public void setPhotoFile(String photoFile) {
        this.photoFile = photoFile;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

}
