/*
 * Shows the answer card for a loaded exam paper and submits its answers. onCreate reads the paper
 * model and options from the intent extras, then builds one titled grid per question group and,
 * from the same groups, the ReplyDto payload held in replyDto. Tapping a grid cell returns that
 * question to the calling screen as the result and closes the card; the submit button checks
 * completeness, confirms if needed, and sends replyDto through ExamInterface. The reply arrives in
 * onNetworkResult, which opens a result screen, shows an already-submitted dialog or toasts the
 * failure, and posts EventBus events. Type 6 groups hold stems whose sub-questions are the
 * answered items, so grid building, the completeness check and the payload each treat them apart
 * from plain groups.
 */
package com.hb.paper.ui.paper;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.hb.paper.R;
import com.hb.paper.net.interfaces.ExamInterface;
import com.hb.paper.net.interfaces.NetworkMsg;
import com.hb.paper.net.model.ResultObject;
import com.hb.paper.net.model.exam.EventSubmitQuestionAnswerResult;
import com.hb.paper.net.model.exam.GetPaperResultData;
import com.hb.paper.net.model.exam.QuestionItems;
import com.hb.paper.net.model.exam.Questions;
import com.hb.paper.net.model.exam.QuizModel;
import com.hb.paper.net.model.exam.QuizTopTypeModel;
import com.hb.paper.net.model.exam.ReplyDto;
import com.hb.paper.net.model.exam.SubmitAnwerResultData;
import com.hb.paper.ui.BaseFragmentActivity;
import com.hb.paper.ui.QuizCustomTitleBar;
import com.hb.paper.ui.widget.MeasureGridView;
import com.hb.paper.ui.widget.MyDialog;
import com.hb.weex.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

import org.android.eventbus.eventbus.EventBus;

public class AnswerCardActivity extends BaseFragmentActivity implements View.OnClickListener{

    private QuizCustomTitleBar mViewTitle;

    /**
     * Receives one inflated group view per question group, in group order.
     */
    private LinearLayout mLayoutContainer;
    // 展示试卷名称
    private TextView mTvExamName;
    // 考试时:提交试卷
    private Button mSubmitExam;
    // 数字字符
    private String[] mNumStr = {"一","二","三","四","五","六","七","八","九","十"};

    // 是否为考试
    private boolean mIsExam = true;

    /**
     * Read with 0 as the default and only passed on to the result screen.
     */
    private int mPublishWay;
    /**
     * Paper model from the extras; when it is absent the activity finishes before any view is
     * bound, and every later method assumes it is set.
     */
    private GetPaperResultData mGetPaperResultData;
    /**
     * Serves as the result code when a tapped question is returned and as the request code for the
     * result screen, so the caller tells a tapped question apart from a forwarded RESULT_OK by
     * this value.
     */
    public static final int REQUEST_CODE = 10;

    private String mExamName;

    /**
     * Built once by subAllAnswerModel during initControl and sent as it is by both submit paths;
     * it is also attached to the result event.
     */
    private ReplyDto replyDto;
    /**
     * Passed to the result screen as the history paper id; no shown code assigns it.
     */
    private String historyExamPaperId = "";
  
    /**
     * Copied into the submit result event only.
     */
    private String mTrainingClassId = "";
    /**
     * True by default; after a successful submit it chooses between opening a result screen and
     * posting the result event instead.
     */
    private boolean mIsShowAnswerCardResult = true;
    private TextView mTvNote;
    /**
     * Set only by getAnwerResultData; a code 57 reply leaves it unchanged.
     */
    private boolean mIsSubmitAnswerSuccess = false;

