/*
 * Lets a learner view and replace the reference photo that the server keeps for them. On startup a
 * loading lock goes up, API 23 and later may send the user to the write-settings screen, and the
 * photo info is fetched; its reply fills photoMsgResultData and the image view. Tapping edit
 * checks the remaining change count, then runtime permissions, then opens the camera (request 1).
 * The capture goes to the system crop screen (request 3), and the cropped image is turned upright,
 * shown and uploaded. A successful upload fetches the photo info again, and the static
 * TakePhotoManager is shared with the face-check dialog.
 */
package com.hb.prefakestudy.ui.monitor;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.Settings;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.hb.prefakestudy.PreFakeStudyEngine;
import com.hb.prefakestudy.R;
import com.hb.prefakestudy.net.interfaces.DatumPhotoInterface;
import com.hb.prefakestudy.net.interfaces.NetworkMsg;
import com.hb.paper.net.model.ResultObject;
import com.hb.prefakestudy.net.model.datumPhoto.PhotoModel;
import com.hb.prefakestudy.net.model.datumPhoto.PhotoMsgModel;
import com.hb.paper.ui.BaseActivity;
import com.hb.prefakestudy.ui.QuizCustomTitleBar;
import com.hb.prefakestudy.ui.utils.ImageUtils;
import com.hb.prefakestudy.ui.utils.PhotoUtils;
import com.hb.prefakestudy.ui.utils.TakePhotoManager;
import com.hb.weex.util.ToastUtil;
import com.hb.prefakestudy.ui.utils.UploadAvatarUtil;
import com.hb.prefakestudy.ui.widget.MyDialog;
import com.hb.prefakestudy.ui.widget.RoundImageView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.io.InputStream;

import kr.co.namee.permissiongen.GrantPermissionActivity;
import kr.co.namee.permissiongen.internal.Utils;

import org.android.eventbus.eventbus.EventBus;

/**
 * Implements OnGrantedListener so the permission screen can call onGrantSuccess once the listed
 * permissions are granted.
 */
public class DatumPhotographActivity extends BaseActivity implements View.OnClickListener ,GrantPermissionActivity.OnGrantedListener {
    private QuizCustomTitleBar mTitleBar;
    private Button mEditPhotographBtn,mReadAgreementBtn;
    private ImageView mPhotoIv;
    /**
     * Static, so one manager and its capture Uri are shared by every instance of this screen and
     * by PreFakeStudyDailog. Whichever caller creates it first supplies the Activity it is built
     * with.
     */
    protected static TakePhotoManager mTakePhotoManager = null;
    /**
     * Last decoded and rotation-corrected capture. This full bitmap, not the display copy, is the
     * one uploaded.
     */
    private Bitmap bitmap;
    private RoundImageView roundImageView;
    /**
     * Replaced on each successful photo-info reply, including the one fetched after an upload, so
     * the change count read on a tap is the latest the server sent.
     */
    private PhotoMsgModel photoMsgResultData;
    /**
     * Uri of the current capture, set when the camera returns. On API 24 and up the crop screen
     * also writes its output to this Uri, and the crop result is read back from the manager's Uri.
     */
    private Uri imageUri;

