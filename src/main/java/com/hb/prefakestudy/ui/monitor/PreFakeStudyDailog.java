/*
 * Shows a dialog that asks the learner for a photo when the server reports cheating, and sends
 * that photo for comparison with the reference photo. The host first calls setCheckPointParam and
 * setFaceRecognitionResultListener. showDailog then sends a state check built from those values
 * and the platform info. If the reply reports cheating, the listener is paused, a
 * vertical-orientation event is posted and the dialog shows itself; its button leads through
 * permissions to the camera (request 400). comparePhotoRequest sends the photo with the code from
 * the cheat reply, and all replies arrive through one NetworkHandler.
 */
package com.hb.prefakestudy.ui.monitor;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;

import com.hb.prefakestudy.PreFakeStudyEngine;
import com.hb.prefakestudy.R;
import com.hb.prefakestudy.net.interfaces.DatumPhotoInterface;
import com.hb.prefakestudy.net.interfaces.NetworkHandler;
import com.hb.prefakestudy.net.interfaces.NetworkMsg;
import com.hb.paper.net.model.ResultObject;
import com.hb.prefakestudy.net.model.datumPhoto.CheckPointModel;
import com.hb.prefakestudy.net.model.datumPhoto.ComparePhotoModel;
import com.hb.prefakestudy.net.model.datumPhoto.ComparePhotoResultDataModel;
import com.hb.prefakestudy.net.model.datumPhoto.HasPreFakeStudyResultData;
import com.hb.prefakestudy.net.model.datumPhoto.PhotoMsgModel;
import com.hb.prefakestudy.net.model.datumPhoto.PreFakeStudyMarkerModel;
import com.hb.prefakestudy.net.model.datumPhoto.PreFakeStudyPlatformInfo;
import com.hb.prefakestudy.ui.QuizLoadDataProgressDialog;
import com.hb.prefakestudy.ui.utils.ImageUtils;
import com.hb.prefakestudy.ui.utils.TakePhotoManager;
import com.hb.prefakestudy.ui.utils.UploadAvatarUtil;
import com.hb.prefakestudy.ui.widget.RoundImageView;

import java.io.File;
import java.util.ArrayList;

import kr.co.namee.permissiongen.GrantPermissionActivity;
import kr.co.namee.permissiongen.internal.Utils;

import org.android.eventbus.eventbus.EventBus;

/**
 * Acts as its own permission listener, so a successful grant opens the camera with request 400.
 */
public class PreFakeStudyDailog extends Dialog implements View.OnClickListener,GrantPermissionActivity.OnGrantedListener {
    private View mView;
    private Button mPhotographBtn;
    private RoundImageView mPhotoIv;
    private Context mContext;
    public String mHeadImageFileParentPath = "";
    public String mCameraImageFileName = "";
    private String mHeadImageFileName = "";
    private PhotoMsgModel photoMsgResultData;
    private HasPreFakeStudyResultData hasPreFakeStudyResultData;
    private ComparePhotoResultDataModel comparePhotoResultDataModel;
    private QuizLoadDataProgressDialog mProgressDialog;
    private FaceRecognitionResultListener mFaceRecognitionResultListener;
    private int mDimensions;//试题总数
    private String mConfigId;//配置Id
    private String mModeId;//模式ID
    private int mRecordPoint;//断点
    /**
     * Markers that are passed unchanged into the check-point request.
     */
    private ArrayList<PreFakeStudyMarkerModel> mMarkerModelArrayList;

    private static final String[] PERMISSIONS = new String[]{
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.CAMERA
    };

    /**
     * Each constructor runs initView, which casts the context to Activity, so the dialog must be
     * built with an Activity context.
     */
    public PreFakeStudyDailog(@NonNull Context context) {
        super(context);
        initView(context);
    }

