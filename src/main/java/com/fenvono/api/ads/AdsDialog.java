/*
 * The constructor builds everything: a title-less window whose frame holds the picture and an "X"
 * button pinned to the top right. Both taps dismiss through closeAD. A picture tap first opens the
 * link with an ACTION_VIEW intent when the link is present and non-empty.
 */
package com.fenvono.api.ads;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;

/**
 * The server's ad: its picture with a close control; a tap on the picture opens the ad's link.
 */
public class AdsDialog extends Dialog {
	public AdsDialog(Ads ads, Bitmap bitmap, String ses, final String link) {
		super(ads.getContext());
		// Must be requested before setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		FrameLayout frame = new FrameLayout(getContext());
		ImageView image = new ImageView(getContext());
		image.setImageBitmap(bitmap);
		image.setAdjustViewBounds(true);
		image.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (link != null && !link.isEmpty()) {
					getContext().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(link)));
				}
				closeAD();
			}
		});
		frame.addView(image);
		Button close = new Button(getContext());
		close.setText("X");
		close.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				closeAD();
			}
		});
		frame.addView(close, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
				FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.RIGHT));
		setContentView(frame);
	}

	public void closeAD() {
		dismiss();
	}
}
