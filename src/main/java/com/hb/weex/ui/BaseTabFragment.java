/*
 * Tab container fragment that owns a pager adapter of child fragments and forwards activity
 * results and account-change events to every tab. The adapter is created in onCreate on the child
 * fragment manager, so addItemFragment must be called after that.
 */
package com.hb.weex.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.hb.common.android.view.BaseFragmentPagerAdapter;

public abstract class BaseTabFragment extends BaseFragment {

	protected BaseFragmentPagerAdapter mTabAdapter;

	protected BaseFragment addItemFragment(BaseFragment fragment) {
		// A null fragment is skipped and returned as is.
		if (fragment != null) {
			mTabAdapter.addTab(fragment);
		}

		return fragment;
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (mTabAdapter == null) {
			return;
		}

		// Each non-null tab gets the result with the same request and result codes.
		for (Fragment temp : mTabAdapter.getTabData()) {
			if (temp != null) {
				temp.onActivityResult(requestCode, resultCode, data);
			}
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (mTabAdapter == null) {
			mTabAdapter = new BaseFragmentPagerAdapter(getChildFragmentManager());
		}
	}

	@Override
	public void onReceiveChangedAccountMSG(int state) {
		super.onReceiveChangedAccountMSG(state);
		if (mTabAdapter == null) {
			return;
		}

		for (Fragment fragItem : mTabAdapter.getTabData()) {
			if (fragItem != null) {
				// Only tabs that are BaseFragment have the account-change callback.
				if (fragItem instanceof BaseFragment) {
					((BaseFragment) fragItem).onReceiveChangedAccountMSG(state);
				}
			}
		}
	}
}
