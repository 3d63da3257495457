/*
 * Turns JSON text returned by a server into Android Bundles, string maps, entity objects and
 * lists, and also offers one Gson-based serializer. Most parsers follow the same sequence: read
 * the top-level object, read a "status" value, and read the payload only when that status is 0 or
 * "0". A JSONException is printed and swallowed, so the caller sees either null or whatever was
 * built before the failure. All methods are static and share only the logger, so they hold no
 * state between calls and can run in any order. A few parsers also return side values, such as a
 * page count or a state code, through a one-element int array that the caller supplies.
 */
package com.zalvifen.utils;

import android.os.Bundle;

import com.google.gson.Gson;
import com.zalvifen.device.cam.CameraDevice;
import com.zalvifen.entity.ActivityCategoryEntity;
import com.zalvifen.entity.ActivityDetailEntity;
import com.zalvifen.entity.DialogDataEntity;
import com.zalvifen.entity.IntegralAuctionCommentData;
import com.zalvifen.entity.IntegralAuctionDetailEntity;
import com.zalvifen.entity.IntegralAuctionEntity;
import com.zalvifen.entity.IntegralAuctionHistoryData;
import com.zalvifen.entity.IntegralAuctionHistoryDetailData;
import com.zalvifen.entity.MultiEstateData;
import com.zalvifen.entity.MyActivityEntity;
import com.zalvifen.entity.ReviewData;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public class JsonResponseParser {
	/**
	 * Receives the server's msg text when a list or estate request fails, plus info traces such as
	 * camera uids and POI type/tag pairs.
	 */
	private static Logger logger = LoggerFactory.getLogger();

	/**
	 * Wraps a camera request result as "ret" (from status), "serverid" (from camid) and "msg". All
	 * three keys are read before the Bundle exists, so a missing key yields null and never a
	 * partial Bundle.
	 */
	public static Bundle parseCamResult(String responseResult) {
		if (responseResult == null) {
			return null;
		}

		Bundle bd = null;

		try {
			JSONTokener tokener = new JSONTokener(responseResult);
			// The cast assumes the top-level JSON value is an object. Text starting with '[' gives
			// a JSONArray, and the cast would throw ClassCastException instead of JSONException.
			JSONObject object = (JSONObject) tokener.nextValue();

			int retServerId = object.getInt("status");
			int serverId = object.getInt("camid");
			String msg = object.getString("msg");

			bd = new Bundle();
			bd.putInt("ret", retServerId);
			bd.putInt("serverid", serverId);
			bd.putString("msg", msg);
		} catch (Exception e) {
			e.printStackTrace();
		}

		return bd;
	}

	/**
	 * Reads the auction object under "vo" into an IntegralAuctionDetailEntity, and only when
	 * status is 0. The caller must pass a non-null array of length at least 1, because status[0]
	 * receives the separate "state" value.
	 */
	public static IntegralAuctionDetailEntity parseIntegralAuctionDetail(
			String responseResult, int[] status) {
		if (responseResult == null) {
			return null;
		}
		IntegralAuctionDetailEntity detailsItem = null;
		try {
			JSONTokener token = new JSONTokener(responseResult);
			JSONObject jsonObject = (JSONObject) token.nextValue();

			int ret = jsonObject.getInt("status");// 是否成功？
			// state is stored before the success check, so the caller gets it even when status is
			// non-zero and the method returns null. If "state" itself is missing, status[0] keeps
			// its old value.
			status[0] = jsonObject.getInt("state");
			if (ret == 0) {

				JSONObject mDetail = jsonObject.getJSONObject("vo");
				String id = mDetail.getString("id");
				String title = mDetail.getString("title");
				long stime = mDetail.getLong("stime");
				int topscore = mDetail.getInt("topscore");
				String m_picurl = mDetail.getString("m_picurl");
				int num = mDetail.getInt("num");
				// The entity is created partway through the reads, so a missing key after this
				// point would leave it non-null. The catch block resets it, which ensures a
				// half-read object is never returned.
				detailsItem = new IntegralAuctionDetailEntity();
				String mid = mDetail.getString("mid");
				// nickname is optional, and a missing key leaves it null. jifen below is also
				// optional and defaults to 0. Every other field in "vo" is required.
				String nickname = mDetail.optString("nickname", null);
				int level = mDetail.getInt("level");
				String userpic = mDetail.getString("userpic");
				String ename = mDetail.getString("ename");
				long paitime = mDetail.getLong("paitime");
				long endtime = mDetail.getLong("endtime");
				long times = mDetail.getLong("times");
				int ping_num = mDetail.getInt("ping_num");
				int jifen = mDetail.optInt("jifen", 0);

				detailsItem.setId(id);
				detailsItem.setTitle(title);
				detailsItem.setStime(stime);
				detailsItem.setTopScore(topscore);
				detailsItem.setM_picurl(m_picurl);
				detailsItem.setNum(num);
				detailsItem.setMid(mid);
				detailsItem.setNickname(nickname);
				detailsItem.setLevel(level);
				detailsItem.setUserpic(userpic);
				detailsItem.setEname(ename);
				detailsItem.setPaiTime(paitime);
				detailsItem.setEndTime(endtime);
				detailsItem.setTimes(times);
				detailsItem.setPing_num(ping_num);
				detailsItem.setJifen(jifen);
			}

		} catch (JSONException e) {
			e.printStackTrace();
			detailsItem = null;
		}

		return detailsItem;
	}

	/**
	 * Creates a new Gson instance on each call and serializes the object's fields reflectively.
	 * Gson renders a null argument as the text "null".
	 */
	public static String toJson2(Object object) {
		Gson gson = new Gson();

		return gson.toJson(object);
	}

	/**
	 * Parses "msgList" into DialogDataEntity items. The order argument chooses the sequence: 0
	 * reverses the server order, and any other value keeps it.
	 */
	public static ArrayList<DialogDataEntity> parseDialogList(
			String responseResult, int order) {
		if (responseResult == null) {
			return null;
		}
		ArrayList<DialogDataEntity> items = null;
		try {
			JSONTokener token = new JSONTokener(responseResult);
			JSONObject jsonObject = (JSONObject) token.nextValue();

			int ret = jsonObject.getInt("status");// 是否成功？

			if (ret == 0) {
				// The list exists only on success, so a non-zero status or a missing "msgList"
				// returns null and not an empty list.
				items = new ArrayList<DialogDataEntity>();
				JSONArray mList = jsonObject.getJSONArray("msgList");
				for (int i = 0; i < mList.length(); i++) {
					DialogDataEntity item = new DialogDataEntity();
					int id = mList.getJSONObject(i).getInt("id");
					int mid = mList.getJSONObject(i).getInt("mid");
					String content = mList.getJSONObject(i).getString(
							"content");
					String nickname = mList.getJSONObject(i).getString(
							"nickname");
					String sComface = mList.getJSONObject(i)
							.getString("s_comface");
					int createtime = mList.getJSONObject(i).getInt(
							"createtime");
					item.setId(id);
					item.setContent(content);
					item.setCreatetime(createtime);
					item.setMid(mid);
					item.setNickname(nickname);
					item.setsComface(sComface);
					// Every parsed message gets flag 0, so these entries start in the same state
					// whatever the server sent.
					item.setFlag(0);

					// Inserting at index 0 reverses the order. For a msgList of A, B, C with order
					// 0, the steps give [A], then [B, A], then [C, B, A]. With order 1 the result
					// is [A, B, C].
					if (order == 0) {
						items.add(0, item);
					} else {
						items.add(item);
					}
				}
			} else {
				items = null;
				// msg is required here. If it is missing, getString throws and the catch still
				// returns null, but nothing is logged.
				String msg = jsonObject.getString("msg");
				logger.logErrorIfEnabled("error" + msg);
			}

		} catch (JSONException e) {
			e.printStackTrace();
			items = null;
		}

		return items;
	}

	/**
	 * Maps each "camList" entry onto a new CameraDevice's public fields. Every listed key is
	 * required, so one incomplete camera makes the whole result null.
	 */
	public static ArrayList<CameraDevice> parseCameraList(String responseResult) {
		if (responseResult == null) {
			return null;
		}
		ArrayList<CameraDevice> items = null;

		try {
			JSONTokener tokener = new JSONTokener(responseResult);
			JSONObject object = (JSONObject) tokener.nextValue();

			int ret = object.getInt("status");
			// The list is created before the status check. A non-zero status therefore returns an
			// empty list rather than null, which differs from the dialog and review parsers.
			items = new ArrayList<CameraDevice>();
			if (ret == 0) {
				JSONArray camList = object.getJSONArray("camList");
				for (int i = 0; i < camList.length(); i++) {
					CameraDevice cam = new CameraDevice();
					int cameraid = camList.getJSONObject(i).getInt("id");
					String devNickName = camList.getJSONObject(i).getString(
							"dev_nickname");
					String devName = camList.getJSONObject(i).getString(
							"dev_name");
					String devPwd = camList.getJSONObject(i).getString(
							"dev_pwd");
					String uid = camList.getJSONObject(i).getString("dev_uid");
					String username = camList.getJSONObject(i).getString(
							"view_acc");
					String password = camList.getJSONObject(i).getString(
							"view_pwd");
					int eventNotification = camList.getJSONObject(i).getInt(
							"event_notification");
					int askFormatSdcard = camList.getJSONObject(i).getInt(
							"ask_format_sdcard");
					int cameraChannel = camList.getJSONObject(i).getInt(
							"camera_channel");

					// Logs each camera's uid as an info trace.
					logger.logInfo("uid=" + uid);
					cam.serverId = cameraid;
					cam.nickname = devNickName;
					cam.deviceName = devName;
					cam.devPassword = devPwd;
					cam.uid = uid;
					cam.viewPassword = password;
					cam.viewAccount = username;
					cam.eventNotification = eventNotification;
					// Only the value 1 turns format prompting on. Values of 0, 2 or any other
					// number give false.
					cam.askFormatSdCard = askFormatSdcard == 1 ? true : false;
					cam.cameraChannel = cameraChannel;
					items.add(cam);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
			items = null;
		}
		return items;
	}

	/**
	 * Parses "revList" into ReviewData items. The caller must pass a non-null array of length at
	 * least 1, because totalPages[0] receives the server's page count.
	 */
	public static ArrayList<ReviewData> parseReviewList(
			String responseResult, int[] totalPages) {
		if (responseResult == null) {
			return null;
		}
		ArrayList<ReviewData> items = null;

		try {
			JSONTokener tokener = new JSONTokener(responseResult);
			JSONObject object = (JSONObject) tokener.nextValue();

			int ret = object.getInt("status");
			// The page count is stored before the success check, so it is also set on a non-zero
			// status. "totalPage" is required even then, and its absence makes the method return
			// null.
			totalPages[0] = object.getInt("totalPage");
			if (ret == 0) {
				items = new ArrayList<ReviewData>();
				JSONArray revList = object.getJSONArray("revList");
				for (int i = 0; i < revList.length(); i++) {
					ReviewData item = new ReviewData();
					int id = revList.getJSONObject(i).getInt("id");
					int mid = revList.getJSONObject(i).getInt("mid");
					String content = revList.getJSONObject(i).getString(
							"content");
					String nickname = revList.getJSONObject(i).getString(
							"nickname");
					String sComface = revList.getJSONObject(i).getString(
							"s_comface");
					int createtime = revList.getJSONObject(i).getInt(
							"createtime");
					int type = revList.getJSONObject(i).getInt("type");
					item.setId(id);
					item.setContent(content);
					item.setCreatetime(createtime);
					item.setMid(mid);
					item.setNickname(nickname);
					item.setsComface(sComface);
					item.setType(type);

					items.add(item);
				}
			} else {
				// Failure returns null and logs the server msg. If msg is missing, the catch block
				// returns null instead, and nothing is logged.
				items = null;
				String msg = object.getString("msg");
				logger.logErrorIfEnabled("error" + msg);
			}
		} catch (JSONException e) {
			e.printStackTrace();
			items = null;
		}
		return items;
	}

	/**
	 * Returns a Bundle that always carries "ret" and "msg". On status 0 it also carries the estate
	 * fields id, name, type, scomface and mcomface.
	 */
	public static Bundle parseEstateResult(String responseResult) {
		if (responseResult == null) {
			return null;
		}
		Bundle bd = null;
		try {
			JSONTokener tokener = new JSONTokener(responseResult);
			JSONObject object = (JSONObject) tokener.nextValue();

			int retServerId = object.getInt("status");
			String msg = object.getString("msg");

			// The Bundle is created before the status check, so the caller reads "ret" to tell
			// success from failure. Null means only that the JSON itself could not be parsed.
			bd = new Bundle();
			bd.putInt("ret", retServerId);
			bd.putString("msg", msg);
			if (retServerId == 0) {
				JSONObject estate = object.getJSONObject("estate");

				int id = estate.getInt("id");
				String name = estate.getString("name");
				// An absent or JSON-null s_comface or m_comface is stored as null, and an absent
				// type is stored as 0. Only id and name are required.
				String scomface = estate.isNull("s_comface") ? null : estate
						.getString("s_comface");
				String mcomface = estate.isNull("m_comface") ? null : estate
						.getString("m_comface");
				int type = estate.isNull("type") ? 0 : estate.getInt("type");
				bd.putInt("id", id);
				bd.putString("name", name);
				bd.putInt("type", type);
				bd.putString("scomface", scomface);
				bd.putString("mcomface", mcomface);
			} else {
				logger.logErrorIfEnabled("error" + msg);
			}
		} catch (JSONException e) {
			e.printStackTrace();
			bd = null;
		}

		return bd;
	}

	/**
	 * Builds a MultiEstateData holding status, msg and, on success, a list of estate Bundles. The
	 * Bundles use the same keys as parseEstateResult plus "wdtotal".
	 */
	public static MultiEstateData parseMultiEstate(String responseResult) {
		if (responseResult == null) {
			return null;
		}
		MultiEstateData multiEstateData = null;
		try {
			JSONTokener tokener = new JSONTokener(responseResult);
			JSONObject object = (JSONObject) tokener.nextValue();

			int retServerId = object.getInt("status");
			String msg = object.getString("msg");

			multiEstateData = new MultiEstateData();
			multiEstateData.setStatus(retServerId);
			multiEstateData.setMsg(msg);
			// The list is set only when status is 0 and "multiEstateList" is present. Otherwise
			// the else branch logs msg, including the case where status is 0 but the list is null.
			if (retServerId == 0 && !object.isNull("multiEstateList")) {
				ArrayList<Bundle> list = new ArrayList<Bundle>();
				JSONArray estatelist = object
						.getJSONArray("multiEstateList");
				for (int i = 0; i < estatelist.length(); i++) {
					JSONObject estate = estatelist.getJSONObject(i);

					// Entries whose id is absent or null are skipped, so the resulting list can be
					// shorter than the JSON array.
					if (!estate.isNull("id")) {
						int id = estate.getInt("id");
						String name = estate.getString("name");
						// 只校验wdtotal，不使用其值
						if (!estate.isNull("wdtotal")) {
							// getInt throws if wdtotal cannot be read as a number. That failure
							// discards the whole result and returns null, not just this entry.
							estate.getInt("wdtotal");
						}
						String scomface = estate.isNull("s_comface") ? null
								: estate.getString("s_comface");
						String mcomface = estate.isNull("m_comface") ? null
								: estate.getString("m_comface");
						int type = estate.isNull("type") ? 0 : estate
								.getInt("type");
						Bundle bd = new Bundle();
						bd.putInt("id", id);
						bd.putString("name", name);
						bd.putString("scomface", scomface);
						bd.putString("mcomface", mcomface);
						// Every Bundle stores wdtotal as 0, whatever value the server sent.
						bd.putInt("wdtotal", 0);
						bd.putInt("type", type);
						list.add(bd);
					}
				}
				multiEstateData.setEstate(list);
			} else {
				logger.logErrorIfEnabled("error" + msg);
			}
		} catch (JSONException e) {
			e.printStackTrace();
			multiEstateData = null;
		}

		return multiEstateData;
	}

	/**
	 * Parses a result whose payload sits under "ncestate". msg is optional here, unlike
	 * parseEstateResult, and absent fields become null.
	 */
	public static Bundle parseNcEstateResult(String responseResult) {
		if (responseResult == null) {
			return null;
		}
		Bundle bd = null;
		try {
			JSONTokener tokener = new JSONTokener(responseResult);
			JSONObject object = (JSONObject) tokener.nextValue();

			int retServerId = object.getInt("status");
			String msg = object.isNull("msg") ? null : object.getString("msg");

			bd = new Bundle();
			bd.putInt("ret", retServerId);
			bd.putString("msg", msg);
			logger.logInfo("ret=" + retServerId);
			// The estate keys are added only when status is 0 and ncestate is non-null. Otherwise
			// the Bundle holds just "ret" and "msg".
			if (retServerId == 0 && !object.isNull("ncestate")) {
				logger.logInfo("ncestate=");
				JSONObject estate = object.getJSONObject("ncestate");
				// id is the only required estate field. name, city, lat and lng fall back to null
				// when they are absent or JSON null.
				int id = estate.getInt("id");
				String name = estate.isNull("name") ? null : estate
						.getString("name");
				String city = estate.isNull("city") ? null : estate
						.getString("city");
				String lat = estate.isNull("lat") ? null : estate
						.getString("lat");
				String lng = estate.isNull("lng") ? null : estate
						.getString("lng");
				bd.putInt("id", id);
				bd.putString("name", name);
				bd.putString("city", city);
				bd.putString("lat", lat);
				bd.putString("lng", lng);
			}
		} catch (JSONException e) {
			e.printStackTrace();
			bd = null;
		}

		return bd;
	}

	/**
	 * Reads a place-search response and keeps only the entries whose detail_info.type equals
	 * "house". Each kept entry becomes a Bundle of uid, name, address, lat, lng and tag.
	 */
	public static ArrayList<Bundle> parsePoiList(String responseResult) {
		if (responseResult == null) {
			return null;
		}

		ArrayList<Bundle> items = null;
		try {
			JSONTokener tokener = new JSONTokener(responseResult);
			JSONObject object = (JSONObject) tokener.nextValue();

			int ret = object.getInt("status");// 是否成功？
			// Created before the status check, so a non-zero status or a missing "results" array
			// returns an empty list.
			items = new ArrayList<Bundle>();
			if (ret == 0) {
				if (!object.isNull("results")) {
					JSONArray estatelist = object.getJSONArray("results");
					for (int i = 0; i < estatelist.length(); i++) {
						// uid, name, address and location are read before the type filter. A
						// missing field in any entry, even one that would be filtered out, makes
						// the whole method return null.
						String uid = estatelist.getJSONObject(i).getString(
								"uid");
						String name = estatelist.getJSONObject(i).getString(
								"name");
						String address = estatelist.getJSONObject(i).getString(
								"address");
						JSONObject location = estatelist.getJSONObject(i)
								.getJSONObject("location");
						String lat = location.getString("lat");
						String lng = location.getString("lng");
						String type = null;
						String tag = null;
						// detail_info and its type and tag are optional. Without a type, the entry
						// fails the filter below and is dropped.
						if (!estatelist.getJSONObject(i).isNull("detail_info")) {
							JSONObject detail = estatelist.getJSONObject(i)
									.getJSONObject("detail_info");
							if (!detail.isNull("type"))
								type = detail.getString("type");
							if (!detail.isNull("tag"))
								tag = detail.getString("tag");
						}

						Bundle b = new Bundle();
						b.putString("uid", uid);
						b.putString("name", name);
						b.putString("address", address);
						b.putString("lat", lat);
						b.putString("lng", lng);
						logger.logInfo("type=" + type + " tag=" + tag);
						// Entries whose type is null or differs from "house" are discarded. For
						// example, type "hotel" is dropped and type "house" is kept with its tag.
						if (type != null && type.equals("house")) {
							b.putString("tag", tag);
							items.add(b);
						}
					}
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
			items = null;
		}

		return items;
	}

	/**
	 * Like parsePoiList but with no type filter and no uid. Every entry in "results" becomes a
	 * Bundle, and tag is read from the entry itself rather than from detail_info.
	 */
	public static ArrayList<Bundle> parseTaggedPoiList(String responseResult) {
		if (responseResult == null)
			return null;
		ArrayList<Bundle> items = null;
		try {
			JSONTokener tokener = new JSONTokener(responseResult);
			JSONObject object = (JSONObject) tokener.nextValue();

			int ret = object.getInt("status");// 是否成功？
			// A non-zero status or a missing "results" array returns an empty list. Only a JSON
			// error returns null.
			items = new ArrayList<Bundle>();
			if (ret == 0) {
				if (!object.isNull("results")) {
					JSONArray estatelist = object.getJSONArray("results");
					for (int i = 0; i < estatelist.length(); i++) {
						String name = estatelist.getJSONObject(i).getString(
								"name");
						String address = estatelist.getJSONObject(i).getString(
								"address");
						String tag = estatelist.getJSONObject(i).isNull("tag") ? null
								: estatelist.getJSONObject(i).getString("tag");

						JSONObject location = estatelist.getJSONObject(i)
								.getJSONObject("location");
						String lat = location.getString("lat");
						String lng = location.getString("lng");

						Bundle b = new Bundle();
						b.putString("name", name);
						b.putString("address", address);
						b.putString("lat", lat);
						b.putString("lng", lng);
						b.putString("tag", tag);

						items.add(b);
					}
				}
			}

		} catch (JSONException e) {
			e.printStackTrace();
			items = null;
		}

		return items;
	}

	/**
	 * Produces a Bundle of "ret" and "msg" with no payload. Both keys are required, so a response
	 * without msg yields null.
	 */
	public static Bundle parseStatusResult(String responseResult) {
		if (responseResult == null) {
			return null;
		}
		Bundle bd = null;

		try {
			JSONTokener tokener = new JSONTokener(responseResult);
			JSONObject object = (JSONObject) tokener.nextValue();

			int retServerId = object.getInt("status");
			String msg = object.getString("msg");

			bd = new Bundle();
			bd.putInt("ret", retServerId);
			bd.putString("msg", msg);

		} catch (JSONException e) {
			e.printStackTrace();
			bd = null;
		}

		return bd;
	}

	/**
	 * Parses "hdlist" into MyActivityEntity items. Each item is tagged with the response-level
	 * "title" as its category name.
	 */
	public static ArrayList<MyActivityEntity> parseMyActivityList(
			String responseResult) {
		// The list exists before parsing starts. On a JSON error the caller gets the items
		// completed so far, possibly an empty list, and never null.
		ArrayList<MyActivityEntity> items = new ArrayList<MyActivityEntity>();

		try {
			JSONObject jsonObject = new JSONObject(responseResult);
			// status must arrive as a JSON string for this cast to succeed. Only the exact text
			// "0" leads to parsing, and any other status returns an empty list.
			String status = (String) jsonObject.get("status");

			if ("0".equals(status)) {

				String title = jsonObject.getString("title");// 类别名字
				JSONArray jsonArray = jsonObject.getJSONArray("hdlist");

				int jsonArrayLength = jsonArray.length();
				for (int i = 0; i < jsonArrayLength; i++) {
					JSONObject ja = jsonArray.getJSONObject(i);
					String imageUrl01 = ja.getString("img1");
					String imageUrl02 = ja.getString("img2");
					String ctitle = ja.getString("title");// 活动名
					String date = ja.getString("date");// 截至日期
					String startdate = ja.getString("startdate");// 开始日期
					String enddate = ja.getString("enddate");// 结束日期
					String address = ja.getString("address");// 地址
					String zan = ja.getString("zan");// 关注人数
					String can = ja.getString("can");// 报名人数
					int finishDate = ja.getInt("finishdate");

					String id = ja.getString("id");
					String cid = ja.getString("cid");
					String is_top = ja.getString("is_top");

					MyActivityEntity entity = new MyActivityEntity();
					entity.setImageUrl01(imageUrl01);
					entity.setImageUrl02(imageUrl02);
					entity.setTitle(ctitle);
					// The displayed date joins three fields. For startdate "S", enddate "E" and
					// date "D", the result is "S-E D".
					entity.setDate(startdate + "-" + enddate + " " + date);
					entity.setAddress(address);
					// finishdate is read as an int and stored as text, so 3 becomes "3".
					entity.setDayEnd("" + finishDate);
					entity.setPeopleInterest(zan);
					entity.setPeopleApply(can);

					entity.setId(id);
					entity.setCid(cid);
					entity.setTop(is_top);
					entity.setTypeTitle(title);

					items.add(entity);
				}

			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return items;
	}

	/**
	 * Parses a two-level response: each element of "list" is a category with its own "list" of
	 * activities. On a non-"0" status the result is a single category built only from the server
	 * msg, so callers can show the error text.
	 */
	public static ArrayList<ActivityCategoryEntity> parseActivityCategories(
			String responseResult) {
		ArrayList<ActivityCategoryEntity> items = new ArrayList<ActivityCategoryEntity>();
		try {
			JSONObject jsonObject = new JSONObject(responseResult);
			String status = (String) jsonObject.get("status");
			// msg is required here. If it is missing, the catch block leaves the list empty
			// instead of returning a single error entry.
			if (!"0".equals(status)) {
				String msg = jsonObject.getString("msg");
				ActivityCategoryEntity category = new ActivityCategoryEntity(
						msg);
				items.add(category);
			} else {
				JSONArray jsonArrayTypes = jsonObject.getJSONArray("list");
				int jsonArrayTypesLength = jsonArrayTypes.length();
				for (int ii = 0; ii < jsonArrayTypesLength; ii++) {
					JSONObject jaType = jsonArrayTypes.getJSONObject(ii);
					String typeID = jaType.getString("id");
					String typeTitle = jaType.getString("title");
					JSONArray jsonArray = jaType.getJSONArray("list");

					ArrayList<MyActivityEntity> entityArray = new ArrayList<MyActivityEntity>();
					int jsonArrayLength = jsonArray.length();
					for (int i = 0; i < jsonArrayLength; i++) {
						JSONObject ja = jsonArray.getJSONObject(i);
						String imageUrl01 = ja.getString("img1");
						String imageUrl02 = ja.getString("img2");
						String ctitle = ja.getString("title");// 活动名
						String date = ja.getString("date");// 截至日期
						String startdate = ja.getString("startdate");// 开始日期
						String enddate = ja.getString("enddate");// 结束日期
						String address = ja.getString("address");// 地址
						String zan = ja.getString("zan");// 关注人数
						String can = ja.getString("can");// 报名人数
						int finishDate = ja.getInt("finishdate");

						String id = ja.getString("id");
						String cid = ja.getString("cid");
						String is_top = ja.getString("is_top");

						MyActivityEntity entity = new MyActivityEntity();
						entity.setImageUrl01(imageUrl01);
						entity.setImageUrl02(imageUrl02);
						entity.setTitle(ctitle);
						entity.setDate(startdate + "-" + enddate + " " + date);
						entity.setAddress(address);
						entity.setDayEnd("" + finishDate);
						entity.setPeopleInterest(zan);
						entity.setPeopleApply(can);

						entity.setId(id);
						entity.setCid(cid);
						entity.setTop(is_top);
						// Each activity takes its category's title, not a response-level title as
						// in parseMyActivityList.
						entity.setTypeTitle(typeTitle);

						entityArray.add(entity);
					}
					// A category is appended only after all of its activities have parsed. If a
					// JSON error occurs, earlier complete categories are returned and the partial
					// one is dropped.
					ActivityCategoryEntity category = new ActivityCategoryEntity(
							typeID, typeTitle, entityArray);
					items.add(category);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return items;
	}

	/**
	 * Fills an ActivityDetailEntity from the "detail" object. Every listed key is required, and
	 * any missing key or a non-"0" status returns null.
	 */
	public static ActivityDetailEntity parseActivityDetail(String responseResult) {
		ActivityDetailEntity entity = null;

		try {
			// The entity is created before parsing, so both the status branch and the catch block
			// must reset it to null to avoid returning an empty shell.
			entity = new ActivityDetailEntity();
			JSONObject jsonObject = new JSONObject(responseResult);
			// As in the list parsers, status must be a JSON string for the cast to succeed.
			String status = (String) jsonObject.get("status");
			if (!"0".equals(status)) {
				entity = null;
			} else {
				JSONObject detail = jsonObject.getJSONObject("detail");

				String id = detail.getString("id");
				String cid = detail.getString("cid");
				String typetitle = detail.getString("classname");// 类别名字
				String interest = detail.getString("zan");// 关注人数
				String dateinfo = detail.getString("date");// 截止时间
				String cany = detail.getString("can");// 报名人数
				String canys = detail.getString("can_x");// 报名人数上限
				String title = detail.getString("title");// 主题
				String from = detail.getString("from");// 发起方
				String hd_content = detail.getString("hd_content");// 活动详情
				String img1 = detail.getString("img1");// 图片1
				String img2 = detail.getString("img2");// 图片2
				String address = detail.getString("address");// 地址
				String is_baoming = detail.getString("is_baoming");// 是否可以报名
				String is_guanzhu = detail.getString("is_guanzhu");// 是否可以关注
				// The server key "yi_zan" is stored through setYiZan even though the local
				// variable uses another name.
				String yi_guanzhu = detail.getString("yi_zan");// 是否已关注
				String yi_remind = detail.getString("yi_remind");
				String yi_baoming = detail.getString("yi_baoming");// 是否已报名
				String startdate = detail.getString("startdate");// 开始时间
				String enddate = detail.getString("enddate");// 结束时间
				String finishdate = detail.getString("finishdate");// 倒计时时间差

				String tid = detail.getString("tid");
				String pid = detail.getString("pid");

				entity.setTid(tid);
				entity.setPid(pid);
				entity.setId(id);
				entity.setCid(cid);
				entity.setTypeTitle(typetitle);
				entity.setInterest(interest);
				entity.setDateInfo(dateinfo);
				entity.setCanYu(cany);
				entity.setCanYus(canys);
				entity.setTitle(title);
				entity.setFrom(from);
				entity.setHdContent(hd_content);
				entity.setImageUrl01(img1);
				entity.setImageUrl02(img2);
				entity.setAddress(address);
				entity.setIsBaoming(is_baoming);
				entity.setIsGuanzhu(is_guanzhu);

				entity.setFinishDate(finishdate);
				entity.setStartDate(startdate);
				entity.setEndDate(enddate);

				entity.setYiBaoming(yi_baoming);
				entity.setYiZan(yi_guanzhu);
				entity.setYiRemind(yi_remind);

			}
		} catch (JSONException e) {
			e.printStackTrace();
			entity = null;
		}

		return entity;
	}

	/**
	 * 链接返回的status msg,用msg也是提示
	 */
	public static HashMap<String, String> parseStatusMapAlt1(String response) {
		// Forwards unchanged to parseStatusMap, so it returns the same map and the same null on
		// failure.
		return parseStatusMap(response);
	}

	/**
	 * Forwards unchanged to parseStatusMap, as Alt1, Alt3 and Alt4 also do.
	 */
	public static HashMap<String, String> parseStatusMapAlt2(String response) {
		return parseStatusMap(response);
	}

	public static HashMap<String, String> parseStatusMapAlt3(String response) {
		return parseStatusMap(response);
	}

	public static HashMap<String, String> parseStatusMapAlt4(String response) {
		return parseStatusMap(response);
	}

	/**
	 * Returns a map holding "status" and "msg" as strings, or null if either key is missing or the
	 * text is not valid JSON.
	 */
	public static HashMap<String, String> parseStatusMap(String response) {
		HashMap<String, String> map = null;
		try {
			map = new HashMap<String, String>();
			JSONObject jsonObject = new JSONObject(response);
			// getString converts non-string values to text, so a numeric status 0 is stored as "0"
			// and callers can compare strings either way.
			String status = jsonObject.getString("status");
			String msg = jsonObject.getString("msg");
			map.put("status", status);
			map.put("msg", msg);
			// Returning inside the try means the later return is reached only through the catch,
			// and it then returns null.
			return map;
		} catch (JSONException e) {
			e.printStackTrace();
			map = null;
		}
		return map;
	}

	/**
	 * 返回MyActivityEntity的列表集合
	 */
	public static ArrayList<MyActivityEntity> parseActivityList(String response) {
		// The list is created before the try, so a JSON error or a non-"0" status returns the
		// items parsed so far or an empty list, never null.
		ArrayList<MyActivityEntity> items = new ArrayList<MyActivityEntity>();
		try {
			JSONObject jsonObject = new JSONObject(response);
			String status = (String) jsonObject.get("status");

			if ("0".equals(status)) {
				JSONArray jsonArray = jsonObject.getJSONArray("hdlist");
				int jsonArrayLength = jsonArray.length();
				for (int i = 0; i < jsonArrayLength; i++) {
					JSONObject ja = jsonArray.getJSONObject(i);
					String id = ja.getString("id");// 活动id
					String title = ja.getString("title");// 主题
					String mid = ja.getString("mid");
					String can = ja.getString("can");// 参与人数
					String zan = ja.getString("zan");// 点赞人数
					String startdate = ja.getString("startdate");// 开始时间
					String enddate = ja.getString("enddate");// 结束时间
					String date = ja.getString("date");// 截止时间
					String address = ja.getString("address");// 地址
					String imageUrl01 = ja.getString("img1");
					int finishDate = ja.getInt("finishdate");

					MyActivityEntity entity = new MyActivityEntity();
					entity.setId(id);
					entity.setMid(mid);
					entity.setTitle(title);
					entity.setPeopleInterest(zan);
					entity.setPeopleApply(can);
					// The date uses the same "startdate-enddate date" form as the other activity
					// parsers.
					entity.setDate(startdate + "-" + enddate + " " + date);
					entity.setAddress(address);
					entity.setImageUrl01(imageUrl01);
					entity.setDayEnd(finishDate + "");
					items.add(entity);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return items;
	}

	/**
	 * 解析有且仅有一个status的json数据
	 */
	public static Bundle parseStatusOnly(String responseResult) {
		if (responseResult == null) {
			return null;
		}
		Bundle bd = null;

		try {
			JSONTokener tokener = new JSONTokener(responseResult);
			JSONObject object = (JSONObject) tokener.nextValue();

			int status = object.getInt("status");

			bd = new Bundle();
			bd.putInt("status", status);
		} catch (JSONException e) {
			e.printStackTrace();
			bd = null;
		}

		return bd;
	}
	/**
	 * Parses "volist" into IntegralAuctionEntity items on status 0, and returns null on any other
	 * status or a JSON error.
	 */
	public static ArrayList<IntegralAuctionEntity> parseIntegralAuctionList(
			String responseResult) {
		if (responseResult == null) {
			return null;
		}
		ArrayList<IntegralAuctionEntity> items = null;
		try {
			JSONTokener tokener = new JSONTokener(responseResult);
			JSONObject object = (JSONObject) tokener.nextValue();

			int ret = object.getInt("status");// 是否成功？

			if (ret == 0) {
				items = new ArrayList<IntegralAuctionEntity>();
				JSONArray mList = object.getJSONArray("volist");
				for (int i = 0; i < mList.length(); i++) {
					IntegralAuctionEntity item = new IntegralAuctionEntity();
					String id = mList.getJSONObject(i).getString("id");
					String title = mList.getJSONObject(i).getString("title");
					// topscore is read as a string here, while the detail parsers read it as an
					// int.
					String topscore = mList.getJSONObject(i).getString(
							"topscore");
					String m_picurl = mList.getJSONObject(i).getString(
							"m_picurl");
					// The server's "second" value becomes the item's start time, and endtime is
					// copied as is.
					long second = mList.getJSONObject(i).getLong("second");
					long endtime = mList.getJSONObject(i).getLong("endtime");
					item.setId(id);
					item.setTitle(title);
					item.setTopScore(topscore);
					item.setM_picurl(m_picurl);
					item.setStartTime(second);
					item.setEndtime(endtime);
					items.add(item);
				}
			} else {
				items = null;
			}

		} catch (JSONException e) {
			e.printStackTrace();
			items = null;
		}

		return items;
	}

	/**
	 * 积分拍卖历史拍卖列表
	 */
	public static ArrayList<IntegralAuctionHistoryData> parseIntegralAuctionHistory(
			String responseResult) {
		// Parses the same "volist" shape as parseIntegralAuctionList but keeps only id, title,
		// topscore and m_picurl, so the timing fields stay unset.
		if (responseResult == null) {
			return null;
		}
		ArrayList<IntegralAuctionHistoryData> items = null;
		try {
			JSONTokener tokener = new JSONTokener(responseResult);
			JSONObject object = (JSONObject) tokener.nextValue();

			int ret = object.getInt("status");// 是否成功？

			if (ret == 0) {
				items = new ArrayList<IntegralAuctionHistoryData>();
				JSONArray mList = object.getJSONArray("volist");
				for (int i = 0; i < mList.length(); i++) {
					IntegralAuctionHistoryData item = new IntegralAuctionHistoryData();
					String id = mList.getJSONObject(i).getString("id");
					String title = mList.getJSONObject(i).getString("title");
					String topscore = mList.getJSONObject(i).getString(
							"topscore");
					String m_picurl = mList.getJSONObject(i).getString(
							"m_picurl");

					item.setId(id);
					item.setTitle(title);
					item.setTopScore(topscore);
					item.setM_picurl(m_picurl);
					items.add(item);
				}
			} else {
				items = null;
			}

		} catch (JSONException e) {
			e.printStackTrace();
			items = null;
		}

		return items;
	}

	/**
	 * 积分拍卖历史详情包括历史明细
	 */
	public static IntegralAuctionHistoryDetailData parseIntegralAuctionHistoryDetail(
			String responseResult) {
		// Combines the auction object under "vo" with an optional comment list under "volist" into
		// one IntegralAuctionHistoryDetailData. It returns null on a non-zero status or any
		// missing required key.
		if (responseResult == null) {
			return null;
		}
		IntegralAuctionHistoryDetailData detail = null;
		try {
			JSONTokener tokener = new JSONTokener(responseResult);
			JSONObject object = (JSONObject) tokener.nextValue();

			int ret = object.getInt("status");// 是否成功？
			// commentslist stays null unless "volist" is present, and that null is passed to
			// setList.
			ArrayList<IntegralAuctionCommentData> commentslist = null;
			if (ret == 0) {

				JSONObject mDetail = object.getJSONObject("vo");
				String id = mDetail.getString("id");
				String title = mDetail.getString("title");
				long stime = mDetail.getLong("stime");
				int topscore = mDetail.getInt("topscore");
				String m_picurl = mDetail.getString("m_picurl");
				int num = mDetail.getInt("num");
				detail = new IntegralAuctionHistoryDetailData();
				String mid = mDetail.getString("mid");
				// nickname is the only optional field in "vo". Unlike parseIntegralAuctionDetail,
				// this method reads neither times nor jifen.
				String nickname = mDetail.optString("nickname", null);
				int level = mDetail.getInt("level");
				String userpic = mDetail.getString("userpic");
				String ename = mDetail.getString("ename");
				long paitime = mDetail.getLong("paitime");
				long endtime = mDetail.getLong("endtime");
				int ping_num = mDetail.getInt("ping_num");

				if (!object.isNull("volist")) {
					commentslist = new ArrayList<IntegralAuctionCommentData>();
					JSONArray mList = object.getJSONArray("volist");
					for (int i = 0; i < mList.length(); i++) {
						IntegralAuctionCommentData item = new IntegralAuctionCommentData();
						// Comments here read id, nickname, content, picurl and updatetime, but not
						// f_id or mid as parseIntegralAuctionComments does.
						String id1 = mList.getJSONObject(i).getString("id");
						String nickname1 = mList.getJSONObject(i).getString(
								"nickname");
						String content = mList.getJSONObject(i).getString(
								"content");
						String picurl = mList.getJSONObject(i).getString(
								"picurl");
						long updatetime = mList.getJSONObject(i).getLong(
								"updatetime");

						item.setId(id1);
						item.setNickname(nickname1);
						item.setContent(content);
						item.setPicurl(picurl);
						item.setUpdatetime(updatetime);
						commentslist.add(item);
					}
				}

				detail.setId(id);
				detail.setTitle(title);
				detail.setStime(stime);
				detail.setTopScore(topscore);
				detail.setM_picurl(m_picurl);
				detail.setNum(num);
				detail.setMid(mid);
				detail.setNickname(nickname);
				detail.setLevel(level);
				detail.setUserpic(userpic);
				detail.setEname(ename);
				detail.setPaiTime(paitime);
				detail.setEndTime(endtime);
				detail.setPing_num(ping_num);
				detail.setList(commentslist);
			}

		} catch (JSONException e) {
			e.printStackTrace();
			detail = null;
		}

		return detail;
	}

	/**
	 * status为0时返回picurl
	 */
	public static String parsePicUrl(String responseResult) {
		// Returns the "picurl" string only when status is 0. A non-zero status, a missing picurl
		// or invalid JSON all give null.
		if (responseResult == null) {
			return null;
		}
		String pic = null;
		try {
			JSONTokener tokener = new JSONTokener(responseResult);
			JSONObject object = (JSONObject) tokener.nextValue();

			int ret = object.getInt("status");// 是否成功？

			if (ret == 0) {

				pic = object.getString("picurl");
			} else {
				pic = null;
			}

		} catch (JSONException e) {
			e.printStackTrace();
			pic = null;
		}

		return pic;
	}

	/**
	 * 消息推送Json数据解析，按type（inform、bill、message、complain、manage）填入Bundle
	 */
	public static Bundle parsePushMessage(String responseResult) {
		// Turns a push payload into a Bundle. The "type" value selects which extra fields are
		// required and copied, and the JSON key names are lowercased as Bundle keys, for example
		// pushNo becomes "pushno".
		if (responseResult == null) {
			return null;
		}
		Bundle bd = null;

		try {
			JSONTokener tokener = new JSONTokener(responseResult);
			JSONObject object = (JSONObject) tokener.nextValue();

			bd = new Bundle();
			// title, content and type are optional and default to null. An absent type matches
			// none of the branches below.
			String title = null, content = null, type = null;
			if (!object.isNull("title"))
				title = object.getString("title");
			if (!object.isNull("content"))
				content = object.getString("content");
			if (!object.isNull("type"))
				type = object.getString("type");

			if ("inform".equals(type)) {
				String pushno = object.getString("pushNo");
				// eid defaults to 0 when it is absent or null. The "inform", "bill" and "complain"
				// types all use this same rule.
				int eid = object.isNull("eid") ? 0 : object.getInt("eid");
				bd.putInt("eid", eid);
				bd.putString("pushno", pushno);

			} else if ("bill".equals(type)) {
				String pushno = object.getString("pushNo");
				String billdate = object.getString("billdate");
				// All four counters inside wdCount are required for "bill" and "message". A
				// missing counter makes the whole result null.
				JSONObject wdCount = object.getJSONObject("wdCount");
				int tsCount = wdCount.getInt("tsCount");
				int zdCount = wdCount.getInt("zdCount");
				int sxCount = wdCount.getInt("sxCount");
				int glCount = wdCount.getInt("glCount");
				int eid = object.isNull("eid") ? 0 : object.getInt("eid");
				bd.putInt("eid", eid);
				bd.putInt("tscount", tsCount);
				bd.putInt("zdcount", zdCount);
				bd.putInt("sxcount", sxCount);
				bd.putInt("glcount", glCount);

				bd.putString("pushno", pushno);
				bd.putString("billdate", billdate);
			} else if ("message".equals(type)) {
				int createtime = object.getInt("createtime");
				String scomface = object.getString("s_comface");
				String nickname = object.getString("nickname");
				JSONObject jtotal = object.getJSONObject("wdCount");
				int tsCount = jtotal.getInt("tsCount");
				int zdCount = jtotal.getInt("zdCount");
				int sxCount = jtotal.getInt("sxCount");
				int glCount = jtotal.getInt("glCount");
				int dest = object.getInt("dest");
				int mid = object.getInt("mid");
				bd.putInt("tscount", tsCount);
				bd.putInt("zdcount", zdCount);
				bd.putInt("sxcount", sxCount);
				bd.putInt("glcount", glCount);

				bd.putString("scomface", scomface);
				bd.putString("nickname", nickname);

				bd.putInt("createtime", createtime);
				bd.putInt("mid", mid);
				bd.putInt("dest", dest);
			} else if ("complain".equals(type)) {
				int createtime = object.getInt("createtime");
				// A complaint reads its counters from "udCount" but stores them under the same
				// tscount, zdcount, sxcount and glcount keys, so readers handle every type alike.
				JSONObject wdCount = object.getJSONObject("udCount");
				int tsCount = wdCount.getInt("tsCount");
				int zdCount = wdCount.getInt("zdCount");
				int sxCount = wdCount.getInt("sxCount");
				int glCount = wdCount.getInt("glCount");
				int eid = object.isNull("eid") ? 0 : object.getInt("eid");
				bd.putInt("eid", eid);
				bd.putInt("tscount", tsCount);
				bd.putInt("zdcount", zdCount);
				bd.putInt("sxcount", sxCount);
				bd.putInt("glcount", glCount);

				bd.putInt("createtime", createtime);
			} else if ("manage".equals(type)) {
				// f_id and unread are kept as strings, even when the server sends them as numbers.
				String fid = object.getString("f_id");
				String unread = object.getString("unread");
				bd.putString("f_id", fid);
				bd.putString("unread", unread);
			}
			// These three keys are written last for every type. For an unknown or null type, the
			// Bundle contains only title, content and type.
			bd.putString("title", title);
			bd.putString("content", content);
			bd.putString("type", type);
		} catch (JSONException e) {
			e.printStackTrace();
			bd = null;
		}

		return bd;
	}

	/**
	 * 解析 {status,isadd,jifen}，isadd与jifen缺省为0
	 */

	public static Bundle parseIntegralAddResult(String responseResult) {
		// status is required and stored as "ret". A missing status makes the result null, whereas
		// missing isadd or jifen do not.
		if (responseResult == null) {
			return null;
		}
		Bundle bd = null;

		try {
			JSONTokener tokener = new JSONTokener(responseResult);
			JSONObject object = (JSONObject) tokener.nextValue();

			int ret = object.getInt("status");
			int isadd = object.optInt("isadd", 0);
			int jifen = object.optInt("jifen", 0);

			bd = new Bundle();
			bd.putInt("ret", ret);
			bd.putInt("isadd", isadd);
			bd.putInt("jifen", jifen);
		} catch (JSONException e) {
			e.printStackTrace();
			bd = null;
		}

		return bd;
	}

	/**
	 * 积分拍卖评论列表
	 */
	public static ArrayList<IntegralAuctionCommentData> parseIntegralAuctionComments(
			String responseResult) {
		// Parses a comment list from "volist" on status 0 and returns null otherwise. Every listed
		// field is required in every entry.
		if (responseResult == null) {
			return null;
		}
		ArrayList<IntegralAuctionCommentData> commentslist = null;
		try {
			JSONTokener tokener = new JSONTokener(responseResult);
			JSONObject object = (JSONObject) tokener.nextValue();

			int ret = object.getInt("status");// 是否成功？

			if (ret == 0) {
				commentslist = new ArrayList<IntegralAuctionCommentData>();
				JSONArray mList = object.getJSONArray("volist");
				for (int i = 0; i < mList.length(); i++) {
					IntegralAuctionCommentData item = new IntegralAuctionCommentData();
					String id = mList.getJSONObject(i).getString("id");
					// f_id is kept as a string while mid is read as an int. A non-numeric mid
					// makes getInt throw, and the whole list is then null.
					String f_id = mList.getJSONObject(i).getString("f_id");
					int mid = mList.getJSONObject(i).getInt("mid");
					String nickname = mList.getJSONObject(i).getString(
							"nickname");
					String content = mList.getJSONObject(i).getString("content");
					String picurl = mList.getJSONObject(i).getString("picurl");
					long updatetime = mList.getJSONObject(i).getLong(
							"updatetime");

					item.setId(id);
					item.setF_id(f_id);
					item.setMid(mid);
					item.setNickname(nickname);
					item.setContent(content);
					item.setPicurl(picurl);
					item.setUpdatetime(updatetime);
					commentslist.add(item);
				}
			} else {
				commentslist = null;
			}

		} catch (JSONException e) {
			e.printStackTrace();
			commentslist = null;
		}

		return commentslist;
	}

	/**
	 * 根据json获得content和url
	 */
	public static Bundle parseContentUrl(String responseResult) {
		// Returns a Bundle of "content" and "url" only when status is 0 and both keys are present.
		// Every other outcome returns null.
		if (responseResult == null) {
			return null;
		}

		Bundle bd = null;

		try {
			JSONTokener tokener = new JSONTokener(responseResult);
			JSONObject object = (JSONObject) tokener.nextValue();

			int ret = object.getInt("status");
			if (ret == 0) {
				String content = object.getString("content");
				String url = object.getString("url");
				bd = new Bundle();
				bd.putString("content", content);
				bd.putString("url", url);
			} else
				bd = null;
		} catch (JSONException e) {
			e.printStackTrace();
			bd = null;
		}

		return bd;
	}
}
