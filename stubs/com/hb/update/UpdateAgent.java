// Stand-in for the app-update service (not served here): there is no release channel, so it only logs the
// request and answers that no newer version exists.
package com.hb.update;

import android.app.Activity;
import android.util.Log;

import com.hb.update.net.model.UpdateResponseModel;

public class UpdateAgent {

    private static final String TAG = "UpdateAgent";

    /** Code given to OnUpdateListener when the installed version is the newest. */
    private static final int NO_NEW_VERSION = 1;

    /** Told the result of an update check: code 0 = a newer version (result describes it), 1 = none. */
    public interface OnUpdateListener {
        void onUpdateReturned(int code, UpdateResponseModel result);
    }

    /** Checks for a newer version and offers it: with no release channel nothing is offered. */
    public static void pgyUpdate(Activity activity, String apiKey, String appId) {
        Log.i(TAG, "update requested for app " + appId + ": no newer version");
    }

    public static void checkIsUpdateWithPgy(Activity activity, String apiKey, String appId, OnUpdateListener listener) {
        Log.i(TAG, "update check for app " + appId + ": no newer version");
        if (listener != null) {
            listener.onUpdateReturned(NO_NEW_VERSION, null);
        }
    }
}
