/*
 * Reply bean for the cheat check. cheat starts false and code starts null, so an instance whose
 * fields were never set asks for no photo.
 */
package com.hb.prefakestudy.net.model.datumPhoto;


/**
 * 作弊检测结果：cheat 为 true 时需要拍照，code 用于随后的人脸对比
 */
public class HasPreFakeStudyResultData {
    private boolean cheat;
    private String code;

    public boolean isCheat() {
        return cheat;
    }

    public void setCheat(boolean cheat) {
        this.cheat = cheat;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

}
