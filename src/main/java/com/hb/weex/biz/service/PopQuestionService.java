/*
 * Decides when to open question dialogs during media playback and opens them. One of two setParams
 * overloads loads the state. The config overload reads the trigger form and value, the
 * per-question list and its ids. The count overload, which nextLeakQuestion uses, installs an
 * empty config with the given question ids. Playback events go to showPopQuestionDialog(event),
 * which matches the play position against per-question points (form 0), percentage steps (1) or
 * second intervals (2), and passes the matched index to showPopQuestion. That builds the answer
 * model, checks whether the question counts as shown, opens a PopQuestionDialog and records the
 * question as shown. Leak questions are chained: the listener installed by
 * showLeakPopQuestionDialog loads the next one on each close.
 */
package com.hb.weex.biz.service;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.hb.paper.PaperEngine;
import com.hb.paper.net.model.exam.ExamPlatformInfo;
import com.hb.paper.net.model.pop.ExamObjectDto;
import com.hb.paper.net.model.pop.PopQuestionAnswerModel;
import com.hb.paper.ui.pop.PopQuestionDialog;
import com.hb.paper.ui.pop.SubmitSingleQuestionAnswerListener;
import com.hb.studycontrol.net.model.Event.EventShowPopQuestion;
import com.hb.studycontrol.net.model.MarkerModel;
import com.hb.weex.MyEngine;
import com.hb.weex.R;
import com.hb.weex.biz.conf.AppConfigManager;
import com.hb.weex.net.interfaces.InterfaceParam;
import com.hb.weex.net.model.basicdata.GetApplicationContextResultData;
import com.hb.weex.net.model.course.CourseWareQuestionListModel;
import com.hb.weex.net.model.course.CourseWareQuestionModel;
import com.hb.weex.net.model.course.GetPopQuestionConfigResultData;
import com.hb.weex.net.model.course.LeakPopQuestionData;
import com.hb.weex.net.model.course.LeakPopQuestionModel;

import java.util.ArrayList;
import java.util.List;

public class PopQuestionService implements SubmitSingleQuestionAnswerListener {

    /**
     * 实例
     */
    private static PopQuestionService mInstance;
    /**
     * Static and replaced on every getInstance call, so dialogs open on the context passed most
     * recently, whichever instance shows them.
     */
    private static Context mContext;
    private OnPopQuestionListener mOnPopQuestionListener;
    /**
     * Play position at which a dialog was last opened. Position matches equal to it are skipped,
     * so repeated events for one position open a single dialog; -1 means none, and clean restores
     * it.
     */
    private int mLastPosition = -1;
    private List<MarkerModel> mMarkers;

    private List<String> mQuestionIdList;
    private CourseWareQuestionModel mCourseWareQuestionModel;
    private List<CourseWareQuestionListModel> mCourseWareQuestionList;
    private String mParamLessonId, mParamCourseWareId, mMediaId;
    private int mCount;
    /**
     * Set only by the config overload of setParams: 0 uses per-question time points, 1 a
     * percentage step, 2 a step in seconds.
     */
    private int mTriggerForm;//触发方式
    private int mTriggerValue;//触发值

    private GetPopQuestionConfigResultData mGetPopQuestionConfigResultData;//获取弹题配置数据
    private LeakPopQuestionData mLeakPopQuestionData;//穿插题数据

    /**
     * Index of the current leak question; -1 lets the first nextLeakQuestion call move it to 0.
     */
    private int mLeakQuestionIndex = -1;//穿插题记录

    /**
     * 回调接口
     */
    public interface OnPopQuestionListener {
        /**
         * 弹出答题
         */
        void onOpen();

        /**
         * 关闭答题
         */
        void onClose();
    }

    public PopQuestionService(Context context) {
        mContext = context;
    }

