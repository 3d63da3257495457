package com.zalvifen.utils;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

/**
 * Gson parsing of the server's answers. Text that is not JSON of the expected shape gives null, so
 * callers check the result before reading it.
 */
public class JsonUtils {

	private static final Gson gson = new Gson();

	public static <T> T fromJson(String json, Class<T> type) {
		if (json == null) {
			return null;
		}
		try {
			return gson.fromJson(json, type);
		} catch (RuntimeException e) {
			e.printStackTrace();
			return null;
		}
	}

	public static <T> T parseJson(String json, Class<T> type) {
		return fromJson(json, type);
	}

	public static <T> T parseObject(String json, Class<T> type) {
		return fromJson(json, type);
	}

	public static <T> T parse(String json, Class<T> type) {
		return fromJson(json, type);
	}

	public static String toJson(Object object) {
		return gson.toJson(object);
	}

	/** The "token" field of a JSON object, or null when the text has none. */
	public static String parseToken(String json) {
		try {
			JsonElement element = new JsonParser().parse(json);
			if (element.isJsonObject()) {
				JsonObject object = element.getAsJsonObject();
				if (object.has("token") && !object.get("token").isJsonNull()) {
					return object.get("token").getAsString();
				}
			}
		} catch (RuntimeException e) {
			e.printStackTrace();
		}
		return null;
	}
}
