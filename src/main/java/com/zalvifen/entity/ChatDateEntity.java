/*
 * Chat message record with typed fields: a long update time and int types and state. The static
 * parse turns a server JSON reply into a list of these records. parse reads the top-level object's
 * status, and only a status of 0 makes Gson map the volist entry onto ChatDateEntity objects. Gson
 * matches JSON keys to field names, so renaming a field here stops that key from being filled.
 */
package com.zalvifen.entity;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public class ChatDateEntity {
	private String id;
	private String mid;
	private String manage_id;
	/**
	 * Numeric in this class, while ChatDataEntity holds the same-named field as a String.
	 */
	private long updatetime;
	private String content;
	private int types;
	private String send_flag;
	private String pic;
	private String vod;
	private int state;
	private String vodurl;
	
	
	/**
	 * Returns null, not an empty list, when status is not 0 or when a JSONException arises, such
	 * as a missing status or volist key. Callers must test for null before iterating. Example:
	 * {"status":0,"volist":[...]} yields the parsed list, while {"status":1} yields null.
	 */
	public static ArrayList<ChatDateEntity> parse(String readJsonStream) {
		ArrayList<ChatDateEntity> chatDateEntities = null;
		try {
			JSONObject	jsonObject = (JSONObject) new JSONTokener(readJsonStream).nextValue();
			chatDateEntities = new ArrayList<ChatDateEntity>();
			int status = jsonObject.getInt("status");
			if(status == 0){
				Gson gson = new Gson();
				// The anonymous TypeToken subclass captures the full generic type
				// ArrayList<ChatDateEntity>. Gson needs this to build ChatDateEntity elements
				// rather than generic maps.
				Type type = new TypeToken<ArrayList<ChatDateEntity>>(){}.getType();
				chatDateEntities = gson.fromJson(jsonObject.getString("volist"), type);
			} else {
				chatDateEntities = null;
			}
		} catch (JSONException e) {
			chatDateEntities = null;
			e.printStackTrace();
		}
		return chatDateEntities;
	}
	

	
	public String getContent() {
		return content;
	}
	
	public String getId() {
		return id;
	}
	
	public String getManage_id() {
		return manage_id;
	}
	
	public String getMid() {
		return mid;
	}
	
	public String getPic() {
		return pic;
	}
	
	public String getSend_flag() {
		return send_flag;
	}
	
	public int getState() {
		return state;
	}
	
	public int getTypes() {
		return types;
	}
	
	public long getUpdatetime() {
		return updatetime;
	}
	
	public String getVod() {
		return vod;
	}
	public String getVodurl() {
		return vodurl;
	}
	

	
	
	

	public void setContent(String content) {
		this.content = content;
	}


	
	public void setId(String id) {
		this.id = id;
	}


	
	public void setManage_id(String manage_id) {
		this.manage_id = manage_id;
	}


	
	public void setMid(String mid) {
		this.mid = mid;
	}


	
	public void setPic(String pic) {
		this.pic = pic;
	}


	
	public void setSend_flag(String send_flag) {
		this.send_flag = send_flag;
	}


	
	public void setState(int state) {
		this.state = state;
	}


	
	public void setTypes(int types) {
		this.types = types;
	}


	
	public void setUpdatetime(long updatetime) {
		this.updatetime = updatetime;
	}


	
	public void setVod(String vod) {
		this.vod = vod;
	}


	
	public void setVodurl(String vodurl) {
		this.vodurl = vodurl;
	}
	
}
