/*
 * A FrameLayout that inflates a shared dialog frame with a title, an icon, a close button and a
 * content area, which subclasses fill through addToContent. Building it logs a screen view to the
 * activity's analytics tracker, so the context must be a GameActivity. A tap on the close button,
 * or a call to close(), clears the tracker's screen name and tells the optional DialogCallback;
 * refreshMain asks the same callback to redraw the main screen.
 */
package com.elvavel.biathlete.dialogs;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elvavel.biathlete.R;
import com.elvavel.biathlete.global.GameActivity;
import com.google.android.gms.analytics.HitBuilders;

/**
 * Basic logic of the game dialog without content.
 */

public class GameDialog extends FrameLayout {
        /**
         * This is the context cast once, and subclasses reach prefs, the tracker and toasts
         * through it.
         */
        public GameActivity DialogActivity;

        private FrameLayout Dialog;
        private LinearLayout Content;
        private TextView Title;
        private DialogCallback Callback;

        public interface DialogCallback {
                public void onRefreshMain();

                public void onClose();
        }

        public GameDialog(Context context, String title, int icon) {
                super(context);
                // A context that is not a GameActivity throws ClassCastException here.
                DialogActivity = (GameActivity) context;
                initialize(title);
                setIcon(icon);
        }

        public GameDialog(Context context, String title) {
                super(context);
                DialogActivity = (GameActivity) context;
                initialize(title);
        }

        /**
         * The null check lets this work with a layout that has no icon, unlike setIcon.
         */
        public void hideIcon() {
                ImageView Icon = (ImageView) Dialog.findViewById(R.id.icon);
                if (Icon != null)
                        Icon.setVisibility(View.GONE);
        }

        public void showIcon() {
            ImageView Icon = (ImageView) Dialog.findViewById(R.id.icon);
            if (Icon != null)
                Icon.setVisibility(View.VISIBLE);
        }
        
        public void setCallback(DialogCallback callback) {
                Callback = callback;
        }

        /**
         * Simulating the click means a close from code takes the same path as a user tap,
         * including the callback.
         */
        public void close() {
                ImageButton Close = (ImageButton) Dialog.findViewById(R.id.close);
                Close.performClick();
        }

        public void refreshMain() {
                if (Callback != null)
                        Callback.onRefreshMain();
        }

        private void initialize(String title) {
                // The canonical name is that of the runtime subclass, so each dialog type is
                // reported as its own screen.
                DialogActivity.getTracker().setScreenName(getClass().getCanonicalName());
                DialogActivity.getTracker().send(new HitBuilders.AppViewBuilder().build());

                Dialog = (FrameLayout) ((LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.dialog, null);
                addView(Dialog);

                ImageButton Close = (ImageButton) Dialog.findViewById(R.id.close);
                Close.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        DialogActivity.getTracker().setScreenName(null);
                        if (Callback != null)
                            Callback.onClose();
                    }
                });
                Content = (LinearLayout) Dialog.findViewById(R.id.content);
                Title = (TextView) Dialog.findViewById(R.id.dl_title);

                // A null title hides the title view instead of leaving it empty.
                if (title != null) {
                    Title.setText(title);
                } else {
                    Title.setVisibility(View.GONE);
                }
        }

        public void setIcon(int icon) {
                ImageView Icon = (ImageView) Dialog.findViewById(R.id.icon);
                // A zero resource hides the icon, but a non-zero one does not make it visible
                // again after hideIcon; showIcon does that.
                if (icon != 0)
                        Icon.setImageResource(icon);
                else
                        Icon.setVisibility(View.GONE);
        }

        public void addToContent(View view) {
                Content.addView(view);
        }

        public void addToContent(View view, ViewGroup.LayoutParams layout) {
                Content.addView(view, layout);
        }

        /**
         * Only the content area is emptied; the frame, title and close button stay.
         */
        public void clear() {
                Content.removeAllViews();
        }

        public void setTitle(String title) {
                Title.setText(title);
        }
}
