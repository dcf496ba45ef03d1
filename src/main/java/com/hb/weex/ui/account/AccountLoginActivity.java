/*
 * An Activity that closes itself as soon as it is created. Its fields, its network callback and
 * its click handler do nothing.
 */
package com.hb.weex.ui.account;

import android.os.Bundle;
import android.view.View;

import com.hb.weex.ui.BaseFragmentActivity;

public class AccountLoginActivity extends BaseFragmentActivity implements View.OnClickListener {
	public static String ACTION_FLAG = ".ACTION_FLAG";
	public static String GET_PHONE_NUMBER = ".GET_PHONE_NUMBER";

	private int actionFlag = 0;
	private String phoneNumber = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// finish() runs right after super.onCreate, so no layout is ever set.
		finish();
	}

	@Override
	protected void onNetworkResult(int requestType, Object o) {

	}

	@Override
	public void onClick(View v) {

	}

}
