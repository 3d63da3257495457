package com.zalvifen.entity;

/**
 * 只读取status的接口返回实体，与MessageResponseEntity相同
 */
public class StatusEntity extends MessageResponseEntity {
}
