/*
 * getInstance builds this response through JsonUtils.fromJson. On every call, getDataJson supplies
 * an empty list when none was parsed, then sorts the stored list in place by the first letter of
 * each city's pinyin.
 */
package com.zalvifen.app.home.entity;

import com.zalvifen.entity.MessageResponseEntity;
import com.zalvifen.utils.JsonUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

/**
 * 
* @category 开通城市列表
 */

public class CityListResponseEntity extends MessageResponseEntity {

	public static CityListResponseEntity getInstance(String json){
		return JsonUtils.fromJson(json, CityListResponseEntity.class);
	}
	
	private ArrayList<com.zalvifen.entity.CityEntity> dataJson;

	/**
	 * @return the dataJson
	 */
	public ArrayList<com.zalvifen.entity.CityEntity> getDataJson() {
		if (dataJson == null) {
			dataJson = new ArrayList<com.zalvifen.entity.CityEntity>();
		}
		// The sort changes the stored list itself. Collections.sort is stable, so cities with the
		// same first letter keep their parsed order; for example, pinyin "beijing" and "baoding"
		// stay in the order received.
		Collections.sort(dataJson, comparator);
		return dataJson;
	}
	
	/**
     * 按首字母排序
     */
    private Comparator comparator = new Comparator<com.zalvifen.entity.CityEntity>() {
        public int compare(com.zalvifen.entity.CityEntity city1, com.zalvifen.entity.CityEntity city2) {
            // Only the first character is compared. substring(0, 1) needs a non-null pinyin at
            // least one character long.
            String py1 = city1.getPinyin().substring(0, 1);
            String py2 = city2.getPinyin().substring(0, 1);
            int flag = py1.compareTo(py2);
            if (flag == 0) {
                return py1.compareTo(py2);
            } else {
                return flag;
            }
        }

    };
	
	
	

}
