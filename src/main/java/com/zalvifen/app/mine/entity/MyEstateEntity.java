/*
 * Read-only record of id, name, address, s_comface, is_yezhu and is_hezuo.
 */
package com.zalvifen.app.mine.entity;

/**
 * 我的小区-小区
 */
public class MyEstateEntity
{
    private String id;

    private String name;

    private String address;

    private String s_comface;

    /**
     * is_yezhu is the only int field, while is_hezuo is a string, so each needs its own kind of
     * comparison.
     */
    private int is_yezhu;

    private String is_hezuo;

    public String getAddress()
    {
        return address;
    }

    public String getId()
    {
        return id;
    }

    public String getIs_hezuo()
    {
        return is_hezuo;
    }

    public int getIs_yezhu()
    {
        return is_yezhu;
    }

    public String getName()
    {
        return name;
    }

    public String getS_comface()
    {
        return s_comface;
    }
}
