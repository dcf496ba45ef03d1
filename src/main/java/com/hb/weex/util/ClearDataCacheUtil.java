/*
 * Measures and clears app storage. calculateCache adds the recursive sizes of the internal files
 * and cache directories of the Context given to the constructor, and formatFileSize turns a byte
 * count into a label. clearCacheFolder deletes a directory tree from the bottom up and counts what
 * it removed.
 */
package com.hb.weex.util;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;

import java.io.File;

/**
 * @Description: 清除缓存
 */
public class ClearDataCacheUtil {

	// 上下文
	private Context context;
		
	@TargetApi(Build.VERSION_CODES.FROYO)
	public static File getExternalCacheDir(Context context) {
		// 返回外部存储上的应用缓存目录
		return context.getExternalCacheDir();
	}
	
	/**
	 * 判断当前版本是否兼容目标版本的方法
	 * @param versionCode
	 *            @return true:已经达到版本
	 */
	public static boolean isMethodsCompat(int versionCode) {
		int currentVersion = android.os.Build.VERSION.SDK_INT;
		// True when the running SDK level is at or above the given level.
		return currentVersion >= versionCode;
	}

	public void clearAppCache(Context context) {
	}

	/**
	 * 构造函数
	 * 
	 * @param context
	 *            上下文
	 */
	public ClearDataCacheUtil(Context context) {
		this.context = context;
	}

	/**
	 * 计算缓存大小
	 */
	public long calculateCache() {
		long fileSize = 0;
		// Reads the Context stored by the constructor, so the instance must be built with a
		// non-null Context.
		File filesDir = context.getFilesDir();
		File cacheDir = context.getCacheDir();

		fileSize += getDirSize(filesDir);
		fileSize += getDirSize(cacheDir);

		return fileSize;
	}

	/**
	 * 格式化单位
	 * 
	 * @param size
	 */
	public static String formatFileSize(long size) {
		// Below 1024 bytes the value is under one kilobyte and "%.0f" rounds it: 600 gives 0.586
		// and "1KB", 500 gives "0KB". From 1024 up, the size is shown in megabytes: 1048576 gives
		// "1.00M".
		if (size < 1024) {
			return String.format("%.0fKB", size / 1024f);
		}
		return String.format("%.2fM", size / 1024f / 1024f);
	}

	// 递归计算文件夹大小
	public static long getDirSize(File dir) {
		if (dir == null) {
			return 0;
		}

		// A plain file passed as dir counts as 0, because only the contents of directories are
		// summed.
		if (!dir.isDirectory()) {
			return 0;
		}
		long dirSize = 0;

		File[] files = dir.listFiles();

		for (File file : files) {
			if (file.isFile()) {
				dirSize += file.length();
			} else if (file.isDirectory()) {
				// A subdirectory adds its own entry length as well as the sizes of its contents.
				dirSize += file.length();
				// 递归要统计子文件夹大小
				dirSize += getDirSize(file);
			}
		}

		return dirSize;
	}

	/**
	 * 递归遍历一个文件夹，并删除里面的所有内容
	 * 
	 * @param dir
	 * @return 返回删除的文件的数量
	 */
	public static int clearCacheFolder(File dir) {
		int deletedFiles = 0;
		if (dir != null && dir.isDirectory()) {
			try {
				for (File child : dir.listFiles()) {

					// A child directory is emptied first, because File.delete removes a directory
					// only when it is empty.
					if (child.isDirectory()) {

						deletedFiles += clearCacheFolder(child);
					}
					// Each child that is removed adds one, so a directory holding two files counts
					// 3.
					if (child.delete()) {
						deletedFiles++;
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return deletedFiles;
	}
}
