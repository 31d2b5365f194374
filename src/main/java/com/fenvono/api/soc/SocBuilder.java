package com.fenvono.api.soc;

import android.graphics.Bitmap;
import android.util.Log;

public class SocBuilder {
	private String title									= "";
	private String message									= "";
	private String image									= "";
	private String url										= "";
	private Bitmap bitmap;

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title											= title != null ? title : "";
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message										= message != null ? message : "";
	}

	public String getImage() {
		return image;
	}

	public void setImage(String image) {
		this.image											= image != null ? image : "";
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url											= url != null ? url : "";
	}

	public Bitmap getBitmap() {
		return bitmap;
	}

	public void setBitmap(Bitmap bitmap) {
		this.bitmap											= bitmap;
	}

	public void printBuilder() {
		Log.d(SocAPI.LOGTAG, "title: " + title);
		Log.d(SocAPI.LOGTAG, "message: " + message);
		Log.d(SocAPI.LOGTAG, "image: " + image);
		Log.d(SocAPI.LOGTAG, "url: " + url);
		Log.d(SocAPI.LOGTAG, "bitmap: " + (bitmap != null ? bitmap.getWidth() + "x" + bitmap.getHeight() : "none"));
	}
}