    /**
     * 获取弹题答题次数
     *
     * @param index 答题索引
     * @return 答题次数
     */
    private int getCount(int index) {
        // Intercept mode 0 with no question list returns mCount, which is the case after the count
        // overload of setParams. In mode 0, an out-of-range index gives 1. Otherwise it gives the
        // question's own value when verificationForm is nonzero, else -1. Mode 1 uses the
        // courseware-wide value under the same nonzero rule, else -1. Any other mode gives 1.
        int count = -1;
        switch (mCourseWareQuestionModel.getInterceptMode()) {
            case 0:// 无限制
                if (mCourseWareQuestionList == null || mCourseWareQuestionList.size() == 0) {
                    return mCount;
                }
                if (index >= mCourseWareQuestionList.size() || index < 0) {
                    // 索引越界时默认答题一次
                    count = 1;
                    break;
                }
                int verificationForm = mCourseWareQuestionModel.getVerificationForm();
                if (verificationForm != 0) {
                    count = mCourseWareQuestionList.get(index).getVerificationFormValue();
                }
                break;
            case 1:// 有限制
                if (mCourseWareQuestionModel.getVerificationForm() != 0) {
                    count = mCourseWareQuestionModel.getVerificationFormValue();
                }
                break;
            default:
                count = 1;
                break;
        }
        return count;
    }

    /**
     * 获取当前弹题是否为显示状态
     *
     * @return
     */
    private boolean getCurrentPopQuestionShowState(int index) {
        // Starts from the per-question isShow flag, which updatePopQuestionData sets; a missing
        // list or an out-of-range index gives false. Mode 1 overrides this: popForm 0 never counts
        // as shown, popForm 1 counts as shown once an answer record exists, and other popForm
        // values keep the flag.
        boolean isShow = false;
        if (mCourseWareQuestionList != null) {
            if (index < mCourseWareQuestionList.size() && index >= 0) {
                isShow = mCourseWareQuestionList.get(index).isShow();
            }
        }
        if (mCourseWareQuestionModel != null && mCourseWareQuestionModel.getInterceptMode() == 1) {// 有限次
            switch (mCourseWareQuestionModel.getPopForm()) {
                case 0:
                    isShow = false;
                    break;
                case 1:// 弹题做完标记
                    isShow = mCourseWareQuestionModel.isHasAnswerRecord();
                    break;
                default:
                    break;
            }
        }
        return isShow;
    }

    /**
     * 获取实例
     *
     * @param context 上下文对象
     * @return 实例
     */
    public static PopQuestionService getInstance(Context context) {
        // The instance is created once; later calls only replace the shared context.
        if (mInstance == null) {
            mInstance = new PopQuestionService(context);
        }
        mContext = context;
        return mInstance;
    }

    /**
     * 获取答题对象
     */
    private PopQuestionAnswerModel getPopQuestionAnswerModel(int index) {
        // Returns null when the application context or the id list is missing. An out-of-range
        // index still builds a model, with an empty question id. mMarkers must already be set by
        // setParams; each marker's key becomes the object type and its value the object id.
        String questionId = "";
        GetApplicationContextResultData data = AppConfigManager.getInstance()
                .getApplicationContext();
        if (data == null) {
            return null;
        }
        // 参数有问题
        if (mQuestionIdList != null) {
            if (mQuestionIdList.size() > 0 && index < mQuestionIdList.size() && index >= 0) {
                questionId = mQuestionIdList.get(index);
            }
        } else {
            return null;
        }
        PopQuestionAnswerModel model = new PopQuestionAnswerModel();
        model.setPlatformId(data.getPlatformId());
        model.setPlatformVersionId(data.getPlatformVersionId());
        model.setProjectId(data.getProjectId());
        model.setSubProjectId(data.getSubProjectId());
        model.setUnitId(data.getUnitId());
        model.setOrganizationId(data.getOrganizationId());
        model.setSourceId(data.getTrainSourceId());
        model.setCourseId(mParamLessonId);
        model.setCourseWareId(mParamCourseWareId);
        model.setMediaId(mMediaId);
        model.setUserId(MyEngine.getInstance().getCurrentUser().getUserId());
        model.setQuestionId(questionId);
        model.setAnswerQuestionId(questionId);

        List<ExamObjectDto> objectList = new ArrayList<>();
        MarkerModel markerModel;
        for (int i = 0; i < mMarkers.size(); i++) {
            markerModel = mMarkers.get(i);
            ExamObjectDto dto = new ExamObjectDto();
            dto.setObjectId(markerModel.getValue());
            dto.setType(markerModel.getKey());
            objectList.add(dto);
        }
        model.setObjectList(objectList);

        return model;
    }

