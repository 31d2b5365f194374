/*
 * Base activity for the game screens. onCreate sets up a fullscreen, keep-screen-on window, wraps
 * the default preferences, credits any pending coin bonus, opens the bundled SQLite database and
 * counts one visit per process. Subclasses read coins, per-club levels and settings through the
 * getters; the database handle lives until onDestroy closes it. Each resume reloads remote config
 * and sends a profile update whose success path sets up push registration, and each pause reloads
 * config and sends the profile again.
 */
package com.elvavel.biathlete.global;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.elvavel.biathlete.R;
import com.fenvono.api.BaseActivity;
import com.fenvono.api.config.LoadConfig;
import com.fenvono.api.curl.HTTPListener;
import com.fenvono.api.util.ExternalDbOpenHelper;
import com.fenvono.api.util.ObscuredSharedPreferences;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.gcm.GoogleCloudMessaging;

import java.io.IOException;

public class GameActivity extends BaseActivity {
	/**
	 * Game values such as coins, levels, visits and settings go through this wrapper, while push
	 * registration data uses a separate plain preferences file.
	 */
	private SharedPreferences SharedPrefs;
	private SQLiteDatabase DB;
	protected View MainView;
	// Game values
	private boolean animRun;
	// PUSH PARAMETRS
	private GoogleCloudMessaging GCM;
	private String GCMToken;
	private static final String PROPERTY_REG_ID = "gcm_reg_id";
	private static final String PROPERTY_APP_VERSION = "appVersion";
	//--------------------------
	private static int visitCount = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		MainView = getWindow().getDecorView().findViewById(android.R.id.content);
		SharedPrefs = new ObscuredSharedPreferences(this, PreferenceManager.getDefaultSharedPreferences(this));
		// A positive CoinsBonus is added to the balance once and then zeroed, so the same bonus is
		// not credited again on the next create.
		if(SharedPrefs.getInt("CoinsBonus",0) > 0) { setMoney(SharedPrefs.getInt("CoinsBonus",0)); SharedPrefs.edit().putInt("CoinsBonus", 0).apply(); }

