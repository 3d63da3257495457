/*
 * Parses a praise list response. It inherits the is_zan flag and its "0" fallback from
 * CancelPraiseEntity and adds a list of PraiseEntity. PostEntity holds one of these as its
 * zanlist.
 */
package com.zalvifen.app.neighbor.entity;

import com.zalvifen.utils.JsonUtils;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 文章详情赞列表
 */
public class PraiseResponseEntity extends CancelPraiseEntity implements Serializable {
    
    private ArrayList<PraiseEntity> list;

    public static PraiseResponseEntity getInstance(String requestStr) {
        return JsonUtils.fromJson(requestStr, PraiseResponseEntity.class);
    }

    public ArrayList<PraiseEntity> getList() {
        return list;
    }

    public void setList(ArrayList<PraiseEntity> list) {
        this.list = list;
    }

    @Override
    public String toString() {
        // Prints only the list; is_zan and the other inherited fields are left out.
        return "PraiseResponseEntity{" +
                "list=" + list +
                '}';
    }
}
