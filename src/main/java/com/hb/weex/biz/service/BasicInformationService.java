/*
 * Turns a server user-info reply into the app's logged-in user and keeps a local database copy of
 * the account. getUserInfo sends the request with mHandlerNetwork as the callback. onNetworkResult
 * parses the reply on an AsyncTask background thread through onGetUserInfoResult, then passes the
 * resulting code (-1, 0 or 1) on the main thread to the listener registered with saveUserInfo. A
 * complete profile is written to the database and made current, with the engine's login flag set.
 * An incomplete profile only becomes the current user in memory. readAccountSQLite maps a stored
 * row back to a UserModel. The listener must be registered before the reply arrives, since both
 * branches of onNetworkResult call it directly.
 */
package com.hb.weex.biz.service;

import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.hb.weex.MyEngine;
import com.hb.weex.net.interfaces.AccountInterface;
import com.hb.weex.net.interfaces.NetworkHandler;
import com.hb.weex.net.interfaces.NetworkMsg;
import com.hb.paper.net.model.ResultObject;
import com.hb.weex.net.model.account.AccountLoginResultData;
import com.hb.weex.net.model.user.UserModel;
import com.hb.weex.sqlite.dao.AccountDao;
import com.hb.weex.sqlite.model.DBAccount;

public class BasicInformationService {

    /**
     * Set by saveUserInfo; receives one result code per reply handled by onNetworkResult.
     */
    private UserInfoListener userInfoListener;
    private static BasicInformationService basicInformationService;

    protected Handler mHandlerNetwork = new NetworkHandler() {
        @Override
        public void handleMessage(Message msg) {
            mIsShowToast = false;
            super.handleMessage(msg);
            onNetworkResult(msg.what, msg.obj, true);
        }
    };

    /**
     * 获取用户信息
     *
     * @param ret
     * @return -1:信息未完善 0：异常 1：登录成功
     */
    public static int onGetUserInfoResult(ResultObject ret) {
        // Code 0 covers a failed head code, missing data, or a missing user. The -1 branch writes
        // nothing to the database and leaves the login flag as it was.
        if (ret.getHead().getCode() == ResultObject.CODE_SUCCED) {
            AccountLoginResultData result = ResultObject
                    .getData(ret, AccountLoginResultData.class);
            if (result != null && result.getUserInfo() != null) {
                UserModel user = result.getUserInfo();

                if (result.getIsCompletionInfo() == 0) {// 信息未完善
                    // 只保存在内存中，不写入数据库
                    MyEngine.getInstance().setCurrentUser(user);
                    return -1;
                } else { // 登录成功
                    saveUserInfoToSqlite(user, result.getAccount(),
                            result.getPassword(), null);
                    return 1;
                }

            } else {
                return 0;
            }
        } else {
            return 0;
        }
    }

    /**
     * 把用户信息保存到数据库
     *
     * @param user
     * @param thirdPartyId
     */
    public static void saveUserInfoToSqlite(UserModel user, String account,
                                            String password, String thirdPartyId) {
        // Builds a new row from the user model. Department and job are not filled here, although
        // readAccountSQLite reads them back.
        DBAccount dbAccount = new DBAccount();
        dbAccount.setUserId(user.getUserId());
        dbAccount.setHeadImgUrl(user.getDisplayPhotoUrl());
        dbAccount.setUsername(user.getName());
        dbAccount.setPhoneNumber(user.getTelNumber());
        dbAccount.setEmail(user.getEmail());
        dbAccount.setAccount(user.getLoginAccount());
        dbAccount.setAreaCode(user.getAreaCode());
        dbAccount.setAreaName(user.getAreaName());
        dbAccount.setUnit(user.getUnit());
        dbAccount.setUnitId(user.getUnitID());
        Log.d("1511", "---"+ MyEngine.getInstance().getServerHost());
        // Storing the current server domain with the account lets AccountService.autoLogin restore
        // it from projectUrl later.
        dbAccount.setProjectUrl(MyEngine.getInstance().getServerDomain());

        AccountDao dao = new AccountDao();
        // The project area name from the row already saved for this user is copied into the new
        // row, which has no other source for it.
        DBAccount savedAccount = dao.findDBAccountByUserId(user.getUserId());
        String projectArea = savedAccount.getProjectAreaName();
        if (projectArea != null) {
            dbAccount.setProjectAreaName(projectArea);
        }
        // Credentials passed in replace the login account taken from the model. The password is
        // stored only when both the account and the password are non-null; onGetUserInfoResult
        // passes the values from the reply.
        if (account != null && password != null) {
            dbAccount.setAccount(account);
            dbAccount.setPassword(password);
        }
        AccountDao.saveDBAccount(dbAccount, false);
        MyEngine.getInstance().setCurrentUser(user);
        MyEngine.getInstance().setUserLogin(true);
    }

    /**
     * 通过数据库账号获取用户信息
     *
     * @param dbAccount
     */
    public static UserModel readAccountSQLite(DBAccount dbAccount) {
        UserModel user = new UserModel();
        // A null row yields an empty model instead of null. The unit value fills both unit and
        // unitName.
        if (dbAccount == null) {
            return user;
        }

        user.setUserId(dbAccount.getUserId());
        user.setDisplayPhotoUrl(dbAccount.getHeadImgUrl());
        user.setName(dbAccount.getUsername());
        user.setTelNumber(dbAccount.getPhoneNumber());
        user.setEmail(dbAccount.getEmail());
        user.setUnit(dbAccount.getUnit());
        user.setDepartment(dbAccount.getDepartment());
        user.setJob(dbAccount.getJob());
        user.setAreaCode(dbAccount.getAreaCode());
        user.setAreaName(dbAccount.getAreaName());
        user.setUnitID(dbAccount.getUnitId());
        user.setUnitName(dbAccount.getUnit());

        return user;
    }

    /**
     * 根据用户账号和密码获取用户信息，并保存在内存中
     *
     * @param account
     * @param password
     */
    public void getUserInfo(String account, String password) {
        AccountInterface.getUserInfo(mHandlerNetwork, account, password);
    }

    /**
     * 根据第三方登录获取用户信息
     *
     * @param userId
     */
    public void getUserInfoByThirdPartyLogin(String userId) {

    }

    /**
     * Parsing and the database write run off the main thread, and the listener is called from
     * onPostExecute on the main thread. Any other message code reports 0 at once, while a null
     * payload reports nothing.
     */
    private void onNetworkResult(int what, final Object ret, boolean isTimeout) {
        if (ret == null)
            return;

        switch (what) {
            case NetworkMsg.getUserInfo:// 获取用户信息
                new AsyncTask<Void, Void, Integer>() {
                    @Override
                    protected Integer doInBackground(Void... params) {
                        return onGetUserInfoResult((ResultObject) ret);
                    }

                    @Override
                    protected void onPostExecute(Integer result) {
                        super.onPostExecute(result);
                        userInfoListener.saveUserInfo(result);
                    }
                }.execute();
                break;
            default:
                userInfoListener.saveUserInfo(0);
                break;
        }
    }

    public interface UserInfoListener {
        /**
         * -1信息未完善 1成功 0异常
         *
         * @param code
         */
        public void saveUserInfo(int code);
    }

    /**
     * Only registers the listener. Call it before the getUserInfo reply arrives.
     */
    public void saveUserInfo(UserInfoListener listener) {
        this.userInfoListener = listener;
    }

}
