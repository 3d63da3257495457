/*
 * Wraps one list of FuWuShenQingEndEntity in the field Result, shared by reference with whoever
 * sets or reads it.
 */
package com.zalvifen.entity;

import java.util.ArrayList;

public class FuWuShenQingEnd2Entity {
    private ArrayList<FuWuShenQingEndEntity> Result;

    public ArrayList<FuWuShenQingEndEntity> getResult() {
        return Result;
    }

    public void setResult(ArrayList<FuWuShenQingEndEntity> result) {
        Result = result;
    }

}
