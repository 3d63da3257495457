/*
 * Read-only record for one message-center entry: ten String fields with getters only and no
 * setters, so instances are filled by reflection, as when MessageCenterResponseEntity builds its
 * message_list.
 */
package com.zalvifen.app.mine.entity;

public class MessageCenterEntity
{

    private String id;
    private String message_type;
    private String message_type_name;
    private String message_content;
    private String createdate;
    private String message_picurl;
    private String redpoint;

    /**
     * These three fields add category, type id and ranges to the common message fields; they stay
     * plain text and nothing here checks their values.
     */
    private String message_category;
    private String message_type_id;
    private String message_ranges;

    public String getCreatedate()
    {
        return createdate;
    }

    public String getId()
    {
        return id;
    }

    public String getMessage_category()
    {
        return message_category;
    }

    public String getMessage_content()
    {
        return message_content;
    }

    public String getMessage_picurl()
    {
        return message_picurl;
    }

    public String getMessage_ranges()
    {
        return message_ranges;
    }

    public String getMessage_type()
    {
        return message_type;
    }

    public String getMessage_type_id()
    {
        return message_type_id;
    }

    public String getMessage_type_name()
    {
        return message_type_name;
    }

    public String getRedpoint()
    {
        return redpoint;
    }

}
