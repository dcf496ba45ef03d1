/*
 * Makes sure directory dir exists, then returns the File for name inside it. The file itself is
 * not created here.
 */
package com.hb.prefakestudy.ui.utils;

import java.io.File;

/**
 * 头像/照片文件的存放位置
 */
public class UploadAvatarUtil {

    /**
     * 返回目录 dir 下名为 name 的文件，目录不存在时先建好。
     */
    public static File getFile(String dir, String name) {
        File parent = new File(dir);
        if (!parent.exists()) {
            parent.mkdirs();
        }
        return new File(parent, name);
    }
}
