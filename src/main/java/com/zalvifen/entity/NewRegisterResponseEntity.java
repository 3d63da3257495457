/*
 * Extends MessageResponseEntity with three nested objects: estate, member and ncestate. It offers
 * both parsing through getInstance and setters for building or patching a response by hand.
 */
package com.zalvifen.entity;

import com.zalvifen.utils.JsonUtils;

public class NewRegisterResponseEntity extends MessageResponseEntity{
	
	private NewRegisterEstateEntity estate;
	private NewRegisterMember member;
	private NewRegisterNcestate ncestate;
	/**
	 * Returns whatever JsonUtils.fromJson builds from the string for this class, with no null
	 * check of its own.
	 */
	public static NewRegisterResponseEntity getInstance(String result){
		return JsonUtils.fromJson(result, NewRegisterResponseEntity.class);
	}
	public NewRegisterEstateEntity getEstate() {
		return estate;
	}
	public NewRegisterMember getMember() {
		return member;
	}
	public NewRegisterNcestate getNcestate() {
		return ncestate;
	}
	public void setEstate(NewRegisterEstateEntity estate) {
		this.estate = estate;
	}
	public void setMember(NewRegisterMember member) {
		this.member = member;
	}
	public void setNcestate(NewRegisterNcestate ncestate) {
		this.ncestate = ncestate;
	}
	

}
