/*
 * Wraps one level row of two strings, _id and answer, in WHAT_SELECT order. From it the class
 * derives the uppercase answer, an image file name and the answer letters without underscores or
 * spaces. A null row or one of the wrong length sets the error flag, after which the getters
 * return null or 0. Static helpers store string arrays in preferences as #-terminated text and
 * split them back.
 */
package com.elvavel.biathlete.logic;

import android.content.SharedPreferences;

public class Row {
	public static final String[] WHAT_SELECT = { "_id","answer" };
	private String[] self;
	private String[] Letters;
	private boolean error = false;
	
	public Row(String[] row_array) {
		generateRow(row_array);
	}

	private void generateRow(String[] array) {
		if (array == null || array.length != WHAT_SELECT.length) {
			error = true;
		} else {
			self = array;
			// The regex splits between every character: ab c becomes A, B, space, C, and the loop
			// then drops the space.
			String[] tmp = getAnswer().split("(?!^)"); Letters = new String[0];
			for(String letter : tmp) { if(!letter.equals("_") && !letter.equals(" ")) Letters = addToArray(Letters, letter); }
		}
	}
	
	public int getBrandID() {
		return !error ? Integer.parseInt(self[0]) : 0;
	}
	
	public String getAnswer() {
		return error ? null : self[1].toUpperCase();
	}
	public String getImage() {
		return error ? null : "bt_"+getBrandID()+".jpg";
	}
	public String[] getLetters() {
		return error ? null : Letters;
	}
	public boolean getError() {
		return error;
	}
	public static String getStringFromArray(String[] array) {
		StringBuilder sb = new StringBuilder();
		for (String anArray : array) { sb.append(anArray).append("#"); }
		return sb.toString();

	}	
	public static String getButtonsStringFromArray(String[] array) {
		StringBuilder sb = new StringBuilder();
		for (String anArray : array) { sb.append(anArray); }
		return sb.toString();
		
	}
	public static String setStringToHalf(String str) {
		// An even-length string gets _ after its first half, so ABCD becomes AB_CD; an odd-length
		// string is returned unchanged.
		if (!(str.length() % 2 > 0)) {
			int length_str = str.length()/2 ;
			String[] chars = str.split("(?!^)"); StringBuilder sb = new StringBuilder();
			for(int i=0; i < chars.length; i++) {
				if(i==length_str-1) { sb.append(chars[i]).append("_"); } else { sb.append(chars[i]); }
			}
			str = sb.toString();
		}
		return str;
	}
	public static void saveArray(SharedPreferences sh_pref, String name, String[] array) {
		sh_pref.edit().putString(name, getStringFromArray(array)).apply();
	}
	public static String[] getSavedArray(SharedPreferences sh_pref, String name) {
		// split drops trailing empty pieces, so A#B# reads back as A, B; a missing key gives one
		// empty string.
		return sh_pref.getString(name, "").split("#");
	}
	private String[] addToArray (String[] array_, String str) {
		String[] return_array = new String[array_.length + 1];
		for (int i=0; i < array_.length; i++) { return_array[i] = array_[i]; }
		return_array[array_.length] = str;
		return return_array;
	}
}
