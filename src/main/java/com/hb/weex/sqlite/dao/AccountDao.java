/*
 * Reads and writes locally stored login accounts as DBAccount rows through ActiveAndroid Select,
 * Delete and Update queries, all from static methods. Passwords are kept AES-encrypted with
 * MyEngine's HBSecret. saveDBAccount and the two password updaters encrypt before writing, and
 * getLastAccount decrypts the newest row before handing it out. Newest means the highest Id, since
 * the queries order by Id descending. saveDBAccount clears the whole table before inserting its
 * row.
 */
package com.hb.weex.sqlite.dao;

import com.activeandroid.query.Delete;
import com.activeandroid.query.Select;
import com.activeandroid.query.Update;
import com.hb.weex.MyEngine;
import com.hb.weex.sqlite.model.DBAccount;
import com.hb.weex.util.AESCryptUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 当前账户操作DAO.
 */
public class AccountDao
{
    /**
     * 根据用户id删除账户.
     *
     * @param userId 用户ID
     */
    public static void deleteById(String userId)
    {
        // A null ID returns before any query; otherwise every row with that userId is removed, and
        // any database error is only logged.
        if (userId == null)
        {
            return;
        }
        try
        {
            new Delete().from(DBAccount.class).where("userId = ?", userId).execute();
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * 根据用户ID查询账户.
     *
     * @param userId 用户ID
     * @return 账户，查不到时返回新的空账户
     */
    public static DBAccount findDBAccountByUserId(String userId)
    {
        List<DBAccount> list;
        DBAccount dbAccount = null;
        try
        {
            // Rows come newest first, so index 0 is the most recent account for this user.
            list = new Select().from(DBAccount.class).where("userId = ?  ", userId).orderBy("Id desc").execute();

            if (list != null)
            {
                for (int i = 0; i < list.size(); i++)
                {
                    // This always reads index 0, so the loop only picks the newest row when the
                    // list is non-empty; the row count does not matter.
                    dbAccount = list.get(0);
                }
            }
            // An empty result yields a fresh unsaved DBAccount. If the query throws, dbAccount is
            // still null and null is returned.
            if (dbAccount == null)
            {
                dbAccount = new DBAccount();
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        return dbAccount;
    }

    /**
     * 根据用户id查询用户自动登录.
     *
     * @param userId 用户id
     * @return 表中的行
     */
    public static List<DBAccount> findDBAccountListByUserId(String userId)
    {
        // There is no try/catch here, so query exceptions reach the caller, unlike the other two
        // finders.
        return new Select().from(DBAccount.class).where("userId = ?  ", userId).orderBy("Id desc").execute();
    }

    /**
     * 根据用户ID和公司ID查询
     *
     * @param userId 用户ID
     * @param companyId 公司ID
     * @return 返回本地账号结果.
     */
    public static List<DBAccount> findDBAccountsByUserId(String userId, String companyId)
    {
        try
        {
            return new Select().from(DBAccount.class)
                    .where("userId = ? and companyId = ? ", userId, companyId).orderBy("Id desc").execute();
        }
        catch (Exception e)
        {
            e.printStackTrace();
            // Returns an empty list on error, so callers can iterate without a null check.
            return new ArrayList<DBAccount>();
        }
    }

    /**
     * 得到登录的账户.
     *
     * @return 最新的登录账号
     */
    public static DBAccount getLastAccount()
    {
        List<DBAccount> dbAccounts;
        String password;
        try
        {
            // Orders by Id descending, so index 0 is the row with the highest Id.
            dbAccounts = new Select().from(DBAccount.class).orderBy("Id desc").execute();
            if (dbAccounts.size() > 0)
            {
                try
                {
                    // Decrypts the stored ciphertext with the engine's HBSecret; any decryption
                    // failure makes the whole call return null.
                    password = AESCryptUtil.decrypt(MyEngine.getInstance().HBSecret,
                            dbAccounts.get(0).getPassword());
                }
                catch (Exception e)
                {
                    return null;
                }

                try
                {
                    // Only the returned object holds the plain password; nothing is saved, so the
                    // row keeps the encrypted value.
                    dbAccounts.get(0).setPassword(password);
                    return dbAccounts.get(0);
                }
                catch (Exception ex)
                {
                    ex.printStackTrace();
                    return null;
                }
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
            return null;
        }
        return null;
    }

    /**
     * 保存账户.
     *
     * @param dbaccount      本地账户
     * @param isToMD5Secrect 为true时密码不加密直接保存，否则先加密
     */
    public static boolean saveDBAccount(DBAccount dbaccount, boolean isToMD5Secrect)
    {
        List<DBAccount> dbAccounts;
        String password;
        try
        {
            // These rows are loaded only to see whether any exist. The delete that follows has no
            // where clause, so every stored account is removed, not just this user's.
            dbAccounts = new Select().from(DBAccount.class).orderBy("Id desc").execute();
            if (dbAccounts != null && dbAccounts.size() > 0)
            {
                new Delete().from(DBAccount.class).execute();
            }
            // When the flag is true, the password is written exactly as given; otherwise it is
            // AES-encrypted with HBSecret first.
            if (isToMD5Secrect)
            {
                password = dbaccount.getPassword();
            }
            else
            {
                try
                {
                    password = AESCryptUtil.encrypt(MyEngine.getInstance().HBSecret,
                            dbaccount.getPassword());
                }
                catch (Exception e)
                {
                    // By this point the old rows are already deleted, so a failed encryption
                    // leaves the table empty and returns false.
                    return false;
                }
            }

            try
            {
                // Overwrites the caller's object with the stored, possibly encrypted, password
                // before saving it as a row.
                dbaccount.setPassword(password);
                dbaccount.save();
                return true;
            }
            catch (Exception e)
            {
                // A save failure is logged and falls through to the final return false.
                e.printStackTrace();
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
            return false;
        }
        return false;
    }

    /**
     * 跟据用户ID更新当前账号.
     *
     * @param userId 用户ID
     * @param realName 用户名
     * @return 是否更新成功
     */
    public static boolean updateAccountByUserId(String userId, String realName)
    {
        if (realName == null)
        {
            return false;
        }
        try
        {
            // Writes realName into the account column. A true result means the update ran without
            // an exception, even if no row had this userId.
            new Update(DBAccount.class).set("account = ? ", realName).where("userId = ? ", userId).execute();
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
            return false;
        }
        return true;

    }

    /**
     * 根据账号更新当前登录账号密码.
     *
     * @param account  用户名
     * @param password 密码
     * @return 更新成功
     */
    public static boolean updatePasswordByUserAccount(String account, String password)
    {
        if (account == null)
        {
            return false;
        }
        try
        {
            // Encrypts with the same HBSecret that getLastAccount decrypts with, so stored
            // passwords stay in one form.
            password = AESCryptUtil.encrypt(MyEngine.getInstance().HBSecret, password);
        }
        catch (Exception e)
        {
            e.printStackTrace();
            return false;
        }
        try
        {
            // Matches on the account column, so every row sharing that account name gets the new
            // password.
            new Update(DBAccount.class).set("password = ? ", password).where("account = ? ", account).execute();
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
            return false;
        }
        return true;

    }

    /**
     * 根据用户ID更新当前登录密码.
     *
     * @param userId 用户ID
     * @param password 密码
     * @return 更新成功
     */
    public static boolean updatePasswordByUserId(String userId, String password)
    {
        if (userId == null)
        {
            return false;
        }
        try
        {
            password = AESCryptUtil.encrypt(MyEngine.getInstance().HBSecret, password);
        }
        catch (Exception e)
        {
            e.printStackTrace();
            return false;
        }
        try
        {
            // Same as updatePasswordByUserAccount, but matches rows by userId.
            new Update(DBAccount.class).set("password = ? ", password).where("userId = ? ", userId).execute();
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
            return false;
        }
        return true;

    }

    /**
     *  跟据用户id更新项目名称和项目地址(用于weex项目保存切换).
     *
     * @param userId 用户ID
     * @param projectUrl 项目地址
     * @param projectName 项目名称
     * @return 更新成功
     */
    public static boolean updateProjectUrlByUserId(String userId, String projectUrl, String projectName)
    {
        if (projectUrl == null)
        {
            return false;
        }
        try
        {
            // An empty URL or an empty name skips that column, so a caller can change just one of
            // the two.
            if (!projectUrl.equals(""))
            {
                new Update(DBAccount.class).set("projectUrl = ? ", projectUrl).where("userId = ? ", userId).execute();
            }
            // A null projectName throws here and the method returns false, after the URL update
            // may already have been written.
            if (!projectName.equals(""))
            {
                new Update(DBAccount.class).set("projectAreaName = ? ", projectName)
                        .where("userId = ? ", userId).execute();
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
     * 根据用户ID跟新绑定的电话号码.
     *
     * @param userId     用户ID
     * @param phoneNumber 电话号码
     * @return 是否跟新成功
     */
    public static boolean updateTelPhoneByUserId(String userId, String phoneNumber)
    {
        if (phoneNumber == null)
        {
            return false;
        }
        try
        {
            new Update(DBAccount.class).set("phoneNumber = ? ", phoneNumber).where("userId = ? ", userId).execute();
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
            return false;
        }
        return true;
    }



}
