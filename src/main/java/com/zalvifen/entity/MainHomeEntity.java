/*
 * Holds the home page response as one object tree: getInstance passes the JSON text to
 * JsonUtils.fromJson, which fills the flat string fields, the member and old-phone sub-objects,
 * and the module, column and type lists. No field has an initializer and no getter substitutes a
 * default, so each value is whatever the parser set, or null. Both nested static classes implement
 * Serializable like the outer class, so they can be serialized inside it.
 */
package com.zalvifen.entity;

import com.zalvifen.utils.JsonUtils;

import java.io.Serializable;
import java.util.List;

public class MainHomeEntity implements Serializable {
	
	private String status;
	/**
	 * The type here is the nested MainHomeEntity.MemberEntity below, which shadows the top-level
	 * com.zalvifen.entity.MemberEntity; its status, msg and is_yezhu are kept apart from the outer
	 * status field.
	 */
	private MemberEntity member;
	private String govPhone;
	private String jzPhone;
	private String cityImg;
	private String is_bill;
	private String update_version;
	private WeiDuShuEntity leiweixin;
	private OldPhoneEntity oldPhone;
	/**
	 * These lists are kept exactly as the parser built them, and nothing here creates an empty
	 * list, so callers should check for null before iterating.
	 */
	private List<String> hdType;
	private List<MainModuleListEntity> modulelist;
	private List<EstateColumnListEntity> columnlist;
	private CitizenFundEntity question;

	/**
	 * Returns whatever JsonUtils.fromJson yields; no check is added here.
	 */
	public static MainHomeEntity getInstance(String jsonStr) {
		return JsonUtils.fromJson(jsonStr,MainHomeEntity.class);
	}
	
	public String getCityImg() {
		return cityImg;
	}

	public void setCityImg(String cityImg) {
		this.cityImg = cityImg;
	}

	/**
	 * Sub-object for the oldPhone field; user and activation are stored as text with no
	 * conversion, so any flag check has to compare strings.
	 */
	public static class OldPhoneEntity implements Serializable {
		private String user;
		private String activation;
		
		public String getUser() {
			return user;
		}
		public void setUser(String user) {
			this.user = user;
		}
		public String getActivation() {
			return activation;
		}
		public void setActivation(String activation) {
			this.activation = activation;
		}
		
	}
	
	/**
	 * Stores status, msg and is_yezhu exactly as received; unlike the top-level MemberEntity, it
	 * adds no defaults for null.
	 */
	public static class MemberEntity implements Serializable {
		private String status;
		private String msg;
		private String is_yezhu;
		public String getStatus() {
			return status;
		}
		public void setStatus(String status) {
			this.status = status;
		}
		public String getMsg() {
			return msg;
		}
		public void setMsg(String msg) {
			this.msg = msg;
		}
		public String getIs_yezhu() {
			return is_yezhu;
		}
		public void setIs_yezhu(String is_yezhu) {
			this.is_yezhu = is_yezhu;
		}
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public MemberEntity getMember() {
		return member;
	}

	public void setMember(MemberEntity member) {
		this.member = member;
	}

	public String getGovPhone() {
		return govPhone;
	}

	public void setGovPhone(String govPhone) {
		this.govPhone = govPhone;
	}

	public String getJzPhone() {
		return jzPhone;
	}

	public void setJzPhone(String jzPhone) {
		this.jzPhone = jzPhone;
	}

	public String getIs_bill() {
		return is_bill;
	}

	public void setIs_bill(String is_bill) {
		this.is_bill = is_bill;
	}

	public String getUpdate_version() {
		return update_version;
	}

	public void setUpdate_version(String update_version) {
		this.update_version = update_version;
	}

	public WeiDuShuEntity getLeiweixin() {
		return leiweixin;
	}

	public void setLeiweixin(WeiDuShuEntity leiweixin) {
		this.leiweixin = leiweixin;
	}

	public OldPhoneEntity getOldPhone() {
		return oldPhone;
	}

	public void setOldPhone(OldPhoneEntity oldPhone) {
		this.oldPhone = oldPhone;
	}

	public List<String> getHdType() {
		return hdType;
	}

	public void setHdType(List<String> hdType) {
		this.hdType = hdType;
	}

	public List<MainModuleListEntity> getModulelist() {
		return modulelist;
	}

	public void setModulelist(List<MainModuleListEntity> modulelist) {
		this.modulelist = modulelist;
	}

	public List<EstateColumnListEntity> getColumnlist() {
		return columnlist;
	}

	public void setColumnlist(List<EstateColumnListEntity> columnlist) {
		this.columnlist = columnlist;
	}

	public CitizenFundEntity getQuestion() {
		return question;
	}

	public void setQuestion(CitizenFundEntity question) {
		this.question = question;
	}


}
