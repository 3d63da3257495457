/*
 * Parses a payment reply through JsonUtils.fromJson and exposes its trade number and total fee as
 * strings, with no setters.
 */
package com.zalvifen.app.shopping.entity;

import com.zalvifen.entity.MessageResponseEntity;
import com.zalvifen.utils.JsonUtils;

public class LeGouOrderPayResponseEntity extends MessageResponseEntity{

	private String WIDout_trade_no;
	private String WIDtotal_fee;

	public static LeGouOrderPayResponseEntity getInstance(String positioning) {
		return (LeGouOrderPayResponseEntity) JsonUtils.fromJson(positioning, LeGouOrderPayResponseEntity.class);
	}

	public String getWIDout_trade_no() {
		return WIDout_trade_no;
	}

	public String getWIDtotal_fee() {
		return WIDtotal_fee;
	}
}
