/*
 * Serializable read-only message of id, title, content and createtime, plus two picture strings,
 * s_picurl and picurl.
 */
package com.zalvifen.app.mine.entity;

import java.io.Serializable;

/**
 * 系统消息
 */
public class SystemMessageEntity implements Serializable
{
    private String id;

    private String title;

    private String content;

    /**
     * createtime stays a string, and any formatting is left to the caller.
     */
    private String createtime;

    private String s_picurl;

    /**
     * picurl and s_picurl are separate values, both returned as stored with no server prefix.
     */
    private String picurl;

    public String getContent()
    {
        return content;
    }

    public String getCreatetime()
    {
        return createtime;
    }

    public String getId()
    {
        return id;
    }

    public String getPicurl()
    {
        return picurl;
    }

    public String getS_picurl()
    {
        return s_picurl;
    }

    public String getTitle()
    {
        return title;
    }
}
