/*
 * Read-only record for one entry in the personal management message list. Every field is a String
 * and is exposed only through a getter, with no setter or constructor, so the fields can only be
 * filled from outside the class by reflection.
 */
package com.zalvifen.app.mine.entity;

/**
 * 个人管理-消息
 */
public class ManageMessageEntity
{
    private String id;

    private String message_type;

    private String message_type_name;

    private String message_content;

    private String message_picurl;

    /**
     * is_show and redpoint stay raw text; nothing here turns them into booleans or numbers, so
     * each caller decides how to read them.
     */
    private String is_show;

    private String redpoint;

    private String time;

    private String createdate;

    private String url;
    
    public String getCreatedate()
    {
        return createdate;
    }
    
    public String getId()
    {
        return id;
    }
    
    public String getIs_show()
    {
        return is_show;
    }
    
    public String getMessage_content()
    {
        return message_content;
    }
    
    public String getMessage_picurl()
    {
        return message_picurl;
    }
    
    public String getMessage_type()
    {
        return message_type;
    }
    
    public String getMessage_type_name()
    {
        return message_type_name;
    }
    
    public String getRedpoint()
    {
        return redpoint;
    }
    
    public String getTime()
    {
        return time;
    }

    public String getUrl()
    {
        return url;
    }
}
