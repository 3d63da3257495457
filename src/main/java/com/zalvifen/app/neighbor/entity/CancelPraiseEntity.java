/*
 * Holds the is_zan flag parsed from a praise response, together with whatever
 * MessageResponseEntity carries; PraiseResponseEntity extends it to add the praise list.
 */
package com.zalvifen.app.neighbor.entity;

import com.zalvifen.entity.MessageResponseEntity;
import com.zalvifen.utils.JsonUtils;

/**
 * 点赞
 */
public class CancelPraiseEntity extends MessageResponseEntity {

    private String is_zan;

    public static CancelPraiseEntity getInstance(String requestStr) {
        return JsonUtils.fromJson(requestStr, CancelPraiseEntity.class);
    }

    public String getIs_zan() {
        // Returns "0" when the response had no is_zan, so callers never get null.
        return is_zan == null ? "0" : is_zan;
    }

    public void setIs_zan(String is_zan) {
        this.is_zan = is_zan;
    }
}
