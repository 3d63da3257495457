package com.zalvifen.entity;

/**
 * 只含status和msg的接口返回实体，与MessageResponseEntity相同
 */
public class MsgEntity extends MessageResponseEntity {
}
