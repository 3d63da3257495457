/*
 * Top of the handpick response tree: getInstance parses the JSON into a list of HandpickEntity
 * groups, each holding HandpickDetailEntity items. Unlike most responses here, it does not extend
 * MessageResponseEntity and keeps its own status string.
 */
package com.zalvifen.app.neighbor.entity;

import com.zalvifen.utils.JsonUtils;

import java.io.Serializable;
import java.util.ArrayList;

public class HandpickResponseEntity implements Serializable{
    
    private ArrayList<HandpickEntity> choicenessList;
    private String status;
    
    public static HandpickResponseEntity getInstance(String requestStr) {
        return JsonUtils.fromJson(requestStr, HandpickResponseEntity.class);
    }

    public ArrayList<HandpickEntity> getChoicenessList() {
        return choicenessList;
    }
    
    public String getStatus() {
        return status;
    }
    
    public void setStatus(String status) {
        this.status = status;
    }

}
