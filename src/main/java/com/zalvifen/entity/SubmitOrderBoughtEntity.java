package com.zalvifen.entity;

/**
 * 订单中提交的已购商品，与BoughtInOrderEntity相同
 */
public class SubmitOrderBoughtEntity extends BoughtInOrderEntity {
}
