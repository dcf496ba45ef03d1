/*
 * Shows a pop-up question, takes the user's choice, submits it and counts down the remaining
 * attempts. onCreateView reads the arguments and registers for answer-change events.
 * onActivityCreated then binds the views and loads questions: source type 2 reads a bundled asset
 * file, and any other type reads the database row or the network. Loaded data goes through
 * setValue, which picks one question and adds a PopQuestionFragment page. Choices arrive as bus
 * events in mAnswerList, the sure button submits them, and onSubmitQuestionAnswer uses mTactics to
 * allow another try, reveal the answer or close through the static listener.
 */
package com.hb.paper.ui.pop;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.hb.common.android.util.Log;
import com.hb.common.android.view.BaseFragmentPagerAdapter;
import com.hb.paper.R;
import com.hb.paper.net.interfaces.ExamInterface;
import com.hb.paper.net.interfaces.NetworkMsg;
import com.hb.paper.net.model.ResultObject;
import com.hb.paper.net.model.exam.QuestionModel;
import com.hb.paper.net.model.exam.QuizModel;
import com.hb.paper.net.model.pop.GetQuestionByIdResultData;
import com.hb.paper.net.model.pop.PopQuestionAnswerModel;
import com.hb.paper.net.model.pop.SubmitSingleQuestionAnswerResultData;
import com.hb.paper.sqlite.dao.PopQuestionDao;
import com.hb.paper.sqlite.model.DBPopQuestion;
import com.hb.paper.ui.BaseFragment;
import com.hb.paper.util.FileUtils;
import com.hb.weex.util.ScreenPixelsUtil;
import com.hb.weex.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import org.android.eventbus.eventbus.EventBus;
import org.android.eventbus.eventbus.Subcriber;

public class PopQuestionDialogFragment extends BaseFragment implements View.OnClickListener {
    private ViewPager mVpContent;
    private BaseFragmentPagerAdapter mContentAdapter;

    private TextView mBtnSure;
    private TextView mTvInfo;
    private TextView mTvAnswerCount;
    private TextView mTvMyAnswer;
    private TextView mBtnClose;

    private RelativeLayout mLayoutContent;
    private RelativeLayout mLayoutSubmit;
    private LinearLayout   mLayoutAnswer;

    /**
     * The current choice for the shown question. Each answer-change event replaces the whole list,
     * and an empty list blocks submission in onClick.
     */
    private ArrayList<String> mAnswerList = new ArrayList<String>();

    private View                         mView;
    private GetQuestionByIdResultData    mGetQuestionResultData;
    private SubmitSingleQuestionAnswerResultData      mSubmitQuestionAnswerResultData;
    /**
     * Used only in getBundleData, where an empty or missing list rejects source type 1.
     */
    private List<String>                  mQuestionIdList    = new ArrayList<String>();
    private PopQuestionAnswerModel        mPopQuestionAnswerModel;
    private PopQuestionDao                mPopQuestionDao;
    private List<QuestionModel>          mQuestionList;
    private QuestionModel                mCurrentQuestionModel;

    /**
     * Picks which loaded question is shown, and is the only id sent by getQuestionById.
     */
    private String                     mQuestionId         = "";
    /**
     * 2 selects the asset file and a random pick; any other value uses the database or the
     * network. The value is also passed on every network call.
     */
    private int                          mQuestionSourceType = 1;
    /**
     * Remaining attempts: -1 means unlimited and 0 means none left. haveAnswerCount lowers a
     * positive value by one after each successful submit response.
     */
    private int                          mTactics            = 1;
    private int                          mTotalCount         = 1;
    /**
     * Set from each submit result; the close button finishes directly only when it is true.
     */
    private boolean                      mIsAnswerRight      = false;
    /**
     * When a wrong answer leaves no attempts, true reveals the correct answer instead of closing.
     */
    private boolean                      mIsShowAnswer       = false;

