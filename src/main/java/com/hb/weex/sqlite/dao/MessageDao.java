/*
 * Stores notices locally as DBMessage rows through ActiveAndroid, keyed by noticeId, and tracks
 * whether each one has been read. Errors are logged and turned into empty lists or false rather
 * than thrown.
 */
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
     * @param noticeId 通知ID
     */
    public static void deleteByNoticeId(String noticeId)
    {
        try
        {
            // Removes every row with this noticeId; errors are only logged.
            new Delete().from(DBMessage.class).where("noticeId = ?", noticeId).execute();
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * 根据通知ID查询通知.
     *
     * @param noticeId 通知ID
     * @return 通知列表
     */
    public static List<DBMessage> findDBMessageByNoticeId(String noticeId)
    {
        try
        {
            // Returns the newest rows first, and an empty list when the query fails.
            return new Select().from(DBMessage.class).where("noticeId = ? ", noticeId).orderBy("Id desc").execute();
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
     * @param dbMessage 通知数据
     * @return 保存结果
     */
    public static boolean saveDBMessage(DBMessage dbMessage)
    {
        try
        {
            List<DBMessage> messages = new Select().from(DBMessage.class)
                    .where("noticeId = ?", dbMessage.getNoticeId()).orderBy("Id desc").execute();

            // Saves only when no row has this noticeId, so repeated saves of the same notice keep
            // one row. True is returned whether or not a row was inserted.
            if (messages == null || messages.size() <= 0)
            {
                dbMessage.save();
            }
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
     * @param read   是否已读
     */
    public static boolean updateDBMessage(String noticeId, int read)
    {
        try
        {
            // Sets the 'read' column, which maps to DBMessage.isRead, on every row with this
            // noticeId. True only means no exception was thrown.
            new Update(DBMessage.class).set("read = ?", read).where("noticeId = ?", noticeId).execute();
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
            return false;
        }
        return true;
    }
}
