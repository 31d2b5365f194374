package com.fenvono.api;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;

import java.io.InputStream;
import java.net.URL;

/**
 * Downloads an image address off the main thread and hands the Bitmap, or null, to the DIT.
 */
public class DownloadImageTask extends AsyncTask<String, Void, Bitmap> {
	private final DIT listener;

	public DownloadImageTask(DIT listener) {
		this.listener = listener;
	}

	@Override
	protected Bitmap doInBackground(String... urls) {
		try {
			InputStream in = new URL(urls[0]).openStream();
			try {
				return BitmapFactory.decodeStream(in);
			} finally {
				// The stream is closed even when decoding throws.
				in.close();
			}
		} catch (Exception e) {
			return null;
		}
	}

	@Override
	protected void onPostExecute(Bitmap result) {
		listener.getBitmap(result);
	}
}
