/*
 * Lists the member's service addresses in a pull-to-refresh list and lets the user add, delete
 * with a long press, or pick one to hand back to the caller. Every server call goes through
 * sendRequest with a request code (load, delete, set default), and onSuccess2 routes each reply to
 * its handler by that code; any failure ends the refresh and shows a toast. addressList is the
 * same list the adapter shows, so handlers change it and then notify the adapter. selectedAddress
 * is set by clicks before a delete or return and read when the reply arrives. initRightTextView
 * must run before any load, since it creates the request manager, list and adapter. The default
 * address is copied into prefs on set-default and blanked on some deletes.
 */
package com.zalvifen.app.home;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.loopj.android.http.RequestParams;
import com.zalvifen.R;
import com.zalvifen.app.base.BaseActivity;
import com.zalvifen.app.home.adapter.ServiceAddressAdapter;
import com.zalvifen.app.home.entity.ServiceAddressEntity;
import com.zalvifen.app.home.entity.ServiceAddressResponseEntity;
import com.zalvifen.app.shopping.entity.InfoResponseEntity;
import com.zalvifen.net.RequestInfo;
import com.zalvifen.net.RequestListener;
import com.zalvifen.net.RequestManager;
import com.zalvifen.entity.MessageResponseEntity;
import com.zalvifen.entity.UrlData;
import com.zalvifen.utils.AccountUtils;
import com.zalvifen.utils.DataUtils;
import com.zalvifen.utils.NetworkUtils;
import com.zalvifen.utils.RequestHelper;
import com.zalvifen.utils.ToastUtils;
import com.zalvifen.widget.dialog.DefaultDialog;

import java.util.ArrayList;

public class AddressListOfServiceActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener, PullToRefreshBase.OnRefreshListener, RequestListener {

    /**
     * Created in initRightTextView and handed to the adapter, so clearing, refilling or removing
     * here changes what is shown after notifyDataSetChanged.
     */
    private ArrayList<ServiceAddressEntity> addressList;
    /**
     * Set to this in onCreate before initRightTextView, because the request manager, toasts and
     * dialogs are built with it.
     */
    private Activity activity;
    /**
     * One dialog reused by onChanged and showDeleteConfirm; each call resets its message and
     * buttons before showing it.
     */
    private DefaultDialog dialog;

    /**
     * Name of a boolean intent extra; when it is true, selectMode is set and item clicks do
     * nothing.
     */
    public static final String EXTRA_FLAG_KEY = "123";

    private boolean selectMode;
    /**
     * Only the exact value "manage_address" changes click handling: the address text is returned
     * as "success" instead of the full extras.
     */
    private String manageAddress = "";
    /**
     * Taken from the "title" extra or the default string, and also compared in onItemClick to
     * decide whether an address outside the current city may be returned.
     */
    private String title = "";
    private ServiceAddressAdapter adapter;

    private ListView listView;
    /**
     * Set by item clicks, long clicks and showDeleteConfirm. The delete reply removes this object,
     * so it must still be the deleted item when the reply arrives.
     */
    private ServiceAddressEntity selectedAddress;

    /**
     * Built once, shared with the adapter, and released in onDestroy.
     */
    private RequestManager httpRequestManager;

    /**
     * The request code travels on the RequestInfo and comes back to onSuccess2, where it selects
     * the handler.
     */
    private void sendRequest(RequestParams params, String url, int requestCode, boolean isShowDialog) {
        RequestInfo requestInfo = new RequestInfo(url, params, isShowDialog);
        requestInfo.setRequestCode(requestCode);
        httpRequestManager.postRequest(requestInfo);
    }

    private final int requestDelete = 2;

    /**
     * The list is left unchanged here; the item is removed only when handleDeleteResponse sees
     * status "0".
     */
    private void deleteAddress(String id) {
        RequestParams params = RequestHelper.createParams(this);
        params.put("id", id);
        sendRequest(params, UrlData.URL_LIVEMANAGER_DELETE_ADDRESS, requestDelete, true);
    }

