/*
 * Shows the result sheet of a finished paper: the score, the pass mark, the submission time and,
 * for each question group, a grid of answer cells that lead to the per-question analysis screen.
 * onCreate reads the launch extras in getBundle and, if they hold an id, finds the views and calls
 * initControl. With jump tag 3 the result data arrives in the intent and showUiData runs at once.
 * With any other tag a lookForExam request is sent, and its reply passes through onNetworkResult
 * and onGetPaperResult before showUiData runs. Cell taps and the full-analysis button must first
 * pass showInfo's publish-way gate, then either start PaperCoreActivtiy or, with tag 3, hand the
 * chosen question back as the result.
 */
package com.hb.paper.ui.paper;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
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
import com.hb.weex.util.DialogUtil;
import com.hb.weex.util.FormaterUtil;
import com.hb.weex.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

import org.android.eventbus.eventbus.EventBus;

/**
 * 查看题解 v0.3
 */
public class LookAnswerCardActivity_V03 extends BaseFragmentActivity implements
        View.OnClickListener {

    /**
     * Extra key for whether the latest attempt is viewed; getQuizTopTypeModelData writes the same
     * key as a literal string rather than through this constant.
     */
    public static final String PARAM_IS_VIEW_LAST_ONE = ".PARAM_IS_VIEW_LAST_ONE";

    private Context mContext;

    private GetPaperResultData getPaperResultData; // 考试答题数据
    private QuizCustomTitleBar mViewTitle; // 标题
    private TextView mTvExamCompleteTime; // 交卷时间
    private Button mSubmitExam; // 交卷
    private LinearLayout mLayoutContainer;
    private TextView mScore; // 分数
    private TextView mTotalScore; // 总分
    private TextView mAnwerNum; // 回答正确错误
    private RelativeLayout mLayoutTitle;

    private ImageView hasPassImg;
    private String mExamName = "";

    /**
     * Chinese numerals for group headings, picked by group index; showUiData falls back to digits
     * after the tenth group.
     */
    private String[] mNumStr = new String[]{"一", "二", "三", "四", "五", "六",
            "七", "八", "九", "十"};

    /**
     * Jump tag from the launch intent, default 0. Value 3 means the result data comes in the
     * intent and a tapped question is returned through setResult instead of opening a new screen.
     */
    private int tagNum;// 跳转
    private ImageView explainIV;

    private boolean mIsExam;

    private String answerExamPaperId;// 试卷id
    private String historyAnswerExamPaperId;// 历史记录的答题id

    private boolean mIsViewLastOne = true; // 是否查看最后一次答题
    private String jumpType;

    private String showAnswerCardResultVersion = "";
    /**
     * Pass mark from the intent; -1 means none was given and the paper's own pass score is used.
     */
    private int passScore;// 成绩合格分数
    private boolean answerParsing;// 是否支持答案解析

    /**
     * Tallies filled by getAnwerNumber while showUiData walks the groups; only the correct and
     * wrong counts are displayed.
     */
    private int mUnknownNum;// 未答
    private int mCorrectNum;// 答对
    private int mErrorNum;// 答错
    private int mMiddleNum; // 半对半错
    private int mPublishWay;// 是否公布成绩 0:不公布 1:公布 2:限时查看


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.answer_card_v03);
        // Without a paper id or a history id there is nothing to load, so the screen shows an
        // error toast and closes.
        if (getBundle()) {
            findControl();
            initControl();
        } else {
            ToastUtil.showToast(this, getString(R.string.data_error));
            finish();
        }
    }

    /**
     * 组织试题数据
     *
     * @Title: addQuestionView
     */
    private void addQuestionView(String title, int pos,
                                 List<QuizModel> answerQuestionDtos, int groupPos) {
        // Each call inflates one group block and appends it to mLayoutContainer, so groups appear
        // in the order showUiData calls this.
        View itemView = LayoutInflater.from(this).inflate(
                R.layout.answer_card_item_v03, null);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT);
        layoutParams.addRule(RelativeLayout.BELOW, R.id.look_title_layout);
        itemView.setLayoutParams(layoutParams);
        TextView tvTitle = (TextView) itemView.findViewById(R.id.qtTitle); // title
        tvTitle.setTextColor(getResources().getColor(R.color.font_content));
        MeasureGridView gvAnswer = (MeasureGridView) itemView
                .findViewById(R.id.gv_answer); // 答题布局
        gvAnswer.setVerticalScrollBarEnabled(false);

        gvAnswer.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // The grid is bound to this group's list, so position indexes into that list, not into
                // the whole paper.
                if (showInfo()) {
                    getQuizTopTypeModelData(answerQuestionDtos.get(position));
                }

            }
        });

        tvTitle.setText(title);
        AnswerContainerAdapter gdAdapter = new AnswerContainerAdapter(this);
        gdAdapter.setData(answerQuestionDtos);
        gdAdapter.setIsShowAnswerIcon(false);
        gvAnswer.setAdapter(gdAdapter);
        mLayoutContainer.addView(itemView);

    }

    private void back() {
        // Only the tag-3 caller, which started this screen for a result, receives RESULT_OK here;
        // other callers get no result from this path.
        if (tagNum == 3) {
            setResult(RESULT_OK);
        }
        // The back event is posted on every exit through back, whatever the tag.
        EventBus.getDefault().post(new Object(),
                ".EXAM_PAGER_BACK");
        finish();
    }

    /**
     * 查询控件
     *
     * @Title: findControl
     */
    private void findControl() {
        mViewTitle = (QuizCustomTitleBar) findViewById(R.id.view_titleBar);
        mTvExamCompleteTime = (TextView) findViewById(R.id.exam_name); // 交卷时间

        mSubmitExam = (Button) findViewById(R.id.submit_exam);

        // 答案容器
        mLayoutContainer = (LinearLayout) findViewById(R.id.answer_card);
        mLayoutTitle = (RelativeLayout) findViewById(R.id.look_title_layout);
        explainIV = (ImageView) findViewById(R.id.my_card_explain);

        // 分数
        mScore = (TextView) findViewById(R.id.exam_score);
        mTotalScore = (TextView) findViewById(R.id.exam_total_score);
        mAnwerNum = (TextView) findViewById(R.id.anwer_card_num);
        hasPassImg = (ImageView) findViewById(R.id.has_pass);

        mLayoutTitle.setVisibility(View.VISIBLE);

    }

    /**
     * 获取答对、错情况
     *
     * @param resultState(答题对错状态,0：未知；1：正确；2：错误; 3：半对半错)
     */
    private void getAnwerNumber(int resultState) {
        // States outside 0 to 3 fall to default and are added to no tally.
        switch (resultState) {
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
        tagNum = intent.getIntExtra(".PARAM_JUMP_TAG", 0);
        // Tag 3 reads the full result model instead of a history id, so historyAnswerExamPaperId
        // stays null and the check at the end then requires PARAM_PAPERID.
        if (tagNum != 3) {
            historyAnswerExamPaperId = intent
                    .getStringExtra(".PARAM_HISTORY_PAPERID");
        } else {
            getPaperResultData = (GetPaperResultData) intent
                    .getSerializableExtra(".PARAM_ALL_MODEL");
        }

        // The defaults are the field initialisers: false for mIsExam and true for mIsViewLastOne.
        mIsExam = intent.getBooleanExtra(".PARAM_EXAM_STATE",
                mIsExam);
        mIsViewLastOne = intent.getBooleanExtra(PARAM_IS_VIEW_LAST_ONE, mIsViewLastOne);
        mExamName = intent.getStringExtra(".PARAM_EXAMNAME");
        // 试卷Id
        answerExamPaperId = intent.getStringExtra(".PARAM_PAPERID");
        jumpType = intent.getStringExtra(".PARAM_JUMP_TYPE");
        // 查看答题卡类型
        showAnswerCardResultVersion = intent
                .getStringExtra(".PARAM_IS_SHOW_ANSWER_CARD_VERSION");
        // 通过分数线
        passScore = intent.getIntExtra(".PARAM_PASSSCORE", -1);
        // 获取是否支持答案解析
        answerParsing = intent.getBooleanExtra(".PARAM_ANSWER_PARSING", true);

        // Set to empty so the later equals("HISTORY") checks never run on null.
        if (jumpType == null) {
            jumpType = "";
        }
        // 获取发布的类型 0：不公布。 1：公布。 2：限时查看
        mPublishWay = intent.getIntExtra(".PARAM_EXAM_PUBLISHWAY", 0);

        // Returns false only when both the paper id and the history id are null or empty; either
        // one alone is enough. Example: an empty paper id with a history id present still returns
        // true.
        if (answerExamPaperId == null || answerExamPaperId.equals("")) {
            if (historyAnswerExamPaperId != null
                    && !historyAnswerExamPaperId.equals("")) {
            } else {
                return false;
            }
        }
        return true;
    }

    /**
     * 题目解析
     */
    private void getQuizTopTypeModelData(QuizModel quizTopType) {
        // Both branches finish this screen afterwards unless jumpType is HISTORY, which keeps the
        // card open beneath the next screen.
        Intent intent = null;
        if (tagNum != 3) {
            intent = new Intent(this, PaperCoreActivtiy.class);
            intent.putExtra(".PARAM_JUMP_TAG",
                    LookAnswerCardActivity_V03.class.getName());
            intent.putExtra(".PARAM_JUMP_TYPE", jumpType);
            intent.putExtra(".PARAM_EXAMNAME", mExamName);
            intent.putExtra(".PARAM_EXAM_STATE", mIsExam);
            intent.putExtra(".PARAM_ALL_MODEL", getPaperResultData);
            // 单体数据
            intent.putExtra(".PARAM_SINGLE_MODEL", quizTopType);
            intent.putExtra(".PARAM_EXAM_PUBLISHWAY", mPublishWay);
            // Jump tag number 1 marks a single-question view; the full-analysis button in onClick
            // sends 2 and no single model.
            intent.putExtra(".PARAM_JUMP_TAG_NUM", 1);
            // 是否查看最后一次
            intent.putExtra(".PARAM_IS_VIEW_LAST_ONE", mIsViewLastOne);
            // 做题ID
            intent.putExtra(".PARAM_PAPERID", answerExamPaperId);
            // 查看历史记录的答题id（查看历史记录时，才会有值）
            intent.putExtra(".PARAM_HISTORY_PAPERID",
                    historyAnswerExamPaperId);
            intent.putExtra(".PARAM_IS_SHOW_ANSWER_CARD_VERSION",
                    showAnswerCardResultVersion);
            startActivity(intent);
        } else {
            intent = new Intent();
            // 单体数据
            intent.putExtra(".PARAM_SINGLE_MODEL", quizTopType);
            // The result code given is AnswerCardActivity.REQUEST_CODE, and the tapped question
            // travels in PARAM_SINGLE_MODEL.
            setResult(AnswerCardActivity.REQUEST_CODE, intent);
        }
        if (!jumpType.equals("HISTORY")) {
            finish();
        }
    }

    /**
     * 控件处理
     */
    private void initControl() {
        // 上下文
        mContext = this;

        // 设置标题内容
        mViewTitle.setCenterText(mExamName);
        mViewTitle.setLeftButtonStyle(QuizCustomTitleBar.STYLES_LEFT_BUTTON.TYPE_BACK,
                R.drawable.ic_header_back);
        mViewTitle
                .setOnTitleClickListener(new QuizCustomTitleBar.OnTitleClickListener() {

                    @Override
                    public void onClick(View view, QuizCustomTitleBar.TITLE_CHILDVIEW_FLAG flag) {
                        if (QuizCustomTitleBar.TITLE_CHILDVIEW_FLAG.CHILD_LEFT_BUTTON == flag) {
                            back();
                        }

                    }
                });

        mTvExamCompleteTime.setBackgroundColor(getResources().getColor(
                R.color.exam_answer_card_time));
        mTvExamCompleteTime.setTextColor(getResources().getColor(
                R.color.exam_submit_time_color));
        mSubmitExam.setText("全部解析");
        mSubmitExam.setOnClickListener(this);

        explainIV.setOnClickListener(this);

        // Tag 3 already holds the result model from the intent, so only other tags show the
        // loading lock and fetch it.
        if (tagNum != 3) {
            lockLoadData(getString(R.string.refreshing));
            // For answer-card version 02 the request is made with mIsViewLastOne set to false, and
            // that changed flag is also what gets forwarded to PaperCoreActivtiy later.
            if ("02".equals(showAnswerCardResultVersion)
                    && tagNum != 3) {
                mIsViewLastOne = false;
            }
            // The reply is handled in onNetworkResult under NetworkMsg.lookForExam, which passes
            // it to onGetPaperResult.
            ExamInterface.lookForExam(mHandlerNetwork, mIsViewLastOne,
                    answerExamPaperId, historyAnswerExamPaperId);
        } else {
            showUiData();
        }

    }

    /**
     * 获取考试详细结果
     */
    private void onGetPaperResult(ResultObject object) {
        // On a failure code only the server message is shown; getPaperResultData keeps its old
        // value and no grid is built.
        if (object.getHead().getCode() != ResultObject.CODE_SUCCED) {
            ToastUtil.showToast(this, object.getHead().getMessage());
        } else {
            getPaperResultData = ResultObject.getData(
                    object, GetPaperResultData.class);
            showUiData();
        }

    }

    /**
     * 是否展示
     */
    private boolean showInfo() {
        // The default label sits above case 2, but a switch still sends 2 to its own label, so
        // only publish way 1 and unlisted values reach the answerParsing check. Example: way 2
        // gives the time-limited toast, while way 1 with answerParsing false gives the
        // not-supported toast.
        switch (mPublishWay) {
            case 0:
                ToastUtil.showToast(this, "考试成绩不公布，不支持查看题析");
                return false;
            default:
                if (answerParsing) {
                    return true;
                } else {
                    ToastUtil.showToast(this, "考试不支持查看题析");
                    return false;
                }
            case 2:
                ToastUtil.showToast(this, "考试成绩限时公布，请稍候");
                return false;
        }
    }

    /**
     * 设置分数，总分
     *
     */
    private void showPublishWay() {
        // Only way 1 shows real numbers. Ways 0 and 2 show a large ? with a label in the total
        // line, and any other value leaves both views as the layout set them.
        switch (mPublishWay) {
            case 0:// 不公布
                mTotalScore.setText(mContext.getString(
                        R.string.exam_card_totalscore_other,
                        getString(R.string.exam_no_publish)));
                mScore.setText("?");
                mScore.setTextColor(getResources().getColor(R.color.pdf_bar_bg));
                mScore.setTextSize(53);
                break;
            case 1:// 公布
                mTotalScore.setText(mContext.getString(
                        R.string.exam_card_totalscore,
                        FormaterUtil.getProgressText((float) getPaperResultData
                                .getTotalScore())));
                mScore.setText(FormaterUtil.getProgressText((float) getPaperResultData
                        .getScore()));
                break;
            case 2:// 限时查看
                mTotalScore.setText(mContext.getString(
                        R.string.exam_card_totalscore_other,
                        getString(R.string.exam_time_publish)));
                mScore.setText("?");
                mScore.setTextColor(getResources().getColor(R.color.pdf_bar_bg));
                mScore.setTextSize(53);
                break;

            default:
                break;
        }
    }

    /**
     * 设置显示UI数据
     */
    private void showUiData() {
        // 设置分数，总分
        showPublishWay();

        // 交卷时间
        String time = getPaperResultData.getCompleteTime();

        // 及格分数
        double passScores = getPaperResultData.getPassScore();

        // 传入了通过分数线时以其为准
        if (passScore != -1) {
            passScores = passScore;
        }

        // Pass or fail shows only with a published score.
        if (mPublishWay == 1 && getPaperResultData.getScore() >= passScores) {
            // Example: a paper pass score of 60, a passed-in mark of 70 and a score of 65 give
            // INVISIBLE; with no passed-in mark the same score gives VISIBLE.
            hasPassImg.setVisibility(View.VISIBLE);
        } else {
            hasPassImg.setVisibility(View.INVISIBLE);
        }

        mTvExamCompleteTime.setText(mContext.getString(
                R.string.answer_card_time, time));

        // Groups are drawn in list order and index i picks the heading, so the third group is
        // titled 三、 plus its name and the eleventh 11、 plus its name.
        List<QuizTopTypeModel> groups = getPaperResultData
                .getQuestionItemDtos();
        for (int i = 0; i < groups.size(); i++) {

            QuizTopTypeModel model = groups.get(i);
            // Group labels come from mNumStr, which holds ten numerals. Groups past it are
            // numbered in digits.
            String name = (i < mNumStr.length ? mNumStr[i] : String.valueOf(i + 1)) + "、" + model.getName();// 小标题

            // itemCount bounds the type-6 loop below, so it must not exceed the size of
            // getAnswerQuestionDtos().
            int itemCount = model.getCount();// 小标题总数
            List<QuizModel> children = new ArrayList<QuizModel>();// 小标题的所有答题卡
            // Ordinary groups put their questions straight into the grid and tally each one.
            if (model.getType() != 6) {
                for (int j = 0; j < model.getAnswerQuestionDtos().size(); j++) {
                    QuizModel child = model.getAnswerQuestionDtos().get(j);
                    getAnwerNumber(child.getAnswersResultState());
                }
                children.addAll(model.getAnswerQuestionDtos());
            } else {
                // type 为 6 时展示每题的子题
                for (int j = 0; j < itemCount; j++) {
                    // 分表单数据
                    QuizModel childModel = model.getAnswerQuestionDtos().get(j);
                    // For type 6 the grid cells are the sub-questions but the tally counts each
                    // parent once. For example, a group with 2 parents of 3 sub-questions each
                    // shows 6 cells and adds 2 to the counts.
                    for (int k = 0; k < childModel.getSubQuestionBase().size(); k++) {
                        QuizModel infoModel = childModel.getSubQuestionBase().get(
                                k);
                        children.add(infoModel);
                    }
                    getAnwerNumber(childModel.getAnswersResultState());
                }
            }
            addQuestionView(name, itemCount, children, i);
        }
        // The counts live in fields and are not reset here, so they add up over every run of
        // showUiData.
        mAnwerNum.setText(mContext.getString(R.string.answer_card_num_v03,
                mCorrectNum, mErrorNum));
    }

    @Override
    public void onClick(View view) {

        // default sits above the my_card_explain case, but switch matching still routes that id to
        // its own case.
        switch (view.getId()) {
            case R.id.submit_exam:
                if (showInfo()) {
                    Intent intent = null;
                    // With tag 3 no screen is started, so the button only closes this one, and
                    // does nothing at all when jumpType is HISTORY.
                    if (tagNum != 3) {
                        intent = new Intent(this, PaperCoreActivtiy.class);
                        intent.putExtra(".PARAM_JUMP_TAG",
                                LookAnswerCardActivity_V03.class.getName());
                        intent.putExtra(".PARAM_EXAMNAME",
                                mExamName);
                        intent.putExtra(".PARAM_EXAM_STATE",
                                mIsExam);
                        intent.putExtra(".PARAM_ALL_MODEL",
                                getPaperResultData);
                        intent.putExtra(".PARAM_EXAM_PUBLISHWAY", mPublishWay);
                        intent.putExtra(".PARAM_JUMP_TAG_NUM", 2);
                        intent.putExtra(".PARAM_JUMP_TYPE",
                                jumpType);
                        // 是否查看最后一次
                        intent.putExtra(".PARAM_IS_VIEW_LAST_ONE", mIsViewLastOne);
                        // 做题ID
                        intent.putExtra(".PARAM_PAPERID",
                                answerExamPaperId);
                        // 查看历史记录的答题id（查看历史记录时，才会有值）
                        intent.putExtra(
                                ".PARAM_HISTORY_PAPERID",
                                historyAnswerExamPaperId);
                        intent.putExtra(
                                ".PARAM_IS_SHOW_ANSWER_CARD_VERSION",
                                showAnswerCardResultVersion);
                        startActivity(intent);
                    }
                    // HISTORY keeps this card open under the analysis screen; any other type
                    // closes it.
                    if (jumpType.equals("HISTORY")) {
                        return;
                    }
                    finish();
                }
                break;
            default:
                break;
            case R.id.my_card_explain:
                DialogUtil.showDialog(
                        this,
                        getResources().getString(R.string.anwer_card_explain_txt));
                break;
        }

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key runs the same exit as the title bar's back button, then still passes the
        // event on to the superclass.
        if (keyCode == KeyEvent.KEYCODE_BACK) { // back
            back();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onNetworkResult(int requestCode, Object object) {
        // Null results are dropped without any message.
        if (object == null) {
            return;
        }
        // Only the lookForExam request is handled; other request codes are ignored.
        switch (requestCode) {
            // 获取考试详细结果
            case NetworkMsg.lookForExam:
                onGetPaperResult((ResultObject) object);
                break;
        }

    }
}
