/*
 * Supplies prebuilt card views for the smart device screen. buildCards inflates the cards once
 * from the response data, and getView returns the same view for a position without using
 * convertView. The only card buildCards makes is the controller card, a three-column grid whose
 * taps come back to onItemClick. onItemClick maps the position into the controllers list and
 * branches on the controller id: it can send a door broadcast, open the scanner or the camera
 * list, open smart home with stored or freshly requested credentials, or open a web page.
 * sessionStore holds the user id and the smart home credentials these paths read and write.
 */
package com.zalvifen.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.zalvifen.R;
import com.zalvifen.app.CaptureCustomActivty;
import com.zalvifen.app.CommonWebViewActivity2;
import com.zalvifen.app.LoginActivity;
import com.zalvifen.app.home.MyCameraDeviceListActivity;
import com.zalvifen.app.home.entity.SmartDeviceEntity;
import com.zalvifen.app.home.entity.SmartDeviceResponseEntity;
import com.zalvifen.app.home.entity.SmartDeviceShopEntity;
import com.zalvifen.app.home.entity.TokenEntity;
import com.zalvifen.app.ohh.OhhBoundOhhDeviceActivity;
import com.zalvifen.app.ohh.OhhSmartHomeActivity;
import com.zalvifen.app.ohh.entity.OhhGetMessageEntity;
import com.zalvifen.device.door.entiy.SmartDoorResponseEntity;
import com.zalvifen.device.door.smartdoor.DoorPreferences;
import com.zalvifen.entity.StaticData;
import com.zalvifen.entity.UrlData;
import com.zalvifen.entity.WebIntentEntity;
import com.zalvifen.utils.AccountUtils;
import com.zalvifen.utils.AnalyticsUtils;
import com.zalvifen.utils.JsonUtils;
import com.zalvifen.utils.RequestHelper;
import com.zalvifen.utils.ToastUtils;
import com.zalvifen.utils.UserPreferences;
import com.zalvifen.widget.dialog.DefaultDialog;
import com.zalvifen.widget.dialog.LoadingDialog;

import java.util.ArrayList;

/**
 * 我的智能设备——智能商城适配器
 */
