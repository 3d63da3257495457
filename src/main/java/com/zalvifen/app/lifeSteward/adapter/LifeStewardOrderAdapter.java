/*
 * Binds a list of home-service orders to list rows and turns taps on row buttons into actions on
 * those orders. getView inflates or reuses a row and stores each order on its buttons as a view
 * tag. It also sets the state label and the visible buttons from the order status, and nests a
 * RecyclerView of the order's child items. The single onClick handler reads the order back from
 * the tapped view's tag and either starts another activity or, for cancel and delete, asks for
 * confirmation and then calls requestOrderOperation. On a success response that method edits the
 * shared orders list or the order's status in place, refreshes the list and notifies the fragment
 * callback.
 */
package com.zalvifen.app.lifeSteward.adapter;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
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
import com.zalvifen.app.lifeSteward.AcceptanceServiceEvaluationActivity;
import com.zalvifen.app.lifeSteward.LifeStewardOrderDetailsActivity;
import com.zalvifen.app.lifeSteward.LifeStewardOrderPay;
import com.zalvifen.app.lifeSteward.LifeStewardServiceOrderActivity;
import com.zalvifen.app.lifeSteward.entity.ChildListEntity;
import com.zalvifen.app.lifeSteward.entity.LifeStewardOrderListEntity;
import com.zalvifen.app.lifeSteward.fragment.LifeStewardServiceOrderFragment;
import com.zalvifen.entity.MessageResponseEntity;
import com.zalvifen.entity.UrlData;
import com.zalvifen.utils.AnalyticsUtils;
import com.zalvifen.utils.DataUtils;
import com.zalvifen.utils.ImageLoader2;
import com.zalvifen.utils.PhoneUtils;
import com.zalvifen.utils.RequestHelper;
import com.zalvifen.utils.ToastUtils;
import com.zalvifen.utils.magnarecyclerviewadapter.RecyclerAdapter2;
import com.zalvifen.utils.magnarecyclerviewadapter.RecyclerViewHolder;
import com.zalvifen.widget.dialog.DefaultDialog;
import com.zalvifen.widget.dialog.LoadingDialog;
import com.zalvifen.widget.recyclerviewlayoutmanage.FullyLinearLayoutManager;

import java.util.ArrayList;

/**
 * The adapter itself is the click listener for every row button and every child text view, so one
 * instance handles taps for all rows and dispatches on the view id.
 */
public class LifeStewardOrderAdapter extends BaseAdapter implements View.OnClickListener {

    /**
     * Status code for an unpaid order; the other status values (1 to 6) appear as bare numbers in
     * getView and setButtonVisibility.
     */
    private static final int STATUS_UNPAID = 0;
    private Activity activity;
    /**
     * Backing list; the constructor replaces null with an empty list, and requestOrderOperation
     * removes deleted or accepted entries from it directly.
     */
    private ArrayList<LifeStewardOrderListEntity> orders;
    /**
     * List type this adapter shows; after a successful operation it is passed to the fragment
     * callback, and a value of 3 makes an accepted order leave the list instead of changing
     * status.
     */
    private int orderType;
    /**
     * Created on the first request start and reused for later requests.
     */
    private LoadingDialog progressDialog;
    /**
     * One dialog shared by cancel and delete, created on first use; each use sets title, message
     * and buttons again because the previous use left its own.
     */
    private DefaultDialog confirmDialog;
    private LifeStewardServiceOrderFragment.OrderCallback orderChangeListener;

    public LifeStewardOrderAdapter(Activity activity, int orderType,
                                   ArrayList<LifeStewardOrderListEntity> orders) {
        // A null list is replaced so getCount can call size without a null check.
        if (null == orders) {
            orders = new ArrayList<>();
        }
        this.activity=activity;
        this.orderType = orderType;
        this.orders = orders;
    }

    public LifeStewardOrderListEntity getOrder(int position) {
        return orders.get(position);
    }

    public void setOrderChangeListener(LifeStewardServiceOrderFragment.OrderCallback orderChangeListener) {
        this.orderChangeListener = orderChangeListener;
    }

    public void setOrders(ArrayList<LifeStewardOrderListEntity> orders) {
        this.orders = orders;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return orders.size();
    }

    @Override
    public Object getItem(int position) {
        return getOrder(position);
    }

