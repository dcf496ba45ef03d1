/*
 * Static helpers manage downloaded courseware rows. Each row is identified by courseware id,
 * course id and chapter id, and carries a download state, progress, size, index, download id and a
 * vsid that several rows can share. Adding a row replaces any row with the same triple. Deleting
 * the last courseware of a course also removes that course through DownloadCourseDao. A state
 * update by courseware id is widened to every row with the same vsid when one is set, and
 * resetStateOnStart turns downloading rows into paused ones. Exceptions are printed and swallowed,
 * so failures surface only as empty lists, 0, false or null.
 */
package com.hb.studycontrol.sqlite.dao;

import com.activeandroid.query.Delete;
import com.activeandroid.query.Select;
import com.activeandroid.query.Update;
import com.hb.studycontrol.sqlite.model.DBDownloadCourse;
import com.hb.studycontrol.sqlite.model.DBDownloadCourseWare;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class DownloadCoursewareDao {
	
	public static boolean addCourseware(DBDownloadCourseWare courseWare) {
		
		try {
			
			// The check and the delete use the same three-column match, so only an exact duplicate
			// is removed before the save. The method returns true unless one of these steps
			// throws.
			List<DBDownloadCourseWare> thisArray = new Select().from(DBDownloadCourseWare.class).where("courseWareId = ? AND courseId = ? AND chapterId = ?",courseWare.getCourseWareId(),courseWare.getCourseId(),courseWare.getChapterId()).orderBy("Id desc").execute();
			if(thisArray != null && thisArray.size() > 0) {
				new Delete().from(DBDownloadCourseWare.class).where("courseWareId = ? AND courseId = ? AND chapterId = ?",courseWare.getCourseWareId(),courseWare.getCourseId(),courseWare.getChapterId()).execute();
			}

			courseWare.save();

			return true;
			
		}catch (Exception e) {
			e.printStackTrace();
		}
		
		return false;
	}
	
	public static void deleteCourseWare(DBDownloadCourseWare courseware) {
		try {
			
			String courseWareId = courseware.getCourseWareId();
			String courseId = courseware.getCourseId();
			String chapterId = courseware.getChapterId();
			// The delete matches the row's courseware, course and chapter together, so copies in
			// other courses or chapters are kept.
			new Delete().from(DBDownloadCourseWare.class).where("courseWareId = ? AND courseId = ? AND chapterId = ?",courseWareId,courseId,chapterId).execute();
		
			// This runs after the delete, so an empty list means the deleted row was the course's
			// last one. The course record is then removed for every user and class with that
			// course id.
			List<DBDownloadCourseWare> thisArray = DownloadCoursewareDao.getCoursewareList(courseId);
			if(thisArray.size() == 0) {
				DownloadCourseDao.deleteCourseRecord(courseId);
			}
			
		}catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public static List<DBDownloadCourseWare> getAllCoursewareList() {
		try{
			// Returns all rows for all users, newest first; the reset at start-up walks this list.
			List<DBDownloadCourseWare> thisArray = new Select().from(DBDownloadCourseWare.class).orderBy("Id desc").execute();
			return thisArray;
		}catch (Exception e) {
			e.printStackTrace();
		}
		return new ArrayList<DBDownloadCourseWare>();
	}
	
	public static List<DBDownloadCourseWare> getAllCoursewareListForUser(String userId) {
		
		try {
			// Builds an OR chain with one bound argument per course. For example, courses c1 and
			// c2 give "courseId = ? or courseId = ?" with args [c1, c2].
			List<DBDownloadCourse> courseArray = DownloadCourseDao.getAllCourses(userId);
			if(courseArray != null) {
					
				Iterator<DBDownloadCourse> it = courseArray.iterator();
				String condition = "";
				// course ids are bound as query arguments
				List<Object> args = new ArrayList<Object>();
				while (it.hasNext()) {
					DBDownloadCourse course = it.next();
					// The first course sets the base condition, and each later one appends " or
					// courseId = ?", so the placeholder count always equals the size of args.
					if(!condition.equals("")) {
						condition = String.format("%s or courseId = ?",condition);
					}else {
						condition = "courseId = ?";
					}
					args.add(course.getCourseId());
					
				}
				
				List<DBDownloadCourseWare> thisArray = new Select().from(DBDownloadCourseWare.class).where(condition, args.toArray()).orderBy("Id desc").execute();
				return thisArray;
				
			}
		}catch (Exception e) {
			e.printStackTrace();
		}
		return new ArrayList<DBDownloadCourseWare>();
		
	}
	
	public static DBDownloadCourseWare getCoursewareById(String courseWareId) {
		try{
			// When the same courseware id is stored under several courses or chapters, the newest
			// row wins.
			List<DBDownloadCourseWare> thisArray = new Select().from(DBDownloadCourseWare.class).where("courseWareId = ?",courseWareId).orderBy("Id desc").execute();
			if(thisArray != null && thisArray.size() > 0) {
				return thisArray.get(0);
			}
		}catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}
	
	public static List<DBDownloadCourseWare> getCoursewareList(String courseId) {
		try{
			List<DBDownloadCourseWare> thisArray = new Select().from(DBDownloadCourseWare.class).where("courseId = ?",courseId).orderBy("Id desc").execute();
			return thisArray;
		}catch (Exception e) {
			e.printStackTrace();
		}
		return new ArrayList<DBDownloadCourseWare>();
	}
	
	public static List<DBDownloadCourseWare> getCoursewareListByChapterId(String chapterId) {
		try{
			List<DBDownloadCourseWare> thisArray = new Select().from(DBDownloadCourseWare.class).where("chapterId = ?",chapterId).orderBy("Id desc").execute();
			return thisArray;


		}catch (Exception e) {
			e.printStackTrace();
		}
		return new ArrayList<DBDownloadCourseWare>();
	}
	
	public static List<DBDownloadCourseWare> getCoursewareListByState(String courseId,int state) {
		try{
			List<DBDownloadCourseWare> thisArray = new Select().from(DBDownloadCourseWare.class).where("courseId = ? and downloadState = ?",courseId,state).orderBy("Id desc").execute();
			return thisArray;
		}catch (Exception e) {
			e.printStackTrace();
		}
		return new ArrayList<DBDownloadCourseWare>();
	}
	
	public static List<DBDownloadCourseWare> getCoursewareListByStateAdeverse(String courseId,int state) {
		try {
			// Returns the course's rows whose state differs from the given one, which is the
			// complement of getCoursewareListByState.
			List<DBDownloadCourseWare> thisArray = new Select().from(DBDownloadCourseWare.class).where("courseId = ? and downloadState != ?",courseId,state).orderBy("Id desc").execute();
			return thisArray;
		}catch (Exception e) {
			e.printStackTrace();
		}
		return new ArrayList<DBDownloadCourseWare>();
	}
	
	public static List<DBDownloadCourseWare> getCoursewareListByVsid(String vsid) {
		try {
			List<DBDownloadCourseWare> thisArray = new Select().from(DBDownloadCourseWare.class).where("vsid = ?",vsid).orderBy("Id desc").execute();
			return thisArray;
		}catch (Exception e) {
			e.printStackTrace();
		}
		return new ArrayList<DBDownloadCourseWare>();
	}
	
	/**
	 * A state of -1 drops the state filter. For example, getCoursewareNumByState(c, -1) counts
	 * every row of course c, while any other value counts only the rows in that state.
	 */
	public static int getCoursewareNumByState( String courseId,int state ) {
		try {
			List<DBDownloadCourseWare> thisArray = new ArrayList<DBDownloadCourseWare>();
			if(state != -1) {
				thisArray = new Select().from(DBDownloadCourseWare.class).where("courseId = ? and downloadState = ?", courseId,state).execute();
			}else {
				thisArray = new Select().from(DBDownloadCourseWare.class).where("courseId = ?", courseId).execute();
			}
			if(thisArray != null && thisArray.size() > 0) {
				return thisArray.size();
			}
		}catch (Exception e) {
			e.printStackTrace();
		}
		return 0;
	}
	
	/**
	 * Adds up courseWareSize over the course's rows in the given state, and returns 0 when none
	 * match or the query fails.
	 */
	public static int getHaveDownloadedCoursewareSize(String courseId,int state) {
		try {
			List<DBDownloadCourseWare> thisArray = new Select().from(DBDownloadCourseWare.class).where("courseId = ? and downloadState = ?", courseId,state).execute();
			if(thisArray != null && thisArray.size() > 0) {
				int total = 0;
				for (int i = 0; i < thisArray.size(); i++) {
					DBDownloadCourseWare courseWare = thisArray.get(i);
					total += courseWare.getCourseWareSize();
				}
				return total;
			}
			return 0;
		}catch (Exception e) {
			e.printStackTrace();
		}
		return 0;
	}
	
	/**
	 * Matches the courseware id in any course or chapter; the setters below use this as their
	 * guard.
	 */
	public static boolean isCoursewareExist(String courseWareId) {
		try {
			List<DBDownloadCourseWare> thisArray = new Select().from(DBDownloadCourseWare.class).where("courseWareId = ?", courseWareId).execute();
			if(thisArray != null && thisArray.size() >0) {
				return true;
			}
		}catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}
	
	public static boolean isCoursewareExist(String courseWareId,String courseId) {

		try {
			List<DBDownloadCourseWare> thisArray = new Select().from(DBDownloadCourseWare.class).where("courseWareId = ? AND courseId = ?", courseWareId,courseId).execute();
			if(thisArray != null && thisArray.size() >0) {
				return true;
			}
		}catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}

	/**
	 * A row left in DOWNLOADING is moved to PAUSE and saved one at a time. Rows in any other state
	 * are left untouched.
	 */
	public static void resetStateOnStart() {
		try {
			List<DBDownloadCourseWare> courseWareList = getAllCoursewareList();
			if(courseWareList!=null){
				for(DBDownloadCourseWare courseware:courseWareList){
					if(courseware.getDownloadState() == DBDownloadCourseWare.DOWNLOAD_DOWNLOADING){
						courseware.setDownloadState(DBDownloadCourseWare.DOWNLOAD_PAUSE);
						courseware.save();
					}
				 }
			}
		}catch (Exception e){
			e.printStackTrace();
		}
	}
	
	/**
	 * Every row sharing the vsid receives the same download id.
	 */
	public static void setDownloadIdWithVsid(String vsid,int downloadId) {
		try {
			List<DBDownloadCourseWare> thisArray = getCoursewareListByVsid(vsid);
			for(DBDownloadCourseWare dbDownloadCourseWare : thisArray){
				dbDownloadCourseWare.setDownloadId(downloadId);
				dbDownloadCourseWare.save();
			}
		}catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public static void setDownloadIndex(String courseWareId,int index) {
		try {
			
			// The update matches by courseware id alone, so it changes that courseware in every
			// course and chapter where it is stored.
			if(!isCoursewareExist(courseWareId)) {
				return;
			}
			
			new Update(DBDownloadCourseWare.class)
		    .set("downloadIndex = ?",index)
		    .where("courseWareId = ?",courseWareId)
		    .execute();
			
		}catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public static void setDownloadProgress(String courseWareId,double progress) {
		try {
			
			if(!isCoursewareExist(courseWareId)) {
				return;
			}
			
			new Update(DBDownloadCourseWare.class)
		    .set("downloadProgress = ?",progress)
		    .where("courseWareId = ?",courseWareId)
		    .execute();
			
		}catch(Exception e) {
			e.printStackTrace();
		}
	}
	
	public static void setDownloadState(String courseWareId,int state) {
		try {
			if(!isCoursewareExist(courseWareId)) {
				return;
			}
			
			// This reads the newest row for the id. A non-empty vsid widens the update to every
			// row sharing that vsid. An empty vsid limits it to rows with this courseware id.
			DBDownloadCourseWare courseware = getCoursewareById(courseWareId);
			if(!courseware.getVsid().equals("")) {
				setDownloadStateWithVsid(courseware.getVsid(), state);
			}else {
				
				new Update(DBDownloadCourseWare.class)
			    .set("downloadState = ?",state)
			    .where("courseWareId = ?",courseWareId)
			    .execute();
				
			}
		
		}catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public static void setDownloadStateWithVsid(String vsid,int state) {
		try {

			new Update(DBDownloadCourseWare.class)
					.set("downloadState = ?", state)
					.where("vsid = ?",vsid)
					.execute();
			
		}catch (Exception e) {
			e.printStackTrace();
		}
	}
	/**
	 * Updates state, progress and size together on every row with the vsid.
	 */
	public static void setDownloadStateWithVsid(String vsid,int state,double progress,long size) {
		try {

			// A progress of exactly 100.0 overrides the passed state. For example, (v, PAUSE,
			// 100.0, n) stores DOWNLOAD_FINISHED.
			if(progress == 100.0) {state = DBDownloadCourseWare.DOWNLOAD_FINISHED;}

			new Update(DBDownloadCourseWare.class)
					.set("downloadState = ?,downloadProgress=?,courseWareSize=?",state,progress,size)
					.where("vsid = ?",vsid)
					.execute();

		}catch (Exception e) {
			e.printStackTrace();
		}
	}
}
