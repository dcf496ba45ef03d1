/*
 * Reply bean for the face comparison. Until they are set, state reads 0 and verify reads false, so
 * an untouched instance never meets the pass rule.
 */
package com.hb.prefakestudy.net.model.datumPhoto;


/**
 * 人脸对比结果：state 为 2 且 verify 为 true 时通过
 */
public class ComparePhotoResultDataModel {
    private int state;
    private boolean verify;

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public boolean isVerify() {
        return verify;
    }

    public void setVerify(boolean verify) {
        this.verify = verify;
    }

}
