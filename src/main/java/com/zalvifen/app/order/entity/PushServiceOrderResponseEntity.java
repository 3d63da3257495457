package com.zalvifen.app.order.entity;

import com.zalvifen.entity.MessageResponseEntity;
import com.zalvifen.utils.JsonUtils;

public class PushServiceOrderResponseEntity extends MessageResponseEntity {
    /**
     * Parses a pushed message whose vo carries a single order.
     */
    public static PushServiceOrderResponseEntity getIntance(String json) {
        return JsonUtils.fromJson(json, PushServiceOrderResponseEntity.class);
    }

    private ServiceOrderEntity vo;

    public ServiceOrderEntity getVo() {
        return vo;
    }
}
