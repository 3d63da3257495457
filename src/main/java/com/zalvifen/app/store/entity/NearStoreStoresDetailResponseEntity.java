package com.zalvifen.app.store.entity;

import com.zalvifen.app.shopping.entity.InfoResponseEntity;

public class NearStoreStoresDetailResponseEntity extends InfoResponseEntity {

	/**
	 * The detail payload. The rest of the response comes from InfoResponseEntity.
	 */
	private ShopDetailEntity data;

	/**
	 * @return the data
	 */
	public ShopDetailEntity getData() {
		return data;
	}

	/**
	 * @param data
	 *            the data to set
	 */
	public void setData(ShopDetailEntity data) {
		this.data = data;
	}

}
