/*
 * Holds the parsed home-screen response. getInstance passes the raw response text to
 * JsonUtils.fromJson with this class as the target, and callers then read the sign, member,
 * welfare, module option, list and call-center fields through getters. Only update_version and the
 * inner Sign and Welfare counts substitute "0" for a missing value. Every other getter returns its
 * field as stored, which is null when nothing assigned it. The nested types are non-static inner
 * classes, so each instance belongs to an enclosing HomeModuleResponseEntity.
 */
package com.zalvifen.app.home.entity;

import com.zalvifen.entity.MessageResponseEntity;
import com.zalvifen.utils.JsonUtils;

import java.io.Serializable;
import java.util.ArrayList;

public class HomeModuleResponseEntity extends MessageResponseEntity{
	
	private Sign sign;
	private Member member;
	private Welfare welfare;
	private String update_version;
	
	private HomeModuleOptionEntity intelligence;
	private HomeModuleOptionEntity life;
	private HomeModuleOptionEntity healthy;
	private HomeModuleOptionEntity community;
	private HomeModuleOptionEntity message;
	
	private ArrayList<ListAEntity> list_a;
	private ArrayList<ListBEntity> list_b;
	private ArrayList<ListCEntity> list_c;
	private ArrayList<ListDEntity> list_d;
	private ArrayList<PhoneEntity> callCenter;

	private String is_jzy;
	private String is_openHd;//是否开启互动值功能
	private String legou_url;//乐购链接
	private ArrayList<PostType> hdTypeV5_1;//V5.1帖子类型
	
	/**
	 * 帖子类型
	 */
	private ArrayList<String> hdType;

	/**
	 * Returns whatever JsonUtils.fromJson yields for this class; it adds no checks of its own on
	 * empty or malformed input.
	 */
	public static HomeModuleResponseEntity getInstance(String responseData){
		return JsonUtils.fromJson(responseData, HomeModuleResponseEntity.class);
	}

	public String getIs_jzy() {
		return is_jzy;
	}

	public void setIs_jzy(String is_jzy) {
		this.is_jzy = is_jzy;
	}
	
	public String getIs_openHd() {
		return is_openHd;
	}
	
	public void setIs_openHd(String is_openHd) {
		this.is_openHd = is_openHd;
	}

	public String getLegou_url() {
		return legou_url;
	}

	public void setLegou_url(String legou_url) {
		this.legou_url = legou_url;
	}

	public ArrayList<PostType> getHdTypeV5_1() {
		return hdTypeV5_1;
	}

	public ArrayList<PhoneEntity> getCallCenter() {
		return callCenter;
	}

	public Sign getSign() {
		return sign;
	}

	public Member getMember() {
		return member;
	}

	public Welfare getWelfare() {
		return welfare;
	}

	/**
	 * Never returns null: a missing version becomes "0", so a caller comparing versions always
	 * gets a string to work with.
	 */
	public String getUpdate_version() {
		return update_version == null ? "0" : update_version;
	}

	public HomeModuleOptionEntity getIntelligence() {
		return intelligence;
	}

	public HomeModuleOptionEntity getLife() {
		return life;
	}

	public HomeModuleOptionEntity getHealthy() {
		return healthy;
	}

	public HomeModuleOptionEntity getCommunity() {
		return community;
	}

	public HomeModuleOptionEntity getMessage() {
		return message;
	}

	public ArrayList<ListAEntity> getList_a() {
		return list_a;
	}

	public ArrayList<ListBEntity> getList_b() {
		return list_b;
	}

	public ArrayList<ListCEntity> getList_c() {
		return list_c;
	}

	public ArrayList<ListDEntity> getList_d() {
		return list_d;
	}

	public ArrayList<String> getHdType() {
		return hdType;
	}

	/**
	 * Because Sign is a non-static inner class, it can only be created through an enclosing
	 * instance, as in outer.new Sign().
	 */
	public class Sign{
		String sign_count;
		String sign_status;
		String today_score;
		
		public String getSign_count() {
			// A missing count reads as "0"; sign_status and today_score have no such default and
			// may be null.
			return sign_count == null ? "0" : sign_count;
		}
		public String getSign_status() {
			return sign_status;
		}
		public String getToday_score() {
			return today_score;
		}
	}
	
	/**
	 * Unlike the other nested types, Member extends MessageResponseEntity and has setters for all
	 * four fields, so its values can be changed after parsing.
	 */
	public class Member extends MessageResponseEntity{
		String is_yezhu;
		String hid;
		String cttid;
		String uid;
		
		public String getIs_yezhu() {
			return is_yezhu;
		}
		public String getHid() {
			return hid;
		}
		public String getCttid() {
			return cttid;
		}
		public String getUid() {
			return uid;
		}
		public void setIs_yezhu(String is_yezhu) {
			this.is_yezhu = is_yezhu;
		}
		public void setHid(String hid) {
			this.hid = hid;
		}
		public void setCttid(String cttid) {
			this.cttid = cttid;
		}
		public void setUid(String uid) {
			this.uid = uid;
		}
	}
	
	public class Welfare{
		String welfare_count;
		String welfare_title;
		
		public String getWelfare_count() {
			// Uses the same "0" default as the sign count; welfare_title is returned unchanged and
			// may be null.
			return welfare_count == null ? "0" : welfare_count;
		}
		public String getWelfare_title() {
			return welfare_title;
		}
	}
	
	/**
	 * type is fixed by the constructor and has no setter; title has neither a setter nor a
	 * constructor parameter.
	 */
	public class PostType implements Serializable{
		/**
		 * 帖子类型
		 */
		String type;
		String title;
		
		public PostType(String type) {
			this.type = type;
		}

		public String getTitle() {
			return title;
		}

		public String getType() {
			return type;
		}
	}
	
}
