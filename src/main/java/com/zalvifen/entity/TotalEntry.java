/*
 * Serializable record of an ID, a Name, a ResName and a TotalMoney, all kept as text, with
 * toString listing each field in quotes for logging.
 */
package com.zalvifen.entity;

import java.io.Serializable;

public class TotalEntry implements Serializable  {
    private String ID;
    private String Name;
    private String ResName;
    private String TotalMoney;

    private static final long serialVersionUID = 1L;

    public String getID() {
        return ID;
    }

    public String getName() {
        return Name;
    }

    public String getResName() {
        return ResName;
    }

    public String getTotalMoney() {
        return TotalMoney;
    }

    public void setID(String ID) {
        this.ID = ID;
    }

    public void setName(String name) {
        Name = name;
    }

    public void setResName(String resName) {
        ResName = resName;
    }

    public void setTotalMoney(String totalMoney) {
        TotalMoney = totalMoney;
    }

    @Override
    public String toString() {
        // Nulls print inside quotes, so an unset TotalMoney shows as TotalMoney='null', which
        // looks like the literal text null.
        return "TotalEntry{" +
                "ID='" + ID + '\'' +
                ", Name='" + Name + '\'' +
                ", ResName='" + ResName + '\'' +
                ", TotalMoney='" + TotalMoney + '\'' +
                '}';
    }
}
