package com.zalvifen.entity;

/**
 * 小区首页数据中list的一项
 */
public class MainEstate_ListData {
}
