/*
 * Shows a phone-number field for topping up call credit or buying mobile data, fetches the
 * number's carrier and a package list from the server, and creates an order that opens the pay
 * screen. A number arrives from the keyboard through onTextChanged, from the contact picker
 * through onActivityResult, or from the stored user id when the page first becomes visible; each
 * path refills the shared phoneNumber buffer with bare digits and calls requestPhoneInfo. Every
 * network call goes through sendRequest with a request code, and onSuccess2 and onFailure2 branch
 * on that code. For data, the attribution reply must arrive first, because its carrier type
 * selects the list.
 */
package com.zalvifen.app.lifeSteward.fragment;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.AppCompatEditText;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.loopj.android.http.RequestParams;
import com.zalvifen.R;
import com.zalvifen.app.base.BaseFragment;
import com.zalvifen.app.lifeSteward.RechargeCentrePayActivity;
import com.zalvifen.app.lifeSteward.entity.PhoneNumberIdentifyEntity;
import com.zalvifen.app.lifeSteward.entity.PhoneNumberIdentifyResponseEntity;
import com.zalvifen.app.lifeSteward.entity.RechargeDataEntity;
import com.zalvifen.app.lifeSteward.entity.RechargeOrderEntity;
import com.zalvifen.app.lifeSteward.entity.RechargeOrderResponseEntity;
import com.zalvifen.app.lifeSteward.entity.RechargeResponseEntity;
import com.zalvifen.net.RequestInfo;
import com.zalvifen.net.RequestListener;
import com.zalvifen.net.RequestManager;
import com.zalvifen.entity.UrlData;
import com.zalvifen.utils.JsonUtils;
import com.zalvifen.utils.RequestHelper;
import com.zalvifen.utils.UserPreferences;
import com.zalvifen.utils.LogUtils;
import com.zalvifen.utils.DataUtils;
import com.zalvifen.utils.ToastUtils;
import com.zalvifen.utils.magnarecyclerviewadapter.RecyclerAdapter2;
import com.zalvifen.utils.magnarecyclerviewadapter.RecyclerViewHolder;
import com.zalvifen.widget.dialog.LoadingDialog;

import java.util.ArrayList;

/**
 * 充话费模块
 */
public class RechargeCentreFragment extends BaseFragment implements TextWatcher, View.OnClickListener, RequestListener {
    /**
     * Passed to newInstance and later sent as the order's type; TYPE_CHARGE selects the fixed
     * call-credit list, and any other value selects the data list keyed by carrier type.
     */
    public static final int TYPE_CHARGE = 1;//充值
    public static final int TYPE_FLUX = 2;//流量
    @Bind(R.id.et_phone)
    AppCompatEditText etPhone;
    @Bind(R.id.iv_contacts)
    AppCompatImageView ivContacts;
    @Bind(R.id.tv_hint)
    AppCompatTextView tvHint;
    @Bind(R.id.ry_view)
    RecyclerView ryView;
    /**
     * 选择联系人的请求码
     */
    private int contactPickRequestCode = 1;
    /**
     * Digits-only number shared by every path. It is null until initPhoneNumber runs from initView
     * or setUserVisibleHint, and it is cleared and refilled in place rather than replaced.
     */
    private StringBuilder phoneNumber;
    private RequestManager requestManager;
    /**
     * 充值 和流量类型  充值-- 1  流量 --2
     */
    private int rechargeType = -1;
    private RechargeResultListener phoneChangeListener;
    /**
     * 充值列表数据
     */
    private ArrayList<RechargeDataEntity> rechargeList;
    private RecyclerAdapter2<RechargeDataEntity> rechargeAdapter;
    /**
     * 是有有attribution请求
     */
    private boolean attributionRequested;
    /**
     * 货币单位符号
     */
    private String currencyUnit;
    private String sellingPriceLabel;
    /**
     * 判断是否是点击联系人获取的号码
     */
    private String contactName;
    private LoadingDialog loadingDialog;


    /**
     * 为 true 时跳过本次号码改变的通知
     */
    private boolean suppressCallback;


    /**
     * Request codes passed to sendRequest and matched in onSuccess2 and onFailure2.
     */
    private final int typeOne = 1;//归属地

    private final int typeTwo = 2;//话费和流量列表

    private final int typeThree = 3;//创建订单
    /**
     * 流量的来源
     */
    private String lastSource = "";

