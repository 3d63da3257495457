/*
 * Groups HandpickDetailEntity items under one date. A missing date reads as "0", while a missing
 * list is returned as null.
 */
package com.zalvifen.app.neighbor.entity;

import java.io.Serializable;
import java.util.ArrayList;

public class HandpickEntity implements Serializable{
    
    private String date;
    private ArrayList<HandpickDetailEntity> list;
    
    public String getDate() {
        return date == null ? "0" : date;
    }
    
    public ArrayList<HandpickDetailEntity> getList() {
        return list;
    }


}
