/*
 * Key/value pair of strings, held in lists such as CheckPointModel's markers. Neither part is
 * checked, so nulls pass through.
 */
package com.hb.prefakestudy.net.model.datumPhoto;


/**
 * 课程标记 key-value
 */
public class PreFakeStudyMarkerModel {
    private String key;
    private String value;

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

}
