/*
 * Nested lists of door entries parsed from JSON, plus a static check for whether one inner list
 * already holds a door with the same snid.
 */
package com.zalvifen.device.door.entiy;

import com.zalvifen.utils.JsonUtils;

import java.util.ArrayList;

/**
 * 智能门禁设备检测信息实体类
 *
 */
public class SmartDoorData extends ArrayList<ArrayList<SmartDoorEntity>> {

	/**
	 * 获取json字符串的智能门禁设备检测信息
	 * @param json
	 * @return
	 */
	public static SmartDoorData getInstance(String json) {
		return (SmartDoorData) JsonUtils.fromJson(json, SmartDoorData.class);
	}
	
	/**
	 * 判断是否包含相同一个对象
	 * @param list 社区智能门禁检测列表
	 * @param entity 执行比较的门禁列表中相应的一个社区智能门禁检测条目
	 * @return
	 */
    public static boolean isContain(ArrayList<SmartDoorEntity> list, SmartDoorEntity entity) {
        
    	// Null is looked for as a null element; the list argument must be non-null.
    	if (entity == null) {
    		for (SmartDoorEntity comparedEntity : list) {
    			if (comparedEntity == null) {
    				return true;
    			}
    		}
    		
    		return false;
    	} else {

    		for (SmartDoorEntity comparedEntity : list) {
    			// Comparison goes through getSnid, which returns an empty string for null, so
    			// entries lacking an snid all match; unlike equals, gate name and address are
    			// ignored.
    			if (comparedEntity != null && comparedEntity.getSnid().equals(entity.getSnid())) {
    				return true;
    			}
    		}
    		
    		return false;
    	}
    }
}
