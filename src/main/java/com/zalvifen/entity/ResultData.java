/*
 * Reduces a JSON reply to an int status and an optional msg: parse runs JsonUtils2.extractJsonBody
 * first, then reads the first value as a JSONObject.
 */
package com.zalvifen.entity;

import com.zalvifen.utils.JsonUtils2;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public class ResultData {
	public static ResultData parse(String json) {
		if (json == null)
			return null;
		try {
			json = JsonUtils2.extractJsonBody(json);
			JSONTokener parser = new JSONTokener(json);

			JSONObject obj = (JSONObject) parser.nextValue();
			ResultData result = new ResultData();
			// getInt throws JSONException if status is missing or not numeric, and the catch then
			// returns null instead of a partly filled result.
			result.setStatus(obj.getInt("status"));

			// For example {"status":1} gives status 1 and msg null.
			result.setMsg(obj.optString("msg", null));

			return result;
		} catch (JSONException je) {
			je.printStackTrace();
			return null;
		}
	}

	private int status;
	private String msg;

	public String getMsg() {
		return msg;
	}
	public int getStatus() {
		return status;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}

	public void setStatus(int status) {
		this.status = status;
	}

}
