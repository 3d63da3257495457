package com.zalvifen.app.store.entity;

/**
 * One collected store. All fields stay strings, including distance.
 */
public class NearStoreShopsCollectItemEntity {

	private String name;
	private String distance;
	/**
	 * A String here, but an int in the shopping entities.
	 */
	private String merchant_id;
	private String logo;
	private String cover_pic;
	private String server_time;
	private String collect_id;
	/**
	 * Starts false, so new items are unchecked. Because it is boxed, setChecked(null) is accepted
	 * and getChecked may then return null.
	 */
	private Boolean checked = false;

	public Boolean getChecked() {
		return checked;
	}

	/**
	 * @return the collect_id
	 */
	public String getCollect_id() {
		return collect_id;
	}

	/**
	 * @return the cover_pic
	 */
	public String getCover_pic() {
		return cover_pic;
	}

	/**
	 * @return the distance
	 */
	public String getDistance() {
		return distance;
	}

	/**
	 * @return the logo
	 */
	public String getLogo() {
		return logo;
	}

	/**
	 * @return the merchant_id
	 */
	public String getMerchant_id() {
		return merchant_id;
	}

	/**
	 * @return the name
	 */
	public String getName() {
		return name;
	}

	/**
	 * @return the server_time
	 */
	public String getServer_time() {
		return server_time;
	}

	public void setChecked(Boolean checked) {
		this.checked = checked;
	}

	/**
	 * @param collect_id
	 *            the collect_id to set
	 */
	public void setCollect_id(String collect_id) {
		this.collect_id = collect_id;
	}

	/**
	 * @param cover_pic
	 *            the cover_pic to set
	 */
	public void setCover_pic(String cover_pic) {
		this.cover_pic = cover_pic;
	}

	/**
	 * @param distance
	 *            the distance to set
	 */
	public void setDistance(String distance) {
		this.distance = distance;
	}

	/**
	 * @param logo
	 *            the logo to set
	 */
	public void setLogo(String logo) {
		this.logo = logo;
	}

	/**
	 * @param name
	 *            the name to set
	 */
	public void setName(String name) {
		this.name = name;
	}

	/**
	 * @param server_time
	 *            the server_time to set
	 */
	public void setServer_time(String server_time) {
		this.server_time = server_time;
	}

}
