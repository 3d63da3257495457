/*
 * Adds a list of message-center entries to MessageResponseEntity; getInstance hands the JSON text
 * straight to JsonUtils.fromJson for this class and returns whatever it yields.
 */
package com.zalvifen.app.mine.entity;

import com.zalvifen.entity.MessageResponseEntity;
import com.zalvifen.utils.JsonUtils;

import java.util.ArrayList;

public class MessageCenterResponseEntity extends MessageResponseEntity
{
    private ArrayList<MessageCenterEntity> message_list;

    public static MessageCenterResponseEntity getInstance(String json)
    {
        return JsonUtils.fromJson(json, MessageCenterResponseEntity.class);
    }

    public ArrayList<MessageCenterEntity> getMessage_list()
    {
        return message_list;
    }
}
