package com.zalvifen.entity;

/**
 * 注册返回的会员信息（userid、password等），与LogMemberEntity相同
 */
public class NewRegisterMember extends LogMemberEntity {
}