    /**
     * Stores the type under "type"; setUserVisibleHint reads it back only while rechargeType is
     * still -1.
     */
    public static RechargeCentreFragment newInstance(int rechargeType) {
        RechargeCentreFragment fragment = new RechargeCentreFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("type", rechargeType);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Runs from onViewCreated. The field is pre-filled before this fragment is attached as the
     * text watcher, so that fill raises no onTextChanged.
     */
    private void initView() {
        currencyUnit = getString(R.string.rmb);
        sellingPriceLabel = getString(R.string.selling_price);
        if (phoneNumber == null) {
            initPhoneNumber();
        }
        StringBuilder phone = new StringBuilder(phoneNumber.toString());
        int length = phone.length();
        // Only an 11-digit stored number is shown, grouped 3-4-4: for 12345678901, inserting at 3
        // and then at 8 gives "123 4567 8901".
        if (length == 11) {
            phone.insert(3, " ");
            phone.insert(8, " ");
            etPhone.setText(phone.toString());
            etPhone.setSelection(phone.length());
        }
        GridLayoutManager gridLayoutManager = new GridLayoutManager(activity, 3);
        ryView.setLayoutManager(gridLayoutManager);
        etPhone.addTextChangedListener(this);
        ivContacts.setOnClickListener(this);
    }

    /**
     * 联系人显示
     */
    private void showContactName(String phone) {
        // A name picked through the picker is appended directly. Otherwise the number is looked up
        // in contacts, and the fixed not-in-contacts label is used when the query returns null or
        // no row.
        if (!DataUtils.isBlank(contactName)) {
            tvHint.setText(tvHint.getText() + "（" + contactName + "）");
            return;
        }
        String contactName = "不在通讯录";
        String[] phones = {ContactsContract.PhoneLookup.DISPLAY_NAME, ContactsContract.PhoneLookup.NUMBER};
        Uri phoneUri = Uri.withAppendedPath(ContactsContract.PhoneLookup.CONTENT_FILTER_URI, Uri.encode(phone));
        Cursor phoneCursor = activity.getContentResolver().query(phoneUri, phones, null, null, null);
        if (phoneCursor == null) {
            tvHint.setText(String.format("%s（" + contactName + "）", tvHint.getText()));
            return;
        }
        if (phoneCursor.moveToFirst()) {
            //得到联系人名字
            String name = phoneCursor.getString(phoneCursor.getColumnIndex(ContactsContract.PhoneLookup.DISPLAY_NAME));
            tvHint.setText(tvHint.getText() + "（" + name + "）");
            phoneCursor.close();
        } else {
            phoneCursor.close();
            tvHint.setText(String.format("%s（" + contactName + "）", tvHint.getText()));
        }
    }

    /**
     * Builds one POST request tagged with action, so the callbacks can tell attribution, list and
     * order replies apart; the manager is created once and reused.
     */
    private void sendRequest(String url, RequestParams params, int action) {
        if (requestManager == null) {
            requestManager = new RequestManager(activity, this);
        }
        RequestInfo info = new RequestInfo(url, params, false);
        info.setRequestCode(action);
        requestManager.postRequest(info);
    }

    /**
     * 获得手机的有效号码
     */
    private String normalizePhone(String raw) {
        // Keeps only digits and drops a leading 86 when exactly 13 digits remain: "+86 123 4567
        // 8901" becomes 8612345678901 and then 12345678901. Blank input gives an empty string.
        if (DataUtils.isBlank(raw)) {
            return "";
        }
        String digits = raw.replaceAll("\\D", "");
        if (digits.length() == 13 && digits.startsWith("86")) {
            digits = digits.substring(2);
        }
        return digits;
    }

    private void initPhoneNumber() {
        if (prefs == null) {
            prefs = UserPreferences.getInstance(activity);
        }
        phoneNumber = new StringBuilder(prefs.getUserId());
    }

    /**
     * 选择手机联系人
     */
    private void pickContact() {
        Intent intent = new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI);
        startActivityForResult(intent, contactPickRequestCode);
    }

    /**
     * Call-credit lists are fetched without a source and without the lastSource check. Data lists
     * are fetched per carrier type, so another number from the same carrier does not refetch.
     */
    private void requestPackageList(String phoneSource) {
        RequestParams params = RequestHelper.createParams(activity);
        String url;
        if (rechargeType == TYPE_CHARGE) {
            url = UrlData.URL_GET_TEL_CHARGE_LIST;
        } else {
            if (lastSource.equals(phoneSource)) {
                return;
            }
            lastSource = phoneSource;
            showLoading();
            url = UrlData.URL_GET_TEL_FLUX_LIST;
            params.put("source", phoneSource);
        }
        sendRequest(url, params, typeTwo);
    }

