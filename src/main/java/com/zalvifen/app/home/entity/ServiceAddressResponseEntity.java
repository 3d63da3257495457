/*
 * Parses a service-address response into MessageResponseEntity's fields plus a list of
 * ServiceAddressEntity.
 */
package com.zalvifen.app.home.entity;

import com.zalvifen.entity.MessageResponseEntity;
import com.zalvifen.utils.JsonUtils;

import java.util.ArrayList;

/**
 * <p/>
 * 服务地址数据处理
 */
public class ServiceAddressResponseEntity extends MessageResponseEntity {
    private ArrayList<ServiceAddressEntity> list;

    /**
     * Returns whatever JsonUtils.fromJson yields. getList may be null because no list is created
     * here.
     */
    public static ServiceAddressResponseEntity getIntance(String data) {
        return JsonUtils.fromJson(data, ServiceAddressResponseEntity.class);
    }

    public ArrayList<ServiceAddressEntity> getList() {
        return list;
    }
}
