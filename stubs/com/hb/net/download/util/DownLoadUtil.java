// Stand-in for the maker's downloader (working replacement): downloads a URL over HTTP on a background
// thread into a file and reports through its listener on the main thread.
package com.hb.net.download.util;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class DownLoadUtil {

    private static final String TAG = "DownLoadUtil";

    /** Progress of one download, told on the main thread. */
    public interface DownLoadListener {
        /** The download starts. */
        void onLoad();

        void onLoading(long offset, long totalSize);

        void onSuccess(String localPath);

        void onFailed();

        /** The server had nothing to give (not HTTP 200); no file is written. */
        void onAbort();
    }

    /** Downloads url into dir/name (dir is created when missing). */
    public static void downFile(final String name, final String dir, final String url, final DownLoadListener listener) {
        final Handler main = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                File target = new File(dir, name);
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onLoad();
                    }
                });
                HttpURLConnection conn = null;
                try {
                    File folder = new File(dir);
                    if (!folder.isDirectory() && !folder.mkdirs()) {
                        throw new IOException("cannot create " + dir);
                    }
                    conn = (HttpURLConnection) new URL(url).openConnection();
                    conn.setConnectTimeout(15000);
                    conn.setReadTimeout(20000);
                    if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                        Log.w(TAG, "HTTP " + conn.getResponseCode() + " for " + url);
                        main.post(new Runnable() {
                            @Override
                            public void run() {
                                listener.onAbort();
                            }
                        });
                        return;
                    }
                    final long total = conn.getContentLengthLong();
                    InputStream in = conn.getInputStream();
                    OutputStream out = new FileOutputStream(target);
                    try {
                        byte[] buffer = new byte[8192];
                        long done = 0;
                        int n;
                        while ((n = in.read(buffer)) > 0) {
                            out.write(buffer, 0, n);
                            done += n;
                            final long offset = done;
                            main.post(new Runnable() {
                                @Override
                                public void run() {
                                    listener.onLoading(offset, total);
                                }
                            });
                        }
                    } finally {
                        out.close();
                        in.close();
                    }
                    final String path = target.getAbsolutePath();
                    main.post(new Runnable() {
                        @Override
                        public void run() {
                            listener.onSuccess(path);
                        }
                    });
                } catch (IOException e) {
                    Log.e(TAG, "download of " + url + " failed", e);
                    target.delete();
                    main.post(new Runnable() {
                        @Override
                        public void run() {
                            listener.onFailed();
                        }
                    });
                } finally {
                    if (conn != null) {
                        conn.disconnect();
                    }
                }
            }
        }).start();
    }
}
