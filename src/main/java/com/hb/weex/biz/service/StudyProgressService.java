package com.hb.weex.biz.service;

/**
 * 课程学习进度服务。课程详情页只声明了它的字段，没有调用任何成员；定时刷新课程进度由 StudyProgressRunnable 完成。
 */
public class StudyProgressService {
}
