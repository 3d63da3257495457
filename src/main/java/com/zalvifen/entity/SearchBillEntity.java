/*
 * Model of a bill reply, built by getInstance through JsonUtils.parseJson and extending
 * MessageResponseEntity, so it also carries whatever that base class holds. It nests one
 * BillEntity, which in turn holds a list of BillListEntity lines, plus an EasteName under
 * estate_info, and keeps its flags and totals as strings. All nested classes are static and
 * Serializable, matching the outer class.
 */
package com.zalvifen.entity;

import com.zalvifen.utils.JsonUtils;

import java.io.Serializable;
import java.util.List;

public class SearchBillEntity extends MessageResponseEntity implements
		Serializable {

	/**
	 * bill holds a single BillEntity; the itemised lines live in its billList, not on this object.
	 */
	private BillEntity bill;
	/**
	 * detail and title are plain string lists stored as given; nothing in this class ties their
	 * lengths together.
	 */
	private List<String> detail;
	private EasteName estate_info;
	/**
	 * This is_fee is separate from EasteName.is_fee; the two are read and set independently.
	 */
	private String is_fee;
	private String is_old;
	private String is_pay;
	private List<String> title;
	/**
	 * total is text, so summing it or comparing it with BillEntity.total needs parsing by the
	 * caller.
	 */
	private String total;

	/**
	 * Returns whatever JsonUtils.parseJson yields for the given text and this class; no defaults
	 * are filled in afterwards.
	 */
	public static SearchBillEntity getInstance(String result) {
		return JsonUtils.parseJson(result, SearchBillEntity.class);
	}

	public BillEntity getBill() {
		return bill;
	}

	public List<String> getDetail() {
		return detail;
	}

	public EasteName getEstate_info() {
		return estate_info;
	}

	public String getIs_fee() {
		return is_fee;
	}

	public String getIs_old() {
		return is_old;
	}

	public String getIs_pay() {
		return is_pay;
	}

	public List<String> getTitle() {
		return title;
	}

	public String getTotal() {
		return total;
	}

	public void setBill(BillEntity bill) {
		this.bill = bill;
	}

	public void setDetail(List<String> detail) {
		this.detail = detail;
	}

	public void setEstate_info(EasteName estate_info) {
		this.estate_info = estate_info;
	}

	public void setIs_fee(String is_fee) {
		this.is_fee = is_fee;
	}

	public void setIs_old(String is_old) {
		this.is_old = is_old;
	}

	public void setIs_pay(String is_pay) {
		this.is_pay = is_pay;
	}

	public void setTitle(List<String> title) {
		this.title = title;
	}

	public void setTotal(String total) {
		this.total = total;
	}

	/**
	 * Static nested class, so it can be created without a SearchBillEntity instance; every field
	 * except billList is a string.
	 */
	public static class BillEntity implements Serializable {
		/**
		 * The explicit null matches the default value, so address reads null until set.
		 */
		private String address = null;
		private String balcony;
		private String benti;
		/**
		 * Stored and returned as given, so a missing list stays null.
		 */
		private List<BillListEntity> billList;
		private String billdate;
		private String createtime;
		private String eid;
		private String id;
		private String laji;
		private String mianji;
		/**
		 * mothTotal is a field apart from total; neither is computed from billList in this class.
		 */
		private String mothTotal;
		private String paiwu;
		private String sbefore;
		/**
		 * sbefore and scurrent are kept as separate strings; no difference between them is worked
		 * out here.
		 */
		private String scurrent;
		private String shuifei;
		private String total;
		private String userid;
		private String wuye;

		public String getAddress() {
			return address;
		}

		public String getBalcony() {
			return balcony;
		}

		public String getBenti() {
			return benti;
		}

		public List<BillListEntity> getBillList() {
			return billList;
		}

		public String getBilldate() {
			return billdate;
		}

		public String getCreatetime() {
			return createtime;
		}

		public String getEid() {
			return eid;
		}

		public String getId() {
			return id;
		}

		public String getLaji() {
			return laji;
		}

		public String getMianji() {
			return mianji;
		}

		public String getMothTotal() {
			return mothTotal;
		}

		public String getPaiwu() {
			return paiwu;
		}

		public String getSbefore() {
			return sbefore;
		}

		public String getScurrent() {
			return scurrent;
		}

		public String getShuifei() {
			return shuifei;
		}

		public String getTotal() {
			return total;
		}

		public String getUserid() {
			return userid;
		}

		public String getWuye() {
			return wuye;
		}

		public void setAddress(String address) {
			this.address = address;
		}

		public void setBalcony(String balcony) {
			this.balcony = balcony;
		}

		public void setBenti(String benti) {
			this.benti = benti;
		}

		public void setBillList(List<BillListEntity> billList) {
			this.billList = billList;
		}

		public void setBilldate(String billdate) {
			this.billdate = billdate;
		}

		public void setCreatetime(String createtime) {
			this.createtime = createtime;
		}

		public void setEid(String eid) {
			this.eid = eid;
		}

		public void setId(String id) {
			this.id = id;
		}

		public void setLaji(String laji) {
			this.laji = laji;
		}

		public void setMianji(String mianji) {
			this.mianji = mianji;
		}

		public void setMothTotal(String mothTotal) {
			this.mothTotal = mothTotal;
		}

		public void setPaiwu(String paiwu) {
			this.paiwu = paiwu;
		}

		public void setSbefore(String sbefore) {
			this.sbefore = sbefore;
		}

		public void setScurrent(String scurrent) {
			this.scurrent = scurrent;
		}

		public void setShuifei(String shuifei) {
			this.shuifei = shuifei;
		}

		public void setTotal(String total) {
			this.total = total;
		}

		public void setUserid(String userid) {
			this.userid = userid;
		}

		public void setWuye(String wuye) {
			this.wuye = wuye;
		}

		/**
		 * One line of billList: a title paired with its money value as text.
		 */
		public static class BillListEntity implements Serializable {
			private String money;
			private String title;

			public String getMoney() {
				return money;
			}

			public String getTitle() {
				return title;
			}

			public void setMoney(String money) {
				this.money = money;
			}

			public void setTitle(String title) {
				this.title = title;
			}

		}

	}

	/**
	 * Static nested holder of a name and its own is_fee flag, used as estate_info above.
	 */
	public static class EasteName implements Serializable {
		private String is_fee;
		private String name;

		public String getIs_fee() {
			return is_fee;
		}

		public String getName() {
			return name;
		}

		public void setIs_fee(String is_fee) {
			this.is_fee = is_fee;
		}

		public void setName(String name) {
			this.name = name;
		}

	}

}
