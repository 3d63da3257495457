package com.zalvifen.entity;

/**
 * 注册返回的未合作小区信息（ncestate），与LogEstateEntity相同
 */
public class NewRegisterNcestate extends LogEstateEntity {
}
