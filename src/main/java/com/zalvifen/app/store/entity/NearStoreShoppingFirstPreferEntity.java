/*
 * First-order discount data: a sum and a status. status defaults to 1, so isFirstOne is false
 * unless a parsed value sets it to 0.
 */
package com.zalvifen.app.store.entity;

/**
 * 首单优惠
 */
public class NearStoreShoppingFirstPreferEntity {
    /**
     * 门店首单1store_prefer.status返回总包材费后的frist_prefer_sum 0返回原实付后的frist_prefer_sum
     */
    private double frist_prefer_sum;

    /**
     * 是否享受首单优惠 1不享受 0首单优惠
     */
    private int status = 1;

    public double getFrist_prefer_sum() {
        return frist_prefer_sum;
    }

    public boolean isFirstOne() {
        return status == 0;
    }

}
