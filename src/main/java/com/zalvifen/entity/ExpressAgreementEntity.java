/*
 * Express collection agreement reply. Its nested AgreementData getters turn every missing field
 * into "".
 */
package com.zalvifen.entity;

/**
 * 快递代收协议接口返回实体（status为"200"时成功）
 */
public class ExpressAgreementEntity extends MessageResponseEntity {
	private AgreementData data;

	/**
	 * 没有data时返回空的数据，各字段为""
	 */
	public AgreementData getData() {
		// A missing data block yields a fresh empty AgreementData on each call, so callers never
		// receive null and changes to that instance are not kept.
		return data == null ? new AgreementData() : data;
	}

	/**
	 * 协议内容和业主已登记的代收信息
	 */
	public static class AgreementData {
		// 协议html内容
		private String content;
		// 代收有效天数
		private String expir;
		// 楼栋房号
		private String balcony;
		// 收件人姓名
		private String name;

		/**
		 * 以下getter在字段为空时返回""字面量，调用方以 != "" 判断是否有值
		 */
		public String getContent() {
			return content == null ? "" : content;
		}

		public String getExpir() {
			return expir == null ? "" : expir;
		}

		public String getBalcony() {
			return balcony == null ? "" : balcony;
		}

		public String getName() {
			return name == null ? "" : name;
		}
	}
}
