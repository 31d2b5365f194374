/*
 * Runs the main menu screen. It shows ads when isAdsActive allows, a header with the level and
 * coin count, and controls for playing, settings and coins. One overlay FrameLayout hosts the
 * settings or coins dialog: dialogClick opens it and closeDialog closes it, each with an
 * animation, and isAnimRunning blocks input while either plays. onRefreshScreen redraws the level,
 * coins, end-of-game state and two configurable promo icons, and dialog callbacks call it so
 * changes appear at once. startGame opens LevelActivity, first resetting saved progress once every
 * level is done.
 */
package com.elvavel.biathlete;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elvavel.biathlete.dialogs.GameDialog;
import com.elvavel.biathlete.dialogs.MoneyDialog;
import com.elvavel.biathlete.dialogs.SettingsDialog;
import com.elvavel.biathlete.global.Config;
import com.elvavel.biathlete.global.GameActivity;
import com.elvavel.biathlete.util.GameAnimation;
import com.fenvono.api.DIT;
import com.fenvono.api.DownloadImageTask;
import com.fenvono.api.ads.AdMobView;
import com.fenvono.api.ads.Ads;
import com.fenvono.api.view.TintableImageView;

public class Menu extends GameActivity
{
	private Button Start, Money;
	/**
	 * Dialog is the overlay that holds at most one GameDialog at a time, and whether it is shown
	 * decides if dialogClick opens or closes.
	 */
	private FrameLayout Dialog, EndGameV;
	private LinearLayout EndGame;
	/**
	 * The dialog now in the overlay, cleared when the close animation ends.
	 */
	private GameDialog dg;
	private TextView Level;
	private AdMobView AdBottom;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setHWenable();
		setContentView(R.layout.menu);
		// Built even when ads are off, because onResume, onPause, closeDialog and onRefreshScreen
		// call it without checking.
		AdBottom = new AdMobView(getSharedPrefs(), (FrameLayout) findViewById(R.id.adView)).
				setAdUnitId(Config.getConfig().getString("AdMob_Bottom"));
		if (isAdsActive()) {
			AdBottom.loadAndShow();
			Ads adsAPI = new Ads(this);
			adsAPI.show();
		}

		Start = (Button) findViewById(R.id.start);
		EndGameV = (FrameLayout) findViewById(R.id.endGameV);
		EndGame = (LinearLayout) findViewById(R.id.endGame);
		Dialog = (FrameLayout) findViewById(R.id.dialog);
		Dialog.setVisibility(View.GONE);
		createSpoiler();
		final Intent intent = getIntent();
		Boolean DailyBonus = intent.getBooleanExtra("ShowDailyBonus", false);
		// On a daily-bonus launch, sends PID and the URL-encoded SALT in a type=6 request, then
		// after one second clicks the coins button to open the coins dialog.
		if (DailyBonus) {
			int PID = intent.getIntExtra("PID", 0);
			String SALT = intent.getStringExtra("SALT");
			getHTTP().request(null, getHTTP().getLink(2), "type=6&pid=" + PID + "&salt=" + Uri.encode(SALT), getHTTP().getUa(2));
			Handler h = new Handler();
			h.postDelayed(new Runnable() {
				public void run() {
					// Money is assigned by createSpoiler earlier in onCreate, so the delayed click
					// has a target.
					Menu.this.Money.performClick();
				}
			},1000);
		}

