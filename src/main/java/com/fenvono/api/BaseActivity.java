/*
 * onCreate first gives InetConnection the application context, then creates the HTTPHelper and the
 * Tracker. The social plugin exists only after enablePlugin; until then getPlugin throws, and
 * onActivityResult and onResume skip it. The progress dialog is created on first use and reused
 * after that. Subclasses supply onRefreshScreen.
 */
package com.fenvono.api;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import com.facebook.CallbackManager;
import com.fenvono.api.config.SocConfig;
import com.fenvono.api.curl.HTTPHelper;
import com.fenvono.api.curl.InetConnection;
import com.fenvono.api.plugins.PluginDisableException;
import com.fenvono.api.plugins.Soc;
import com.fenvono.api.soc.SocAPI;
import com.fenvono.api.soc.SocCallback;
import com.fenvono.api.soc.SocErrors;
import com.fenvono.api.soc.facebook.FB;
import com.fenvono.api.soc.twitter.TW;
import com.fenvono.api.soc.vk.VK;
import com.google.android.gms.analytics.Tracker;

/**
 * Base of every screen: one HTTPHelper and analytics Tracker per activity, toasts, a progress
 * dialog and the SOCAPI plugin with its result routing.
 */
public abstract class BaseActivity extends Activity {
	private HTTPHelper httpHelper;
	private Tracker tracker;
	private ProgressDialog progress;
	private Soc soc;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must come first: without a stored context, InetConnection.execute reports every check as
		// failed.
		InetConnection.init(getApplicationContext());
		httpHelper = new HTTPHelper(this);
		tracker = new Tracker();
	}

	public HTTPHelper getHTTP() {
		return httpHelper;
	}

	public Tracker getTracker() {
		return tracker;
	}

	public Context getContext() {
		return this;
	}

	public void makeToast(String text) {
		Toast.makeText(this, text, Toast.LENGTH_SHORT).show();
	}

	public void showProgress() {
		if (progress == null) {
			progress = new ProgressDialog(this);
			// The user cannot dismiss it; hideProgress is the way to close it.
			progress.setCancelable(false);
		}
		// Skipped while the activity is finishing.
		if (!isFinishing()) progress.show();
	}

	public void hideProgress() {
		if (progress != null && progress.isShowing()) progress.dismiss();
	}

	/**
	 * The plugin argument only appears in the exception text. A later call replaces the earlier
	 * Soc.
	 */
	public void enablePlugin(Plugins plugin, SocConfig config) throws PluginDisableException {
		if (config == null) throw new PluginDisableException(plugin + " has no config");
		SocAPI api = new SocAPI(this, config);
		api.setTracker(getTracker());
		soc = new Soc(api);
	}

	public Soc getPlugin(Plugins plugin) throws PluginDisableException {
		if (soc == null) throw new PluginDisableException(plugin + " is not enabled");
		return soc;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (soc == null) return;
		// getFbCallback's manager sees every result; the GP callback answers only GP_REQUEST_CODE,
		// treating RESULT_OK as success with null and anything else as USER_CANCELED.
		CallbackManager fbCallback = soc.getAPI().getFbCallback();
		if (fbCallback != null) fbCallback.onActivityResult(requestCode, resultCode, data);
		SocCallback gpCallback = soc.getAPI().getGpCallback();
		if (requestCode == SocAPI.GP_REQUEST_CODE && gpCallback != null) {
			if (resultCode == RESULT_OK) gpCallback.onSuccess(null);
			else gpCallback.onError(SocErrors.USER_CANCELED);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (soc != null) {
			// a share that went out through a web page reports back when the user returns
			SocAPI api = soc.getAPI();
			new FB(api).onResume();
			new TW(api).onResume();
			new VK(api).onResume();
		}
	}

	public abstract void onRefreshScreen();
}
