/*
 * Serializable holder for a single picture URL field, picurl, with no accessors.
 */
package com.zalvifen.app.home.entity;

import java.io.Serializable;

/**
 * 预约服务人员头像
 */
public class AppointmentHeadPicEntity implements Serializable {

	private String picurl;

}
