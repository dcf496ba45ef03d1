/*
 * The login screen. It fills the phone and password boxes from the last saved account and checks
 * the input. It then sends an accountLogin request, and on success fetches and saves the user's
 * information before opening CourseDetailActivity with fixed course extras. The inherited
 * lockLoadData and unLockLoadData show and hide progress around each step. mIsLogining blocks a
 * second request until onNetworkResult receives a non-null result. The back key finishes the
 * activity and calls MyApplication.exitApplication.
 */
package com.hb.weex.ui.course;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CheckedTextView;
import android.widget.TextView;

import com.hb.weex.MyApplication;
import com.hb.weex.MyEngine;
import com.hb.weex.R;
import com.hb.weex.biz.conf.AppConfigManager;
import com.hb.weex.biz.service.BasicInformationService;
import com.hb.weex.net.interfaces.AccountInterface;
import com.hb.weex.net.interfaces.NetworkMsg;
import com.hb.paper.net.model.ResultObject;
import com.hb.weex.sqlite.dao.AccountDao;
import com.hb.weex.sqlite.model.DBAccount;
import com.hb.weex.ui.BaseFragmentActivity;
import com.hb.weex.ui.widget.ClearEditText;
import com.hb.weex.util.CheckValidityUtil;
import com.hb.weex.util.ToastUtil;

import org.android.eventbus.eventbus.EventBus;

public class AccountLoginActivity extends BaseFragmentActivity implements View.OnClickListener
{
	/**
	 * Both keys are read in getBundle. An ACTION_FLAG of -1 leaves both input boxes empty.
	 */
	public static String ACTION_FLAG = ".ACTION_FLAG";
	public static String GET_PHONE_NUMBER = ".GET_PHONE_NUMBER";

	
	private ClearEditText mEdtTxtPhone;
	private ClearEditText mEdtTxtPass;
	private TextView mTxtForget;
	private CheckedTextView mChkShowPassword;
	private Button mBtnLogin;
	
	private String account;
	private String password;

	private DBAccount mAccount;
	private int actionFlag = 0;
	private String phoneNumber = "";
	
