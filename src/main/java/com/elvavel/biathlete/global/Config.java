/*
 * Central constants for the game: database name, table and version, coin economy values, in-app
 * product identifiers, the A–Z letter set, and one static LoadConfig preloaded with default ad,
 * social and link settings. Other classes read these directly. load() asks that shared config to
 * refresh itself over HTTP, with or without a success callback, and getConfig() returns the same
 * instance, so later reads see whatever the last load left in it.
 */
package com.elvavel.biathlete.global;

import android.content.Context;

import com.fenvono.api.config.LoadConfig;
import com.fenvono.api.curl.HTTPHelper;

public final class Config {
	// ------------------------------  game config  -----------------------------------------------
	public static final String TABLE_NAME = "biathlete"; // name of sqlite table
	/**
	 * Together with DB_VERSION, passed to ExternalDbOpenHelper when GameActivity opens the
	 * database in onCreate.
	 */
	public static final String DB_NAME    = "clubs.sqlite3"; // name of sqlite
	public static final int    DB_VERSION = 2; // version sqlite
	/**
	 * GameActivity.getMoney reaches the same 200 on a fresh install: its default stored value 167
	 * plus the offset 33.
	 */
	public static final int    StartCoins = 200; // start coins amount in new device
	public static final int    CoinsPerLevel = 10; // coins by level
	public static final int[]  CoinsPerHint = { 60, 90 }; // the prices for various items helps
	public static final int    ButAnimDuration = 100; // duration of the animation buttons in letters
	public static final int    lettersMinCount = 14; // the minimum number of movable letters
	// -------------------------------------------------------------------------------------------

	// ----------------------- in-app products (Purchase Config) ---------------------------------
	public static final String[] Purchases = new String[] { "biathlete_375", "biathlete_910", "biathlete_2720", "biathlete_6125", "biathlete_14625" };
	// ----------------------------- letters Config ----------------------------------------------
	public static final String[] CHARS = new String[] { "A","B","C","D","E","F","G","H","I","J","K","L","M","N","O","P","Q","R","S","T","U","V","W","X","Y","Z" };
	// ----------------------------------- FenvoNo Config  -----------------------------------
	private static LoadConfig config = (LoadConfig) new LoadConfig()
			.putString("AdMob_Bottom", "YOUR_ADMOB_BOTTOM_UNIT_ID")
			.putString("AdMob_Interstitial", "YOUR_ADMOB_INTERSTITIAL_UNIT_ID")
			.putString("FB_APP_ID", "YOUR_FB_APP_ID")
			.putString("FB_namespace", "YOUR_FB_NAMESPACE")
			.putString("FB_object", "YOUR_FB_OBJECT")
			.putString("FB_action", "ask_friends")
			.putString("VK_APP_ID", "YOUR_VK_APP_ID")
			.putString("TW_APP_CONSUMER", "")
			.putString("TW_APP_SECRET", "")
			.putString("defaultSocLink", "https://play.google.com/store/apps/details?id=com.elvavel.biathlete")
			.putString("defaultSocIcon", "https://api.gamedev.example/images/android/com.elvavel.biathlete/icon.png")
			.putString("defaultSocFbLink", "https://fb.me/YOUR_FB_LINK_ID")
			.putString("defaultSocVkIcon", "YOUR_VK_ICON_ID")
			.putString("SocPath", "https://api.gamedev.example/images/android/com.elvavel.biathlete/brands/")
			.putInt("InterstitialAD", 3);
	public static LoadConfig getConfig() {
		return config;
	}
	/**
	 * onResume uses this form so the listener can redraw the screen once loading succeeds; onPause
	 * uses the no-callback form below.
	 */
	public static void load(Context c, LoadConfig.OnSuccessListener lst) {
		getConfig().load(new HTTPHelper(c), lst);
	}
	public static void load(Context c) {
		getConfig().load(new HTTPHelper(c));
	}
}
