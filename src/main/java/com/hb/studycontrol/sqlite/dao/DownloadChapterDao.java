/*
 * Static helpers read, add and delete downloaded chapter rows through ActiveAndroid queries keyed
 * by chapterId. Adding a chapter first deletes any stored rows with the same chapterId, then
 * saves. Every exception is printed and swallowed, so a failed write gives callers no signal, and
 * a failed read returns an empty list or false.
 */
package com.hb.studycontrol.sqlite.dao;

import com.activeandroid.query.Delete;
import com.activeandroid.query.Select;
import com.hb.studycontrol.sqlite.model.DBDownloadChapter;

import java.util.ArrayList;
import java.util.List;

public class DownloadChapterDao {
	
	/**
	 * 新增章
	 * @param chapter
	 */
	public static void addChapter(DBDownloadChapter chapter) {
		try {
			// Both branches save. The existence check only decides whether old rows with this
			// chapterId are deleted first, so this path keeps one row per chapter id.
			if(isChapterExist(chapter.getChapterId())) {
				deleteChapter(chapter.getChapterId());
				chapter.save();
			}else {
				chapter.save();
			}
		}catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * 删除章
	 * @param chapterId
	 */
	public static void deleteChapter(String chapterId) {
		try {
			new Delete().from(DBDownloadChapter.class).where("chapterId = ?",chapterId).execute();
		}catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * 根据课程id获取章
	 * @param courseId
	 * @return
	 */
	public static List<DBDownloadChapter> getDBDownloadChapterWithCourseId(String courseId) {
		try {
			List<DBDownloadChapter> thisArray = new Select().from(DBDownloadChapter.class)
					.where("courseId = ?", courseId)
					.execute();
			// Returning an empty list on null or on error lets callers loop over the result
			// without a null check.
			if(thisArray == null) {
				return new ArrayList<DBDownloadChapter>();
			}
			return thisArray;
		}catch (Exception e) {
			e.printStackTrace();
			return new ArrayList<DBDownloadChapter>();
		}
	}
	
	/**
	 * 根据章id判断章是否存在
	 * @param chapterId
	 * @return
	 */
	public static boolean isChapterExist(String chapterId) {
		try {
			List<DBDownloadChapter> thisArray = new Select().from(DBDownloadChapter.class)
					.where("chapterId = ?", chapterId)
					.execute();
			// A query that throws counts as "not found", so addChapter then saves without
			// deleting.
			if(thisArray != null && thisArray.size() > 0) {
				return true;
			}
		}catch (Exception e) {
			e.printStackTrace();
		}
		
		return false;
	}
}
