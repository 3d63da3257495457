/*
 * Binds a list of service orders to rows that show a type icon, name, state label, appointment or
 * interview time, shop name and price, and turns each row's buttons into actions on that order.
 * getView fills a recycled row through a view holder, tags each action button with the row's
 * order, and calls updateButtons to pick the buttons the order's status allows. onClick reads the
 * order back from the tapped button's tag. It then either opens the evaluate or pay screen, or
 * asks for confirmation and calls sendOrderRequest. On a successful reply the order is either
 * given its new status in place or removed from the list, and the list redraws. On the request and
 * confirmation paths the context is cast to Activity, BaseActivity and ServiceOrderActivity, so it
 * must be all three.
 */
package com.zalvifen.app.order.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.zalvifen.R;
import com.zalvifen.app.base.BaseActivity;
import com.zalvifen.app.home.ServiceConfirmPayActivity;
import com.zalvifen.app.order.ServiceEvaluateActivity;
import com.zalvifen.app.order.ServiceOrderActivity;
import com.zalvifen.app.order.entity.ServiceOrderEntity;
import com.zalvifen.entity.MessageResponseEntity;
import com.zalvifen.entity.UrlData;
import com.zalvifen.utils.RequestHelper;
import com.zalvifen.utils.PriceCalculator;
import com.zalvifen.utils.TimeFormatUtils;
import com.zalvifen.utils.ToastUtils;
import com.zalvifen.utils.AnalyticsUtils;
import com.zalvifen.widget.dialog.DefaultDialog;
import com.zalvifen.widget.dialog.LoadingDialog;

import java.util.ArrayList;
import java.util.Date;

public class ServiceOrderAdapter extends BaseAdapter implements View.OnClickListener {
    /**
     * Backing list read by getCount, getView and sendOrderRequest; a successful delete, or a
     * cancel outside DEFAULT_FLAG mode, removes entries from it.
     */
    private ArrayList<ServiceOrderEntity> orders;
    private Context context;
    /**
     * A single confirmation dialog, created on first use and reconfigured for both the cancel
     * prompt and the delete prompt.
     */
    private DefaultDialog confirmDialog;
    /**
     * Chooses what a successful cancel does: in DEFAULT_FLAG mode the order stays and shows its
     * new status, and in any other mode it is removed from the list.
     */
    private int mode;
    private static final int DEFAULT_FLAG = 0;
    /**
     * Created lazily in the first request's onStart and reused by every later request.
     */
    private LoadingDialog loadingDialog;

    public ServiceOrderAdapter(Context context, int mode, ArrayList<ServiceOrderEntity> orders) {
        super();
        // A null list is replaced with an empty one, so getCount and getView start with zero rows.
        if(orders == null){
            orders = new ArrayList<ServiceOrderEntity>();
        }
        this.context = context;
        this.mode = mode;
        this.orders = orders;
    }

    /**
     * Generic lookup that hands callers the declared view type without a written cast; the cast is
     * unchecked, so a wrong target type fails only where the result is used as that type.
     */
    public <V extends View> V findView(View v, int id) {
        return (V) v.findViewById(id);
    }

    public ServiceOrderEntity getOrder(int index) {
        return orders.get(index);
    }

    /**
     * Replaces the whole list and redraws; the adapter now holds the caller's list reference, so
     * removals in sendOrderRequest act on that same list.
     */
    public void setOrders(ArrayList<ServiceOrderEntity> orders) {
        this.orders = orders;
        this.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return orders.size();
    }

    @Override
    public Object getItem(int arg0) {
        return getOrder(arg0);
    }

