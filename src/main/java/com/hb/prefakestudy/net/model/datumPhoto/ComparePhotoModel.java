/*
 * Two-string request bean. code is the value returned in HasPreFakeStudyResultData, and photo is
 * the captured picture in text form. Neither field has a default.
 */
package com.hb.prefakestudy.net.model.datumPhoto;


/**
 * 人脸对比请求：检测返回的 code 与拍摄的照片文本
 */
public class ComparePhotoModel {
    private String code;
    private String photo;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getPhoto() {
        return photo;
    }

    public void setPhoto(String photo) {
        this.photo = photo;
    }

}
