/*
 * Holds a door-detail response: a SmartHomeKingRootDoorsDetailItemEntity in result and the sharing
 * data in share_data, added to MessageResponseEntity's fields.
 */
package com.zalvifen.app.home.entity;

import com.zalvifen.entity.MessageResponseEntity;

/***
 * 获取群/储存分享数据 返回对象
 * 
 * 
 */
public class SmartHomeKingRootDoorsDetailEntity extends MessageResponseEntity {
    private SmartHomeKingRootDoorsDetailItemEntity result;
    /**
     * This is the same type as share_data in SmartHomeKingRootPermissionEntity, so share data from
     * either response can be handled alike.
     */
    private SmartHomeKingRootPermissionShareDateEntity share_data;

    public SmartHomeKingRootDoorsDetailItemEntity getResult() {
        return result;
    }

    public SmartHomeKingRootPermissionShareDateEntity getShare_data() {
        return share_data;
    }

    public void setResult(SmartHomeKingRootDoorsDetailItemEntity result) {
        this.result = result;
    }

    public void setShare_data(
            SmartHomeKingRootPermissionShareDateEntity share_data) {
        this.share_data = share_data;
    }

}
