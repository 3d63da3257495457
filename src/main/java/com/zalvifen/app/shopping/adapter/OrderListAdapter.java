/*
 * Binds a flat list of order entities to a ListView, where each entity is one row of an order: a
 * "top" row (order number, shop, state text), a "middle" row (one purchased item) or a "bottom"
 * row (totals and action buttons). getView inflates or reuses a row, shows only the section named
 * by the entity's tag, fills it, then runs status checks in a fixed order, each later match
 * overwriting the state text and buttons. Buttons and sections are tagged with a prefix plus the
 * list position, so the shared click listener recovers the order by stripping the prefix. Pay and
 * after-sale clicks start activities for result with request code 10 and may finish the host
 * activity.
 */
package com.zalvifen.app.shopping.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.zalvifen.R;
import com.zalvifen.app.LeGouOrderPayActivity;
import com.zalvifen.app.order.AfterSaleActivity;
import com.zalvifen.app.shopping.WebViewActivity;
import com.zalvifen.entity.ShoppingOrderMultiplyEntity;
import com.zalvifen.entity.UrlData;
import com.zalvifen.utils.ImageLoader2;
import com.zalvifen.utils.LoggerFactory;
import com.zalvifen.utils.Logger;
import com.zalvifen.utils.PriceCalculator;
import com.zalvifen.utils.UserPreferences;
import com.zalvifen.utils.ToastUtils;
import com.zalvifen.widget.CircularImage;

import java.util.List;

public class OrderListAdapter extends BaseAdapter {
    /**
     * Flat row list; each entity's getTag() value picks which layout section its row shows. It is
     * replaced wholesale by setOrders.
     */
    private List<ShoppingOrderMultiplyEntity> orders;
    /**
     * Cast to Activity when starting screens for result or finishing, so the click paths need an
     * Activity here.
     */
    private Context context;
    private UserPreferences sharedHelper;
    /**
     * Localized currency prefix placed before item prices and the bottom-row total.
     */
    private String currencyUnit;
    /**
     * Searched by view tag in findButtons to reach the views of a given row.
     */
    private ListView listView;

    /**
     * Set on every pay-button click before its label is checked; read back through
     * getSelectedOrder.
     */
    private ShoppingOrderMultiplyEntity selectedOrder;
    private int selectedIndex;

    /**
     * When true, the host activity is finished right after the pay or after-sale screen is
     * started.
     */
    private boolean finishOnJump;

    private Logger logger = LoggerFactory.getLogger();

	private String extraTag;
    private boolean enabled;

    /**
     * The three constructors share the same setup; this one leaves extraTag null and enabled
     * false.
     */
    public OrderListAdapter(Context context,ListView listView, List<ShoppingOrderMultiplyEntity> orders,
                                boolean finishOnJump) {
        this.context = context;
        sharedHelper = UserPreferences.getInstance(context);
        currencyUnit = context.getString(R.string.yuan);
        this.listView=listView;
        this.orders=orders;
        this.finishOnJump=finishOnJump;
    }
	
    /**
     * Same setup as the first constructor, also storing extraTag.
     */
    public OrderListAdapter(Context context,ListView listView, List<ShoppingOrderMultiplyEntity> orders,
                                boolean finishOnJump,String extraTag) {
        this.context = context;
        sharedHelper = UserPreferences.getInstance(context);
        currencyUnit = context.getString(R.string.yuan);
        this.listView=listView;
        this.orders=orders;
        this.finishOnJump=finishOnJump;
        
        this.extraTag=extraTag;
    }

    /**
     * Same setup as the first constructor, also storing enabled.
     */
    public OrderListAdapter(Context context,ListView listView, List<ShoppingOrderMultiplyEntity> orders,
                                boolean finishOnJump,boolean enabled) {
        this.context = context;
        sharedHelper = UserPreferences.getInstance(context);
        currencyUnit = context.getString(R.string.yuan);
        this.listView=listView;
        this.orders=orders;
        this.finishOnJump=finishOnJump;
        this.enabled=enabled;
    }