    /**
     * Public so other code, such as the adapter that shares the request manager, can tag a request
     * with it; replies are handled in onSetDefaultResponse.
     */
    public final static int SET_DEFAULT_REQUEST = 3;

    /**
     * Success here is status "200", unlike "0" for load and delete. A reply that does not parse
     * shows nothing.
     */
    private void onSetDefaultResponse(String response, RequestInfo info) {
        InfoResponseEntity responseEntity = InfoResponseEntity.getInstance(response);
        if (responseEntity != null) {
            if ("200".equals(responseEntity.getStatus())) {
                Bundle bundle = info.getExtras();
                // The sender must put the list position under "DATA_KEY"; position 2, for example,
                // marks addressList.get(2) as the default.
                int position = bundle.getInt("DATA_KEY");
               ServiceAddressEntity key = addressList.get(position);
                key.setIs_use("1");

                // The adapter's previous selection is set back to "0" before the new one is
                // stored, so the adapter keeps one selected entry.
                ServiceAddressEntity selected = adapter.getSelected();
                if (selected != null) {
                    selected.setIs_use("0");
                }
                adapter.setSelected(key);
                adapter.notifyDataSetChanged();

                /* 本地化保存默认地址 */
                saveDefaultAddress(key);
                ToastUtils.showToast(activity, R.string.set_succeed);
            } else {
                ToastUtils.showToast(activity, R.string.set_failure);
            }
        }
    }

    private final int requestLoad = 1;

    /**
     * When offline, the network panel is shown and no request is sent. The dialog flag is false
     * for pull-to-refresh, since the list header already shows progress.
     */
    private void loadAddressList(boolean showDialog) {
        if (!NetworkUtils.isNetworkAvailable(this)) {
            llNetWorkParent.setVisibility(View.VISIBLE);
        } else {
            llNetWorkParent.setVisibility(View.GONE);
            RequestParams params = RequestHelper.createParams(AddressListOfServiceActivity.this);
            // Appending "" turns the member id into the string the request parameters expect.
            params.put("mid", prefs.getMemberId() + "");
            sendRequest(params, UrlData.URL_GET_DELIADDRESS, requestLoad, showDialog);
        }
    }

    /**
     * When AccountUtils.ensureLoggedIn returns true, the activity finishes without creating the
     * list, adapter or request manager. onCreate then checks isFinishing and skips the first load.
     */
    private void initRightTextView() {
        listView = pullToRefresh.getRefreshableView();
        pullToRefresh.setOnRefreshListener(this);

        if (AccountUtils.ensureLoggedIn(this)) {
            finish();
        } else {
            if (getIntent().hasExtra("manage_address")) {
                manageAddress = getIntent().getStringExtra("manage_address");
            }
            if (getIntent().hasExtra("title")) {
                title = getIntent().getStringExtra("title");
            }
            selectMode = getIntent().getBooleanExtra(EXTRA_FLAG_KEY, false);
            initLeftButton();

            // An empty or missing "title" extra falls back to the default string. That string is
            // also what onItemClick compares against.
            if (title.equals("")) {
                title = getString(R.string.add_address_list_of_service);
            }
            setTitleText(title);

            if (httpRequestManager == null) {
                httpRequestManager = new RequestManager(activity, this);
            }

            // The adapter gets the same list instance and request manager, so both stay in step
            // with this activity.
            addressList = new ArrayList<ServiceAddressEntity>();
            adapter = new ServiceAddressAdapter(this, addressList, httpRequestManager);
            listView.setAdapter(adapter);
            listView.setOnItemClickListener(this);
            listView.setOnItemLongClickListener(this);
            tvCreateAddress.setOnClickListener(this);
            tvReload.setOnClickListener(this);
            tvAdd.setOnClickListener(this);
            tvAdd.setVisibility(View.VISIBLE);
            tvAdd.setText(R.string.create_service_address);
            textViewNoOrderMsg.setText(R.string.no_address_information);
        }
    }