    /**
     * 显示加载中
     */
    private void showLoading() {
        // Does nothing once the activity is gone or finishing. The dialog is built once as
        // non-cancelable and shown only when hidden, so repeated calls stack no dialogs.
        if (activity == null || activity.isFinishing()) {
            return;
        }
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(activity);
            loadingDialog.setCancelable(false);
        }
        if (!loadingDialog.isShowing()) {
            loadingDialog.show();
        }
    }

    /**
     * 隐藏加载中
     */
    private void hideLoading() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    /**
     * 请求话费的信息  并查询相应的充值 流量的内容
     */
    private void requestPhoneInfo() {
        // The call-credit list does not depend on the number, so it is requested only until a
        // successful reply fills rechargeList. Attribution is requested on every call; for data,
        // the list follows in onSuccess2 once the carrier type is known.
        if (rechargeType == TYPE_CHARGE) {
            if (rechargeList == null) {
                showLoading();
                requestPackageList("");
            }
            requestAttribution();
        } else {
            requestAttribution();
        }
    }

    private void requestAttribution() {
        RequestParams params = RequestHelper.createParams(activity);
        // Trimmed digits from the shared buffer; spaces were already stripped by normalizePhone.
        params.put("tel", phoneNumber.toString().trim());
        sendRequest(UrlData.URL_GET_TEL_ATTRIBUTION, params, typeOne);
    }


    public void setPhoneChangeListener(RechargeResultListener phoneChangeListener) {
        this.phoneChangeListener = phoneChangeListener;
    }

    @Override
    public void onFailure2(RequestInfo requestInfo, String errorInfo) {
        // Every failure hides the dialog. An order failure changes no state, while attribution and
        // list failures reset the retry guards.
        hideLoading();
        switch (requestInfo.getRequestCode()) {
            case typeOne:
            case typeTwo:
                attributionRequested = false;
                lastSource = "";
                break;
        }
    }

    /**
     * The hint is set after setText because the onTextChanged that setText raises may clear the
     * hint; suppressCallback keeps that change from being reported back to phoneChangeListener.
     */
    public void setPhoneAndHint(String phoneNumber, String attribution) {
        suppressCallback = true;
        etPhone.setText(phoneNumber);
        tvHint.setText(attribution);
        etPhone.setSelection(etPhone.getText().length());
    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    @Override
    public void onSuccess2(RequestInfo requestInfo, String content) {
        switch (requestInfo.getRequestCode()) {
            // A 200 status shows the carrier in gray, appends the contact name and, for data,
            // requests the list for the carrier's type; any other status shows the server message
            // in red. tvHint is checked because unbind nulls it.
            case typeOne://获得归属地
                PhoneNumberIdentifyResponseEntity responseEntity = JsonUtils.parseJson(content,
                        PhoneNumberIdentifyResponseEntity.class);
                if (responseEntity != null && tvHint != null) {
                    if ("200".equals(responseEntity.getStatus())) {
                        PhoneNumberIdentifyEntity entity = responseEntity.getData();
                        if (entity != null) {
                            tvHint.setTextColor(ContextCompat.getColor(activity, R.color.common_text_gray_thin));
                            tvHint.setText(entity.getCarrier());
                            showContactName(phoneNumber.toString());
                            if (rechargeType == TYPE_FLUX) {//请求流量数据
                                requestPackageList(entity.getType());
                            }
                        }
                    } else {
                        tvHint.setTextColor(ContextCompat.getColor(activity, R.color.common_red2));
                        tvHint.setText(responseEntity.getMsg());
                    }
                }
                break;
            case typeTwo://话费和流量列表
                RechargeResponseEntity rechargeResponseEntity = JsonUtils.parseJson(content,
                        RechargeResponseEntity.class);
                // The first good reply creates the adapter over rechargeList; later replies
                // replace its contents in place and notify. The dialog is hidden whatever the
                // outcome.
                if (rechargeResponseEntity != null && "200".equals(rechargeResponseEntity.getStatus())) {
                    if (rechargeList == null) {
                        rechargeList = rechargeResponseEntity.getData();
                        rechargeAdapter = new RecyclerAdapter2<RechargeDataEntity>(R.layout.item_recharge_centre, rechargeList) {
                            @Override
                            public RecyclerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                                return new RecyclerViewHolder(LayoutInflater.from(activity).inflate(R.layout.item_recharge_centre, null));
                            }

                            @Override
                            public void convert(RecyclerViewHolder holder, RechargeDataEntity rechargeDataEntity, int position) {
                                holder.setText(R.id.tv_price, rechargeDataEntity.getName());
                                holder.setText(R.id.tv_actual_price, sellingPriceLabel + rechargeDataEntity.getMoney() + currencyUnit);
                                // The position tag lets onClick pick the item back out of
                                // rechargeList.
                                holder.setTag(R.id.ll_parent, position);
                                holder.setOnClickListener(R.id.ll_parent, RechargeCentreFragment.this);
                            }
                        };
                        ryView.setAdapter(rechargeAdapter);
                    } else {
                        rechargeList.clear();
                        rechargeList.addAll(rechargeResponseEntity.getData());
                        rechargeAdapter.notifyDataSetChanged();
                    }
                }
                hideLoading();
                break;
            case typeThree:
                hideLoading();
                //创建订单
                RechargeOrderResponseEntity orderResponseEntity = JsonUtils.parseJson(content,
                        RechargeOrderResponseEntity.class);
                // On success, opens the pay screen with the order number, the amount parsed as a
                // double, the action and the countdown. A non-200 reply shows its message, and an
                // unparsed reply shows nothing.
                if (orderResponseEntity != null && "200".equals(orderResponseEntity.getStatus())) {
                    RechargeOrderEntity rechargeOrderEntity = orderResponseEntity.getData();
                    if (rechargeOrderEntity != null) {
                        Intent intent = new Intent(activity, RechargeCentrePayActivity.class);
                        intent.putExtra("orderid", rechargeOrderEntity.getOrderNum());
                        intent.putExtra("pay_price", Double.valueOf(rechargeOrderEntity.getMoney()));
                        intent.putExtra("payType", rechargeOrderEntity.getAction());
                        intent.putExtra("stime", rechargeOrderEntity.getCountdown());
                        startActivity(intent);
                    }
                } else {
                    if (orderResponseEntity != null) {
                        ToastUtils.showToastText(activity, orderResponseEntity.getMsg());
                    }
                }
                break;
        }

    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onActivityResult(int reqCode, int resultCode, Intent data) {
        super.onActivityResult(reqCode, resultCode, data);
        // Handles only a successful result for contactPickRequestCode. The picked contact's name
        // and id come from the first row, and phones are looked up only when HAS_PHONE_NUMBER is
        // "1".
        if (resultCode == Activity.RESULT_OK && reqCode == contactPickRequestCode) {
            ContentResolver reContentResolverol = activity.getContentResolver();
            Uri contactData = data.getData();
            @SuppressWarnings("deprecation")
            Cursor cursor = reContentResolverol.query(contactData, null, null, null, null);
            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    String contactName = cursor.getString(cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME));
                    String hasPhone = cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts.HAS_PHONE_NUMBER));
                    if ("1".equalsIgnoreCase(hasPhone)) {
                        hasPhone = "true";
                    } else {
                        hasPhone = "false";
                    }
                    boolean isHasPhone = Boolean.parseBoolean(hasPhone);
                    if (isHasPhone) {
                        String contactId = cursor.getString(cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone._ID));
                        Cursor phones = reContentResolverol.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null, "contact_id = ?", new String[]{contactId}, null);
                        if (phones != null) {
                            // The loop reads only the first phone row and then breaks. setText
                            // raises onTextChanged, which regroups the digits, refills
                            // phoneNumber, clears contactName unless there are 11 digits, and at
                            // 11 digits already calls requestPhoneInfo; the buffer is then
                            // refilled here and info requested again.
                            while (phones.moveToFirst()) {
                                String phoneNumber = phones.getString(phones.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
                                phoneNumber = normalizePhone(phoneNumber);
                                LogUtils.debug("TAG", "选择的联系人 -- " + contactName + "  号码：" + phoneNumber);
                                this.contactName = contactName;
                                etPhone.setText(phoneNumber);
                                etPhone.setSelection(etPhone.getText().toString().length());
                                this.phoneNumber.delete(0, this.phoneNumber.length());
                                this.phoneNumber.append(phoneNumber);
                                requestPhoneInfo();
                                break;
                            }
                            // The phones cursor is closed here; the outer cursor is closed after
                            // both branches.
                            phones.close();
                        }
                    }
                }
                cursor.close();
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_parent:
                // An order needs at least 11 digits. The item and the number, amount, name and
                // type are sent under typeThree, and the reply is handled in onSuccess2.
                if (phoneNumber.toString().length() < 11) {
                    ToastUtils.showToastText(activity, "号码不正确");
                    return;
                }
                showLoading();
                // The tag holds the adapter position set in convert.
                int currentPosition = (int) v.getTag();
                RechargeDataEntity rechargeDataEntity = rechargeList.get(currentPosition);
                RequestParams params = RequestHelper.createParams(activity);
                params.put("tel", phoneNumber.toString());
                params.put("money", rechargeDataEntity.getMoney());
                params.put("name", rechargeDataEntity.getName());
                params.put("type", String.valueOf(rechargeType));
                sendRequest(UrlData.URL_GET_TEL_CHARGE_ORDER, params, typeThree);
                break;
            case R.id.iv_contacts:
                pickContact();
                break;
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_recharge_centre, null);
        // Fills the @Bind fields; onDestroyView unbinds them, so callbacks that arrive later find
        // null views.
        ButterKnife.bind(this, view);
        return view;
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.unbind(this);
    }

    /**
     * Regroups the text as 3-4-4. Spaces are dropped except at positions 3 and 8, and a space is
     * inserted whenever the built text reaches length 4 or 9 with a digit last: typing "1234"
     * gives "123 4".
     */
    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        if (s == null) {
            return;
        }
        StringBuilder changedSequence = new StringBuilder();
        for (int i = 0; i < s.length(); i++) {
            if (i == 3 || i == 8 || s.charAt(i) != ' ') {
                changedSequence.append(s.charAt(i));
                if (changedSequence.length() == 4 || changedSequence.length() == 9) {
                    if (changedSequence.charAt(changedSequence.length() - 1) != ' ') {
                        changedSequence.insert(changedSequence.length() - 1, ' ');
                    }
                }
            }
        }
        if (!changedSequence.toString().equals(s.toString())) {
            // Puts the cursor after the typed character and steps over a space now at start.
            // Typing the fourth digit gives start 3, count 1 and index 4; the space at 3 with
            // before 0 makes it 5, the end of "123 4".
            int index = count > 1 ? start + count + changedSequence.length() - s.length() : start + 1;
            if (start < changedSequence.length() && changedSequence.charAt(start) == ' ') {
                if (before == 0) {
                    index++;
                } else {
                    index--;
                }
            } else {
                if (before == 1) {
                    index--;
                }
            }
            // setText re-enters this method with text that needs no regrouping, so the nested call
            // runs the rest of the method before this call continues.
            etPhone.setText(changedSequence.toString());
            etPhone.setSelection(Math.max(0, Math.min(index, changedSequence.length())));
        }

        // The buffer is rebuilt from digits only. A complete 11-digit number triggers
        // requestPhoneInfo; any other length clears the hint and the picked name.
        phoneNumber.delete(0, phoneNumber.length());
        LogUtils.debug("TAG", "删除后的内容 ： + " + phoneNumber);
        phoneNumber.append(normalizePhone(s.toString()));
        if (phoneNumber.length() == 11) {
            requestPhoneInfo();
        } else {
            contactName = "";
            tvHint.setText("");
        }

        // Consumes a suppression set by setPhoneAndHint; otherwise reports the grouped text, the
        // type and the current hint.
        if (!suppressCallback) {
            if (phoneChangeListener != null) {
                phoneChangeListener.onPhoneChanged(changedSequence.toString(), rechargeType, tvHint.getText().toString());
            }
        } else {
            suppressCallback = false;
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // Sends the first request when the page becomes visible, without relying on initView: it
        // seeds phoneNumber and reads rechargeType itself. attributionRequested stops it from
        // repeating unless a failure has reset it.
        super.setUserVisibleHint(isVisibleToUser);
        if (getUserVisibleHint() && !attributionRequested) {
            attributionRequested = true;
            if (phoneNumber == null) {
                initPhoneNumber();
            }
            if (rechargeType == -1) {
                Bundle data = getArguments();
                if (data != null) {
                    rechargeType = data.getInt("type");
                }
            }
            requestPhoneInfo();
        }
    }

    /**
     * Receives each user edit of the number with its hint; setPhoneAndHint is the matching way to
     * push values in without an echo.
     */
    public interface RechargeResultListener {
        void onPhoneChanged(String phoneNumber, int type, String attribution);
    }
}
