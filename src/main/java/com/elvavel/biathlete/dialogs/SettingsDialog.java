/*
 * A settings dialog with toggles for vibration, sound and push, plus a button that resets game
 * progress. Each toggle starts from the activity's current setting and, on change, writes a
 * boolean to shared preferences under VIBRATION, SOUND or PUSH. Turning vibration or sound on also
 * gives an immediate vibration or click sound as feedback. The SoundPool that plays the click is
 * created in the constructor and released when the view is detached. Reset asks for confirmation,
 * then overwrites the stored progress keys, refreshes the main screen and closes the dialog.
 */
package com.elvavel.biathlete.dialogs;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Vibrator;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.ToggleButton;

import com.elvavel.biathlete.R;

/**
 * Lint's ViewConstructor check is suppressed because there is no (Context, AttributeSet)
 * constructor, so the layout inflater cannot build this class.
 */
@SuppressLint("ViewConstructor")
public class SettingsDialog extends GameDialog {
        /**
         * The pool plays the click used as feedback when sound is switched on.
         */
        private SoundPool soundPool;
        /**
         * This holds the sample id returned by load and is passed to play.
         */
        private int SoundClickLetter;

        public SettingsDialog(Context context, String title) {
                super(context, title);
                
                // The call applies to the whole activity, so hardware volume keys adjust the music
                // stream that the pool plays on.
                DialogActivity.setVolumeControlStream(AudioManager.STREAM_MUSIC);
                // The pool allows at most 10 simultaneous streams on the music stream; the quality
                // argument 0 is the default.
                soundPool = new SoundPool(10, AudioManager.STREAM_MUSIC, 0);
                // SoundPool loads asynchronously, so a toggle pressed very soon after opening may
                // play nothing.
                SoundClickLetter = soundPool.load(DialogActivity, R.raw.login_letter, 1);
                initialize();
        }

        @Override
        protected void onDetachedFromWindow() {
                super.onDetachedFromWindow();
                // This frees the pool's native resources once the dialog leaves the window.
                soundPool.release();
        }

