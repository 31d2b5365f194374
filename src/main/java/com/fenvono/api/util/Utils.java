/*
 * Stateless static helpers that share no fields and need no call order. The view and screen
 * helpers branch on the API level or the screen configuration. The string helpers join, look up,
 * encode and check text.
 */
package com.fenvono.api.util;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.animation.AlphaAnimation;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Locale;
import java.util.Random;

public class Utils {
	/**
	 * Below Honeycomb, View.setAlpha does not exist, so a zero-length AlphaAnimation that keeps
	 * its end state holds the view at the given alpha.
	 */
	public static void setAlpha(View v, float Alpha) {
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
			final AlphaAnimation a = new AlphaAnimation(Alpha, Alpha);
			a.setDuration(0);
			a.setFillAfter(true);
			v.startAnimation(a);
		} else {
			v.setAlpha(Alpha);
		}
	}
	
    /**
     * Result lies in min..max inclusive; min 3 and max 5 give nextInt(3) + 3, so 3, 4 or 5. If max
     * is below min, nextInt gets a bound of zero or less and throws IllegalArgumentException.
     */
    public static int randInt(int min, int max) {
        Random rand = new Random();
        return rand.nextInt((max - min) + 1) + min;
    }
    
    /**
     * Empty entries are skipped so no separator is doubled: {"a", "", "b"} gives "a, b". An empty
     * array or one with only empty entries gives "".
     */
    public static String getWhere(String[] depr) {
		boolean start = true;
		StringBuilder s = new StringBuilder();
		for (String id : depr) {
			if(!id.isEmpty()) {
				if(start) {
					s.append(id);
					start = false;
				} else {
					s.append(", "); s.append(id);
				}
			}			
		}
		return s.toString();
	}
    
    public static boolean isTablet(Context context) {
        boolean xlarge;
        boolean large;
        // Only the xlarge and large size buckets count as a tablet.
        xlarge = ((context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_XLARGE);
        large = (((context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_LARGE));

        return (xlarge || large);
    }
    
    /**
     * Shifts the view's screen position by how far w and h exceed mainView's measured size. With w
     * 1080 and a measured width of 1000, xOffset is 80, so a screen x of 300 becomes 220.
     */
    public static int[] getCoords(View mainView, View view, int w, int h) {
    	int xOffset = w-mainView.getMeasuredWidth();
    	int yOffset = h-mainView.getMeasuredHeight();
        int[] loc = new int[2];
        view.getLocationOnScreen(loc);
        loc[0] -= xOffset;
        loc[1] -= yOffset;
        return loc;
    }
    
    public static String getStringFromBundle(Bundle bundle, String key, String def) {
    	// The two-argument getString needs Honeycomb MR1, so older levels fall back to def by hand
    	// when the value is null.
    	return (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB_MR1) ? 
				(bundle.getString(key) != null ? bundle.getString(key) : def) : 
					bundle.getString(key, def);
    }
    
    /**
     * Null gives "". The form encoding from URLEncoder is rewritten so that '*' becomes %2A, '+'
     * (a space) becomes %20 and %7E goes back to '~'. For example, "a b*~" encodes to "a+b*%7E",
     * which becomes "a%20b%2A~".
     */
    public static String percentEncode(final String stringToEncode){
		if (stringToEncode == null) {
			return "";
		}
		final StringBuilder output = new StringBuilder();

		String encodedStr = "";
		try {
			encodedStr = URLEncoder.encode(stringToEncode, "utf-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		// If encoding failed, encodedStr is still "", so the result is "".
		final int encodedStrLen = encodedStr.length();
		for (int i = 0; i < encodedStrLen; i++) {
			char ct = encodedStr.charAt(i);

			if (ct == '*') {
				output.append("%2A");
			}
			else if (ct == '+') {
				output.append("%20");
			}
			else if (ct == '%' && i + 2 < encodedStrLen &&
			encodedStr.charAt(i + 1) == '7' && encodedStr.charAt(i + 2) == 'E') {
				output.append('~');
				i += 2;
			}
			else {
				output.append(ct);
			}
		}		
		return output.toString();
	}
    
    /**
     * True only for Russian ("ru") or Ukrainian ("uk") as the default locale's language.
     */
    public static boolean isRus() {
		final String l = Locale.getDefault().getLanguage();
		if("ru".equals(l) || "uk".equals(l)) return true;
    	return false;
    }

}
