/*
 * Response to an edit: it carries the updated SmartHomeKeyEditItemEntity in result, alongside the
 * fields inherited from MessageResponseEntity.
 */
package com.zalvifen.app.home.entity;

import com.zalvifen.entity.MessageResponseEntity;

/***
 * 更新键值 返回对象
 * 
 * 
 */
public class SmartHomeKeyEditEntity extends MessageResponseEntity {
    private SmartHomeKeyEditItemEntity result;

    public SmartHomeKeyEditItemEntity getResult() {
        return result;
    }

    public void setResult(SmartHomeKeyEditItemEntity result) {
        this.result = result;
    }
}
