package com.code.library;

import android.text.TextUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JsonUtils {

	/** Null for empty text or text that is not a JSON object. */
	public static JSONObject string2JSONObject(String text) {
		if (TextUtils.isEmpty(text)) {
			return null;
		}
		try {
			return new JSONObject(text);
		} catch (JSONException e) {
			return null;
		}
	}

	/** Any value as text; null when the key is missing. */
	public static String getStringFromJSONObject(JSONObject json, String key) {
		return json.has(key) ? json.optString(key) : null;
	}

	/** The array's items as text; null when the key is missing or holds no array. */
	public static String[] getStringsFromJSONObject(JSONObject json, String key) {
		JSONArray array = json.optJSONArray(key);
		if (array == null) {
			return null;
		}
		String[] strings = new String[array.length()];
		for (int i = 0; i < strings.length; i++) {
			strings[i] = array.optString(i);
		}
		return strings;
	}
}
