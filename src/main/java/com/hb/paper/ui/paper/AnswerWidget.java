package com.hb.paper.ui.paper;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.hb.paper.R;
import com.hb.paper.net.model.exam.OptionModel;
import com.hb.paper.net.model.exam.QuizModel;
import com.hb.paper.ui.widget.QuestionTextView;

import java.util.List;

/**完成、结束答题的答案显示调用的Widget（用户答案，正确答案，解析）*/
public class AnswerWidget {
	
	/**
	 * Builds the answer view: the correct answer, the user's answer and, when mIsExam, the
	 * analysis. Unknown mQType values show both answers empty.
	 */
	public static View getPaperAnswerView(Context context, QuizModel disposableModel, int mQType, String mQuizAnswerDiscription, boolean mIsExam){

		 View mView = LayoutInflater.from(context).inflate(R.layout.answerwidget, null);
		 QuestionTextView mAnswerTv = (QuestionTextView) mView.findViewById(R.id.qtv_answer);
		 QuestionTextView mAnswerAnalyzeTv = (QuestionTextView) mView.findViewById(R.id.qtv_analyze);
		 
		 List<String> myAnswer = disposableModel.getAnswersResult();
		 List<String> correctAnswer = disposableModel.getCorrectAnswer();
		 String correctAnswerItem = "";
		 String myAnswerItem = "";
		 switch (mQType) {
			// 判断
			case 11:
				// The last "true" or "false" entry decides the shown value, and other strings are
				// ignored.
				for (int i = 0; i < correctAnswer.size(); i++) {
					String type = correctAnswer.get(i);
					if("true".equals(type)){
						correctAnswerItem = "对";
					} else if("false".equals(type)){
						correctAnswerItem = "错";
					}
				}
				
				for (int i = 0; i < myAnswer.size(); i++) {
					String type = myAnswer.get(i);
					if("true".equals(type)){
						myAnswerItem = "对";
					} else if("false".equals(type)){
						myAnswerItem = "错";
					}
				}
				
				break;
			// 单选
			case 12:
				List<OptionModel> configurationItems2 = disposableModel.getConfigurationItems();
				String optionId2 = "";
				if(correctAnswer.size() > 0){
					optionId2 = correctAnswer.get(0);
					for (int i = 0; i < configurationItems2.size(); i++) {
						if(configurationItems2.get(i).getOptionId().equals(optionId2)){
							// Options are lettered by list position, with 65 as 'A', so the third
							// option (i = 2) shows "C". An id that matches no option leaves the
							// answer empty.
							correctAnswerItem = String.valueOf( (char)(i + 65) );
						}
					}
				}
				
				List<OptionModel> configurationItems22 = disposableModel.getConfigurationItems();
				String optionId22 = "";
				if(configurationItems22.size() > 0 && myAnswer.size() > 0){
					optionId22 = myAnswer.get(0);
					for (int i = 0; i < configurationItems22.size(); i++) {
						if(configurationItems22.get(i).getOptionId().equals(optionId22)){
							myAnswerItem = String.valueOf( (char)(i + 65) );
						}
					}
				}
				break;
			// 多选
			case 13:
				List<OptionModel> configurationItems3 = disposableModel.getConfigurationItems();
				
				// Letters follow the order of the answer list, not option order. Answers matching
				// options 2 then 0 give "CA".
				for (int j = 0; j < correctAnswer.size(); j++) {
					String optionId3 = correctAnswer.get(j);
					for (int i = 0; i < configurationItems3.size(); i++) {
						if(configurationItems3.get(i).getOptionId().equals(optionId3)){
							correctAnswerItem = correctAnswerItem + String.valueOf( (char)(i + 65) );
						}
					}
				}
				
				for (int j = 0; j < myAnswer.size(); j++) {
					String optionId3 = myAnswer.get(j);
					for (int i = 0; i < configurationItems3.size(); i++) {
						if(configurationItems3.get(i).getOptionId().equals(optionId3)){
							myAnswerItem = myAnswerItem + String.valueOf( (char)(i + 65) );
						}
					}
				}
				break;
			// 填空
			case 14:

                // Blanks are numbered from 1 and end with a tab. "'&'" alternatives become two
                // spaces for type 1 or "、" for type 2, so type 1 ["a'&'b","c"] gives "1.a
                // b\t2.c\t". Other fill types leave the correct answer empty.
                switch (disposableModel.getFillAnswerType()){
                    case 1:
                        for (int i = 0; i < correctAnswer.size(); i++) {
                            correctAnswerItem = correctAnswerItem + (i+1) + "." +  correctAnswer.get(i).replace("'&'", "  ") + "\t";
                        }
                        break;
                    case 2:
                            for (int i = 0; i < correctAnswer.size(); i++) {
                                correctAnswerItem = correctAnswerItem + (i+1) + "." +  correctAnswer.get(i).replace("'&'","、") + "\t";
                            }
                        break;
                }

				// The user's blanks are joined with no separator.
				for (int j = 0; j < myAnswer.size(); j++) {
					myAnswerItem = myAnswerItem + myAnswer.get(j);
				}
				break;
			// 问答
			case 15:
				for (int i = 0; i < correctAnswer.size(); i++) {
					correctAnswerItem += correctAnswer.get(i);
				}
				for (int i = 0; i < myAnswer.size(); i++) {
					myAnswerItem += myAnswer.get(i);
				}
				break;
		}
		 
		// 我的答案
		if (myAnswerItem.equals("")) {
			myAnswerItem = "";
		}
		mAnswerTv.setText(context.getString(R.string.paper_correct_answer, correctAnswerItem)
				+ context.getString(R.string.paper_my_answer, myAnswerItem));
		
		// 解析
		if(mIsExam){
			String analyzeStr = "";
			// A null or empty description shows "暂无解析".
			if("".equals(mQuizAnswerDiscription) || mQuizAnswerDiscription == null){
				analyzeStr = "暂无解析";
			} else{
				analyzeStr = mQuizAnswerDiscription;
			}
			
			mAnswerAnalyzeTv.setText(context.getString(R.string.paper_answer_analyze, analyzeStr));
		}
		return mView;
	}
}
