/*
 * Holds a channel code and name, reading back "1" and an empty string respectively when either
 * field is unset.
 */
package com.zalvifen.app.shopping.entity;

public class TescoHomeSpecialEnity {
    private String channel;
    private String channel_name;

    public String getChannel() {
        return channel == null ? "1" : channel;
    }

    public String getChannel_name() {
        return channel_name == null ? "" : channel_name;
    }
}
