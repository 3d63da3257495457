package com.zalvifen.entity;

/**
 * 趣事详情（happymoment），与FunTimeDetailEntity相同
 */
public class FunTimeResponseDetailNewEntity extends FunTimeDetailEntity {
}