    @Override
    public long getItemId(int position) {
        // The row position is used as the id, so ids shift when orders are removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        OrderViewHolder viewHolder;
        final LifeStewardOrderListEntity order = orders.get(position);
        if (order != null) {
            // Only a new row inflates views and attaches the listeners; a recycled row reuses the
            // holder stored in its tag.
            if (convertView == null) {
                convertView = LayoutInflater.from(activity).inflate(
                        R.layout.item_lifesteward_service_order, parent, false);
                viewHolder = new OrderViewHolder();

                viewHolder.headImage = findView(convertView, R.id.imageViewHead);
                viewHolder.nameText = findView(convertView, R.id.textViewName);
                viewHolder.stateText = findView(convertView, R.id.textViewOrderState);
                viewHolder.timeText = findView(convertView, R.id.textViewTime);
                viewHolder.addressText = findView(convertView, R.id.textViewAddress);
                viewHolder.totalPayText = findView(convertView, R.id.textViewTotalPay);
                viewHolder.cancelButton = (Button) findView(convertView, R.id.buttonCancelOrder);
                viewHolder.cancelButton.setOnClickListener(this);
                viewHolder.payButton = (Button) findView(convertView, R.id.buttonPay);
                viewHolder.payButton.setOnClickListener(this);
                viewHolder.complaintButton = (Button) findView(convertView, R.id.buttonComplaints);
                viewHolder.complaintButton.setOnClickListener(this);
                viewHolder.acceptanceButton = (Button) findView(convertView, R.id.buttonAcceptance);
                viewHolder.acceptanceButton.setOnClickListener(this);
                viewHolder.deleteButton = (Button) findView(convertView, R.id.buttonDeleteOrder);
                viewHolder.deleteButton.setOnClickListener(this);
                viewHolder.evaluateButton = (Button) findView(convertView, R.id.buttonEvaluate);
                viewHolder.evaluateButton.setOnClickListener(this);
                viewHolder.childRecyclerView = (RecyclerView)
                        findView(convertView, R.id.my_recycler_view);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (OrderViewHolder) convertView.getTag();
            }
            // Tags are set again on every bind because a recycled row still carries the order from
            // its earlier position; onClick reads the order from these tags.
            viewHolder.cancelButton.setTag(order);
            viewHolder.payButton.setTag(order);
            viewHolder.complaintButton.setTag(order);
            viewHolder.acceptanceButton.setTag(order);
            viewHolder.deleteButton.setTag(order);
            viewHolder.evaluateButton.setTag(order);

            ImageLoader2.getInstance().display(viewHolder.headImage, UrlData.SERVER_IMAGE_URL
                    + order.getPicurl());
            viewHolder.nameText.setText(order.getTypename());
            // Status to label: 0 awaiting payment, 1 and 2 awaiting acceptance, 3 awaiting
            // evaluation, 4 completed, and 5, 6 or any other value cancelled.
            if (order.getStatus() == 0) {
                viewHolder.stateText.setText("待付款");
            } else if (order.getStatus() == 1 || order.getStatus() == 2) {
                viewHolder.stateText.setText("待验收");
            } else if (order.getStatus() == 3) {
                viewHolder.stateText.setText("待评价");
            } else if (order.getStatus() == 4) {
                viewHolder.stateText.setText("订单完成");
            } else if (order.getStatus() == 5 || order.getStatus() == 6) {
                viewHolder.stateText.setText("订单取消");
            }
            else {
                viewHolder.stateText.setText("订单取消");
            }
            viewHolder.timeText.setText(order.getSubscribe_time());
            viewHolder.addressText.setText(order.getAddress());
            // The pay price string is shown as given, prefixed with a currency sign.
            viewHolder.totalPayText.setText("￥" + order.getPayprice());
            setButtonVisibility(viewHolder, order.getStatus(), order);

            // Child items get a fresh adapter on each bind; a null or empty list hides the nested
            // view so a recycled row does not show the previous order's items.
            ArrayList<ChildListEntity> childList = order.getChild_list();
            if (childList == null || childList.isEmpty()) {
                viewHolder.childRecyclerView.setVisibility(View.GONE);
            } else {
                RecyclerAdapter2<ChildListEntity> childAdapter = new RecyclerAdapter2<ChildListEntity>
                        (R.layout.item_text, childList) {
                    @Override
                    public void convert(RecyclerViewHolder holder, ChildListEntity entity, int position) {
                        TextView viewById = holder.findView(R.id.text);
                        // Each child line also carries the parent order as its tag, so a tap lands
                        // in the R.id.text case of onClick and opens the order details.
                        viewById.setOnClickListener(LifeStewardOrderAdapter.this);
                        viewById.setTag(order);
                        // For example, a child with serve name Cleaning and num 2 shows "Cleaning
                        // x2".
                        viewById.setText(entity.getServe_name() + "" + "  x"
                                + entity.getNum());

                    }
                };
                viewHolder.childRecyclerView.setLayoutManager(new FullyLinearLayoutManager(activity));
                viewHolder.childRecyclerView.setAdapter(childAdapter);
                viewHolder.childRecyclerView.setVisibility(View.VISIBLE);
            }
        }
        return convertView;
    }

