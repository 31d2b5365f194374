/*
 * Three separate maps let one key hold a string, an int and a boolean at once without clashing.
 * Missing keys fall back: getString to "" or the given default, getInt to 0, and getBoolean to its
 * default.
 */
package com.fenvono.api.config;

import java.util.HashMap;
import java.util.Map;

/**
 * String, int and boolean values by key; each put returns the config so that calls chain.
 */
public class BaseConfig {
	private final Map<String, String> strings = new HashMap<String, String>();
	private final Map<String, Integer> ints = new HashMap<String, Integer>();
	private final Map<String, Boolean> booleans = new HashMap<String, Boolean>();

	public BaseConfig putString(String key, String value) {
		strings.put(key, value);
		return this;
	}

	public BaseConfig putInt(String key, int value) {
		ints.put(key, value);
		return this;
	}

	public BaseConfig putBoolean(String key, boolean value) {
		booleans.put(key, value);
		return this;
	}

	public String getString(String key) {
		return getString(key, "");
	}

	public String getString(String key, String def) {
		String value = strings.get(key);
		return value != null ? value : def;
	}

	public int getInt(String key) {
		Integer value = ints.get(key);
		return value != null ? value : 0;
	}

	public boolean getBoolean(String key, boolean def) {
		Boolean value = booleans.get(key);
		return value != null ? value : def;
	}
}
