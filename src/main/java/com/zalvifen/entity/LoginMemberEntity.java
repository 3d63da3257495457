package com.zalvifen.entity;

/**
 * 快捷登录返回的会员信息（userid、password等），与LogMemberEntity相同
 */
public class LoginMemberEntity extends LogMemberEntity {
}
