/*
 * Builds and feeds a vertical RecyclerView that shows one store order. The first row is a header
 * with consignee details, order timestamps and the merchant name. Each purchased goods item gets
 * its own row, and the last row also carries the summary: delivery cost, discounts, buyer message
 * and totals. A shared list holds null at index 0 followed by the order's goods, and the row type
 * is chosen from position alone, so index 0 is the header and the last index is the footer. The
 * constructor wires everything up once, and updateOrderDetails later swaps in a new order and
 * refreshes all rows.
 */
package com.zalvifen.app.store.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.widget.EditText;
import android.widget.TextView;

import com.zalvifen.R;
import com.zalvifen.app.store.entity.NearStoreOrderDetailsEntity;
import com.zalvifen.app.store.entity.NearStoreOrderDetailsGoodsEntity;
import com.zalvifen.entity.UrlData;
import com.zalvifen.utils.DataUtils;
import com.zalvifen.utils.TimeFormatUtils;
import com.zalvifen.utils.magnarecyclerviewadapter.ItemTypeCallback;
import com.zalvifen.utils.magnarecyclerviewadapter.MultiTypeAdapter;
import com.zalvifen.utils.magnarecyclerviewadapter.RecyclerViewHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * 本地商城订单详情
 */

public class NearStoreOrderDetailsAdapter {

    private RecyclerView recyclerView;
    private Context context;
    private NearStoreOrderDetailsEntity orderDetails;
    private LinearLayoutManager layoutManager;
    private ArrayList<NearStoreOrderDetailsGoodsEntity> goodsList;

    /**
     * Row type codes returned by getItemType; headerType and footerType are also compared against
     * the argument of getLayoutId to pick a layout.
     */
    private final int headerType = 0;
    private final int contentType = 1;
    private final int footerType = 2;

    private MultiTypeAdapter goodsAdapter;
    /**
     * Localized currency prefix read once in the constructor and prepended to every price, freight
     * and discount amount.
     */
    private String currencyUnit;

    /**
     * orderDetails.getGoods() must be non-null, because setupRecyclerView appends its items with
     * addAll.
     */
    public NearStoreOrderDetailsAdapter(Context context, NearStoreOrderDetailsEntity orderDetails, RecyclerView recyclerView) {
        this.orderDetails = orderDetails;
        this.recyclerView = recyclerView;
        this.context = context;
        currencyUnit = context.getString(R.string.yuan);

        setupRecyclerView();
    }

    /**
     * 初始化布局
     */
    private void setupRecyclerView() {

        // The null at index 0 occupies the header position so that goods start at index 1; the
        // header branch of convert never reads its data argument.
        goodsList = new ArrayList<>();
        goodsList.add(null);
        goodsList.addAll(orderDetails.getGoods());

        createGoodsAdapter(goodsList);
        // layoutManager must be assigned before the adapter is attached, because getItemType reads
        // its item count to detect the last row.
        layoutManager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(goodsAdapter);
    }

