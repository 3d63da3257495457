/*
 * A random nickname suggested by the server.
 */
package com.zalvifen.entity;

/**
 * 随机昵称接口返回的昵称
 */
public class NickNameEntity {
	private String name;

	public String getName() {
		return name;
	}
}
