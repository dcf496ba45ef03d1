/*
 * Static helpers store, look up and delete media records keyed by courseware id. Adding a record
 * first deletes any stored rows for the same courseware id, then saves. Exceptions are printed and
 * swallowed: lookups then return null or false, and writes fail silently.
 */
package com.hb.studycontrol.sqlite.dao;

import com.activeandroid.query.Delete;
import com.activeandroid.query.Select;
import com.hb.studycontrol.sqlite.model.DBDownloadMedia;

import java.util.List;

public class DownloadMediaDao {
	
	public static void addMediaRecord(DBDownloadMedia media) {
		try{
			// Both branches save. Deleting first keeps one record per courseware id on this path.
			if(isMediaExist(media.getCourseWareId())) {
				deleteMediaRecord(media.getCourseWareId());
				media.save();
			}else {
				media.save();
			}
		}catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public static void deleteMediaRecord(String courseWareId) {
		try {
			new Delete().from(DBDownloadMedia.class).where("courseWareId = ?",courseWareId).execute();
		}catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public static DBDownloadMedia getMediaRecord(String courseWareId) {
		try {
			List<DBDownloadMedia> thisArray = new Select().from(DBDownloadMedia.class).where("courseWareId = ?",courseWareId).execute();
			// The query has no ordering, so with several matches the first row returned by the
			// query is used. The result is null when nothing matches.
			if(thisArray != null && thisArray.size() > 0) {
				return thisArray.get(0);
			}
		}catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}
	
	public static boolean isMediaExist(String courseWareId) {
		try {
			List<DBDownloadMedia> thisArray = new Select().from(DBDownloadMedia.class).where("courseWareId = ?",courseWareId).execute();
			// A failed query reads as "not found", so addMediaRecord saves without deleting.
			if(thisArray != null && thisArray.size() > 0) {
				return true;
			}
		}catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}
}
