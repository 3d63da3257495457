/*
 * Handles taps on the steward-edition grid: onItemClick reads the item list from the AdapterView's
 * tag and maps the tapped item's string id to an action code. It then starts the matching screen,
 * usually after AccountUtils login and identity checks. Two actions go through helpers: the owner
 * check posts to the server and opens a screen based on the reply, and the door action broadcasts
 * only when isSmartDoorEnabled passes. After any action, an item with a positive red-point count
 * triggers deleteRedPoint and a refresh broadcast. userInfo is assigned in onItemClick, so the
 * helpers that read it depend on a click having happened first.
 */
package com.zalvifen.listener;

import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.zalvifen.R;
import com.zalvifen.adapter.CommunityStewardIndexAdapter;
import com.zalvifen.app.BillRoomListActivity;
import com.zalvifen.app.CitizenHomeListActivity;
import com.zalvifen.app.CitizenWindowListActivity;
import com.zalvifen.app.CommunityStewardWebViewActivity;
import com.zalvifen.app.ConversationListActivity;
import com.zalvifen.app.FangKeTongXingNewActivity;
import com.zalvifen.app.NotificationActivity;
import com.zalvifen.app.WuyeComplainActivity;
import com.zalvifen.app.home.ContactPropertyActivity;
import com.zalvifen.app.home.ExpressCollectionRecordActivity;
import com.zalvifen.app.home.RegisterFangWuActivity1;
import com.zalvifen.app.home.RepairsOnlineActivity;
import com.zalvifen.app.home.SmartHomeKingRootManageActvity;
import com.zalvifen.app.home.WuyeUnrepairedActivity;
import com.zalvifen.app.home.ZhangDanJiaoHuiActivity;
import com.zalvifen.app.home.entity.CommunityStewardIndexEntity;
import com.zalvifen.device.door.entiy.SmartDoorResponseEntity;
import com.zalvifen.device.door.smartdoor.DoorPreferences;
import com.zalvifen.entity.HttpUtils;
import com.zalvifen.entity.MessageResponseEntity;
import com.zalvifen.entity.StaticData;
import com.zalvifen.entity.UrlData;
import com.zalvifen.entity.WebIntentEntity;
import com.zalvifen.utils.AccountUtils;
import com.zalvifen.utils.AnalyticsUtils;
import com.zalvifen.utils.DataUtils;
import com.zalvifen.utils.LogUtils;
import com.zalvifen.utils.RequestHelper;
import com.zalvifen.utils.ToastUtils;
import com.zalvifen.utils.UserPreferences;
import com.zalvifen.widget.dialog.DefaultDialog;

import java.util.ArrayList;

/**
 * 管家版所有item 点击事件监听
 *
 */
public class CommunityStewardItemListener implements AdapterView.OnItemClickListener {

    /**
     * Supplied once at construction and used for every request, activity start, toast, dialog and
     * broadcast made by this listener.
     */
    private Context             context;
    /**
     * The constructor leaves this null, and it is filled from UserPreferences at the start of each
     * onItemClick; deleteRedPoint and checkOwnerStatus read it, so they must only run after a
     * click has set it.
     */
    public UserPreferences userInfo;

    public CommunityStewardItemListener(Context context) {
        this.context = context;
    }

    /**
     * 清除小红点
     *
     */
    private void deleteRedPoint(String message_category, String message_type, String redpoint) {
        // Sends the user's mid with the item's message category, type and current red-point count;
        // the reply is only logged, so a failed or unreadable reply changes nothing on screen.
        RequestParams params = RequestHelper.createParams(context);
        params.put("mid", "" + userInfo.getMid2());
        params.put("message_category", message_category);
        params.put("message_type", message_type);
        params.put("redpoint", redpoint);
        RequestHelper.request(context, UrlData.URL_DELETE_COMMUNITY_REDPOINT, params, new AsyncHttpResponseHandler() {
            @Override
            public void onFailure(Throwable error, String content) {
                super.onFailure(error, content);
                LogUtils.log("SystemmessageActivity", "小红点清除失败");

            }

            @Override
            public void onFinish() {
                super.onFinish();
            }

            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            public void onSuccess(String content) {
                super.onSuccess(content);
                // Any exception while reading the reply is swallowed, and a null entity is ignored
                // without a log line.
                try {
                    MessageResponseEntity entity = MessageResponseEntity.getInstance(content);
                    if (entity != null) {
                        // Only status "0" counts as cleared; every other status logs the failure
                        // text.
                        if ("0".equals(entity.getStatus())) {
                            LogUtils.log("SystemmessageActivity", "小红点清除成功");

                        } else {
                            LogUtils.log("SystemmessageActivity", "小红点清除失败");
                        }
                    }
                } catch (Exception e) {
                }
            }
        });
    }