		ExternalDbOpenHelper dbOpenHelper = new ExternalDbOpenHelper(this,Config.DB_NAME,Config.DB_VERSION);
		DB = dbOpenHelper.openDataBase();
		// visitCount is static, so only the first onCreate in a process increments the stored
		// counter: stored 4 becomes 5, and later activities in the same process leave it at 5.
		if(visitCount==0) {
			visitCount = SharedPrefs.getInt("VISITS", 0) + 1;
			SharedPrefs.edit().putInt("VISITS", visitCount).apply();
		}
	}
	public View getMainView() {
		return MainView;
	}
	/**
	 * Sets the hardware acceleration window flag only on API 11 and above; any exception is
	 * ignored and the window keeps its defaults.
	 */
	protected void setHWenable() {
		try {
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
				getWindow().setFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED, WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
			}
		} catch (Exception e) { }
	}
	public int getNowID(int clubType) {
		// Club 0 uses the key NOW_ID, and any other club appends its number, e.g. club 2 reads
		// NOW_ID2; a missing key gives 0.
		int now; if(clubType == 0) { now = SharedPrefs.getInt("NOW_ID", 0); } else { now = SharedPrefs.getInt("NOW_ID"+clubType, 0); }
		return now;
	}
	public int getLevelCount(int clubType) { // number of rows in the levels table
		int ret = 0; String query = "select count(*) from "+Config.TABLE_NAME;

		Cursor cursor = DB.rawQuery(query, null);
		cursor.moveToFirst();

		if(cursor.getCount()>0 && cursor.getColumnCount() > 0) {
			ret = cursor.getInt(0);
			cursor.close();
		} else { cursor.close(); }

		return ret;
	}
	public int getLevel(int clubType) { // for clubType 0 - add all levels
		// Club 0 is the total of clubs 1 to 6, read recursively: LEVEL1=3 and LEVEL2=5 with the
		// rest unset gives 8.
		int level = 0; if(clubType == 0) { for(int i=1; i <= 6; i++) { level += getLevel(i); } } else { level = SharedPrefs.getInt("LEVEL"+clubType, 0); }
		return level;
	}
	public int getMoney() {
		// stored value is offset by 33
		int money = SharedPrefs.getInt("MONEY", 167);
		// With nothing stored, the default 167 yields 200 coins.
		return (money + 33);
	}
	public void setMoney(int money) {
		// Adds a delta, not an absolute amount, and strips the offset again before storing: a
		// balance of 200 plus 375 gives 575, stored as 542.
		int m = getMoney() + money; m -= 33;
		SharedPrefs.edit().putInt("MONEY", m).apply();
	}
	public void setAnim(boolean animation) { animRun = animation; }
	public boolean isVibroActive() { return SharedPrefs.getBoolean("VIBRATION", true); }
	public boolean isSoundActive() { return SharedPrefs.getBoolean("SOUND", true); }
	public boolean isPushActive() { return SharedPrefs.getBoolean("PUSH", true); }
	public boolean isAdsActive() { return SharedPrefs.getBoolean("ADS", true); }
	public boolean isAnimRunning() { return animRun; }
	public SharedPreferences getSharedPrefs() {
		return SharedPrefs;
	}
	public SQLiteDatabase getDB() {
		return DB;
	}
	@Override
	public void onRefreshScreen() {

	}
	@Override
	public void onDestroy() {
		super.onDestroy();

		DB.close();
	}
	@Override
	public void onPause() {
		super.onPause();
		// Refreshes config without a callback, then reports the club-1 level plus one, the coin
		// balance and the visit count as a query string.
		Config.load(this); // config update
		getHTTP().request("level="+(getLevel(1)+1)+"&money="+getMoney()+"&visits="+SharedPrefs.getInt("VISITS", 0));
	}
	@Override
	public void onResume() {
		super.onResume();
		// Load config (default)
		Config.load(this, new LoadConfig.OnSuccessListener() {
			@Override
			public void onSuccess() {
				// Runs only when config loading succeeds, so subclasses can redraw with the new
				// values.
				GameActivity.this.onRefreshScreen();
			}
		});
		getHTTP().request(new HTTPListener() { // profile update (HTTP)
			@Override
			public void onSuccess(String result) {
				// start player services
				if (checkPlayServices()) {
					// Push setup happens only after the profile update succeeds and Play services
					// report SUCCESS; a missing or invalidated token starts background
					// registration.
					GCM = GoogleCloudMessaging.getInstance(GameActivity.this);
					GCMToken = getRegistrationId(GameActivity.this);
					if (GCMToken.isEmpty()) { registerInBackground(); }
				}
			}
			@Override
			public void onError(String error) { }
			@Override
			public void onInetConnectionFailed() { }
		}, "level="+(getLevel(1)+1)+"&money="+getMoney()+"&visits="+SharedPrefs.getInt("VISITS", 0), false);
	}

	// ------------------------------- GOOGLE PLAY SERVICE--------------------------------------------------------------------

	private String getRegistrationId(Context context) { // Push Notifications
		final SharedPreferences prefs = getGCMPreferences();
		String registrationId = prefs.getString(PROPERTY_REG_ID, "");
		if (registrationId == null || registrationId.isEmpty()) { return ""; }
		// Check if app was updated; if so, it must clear the registration ID
		// since the existing regID is not guaranteed to work with the new
		// app version.
		int registeredVersion = prefs.getInt(PROPERTY_APP_VERSION, Integer.MIN_VALUE);
		int currentVersion = getAppVersion(context);
		// MIN_VALUE means no version was stored; only a stored version that differs from the
		// current versionCode clears the token and forces a new registration.
		if (registeredVersion != Integer.MIN_VALUE && registeredVersion != currentVersion) {
			clearRegistrationId(context);
			return "";
		}
		return registrationId;
	}
	private void clearRegistrationId(Context context) {
		storeRegistrationId(context, ""); // empty token (like reset)
	}
	private SharedPreferences getGCMPreferences() { // Push Notifications
		return getSharedPreferences(GameActivity.class.getSimpleName(), Context.MODE_PRIVATE);
	}
	private static int getAppVersion(Context context) { // Push Notifications
	    try {
	        PackageInfo packageInfo = context.getPackageManager()
	                .getPackageInfo(context.getPackageName(), 0);
	        return packageInfo.versionCode;
	    } catch (PackageManager.NameNotFoundException e) {
	        // should never happen
	        throw new RuntimeException("Could not get package name: " + e);
	    }
	}
	private void registerInBackground() {
		new AsyncTask<Void, Void, Void>() {
			@Override
			protected Void doInBackground(Void... params) {
				try {
					if (GCM == null) { GCM = GoogleCloudMessaging.getInstance(GameActivity.this); }
					// register blocks on the network, so it runs inside doInBackground; the token
					// is sent to the server before it is saved locally.
					GCMToken = GCM.register(getResources().getString(R.string.sender_id));
					getHTTP().request("push_token="+GCMToken); // profile update (HTTP) push token for notifications
					storeRegistrationId(GameActivity.this, GCMToken);
				} catch (IOException ex) { /* registration failed; it is attempted again on the next resume */ }
				return null;
			}
		}.execute(null, null, null);
	}
	private void storeRegistrationId(Context context, String regId) { // Push Notifications
				final SharedPreferences prefs = getGCMPreferences();
				// Saving the current versionCode with the token lets getRegistrationId discard the
				// token after an app update; clearRegistrationId reuses this method with an empty
				// token.
				int appVersion = getAppVersion(context);
				SharedPreferences.Editor editor = prefs.edit();
			    editor.putString(PROPERTY_REG_ID, regId);
				editor.putInt(PROPERTY_APP_VERSION, appVersion).apply();
	}
	private boolean checkPlayServices() {
		int resultCode = GooglePlayServicesUtil.isGooglePlayServicesAvailable(this);
		if(resultCode == ConnectionResult.SUCCESS) { return true; } else { return false; }
	}
}
