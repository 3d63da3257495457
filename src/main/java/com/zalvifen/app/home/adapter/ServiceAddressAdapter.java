/*
 * Shows the user's service addresses in a list, each row with name, phone, full address, a default
 * marker and edit, delete or set-default actions. getView marks the address whose is_use is "1" as
 * the default and remembers it as the selection. An address with a blank area id is labelled
 * invalid and offers only delete, which the owning activity confirms. Edit opens
 * AddAddressOfServiceActivity for a result with the address fields as extras, and tapping the
 * default area posts a save request with is_use "1" through the RequestManager, tagged with
 * request code 3 and the row position.
 */
package com.zalvifen.app.home.adapter;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.loopj.android.http.RequestParams;
import com.zalvifen.R;
import com.zalvifen.app.home.AddAddressOfServiceActivity;
import com.zalvifen.app.home.AddressListOfServiceActivity;
import com.zalvifen.app.home.entity.ServiceAddressEntity;
import com.zalvifen.entity.UrlData;
import com.zalvifen.net.RequestInfo;
import com.zalvifen.net.RequestManager;
import com.zalvifen.utils.DataUtils;
import com.zalvifen.utils.RequestHelper;
import com.zalvifen.utils.ToastUtils;
import com.zalvifen.utils.ViewUtils;

import java.util.ArrayList;

public class ServiceAddressAdapter extends BaseAdapter {
    /**
     * Never null after construction: a null list passed in is replaced by an empty one, so
     * getCount returns 0 instead of throwing.
     */
    private ArrayList<ServiceAddressEntity> addresses;
    private AddressListOfServiceActivity activity;
    /**
     * Set by setSelected, or by getView whenever it draws a row whose is_use is "1"; it stays null
     * until one of these happens.
     */
    private ServiceAddressEntity selected;
    /**
     * Executor that the set-default click posts its save request to.
     */
    private RequestManager taskExecutor;

    public ServiceAddressEntity getSelected() {
        return selected;
    }

    public ServiceAddressAdapter(AddressListOfServiceActivity activity, ArrayList<ServiceAddressEntity> addresses, RequestManager taskExecutor) {
        this.activity = activity;
        this.addresses = addresses;
        this.taskExecutor = taskExecutor;
        if (this.addresses == null) {
            this.addresses = new ArrayList<>();
        }
    }

    public ServiceAddressEntity getAddressAt(int position) {
        return addresses.get(position);
    }

    public void setSelected(ServiceAddressEntity selected) {
        this.selected = selected;
    }

    @Override
    public int getCount() {
        return addresses.size();
    }

    @Override
    public Object getItem(int position) {
        return getAddressAt(position);
    }

