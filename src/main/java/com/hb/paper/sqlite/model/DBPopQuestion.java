/*
 * ActiveAndroid model mapped to table T_POPQUESTION, one row per stored question. Each row holds
 * the user, course, courseware and media ids it belongs to, plus the question content as a JSON
 * string. PopQuestionDao matches rows on userId and courseWareId and orders them by the Id column,
 * which the Model base class supplies.
 */
package com.hb.paper.sqlite.model;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;

@Table(name = "T_POPQUESTION")
public class DBPopQuestion extends Model
{

	/**
	 * 用户ID
	 */
	@Column(name = "userId")
	private String userId;

	/**
	 * 课程Id
	 */
	@Column(name = "courseId")
	private String courseId;

	/**
	 * 课件id
	 */
	@Column(name = "courseWareId")
	private String courseWareId;
	
	/**
	 * 媒体Id
	 */
	@Column(name = "mediaId")
	private String mediaId;
	

	/**
	 * 题内容
	 */
	@Column(name = "questionJson")
	private String questionJson;

	public String getCourseId()
	{
		return courseId;
	}

	public String getCourseWareId()
	{
		return courseWareId;
	}

	public String getQuestionJson()
	{
		return questionJson;
	}
	
	public String getMediaId(){
		return mediaId;
	}
	public String getUserId(){
		return userId;
	}

	public void setCourseId(String courseId)
	{
		this.courseId = courseId;
	}

	public void setCourseWareId(String courseWareId)
	{
		this.courseWareId = courseWareId;
	}

	public void setMediaId(String mediaId) {
		this.mediaId = mediaId;
	}
	
	public void setQuestionJson(String questionJson)
	{
		this.questionJson = questionJson;
	}
	
	public void setUserId(String userId) {
		this.userId = userId;
	}
}
