/*
 * Response model that adds user payloads to the fields inherited from MessageResponseEntity: a
 * UserInfoEntity in vo, a UserOtherInfoEntity in data, and a list of UserInfoPicEntity in volist.
 * getInstance turns a JSON string into an instance by delegating to JsonUtils.
 */
package com.zalvifen.entity;

import com.zalvifen.utils.JsonUtils;

import java.io.Serializable;
import java.util.ArrayList;

public class UserInfoResponseEntity extends MessageResponseEntity implements Serializable{
	private UserOtherInfoEntity data;
	private String level;
	private String snsid;
	/**
	 * tiezi_new is a primitive int, so it can never be null. Unset, it reads 0, unlike the String
	 * fields beside it, which read null.
	 */
	private int tiezi_new;
	private UserInfoEntity vo;
	private ArrayList<UserInfoPicEntity> volist;
	private String voucher_num;
	
	/**
	 * A null result is returned as null. An object of another type would throw
	 * ClassCastException.
	 */
	public static UserInfoResponseEntity getInstance(String json){
		return JsonUtils.fromJson(json, UserInfoResponseEntity.class);
	}
	public UserOtherInfoEntity getData() {
		return data;
	}
	public String getLevel() {
		return level;
	}
	public String getSnsid() {
		return snsid;
	}
	public int getTiezi_new() {
		return tiezi_new;
	}
	public UserInfoEntity getVo() {
		return vo;
	}
	public ArrayList<UserInfoPicEntity> getVolist() {
		return volist;
	}
	public String getVoucher_num() {
		return voucher_num;
	}
	public void setData(UserOtherInfoEntity data) {
		this.data = data;
	}
	public void setLevel(String level) {
		this.level = level;
	}
	public void setSnsid(String snsid) {
		this.snsid = snsid;
	}
	public void setTiezi_new(int tiezi_new) {
		this.tiezi_new = tiezi_new;
	}
	public void setVo(UserInfoEntity vo) {
		this.vo = vo;
	}
	public void setVolist(ArrayList<UserInfoPicEntity> volist) {
		this.volist = volist;
	}
	public void setVoucher_num(String voucher_num) {
		this.voucher_num = voucher_num;
	}
	
	

}
