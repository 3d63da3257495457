/*
 * Backs a list of cleaning-service orders. getView binds each GanXiDingDanEntity into a recycled
 * row, and the order's pay type and status choose the status label, which of the two buttons show
 * and what text they carry. Both buttons report to this adapter's onClick, which takes the row's
 * entity from the button tag and picks the action from the button's current text. That makes the
 * labels set in getView the action selector. Actions open the pay screen, open the dialer, or send
 * a confirm, cancel or delete request; a successful response changes the entity's status or
 * removes it from the shared list, then redraws.
 */
package com.zalvifen.adapter;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.zalvifen.R;
import com.zalvifen.app.EstateSendPayActivity;
import com.zalvifen.entity.GanXiDingDanEntity;
import com.zalvifen.entity.StatusEntity;
import com.zalvifen.entity.UrlData;
import com.zalvifen.utils.RequestHelper;
import com.zalvifen.utils.UserPreferences;
import com.zalvifen.utils.Logger;
import com.zalvifen.utils.ToastUtils;
import com.zalvifen.utils.TimeFormatUtils;
import com.zalvifen.widget.dialog.DefaultDialog;

import java.text.DecimalFormat;
import java.util.ArrayList;

/**
 * The adapter is itself the click listener, so one instance serves both buttons of every row, and
 * each button's tag carries that row's entity.
 */
public class GanXiOrderAdapter extends BaseAdapter implements OnClickListener {

    /**
     * The constructor keeps the caller's list reference rather than a copy, so the caller and this
     * adapter see the same additions and removals.
     */
    private ArrayList<GanXiDingDanEntity> entities;

    private LayoutInflater inflater;

    /**
     * Used to build dialogs, toasts and request params, and to start the pay and dial activities.
     */
    private Activity activity;

    /**
     * Uses the same placeholder drawable for loading, an empty URI and failure, caches in memory
     * and on disc, and decodes as RGB_565.
     */
    DisplayImageOptions imageOptions;

    private UserPreferences userSession;

    /**
     * Entity behind the most recently tapped button; see the note in onClick.
     */
    private GanXiDingDanEntity selectedEntity;

    /**
     * Created on the first successful cancel and reused afterwards; its title, message and button
     * are set again each time.
     */
    private DefaultDialog resultDialog;

    /**
     * A new dialog is assigned here on each tap of the cancel label.
     */
    private DefaultDialog cancelDialog;

    /**
     * Pattern with two fixed decimals; because '#' stands before the point, 0.5 formats as ".50"
     * and 12.3 as "12.30".
     */
    DecimalFormat priceFormat;

    /**
     * A null list is replaced by a new empty one, so getCount, getView and addEntity need no null
     * checks.
     */
    public GanXiOrderAdapter(Activity activity, ArrayList<GanXiDingDanEntity> entities) {
        inflater = LayoutInflater.from(activity);
        userSession = UserPreferences.getInstance(activity);
        priceFormat = new DecimalFormat("#.00");
        if (entities != null) {
            this.entities = entities;
        } else {
            this.entities = new ArrayList<GanXiDingDanEntity>();
        }
        this.activity = activity;
        imageOptions = new DisplayImageOptions.Builder()//
                .showImageOnLoading(R.drawable.default_icon_1)//
                .showImageForEmptyUri(R.drawable.default_icon_1)//
                .showImageOnFail(R.drawable.default_icon_1)//
                .cacheInMemory(true)//
                .cacheOnDisc(true)//
                .considerExifParams(true)//
                .bitmapConfig(Bitmap.Config.RGB_565)//
                .build();

    }

    /**
     * As with ArrayList.get, an index outside 0 to getCount()-1 throws IndexOutOfBoundsException.
     */
    public GanXiDingDanEntity getEntity(int index) {
        return entities.get(index);
    }

