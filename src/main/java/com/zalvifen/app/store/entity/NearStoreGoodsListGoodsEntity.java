/*
 * One goods item in a store's list, tracking how many are in the cart against its stock. addGood
 * and removeGood adjust cart_num and keep it between 0 and nums, and addGood reports how many
 * units were actually added. type_name comes from the constructor or setType_name and is read back
 * through getType.
 */
package com.zalvifen.app.store.entity;

import com.zalvifen.utils.DataUtils;

/**
 * 社区店-查看商家所有商品Enity
 */

public class NearStoreGoodsListGoodsEntity {

    /**
     * 商品品牌
     */
    private String brand;

    /**
     * 商品数量
     */
    private int cart_num;

    /**
     * 是否精品
     */
    private String choiceness;

    /**
     * 商品描述
     */
    private String content;

    /**
     * 商品封面地址
     */
    private String cover_img;

    /**
     * 商品货号
     */
    private String sku;

    /**
     * 商品id
     */
    private int id;

    /**
     * 商品名称
     */
    private String name;

    /**
     * 商品库存
     */
    private int nums;

    /**
     * 商品原价
     */
    private String old_price;

    /**
     * 商品价格
     */
    private String price;

    /**
     * 商品缩略图
     */
    private String thumbnail_url;

    /**
     * 商品品类id
     */
    private String type_id;

    /**
     *  是否已收藏 0 未收藏 1 已收藏
     */
    private String is_collect;

    /**
     * 商品品类name
     */

    private String type_name;

    public NearStoreGoodsListGoodsEntity(String type) {
        this.type_name = type;
    }

    /**
     * Adds type units, capped at stock, and returns the number actually added. For example, with
     * cart_num 3, nums 5 and type 4, newNum is 7, so cart_num becomes 5 and 2 is returned.
     */
    public int addGood(int type) {
        // When the cart already holds the whole stock, nothing changes and 0 is returned.
        if (cart_num == nums) {
            return 0;
        }
        int newNum = cart_num + type;
        if (newNum > nums) {
            type = nums - cart_num;
            cart_num = nums;
        } else {
            cart_num = newNum;
        }
        return type;
    }

    public String getBrand() {
        return brand;
    }

    public int getCartNum() {
        return cart_num;
    }

    public String getContent() {
        return content;
    }

    public String getCover_img() {
        return cover_img;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public int getNums() {
        return nums;
    }

    public String getOld_price() {
        return old_price;
    }

    public String getPrice() {
        return price;
    }

    public String getSku() {
        return sku;
    }

    public String getThumbnail_url() {
        return thumbnail_url;
    }

    public String getType() {
        return type_name;
    }

    public String getType_id() {
        // A null or empty type_id is reported as "-1", so callers always get a non-empty key.
        return (type_id == null || type_id.isEmpty()) ? "-1" : type_id;
    }

    public boolean isChoiceness() {
        // Only the exact string "1" counts as choice. choiceness must be non-null before this is
        // called.
        return choiceness.equals("1");
    }

    /**
     * Subtracts type and floors the result at 0; for example, cart_num 2 minus 3 gives 0. Unlike
     * addGood, it returns no count.
     */
    public void removeGood(int type) {
        cart_num -= type;
        cart_num = cart_num > 0 ? cart_num : 0;
    }

    /**
     * Sets the count directly, with no cap at 0 or nums.
     */
    public void setGoodCount(int cart_num) {
        this.cart_num = cart_num;
    }

    public void setType_name(String type_name) {
        this.type_name = type_name;
    }

}