    private void sendIntelligentDeviceBroadcast() {
        // The door check may show a toast or a Bluetooth dialog instead of passing, and in that
        // case no broadcast is sent.
        if (isSmartDoorEnabled()) {
            Intent intent = new Intent(StaticData.BROADCAST_OPEN_DOOR);
            context.sendBroadcast(intent);
        }
    }

    private void checkOwnerStatus() {
        // 管家版是否是业主
        RequestParams params = HttpUtils.getParams();
        // The user id and estate id are sent as text; the reply decides which screen, dialog or
        // toast follows.
        String eid = String.valueOf(userInfo.getEstateIdInt());
        String userId = userInfo.getUserId();

        LogUtils.log("CommunityStewardActivity类eid1===>", eid + "userid==>" + userId);
        params.put("userid", userId);
        params.put("eid", eid);
        RequestHelper.request(context, "http://api.backend.example/index.php/Member/check_is_yezhu", params,
                new AsyncHttpResponseHandler() {
                    @Override
                    public void onFailure(Throwable error, String content) {
                        super.onFailure(error, content);
                        ToastUtils.showToast(context, R.string.get_data_failure);
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                    }

                    @Override
                    public void onStart() {
                        super.onStart();
                    }

                    @Override
                    public void onSuccess(String content) {
                        super.onSuccess(content);

                        JsonParser parser = new JsonParser();
                        // The body must be a JSON object; any other top-level value is reported
                        // as a failure.
                        JsonObject object;
                        try {
                            object = (JsonObject) parser.parse(content);
                        } catch (RuntimeException e) {
                            ToastUtils.showToast(context, R.string.get_data_failure);
                            return;
                        }
                        // String.valueOf on a JsonElement gives its JSON text, so a string status
                        // "0" becomes "\"0\"" with the quotes, which is why the comparisons below
                        // include them; a numeric 0 gives "0" and matches neither case, and a
                        // missing key gives the text "null".
                        String status = String.valueOf(object.get("status"));
                        String msg = String.valueOf(object.get("msg"));

                        if (DataUtils.isEmpty(status) || DataUtils.isEmpty(msg))
                            return;

                        // One Intent is shared by the direct start and the dialog's confirm
                        // callback, which is why it is final.
                        final Intent intent = new Intent();
                        if (status.equals("\"0\"")) {// 正常
                            intent.setClass(context, WuyeComplainActivity.class);
                            context.startActivity(intent);

                        } else if (status.equals("\"401\"")) {
                            // Status "401" asks for confirmation before opening the house
                            // registration screen; the cancel button only closes the dialog.
                            DefaultDialog dialog = new DefaultDialog(context);
                            dialog.setTitle(R.string.title_tip);
                            dialog.setMessage(R.string.visitor_msg);
                            dialog.setTwoButtons("取消", "确定", new android.content.DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // 2 为确定按钮
                                    if (which == DefaultDialog.BUTTON_RIGHT) {
                                        intent.setClass(context, RegisterFangWuActivity1.class);
                                        context.startActivity(intent);
                                    }
                                }
                            });
                            dialog.create().show();
                        } else {
                            // Any other status, such as "\"1\"" or the unquoted "0" above, shows
                            // the verifying toast.
                            ToastUtils.showToast(context, R.string.verifying);
                        }
                    }
                });

    }

    /**
     * 判断是否开通智能门禁
     *
     * @return true 已开通门禁
     */
    public boolean isSmartDoorEnabled() {
        boolean isOpened = false;
        // A true result from AccountUtils.ensureLoggedIn ends the check with false at once, which
        // matches how onItemClick treats that call as a reason to stop.
        if (AccountUtils.ensureLoggedIn(context)) {
            return false;
        }
        final BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        // A device with no Bluetooth adapter (null) skips the Bluetooth prompt and goes straight
        // to the stored door record.
        if (adapter == null || adapter.isEnabled()) {
            com.zalvifen.device.door.entiy.SmartDoorResponseEntity entity = DoorPreferences.getInstance(context).getSmartDoor();
            // Status "202" passes; no stored record, or a record with a null list, shows a toast
            // and returns false; any other record with a list also passes. For example, status
            // "200" with a non-null list returns true.
            if (entity != null && entity.getStatus().equals("202")) {
                isOpened = true;
            } else if (entity == null) {
                ToastUtils.showToastText(context, "您暂未开通智能门禁，请联系物业办理!");
            } else if (entity.getList() == null) {
                ToastUtils.showToastText(context, "您暂未开通智能门禁，请联系物业办理.");
            } else {
                isOpened = true;
            }
        } else { // 蓝牙未开启，提示去打开
            // With Bluetooth off, this method always returns false and the dialog cannot be
            // dismissed by touch. Confirming only asks the adapter to enable Bluetooth, so the
            // door action needs another tap afterwards.
            DefaultDialog dialog = new DefaultDialog(context, R.style.CustomDialog);
            dialog.setCancelable(false);
            dialog.setCanceledOnTouchOutside(false);
            dialog.setTitle(R.string.title_tip);
            dialog.setMessage(R.string.is_to_open_bluetooth);
            dialog.setTwoButtons(R.string.btnCancel, R.string.sure, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // 2 为确定按钮
                    if (which == DefaultDialog.BUTTON_RIGHT) {
                        adapter.enable();
                    }
                }
            });
            dialog.create().show();
        }
        return isOpened;
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        // Re-read on every click so the helpers called below see the current preferences.
        userInfo = UserPreferences.getInstance(context);
        // The adapter view's tag must hold the item list, and position indexes it directly.
        ArrayList<CommunityStewardIndexEntity> list = (ArrayList<CommunityStewardIndexEntity>) adapterView.getTag();

        if (list == null)
            return;

        Intent intent;

        CommunityStewardIndexEntity entity = list.get(position);
        if (entity == null)
            return;
        // The unread badge is hidden at once for every item except id "4". That item's badge is
        // hidden only in the bill branch, after its login and identity checks pass.
        CommunityStewardIndexAdapter.CommunityStewardViewHolder holder = (CommunityStewardIndexAdapter.CommunityStewardViewHolder) view.getTag();
        TextView tv_unread = null;
        if (holder != null) {
            tv_unread = holder.unread;
            if (tv_unread != null) {
                if (!"4".equals(entity.getId())) {
                    tv_unread.setVisibility(View.GONE);
                }
            }
        }

        // 将item id 映射为操作编号
        int code = -1;
        String id2 = entity.getId();
        // Most ids map in order, but "11" gives 11 (door) and "12" gives 10 (express records),
        // "9999999" gives 7 and "917" gives 13. Any other id leaves -1, which reaches default and
        // does nothing, though the red-point step below still runs. The id must be non-null for
        // this switch.
        switch (id2) {
        case "1":

            code = 0;
            break;
        case "2":

            code = 1;
            break;
        case "3":

            code = 2;
            break;
        case "4":

            code = 3;
            break;
        case "5":

            code = 4;
            break;
        case "6":

            code = 5;
            break;
        case "7":

            code = 6;
            break;
        case "9999999":

            code = 7;
            break;
        case "9":

            code = 8;
            break;
        case "10":

            code = 9;
            break;
        case "11":

            code = 11;
            break;
        case "12":

            code = 10;
            break;
        case "13":
            code = 12;
            break;
        case "917":
            code = 13;
            break;
        }

        // A true AccountUtils.ensureLoggedIn blocks most actions, and some also need
        // AccountUtils.checkIdentity(context, 2); codes 1, 6 and 11 skip both checks here.
        switch (code) {
        case 0:

            if (AccountUtils.ensureLoggedIn(context)) {
                break;
            }
            intent = new Intent(context, CitizenHomeListActivity.class);
            intent.putExtra("title", entity.getName());
            context.startActivity(intent);
            break;
        case 1:

            intent = new Intent(context, NotificationActivity.class);
            context.startActivity(intent);
            break;
        case 2:

            // The user module code is stored before the checks, so it changes even when the screen
            // does not open.
            userInfo.setUserModule("1000");
            AnalyticsUtils.onEventWithLabel(context, "V50_Online_Repair", "0");
            if (!AccountUtils.ensureLoggedIn(context) && (AccountUtils.checkIdentity(context, 2))) {
                LogUtils.log("====================小区是示例物业============================>>", com.zalvifen.utils.UserPreferences.getPropertyCompanyType());
                intent = new Intent(context, RepairsOnlineActivity.class);
                context.startActivity(intent);

            }
            break;
        case 3:

            userInfo.setUserModule("1002");
            AnalyticsUtils.onEventWithLabel(context, "V50_Bill_Pay_Money", "0");
            if (AccountUtils.ensureLoggedIn(context) || !AccountUtils.checkIdentity(context, 2)) {
                break;
            }
            if (tv_unread != null) {
                tv_unread.setVisibility(View.GONE);
            }
            // The property company type picks the bill screen: "0" opens the room bill list and
            // "1" the other bill screen. Any other value has no break and falls into case 4, which
            // overwrites the module with "1003" and opens the contact-property screen titled with
            // the item's name.
            if (com.zalvifen.utils.UserPreferences.getPropertyCompanyType().equals("0")) {
                Intent intent2 = new Intent(context, BillRoomListActivity.class);
                intent2.putExtra("title", "账单缴费");
                context.startActivity(intent2);
                break;
            } else if (com.zalvifen.utils.UserPreferences.getPropertyCompanyType().equals("1")) {
                Intent intent3 = new Intent(context, ZhangDanJiaoHuiActivity.class);
                intent3.putExtra("title", "账单缴费");
                context.startActivity(intent3);
                break;
            }
            // 其他类型继续进入联系物业
        case 4:

            userInfo.setUserModule("1003");
            if (!AccountUtils.ensureLoggedIn(context)) {
                intent = new Intent(context, ContactPropertyActivity.class);
                intent.putExtra("title", entity.getName());
                context.startActivity(intent);

            }
            break;
        case 5:

            userInfo.setUserModule("1004");
            if (!AccountUtils.ensureLoggedIn(context) && (AccountUtils.checkIdentity(context, 2))) {
                intent = new Intent(context, FangKeTongXingNewActivity.class);
                intent.putExtra("title", entity.getName());
                context.startActivity(intent);
            }
            break;
        case 6:

            intent = new Intent(context, CitizenWindowListActivity.class);
            intent.putExtra("title", entity.getName());
            context.startActivity(intent);
            break;
        case 7:
            // This only starts the asynchronous owner check; the screen is chosen when the reply
            // arrives.
            userInfo.setUserModule("1001");
            if (!AccountUtils.ensureLoggedIn(context)) {
                checkOwnerStatus();
            }
            break;
        case 8:

            if (AccountUtils.ensureLoggedIn(context)) {
                break;
            }
            intent = new Intent(context, ConversationListActivity.class);
            intent.putExtra("title", entity.getName());
            intent.putExtra("type", "2");
            context.startActivity(intent);
            break;
        case 9:

            if (AccountUtils.ensureLoggedIn(context)) {
                break;
            }
            // A non-empty relative URL is joined to the server base with the user's mid appended
            // directly; for example, "page/mid/" with mid 42 becomes SERVER_URL + "page/mid/42". A
            // null or empty URL opens nothing.
            String url1 = entity.getUrl();
            if (url1 != null && !url1.equals("")) {
                url1 = UrlData.SERVER_URL + url1 + userInfo.getMid2();
                intent = new Intent(context, CommunityStewardWebViewActivity.class);
                WebIntentEntity param1 = new WebIntentEntity(url1);
                intent.putExtra("webIntentEntity", param1);
                intent.putExtra("isHidePanel", true);
                context.startActivity(intent);
            }

            break;
        case 10:

            if (AccountUtils.ensureLoggedIn(context)) {
                break;
            }
            if (AccountUtils.checkIdentity(context, 2)) {
                intent = new Intent(context, ExpressCollectionRecordActivity.class);
                context.startActivity(intent);
            }
            break;
        case 11:

            AnalyticsUtils.onEventWithLabel(context, "V50_District_Access_Control", "0");
            // The broadcast is sent only if the door check passes; otherwise that check shows its
            // own toast or dialog.
            sendIntelligentDeviceBroadcast();
            break;
        case 12:
            if (AccountUtils.ensureLoggedIn(context)) {
                break;
            }
            intent = new Intent(context, WuyeUnrepairedActivity.class);
            context.startActivity(intent);
            break;

        case 13:
            if (AccountUtils.ensureLoggedIn(context)) {
                break;
            }
            intent = new Intent(context, SmartHomeKingRootManageActvity.class);
            context.startActivity(intent);
            break;
        default:
            break;
        }

        // The red point must be a decimal integer string, otherwise parseInt throws here. This
        // step runs for every item, including those whose action was blocked or whose id was
        // unknown.
        int c = Integer.parseInt(entity.getRedpoint());

        // 清除小红点
        if (c > 0) {
            // The refresh broadcast goes out at once and does not wait for the deletion reply.
            deleteRedPoint(entity.getMessage_category(), entity.getMessage_type(), entity.getRedpoint());
            Intent intent2 = new Intent();
            intent2.setAction("com.qimeilife.requestMessagerCenterDate.action");
            context.sendBroadcast(intent2);
        }

    }
}
