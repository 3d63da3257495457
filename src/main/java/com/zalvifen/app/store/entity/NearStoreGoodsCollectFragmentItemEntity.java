/*
 * Record of collect_id, goods_id, name, price and cover_img, plus a selection flag that only
 * setChecked changes.
 */
package com.zalvifen.app.store.entity;

/**
 * 收藏的一件商品
 */
public class NearStoreGoodsCollectFragmentItemEntity {

	private String collect_id;
	private String goods_id;
	private String name;
	private String price;
	private String cover_img;
	/**
	 * A boxed Boolean that starts at false. setChecked stores whatever it is given, null included.
	 */
	private Boolean checked = false;

	public String getCollect_id() {
		return collect_id;
	}

	public String getGoods_id() {
		return goods_id;
	}

	public String getName() {
		return name;
	}

	public String getPrice() {
		return price;
	}

	public String getCover_img() {
		return cover_img;
	}

	public Boolean getChecked() {
		return checked;
	}

	public void setChecked(Boolean checked) {
		this.checked = checked;
	}

}
