/*
 * Holds one cart line under a shop: the goods, the chosen attribute combination, the price and
 * score per item and in total, the counts, the purchase limit, the flash-sale end time, the stock
 * state and the postage details, plus two UI flags for selection and edit mode. Each string getter
 * substitutes a default for null: number-like fields such as price, nums, id and most postage
 * fields fall back to "0", and text fields fall back to "". Both boolean flags start false and
 * change only through their setters.
 */
package com.zalvifen.app.shopping.entity;

/**
 * 功能描述:店铺信息下的商品信息
 */
public class ShoppingCartGoodEntity {

	private String id;//购物车里的id
	private String goods_id;//商品id
	private String name;//商品名称
	private String thumbnail_url;//图片url
	private String sku_rel_id;//所选择属性id
	private String price;//商品价格
	private String score;//商品积分
	private String sku_val;//物品属性
	private String total_price;//所选类型的总价格
	private String total_score;//所选类型的总积分
	/**
	 * 0普通，1限时抢购
	 */
	private String buy_type;//购物车商品类型
	private String total;//总件数
	private String nums;//被选件数
	private String limit_num;//限制购物
	/**
	 * buy_type=1时候生效，取截至时间-系统时间=倒计时时间
	 */
	private String panic_buying_end_time;//限时抢购结束时间
	private boolean isSelect = false;//商品是否选中
	private boolean isEditStatus;//是否为编辑状态
	/**
	 *1为当前商品库存不足（无货），2为当前商品已下架 
	 */
	private String abnormal_status;//是否无货
	
	private String postage_title;//邮费名称
	
	private String subPostage;//差几块钱就免邮
	
	private String postage_condition;//免邮条件
	
	private String postage_type;//邮费类型 0卖家包邮 1自定义运费 2由运费模板计算运费
	
	public String getSubPostage() {
		// Null reads as "0", meaning no amount is still missing before postage becomes free.
		return subPostage == null ? "0" : subPostage;
	}
	public void setSubPostage(String subPostage) {
		this.subPostage = subPostage;
	}
	public String getAbnormal_status() {
		// Null reads as "", which matches neither 1 nor 2, so a line without this field counts as
		// normal.
		return abnormal_status == null ? "" : abnormal_status;
	}
	public void setAbnormal_status(String abnormal_status) {
		this.abnormal_status = abnormal_status;
	}
	public boolean isEditStatus() {
		return isEditStatus;
	}
	public void setIsEditStatus(boolean isEditStatus) {
		this.isEditStatus = isEditStatus;
	}
	public boolean isSelect() {
		return isSelect;
	}
	public void setIsSelect(boolean isSelect) {
		this.isSelect = isSelect;
	}
	public String getPanic_buying_end_time() {
		// Defaults to "0" when absent. The countdown is this end time minus the current time, for
		// example 1000 minus 400 gives 600 in the same unit, and it only matters when buy_type is
		// 1.
		return panic_buying_end_time == null ? "0" : panic_buying_end_time;
	}
	public void setPanic_buying_end_time(String panic_buying_end_time) {
		this.panic_buying_end_time = panic_buying_end_time;
	}
	public String getLimit_num() {
		return limit_num == null ? "0" : limit_num;
	}
	public void setLimit_num(String limit_num) {
		this.limit_num = limit_num;
	}
	public String getBuy_type() {
		// Null reads as "0", the ordinary type, so a line lacking the field is never treated as a
		// flash sale.
		return buy_type == null ? "0" : buy_type;
	}
	public void setBuy_type(String buy_type) {
		this.buy_type = buy_type;
	}
	public String getTotal() {
		return total == null ? "0" : total;
	}
	public void setTotal(String total) {
		this.total = total;
	}
	public String getNums() {
		// Holds the chosen count separately from total; neither is checked against the other here.
		return nums == null ? "0" : nums;
	}
	public void setNums(String nums) {
		this.nums = nums;
	}
	public String getTotal_score() {
		return total_score == null ? "0" : total_score;
	}
	public void setTotal_score(String total_score) {
		this.total_score = total_score;
	}
	public String getTotal_price() {
		// Totals arrive as strings and are not computed here from price and nums, so calling
		// setNums leaves total_price and total_score unchanged.
		return total_price == null ? "0" : total_price;
	}
	public void setTotal_price(String total_price) {
		this.total_price = total_price;
	}
	public String getSku_val() {
		return sku_val == null ? "" : sku_val;
	}
	public void setSku_val(String sku_val) {
		this.sku_val = sku_val;
	}
	public String getScore() {
		return score == null ? "0" : score;
	}
	public void setScore(String score) {
		this.score = score;
	}
	public String getPrice() {
		return price == null ? "0" : price;
	}
	public void setPrice(String price) {
		this.price = price;
	}
	public String getGoods_id() {
		return goods_id == null ? "" : goods_id;
	}
	public void setGoods_id(String goods_id) {
		this.goods_id = goods_id;
	}
	public String getId() {
		// Unlike goods_id, which defaults to "", a missing cart id reads as "0".
		return id == null ? "0" : id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public String getName() {
		return name == null ? "" : name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getThumbnail_url() {
		return thumbnail_url == null ? "" : thumbnail_url;
	}
	public void setThumbnail_url(String thumbnail_url) {
		this.thumbnail_url = thumbnail_url;
	}
	public String getSku_rel_id() {
		return sku_rel_id == null ? "" : sku_rel_id;
	}
	public void setSku_rel_id(String sku_rel_id) {
		this.sku_rel_id = sku_rel_id;
	}
	public String getPostage_title() {
		return postage_title == null ? "" : postage_title;
	}
	public void setPostage_title(String postage_title) {
		this.postage_title = postage_title;
	}
	public String getPostage_condition() {
		// Null reads as "0", so an absent free-postage threshold still parses as a number.
		return postage_condition == null ? "0" : postage_condition;
	}
	public void setPostage_condition(String postage_condition) {
		this.postage_condition = postage_condition;
	}
	public String getPostage_type() {
		// Null reads as "0", the seller-pays type, so a line without postage info is shown as free
		// postage.
		return postage_type == null ? "0" : postage_type;
	}
	public void setPostage_type(String postage_type) {
		this.postage_type = postage_type;
	}
	
	
}
