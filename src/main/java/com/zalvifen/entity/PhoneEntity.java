package com.zalvifen.entity;

/**
 * 业主预留电话，与com.zalvifen.app.home.entity.PhoneEntity相同
 */
public class PhoneEntity extends com.zalvifen.app.home.entity.PhoneEntity {
}
