/*
 * Carries one order line for JSON output: an id, a remark in Field9018 and a count.
 * QingXiPostEntity keeps a list of these in its order field.
 */
package com.zalvifen.entity;

import java.io.Serializable;

/**
 * Json生成entity
 *
 */
public class QingXiJsonEntity implements Serializable {
    private static final long serialVersionUID = 1L;
    private String id;
    // 备注
    private String Field9018;
    // 数量
    private String count;

    public String getField9018() {
        return Field9018;
    }

    public String getId() {
        return id;
    }

    public void setField9018(String field9018) {
        Field9018 = field9018;
    }

    /**
     * count has a setter but no getter and does not appear in toString.
     */
    public void setCount(String count) {
        this.count = count;
    }

    public void setId(String id) {
        this.id = id;
    }

    @Override
    public String toString() {
        // Prints id and Field9018 only, under the label GanXiJsonEntity.
        return "GanXiJsonEntity [id=" + id + ", Field9018=" + Field9018 + "]";
    }
}