    /**
     * 获取时间点集合
     *
     * @param triggerForm  触发形式 1：百分比 2：秒
     * @param duration     总时间长度
     * @param triggerValue 触发值
     * @return 时间点集合
     */
    private List<Integer> getTimePoints(int triggerForm, int duration, int triggerValue) {
        // A zero trigger value returns an empty list before either division. Form 1 example:
        // duration 600 and value 25 give step 150 and stepCount 4, so the list is [150, 300, 450,
        // 600]. Form 2 example: duration 100 and value 30 give length 3, so the list is [30, 60,
        // 90].
        List<Integer> list = new ArrayList<Integer>();
        if (triggerValue == 0) {
            return list;
        }
        int every;
        int length;
        switch (triggerForm) {
            case 1:// 百分比
                int step = (int) (duration * (triggerValue * 1.0 / 100));
                int stepCount = 100 / triggerValue;
                for (int i = 0; i < stepCount; i++) {
                    int point = (i + 1) * step;
                    if (point > duration && duration != 0) {
                        point = duration;
                    }
                    list.add(i, point);
                }
                break;
            case 2:// 秒
                every = triggerValue;
                length = duration / every;
                for (int i = 0; i < length; i++) {
                    int point = (i + 1) * every;
                    if (point > duration && duration != 0) {
                        point = duration;
                    }
                    list.add(i, point);
                }
                break;
            default:
                break;
        }
        return list;
    }

    /**
     * 判断是否显示穿插题
     *
     * @return
     */
    private boolean isShowPopQuestion() {
        // Only the first courseware entry's enable flag decides; a null config or an empty list
        // disables the dialogs.
        if (mGetPopQuestionConfigResultData == null) {
            return false;
        }
        List<CourseWareQuestionModel> courseWareList
                = mGetPopQuestionConfigResultData.getCourseWareQuestionList();
        if (courseWareList == null || courseWareList.size() == 0) {
            return false;
        }
        if (!courseWareList.get(0).isEnable()) {//是否启用穿插题
            return false;
        }
        return true;
    }

    /**
     * 请求下一个穿插题
     */
    private void nextLeakQuestion() {
        if (mLeakPopQuestionData == null) {
            return;
        }
        // The index is increased before the range check. After the last question it stays past the
        // end, and later closes do nothing until showLeakPopQuestionDialog resets it. Each leak
        // question is loaded as a one-element id list and shown at index 0.
        int len = mLeakPopQuestionData.getQuestionList().size();
        mLeakQuestionIndex++;
        if (mLeakQuestionIndex < 0 || mLeakQuestionIndex >= len) {
            return;
        }

        LeakPopQuestionModel model = mLeakPopQuestionData.getQuestionList()
                .get(mLeakQuestionIndex);
        List<String> questionList = new ArrayList<>();
        questionList.add(model.getQuestionId());
        PopQuestionService.this.setParams(model.getCourseId(), model.getCourseWareId(),
                model.getMediaId(), model.getVerificationFormValue(), questionList,
                model.getMarker());

        showPopQuestionDialog();
    }

    /**
     * 穿插题监听器
     */
    OnPopQuestionListener mLeakPopQuestionLs = new OnPopQuestionListener() {

        @Override
        public void onOpen() {
        }

        @Override
        public void onClose() {
            nextLeakQuestion();
        }
    };

    /**
     * 设置考试参数
     */
    private ExamPlatformInfo setExamParams() {
        // Copies the application context into ExamPlatformInfo through a JSON round trip, so
        // fields with matching names carry over. It then registers the pop-question endpoints with
        // PaperEngine using the exam domain. When no context exists, it returns null without
        // configuring PaperEngine.
        ExamPlatformInfo platformInfo = null;
        GetApplicationContextResultData data =
                AppConfigManager.getInstance().getApplicationContext();
        if (data == null) {
            return platformInfo;
        }

        try {
            String json = JSON.toJSONString(data);
            platformInfo = JSON.parseObject(json, ExamPlatformInfo.class);

        } catch (Exception e) {
            e.printStackTrace();
        }


        PaperEngine.getInstance().setPopQuestionAddress(MyEngine.SERVER_HOST_EXAM_DOMAIN,
                platformInfo.getExamServeDomain(),
                InterfaceParam.GET_POP_QUESTION_BY_ID,
                InterfaceParam.SUBMIT_POP_QUESTION_ANSWER);
        return platformInfo;
    }

