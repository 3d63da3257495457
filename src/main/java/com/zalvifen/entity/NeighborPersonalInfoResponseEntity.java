/*
 * Groups a picture list, one NeighborPersonalDynamicEntity and one NeighborPersonalInfoEntity on
 * top of MessageResponseEntity.
 */
package com.zalvifen.entity;

import com.zalvifen.utils.JsonUtils;

import java.util.ArrayList;

public class NeighborPersonalInfoResponseEntity extends MessageResponseEntity {

	private ArrayList<NeighborPersonalInfoPictureEntity> pic;
	private NeighborPersonalDynamicEntity trend;
	private NeighborPersonalInfoEntity vo;
	/**
	 * Delegates to JsonUtils.fromJson. With no setters, pic, trend and vo stay null unless they
	 * are filled there.
	 */
	public static NeighborPersonalInfoResponseEntity getInstance(String result){
		return JsonUtils.fromJson(result, NeighborPersonalInfoResponseEntity.class);
	}
	public ArrayList<NeighborPersonalInfoPictureEntity> getPic() {
		return pic;
	}
	public NeighborPersonalDynamicEntity getTrend() {
		return trend;
	}
	public NeighborPersonalInfoEntity getVo() {
		return vo;
	}
}
