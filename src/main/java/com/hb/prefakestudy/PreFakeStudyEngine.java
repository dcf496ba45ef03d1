/*
 * Holds process-wide networking setup for the study feature. A single lazily created instance
 * stores the context, platform info, login flag and two server hosts. setUrlParams fills the hosts
 * and copies endpoint paths into InterfaceParam, so it must run before the host getters return
 * configured values. Until then the study host is "/" and the business host is empty.
 */
package com.hb.prefakestudy;

import android.content.Context;

import com.hb.common.android.util.ImageUtil;
import com.hb.common.android.util.Log;
import com.hb.prefakestudy.net.interfaces.InterfaceParam;
import com.hb.prefakestudy.net.model.datumPhoto.PhotoModel;
import com.hb.prefakestudy.net.model.datumPhoto.PreFakeStudyInterfaceParams;
import com.hb.prefakestudy.net.model.datumPhoto.PreFakeStudyPlatformInfo;

public class PreFakeStudyEngine {

    private static PreFakeStudyEngine mInstance;
    private boolean mIsUserLogin = false;
    private PhotoModel mCurrentUser;
    protected Context mContext;
    private PreFakeStudyPlatformInfo mPreFakeStudyPlatformInfo;

    private String PRE_FAKE_STUDY_SERVER_DOMAIN;
    /**
     * Format template for the study host, so a domain "D" yields "D/".
     */
    private String SERVER_HOST_PRE_FAKE_STUDY_DOMAIN = "%s/";
    private String SERVER_HOST_BUSINESS_DOMAIN = "";

    private PreFakeStudyEngine() {
    }

    public static PreFakeStudyEngine getInstance() {
        if (mInstance == null) {
            mInstance = new PreFakeStudyEngine();
        }

        return mInstance;
    }


    private String getPreFakeStudyServerDomain() {
        return PRE_FAKE_STUDY_SERVER_DOMAIN;
    }

    public void InitImageLoader(Context context, String savePath) {
        ImageUtil.initImageLoader(context, savePath);
    }


    public String getBusinessServerHost() {
        return SERVER_HOST_BUSINESS_DOMAIN;
    }

    public Context getContext() {
        return mContext;
    }

    public PhotoModel getCurrentUser() {
        return mCurrentUser;
    }

    public PreFakeStudyPlatformInfo getPreFakeStudyPlatformInfo() {
        // Creates a default object when setUrlParams has not run yet, and a later setUrlParams
        // call replaces it.
        if (mPreFakeStudyPlatformInfo == null) {
            mPreFakeStudyPlatformInfo = new PreFakeStudyPlatformInfo();
        }
        return mPreFakeStudyPlatformInfo;
    }

    public String getPreFakeStudyServerHost() {
        String domain = getPreFakeStudyServerDomain();
        if (domain == null) {
            domain = "";
            new RuntimeException("Can't prefake network, preFakeStudyServerDomain is null");
        }
        // A null domain is swapped for an empty string above, so the result is then just "/".
        return String.format(SERVER_HOST_PRE_FAKE_STUDY_DOMAIN, domain);
    }

    public boolean isUserLogin() {
        return mIsUserLogin;
    }

    public void setContext(Context context) {
        this.mContext = context;
    }


    public void setUrlParams(PreFakeStudyPlatformInfo platformProvider, PreFakeStudyInterfaceParams urlProvider) {

        mPreFakeStudyPlatformInfo = platformProvider;

        // Dereferences platformProvider, so it must be non-null, and the same holds for
        // urlProvider below.
        PRE_FAKE_STUDY_SERVER_DOMAIN = platformProvider.getServerHotPreFakeStudyDomain();
        SERVER_HOST_BUSINESS_DOMAIN = platformProvider.getBusinessServerHost();

        // These are static fields, so every reader of InterfaceParam sees the new endpoint paths
        // after this call.
        InterfaceParam.GET_RULE = urlProvider.getRule();
        InterfaceParam.SET_PROTOL_STATUS = urlProvider.getProtoStatus();
        InterfaceParam.GET_PHOTO_MSG = urlProvider.getPhotoMsg();
        InterfaceParam.CHANGE_PHOTO = urlProvider.getUpdatePhoto();

    }


    /**
     * Only the login flag is stored, and userId is not kept.
     */
    public void setUserLogin(boolean isUserLogin, int userId) {
        Log.d("", "loginState>>" + isUserLogin);
        this.mIsUserLogin = isUserLogin;
    }

}
