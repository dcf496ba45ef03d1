/*
 * Shows one course's detail page with an embedded study player, two info tabs, and timed
 * pop-question and photo pre-check dialogs. onCreate configures StudyControlEngine, reads the
 * intent extras, builds the views and requests the course detail; an EventBus chapter-list event
 * then triggers the resource-info request. The resource-info response picks the courseware to
 * play, offers the continue-play bar and, in formal mode, requests the pop-question and pre-check
 * configs. PopQuestionService and PreFakeStudyService pause and resume the player through this
 * activity's listener callbacks. mParamCourseWareId is the shared current-courseware state that
 * the player, catalog, markers and media id all read.
 */
package com.hb.weex.ui.course;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.PixelFormat;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.hb.common.android.util.ImageUtil;
import com.hb.common.android.view.BaseFragmentPagerAdapter;
import com.hb.studycontrol.StudyControlEngine;
import com.hb.studycontrol.net.model.Event.EventChangedCourseWareProgress;
import com.hb.studycontrol.net.model.Event.EventOrientationChanged;
import com.hb.studycontrol.net.model.Event.EventPdfReaderSizeChanged;
import com.hb.studycontrol.net.model.Event.EventShowPopQuestion;
import com.hb.studycontrol.net.model.MarkerModel;
import com.hb.studycontrol.net.model.course.ChapterModel;
import com.hb.studycontrol.net.model.course.CourseWareModel;
import com.hb.studycontrol.net.model.course.GetCourseResourceInfoResultData;
import com.hb.studycontrol.net.model.course.ResourceModel;
import com.hb.studycontrol.ui.StudyViewFactoryFragment;
import com.hb.weex.MyEngine;
import com.hb.weex.R;
import com.hb.weex.biz.conf.AppConfigManager;
import com.hb.weex.biz.service.PopQuestionService;
import com.hb.weex.biz.service.PreFakeStudyService;
import com.hb.weex.biz.service.StudyProgressService;
import com.hb.weex.net.interfaces.CourseInterface;
import com.hb.weex.net.interfaces.NetworkMsg;
import com.hb.paper.net.model.ResultObject;
import com.hb.weex.net.model.course.CourseCenterModel;
import com.hb.weex.net.model.course.GetCourseChapterListResultData;
import com.hb.weex.net.model.course.GetCourseDetailResultData;
import com.hb.weex.net.model.course.GetPopQuestionConfigResultData;
import com.hb.weex.net.model.preFakeStudy.PreFakeStudyResultData;
import com.hb.weex.ui.BaseFragment;
import com.hb.weex.ui.BaseFragmentActivity;
import com.hb.weex.ui.CustomTitleBar;
import com.hb.weex.ui.widget.CustomPromptDialog;
import com.hb.weex.ui.widget.cornerprogressbar.RoundCornerProgressBar;
import com.hb.weex.util.NetworkUtil;
import com.hb.weex.util.ScreenPixelsUtil;
import com.hb.weex.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

import kr.co.namee.permissiongen.GrantPermissionActivity;
import kr.co.namee.permissiongen.internal.Utils;

import org.android.eventbus.eventbus.EventBus;
import org.android.eventbus.eventbus.Subcriber;

/**
 * 课程详情页面
 */
public class CourseDetailActivity extends BaseFragmentActivity implements View.OnClickListener, CustomPromptDialog.OnPromptDialogClickListener, PopQuestionService.OnPopQuestionListener, PreFakeStudyService.OnPreFakeStudyListener, GrantPermissionActivity.OnGrantedListener {

    /**
     * Intent extra key for the package id; a non-empty package id stops the pop-question and
     * pre-check configs from being requested in onCourseResourceInfo.
     */
    public final static String PARAM_PACKAGEID = ".PARAM_PACKAGE_ID";
    //课程Id 或 计划Id
    public final static String PARAM_LESSONID = ".mParamLessonId";
    //课程类型(显示用)
    public final static String PARAM_COURSETYPE_UI = ".mParamCourseTypeUI";

    //课程名称
    public final static String PARAM_COURSE_NAME = ".mParamCourseName";
    //课程类型
    public final static String PARAM_COURSETYPE = ".mParamCourseType";
    //播放模式 -1 锁定播放  0、 试听  1、正式播放
    public final static String PARAM_PLAY_MODEL = ".mParamPlayModel";
    //返回参数key
    public final static String RETURN_DATA = "return.data";
    //培训班ID
    public final static String PARAM_TRAINING_CLASSID = ".mTrainingClassId";

    //课程锁定时的提示信息
    public final static String PARAM_NOTICE_CONTENT = ".PARAM_NOTICE_CONTENT";

    /**
     * Extra key whose value getBundle stores in fromFlag.
     */
    public final static String FROM_FLAG = ".FROM_FLAG";
    /**
     * Result extra key; finish stores isAddOptionalCourse under it, which is true only when the
     * course type extra was 0.
     */
    public final static String RETURN_ISADD = ".RETURN_ISADD";

    /**
     * Storage permissions that checkPermission checks on API 23 and above and hands to
     * GrantPermissionActivity when any are denied.
     */
    private final static String[] PERMISSIONS = new String[]{
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE
    };

    /**
     * Course or plan id, sent with every course request and copied into both tab fragments'
     * arguments.
     */
    private String mParamLessonId;
    private String mParamPackageId;
    private String mParamCourseName = "";
    private int mParamCourseType = 1;
    /**
     * Kept as a string "-1", "0" or "1"; compared with equals throughout and mapped to a server
     * play type by getPlayType.
     */
    private String mParamPlayModel;
    private String mParamNoticeContent = "";
    private String mTrainingClassId = "";

    /**
     * When true, onCourseResourceInfo starts playback at once instead of waiting for the continue
     * button or a PLAY_COURSEWARE event.
     */
    private boolean mParamIsPlayDirect = false;

    private String fromFlag = "";

    private ViewPager mVpFragmentContent;
    private BaseFragmentPagerAdapter mTabAdapter;

    //标题
    private CustomTitleBar mViewTitleBar;
    private ImageView mBtnBack;
    //视频区域
    private StudyViewFactoryFragment mFgPlayer;

    private RadioGroup mRdgTab;
    private LinearLayout mLastRecordView;

    private RelativeLayout mLayoutCenterContent;
    private ImageView mCoursePic;
    private RelativeLayout mLayoutCourseInfo;
    private TextView mTvCourseType;
    private TextView mTvCoursePeriod;
    private TextView mTvCourseName;

