/*
 * Holds the single integer is_bill that MainEstate_Data.parse reads from the bill object.
 */
package com.zalvifen.entity;

public class MainEstate_BillData {

    private int is_bill;

    public int getIs_bill() {
        return is_bill;
    }

    public void setIs_bill(int is_bill) {
        this.is_bill = is_bill;
    }

}
