/*
 * Models one cart line: unit price, stock (nums), cart quantity, a selection flag and a running
 * totalPrice. totalPrice is seeded from cart_nums × price whenever it is zero or below. After
 * that, addGoods and removeGoods change only the price and setCart_nums changes only the count,
 * returning the difference, so a caller changing a quantity must make both calls. emptyCartNums
 * zeroes both.
 */
package com.zalvifen.app.store.entity;

import com.zalvifen.utils.PriceCalculator;

/**
 * Store shopping goods for detail information
 */
public class NearStoreShoppingGoodsEntity {
    private int id;
    private int merchant_id;
    private String old_price;
    private String name;
    private String brand;
    private double price;
    private String sku;
    private String thumbnail_url;
    private int cart_id;
    private int cart_nums;
    private int nums;
    private boolean isSelect;
    private String content;
    private String choiceness;
    private String cover_img;

    /**
     * Zero or below means "not yet computed", so the next read or adjustment recomputes it from
     * cart_nums and price; a total reduced to exactly zero is therefore reseeded on the next call.
     */
    private double totalPrice;

    /**
     * increase price by goodsCount * transfee, doesn't change cart count
     *
     * @return increase price
     */
    public double addGoods(int goodsCount, double transfee) {
        if (totalPrice <= 0) {
            totalPrice = PriceCalculator.multiply(cart_nums, price);
        }

        // E.g. goodsCount 2 and transfee 3.5 raise the total by 7.0, and that 7.0 is returned.
        double increasePrice = PriceCalculator.multiply(goodsCount, transfee);
        totalPrice = PriceCalculator.add(totalPrice, increasePrice);

        return increasePrice;
    }

    /**
     * only increase price, don't increase goods count
     */
    public void addGoods(double transfee) {
        addGoods(1, transfee);
    }

    public void emptyCartNums() {
        cart_nums = 0;

        totalPrice = 0;
    }

    public int getCart_id() {
        return cart_id;
    }

    public int getCart_nums() {
        // Caps the cart quantity at stock: cart_nums 5 with nums 3 reads as 3, while the stored
        // field keeps 5.
        return cart_nums > nums ? nums : cart_nums;
    }

    public int getId() {
        return id;
    }

    public int getMerchant_id() {
        return merchant_id;
    }

    public String getName() {
        return name;
    }

    public int getNums() {
        return nums;
    }

    public double getPrice() {
        return price;
    }

    public String getSku() {
        return sku;
    }

    public String getThumbnail_url() {
        return thumbnail_url;
    }

    public double getTotalPrice() {
        if (totalPrice <= 0) {
            totalPrice = PriceCalculator.multiply(cart_nums, price);
        }
        return totalPrice;
    }

    public boolean isOos() {
        // Out of stock when nums is zero or negative.
        return nums <= 0;
    }

    public boolean isSelect() {
        return isSelect;
    }

    /**
     * decrease price by goodsCount * transfee, doesn't change cart count
     *
     * @return decrease price
     */
    public double removeGoods(int goodsCount, double transfee) {
        if (totalPrice <= 0) {
            totalPrice = PriceCalculator.multiply(cart_nums, price);
        }

        double decreasePrice = PriceCalculator.multiply(goodsCount, transfee);
        totalPrice = PriceCalculator.subtract(totalPrice, decreasePrice);

        return decreasePrice;
    }

    /**
     * only decrease price, don't reduce goods count
     */
    public void removeGoods(double transfee) {
        removeGoods(1, transfee);
    }

    /**
     * @return reset count
     */
    public int setCart_nums(int cart_nums) {
        // Clamps the request into 1..nums and returns new minus old count. With nums 10 and
        // current 4, a request of 12 stores 10 and returns 6, 0 stores 1 and returns -3, and 7
        // stores 7 and returns 3. With nums 0 any request of zero or more stores 1 and returns 0.
        int resetGoodsCount = 1;
        int lastGoodsCount = this.cart_nums;
        if (cart_nums >= nums) {
            this.cart_nums = nums == 0 ? 1 : nums;
            if (nums == 0) {
                resetGoodsCount = 0;
            } else {
                resetGoodsCount = nums - lastGoodsCount;
            }

        } else if (cart_nums <= 1) {
            this.cart_nums = 1;
            resetGoodsCount = 1 - lastGoodsCount;
        } else {
            this.cart_nums = cart_nums;
            resetGoodsCount = cart_nums - lastGoodsCount;
        }

        return resetGoodsCount;
    }

    public void setSelect(boolean isSelect) {
        this.isSelect = isSelect;
    }
}
