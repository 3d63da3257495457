/*
 * Wraps one list of FuWuShenQingEnd2Entity in the capitalised field User_ServiceSave. The setter
 * keeps the caller's list object rather than a copy.
 */
package com.zalvifen.entity;

import java.util.ArrayList;

public class FuWuShenQingEnd1Entity {
    private ArrayList<FuWuShenQingEnd2Entity> User_ServiceSave;

    public ArrayList<FuWuShenQingEnd2Entity> getUser_ServiceSave() {
        return User_ServiceSave;
    }

    public void setUser_ServiceSave(
            ArrayList<FuWuShenQingEnd2Entity> user_ServiceSave) {
        User_ServiceSave = user_ServiceSave;
    }
}
