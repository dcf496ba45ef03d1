/*
 * ActiveAndroid row for one downloadable courseware. It holds the courseware's ids, version id,
 * type, size, length, queue order, percentage progress and a state taken from the DOWNLOAD_
 * constants. Offline file details are fetched from OfflineMgr by version id on first request and
 * cached in a plain field. Equality uses the courseware id alone.
 */
package com.hb.studycontrol.sqlite.model;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;
import com.hb.vplayer.offline.OfflineFileInfo;
import com.hb.vplayer.offline.OfflineMgr;

@Table(name = "T_DOWNLOAD_COURSEWARE")
public class DBDownloadCourseWare extends Model {
    
    // 课件下载状态
    public static final int DOWNLOAD_UN_ADD = 0;//未添加到下载队列
    /**
     * The states run from 0 (not queued) to 4 (finished). Only the int is stored, and this class
     * does no checks on moves between states.
     */
    public static final int DOWNLOAD_UN_SATRT = 1;//未开启下载
    public static final int DOWNLOAD_DOWNLOADING = 2;//正在下载
    public static final int DOWNLOAD_PAUSE = 3;//暂停下载
    public static final int DOWNLOAD_FINISHED = 4;//下载完成
   
    
    // 课件ID
    @Column(name = "courseWareId")
    private String courseWareId;
    /**
     * isSelected and offlineFileInfo are not columns and reset to defaults when the row is loaded.
     */
    @Column(name = "downloadId")
    private int downloadId;
    // 所属章节ID
    @Column(name = "chapterId")
    private String chapterId;
    // 课程ID
    @Column(name = "courseId")
    private String courseId;

    /** 课程版本ID */
    @Column(name = "vsid")
    private String vsid;

    // 课件类型，类型为1时不查询离线文件信息
    @Column(name = "courseWareType")
    private int courseWareType;

    @Column(name = "courseWareName")
    private String courseWareName;

    @Column(name = "courseWareLength")
    private int courseWareLength;

    @Column(name = "courseWareSize")
    private int courseWareSize;

    // 下载次序
    @Column(name = "downloadIndex")
    private int downloadIndex;

    @Column(name = "downloadProgress")
    private double downloadProgress;

    // 当前下载状态
    @Column(name = "downloadState")
    private int downloadState;

    private boolean isSelected;

    /**
     * Cache filled by getOfflineFileInfo. A non-null value passed to the setter also stops further
     * lookups.
     */
    private OfflineFileInfo offlineFileInfo;
    


    @Override
    public boolean equals(Object o) {
        if ( o == null || !(o instanceof DBDownloadCourseWare) ) {
            return false;
        }
        DBDownloadCourseWare temp = (DBDownloadCourseWare) o;
        // Compares courseware ids only. This object's id must be set, or the call throws.
        return (getCourseWareId().equals(temp.getCourseWareId()));
    }

    public String getChapterId() {
        return chapterId;
    }

    public String getCourseId() {
        return courseId;
    }

    public String getCourseWareId() {
        return courseWareId;
    }

    public int getCourseWareLength() {
        return courseWareLength;
    }

    public String getCourseWareName() {
        return courseWareName;
    }

    public int getCourseWareSize() {
        return courseWareSize;
    }

    public int getCourseWareType() {
        return courseWareType;
    }

    public int getDownloadId() {
        return downloadId;
    }

    public int getDownloadIndex() {
        return downloadIndex;
    }

    public double getDownloadProgress() {
        return downloadProgress;
    }

    /**
     * downloadProgress is a percentage. For example, size 2000 at 37.5 gives 2000 * 37.5 * 0.01 =
     * 750, and the cast truncates toward zero.
     */
    public int getDownloadedSize() {
        // 按下载进度（百分比）计算已下载大小
        return (int) (courseWareSize * (downloadProgress) * 0.01);
    }

    public int getDownloadState() {
        return downloadState;
    }

    public OfflineFileInfo getOfflineFileInfo() {
        // The lookup is skipped for type 1 and whenever a cached value exists. getVsid never
        // returns null, so that test always passes. If OfflineMgr returns null, the cache stays
        // empty and the next call asks again.
        if (getCourseWareType() != 1 && offlineFileInfo == null && getVsid() != null) {
            offlineFileInfo = OfflineMgr.getInstance().getFileInfo(getVsid());
        }
        return offlineFileInfo;
    }

    public String getVsid() {
        if (vsid == null) {
            // The empty default is written back to the field, so a later save stores an empty
            // string instead of null.
            vsid = "";
        }
        return vsid;
    }

    public boolean isSelected() {
        return isSelected;
    }
    
    public void setChapterId(String chapterId) {
        this.chapterId = chapterId;
    }
    
    public void setCourseId(String courseId) {
        this.courseId = courseId;
    }
    
    public void setCourseWareId(String courseWareId) {
        this.courseWareId = courseWareId;
    }
    
    public void setCourseWareLength(int courseWareLength) {
        this.courseWareLength = courseWareLength;
    }
    
    public void setCourseWareName(String courseWareName) {
        this.courseWareName = courseWareName;
    }
    
    public void setCourseWareSize(int courseWareSize) {
        this.courseWareSize = courseWareSize;
    }
    
    public void setCourseWareType(int courseWareType) {
        this.courseWareType = courseWareType;
    }

    public void setDownloadId(int downloadId) {
        this.downloadId = downloadId;
    }
    
    public void setDownloadIndex(int downloadIndex) {
        this.downloadIndex = downloadIndex;
    }

    public void setDownloadProgress(double downloadProgress) {
        this.downloadProgress = downloadProgress;
    }

    public void setDownloadState(int downloadState) {
        this.downloadState = downloadState;
    }

    public void setOfflineFileInfo(OfflineFileInfo offlineFileInfo) {
        this.offlineFileInfo = offlineFileInfo;
    }

    public void setSelected(boolean isSelected) {
        this.isSelected = isSelected;
    }
    
    public void setVsid(String vsid) {
        this.vsid = vsid;
    }
    
    

}
