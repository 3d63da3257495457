/*
 * Holds one category: a name in Field7434, a picture URL, and the list of QingXiItemEntity items
 * it contains. QingXiEntity keeps these in its volist. getName is a second reader for Field7434.
 */
package com.zalvifen.entity;

import java.util.ArrayList;

public class QingXiTypeEntity {
    private String Field7434;// 菜系名称
    // list数组
    /**
     * Field7435" : "6", "id" : "5|14064" ,,"Field7436" : "鱼肉提高免疫力", "Field8298" : "0", "Field7433" : "清蒸石斑鱼鱼非麻辣零和" "Field7437" : "88", "Field8399" : "5|14048", "Field8398" : "1353640802" }],
     */
    private ArrayList<QingXiItemEntity> types;
    //一级目录的图片
    private String picurl;

    public String getField7434() {
        return Field7434;
    }

    // 菜系名称
    public String getName() {
        // Returns the same value as getField7434; only setField7434 changes it.
        return Field7434;
    }
    public String getPicurl() {
        return picurl;
    }

    public ArrayList<QingXiItemEntity> getTypes() {
        return types;
    }

    public void setField7434(String field7434) {
        Field7434 = field7434;
    }

    public void setPicurl(String picurl) {
        this.picurl = picurl;
    }

    public void setTypes(ArrayList<QingXiItemEntity> types) {

        this.types = types;
    }

    @Override
    public String toString() {
        // Prints Field7434 and the item list under the label GanXiTypeEntity, leaving out picurl.
        return "GanXiTypeEntity [Field7434=" + Field7434 + ", types=" + types
                + "]";
    }
}
