/*
 * Shows the answer card for a finished exam paper. getBundle reads the launch extras. The paper
 * result then comes from one of two places: a network call (lookForExam, answered in
 * onNetworkResult) or a model passed in when the jump tag is 3. showUiData builds one question
 * grid per group, counts answer states and shows the score according to the publish way. Tapping a
 * cell or the "全部解析" button either opens PaperCoreActivtiy or, for jump tag 3, hands the chosen
 * question back to the caller. In both cases showInfo must first allow it.
 */
package com.hb.paper.ui.paper;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.hb.paper.R;
import com.hb.paper.net.interfaces.ExamInterface;
import com.hb.paper.net.interfaces.NetworkMsg;
import com.hb.paper.net.model.ResultObject;
import com.hb.paper.net.model.exam.GetPaperResultData;
import com.hb.paper.net.model.exam.QuizModel;
import com.hb.paper.net.model.exam.QuizTopTypeModel;
import com.hb.paper.ui.BaseFragmentActivity;
import com.hb.paper.ui.QuizCustomTitleBar;
import com.hb.paper.ui.widget.MeasureGridView;
import com.hb.weex.util.FormaterUtil;
import com.hb.weex.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 查看答题卡
 */
public class LookAnswerCardActivity extends BaseFragmentActivity implements View.OnClickListener {

    /**
     * Read in getBundle and passed on to PaperCoreActivtiy; the outgoing intents spell the same
     * key as a literal string.
     */
    public static final String      PARAM_IS_VIEW_LAST_ONE = ".PARAM_IS_VIEW_LAST_ONE";

    private QuizCustomTitleBar      mViewTitle;
    private RelativeLayout          mLayoutTitle;
    private TextView                mTvExamCompleteTime;
    private Button                  mSubmitExam;
    private LinearLayout            mLayoutContainer;

    private TextView                mCardNote;
    private TextView                mScore, mTotalScore;
    private TextView                mAnwerNum;

    /**
     * Not used on this screen except to pass it through unchanged to PaperCoreActivtiy.
     */
    private boolean                 mIsExam;
    private String                  mExamName              = "";

    /**
     * At least one of these two ids must be non-empty, or getBundle returns false and the activity
     * closes.
     */
    private String                  answerExamPaperId;
    private String                  historyAnswerExamPaperId;

    private Context                 mContext;
    /**
     * 1 shows the real score and allows analysis; 0 and 2 show "?" and showInfo blocks analysis
     * with a toast.
     */
    private int                     mPublishWay;

    /**
     * Chinese numerals one to ten used as group heading prefixes in showUiData.
     */
    private String[]                mNumStr                = { "一", "二", "三", "四", "五", "六", "七", "八", "九", "十" };

    /**
     * 3 means the caller passed the full result model, so nothing is loaded and choices go back
     * through setResult; any other value loads by paper id and opens PaperCoreActivtiy.
     */
    private int                     tagNum;                                                                                   // 传入数字

    /**
     * Null until loaded when tagNum is not 3; showUiData, showPublishWay and both outgoing intents
     * read it.
     */
    private GetPaperResultData      getPaperResultData;

    /**
     * Incremented only by getAnwerNumber while showUiData walks the groups.
     */
    private int                     mCorrectNum, mErrorNum, mMiddleNum, mUnknownNum;
    /**
     * Stays true when the extra is missing, because getBundle passes the field as the default.
     */
    private boolean                 mIsViewLastOne         = true;

