package com.zalvifen.entity;

import com.zalvifen.utils.JsonUtils;

import java.util.ArrayList;

/**
 * Response with the coupon list and shop details of one group-buy order.
 */
public class GroupBuyOrderDetailResponseEntity extends MessageResponseEntity{
	/**
	 * A null result from JsonUtils.fromJson is returned unchanged. It throws
	 * ClassCastException if fromJson returns an object of another type.
	 */
	public static GroupBuyOrderDetailResponseEntity getInstance(String json) {
		return JsonUtils.fromJson(json,
				GroupBuyOrderDetailResponseEntity.class);
	}
	private ArrayList<GroupBuyCoupon> couponlist;

	
	private GroupBuyOrderDetailEntity shop;

	/**
	 * @return the couponlist
	 */
	public ArrayList<GroupBuyCoupon> getCouponlist() {
		return couponlist;
	}


	/**
	 * @return the shop
	 */
	public GroupBuyOrderDetailEntity getShop() {
		return shop;
	}

	/**
	 * @param couponlist the couponlist to set
	 */
	public void setCouponlist(ArrayList<GroupBuyCoupon> couponlist) {
		this.couponlist = couponlist;
	}

	/**
	 * @param shop the shop to set
	 */
	public void setShop(GroupBuyOrderDetailEntity shop) {
		this.shop = shop;
	}
}
