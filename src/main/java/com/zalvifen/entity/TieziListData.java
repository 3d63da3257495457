/*
 * Parses a list response from JSON text by hand with org.json into a TieziListData holding msg,
 * nextstart and a list of TieziItemData. parse reads each entry's fixed fields, and for entries
 * whose type is "活动" also reads extra fields and a nested "c" object holding joined users as
 * HuoDong_Join_UserData. A status other than "0", or any missing required key, gives null instead
 * of a partial result.
 */
package com.zalvifen.entity;

import com.zalvifen.utils.LoggerFactory;
import com.zalvifen.utils.Logger;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;
import org.json.JSONTokener;

public class TieziListData {

	private String status;
	private String nextstart;
	private String msg;
	private Logger mCommonLog = LoggerFactory.getLogger();
	private ArrayList<TieziItemData> itemDatas = new ArrayList<TieziItemData>();

	@SuppressWarnings("deprecation")
	public static TieziListData parse(String json) {

		TieziListData result = new TieziListData();
		try {
			final JSONTokener jsonParser = new JSONTokener(json);
			// The cast needs the top-level JSON to be an object; an array or bare value throws
			// ClassCastException, which the catch below turns into null.
			final JSONObject responseJson = (JSONObject) jsonParser.nextValue();
			String status = responseJson.getString("status");
			if (status.equals("0")) {
				ArrayList<TieziItemData> itemlist = new ArrayList<TieziItemData>();
				JSONArray list = responseJson.getJSONArray("list");
				for (int i = 0; i < list.length(); i++) {
					TieziItemData item = new TieziItemData();
					JSONObject listOBJ = list.getJSONObject(i);
					// getString throws when a key is absent, so one entry lacking, say, img8 makes
					// the whole parse return null, not only that entry.
					item.setId(listOBJ.getString("id"));
					item.setMid(listOBJ.getString("mid"));
					item.setEid(listOBJ.getString("eid"));
					item.setEtype(listOBJ.getString("etype"));
					item.setStatus(listOBJ.getString("status"));
					item.setType(listOBJ.getString("type"));
					item.setTitle(listOBJ.getString("title"));
					item.setContent(listOBJ.getString("content"));
					item.setCreatetime(listOBJ.getString("createtime"));
					item.setImg1(listOBJ.getString("img1"));
					item.setImg2(listOBJ.getString("img2"));
					item.setImg3(listOBJ.getString("img3"));
					item.setImg4(listOBJ.getString("img4"));
					item.setImg5(listOBJ.getString("img5"));
					item.setImg6(listOBJ.getString("img6"));
					item.setImg7(listOBJ.getString("img7"));
					item.setImg8(listOBJ.getString("img8"));
					item.setIs_new(listOBJ.getString("is_new"));
					item.setNickname(listOBJ.getString("nickname"));
					item.setS_comface(listOBJ.getString("s_comface"));
					item.setZan(listOBJ.getString("zan"));
					// Only these entries get the extra fields; optString yields "" for an absent
					// key, while htype uses getString and so is required.
					if (listOBJ.getString("type").equals("活动")) {
						item.setDate(listOBJ.optString("date"));
						item.setCan(listOBJ.optString("can"));
						item.setCan_x(listOBJ.optString("can_x"));
						item.setAddress(listOBJ.optString("address"));
						item.setLink(listOBJ.optString("link"));
						item.setHtype(listOBJ.getString("htype"));

						// Stays null unless c.status is "0", so callers must tell a null list
						// apart from an empty one.
						ArrayList<HuoDong_Join_UserData> join_UserDatas = null;
						if (listOBJ.getJSONObject("c").getString("status")
								.equals("0")) {
							join_UserDatas = new ArrayList<HuoDong_Join_UserData>();

							JSONArray user_list = listOBJ.getJSONObject("c")
									.getJSONArray("list");

							for (int j = 0; j < user_list.length(); j++) {
								HuoDong_Join_UserData joinUserData = new HuoDong_Join_UserData();
								JSONObject user_listOBJ = user_list
										.getJSONObject(j);
								joinUserData.setId(user_listOBJ
										.getString("id"));
								joinUserData.setQid(user_listOBJ
										.getString("qid"));
								joinUserData.setMid(user_listOBJ
										.getString("mid"));
								joinUserData.setNickname(user_listOBJ
										.getString("nickname"));
								joinUserData.setS_comface(user_listOBJ
										.getString("s_comface"));
								joinUserData.setUserid(user_listOBJ
										.getString("userid"));
								join_UserDatas.add(joinUserData);
							}

						}
						item.setJoin_UserDatas(join_UserDatas);

					} else {
						// Other entries get null for every extra field, unlike the "" that
						// optString gives a "活动" entry with an absent key.
						item.setDate(null);
						item.setCan(null);
						item.setCan_x(null);
						item.setAddress(null);
						item.setLink(null);
						item.setHtype(null);
						item.setJoin_UserDatas(null);
					}
					itemlist.add(item);
				}
				// nextstart and msg are read only after every entry is parsed, so a missing
				// nextstart also discards the parsed items.
				result.setNextstart(responseJson.getString("nextstart"));
				result.setMsg(responseJson.getString("msg"));
				result.setItemDatas(itemlist);

			} else {
				result.setMsg(responseJson.getString("msg"));
				Logger.printDebug(responseJson.getString("msg"));
				// On a non-"0" status the caller gets null, and the message reaches only the debug
				// log.
				result = null;
			}
		} catch (Exception e) {
			e.printStackTrace();
			result = null;
		}
		return result;

	}

	public ArrayList<TieziItemData> getItemDatas() {
		return itemDatas;
	}

	public String getMsg() {
		return msg;
	}

	public String getNextstart() {
		return nextstart;
	}

	public String getStatus() {
		return status;
	}

	public void setItemDatas(ArrayList<TieziItemData> itemDatas) {
		this.itemDatas = itemDatas;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}

	public void setNextstart(String nextstart) {
		this.nextstart = nextstart;
	}

	public void setStatus(String status) {
		this.status = status;
	}

}
