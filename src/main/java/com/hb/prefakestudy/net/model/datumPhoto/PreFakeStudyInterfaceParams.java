/*
 * Four path strings: rule, protoStatus, photoMsg and updatePhoto. No field has a default or any
 * check, so a path that was never set is returned as null, not as an empty string. Each getter
 * gives back exactly the string last set.
 */
package com.hb.prefakestudy.net.model.datumPhoto;


/**
 * 业务服务器上的接口路径，由 PreFakeStudyEngine.setUrlParams 写入 InterfaceParam
 */
public class PreFakeStudyInterfaceParams {
    private String rule;
    private String protoStatus;
    private String photoMsg;
    private String updatePhoto;

    public String getRule() {
        return rule;
    }

    public void setRule(String rule) {
        this.rule = rule;
    }

    public String getProtoStatus() {
        return protoStatus;
    }

    public void setProtoStatus(String protoStatus) {
        this.protoStatus = protoStatus;
    }

    public String getPhotoMsg() {
        return photoMsg;
    }

    public void setPhotoMsg(String photoMsg) {
        this.photoMsg = photoMsg;
    }

    public String getUpdatePhoto() {
        return updatePhoto;
    }

    public void setUpdatePhoto(String updatePhoto) {
        this.updatePhoto = updatePhoto;
    }

}
