/*
 * Shows the answer card for a finished paper: score, total, completion time, correct and wrong
 * counts, and a grid of the questions. The paper result comes either from the intent (jump tag 3)
 * or from an ExamInterface.lookForExam request. That request's reply arrives through
 * onNetworkResult and onGetPaperResult before showUiData fills the screen. Tapping a grid item or
 * the 全部解析 button either opens PaperCoreActivtiy with the whole result or, with tag 3, returns the
 * chosen question to the caller through setResult. Every path out of the screen ends with finish.
 */
package com.hb.practice.ui.paper;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.hb.practice.R;
import com.hb.practice.net.interfaces.ExamInterface;
import com.hb.paper.net.interfaces.NetworkMsg;
import com.hb.paper.net.model.ResultObject;
import com.hb.practice.net.model.exam.GetPaperResultData;
import com.hb.paper.net.model.exam.QuizModel;
import com.hb.practice.ui.BaseFragmentActivity;
import com.hb.practice.ui.QuizCustomTitleBar;
import com.hb.practice.util.DataTypeTranformation;

import java.util.List;

public class LookAnswerCardActivity extends BaseFragmentActivity implements View.OnClickListener {

    private QuizCustomTitleBar mViewTitle;
    private TextView mTvExamCompleteTime;
    private Button mSubmitExam;
    private LinearLayout mLayoutContainer;
    private RelativeLayout mLayoutTitle;
    private TextView mCardNote;
    private TextView mScore;
    private TextView mTotalScore;
    private TextView mAnwerErrorNum;
    private TextView mAnwerCorrectNum;
    private Context mContext;
    /**
     * Filled from the intent when tagNum is 3 or from the network reply otherwise; it must be set
     * before showUiData runs.
     */
    private GetPaperResultData getPaperResultData;
    private String mExamName = "";
    private String answerExamPaperId;
    /**
     * Value 3 means the result data was passed in and choices are returned to the caller; any
     * other value means the data is loaded here and navigation goes forward.
     */
    private int tagNum;
    private boolean mIsExam;
    private String currentPractiseAnswerInfoId;
    /**
     * Running totals, starting at zero, that getAnwerNumber builds up while showUiData walks the
     * questions.
     */
    private int mErrorNum;
    private int mCorrectNum;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.practice_answer_card);
        // Intent values must be read before initControl, which uses tagNum, the paper id and the
        // exam name.
        getBundle();
        findControl();
        initControl();
    }

    private void getBundle() {
        Intent intent = getIntent();
        tagNum = intent.getIntExtra(".PARAM_JUMP_TAG", 0);
        if (tagNum == 3) {
            getPaperResultData = (GetPaperResultData) intent.getSerializableExtra(".PARAM_ALL_MODEL");
        }
        currentPractiseAnswerInfoId = intent.getStringExtra(".PARAM_CURRENT_PRACTICE_INFOID");
        // Passing the field as the default keeps it false when the extra is missing.
        mIsExam = intent.getBooleanExtra(".PARAM_EXAM_STATE", mIsExam);
        mExamName = intent.getStringExtra(".PARAM_EXAMNAME");
        answerExamPaperId = intent.getStringExtra(".PARAM_PAPERID");
    }

    private void findControl() {
        mViewTitle = (QuizCustomTitleBar) findViewById(R.id.view_titleBar);
        mTvExamCompleteTime = (TextView) findViewById(R.id.exam_complete_time);
        mSubmitExam = (Button) findViewById(R.id.submit_exam);
        mLayoutContainer = (LinearLayout) findViewById(R.id.answer_card);
        mLayoutTitle = (RelativeLayout) findViewById(R.id.look_title_layout);
        mCardNote = (TextView) findViewById(R.id.answer_card_note);
        mScore = (TextView) findViewById(R.id.exam_score);
        mTotalScore = (TextView) findViewById(R.id.exam_total_score);
        mAnwerErrorNum = (TextView) findViewById(R.id.answer_card_error_num);
        mAnwerCorrectNum = (TextView) findViewById(R.id.answer_card_correct_num);
        mCardNote.setVisibility(View.VISIBLE);
        mLayoutTitle.setVisibility(View.VISIBLE);
    }

    private void initControl() {
        mContext = this;
        mViewTitle.setPageTitle(mExamName, false);
        mViewTitle.setLeftButtonStyle(QuizCustomTitleBar.STYLES_LEFT_BUTTON.TYPE_BACK, R.drawable.practice_ic_header_back);
        mViewTitle.setOnTitleClickListener(new QuizCustomTitleBar.OnTitleClickListener() {

            @Override
            public void onClick(View v, QuizCustomTitleBar.TITLE_CHILDVIEW_FLAG tag) {
                if (QuizCustomTitleBar.TITLE_CHILDVIEW_FLAG.CHILD_LEFT_BUTTON == tag) {
                    back();
                }
            }
        });
        mCardNote.setText(Html.fromHtml(getString(R.string.practice_answer_card_note)));
        mSubmitExam.setText("全部解析");
        mSubmitExam.setOnClickListener(this);
        // Without passed-in data the screen is left empty until the lookForExam reply reaches
        // onNetworkResult; with tag 3, the data from getBundle is shown at once.
        if (tagNum != 3) {
            lockLoadData(getString(R.string.refreshing));
            ExamInterface.lookForExam(mHandlerNetwork, true, answerExamPaperId, currentPractiseAnswerInfoId);
        } else {
            showUiData();
        }
    }
    
    private void onGetPaperResult(ResultObject result) {
        // A reply with any code other than CODE_SUCCED leaves the score, counts and grid unfilled.
        if (result.getHead().getCode() == ResultObject.CODE_SUCCED) {
            getPaperResultData = ResultObject.getData(result, GetPaperResultData.class);
            showUiData();
        }
    }
    private void showPublishWay() {
        // The cast to int drops the fraction, so a total of 99.5 shows as "99", while the earned
        // score goes through DataTypeTranformation.
        mTotalScore.setText(mContext.getString(R.string.exam_card_totalscore, (int) getPaperResultData.getTotalScore()
                + ""));
        mScore.setText(DataTypeTranformation.doubleTranformationString(getPaperResultData.getScore()));
    }

    private void showUiData() {
        showPublishWay();
        String completeTime = getPaperResultData.getCompleteTime();
        // A null or empty completion time hides the time row entirely instead of showing an empty
        // label.
        if (completeTime == null || "".equals(completeTime)) {
            mTvExamCompleteTime.setVisibility(View.GONE);
        } else {
            mTvExamCompleteTime.setVisibility(View.VISIBLE);
            mTvExamCompleteTime.setText(mContext.getString(R.string.answer_card_time, completeTime));
        }
        List<QuizModel> answerQuestionDtos = getPaperResultData.getAnswerQuestionDtos();
        // The counts are finished before the labels are set, so the correct and wrong figures
        // cover the whole list.
        for (int i = 0; i < answerQuestionDtos.size(); i++) {
            getAnwerNumber(answerQuestionDtos.get(i).getAnswersResultState());
        }
        addQuestionView(answerQuestionDtos);
        mAnwerErrorNum.setText(mContext.getString(R.string.answer_card_erro_num, mErrorNum));
        mAnwerCorrectNum.setText(mContext.getString(R.string.answer_card_correct_num, mCorrectNum));
    }
    
    private void getAnwerNumber(int state) {
        // State 1 counts as correct and 2 as wrong; any other state is not counted in either
        // total.
        switch (state) {
            case 1:
                this.mCorrectNum++;
                break;
            case 2:
                this.mErrorNum++;
                break;
        }
    }

    private void addQuestionView(final List<QuizModel> answerQuestionDtos) {
        View answerContainer = LayoutInflater.from(this).inflate(R.layout.practice_answer_card_item, null);
        GridView gvAnswer = (GridView) answerContainer.findViewById(R.id.gv_answer);
        // The cast requires the grid's parent in the item layout to be a LinearLayout. The margins
        // are given in pixels.
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) gvAnswer.getLayoutParams();
        params.setMargins(17, 20, 17, 0);
        gvAnswer.setLayoutParams(params);
        AnswerContainerAdapter adapter = new AnswerContainerAdapter(this);
        adapter.setData(answerQuestionDtos);
        // mIsExam is passed to the adapter as its show-answer-icon flag.
        adapter.setIsShowAnswerIcon(mIsExam);
        gvAnswer.setAdapter(adapter);
        gvAnswer.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The grid position indexes the same list given to the adapter, so a cell maps
                // straight to its question.
                QuizModel quizModel = answerQuestionDtos.get(position);
                getQuizTopTypeModelData(quizModel);
            }
        });
        mLayoutContainer.addView(answerContainer);
    }

    private void getQuizTopTypeModelData(QuizModel quizModel) {
        // Without tag 3, PaperCoreActivtiy opens with the full result, the tapped question and
        // jump tag number 1. With tag 3, the tapped question goes back to the caller, using
        // AnswerCardActivity.REQUEST_CODE as the result code. Either way this screen closes.
        if (tagNum != 3) {
            Intent intent = new Intent(LookAnswerCardActivity.this, PaperCoreActivtiy.class);
            intent.putExtra(".PARAM_JUMP_TAG", LookAnswerCardActivity.class.getName());
            intent.putExtra(".PARAM_EXAMNAME", mExamName);
            intent.putExtra(".PARAM_EXAM_STATE", mIsExam);
            intent.putExtra(".PARAM_ALL_MODEL", getPaperResultData);
            intent.putExtra(".PARAM_SINGLE_MODEL", quizModel);
            intent.putExtra(".PARAM_JUMP_TAG_NUM", 1);
            startActivity(intent);
        } else {
            Intent intent = new Intent();
            intent.putExtra(".PARAM_SINGLE_MODEL", quizModel);
            setResult(AnswerCardActivity.REQUEST_CODE, intent);
        }
        finish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // back() already finishes the activity, and the key event is then still handed to the
        // superclass.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            back();
        }
        return super.onKeyDown(keyCode, event);
    }

    private void back() {
        // With tag 3 no result is set here, so the caller gets the activity's default result;
        // otherwise it gets RESULT_OK.
        if (tagNum != 3) {
            setResult(RESULT_OK);
        }
        finish();
    }

    @Override
    protected void onNetworkResult(int what, Object result) {
        // A null reply is dropped, and only the lookForExam message is handled.
        if (result == null) {

            return;
        }
        switch (what) {
            case NetworkMsg.lookForExam:
                onGetPaperResult((ResultObject) result);
                break;
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.submit_exam) {
            // Without tag 3, PaperCoreActivtiy opens with the full result and jump tag number 2
            // but no single question. With tag 3, the button only closes this screen.
            if (tagNum != 3) {
                Intent intent = new Intent(LookAnswerCardActivity.this, PaperCoreActivtiy.class);
                intent.putExtra(".PARAM_JUMP_TAG", LookAnswerCardActivity.class.getName());
                intent.putExtra(".PARAM_EXAMNAME", mExamName);
                intent.putExtra(".PARAM_EXAM_STATE", mIsExam);
                intent.putExtra(".PARAM_ALL_MODEL", getPaperResultData);
                intent.putExtra(".PARAM_JUMP_TAG_NUM", 2);
                startActivity(intent);
            }
            finish();
        }
    }

}