    /**
     * For callers that changed entities in place, for example through the list they passed to the
     * constructor.
     */
    public void refresh() {
        notifyDataSetChanged();
    }

    /**
     * Appends to the end of the shared list and redraws right away.
     */
    public void addEntity(GanXiDingDanEntity entity) {
        entities.add(entity);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return entities.size();
    }

    @Override
    public Object getItem(int position) {
        return getEntity(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids of later rows shift down by one when a row is
        // removed.
        return position;
    }

    /**
     * Inflates a row only when Android passes no view to recycle; otherwise it reuses the row and
     * its ViewHolder from the tag. Recycled rows keep the previous order's texts and visibilities,
     * so the branches below set them explicitly.
     */
    @Override
    public View getView(int position, View contentView, ViewGroup parent) {
        ViewHolder holder = null;
        if (contentView == null) {
            holder = new ViewHolder();
            // With a null parent, inflate does not apply the root element's layout params from a
            // parent.
            contentView = inflater.inflate(R.layout.item_dingdan_ganxi, null);
            holder.serviceTimeText = (TextView) contentView.findViewById(R.id.tv_dingdan_fuwu_ganxi_stime);
            holder.moneyText = (TextView) contentView.findViewById(R.id.tv_dingdan_fuwu_ganxi_mony_1);
            holder.payTypeText = (TextView) contentView.findViewById(R.id.tv_dingdan_fuwu_ganxi_paytype);
            holder.statusText = (TextView) contentView.findViewById(R.id.tv_dingdan_fuwu_ganxi_status);
            holder.projectText = (TextView) contentView.findViewById(R.id.tv_dingdan_fuwu_ganxi_xiangmu);
            holder.createTimeText = (TextView) contentView.findViewById(R.id.tv_dingdan_fuwu_ganxi_xtime);
            holder.codeText = (TextView) contentView.findViewById(R.id.tv_dingdan_fuwu_ganxi_code);
            holder.deleteButton = (Button) contentView.findViewById(R.id.btn_dingdan_fuwu_ganxi_delete);
            holder.commentButton = (Button) contentView.findViewById(R.id.btn_dingdan_fuwu_ganxi_comment);
            holder.buttonLayout = (LinearLayout) contentView.findViewById(R.id.ll_btn);
            holder.dividerLayout = (LinearLayout) contentView.findViewById(R.id.ll_line_d);
            holder.headImage = (ImageView) contentView.findViewById(R.id.iv_dingdan_fuwu_ganxi_head);
            // Stores the looked-up views on the row so that later binds skip findViewById.
            contentView.setTag(holder);

        } else {
            holder = (ViewHolder) contentView.getTag();
        }

        GanXiDingDanEntity entity = entities.get(position);
        holder.codeText.setText("订单号 : " + entity.getField8976());
        // getField8992 is parsed with Long.valueOf and passed to TimeFormatUtils.formatDateMinute;
        // a non-numeric string throws NumberFormatException.
        holder.createTimeText.setText("下单时间 : " + TimeFormatUtils.formatDateMinute(Long.valueOf(entity.getField8992()).longValue()));
        // Joins three fields as "a b:c"; for example, values "X", "10" and "30" show as "X 10:30".
        holder.serviceTimeText.setText(entity.getField8977() + " " + entity.getField8978() + ":" + entity.getField8979());

        // Each detail item becomes field9015, a space, field9016, a space, then field9018 and
        // field9017 with no space between. Items are separated by commas, and the last gets none;
        // two items give "a b 2c,d e 3f".
        if (entity.getDetail() != null && entity.getDetail().size() != 0) {
            StringBuilder buffer = new StringBuilder();
            for (int i = 0; i < entity.getDetail().size(); i++) {

                if (i == entity.getDetail().size() - 1) {
                    buffer.append(entity.getDetail().get(i).getField9015()).append(" ").append(entity.getDetail().get(i).getField9016()).append(" ")
                            .append(entity.getDetail().get(i).getField9018()).append(entity.getDetail().get(i).getField9017());
                } else {
                    buffer.append(entity.getDetail().get(i).getField9015()).append(" ").append(entity.getDetail().get(i).getField9016()).append(" ")
                            .append(entity.getDetail().get(i).getField9018()).append(entity.getDetail().get(i).getField9017()).append(",");

                }

            }
            holder.projectText.setText("服务项目 : " + buffer.toString());
        } else {
            // A null or empty detail list leaves only the label.
            holder.projectText.setText("服务项目 : ");
        }

        // 加载图片
        holder.headImage.setImageResource(R.drawable.qingxi_top);

        // Pay types 5 and 6 (labelled pay-on-visit and balance below) have no unpaid state. Status
        // 0 and any unlisted status fall to the final else and show as placed, with cancel and
        // confirm. A null pay type or status throws NullPointerException on equals.
        if (entity.getPaytype().equals("5") || entity.getPaytype().equals("6")) {
            // Status 4 (awaiting review) hides both buttons, their container and the divider, so
            // the row offers no action.
            if (entity.getStatus().equals("4")) {
                holder.statusText.setText("等待审核");
                holder.deleteButton.setVisibility(View.GONE);
                holder.commentButton.setVisibility(View.GONE);
                holder.buttonLayout.setVisibility(View.GONE);
                holder.dividerLayout.setVisibility(View.GONE);
            } else if (entity.getStatus().equals("2")) {
                holder.dividerLayout.setVisibility(View.VISIBLE);
                holder.buttonLayout.setVisibility(View.VISIBLE);
                holder.statusText.setText("已退款");
                holder.commentButton.setVisibility(View.GONE);
                holder.deleteButton.setVisibility(View.VISIBLE);
                holder.deleteButton.setText("删除订单");
            } else if (entity.getStatus().equals("3")) {
                holder.dividerLayout.setVisibility(View.VISIBLE);
                holder.buttonLayout.setVisibility(View.VISIBLE);
                holder.statusText.setText("已取消");
                holder.commentButton.setVisibility(View.GONE);
                holder.deleteButton.setVisibility(View.VISIBLE);
                holder.deleteButton.setText("删除订单");
            } else if (entity.getStatus().equals("1")) {
                holder.dividerLayout.setVisibility(View.VISIBLE);
                holder.statusText.setText("已完成");
                holder.buttonLayout.setVisibility(View.VISIBLE);
                holder.commentButton.setVisibility(View.GONE);
                holder.commentButton.setText("联系客服");
                holder.deleteButton.setVisibility(View.VISIBLE);
                holder.deleteButton.setText("删除订单");
            } else {
                // Here the left button cancels and the right confirms; the labels set here are
                // what onClick later matches.
                holder.dividerLayout.setVisibility(View.VISIBLE);
                holder.statusText.setText("已下单");
                holder.buttonLayout.setVisibility(View.VISIBLE);
                holder.deleteButton.setVisibility(View.VISIBLE);
                holder.deleteButton.setText("取消订单");
                holder.commentButton.setVisibility(View.VISIBLE);
                holder.commentButton.setText("确认服务");
            }
        } else {
            // For the other pay types, status 0 splits on is_pay: "0" means unpaid, offering
            // pay-now and delete; any other value shows as placed, with cancel and confirm.
            if (entity.getStatus().equals("0")) {
                if (entity.getIs_pay().equals("0")) {
                    holder.statusText.setText("未支付");
                    holder.dividerLayout.setVisibility(View.VISIBLE);
                    holder.buttonLayout.setVisibility(View.VISIBLE);
                    holder.commentButton.setVisibility(View.VISIBLE);
                    holder.commentButton.setText("立即支付");
                    holder.deleteButton.setVisibility(View.VISIBLE);
                    holder.deleteButton.setText("删除订单");
                } else {
                    holder.statusText.setText("已下单");
                    holder.dividerLayout.setVisibility(View.VISIBLE);
                    holder.buttonLayout.setVisibility(View.VISIBLE);
                    holder.deleteButton.setVisibility(View.VISIBLE);
                    holder.deleteButton.setText("取消订单");
                    holder.commentButton.setVisibility(View.VISIBLE);
                    holder.commentButton.setText("确认服务");
                }
            } else if (entity.getStatus().equals("4")) {
                holder.statusText.setText("等待审核");
                holder.deleteButton.setVisibility(View.GONE);
                holder.commentButton.setVisibility(View.GONE);
                holder.buttonLayout.setVisibility(View.GONE);
                holder.dividerLayout.setVisibility(View.GONE);
            } else if (entity.getStatus().equals("2")) {
                holder.statusText.setText("已退款");
                holder.dividerLayout.setVisibility(View.VISIBLE);
                holder.buttonLayout.setVisibility(View.VISIBLE);
                holder.commentButton.setVisibility(View.GONE);
                holder.deleteButton.setVisibility(View.VISIBLE);
                holder.deleteButton.setText("删除订单");
            } else if (entity.getStatus().equals("3")) {
                holder.statusText.setText("已取消");
                holder.dividerLayout.setVisibility(View.VISIBLE);
                holder.buttonLayout.setVisibility(View.VISIBLE);
                holder.commentButton.setVisibility(View.GONE);
                holder.deleteButton.setVisibility(View.VISIBLE);
                holder.deleteButton.setText("删除订单");
            } else if (entity.getStatus().equals("1")) {
                holder.statusText.setText("已完成");
                holder.dividerLayout.setVisibility(View.VISIBLE);
                holder.buttonLayout.setVisibility(View.VISIBLE);
                holder.commentButton.setVisibility(View.GONE);
                holder.commentButton.setText("联系客服");
                holder.deleteButton.setVisibility(View.VISIBLE);
                holder.deleteButton.setText("删除订单");
            }
        }

        // Maps the pay type code to a label; a code not listed sets no text, so the row keeps its
        // previous pay type text.
        if (entity.getPaytype().equals("0")) {
            holder.payTypeText.setText("付款方式 : " + "未选择");
        } else if (entity.getPaytype().equals("2")) {
            holder.payTypeText.setText("付款方式 : " + "支付宝客户端支付");
        } else if (entity.getPaytype().equals("1")) {
            holder.payTypeText.setText("付款方式 : " + "支付宝网页支付");
        } else if (entity.getPaytype().equals("3")) {
            holder.payTypeText.setText("付款方式 : " + "银联支付");
        } else if (entity.getPaytype().equals("4")) {
            holder.payTypeText.setText("付款方式 : " + "微信支付");
        } else if (entity.getPaytype().equals("5")) {
            holder.payTypeText.setText("付款方式 : " + "上门付款");
        } else if (entity.getPaytype().equals("6")) {
            holder.payTypeText.setText("付款方式 : " + "余额支付");
        }

        // Shows getField9032 as the string it holds, after a '¥' sign.
        holder.moneyText.setText("总金额：" + "¥" + entity.getField9032());

        // Listener and tag are set on every bind because a recycled button would otherwise still
        // carry the previous row's entity.
        holder.deleteButton.setOnClickListener(this);
        holder.deleteButton.setTag(entity);
        holder.commentButton.setOnClickListener(this);
        holder.commentButton.setTag(entity);

        return contentView;
    }

    @Override
    public void onClick(View v) {
        // This field is overwritten on every click. The dialogs and the confirm and cancel callbacks
        // below read it when they run, not when they were created, so they act on the most recently
        // tapped row.
        selectedEntity = (GanXiDingDanEntity) v.getTag();
        // getView registers this listener only on the two Buttons, so the cast holds for every
        // view that reaches here.
        Button button = (Button) v;
        // Dispatches on view id; which action follows depends on the button text read in the
        // handlers.
        switch (v.getId()) {
            case R.id.btn_dingdan_fuwu_ganxi_comment:
                handleCommentAction(button);
                break;
            case R.id.btn_dingdan_fuwu_ganxi_delete:
                handleDeleteAction(button);
                break;
            default:
                break;
        }
    }

    // 处理支付、联系客服或确认服务
    private void handleCommentAction(final Button button) {
        // Pay-now starts EstateSendPayActivity for a result with request code 0, so the result
        // goes to the hosting activity's onActivityResult. total_fee is the order total minus
        // balance: "100.00" and "30" give 70.0 as a double. If either string fails to parse,
        // NumberFormatException is thrown.
        if (button.getText().equals("立即支付")) {
            DefaultDialog Dialog = new DefaultDialog(activity);
            Dialog.setTitle(R.string.title_tip);

            Intent intent2 = new Intent(activity, EstateSendPayActivity.class);
            intent2.putExtra("pid",selectedEntity.getField8976());
            intent2.putExtra("total_fee", Double.parseDouble(selectedEntity.getField9032()) - Double.parseDouble(selectedEntity.getBalance()));
            intent2.putExtra("payType",selectedEntity.getPaytype());
            intent2.putExtra("type", "家电清洗");
            activity.startActivityForResult(intent2,0);
        } else if (button.getText().equals("联系客服")) {
            // ACTION_DIAL opens the dialer with the number filled in; the user still places the
            // call.
            Intent gov = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + userSession.getGovPhone()));
            gov.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            activity.startActivity(gov);
        } else {
            // Any other text here, such as "确认服务", sends the confirm request with the member id
            // and order id.
            RequestParams params = RequestHelper.createParams(activity);
            params.put("mid", "" + userSession.getMid2());
            params.put("id", selectedEntity.getId());
            Logger.printDebug(params.toString());
            // Holds the tapped order so the response updates that entity even if another button is
            // tapped before the reply arrives.
            final GanXiDingDanEntity target = selectedEntity;
            RequestHelper.sendRequest(activity, UrlData.JIADIANQINGXI_SUCCESS, params, new AsyncHttpResponseHandler() {
                @Override
                public void onSuccess(String response) {
                    super.onSuccess(response);
                    try {
                        JsonObject object = (JsonObject) new JsonParser().parse(response);
                        StatusEntity entity = new Gson().fromJson(object, StatusEntity.class);
                        // A response status of "0" means success; the order is then marked 1,
                        // which getView shows as completed with only the delete button.
                        if (entity.getStatus().equals("0")) {
                            target.setStatus("1");
                            notifyDataSetChanged();
                            ToastUtils.showToastText(activity, "确认服务成功");
                        } else {
                            ToastUtils.showToastText(activity, "确认服务失败");
                        }
                    } catch (Exception e) {
                        // Malformed JSON, or a null status that makes equals throw, is reported as
                        // a failure instead of escaping the callback.
                        ToastUtils.showToastText(activity, "确认服务失败");
                    }

                }
            });
        }
    }

    // 处理取消或删除订单
    private void handleDeleteAction(Button button) {
        // Cancel asks for confirmation first; only the right-hand button, labelled with
        // R.string.sure, sends the request.
        if (button.getText().equals("取消订单")) {
            cancelDialog = new DefaultDialog(activity);
            cancelDialog.setTitle(R.string.title_tip);
            cancelDialog.setMessage("是否取消订单号" + selectedEntity.getField8976() + "的订单");
            cancelDialog.setTwoButtons(R.string.cancel, R.string.sure, new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // 2 为确定按钮
                    if (which == DefaultDialog.BUTTON_RIGHT) {
                        RequestParams params = RequestHelper.createParams(activity);
                        params.put("id", selectedEntity.getId());
                        params.put("mid", "" + userSession.getMid2());
                        Logger.printDebug(params.toString());
                        // Taken when the user confirms, and fixed from then on for the response.
                        final GanXiDingDanEntity target = selectedEntity;
                        RequestHelper.sendRequest(activity, UrlData.QINGXI_QUXIAO_DINGDAN, params, new AsyncHttpResponseHandler() {
                            @Override
                            public void onSuccess(String response) {
                                super.onSuccess(response);
                                JsonObject object = (JsonObject) new JsonParser().parse(response);
                                StatusEntity entity = new Gson().fromJson(object, StatusEntity.class);
                                // On success nothing changes yet; the status becomes 4 only when
                                // the user taps OK on the result dialog.
                                if (entity.getStatus().equals("0")) {
                                    if (resultDialog == null) {
                                        resultDialog = new DefaultDialog(activity);
                                    }
                                    resultDialog.setTitle(R.string.title_tip);
                                    resultDialog.setMessage("订单号为" + target.getField8976() + "申请取消成功");
                                    resultDialog.setOneButton(R.string.sure, new DialogInterface.OnClickListener() {

                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            // Status 4 hides both buttons in getView, so the order
                                            // cannot be cancelled again from the list.
                                            target.setStatus("4");
                                            notifyDataSetChanged();
                                            ToastUtils.showToastText(activity, "取消订单成功");
                                        }
                                    });
                                    resultDialog.create().show();
                                } else {
                                    ToastUtils.showToastText(activity, "取消订单失败");
                                }
                            }
                        });
                    }
                }
            });
            cancelDialog.create().show();
        } else {
            // Any other text on this button, such as "删除订单", asks for confirmation and then sends
            // the delete request.
            DefaultDialog Dialog = new DefaultDialog(activity);
            Dialog.setTitle(R.string.title_tip);
            Dialog.setMessage("是否删除订单号" + selectedEntity.getField8976() + "的订单");
            Dialog.setTwoButtons(R.string.cancel, R.string.sure, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // 2 为确定按钮
                    if (which == DefaultDialog.BUTTON_RIGHT) {
                        RequestParams params = RequestHelper.createParams(activity);
                        params.put("id", selectedEntity.getId());
                        params.put("mid", "" + userSession.getMid2());
                        Logger.printDebug(params.toString());
                        // Taken when the user confirms, so a later tap on another row does not
                        // change which order is removed.
                        final GanXiDingDanEntity target = selectedEntity;
                        RequestHelper.sendRequest(activity, UrlData.QINGXI_DEL_DINGDAN, params, new AsyncHttpResponseHandler() {
                            @Override
                            public void onSuccess(String response) {
                                super.onSuccess(response);
                                JsonObject object = (JsonObject) new JsonParser().parse(response);
                                StatusEntity entity = new Gson().fromJson(object, StatusEntity.class);
                                if (entity.getStatus().equals("0")) {
                                    // ArrayList.remove(Object) drops the first element equal to
                                    // target; because the list is shared, the caller's list
                                    // shrinks too.
                                    entities.remove(target);
                                    notifyDataSetChanged();
                                    ToastUtils.showToastText(activity, "删除订单成功");
                                } else {
                                    ToastUtils.showToastText(activity, "删除订单失败");
                                }
                            }
                        });
                    }
                }
            });
            Dialog.create().show();
        }

    }

    /**
     * Per-row cache of the views found once in getView and stored in the row's tag.
     */
    private class ViewHolder {
        private TextView createTimeText;
        private TextView codeText;
        private TextView statusText;
        private TextView serviceTimeText;
        private TextView projectText;
        private TextView payTypeText;
        private TextView moneyText;
        private Button deleteButton;
        private Button commentButton;
        /**
         * Holds both buttons; it is hidden together with the divider only for status 4.
         */
        private LinearLayout buttonLayout;
        private LinearLayout dividerLayout;
        private ImageView headImage;
    }

}
