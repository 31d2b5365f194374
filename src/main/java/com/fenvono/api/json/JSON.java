package com.fenvono.api.json;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reads values of a JSON object text; an absent key or a text that is no JSON object gives "".
 */
public class JSON {
	private JSONObject object;

	public JSON(String text) {
		try {
			object = new JSONObject(text);
		} catch (JSONException | NullPointerException e) {
			object = new JSONObject();
		}
	}

	public String getString(String key) {
		return object.optString(key, "");
	}
}
