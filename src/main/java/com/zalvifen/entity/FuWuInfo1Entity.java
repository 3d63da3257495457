/*
 * Wraps a single list of FuWuInfo2Entity in the capitalised field User_GetServiceDetail. The
 * setter stores the caller's list object itself, not a copy.
 */
package com.zalvifen.entity;

import java.util.ArrayList;

public class FuWuInfo1Entity {

    private ArrayList<FuWuInfo2Entity> User_GetServiceDetail;

    public ArrayList<FuWuInfo2Entity> getUser_GetServiceDetail() {
        return User_GetServiceDetail;
    }

    public void setUser_GetServiceDetail(
            ArrayList<FuWuInfo2Entity> user_GetServiceDetail) {
        User_GetServiceDetail = user_GetServiceDetail;
    }

}