    // 是否添加选修课标记
    private boolean isAddOptionalCourse = false;
    /**
     * Cleared by showLastRecord so the continue-play bar is built at most once, even if resource
     * info arrives again.
     */
    private boolean mIsFirstEnter = true;
    private int mParamCourseTypeUI = 1; //课程类型(显示用) 0:必修课程，1:选修课程 2:兴趣课程

    /**
     * 获取课程详情信息
     */
    private GetCourseDetailResultData mGetCourseDetailResultData;

    /**
     * Raw chapter list from the GET_COURSE_RESOURCE_INFO event; onCourseResourceInfo falls back to
     * its first courseware.
     */
    private GetCourseChapterListResultData mGetCourseChapterListResultData;
    /**
     * Resource info from the server; playCourseWare, onButtonClick, setMediaId and
     * setPreFakeStudyMarker read it, so playback needs it loaded first.
     */
    private GetCourseResourceInfoResultData mGetCourseResourceInfoResultData;
    /**
     * Stays null until a successful config response; showPopQuestionDialog does nothing while it
     * is null.
     */
    private GetPopQuestionConfigResultData mGetPopQuestionConfigResultData;

    /**
     * Pre-check config passed to PreFakeStudyService on every pop-question event; it may still be
     * null then.
     */
    private PreFakeStudyResultData preFakeStudyResultData;
    /**
     * Singleton instance fetched in initControl and again per pop-question event; onActivityResult
     * forwards photo results to it.
     */
    private PreFakeStudyService preFakeStudyService;

    /**
     * Prompt used for the mobile-data warning; its buttons come back through onButtonClick.
     */
    private CustomPromptDialog mDialog;

    /**
     * The same detail response parsed as CourseCenterModel; given to the introduce tab and
     * returned to the caller in finish.
     */
    private CourseCenterModel mCourseModel;

    private StudyProgressService mService;
    private CourseInfoCatalogFragment catalogFragment;
    private CourseInfoIntroduceFragment introduceFragment;

    /**
     * 继续播放dialog
     */
    private Dialog mLastRecordDialog;

    /**
     * Chapters converted to studycontrol models; searched by getCurrentCourseWare and passed to
     * the player.
     */
    private List<ChapterModel> mChapterList;
    /**
     * Current courseware id, set from the intent, the resource-info choice, player changes, the
     * continue button and PLAY_COURSEWARE events.
     */
    private String mParamCourseWareId;
    /**
     * Multimedia id of the current courseware, refreshed by setMediaId after the player receives
     * its data; passed to both dialog services.
     */
    private String mMediaId;
    /**
     * Reused list that setPreFakeStudyMarker clears and refills before every pre-check dialog.
     */
    private List<MarkerModel> preFakeStudyMarker = new ArrayList<>();

