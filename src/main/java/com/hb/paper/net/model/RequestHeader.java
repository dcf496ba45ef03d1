/*
 * Supplies the header values sent with a request: platform, app version name and a timestamp. Each
 * getter fills its field on the first read where it is null or empty and caches it until a setter
 * replaces it.
 */
package com.hb.paper.net.model;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

import com.hb.paper.PaperEngine;

import java.text.SimpleDateFormat;
import java.util.Date;

public class RequestHeader {
	private String osPlatform;
	private String appVersion;
	private String requestTime;
	public String getAppVersion() {
		if(appVersion==null||"".equals(appVersion)){
			try {
				Context context=PaperEngine.getInstance().getContext();
				 appVersion=context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
			} catch (PackageManager.NameNotFoundException e) {
				e.printStackTrace();
				// Left empty when the package cannot be found, so the next call repeats the lookup
				// through the PaperEngine context.
				appVersion="";
			}
			
		}
		return appVersion;
	}

	public String getOsPlatform() {
		if(osPlatform==null||"".equals(osPlatform)){
			osPlatform=Build.VERSION.SDK;
		}
		return osPlatform;
	}

	public String getRequestTime() {
		if(requestTime==null||"".equals(requestTime)){
			SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			// Stamped once per header, so every later read returns this first time, formatted as
			// year-month-day and 24-hour time to the second.
			requestTime=dateFormat.format(new Date());
		}
		return requestTime;
	}

	public void setAppVersion(String appVersion) {
		this.appVersion = appVersion;
	}

	public void setOsPlatform(String osPlatform) {
		this.osPlatform = osPlatform;
	}

	public void setRequestTime(String requestTime) {
		this.requestTime = requestTime;
	}
	

}