    public static final String           PARAM_QUESTION_ID            = ".param_question_id";
    public static final String           PARAM_QUESTION_ANSWER_MODEL  = ".param_question_answer_model";
    public static final String           PARAM_QUESTION_ID_LIST       = ".param_question_id_list";
    public static final String           PARAM_QUESTION_SOURCE_TYPE   = ".param_question_source_type";
    public static final String           PARAM_TACTICS                = ".param_tactics";
    public static final String           PARAM_SHOW_ANSWER            = ".show_answer";

    public static final int               REQUEST_FINSH_CODE            = 12345;

    /**
     * Static, so every instance shares it. finish and submit results report only through it, so it
     * must be set before the fragment is shown.
     */
    private static SubmitSingleQuestionAnswerListener mSubmitListener;

    /**
     * Returns false only for source type 1 with an empty or missing id list or question id. The
     * Bundle from getArguments is used without a null check, so arguments must be supplied.
     */
    private boolean getBundleData() {
        Bundle bundle = getArguments();
        mQuestionId = bundle.getString(PARAM_QUESTION_ID);
        mQuestionSourceType = bundle.getInt(PARAM_QUESTION_SOURCE_TYPE, mQuestionSourceType);
        // A missing model is replaced by an empty one, so that getData and getAnswer always have a
        // model to read and fill.
        mPopQuestionAnswerModel = (PopQuestionAnswerModel) bundle.getSerializable(PARAM_QUESTION_ANSWER_MODEL);
        if (mPopQuestionAnswerModel == null) {
            mPopQuestionAnswerModel = new PopQuestionAnswerModel();
        }
        mQuestionIdList = bundle.getStringArrayList(PARAM_QUESTION_ID_LIST);
        mTactics = bundle.getInt(PARAM_TACTICS, mTactics);
        mTotalCount = bundle.getInt(PARAM_TACTICS, mTotalCount);
        mIsShowAnswer = bundle.getBoolean(PARAM_SHOW_ANSWER, mIsShowAnswer);


        if (mQuestionSourceType == 1 &&
                (mQuestionIdList == null || mQuestionIdList.size() == 0)) {
            return false;
        }
        if (mQuestionSourceType == 1 &&
                (mQuestionId == null || mQuestionId.equals(""))) {
            return false;
        }

        return true;
    }

