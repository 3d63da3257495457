/*
 * Aggregates one merchant's cart: its goods, its offer settings (prefer) and two running sums,
 * totalMoney and total_price, which callers grow and shrink through the add and sub methods.
 * Changing total_price also sets the freight status to "1" once the free-delivery threshold is
 * reached and to "0" once it drops below it, and getPinkage reports freight only while that status
 * is not "1". isCanDeliery, isPinkage and getDelieryHint compare totalMoney, not total_price, with
 * the thresholds. getFullPrefer picks a reduction for a total the caller passes in. Selection is a
 * counter that setSelect moves one step at a time.
 */
package com.zalvifen.app.store.entity;

import android.content.Context;

import com.zalvifen.R;
import com.zalvifen.utils.PriceCalculator;

import java.util.ArrayList;

public class NearStoreShoppingMerchantEntity {
    private ArrayList<NearStoreShoppingGoodsEntity> goods;

    /**
     * Starts empty rather than null, so getMessage returns "" until setMessage is called.
     */
    private String message = "";

    private int merchant_id;
    private double totalPrivilege;
    private String server_status;
    private double totalFreight;
    private String merchant_name;
    private NearStoreShoppingPreferEntity prefer;
    // whether take their self
    private boolean isTakeTheir;
    // save total price
    private double totalMoney;
    /**
     * Snapshot of totalMoney written only by updateLastTotalMoney.
     */
    private double lastTotalMoney;
    // record the current shopping position
    private int startPosition;

    /**
     * Moved one step per setSelect call; isSelect is true while it is above zero.
     */
    private int selectGoodsCount;
    // Is select all current shopping
    private boolean isSelectAll;

    // only calculate the goods price
    private double total_price;

    public void addTotalMoney(double transfee) {
        totalMoney = PriceCalculator.add(totalMoney, transfee);
    }

    public void addTotalPrice(double transfee) {
        total_price = PriceCalculator.add(total_price, transfee);

        if (prefer != null) {
            NearStoreShoppingFreightEntity freight = prefer.getFreight();
            if (freight != null) {
                // A threshold of 0 skips the check, so the status is never changed here. E.g. with
                // threshold 30, total_price going 25 + 6 = 31 sets status "1".
                if (freight.getFreight_free_sum() != 0) {
                    // if total_price exceed set free delivery price, free delivery
                    if (total_price >= freight.getFreight_free_sum()) {
                        setPinkageStatus("1");
                    }
                }
            }
        }
    }

    public void clearSelectCount() {
        selectGoodsCount = 0;
    }

    /**
     * Shows what is still needed to reach the minimum delivery sum. With send_out_sum 20 and
     * totalMoney 12 the hint gets 8.0. Once totalMoney reaches 20 the difference is no longer
     * positive, so the full 20.0 is shown. prefer and send_out must be non-null.
     */
    public String getDelieryHint(Context context) {
        double sum = PriceCalculator.subtract(prefer.getSend_out().getSend_out_sum(), totalMoney);
        return context.getString(R.string.delivery_hint, (sum > 0 ? sum : prefer.getSend_out().getSend_out_sum()) + "");
    }

    /**
     * Returns the first-order discount only when the offer exists and isFirstOne is true; any
     * missing part gives 0.
     */
    public double getFirstPrefer() {
        if (prefer != null) {
            NearStoreShoppingFirstPreferEntity fritsPrefer = prefer.getFrist_prefer();
            if (fritsPrefer != null) {
                if (fritsPrefer.isFirstOne()) {
                    return fritsPrefer.getFrist_prefer_sum();
                }
            }
        }

        return 0;
    }

    /**
     * With a threshold of 0 the hint states the flat freight charge; otherwise the threshold is
     * formatted into start_price_shops. prefer and freight must be non-null.
     */
    public String getFreightHint(Context context) {
        double freight = prefer.getFreight().getFreight_free_sum();
        if (freight == 0) {
            return context.getString(R.string.delivery_cost) + "：" + prefer.getFreight().getFreight_sum();
        } else {
            return context.getString(R.string.start_price_shops, freight + "");
        }
    }

    /**
     * Returns {reduction, section minimum} for the first section in list order whose minimum the
     * total meets. It returns null when there is no offer, no sections or no match. Sections are
     * not sorted here, so with [100→20, 50→8] a total of 120 gets 20 and 60 gets 8. With the
     * reverse order, 120 would get 8.
     */
    public double[] getFullPrefer(double total) {
        if (prefer == null) {
            return null;
        }
        NearStoreShoppingFullPreferEntity fullPrefer = prefer.getFull_prefer();

        if (fullPrefer == null) {
            return null;
        }

        ArrayList<NearStoreShoppingSectionEntity> sections = fullPrefer.getSection();

        if (sections != null) {
            for (NearStoreShoppingSectionEntity section : sections) {
                double fullSection = section.getPrefer_section();
                if (total >= fullSection) {
                    return new double[]{section.getPrefer_sum(), fullSection};
                }
            }
        }

        return null;
    }

