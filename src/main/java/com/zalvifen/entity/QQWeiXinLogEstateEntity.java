package com.zalvifen.entity;

/**
 * 第三方登录返回的小区信息，与LogEstateEntity相同
 */
public class QQWeiXinLogEstateEntity extends LogEstateEntity {
}
