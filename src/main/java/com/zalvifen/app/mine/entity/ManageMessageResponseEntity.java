/*
 * Adds a list of management messages to the shared MessageResponseEntity fields; getInstance
 * passes the raw JSON text to JsonUtils.fromJson and returns its result unchanged.
 */
package com.zalvifen.app.mine.entity;

import com.zalvifen.entity.MessageResponseEntity;
import com.zalvifen.utils.JsonUtils;

import java.util.ArrayList;

public class ManageMessageResponseEntity extends MessageResponseEntity
{
    private ArrayList<ManageMessageEntity> message_list;
    
    public static ManageMessageResponseEntity getInstance(String json)
    {
        return JsonUtils.fromJson(json, ManageMessageResponseEntity.class);
    }
    
    public ArrayList<ManageMessageEntity> getMessage_list()
    {
        return message_list;
    }
}
