// Stand-in for the video player's offline manager (working replacement): keeps the list of offline videos
// (saved in the app's files dir) and downloads each over HTTP: GET <vsid> (the video address + ".json?type=vod")
// gives {url, size}, then GET url, resumed with a Range header after a pause. Listeners are told on the main
// thread.
package com.hb.vplayer.offline;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class OfflineMgr {

    private static final String TAG = "OfflineMgr";

    /** Told about the offline videos, on the main thread. */
    public interface OnFileDownListener {
        void onFailed(OfflineFileInfo info, String title);

        void onProgress(OfflineFileInfo info, String vsid, int percent);

        void onSuccess(OfflineFileInfo info, String url);

        void onCreated(OfflineFileInfo info, String vsid);
    }

    private static volatile Application sApplication;
    private static OfflineMgr sInstance;

    private final List<OfflineFileInfo> mFiles = new CopyOnWriteArrayList<OfflineFileInfo>();
    private final List<OnFileDownListener> mListeners = new CopyOnWriteArrayList<OnFileDownListener>();
    /** The thread that downloads each vsid; a task stops when it is no longer the one listed here. */
    private final Map<String, Thread> mTasks = new ConcurrentHashMap<String, Thread>();
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());

    public static synchronized void setApplication(Application application) {
        sApplication = application;
        getInstance().load();
    }

    public static synchronized OfflineMgr getInstance() {
        if (sInstance == null) {
            sInstance = new OfflineMgr();
        }
        return sInstance;
    }

    public void addOnFileDownListener(OnFileDownListener listener) {
        if (listener != null && !mListeners.contains(listener)) {
            mListeners.add(listener);
        }
    }

    public void removeAllOnFileDownListener() {
        mListeners.clear();
    }

    public List<OfflineFileInfo> getFiles() {
        return new ArrayList<OfflineFileInfo>(mFiles);
    }

    public OfflineFileInfo getFileInfo(String vsid) {
        for (OfflineFileInfo info : mFiles) {
            if (info.vsid.equals(vsid)) {
                return info;
            }
        }
        return null;
    }

    /** Adds the video of vsid (or takes the one already listed, with the new extra) and starts its download. */
    public boolean createDownloadFile(String vsid, String streamers, OffineExtraModel extra) {
        if (vsid == null || vsid.length() == 0 || dir() == null) {
            return false;
        }
        if (extra == null) {
            extra = new OffineExtraModel();
        }
        extra.setUrls(vsid);
        OfflineFileInfo info = getFileInfo(vsid);
        if (info == null) {
            info = new OfflineFileInfo(vsid, JSON.toJSONString(extra));
            mFiles.add(info);
        } else {
            info.extra = JSON.toJSONString(extra);
        }
        save();
        onCreated(vsid);
        return start(vsid);
    }

    /** Starts (or resumes) the download of a listed video; a complete one is left as it is. */
    public boolean start(String vsid) {
        final OfflineFileInfo info = getFileInfo(vsid);
        if (info == null || dir() == null) {
            return false;
        }
        if (info.getPercent() == 100 || mTasks.containsKey(vsid)) {
            return true;
        }
        Thread task = new Thread(new Runnable() {
            @Override
            public void run() {
                download(info);
            }
        });
        mTasks.put(vsid, task);
        task.start();
        return true;
    }

    public boolean pause(String vsid) {
        if (getFileInfo(vsid) == null) {
            return false;
        }
        mTasks.remove(vsid);
        return true;
    }

    public void pauseAll() {
        mTasks.clear();
    }

    public void stop() {
        pauseAll();
        save();
    }

    public void removeFileById(String vsid) {
        OfflineFileInfo info = getFileInfo(vsid);
        mTasks.remove(vsid);
        if (info == null) {
            return;
        }
        mFiles.remove(info);
        if (info.localPath != null) {
            new File(info.localPath).delete();
        }
        save();
    }

    /** Tells the listeners again that the video of vsid is listed. */
    public void onCreated(final String vsid) {
        final OfflineFileInfo info = getFileInfo(vsid);
        if (info == null) {
            return;
        }
        onMain(new Runnable() {
            @Override
            public void run() {
                for (OnFileDownListener l : mListeners) {
                    l.onCreated(info, vsid);
                }
            }
        });
    }

    /** Tells the listeners the progress of the video of vsid. */
    public void onProgress(final String vsid, final int percent) {
        final OfflineFileInfo info = getFileInfo(vsid);
        if (info == null) {
            return;
        }
        onMain(new Runnable() {
            @Override
            public void run() {
                for (OnFileDownListener l : mListeners) {
                    l.onProgress(info, vsid, percent);
                }
            }
        });
    }

    private void download(final OfflineFileInfo info) {
        final String vsid = info.vsid;
        HttpURLConnection conn = null;
        try {
            if (info.mediaUrl == null) {
                JSONObject media = JSON.parseObject(readText(vsid));
                if (media == null || media.getString("url") == null) {
                    throw new IOException("no media url in " + vsid);
                }
                info.mediaUrl = media.getString("url");
                info.totalFileSize = media.getLongValue("size");
                String last = info.mediaUrl.replaceAll("[?#].*$", "");
                last = last.substring(last.lastIndexOf('/') + 1);
                info.localPath = new File(dir(), Integer.toHexString(vsid.hashCode()) + "_" + last).getPath();
                save();
            }
            File file = new File(info.localPath);
            long have = file.exists() ? file.length() : 0;
            info.downloadedSize = have;
            if (info.totalFileSize <= 0 || have < info.totalFileSize) {
                conn = (HttpURLConnection) new URL(info.mediaUrl).openConnection();
                conn.setConnectTimeout(15000);
                conn.setReadTimeout(20000);
                if (have > 0) {
                    conn.setRequestProperty("Range", "bytes=" + have + "-");
                }
                int status = conn.getResponseCode();
                if (status == HttpURLConnection.HTTP_OK) {
                    have = 0; // the server sends the whole file
                } else if (status != HttpURLConnection.HTTP_PARTIAL) {
                    throw new IOException("HTTP " + status + " for " + info.mediaUrl);
                }
                if (info.totalFileSize <= 0 && conn.getContentLengthLong() >= 0) {
                    info.totalFileSize = have + conn.getContentLengthLong();
                }
                InputStream in = conn.getInputStream();
                OutputStream out = new FileOutputStream(file, have > 0);
                try {
                    byte[] buffer = new byte[8192];
                    int lastPercent = info.getPercent();
                    int n;
                    while ((n = in.read(buffer)) > 0) {
                        if (mTasks.get(vsid) != Thread.currentThread()) {
                            info.downloadedSize = have;
                            save();
                            return; // paused or removed
                        }
                        out.write(buffer, 0, n);
                        have += n;
                        info.downloadedSize = have;
                        final int percent = info.getPercent();
                        if (percent != lastPercent && percent < 100) {
                            lastPercent = percent;
                            onProgress(vsid, percent);
                        }
                    }
                } finally {
                    out.close();
                    in.close();
                }
            }
            if (info.totalFileSize <= 0 || have < info.totalFileSize) {
                throw new IOException("download of " + info.mediaUrl + " ended at " + have + " bytes");
            }
            info.downloadedSize = info.totalFileSize;
            save();
            onMain(new Runnable() {
                @Override
                public void run() {
                    for (OnFileDownListener l : mListeners) {
                        l.onSuccess(info, info.localPath);
                    }
                }
            });
        } catch (final Exception e) {
            Log.e(TAG, "download of " + vsid + " failed", e);
            save();
            onMain(new Runnable() {
                @Override
                public void run() {
                    for (OnFileDownListener l : mListeners) {
                        l.onFailed(info, "download failed: " + e.getMessage());
                    }
                }
            });
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
            mTasks.remove(vsid, Thread.currentThread());
        }
    }

    private static String readText(String url) throws IOException {
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        try {
            conn.setConnectTimeout(15000);
            conn.setReadTimeout(20000);
            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                throw new IOException("HTTP " + conn.getResponseCode() + " for " + url);
            }
            InputStream in = conn.getInputStream();
            try {
                ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                byte[] buffer = new byte[4096];
                int n;
                while ((n = in.read(buffer)) > 0) {
                    bytes.write(buffer, 0, n);
                }
                return bytes.toString("UTF-8");
            } finally {
                in.close();
            }
        } finally {
            conn.disconnect();
        }
    }

    private void onMain(Runnable runnable) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            mMainHandler.post(runnable);
        }
    }

    private static File dir() {
        if (sApplication == null) {
            return null;
        }
        File dir = new File(sApplication.getFilesDir(), "offline");
        dir.mkdirs();
        return dir;
    }

    @SuppressWarnings("unchecked")
    private synchronized void load() {
        File list = new File(dir(), "files.dat");
        mFiles.clear();
        if (!list.exists()) {
            return;
        }
        try {
            ObjectInputStream in = new ObjectInputStream(new FileInputStream(list));
            try {
                mFiles.addAll((List<OfflineFileInfo>) in.readObject());
            } finally {
                in.close();
            }
        } catch (Exception e) {
            Log.e(TAG, "cannot read " + list, e);
        }
    }

    private synchronized void save() {
        File dir = dir();
        if (dir == null) {
            return;
        }
        try {
            ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(new File(dir, "files.dat")));
            try {
                out.writeObject(new ArrayList<OfflineFileInfo>(mFiles));
            } finally {
                out.close();
            }
        } catch (IOException e) {
            Log.e(TAG, "cannot save the files list", e);
        }
    }
}
