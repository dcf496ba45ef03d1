/*
 * Static helpers manage downloaded course rows, where a course is identified by user id, class id
 * and course id together. addCourse replaces an existing row with the same triple. The list
 * queries order by Id desc, so the newest inserted rows come first. getAllClassCourse builds on
 * getAllCourses to group one user's courses by class. Exceptions are printed and swallowed: list
 * methods then return an empty list, getCourse returns null and the boolean methods return false.
 */
package com.hb.studycontrol.sqlite.dao;

import com.activeandroid.query.Delete;
import com.activeandroid.query.Select;
import com.hb.studycontrol.sqlite.model.CourseClassModel;
import com.hb.studycontrol.sqlite.model.DBDownloadCourse;

import java.util.ArrayList;
import java.util.List;

public class DownloadCourseDao {
	
	/**
	 * Returns true only after save succeeds, and false if the delete or the save throws. If the
	 * existence check itself fails, it reads as false, and the row is saved without a prior
	 * delete.
	 */
	public static boolean addCourse(DBDownloadCourse course) {
		try {
			if(isCourseExist(course.getUserId(),course.getClassId(),course.getCourseId())) {
				deleteCourseRecord(course.getUserId(),course.getClassId(),course.getCourseId());
			}
			course.save();
			return true;
		}catch (Exception e) {
			e.printStackTrace();
		}
		
		return false;
	}
	
	/**
	 * Removes every row for the course id, whatever the user or class. DownloadCoursewareDao calls
	 * this once a course has no courseware left.
	 */
	public static void deleteCourseRecord(String courseId) {
		try {
			new Delete().from(DBDownloadCourse.class).where("courseId = ?",courseId).execute();
		}catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public static void deleteCourseRecord(String userId,String classId,String courseId) {
		try {
			// The arguments follow the placeholder order (userId, courseId, classId), which
			// differs from the parameter order.
			new Delete().from(DBDownloadCourse.class).where("userId = ? and courseId = ? and classId = ?",userId,courseId,classId).execute(); 
		}catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Groups the user's courses by class. The lookup uses List.indexOf, so two class models count
	 * as the same group only as far as CourseClassModel's equals allows. For example, newest-first
	 * rows (A,c1), (B,c2), (A,c3) give two groups: A holding c1 and c3, and B holding c2. Groups
	 * appear in order of each class's newest course.
	 */
	public static List<CourseClassModel> getAllClassCourse(String userId) {
		
		try {
			if(userId != null) {
				List<CourseClassModel> array = new ArrayList<CourseClassModel>();
				
				List<DBDownloadCourse> thisArray = getAllCourses(userId);
					
				for (int i = 0,len = thisArray.size(); i < len; i++) {
					DBDownloadCourse course = thisArray.get(i);
					CourseClassModel classModel = new CourseClassModel();
					classModel.setClassId(course.getClassId());
					classModel.setClassName(course.getClassName());
					int index = array.indexOf(classModel);
					if(index < 0) {
						array.add(classModel);
					}else {
						// When a group already exists, the model built just above is dropped, so
						// the class name comes from the first row seen for that class.
						classModel = array.get(index);
					}
					
					classModel.getCourseList().add(course);
				}
				
			return array;
			
		}else {
			return new ArrayList<CourseClassModel>();
		}
		
	    } catch (Exception e) {
			e.printStackTrace();
			return new ArrayList<CourseClassModel>();
		}
	}
	
	public static List<DBDownloadCourse> getAllCourses(String userId) {
		try {
			if(userId == null) {
				return new ArrayList<DBDownloadCourse>();
			}
			
			// The size check means any non-empty result is returned as is, and every other case
			// falls through to a new empty list.
			List<DBDownloadCourse> thisArray = new Select().from(DBDownloadCourse.class).where("userId = ?",userId).orderBy("Id desc").execute();
			if(thisArray.size() > 0) {
				return thisArray;
			}
		}catch (Exception e) {
			e.printStackTrace();
		}
		
		return new ArrayList<DBDownloadCourse>();
	}
	
	public static List<DBDownloadCourse> getAllCourses(String userId, String classId) {
		try {
			if(userId == null) {
				return new ArrayList<DBDownloadCourse>();
			}
			// A null classId is queried as "", so it matches only rows whose class id is stored as
			// "".
			if(classId == null) {
				classId = "";
			}
			List<DBDownloadCourse> thisArray = new Select().from(DBDownloadCourse.class)
					.where("userId = ? and classId = ?",userId, classId)
					.orderBy("Id desc").execute();
			if(thisArray.size() > 0) {
				return thisArray;
			}
		}catch (Exception e) {
			e.printStackTrace();
		}

		return new ArrayList<DBDownloadCourse>();
	}
	
	/**
	 * Returns the newest row for the course across all users and classes, or null when there is
	 * none or the query fails.
	 */
	public static DBDownloadCourse getCourse(String courseId) {
		try {
			List<DBDownloadCourse> thisArray = new Select().from(DBDownloadCourse.class).where("courseId = ?",courseId).orderBy("Id desc").execute();
			if(thisArray.size() > 0) {
				return thisArray.get(0);
			}
		}catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}
	
	public static boolean isCourseExist(String userId,String classId,String courseId) {
		
		try {
			List<DBDownloadCourse> thisArray = new Select().from(DBDownloadCourse.class).where("userId = ? and courseId = ? and classId = ?",userId,courseId,classId).execute();
		if(thisArray != null && thisArray.size() > 0) {
				return true;
			}
		}catch (Exception e) {
		   e.printStackTrace();	
		}
		
		return false;
	}
}