	private boolean mIsLogining = false;
    private TextView tvDiaDismiss;
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.accountlogin);
		
		getBundle(getIntent());
		
		findControl();
		
		initControl();
	}
	
	/**
	 * getStringExtra gives null when the extra is missing, so phoneNumber can become null even
	 * though it starts as "". A missing flag gives 0.
	 */
	private void getBundle(Intent intent)
	{
		phoneNumber = intent.getStringExtra(GET_PHONE_NUMBER);
		actionFlag = intent.getIntExtra(ACTION_FLAG, 0);
	}
	
	private Drawable getCheckedDrawable(int resId)
	{
		// A Drawable's bounds are empty until set, so they are set to its minimum size.
		Drawable drawable = getResources().getDrawable(resId);
		drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
		return drawable;
	}
	
	private void findControl()
	{
		mTxtForget = (TextView) findViewById(R.id.txt_login_forget);
		mEdtTxtPhone = (ClearEditText) findViewById(R.id.edtTxt_login_phone);
		mEdtTxtPass = (ClearEditText) findViewById(R.id.edtTxt_login_password);
		mBtnLogin = (Button) findViewById(R.id.btn_login);
		mChkShowPassword = (CheckedTextView) findViewById(R.id.btn_showPassword);
	}
	
	private void initControl()
	{
		EventBus.getDefault().register(this);
		mBtnLogin.setOnClickListener(this);
		mTxtForget.setOnClickListener(this);
		mChkShowPassword.setOnClickListener(this);
		MyEngine.getInstance().setLauncherLogin(false);
		mAccount = AccountDao.getLastAccount();

        /**
         * 是否需要清空账户缓存
         */
        if (actionFlag == -1){
            mEdtTxtPhone.setText("");
            mEdtTxtPass.setText("");
        }else{
            // Each value is checked for null on its own, so a saved record missing one value
            // leaves only that box empty.
            if (mAccount != null){
                if (mAccount.getAccount() != null) {
                    mEdtTxtPhone.setText(mAccount.getAccount());
                }
                if (mAccount.getPassword() != null) {
                    mEdtTxtPass.setText(mAccount.getPassword());
                }
            }else{
                // Without a saved account the demo account is filled in.
                mEdtTxtPhone.setText("test_account");
                mEdtTxtPass.setText("PASSWORD_PLACEHOLDER");
            }
        }
	}
	
	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
		case R.id.btn_login :
			loginByPhone();
			break;
		default :
			break;
			}
		}
	
	/**
	 * The synchronized method plus the mIsLogining check allow only one request to be in flight at
	 * a time.
	 */
	private synchronized void loginByPhone()
	{
		account = mEdtTxtPhone.getText().toString();
		password = mEdtTxtPass.getText().toString();
		if(mIsLogining)
		{
			return;
		}
		
		if(account == null || account.equals(""))
		{
			ToastUtil.showToast(this, getResources().getString(R.string.please_input_tel));
			return;
		}
		
		if(password == null || password.equals(""))
		{
			ToastUtil.showToast(this, getResources().getString(R.string.please_input_pwd));
			return;
		}
		
		// isPwd returns "" for a valid password. Any other string is an error message and is shown
		// as a toast.
		String passwordError = CheckValidityUtil.getInstance().isPwd(password);
		if (!passwordError.equals(""))
		{
			ToastUtil.showToast(this, passwordError);
			return;
		}
		
		// Set before the request so repeated taps return early. It is cleared in onNetworkResult.
		mIsLogining = true;
		
		account = mEdtTxtPhone.getText().toString();
		password = mEdtTxtPass.getText().toString();
		
		lockLoadData(getResources().getString(R.string.login_ing));
		AccountInterface.accountLogin(mHandlerNetwork, account, password);
	}
	
	@Override
	protected void onNetworkResult(int requestType, Object o)
	{
		if (isFinishing())
		{
			return;
		}
		
		// A null result returns before mIsLogining is cleared, so loginByPhone keeps returning
		// early afterwards.
		if(o == null)
		{
			return;
		}
		
		mIsLogining = false;
		
		switch (requestType)
		{
		// Only the account login request is handled here.
		case NetworkMsg.accountLogin:
			onLoginResult((ResultObject)o);
			break;
		default:
			break;
		}
	}
	
	private void onLoginResult(ResultObject result)
	{
		// Releases the progress lock taken in loginByPhone before checking whether the activity is
		// finishing.
		unLockLoadData();
		if (isFinishing())
		{
			return;
		}
		if(result.getHead().getCode() == ResultObject.CODE_SUCCED)
		{
			// A second progress lock, released in the saveUserInfo callback whatever the value of
			// what.
			lockLoadData(getResources().getString(R.string.get_user_info_ing));
			
			BasicInformationService basicInformationService = new BasicInformationService();//创建对象
			
			if (account != null || password != null)
			{
				basicInformationService.getUserInfo(account, password);
			}
			
			basicInformationService.saveUserInfo(new BasicInformationService.UserInfoListener() {
				
				@Override
				public void saveUserInfo(int what) {
					unLockLoadData();
					// 1 means the information was saved and 0 means it failed. Any other value
					// only releases the progress lock.
					if(what == 1)
					{
						ToastUtil.showToast(AccountLoginActivity.this, getResources().getString(R.string.login_success));
						
						AppConfigManager.getInstance().updateApplicationContext();
						
						Intent mIntent = new Intent(AccountLoginActivity.this, CourseDetailActivity.class);
						
						mIntent.putExtra(".PARAM_TRAIN_ID", "25d0e742a0f745beaf0836db13dcdad0");//课程id
						mIntent.putExtra(".mParamLessonId", "3bbabf011ece42baaf736295fb726789");//主节点id
						mIntent.putExtra(".mParamCourseType", 3);//课程类型      
						mIntent.putExtra(".mParamPlayModel", "1");//播放模式
						mIntent.putExtra(".mParamCourseName", "0208新的课程3");//课程名称 
						mIntent.putExtra(".PARAM_COURSEWARE_ID", "");//课件id
						// If CourseDetailActivity is already in the task, the activities above it
						// are closed instead of a second copy being started.
						mIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						startActivity(mIntent);
						
						
						finish();
					}
					else if(what == 0)
					{
						ToastUtil.showToast(AccountLoginActivity.this, getResources().getString(R.string.get_user_info_fail));
					}
				}
			});
			
		}
		else if (result.getHead().getCode() != 501)
		{
			ToastUtil.showToast(this, R.string.login_cas_fail);
		}
	}

	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		EventBus.getDefault().unregister(this);
	}	
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		// Returning true consumes the back press, so the default back handling does not run after
		// the app exit.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getAction() == KeyEvent.ACTION_DOWN)
		{
			finish();
			MyApplication.exitApplication();
			return true;
		}
		return super.onKeyDown(keyCode, event);

	}
}
