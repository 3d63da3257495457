/*
 * Response model extending MessageResponseEntity, built by getInstance through
 * JsonUtils.parseJson; callers reach its two lists only through getEstateList, which picks one by
 * isSearch and never returns null.
 */
package com.zalvifen.entity;

import com.zalvifen.utils.JsonUtils;

import java.util.ArrayList;

/**
 * 切换小区数据访问的接口返回实体。
 * 
 */
public class SelectEstateResponseEntity extends MessageResponseEntity {
	
	/**
	 * 切换记录列表
	 */
	private ArrayList<SelectEstateEntity> multiEstateList;
	
	/**
	 * 返回结果
	 */
	private ArrayList<SelectEstateEntity> results;
	
	private SelectEstateEntity ncestate;
	
	/**
	 * 按照解析规则，解析Json数据，通过这个方法，得到返回结果的实体
	 * 
	 * @param result
	 *            需要解析得数据
	 * @return 解析后的返回实体
	 */
	public static SelectEstateResponseEntity getInstance(String result) {
		return JsonUtils.parseJson(result, SelectEstateResponseEntity.class);
	}

	/** 返回查询结果 */
	private ArrayList<SelectEstateEntity> getResults() {
		// The empty list is created per call and not stored, so items added to it are lost.
		return results == null ? new ArrayList<SelectEstateEntity>() : results;

	}
	
	/** 返回multiEstateList查询结果 */
	private ArrayList<SelectEstateEntity> getMultiEstateList() {
		if (multiEstateList != null) {
			for (SelectEstateEntity entity : multiEstateList) {
				// The group title is rewritten on every call, overwriting any title set on these
				// entities earlier.
				entity.setGroupTitle("切换记录");
			}
		}
		
		return multiEstateList == null ? new ArrayList<SelectEstateEntity>() : multiEstateList;

	}
	
	/**
	 * 查询返回数据
	 * @param isSearch 是否查询返回
	 */
	public ArrayList<SelectEstateEntity> getEstateList(boolean isSearch) {
		return isSearch ? getResults() : getMultiEstateList();
	}

	/**
	 * 获取ncestate，为空时返回新的实体
	 */
	public SelectEstateEntity getNcEstate() {
		// A fresh SelectEstateEntity is returned each time ncestate is null, so changes to it do
		// not reach this object.
		return ncestate == null ? new SelectEstateEntity() : ncestate;
	}


}
