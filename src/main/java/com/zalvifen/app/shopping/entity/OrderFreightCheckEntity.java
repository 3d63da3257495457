/*
 * Carries a freight-check body of province, pids and mid. The values are set once in the
 * constructor, and with no getters they are reachable only through reflection, such as a JSON
 * serializer.
 */
package com.zalvifen.app.shopping.entity;

import java.util.ArrayList;

/**
 * 检测运费实体.
 */

public class OrderFreightCheckEntity {

    private String province;
    private ArrayList<String> pids;
    private String mid;

    public OrderFreightCheckEntity(String province, ArrayList<String> pids, String mid) {
        super();
        this.province = province;
        this.pids = pids;
        this.mid = mid;
    }
}