    @Override
    public long getItemId(int arg0) {
        return arg0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ServiceOrderEntity orderEntity = orders.get(position);
        if (orderEntity != null) {
            ServiceOrderViewHolder holder;
            // On first use the row is inflated, every view is looked up once into a holder, and
            // this adapter becomes the click listener of each button; recycled rows reuse the
            // holder stored in the tag.
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.item_service_order, parent, false);
                holder = new ServiceOrderViewHolder();
                holder.typeIcon = findView(convertView, R.id.imageView_head);
                holder.nameText = findView(convertView, R.id.textView_name);
                holder.stateText = findView(convertView, R.id.textView_order_state);
                holder.timeDescText = findView(convertView, R.id.textView_appointment_time_desc);
                holder.timeText = findView(convertView, R.id.textView_appointment_time);
                holder.shopNameText = findView(convertView, R.id.textView_shopname);
                holder.divider = findView(convertView, R.id.view_line2);
                holder.totalText = findView(convertView, R.id.textView_total);
                holder.totalPayText = findView(convertView, R.id.textView_total_pay);

                holder.cancelAppointmentButton = findView(convertView, R.id.button_cancel_appointment);
                holder.cancelAppointmentButton.setOnClickListener(this);
                holder.deleteButton = findView(convertView, R.id.button_delete_order);
                holder.deleteButton.setOnClickListener(this);
                holder.cancelOrderButton = findView(convertView, R.id.button_cancel_order);
                holder.cancelOrderButton.setOnClickListener(this);
                holder.evaluateButton = findView(convertView, R.id.button_evaluate);
                holder.evaluateButton.setOnClickListener(this);
                holder.seeEvaluateButton = findView(convertView,R.id.button_see_evaluate);
                holder.seeEvaluateButton.setOnClickListener(this);
                holder.payButton = findView(convertView, R.id.button_pay);
                holder.payButton.setOnClickListener(this);

                convertView.setTag(holder);
            } else {
                holder = (ServiceOrderViewHolder) convertView.getTag();
            }

            // Each action button carries the order of the row it currently shows, so onClick can
            // find that order; because rows are recycled, the tags are reassigned on every bind.
            holder.seeEvaluateButton.setTag(orderEntity);
            holder.cancelOrderButton.setTag(orderEntity);
            holder.deleteButton.setTag(orderEntity);
            holder.payButton.setTag(orderEntity);
            holder.evaluateButton.setTag(orderEntity);
            Date date;
            // Type codes "1" to "7" pick the icon; a code outside that range sets no icon.
            if (orderEntity.getTypes().equals("1"))
                holder.typeIcon.setImageResource(R.drawable.icon_hourly_employee);
            else if (orderEntity.getTypes().equals("2"))
                holder.typeIcon.setImageResource(R.drawable.icon_dry_clean);
            else if (orderEntity.getTypes().equals("3"))
                holder.typeIcon.setImageResource(R.drawable.icon_appliances_clean);
            else if (orderEntity.getTypes().equals("4"))
                holder.typeIcon.setImageResource(R.drawable.icon_appliances_maintain);
            else if (orderEntity.getTypes().equals("5"))
                holder.typeIcon.setImageResource(R.drawable.icon_nanny);
            else if (orderEntity.getTypes().equals("6"))
                holder.typeIcon.setImageResource(R.drawable.icon_infants_nurse);
            else if (orderEntity.getTypes().equals("7"))
                holder.typeIcon.setImageResource(R.drawable.icon_her);

            holder.nameText.setText(orderEntity.getTypename());

