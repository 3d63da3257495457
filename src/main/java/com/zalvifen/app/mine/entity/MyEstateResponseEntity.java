/*
 * Response bean for the estate list: an integer code, a message, the list of estates and one
 * current estate, each with a plain getter and setter.
 */
package com.zalvifen.app.mine.entity;

import java.util.List;

/**
 * 我的小区
 */
public class MyEstateResponseEntity
{
    private int code;
    
    private String message;
    
    private List<MyEstateEntity> data;
    
    /**
     * Kept apart from data, so a caller reads the current estate here without searching the list;
     * nothing in this class ties it to an element of data.
     */
    private MyEstateEntity curestate;
    
    public int getCode()
    {
        return code;
    }
    
    public MyEstateEntity getCurestate()
    {
        return curestate;
    }
    
    public List<MyEstateEntity> getData()
    {
        return data;
    }
    
    public String getMessage()
    {
        return message;
    }
    
    public void setCode(int code)
    {
        this.code = code;
    }
    
    public void setCurestate(MyEstateEntity curestate)
    {
        this.curestate = curestate;
    }
    
    public void setData(List<MyEstateEntity> data)
    {
        this.data = data;
    }
    
    public void setMessage(String message)
    {
        this.message = message;
    }
}
