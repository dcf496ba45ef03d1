/*
 * Builds the answer-review view for one quiz item by inflating the answer layout and filling three
 * text fields: the correct answer, the user's answer and, when asked, the analysis. The switch on
 * questionType decides how the model's correct-answer and user-answer string lists are turned into
 * display text. Depending on the case, it maps "true"/"false" to 对/错, maps option ids to letters
 * by their position in the configuration items, numbers fill-in blanks, or joins the strings as
 * they are. A type outside 11–15 leaves both answers empty.
 */
package com.hb.practice.ui.paper;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.hb.practice.R;
import com.hb.paper.net.model.exam.OptionModel;
import com.hb.paper.net.model.exam.QuizModel;
import com.hb.practice.ui.widget.QuestionTextView;

import java.util.List;

public class AnswerWidget {

    public static View getPaperAnswerView(final Context context, final QuizModel model, final int questionType,
            String analyse, boolean isPaperShow) {
        View view = LayoutInflater.from(context).inflate(R.layout.practice_answerwidget, null);
        QuestionTextView questionAnswerComplete = (QuestionTextView) view.findViewById(R.id.qtv_user_answer);
        QuestionTextView questionAnswer = (QuestionTextView) view.findViewById(R.id.qtv_correct_answer);
        QuestionTextView questionAnalyze = (QuestionTextView) view.findViewById(R.id.qtv_analyze);
        String answerComplete = "";
        String answer = "";
        List<String> answersResult = model.getAnswersResult();
        List<String> correctAnswer = model.getCorrectAnswer();
        // Both answer strings start empty, so an empty list or an unmatched value shows a blank
        // after the label text.
        switch (questionType) {
            case 11:
                // If several entries are "true" or "false", the last one decides; any other value
                // leaves the text unchanged.
                for (int i = 0; i < correctAnswer.size(); i++) {
                    if ("true".equals(correctAnswer.get(i))) {
                        answer = "对";
                    } else if ("false".equals(correctAnswer.get(i))) {
                        answer = "错";
                    }
                }
                for (int i = 0; i < answersResult.size(); i++) {
                    if ("true".equals(answersResult.get(i))) {
                        answerComplete = "对";
                    } else if ("false".equals(answersResult.get(i))) {
                        answerComplete = "错";
                    }
                }
                break;
            case 12:
                // Only the first id in each list is used, and it is turned into a letter by its
                // index among the options; for example, a match at index 2 gives 'A' + 2 = "C". If
                // several options share the id, the last match wins.
                if (correctAnswer.size() > 0) {
                    List<OptionModel> configurationItems = model.getConfigurationItems();
                    for (int i = 0; i < configurationItems.size(); i++) {
                        if (configurationItems.get(i).getOptionId().equals(correctAnswer.get(0))) {
                            answer = String.valueOf((char)('A' + i));
                        }
                    }
                }
                
                List<OptionModel> configurationItems = model.getConfigurationItems();
                if (answersResult.size() > 0) {
                    for (int i = 0; i < configurationItems.size(); i++) {
                        if (configurationItems.get(i).getOptionId().equals(answersResult.get(0))) {
                            answerComplete = String.valueOf((char)('A' + i));
                        }
                    }
                }
                break;
            // Each id in the answer lists adds the letter of every option with that id, in list
            // order. So ids matching options 0 and 3 give "AD", and an id with no matching option
            // adds nothing.
            case 13:
                List<OptionModel> configurationItems13 = model.getConfigurationItems();
                for (int i = 0; i < correctAnswer.size(); i++) {
                    String answerId = correctAnswer.get(i);
                    for (int j = 0; j < configurationItems13.size(); j++) {
                        if (configurationItems13.get(j).getOptionId().equals(answerId)) {
                            answer += String.valueOf((char)('A' + j));
                        }
                    }
                }
                for (int i = 0; i < answersResult.size(); i++) {
                    String answerId = answersResult.get(i);
                    for (int j = 0; j < configurationItems13.size(); j++) {
                        if (configurationItems13.get(j).getOptionId().equals(answerId)) {
                            answerComplete += String.valueOf((char)('A' + j));
                        }
                    }
                }
                break;
            case 14:
                // Each blank is numbered from 1 and followed by a tab, and the "'&'" separator
                // inside a blank becomes two spaces (type 1) or 、 (type 2). For example, type 2
                // with ["a'&'b","c"] gives "1.a、b\t2.c\t". Any other fill type leaves the correct
                // answer empty.
                switch (model.getFillAnswerType()) {
                    case 1:
                        answer = "";
                        for (int i = 0; i < correctAnswer.size(); i++) {
                                answer += (i + 1) + "." + correctAnswer.get(i).replace("'&'", "  ") + "\t";
                        }
                        break;
                    case 2:
                        answer = "";
                        for (int i = 0; i < correctAnswer.size(); i++) {
                                answer += (i + 1) + "." + correctAnswer.get(i).replace("'&'", "、") + "\t";
                        }
                        break;
                    default:
                        break;
                }
                // The user's fill-in answers are joined with no separator, whatever the fill type.
                answerComplete = "";
                for (int i = 0; i < answersResult.size(); i++) {
                    answerComplete += answersResult.get(i);
                }
                break;
            case 15:
                answer = "";
                for (int i = 0; i < correctAnswer.size(); i++) {
                    answer += correctAnswer.get(i);
                }
                for (int i = 0; i < answersResult.size(); i++) {
                    answerComplete += answersResult.get(i);
                }
                break;
        }
        questionAnswer.setText(context.getString(R.string.practice_paper_answer_answer, answer));
        questionAnswerComplete.setText(context.getString(R.string.practice_paper_user_answer, answerComplete));
        if (isPaperShow) {
            // The literal-first equals check cannot throw on null, so a null or empty analysis
            // shows 暂无解析. Two leading spaces indent the text inside the format string. When
            // isPaperShow is false, the analysis view keeps its layout text.
            String analyseMsg = "  " + ("".equals(analyse) || analyse == null ? "暂无解析" : analyse);
            questionAnalyze.setText(context.getString(R.string.paper_answer_analyze, analyseMsg));
        }
        return view;
    }
}
