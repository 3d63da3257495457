/*
 * Serializable bean for one service order as returned by the order list service and read by
 * ServiceOrderFragment and its adapter. Status, payment and review flags are ints, while the
 * service category (types) and is_start are Strings, so comparisons must match each field's type.
 * The ganxitype list is filled only for dry-cleaning orders, as its field comment states. Only the
 * getter for field001 does more than return its field: it cuts off any fractional part and stores
 * the result back into the field.
 */
package com.zalvifen.app.order.entity;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 服务订单实体
 * 订单内容根据分类不同存在差异
 */
public class ServiceOrderEntity implements Serializable {
	private String id; // 订单id
	private String createtime; // 创建日期
	private String mid; // 用户ID
	private String name;
	private String pid; // 清洗ID
	private String address; // 用户地址信息
	private String beizhu; // 备注
	private String phone; // 联系方式
	private String price; // 单价
	/**
	 * Kept as a String; ServiceOrderFragment passes it unchanged as the "type" extra when opening
	 * the detail screen.
	 */
	private String types; // 服务分类 1-钟点工，2-干洗，3-家电清洗，4-家电维修
	private String typename; // 服务内容[清洗分来] 干溪 普洗 精洗 质量等级为按件计价时使用
	private ArrayList<GanXiTypeEntity> ganxitype;// 普通，质量，高端三大类型数据 该列表数据当type=2时才存在，否则为null
	/**
	 * ServiceOrderFragment requests these codes by mapping its tabs 1–4 to "0", "1", "2" and "9".
	 */
	private int status; //态0下单,1接单,2完成,9取消
	private int ispay; // 0未付款,1已付款
	private String sendnum; // 取送数量 不需要可不填
	private String chitid; // 优惠券
	private String chitmoney; // 优惠比率
	private String shopname;
	private String workername; // 工人姓名
	private String workerphone; // 工人联系方式
	private String workerid; // 工人id
	private String workerpic; // 工人头像地址
	private int paytype; // 0现金,1银联,2网银,3离线
	/**
	 * A String, unlike the int flags ispay and isping, so compare it with "0"/"1" rather than
	 * numbers.
	 */
	private String is_start; // 是否在服务中 0-否 1-是
	private int isping; //0否，1是，是否已评论
	private String tip; //小费
	/**
	 * Read through getField001, which strips any decimal part before returning it.
	 */
	private String field001; // 第1个复用字段
	private String field002; // 第2个复用字段
	private String field003; // 第3个复用字段
	private String field004; // 第4个复用字段
	private String field005; // 第5个复用字段
	private String field006; // 第6个复用字段

	public String getAddress() {
		return address;
	}

	public String getBeizhu() {
		return beizhu;
	}

	public String getChitid() {
		return chitid;
	}

	public String getChitmoney() {
		return chitmoney;
	}

	public String getCreatetime() {
		return createtime;
	}

	/**
	 * Cuts the text at the first '.' with no rounding and writes the result back into field001, so
	 * later reads and any serialization see the shortened value: "12.50" becomes "12", "3.9"
	 * becomes "3", and "12" is returned unchanged. field001 must be non-null here, because
	 * contains is called on it directly.
	 */
	public String getField001() {
		if (field001.contains(".")) {
			field001 = field001.substring(0, field001.indexOf("."));
		}
		return field001;
	}

	public String getField002() {
		return field002;
	}

	public String getField003() {
		return field003;
	}

	public String getField004() {
		return field004;
	}

	public String getField005() {
		return field005;
	}

	public String getField006() {
		return field006;
	}

	/**
	 * Returns the live list, not a copy; it is non-null only for the dry-cleaning category, per
	 * the field comment.
	 */
	public ArrayList<GanXiTypeEntity> getGanxitype() {
		return ganxitype;
	}

	public String getId() {
		return id;
	}
	
	public String getIs_start() {
		return is_start;
	}

	public int getIspay() {
		return ispay;
	}

	public int getIsping() {
		return isping;
	}

	public String getMid() {
		return mid;
	}

	public String getName() {
		return name;
	}

	public int getPaytype() {
		return paytype;
	}

	public String getPhone() {
		return phone;
	}

	public String getPid() {
		return pid;
	}

	public String getPrice() {
		return price;
	}

	public String getSendnum() {
		return sendnum;
	}

	public String getShopname() {
		return shopname;
	}

	public int getStatus() {
		return status;
	}

	public String getTip() {
		return tip;
	}

	public String getTypename() {
		return typename;
	}

	/**
	 * Returns the category as received, for example "2", with no conversion to an int.
	 */
	public String getTypes() {
		return types;
	}

	public String getWorkerid() {
		return workerid;
	}

	public String getWorkername() {
		return workername;
	}

	public String getWorkerphone() {
		return workerphone;
	}

	public String getWorkerpic() {
		return workerpic;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public void setBeizhu(String beizhu) {
		this.beizhu = beizhu;
	}

	public void setChitid(String chitid) {
		this.chitid = chitid;
	}

	public void setChitmoney(String chitmoney) {
		this.chitmoney = chitmoney;
	}

	public void setCreatetime(String createtime) {
		this.createtime = createtime;
	}

	public void setField001(String field001) {
		this.field001 = field001;
	}

	public void setField002(String field002) {
		this.field002 = field002;
	}

	public void setField003(String field003) {
		this.field003 = field003;
	}

	public void setField004(String field004) {
		this.field004 = field004;
	}

	public void setField005(String field005) {
		this.field005 = field005;
	}

	public void setField006(String field006) {
		this.field006 = field006;
	}

	public void setGanxitype(ArrayList<GanXiTypeEntity> ganxitype) {
		this.ganxitype = ganxitype;
	}	

	public void setId(String id) {
		this.id = id;
	}

	public void setIs_start(String is_start) {
		this.is_start = is_start;
	}
	
	public void setIspay(int ispay) {
		this.ispay = ispay;
	}

	public void setIsping(int isping) {
		this.isping = isping;
	}

	public void setMid(String mid) {
		this.mid = mid;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setPaytype(int paytype) {
		this.paytype = paytype;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public void setPid(String pid) {
		this.pid = pid;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public void setSendnum(String sendnum) {
		this.sendnum = sendnum;
	}

	public void setShopname(String shopname) {
		this.shopname = shopname;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public void setTip(String tip) {
		this.tip = tip;
	}

	public void setTypename(String typename) {
		this.typename = typename;
	}

	public void setTypes(String types) {
		this.types = types;
	}

	public void setWorkerid(String workerid) {
		this.workerid = workerid;
	}

	public void setWorkername(String workername) {
		this.workername = workername;
	}

	public void setWorkerphone(String workerphone) {
		this.workerphone = workerphone;
	}

	public void setWorkerpic(String workerpic) {
		this.workerpic = workerpic;
	}

}