    @Override
    public long getItemId(int position) {
        // The row position doubles as the id, so an address's id changes when entries before it
        // are added or removed.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        final ServiceAddressEntity address = getAddressAt(position);
        // A null entry returns convertView exactly as passed in, which is null when the list has
        // no recycled row to offer.
        if (address != null) {
            if (convertView == null) {
                convertView = LayoutInflater.from(activity).inflate(R.layout.item_service_address, parent, false);
            }
            // Views are looked up on every bind, recycled or new, because there is no holder
            // object. The edit and default listeners are replaced on each bind; the delete
            // listener is set only on invalid rows, the only rows where the delete button is
            // visible.
            TextView textView_name = (TextView) ViewUtils.findViewCached(convertView, R.id.textView_name);
            TextView textView_phone = (TextView) ViewUtils.findViewCached(convertView, R.id.textView_phone);
            TextView textView_address = (TextView) ViewUtils.findViewCached(convertView, R.id.textView_address);

            final TextView tv_edit = (TextView) ViewUtils.findViewCached(convertView, R.id.tv_edit);
            final TextView tv_default = (TextView) ViewUtils.findViewCached(convertView, R.id.tv_default);
            final TextView tv_delete = (TextView) ViewUtils.findViewCached(convertView, R.id.tv_delete);

            ImageView imgisdefault = (ImageView) ViewUtils.findViewCached(convertView, R.id.img_is_default);

            if ("1".equals(address.getIs_use())) {
                imgisdefault.setSelected(true);
                tv_default.setText(R.string.default_address);
                // Remembering the default while drawing means getSelected holds the last default
                // row rendered. For example, if rows 0 and 4 are both flagged "1", scrolling down
                // to row 4 leaves row 4's address selected.
                selected = address;
            } else {
                imgisdefault.setSelected(false);
                tv_default.setText(R.string.set_ad_default);
            }

            // 如果areaid 为空 那么该地址为不合法地址 提示删除 并且不能修改
            if (DataUtils.isBlank(address.getArea_id())) {
                // Set after the default or non-default text, so an invalid address shows this
                // label even when its is_use is "1".
                tv_default.setText(R.string.invalid_address);
                tv_delete.setVisibility(View.VISIBLE);
                tv_edit.setVisibility(View.GONE);
                // 设置删除点击事件
                tv_delete.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        activity.showDeleteConfirm(address);
                    }
                });
            } else {
                tv_delete.setVisibility(View.GONE);
                tv_edit.setVisibility(View.VISIBLE);
            }

            // 赋值
            textView_name.setText(address.getName());
            textView_phone.setText(address.getPhone());
            // getSheng, getShi, getQu and getAddress are concatenated with no separator, and any
            // null part appears as the text "null".
            textView_address.setText(address.getSheng() + address.getShi() + address.getQu() + address.getAddress());

            tv_edit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Rows with a blank area id get a toast instead of opening the editor.
                    if (DataUtils.isBlank(address.getArea_id())) {
                        ToastUtils.showToast(activity, R.string.Change_addresses_cannot_be_edited_please_delete_and_add_again);
                    } else {
                        Intent intent = new Intent(activity, AddAddressOfServiceActivity.class);
                        // The extra keys, including type "2" for an edit and DATA_KEY carrying
                        // is_use, must match the names AddAddressOfServiceActivity reads.
                        intent.putExtra("type", "2"); // 修改收货地址：2；
                        intent.putExtra("id", address.getId());
                        intent.putExtra("name", address.getName());
                        intent.putExtra("phone", address.getPhone());
                        intent.putExtra("address", address.getAddress());

                        intent.putExtra("sheng", address.getSheng());
                        intent.putExtra("shi", address.getShi());
                        intent.putExtra("qu", address.getQu());
                        intent.putExtra("DATA_KEY", address.getIs_use());
                        intent.putExtra("sheng_ID", address.getProvince_id());
                        intent.putExtra("shi_ID", address.getCity_id());
                        intent.putExtra("qu_ID", address.getArea_id());

                        // Started for a result with request code 0, so the list activity is called
                        // back when the editor finishes.
                        activity.startActivityForResult(intent, 0);
                    }
                }
            });

            // 设置默认地址
            ViewUtils.findViewCached(convertView, R.id.rl_default).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // 传送数据到后台
                    if ("1".equals(address.getIs_use())) {
                        ToastUtils.showToast(activity, R.string.has_been_set_to_the_default_address);
                    } else if (DataUtils.isBlank(address.getArea_id())) {
                        ToastUtils.showToast(activity, R.string.Change_addresses_cannot_be_edited_please_delete_and_add_again);
                    } else {
                        // Every field of the address is resent along with address_id, with is_use
                        // forced to "1".
                        RequestParams params = RequestHelper.createParams(activity);
                        params.put("mid", address.getMid() + "");
                        params.put("name", address.getName());
                        params.put("phone", address.getPhone());
                        params.put("address", address.getAddress());
                        params.put("province_id", address.getProvince_id());
                        params.put("city_id", address.getCity_id());
                        params.put("area_id", address.getArea_id());
                        params.put("is_use", "1");
                        params.put("address_id", address.getId());
                        RequestInfo requestInfo = new RequestInfo(UrlData.URL_SAVE_ADDRESS, params);
                        Bundle bundle = new Bundle();
                        // The row position in the extras and request code 3 travel with the
                        // request so its response can be told apart and matched to the row. The
                        // list itself is not changed here.
                        bundle.putInt("DATA_KEY", position);
                        requestInfo.setExtras(bundle);
                        requestInfo.setRequestCode(3);
                        taskExecutor.postRequest(requestInfo);
                    }
                }
            });
        }
        return convertView;
    }

}