    /**
     * Stores the address as the receiver in prefs. clearDefaultAddressPrefs blanks the same
     * keys.
     */
    private void saveDefaultAddress(ServiceAddressEntity address) {
        prefs.setConsignee(address.getName());
        prefs.setPhone(address.getPhone());
        prefs.setHomeAddress(address.getAddress());
        prefs.putValue("shopping_province", address.getSheng());
        prefs.putValue("shopping_city", address.getShi());
        prefs.putValue("shopping_area", address.getQu());
    }

    /**
     * The refresh indicator is stopped first, even when the reply does not parse.
     */
    private void handleListResponse(String response) {
        if (pullToRefresh.isRefreshing()) {
            pullToRefresh.onRefreshComplete();
        }

        ServiceAddressResponseEntity responseEntity = ServiceAddressResponseEntity.getIntance(response);
        if (responseEntity != null) {
            // "0" replaces the whole list with the server's list, and an empty result shows the
            // no-data panel. "401" shows that panel but leaves the list as it was. Any other
            // status shows the server message; "" + turns a null message into the text "null".
            if (("0").equals(responseEntity.getStatus())) {
                // 请求成功
                addressList.clear();
                // 加入数据源
                addressList.addAll(responseEntity.getList());
                if (addressList.size() <= 0) {
                    llNoDataParent.setVisibility(View.VISIBLE);
                } else {
                    llNoDataParent.setVisibility(View.GONE);
                }
                adapter.notifyDataSetChanged();
            } else if (responseEntity.getStatus().equals("401")) {
                llNoDataParent.setVisibility(View.VISIBLE);
            } else {
                ToastUtils.showToastText(activity, "" + responseEntity.getMsg());
            }
        }
    }

    /**
     * With a blank area id the address is not returned. isAddressComplete is called only for its
     * prompt, and its result is ignored here.
     */
    private void returnSelectedAddress() {
        final String area_id = selectedAddress.getArea_id();
        if (DataUtils.isBlank(area_id)) {
            isAddressComplete(selectedAddress);
        } else {
            Intent intent = new Intent();
            intent.putExtra("name", selectedAddress.getName());
            intent.putExtra("phone", selectedAddress.getPhone());
            intent.putExtra("address", selectedAddress.getAddress());
            intent.putExtra("sheng", selectedAddress.getSheng());
            intent.putExtra("shi", selectedAddress.getShi());
            intent.putExtra("qu", selectedAddress.getQu());
            intent.putExtra("id", area_id);
            // is_default is true only when is_use is exactly "1".
            intent.putExtra("is_default", selectedAddress.getIs_use().equals("1"));
            // The chosen address goes back in the extras under RESULT_CANCELED, the same result
            // code used for the "manage_address" reply.
            setResult(RESULT_CANCELED, intent);
            finish();
        }
    }

    /**
     * Removal happens before clearDefaultAddressPrefs, so that check sees the list after deletion.
     */
    private void handleDeleteResponse(String response) {
        MessageResponseEntity responseEntity = MessageResponseEntity.getInstance(response);
        if (responseEntity != null) {
            if (("0").equals(responseEntity.getStatus())) {
                // 删除成功
                addressList.remove(selectedAddress);
                clearDefaultAddressPrefs();
                adapter.notifyDataSetChanged();
                ToastUtils.showToast(this, R.string.success_delete);
            } else {
                ToastUtils.showToast(this, R.string.error_delete);
            }
        }
    }