    /**
     * 显示弹题
     *
     * @param index    弹题的索引
     * @param position 时间轴上的位置
     */
    private void showPopQuestion(int index, final int position) {
        // Does nothing unless dialogs are enabled. It opens a dialog and calls onOpen only when a
        // model was built and the question does not count as shown.
        if (!isShowPopQuestion()) {
            return;
        }

        setExamParams();
        final PopQuestionAnswerModel model = getPopQuestionAnswerModel(index);
        boolean isShow = getCurrentPopQuestionShowState(index);
        if (!isShow && model != null) {
            skipTopPopFragment(model, index, position);
            if (mOnPopQuestionListener != null) {
                mOnPopQuestionListener.onOpen();
            }
        }
    }

    /**
     * 查找位点
     *
     * @param durationLen
     * @param position
     * @param points
     */
    private void showPopQuestionByTimePoint(int durationLen, int position,
                                            List<Integer> points) {
        // Point index i is used as the question index, wrapping when there are more points than
        // questions. For example, with points [150, 300, 450, 600], 3 questions and position 600,
        // i is 3 and becomes 0. The loop stops after the first match, so changing i is harmless. A
        // zero duration returns before any matching.
        if (durationLen == 0) {
            return;
        }
        int len = points.size();
        int questionCount = 0;//题目总数量
        if (mCourseWareQuestionList != null) {
            questionCount = mCourseWareQuestionList.size();
        }
        for (int i = 0; i < len; i++) {
            int timePoint = points.get(i);
            if (timePoint > durationLen) {
                timePoint = durationLen;
            }
            if (position == timePoint && mLastPosition != position) {
                if (questionCount != 0 && i >= questionCount) {
                    i = i % questionCount;
                    if (i >= questionCount) {
                        i = i - 1;
                    }
                }
                showPopQuestion(i, position);
                break;
            }
        }
    }

    private void skipTopPopFragment(PopQuestionAnswerModel model, int index,
                                    final int position) {
        // behaviorType is 1 for intercept mode 0 and 2 otherwise, and count is passed for both
        // count arguments. mLastPosition is recorded before the dialog opens. Registering this
        // service as the submit listener routes onSubmitCallback and onFinish back here.
        int count = getCount(index);

        int behaviorType = 1;// 默认都是无限次
        if (mCourseWareQuestionModel.getInterceptMode() != 0) {// 有限次
            behaviorType = 2;
        }
        mLastPosition = position;

        PopQuestionDialog dialog = new PopQuestionDialog(mContext, R.style.dialog_activity);
        dialog.setTouchCloseEnable(false);
        dialog.setSubmitListener(this);
        dialog.setParams(model.getQuestionId(), behaviorType, model, count, count,
                mCourseWareQuestionModel.isShowAnswer());
        dialog.show();

        updatePopQuestionData(index);
    }

    // 处理数据，更新记录，判断是否还能做题
    private void updatePopQuestionData(int index) {
        // Only modes other than 1 set the per-question flag; mode 1 decides from the answer record
        // in getCurrentPopQuestionShowState instead.
        if (mCourseWareQuestionModel.getInterceptMode() != 1) {// 无限次
            if (mCourseWareQuestionList == null) {
                return;
            }

            CourseWareQuestionListModel qListModel;
            for (int i = 0; i < mCourseWareQuestionList.size(); i++) {
                qListModel = mCourseWareQuestionList.get(i);
                if (i == index) {
                    qListModel.setShow(true);
                }
            }
        }
    }

    /**
     * 回答单个问题的回调
     *
     * @param result 回答结果
     */
    @Override
    public void onSubmitCallback(boolean result) {

    }

    @Override
    public void onFinish() {
        // In leak mode this listener is mLeakPopQuestionLs, so finishing one dialog advances to
        // the next question.
        if (mOnPopQuestionListener != null) {
            mOnPopQuestionListener.onClose();
        }
    }

    /**
     * 清除
     */
    public void clean() {
        // Lets the last matched position open a dialog again.
        mLastPosition = -1;
    }

    /**
     * 设置穿插回调监听器
     *
     * @param onPopQuestionListener
     */
    public void setOnPopQuestionListener(OnPopQuestionListener onPopQuestionListener) {
        this.mOnPopQuestionListener = onPopQuestionListener;
    }

