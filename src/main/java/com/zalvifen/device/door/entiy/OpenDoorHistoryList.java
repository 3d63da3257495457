/*
 * History list of door entries parsed from JSON, with two membership checks that match by snid
 * rather than by equals; the instance check also updates the usage stats of the entry it finds.
 */
package com.zalvifen.device.door.entiy;

import android.content.Context;

import com.zalvifen.utils.JsonUtils;

import java.util.ArrayList;

/**
 * 智能门禁操作记录数据库
 */
public class OpenDoorHistoryList extends ArrayList<SmartDoorEntity> {

	/**
	 * 根据json获取智能门禁操作历史记录数据库
	 * @param json
	 * @return
	 */
	public static OpenDoorHistoryList getInstance(String json) {
		return (OpenDoorHistoryList) JsonUtils.fromJson(json, OpenDoorHistoryList.class);
	}
	
	/**
	 * 判断是否包含相同一个对象
	 * @param list 社区智能门禁检测列表
	 * @param entity 执行比较的操作记录对象
	 * @return
	 */
    public static boolean isContain(ArrayList<SmartDoorEntity> list, SmartDoorEntity entity) {
        
    	// A null entity matches only a null element; the list itself must not be null, or the loop
    	// throws.
    	if (entity == null) {
    		for (SmartDoorEntity comparedEntity : list) {
    			if (comparedEntity == null) {
    				return true;
    			}
    		}
    		
    		return false;
    	} else {
    		for (SmartDoorEntity comparedEntity : list) {
    			// getSnid maps null to an empty string, so any two entries without an snid count
    			// as the same door.
    			if (comparedEntity != null && comparedEntity.getSnid().equals(entity.getSnid())) {
    				return true;
    			}
    		}
    		
    		return false;
    	}
    }
	
    /**
	 * 判断是否包含相同一个对象，同时改变相同对象的状态
	 * @param entity 执行比较的操作记录对象
	 * @return
	 */
    public boolean isContain(SmartDoorEntity entity, Context context) {
        
    	if (entity == null) {
    		for (SmartDoorEntity comparedEntity : this) {
    			if (comparedEntity == null) {
    				return true;
    			}
    		}
    		
    		return false;
    	} else {

    		for (SmartDoorEntity comparedEntity : this) {
    			// Only the first match is updated: its count goes up by one and its days go up
    			// once per new calendar day, and SmartDoorHistory sorts the list by that count.
    			if (comparedEntity != null && comparedEntity.getSnid().equals(entity.getSnid())) {
    				comparedEntity.addCount();
    				comparedEntity.addDays(context);
    				return true;
    			}
    		}
    		
    		return false;
    	}
    }
}
