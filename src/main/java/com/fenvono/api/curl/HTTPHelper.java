/*
 * Builds and sends form-encoded API requests that carry a common set of device and app fields.
 * request reads the app's versionCode, writes lang, package, version and deviceID, appends any
 * extra params, and hands the text to an HTTP task whose listener passes results on to the
 * caller's listener. The shorter request overloads take the link and user agent from ApiHelper,
 * index 0 when not given, and turn the connection check on unless told otherwise. The debug flag
 * is copied into each HTTP task when it is created.
 */
package com.fenvono.api.curl;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import com.fenvono.api.ApiHelper;

import java.util.Locale;
import java.util.UUID;

public class HTTPHelper {
	private Context context;
	private ApiHelper api;
	private boolean debug;
	
	public HTTPHelper(Context context) {
		this.debug = false;
		this.context = context;
		this.api = new ApiHelper();
	}
	
	public void setDebug(boolean debug) {
		this.debug = debug;
	}
	
	public String getLink(int l) {
		return this.api.getLink(l);
	}
	
	public String getUa(int u) {
		return this.api.getUa(u);
	}
	
	public void checkInternetConnection(InternetListener lst) {
		InetConnection inet = new InetConnection(lst);
		inet.execute();
	}
	
	public void request(final HTTPListener lst, String url, String params, String UA, boolean withInetCheck) {
		// version stays 0 when the package lookup fails, and the request is still sent with
		// version=0.
		int version = 0;
		try {
		    PackageInfo pInfo = this.context.getPackageManager().getPackageInfo(this.context.getPackageName(), 0);
		    version = pInfo.versionCode;
		} catch (PackageManager.NameNotFoundException e) {
		    e.printStackTrace();
		}
				
		String post = "lang=" + Locale.getDefault().getLanguage().toLowerCase(Locale.getDefault()) + "&package=" + this.context.getPackageName() + "&version=" + version + "&deviceID=" + this.getDeviceID();
		if (params != null && !params.isEmpty()) {
			post += "&" + params;
		}
		
		// With no listener there is nothing to report a failed connection check to, so the check
		// is turned off.
		if (lst == null) {
			withInetCheck = false;
		}
		
		HTTP http = new HTTP(new HTTPListener() {

			@Override
			public void onSuccess(String value) {
				// A null value is dropped with no callback, so in that case the caller hears
				// neither success nor error.
				if (lst != null && value != null) {
					lst.onSuccess(value);
				}
			}

			@Override
			public void onError(String value) {
				if (lst != null) {
					// The error text coming from HTTP is not passed on; the caller always receives
					// an empty string.
					lst.onError("");
				}
			}
			
			@Override
			public void onInetConnectionFailed() {
				if (lst != null) {
					lst.onInetConnectionFailed();
				}
			}
			
		}, url, post, UA);
		http.setDebug(this.debug);
		http.execute(withInetCheck);
	}
	
	public void request(HTTPListener lst, String url, String params, String UA) {
		this.request(lst, url, params, UA, true);
	}
	
	public void request(HTTPListener lst, String url, String params, boolean withInetCheck) {
		this.request(lst, url, params, this.api.getUa(0), withInetCheck);
	}
	
	public void request(HTTPListener lst, String url, String params) {
		this.request(lst, url, params, true);
	}
	
	public void request(HTTPListener lst, String params, boolean withInetCheck) {
		this.request(lst, this.api.getLink(0), params, this.api.getUa(0), withInetCheck);
	}
	
	public void request(HTTPListener lst, String params) {
		this.request(lst, this.api.getLink(0), params, this.api.getUa(0), true);
	}
	
	public void request(String params) {
		this.request(null, this.api.getLink(0), params, this.api.getUa(0));
	}
	
	public void request() {
		this.request(null, this.api.getLink(0), null, this.api.getUa(0));
	}

	/**
	 * Builds a UUID from three strings: the ANDROID_ID hash is the high 64 bits, and the telephony
	 * device ID hash shifted left by 32 is OR-ed with the SIM serial hash to form the low 64 bits.
	 */
	public String getDeviceID() {
        final TelephonyManager tm = (TelephonyManager) this.context
                .getSystemService(Context.TELEPHONY_SERVICE);

        final String tmDevice, tmSerial, androidId;
        // Concatenating with "" turns a null result into the text "null", so hashCode is never
        // called on null.
        tmDevice = "" + tm.getDeviceId();
        tmSerial = "" + tm.getSimSerialNumber();
        androidId = "" + Settings.Secure.getString(
                this.context.getContentResolver(),
                Settings.Secure.ANDROID_ID);

        UUID deviceUuid = new UUID(androidId.hashCode(),
                ((long) tmDevice.hashCode() << 32) | tmSerial.hashCode());
        return deviceUuid.toString();
    }
	
}
