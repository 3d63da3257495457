/*
 * Stand-in for the Ezviz open SDK (com.videogo), which no registry serves here: a plain stand-in
 * written from the app's calls only. init and the access token are kept; the Ezviz open platform
 * itself is not reachable, so each call sent through transferAPI fails with a BaseException
 * (the device lists come from the app's own server).
 */
package com.videogo.openapi;

import com.videogo.openapi.annotation.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

import java.lang.reflect.Field;

/** Writes an object's @Serializable fields as JSON; values of @Serializable classes become nested objects. */
public class ReflectionUtils {

	private ReflectionUtils() {
	}

	public static JSONObject convObjectToJSON(Object object) throws JSONException {
		JSONObject json = new JSONObject();
		for (Field field : object.getClass().getFields()) {
			Serializable annotation = field.getAnnotation(Serializable.class);
			if (annotation == null) {
				continue;
			}
			String name = annotation.name().length() > 0 ? annotation.name() : field.getName();
			Object value;
			try {
				value = field.get(object);
			} catch (IllegalAccessException e) {
				throw new JSONException("cannot read " + name);
			}
			if (value != null && value.getClass().isAnnotationPresent(Serializable.class)) {
				json.put(name, convObjectToJSON(value));
			} else {
				json.put(name, value == null ? JSONObject.NULL : value);
			}
		}
		return json;
	}
}