    public PreFakeStudyDailog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
        initView(context);
    }

    protected PreFakeStudyDailog(@NonNull Context context, boolean cancelable, @Nullable OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        initView(context);
    }

    private void findControl(View view){
        mPhotographBtn = (Button) view.findViewById(R.id.btn_photograph);
        mPhotoIv = (RoundImageView) view.findViewById(R.id.iv_photo);
        mPhotographBtn.setOnClickListener(this);
    }

    private void initView(Context context) {
        mHeadImageFileParentPath = Environment.getExternalStorageDirectory() + File.separator + context.getPackageName() + File.separator ;
        mCameraImageFileName = "temp_camera_image.jpg";
        mHeadImageFileName = "tmp_head_image.jpg";
        mContext = context;
        mView = LayoutInflater.from(context).inflate(R.layout.dlg_prefakestudy,null);
        findControl(mView);
        // Built from the same Activity, and locked and unlocked around this class's network calls.
        mProgressDialog = new QuizLoadDataProgressDialog((Activity) mContext);
        setContentView(mView);
    }

    @Override
    public void dismiss() {
        // Resets the photo view to img_bg before closing, so the next showing does not display the
        // previous capture.
        mPhotoIv.setImageDrawable(mContext.getResources().getDrawable(R.drawable.img_bg));
        super.dismiss();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.btn_photograph:
                checkPermission();
                break;
        }
    }

    private void openCamera(int code) {
        TakePhotoManager takePhotoManager = getTakePhotoManager();
        // The capture result goes to the host Activity's onActivityResult, not to the dialog,
        // under the given request code.
        takePhotoManager.takePhoto((Activity)mContext,takePhotoManager.mHeadImageFileParentPath,takePhotoManager.mCameraImageFileName,code);
    }

    public void startPhotoZoom(Context context, Uri uri,int sdk19plus) {
        // Reads the shared manager's Uri before getTakePhotoManager is called, so the manager must
        // already exist, as it does after openCamera. On API 24 and up this Uri is also the crop
        // output.
        Uri imageUri = DatumPhotographActivity.mTakePhotoManager.getimageUri();
        Intent intent = new Intent("com.android.camera.action.CROP");
        String filePath = getTakePhotoManager().convertPath(context, uri);
        if (Build.VERSION.SDK_INT >= 19 && sdk19plus == 1 && filePath != null){
            Uri fileUri = Uri.fromFile(new File(filePath));
            intent.setDataAndType(fileUri, "image/*");
        }else {
            intent.setDataAndType(uri, "image/*");
        }
        if (Build.VERSION.SDK_INT >= 24) {//添加这一句表示对目标应用临时授权该Uri所代表的文件
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        }
        intent.putExtra("crop", "true");
        // The crop screen reads whole numbers: 5 : 7 (1 : 1.4) matches the 200 x 280 output.
        intent.putExtra("aspectX", 5);
        intent.putExtra("aspectY", 7);

        // outputX , outputY : 裁剪图片宽高
        intent.putExtra("outputX", 200);
        intent.putExtra("outputY", 280);
        intent.putExtra("output", Build.VERSION.SDK_INT >= 24 ? imageUri : Uri.fromFile(UploadAvatarUtil.getFile(Environment.getExternalStorageDirectory() + File.separator + context.getPackageName() + File.separator , "temp_camera_image.jpg")));
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        // With no data returned, the crop result (request 3) arrives in the host Activity's
        // onActivityResult and must be read from the output Uri.
        intent.putExtra("return-data", false);

        ((Activity) context).startActivityForResult(intent, 3);
    }

    /**
     * The reply goes to onGetPhotoMsg, which posts false on .NOT_HAVE_DATUM_PHOTO when the photo
     * URL is empty.
     */
    public void getPreFakePhotoMsg(){
        DatumPhotoInterface.getPhotoMsg(mHandlerNetwork, PreFakeStudyEngine.getInstance().getPreFakeStudyPlatformInfo().getUserId());
    }

    /**
     * Creates the manager with this dialog's Activity only if DatumPhotographActivity has not
     * already done so. Otherwise its instance and capture Uri are reused.
     */
    public TakePhotoManager getTakePhotoManager() {
        if (DatumPhotographActivity.mTakePhotoManager == null) {
            DatumPhotographActivity.mTakePhotoManager = new TakePhotoManager((Activity)mContext);
        }
        return DatumPhotographActivity.mTakePhotoManager;
    }

    @Override
    public void onGrantSuccess() {
        openCamera(400);
    }

    /**
     * Stores the values that showDailog copies into the check request. This must run first, or the
     * request carries null ids and zero dimensions.
     */
    public void setCheckPointParam(String configId,String modeId,int recordPoint,ArrayList<PreFakeStudyMarkerModel> markerModelArrayList,int dimensions){
        mConfigId = configId;
        mModeId = modeId;
        mRecordPoint = recordPoint;
        mMarkerModelArrayList = markerModelArrayList;
        mDimensions = dimensions;
    }

    public void setFaceRecognitionResultListener(FaceRecognitionResultListener faceRecognitionResultListener) {
        mFaceRecognitionResultListener = faceRecognitionResultListener;
    }

    /**
     * Follows the same steps as the photo screen's check, but uses request 400 and puts this
     * dialog in the static listener slot, replacing any listener set before.
     */
    public void checkPermission() {
        if (Build.VERSION.SDK_INT < 23) {
            openCamera(400);
        }else {
            if (Utils.findDeniedPermissions((Activity) mContext, PERMISSIONS).size()==0) {
                openCamera(400);
            } else {
                Intent i = new Intent(mContext, GrantPermissionActivity.class);
                i.putExtra("PARAM_PERMISSION_NAME_LIST", PERMISSIONS);
                GrantPermissionActivity.mGrantedListener = this;
                mContext.startActivity(i);
            }
        }
    }

    /**
     * Needs hasPreFakeStudyResultData from an earlier cheat reply, because its code is sent with
     * the photo. The bitmap is shown in the dialog before encoding, and the lock stays up until
     * the COMPARE_PHOTO reply.
     */
    public void comparePhotoRequest(Bitmap bitmap){
        mPhotoIv.setImageBitmap(bitmap);
        String photo = ImageUtils.bitmapToString(bitmap);
        ComparePhotoModel comparePhotoModel = new ComparePhotoModel();
        comparePhotoModel.setPhoto(photo);
        comparePhotoModel.setCode(hasPreFakeStudyResultData.getCode());
        lockLoadData("图片比较中......");
        DatumPhotoInterface.comparePhoto(mHandlerNetwork, comparePhotoModel);
    }

    //切屏提交请求
    public void checkPreFakeStateRequest(CheckPointModel checkPointModel){
        // The reply is handled as CHECK_PREFAKE by onCheckPreFake.
        DatumPhotoInterface.chekPreFakeState(mHandlerNetwork,checkPointModel);
    }

    /**
     * Every message clears the loading lock first, even for requests that never set it. Messages
     * whose payload is null or a String are not dispatched.
     */
    private NetworkHandler mHandlerNetwork = new NetworkHandler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            unLockLoadData();
            if (msg.obj != null && !(msg.obj instanceof String)) {
                ResultObject resultObject = (ResultObject) msg.obj;
                switch (msg.what) {
                    case NetworkMsg.COMPARE_PHOTO://比较照片
                        onComparePhoto(resultObject);
                        break;
                    case NetworkMsg.GET_PHOTO_MSG:
                        onGetPhotoMsg(resultObject);
                        break;
                    case NetworkMsg.CHECK_PREFAKE:
                        onCheckPreFake(resultObject);
                        break;
                }
            }
        }
    };
    private void onGetPhotoMsg(ResultObject resultObject){
        if(resultObject.getHead().getCode()==ResultObject.CODE_SUCCED){
            // The model is kept, but only its URL is checked here; nothing is posted when a photo
            // exists.
            photoMsgResultData = resultObject.getData(resultObject,PhotoMsgModel.class);
            if(photoMsgResultData.getPhotoUrl().equals("")){
                //没有基准照片时发送false
                EventBus.getDefault().post(false,".NOT_HAVE_DATUM_PHOTO");
            }
        }
    }

    /**
     * Fails with the stored breakpoint when the server reports an error, or when the state is not
     * 2 or verify is false. Only state 2 with verify true counts as success.
     */
    private void onComparePhoto(ResultObject resultObject){
        if(resultObject.getHead().getCode()!=ResultObject.CODE_SUCCED){
            mFaceRecognitionResultListener.fail(mRecordPoint);
        }else {
            comparePhotoResultDataModel = resultObject.getData(resultObject,ComparePhotoResultDataModel.class);
            if(comparePhotoResultDataModel.getState()==2&& comparePhotoResultDataModel.isVerify()){//如果验证通过并返回状态为2
                if(mFaceRecognitionResultListener!=null){
                    mFaceRecognitionResultListener.success();
                }
            }else {
                if(mFaceRecognitionResultListener!=null){
                    mFaceRecognitionResultListener.fail(mRecordPoint);
                }
            }
        }
    }

    //判断是否处于作弊状态，是则暂停并显示拍照框
    private void onCheckPreFake(ResultObject resultObject){
        if(resultObject.getHead().getCode()==ResultObject.CODE_SUCCED){
            // Kept so that comparePhotoRequest can send its code.
            hasPreFakeStudyResultData = resultObject.getData(resultObject,HasPreFakeStudyResultData.class);
            // When no cheating is reported nothing happens: the listener is not called and the
            // dialog stays hidden.
            if(hasPreFakeStudyResultData.isCheat()){
                mFaceRecognitionResultListener.onPause();
                EventBus.getDefault().post("vertical", ".ON_CHANGE_SCREEN_ORIENTION");
                // With no context the error is only logged and the dialog stays hidden, though the
                // listener has already been paused.
                if(mContext==null){
                    Log.e("依附的上下文：","空指针");
                }else {
                    show();
                }
            }
        }
    }

    /**
     * Both lock methods delegate to the progress dialog built in initView.
     */
    public void lockLoadData(String msg) {
        mProgressDialog.lockLoadData(msg);
    }

    public void unLockLoadData() {
        mProgressDialog.unLockLoadData();
    }

    /**
     * Despite its name, this does not show the dialog. It builds the check-point request from the
     * stored values and the engine's platform info, and the dialog appears only if the reply
     * reports cheating.
     */
    public void showDailog(){
        CheckPointModel checkPointModel = new CheckPointModel();
        checkPointModel.setConfigId(mConfigId);
        checkPointModel.setModeId(mModeId);
        checkPointModel.setDimensions(mDimensions);
        // The breakpoint is sent as a string; for example, 12 becomes "12".
        checkPointModel.setRecordPoint(mRecordPoint+"");
        checkPointModel.setMarkers(mMarkerModelArrayList);
        PreFakeStudyPlatformInfo preFakeStudyPlatformInfo = PreFakeStudyEngine.getInstance().getPreFakeStudyPlatformInfo();
        checkPointModel.setPlatformId(preFakeStudyPlatformInfo.getPlatformId());
        checkPointModel.setPlatformVersionId(preFakeStudyPlatformInfo.getPlatformVersionId());
        checkPointModel.setProjectId(preFakeStudyPlatformInfo.getProjectId());
        checkPointModel.setSubProjectId(preFakeStudyPlatformInfo.getSubProjectId());
        checkPointModel.setOrganizationId(preFakeStudyPlatformInfo.getOrganizationId());
        checkPointModel.setUnitId(preFakeStudyPlatformInfo.getUnitId());
        checkPointModel.setUserId(preFakeStudyPlatformInfo.getUserId());
        checkPreFakeStateRequest(checkPointModel);
    }

    /**
     * Dismisses only while showing, so on a hidden dialog this does nothing and the photo view is
     * not reset.
     */
    public void finish(){
        if(isShowing()){
            dismiss();
        }
    }

}
