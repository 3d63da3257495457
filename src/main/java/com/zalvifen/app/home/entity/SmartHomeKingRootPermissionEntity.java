/*
 * Response to generating a share QR code: new_id and share_data, on top of MessageResponseEntity's
 * fields.
 */
package com.zalvifen.app.home.entity;

import com.zalvifen.entity.MessageResponseEntity;

/***
 * 分享生成二维码 返回对象
 * 
 * 
 */
public class SmartHomeKingRootPermissionEntity extends MessageResponseEntity {
    /**
     * Kept as a string with no getter default, so it is null when unset.
     */
    private String new_id;
    private SmartHomeKingRootPermissionShareDateEntity share_data;

    public String getNew_id() {
        return new_id;
    }

    public SmartHomeKingRootPermissionShareDateEntity getShare_data() {
        return share_data;
    }

    public void setNew_id(String new_id) {
        this.new_id = new_id;
    }

    public void setShare_data(
            SmartHomeKingRootPermissionShareDateEntity share_data) {
        this.share_data = share_data;
    }

}