    /**
     * Defaults to -1 when the extra is missing and is only forwarded to the version "02" result
     * screen.
     */
    private int passScore;		// 考试合格分数。
    /**
     * Defaults to true and, like passScore, is only forwarded to the version "02" result screen.
     */
    private boolean answerParsing; // 综合考试答案解析开关
    /**
     * Picks the result screen: "02" opens LookAnswerCardActivity_V03, any other value
     * LookAnswerCardActivity.
     */
    private String showAnswerCardResultVersion = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.answer_card);

        // getBundle may already have called finish; the null check below stops view setup so
        // nothing dereferences the missing model.
        getBundle();
        if (mGetPaperResultData == null) {
            return;
        }
        findControl();
        initControl();

    }

    /**
     * Copies the launch extras into fields, each primitive falling back to the default shown when
     * absent; a missing paper model toasts an error and finishes the activity.
     */
    private void getBundle() {
        Intent intent = getIntent();
        mExamName = intent.getStringExtra(".PARAM_EXAMNAME");
        mPublishWay = intent.getIntExtra(".PARAM_EXAM_PUBLISHWAY", 0);

        mTrainingClassId = intent.getStringExtra(".PARAM_TRAINING_CLASS_ID");
        mIsShowAnswerCardResult = intent.getBooleanExtra(".PARAM_IS_SHOW_ANSWER_CARD", mIsShowAnswerCardResult);

        showAnswerCardResultVersion = intent.getStringExtra(".PARAM_IS_SHOW_ANSWER_CARD_VERSION");
        passScore = intent.getIntExtra(".PARAM_PASSSCORE", -1);
        answerParsing = intent.getBooleanExtra(".PARAM_ANSWER_PARSING", true);
        // Defaulting here keeps the later equals("02") calls on a non-null string; a missing extra
        // therefore opens LookAnswerCardActivity.
        if(showAnswerCardResultVersion == null)
            showAnswerCardResultVersion = "01";	 //set 默认值
        
        mGetPaperResultData = (GetPaperResultData) intent.getSerializableExtra(".PARAM_ALL_MODEL");
        if(mGetPaperResultData == null){
            Toast.makeText(this, getString(R.string.data_error), Toast.LENGTH_SHORT) .show();
            finish();
        }

    }

    private void findControl() {

        mViewTitle = (QuizCustomTitleBar) findViewById(R.id.view_titleBar);
        mTvExamName = (TextView) findViewById(R.id.exam_name);
        mSubmitExam = (Button) findViewById(R.id.submit_exam);
        mLayoutContainer = (LinearLayout) findViewById(R.id.answer_card);
        mTvNote = (TextView) findViewById(R.id.answer_card_note);
    }

    /**
     * Must run after findControl, since every view it configures is looked up there.
     */
    private void initControl() {

        mViewTitle.setCenterText(getString(R.string.my_answer_card));
        mViewTitle.setLeftButtonStyle(QuizCustomTitleBar.STYLES_LEFT_BUTTON.TYPE_BACK, R.drawable.ic_header_close_bg);
        mViewTitle.setOnTitleClickListener(new QuizCustomTitleBar.OnTitleClickListener() {
            @Override
            public void onClick(View view, QuizCustomTitleBar.TITLE_CHILDVIEW_FLAG flag) {
                // Only the left button closes the screen; taps on other title parts are ignored.
                if ((QuizCustomTitleBar.TITLE_CHILDVIEW_FLAG.CHILD_LEFT_BUTTON == flag) ) {
                    finish();
                }
            }
        });

        mTvExamName.setBackgroundColor(getResources().getColor(R.color.white));
        mTvExamName.setTextColor(getResources().getColor(R.color.yahei));
        mTvExamName.setTextSize(16);
        mTvExamName.setText(mExamName);
        mTvNote.setVisibility(View.GONE);
        
        // mIsExam also switches the grid cells between answered/unanswered icons and graded result
        // icons.
        if (!mIsExam) {
            mSubmitExam.setVisibility(View.GONE);
        } else {
            mSubmitExam.setVisibility(View.VISIBLE);
            mSubmitExam.setOnClickListener(this);
        }
        mSubmitExam.setText(getResources().getString(R.string.paper_submit_exam));

        // The grid views and the submit payload are both built from this same group list. The
        // model from getBundle is present here, since onCreate stops without it.
        List<QuizTopTypeModel> questionItemDtos = mGetPaperResultData.getQuestionItemDtos();

        addView(questionItemDtos);
        subAllAnswerModel(questionItemDtos);

    }

    /**
     * Adds one titled grid to mLayoutContainer per group, in list order; an empty list adds
     * nothing.
     */
    private void addView(List<QuizTopTypeModel> list) {
        for (int i = 0; i < list.size(); i++) {
            QuizTopTypeModel quizTopTypeModel = list.get(i);

            // Group titles take their numeral from mNumStr. Groups past its ten numerals are
            // numbered in digits.
            String title = (i < mNumStr.length ? mNumStr[i] : String.valueOf(i + 1)) + "、" + quizTopTypeModel.getName();
            // For type 6 groups count bounds the stem loop below, so it must not exceed the stem
            // list size or get(j) throws.
            int count = quizTopTypeModel.getCount();

            List<QuizModel> answerQuestionDtos = new ArrayList<QuizModel>();

            // Type 6 grids show the sub-questions of the first count stems flattened in stem
            // order, so cell numbers run across stems: two stems with 3 and 2 sub-questions give
            // cells 1 to 5.
            if(quizTopTypeModel.getType() != 6){
                answerQuestionDtos.addAll(quizTopTypeModel.getAnswerQuestionDtos());
            } else{
                for(int j=0;j<count;j++){
                    QuizModel model = quizTopTypeModel.getAnswerQuestionDtos().get(j);      //题干
                    for(int k=0;k<model.getSubQuestionBase().size();k++){
                        answerQuestionDtos.add(model.getSubQuestionBase().get(k));              //小题
                    }
                }
            }

            addQuestionView(title, count, answerQuestionDtos);
        }

    }


    /**
     * The click listener captures answerQuestionDtos, so a tapped position maps to the same list
     * the adapter shows, flattened sub-questions included.
     */
    private void addQuestionView(String title, int count,
                                 final List<QuizModel> answerQuestionDtos) {

        View questionItemView = LayoutInflater.from(this).inflate(R.layout.answer_card_item, null);

        TextView qtTitle = (TextView) questionItemView.findViewById(R.id.qtTitle);
        MeasureGridView gridView = (MeasureGridView) questionItemView.findViewById(R.id.gv_answer);

        qtTitle.setText(title);

        // The one-argument constructor keeps cells clickable, so the grid's item-click listener
        // below receives taps.
        AnswerContainerAdapter adapter = new AnswerContainerAdapter(this);
        adapter.setData(answerQuestionDtos);
        adapter.setIsShowAnswerIcon(mIsExam);
        
        gridView.setAdapter(adapter);

        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                getQuizTopTypeModelData(answerQuestionDtos
                        .get(position));
            }
        });

        mLayoutContainer.addView(questionItemView);

    }

    /**
     * Returns the tapped question under ".PARAM_SINGLE_MODEL" with result code REQUEST_CODE rather
     * than RESULT_OK, then closes the card.
     */
    private void getQuizTopTypeModelData(QuizModel model) {
        Intent intent = new Intent();
        intent.putExtra(".PARAM_SINGLE_MODEL", model);
        setResult(REQUEST_CODE, intent);
        finish();

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Fires for the result screen started with REQUEST_CODE; its RESULT_OK is passed on to
        // this activity's caller before closing.
        if (resultCode == RESULT_OK) {
            setResult(RESULT_OK);
            finish();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.submit_exam:
                // An incomplete paper needs confirmation: which 1 dismisses the dialog, shows the
                // loading lock and submits, while 0 only dismisses.
                if (!isCompleteExam(mGetPaperResultData)) {
                    MyDialog.showConfirmDialog(this, null, "您还有题目未做完，确定交卷吗？",
                            getResources().getString(R.string.cancel),
                            getResources().getString(R.string.paper_now_submit),
                            new MyDialog.OnClickListener() {
                                @Override
                                public void onClick(Dialog dialog, int which) {
                                    switch (which) {
                                        case 1:
                                            if (dialog != null && dialog.isShowing()) {
                                                dialog.dismiss();
                                            }
                                            lockLoadData(getString(R.string.submiting));
                                            ExamInterface.subExamAnwer(mHandlerNetwork, replyDto, true);
                                            break;
                                        case 0:
                                            if (dialog != null && dialog.isShowing()) {
                                                dialog.dismiss();
                                            }
                                            break;

                                    }
                                }
                            });
                } else {
                    // A complete paper is submitted at once with the same replyDto, without the
                    // dialog or the loading lock.
                    ExamInterface.subExamAnwer(mHandlerNetwork, replyDto, true);
                }

                break;
        }
    }


    @Override
    protected void onNetworkResult(int reqType, Object resultObject) {
        // A null result is dropped silently; submit replies go to getAnwerResultData and any other
        // ResultObject only shows its head message.
        if(resultObject == null)
            return;

        switch (reqType) {
            case NetworkMsg.subExamAnwer:
                getAnwerResultData((ResultObject)resultObject);
                break;

            default:
                if(resultObject instanceof ResultObject){
                    ResultObject result = (ResultObject)resultObject;
                    ToastUtil.showToast(this,  result.getHead().getMessage());
                }
                break;
        }
    }


    /**
     * Handles the submit reply by head code: success, 57 for an already submitted paper, or any
     * other code as a failure shown by its message.
     */
    private void getAnwerResultData(ResultObject resultObject) {
        if(resultObject.getHead().getCode() == ResultObject.CODE_SUCCED){
            SubmitAnwerResultData resultData = ResultObject.getData(resultObject, SubmitAnwerResultData.class);
            if(mIsShowAnswerCardResult){
            	Intent intent = null;
            	// Example: version "01" opens LookAnswerCardActivity with the shared extras only,
            	// while "02" opens LookAnswerCardActivity_V03 and adds the history jump type,
            	// passScore and answerParsing.
            	if(!showAnswerCardResultVersion.equals("02")){
	                 intent = new Intent(this, LookAnswerCardActivity.class);
            	}else {
            		 intent = new Intent(this, LookAnswerCardActivity_V03.class);
            		 intent.putExtra(".PARAM_JUMP_TYPE", "HISTORY");
            		 intent.putExtra(".PARAM_PASSSCORE", passScore);
            		 intent.putExtra(".PARAM_ANSWER_PARSING", answerParsing);
				}
                // These extras go to both result screens.
                intent.putExtra(".PARAM_EXAM_STATE", false);
                intent.putExtra(".PARAM_EXAMNAME", mGetPaperResultData.getName());
                intent.putExtra(".PARAM_PAPERID", mGetPaperResultData.getAnswerExamPaperId());
                intent.putExtra(".PARAM_EXAM_PUBLISHWAY", mPublishWay);
                intent.putExtra(".PARAM_IS_SHOW_ANSWER_CARD_VERSION", showAnswerCardResultVersion);
                //是否是做历史试卷
                intent.putExtra(".PARAM_HISTORY_PAPERID", historyExamPaperId);

                startActivityForResult(intent, REQUEST_CODE);
                if(showAnswerCardResultVersion.equals("02"))
                	finish();
            }
            // On success the card closes whichever result path ran, and
            // ".SUBMIT_QUESTION_ANSWER_SUCCESS" is posted after finish is requested.
            mIsSubmitAnswerSuccess = true;
            ToastUtil.showToast(this, "提交成功");
            this.finish();
            EventBus.getDefault().post(new Object(), ".SUBMIT_QUESTION_ANSWER_SUCCESS");
        } else if(resultObject.getHead().getCode() == 57){
            showSubmitedDialog();
        } else {
            mIsSubmitAnswerSuccess = false;
            ToastUtil.showToast(this,  resultObject.getHead().getMessage());
        }

        // With no result screen, a successful submit reports the class id and the sent payload
        // through ".SUBMIT_QUESTION_ANSWER_RESULT" instead.
        if (!mIsShowAnswerCardResult && mIsSubmitAnswerSuccess) {
            EventSubmitQuestionAnswerResult eventData = new EventSubmitQuestionAnswerResult();
            eventData.setTrainingClassId(mTrainingClassId);
            eventData.setSuccess(mIsSubmitAnswerSuccess);
            eventData.setReplyDto(replyDto);
            EventBus.getDefault().post(eventData, ".SUBMIT_QUESTION_ANSWER_RESULT");
        }
    }

    /** 答题是否完成  */
    private boolean isCompleteExam(GetPaperResultData model) {
        // Complete means every plain question and every type 6 sub-question has isAnwerHistory
        // true; stems themselves are not checked. The loops run to the end without returning
        // early, an empty paper counts as complete, and unlike addView all stems are checked, not
        // just the first getCount().
        List<QuizTopTypeModel> questionItemDtos = model.getQuestionItemDtos();
        boolean isCompleteExam = true;
        for (int i = 0; i < questionItemDtos.size(); i++) {
            QuizTopTypeModel quizTopTypeModel = questionItemDtos.get(i);
            List<QuizModel> answerQuestionDtos = quizTopTypeModel
                    .getAnswerQuestionDtos();
            if(quizTopTypeModel.getType() != 6){
                for (int k = 0; k < answerQuestionDtos.size(); k++) {
                    QuizModel quizModel = answerQuestionDtos.get(k);
                    if (!quizModel.isAnwerHistory()) {
                        isCompleteExam = false;
                    }
                }
            } else{
                for (int k = 0; k < answerQuestionDtos.size(); k++) {
                    QuizModel quizModel = answerQuestionDtos.get(k);         //题干
                    List<QuizModel> subQuestionBase = quizModel.getSubQuestionBase();
                    for(int m=0;m<subQuestionBase.size();m++){
                        QuizModel myModel = subQuestionBase.get(m);             //子题
                        if (!myModel.isAnwerHistory()) {
                            isCompleteExam = false;
                        }
                    }
                }
            }
        }
        return isCompleteExam;
    }

  
    /**
     * Builds the payload into the field replyDto and returns that same object: one QuestionItems
     * per group, carrying the group's itemId, in group order.
     */
    private ReplyDto subAllAnswerModel(List<QuizTopTypeModel> list) {
        replyDto = new ReplyDto();
        replyDto.setAnswerExamPaperId(mGetPaperResultData.getAnswerExamPaperId());
        List<QuestionItems> questionItems = new ArrayList<QuestionItems>();
        replyDto.setQuestionItems(questionItems);
        for (int m = 0; m < list.size(); m++) {
            QuestionItems questionItem = new QuestionItems();
            questionItem.setItemId(list.get(m).getItemId());
            List<Questions> questions =new ArrayList<Questions>();
            
            // 取答案
            QuizTopTypeModel quizTopTypeModel = list.get(m);
            List<QuizModel> answerQuestionDtos = quizTopTypeModel
                    .getAnswerQuestionDtos();
            
            // Plain groups send each question's id and answers; a type 6 group sends each stem's
            // id with its sub-questions' ids and answers nested in replyDtos and no answers on the
            // stem, so a stem with two sub-questions gives one Questions holding two.
            if(quizTopTypeModel.getType() != 6){
                for (int k = 0; k < answerQuestionDtos.size(); k++) {
                    Questions question = new Questions();
                    question.setAnswersResult(answerQuestionDtos.get(k).getAnswersResult());
                    question.setQuestionId(answerQuestionDtos.get(k).getQuestionId());
                    questions.add(question);
                }
            } else{
                for (int k = 0; k < answerQuestionDtos.size(); k++) {
                    Questions question = new Questions();
                    question.setQuestionId(answerQuestionDtos.get(k).getQuestionId());
                    
                    List<Questions> mySubQuestions =new ArrayList<Questions>();
                    List<QuizModel> subQuestionBase = answerQuestionDtos.get(k).getSubQuestionBase();
                    // The inner index is m1 because Java forbids redeclaring the outer m inside
                    // this loop.
                    for(int m1=0;m1<subQuestionBase.size();m1++){
                        Questions mySubQuestion = new Questions();
                        QuizModel quizModel = subQuestionBase.get(m1);
                        mySubQuestion.setQuestionId(quizModel.getQuestionId());
                        mySubQuestion.setAnswersResult(quizModel.getAnswersResult());
                        mySubQuestions.add(mySubQuestion);
                    }
                    
                    question.setReplyDtos(mySubQuestions);
                    questions.add(question);
                }
            }
            
            
            questionItem.setQuestions(questions);
            questionItems.add(questionItem);
        }
        return replyDto;
    }

    
    // 试卷已提交过时的提示框
    private void showSubmitedDialog(){
        View view = LayoutInflater.from(this).inflate(R.layout.dlg_paper_submited, null);
        TextView tvContent = (TextView) view.findViewById(R.id.tv_content);
        final Button btnOk = (Button) view.findViewById(R.id.btn_ok);
        tvContent.setText(getString(R.string.txt_submit_exampaper_done));

        final Dialog dialog = new Dialog(this,R.style.style_progress_dialog);
        // Only the OK button posts the success and back events and closes the card.
        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(dialog != null && dialog.isShowing()){
                    dialog.dismiss();
                }

                EventBus.getDefault().post(new Object(), ".SUBMIT_QUESTION_ANSWER_SUCCESS");
                EventBus.getDefault().post(new Object(), ".EXAM_PAGER_BACK");
                finish();
            }
        });

        dialog.setContentView(view);
        // Dismissing by a touch outside leaves the card open and posts no events.
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
    }

}
