// Stand-in for the video player's offline manager: one offline video, keyed by its address (vsid), with the
// app's extra JSON, the media file it resolves to and how much of it is on disk.
package com.hb.vplayer.offline;

import java.io.Serializable;

public class OfflineFileInfo implements Serializable {

    private static final long serialVersionUID = 1L;

    final String vsid;
    volatile String extra;
    volatile String mediaUrl;
    volatile String localPath;
    volatile long totalFileSize;
    volatile long downloadedSize;

    OfflineFileInfo(String vsid, String extra) {
        this.vsid = vsid;
        this.extra = extra;
    }

    public String getVsid() {
        return vsid;
    }

    public String getExtra() {
        return extra;
    }

    public long getTotalFileSize() {
        return totalFileSize;
    }

    /** Downloaded share in whole percent; 100 only when the file is complete. */
    public int getPercent() {
        if (totalFileSize <= 0) {
            return 0;
        }
        return (int) Math.min(100, downloadedSize * 100 / totalFileSize);
    }
}