		// Every 8 seconds this pulses menuAd and then, when that animation ends, menuAd1. The
		// runnable reposts itself each time, and the isDestroyed check ends the cycle once the
		// activity is gone.
		final Handler HANDLER = new Handler();
		HANDLER.postDelayed(new Runnable() {          
			@Override
			public void run() {
				if (isDestroyed()) return;
				GameAnimation.hintScale(findViewById(R.id.menuAd),  new GameAnimation.AnimCallback() {
					public void onEnd() {
						GameAnimation.hintScale(findViewById(R.id.menuAd1), null, false);
					}
				}, false);
				HANDLER.postDelayed(this, 8000);
			}
		}, 8000);
	}

	public void dialogClick(final View v)
	{
		// Taps during an open or close animation are ignored, so the overlay cannot toggle
		// mid-animation.
		if (isAnimRunning()) return;
		FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER);
		// The method toggles: the dialog's onClose calls back here with the original view, which
		// finds the overlay shown and closes it.
		if (Dialog.isShown())
			closeDialog();
		else
		{
			Dialog.removeAllViews();
			Dialog.setVisibility(View.VISIBLE);

			Animation anim = AnimationUtils.loadAnimation(this, R.anim.dialog_in);
			anim.setAnimationListener(new Animation.AnimationListener() {
				public void onAnimationStart(Animation animation) {setAnim(true);}
				public void onAnimationRepeat(Animation animation) {}
				public void onAnimationEnd(Animation animation) {setAnim(false);}
			});
			Dialog.startAnimation(anim);
			
			// The settings view opens SettingsDialog and the money view opens MoneyDialog with the
			// coin image.
			if (v.getId() == R.id.settings)
				dg = new SettingsDialog(this, getResources().getString(R.string.SETTINGS));
			else if (v.getId() == R.id.money)
				dg = new MoneyDialog(this, getResources().getString(R.string.COINS), R.drawable.img_buy4x2);
			dg.setCallback(new GameDialog.DialogCallback() {
				// Closing also refreshes the menu so coins or settings changed in the dialog show
				// right away.
				public void onClose() {dialogClick(v); onRefreshScreen();}
				public void onRefreshMain() {onRefreshScreen();}
			});
			Dialog.addView(dg, lp);
		}
	}

	/**
	 * Views are removed and dg cleared only when the out animation ends, so the dialog stays
	 * visible while it animates away; the bottom ad resumes at that point.
	 */
	private void closeDialog(){
		Animation anim = AnimationUtils.loadAnimation(this, R.anim.dialog_out);
		anim.setAnimationListener(new Animation.AnimationListener() {
			public void onAnimationStart(Animation animation) {setAnim(true);}
			public void onAnimationRepeat(Animation animation) {}
			public void onAnimationEnd(Animation animation) {
				setAnim(false);
				Dialog.removeAllViews();
				Dialog.setVisibility(View.GONE);
				dg = null;
				AdBottom.resume();
			}
		});
		Dialog.startAnimation(anim);
	}

	private void createSpoiler()
	{
		LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		FrameLayout Spoiler = (FrameLayout) findViewById(R.id.spoiler);
		FrameLayout SpoilerInflate = (FrameLayout) inflater.inflate(R.layout.spoiler, null);
		// The header is inflated from the shared spoiler layout with its back button detached,
		// then attached to the menu's spoiler frame.
		View view = SpoilerInflate.findViewById(R.id.backbut);
		((FrameLayout) view.getParent()).removeView(view);
		Spoiler.addView(SpoilerInflate);
		// Level and Money are looked up in the inflated header, not in the activity layout.
		Level = (TextView) SpoilerInflate.findViewById(R.id.level);
		Money = (Button) SpoilerInflate.findViewById(R.id.money);
	}

	public void startGame(View view)
	{
		if (isAnimRunning() || Dialog.isShown()) return;
		
		Intent intent = new Intent(this, LevelActivity.class);
		// Type is appended to each progress key, so type 1 uses LEVEL1, NOW_ID1 and so on.
		Integer Type = 1;
		// Once the saved level reaches the level count, the end-game state is shown. Every type-1
		// progress key and the three social bonus flags are then reset so play starts over.
		if (getLevel(Type) >= getLevelCount(Type))
		{
			Start.setText(getResources().getString(R.string.PLAY_AGAIN));
			EndGameV.setBackgroundResource(R.drawable.gradient_bg);
			EndGame.setVisibility(View.VISIBLE);
			SharedPreferences.Editor editor = getSharedPrefs().edit()
					.putString("Letters"+Type, "")
					.putString("INS_ANSWER"+Type, "").putString("INS_LETTERS"+Type, "").putString("HINT_LETTERS"+Type, "")
					.putString("DeprecatedID"+Type, "")
					.putInt("NOW_ID"+Type, 0)
					.putBoolean("BlockHint2"+Type, false)
					.putBoolean("FbSocBonus", false)
					.putBoolean("VkSocBonus", false)
					.putBoolean("TwiSocBonus", false)
					.putBoolean("END_GAME"+Type, false)
					.putInt("LEVEL"+Type, 0);
			// commit writes synchronously, before LevelActivity is started.
			editor.commit();
		}
		startActivity(intent);
	}
	
	public void onResume(){
		super.onResume();
		AdBottom.resume();
	}
	public void onPause(){
		super.onPause();
		AdBottom.pause();
	}

	public void onRefreshScreen()
	{
		super.onRefreshScreen();
		Integer Type = 1;
		// The shown level is one past the saved level, capped at the total: with 50 levels, saved
		// 10 shows 11 and saved 50 shows 50.
		int l = getLevel(Type) + 1;
		if (l > getLevelCount(Type))
			l--;
		Level.setText(Integer.toString(l));
		Money.setText(String.valueOf(getMoney()));
		if (getLevel(Type) >= getLevelCount(Type))
		{
			Start.setText(getResources().getString(R.string.PLAY_AGAIN));
			EndGameV.setBackgroundResource(R.drawable.gradient_bg);
			EndGame.setVisibility(View.VISIBLE);
		}
		else
		{
			Start.setText(getResources().getString(R.string.PLAY));
			EndGameV.setBackgroundResource(0);
			EndGame.setVisibility(View.GONE);
		}
		// A promo icon shows only when its flag is on. Its image is downloaded only when both URL
		// and image are set and the icon is not yet visible, so later refreshes skip the download.
		if (Config.getConfig().getBoolean("MENU_AD", false)) {
			if (!Config.getConfig().getString("MENU_AD_URL", "").isEmpty() &&
					!Config.getConfig().getString("MENU_AD_IMAGE", "").isEmpty() &&
					(findViewById(R.id.menuAd).getVisibility() != View.VISIBLE)) {
				DownloadImageTask dit = new DownloadImageTask(new DIT() {
					@Override
					public void getBitmap(Bitmap bitmap) {
						if (bitmap == null)
							findViewById(R.id.menuAd).setVisibility(View.GONE);
						else {
							findViewById(R.id.menuAd).setVisibility(View.VISIBLE);
							((TintableImageView)findViewById(R.id.menuAd)).setImageBitmap(bitmap);
						}
					}
				});
				dit.execute(Config.getConfig().getString("MENU_AD_IMAGE", ""));
			}
			// The icon is made visible before the download finishes; the callback hides it again
			// if no bitmap arrives.
			findViewById(R.id.menuAd).setVisibility(View.VISIBLE);
		}
		else
			findViewById(R.id.menuAd).setVisibility(View.GONE);
		// The second promo icon follows the same rules with the MENU_AD1 keys.
		if (Config.getConfig().getBoolean("MENU_AD1", false)) {
			if (!Config.getConfig().getString("MENU_AD1_URL", "").isEmpty() &&
					!Config.getConfig().getString("MENU_AD1_IMAGE", "").isEmpty() &&
					(findViewById(R.id.menuAd1).getVisibility() != View.VISIBLE)) {
				DownloadImageTask dit = new DownloadImageTask(new DIT() {
					@Override
					public void getBitmap(Bitmap bitmap) {
						if (bitmap == null)
							findViewById(R.id.menuAd1).setVisibility(View.GONE);
						else {
							findViewById(R.id.menuAd1).setVisibility(View.VISIBLE);
							((TintableImageView)findViewById(R.id.menuAd1)).setImageBitmap(bitmap);
						}
					}
				});
				dit.execute(Config.getConfig().getString("MENU_AD1_IMAGE", ""));
			}
			findViewById(R.id.menuAd1).setVisibility(View.VISIBLE);
		}
		else
			findViewById(R.id.menuAd1).setVisibility(View.GONE);
		AdBottom.resume();
	}
	
	public boolean onKeyDown(int keyCode, KeyEvent event) {
	    // Only a first Back press, not auto-repeats, closes an open dialog and is consumed. During
	    // an animation or with no dialog, default Back handling applies.
	    if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getRepeatCount() == 0)
	        if (Dialog.isShown() && !isAnimRunning())
	        {
	        	closeDialog();
	            return true;
	        }
	    return super.onKeyDown(keyCode, event);
	}

	public void openAd(View v)
	{
		// Each icon reads its own URL key, chosen by the tapped view's id.
		String key = "MENU_AD_URL";
		if (v.getId() == R.id.menuAd1)
			key = "MENU_AD1_URL";
		// Nothing happens for a hidden icon or an empty URL.
		if ((v.getVisibility() == View.VISIBLE) && !Config.getConfig().getString(key, "").isEmpty()) {
			String url = Config.getConfig().getString(key, "");
			String marketUrl = "";
			// a value without a web address is taken as a store package id
			if (!url.contains("http://") && !url.contains("https://")) {
				// Both links carry a percent-encoded referrer with utm_source set to this app's
				// package name and utm_medium set to menu_icon.
				marketUrl = "market://details?id=" + url +
						"&referrer=utm_source%3D" + getContext().getPackageName() + "%26utm_medium%3Dmenu_icon";
				url = "https://play.google.com/store/apps/details?id=" + url +
						"&referrer=utm_source%3D" + getContext().getPackageName() + "%26utm_medium%3Dmenu_icon";
			}
			if (marketUrl.isEmpty())
				startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
			else
			{
				// The market scheme is tried first; if no app handles it, the web store address
				// opens instead.
				try {
					startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(marketUrl)));
				} catch (ActivityNotFoundException anfe) {
					startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
				}
			}
		}
	}
}
