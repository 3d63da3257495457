package com.zalvifen.app.home.entity;

/**
 * 金服数据头
 */
public class JinFuHeadEntity {


}
