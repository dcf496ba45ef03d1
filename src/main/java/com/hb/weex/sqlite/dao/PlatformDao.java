/*
 * Persists company records as DBPlatform rows through ActiveAndroid, using companyId as the lookup
 * and replacement key. saveDBPlatform deletes older rows for the same company before inserting.
 * getLastPlatform returns the row with the highest Id, which is the most recently inserted
 * company.
 */
package com.hb.weex.sqlite.dao;

import com.activeandroid.query.Delete;
import com.activeandroid.query.Select;
import com.hb.weex.sqlite.model.DBPlatform;

import java.util.ArrayList;
import java.util.List;

/**
 * 公司数据操作类.
 */
public class PlatformDao
{
    /**
     * 根据公司ID删除公司对象.
     *
     * @param companyId 公司ID
     */
    public static void deleteByCompanyId(String companyId)
    {
        try
        {
            // Deletes all rows for this company; failures are logged, not thrown.
            new Delete().from(DBPlatform.class).where("companyId = ?", companyId).execute();
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * 根据公司ID查询公司对象.
     *
     * @param companyId 公司ID
     * @return 返回此公司.
     */
    public static List<DBPlatform> findDBPlatformByCompanyId(String companyId)
    {
        try
        {
            return new Select().from(DBPlatform.class).where("companyId = ? ", companyId).orderBy("Id desc").execute();
        }
        catch (Exception e)
        {
            e.printStackTrace();
            // An error yields an empty list rather than null.
            return new ArrayList<DBPlatform>();
        }
    }

    /**
     * 得到最后一个访问的公司.
     *
     * @return 最后一个访问的公司
     */
    public static DBPlatform getLastPlatform()
    {
        try
        {
            List<DBPlatform> dbPlatforms = new Select().from(DBPlatform.class).orderBy("Id desc").execute();
            // Index 0 of the descending list is the latest inserted company; an empty table gives
            // null.
            if (dbPlatforms.size() > 0)
            {
                return dbPlatforms.get(0);
            }
            return null;
        }
        catch (Exception e)
        {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * 保存公司，先删除相同公司ID的旧数据.
     *
     * @param dbPlatform 公司
     * @return 保存结果
     */
    public static boolean saveDBPlatform(DBPlatform dbPlatform)
    {
        try
        {
            List<DBPlatform> dbPlatforms = new Select().from(DBPlatform.class)
                    .where("companyId = ? ", dbPlatform.getCompanyId()).orderBy("Id desc").execute();
            // Deleting the old rows before saving keeps a single row per companyId when a company
            // is saved again.
            if (dbPlatforms != null && dbPlatforms.size() > 0)
            {
                new Delete().from(DBPlatform.class).where("companyId = ?", dbPlatform.getCompanyId()).execute();
            }
            dbPlatform.save();
            return true;
        }
        catch (Exception e)
        {
            e.printStackTrace();
            return false;
        }
    }
}
