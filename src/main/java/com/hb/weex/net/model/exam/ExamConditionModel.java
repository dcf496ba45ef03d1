/*
 * Holds the outcome of one exam condition: its name, the user's current value, the value needed to
 * pass, and whether it is met. Values are kept as strings and nothing here compares them. The
 * result reads as false until setResult is called.
 */
package com.hb.weex.net.model.exam;

import java.io.Serializable;

/**
 * 考试条件结果
 */
public class ExamConditionModel implements Serializable {
    public String getAssessStr() {
        return assessStr;
    }
    public String getCurrentValue() {
        return currentValue;
    }
    public String getPassValue() {
        return passValue;
    }
    public boolean isResult() {
        return result;
    }
    public void setAssessStr(String assessStr) {
        this.assessStr = assessStr;
    }
    public void setCurrentValue(String currentValue) {
        this.currentValue = currentValue;
    }
    public void setPassValue(String passValue) {
        this.passValue = passValue;
    }
    public void setResult(boolean result) {
        this.result = result;
    }
    private String assessStr;   //获取条件名称
    private String currentValue;    //用户当前实际数值
    private String passValue;   //及格数值
    private boolean result; //条件结果
}