    private void createGoodsAdapter(List<NearStoreOrderDetailsGoodsEntity> goodsList) {

        goodsAdapter = new MultiTypeAdapter<NearStoreOrderDetailsGoodsEntity>(goodsList, createLayoutProvider()) {
            @Override
            public void convert(RecyclerViewHolder holder, NearStoreOrderDetailsGoodsEntity data, int index) {
                // Header binding works only from orderDetails; data here is the null entry at
                // index 0.
                if (holder.getItemViewType() == headerType) {
                    holder.setText(R.id.tv_consignee_name, orderDetails.getUser_name())
                            .setText(R.id.tv_consignee_phone, orderDetails.getPhone())
                            .setText(R.id.tv_consignee_address, orderDetails.getAddress());

                    String create_time = orderDetails.getCreate_time();
                    String paytime = orderDetails.getPaytime();
                    String delivery_time = orderDetails.getDelivery_time();
                    String receive_time = orderDetails.getReceive_time();

                    // Each timestamp is shown only when it is non-blank and not "0". The string is
                    // parsed with Long.parseLong, so a non-numeric value throws
                    // NumberFormatException. The pay, dispatch and receive rows are made visible
                    // only when their time passes this check.
                    if (!DataUtils.isBlank(create_time) && !create_time.equals("0")) {
                        holder.setText(R.id.tv_orders_time, TimeFormatUtils.formatDateTime(Long.parseLong(create_time)));
                    }

                    if (!DataUtils.isBlank(paytime) && !paytime.equals("0")) {
                        holder.setText(R.id.tv_pay_time, TimeFormatUtils.formatDateTime(Long.parseLong(paytime)));
                        holder.setVisible(R.id.ll_pay_time, true);
                    }

                    if (!DataUtils.isBlank(delivery_time) && !delivery_time.equals("0")) {
                        holder.setText(R.id.tv_start_send, TimeFormatUtils.formatDateTime(Long.parseLong(delivery_time)));
                        holder.setVisible(R.id.ll_start_send, true);
                    }

                    if (!DataUtils.isBlank(receive_time) && !receive_time.equals("0")) {
                        holder.setText(R.id.tv_delivery_time, TimeFormatUtils.formatDateTime(Long.parseLong(receive_time)));
                        holder.setVisible(R.id.ll_delivery_time, true);
                    }

                    holder.setText(R.id.tv_shop_name, orderDetails.getMerchant_name());

                } else {
                    // Every non-header row, including the footer, binds one goods item: name, SKU,
                    // quantity as "x" plus the count, a red currency-prefixed price, and a
                    // thumbnail whose URL is the server image base joined to the item's thumbnail
                    // path.
                    holder.setText(R.id.tv_des, data.getGoods_name())
                            .setText(R.id.tv_good_type, data.getSku())
                            .setText(R.id.tv_num, "x" + data.getNum())
                            .setText(R.id.tv_price, currencyUnit + data.getPrice())
                            .setTextColor(R.id.tv_price, ContextCompat.getColor(context, R.color.common_red))
                            .loadImage(R.drawable.default_icon_1, R.id.imageView_bought, UrlData.SERVER_IMAGE_URL + data.getThumbnail_url());

                    // The footer is the last goods row, so it shows that item plus the order
                    // summary.
                    if (holder.getItemViewType() == footerType) {

                        String freight = orderDetails.getFreight();
                        String frist_prefer = orderDetails.getFrist_prefer();
                        String full_prefer = orderDetails.getFull_prefer();
                        String present_prefer = orderDetails.getPresent_prefer();

                        // For pickup orders the express label is hidden and the postage text
                        // becomes the pickup string; otherwise the delivery cost is extracted from
                        // freight.
                        if (orderDetails.isTakeTheir()) {
                            holder.setVisible(R.id.tv_expressage, false);
                            holder.setTextRes(R.id.tv_postage, R.string.visit_take_their);

                        } else {
                            if (!DataUtils.isBlank(freight)) {
                                // The first character is dropped and the rest is split on any
                                // character other than a digit or dot; the last piece becomes the
                                // amount. For example, "A100B20" gives "100B20", pieces
                                // ["100","20"] and amount "20". split drops trailing empty pieces,
                                // so a remainder with no digits or dots yields an empty array and
                                // the postage text is left unchanged.
                                String[] freights = freight.substring(1).split("[^\\d\\.]");
                                if (freights.length != 0) {
                                    // The amount is wrapped in a font-colour span and rendered
                                    // through Html.fromHtml, so only the price part is coloured.
                                    String rmb = freights[freights.length - 1];
                                    String text = context.getString(R.string.delivery_cost) + " <font color='#ff5a5f'> " + currencyUnit + rmb + " </font> ";
                                    TextView textView = (TextView) holder.getView(R.id.tv_postage);
                                    textView.setText(Html.fromHtml(text));
                                }
                            }

                            holder.setVisible(R.id.tv_expressage, true);
                        }

                        // The divider and discount container start hidden and are shown by any of
                        // the three discount blocks below, so the section appears only when at
                        // least one discount is present.
                        holder.setVisible(R.id.view_line, false);
                        holder.setVisible(R.id.ll_favorable_parent, false);

                        //满减
                        if (!DataUtils.isBlank(full_prefer)) {
                            // The full-reduction text is shown as is. Its amount is extracted the
                            // same way as freight and shown with a minus sign and the currency
                            // prefix.
                            String[] fulls = full_prefer.substring(1).split("[^\\d\\.]");
                            if (fulls.length != 0) {
                                holder.setVisible(R.id.rl_full_subtract, true);
                                holder.setText(R.id.tv_full_subtract, full_prefer);
                                holder.setText(R.id.tv_subtract_money, "-" + currencyUnit + fulls[fulls.length - 1]);

                                holder.setVisible(R.id.view_line, true);
                                holder.setVisible(R.id.ll_favorable_parent, true);
                            }
                        }

                        //满赠
                        if (!DataUtils.isBlank(present_prefer)) {
                            // The gift offer has no amount, so any non-blank text makes its row
                            // visible without parsing.
                            holder.setVisible(R.id.rl_full_present, true);
                            holder.setText(R.id.tv_full_present, present_prefer);

                            holder.setVisible(R.id.view_line, true);
                            holder.setVisible(R.id.ll_favorable_parent, true);
                        }

                        //首单优惠
                        if (!DataUtils.isBlank(frist_prefer)) {
                            // The first-order discount uses the same extraction as the full
                            // reduction; a remainder with no digits or dots leaves its row and the
                            // section untouched.
                            String[] fulls = frist_prefer.substring(1).split("[^\\d\\.]");
                            if (fulls.length != 0) {
                                holder.setVisible(R.id.rl_first_one, true);
                                holder.setText(R.id.tv_first_one, frist_prefer);
                                holder.setText(R.id.tv_first_one_money, "-" + currencyUnit + fulls[fulls.length - 1]);

                                holder.setVisible(R.id.view_line, true);
                                holder.setVisible(R.id.ll_favorable_parent, true);
                            }
                        }

                        // When present, the buyer message goes into an EditText; when blank, the
                        // whole message row is hidden.
                        String mark = orderDetails.getMark();
                        if (!DataUtils.isBlank(mark)) {
                            EditText editText = (EditText) holder.getView(R.id.et_message);
                            editText.setText(mark);
                        } else {
                            holder.setVisible(R.id.rl_buyer_message, false);
                        }

                        // Totals come from the order rather than from summing goods rows:
                        // goods_count fills the total_num format string and payprice gets the
                        // currency prefix.
                        holder.setText(R.id.tv_good_number, context.getString(R.string.total_num, "" + orderDetails.getGoods_count()));
                        holder.setText(R.id.tv_good_money, currencyUnit + orderDetails.getPayprice());
                    }


                }
            }
        };
    }

