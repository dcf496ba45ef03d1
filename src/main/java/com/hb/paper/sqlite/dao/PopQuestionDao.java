/*
 * Static ActiveAndroid queries on the DBPopQuestion table that delete or look up rows by user and
 * courseware, and save one record after emptying the table. Exceptions are printed and swallowed,
 * so lookup may return null and save reports failure only as false.
 */
package com.hb.paper.sqlite.dao;

import com.activeandroid.query.Delete;
import com.activeandroid.query.Select;
import com.hb.paper.sqlite.model.DBPopQuestion;

import java.util.List;

public class PopQuestionDao
{

	// 根据courseWareId删除DBPopQuestion
	public static void deleteByCourseWareId(String userId, String courseWareId)
	{
		// With a null userId nothing is deleted.
		if (userId != null)
		{
			try
			{
				new Delete().from(DBPopQuestion.class).where("userId = ? and courseWareId = ? ", userId, courseWareId)
						.execute();
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
		}
	}

	// 根据courseWareId查找DBPopQuestion
	public static DBPopQuestion findDBPopQuestionByCourseWareId(String userId, String courseWareId)
	{
		DBPopQuestion popQuestion = null;
		try
		{
			// Rows are sorted newest first by Id, so element 0 is the latest match; with no match
			// the loop never runs and a new, unsaved DBPopQuestion with null fields comes back.
			List<DBPopQuestion> popQuestions = new Select().from(DBPopQuestion.class)
					.where("userId = ? and courseWareId = ? ", userId, courseWareId).orderBy("Id desc").execute();
			if (popQuestions != null)
			{
				for (int i = 0; i < popQuestions.size(); i++)
				{
					popQuestion = popQuestions.get(0);
				}
			}
			else
			{
				popQuestion = null;
			}

			if (popQuestion == null)
			{
				popQuestion = new DBPopQuestion();
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		return popQuestion;
	}
	
	
	public static boolean saveDBPopQuestion(DBPopQuestion popQuestion)
	{
		boolean result = false;
		try
		{
			// Every existing row is deleted first, for any user or courseware, so a successful
			// call leaves only this record.
			List<DBPopQuestion> popQuestions = new Select().from(DBPopQuestion.class).orderBy("Id desc").execute();
			if(popQuestions!=null && popQuestions.size()>0){
				new Delete().from(DBPopQuestion.class).execute();
			}
			popQuestion.save();
			result = true;
		}
		catch (Exception e)
		{
			e.printStackTrace();
			result = false;
		}
		return result;
	}
}
