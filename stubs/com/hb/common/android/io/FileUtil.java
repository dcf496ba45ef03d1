// Stand-in for the maker's common library file helper.
package com.hb.common.android.io;

import java.io.File;

public final class FileUtil {
    private FileUtil() {
    }

    /** Creates the folder and its parents; true when it exists afterwards. */
    public static boolean createDir(String path) {
        if (path == null) {
            return false;
        }
        File dir = new File(path);
        return dir.isDirectory() || dir.mkdirs();
    }

    public static boolean exists(String path) {
        return path != null && new File(path).exists();
    }
}
