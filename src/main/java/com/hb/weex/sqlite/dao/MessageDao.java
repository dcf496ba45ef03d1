package com.hb.weex.sqlite.dao;

import com.activeandroid.query.Delete;
import com.activeandroid.query.Select;
import com.activeandroid.query.Update;
import com.hb.weex.sqlite.model.DBMessage;

import java.util.ArrayList;
import java.util.List;

/**
 * 通知的DAO类
 */
public class MessageDao
{
    /**
     * 根据通知ID删除通知.
     *
     * @param userid 通知ID
     */
    public static void deleteByUserId(String userid)
    {
        try
        {
            // The argument is matched against noticeId, so this deletes every message with that
            // notice ID.
            new Delete().from(DBMessage.class).where("noticeId = ?", userid).execute();
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * 根据通知ID查询通知.
     *
     * @param subjectId 通知ID
     * @return 通知列表
     */
    public static List<DBMessage> findDBExamById(String subjectId)
    {
        try
        {
            // A failing query gives an empty list, never null.
            return new Select().from(DBMessage.class).where("noticeId = ? ", subjectId).orderBy("Id desc").execute();
        }
        catch (Exception e)
        {
            e.printStackTrace();
            return new ArrayList<DBMessage>();
        }
    }

    /**
     * 通知不存在时保存通知.
     *
     * @param dbExam 通知数据
     * @return 保存结果
     */
    public static boolean saveDBExam(DBMessage dbExam)
    {
        try
        {
            List<DBMessage> exams = new Select().from(DBMessage.class)
                    .where("noticeId = ?", dbExam.getNoticeId()).orderBy("Id desc").execute();

            // A message is saved only when its noticeId is not stored yet. An existing row is
            // neither updated nor duplicated.
            if (exams == null || exams.size() <= 0)
            {
                dbExam.save();
            }
            // True both when saved and when skipped. False only on an exception.
            return true;
        }
        catch (Exception e)
        {
            e.printStackTrace();
            return false;
        }

    }

    /**
     * 根据NoticeID跟新是否已经阅读过此通知.
     *
     * @param noticeId 通知ID
     * @param responstr   是否已读
     */
    public static boolean updateDBMessage(String noticeId, int responstr)
    {
        try
        {
            // "read" is the column behind DBMessage.isRead. The int is written unchanged to every
            // row with this noticeId.
            new Update(DBMessage.class).set("read = ?", responstr).where("noticeId = ?", noticeId).execute();
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
            return false;
        }
        return true;
    }
}
