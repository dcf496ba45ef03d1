/*
 * Checks before submission whether every question in a paper has been answered and warns the user
 * if not. getInstance lazily creates one shared controller and overwrites the static context and
 * status on each call, so the latest caller's context is used for strings and for the dialog.
 * onSubmitAnswer returns at once for a null result, runs isCompleteExam over the paper data, and
 * shows a confirm dialog when any question is unanswered.
 */
package com.hb.paper.ui.paper;

import android.app.Dialog;
import android.content.Context;

import com.hb.paper.R;
import com.hb.paper.net.model.exam.GetPaperResultData;
import com.hb.paper.net.model.exam.ReplyDto;
import com.hb.paper.ui.widget.MyDialog;

public class SubmitAnswerController {

	private static Context mContext;
	private static SubmitAnswerController mSubmitAnswerController;
	private SubmitAnswerCallBack mCallBack;
	private static int mStatus = 2;
	public static final int FINISH_RESULT_CODE = 400;

	public static SubmitAnswerController getInstance(Context context, int status) {
		mContext = context;
		mStatus = status;
		if (mSubmitAnswerController == null) {
			mSubmitAnswerController = new SubmitAnswerController();
		}
		return mSubmitAnswerController;
	}

	/**
	 * Walks each question group and each question in it; a single question without the answered
	 * flag makes the result false. The sub-question loop tests the same flag as the outer check,
	 * so sub-questions do not change the result.
	 */
	private boolean isCompleteExam(GetPaperResultData data) {
		boolean isComplete = true;
		for (int i = 0; i < data.getQuestionItemDtos().size(); i++) {// 总类型数
			for (int j = 0; j < data.getQuestionItemDtos().get(i)
					.getAnswerQuestionDtos().size(); j++) {// 总题数
				boolean isAnwerHistory = false;
				isAnwerHistory = data.getQuestionItemDtos().get(i).getAnswerQuestionDtos().get(j).isAnwerHistory();
				for (int k = 0; k < data.getQuestionItemDtos().get(i)
						.getAnswerQuestionDtos().get(j).getSubQuestionBase()
						.size(); k++) {// 子题数
					if (!isAnwerHistory) {// 没答过题
						isComplete = false;
					}
				}

				if (!isAnwerHistory) {// 没答过题
					isComplete = false;
				}
			}
		}

		return isComplete;
	}

	/**
	 * 提交答案
	 * 
	 * @param type
	 *            请求类型
	 * @param data
	 *            参数
	 */
	public void onSubmitAnswer(int type, GetPaperResultData data, ReplyDto result) {
		if (result == null) {
			return;
		}

		result.getQuestionItems();
		boolean isComplete = isCompleteExam(data);

		final String leftBtnText = mContext.getString(R.string.again_check);
		final String rightBtnText = mContext.getString(R.string.paper_now_submit);

		if (!isComplete) {
			MyDialog.showConfirmDialog(mContext, null, "还有题目未做完，做完再提交吧！", leftBtnText, rightBtnText,
					new MyDialog.OnClickListener() {
						@Override
						public void onClick(Dialog dialog, int which) {
							// Both buttons only dismiss the dialog.
							switch (which) {
							case 0:
								if (dialog != null && dialog.isShowing()) {
									dialog.dismiss();
								}
								break;
							case 1:
								if (dialog != null && dialog.isShowing()) {
									dialog.dismiss();
								}
								break;
							}
						}
					});
		}
	}

	interface SubmitAnswerCallBack {
		void onSubitAnswer();
	}
}
