/*
 * Defines the string tags for study events: courseware progress and orientation changes, pop-up
 * questions, the end of play initialisation, PDF reader resizing, sharing, and the stages of a
 * courseware download. Most values are the field name with a leading dot.
 */
package com.hb.studycontrol.contants;

public class StudyEventTag {
	public static final String Event_ChangedCourseWareProgress = ".Event_ChangedCourseWareProgress";// 改变课件进度
	public static final String Event_OrientationChanged = ".Event_OrientationChanged";// 方向改变

	public static final String Event_SHOW_POP_QUESTION = ".Event_SHOW_POP_QUESTION";

	public static final String Event_PlayInit_Finished = ".Event_PlayInit_Finished";
	public static final String Event_PlayInit_Finished_NoPlay = ".Event_PlayInit_Finished_NoPlay";
	
	public static final String Event_PdfReader_SizeChanged = ".Event_PdfReader_SizeChanged";
	public static final String Event_Share = ".Event_Share";
	public static final String Event_DOWNLOAD_COURSEWARE_CREATED = ".Event_DOWNLOAD_COURSEWARE_CREATED";
	public static final String Event_DOWNLOAD_COURSEWARE_PROGRESS = ".Event_DOWNLOAD_COURSEWARE_PROGRESS";
	public static final String Event_DOWNLOAD_COURSEWARE_FINISHED = ".Event_DOWNLOAD_COURSEWARE_FINISHED";

	public static final String Event_DOWNLOAD_COURSEWARE_FAILED = ".Event_DOWNLOAD_COURSEWARE_FAILED";

	/**
	 * The value leaves out the "Event_" part that the field name has, so compare against this
	 * constant, not against a literal built from the name.
	 */
	public static final String Event_DOWNLOAD_COURSEWARE_CHANGEDFILE = ".DOWNLOAD_COURSEWARE_CHANGEDFILE";


}
