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
        if (ret.getHead().getCode() == 200) {
            AccountLoginResultData result = (AccountLoginResultData) ResultObject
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
        DBAccount DAccount = new DBAccount();
        DAccount.setUserId(user.getUserId());
        DAccount.setHeadImgUrl(user.getDisplayPhotoUrl());
        DAccount.setUsername(user.getName());
        DAccount.setPhoneNumber(user.getTelNumber());
        DAccount.setEmail(user.getEmail());
        DAccount.setAccount(user.getLoginAccount());
        DAccount.setAreaCode(user.getAreaCode());
        DAccount.setAreaName(user.getAreaName());
        DAccount.setUnit(user.getUnit());
        DAccount.setUnitId(user.getUnitID());
        Log.d("1511", "---"+ MyEngine.getInstance().getServerHost());
        DAccount.setProjectUrl(MyEngine.getInstance().getServerDomain());

        AccountDao dao = new AccountDao();
        DBAccount ac = dao.findDBAccountByUserId(user.getUserId());
        String projectArea = ac.getProjectAreaName();
        if (projectArea != null) {
            DAccount.setProjectAreaName(projectArea);
        }
        if (account != null && password != null) {
            DAccount.setAccount(account);
            DAccount.setPassword(password);
        }
        AccountDao.saveDBAccount(DAccount, false);
        MyEngine.getInstance().setCurrentUser(user);
        MyEngine.getInstance().setUserLogin(true);
    }

    /**
     * 通过数据库账号获取用户信息
     *
     * @param DAccount
     */
    public static UserModel readAccountSQLite(DBAccount DAccount) {
        UserModel user = new UserModel();
        if (DAccount == null) {
            return user;
        }

        user.setUserId(DAccount.getUserId());
        user.setDisplayPhotoUrl(DAccount.getHeadImgUrl());
        user.setName(DAccount.getUsername());
        user.setTelNumber(DAccount.getPhoneNumber());
        user.setEmail(DAccount.getEmail());
        user.setUnit(DAccount.getUnit());
        user.setDepartment(DAccount.getDepartment());
        user.setJob(DAccount.getJob());
        user.setAreaCode(DAccount.getAreaCode());
        user.setAreaName(DAccount.getAreaName());
        user.setUnitID(DAccount.getUnitId());
        user.setUnitName(DAccount.getUnit());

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
     * @param uerid
     */
    public void getUserInfoByThirdPartyLogin(String uerid) {

    }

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

    public void saveUserInfo(UserInfoListener listener) {
        this.userInfoListener = listener;
    }

}
