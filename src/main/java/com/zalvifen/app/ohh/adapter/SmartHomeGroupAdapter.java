/*
 * Binds each smart-home control group to a card holding a four-column grid of its buttons, and
 * turns a button tap into a control request. A group with no buttons hides its card. Otherwise a
 * fresh ButtonAdapter is bound to the row's inner list, and its click callback reports the group
 * and button index back to sendButtonCommand. That method looks up the button in the shared groups
 * list and posts its device and action ids with the session credentials. One loading dialog,
 * shared by every request from this adapter, shows while the call runs.
 */
package com.zalvifen.app.ohh.adapter;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.CardView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.zalvifen.R;
import com.zalvifen.app.ohh.OhhSmartHomeActivity;
import com.zalvifen.app.ohh.entity.OhhSmartHomeGroupEntity;
import com.zalvifen.entity.MessageResponseEntity;
import com.zalvifen.entity.UrlData;
import com.zalvifen.utils.JsonUtils;
import com.zalvifen.utils.NetworkUtils;
import com.zalvifen.utils.RequestHelper;
import com.zalvifen.utils.ToastUtils;
import com.zalvifen.utils.UserPreferences;
import com.zalvifen.utils.magnarecyclerviewadapter.RecyclerAdapter;
import com.zalvifen.utils.magnarecyclerviewadapter.RecyclerViewHolder;
import com.zalvifen.widget.OhhGridview;
import com.zalvifen.widget.dialog.LoadingDialog;

import java.util.ArrayList;

/**
 * 控制组及其按钮列表
 */
public class SmartHomeGroupAdapter extends RecyclerAdapter<OhhSmartHomeGroupEntity> {
    /**
     * This is the same list handed to the superclass. sendButtonCommand indexes into it with the
     * positions the button callback reports, so it must stay in step with what is displayed.
     */
    private ArrayList<OhhSmartHomeGroupEntity> groups;
    private Context context;
    /**
     * Created lazily when the first request starts and then reused; onFinish dismisses it after
     * each request.
     */
    private LoadingDialog loadingDialog;

    public SmartHomeGroupAdapter(ArrayList<OhhSmartHomeGroupEntity> groups, OhhSmartHomeActivity context, RecyclerView recyclerView) {
        super(R.layout.item_ohh_gridview_two, groups);
        this.groups = groups;
        this.context = context;
    }

    @Override
    public void convert(RecyclerViewHolder holder, OhhSmartHomeGroupEntity group, final int position) {
        final RecyclerView buttonLists = holder.getView(R.id.recycler_view);
        CardView cardView = holder.getView(R.id.smaet_home_cardView);
        holder.setText(R.id.tv_head_type, group.getName());
        if (group.getButtonlist().isEmpty()) {
            cardView.setVisibility(View.GONE);
        } else {
            cardView.setVisibility(View.VISIBLE);
            // A new adapter is made on every bind, so a recycled row never keeps the previous
            // group's buttons. The row position is passed in so that button clicks can name their
            // group.
            ButtonAdapter buttonAdapter = new ButtonAdapter(context, group.getButtonlist(), position);
            buttonLists.setAdapter(buttonAdapter);
            buttonLists.setLayoutManager(new OhhGridview(context,
                    4, LinearLayoutManager.VERTICAL,
                    false));
            buttonAdapter.setOnItemClickListener(new ButtonAdapter.ButtonClickListener() {
                @Override
                public void onItemClick(View view, int groupPosition, int buttonPosition, ButtonAdapter buttonAdapter) {
                    // The indices used here come from ButtonAdapter's callback, not from the row
                    // position captured in this bind.
                    sendButtonCommand(groupPosition,buttonPosition);
                }
            });
        }
    }

    /**
     * 发送网络请求
     */
    private void sendButtonCommand(int groupPosition, int buttonPosition) {
        // Without a network connection no request is built, and only a toast is shown.
        if (NetworkUtils.isNetworkAvailable(context)) {
            final UserPreferences session = UserPreferences.getInstance(context);
            JsonArray jsonArray = new JsonArray();
            // Both ids are read at send time, so the group and button indices must still be valid
            // for the shared list when the tap arrives.
            String dev_id = groups.get(groupPosition).getButtonlist().get(buttonPosition).getDev_id();
            String act_id = groups.get(groupPosition).getButtonlist().get(buttonPosition).getAct_id();

            RequestParams params = RequestHelper.createParams(context);
            params.put("mid", "" + session.getMid2());
            params.put("sid", session.getOohSid());
            params.put("password", session.getOohPassword());

            JsonObject json = new JsonObject();

            json.addProperty("dev_id", dev_id);//添加属性
            json.addProperty("act_id", act_id);
            // The server field takes a JSON array even for a single button. With dev_id a and
            // act_id b, the parameter becomes the string [{"dev_id":"a","act_id":"b"}].
            jsonArray.add(json);

            params.put("button_id", jsonArray.toString());
            RequestHelper.sendRequest(context, UrlData.OHH_CONTROL_BUTTON, params, new AsyncHttpResponseHandler() {
                @Override
                public void onFailure(Throwable arg0, String arg1) {
                    super.onFailure(arg0, arg1);
                }

                @Override
                public void onFinish() {
                    super.onFinish();
                    loadingDialog.dismiss();
                }

                @Override
                public void onStart() {
                    super.onStart();
                    if (loadingDialog == null) {
                        // The cast holds because the constructor only accepts an
                        // OhhSmartHomeActivity as its context.
                        loadingDialog = new LoadingDialog((Activity) context);
                    }
                    loadingDialog.show();
                }

                @Override
                public void onSuccess(String arg0) {
                    super.onSuccess(arg0);
                    MessageResponseEntity resp = JsonUtils.fromJson(arg0,
                            MessageResponseEntity.class);
                    // A response that fails to parse shows nothing; otherwise the server message
                    // is always shown once, and status 200 adds a success toast.
                    if (resp != null) {
                        if (!"402".equals(resp.getStatus())) {
                            ToastUtils.showToastText(context, resp.getMsg());
                        }
                        if (resp.getStatus().equals("200")) {
                            ToastUtils.showToastText(context, "发送成功");
                        } else if (resp.getStatus().equals("402")) {
                            ToastUtils.showToastText(context, resp.getMsg());
                        }
                    }
                }
            });
        } else {
            ToastUtils.showToast(context, R.string.tips_new_passwords_net_is_unable);
        }

    }
}
