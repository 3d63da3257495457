/*
 * Read-only pairing of a JinFuHeadEntity head and a JinFuBodyEntity body, with getters only.
 */
package com.zalvifen.app.home.entity;

public class JinFuDataEntity {
	
	private JinFuHeadEntity head;
	
	private JinFuBodyEntity body;

	public JinFuHeadEntity getHead() {
		return head;
	}

	public JinFuBodyEntity getBody() {
		return body;
	}

}