    /**
     * 写入查询到的问题
     * 
     * @param titleName
     * @param titleCount
     * @param answerQuestionDtos
     * @param index
     */
    private void addQuestionView(String titleName, int titleCount, List<QuizModel> answerQuestionDtos, final int index) {
        // Each call inflates a fresh group view and appends it to mLayoutContainer, so groups
        // appear in call order.
        View view = LayoutInflater.from(LookAnswerCardActivity.this).inflate(R.layout.answer_card_item, null);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT, RelativeLayout.LayoutParams.FILL_PARENT);
        layoutParams.addRule(RelativeLayout.BELOW, R.id.look_title_layout);
        view.setLayoutParams(layoutParams);
        TextView titleView = (TextView) view.findViewById(R.id.qtTitle);
        titleView.setTextColor(getResources().getColor(R.color.font_content));
        MeasureGridView gvAnswer = (MeasureGridView) view.findViewById(R.id.gv_answer);
        // pos indexes the same list given to the adapter, so a tapped cell resolves to the
        // QuizModel shown in it, including sub-questions of type 6 groups.
        gvAnswer.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, final View view, final int pos, long id) {

                if (showInfo()) {
                    getQuizTopTypeModelData(answerQuestionDtos.get(pos));
                }

            }
        });
        titleView.setText(titleName);
        AnswerContainerAdapter adapter = new AnswerContainerAdapter(LookAnswerCardActivity.this);
        adapter.setData(answerQuestionDtos);
        adapter.setIsShowAnswerIcon(false);
        gvAnswer.setAdapter(adapter);
        // 写入容器
        mLayoutContainer.addView(view);
    }

    private void back() {
        // The caller gets RESULT_OK only in the network-loaded mode; in jump tag 3 mode no result
        // is set here.
        if (tagNum != 3) {
            setResult(RESULT_OK);
        }
        finish();
    }

    private void findControl() {
        mViewTitle = (QuizCustomTitleBar) findViewById(R.id.view_titleBar);

        mTvExamCompleteTime = (TextView) findViewById(R.id.exam_name);
        mSubmitExam = (Button) findViewById(R.id.submit_exam);
        mLayoutContainer = (LinearLayout) findViewById(R.id.answer_card);
        mLayoutTitle = (RelativeLayout) findViewById(R.id.look_title_layout);

        mCardNote = (TextView) findViewById(R.id.answer_card_note);
        mScore = (TextView) findViewById(R.id.exam_score);
        mTotalScore = (TextView) findViewById(R.id.exam_total_score);
        mAnwerNum = (TextView) findViewById(R.id.anwer_card_num);

        mCardNote.setVisibility(View.VISIBLE);
        mLayoutTitle.setVisibility(View.VISIBLE);
    }

    /**
     * 获取对应的答题情况
     * ERROR = 2, // 答案错误
     * UNKNOWN = 0, // 未作答
     * SUCCESS = 1; // 答案正确
     * 
     */
    private void getAnwerNumber(int type) {

        // Per the header above, 0 is unanswered, 1 correct and 2 wrong; 3 goes to the middle count
        // and any other value is not counted.
        switch (type) {
        case 0:
            mUnknownNum++;
            break;
        case 1:
            mCorrectNum++;
            break;
        case 2:
            mErrorNum++;
            break;
        case 3:
            mMiddleNum++;
            break;
        default:
            break;
        }
    }

    /**
     * 获取传入参数
     */
    private boolean getBundle() {

        Intent intent = getIntent();

        // Defaults to 0 when absent, which selects the network-loading mode.
        tagNum = intent.getIntExtra(".PARAM_JUMP_TAG", 0);
        // Only one source is read per mode: the history id for network loading, the serialized
        // result model for tag 3.
        if (tagNum != 3) {
            historyAnswerExamPaperId = intent.getStringExtra(".PARAM_HISTORY_PAPERID");
        } else {
            getPaperResultData = (GetPaperResultData) intent.getSerializableExtra(".PARAM_ALL_MODEL");
        }
        // The current field values act as defaults, so missing extras leave false and true
        // respectively.
        mIsExam = intent.getBooleanExtra(".PARAM_EXAM_STATE", mIsExam);
        mIsViewLastOne = intent.getBooleanExtra(PARAM_IS_VIEW_LAST_ONE, mIsViewLastOne);
        mExamName = intent.getStringExtra(".PARAM_EXAMNAME");

        answerExamPaperId = intent.getStringExtra(".PARAM_PAPERID");
        mPublishWay = intent.getIntExtra(".PARAM_EXAM_PUBLISHWAY", 0);

        // Tag 3 launches also need an id here. Example: paper id "" and history id null give
        // false, so onCreate shows data_error and finishes.
        return (answerExamPaperId != null && !answerExamPaperId.equals("")) || (historyAnswerExamPaperId != null && !historyAnswerExamPaperId.equals(""));
    }

    /**
     * 跳转到做题界面 PaperCoreActivtiy
     */
    private void getQuizTopTypeModelData(QuizModel questionPaperModel) {
        // Network mode opens the paper screen at this question with jump tag number 1. Tag 3 mode
        // instead returns the question with AnswerCardActivity.REQUEST_CODE as the result code.
        // Either way this screen then finishes.
        if (tagNum != 3) {
            Intent intent = new Intent(LookAnswerCardActivity.this, PaperCoreActivtiy.class);
            intent.putExtra(".PARAM_JUMP_TAG", LookAnswerCardActivity.class.getName());
            intent.putExtra(".PARAM_EXAMNAME", mExamName);
            intent.putExtra(".PARAM_EXAM_STATE", mIsExam);
            intent.putExtra(".PARAM_ALL_MODEL", getPaperResultData);
            intent.putExtra(".PARAM_SINGLE_MODEL", questionPaperModel);
            intent.putExtra(".PARAM_EXAM_PUBLISHWAY", mPublishWay);
            intent.putExtra(".PARAM_JUMP_TAG_NUM", 1);
            intent.putExtra(".PARAM_IS_VIEW_LAST_ONE", mIsViewLastOne);
            intent.putExtra(".PARAM_PAPERID", answerExamPaperId);
            intent.putExtra(".PARAM_HISTORY_PAPERID", historyAnswerExamPaperId);
            startActivity(intent);
        } else {
            Intent intent = new Intent();
            intent.putExtra(".PARAM_SINGLE_MODEL", questionPaperModel);
            setResult(AnswerCardActivity.REQUEST_CODE, intent);
        }

        finish();
    }

    private void initControl() {
        // showPublishWay and showUiData format strings through mContext, so this must run before
        // either of them.
        mContext = this;
        mViewTitle.setCenterText(mExamName);
        mViewTitle.setLeftButtonStyle(QuizCustomTitleBar.STYLES_LEFT_BUTTON.TYPE_BACK, R.drawable.ic_header_back);
        mViewTitle.setOnTitleClickListener(new QuizCustomTitleBar.OnTitleClickListener() {

            @Override
            public void onClick(View view, QuizCustomTitleBar.TITLE_CHILDVIEW_FLAG flag) {
                if (QuizCustomTitleBar.TITLE_CHILDVIEW_FLAG.CHILD_LEFT_BUTTON == flag) {
                    back();
                }
            }
        });
        mCardNote.setText(Html.fromHtml(getString(R.string.answer_card_note)));

        mTvExamCompleteTime.setBackgroundColor(getResources().getColor(R.color.exam_answer_card_time));
        mTvExamCompleteTime.setTextColor(getResources().getColor(R.color.exam_submit_time_color));
        mSubmitExam.setText("全部解析");
        mSubmitExam.setOnClickListener(this);

        // The loading indicator stays up until the network reply arrives in onNetworkResult; tag 3
        // already holds its data and draws at once.
        if (tagNum != 3) {
            lockLoadData(getString(R.string.refreshing));
            ExamInterface.lookForExam(mHandlerNetwork, mIsViewLastOne, answerExamPaperId, historyAnswerExamPaperId);
        } else {
            showUiData();
        }

    }

    /**
     * 获得HTTP获取查看试卷的返回对象
     * 
     * @param dataResult
     */
    private void onGetPaperResult(ResultObject dataResult) {
        // On a failure code only a toast is shown and the card stays empty.
        if (dataResult.getHead().getCode() != ResultObject.CODE_SUCCED) {
            ToastUtil.showToast(this, dataResult.getHead().getMessage());
        } else {
            getPaperResultData = ResultObject.getData(dataResult, GetPaperResultData.class);
            showUiData();
        }
    }

    /**
     * 判断考试成绩是否发布
     * 
     * @return
     */
    private boolean showInfo() {
        // Guards both single-question and full analysis; it returns true only for publish way 1 or
        // any value other than 0 and 2.
        if (mPublishWay == 0) {
            // 不发布
            ToastUtil.showToast(this, "考试成绩不公布，不支持查看题析");
            return false;
        } else if (mPublishWay == 2) {
            // 限期发布
            ToastUtil.showToast(this, "考试成绩限时公布，请稍候");
            return false;
        }
        return true;
    }

    private void showPublishWay() {
        // Values other than 0, 1 and 2 leave the score views as laid out.
        switch (mPublishWay) {
        case 0:
            mTotalScore.setText(mContext.getString(R.string.exam_card_totalscore_other, getString(R.string.exam_no_publish)));
            mScore.setText("?");
            mScore.setTextColor(getResources().getColor(R.color.pdf_bar_bg));
            mScore.setTextSize(53);
            break;
        case 1:
            // Scores are cast to float and formatted by FormaterUtil for both the total and the
            // earned score.
            mTotalScore.setText(mContext.getString(R.string.exam_card_totalscore, FormaterUtil.getProgressText((float) getPaperResultData.getTotalScore())));
            mScore.setText(FormaterUtil.getProgressText((float) getPaperResultData.getScore()));
            break;
        case 2:
            mTotalScore.setText(mContext.getString(R.string.exam_card_totalscore_other, getString(R.string.exam_time_publish)));
            mScore.setText("?");
            mScore.setTextColor(getResources().getColor(R.color.pdf_bar_bg));
            mScore.setTextSize(53);
            break;
        }
    }

    private void showUiData() {
        // 发布成绩方式
        showPublishWay();

        // Requires getPaperResultData to be set, by the network reply or by the tag 3 extra.
        String completeTime = getPaperResultData.getCompleteTime();
        mTvExamCompleteTime.setText(mContext.getString(R.string.answer_card_time, completeTime));

        // 获取试卷的各问题
        final List<QuizTopTypeModel> modelList = getPaperResultData.getQuestionItemDtos();
        // 获取大题类型
        for (int i = 0; i < modelList.size(); i++) {
            QuizTopTypeModel quizTopTypeModel = modelList.get(i);
            // Group headings come from mNumStr. Groups past its ten numerals are numbered in
            // digits.
            String titleName = (i < mNumStr.length ? mNumStr[i] : String.valueOf(i + 1)) + "、" + quizTopTypeModel.getName();
            int titleCount = quizTopTypeModel.getCount();
            List<QuizModel> quizList = new ArrayList<QuizModel>();
            // A type 6 group holds parent questions whose sub-questions are shown as cells, while
            // answer states are counted once per parent. Example: two parents with 3 and 2
            // sub-questions give 5 cells and 2 counts. Here the loop bound is the group count, so
            // that count must not exceed the size of the parent list.
            if (quizTopTypeModel.getType() != 6) {

                // Every other group type counts each question once and shows it directly as a
                // cell.
                for (int j = 0; j < quizTopTypeModel.getAnswerQuestionDtos().size(); j++) {
                    getAnwerNumber(quizTopTypeModel.getAnswerQuestionDtos().get(j).getAnswersResultState());
                }

                quizList.addAll(quizTopTypeModel.getAnswerQuestionDtos());
            } else {

                for (int j = 0; j < titleCount; j++) {

                    QuizModel quizModel = quizTopTypeModel.getAnswerQuestionDtos().get(j);
                    for (int k = 0; k < quizModel.getSubQuestionBase().size(); k++) {
                        quizList.add(quizModel.getSubQuestionBase().get(k));
                    }

                    getAnwerNumber(quizModel.getAnswersResultState());
                }
            }

            addQuestionView(titleName, titleCount, quizList, i);
        }
        // Fills the card summary with the correct, wrong and middle counts, in that order.
        mAnwerNum.setText(mContext.getString(R.string.answer_card_num, mCorrectNum, mErrorNum, mMiddleNum));

    }

    @Override
    public void onClick(View view) {
        // Only the analysis button is handled; other clicks routed here do nothing.
        switch (view.getId()) {
        case R.id.submit_exam:
            if (showInfo()) {
                // Tag 3 mode just closes without setting a result, unlike a cell tap in that mode.
                if (tagNum != 3) {
                    Intent intent = new Intent(LookAnswerCardActivity.this, PaperCoreActivtiy.class);
                    intent.putExtra(".PARAM_JUMP_TAG", LookAnswerCardActivity.class.getName());
                    intent.putExtra(".PARAM_EXAMNAME", mExamName);
                    intent.putExtra(".PARAM_EXAM_STATE", mIsExam);
                    intent.putExtra(".PARAM_ALL_MODEL", getPaperResultData);
                    intent.putExtra(".PARAM_EXAM_PUBLISHWAY", mPublishWay);
                    // 2 here versus 1 in getQuizTopTypeModelData; no single question is attached
                    // for this full analysis.
                    intent.putExtra(".PARAM_JUMP_TAG_NUM", 2);
                    intent.putExtra(".PARAM_IS_VIEW_LAST_ONE", mIsViewLastOne);
                    intent.putExtra(".PARAM_PAPERID", answerExamPaperId);
                    intent.putExtra(".PARAM_HISTORY_PAPERID", historyAnswerExamPaperId);
                    startActivity(intent);
                }
                finish();
            }
            break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.answer_card);
        // 初始化传入数据
        Boolean flag = getBundle();
        if (!flag) {
            ToastUtil.showToast(this, getString(R.string.data_error));
            finish();
            return;
        }

        // 初始化控件
        findControl();
        initControl();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
        case KeyEvent.KEYCODE_BACK:
            // back() already calls finish; the event is still passed to super afterwards.
            back();
            break;

        default:
            break;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onNetworkResult(int what, Object data) {

        // Null replies are dropped silently, leaving the loading state as it is.
        if (data == null) {
            return;
        }
        switch (what) {
        // 查看试卷结果
        case NetworkMsg.lookForExam:
            onGetPaperResult((ResultObject) data);
            break;
        default:
            break;
        }
    }

}
