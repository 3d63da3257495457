/*
 * Login response wrapper built from response text through JsonUtils.fromJson and read only through
 * getters. The getter names differ from the fields: getArea reads qu, getUnTeamEstate reads
 * ncestate and getUserInfo reads member. A mapping by field name fills each one from the field's
 * name, not from the getter's.
 */
package com.zalvifen.entity;

import com.zalvifen.app.shopping.entity.LeGouDefaultAddress;
import com.zalvifen.utils.JsonUtils;

import java.util.ArrayList;

public class LoginResponseEntity extends MessageResponseEntity {
    private LogMemberEntity member;
    private LogEstateEntity estate;
    private LogEstateEntity ncestate;
    private ArrayList<LogAreaEntity> qu;
    private LeGouDefaultAddress address;

    public static LoginResponseEntity getInstance(String response) {
        LoginResponseEntity member = JsonUtils.fromJson(
                response, LoginResponseEntity.class);
        return member;
    }

    public LeGouDefaultAddress getAddress() {
        return address;
    }

    public ArrayList<LogAreaEntity> getArea() {
        return qu;
    }

    public LogEstateEntity getEstate() {
        return estate;
    }

    public LogEstateEntity getUnTeamEstate() {
        return ncestate;
    }

    public LogMemberEntity getUserInfo() {
        return member;
    }
}
