/*
 * Serializable bean holding one device's id, name and list of command entries, with plain getters
 * and setters and no checks; the list is stored and returned by reference, not copied.
 */
package com.zalvifen.app.mine.entity;

import java.io.Serializable;
import java.util.ArrayList;

public class DevlistEntity  implements Serializable{

	private String dev_id;
	private String dev_name;
	private ArrayList<CommandEntity> command;
	
	public ArrayList<CommandEntity> getCommand() {
		return command;
	}
	public String getDev_id() {
		return dev_id;
	}
	public String getDev_name() {
		return dev_name;
	}
	public void setCommand(ArrayList<CommandEntity> command) {
		this.command = command;
	}
	public void setDev_id(String dev_id) {
		this.dev_id = dev_id;
	}
	public void setDev_name(String dev_name) {
		this.dev_name = dev_name;
	}
	
	
}
