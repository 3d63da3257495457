/*
 * Wraps one count string that reads back as "0" when the field is unset.
 */
package com.zalvifen.app.shopping.entity;

public class TescoNumEntity {
   private String cnt;

    public String getCnt() {
        return cnt == null ? "0" : cnt;
    }
}
