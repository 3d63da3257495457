package com.zalvifen.app.home.entity;

/**
 * 金服数据体
 */
public class JinFuBodyEntity {


}
