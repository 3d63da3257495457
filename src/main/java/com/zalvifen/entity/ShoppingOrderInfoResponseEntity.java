/*
 * Parses a JSON response into a MessageResponseEntity subtype whose list holds
 * ShoppingOrderInfoEntity orders.
 */
package com.zalvifen.entity;

import com.zalvifen.utils.JsonUtils;

import java.util.ArrayList;

public class ShoppingOrderInfoResponseEntity extends MessageResponseEntity {

    private ArrayList<ShoppingOrderInfoEntity> list;

    public static ShoppingOrderInfoResponseEntity getInstance(String json) {
        return JsonUtils.fromJson(json, ShoppingOrderInfoResponseEntity.class);
    }

    public ArrayList<ShoppingOrderInfoEntity> getList() {
        // Returned as stored, so it is null when list was never filled.
        return list;
    }

}