    @SuppressWarnings("unchecked")
    public <V extends View> V findView(View parent, int id) {
        return (V) parent.findViewById(id);
    }

    @Override
    public void onClick(View v) {
        Intent intent = null;
        // Every case reads the order from the tag that getView set on the tapped view.
        switch (v.getId()) {
            case R.id.buttonCancelOrder:
                if (confirmDialog == null) {
                    confirmDialog = new DefaultDialog(activity,
                            R.style.CustomDialog);
                }
                AnalyticsUtils.onEventWithLabel(activity,"V50_WaitOrder_Cancle_Order","0");
                final LifeStewardOrderListEntity order1 = (LifeStewardOrderListEntity) v.getTag();
                String msg = "";
                int status = order1.getStatus();
                // For orders awaiting acceptance, the server tip replaces the generic prompt when
                // the subscribe time (seconds, scaled to milliseconds) is less than two hours away
                // or already past; e.g. a subscribe time 90 minutes ahead gives 5,400,000 ms,
                // below the 7,200,000 ms limit.
                if (status == 2 || status == 1) {
                    long sysTime = System.currentTimeMillis();
                    long orderTime = order1.getSubscribetime() * 1000L;
                    if (2 * 60 * 60 * 1000 > orderTime - sysTime) {
                        // 2小时
                        String tip = order1.getTip();
                        // The text inside the first <...> pair and the last [...] pair is wrapped
                        // in red font tags with the brackets dropped, then rendered through
                        // Html.fromHtml; e.g. "pay <10> within [1 hour]" becomes "pay <font
                        // color='red'>10</font> within <font color='red'>1 hour</font>".
                        int istart_r = tip.indexOf("<");
                        int end_r = tip.indexOf(">");
                        String rColor = tip.substring(istart_r + 1, end_r);
                        int istart_b = tip.lastIndexOf("[");
                        int end_b = tip.lastIndexOf("]");
                        String bColor = tip.substring(istart_b + 1, end_b);
                        rColor = "<font color='red'>" + rColor + "</font>";
                        bColor = "<font color='red'>" + bColor + "</font>";
                        msg = tip.replace("<" + tip.substring(istart_r + 1, end_r) + ">", rColor);
                        msg = msg.replace("[" + tip.substring(istart_b + 1, end_b) + "]", bColor);
                        confirmDialog.setMessage(Html.fromHtml(msg));
                    }
                }
                // Without a tip, the prompt is built from the tapped button's own label, so it
                // follows whatever text the layout gives that button.
                if (DataUtils.isBlank(msg)) {
                    String btn = ((Button) v).getText() + "";
                    msg = "确定要" + btn + "吗？";
                    confirmDialog.setMessage(msg);
                }
                confirmDialog.setTitle(R.string.title_tip);
                confirmDialog.setTwoButtons(R.string.no_cancel,
                        R.string.cancel_order, new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                switch (which) {
                                    // Only a which value of 2 sends the cancel request, with 5 as
                                    // the status to set on success; any other value does nothing
                                    // here.
                                    case 2:// 取消订单

                                        int memberId = ((BaseActivity) activity).prefs.getMemberId();
                                        String pid = order1.getPid();
                                        requestOrderOperation(memberId, pid, order1,
                                                UrlData.URL_CANCEL_ORDER, 5);
                                        break;
                                    default:
                                        break;
                                }
                            }
                        }

                );

