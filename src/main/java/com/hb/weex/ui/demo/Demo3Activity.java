/*
 * A native demo screen that reuses the demo layout, titles itself as page 3 and opens the JS page
 * route "/test" when its JS-page button is tapped.
 */
package com.hb.weex.ui.demo;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.TextView;

import com.hb.weex.R;
import com.hb.weex.weex.module.WXRouterModule;

public class Demo3Activity extends Activity {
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
		mTitle.setText("原生页面3");

		findViewById(R.id.btn_tojspage).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				try {
					// Both the third and fourth arguments are null, so no initial parameters are
					// passed; failures are caught and printed.
					WXRouterModule.openJSPage(Demo3Activity.this , "/test" , null , null);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}
}