        private void initialize() {

                LinearLayout main = (LinearLayout) ((LayoutInflater) getContext().getSystemService(
                                Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.settings, null);

                Button reset = (Button) main.findViewById(R.id.reset);
                ToggleButton vibration = (ToggleButton) main.findViewById(R.id.vibration);
                ToggleButton sound = (ToggleButton) main.findViewById(R.id.sound);
                ToggleButton push = (ToggleButton) main.findViewById(R.id.push);

                // The states are set before any listener is attached, so filling in the current
                // values does not write prefs or trigger vibration or sound.
                vibration.setChecked(DialogActivity.isVibroActive());
                sound.setChecked(DialogActivity.isSoundActive());
                push.setChecked(DialogActivity.isPushActive());

                vibration.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                                if (isChecked) {
                                        // commit writes synchronously, so the new value is on disk
                                        // before the feedback starts.
                                        DialogActivity.getSharedPrefs().edit().putBoolean("VIBRATION", true).commit();
                                        Vibrator v = (Vibrator) DialogActivity.getSystemService(Context.VIBRATOR_SERVICE);
                                        // A 500 ms vibration confirms the setting; it fires only
                                        // when vibration is being enabled.
                                        v.vibrate(500);
                                } else {
                                        DialogActivity.getSharedPrefs().edit().putBoolean("VIBRATION", false).commit();

                                }
                        }
                });
                sound.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                                if (isChecked) {
                                        DialogActivity.getSharedPrefs().edit().putBoolean("SOUND", true).commit();
                                        AudioManager audioManager = (AudioManager) getContext().getSystemService(Context.AUDIO_SERVICE);
                                        float actVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
                                        float maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
                                        // The click plays at the current music volume as a
                                        // fraction of the maximum; for example, 6 of 15 gives 0.4
                                        // for both channels.
                                        float volume = actVolume / maxVolume;
                                        // Priority 1, no loop (0) and normal playback rate (1f).
                                        soundPool.play(SoundClickLetter, volume, volume, 1, 0, 1f);
                                } else {
                                        DialogActivity.getSharedPrefs().edit().putBoolean("SOUND", false).commit();
                                }
                        }
                });
                push.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        if (isChecked) {
                            // Only the preference is stored here; nothing else reacts to the push
                            // toggle in this dialog.
                            DialogActivity.getSharedPrefs().edit().putBoolean("PUSH", true).commit();
                        } else {
                            DialogActivity.getSharedPrefs().edit().putBoolean("PUSH", false).commit();

                        }
                    }
                });
                reset.setOnClickListener(new OnClickListener() {
                        public void onClick(View v) {
                                ShowResetAlert();
                        }
                });

                addToContent(main);
        }

        /**
         * This builds a Yes/No confirmation. Only Yes changes anything, because AlertDialog
         * buttons dismiss the dialog on their own, so the empty No handler just closes it.
         */
        private void ShowResetAlert() {
                AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getContext());
                alertDialogBuilder.setTitle(getContext().getResources().getString(R.string.RESET_GAME));
                alertDialogBuilder.setMessage(getContext().getResources().getString(R.string.RESET_GAME_DIALOG))
                                .setPositiveButton(getContext().getResources().getString(R.string.YES),
                                                new DialogInterface.OnClickListener() {
                                                        public void onClick(DialogInterface dialog, int id) {
                                                                // The coin balance and the three per-network bonus
                                                                // flags are written together in one commit.
                                                                DialogActivity.getSharedPrefs().edit()
                                                                                .putInt("MONEY", 167)
                                                                                .putBoolean("FacebookBonus", false)
                                                                                .putBoolean("VKBonus", false)
                                                                                .putBoolean("TwitterBonus", false)
                                                                                .commit();

                                                                // The loop runs once with i = 1, so only keys with
                                                                // suffix 1 are cleared, for example "Letters1" and
                                                                // "LEVEL1". It also resets FbSocBonus, VkSocBonus
                                                                // and TwiSocBonus, the flags SnApiDialog uses to
                                                                // mark a share bonus as claimed, so those bonuses
                                                                // can be earned again.
                                                                for (int i = 1; i <= 1; i++) {
                                                                        DialogActivity.getSharedPrefs().edit()
                                                                                        .putString("Letters" + i, "")
                                                                                        .putString("INS_ANSWER" + i,
                                                                                                        "")
                                                                                        .putString("INS_LETTERS" + i,
                                                                                                        "")
                                                                                        .putString("HINT_LETTERS" + i,
                                                                                                        "")
                                                                                        .putString("DeprecatedID" + i,
                                                                                                        "")
                                                                                        .putInt("NOW_ID" + i, 0)
                                                                                        .putBoolean("BlockHint2" + i,
                                                                                                        false)
                                                                                        .putBoolean("FbSocBonus",
                                                                                                        false)
                                                                                        .putBoolean("VkSocBonus",
                                                                                                        false)
                                                                                        .putBoolean("TwiSocBonus",
                                                                                                        false)
                                                                                        .putBoolean("END_GAME" + i,
                                                                                                        false)
                                                                                        .putInt("LEVEL" + i, 0)
                                                                                        .commit();
                                                                }
                                                                // The main screen is refreshed with the reset values
                                                                // first, then close runs the normal close-button
                                                                // path and its onClose callback.
                                                                refreshMain();
                                                                close();
                                                        }
                                                })
                                .setNegativeButton(getContext().getResources().getString(R.string.NO),
                                                new DialogInterface.OnClickListener() {
                                                        public void onClick(DialogInterface dialog, int id) {
                                                        }
                                                });

                AlertDialog alertDialog = alertDialogBuilder.create();

                // Showing a dialog for an activity that is finishing can fail with a window token
                // error, so it is skipped then.
                if (!DialogActivity.isFinishing()) {
                        alertDialog.show();
                }
        }
}
