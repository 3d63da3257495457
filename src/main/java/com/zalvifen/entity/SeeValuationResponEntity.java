/*
 * Response wrapper holding a status and one EvaluationEntity vo, built by the static getInstance
 * through JsonUtils.parseJson.
 */
package com.zalvifen.entity;

import com.zalvifen.utils.JsonUtils;

public class SeeValuationResponEntity {
	private String status;
	private EvaluationEntity vo;
	public static SeeValuationResponEntity getInstance(String result){
		return JsonUtils.parseJson(result, SeeValuationResponEntity.class);
	}
	public String getStatus() {
		return status;
	}
	public EvaluationEntity getVo() {
		return vo;
	}
	public void setStatus(String status) {
		this.status = status;
	}
	public void setVo(EvaluationEntity vo) {
		this.vo = vo;
	}
	
	/**
	 * Non-static inner class, so creating one needs an enclosing SeeValuationResponEntity
	 * instance.
	 */
	public class EvaluationEntity {
		private String content;
		private String createtime;
		private String msg;
		private String pingfen;

		public String getContent() {
			return content;
		}

		public String getCreatetime() {
			return createtime;
		}
		/**
		 * Unlike the outer getInstance this is an instance method, so it can only be called on an
		 * existing EvaluationEntity and returns a newly parsed object rather than filling this
		 * one.
		 */
		public EvaluationEntity getInstance(String result) {
			return JsonUtils.parseJson(result, EvaluationEntity.class);
		}
		public String getMsg() {
			return msg;
		}
		public String getPingfen() {
			// A null pingfen reads as "0"; any other stored value is returned unchanged.
			return pingfen == null ? "0" : pingfen;
		}

		public void setContent(String content) {
			this.content = content;
		}

		public void setCreatetime(String createtime) {
			this.createtime = createtime;
		}

		public void setMsg(String msg) {
			this.msg = msg;
		}

		public void setPingfen(String pingfen) {
			this.pingfen = pingfen;
		}

	}

}
