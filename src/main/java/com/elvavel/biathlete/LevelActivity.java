/*
 * A word-guessing level. It picks an unsolved puzzle row from the database and shows its picture,
 * a row of answer slots and a grid of shuffled letter buttons, and the player fills the slots by
 * tapping letters. Every change goes through afterChange, which saves the slots, the used letters
 * and the hinted positions to shared preferences, so newLevel can restore the same board after a
 * restart. Two hints cost coins. A correct full answer pays coins, records the row as solved,
 * clears the saved state and loads the next row, sometimes after an interstitial ad. While a
 * dialog is shown or an animation runs, board taps are ignored.
 */
package com.elvavel.biathlete;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Typeface;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Bundle;
import android.os.Vibrator;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.ScaleAnimation;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elvavel.biathlete.dialogs.AdPurchaseListener;
import com.elvavel.biathlete.dialogs.GameDialog;
import com.elvavel.biathlete.dialogs.MoneyDialog;
import com.elvavel.biathlete.dialogs.SnApiDialog;
import com.elvavel.biathlete.global.Config;
import com.elvavel.biathlete.global.GameActivity;
import com.elvavel.biathlete.logic.Row;
import com.fenvono.api.util.Utils;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class LevelActivity extends GameActivity
{
	/**
	 * Appended to every preference key this screen uses, so this type's saved state never shares a
	 * key with another type number.
	 */
	private static final int TYPE = 1;
	/**
	 * Letter buttons per grid row; for example, 12 letters give rows of 7 and 5, and each row has
	 * a weight sum of 7, so all buttons keep the same width.
	 */
	private static final int LETTERS_IN_LINE = 7;
	private static final int WRONG_COLOR = Color.rgb(211, 47, 47);
	private static final int HINT_COLOR = Color.rgb(46, 125, 50);

	private Button Money, HintRemove;
	private TextView Level;
	private FrameLayout Dialog;
	private GameDialog dg;
	private ImageView Picture;
	private LinearLayout SlotsView, LettersView;
	private Button[] SlotButtons, LetterButtons;
	private Row row;
	/**
	 * Answer holds the solution, one letter per element. Slots has the same length and holds the
	 * placed letter, or "" for an empty slot. Letters is the offered pool.
	 */
	private String[] Answer, Letters, Slots;
	/**
	 * Used runs parallel to Letters and is true while that button's letter sits in a slot. Hinted
	 * runs parallel to Slots and marks positions filled by the letter hint, which slotClick
	 * refuses to empty.
	 */
	private boolean[] Used, Hinted;
	private SoundPool soundPool;
	private int SoundClickLetter;
	private InterstitialAd Interstitial;
	private AdPurchaseListener PurchaseListener;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setHWenable();
		setContentView(R.layout.level);

		Dialog = (FrameLayout) findViewById(R.id.dialog);
		Dialog.setVisibility(View.GONE);
		Picture = (ImageView) findViewById(R.id.picture);
		SlotsView = (LinearLayout) findViewById(R.id.slots);
		LettersView = (LinearLayout) findViewById(R.id.letters);
		HintRemove = (Button) findViewById(R.id.hintRemove);
		((Button) findViewById(R.id.hintLetter)).setText(getResources().getString(R.string.HINT_LETTER, Config.CoinsPerHint[0]));
		HintRemove.setText(getResources().getString(R.string.HINT_REMOVE, Config.CoinsPerHint[1]));
		// Must run before any onRefreshScreen call, because it assigns Level and Money, which that
		// method writes to.
		createSpoiler();

		// The volume keys then adjust the music stream, which is the stream the click sound plays
		// on.
		setVolumeControlStream(AudioManager.STREAM_MUSIC);
		soundPool = new SoundPool(10, AudioManager.STREAM_MUSIC, 0);
		SoundClickLetter = soundPool.load(this, R.raw.login_letter, 1);

		PurchaseListener = new AdPurchaseListener(this, new AdPurchaseListener.RefreshListener() {
			public void onRefresh() {onRefreshScreen();}
		});
		Interstitial = new InterstitialAd(this);
		Interstitial.setAdUnitId(Config.getConfig().getString("AdMob_Interstitial"));
		Interstitial.setPlayStorePurchaseParams(PurchaseListener, null);
		// An ad is requested only while ads are active; levelSolved checks isLoaded before
		// showing, so an ad that was never loaded is skipped.
		if (isAdsActive())
			Interstitial.loadAd(new AdRequest.Builder().build());

		newLevel();
		onRefreshScreen();
	}

	AdPurchaseListener getPurchaseListener()
	{
		return PurchaseListener;
	}

	private void createSpoiler()
	{
		LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		FrameLayout Spoiler = (FrameLayout) findViewById(R.id.spoiler);
		FrameLayout SpoilerInflate = (FrameLayout) inflater.inflate(R.layout.spoiler, null);
		SpoilerInflate.findViewById(R.id.backbut).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {finish();}
		});
		Spoiler.addView(SpoilerInflate);
		Level = (TextView) SpoilerInflate.findViewById(R.id.level);
		Money = (Button) SpoilerInflate.findViewById(R.id.money);
	}

	/**
	 * If a positive NOW_ID is saved, that row is reloaded so an interrupted level resumes.
	 * Otherwise one row is taken at random from those whose _id is not in the solved list. For
	 * example, saved ids "3" and "9" build "_id NOT IN (?, ?)" with arguments {"3","9"}. With no
	 * solved ids the selection stays empty, so SQLite adds no WHERE clause and every row
	 * qualifies.
	 */
	private Row loadRow()
	{
		Cursor cursor;
		if (getNowID(TYPE) > 0)
			cursor = getDB().query(Config.TABLE_NAME, Row.WHAT_SELECT, "_id = ?",
					new String[] { String.valueOf(getNowID(TYPE)) }, null, null, null);
		else
		{
			List<String> solved = new ArrayList<String>();
			StringBuilder where = new StringBuilder();
			// Empty saved entries are skipped; the first id opens the clause and each later id
			// adds ", ?".
			for (String id : Row.getSavedArray(getSharedPrefs(), "DeprecatedID" + TYPE))
				if (!id.isEmpty())
				{
					where.append(solved.isEmpty() ? "_id NOT IN (?" : ", ?");
					solved.add(id);
				}
			if (!solved.isEmpty())
				where.append(")");
			cursor = getDB().query(Config.TABLE_NAME, Row.WHAT_SELECT, where.toString(),
					solved.toArray(new String[solved.size()]), null, null, null);
		}
		// Picks a random row position; columns 0 and 1 of WHAT_SELECT become the Row.
		cursor.moveToPosition(Utils.randInt(0, cursor.getCount() - 1));
		Row r = new Row(new String[] { cursor.getString(0), cursor.getString(1) });
		cursor.close();
		return r;
	}

	private void newLevel()
	{
		row = loadRow();
		Answer = row.getLetters();
		// Storing the id as NOW_ID makes every later loadRow return this same row until
		// levelSolved resets it to 0.
		getSharedPrefs().edit().putInt("NOW_ID" + TYPE, row.getBrandID()).commit();
		try {
			Picture.setImageBitmap(BitmapFactory.decodeStream(getAssets().open(row.getImage())));
		} catch (IOException e) {
			Picture.setImageBitmap(null);
		}

		Letters = Row.getSavedArray(getSharedPrefs(), "Letters" + TYPE);
		// An empty first saved element means no pool is stored yet. The pool is then built from
		// the answer letters, padded with random CHARS up to lettersMinCount, shuffled and saved
		// so a reload shows the same order. For example, a 5-letter answer with a minimum of 14
		// gets 9 random extras.
		if (Letters[0].isEmpty())
		{
			List<String> letters = new ArrayList<String>(Arrays.asList(Answer));
			while (letters.size() < Config.lettersMinCount)
				letters.add(Config.CHARS[Utils.randInt(0, Config.CHARS.length - 1)]);
			Collections.shuffle(letters);
			Letters = letters.toArray(new String[letters.size()]);
			Row.saveArray(getSharedPrefs(), "Letters" + TYPE, Letters);
		}

		Slots = new String[Answer.length];
		Hinted = new boolean[Answer.length];
		Used = new boolean[Letters.length];
		// Saved slots use "_" for an empty position, and positions past the end of the saved array
		// also start empty. Each saved index of a used letter or a hinted slot then sets its flag.
		String[] answer = Row.getSavedArray(getSharedPrefs(), "INS_ANSWER" + TYPE);
		for (int i = 0; i < Slots.length; i++)
			Slots[i] = (i < answer.length && !answer[i].equals("_")) ? answer[i] : "";
		for (String j : Row.getSavedArray(getSharedPrefs(), "INS_LETTERS" + TYPE))
			if (!j.isEmpty())
				Used[Integer.parseInt(j)] = true;
		for (String i : Row.getSavedArray(getSharedPrefs(), "HINT_LETTERS" + TYPE))
			if (!i.isEmpty())
				Hinted[Integer.parseInt(i)] = true;

		buildSlots();
		buildLetters();
		showState();
	}

	/**
	 * Padding and minimum sizes are zeroed, so a button's size comes only from the weights set in
	 * cellParams.
	 */
	private Button letterButton(int background)
	{
		Button b = new Button(this);
		b.setBackgroundColor(getResources().getColor(background));
		b.setTextColor(getResources().getColor(R.color.text_dark));
		b.setTextSize(20);
		b.setTypeface(Typeface.DEFAULT_BOLD);
		b.setPadding(0, 0, 0, 0);
		b.setMinWidth(0);
		b.setMinimumWidth(0);
		b.setMinHeight(0);
		b.setMinimumHeight(0);
		return b;
	}

	private LinearLayout.LayoutParams cellParams()
	{
		// A margin of 2 dp in pixels; for example, density 3 gives 6 px.
		int margin = (int) (2 * getResources().getDisplayMetrics().density);
		// Zero width with weight 1 makes LinearLayout split the width evenly between cells.
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1);
		lp.setMargins(margin, margin, margin, margin);
		return lp;
	}

	private void buildSlots()
	{
		SlotsView.removeAllViews();
		// The weight sum is at least 8, so a short answer does not stretch: 5 slots take 5/8 of
		// the width.
		SlotsView.setWeightSum(Math.max(Answer.length, 8));
		SlotButtons = new Button[Answer.length];
		for (int i = 0; i < Answer.length; i++)
		{
			final int slot = i;
			SlotButtons[i] = letterButton(R.color.text_light);
			SlotButtons[i].setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {slotClick(slot);}
			});
			SlotsView.addView(SlotButtons[i], cellParams());
		}
	}

	private void buildLetters()
	{
		LettersView.removeAllViews();
		LetterButtons = new Button[Letters.length];
		LinearLayout line = null;
		for (int j = 0; j < Letters.length; j++)
		{
			// A new line starts at every multiple of LETTERS_IN_LINE; j = 0 always creates one, so
			// line is set before the first addView.
			if (j % LETTERS_IN_LINE == 0)
			{
				line = new LinearLayout(this);
				line.setWeightSum(LETTERS_IN_LINE);
				LettersView.addView(line, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
						(int) (44 * getResources().getDisplayMetrics().density)));
			}
			final int letter = j;
			LetterButtons[j] = letterButton(R.color.panel);
			LetterButtons[j].setText(Letters[j]);
			LetterButtons[j].setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {letterClick(letter);}
			});
			line.addView(LetterButtons[j], cellParams());
		}
	}

	private boolean isFull()
	{
		// True when no slot holds "".
		return !Arrays.asList(Slots).contains("");
	}

	private boolean isRight()
	{
		// Compares element by element, so the letters must also be in the right order.
		return Arrays.equals(Slots, Answer);
	}

	/**
	 * Once the remove hint has been bought for this level, every pool letter that is not in the
	 * answer counts as removed; before that, no letter does.
	 */
	private boolean isRemoved(int j)
	{
		return getSharedPrefs().getBoolean("BlockHint2" + TYPE, false) && !Arrays.asList(Answer).contains(Letters[j]);
	}

	/**
	 * Hinted slots are always green. When every slot is filled but the answer is wrong, the other
	 * slots turn red; otherwise they are dark. Used or removed letter buttons become INVISIBLE
	 * rather than GONE, so the grid keeps its layout. The remove button is disabled once that hint
	 * is used.
	 */
	private void showState()
	{
		boolean wrong = isFull() && !isRight();
		for (int i = 0; i < Slots.length; i++)
		{
			SlotButtons[i].setText(Slots[i]);
			if (Hinted[i])
				SlotButtons[i].setTextColor(HINT_COLOR);
			else if (wrong)
				SlotButtons[i].setTextColor(WRONG_COLOR);
			else
				SlotButtons[i].setTextColor(getResources().getColor(R.color.text_dark));
		}
		for (int j = 0; j < Letters.length; j++)
			LetterButtons[j].setVisibility(Used[j] || isRemoved(j) ? View.INVISIBLE : View.VISIBLE);
		HintRemove.setEnabled(!getSharedPrefs().getBoolean("BlockHint2" + TYPE, false));
	}

	/**
	 * Mirrors the restore in newLevel: "_" for each empty slot, plus the indexes of used letters
	 * and hinted slots as strings.
	 */
	private void saveState()
	{
		String[] answer = new String[Slots.length];
		List<String> used = new ArrayList<String>();
		List<String> hinted = new ArrayList<String>();
		for (int i = 0; i < Slots.length; i++)
		{
			answer[i] = Slots[i].isEmpty() ? "_" : Slots[i];
			if (Hinted[i])
				hinted.add(String.valueOf(i));
		}
		for (int j = 0; j < Letters.length; j++)
			if (Used[j])
				used.add(String.valueOf(j));
		Row.saveArray(getSharedPrefs(), "INS_ANSWER" + TYPE, answer);
		Row.saveArray(getSharedPrefs(), "INS_LETTERS" + TYPE, used.toArray(new String[used.size()]));
		Row.saveArray(getSharedPrefs(), "HINT_LETTERS" + TYPE, hinted.toArray(new String[hinted.size()]));
	}

	/**
	 * The state is saved before the solved check. A solved level returns before showState because
	 * levelSolved rebuilds the board. A full but wrong answer vibrates for 500 ms when vibration
	 * is on.
	 */
	private void afterChange()
	{
		saveState();
		if (isFull() && isRight())
		{
			levelSolved();
			return;
		}
		showState();
		if (isFull() && isVibroActive())
		{
			Vibrator v = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
			v.vibrate(500);
		}
	}

	private void letterClick(int j)
	{
		if (isAnimRunning() || Dialog.isShown()) return;
		// The letter goes into the first empty slot from the left; for example, slots
		// {"A","","B",""} take it at index 1. When all slots are full, the tap does nothing.
		int i = Arrays.asList(Slots).indexOf("");
		if (i < 0) return;
		Used[j] = true;
		Slots[i] = Letters[j];

		// The slot grows from zero to full size around its centre.
		ScaleAnimation anim = new ScaleAnimation(0, 1, 0, 1, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
		anim.setDuration(Config.ButAnimDuration);
		SlotButtons[i].startAnimation(anim);
		if (isSoundActive())
		{
			AudioManager audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
			// The sound plays at the current music volume as a fraction of the maximum; for
			// example, 6 of 15 gives 0.4.
			float volume = (float) audioManager.getStreamVolume(AudioManager.STREAM_MUSIC)
					/ audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
			soundPool.play(SoundClickLetter, volume, volume, 1, 0, 1f);
		}
		afterChange();
	}

	private void slotClick(int i)
	{
		// Only a filled slot that was not hinted can be emptied by a tap.
		if (isAnimRunning() || Dialog.isShown() || Slots[i].isEmpty() || Hinted[i]) return;
		giveBack(i);
		afterChange();
	}

	/**
	 * Frees the first used pool button with the same letter, which may not be the button
	 * originally tapped; duplicate buttons show the same text, so the board looks the same. Then
	 * it empties the slot.
	 */
	private void giveBack(int i)
	{
		for (int j = 0; j < Letters.length; j++)
			if (Used[j] && Letters[j].equals(Slots[i]))
			{
				Used[j] = false;
				break;
			}
		Slots[i] = "";
	}

	/**
	 * Returns the index of the first unused pool button showing the letter, or -1 if there is
	 * none.
	 */
	private int freeLetter(String letter)
	{
		for (int j = 0; j < Letters.length; j++)
			if (!Used[j] && Letters[j].equals(letter))
				return j;
		return -1;
	}

	public void hintLetter(View v)
	{
		if (isAnimRunning() || Dialog.isShown()) return;
		boolean bonus = getSharedPrefs().getBoolean("LetterBonus", false);
		// A saved LetterBonus makes one hint free. Without it, too few coins opens the coin dialog
		// instead.
		if (!bonus && getMoney() < Config.CoinsPerHint[0])
		{
			dialogClick(Money);
			return;
		}
		// Open positions are those neither hinted nor already correct; one is chosen at random.
		List<Integer> open = new ArrayList<Integer>();
		for (int i = 0; i < Slots.length; i++)
			if (!Hinted[i] && !Slots[i].equals(Answer[i]))
				open.add(i);
		int i = open.get(Utils.randInt(0, open.size() - 1));
		// A wrong letter already in the chosen slot is returned to the pool first.
		if (!Slots[i].isEmpty())
			giveBack(i);
		int j = freeLetter(Answer[i]);
		// If no free copy of the needed letter is left, it must sit wrongly in another slot, and
		// that slot is emptied. For example, with answer "CAT" and slots {"T","",""}, a hint at
		// position 2 finds no free T, so it empties slot 0 and reuses that T.
		if (j < 0)
		{
			for (int k = 0; k < Slots.length; k++)
				if (Slots[k].equals(Answer[i]) && !Slots[k].equals(Answer[k]))
				{
					giveBack(k);
					break;
				}
			j = freeLetter(Answer[i]);
		}
		Used[j] = true;
		Slots[i] = Answer[i];
		Hinted[i] = true;
		// The bonus is used up instead of coins.
		if (bonus)
			getSharedPrefs().edit().putBoolean("LetterBonus", false).commit();
		else
			setMoney(-Config.CoinsPerHint[0]);
		onRefreshScreen();
		afterChange();
	}

	/**
	 * Usable once per level: the BlockHint2 flag, which levelSolved clears, both disables the
	 * button and makes isRemoved hide the non-answer letters.
	 */
	public void hintRemove(View v)
	{
		if (isAnimRunning() || Dialog.isShown() || getSharedPrefs().getBoolean("BlockHint2" + TYPE, false)) return;
		if (getMoney() < Config.CoinsPerHint[1])
		{
			dialogClick(Money);
			return;
		}
		// Slots holding letters that are not in the answer are emptied before the flag hides those
		// letters.
		for (int i = 0; i < Slots.length; i++)
			if (!Slots[i].isEmpty() && !Arrays.asList(Answer).contains(Slots[i]))
				giveBack(i);
		getSharedPrefs().edit().putBoolean("BlockHint2" + TYPE, true).commit();
		setMoney(-Config.CoinsPerHint[1]);
		onRefreshScreen();
		afterChange();
	}

	/**
	 * Adds the reward and appends the row id to the solved list, so loadRow excludes it. It then
	 * raises the level and clears all per-level keys, including NOW_ID = 0, in one commit, so the
	 * next loadRow picks a new random row.
	 */
	private void levelSolved()
	{
		setMoney(Config.CoinsPerLevel);
		String[] solved = Row.getSavedArray(getSharedPrefs(), "DeprecatedID" + TYPE);
		String[] ids = Arrays.copyOf(solved, solved.length + 1);
		ids[solved.length] = String.valueOf(row.getBrandID());
		Row.saveArray(getSharedPrefs(), "DeprecatedID" + TYPE, ids);
		getSharedPrefs().edit()
				.putInt("LEVEL" + TYPE, getLevel(TYPE) + 1)
				.putString("Letters" + TYPE, "")
				.putString("INS_ANSWER" + TYPE, "").putString("INS_LETTERS" + TYPE, "").putString("HINT_LETTERS" + TYPE, "")
				.putBoolean("BlockHint2" + TYPE, false)
				.putInt("NOW_ID" + TYPE, 0)
				.commit();

		// After the last level, the end is flagged and the screen closes without starting another
		// level.
		if (getLevel(TYPE) >= getLevelCount(TYPE))
		{
			getSharedPrefs().edit().putBoolean("END_GAME" + TYPE, true).commit();
			finish();
			return;
		}
		// InterstitialAD sets the ad period; for example, 3 shows an ad when the new level number
		// is 3, 6, 9 and so on. A value of 0 turns ads off. After showing, the next ad is
		// requested at once.
		int every = Config.getConfig().getInt("InterstitialAD");
		if (isAdsActive() && every > 0 && getLevel(TYPE) % every == 0 && Interstitial.isLoaded())
		{
			Interstitial.show();
			Interstitial.loadAd(new AdRequest.Builder().build());
		}
		newLevel();
		onRefreshScreen();
	}

	/**
	 * Draws the main view at its current size into a bitmap for the ask-friends dialog.
	 */
	private Bitmap getLevelBitmap()
	{
		View view = getMainView();
		Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
		view.draw(new Canvas(bitmap));
		return bitmap;
	}

	/**
	 * Includes letters already placed in slots but leaves out removed ones, after a leading
	 * newline.
	 */
	private String getOfferedLetters()
	{
		List<String> letters = new ArrayList<String>();
		for (int j = 0; j < Letters.length; j++)
			if (!isRemoved(j))
				letters.add(Letters[j]);
		return "\n" + Row.getButtonsStringFromArray(letters.toArray(new String[letters.size()]));
	}

	/**
	 * Works as a toggle. If a dialog is shown, it closes; otherwise the clicked view's id picks
	 * the dialog. The dialog's onClose calls back here with the same view, which then takes the
	 * close branch. setAnim covers the slide so board taps wait for it to finish.
	 */
	public void dialogClick(final View v)
	{
		if (isAnimRunning()) return;
		FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER);
		if (Dialog.isShown())
			closeDialog();
		else
		{
			if (v.getId() == R.id.askFriends)
				dg = new SnApiDialog(this, getResources().getString(R.string.ASK_FRIENDS), getLevelBitmap(), getOfferedLetters(), row);
			else if (v.getId() == R.id.money)
				dg = new MoneyDialog(this, getResources().getString(R.string.COINS), R.drawable.img_buy4x2);
			Dialog.removeAllViews();
			Dialog.setVisibility(View.VISIBLE);

			Animation anim = AnimationUtils.loadAnimation(this, R.anim.dialog_in);
			anim.setAnimationListener(new Animation.AnimationListener() {
				public void onAnimationStart(Animation animation) {setAnim(true);}
				public void onAnimationRepeat(Animation animation) {}
				public void onAnimationEnd(Animation animation) {setAnim(false);}
			});
			Dialog.startAnimation(anim);

			dg.setCallback(new GameDialog.DialogCallback() {
				public void onClose() {dialogClick(v); onRefreshScreen();}
				public void onRefreshMain() {onRefreshScreen();}
			});
			Dialog.addView(dg, lp);
		}
	}

	/**
	 * The frame is hidden and cleared only when the slide-out animation ends, so it stays visible
	 * while it animates.
	 */
	private void closeDialog()
	{
		Animation anim = AnimationUtils.loadAnimation(this, R.anim.dialog_out);
		anim.setAnimationListener(new Animation.AnimationListener() {
			public void onAnimationStart(Animation animation) {setAnim(true);}
			public void onAnimationRepeat(Animation animation) {}
			public void onAnimationEnd(Animation animation) {
				setAnim(false);
				Dialog.removeAllViews();
				Dialog.setVisibility(View.GONE);
				dg = null;
			}
		});
		Dialog.startAnimation(anim);
	}

	public void onRefreshScreen()
	{
		super.onRefreshScreen();
		// The level is shown 1-based but never past the count; for example, with 50 levels and 50
		// solved, it still shows 50.
		int l = getLevel(TYPE) + 1;
		if (l > getLevelCount(TYPE))
			l--;
		Level.setText(Integer.toString(l));
		Money.setText(String.valueOf(getMoney()));
	}

	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back closes an open dialog first, unless it is still animating; otherwise the key gets
		// the default handling.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getRepeatCount() == 0)
			if (Dialog.isShown() && !isAnimRunning())
			{
				closeDialog();
				return true;
			}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onDestroy()
	{
		super.onDestroy();
		// Frees the loaded click sound.
		soundPool.release();
	}
}
