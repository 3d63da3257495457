/*
 * Parses the smart-device response. getInstance maps JSON onto code, message and a nested
 * DataEntity, which holds a purchase flag and two menus: purchasable devices and controller
 * entries. Callers reach the menus through getData and then the DataEntity getters, and either
 * step can yield null.
 */
package com.zalvifen.app.home.entity;

import com.zalvifen.entity.MessageResponseEntity;
import com.zalvifen.utils.JsonUtils;

import java.util.ArrayList;

/***
 * 获取智能家居设备 返回对象
 * 
 * 
 */
public class SmartDeviceResponseEntity extends MessageResponseEntity {
    private String code;
    private String message;
    private DataEntity data;

    /**
     * Declared static, so it can be created without an enclosing instance, which a JSON parser
     * needs when it builds the nested object.
     */
    public static class DataEntity {
        public String buybuybuy;//是否可以购买
        private ArrayList<SmartDeviceShopEntity> devices_list;// 智能家电购买菜单
        private ArrayList<SmartDeviceEntity> controller_list;// 智能家居菜单

        /**
         * Null becomes an empty string, so the flag can be compared without a null check.
         */
        public String getBuybuybuy() {
            return buybuybuy==null?"":buybuybuy;
        }

        /**
         * Neither list is created here, so both getters can return null.
         */
        public ArrayList<SmartDeviceEntity> getController_list() {
            return controller_list;
        }

        public ArrayList<SmartDeviceShopEntity> getDevices_list() {
            return devices_list;
        }

        public void setBuybuybuy(String buybuybuy) {
            this.buybuybuy = buybuybuy;
        }
    }



    public static SmartDeviceResponseEntity getInstance(String data) {
        SmartDeviceResponseEntity entity = JsonUtils.fromJson(data,
                SmartDeviceResponseEntity.class);
        return entity;
    }

    public String getCode() {
        return code;
    }

    public DataEntity getData() {
        return data;
    }

    public String getMessage() {
        return message;
    }

}
