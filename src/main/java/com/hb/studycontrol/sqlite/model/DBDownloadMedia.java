/*
 * ActiveAndroid row that ties a courseware id and a multimedia id to two JSON text columns, one
 * for lecture notes and one for resources. The typed getters parse those strings with fastjson on
 * every call and never cache the result. Changing the returned lists therefore changes nothing
 * stored, so edits must go through the string setters.
 */
package com.hb.studycontrol.sqlite.model;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;
import com.alibaba.fastjson.JSON;
import com.hb.studycontrol.net.model.course.HandOutModel;
import com.hb.studycontrol.net.model.course.ResourceModel;

import java.util.ArrayList;
import java.util.List;

/**
 * 
 * 功能描述: 当前课件的多媒体数据
 */
@Table(name = "T_DOWNLOAD_MEDIA")
public class DBDownloadMedia  extends Model {
    // 课件Id
    @Column(name = "courseWareId")
    private String courseWareId;
    // 多媒体ID
    @Column(name = "multimediaId")
    private String multimediaId;
    /**
     * 当前课件的讲义
     */
    @Column(name = "lectureList")
    private String lectureList;
    /**
     * 当前课件的资料
     */
    @Column(name = "resList")
    private String resList;
    
    public String getCourseWareId() {
        return courseWareId;
    }
    
    public String getLectureList() {
        return lectureList;
    }
    

    /**
     * A null column and a parse failure both end in an empty list, and each call parses the stored
     * text again.
     */
    public List<HandOutModel> getLectureModel() {
        List<HandOutModel> tempList = null;
        try {
           tempList =  JSON.parseArray(getLectureList(), HandOutModel.class);
        } catch (Exception e) {
            // 解析失败时返回空列表
        }
        if ( tempList == null) {
            // 防止null为空指针
            tempList = new ArrayList<HandOutModel>();
        }
        return tempList;
    }
    
    public String getMultimediaId() {
        return multimediaId;
    }
    
    public String getResList() {
        return resList;
    }
    

    /**
     * Follows the same rules as getLectureModel, applied to the resList column with ResourceModel
     * elements.
     */
    public List<ResourceModel> getResListModel() {
        List<ResourceModel> tempList = null;
        try {
           tempList =  JSON.parseArray(getResList(), ResourceModel.class);
        } catch (Exception e) {
            // 解析失败时返回空列表
        }
        if ( tempList == null ) {
            //防止null为空指针
            tempList = new ArrayList<ResourceModel>();
        }
        return tempList;
    }
    

    public void setCourseWareId(String courseWareId) {
        this.courseWareId = courseWareId;
    }
    
    public void setLectureList(String lectureList) {
        this.lectureList = lectureList;
    }
    
    public void setMultimediaId(String multimediaId) {
        this.multimediaId = multimediaId;
    }
    
    /**
     * Expects a JSON array of resource objects. Any other text makes getResListModel return an
     * empty list.
     */
    public void setResList(String resList) {
        this.resList = resList;
    }
    
}
