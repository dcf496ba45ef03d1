/*
 * A native demo screen that titles itself as page 2 and wires two buttons: one opens the JS page
 * route "/user" with an initial parameter map, and the other starts Demo3Activity.
 */
package com.hb.weex.ui.demo;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.hb.weex.R;
import com.hb.weex.weex.module.WXRouterModule;

import java.util.HashMap;

public class Demo2Activity extends Activity {
	private TextView mTitle;

	@Override
	public void finish() {
		super.finish();
	}

	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.demo);
		mTitle = (TextView) findViewById(R.id.txt_title);
		mTitle.setText("原生页面2");

		findViewById(R.id.btn_tojspage).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				try {
					Toast.makeText(Demo2Activity.this , "进入JS页，带参数" , Toast.LENGTH_SHORT).show();
					// Initial parameters for the JS page, here a single "id" entry whose value is
					// the string "123".
					HashMap<String,Object> initParam = new HashMap<String,Object>();
					initParam.put("id" , "123");
					// The third argument is null; any exception from the router is caught and
					// printed, so a failed open leaves this screen in place.
					WXRouterModule.openJSPage(Demo2Activity.this , "/user" , null , initParam);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});

		final View demo2Button = findViewById(R.id.btn_todemo2);
		demo2Button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(Demo2Activity.this , Demo3Activity.class);
				startActivity(intent);
			}
		});
		demo2Button.setVisibility(View.VISIBLE);
	}
}
