// Stand-in for the com.xinbo.utils helper library, which is not available: JSON parsing handed
// on to a plain Gson.
package com.xinbo.utils;

import com.google.gson.Gson;

public class GsonUtils {

	private static final Gson GSON = new Gson();

	public static <T> T parseJSON(String json, Class<T> clazz) {
		return GSON.fromJson(json, clazz);
	}
}
