/*
 * Parses a door-record JSON response into the MessageResponseEntity fields plus prize values, an
 * ad flag, a code and an EntranceGuardAdvertEntiy ad, all read through getters.
 */
package com.zalvifen.entity;

import com.zalvifen.device.door.entiy.EntranceGuardAdvertEntiy;
import com.zalvifen.utils.JsonUtils;

public class DoorRecordResponseEntity extends MessageResponseEntity{
	private String prize_val;
	private String prize_name;
	private String prize_type;
    private String isad;
    private String code;
    
    private EntranceGuardAdvertEntiy ad;
    
    public EntranceGuardAdvertEntiy getAd() {
        return ad;
    }
    
    public String getCode() {
        return code;
    }
    
    public static DoorRecordResponseEntity getInstance(String responseLoginRequestContent) {
        return JsonUtils.fromJson(
        		responseLoginRequestContent, DoorRecordResponseEntity.class);
    }
    /**
     * @return the isad
     */
    public String getIsad() {
    	// A null isad reads as an empty string so callers can compare it with equals; the prize
    	// getters and getAd return their fields unchanged.
    	return isad == null ? "": isad;
    }
    
   public String getPrizeName(){
    	return prize_name;
    }
    
   public String getPrizeType(){
	   return prize_type;
   }
   
   public String getPrizeVal(){
	   return prize_val;
   }
    
}
