/*
 * Parses a comment list response, using org.json for the envelope and Gson for the list, into
 * status, msg, num, nextstart and a list of Tiezi_Detail_Comment_ItemData. Unlike
 * TieziListData.parse, a non-"0" status still returns an object with status and msg set, num ""
 * and a null list; only a JSONException gives null.
 */
package com.zalvifen.entity;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public class Tiezi_Detail_CommentData {

	private String status;
	private String msg;// 返回描述 说明
	private String num;// 评论个数
	private String nextstart;
	/**
	 * Starts empty, but parse replaces it with null whenever status is not "0".
	 */
	private ArrayList<Tiezi_Detail_Comment_ItemData> comment_ItemDatas = new ArrayList<Tiezi_Detail_Comment_ItemData>();

	@SuppressWarnings("unchecked")
	public static Tiezi_Detail_CommentData parse(String json) {
		Tiezi_Detail_CommentData result = new Tiezi_Detail_CommentData();
		try {
			final JSONTokener jsonParser = new JSONTokener(json);
			final JSONObject responseJson = (JSONObject) jsonParser.nextValue();

			String status = responseJson.getString("status");
			String msg = responseJson.getString("msg");
			// optString makes nextstart optional: an absent key gives "" rather than an exception.
			String nextstart = responseJson.optString("nextstart");

			ArrayList<Tiezi_Detail_Comment_ItemData> comment_ItemDatas = null;
			String num = "";

			if (status.equals("0")) {
				num = responseJson.getString("num");
				comment_ItemDatas = new ArrayList<Tiezi_Detail_Comment_ItemData>();

				Type type = new TypeToken<ArrayList<Tiezi_Detail_Comment_ItemData>>() {
				}.getType();
				// The list value is read as a string and handed to Gson, which fills item objects
				// by matching JSON keys to field names; a Gson parse error is not a JSONException,
				// so it is not caught here and reaches the caller.
				comment_ItemDatas = new Gson().fromJson(
						responseJson.getString("list"), type);

			}
			result.setStatus(status);
			result.setNextstart(nextstart);
			result.setMsg(msg);
			result.setNum(num);
			result.setComment_ItemDatas(comment_ItemDatas);

		} catch (JSONException e) {
			e.printStackTrace();
			result = null;
		}
		return result;

	}

	public ArrayList<Tiezi_Detail_Comment_ItemData> getComment_ItemDatas() {
		return comment_ItemDatas;
	}

	public String getMsg() {
		return msg;
	}

	public String getNextstart() {
		return nextstart;
	}

	public String getNum() {
		return num;
	}

	public String getStatus() {
		return status;
	}

	public void setComment_ItemDatas(
			ArrayList<Tiezi_Detail_Comment_ItemData> comment_ItemDatas) {
		this.comment_ItemDatas = comment_ItemDatas;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}

	public void setNextstart(String nextstart) {
		this.nextstart = nextstart;
	}

	public void setNum(String num) {
		this.num = num;
	}

	public void setStatus(String status) {
		this.status = status;
	}

}
