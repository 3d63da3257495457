/*
 * A serializable holder of three strings, createtime, mobile and username, with plain getters and
 * setters. createtime is stored and returned unformatted, unlike in the notification entities.
 */
package com.zalvifen.entity;

import java.io.Serializable;

public class OrderLookHouseEntity implements Serializable{

	    private String createtime;

	    private String mobile;
	    
	    private String username;

		public String getCreatetime() {
			return createtime;
		}

		public String getMobile() {
			return mobile;
		}

		public String getUsername() {
			return username;
		}

		public void setCreatetime(String createtime) {
			this.createtime = createtime;
		}

		public void setMobile(String mobile) {
			this.mobile = mobile;
		}

		public void setUsername(String username) {
			this.username = username;
		} 
	
}
