/*
 * Caches the activity's display size in pixels and converts dp to pixels with the same
 * DisplayMetrics. When the window is not fullscreen, the status bar height is taken off the
 * height. calculate does the work only until a positive size is stored; redraw or forceCalculate
 * recompute it.
 */
package com.fenvono.api.screen;

import android.app.Activity;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.WindowManager;

public class ScreenHelper {
	private int WIDTH							= 0;
	private int HEIGHT							= 0;
	private DisplayMetrics metrics;
	private boolean calculated					= false;
	private Activity activity;
	
	public ScreenHelper() {
		
	}
	
	public void calculate(Activity activity) {
		calculate(activity, false);
	}
		
	public void calculate(Activity activity, boolean redraw) {
		if (!calculated || redraw) {
			// A null activity returns at once and leaves every field unchanged.
			if (activity == null) {
				return;
			}
			this.activity							= activity;
			metrics									= activity.getResources().getDisplayMetrics();
			WIDTH									= metrics.widthPixels;
			HEIGHT									= metrics.heightPixels;
			
			int flag = activity.getWindow().getAttributes().flags;
			boolean fullscreen = (flag & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0;
			if (!fullscreen) {
				// For example, 1920 px high with a 63 px status bar gives HEIGHT 1857.
				HEIGHT								-= getStatusBarHeight(activity);
			}
			// A zero size leaves calculated false, so the next plain calculate tries again.
			if (WIDTH > 0 && HEIGHT > 0) {
				calculated							= true;
			}
		}
	}
	
	public void forceCalculate() {
		if (activity != null) {
			calculate(activity, true);
		}
	}
	
	/**
	 * Needs a prior calculate with a non-null activity, because metrics is null until then; at
	 * density 3, 16 dp gives 48.0.
	 */
	public float dpToPx(int dp) {
	    return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, metrics);
	}
	
	private int getStatusBarHeight(Activity activity) {
	    int result									= 0;
	    // Looks up the system dimen by name; when it is not found, the id is 0 and the height
	    // stays 0.
	    int resourceId								= activity.getResources().getIdentifier("status_bar_height", "dimen", "android");
	    if (resourceId > 0) {
	        result									= activity.getResources().getDimensionPixelSize(resourceId);
	    }
	    return result;
	}
	
	public int getWIDTH() {
		return WIDTH;
	}

	public int getHEIGHT() {
		return HEIGHT;
	}
	
}
