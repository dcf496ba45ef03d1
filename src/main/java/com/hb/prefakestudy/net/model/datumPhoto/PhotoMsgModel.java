/*
 * Reply bean for the reference photo. ability is an int, so when it is unset it reads as 0, the
 * same as having no changes left.
 */
package com.hb.prefakestudy.net.model.datumPhoto;


/**
 * 基准照片信息：照片地址（"" 表示没有）与剩余修改次数
 */
public class PhotoMsgModel {
    private String photoUrl;
    private int ability;

    public String getPhotoUrl() {
        return photoUrl;
    }

    public void setPhotoUrl(String photoUrl) {
        this.photoUrl = photoUrl;
    }

    public int getAbility() {
        return ability;
    }

    public void setAbility(int ability) {
        this.ability = ability;
    }

}
