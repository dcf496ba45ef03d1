/*
 * A native demo screen with three buttons: one opens the JS page route "/new", one builds a sample
 * user with a company and hands it to the business module, and one sets the title text. Closing
 * the screen also notifies the router through backJSPage.
 */
package com.hb.weex.ui.demo;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.TextView;

import com.hb.weex.R;
import com.hb.weex.net.model.user.CompanyModel;
import com.hb.weex.net.model.user.UserModel;
import com.hb.weex.weex.module.WXBusinessModule;
import com.hb.weex.weex.module.WXRouterModule;

public class DemoActivity extends Activity {
	private TextView mTitle;

	@Override
	public void finish() {
		super.finish();
		try {
			// Runs after super.finish() and passes this class's fully qualified name as the page
			// being left; exceptions are printed, so they do not propagate out of finish.
			WXRouterModule.backJSPage(this , DemoActivity.class.getName() , null);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.demo);
		// The title is not set here; it changes only when the tag button sets it to "TAG".
		mTitle = (TextView) findViewById(R.id.txt_title);

		findViewById(R.id.btn_tojspage).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				try {
					WXRouterModule.openJSPage(DemoActivity.this , "/new" , null , null);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});

		final View todemo2Button = findViewById(R.id.btn_todemo2);
		todemo2Button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				UserModel user = new UserModel();
				user.setName("AAAA");
				user.setUserId("123");

				CompanyModel company = new CompanyModel();
				company.setCompanyName("CCCCC");

				// The company is attached before setUser, so it is passed along inside the user
				// object.
				user.setCompanyInfo(company);
				try {
					WXBusinessModule.setUser(DemoActivity.this , user);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
		todemo2Button.setVisibility(View.VISIBLE);


		View tagButton = findViewById(R.id.btn_tag);
		tagButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mTitle.setText("TAG");
			}
		});
		tagButton.setVisibility(View.VISIBLE);
	}
}
