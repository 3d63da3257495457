/*
 * Parses a JSON response into the fields inherited from MessageResponseEntity plus a data list of
 * DiscoveryEntity items, read through getData.
 */
package com.zalvifen.entity;

import com.zalvifen.utils.JsonUtils;

import java.util.ArrayList;

public class DiscoveryListEntityResponse extends MessageResponseEntity {
    private ArrayList<DiscoveryEntity> data;

    public static DiscoveryListEntityResponse getInstance(String responseLoginRequestContent) {
        return JsonUtils.fromJson(responseLoginRequestContent, DiscoveryListEntityResponse.class);
    }

    public ArrayList<DiscoveryEntity> getData() {
        return data;
    }
}