            // Types 1 to 4 are shown as appointments, with the divider and the price visible.
            if (orderEntity.getTypes().equals("1") || orderEntity.getTypes().equals("2") || orderEntity.getTypes().equals("3") || orderEntity.getTypes().equals("4")) {
                //时间
                date = new Date();
                // field001 holds a timestamp in seconds, possibly with a fractional part; an empty
                // value blanks both time texts.
                if (!orderEntity.getField001().equals("")) {
                    String stamp = orderEntity.getField001();
                    // Everything from the first dot on is dropped before parsing, e.g.
                    // "1500000000.75" becomes "1500000000"; date receives that value times 1000 as
                    // milliseconds, while formatSmartDate receives the whole seconds as a string.
                    if(stamp.contains("."))
                        stamp = stamp.substring(0, stamp.indexOf("."));
                    holder.timeDescText.setText("预约时间：");
                    date.setTime(Long.parseLong(stamp) * 1000);
                    // Long.valueOf followed by +"" re-renders the parsed digits, so leading zeros
                    // are dropped before formatting.
                    holder.timeText.setText(TimeFormatUtils.formatSmartDate(Long.valueOf(stamp)+""));
                } else {
                    holder.timeDescText.setText("");
                    holder.timeText.setText("");
                }
                holder.divider.setVisibility(View.VISIBLE);

                holder.shopNameText.setText(orderEntity.getShopname());

                //计算支付价格
                Double addPrice = Double.valueOf(orderEntity.getPrice());
                // The price string is parsed with Double.valueOf, so a non-numeric price throws
                // NumberFormatException while the row binds; it is shown after the yuan sign,
                // formatted by PriceCalculator.formatPrice.
                holder.totalPayText.setText("￥"+PriceCalculator.formatPrice(addPrice));
                holder.totalPayText.setVisibility(View.VISIBLE);
                holder.totalText.setVisibility(View.VISIBLE);

            } else if (orderEntity.getTypes().equals("5") || orderEntity.getTypes().equals("6") || orderEntity.getTypes().equals("7")) {
                // Types 5 to 7 use the same timestamp handling but label it as an interview time,
                // hide the divider and hide both price views.
                date = new Date();
                if (!orderEntity.getField001().equals("")) {
                    String stamp = orderEntity.getField001();
                    if(stamp.contains(".")){
                        stamp = stamp.substring(0,stamp.indexOf("."));
                    }
                    date.setTime(Long.parseLong(stamp)*1000);
                    holder.timeDescText.setText("面试时间：");
                    holder.timeText.setText(TimeFormatUtils.formatSmartDate(Long.valueOf(stamp)+""));
                } else {
                    holder.timeDescText.setText("");
                    holder.timeText.setText("");
                }
                holder.divider.setVisibility(View.GONE);
                holder.shopNameText.setText(orderEntity.getShopname());

                //隐藏支付价格
                holder.totalText.setVisibility(View.GONE);
                holder.totalPayText.setVisibility(View.GONE);
            }
            // Status codes map to labels: 0 awaiting confirmation, 1 accepted, 2 awaiting payment,
            // 3 completed, 4 cancelled.
            if (orderEntity.getStatus() == 0) {
                holder.stateText.setText("待确认");
                // While the order is unconfirmed, every type except 1 shows the
                // awaiting-confirmation label in place of the price; for types 5 to 7 that view is
                // hidden anyway.
                if(!orderEntity.getTypes().equals("1"))
                    holder.totalPayText.setText("待确认");
            } else if (orderEntity.getStatus() == 1) {
                holder.stateText.setText("已接单");
            } else if (orderEntity.getStatus() == 2) {
                holder.stateText.setText("待付款");
            } else if (orderEntity.getStatus() == 3) {
                holder.stateText.setText("交易成功");
            } else if (orderEntity.getStatus() == 4) {
                holder.stateText.setText("已取消");
            }

