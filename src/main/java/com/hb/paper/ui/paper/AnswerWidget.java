/*
 * Builds the answer view shown after answering: the correct answer and the user's answer rendered
 * as text by question type, plus an optional analysis line. Choice answers arrive as option ids
 * and become letters from their position in getConfigurationItems.
 */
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
	 * Builds the answer view: the correct answer, the user's answer and, when isPaperShow, the
	 * analysis. Unknown questionType values show both answers empty.
	 */
	public static View getPaperAnswerView(Context context, QuizModel model, int questionType, String analyse, boolean isPaperShow){

		 View view = LayoutInflater.from(context).inflate(R.layout.answerwidget, null);
		 QuestionTextView tvAnswer = (QuestionTextView) view.findViewById(R.id.qtv_answer);
		 QuestionTextView tvAnalyze = (QuestionTextView) view.findViewById(R.id.qtv_analyze);
		 
		 List<String> myAnswer = model.getAnswersResult();
		 List<String> correctAnswer = model.getCorrectAnswer();
		 String correctAnswerItem = "";
		 String myAnswerItem = "";
		 switch (questionType) {
			// 判断
			case 11:
				// Each "true" or "false" overwrites the text, so with several entries the last one
				// wins; other values leave it unchanged.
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
				List<OptionModel> correctOptions = model.getConfigurationItems();
				String correctOptionId = "";
				// Only the first correct option id is used; its index becomes a letter counted
				// from 'A', so index 2 gives 'C'. An id that matches no option leaves the text
				// empty.
				if(correctAnswer.size() > 0){
					correctOptionId = correctAnswer.get(0);
					for (int i = 0; i < correctOptions.size(); i++) {
						if(correctOptions.get(i).getOptionId().equals(correctOptionId)){
							correctAnswerItem = String.valueOf( (char)(i + 65) );
						}
					}
				}
				
				List<OptionModel> myOptions = model.getConfigurationItems();
				String myOptionId = "";
				// The user's answer is converted the same way, skipped when either list is empty.
				if(myOptions.size() > 0 && myAnswer.size() > 0){
					myOptionId = myAnswer.get(0);
					for (int i = 0; i < myOptions.size(); i++) {
						if(myOptions.get(i).getOptionId().equals(myOptionId)){
							myAnswerItem = String.valueOf( (char)(i + 65) );
						}
					}
				}
				break;
			// 多选
			case 13:
				List<OptionModel> choiceOptions = model.getConfigurationItems();
				
				// Letters follow the order of the answer ids, not option order: ids for options 2
				// then 0 give "CA".
				for (int j = 0; j < correctAnswer.size(); j++) {
					String optionId = correctAnswer.get(j);
					for (int i = 0; i < choiceOptions.size(); i++) {
						if(choiceOptions.get(i).getOptionId().equals(optionId)){
							correctAnswerItem = correctAnswerItem + String.valueOf( (char)(i + 65) );
						}
					}
				}
				
				for (int j = 0; j < myAnswer.size(); j++) {
					String optionId = myAnswer.get(j);
					for (int i = 0; i < choiceOptions.size(); i++) {
						if(choiceOptions.get(i).getOptionId().equals(optionId)){
							myAnswerItem = myAnswerItem + String.valueOf( (char)(i + 65) );
						}
					}
				}
				break;
			// 填空
			case 14:

                // Each blank is numbered and its "'&'"-separated alternatives are joined by two
                // spaces for type 1 or by "、" for type 2, each entry ending in a tab; ["x'&'y"]
                // with type 2 gives "1.x、y\t". Other fillAnswerType values leave the correct
                // answer empty.
                switch (model.getFillAnswerType()){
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

				// The user's blanks are joined with no separator or numbering.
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
		// Both parts go into tvAnswer as two formatted strings, correct answer first.
		tvAnswer.setText(context.getString(R.string.paper_correct_answer, correctAnswerItem)
				+ context.getString(R.string.paper_my_answer, myAnswerItem));
		
		// 解析
		if(isPaperShow){
			// A null or empty analysis shows "暂无解析"; when isPaperShow is false tvAnalyze keeps the
			// text from its layout.
			String analyzeStr = "";
			if("".equals(analyse) || analyse == null){
				analyzeStr = "暂无解析";
			} else{
				analyzeStr = analyse;
			}
			
			tvAnalyze.setText(context.getString(R.string.paper_answer_analyze, analyzeStr));
		}
		return view;
	}
}