    /**
     * Supplies layout and type choices to MultiTypeAdapter; both decisions depend on numbers
     * passed in, not on the item data.
     */
    private ItemTypeCallback createLayoutProvider() {
        return new ItemTypeCallback<NearStoreOrderDetailsGoodsEntity>() {
            @Override
            public int getLayoutId(int position) {
                // An argument equal to headerType gives the header layout, one equal to footerType
                // gives the content-with-footer layout, and anything else gives the plain content
                // layout.
                return position == headerType ? R.layout.item_header_store_order_detais : (position == footerType ? R.layout.item_store_order_details_content_have_foot : R.layout.item_store_order_list_content);
            }

            @Override
            public int getItemType(int position, NearStoreOrderDetailsGoodsEntity data) {
                // Position 0 is checked first, so with no goods the only row is a header. With one
                // goods item, position 0 is the header and 1 the footer; with three items, 1 and 2
                // are content and 3 is the footer.
                return position == headerType ? headerType : (position == layoutManager.getItemCount() - 1) ? footerType : contentType;
            }
        };
    }

    /**
     * The list is cleared and refilled in place, with the null header entry re-added first so
     * positions keep their meaning. notifyDataSetChanged then rebinds every row, including the
     * header, which reads the new orderDetails. The new order's getGoods() must be non-null.
     */
    public void updateOrderDetails(NearStoreOrderDetailsEntity orders) {
        orderDetails = orders;
        goodsList.clear();
        goodsList.add(null);
        goodsList.addAll(orders.getGoods());
        goodsAdapter.notifyDataSetChanged();
    }
}
