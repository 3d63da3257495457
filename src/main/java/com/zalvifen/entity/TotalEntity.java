/*
 * Holds a single TotalRev string with a getter and setter; left unset, it reads as null.
 */
package com.zalvifen.entity;

public class TotalEntity {
    private String TotalRev;

    public String getTotalRev() {
        return TotalRev;
    }

    public void setTotalRev(String totalRev) {
        TotalRev = totalRev;
    }
}
