/*
 * Adds a list of cars in data to a message response. toString prints the list, which prints each
 * MyCarEntity through its own toString, and shows "null" if the list is absent.
 */
package com.zalvifen.app.mycar.entity;

import com.zalvifen.entity.MessageResponseEntity;

import java.util.ArrayList;

public class MyCarListEntity extends MessageResponseEntity {

	private ArrayList<MyCarEntity> data;

	public ArrayList<MyCarEntity> getData() {
		return data;
	}

	@Override
	public String toString() {
		StringBuilder builder = new StringBuilder();
		builder.append("MyCarListEntity{");
		builder.append("data=");
		builder.append(data);
		builder.append("}");
		return builder.toString();
	}
}
