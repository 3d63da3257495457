/*
 * Holds one list of YouJiangWenDaListEntity items behind a getter and setter, and is Serializable
 * so the whole list can travel as one serialized object.
 */
package com.zalvifen.entity;

import java.io.Serializable;
import java.util.ArrayList;

public class YouJiangWenDaBEntity implements Serializable {
	private static final long serialVersionUID = 1L;
	private ArrayList<YouJiangWenDaListEntity> qlist;
	public ArrayList<YouJiangWenDaListEntity> getQlist() {
		return qlist;
	}
	public void setQlist(ArrayList<YouJiangWenDaListEntity> qlist) {
		this.qlist = qlist;
	}
	
	
}
