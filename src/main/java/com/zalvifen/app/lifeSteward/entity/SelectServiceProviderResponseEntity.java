/*
 * Wraps the parsed JSON reply listing service providers; getIntance returns JsonUtils.fromJson's
 * result directly.
 */
package com.zalvifen.app.lifeSteward.entity;

import com.zalvifen.entity.MessageResponseEntity;
import com.zalvifen.utils.JsonUtils;

import java.util.ArrayList;

/**
 * 选择服务商响应
 *
 */
public class SelectServiceProviderResponseEntity extends MessageResponseEntity {

    private ArrayList<SelectServiceProviderEntity> data;

    public SelectServiceProviderResponseEntity(){

    }

    public static SelectServiceProviderResponseEntity getIntance(String jsonStr) {
        return JsonUtils.fromJson(jsonStr, SelectServiceProviderResponseEntity.class);
    }

    /**
     * This is null when the JSON had no data, so check it before handing it to the adapter.
     */
    public ArrayList<SelectServiceProviderEntity> getData() {
        return data;
    }

}
