/*
 * Parses a collect response and exposes its is_collect flag on top of MessageResponseEntity.
 */
package com.zalvifen.app.neighbor.entity;

import com.zalvifen.entity.MessageResponseEntity;
import com.zalvifen.utils.JsonUtils;

/**
 * 收藏
 */
public class CollectEntity extends MessageResponseEntity {

    private String is_collect;// 是否收藏
    
    public static CollectEntity getInstance(String requestStr){
        return JsonUtils.fromJson(requestStr, CollectEntity.class);
    }

    /**
     * Falls back to "0" when the response had no is_collect, so the result is never null. The
     * accessor names drop the field's underscore.
     */
    public String getIsCollect(){
        return is_collect == null ? "0" : is_collect;
    }

    public void setIsCollect(String isCollect){
        is_collect = isCollect;
    }
}
