// Stand-in for the app-update service (small working replacement): asks the update server named by the app's
// string setting "update_server" (this machine) for the latest build of an app, compares its versionCode with
// the installed app's and, when it is newer, describes it (and offers it in a dialog).
package com.hb.update;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.hb.update.net.model.UpdateResponseModel;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

public class UpdateAgent {

    private static final String TAG = "UpdateAgent";

    /** Codes given to OnUpdateListener: a newer version (result describes it), or none. */
    private static final int NEW_VERSION = 0;
    private static final int NO_NEW_VERSION = 1;

    /** Told the result of an update check: code 0 = a newer version (result describes it), 1 = none. */
    public interface OnUpdateListener {
        void onUpdateReturned(int code, UpdateResponseModel result);
    }

    /** Checks for a newer version and offers it in a dialog; OK opens its download address. */
    public static void pgyUpdate(final Activity activity, String apiKey, String appId) {
        checkIsUpdateWithPgy(activity, apiKey, appId, new OnUpdateListener() {
            @Override
            public void onUpdateReturned(int code, final UpdateResponseModel result) {
                if (code != NEW_VERSION || activity.isFinishing()) {
                    return;
                }
                new AlertDialog.Builder(activity)
                        .setTitle(result.getVersionName())
                        .setMessage(result.getDescription())
                        .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(result.getDownloadUrl())));
                            }
                        })
                        .setNegativeButton(android.R.string.cancel, null)
                        .show();
            }
        });
    }

    /** Asks the update server on a background thread; the listener is told on the main thread. */
    public static void checkIsUpdateWithPgy(Activity activity, final String apiKey, final String appId,
                                            final OnUpdateListener listener) {
        int id = activity.getResources().getIdentifier("update_server", "string", activity.getPackageName());
        final String server = activity.getString(id);
        final int installed;
        try {
            installed = activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0).versionCode;
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        final Handler main = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                final UpdateResponseModel newer = newerBuild(server, apiKey, appId, installed);
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        if (listener != null) {
                            listener.onUpdateReturned(newer != null ? NEW_VERSION : NO_NEW_VERSION, newer);
                        }
                    }
                });
            }
        }, "update-check").start();
    }

    /** The server's latest build of appId when its versionCode is above installed, else null (also when unreachable). */
    private static UpdateResponseModel newerBuild(String server, String apiKey, String appId, int installed) {
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(server + "/update/latest?appId=" + URLEncoder.encode(appId, "UTF-8")
                    + "&apiKey=" + URLEncoder.encode(apiKey, "UTF-8")).openConnection();
            conn.setConnectTimeout(15000);
            conn.setReadTimeout(20000);
            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                Log.i(TAG, "no build of app " + appId + " (HTTP " + conn.getResponseCode() + ")");
                return null;
            }
            InputStream in = conn.getInputStream();
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            for (int n; (n = in.read(buffer)) > 0; ) {
                body.write(buffer, 0, n);
            }
            in.close();
            JSONObject build = JSON.parseObject(body.toString("UTF-8"));
            if (build.getIntValue("versionCode") <= installed) {
                return null;
            }
            return build.toJavaObject(UpdateResponseModel.class);
        } catch (Exception e) {
            Log.w(TAG, "update check for app " + appId + " failed", e);
            return null;
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }
}
