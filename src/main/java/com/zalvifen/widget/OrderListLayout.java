/*
 * A vertical LinearLayout that keeps a reference to the given list of shopping orders; the
 * constructor sets the orientation and stores the list without creating any child views.
 */
package com.zalvifen.widget;

import android.content.Context;
import android.widget.LinearLayout;

import com.zalvifen.entity.ShoppingOrderEntity;

import java.util.List;

public class OrderListLayout extends LinearLayout {
    private List<ShoppingOrderEntity> orderList;

    public OrderListLayout(Context context, List<ShoppingOrderEntity> orderList) {
        super(context);
        this.setOrientation(LinearLayout.VERTICAL);
        this.orderList = orderList;
    }

}