public class ShopCardAdapter extends BaseAdapter
        implements AdapterView.OnItemClickListener {
    // Context
    private Context context;
    // Item card view list
    private ArrayList<View> cardViews;
    // 智能设备数据
    private SmartDeviceResponseEntity.DataEntity dataEntity;
    // 智能设备控制台列表
    private ArrayList<SmartDeviceEntity> controllers;
    // 智能商城所有主体集合
    private ArrayList<SmartDeviceShopEntity> shopEntities;
    // 启动Sweep界面Intent Type
    public static final int CAPTURE_INTENT_TYPE = 0x111;

    /**
     * Per-user stored values: user id, mid, password, and the smart home sid and password that
     * requestSerialPassword saves.
     */
    private UserPreferences sessionStore;

    public ShopCardAdapter(Context context,
                           SmartDeviceResponseEntity.DataEntity dataEntity) {
        this.context = context;
        // buildCards also sets dataEntity and controllers, and onItemClick relies on controllers
        // being set.
        this.cardViews = buildCards(dataEntity);

        sessionStore = UserPreferences.getInstance(context);
    }

    /**
     * Build all card view.
     *
     * @param dataEntity Smart device address list.
     * @return All of card view.
     */
    private ArrayList<View> buildCards(SmartDeviceResponseEntity.DataEntity dataEntity) {
        // Returns no cards when dataEntity is null or has no controllers, and one card otherwise,
        // so getCount is 0 or 1. A null dataEntity leaves both fields holding their earlier
        // values.
        ArrayList<View> views = new ArrayList<View>();

        if (dataEntity != null) {
            this.dataEntity = dataEntity;

            // 判断控制台是否有列表
            this.controllers = dataEntity.getController_list();
            if (this.controllers != null && this.controllers.size() > 0) {
                // 根据控制台列表创建view
                View view = createControllerCard(this.controllers);
                views.add(view);
            }
        }

        return views;
    }

    private void broadcastDeviceList() {
        // hasDoorAccess shows its own toast when door access is missing, so a refused tap still
        // gives feedback. The broadcast carries no extras.
        if (hasDoorAccess()) {
            Intent intent = new Intent(StaticData.BROADCAST_OPEN_DOOR);
            this.context.sendBroadcast(intent);
        }
    }

    /**
     * 根据控制台列表创建view。
     *
     * @param controllers 控制台列表。
     * @return 一个控制台view。
     */
    private View createControllerCard(ArrayList<SmartDeviceEntity> controllers) {
        // 创建View
        LayoutInflater inflater = LayoutInflater.from(this.context);
        View view = inflater.inflate(R.layout.item_myintelligent_device_module_1, null);
        // 设置Title
        TextView textView = findChild(view, R.id.textView_cardTitle);
        textView.setText("控制台");

        GridView gridView = findChild(view, R.id.gridView_cardOption);
        // The grid's height is sized to all of its rows before the adapter is attached; see
        // setGridHeight for the row arithmetic.
        setGridHeight(gridView, 3, controllers.size(), R.dimen.tab_home_top_menu_height);
        gridView.setNumColumns(3);
        // The same controllers list backs the grid, so grid positions match the indexes
        // onItemClick reads.
        SmartDeviceAdapter adapter = new SmartDeviceAdapter(this.context, controllers);
        gridView.setAdapter(adapter);
        gridView.setOnItemClickListener(this);

        return view;
    }

    /**
     * 根据智能商城列表创建view。
     *
     * @param categories 商城列表。
     * @return 一个智能商城view。
     */
    private View createShopCard(ArrayList<SmartDeviceShopEntity> categories) {
        // 创建View
        LayoutInflater inflater = LayoutInflater.from(this.context);
        View view = inflater.inflate(R.layout.item_myintelligent_device_module, null);
        // 设置Title
        TextView textView = findChild(view, R.id.textView_cardTitle);
        textView.setText("智能商城");

        GridView gridView = findChild(view, R.id.gridView_cardOption);
        setGridHeight(gridView, 2, categories.size(), R.dimen.item_smartdevice_shop_hight);
        gridView.setNumColumns(2);
        gridView.setSelector(new ColorDrawable(Color.WHITE));
        SmartDeviceShopAdapter adapter = new SmartDeviceShopAdapter(this.context, categories);
        gridView.setAdapter(adapter);
        // Taps in the shop grid go to ShopItemClickListener, which indexes shopEntities by
        // position.
        gridView.setOnItemClickListener(new ShopItemClickListener());

        return view;
    }

    /**
     * 根据每一列的数量和总数量、GridView的高度资源ID动态设置GridView的高度；
     *
     * @param gridView 目标GridView。
     * @param column   列数量。
     * @param count    总的元素的数量。
     * @param heightId 一行的高度resource ID
     */
    private void setGridHeight(GridView gridView, int column, int count, int heightId) {
        // With no items, the grid's layout params are left unchanged.
        if (count == 0) {
            return;
        }

        // The cast requires the grid's layout params to be LinearLayout.LayoutParams; any other
        // type throws ClassCastException.
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) gridView.getLayoutParams();
        params.width = LinearLayout.LayoutParams.FILL_PARENT;

        // getDimension returns pixels as a float, and the cast drops the fraction.
        int itemHeight = (int) this.context.getResources().getDimension(heightId);
        // The row count is count divided by column, rounded up. Seven items in three columns give
        // n = 2 and m = 1, so three rows and a height of 3 * itemHeight; six items give exactly
        // two rows.
        int m = count % column;
        int n = count / column;

        if (m == 0) {
            params.height = itemHeight * n;
        } else {
            params.height = itemHeight * (n + 1);
        }

        gridView.setLayoutParams(params);
    }

    /**
     * 根据HTML参数打开相应的页面
     *
     * @param entity 智能商城Entity
     */
    private void openShopEntry(SmartDeviceShopEntity entity) {
        // Nothing opens when the entity is null or its url is the empty string.
        if (entity != null && !"".equals(entity.getUrl())) {
            Intent webIntent = new Intent(this.context, CommonWebViewActivity2.class);
            WebIntentEntity intentEntity;
            // Ids "1" and "2" pass true as the third WebIntentEntity argument, and every other id
            // passes false.
            if (entity.getId().equals("1") || entity.getId().equals("2")) {
                intentEntity = new WebIntentEntity(entity.getUrl(), entity.getName(), true);
            } else {
                intentEntity = new WebIntentEntity(entity.getUrl(), entity.getName(), false);
            }
            webIntent.putExtra("webIntentEntity", intentEntity);
            webIntent.putExtra("isHidePanel", true);
            // link travels as a separate webView_url extra, alongside the url inside the entity.
            webIntent.putExtra("webView_url", entity.getLink());
            this.context.startActivity(webIntent);
        }
    }

    private void openSmartControl(String url, String token) {
        // The token is added as the first query parameter, so this expects a url with no query
        // string: "u" and token "abc" give "u?token=abc".
        String newUrl = url + "?token=" + token;
        Intent webIntent = new Intent(this.context, CommonWebViewActivity2.class);
        webIntent.putExtra("isHidePanel", true);
        WebIntentEntity mIntentEntity = new WebIntentEntity(newUrl, "智能控制");
        webIntent.putExtra("webIntentEntity", mIntentEntity);
        this.context.startActivity(webIntent);
    }

    /**
     * Throws IndexOutOfBoundsException for any position outside 0 to getCount()-1.
     */
    public View getViewAt(int position) {
        return this.cardViews.get(position);
    }

    /**
     * 查找子View并转换为所需类型。
     */
    public <V extends View> V findChild(View view, int resId) {
        // Unchecked cast to whatever type the caller assigns. A mismatched type throws
        // ClassCastException at the assignment, and an id that is not found gives null.
        return (V) view.findViewById(resId);
    }

    /**
     * 更新Card集合，并且运行时刷新界面。
     *
     * @param dataEntity Smart device address list.
     */
    public void refreshCards(SmartDeviceResponseEntity.DataEntity dataEntity) {
        // Inflates new card views in place of the old ones, then tells the list to redraw.
        this.cardViews = buildCards(dataEntity);
        super.notifyDataSetChanged();
    }

    /**
     * 有权限进行开门操作
     *
     * @return 有权限进行开门情况返回true；否则返回false。
     */
    public boolean hasDoorAccess() {
        // 判断用户是否登陆
        if (!AccountUtils.ensureLoggedIn(this.context)) {
            // 从DoorPreferences中获取智能门禁信息

            SmartDoorResponseEntity entity = DoorPreferences.getInstance(this.context).getSmartDoor();

            // This check runs only when ensureLoggedIn returns false. The door data in
            // DoorPreferences must exist and have a non-null list; otherwise a toast explains and
            // the method returns false.
            if (entity == null) {
                ToastUtils.showCustomToast(this.context, "您暂未开通智能门禁，请联系物业办理!");
                return false;
            } else {
                if (entity.getList() == null) {
                    ToastUtils.showCustomToast(this.context, "您暂未开通智能门禁，请联系物业办理.");
                    return false;
                }
            }

        } else {
            // When ensureLoggedIn returns true, the result is false and no toast is shown.
            return false;
        }

        return true;
    }

    @Override
    public int getCount() {
        return this.cardViews.size();
    }

    @Override
    public Object getItem(int position) {
        return getViewAt(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The prebuilt view is returned whatever convertView holds, so each position always shows
        // the same View instance.
        return getViewAt(position);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The position indexes controllers directly, which relies on the grid's adapter holding
        // that same list in the same order.
        SmartDeviceEntity smartDeviceEntity = this.controllers.get(position);

        if (smartDeviceEntity != null) {
            // Ids are strings compared by value; any id without a case here, including ID_5 and
            // ID_6, goes to default.
            switch (smartDeviceEntity.getId()) {
                // 智能门禁
                case ControllerIds.ID_ACCESS_CONTROL:
                    AnalyticsUtils.onEventWithLabel(context, "V50_District_Access_Control", "0");
                    broadcastDeviceList();
                    break;
                // 扫一扫
                case ControllerIds.ID_SWEEP:
                    AnalyticsUtils.onEventWithLabel(context, "V50_Sweep", "0");
                    // 打开Sweep界面
                    Intent intent = new Intent(this.context, CaptureCustomActivty.class);
                    intent.putExtra("intent_type", CAPTURE_INTENT_TYPE);
                    this.context.startActivity(intent);
                    break;

                // 摄像头
                case ControllerIds.ID_CAMERA:
                    AnalyticsUtils.onEventWithLabel(context, "V50_Camera", "0");
                    // The camera list opens only when ensureLoggedIn returns false; otherwise the
                    // tap only logs the event.
                    if (!AccountUtils.ensureLoggedIn(context)) {
                        Intent intentAcc = new Intent(this.context, MyCameraDeviceListActivity.class);
                        this.context.startActivity(intentAcc);
                    }
                    break;

                //智能家居
                case ControllerIds.ID_SMART_HOME:
                    // Credentials are requested from the server when the stored sid is empty or
                    // the stored password is the literal text "null"; otherwise the smart home
                    // screen opens with the stored values.
                    if (sessionStore.getOohSid().equals("") || sessionStore.getOohPassword().equals("null")) {
                        requestSerialPassword();
                    } else {
                        Intent intent1 = new Intent(this.context, OhhSmartHomeActivity.class);
                        context.startActivity(intent1);
                    }
                    break;
                default:
                    String url = smartDeviceEntity.getUrl();
                    WebIntentEntity intentEntity2 = new WebIntentEntity(url, smartDeviceEntity.getName());

                    // 检查用户登陆状态。
                    if (AccountUtils.ensureLoggedIn(this.context)) {

                    } else {
                        // This branch is reached when the first ensureLoggedIn call returned
                        // false. With no stored user id, a dialog offers the login screen, and
                        // only the right button acts on it.
                        if (!AccountUtils.ensureLoggedIn(this.context) && sessionStore.getUserId() == null) {
                            // 用户未绑定
                            DefaultDialog dialog = new DefaultDialog(this.context);
                            dialog.setTitle(R.string.title_tip);
                            dialog.setMessage(R.string.fastLogin_msg);
                            dialog.setTwoButtons("取消", "确定", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int whichButton) {
                                    if (whichButton == DefaultDialog.BUTTON_RIGHT) {
                                        Intent intent = new Intent();
                                        intent.setClass(ShopCardAdapter.this.context, LoginActivity.class);
                                        ShopCardAdapter.this.context.startActivity(intent);
                                    }
                                }
                            });
                            dialog.create().show();
                        } else {
                            // When a user id is stored, the controller's url opens in the web view
                            // with isHidePanel set.
                            if (sessionStore.getUserId() != null) {
                                Intent webIntent = new Intent(this.context, CommonWebViewActivity2.class);
                                webIntent.putExtra("webIntentEntity", intentEntity2);
                                webIntent.putExtra("isHidePanel", true);
                                this.context.startActivity(webIntent);
                            }
                        }
                    }
                    break;
            }
        }
    }

    /**
     * Opens the shop entity at the tapped index of shopEntities when that entity is non-null.
     */
    class ShopItemClickListener implements AdapterView.OnItemClickListener {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            SmartDeviceShopEntity entity = shopEntities.get(position);

            if (entity != null) {
                openShopEntry(entity);
            }
        }
    }

    /**
     * 智能设备控制台ID
     */
    class ControllerIds {
        // 扫一扫ID
        public static final String ID_SWEEP = "0";
        // 智能门禁
        public static final String ID_ACCESS_CONTROL = "1";
        // 摄像头
        public static final String ID_CAMERA = "2";
        // 智能家居
        public static final String ID_SMART_HOME = "4";

        public static final String ID_5 = "5";

        public static final String ID_6 = "6";
    }

    private void requestSerialPassword() {
        // The cast requires context to be an Activity; any other Context throws ClassCastException
        // before the request is sent.
        final LoadingDialog loadingDialog = new LoadingDialog((Activity) context);
        RequestParams params = RequestHelper.getBaseParams(context);
        params.put("mid", sessionStore.getMid2() + "");
        params.put("password", sessionStore.getPassword());
        RequestHelper.sendRequest(context, UrlData.OHH_GET_SERIAL_PASSWORD, params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(String content) {
                super.onSuccess(content);
                OhhGetMessageEntity entity = JsonUtils.fromJson(content, OhhGetMessageEntity.class);
                // A body that gives a null entity does nothing. Status "200" saves the returned
                // sid and password before opening smart home, so the next tap skips this request.
                // Status "402" opens the device binding screen, and any other status is silent.
                if (entity != null) {
                    if (entity.getStatus().equals("200")) {
                        sessionStore.saveOohSid(entity.getList().getSid());
                        sessionStore.saveOohPassword(entity.getList().getPassword());
                        context.startActivity(new Intent(context, OhhSmartHomeActivity.class));
                    } else if (entity.getStatus().equals("402")) {
                        context.startActivity(new Intent(context, OhhBoundOhhDeviceActivity.class));
                    }
                }
            }

            @Override
            public void onStart() {
                super.onStart();
                if (loadingDialog != null) {
                    loadingDialog.show();
                }
            }

            @Override
            public void onFinish() {
                super.onFinish();
                // onFinish runs after both onSuccess and onFailure, so the loading dialog closes
                // on every outcome.
                loadingDialog.dismiss();
            }

            @Override
            public void onFailure(Throwable error, String content) {
                super.onFailure(error, content);
                // A failed request only shows a toast and leaves the stored credentials as they
                // were.
                ToastUtils.showToastText(context, "网络请求失败！请重试");
            }
        });
    }

    private void requestToken() {
        // The request is sent only when ensureLoggedIn returns false; otherwise the method does
        // nothing.
        if (AccountUtils.ensureLoggedIn(this.context)) {

        } else {
            RequestParams params = RequestHelper.getBaseParams(context);
            params.put("userid", sessionStore.getUserId());
            RequestHelper.sendRequest(context, UrlData.GET_TOKEN, params, new AsyncHttpResponseHandler() {
                @Override
                public void onSuccess(String content) {
                    super.onSuccess(content);
                    Gson gson = new Gson();
                    JsonParser parse = new JsonParser();
                    JsonObject object = null;
                    try {
                        // A parse error, or a body whose root is not a JSON object (the cast fails
                        // inside the try), leaves object null and skips the rest.
                        object = (JsonObject) parse.parse(content);
                    } catch (Exception e) {
                        e.printStackTrace();
                        System.out.println("数据转换异常");
                    }
                    if (object != null) {
                        TokenEntity entity = gson.fromJson(object, TokenEntity.class);
                        // Code 200 carries the token in data and opens the control page with it.
                        // Codes 401 and 403 show the server's message, and any other code is
                        // silent.
                        if (entity.getCode() == 200) {
                            AnalyticsUtils.onEventWithLabel(context, "V50_XLC_Home_Settings", "0");
                            openSmartControl(UrlData.URL_XHC_CONTROL, entity.getData());
                        } else if (entity.getCode() == 401) {
                            ToastUtils.showToastText(context, entity.getMessage());
                        } else if (entity.getCode() == 403) {
                            ToastUtils.showToastText(context, entity.getMessage());
                        }
                    }
                }

                @Override
                public void onStart() {
                    super.onStart();
                }

                @Override
                public void onFinish() {
                    super.onFinish();
                }

                @Override
                public void onFailure(Throwable error, String content) {
                    super.onFailure(error, content);
                    ToastUtils.showToastText(context, "登陆失败");
                }
            });
        }
    }
}
