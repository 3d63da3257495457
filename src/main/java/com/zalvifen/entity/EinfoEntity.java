package com.zalvifen.entity;

/**
 * 消息返回的小区信息（einfo）
 */
public class EinfoEntity {
}