                confirmDialog.create().show();
                break;
            case R.id.buttonPay:
                AnalyticsUtils.onEventWithLabel(activity,"V50_WaitOrder_Pay_Now","0");
                final LifeStewardOrderListEntity entity = (LifeStewardOrderListEntity) v.getTag();
                payOrder(entity);
                break;
            case R.id.buttonComplaints:
                final LifeStewardOrderListEntity order2 = (LifeStewardOrderListEntity) v.getTag();
                String complaintCall = order2.getComplaint_call();
                PhoneUtils.dialPhone(activity, complaintCall);
                break;
            case R.id.buttonAcceptance:
                final LifeStewardOrderListEntity order3 = (LifeStewardOrderListEntity) v.getTag();
                // Acceptance does not call the server here; it opens the order details screen with
                // request code 0, so the result comes back to the hosting activity.
                intent = new Intent(activity, LifeStewardOrderDetailsActivity.class);
                intent.putExtra("orderid", order3.getPid());
               activity.startActivityForResult(intent, 0);
                break;
            case R.id.buttonDeleteOrder:
                final LifeStewardOrderListEntity order4 = (LifeStewardOrderListEntity) v.getTag();
                if (confirmDialog == null) {
                    confirmDialog = new DefaultDialog(activity,
                            R.style.CustomDialog);
                }
                confirmDialog.setTitle("确定删除订单？");
                confirmDialog.setMessage("删除后将无法恢复");
                // Delete passes -1 as the operation, which requestOrderOperation treats as removal
                // from the list instead of a status change.
                confirmDialog.setTwoButtons("取消", "确定", new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (2 == which) {// 确定删除
                            int memberId = ((BaseActivity) activity).prefs.getMemberId();
                            String pid = order4.getPid();
                            requestOrderOperation(memberId, pid, order4,
                                    UrlData.URL_DEL_ORDER, -1);
                        }
                    }
                });
                confirmDialog.create().show();
                break;
            case R.id.buttonEvaluate:
                AnalyticsUtils.onEventWithLabel(activity,"V50_WaitOrder_Evaluation","0");
                final LifeStewardOrderListEntity order5 = (LifeStewardOrderListEntity) v.getTag();
                Intent intent3= new Intent(activity, AcceptanceServiceEvaluationActivity.class);
                intent3.putExtra("pid",order5.getPid());
                activity.startActivity(intent3);
                break;
            case R.id.text:
                final LifeStewardOrderListEntity orderList = (LifeStewardOrderListEntity) v.getTag();
                Intent intent4= new Intent(activity, LifeStewardOrderDetailsActivity.class);
                intent4.putExtra("orderid", orderList.getPid());
                // Child-item taps open the same details screen as acceptance but with request code
                // 10, so the activity can tell the two apart.
                activity.startActivityForResult(intent4, 10);
                break;
        }

    }

    /**
     * Every branch sets all six buttons, because a recycled row would otherwise keep the previous
     * order's visibility. Status 0 shows cancel and pay; 1 and 2 show cancel, complaint and
     * acceptance; 3 shows delete and evaluate; 4 to 6 show delete only; any other value shows
     * cancel only.
     */
    private void setButtonVisibility(OrderViewHolder viewHolder, int status,
                                     LifeStewardOrderListEntity order) {

        if (status == STATUS_UNPAID) {
            viewHolder.cancelButton.setVisibility(View.VISIBLE);
            viewHolder.payButton.setVisibility(View.VISIBLE);
            viewHolder.complaintButton.setVisibility(View.GONE);
            viewHolder.acceptanceButton.setVisibility(View.GONE);
            viewHolder.deleteButton.setVisibility(View.GONE);
            viewHolder.evaluateButton.setVisibility(View.GONE);
        } else if (status == 1 || status == 2) {
            viewHolder.cancelButton.setVisibility(View.VISIBLE);
            viewHolder.payButton.setVisibility(View.GONE);
            viewHolder.complaintButton.setVisibility(View.VISIBLE);
            viewHolder.acceptanceButton.setVisibility(View.VISIBLE);
            viewHolder.deleteButton.setVisibility(View.GONE);
            viewHolder.evaluateButton.setVisibility(View.GONE);
        } else if (status == 3) {
            viewHolder.cancelButton.setVisibility(View.GONE);
            viewHolder.payButton.setVisibility(View.GONE);
            viewHolder.complaintButton.setVisibility(View.GONE);
            viewHolder.acceptanceButton.setVisibility(View.GONE);
            viewHolder.deleteButton.setVisibility(View.VISIBLE);
            viewHolder.evaluateButton.setVisibility(View.VISIBLE);
        } else if (status == 4 || status == 5 || status == 6) {
            viewHolder.cancelButton.setVisibility(View.GONE);
            viewHolder.payButton.setVisibility(View.GONE);
            viewHolder.complaintButton.setVisibility(View.GONE);
            viewHolder.acceptanceButton.setVisibility(View.GONE);
            viewHolder.deleteButton.setVisibility(View.VISIBLE);
            viewHolder.evaluateButton.setVisibility(View.GONE);
        } else {
            viewHolder.cancelButton.setVisibility(View.VISIBLE);
            viewHolder.payButton.setVisibility(View.GONE);
            viewHolder.complaintButton.setVisibility(View.GONE);
            viewHolder.acceptanceButton.setVisibility(View.GONE);
            viewHolder.deleteButton.setVisibility(View.GONE);
            viewHolder.evaluateButton.setVisibility(View.GONE);
        }
    }

    /**
     * Opens the payment screen with the order id, the price parsed as a double and the remaining
     * time; if the price does not parse, the exception is caught and printed before startActivity,
     * so no screen opens.
     */
    private void payOrder(LifeStewardOrderListEntity order) {
        try {
            Intent intent = new Intent(activity, LifeStewardOrderPay.class);
            intent.putExtra("orderid", order.getPid());
            intent.putExtra("pay_price", Double.parseDouble(order.getPayprice()));
            intent.putExtra("stime", order.getLefttime());
           activity.startActivity(intent);
            // Sets the refresh flag of the hosting order activity only when the adapter is hosted
            // there.
            if (activity instanceof LifeStewardServiceOrderActivity) {
                ((LifeStewardServiceOrderActivity) activity).setNeedRefresh(true);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /*
     * 请求对订单进行操作：取消、删除、验收
     */
    private void requestOrderOperation(int mId, String pId,
                                       final LifeStewardOrderListEntity order, String url,
                                       final int operation) {

        // Posts the member id and order id to the given url; the loading dialog is shown in
        // onStart and dismissed in onFinish.
        RequestParams params = RequestHelper.createParams(activity);
        params.put("mid", mId + "");
        params.put("pid", pId);
        RequestHelper.postRequest(activity, url, params,
                new AsyncHttpResponseHandler() {

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        progressDialog.dismiss();
                    }

                    @Override
                    public void onStart() {
                        super.onStart();
                        if (progressDialog == null) {
                            progressDialog = new LoadingDialog(activity);
                        }
                        progressDialog.show();
                    }

                    @Override
                    public void onSuccess(String content) {
                        super.onSuccess(content);

                        MessageResponseEntity messageResponseEntity = MessageResponseEntity
                                .getInstance(content);

                        if (messageResponseEntity != null) {
                            // Only a "200" status counts as success; any other status shows a
                            // failure toast, and a null response entity shows nothing.
                            if ("200".equals(messageResponseEntity.getStatus())) {
                                // The operation value picks the local update: -1 removes the
                                // order; 3 removes it when this list has type 3 and otherwise sets
                                // status 3; any other value (5 from cancel) becomes the order's
                                // new status, which then displays as cancelled with only the
                                // delete button.
                                if (operation == -1) {// 删除订单
                                    ToastUtils.showToastText(
                                            activity,
                                            "订单删除成功");
                                    if (orders.contains(order)) {
                                        orders.remove(order);
                                        LifeStewardOrderAdapter.this.notifyDataSetChanged();
                                    }
                                } else if (operation == 3) {// 验收订单

                                    ToastUtils.showToastText(activity,
                                            "订单已验收");
                                    if (orders.contains(order) && orderType == 3) {
                                        orders.remove(order);
                                        LifeStewardOrderAdapter.this.notifyDataSetChanged();
                                    } else {
                                        order.setStatus(operation);
                                        LifeStewardOrderAdapter.this.notifyDataSetChanged();
                                    }
                                } else {// 取消订单

                                    ToastUtils.showToastText(
                                            activity,
                                            "订单取消成功");
                                    order.setStatus(operation);
                                    LifeStewardOrderAdapter.this.notifyDataSetChanged();
                                }
                                ((LifeStewardServiceOrderActivity)activity).needRefresh=true;
                                orderChangeListener.onPageSelected2(orderType);
                            } else {
                                ToastUtils.showToast(activity,
                                        R.string.failed_operate);
                            }
                        }
                    }

                });
    }

    /**
     * Holds a row's views so recycled rows skip findViewById; it is stored in the row's tag.
     */
    class OrderViewHolder {
        private ImageView headImage;
        private TextView nameText;
        private TextView stateText;
        private TextView timeText;
        private TextView addressText;
        private TextView totalPayText;
        private Button cancelButton;
        private Button payButton;
        private Button complaintButton;
        private Button acceptanceButton;
        private Button deleteButton;
        private Button evaluateButton;

        private RecyclerView childRecyclerView;
    }
}