    public ArrayList<NearStoreShoppingGoodsEntity> getGoods() {
        return goods;
    }

    public double getLastTotalMoney() {
        return lastTotalMoney;
    }

    public int getMerchant_id() {
        return merchant_id;
    }

    public String getMerchant_name() {
        return merchant_name;
    }

    public String getMessage() {
        return message;
    }

    public double getPinkage() {
        if (prefer != null) {
            NearStoreShoppingFreightEntity freight = prefer.getFreight();
            if (freight != null) {
                // Freight is charged unless the status is "1"; no offer or no freight gives 0. The
                // status must be non-null here because equals is called on it.
                if (!freight.getStatus().equals("1")) {
                    return prefer.getFreight().getFreight_sum();
                }
            }
        }

        return 0;
    }

    public NearStoreShoppingPreferEntity getPrefer() {
        return prefer;
    }

    public int getStartPosition() {
        return startPosition;
    }

    public double getTotalFreight() {
        // Self pickup hides the stored freight without clearing it, so switching back brings it
        // back.
        return isTakeTheir ? 0 : totalFreight;
    }

    public double getTotalMoney() {
        return totalMoney;
    }

    public double getTotalPrice() {
        return total_price;
    }

    public double getTotalPrivilege() {
        return totalPrivilege;
    }

    public boolean isCanDeliery() {
        if (prefer != null) {
            NearStoreShoppingSendOutEntity sendOut = prefer.getSend_out();
            if (sendOut != null) {
                // Delivery is allowed once totalMoney reaches send_out_sum; with no offer or no
                // send_out setting it is always allowed.
                return totalMoney >= sendOut.getSend_out_sum();
            }
        }

        return true;
    }

    public boolean isOpen() {
        // Open only when server_status is exactly "1"; the field must be non-null.
        return server_status.equals("1");
    }

    public boolean isPinkage() {
        if (prefer != null) {
            NearStoreShoppingFreightEntity freight = prefer.getFreight();
            if (freight != null) {
                // A threshold of 0 never grants free delivery, and a missing offer or freight
                // always does.
                if (freight.getFreight_free_sum() == 0) {
                    return false;
                } else {
                    return totalMoney >= freight.getFreight_free_sum();
                }
            }
        }

        return true;
    }

    public boolean isSelect() {
        return selectGoodsCount > 0;
    }

    public boolean isSelectAll() {
        return isSelectAll;
    }

    public boolean isTakeTheir() {
        return isTakeTheir;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setPinkageStatus(String status) {
        if (prefer != null) {
            NearStoreShoppingFreightEntity freight = prefer.getFreight();
            if (freight != null) {
                freight.setStatus(status);
            }
        }
    }

    /**
     * Selecting any one item sets isSelectAll true. Deselecting clears it only when the counter
     * falls to zero or below. The counter has no lower bound, so extra deselects leave it
     * negative.
     */
    public void setSelect(boolean isSelect) {
        if (isSelect) {
            selectGoodsCount++;
            isSelectAll = true;
        } else {
            selectGoodsCount--;
            if (selectGoodsCount <= 0) {
                isSelectAll = false;
            }
        }
    }

    public void setSelectAll(boolean isSelectAll) {
        this.isSelectAll = isSelectAll;
    }

    public void setStartPosition(int startPosition) {
        this.startPosition = startPosition;
    }

    public void setTakeTheir(boolean isTakeTheir) {
        this.isTakeTheir = isTakeTheir;
    }

    public void setTotalFreight(double totalFreight) {
        this.totalFreight = totalFreight;
    }

    public void setTotalMoney(double totalMoney) {
        this.totalMoney = totalMoney;
    }

    public void setTotalPrivilege(double totalPrivilege) {
        this.totalPrivilege = totalPrivilege;
    }

    public void subMoney(double transfee) {
        totalMoney = PriceCalculator.subtract(totalMoney, transfee);
    }

    /**
     * Mirrors addTotalPrice: with threshold 30, total_price going from 31 to 25 sets status "0";
     * nothing changes when the threshold is 0.
     */
    public void subTotalPrice(double transfee) {
        total_price = PriceCalculator.subtract(total_price, transfee);

        if (prefer != null) {
            NearStoreShoppingFreightEntity freight = prefer.getFreight();
            if (freight != null) {
                if (freight.getFreight_free_sum() != 0) {
                    // if after subtracting the price, total_price doesn't reach set free delivery price, no free delivery
                    if (total_price < freight.getFreight_free_sum()) {
                        setPinkageStatus("0");
                    }
                }
            }
        }
    }

    public void updateLastTotalMoney() {
        lastTotalMoney = totalMoney;
    }
}
