package com.zalvifen.app.store.entity;

import com.zalvifen.utils.JsonUtils;

import java.util.ArrayList;

public class NearStoreShopsCollectEntity {

	/**
	 * Every field stays a String, including status and page_num, so callers parse numbers
	 * themselves.
	 */
	private String status;
	private String page_num;
	private String info;
	private ArrayList<NearStoreShopsCollectItemEntity> data;

	
    /**
     * Builds the entity from a JSON string through JsonUtils.fromJson.
     */
    public static NearStoreShopsCollectEntity getInstance(String json) {

        return JsonUtils.fromJson(json, NearStoreShopsCollectEntity.class);

    }


    /**
	 * @return the data
	 */
	public ArrayList<NearStoreShopsCollectItemEntity> getData() {
		return data;
	}

	/**
	 * @return the info
	 */
	public String getInfo() {
		return info;
	}

	/**
	 * @return the page_num
	 */
	public String getPage_num() {
		return page_num;
	}

	/**
	 * @return the status
	 */
	public String getStatus() {
		return status;
	}

	/**
	 * @param data the data to set
	 */
	public void setData(ArrayList<NearStoreShopsCollectItemEntity> data) {
		this.data = data;
	}

	/**
	 * @param info the info to set
	 */
	public void setInfo(String info) {
		this.info = info;
	}

	/**
	 * @param page_num the page_num to set
	 */
	public void setPage_num(String page_num) {
		this.page_num = page_num;
	}

	/**
	 * @param status the status to set
	 */
	public void setStatus(String status) {
		this.status = status;
	}

}
