/*
 * Builds and starts the Intent that an ad tap leads to, choosing between an in-app page and a web
 * view. The first jumpTo serves home page ads and opens CommonWebViewActivity with the flag "main"
 * when the ad has a link or rich content. The second jumpTo reads isapp and jumpto: when isapp is
 * "1" it hands the trimmed id to a WebLauncher page, otherwise it prepares a CommonAdsEntity that
 * holds either content or a URL and opens it under ADS_DOOR_FLAG. forwardWeb opens a plain URL in
 * CommunityStewardWebViewActivity. Every path uses isBlank, so null, "" and whitespace-only
 * strings all count as absent.
 */
package com.zalvifen.entity;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.zalvifen.app.CommonWebViewActivity;
import com.zalvifen.app.CommunityStewardWebViewActivity;
import com.zalvifen.utils.cart.WebLauncher;

/**
 * 广告点击跳转：isapp为"1"时按jumpto打开应用内页面，否则打开网页（链接或图文内容）
 */
public class AdsJumpType {
	/** 应用内页面 */
	public static final String IS_APP = "1";
	/** 网页链接 */
	public static final String JUMP_WEB = "17";
	/** 图文内容 */
	public static final String JUMP_CONTENT = "1000";
	/** 特供商品详情，id为商品id */
	public static final String JUMP_GOODS = "6";
	/** 专题详情，id为专题地址 */
	public static final String JUMP_SPECIAL = "16";

	/**
	 * 首页广告：有链接或图文内容时打开广告网页
	 */
	public static void jumpTo(Activity activity, CommonAdsEntity ad) {
		// A null ad opens nothing and does not throw.
		if (ad == null) {
			return;
		}
		// The page opens when at least one of URL or content is present. If both are blank the tap
		// does nothing.
		if (!isBlank(ad.getUrl()) || !isBlank(ad.getContent())) {
			Intent intent = new Intent(activity, CommonWebViewActivity.class);
			intent.putExtra("flag", "main");
			// The whole ad goes in as an extra, so CommonAdsEntity has to stay Serializable or
			// Parcelable for this putExtra call to compile.
			intent.putExtra("data", ad);
			activity.startActivity(intent);
		}
	}

	/**
	 * @param isapp  "1"打开应用内页面，其他打开网页
	 * @param id     应用内页面的参数（商品id、专题地址）
	 * @param url    网页地址
	 * @param jumpto 跳转类型
	 * @param title  网页标题
	 * @param entity 图文内容（linktype为"0"时显示content），可为null
	 */
	public static void jumpTo(Activity activity, String isapp, String id, String url,
			String jumpto, String title, CommonAdsEntity entity) {
		// The in-app branch returns in every case, so an app ad never falls through to the web
		// view.
		if (IS_APP.equals(isapp)) {
			// A blank id gives neither page a target, so the tap is ignored.
			if (isBlank(id)) {
				return;
			}
			// Only jumpto "6" (goods) and "16" (special) open a page. Any other jumpto with isapp
			// "1" falls to the return and nothing opens. For example, jumpto "6" with id " 123 "
			// opens goods "123".
			if (JUMP_GOODS.equals(jumpto)) {
				WebLauncher.openTescoGoodsDetail(activity, id.trim());
			} else if (JUMP_SPECIAL.equals(jumpto)) {
				WebLauncher.openSpecialDetail(activity, id.trim());
			}
			return;
		}
		// Holds the caller's entity, not a copy. The setters below therefore change the object the
		// caller passed in.
		CommonAdsEntity data = entity;
		// The entity is used unchanged only when linktype is "0" and content is non-blank. Every
		// other case, including a null entity, switches to link mode.
		if (data == null || !"0".equals(data.getLinktype()) || isBlank(data.getContent())) {
			// 没有图文内容时按链接打开
			String address = !isBlank(url) ? url.trim() : (data == null ? null : data.getUrl());
			// The url argument, trimmed, takes priority over the entity's own url, which is not
			// trimmed. If both are blank, nothing opens.
			if (isBlank(address)) {
				return;
			}
			if (data == null) {
				// A null entity is replaced by a new one, so the web view always receives a
				// non-null data extra.
				data = new CommonAdsEntity();
			}
			// Forces link mode. Otherwise a linktype of "0" with blank content would reach the web
			// view with nothing to show.
			data.setLinktype("1");
			data.setUrl(address);
		}
		Intent intent = new Intent(activity, CommonWebViewActivity.class);
		intent.putExtra("flag", CommonWebViewActivity.ADS_DOOR_FLAG);
		// A null title becomes "" so the extra is always present.
		intent.putExtra("title", title == null ? "" : title);
		intent.putExtra("data", data);
		activity.startActivity(intent);
	}

	/**
	 * 在网页中打开地址
	 */
	public static void forwardWeb(Activity activity, String url, String title) {
		// A blank url returns before any Intent is built.
		if (isBlank(url)) {
			return;
		}
		Intent intent = new Intent(activity, CommunityStewardWebViewActivity.class);
		intent.putExtra("webIntentEntity", new WebIntentEntity(url.trim(), title));
		// Passed with the WebIntentEntity holding the trimmed url and the given title; its effect
		// is up to CommunityStewardWebViewActivity.
		intent.putExtra("isHidePanel", true);
		activity.startActivity(intent);
	}

	/**
	 * TextUtils.isEmpty covers null and "". The trim check adds whitespace-only input, so "  "
	 * also counts as blank.
	 */
	private static boolean isBlank(String s) {
		return TextUtils.isEmpty(s) || s.trim().length() == 0;
	}
}
