/*
 * Pairs one vid string with a list of pid strings. The list is stored and returned as given,
 * without copying.
 */
package com.zalvifen.entity;

import java.util.List;

public class VerifyVoucherEntity {

	private List<String> pid;
	private String vid;
	
	public List<String> getPid() {
		return pid;
	}
	public String getVid() {
		return vid;
	}
	public void setPid(List<String> pid) {
		this.pid = pid;
	}
	public void setVid(String vid) {
		this.vid = vid;
	}
	
	
}
