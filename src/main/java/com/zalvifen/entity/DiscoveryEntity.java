/*
 * Holds one discovery item read from JSON; it has no setters, so its values come from the JSON
 * passed to getInstance.
 */
package com.zalvifen.entity;

import com.zalvifen.utils.JsonUtils;

public class DiscoveryEntity {

    private String id;
    private String title;
    private String img1;
    private String createtime;

    public static DiscoveryEntity getInstance(String responseLoginRequestContent) {
        // Delegates to JsonUtils.fromJson with this class as the target type.
        return JsonUtils.fromJson(responseLoginRequestContent, DiscoveryEntity.class);
    }

    public String getCreatetime() {
        return createtime;
    }

    public String getId() {
        return id;
    }

    public String getImg1() {
        return img1;
    }

    public String getTitle() {
        return title;
    }
}
