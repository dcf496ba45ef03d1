package com.hb.studycontrol.net.model.study;

/**
 * 学习平台5 播放初始化返回的自定义数据，提交进度时原样带回
 */
public class CustomDataModel {
}
