/*
 * Wraps a status string and one nested OhhGetPassWordListEntity, built from a raw string by
 * getInstance.
 */
package com.zalvifen.app.ohh.entity;

import com.zalvifen.utils.JsonUtils;

public class OhhGetMessageEntity {



    private String status;

    private OhhGetPassWordListEntity list;

    /**
     * Returns whatever JsonUtils.fromJson yields for this class, with no checks here.
     */
    public static OhhGetMessageEntity getInstance(String data) {
        return JsonUtils.fromJson(data, OhhGetMessageEntity.class);
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setList(OhhGetPassWordListEntity list) {
        this.list = list;
    }

    public String getStatus() {
        return this.status;
    }

    public OhhGetPassWordListEntity getList() {
        return this.list;
    }

}
