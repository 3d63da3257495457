package com.zalvifen.entity;

/**
 * 消息返回的小区信息（einfo）：小区名称、电话等，与LogEstateEntity相同
 */
public class EinfoEntity extends LogEstateEntity {
}