    public void setParams(String courseId, String courseWareId, String mediaId, int count,
                          List<String> questionIdList, List<MarkerModel> markers) {
        // Leaves mTriggerForm and mTriggerValue unchanged, so event-driven matching still uses the
        // values from the last config overload call.
        mParamLessonId = courseId;
        mParamCourseWareId = courseWareId;
        mMediaId = mediaId;
        mCount = count;
        mQuestionIdList = questionIdList;
        mMarkers = markers;
        // 穿插题没有课件弹题配置：按无限次、答题次数 count 处理
        mGetPopQuestionConfigResultData = new GetPopQuestionConfigResultData();
        mCourseWareQuestionModel = new CourseWareQuestionModel();
        mCourseWareQuestionList = null;
    }

    /**
     * 设置弹题的数据
     *
     * @param courseId                       课程ID
     * @param courseWareId                   课件ID
     * @param mediaId                        公文包课程或公文包课件公文包ID
     * @param getPopQuestionConfigResultData 弹题数据
     */
    public void setParams(String courseId, String courseWareId, String mediaId,
                          GetPopQuestionConfigResultData getPopQuestionConfigResultData,
                          List<MarkerModel> markers) {
        // getCourseWareConfig must return a non-null model for this courseware, because its
        // trigger form and value are read immediately.
        mParamLessonId = courseId;
        mParamCourseWareId = courseWareId;
        mMediaId = mediaId;
        mGetPopQuestionConfigResultData = getPopQuestionConfigResultData;
        mCourseWareQuestionModel =
                mGetPopQuestionConfigResultData.getCourseWareConfig(mParamCourseWareId);
        mTriggerForm = mCourseWareQuestionModel.getTriggerForm();
        mTriggerValue = mCourseWareQuestionModel.getTriggerFormValue();
        mCourseWareQuestionList =
                mGetPopQuestionConfigResultData.getQuestionList(mParamCourseWareId);
        mQuestionIdList =
                mGetPopQuestionConfigResultData.getQuestionIdList(mCourseWareQuestionList);
        mMarkers = markers;
    }

    /**
     * Resets the leak index and replaces any listener set earlier, so that listener stops
     * receiving onOpen and onClose.
     */
    public void showLeakPopQuestionDialog(LeakPopQuestionData data) {
        if (data == null) {
            return;
        }
        mLeakPopQuestionData = data;
        mLeakQuestionIndex = -1;
        setOnPopQuestionListener(mLeakPopQuestionLs);//穿插题回调监听
        nextLeakQuestion();
    }

    protected void showPopQuestionDialog() {
        // Always uses question index 0 and position 0, relying on setParams having put the
        // question id first in the list. It also sets mLastPosition to 0.
        if (mGetPopQuestionConfigResultData == null) {
            return;
        }
        if (mQuestionIdList == null || mQuestionIdList.size() <= 0) {
            return;
        }

        setExamParams();
        final PopQuestionAnswerModel model = getPopQuestionAnswerModel(0);
        boolean isShow = getCurrentPopQuestionShowState(0);
        if (!isShow && model != null) {
            skipTopPopFragment(model, 0, 0);
            if (mOnPopQuestionListener != null) {
                mOnPopQuestionListener.onOpen();
            }
        }
    }

    /**
     * 弹出答题的对话框
     */
    public void showPopQuestionDialog(EventShowPopQuestion event) {
        if (event == null) {
            return;
        }

        // Form 0 compares the position with each question's own time point, capped at the duration
        // when the duration is nonzero, and uses the list index of the first match. It requires
        // mCourseWareQuestionList to be non-null.
        final int duration = event.getDuration();//总时长
        final int position = event.getPosition();//播放时间

        switch (mTriggerForm) {
            case 0:// 位点
                for (int i = 0; i < mCourseWareQuestionList.size(); i++) {
                    int timePoint = mCourseWareQuestionList.get(i).getTimePoint();
                    if (timePoint > duration && duration != 0) {
                        timePoint = duration;
                    }
                    if (position == timePoint && mLastPosition != position) {
                        showPopQuestion(i, position);
                        break;
                    }
                }
                break;
            case 1:
                List<Integer> points = getTimePoints(1, duration, mTriggerValue);
                showPopQuestionByTimePoint(duration, position, points);
                break;
            case 2:
                List<Integer> points1 = getTimePoints(2, duration, mTriggerValue);
                showPopQuestionByTimePoint(duration, position, points1);

                break;
            default:
                break;
        }
    }
}