    /**
     * Returns true only for a non-null entity whose province, city and area are all non-empty.
     * Each is compared with "", so a null part still counts as complete. Otherwise it returns
     * false and shows a dialog offering to finish the address.
     */
    private boolean isAddressComplete(final ServiceAddressEntity entity) {
        boolean result = false;
        if (entity != null) {
            final String province = entity.getSheng();
            final String city = entity.getShi();
            final String area = entity.getQu();

            if ("".equals(province) || "".equals(city)
                    || "".equals(area)) {
                DefaultDialog dialog = new DefaultDialog(this);
                dialog.setTitleVisible(false);
                dialog.setMessage(R.string.your_shipping_address_information_is_not_complete);
                dialog.setTwoButtons(R.string.cancel, R.string.completion, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Only which == 2 acts; any other value does nothing. The same check
                        // guards deletion in showDeleteConfirm.
                        if (which == 2) {
                            // With no area id the address cannot be edited, so only a toast is
                            // shown.
                            if (DataUtils.isBlank(entity.getArea_id())) {
                                ToastUtils.showToast(activity, R.string.Change_addresses_cannot_be_edited_please_delete_and_add_again);
                            } else {
                                Intent intentAddress = new Intent(activity, AddAddressOfServiceActivity.class);
                                // Type "2" opens the editor with this address's fields and ids.
                                // onClick uses type "1" for a new address.
                                intentAddress.putExtra("type", "2");
                                intentAddress.putExtra("id", entity.getId());
                                intentAddress.putExtra("name", entity.getName());
                                intentAddress.putExtra("phone", entity.getPhone());
                                intentAddress.putExtra("address", entity.getAddress());
                                intentAddress.putExtra("sheng", entity.getSheng());
                                intentAddress.putExtra("shi", entity.getShi());
                                intentAddress.putExtra("qu", entity.getQu());
                                intentAddress.putExtra("DATA_KEY", entity.getIs_use()); // 是否默认
                                intentAddress.putExtra("sheng_ID", entity.getProvince_id());
                                intentAddress.putExtra("shi_ID", entity.getCity_id());
                                intentAddress.putExtra("qu_ID", entity.getArea_id());
                                // RESULT_CANCELED is passed as the request code; onActivityResult
                                // ignores the code and reloads only on the "isRefresh" extra.
                                startActivityForResult(intentAddress, RESULT_CANCELED);
                            }
                        }
                    }
                });
                dialog.create().show();
            } else {
                result = true;
            }
        }
        return result;
    }

    /**
     * Clears the saved default when the deleted address was the default or the list is now empty.
     * For example, deleting the only address clears prefs even if its is_use was "0".
     */
    private void clearDefaultAddressPrefs() {
        if (selectedAddress.getIs_use().equals("1") || addressList.size() == 0) {
            prefs.setConsignee("");
            prefs.setPhone("");
            prefs.setHomeAddress("");
            prefs.putValue("shopping_province", "");
            prefs.putValue("shopping_city", "");
            prefs.putValue("shopping_area", "");
        }
    }

    /**
     * Tells the user the address is not in the current city. The dialog cannot be cancelled, and
     * its single button's listener does nothing else.
     */
    public void onChanged() {
        if (dialog == null) {
            dialog = new DefaultDialog(this);
        }
        dialog.setTitleVisible(false);
        dialog.setMessageGravity(Gravity.CENTER);
        dialog.setMessage(R.string.please_select_the_area_where_the_address_of_the_city);
        dialog.setCancelable(false);
        dialog.setOneButton(R.string.i_know, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {

            }
        });
        dialog.create().show();
    }

    /**
     * Sets selectedAddress itself so the delete reply removes this item whoever calls it. The id
     * is captured now, so the confirm button deletes the item that was shown.
     */
    public void showDeleteConfirm(ServiceAddressEntity item) {
        selectedAddress = item;
        final String id = item.getId();
        if (dialog == null) {
            dialog = new DefaultDialog(this);
        }
        dialog.setTitleVisible(false);
        dialog.setMessage(R.string.confirm_to_delect);
        dialog.setMessageGravity(Gravity.CENTER);
        dialog.setCancelable(false);
        dialog.setTwoButtons(R.string.cancel, R.string.confirm, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int which) {
                if (which == 2) {
                    deleteAddress(id);
                }
            }
        });
        dialog.create().show();

    }

    @Override
    public void onFailure2(RequestInfo requestInfo, String error) {
        if (pullToRefresh.isRefreshing()) {
            pullToRefresh.onRefreshComplete();
        }
        ToastUtils.showToast(activity, R.string.network_is_busy);
    }

    @Override
    public void onSuccess2(RequestInfo requestInfo, String response) {
        final int requestCode = requestInfo.getRequestCode();
        // Codes not listed here are ignored.
        switch (requestCode) {
            case requestLoad:
                handleListResponse(response);
                break;
            case requestDelete:
                handleDeleteResponse(response);
                break;
            case SET_DEFAULT_REQUEST:
                onSetDefaultResponse(response, requestInfo);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request and result codes are both ignored; only an "isRefresh" extra of true triggers a
        // reload with a progress dialog.
        if (data != null) {
            boolean refresh = data.getBooleanExtra("isRefresh", false);
            if (refresh) {
                loadAddressList(true);
            }
        }
    }

    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
            // Both create buttons open the editor with type "1"; tv_add also sets "IS_FIRST" to
            // true.
            case R.id.tv_create_address:
                Intent intentCreateAddress = new Intent(this, AddAddressOfServiceActivity.class);
                intentCreateAddress.putExtra("type", "1");
                startActivityForResult(intentCreateAddress, RESULT_CANCELED);
                break;

            case R.id.imageButton_titleBarLeft:
                this.finish();
                break;
            case R.id.tv_reload:
                loadAddressList(true);
                break;
            case R.id.tv_add:
                Intent intentAdd = new Intent(this, AddAddressOfServiceActivity.class);
                intentAdd.putExtra("type", "1");
                intentAdd.putExtra("IS_FIRST", true);
                startActivityForResult(intentAdd, RESULT_CANCELED);
                break;
        }
    }

    /**
     * These fields are filled by the generated ViewBinder during ButterKnife.bind in onCreate, so
     * they must not be private and are null before that call.
     */
    @Bind(R.id.ll_net_work_parent)
    LinearLayout llNetWorkParent;
    @Bind(R.id.textView_noOrderMsg)
    TextView textViewNoOrderMsg;
    @Bind(R.id.ll_no_data_parent)
    LinearLayout llNoDataParent;
    @Bind(R.id.tv_create_address)
    TextView tvCreateAddress;
    @Bind(R.id.rl_address)
    RelativeLayout rlAddress;
    @Bind(R.id.tv_reload)
    TextView tvReload;
    @Bind(R.id.pull_to_refresh)
    PullToRefreshListView pullToRefresh;
    @Bind(R.id.tv_add)
    TextView tvAdd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_address_list_of_service);
        ButterKnife.bind(this);
        activity = this;
        initRightTextView();
        if (!isFinishing()) {
            loadAddressList(true);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Null when initRightTextView finished the activity before creating it.
        if (httpRequestManager != null) {
            httpRequestManager.release();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (!selectMode) {
            selectedAddress = (ServiceAddressEntity) parent.getItemAtPosition(position);
            if (isAddressComplete(selectedAddress)) {
                if (manageAddress.equals("manage_address")) {
                    Intent intent = new Intent();
                    intent.putExtra("success", selectedAddress.getSheng() +
                             selectedAddress.getShi()+
                             selectedAddress.getQu() +
                             selectedAddress.getAddress());
                    setResult(RESULT_CANCELED, intent);
                    finish();
                } else if (selectedAddress.getShi().contains(prefs.getCity())
                        || selectedAddress.getQu().contains(prefs.getCity())) {
                    returnSelectedAddress();
                } else {
                    String address = getString(R.string.address);
                    if (title.equals(address)) {
                        returnSelectedAddress();
                    } else if (title.equals(getString(R.string.address_manage))) {
                        returnSelectedAddress();
                    } else {
                        onChanged();
                    }
                }
            }
        }
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        // With n addresses, position n + 1 is not handled and the event is left unconsumed. For
        // example, with 3 addresses a long press at position 4 returns false.
        if (addressList.size() + 1 == position) {
            return false;
        } else {
            selectedAddress = (ServiceAddressEntity) parent.getItemAtPosition(position);
            showDeleteConfirm(selectedAddress);
            return true;
        }
    }

    @Override
    public void onRefresh(PullToRefreshBase refreshView) {
        // When offline, the refresh is ended through post so it runs after this callback returns.
        // loadAddressList still runs and shows the network panel.
        if (!NetworkUtils.isNetworkAvailable(activity)) {
            refreshView.post(new Runnable() {
                @Override
                public void run() {
                    pullToRefresh.onRefreshComplete();
                }
            });
            ToastUtils.showToast(activity, R.string.network_is_disabled);
        }
        loadAddressList(false);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }
}