    /**
     * On API 23+ opens the system write-settings screen under request code 10000 when writing is
     * not allowed, then checks storage permissions without waiting for that screen;
     * onActivityResult rechecks and toasts. Any exception is only printed.
     */
    @TargetApi(Build.VERSION_CODES.M)
    private void checkIsGranted() {
        try {
            if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if (!Settings.System.canWrite(this)) {
                    Intent intent = new Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS, Uri.parse("package:" + this.getPackageName()));
                    startActivityForResult(intent, 10000);
                }
                checkPermission();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 安卓6.0动态权限申请
     */
    private void checkPermission() {
        // Only permissions not yet granted come back; when all are granted nothing is started.
        List<String> deniedPermissions = Utils.findDeniedPermissions(this, PERMISSIONS);
        if (deniedPermissions.size() != 0) {
            Intent intent = new Intent(this, GrantPermissionActivity.class);
            intent.putExtra("PARAM_PERMISSION_NAME_LIST", PERMISSIONS);
            // The listener is a static field on GrantPermissionActivity, set before the start so
            // that activity can call back onGrantSuccess.
            GrantPermissionActivity.mGrantedListener = this;
            startActivity(intent);
        }
    }

    /**
     * Binds the views and puts a new player fragment into layout_player; initControl uses both, so
     * this must run first.
     */
    private void findControl() {
        mViewTitleBar = (CustomTitleBar) findViewById(R.id.view_titleBar);
        mRdgTab = (RadioGroup) findViewById(R.id.rdg_tab);
        mBtnBack = (ImageView) findViewById(R.id.btn_back);
        mVpFragmentContent = (ViewPager) findViewById(R.id.vp_tabs_content);
        mLastRecordView = (LinearLayout) findViewById(R.id.layout_last_record);
        mLayoutCenterContent = (RelativeLayout) findViewById(R.id.layout_center_content);
        mCoursePic = (ImageView) findViewById(R.id.iv_course_pic);
        mLayoutCourseInfo = (RelativeLayout) findViewById(R.id.layout_course_info);
        mTvCourseType = (TextView) findViewById(R.id.tv_course_type);
        mTvCoursePeriod = (TextView) findViewById(R.id.tv_course_period);
        mTvCourseName = (TextView) findViewById(R.id.tv_course_name);

        //播放器
        mFgPlayer = new StudyViewFactoryFragment();
        // The transaction is committed, not executed immediately, so the fragment attaches after
        // this method returns.
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        ft.replace(R.id.layout_player, mFgPlayer, "");
        ft.commit();
    }

    /**
     * Reads the launch extras with defaults: play mode "1" when missing or empty, course type 1,
     * display type 0, notice "" when null, and a training class id read only for course type 3 and
     * otherwise left "".
     */
    private void getBundle(Intent intent) {
        //课程Id
        mParamLessonId = intent.getStringExtra(PARAM_LESSONID);
        //课程包Id
        mParamPackageId = intent.getStringExtra(PARAM_PACKAGEID);
        // 课件ID
        mParamCourseWareId = intent.getStringExtra(".PARAM_COURSEWARE_ID");
        //课程名称
        mParamCourseName = intent.getStringExtra(PARAM_COURSE_NAME);
        //获取播放模式
        mParamPlayModel = intent.getStringExtra(PARAM_PLAY_MODEL);
        //未传播放模式时默认正式播放
        if (mParamPlayModel == null || "".equals(mParamPlayModel)) {
            mParamPlayModel = "1";
        }
        //课程类型
        mParamCourseType = intent.getIntExtra(PARAM_COURSETYPE, 1);
        // Default 0 makes refreshUI show the required-course label when the extra is missing.
        mParamCourseTypeUI = intent.getIntExtra(PARAM_COURSETYPE_UI, 0);
        //培训班ID
        if (mParamCourseType == 3) {
            mTrainingClassId = intent.getStringExtra(".PARAM_TRAIN_ID");
            if (mTrainingClassId == null)
                mTrainingClassId = "";
        }

        //课程锁定提示信息
        mParamNoticeContent = intent.getStringExtra(PARAM_NOTICE_CONTENT);
        if (mParamNoticeContent == null)
            mParamNoticeContent = "";

        fromFlag = intent.getStringExtra(FROM_FLAG);
        // The field's own false value is the default when the extra is absent.
        mParamIsPlayDirect = intent.getBooleanExtra(".PARAM_PLAY_DIRECT", mParamIsPlayDirect);
    }

    /**
     * 获取课程详情
     */
    private void getCourseDetail() {
        // The reply comes back through onNetworkResult with NetworkMsg.getCourseDetail and is
        // handled by onGetCourseDetail.
        CourseInterface.getCourseDetail(mHandlerNetwork, mParamLessonId, mTrainingClassId, mParamPlayModel, mParamPackageId);
    }

    /**
     * Maps the play mode to the server play type: "-1" gives -1, "0" (trial) gives 1, "1" gives 2;
     * any other number keeps -1. A non-numeric mode makes Integer.valueOf throw
     * NumberFormatException.
     */
    private int getPlayType() {
        int playType = -1;
        if (mParamPlayModel != null && !mParamPlayModel.equals("")) {
            switch (Integer.valueOf(mParamPlayModel)) {
                case -1: // 锁定播放
                    playType = -1;
                    break;
                case 0: // 试听
                    playType = 1;
                    break;
                case 1: // 全面
                    playType = 2;
                    break;
            }
        }
        return playType;
    }

    /**
     * 获取弹题配置请求
     */
    private void getPopQuestionConfig() {

        // Uses the same lesson, training class and play type as the other requests; the reply goes
        // to onGetPopQuestionConfig.
        CourseInterface.getPopQuestionConfig(mHandlerNetwork, mParamLessonId, mTrainingClassId, getPlayType());
    }


    /**
     * 获取预检查配置请求
     */
    private void getPreFakeStudyConfig(String courseWareId) {
        // Adds the courseware id and the current user's id; the reply goes to
        // onGetPreFakeStudyConfig.
        CourseInterface.getPreFakeStudyConfig(mHandlerNetwork, courseWareId, mParamLessonId, mTrainingClassId,getPlayType(),  MyEngine.getInstance().getCurrentUser().getUserId());

    }

    /**
     * Converts the event's chapter list into studycontrol ChapterModel objects by a fastjson round
     * trip, because the event holds the weex net models (see onCourseResourceInfo). If
     * parsing fails, mChapterList keeps its previous value. In locked mode (play type -1) resource
     * info is never requested.
     */
    private void getResourceInfo(GetCourseChapterListResultData obj) {
        try {
            mChapterList = JSON.parseArray(JSON.toJSONString(obj.getChapterList()), ChapterModel.class);
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (getPlayType() != -1) {
            // The request goes through the block handler, with lockLoadData_Block called just
            // before it.
            lockLoadData_Block();
            CourseInterface.getCourseResourceInfo(mHandlerBlockNetwork, mParamLessonId, mTrainingClassId, getPlayType(), mParamPackageId);
        }

    }


    /**
     * 获取屏幕的宽度
     *
     * @return
     */
    private int getScreenWidth() {
        // Returns the smaller screen side, so the result is the portrait width in either
        // orientation: 1920x1080 gives 1080.
        DisplayMetrics dm = new DisplayMetrics();
        WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        wm.getDefaultDisplay().getMetrics(dm);
        int width = dm.widthPixels;// 屏幕宽度（像素）
        int height = dm.heightPixels;// 屏幕高度（像素）
        // 根据屏幕方向获取正确的宽度
        if (width > height) {
            width = height;
        }
        return width;
    }

    /**
     * Sets up the title bar, both tabs, the pager and radio sync, the prompt dialog and the player
     * listener, then sends the detail request and the baseline-photo request.
     */
    private void initControl() {

        mViewTitleBar.setCenterText(getString(R.string.mycourse));
        mViewTitleBar.setLeftButtonStyle(CustomTitleBar.STYLES_LEFT_BUTTON.TYPE_BACK);
        mViewTitleBar.setOnTitleClickListener(new CustomTitleBar.OnTitleClickListener() {
            @Override
            public void onClick(View view, CustomTitleBar.TITLE_CHILDVIEW_FLAG childViewFlag) {
                if (CustomTitleBar.TITLE_CHILDVIEW_FLAG.CHILD_LEFT_BUTTON == childViewFlag) {
                    CourseDetailActivity.this.finish();
                } else if (CustomTitleBar.TITLE_CHILDVIEW_FLAG.CHILD_RIGHT_BUTTON == childViewFlag) {

                }
            }
        });

        catalogFragment = new CourseInfoCatalogFragment();
        introduceFragment = new CourseInfoIntroduceFragment();

        // One Bundle instance is given to both fragments, so they receive the same ids and play
        // mode.
        Bundle bundle = new Bundle();
        bundle.putString(CourseDetailActivity.PARAM_LESSONID, mParamLessonId);
        bundle.putString(CourseDetailActivity.PARAM_PACKAGEID, mParamPackageId);
        bundle.putString(CourseDetailActivity.PARAM_TRAINING_CLASSID, mTrainingClassId);
        bundle.putString(CourseDetailActivity.PARAM_COURSE_NAME, mParamCourseName);
        bundle.putString(CourseDetailActivity.PARAM_PLAY_MODEL, mParamPlayModel);

        catalogFragment.setArguments(bundle);
        introduceFragment.setArguments(bundle);

        mTabAdapter = new BaseFragmentPagerAdapter(getSupportFragmentManager());
        mTabAdapter.addTab(catalogFragment);
        mTabAdapter.addTab(introduceFragment);
        // A limit of 2 keeps both tab fragments alive while switching.
        mVpFragmentContent.setOffscreenPageLimit(2);
        mVpFragmentContent.setAdapter(mTabAdapter);
        mVpFragmentContent.setCurrentItem(0);

        mDialog = CustomPromptDialog.newInstance(CourseDetailActivity.this, this);
        mDialog.setContentTextSize(16F);

        // Course type 0 marks the course as an added optional course, which finish reports back.
        if (mParamCourseType == 0) {
            isAddOptionalCourse = true;
        }

        mFgPlayer.setOnStudyPlayerChangeListener(new StudyViewFactoryFragment.OnStudyPlayerChangeListener() {
            @Override
            public void onStudyPlayerChange(CourseWareModel newCoursewarePlay, GetCourseResourceInfoResultData courseResourceInfoResultData) {

            }

            @Override
            public void onCourseWareChange(CourseWareModel coursewarePlay) {
                // Only a real switch to a different courseware updates the field and the catalog
                // highlight, so repeated callbacks for the current one are ignored.
                if (coursewarePlay != null && catalogFragment != null && !coursewarePlay.getCoursewareId().equals(mParamCourseWareId)) {
                    setCourseWareId(coursewarePlay.getCoursewareId());
                }
            }
        });

        mBtnBack.setOnClickListener(this);
        mRdgTab.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case R.id.view_tab_first:
                        mVpFragmentContent.setCurrentItem(0);
                        break;
                    case R.id.view_tab_second:
                        mVpFragmentContent.setCurrentItem(1);
                        break;
                }
            }
        });
        // Page changes check the matching radio button and call setTabChanged so each fragment
        // learns whether it is selected.
        mVpFragmentContent.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                switch (position) {
                    case 0:
                        mRdgTab.check(R.id.view_tab_first);
                        break;
                    case 1:
                        mRdgTab.check(R.id.view_tab_second);
                        break;
                }
                setTabChanged();
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        getCourseDetail();

        // The service is fetched only while the activity is not finishing; the same reference is
        // later used for photo results.
        if (!this.isFinishing()) {
            preFakeStudyService = PreFakeStudyService.getInstance(CourseDetailActivity.this);
            preFakeStudyService.requestDatumPhoto();
        }
    }


    /**
     * A false payload shows a toast and closes the page; true does nothing.
     */
    @Subcriber(tag = ".NOT_HAVE_DATUM_PHOTO")
    private void notHaveDatumPhoto(Boolean notHaveDatumPhoto) {
        if (!notHaveDatumPhoto) {
            ToastUtil.showToast(CourseDetailActivity.this, "请进入我的->\u201c基准照片设置\u201d，拍摄照片！");
            finish();
        }
    }

    //------------------------------ onNetworkResult -start ------------------------------
    @Override
    protected void onNetworkResult(int what, Object obj) {
        // A null result is dropped for every message, so such a reply changes no state.
        if (obj == null)
            return;

        switch (what) {
            case NetworkMsg.getCourseDetail:
                onGetCourseDetail((ResultObject) obj);
                break;
            case NetworkMsg.getCourseResourceInfo:
                onCourseResourceInfo((ResultObject) obj);
                break;
            case NetworkMsg.getPopQuestionConfig:
                onGetPopQuestionConfig((ResultObject) obj);
                break;
            case NetworkMsg.getPreFakeStudyConfig:
                onGetPreFakeStudyConfig((ResultObject) obj);
                break;
        }
    }

    /**
     * Parses the same data into two models, one for the header and marker lists and one for the
     * introduce tab and the return value; on failure nothing changes.
     */
    private void onGetCourseDetail(ResultObject obj) {
        if (obj.getHead().getCode() == ResultObject.CODE_SUCCED) {
            mGetCourseDetailResultData = ResultObject.getData(obj, GetCourseDetailResultData.class);
            mCourseModel = ResultObject.getData(obj, CourseCenterModel.class);
            refreshUI();
        }
    }

    /**
     * Keeps the raw chapter list for the first-courseware fallback, then converts it and requests
     * resource info.
     */
    @Subcriber(tag = ".GET_COURSE_RESOURCE_INFO")
    private void onGetCourseResourceInfo(GetCourseChapterListResultData obj) {
        mGetCourseChapterListResultData = obj;
        getResourceInfo(obj);
    }


    /**
     * Chooses the courseware in order: the passed id, the last played id, then the first
     * courseware of the first chapter. With no passed id, an empty last-play id and a first
     * chapter [A, B], A is chosen. An unresolvable choice or a failed response shows a toast and
     * closes the page.
     */
    private void onCourseResourceInfo(ResultObject obj) {
        if (this.isFinishing())
            return;
        if (obj.getHead().getCode() == ResultObject.CODE_SUCCED) {
            mGetCourseResourceInfoResultData = ResultObject.getData(obj, GetCourseResourceInfoResultData.class);
            //资源信息（播放器合并后）
            if (mGetCourseResourceInfoResultData != null) {
                //设置播放
                String playCourseWareId = mParamCourseWareId;
                //判断是否传递的播放课件id
                if (playCourseWareId == null || "".equals(playCourseWareId)) {
                    //是否有上次学习课件id
                    playCourseWareId = mGetCourseResourceInfoResultData.getLastPlayCoursewareId();
                }
                //如果没传递过来播放课件id，也没有上次学习记录，播放课程下第一个课件
                if (playCourseWareId == null || "".equals(playCourseWareId)) {
                    if (mGetCourseChapterListResultData != null && mGetCourseChapterListResultData.getChapterList().size() > 0) {
                        // The type is the weex net model, because this list is not the
                        // converted mChapterList.
                        com.hb.weex.net.model.course.ChapterModel chapterModel = mGetCourseChapterListResultData.getChapterList().get(0);
                        if (chapterModel.getCoursewareList().size() > 0)
                            playCourseWareId = chapterModel.getCoursewareList().get(0).getCoursewareId();
                    }
                }
                CourseWareModel courseWareModel = mGetCourseResourceInfoResultData.getCourseWareModelById(playCourseWareId);
                if (courseWareModel != null) {
                    // The continue-play bar appears only on the first response and only in formal
                    // mode ("1").
                    if (mIsFirstEnter && mParamPlayModel.equals("1") && courseWareModel != null) {
                        showLastRecord(courseWareModel);
                    }
                    // Configs are requested only in formal mode without a package id, and type 1
                    // coursewares also need a length above 0: type 1 with length 0 gets no
                    // configs.
                    if (mParamPlayModel.equals("1") && (courseWareModel.getType() != 1 || (courseWareModel.getType() == 1 && courseWareModel.getCoursewareLength() > 0)) && (mParamPackageId == null || mParamPackageId.equals(""))){
                        //请求弹题配置和预检查配置
                        getPopQuestionConfig();
                        getPreFakeStudyConfig(playCourseWareId);
                    }

                    //用户ID
                    String userId = MyEngine.getInstance().getCurrentUser().getUserId();
                    try {
                        //设置播放
                        playCourseWareId = courseWareModel.getCoursewareId();
                        mParamCourseWareId = playCourseWareId;
                        if (mParamIsPlayDirect){
                            playCourseWare(playCourseWareId);
                        }
                        // Always runs, so the catalog highlights the chosen courseware even when
                        // playback was not started.
                        setCourseWareId(playCourseWareId);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                } else {
                    ToastUtil.showToast(this, "无法定位课程资源");
                    this.finish();
                }
            }
        } else {
            ToastUtil.showToast(this, obj.getHead().getMessage());
            this.finish();
        }
    }

    /**
     * 请求弹题配置数据结束
     *
     * @param obj
     */
    private void onGetPopQuestionConfig(ResultObject obj) {
        // A null parse leaves the field null, which keeps the time-based pop-question dialog off.
        if (obj.getHead().getCode() == ResultObject.CODE_SUCCED) {
            mGetPopQuestionConfigResultData = ResultObject.getData(obj, GetPopQuestionConfigResultData.class);
            if (mGetPopQuestionConfigResultData == null)
                return;

        }

    }


    /**
     * 获取预检查配置
     *
     * @param obj
     */
    private void onGetPreFakeStudyConfig(ResultObject obj) {
        // The parsed config may be null; it is passed to PreFakeStudyService as it is.
        if (obj.getHead().getCode() == ResultObject.CODE_SUCCED) {
            preFakeStudyResultData = ResultObject.getData(obj, PreFakeStudyResultData.class);

        }
    }

    /**
     * 触发显示弹题dialog事件
     */
    @Subcriber(tag = ".Event_SHOW_POP_QUESTION")
    private void onEventShowPopQuestion(EventShowPopQuestion popQuestionType) {
        // 如果是试听不拍照
        if (mParamPlayModel.equals("0"))
            return;
        // 类型为1且没有时长的课件不弹题
        CourseWareModel currentCourseWare = getCurrentCourseWare();
        // Trial mode and type 1 coursewares without a positive length get no dialogs; otherwise
        // the same event goes first to the pre-check dialog and then to the time-based one.
        if (currentCourseWare.getType() == 1 && (currentCourseWare.getType() == 1 && currentCourseWare.getCoursewareLength() <= 0))
            return;
        //基准照预检查的弹题
        showPreFakeStudyDialog(popQuestionType);
        //系统时间弹题
        showPopQuestionDialog(popQuestionType);

    }


    /**
     * 课件学习进度变化事件
     */
    @Subcriber(tag = ".Event_ChangedCourseWareProgress")
    private void onEventChangeCourseWareProgress(EventChangedCourseWareProgress event) {
        // Progress events for other courses are ignored; the schedule is cast to float for the
        // catalog.
        if (event != null && event.getCourseId().equals(mParamLessonId)) {
            if (catalogFragment != null) {
                catalogFragment.setSelectedCourseWareProgress(event.getCourseWareId(), (float) event.getSchedule());
            }
        }
    }

    /**
     * 显示预检查dialog
     */
    private void showPreFakeStudyDialog(EventShowPopQuestion question) {
        // While finishing, the instance stored earlier is reused instead of fetching a new one.
        if (!this.isFinishing()) {
            preFakeStudyService = PreFakeStudyService.getInstance(CourseDetailActivity.this);

        }
        // Markers must be rebuilt first because they carry the current courseware id; the listener
        // lets the dialog pause and resume the player.
        setPreFakeStudyMarker();
        preFakeStudyService.setParams(mParamLessonId, mParamCourseWareId, mMediaId,preFakeStudyResultData, preFakeStudyMarker);
        preFakeStudyService.setOnPreFakeStudyListener(this);
        preFakeStudyService.showPreFakeStudyDialogEvent(question);
    }

    /**
     * 显示系统时间dialog
     */
    private void showPopQuestionDialog(EventShowPopQuestion popQuestionType) {

        // Without a loaded config no dialog is shown.
        if (mGetPopQuestionConfigResultData == null)
            return;
        PopQuestionService popQuestionService = PopQuestionService.getInstance(CourseDetailActivity.this);

        // This service gets the detail markers alone, without the CourseId and CourseWareId
        // entries the pre-check list adds.
        popQuestionService.setParams(mParamLessonId, mParamCourseWareId, mMediaId, mGetPopQuestionConfigResultData, mGetCourseDetailResultData.getMarker());
        popQuestionService.setOnPopQuestionListener(this);
        popQuestionService.showPopQuestionDialog(popQuestionType);


    }

    /**
     * 设置视频标记key-value
     */
    private void setPreFakeStudyMarker() {
        // Rebuilds the list as the detail markers plus CourseId and CourseWareId entries; detail
        // markers [k1] give [k1, CourseId, CourseWareId]. Both the detail and the resource info
        // must already be loaded.
        if (preFakeStudyMarker != null)
            preFakeStudyMarker.clear();
        List<MarkerModel> markerModels = mGetCourseDetailResultData.getMarker();
        preFakeStudyMarker.addAll(markerModels);
        MarkerModel courseIdMarker = new MarkerModel();
        courseIdMarker.setKey("CourseId");
        courseIdMarker.setValue(mGetCourseResourceInfoResultData.getCourseId());
        MarkerModel coursewareIdMarker = new MarkerModel();
        coursewareIdMarker.setKey("CourseWareId");
        coursewareIdMarker.setValue(mParamCourseWareId);
        preFakeStudyMarker.add(courseIdMarker);
        preFakeStudyMarker.add(coursewareIdMarker);
    }


    /**
     * Tells every BaseFragment tab whether it is selected; the introduce tab at index 1 also gets
     * mCourseModel, so data loaded after its creation reaches it.
     */
    private void setTabChanged() {
        if (mVpFragmentContent == null)
            return;
        int selectIndex = mVpFragmentContent.getCurrentItem();
        for (int i = 0; i < mTabAdapter.getCount(); i++) {
            Fragment fgTemp = mTabAdapter.getItem(i);
            if (fgTemp instanceof BaseFragment) {
                if (i == selectIndex) {
                    ((BaseFragment) fgTemp).onSelectedFragment(true);
                    if (selectIndex == 1) {
                        //课程介绍界面
                        if (fgTemp instanceof CourseInfoIntroduceFragment) {
                            ((CourseInfoIntroduceFragment) fgTemp).setData(mCourseModel);
                        }
                    }
                } else {
                    ((BaseFragment) fgTemp).onSelectedFragment(false);
                }
            }
        }
    }

    /**
     * Searches the converted chapters for the current id and returns a new empty model, not null,
     * when none matches; the break only ends the scan of the current chapter.
     */
    public CourseWareModel getCurrentCourseWare() {
        CourseWareModel currentCourseWareModel = new CourseWareModel();
        for (ChapterModel chapter : mChapterList) {
            List<CourseWareModel> coursewareList = chapter.getCoursewareList();
            for (CourseWareModel courseWare : coursewareList) {
                if (courseWare.getCoursewareId().equals(mParamCourseWareId)) {
                    currentCourseWareModel = courseWare;
                    break;
                }
            }
        }
        return  currentCourseWareModel;
    }

    /**
     * 设置课件ID
     */
    private void setCourseWareId(String courseWareId) {
        // Keeps the field and the catalog highlight updated in one step.
        mParamCourseWareId = courseWareId;
        if (catalogFragment != null) {
            catalogFragment.setCourseWareId(courseWareId);
        }
    }


    /**
     * 刷新UI
     */
    private void refreshUI() {
        // Sets the type label for display types 0, 1 and 2; any other value leaves the text
        // unchanged.
        if (mGetCourseDetailResultData == null)
            return;
        switch (mParamCourseTypeUI) {
            case 0:
                mTvCourseType.setText(getString(R.string.course_detail_title_required));
                break;
            case 1:
                mTvCourseType.setText(getString(R.string.course_detail_title_optional));
                break;
            case 2:
                mTvCourseType.setText(getString(R.string.course_detail_title_interest));
                break;
        }

        // 海报图片
        int courseWidth = ScreenPixelsUtil.getScreenPixels(CourseDetailActivity.this)[0];
        ViewGroup.LayoutParams lp = mCoursePic.getLayoutParams();
        lp.width = courseWidth;
        // Keeps a 16:9 poster: a width of 1080 gives 1080 * 9 / 16 = 607.5, stored as 607.
        lp.height = (int) (courseWidth * 9f / 16f);
        mCoursePic.setLayoutParams(lp);

        ImageUtil.displayImage(mGetCourseDetailResultData.getCoursePicPath(), mCoursePic, R.drawable.course_list_default_pic);
        mTvCourseName.setText(mGetCourseDetailResultData.getCourseName());
    }

    /**
     * 把录播地址进行转换再播放
     */
    private void set800liResource() {
        // For each play courseware, finds the play model at the negated level of its first
        // resource, stores that URL with ".json?type=vod" appended in the first resource's resUrl2
        // and sets vsid to "-1"; URLs already containing the suffix are left alone. Level 2 looks
        // up level -2, and URL "u" becomes "u.json?type=vod".
        if (mGetCourseResourceInfoResultData == null)
            return;
        int size = mGetCourseResourceInfoResultData.getCoursewarePlayList().size();
        for (int i = 0; i < size; i++) {
            CourseWareModel currentCoursePlayModel = mGetCourseResourceInfoResultData.getCoursewarePlayList().get(i);
            List<ResourceModel> resourceList = currentCoursePlayModel.getResList();
            if (resourceList.size() > 0) {
                ResourceModel resourceModel = resourceList.get(0);
                ResourceModel playModel = currentCoursePlayModel.getPlayModelByLevel(resourceModel.getResLevel() * -1);
                if (playModel != null) {
                    String resUrl = playModel.getResUrl();
                    if (resUrl != null)
                        if (resUrl.indexOf(".json?type=vod") < 0) {
                            resourceModel.setResUrl2(String.format("%s.json?type=vod", resUrl));
                            currentCoursePlayModel.setVsid("-1");
                        }
                }
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // A key the player consumes returns false and skips the activity's default handling; other
        // keys fall through, so back closes the page.
        if (mFgPlayer != null && mFgPlayer.onKeyDown(keyCode, event))
            return false;
        return super.onKeyDown(keyCode, event);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_back:
                CourseDetailActivity.this.finish();
                break;
            // The tag holds the courseware id set in showLastRecord; the button plays it,
            // highlights it and hides the bar.
            case R.id.btn_continue_play: {
                String coursewareId = (String) v.getTag();
                playCourseWare(coursewareId);
                setCourseWareId(coursewareId);
                setLastRecordViewVisibility(false);
            }
            break;
        }
    }

    /**
     * 展开弹题dialog
     */
    @Override
    public void onOpen() {
        // Pauses only a playing player, while onClose restarts study whenever the player exists.
        if (mFgPlayer != null && mFgPlayer.isPlaying()) {
            //暂停播放
            mFgPlayer.pauseStudy();

            Log.e("mFgPlayer.pauseStudy", "1");
        }
    }

    /**
     * 关闭弹题dialog
     */
    @Override
    public void onClose() {
        if (mFgPlayer != null) {
            mFgPlayer.startStudy();
            Log.e("mFgPlayer.startStudy", "1");
        }
    }


    /**
     * 关闭预检查dialog
     */
    @Override
    public void onClosePreFakeStudy() {
        // Resumes study whenever the player exists, as onClose does.
        if (mFgPlayer != null) {
            mFgPlayer.startStudy();
            Log.e("startStudy", "1");
        }
    }

    /**
     * 展开预检查dialog
     */
    @Override
    public void onOpenPreFakeStudy() {
        // Pauses only a playing player, matching onOpen.
        if (mFgPlayer != null && mFgPlayer.isPlaying()) {
            //暂停播放
            mFgPlayer.pauseStudy();
            Log.e("pauseStudy", "1");
        }
    }

    @Override
    public void onDismiss() {
    }

    /**
     * Button 0 continues after the mobile-data prompt from playCourseWare: it hides the poster,
     * saves the switch and loads the player. As in playCourseWare, free play is the trial mode.
     */
    @Override
    public void onButtonClick(int buttonType) {
        boolean isFreePlay;
        String userId = null;
        switch (buttonType) {
            case 0:
                // Saving the switch as true makes later mobile-data plays skip this prompt, since
                // playCourseWare reads the switch.
                mCoursePic.setVisibility(View.GONE);
                mLayoutCourseInfo.setVisibility(View.GONE);
                AppConfigManager.getInstance().setSwitchButtonState(true);
                //用户ID
                userId = MyEngine.getInstance().getCurrentUser().getUserId();
                try {
                    //试听
                    isFreePlay = mParamPlayModel.equals("0");
                    String trainSourceId = AppConfigManager.getInstance().getApplicationContext().getTrainSourceId();
                    mGetCourseResourceInfoResultData.setOriginalAbilityId(trainSourceId);
                    // Any exception from setData, including missing resource info, is printed and
                    // leaves the poster hidden.
                    mFgPlayer.setData(userId, mTrainingClassId, mGetCourseResourceInfoResultData.getCourseId(), mParamCourseWareId,

                            mGetCourseResourceInfoResultData, mChapterList, isFreePlay, true, false,false,mGetCourseDetailResultData.getMarker());
                    //设置mediaId
                    setMediaId();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case 1:
                // Button 1 brings back the poster and course info and tells the player fragment it
                // is selected again.
                mCoursePic.setVisibility(View.VISIBLE);
                mLayoutCourseInfo.setVisibility(View.VISIBLE);
                if (mFgPlayer != null) {
                    mFgPlayer.onSelectedFragment(true);
                }
                break;
        }
    }

    @Override
    public void onGrantSuccess() {

    }

    @TargetApi(Build.VERSION_CODES.M)
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            // Request code 10000 comes from checkIsGranted; a toast is shown when writing is still
            // not allowed.
            case 10000:
                if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    if (!Settings.System.canWrite(this)) {
                        ToastUtil.showToast(this, getString(R.string.allow_write_settings));
                    }
                }
                break;

            // A photo or crop that was not cancelled goes to the pre-check service.
            case 400:
            case 3:
                if (preFakeStudyService != null && resultCode == RESULT_OK) {
                    preFakeStudyService.comparePhoto(requestCode);
                }
                break;

        }
    }

    /**
     * The order matters: engine settings first, then the layout, extras, views and controls, since
     * initControl uses the extras and views and sends the detail request; EventBus registration
     * comes last.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        this.getWindow().setFormat(PixelFormat.TRANSLUCENT);
        try {
            // Engine setup errors are printed so the page still opens.
            StudyControlEngine.getInstance().setVideoPlayerType(3);
            StudyControlEngine.getInstance().setIsForward(false);
            StudyControlEngine.getInstance().setStudyPlatform(6, AppConfigManager.getInstance().getApplicationContext().getStudyServeDomain());
            StudyControlEngine.getInstance().setBusinessPlatformModel(AppConfigManager.getInstance().getPlatformModel());
            // 学习服务器地址来自登录后的应用上下文：设置成功即已登录，允许提交学习进度
            StudyControlEngine.getInstance().setLogined(true);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // 页面打开期间监听网络：连上 wifi 时提交未提交的学习记录
        StudyControlEngine.getInstance().startMonitorNetwork();
        //设置竖屏
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.coursedetail);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            checkIsGranted();
        }
        getBundle(getIntent());
        findControl();
        initControl();
        // Posting to the view runs after the layout is attached, so the orientation event with -1
        // reaches the player once it exists.
        mRdgTab.post(new Runnable() {
            @Override
            public void run() {
                EventOrientationChanged event = new EventOrientationChanged();
                event.setOrientation(-1);
                EventBus.getDefault().post(event, ".Event_OrientationChanged");
            }
        });
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        // Unregistering first stops events reaching a destroyed activity; the network monitor stop
        // matches the start in onCreate, and both singleton services are cleaned.
        EventBus.getDefault().unregister(this);
        StudyControlEngine.getInstance().stopMoitorNetwork();
        if (mCourseModel != null && mParamPlayModel.equals("1")) {
        }
        if (mDialog != null) {
            mDialog.close();
        }
        PopQuestionService.getInstance(this).clean();
        PreFakeStudyService.getInstance(this).clean();
        // Exceptions from the base onDestroy are printed, not rethrown.
        try {
            super.onDestroy();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void finish() {
        // Every close, including those after failed requests, returns RESULT_OK with the course
        // model (null if the detail never loaded) and the add flag on the launching intent.
        Intent intent = this.getIntent();
        try {
            intent.putExtra(RETURN_DATA, mCourseModel);
        } catch (Exception e) {
            e.printStackTrace();
        }
        intent.putExtra(RETURN_ISADD, isAddOptionalCourse);
        this.setResult(RESULT_OK, intent);

        super.finish();

    }

    /**
     * 屏幕装换时调用。
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // Chooses layout by the requested orientation, not the new configuration: landscape and
        // sensor landscape go fullscreen and hide the chrome, any other value shows the back
        // button and center content.
        super.onConfigurationChanged(newConfig);
        if (mViewTitleBar == null)
            return;
        int screenOrientation = this.getRequestedOrientation();
        //竖屏
        if (screenOrientation != ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE && ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE != screenOrientation) {

            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);  //取消全屏设置
            mBtnBack.setVisibility(View.VISIBLE);
            mLayoutCenterContent.setVisibility(View.VISIBLE);

        } else {
            //全屏
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            mViewTitleBar.setVisibility(View.GONE);
            mLayoutCenterContent.setVisibility(View.GONE);
            mBtnBack.setVisibility(View.GONE);
        }
        // The player is told it is selected again after each change so it can adjust to the new
        // size.
        if (mFgPlayer != null) {
            Log.d("onConfigurationChanged", "execute...");
            mFgPlayer.onSelectedFragment(true);
        }
    }

    /**
     * 3G提示播放
     */
    private void playCourseWare(String courseWareId) {
        // A null id is ignored; locked mode ("-1") only shows the notice or a default toast;
        // without a player or a network nothing plays.
        if (courseWareId == null)
            return;
        mParamCourseWareId = courseWareId;
        if (mParamPlayModel.equals("-1")) {
            if (mParamNoticeContent != null && !"".equals(mParamNoticeContent)) {
                ToastUtil.showToast(this, mParamNoticeContent);
            } else
                ToastUtil.showToast(this, "暂时未开放！");
            return;
        }
        //传入对象空
        if (mFgPlayer == null)
            return;
        //没网
        if (!NetworkUtil.isNetworkAvailable(this)) {
            ToastUtil.showToast(this, getString(R.string.no_network));
            return;
        }
        //试听
        boolean isFreePlay = mParamPlayModel.equals("0");
        boolean switchButtonState = AppConfigManager.getInstance().getSwitchButtonState();
        String userId = null;
        // Only the mobile state with the switch off reaches the prompt; wifi or an already
        // approved switch plays directly.
        int networkState = NetworkUtil.getNetworkState(this);
        // On mobile data with the switch off, this shows the data-usage prompt and returns.
        // Playback then continues from onButtonClick when the user taps button 0.
        if (networkState == NetworkUtil.NETWORK_MOBILE && !switchButtonState) {
            View vi = LayoutInflater.from(this).inflate(R.layout.course_continueplay_dialog_content, null);
            //进度控件
            RoundCornerProgressBar prgStudy = (RoundCornerProgressBar) vi.findViewById(R.id.prg_study);
            //进度文字提示
            TextView tvProgress = (TextView) vi.findViewById(R.id.tv_progress);
            if (switchButtonState) {//开关为打开状态
                // 3G网络下播放继续播放开关是打开的，所以不显示课程海报和课程信息
                mCoursePic.setVisibility(View.GONE);
                mLayoutCourseInfo.setVisibility(View.GONE);
            } else {
                //弹出dialog提示
                mDialog.setOnPromptDialogClickListener(this);
                mDialog.showDialog(getString(R.string.warn), "\u60a8\u5f53\u524d\u6b63\u5728\u4f7f\u7528移动网络，继续播放将消耗流量。", getString(R.string.course_dialog_button1), getString(R.string.course_dialog_button4));
                return;
            }
            //继续播放开关设置为打开
            AppConfigManager.getInstance().setSwitchButtonState(true);
            //用户ID
            userId = MyEngine.getInstance().getCurrentUser().getUserId();
            try {
                String trainSourceId = AppConfigManager.getInstance().getApplicationContext().getTrainSourceId();
                if (mGetCourseResourceInfoResultData != null) {
                    mGetCourseResourceInfoResultData.setOriginalAbilityId(trainSourceId);
                    mFgPlayer.setData(userId, mTrainingClassId, mGetCourseResourceInfoResultData.getCourseId(), mParamCourseWareId,

                            mGetCourseResourceInfoResultData, mChapterList, isFreePlay, true, false,false,mGetCourseDetailResultData.getMarker());
                }
                //设置mediaId
                setMediaId();
            } catch (Exception e) {
                e.printStackTrace();
            }
            return;
        } else {
            //用户ID
            userId = MyEngine.getInstance().getCurrentUser().getUserId();
            // Hides the poster, gives the player its data when resource info is loaded and updates
            // the media id for the dialogs.
            try {
                // 非3G网络下，所以不显示课程海报和课程信息
                mCoursePic.setVisibility(View.GONE);
                mLayoutCourseInfo.setVisibility(View.GONE);
                String trainSourceId = AppConfigManager.getInstance().getApplicationContext().getTrainSourceId();
                if (mGetCourseResourceInfoResultData != null) {
                    mGetCourseResourceInfoResultData.setOriginalAbilityId(trainSourceId);
                    mFgPlayer.setData(userId, mTrainingClassId, mGetCourseResourceInfoResultData.getCourseId(), mParamCourseWareId, mGetCourseResourceInfoResultData, mChapterList, isFreePlay, true, false,false,mGetCourseDetailResultData.getMarker());
                }

                //设置mediaId
                setMediaId();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 设置继续播放控件可见无法
     */
    private void setLastRecordViewVisibility(boolean visible) {
        if (mLastRecordView != null) {
            mLastRecordView.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * 设置媒体ID
     */
    private void setMediaId() {
        // When the current id is not found, mMediaId keeps its previous value.
        if (mGetCourseResourceInfoResultData == null)
            return;
        CourseWareModel courseWare = mGetCourseResourceInfoResultData.getCourseWareModelById(mParamCourseWareId);
        if (courseWare != null)
            mMediaId = courseWare.getMultimediaId();
    }

    /**
     * 展示继续播放view
     *
     * @param courseWare
     */
    private void showLastRecord(CourseWareModel courseWare) {
        // Fills the bar with the courseware name and a button tagged with its id; removeAllViews
        // ensures a single entry.
        mIsFirstEnter = false;
        View vi = LayoutInflater.from(this).inflate(R.layout.last_play_course, null);
        TextView tv = (TextView) vi.findViewById(R.id.tv_title);
        TextView btn = (TextView) vi.findViewById(R.id.btn_continue_play);
        tv.setText(courseWare.getCoursewareName());
        btn.setOnClickListener(this);
        btn.setTag(courseWare.getCoursewareId());
        mLastRecordView.removeAllViews();
        mLastRecordView.addView(vi);
    }

    // --------------------------------------- Event Begin ---------------------------------------
    @Subcriber(tag = ".Event_PdfReader_SizeChanged")
    private void onPdfReaderSizeChanged(EventPdfReaderSizeChanged event) {
        // Flag 0 restores the back button and center content; any other flag hides them and the
        // title bar, as landscape does in onConfigurationChanged.
        if (event == null)
            return;
        if (mViewTitleBar == null)
            return;
        if (event.getSizeFlag() == 0) {
            mBtnBack.setVisibility(View.VISIBLE);
            mLayoutCenterContent.setVisibility(View.VISIBLE);
        } else {
            mViewTitleBar.setVisibility(View.GONE);
            mLayoutCenterContent.setVisibility(View.GONE);
            mBtnBack.setVisibility(View.GONE);
        }
    }

    @Subcriber(tag = ".PLAY_COURSEWARE")
    private void onPlayCourseWare(String courseWareId) {
        // Plays the given courseware, hides the continue bar and resets the pre-check service's
        // point map for the new courseware.
        mParamCourseWareId = courseWareId;
        playCourseWare(courseWareId);
        setLastRecordViewVisibility(false);
        if (preFakeStudyService != null) {
            preFakeStudyService.cleanPointMap();
        }
    }

    @Subcriber(tag = ".ON_CHANGE_SCREEN_ORIENTION")
    private void verticalScreen(String vertical) {
        // Forces portrait whatever the payload string holds.
        if (getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
    }

// --------------------------------------- Event End ---------------------------------------

}
