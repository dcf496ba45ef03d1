/*
 * A Fragment whose whole view is a CustomTitleBar created in onCreateView. getTitleBar returns
 * null until that view has been created.
 */
package com.hb.weex.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class TitleFragment extends Fragment {

	private CustomTitleBar mTitleBar;
	
	public CustomTitleBar getTitleBar()
	{
		return mTitleBar;
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		mTitleBar = new CustomTitleBar(getActivity());
		
		return mTitleBar;
	}

}
