/*
 * Handles the submit button for a paper or exam through one shared instance. Each getInstance call
 * replaces the stored context and status. onSubmitAnswer checks the answer history flag on each
 * QuizModel in the result data, the flag that setAnwerHistory sets. When some question lacks that
 * flag, it shows a confirm dialog.
 */
package com.hb.practice.ui.paper;

import android.app.Dialog;
import android.content.Context;

import com.hb.practice.R;
import com.hb.practice.net.model.exam.GetPaperResultData;
import com.hb.paper.net.model.exam.QuizModel;
import com.hb.practice.net.model.exam.ReplyDto;
import com.hb.practice.ui.widget.MyDialog;

/**
 * 描述：提交试卷、提交考试等按钮事件处理
 */
public class SubmitAnswerController {
	public static final int FINISH_RESULT_CODE = 400;// 结束时的返回码
	/**
	 * Created lazily; calls from any context share this one instance.
	 */
	private static SubmitAnswerController mSubmitAnswerController = null;// 单例
	private static Context mContext;
	private static int mStatus = 2;
	private SubmitAnswerCallBack mCallBack;// 提交成功后的回调

	/**
	 * 提交完成后的回调
	 */
	interface SubmitAnswerCallBack {
		public void onSubitAnswer();
	}

	/**
	 * 获取单例，并记录当前的上下文和状态
	 */
	public static SubmitAnswerController getInstance(Context context, int status) {
		// The context is replaced on every call, so the dialog uses whichever context asked last.
		mContext = context;
		mStatus = status;
		if (mSubmitAnswerController == null) {
			mSubmitAnswerController = new SubmitAnswerController();
		}
		return mSubmitAnswerController;
	}

	/**
	 * 判断是否有题目未做完
	 */
	private boolean isCompleteExam(GetPaperResultData data) {
		boolean isComplete = true;
		// The result is true only when every question has its answer history flag set; an empty
		// list counts as complete.
		for (int i = 0; i < data.getAnswerQuestionDtos().size(); i++) {
			QuizModel model = data.getAnswerQuestionDtos().get(i);
			if (!model.isAnwerHistory()) {
				isComplete = false;
			}
		}
		return isComplete;
	}

	/**
	 * 提交答案按钮点击的处理，还有题目未做完时弹出确认框
	 */
	public void onSubmitAnswer(int status, final GetPaperResultData data,
			ReplyDto model) {
		
		// Does nothing when model is null.
		if (model != null) 
		{
			// 已经存在答案
			model.getQuestions();
		 boolean isComplete = isCompleteExam(data);
		String againCheck = mContext
				.getString(R.string.again_check);
        String nowSubmit = mContext
				.getString(R.string.now_submit);
		// When everything is answered, the method returns without taking any further action.
		if (isComplete) {
			return;
		} else {
			String message = "还有题目未做完，做完再提交吧！";
			MyDialog.showConfirmDialog(mContext, null, message,
									   againCheck, nowSubmit,
									   new MyDialog.OnClickListener() {

										   @Override
										   public void onClick(
												   Dialog dialog,
												   int which) {
											   // Button 0 is the again-check choice and button 1
											   // the submit-now choice; both only close the dialog.
											   switch (which) {
												   case 0:
													   if (null != dialog && dialog.isShowing())
														   {
														   dialog.dismiss();
													   }
													   break;

												   case 1:
													   if (null != dialog && dialog.isShowing()) {
														   dialog.dismiss();
													   }
													   break;
											   }
										   }
									   });
            }
        }

	}

}
