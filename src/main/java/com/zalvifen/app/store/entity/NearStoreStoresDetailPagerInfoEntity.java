package com.zalvifen.app.store.entity;

/**
 * Same three fields as NearStoreStoresPictureEntity, all kept as raw strings.
 */
public class NearStoreStoresDetailPagerInfoEntity {

	private String m_pic;
	private String pic_name;
	private String s_pic;

	/**
	 * @return the m_pic
	 */
	public String getM_pic() {
		return m_pic;
	}

	/**
	 * @return the pic_name
	 */
	public String getPic_name() {
		return pic_name;
	}

	/**
	 * @return the s_pic
	 */
	public String getS_pic() {
		return s_pic;
	}

	/**
	 * @param m_pic
	 *            the m_pic to set
	 */
	public void setM_pic(String m_pic) {
		this.m_pic = m_pic;
	}

	/**
	 * @param pic_name
	 *            the pic_name to set
	 */
	public void setPic_name(String pic_name) {
		this.pic_name = pic_name;
	}

	/**
	 * @param s_pic
	 *            the s_pic to set
	 */
	public void setS_pic(String s_pic) {
		this.s_pic = s_pic;
	}

}
