package com.fenvono.api;

import android.graphics.Bitmap;

/**
 * Receives a downloaded image, or null when the download failed.
 */
public interface DIT {
	/**
	 * Called on the main thread once the download task ends.
	 */
	void getBitmap(Bitmap result);
}
