/*
 * One-field bean: a single String that stays null until set, with no parsing or checks on its
 * content.
 */
package com.hb.prefakestudy.net.model.datumPhoto;


/**
 * 监控拍摄协议：protocolUrl 存放的是协议 HTML 文本
 */
public class RuleModel {
    private String protocolUrl;

    public String getProtocolUrl() {
        return protocolUrl;
    }

    public void setProtocolUrl(String protocolUrl) {
        this.protocolUrl = protocolUrl;
    }

}
