package com.zalvifen.app.shopping.entity;

/**
 * 功能描述:抢购商品
 */
public class ShoppingShopAndWillRobEntity {

}
