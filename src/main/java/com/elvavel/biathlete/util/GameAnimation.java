package com.elvavel.biathlete.util;

import android.view.View;

public class GameAnimation {
	public interface AnimCallback {
		void onEnd();
	}

	/**
	 * A short pulse: the view scales up (or down, with shrink) and back, then the callback, if
	 * any, is called.
	 */
	public static void hintScale(final View view, final AnimCallback callback, boolean shrink) {
		// 0.8 shrinks by a fifth and 1.2 grows by a fifth; each half takes 200 ms, 400 ms in all.
		final float scale = shrink ? 0.8f : 1.2f;
		view.animate().scaleX(scale).scaleY(scale).setDuration(200).withEndAction(new Runnable() {
			@Override
			public void run() {
				view.animate().scaleX(1f).scaleY(1f).setDuration(200).withEndAction(new Runnable() {
					@Override
					public void run() {
						if (callback != null) callback.onEnd();
					}
				});
			}
		});
	}
}
