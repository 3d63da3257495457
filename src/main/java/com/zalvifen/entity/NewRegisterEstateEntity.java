package com.zalvifen.entity;

/**
 * 注册返回的小区信息，与LogEstateEntity相同
 */
public class NewRegisterEstateEntity extends LogEstateEntity {
}
