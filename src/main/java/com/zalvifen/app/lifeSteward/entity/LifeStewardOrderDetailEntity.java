/*
 * Serializable detail record of one order: shop, address, contact, times, payment, status, images
 * and a list of sub-items. Most String getters return "" in place of null, while getTip,
 * getChild_list and getImg return the raw field, which may be null. complaint_call, lefttime,
 * star, subscribetime and tip have getters but no setters, so code can only read them, and the
 * primitive ones read 0 when never assigned. Status is an int code using the same numbers as the
 * LifeStewardOrderStatus constants.
 */
package com.zalvifen.app.lifeSteward.entity;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 管家订单详情数据
 * 
 */
public class LifeStewardOrderDetailEntity implements Serializable {
	
	/**
	 *地址
	 */
	private String address;
	/**
	 *商户是否通过认证，"1"为已认证
	 */
	private String auth;
	/**
	 *订单验收时间
	 */
	private String check_time;
	/**
	 *子订单数据
	 */
	private ArrayList<ChildListEntity> child_list;
	/**
	 *投诉电话
	 */
	private String complaint_call;
	/**
	 *下单时间
	 */
	private String createtime;
	/**
	 *商户名称
	 */
	private String fuwushang;
	/**
	 *多张图数组
	 */
	private ArrayList<String> img;
	/**
	 *支付倒计时
	 */
	private long lefttime;
	/**
	 *商户logo
	 */
	private String logo;
	/**
	 *实付金额
	 */
	private String payprice;
	/**
	 *付款时间
	 */
	private String paytime;
	/**
	 *手机号
	 */
	private String phone;
	/**
	 *图片
	 */
	private String picurl;
	/**
	 *主订单ID
	 */
	private String pid;
	/**
	 *诉求描述
	 */
	private String remark;
	/**
	 *商户id
	 */
	private String shop_id;
	/**
	 *商户名称
	 */
	private String shopname;
	/**
	 *商户星级评分
	 */
	private float star;
	/**
	 *订单状态	0：待支付/1：待验收(确认)/2：退款中/3:待评价/4：完成/5：取消/6：异常
	 */
	private int status;
	/**
	 *期望上门时间
	 */
	private String subscribe_time;
	/**
	 * Stored as a long, separate from the subscribe_time string. No setter exists for it.
	 */
	private long subscribetime;
	private String tip;
	/**
	 *订单（父类）业务名称
	 */
	private String typename;
	/**
	 *所属大类
	 */
	private String types;
	
	public LifeStewardOrderDetailEntity(){
		
	}

	public String getAddress() {
		if(null == address) {
			return "";
		}
		return address;
	}

	public String getAuth() {
		if(null == auth) {
			return "";
		}
		return auth;
	}

	public String getCheck_time() {
		if(null == check_time) {
			return "";
		}
		return check_time;
	}

	/**
	 * This may be null when no sub-items were set. The list itself is returned, so changes to it
	 * change this entity.
	 */
	public ArrayList<ChildListEntity> getChild_list() {
		return child_list;
	}

	public String getComplaint_call() {
		if(null == complaint_call) {
			return "";
		}
		return complaint_call;
	}

	public String getCreatetime() {
		if(null == createtime) {
			return "";
		}
		return createtime;
	}

	public String getFuwushang() {
		if(null == fuwushang) {
			return "";
		}
		return fuwushang;
	}

	/**
	 * This may be null, and the returned list is the entity's own list, not a copy.
	 */
	public ArrayList<String> getImg() {
		return img;
	}

	/**
	 * Returns 0 when never set, because the field is a primitive without a setter.
	 */
	public long getLefttime() {
		return lefttime;
	}

	public String getLogo() {
		if(null == logo) {
			return "";
		}
		return logo;
	}

	public String getPayprice() {
		if(null == payprice) {
			return "";
		}
		return payprice;
	}

	public String getPaytime() {
		if(null == paytime) {
			return "";
		}
		return paytime;
	}

	public String getPhone() {
		if(null == phone) {
			return "";
		}
		return phone;
	}

	public String getPicurl() {
		if(null == picurl) {
			return "";
		}
		return picurl;
	}

	public String getPid() {
		if(null == pid) {
			return "";
		}
		return pid;
	}

	public String getRemark() {
		if(null == remark) {
			return "";
		}
		return remark;
	}

	public String getShop_id() {
		if(null == shop_id) {
			return "";
		}
		return shop_id;
	}

	public String getShopname() {
		if(null == shopname) {
			return "";
		}
		return shopname;
	}

	/**
	 * Returns 0 when never set. The adapter-side rating views receive this value directly.
	 */
	public float getStar() {
		return star;
	}

	/**
	 * An unset status reads as 0, which equals ORDER_STATUS_0, so it cannot be told apart from a
	 * real status 0.
	 */
	public int getStatus() {
		return status;
	}

	public String getSubscribe_time() {
		if(null == subscribe_time) {
			return "";
		}
		return subscribe_time;
	}

	public long getSubscribetime() {
		return subscribetime;
	}

	/**
	 * Unlike the other String getters, this one does not replace null with "".
	 */
	public String getTip() {
		return tip;
	}

	public String getTypename() {
		if(null == typename) {
			return "";
		}
		return typename;
	}
	
	public String getTypes() {
		if(null == types) {
			return "";
		}
		return types;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public void setAuth(String auth) {
		this.auth = auth;
	}

	public void setCheck_time(String check_time) {
		this.check_time = check_time;
	}

	public void setChild_list(ArrayList<ChildListEntity> child_list) {
		this.child_list = child_list;
	}

	public void setCreatetime(String createtime) {
		this.createtime = createtime;
	}

	public void setFuwushang(String fuwushang) {
		this.fuwushang = fuwushang;
	}

	public void setImg(ArrayList<String> img) {
		this.img = img;
	}

	public void setLogo(String logo) {
		this.logo = logo;
	}

	public void setPayprice(String payprice) {
		this.payprice = payprice;
	}

	public void setPaytime(String paytime) {
		this.paytime = paytime;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public void setPicurl(String picurl) {
		this.picurl = picurl;
	}

	public void setPid(String pid) {
		this.pid = pid;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	public void setShop_id(String shop_id) {
		this.shop_id = shop_id;
	}

	public void setShopname(String shopname) {
		this.shopname = shopname;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public void setSubscribe_time(String subscribe_time) {
		this.subscribe_time = subscribe_time;
	}
	
	public void setTypename(String typename) {
		this.typename = typename;
	}
	public void setTypes(String types) {
		this.types = types;
	}

}
