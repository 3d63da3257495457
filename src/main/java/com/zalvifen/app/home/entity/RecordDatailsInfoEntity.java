/*
 * Holds one record detail: text, up to three image names, video values and a reply list. Most
 * getters turn null into "" or an empty list. getUrls builds full image links from img1 to img3 on
 * each call.
 */
package com.zalvifen.app.home.entity;

import com.zalvifen.entity.UrlData;

import java.util.ArrayList;
import java.util.List;

public class RecordDatailsInfoEntity {
	private String content;
	private String ctime;
	private String img1;
	private String img2;
	private String img3;
	private String price;
	private List<ReplyInfoEnity> reply_list;
	private String status;
	private String tel;
	private String url;
	private ArrayList<String> urls;
	private String vod;
	private String vodurl;

	public String getContent() {
		return content == null ? "" : content;
	}

	public String getCtime() {
		return ctime == null ? "" : ctime;
	}

	public String getImg1() {
		return img1 == null ? "" : img1;
	}

	public String getImg2() {
		return img2 == null ? "" : img2;
	}

	public String getImg3() {
		return img3 == null ? "" : img3;
	}

	public String getPrice() {
		return price == null ? "" : price;
	}

	public List<ReplyInfoEnity> getReply_list() {
		// The empty list is new on each call and is not stored, so adding to it does not change
		// reply_list.
		return reply_list == null ? new ArrayList<ReplyInfoEnity>() : reply_list;
	}

	public String getStatus() {
		return status == null ? "" : status;
	}

	public String getTel() {
		return tel == null ? "" : tel;
	}

	public String getUrl() {
		return url == null ? "" : url;
	}

	/**
	 * Rebuilds one shared list on every call: it is cleared and refilled, so a list returned
	 * earlier changes too. Example: img1 "a.jpg", img2 "" and img3 null give a single entry,
	 * SERVER_IMAGE_URL + "a.jpg".
	 */
	public ArrayList<String> getUrls() {
		if (urls == null) {
			urls = new ArrayList<String>();
		}
		urls.clear();
		if (img1 != null && !img1.equals("")) {
			urls.add(UrlData.SERVER_IMAGE_URL + img1);
		}
		if (img2 != null && !img2.equals("")) {
			urls.add(UrlData.SERVER_IMAGE_URL + img2);
		}
		if (img3 != null && !img3.equals("")) {
			urls.add(UrlData.SERVER_IMAGE_URL + img3);
		}
		return urls;
	}

	public String getVod() {
		return vod == null ? "" : vod;
	}

	public String getVodurl() {
		return vodurl == null ? "" : vodurl;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public void setTel(String tel) {
		this.tel = tel;
	}

	@Override
	public String toString() {
		// price, status, tel and urls are left out of this text.
		return "RecordDatailsInfoEntity{" + "content='" + content + '\'' + ", img1='" + img1 + '\'' + ", img2='" + img2 + '\'' + ", img3='"
				+ img3 + '\'' + ", url='" + url + '\'' + ", vodurl='" + vodurl + '\'' + ", vod='" + vod + '\'' + ", ctime='" + ctime + '\''
				+ ", reply_list=" + reply_list + '}';
	}
}