            // Button visibility is chosen last, from the same status that set the label.
            updateButtons(holder,orderEntity.getStatus(),orderEntity);
        }
        return convertView;
    }

    /**
     * Sets all five action buttons for each known status, so a recycled row doesn't keep the
     * previous order's buttons. Statuses 0 to 2 offer cancel, 3 offers delete plus evaluate or
     * view evaluation, 4 offers only delete, and -1 shows none.
     */
    private void updateButtons(ServiceOrderViewHolder holder,int status,ServiceOrderEntity entity) {
        if (status == 0) {
            holder.deleteButton.setVisibility(View.GONE);
            // At status 0 the cancel button names the appointment, and at 1 and 2 it names the
            // order; onClick builds its confirmation question from this text.
            holder.cancelOrderButton.setText("取消预约");
            holder.cancelOrderButton.setVisibility(View.VISIBLE);
            holder.evaluateButton.setVisibility(View.GONE);
            holder.seeEvaluateButton.setVisibility(View.GONE);
            holder.payButton.setVisibility(View.GONE);
        } else if (status == 1) {
            holder.deleteButton.setVisibility(View.GONE);
            holder.cancelOrderButton.setText("取消订单");
            holder.cancelOrderButton.setVisibility(View.VISIBLE);
            holder.evaluateButton.setVisibility(View.GONE);
            holder.seeEvaluateButton.setVisibility(View.GONE);
            holder.payButton.setVisibility(View.GONE);
        } else if (status == 2) {
            holder.deleteButton.setVisibility(View.GONE);
            holder.cancelOrderButton.setText("取消订单");
            holder.cancelOrderButton.setVisibility(View.VISIBLE);
            holder.evaluateButton.setVisibility(View.GONE);
            holder.seeEvaluateButton.setVisibility(View.GONE);
            // Paying is offered only for types 1 to 4, the same group that shows a price.
            if(entity.getTypes().equals("1") || entity.getTypes().equals("2") || entity.getTypes().equals("3") || entity.getTypes().equals("4"))
                holder.payButton.setVisibility(View.VISIBLE);
            else
                holder.payButton.setVisibility(View.GONE);
        } else if (status == 3) {
            holder.deleteButton.setVisibility(View.VISIBLE);
            holder.cancelOrderButton.setVisibility(View.GONE);
            // An isping value of 0 offers evaluate; any other value offers viewing the evaluation
            // instead.
            if(entity.getIsping() == 0){
                holder.evaluateButton.setVisibility(View.VISIBLE);
                holder.seeEvaluateButton.setVisibility(View.GONE);
            } else {
                holder.evaluateButton.setVisibility(View.GONE);
                holder.seeEvaluateButton.setVisibility(View.VISIBLE);
            }
            holder.payButton.setVisibility(View.GONE);
        } else if (status == 4) {
            holder.deleteButton.setVisibility(View.VISIBLE);
            holder.cancelOrderButton.setVisibility(View.GONE);
            holder.evaluateButton.setVisibility(View.GONE);
            holder.seeEvaluateButton.setVisibility(View.GONE);
            holder.payButton.setVisibility(View.GONE);
        }else if (status == -1) {
            holder.deleteButton.setVisibility(View.GONE);
            holder.cancelOrderButton.setVisibility(View.GONE);
            holder.evaluateButton.setVisibility(View.GONE);
            holder.seeEvaluateButton.setVisibility(View.GONE);
            holder.payButton.setVisibility(View.GONE);
        }
    }

    /**
     * option == -1 deletes the order; any other value is the new status.
     */
    private void sendOrderRequest(int mid, String orderid, final ServiceOrderEntity orderEntity, String cancelUrl, final int option){
        // The request carries the member id and the order id on top of whatever
        // RequestHelper.createParams adds for this context; cancelUrl is the endpoint the caller
        // chose, either the status endpoint or the delete endpoint.
        RequestParams params = RequestHelper.createParams(context);
        params.put("mid", mid+"");
        params.put("orderid", orderid);
        RequestHelper.sendRequest(context, cancelUrl,params, new AsyncHttpResponseHandler() {
            @Override
            public void onStart() {
                super.onStart();
                // The loading dialog is built from the context cast to Activity.
                if(loadingDialog == null)
                    loadingDialog = new LoadingDialog((Activity) context);
                loadingDialog.show();
            }

            @Override
            public void onSuccess(String content) {
                super.onSuccess(content);
                MessageResponseEntity cancelServiceOrderResponse = MessageResponseEntity.getInstance(content);
                if (cancelServiceOrderResponse != null) {
                    // A reply status of "0" counts as success; any other status shows the generic
                    // failure toast, and a null result from getInstance does nothing.
                    if ("0".equals(cancelServiceOrderResponse.getStatus())) {
                        if(option == -1) {
                            ToastUtils.showToastText(context, "订单删除成功");
                        }else{
                            ToastUtils.showToastText(context, "订单取消成功");
                        }
                        ((ServiceOrderActivity)context).isRefresh = true;

                        // After the host ServiceOrderActivity is flagged for refresh, a cancel in
                        // DEFAULT_FLAG mode sets the new status on the shared order object and the
                        // row redraws; e.g. option 4 shows the cancelled label with only the
                        // delete button. A delete, or any change in another mode, removes the
                        // order instead.
                        if (option != -1 && mode == DEFAULT_FLAG) {
                            orderEntity.setStatus(option);
                            notifyDataSetChanged();
                        } else {
                            // The contains check covers an order that is no longer in the list,
                            // e.g. after setOrders replaced the list while the request was
                            // running.
                            if(orders.contains(orderEntity)){
                                orders.remove(orderEntity);
                                notifyDataSetChanged();
                            }
                        }
                    } else {
                        ToastUtils.showToast(context, R.string.failed_operate);
                    }
                }
            }

            @Override
            public void onFinish() {
                super.onFinish();
                // onFinish runs after both success and failure, so the dialog shown in onStart is
                // closed either way.
                loadingDialog.dismiss();
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Dispatches on the button id; each branch reads the row's order from the tag set in
        // getView.
        switch (v.getId()) {
            case R.id.button_evaluate: {
                AnalyticsUtils.onEventWithLabel(context,"V50_WaitOrder_Evaluation","0");
                // Opens ServiceEvaluateActivity with the order; the view-evaluation branch below
                // sends the same extra plus the flag "see_valuation".
                ServiceOrderEntity order = (ServiceOrderEntity) v.getTag();
                Intent intent = new Intent(context, ServiceEvaluateActivity.class);
                intent.putExtra("service_order_entity",order);
                context.startActivity(intent);
            }
            break;
            case R.id.button_see_evaluate:{
                AnalyticsUtils.onEventWithLabel(context,"V50_WaitOrder_Look_Evaluation","0");
                ServiceOrderEntity order = (ServiceOrderEntity) v.getTag();
                Intent intent = new Intent(context, ServiceEvaluateActivity.class);
                intent.putExtra("service_order_entity",order);
                intent.putExtra("flag","see_valuation");
                context.startActivity(intent);
            }
            break;
            case R.id.button_cancel_order: {
                AnalyticsUtils.onEventWithLabel(context,"V50_WaitOrder_Cancle_Order","0");
                final ServiceOrderEntity orderEntity = (ServiceOrderEntity) v.getTag();
                // The tapped button's current text, set by updateButtons, goes into the question,
                // so the prompt names either the appointment or the order.
                final Button cancelBtn = (Button) v;
                if (confirmDialog == null) {
                    confirmDialog = new DefaultDialog(context);
                }

                // The shared dialog is reconfigured on every tap because the delete branch sets a
                // different title and message on it.
                confirmDialog.setTitleVisible(false);
                confirmDialog.setMessage("确定要"+cancelBtn.getText()+"吗？");
                confirmDialog.setCancelable(false);
                confirmDialog.setTwoButtons("取消", "确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        switch (which){
                            // Only the callback value 2 sends the request, and any other value
                            // does nothing here; the member id comes from the host BaseActivity's
                            // prefs, and the new status sent is 4.
                            case 2:
                                int mid = ((BaseActivity) context).prefs.getMemberId();
                                String orderid = orderEntity.getId();
                                sendOrderRequest(mid, orderid, orderEntity, UrlData.URL_LIVEMANAGER_SETSTATUS, 4);// 状态修改为已取消
                                break;
                        }
                    }
                });
                confirmDialog.create().show();
            }
            break;
            case R.id.button_delete_order: {
                final ServiceOrderEntity orderEntity = (ServiceOrderEntity) v.getTag();
                if (confirmDialog == null) {
                    confirmDialog = new DefaultDialog(context);
                }
                confirmDialog.setTitle("确定删除订单？");
                confirmDialog.setMessage("删除后将无法恢复");
                confirmDialog.setCancelable(false);
                confirmDialog.setTwoButtons("取消", "确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        switch (which){
                            case 2:
                                int mid = ((BaseActivity) context).prefs.getMemberId();
                                String orderid = orderEntity.getId();
                                // An option of -1 marks a delete, so on success sendOrderRequest
                                // removes the order from the list in every mode.
                                sendOrderRequest(mid, orderid, orderEntity, UrlData.DEL_ORDER, -1);
                                break;
                        }
                    }
                });
                confirmDialog.create().show();
            }
            break;
            case R.id.button_pay:{
                AnalyticsUtils.onEventWithLabel(context,"V50_WaitOrder_Pay_Now","0");
                final ServiceOrderEntity orderEntity = (ServiceOrderEntity) v.getTag();
                // Payment opens straight from the tagged order's data, with no request first.
                startPay(orderEntity);
            }
            break;
        }
    }

    /**
     * Passes the order's fields to ServiceConfirmPayActivity as extras; the key names, including
     * "prince" for the formatted price, are what that screen receives, so renaming one changes its
     * input. field001 goes as the raw string, without the truncation done in getView.
     */
    private void startPay(ServiceOrderEntity order){
        Intent intent = new Intent(context,ServiceConfirmPayActivity.class);
        intent.putExtra("orderid",order.getId());
        intent.putExtra("pid",order.getPid());
        intent.putExtra("type",order.getTypes());
        intent.putExtra("prince",PriceCalculator.formatPrice(Double.valueOf(order.getPrice()))+"");
        intent.putExtra("typename",order.getTypename());
        intent.putExtra("field001",order.getField001());
        intent.putExtra("chitid",order.getChitid());
        intent.putExtra("chitmoney",order.getChitmoney());
        context.startActivity(intent);
    }

    /**
     * Caches the looked-up views of one inflated row; getView assigns only the fields it uses.
     */
    class ServiceOrderViewHolder {
        private ImageView typeIcon;
        private TextView nameText;
        private TextView stateText;
        private TextView timeDescText;
        private TextView timeText;
        private TextView shopNameText;
        private TextView distanceText;
        private TextView ratingText;
        private View divider;
        private TextView countText;
        private TextView discountText;
        private TextView totalText;
        private TextView totalPayText;
        private Button cancelAppointmentButton;
        private Button deleteButton;
        private Button cancelOrderButton;
        private Button evaluateButton;
        private Button seeEvaluateButton;
        private Button payButton;
    }
}