    /**
     * Storage and camera permissions are checked together; the camera opens only when none of the
     * three is denied.
     */
    private static final String[] PERMISSIONS = new String[]{
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.CAMERA
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initView looks up views. initView must also run before
        // initListener and initData, because both use mTitleBar.
        setContentView(R.layout.activity_datum_photograph);
        initView();
        initListener();
        initData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    private void initData(){
        mTitleBar.setCenterText("基准照片设置");
        // The lock is released in onGetPhotoMsg when the 259 reply arrives.
        lockLoadData("加载中......");
        if (Build.VERSION.SDK_INT >= 23) {
            checkIsGranted();
        }
        // The photo info is requested whether or not the write-settings screen was launched. Its
        // reply comes back through onNetworkResult as GET_PHOTO_MSG.
        DatumPhotoInterface.getPhotoMsg(mHandlerNetwork,PreFakeStudyEngine.getInstance().getPreFakeStudyPlatformInfo().getUserId());
    }

    @Override
    protected void onNetworkResult(int what, Object obj) {
        // Replies with a null payload are dropped here and never dispatched.
        if (obj != null){
            switch (what){
                case NetworkMsg.CHANGE_PHOTO:
                    changePhotoResult((ResultObject) obj);
                    break;
                case NetworkMsg.GET_PHOTO_MSG:
                    onGetPhotoMsg((ResultObject) obj);
                    break;
            }
        }
    }

    private void initListener(){
        mTitleBar.setOnTitleClickListener(new QuizCustomTitleBar.OnTitleClickListener() {
            @Override
            public void onClick(View v, QuizCustomTitleBar.TITLE_CHILDVIEW_FLAG position) {
                if (position == QuizCustomTitleBar.TITLE_CHILDVIEW_FLAG.CHILD_LEFT_BUTTON) {
                    onBack();
                }
            }
        });
    }
    private void initView(){
        mEditPhotographBtn = (Button) findViewById(R.id.editPhotograph);
        mReadAgreementBtn = (Button) findViewById(R.id.read_agreement);
        mPhotoIv = (ImageView) findViewById(R.id.default_photo);
        mTitleBar = (QuizCustomTitleBar) findViewById(R.id.view_titleBar);
        mEditPhotographBtn.setOnClickListener(this);
        mReadAgreementBtn.setOnClickListener(this);
    }

    /**
     * Unlocks first, so the loading lock clears on a failed reply too. On success the model is
     * kept for the edit button, and its photo URL is loaded into the image view by the shared
     * ImageLoader.
     */
    private void onGetPhotoMsg(ResultObject resultObject){
        unLockLoadData();
        if(resultObject.getHead().getCode()==ResultObject.CODE_SUCCED){
            photoMsgResultData = resultObject.getData(resultObject,PhotoMsgModel.class);
            ImageLoader.getInstance().displayImage(photoMsgResultData.getPhotoUrl(),mPhotoIv);
        }
    }
    /**
     * Encodes the full bitmap with ImageUtils.bitmapToString, tags it as jpg and sends it for the
     * current user. The lock stays up until changePhotoResult handles the CHANGE_PHOTO reply.
     */
    private void changePhotoRequestData(Bitmap bitmap){
        String photo = ImageUtils.bitmapToString(bitmap);
        PhotoModel photoModel = new PhotoModel();
        photoModel.setPhotoFile(photo);
        photoModel.setType("jpg");
        lockLoadData("照片上传中......");
        DatumPhotoInterface.updatePhoto(mHandlerNetwork,photoModel,PreFakeStudyEngine.getInstance().getPreFakeStudyPlatformInfo().getUserId());
    }

    /**
     * On success it fetches the photo info again, so the image shown and the remaining count both
     * come from the server. On failure it only clears the lock.
     */
    private void changePhotoResult(ResultObject resultObject){
        unLockLoadData();
        if(resultObject.getHead().getCode()==ResultObject.CODE_SUCCED){
            ToastUtil.showToast(this,"照片上传成功!");
            DatumPhotoInterface.getPhotoMsg(mHandlerNetwork, PreFakeStudyEngine.getInstance().getPreFakeStudyPlatformInfo().getUserId());
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.editPhotograph:
                // ability is the number of changes left, and 0 blocks editing with a toast. It
                // reads photoMsgResultData, which is set only by a successful 259 reply; before
                // that the tap does nothing.
                if (photoMsgResultData == null) {
                    break;
                }
                int ability = photoMsgResultData.getAbility();
                if(ability!=0){
                    // Only item 0 goes on. It starts the permission check and camera and then
                    // dismisses the dialog; any other item does nothing here.
                    MyDialog.showConfirmDialog(this, "", "当前仅剩"+ability+"次机会修改基准照片！", "继续修改", "取消", new MyDialog.OnClickListener() {
                        @Override
                        public void onClick(Dialog dialog, int item) {
                            if (item == 0) {
                                checkPermission();
                                dialog.dismiss();
                            }
                        }

                        @Override
                        public void onClick(Dialog dialog, int item, View view) {

                        }
                    });
                }else {
                    ToastUtil.showToast(this,"修改基准照片已达到上限");
                }
                break;
            case R.id.read_agreement:
                startActivity(new Intent(this, AgreementActivity.class));
                 break;
        }
    }
    /**
     * Captures into the manager's own folder and file name. The result returns to onActivityResult
     * under the given request code, which is always 1 from this screen.
     */
    private void openCamera(int code) {
        TakePhotoManager takePhotoManager = getTakePhotoManager();
        takePhotoManager.takePhoto(this,takePhotoManager.mHeadImageFileParentPath,takePhotoManager.mCameraImageFileName,code);
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request 1 is the camera, 3 is the crop screen, and 10000 is the write-settings screen
        // opened by checkIsGranted.
        switch (requestCode) {
            case 1: {
                // A cancelled capture does not start cropping.
                if(resultCode == RESULT_OK){
                    // The capture Uri is read back from the shared manager. It is then cropped
                    // with sdk19plus set to 0, so startPhotoZoom passes this Uri on unchanged.
                    imageUri = mTakePhotoManager.getimageUri();
                    startPhotoZoom(DatumPhotographActivity.this, imageUri, 0);
                }
            }
            break;
            case 3: {
                // A cancelled crop keeps the current photo.
                if (resultCode != RESULT_OK) {
                    break;
                }
                try {
                    imageUri = mTakePhotoManager.getimageUri();
                    int degree = PhotoUtils.readPictureDegree(getContentResolver().openInputStream(imageUri));
                    InputStream in = getContentResolver().openInputStream(imageUri);
                    bitmap = BitmapFactory.decodeStream(in);
                    in.close();
                    if (Math.abs(degree) > 0) {// 旋转角度大于0的话，则纠正图片角度
                        bitmap = PhotoUtils.rotaingImageView(degree,bitmap);
                    }
                    // bitmapTobitmap's result is used only for display; the upload uses the
                    // rotated full bitmap.
                    Bitmap bitmapNew = ImageUtils.bitmapTobitmap(bitmap);
                    mPhotoIv.setImageBitmap(bitmapNew);
                    changePhotoRequestData(bitmap);
                } catch (Exception e) {
                    e.printStackTrace();
                    ToastUtil.showToast(this,"请确认是否开放权限！");
                }
            }
            break;
            case 10000: {
                // On return from the write-settings screen, a toast reminds the user if the right
                // is still missing. Either way the case falls through to default and does nothing
                // more.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    if (!Settings.System.canWrite(this)) {
                        ToastUtil.showToast(this,getString(R.string.allow_write_settings));
                        return ;
                    }
                }
            }
            default:
                break;
        }
    }

    /**
     * The title-bar back button and the hardware back key both come here. So both back paths post
     * "back" on the .PAGER_BACK tag before the screen finishes.
     */
    private void onBack() {
        EventBus.getDefault().post("back", ".PAGER_BACK");
        finish();
    }
    /**
     * 跳转到系统图库裁剪图片<br>
     *
     * @param context
     * @param uri 需要裁剪图片的地址
     *
     */
    public void startPhotoZoom(Context context, Uri uri,int sdk19plus) {
        Intent intent = new Intent("com.android.camera.action.CROP");

        String filePath = getTakePhotoManager().convertPath(context, uri);
        // A file Uri built from convertPath is used only when sdk19plus is 1, the API is 19 or
        // higher and the path resolves. Otherwise the given Uri is cropped directly.
        if (Build.VERSION.SDK_INT >= 19 && sdk19plus == 1 && filePath != null){
            Uri fileUri = Uri.fromFile(new File(filePath));
            intent.setDataAndType(fileUri, "image/*");
        }else {
            intent.setDataAndType(uri, "image/*");
        }
        if (Build.VERSION.SDK_INT >= 24) {//添加这一句表示对目标应用临时授权该Uri所代表的文件
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        }
        // crop=true是设置在开启的Intent中设置显示的VIEW可裁剪
        intent.putExtra("crop", "true");
        // aspectX , aspectY :宽高的比例
        // The crop screen reads whole numbers: 5 : 7 (1 : 1.4) matches the 200 x 280 output below.
        intent.putExtra("aspectX", 5);
        intent.putExtra("aspectY", 7);

        // outputX , outputY : 裁剪图片宽高
        intent.putExtra("outputX", 200);
        intent.putExtra("outputY", 280);
        // On API 24 and up the crop writes back to imageUri. Below 24 it writes
        // temp_camera_image.jpg in the package folder on external storage.
        intent.putExtra("output", Build.VERSION.SDK_INT >= 24 ? imageUri : Uri.fromFile(UploadAvatarUtil.getFile(Environment.getExternalStorageDirectory() + File.separator + context.getPackageName() + File.separator , "temp_camera_image.jpg")));
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        // With return-data false, the crop screen returns no bitmap in the Intent, so the result
        // has to be read from the output Uri.
        intent.putExtra("return-data", false);

        startActivityForResult(intent, 3);
    }
    /**
     * Lazily creates the shared static manager with this Activity. Later callers, including the
     * dialog, get that same instance.
     */
    public TakePhotoManager getTakePhotoManager() {
        if (mTakePhotoManager == null) {
            mTakePhotoManager = new TakePhotoManager(this);
        }
        return mTakePhotoManager;
    }

    @TargetApi(23)
    private void checkIsGranted(){
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if (!Settings.System.canWrite(this)) {
                    Intent intent = new Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS, Uri.parse("package:" + getPackageName()));
                    startActivityForResult(intent, 10000);
                    return ;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onGrantSuccess() {
        // The listener slot in GrantPermissionActivity is a single static field. Whichever of this
        // screen or the dialog registered last receives this call and opens the camera with its
        // own request code.
        openCamera(1);
    }
    /**
     * Below API 23 there are no runtime permissions, so the camera opens at once. Otherwise it
     * opens only if findDeniedPermissions returns none; if some are denied, the permission screen
     * starts with the list and this screen as its listener.
     */
    private void checkPermission() {
        if (Build.VERSION.SDK_INT < 23) {
            openCamera(1);
            return;
        }
        if (Utils.findDeniedPermissions(this, PERMISSIONS).size()==0) {
            openCamera(1);
        } else {
            Intent i = new Intent(this, GrantPermissionActivity.class);
            i.putExtra("PARAM_PERMISSION_NAME_LIST", PERMISSIONS);
            GrantPermissionActivity.mGrantedListener = this;
            startActivity(i);
        }
    }
    /**
     * Back is consumed here so it goes through onBack and its event post; other keys keep their
     * default handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                onBack();
                return true;
            default:
                return super.onKeyDown(keyCode, event);
        }
    }
}