    private class ViewTypeConstants {
        public static final int TYPE_TOP = 0;
        public static final int TYPE_MIDDLE = 1;
        public static final int TYPE_BOTTOM = 2;
    }

    /**
     * OPTION_ONE (0) is the hide-all option in updateBottomButtons; the other option codes there
     * are written as literal ints from 1 to 7.
     */
    private class OptionConstants {
        public static final int OPTION_ONE = 0;
        public static final int OPTION_TWO = 1;
        public static final int OPTION_THREE = 2;
    }

    /**
     * Shared by the three buttons of every row and by the top and middle section layouts. It
     * dispatches on view id, then turns the tag set in getView back into a row index, e.g. tag
     * "buttonPay4" gives position 4.
     */
    View.OnClickListener itemClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // Labels are compared with these localized strings because updateBottomButtons reuses
            // one button for different actions by changing its text.
            String cancelOrderTitle = context.getString(R.string.cancel_order);
            String deleteOrderTitle = context.getString(R.string.delete_order);
            String requestForReturnTitle = context.getString(R.string.request_sales_change);
            String confirmReciptTitle = context.getString(R.string.confirm_receipt);
            String nowPayTitle = context.getString(R.string.now_pay);
            String orderCmtTitle = context.getString(R.string.order_review);
            if (v.getId() == R.id.button_pay) {
                // Stripping the prefix leaves the row index into orders; a tag that is not prefix
                // plus digits makes Integer.valueOf throw NumberFormatException.
                int position = Integer.valueOf(v.getTag().toString()
                        .replace("buttonPay", ""));

                ShoppingOrderMultiplyEntity order = orders.get(position);
                selectedOrder = order;
                String label = ((Button) v).getText().toString();
                // The "now pay" label comes from option 5, the unpaid state.
                if (label.equals(nowPayTitle)) {
                    logger.logInfo((Object) ("pay type:" + order.getPaytype()));
                    logger.logInfo((Object) ("is cod:" + order.getIs_cod()));

                    // total_fee parses the pay price as a double and payType parses paytype as an
                    // int, so non-numeric values throw before the screen starts.
                    Intent intent = new Intent(context,
                            LeGouOrderPayActivity.class);
                    intent.putExtra("pid", order.getPid());
                    intent.putExtra("total_fee",
                            Double.parseDouble(order.getPayprice()));
                    intent.putExtra("phone", order.getPhone());
                    intent.putExtra("address", order.getAddress());
                    intent.putExtra("name", order.getName());
                    intent.putExtra("payType", Integer.valueOf(order.getPaytype()));
                    intent.putExtra("type", "新乐购");
                    intent.putExtra("isSelf",order.getIs_self());
                    intent.putExtra("isCod",order.getIs_cod());
                    intent.putExtra("payTypes",order.getPaytypes());

                    ((Activity) context).startActivityForResult(intent, 10);

                    if (finishOnJump) {
                        ((Activity) context).finish();
                    }
                } else if (label.equals(orderCmtTitle)) {

                } else if (label.equals(confirmReciptTitle)) {
                    findButtons(order, position);
                }
            } else if (v.getId() == R.id.button_requestForReturn) {
                // The return button is shown by options 3 and 4 and always leads to the after-sale
                // screen for the order's pid.
                int position = Integer.valueOf(v.getTag().toString()
                        .replace("buttonRequestForReturn", ""));

                ShoppingOrderMultiplyEntity order = orders.get(position);
                findButtons(order, position);
                openAfterSale(order.getPid());
            } else if (v.getId() == R.id.button_cancelOrder) {
                // This button carries the cancel label (options 1 and 6) or the delete label
                // (options 2, 5 and 7); only a request-return label goes on to openAfterSale.
                int position = Integer.valueOf(v.getTag().toString()
                        .replace("buttonCancelOrder", ""));

                ShoppingOrderMultiplyEntity order = orders.get(position);
               String label =((Button) v).getText().toString(); 
                	if(label.equals(deleteOrderTitle)){
                		findButtons(order, position);
                	}else if(label.equals(requestForReturnTitle)){
                		findButtons(order, position);
                		openAfterSale(order.getPid());
                	}else if(label.equals(cancelOrderTitle)){
                		findButtons(order, position);
                	}

            } else if (v.getId() == R.id.layout_top) {
                int position = Integer.valueOf(v.getTag().toString()
                        .replace("layoutTop", ""));
                ShoppingOrderMultiplyEntity order = orders.get(position);
            } else if (v.getId() == R.id.layout_middle) {
                int position = Integer.valueOf(v.getTag().toString()
                        .replace("layoutMiddle", ""));
                ShoppingOrderMultiplyEntity order = orders.get(position);
            }
        }
    };

    /**
     * Starts the after-sale screen for an order id with request code 10. A null pid shows an error
     * toast instead, and nothing is launched or finished.
     */
    private void openAfterSale(String pid) {
        if (pid == null) {
            ToastUtils.showToast(context, R.string.error_apply);
        } else {
            Intent intent = new Intent(context, AfterSaleActivity.class);
            intent.putExtra("pid", pid);
            ((Activity) context).startActivityForResult(intent, 10);

            if (finishOnJump) {
                ((Activity) context).finish();
            }
        }
    }

    /**
     * Looks up a row's pay, cancel and return buttons by their position tags, and the state text
     * by the order's group id, returning them in that order. findViewWithTag searches only views
     * attached to the list, so an entry is null when its row is not on screen.
     */
    private View[] findButtons(ShoppingOrderMultiplyEntity order, int position) {
        Button btnPay = (Button) listView.findViewWithTag("buttonPay"
                + position);
        Button btnCancel = (Button) listView.findViewWithTag("buttonCancelOrder"
                + position);
        Button btnChange = (Button) listView.findViewWithTag("buttonRequestForReturn"
                + position);
        // The state text sits in the top row and is tagged by group id rather than position, so it
        // is found through the order's group id.
        TextView textStatus = (TextView) listView.findViewWithTag("textViewOrderState"
        		 + order.getGroupId());


        return new View[]{btnPay, btnCancel, btnChange, textStatus};
    }

    /**
     * Null until a pay button has been clicked.
     */
    public ShoppingOrderMultiplyEntity getSelectedOrder() {
        return selectedOrder;
    }

    @Override
    public Object getItem(int position) {
        return getOrder(position);
    }

    @Override
    public int getCount() {
        return orders.size();
    }

    @Override
    public long getItemId(int position) {
        // Positions double as ids, so an id changes whenever setOrders shifts the rows.
        return position;
    }

    public ShoppingOrderMultiplyEntity getOrder(int position) {
        return orders.get(position);
    }

    /**
     * Holds a row's views in the convertView tag so recycled rows skip findViewById. One holder
     * covers all three sections because every row inflates the same layout.
     */
    static class OrderViewHolder {
        View layoutTop;
        View layoutMiddle;
        View layoutBottom;

        TextView orderNumText;
        TextView orderStateText;
        CircularImage storeImage;
        TextView storeNameText;
        ImageView boughtImage;
        TextView descriptionText;
        TextView priceText;
        TextView numText;
        TextView totalPayText;
        TextView freightText;
        TextView totalNumText;
        Button payButton;
        Button returnButton;
        Button cancelButton;
        View topLine;
    }

    /**
     * Only top rows hold the state text, so calls for middle or bottom entities do nothing.
     * getView calls this for every row and relies on this filter.
     */
    public void bindTopText(ShoppingOrderMultiplyEntity entity, TextView view, String info) {
        if (entity.getTag().equals("top")) {
            view.setText(info);
        }

    }

    /**
     * Paytype "0" counts as not paid online; any other string counts as online, and a null paytype
     * throws.
     */
    public boolean isPaidOnline(ShoppingOrderMultiplyEntity entity) {
        String payType = entity.getPaytype();

        return ! payType.equals("0");
    }

    /**
     * Applies one of eight button layouts (option 0 to 7) to a bottom row and does nothing for
     * other tags. Option 0 hides all three buttons and the top line; any other option shows the
     * line. An option above 7 changes only the line and leaves the buttons as a recycled view had
     * them.
     */
    public void updateBottomButtons(ShoppingOrderMultiplyEntity entity,
                                    Button btnPay, Button btnCancel, Button btnChange,
                                    View topLine,
                                    int option) {
        if (entity.getTag().equals("bottom")) {

            // Example: option 0 hides the divider, while option 3 shows it.
            topLine.setVisibility(option == OptionConstants.OPTION_ONE ? View.GONE : View.VISIBLE);

            if (option == OptionConstants.OPTION_ONE) {
                btnCancel.setVisibility(View.GONE);
                btnPay.setVisibility(View.GONE);
                btnChange.setVisibility(View.GONE);
            } else if (option == 1) {
                // 取消订单
                btnCancel.setVisibility(View.VISIBLE);
                btnCancel.setText(context.getString(R.string.cancel_order));

                btnPay.setVisibility(View.GONE);
                btnChange.setVisibility(View.GONE);
            } else if (option == 2) {
                // 删除订单
                btnCancel.setVisibility(View.VISIBLE);
                btnCancel.setText(context.getString(R.string.delete_order));

                btnPay.setVisibility(View.GONE);
                btnChange.setVisibility(View.GONE);
            } else if (option == 3) {
                // 确认收货
                btnCancel.setVisibility(View.GONE);

                btnPay.setVisibility(View.VISIBLE);
                btnPay.setText(context.getString(R.string.confirm_receipt));

                btnChange.setVisibility(View.VISIBLE);

            } else if (option == 4) {
                // 订单评论
                btnCancel.setVisibility(View.GONE);

                btnPay.setVisibility(View.VISIBLE);
                btnPay.setText(context.getString(R.string.order_review));

                btnChange.setVisibility(View.VISIBLE);
            } else if (option == 5) {
                // 现在付款
                btnPay.setVisibility(View.VISIBLE);
                btnPay.setText(context.getString(R.string.now_pay));

                btnCancel.setVisibility(View.VISIBLE);
                btnCancel.setText(context.getString(R.string.delete_order));

                btnChange.setVisibility(View.GONE);
            } else if (option == 6) {
                btnPay.setVisibility(View.GONE);

                btnCancel.setVisibility(View.VISIBLE);
                btnCancel.setText(context.getString(R.string.cancel_order));

                btnChange.setVisibility(View.GONE);
            } else if (option == 7) {
                btnCancel.setVisibility(View.VISIBLE);
                btnCancel.setText(context.getString(R.string.delete_order));

                // Option 7 shows a review button only when is_cmt is "1"; the cancel button
                // becomes delete in both cases.
                if (entity.getIs_cmt().equals("1")) {
                    btnPay.setVisibility(View.VISIBLE);
                    btnPay.setText(R.string.order_review);
                } else {
                    btnPay.setVisibility(View.GONE);
                }

                btnChange.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Opens the shop listing page in the web view screen with the shop id and name as extras. It
     * starts without a request code, unlike the pay and after-sale paths.
     */
    public void openWebView(String params, String shopName) {
        Intent intent = new Intent();
        intent.putExtra("url", UrlData.SHOPPING_LIST_URL);
        intent.putExtra("shopid", params);
        intent.putExtra("title", shopName);
        intent.setClass(context, WebViewActivity.class);
        context.startActivity(intent);
    }

    /**
     * Every row inflates item_shoppingorder and hides two of its three sections by tag, so a
     * recycled view can serve any row type. After the visible section is filled, status rules run
     * in this order: pay state, shipped, paytype "3" unshipped, confirmed goods, then the cancel
     * code. Example: paid, issend "1", confirm_goods "1" and iscancel 0 goes option 6, then 3,
     * then 7, and ends with the done text.
     */
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final OrderViewHolder viewHolder;
        ShoppingOrderMultiplyEntity order = orders.get(position);

        if (convertView == null) {
            viewHolder = new OrderViewHolder();
            // Inflating with a null parent means the root element's layout params are not applied.
            convertView = LayoutInflater.from(context).inflate(
                    R.layout.item_shoppingorder, null);

            viewHolder.layoutTop = convertView.findViewById(R.id.layout_top);
            viewHolder.layoutMiddle = convertView.findViewById(R.id.layout_middle);
            viewHolder.layoutBottom = convertView.findViewById(R.id.layout_bottom);

            viewHolder.orderNumText = (TextView) convertView
                    .findViewById(R.id.textView_orderNum);
            viewHolder.orderStateText = (TextView) convertView.findViewById(R.id.textView_orderState);
            viewHolder.storeImage = (CircularImage) convertView.findViewById(R.id.imageView_storeImg);
            viewHolder.storeNameText = (TextView) convertView.findViewById(R.id.textView_storeName);

            viewHolder.boughtImage = (ImageView) convertView
                    .findViewById(R.id.imageView_bought);
            viewHolder.descriptionText = (TextView) convertView
                    .findViewById(R.id.textView_des);
            viewHolder.priceText = (TextView) convertView
                    .findViewById(R.id.textView_price);
            viewHolder.numText = (TextView) convertView
                    .findViewById(R.id.textView_num);
            viewHolder.totalPayText = (TextView) convertView
                    .findViewById(R.id.textView_totalPay);
            viewHolder.freightText = (TextView) convertView
                    .findViewById(R.id.textView_freight);
            viewHolder.totalNumText = (TextView) convertView
                    .findViewById(R.id.textView_totalNum);
            viewHolder.payButton = (Button) convertView.findViewById(R.id.button_pay);
            // The listener is attached once per inflated view; it reads the row position from the
            // tag refreshed on each bind.
            viewHolder.payButton.setOnClickListener(itemClickListener);
            viewHolder.returnButton = (Button) convertView
                    .findViewById(R.id.button_requestForReturn);
            viewHolder.returnButton.setOnClickListener(itemClickListener);
            viewHolder.cancelButton = (Button) convertView
                    .findViewById(R.id.button_cancelOrder);
            viewHolder.cancelButton.setOnClickListener(itemClickListener);

            viewHolder.topLine = convertView.findViewById(R.id.imageView_topLine);

            convertView.setTag(viewHolder);
        } else {
            viewHolder = (OrderViewHolder) convertView.getTag();
        }

        // Exactly one section stays visible; a tag other than top, middle or bottom keeps the
        // visibility the recycled view already had.
        if (order.getTag().equals("top")) {
            viewHolder.layoutTop.setVisibility(View.VISIBLE);
            viewHolder.layoutTop.setOnClickListener(itemClickListener);
            viewHolder.layoutMiddle.setVisibility(View.GONE);
            viewHolder.layoutBottom.setVisibility(View.GONE);
        } else if (order.getTag().equals("middle")) {
            viewHolder.layoutMiddle.setVisibility(View.VISIBLE);
            viewHolder.layoutMiddle.setOnClickListener(itemClickListener);
            viewHolder.layoutTop.setVisibility(View.GONE);
            viewHolder.layoutBottom.setVisibility(View.GONE);
        } else if (order.getTag().equals("bottom")) {
            viewHolder.layoutBottom.setVisibility(View.VISIBLE);
            viewHolder.layoutTop.setVisibility(View.GONE);
            viewHolder.layoutMiddle.setVisibility(View.GONE);
        }

        if (order.getTag().equals("top")) {
            // Tags are reset on every bind because recycled views move between positions.
            viewHolder.layoutTop.setTag("layoutTop" + position);

            viewHolder.orderNumText.setText(order.getPid());

            // Tagged by group id, the key findButtons uses to find this order's state text.
            viewHolder.orderStateText.setTag("textViewOrderState" + order.getGroupId());

            viewHolder.storeNameText.setText(order.getShopname());
            // Image URLs are the server image base plus the relative path from the entity.
            ImageLoader2.getInstance()
                    .displayImage(viewHolder.storeImage, UrlData.SERVER_IMAGE_URL + order.getShopimg());
            viewHolder.storeNameText.setText(order.getShopname());

        } else if (order.getTag().equals("middle")) {
            viewHolder.layoutMiddle.setTag("layoutMiddle" + position);

            ImageLoader2.getInstance()
                    .displayImage(viewHolder.boughtImage, UrlData.SERVER_IMAGE_URL + order.getDetail().getPicurl());
            viewHolder.descriptionText.setText(order.getDetail().getName());
            viewHolder.priceText.setText(currencyUnit
                    + order.getDetail().getS_price());
            viewHolder.numText.setText("x " + order.getDetail().getNum());
            // middle rows show goods only, no order state
            return convertView;
        } else if (order.getTag().equals("bottom")) {
            // Reassigned on each bind so a recycled button resolves to its current position in the
            // click listener.
            viewHolder.payButton.setTag("buttonPay" + position);
            viewHolder.returnButton.setTag("buttonRequestForReturn" + position);
            viewHolder.cancelButton.setTag("buttonCancelOrder" + position);

            String payPrice = order.getPayprice();
            String balance = order.getBalance();
            Double.valueOf(order.getVoucherprice());

            // The shown total is pay price minus balance, done by PriceCalculator.subtract on the
            // two strings; e.g. pay price 50 and balance 10 give 40 after the currency prefix.
            viewHolder.totalPayText.setText(currencyUnit + PriceCalculator.subtract(payPrice, balance));
            viewHolder.freightText.setText("运费:"+ currencyUnit + order.getFreight());
            // The total_num resource is used as a format string with the goods count filled in.
            String totalNum = String
                    .format(context.getResources().getString(R.string.total_num),
                            order.getGoodsnum());
            viewHolder.totalNumText.setText(totalNum);
        }

        // Parsed for top and bottom rows; a non-numeric iscancel throws NumberFormatException here
        // and the row is not built.
        int cancelStatus= Integer.valueOf(order.getIscancel());

        // Base state: an unpaid order gets option 5 (pay now plus delete), a paid one option 6
        // (cancel only).
        if(order.getIs_pay().equals("0")) {
            // 待支付
            bindTopText(order, viewHolder.orderStateText, context.getString(R.string.wait_to_pay));
            updateBottomButtons(order,
                    viewHolder.payButton,
                    viewHolder.cancelButton,
                    viewHolder.returnButton,
                    viewHolder.topLine,
                    5);
        } else {
            // 待发货
            bindTopText(order, viewHolder.orderStateText, context.getString(R.string.shopping_succeed));
            updateBottomButtons(order,
                    viewHolder.payButton,
                    viewHolder.cancelButton,
                    viewHolder.returnButton,
                    viewHolder.topLine,
                    6);
        }

        // Shipped and not cancelled overrides the base state with option 3 (confirm receipt plus
        // return).
        if(order.getIssend().equals("1") && cancelStatus == 0){
            // 待收货
            bindTopText(order, viewHolder.orderStateText, context.getString(R.string.have_sent));
            updateBottomButtons(order,
                    viewHolder.payButton,
                    viewHolder.cancelButton,
                    viewHolder.returnButton,
                    viewHolder.topLine,
                    3);
        }

        // Runs after the shipped check, so paytype "3" with issend "0" gets option 6 even when
        // is_pay was "0".
        if(order.getPaytype().equals("3") && order.getIssend().equals("0")) {
            //货到付款
            bindTopText(order,viewHolder.orderStateText,context.getString(R.string.door_to_pay_msg));
            updateBottomButtons(order,
                    viewHolder.payButton,
                    viewHolder.cancelButton,
                    viewHolder.returnButton,
                    viewHolder.topLine,
                    6);
        }

        // Confirmed goods overrides all earlier checks with option 7.
        if(order.getConfirm_goods().equals("1")) {
            //交易成功
            bindTopText(order,viewHolder.orderStateText,context.getString(R.string.done2));
            updateBottomButtons(order,
                    viewHolder.payButton,
                    viewHolder.cancelButton,
                    viewHolder.returnButton,
                    viewHolder.topLine,
                    7);
        }

        // The cancel code is applied last, so any listed code overrides everything above; 0 and
        // unlisted codes keep the earlier result. Codes 1, 2 and 5 end with option 7; the other
        // listed codes use option 0, which hides every button.
        switch(cancelStatus) {

            // Code 1 picks its text by paytype, using a separate string for paytype "3".
            case 1:
                //申请退款成功
                if(order.getPaytype().equals("3")) {
                    //货到付款
                    bindTopText(order,viewHolder.orderStateText,context.getString(R.string.cancel_success2));
                } else {
                    bindTopText(order, viewHolder.orderStateText, context.getString(R.string.cancel_success));
                }

                updateBottomButtons(order,
                        viewHolder.payButton,
                        viewHolder.cancelButton,
                        viewHolder.returnButton,
                        viewHolder.topLine,
                        7);
                break;
            case 2:
                //已退款
                bindTopText(order, viewHolder.orderStateText, context.getString(R.string.already_pay_back));
                updateBottomButtons(order,
                        viewHolder.payButton,
                        viewHolder.cancelButton,
                        viewHolder.returnButton,
                        viewHolder.topLine,
                        7);
                break;
            case 3:
                //待退款
                bindTopText(order, viewHolder.orderStateText, context.getString(R.string.waiting_for_pay_back));
                updateBottomButtons(order,
                        viewHolder.payButton,
                        viewHolder.cancelButton,
                        viewHolder.returnButton,
                        viewHolder.topLine,
                        0);
                break;
            case 4:
                //取消退货状态
                bindTopText(order, viewHolder.orderStateText, context.getString(R.string.order_cancel_review));
                updateBottomButtons(order,
                        viewHolder.payButton,
                        viewHolder.cancelButton,
                        viewHolder.returnButton,
                        viewHolder.topLine,
                        0);
                break;
            case 5:
                //已换货
                bindTopText(order, viewHolder.orderStateText, context.getString(R.string.already_changed));
                updateBottomButtons(order,
                        viewHolder.payButton,
                        viewHolder.cancelButton,
                        viewHolder.returnButton,
                        viewHolder.topLine,
                        7);
                break;
            case 10:
                //换货申请审核
                bindTopText(order, viewHolder.orderStateText, context.getString(R.string.sales_change_review));
                updateBottomButtons(order,
                        viewHolder.payButton,
                        viewHolder.cancelButton,
                        viewHolder.returnButton,
                        viewHolder.topLine,
                        0);
                break;

            case 11:
                //待换货
                bindTopText(order, viewHolder.orderStateText, context.getString(R.string.please_send_for_change));
                updateBottomButtons(order,
                        viewHolder.payButton,
                        viewHolder.cancelButton,
                        viewHolder.returnButton,
                        viewHolder.topLine,
                        0);
                break;
            case 19:
                //换货取消
                bindTopText(order, viewHolder.orderStateText, context.getString(R.string.refuse_change));
                updateBottomButtons(order,
                        viewHolder.payButton,
                        viewHolder.cancelButton,
                        viewHolder.returnButton,
                        viewHolder.topLine,
                        0);
                break;
            case 20:
                // 退货申请审核
                bindTopText(order, viewHolder.orderStateText, context.getString(R.string.sales_return_review));
                updateBottomButtons(order,
                        viewHolder.payButton,
                        viewHolder.cancelButton,
                        viewHolder.returnButton,
                        viewHolder.topLine,
                        0);
                break;
            case 21:
                //待退货
                bindTopText(order, viewHolder.orderStateText, context.getString(R.string.please_send_for_return));
                updateBottomButtons(order,
                        viewHolder.payButton,
                        viewHolder.cancelButton,
                        viewHolder.returnButton,
                        viewHolder.topLine,
                        0);
                break;
            case 29:
                //退货取消
                bindTopText(order, viewHolder.orderStateText, context.getString(R.string.refuse_return));
                updateBottomButtons(order,
                        viewHolder.payButton,
                        viewHolder.cancelButton,
                        viewHolder.returnButton,
                        viewHolder.topLine,
                        0);
                break;
            default:
                break;
        }
        return convertView;
    }

    public void clearState() {

    }

    /**
     * Replaces the backing list and redraws; selectedOrder keeps its old value.
     */
    public void setOrders(List<ShoppingOrderMultiplyEntity> orders) {
        this.orders=orders;
        notifyDataSetChanged();
    }
}
