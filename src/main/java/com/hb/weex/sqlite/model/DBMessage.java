/*
 * ActiveAndroid row for table T_MESSAGE, holding a notice ID and an int read flag. MessageDao
 * looks rows up by noticeId and sets the flag through its column name 'read'.
 */
package com.hb.weex.sqlite.model;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;

/**
 * 数据库通知
 */
@Table(name = "T_MESSAGE")
public class DBMessage extends Model
{
    @Column(name = "noticeId")
    private String noticeId;
    @Column(name = "read")
    private int isRead;

    public String getNoticeId()
    {
        return noticeId;
    }

    public void setNoticeId(String noticeId)
    {
        this.noticeId = noticeId;
    }

    public int getRead()
    {
        return isRead;
    }

    public void setRead(int read)
    {
        isRead = read;
    }

}