    /**
     * Copies the chosen answers into mAnswerList and stores the changed model at the pager's
     * current position, which getAnswer reads later. It needs mQuestionList loaded, and events
     * arrive only between register in onCreateView and unregister in onDestroy.
     */
    @Subcriber(tag = ".POP_QUESTION_ANSWER_CHANGE")
    private void onUserAnswerChangeEvent(QuestionModel questionModel) {
        List<String> answers = questionModel.getAnswerQuestionDtos().getAnswersResult();
        if (mAnswerList.size() >= 0) {
            mAnswerList.clear();
        }
        mAnswerList.addAll(answers);
        mQuestionList.set(mVpContent.getCurrentItem(), questionModel);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without a parent; the views are looked up later, in onActivityCreated.
        mView = inflater.inflate(R.layout.pop_problem, null);

        // Arguments must be read here, because initControl branches on the source type and the
        // ids.
        getBundleData();

        EventBus.getDefault().register(this);

        // The empty handler makes the container clickable, so touches on it are consumed here.
        container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });

        return mView;
    }

    private void findControl(View view) {
        mLayoutContent = (RelativeLayout) view.findViewById(R.id.layout_content);
        mLayoutSubmit = (RelativeLayout) view.findViewById(R.id.layout_submit);
        mLayoutAnswer = (LinearLayout) view.findViewById(R.id.layout_answer);

        mVpContent = (ViewPager) view.findViewById(R.id.vp_content);
        mBtnSure = (TextView) view.findViewById(R.id.btn_sure);
        mTvInfo = (TextView) view.findViewById(R.id.tv_info);
        mTvAnswerCount = (TextView) view.findViewById(R.id.tv_answer_count);
        mTvMyAnswer = (TextView) view.findViewById(R.id.tv_my_answer);
        mBtnClose = (TextView) view.findViewById(R.id.btn_close);
    }

    /**
     * Hides the content until data arrives, sizes it from the screen, wires the buttons, then
     * starts loading.
     */
    private void initControl() {
        initViewVisibility(false);
        setLayoutAnswerVisibility(false);
        int[] screenPixels = ScreenPixelsUtil.getScreenPixels(getActivity());
        int shortSide = Math.min(screenPixels[0], screenPixels[1]);
        int longSide = Math.max(screenPixels[0], screenPixels[1]);

        // The size does not depend on orientation. Example: a 1080x1920 screen with a 63 px status
        // bar gives 1080 - 126 = 954 px high and 1920 / 2 = 960 px wide.
        int height = shortSide - getStatusHeight() * 2;
        ViewGroup.LayoutParams layoutParams = mLayoutContent.getLayoutParams();
        layoutParams.height = height;
        layoutParams.width = longSide / 2;
        mLayoutContent.setLayoutParams(layoutParams);

        mContentAdapter = new BaseFragmentPagerAdapter(getChildFragmentManager());
        mVpContent.setAdapter(mContentAdapter);

        mBtnSure.setOnClickListener(this);
        mBtnClose.setOnClickListener(this);
        if (mPopQuestionDao == null) {
            mPopQuestionDao = new PopQuestionDao();
        }

        // Source type 2 never touches the database or the network.
        if (mQuestionSourceType != 2) {
            getData();
        } else {
            readLocalData();
        }

    }

    /**
     * Looks up the platform status_bar_height dimension by name and falls back to 44 px when the
     * resource id is 0. It logs the value at error level on each call.
     */
    private int getStatusHeight() {
        int result = 44;
        int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            result = getResources().getDimensionPixelSize(resourceId);
        }

        Log.e("status_height:", result + "");
        return result;
    }

    /**
     * The database row is keyed by user id and courseware id. A missing row or empty JSON falls
     * back to the network, and so does a cache that does not parse.
     */
    private void getData() {
        // 先从数据库中获取数据，如果没有，就从网络获取
        DBPopQuestion dbPopQuestion = null;
        if (mPopQuestionAnswerModel != null) {
            dbPopQuestion = PopQuestionDao.findDBPopQuestionByCourseWareId(mPopQuestionAnswerModel.getUserId(),
                    mPopQuestionAnswerModel.getCourseWareId());

        }
        if (dbPopQuestion == null) {
            getQuestionById();
        } else {
            String questionJson = dbPopQuestion.getQuestionJson();
            if (questionJson == null || questionJson.equals("")) {
                getQuestionById();
            } else {
                try {
                    ResultObject resultObject = JSON.parseObject(questionJson, ResultObject.class);
                    // setValue runs inside the try, so an exception from it also falls to the
                    // catch and triggers a network fetch.
                    mGetQuestionResultData = ResultObject.getData(resultObject, GetQuestionByIdResultData.class);

                    setValue();
                } catch (Exception e) {
                    e.printStackTrace();
                    getQuestionById();
                }
            }
        }
    }

    /**
     * A failure while reading or parsing only prints the stack trace. The content then stays
     * hidden and no page is added.
     */
    private void readLocalData() {
        // 读取本地数据
        try {
            String questionJson = FileUtils.getFromAssets(getActivity(), "popQuestionLocalData.txt");
            ResultObject resultObject = JSON.parseObject(questionJson, ResultObject.class);
            mGetQuestionResultData = ResultObject.getData(resultObject, GetQuestionByIdResultData.class);

            setValue();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Shows the loading lock and requests only mQuestionId. The reply is handled in
     * onNetworkResult under NetworkMsg.getQuestionById.
     */
    private void getQuestionById() {
        lockLoadData();
        ArrayList<String> questionIds = new ArrayList<String>();
        questionIds.add(mQuestionId);
        ExamInterface.getQuestionById(mHandlerNetwork, questionIds, mQuestionSourceType);
    }

    private void initViewVisibility(boolean isVisible) {
        if (!isVisible) {
            mLayoutContent.setVisibility(View.GONE);
        } else {
            mLayoutContent.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Shows the content and the count text, then adds one PopQuestionFragment page per call. An
     * empty or null question list toasts and finishes, and null result data starts a network
     * fetch.
     */
    private void setValue() {
        initViewVisibility(true);
        setAnswerCountText();
        if (mGetQuestionResultData != null) {
            mQuestionList = mGetQuestionResultData.getQuestionList();
            if (mQuestionList == null || mQuestionList.size() <= 0) {
                ToastUtil.showToast(getActivity(), "暂无数据");
                finish();
            } else {
                PopQuestionFragment fragment = new PopQuestionFragment();

                // A null entry at the chosen index closes through finish without adding a page.
                mCurrentQuestionModel = mQuestionList.get(getQuestionIndex());
                if (mCurrentQuestionModel == null) {
                    finish();
                    return;
                }
                fragment.setTarget(mCurrentQuestionModel);

                mContentAdapter.addTab(fragment);
            }
        } else {
            getQuestionById();
        }

    }

    /**
     * Source type 2 returns a random index of 0, 1 or 2. Any other type returns the first position
     * whose quiz question id equals mQuestionId, skipping entries without a quiz. Example: ids a,
     * b, c with mQuestionId b gives 1. It returns 0 when there is no match or no list.
     */
    private int getQuestionIndex() {
        int index = 0;

        if (mQuestionList == null) {
            return index;
        }

        if (mQuestionSourceType == 2) {
            // 本地弹题为随机抽取题目
            Random random = new Random();
            index = random.nextInt(3);
            return index;
        }

        for (int i = 0, count = mQuestionList.size(); i < count; i++) {
            QuestionModel question = mQuestionList.get(i);
            QuizModel quiz = question.getAnswerQuestionDtos();
            if (quiz != null) {
                if (quiz.getQuestionId().equals(mQuestionId)) {
                    index = i;
                    break;
                }
            }
        }

        return index;
    }

    /**
     * Binding happens here, after onCreateView has returned mView, because initControl uses the
     * bound views.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        findControl(mView);
        initControl();
    }

    public static void setSubmitListener(SubmitSingleQuestionAnswerListener listener) {
        mSubmitListener = listener;
    }

    /**
     * Closes nothing itself; it only tells the listener, so nothing happens when none is set.
     */
    private void finish() {
        if (mSubmitListener != null) {
            mSubmitListener.onFinish();
        }
    }

    @Override
    public void onSelectedFragment(boolean isSelect) {

    }

    @Override
    protected void onNetworkResult(int what, Object obj) {

        // A null or String result closes through finish without looking at the message id.
        if (obj == null || obj instanceof String) {
            finish();
            return;
        }

        ResultObject result = (ResultObject) obj;
        // Message ids other than the two below are ignored.
        switch (what) {
            case NetworkMsg.getQuestionById:
                onGetQuestionById(result);
                break;
            case NetworkMsg.submitSingleQuestionAnswer:
                onSubmitQuestionAnswer(result);
                break;

        }
    }

    /**
     * Shows the text of the correct answer in the answer panel and refreshes its count. Nothing
     * happens when the question has no quiz.
     */
    private void setAnswerValue(QuestionModel questionModel) {
        // 显示正确答案并刷新剩余答题次数
        QuizModel quiz = questionModel.getAnswerQuestionDtos();
        if (quiz != null) {
            String answerText = quiz.getAnswer(quiz.getCorrectAnswer());
            mTvMyAnswer.setText(getString(R.string.txt_my_answer, answerText));
            setRestAnswerCount();
        }

    }

    /**
     * The submit bar and the answer panel are never visible together. false gives the submit bar
     * on a white background, and true gives the answer panel on a gray one.
     */
    private void setLayoutAnswerVisibility(boolean isShow) {
        if (!isShow) {
            mLayoutContent.setBackgroundResource(R.drawable.pop_question_white_bg);
            mLayoutSubmit.setVisibility(View.VISIBLE);
            mLayoutAnswer.setVisibility(View.GONE);
        } else {
            mLayoutContent.setBackgroundResource(R.drawable.pop_question_gray_bg);

            mLayoutAnswer.setVisibility(View.VISIBLE);
            mLayoutSubmit.setVisibility(View.GONE);
        }
    }

    private void setAnswerCountText(boolean isRight) {

        setAnswerCountText();
    }

    /**
     * Only -1 shows the no-limit text; every other value, 0 included, formats mTactics and
     * mTotalCount. Example: 2 and 3 are passed to txt_answer_rest_count.
     */
    private void setAnswerCountText() {
        if (mTactics != -1) {
            mTvInfo.setText(getString(R.string.txt_answer_rest_count, mTactics, mTotalCount));
        } else {
            mTvInfo.setText(getString(R.string.txt_answer_nolimit_count));
        }
    }

    /**
     * Same rule as setAnswerCountText, but it writes to the count inside the answer panel.
     */
    private void setRestAnswerCount() {
        if (mTactics != -1) {
            mTvAnswerCount.setText(getString(R.string.txt_answer_rest_count, mTactics, mTotalCount));
        } else {
            mTvAnswerCount.setText(getString(R.string.txt_answer_nolimit_count));
        }
    }

    /**
     * A failure code shows the server message and finishes. Missing data or an empty
     * getAnswerQuestionDtos list shows the load error and finishes. Anything else goes on to
     * setValue.
     */
    private void onGetQuestionById(ResultObject result) {
        if (result.getHead().getCode() != ResultObject.CODE_SUCCED) {
            ToastUtil.showToast(getActivity(), result.getHead().getMessage());
            finish();
        } else {

            mGetQuestionResultData = ResultObject.getData(result, GetQuestionByIdResultData.class);
            if (mGetQuestionResultData == null) {
                ToastUtil.showToast(getActivity(), getString(R.string.txt_can_not_load));
                finish();
                return;
            }
            if (mGetQuestionResultData.getAnswerQuestionDtos().size() == 0) {
                ToastUtil.showToast(getActivity(), getString(R.string.txt_can_not_load));
                finish();
                return;
            }
            setValue();
        }
    }

    /**
     * Serializes the whole response and stores it with the user, course, courseware and media ids,
     * the row that getData looks up by user and courseware. Errors are printed, not thrown.
     */
    private void saveToDB(ResultObject resultObject) {
        if (mPopQuestionAnswerModel == null) {
            return;
        }
        try {
            String questionJson = JSON.toJSONString(resultObject);
            DBPopQuestion dbPopQuestion = new DBPopQuestion();
            dbPopQuestion.setUserId(mPopQuestionAnswerModel.getUserId());
            dbPopQuestion.setCourseId(mPopQuestionAnswerModel.getCourseId());
            dbPopQuestion.setCourseWareId(mPopQuestionAnswerModel.getCourseWareId());
            dbPopQuestion.setMediaId(mPopQuestionAnswerModel.getMediaId());
            dbPopQuestion.setQuestionJson(questionJson);
            PopQuestionDao.saveDBPopQuestion(dbPopQuestion);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * A failure code only toasts, so the dialog stays open for another try. On success the
     * listener hears the result first. The attempt is then consumed and the text refreshed, so the
     * branches below see the count left after this try.
     */
    private void onSubmitQuestionAnswer(ResultObject result) {
        if (result.getHead().getCode() != ResultObject.CODE_SUCCED) {
            ToastUtil.showToast(getActivity(), result.getHead().getMessage());
        } else {

            mSubmitQuestionAnswerResultData = ResultObject.getData(result, SubmitSingleQuestionAnswerResultData.class);
            if (mSubmitQuestionAnswerResultData == null) {
                return;
            }
            if (mSubmitListener != null)
                mSubmitListener.onSubmitCallback(mSubmitQuestionAnswerResultData.isAnswerResult());
            haveAnswerCount(mSubmitQuestionAnswerResultData.isAnswerResult());
            setAnswerCountText(mSubmitQuestionAnswerResultData.isAnswerResult());
            // Example: mTactics 1 and a wrong answer leaves 0, which either closes with a hint or
            // reveals the answer, depending on mIsShowAnswer. With attempts left, only a toast is
            // shown. With -1, only the flag changes.
            if (!mSubmitQuestionAnswerResultData.isAnswerResult()) {
                mIsAnswerRight = false;
                if (mTactics > 0) {
                    ToastUtil.showToast(getActivity(), getString(R.string.txt_wrong_answer));
                } else if (mTactics == 0) {
                    if (!mIsShowAnswer) {
                        ToastUtil.showToast(getActivity(), getString(R.string.txt_wrong_answer_hint));
                        finish();
                    } else {
                        // 显示正确答案
                        setAnswerValue(mCurrentQuestionModel);
                        setLayoutAnswerVisibility(true);
                    }

                }
            } else {
                // 答题正确
                mIsAnswerRight = true;
                setAnswerValue(mCurrentQuestionModel);
                setLayoutAnswerVisibility(true);
                ToastUtil.showToast(getActivity(), getString(R.string.txt_right_answer_hint));
            }

        }
    }

    /**
     * Returns whether more tries remain: always for a positive count, for -1 only after a wrong
     * answer, and never at 0. Example: 3 becomes 2 and returns true, while -1 is left unchanged.
     */
    private boolean haveAnswerCount(boolean isRight) {
        boolean isHave = true;
        if (mTactics == -1) {
            if (!isRight) {
                isHave = true;
            } else {
                isHave = false;
            }
        } else if (mTactics == 0) {
            isHave = false;
        } else if (mTactics > 0) {
            mTactics -= 1;
            isHave = true;
        }
        return isHave;

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_sure:

                if (mAnswerList.size() == 0) {
                    ToastUtil.showToast(getActivity(), "请选择答案");
                    return;
                }
                submitQuestionAnswer();

                break;
            case R.id.btn_close:
                // After a wrong answer, closing restores the submit bar and finishes only when no
                // attempts remain.
                if (!mIsAnswerRight) {
                    setLayoutAnswerVisibility(false);
                    // 答错且无剩余次数时关闭
                    if (mTactics == 0) {
                        finish();
                    }
                } else {
                    finish();
                }
                break;
        }
    }

    /**
     * Shows the submitting lock and sends the answer with the current question. The reply arrives
     * under NetworkMsg.submitSingleQuestionAnswer.
     */
    private void submitQuestionAnswer() {
        PopQuestionAnswerModel answerModel = getAnswer();
        lockLoadData(getString(R.string.submiting));
        ExamInterface.submitSingleQuestionAnswer(mHandlerNetwork, answerModel,
                mQuestionSourceType, mCurrentQuestionModel);
    }

    /**
     * Fills and returns the shared mPopQuestionAnswerModel rather than a new one. It takes the
     * question at the pager's current page and its chosen answers. It also takes the
     * answered-question id from the previous submit response, which is empty before the first
     * response.
     */
    private PopQuestionAnswerModel getAnswer() {
        QuestionModel questionModel = mQuestionList.get(mVpContent.getCurrentItem());
        QuizModel quiz = questionModel.getAnswerQuestionDtos();
        String answeredQuestionId = "";
        if (mSubmitQuestionAnswerResultData != null) {
            answeredQuestionId = mSubmitQuestionAnswerResultData.getAnsweredQuestionId();
        }
        mPopQuestionAnswerModel.setAnswerQuestionId(answeredQuestionId);
        mPopQuestionAnswerModel.setQuestionId(quiz.getQuestionId());
        mPopQuestionAnswerModel.setAnswer(quiz.getAnswersResult());

        return mPopQuestionAnswerModel;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroy() {
        // Matches the register call in onCreateView, so no events arrive after destruction.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
