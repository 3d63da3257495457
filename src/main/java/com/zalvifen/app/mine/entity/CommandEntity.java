/*
 * Serializable mutable pair of com_id and com_name strings, each with a plain getter and setter.
 * Nothing here ties a com_name to its com_id.
 */
package com.zalvifen.app.mine.entity;

import java.io.Serializable;

/**
 * 设备指令
 */
public class CommandEntity implements Serializable
{
    private String com_id;

    private String com_name;

    public String getCom_id()
    {
        return com_id;
    }

    public String getCom_name()
    {
        return com_name;
    }

    public void setCom_id(String com_id)
    {
        this.com_id = com_id;
    }

    public void setCom_name(String com_name)
    {
        this.com_name = com_name;
    }
}
