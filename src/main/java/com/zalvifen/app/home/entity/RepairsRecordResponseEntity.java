/*
 * Parses a repair-record response from JSON into MessageResponseEntity's fields plus a list of
 * RepairsRecordEntity orders.
 */
package com.zalvifen.app.home.entity;

import com.zalvifen.entity.MessageResponseEntity;
import com.zalvifen.utils.JsonUtils;

import java.util.ArrayList;

/***
 * 物业报修纪录 entity
 * 
 * 
 */
public class RepairsRecordResponseEntity extends MessageResponseEntity {

    private ArrayList<RepairsRecordEntity> list;

    /**
     * Delegates entirely to JsonUtils.fromJson. No list is created here, so getList can return
     * null.
     */
    public static RepairsRecordResponseEntity getIntance(String data) {
        RepairsRecordResponseEntity entity = JsonUtils.fromJson(data,
                RepairsRecordResponseEntity.class);
        return entity;
    }

    public ArrayList<RepairsRecordEntity> getList() {
        return list;
    }

}
