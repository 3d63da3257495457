/*
 * Shows the member's repair entries fetched from the server in a pull-to-refresh list, where a tap
 * opens the details and a long press offers deletion. onChanged builds the query from the stored
 * estate and member ids, parses "sugList" with Gson into repairsList, saves "m_pricesheet" into
 * prefs and rebuilds the adapter. The title-bar button opens OnlineRepairsActivity in repair mode
 * with request code 0, and item taps open TouSuDetailActivity with request code 1.
 * onActivityResult reloads the list when either returns "ret" = 1 or result code 2. A translucent
 * guidance overlay appears only while the stored guidance flag is 0.
 */
package com.zalvifen.app;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.zalvifen.R;
import com.zalvifen.adapter.SquareDetailAdapter;
import com.zalvifen.app.base.BaseActivity;
import com.zalvifen.entity.SquareDetailData;
import com.zalvifen.entity.UrlData;
import com.zalvifen.utils.JsonUtils2;
import com.zalvifen.utils.Logger;
import com.zalvifen.utils.LoggerFactory;
import com.zalvifen.utils.RequestHelper;
import com.zalvifen.utils.ToastUtils;
import com.zalvifen.widget.dialog.DefaultDialog;

import java.lang.reflect.Type;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * 在线报修
 */
public class OnlineRepairsListActivity extends BaseActivity {

    /**
     * 报修列表数据
     */
    private ArrayList<SquareDetailData> repairsList;

    /**
     * Rebuilt on each successful load, and the delete callback notifies it after removing a row.
     */
    private SquareDetailAdapter repairsAdapter;

    private PullToRefreshListView pullRefreshList;

    private ListView listView;

    private ImageButton leftButton;
    private TextView rightText, titleText;

    private View loadingView;
    private Logger logger = LoggerFactory.getLogger();

    private RelativeLayout translucenceLayout;
    /**
     * Last "m_pricesheet" value from the server; it is also saved to prefs, where
     * OnlineRepairsActivity reads it to decide whether to show its quotation link.
     */
    String priceSheet;

    /**
     * Set to this in onCreate and used for toasts, dialogs and the delete request.
     */
    private Context context;

    /**
     * 长按删除
     */
    AdapterView.OnItemLongClickListener onItemLongClickListener = new AdapterView.OnItemLongClickListener() {
        @Override
        public boolean onItemLongClick(AdapterView<?> parent, View view,
                                       int position, long id) {
            // List positions are one ahead of repairsList indexes, so position 1 maps to index 0;
            // the same shifted index is passed on so the row can be removed after a successful
            // delete.
            deleteRepair(position - 1, repairsList.get(position - 1).getId() + "");
            return true;
        }
    };

    /**
     * 下拉刷新
     */
    PullToRefreshBase.OnRefreshListener<ListView> refreshListener = new PullToRefreshBase.OnRefreshListener<ListView>() {

        @Override
        public void onRefresh(PullToRefreshBase<ListView> refreshView) {
            // A pull reloads the whole list, and the request's onFinish ends the refresh
            // indicator.
            onChanged();
        }

    };
    AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position,
                                long id) {
            // Uses the same one-position offset as the long-press handler.
            SquareDetailData entity = repairsList.get(position - 1);
            Intent intent = new Intent(OnlineRepairsListActivity.this,
                    TouSuDetailActivity.class);
            intent.putExtra("entity", entity);
            Bundle bundle = new Bundle();
            bundle.putInt("id", entity.getId());
            bundle.putInt("eid", entity.getEid());
            bundle.putInt("mid", entity.getMid());
            bundle.putInt("review", entity.getReview());
            bundle.putInt("typeid", entity.getTypeid());
            bundle.putInt("createtime", (int) entity.getCreatetime());
            bundle.putString("bpicture", entity.getB_picture());
            bundle.putString("content", entity.getContent());
            bundle.putInt("isreply", entity.getIsreply());
            bundle.putString("mpicture", entity.getM_picture());
            bundle.putString("nickname", entity.getNickname());
            bundle.putString("scomface", entity.getS_comface());
            bundle.putString("spicture", entity.getS_picture());
            // The detail screen receives the whole entity and also its fields one by one in a
            // "data" bundle, with "flagstr" fixed to "suggest".
            bundle.putString("flagstr", "suggest");
            intent.putExtra("data", bundle);
            // Request code 1 is handled in onActivityResult, which reloads when the detail screen
            // returns "ret" = 1.
            startActivityForResult(intent, 1);

        }
    };

    /**
     * 请求数据
     */
    private void onChanged() {
        // Without an estate id and a member id there is nothing to query, so no request is sent
        // and the loading view and refresh indicator are reset here.
        if (prefs.getEstateIdInt() == 0 || prefs.getMid2() == 0) {
            ToastUtils.showToastText(context, "无法获取信息");
            loadingView.setVisibility(View.GONE);
            pullRefreshList.onRefreshComplete();
            return;
        }
        // The estate id is sent as both "eid" and "teid", and the member id as both "mid" and
        // "mid2"; type id "9" matches the one OnlineRepairsActivity.submitRepair posts.
        RequestParams params = RequestHelper.createParams(this);
        params.put("eid", prefs.getEstateIdInt() + "");
        params.put("teid", prefs.getEstateIdInt() + "");
        params.put("mid", prefs.getMid2() + "");
        params.put("mid2", prefs.getMid2() + "");
        params.put("etype", "1");
        params.put("typeid", "9");
        RequestHelper.sendRequest(this, UrlData.REPAIRS_URL, params,
                new AsyncHttpResponseHandler() {
                    @Override
                    public void onFailure(Throwable thr, String errStr) {
                        super.onFailure(thr, errStr);
                        ToastUtils.showToast(OnlineRepairsListActivity.this,
                                R.string.get_data_failure);
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        loadingView.setVisibility(View.GONE);
                        pullRefreshList.onRefreshComplete();
                    }

                    @Override
                    public void onSuccess(String response) {
                        super.onSuccess(response);
                        logger.logInfo("repaire:" + response);
                        try {
                            // The response body is extracted with JsonUtils2 before parsing as a
                            // JSON object; any parsing error is caught below and leaves the
                            // current list unchanged.
                            response = JsonUtils2.extractJsonBody(response);
                            JSONTokener jsonParser = new JSONTokener(response);
                            JSONObject responseObj = (JSONObject) jsonParser
                                    .nextValue();
                            Gson gson = new Gson();
                            Type type = new TypeToken<ArrayList<SquareDetailData>>() {
                            }.getType();
                            // When "sugList" is null, repairsList keeps its previous contents, and
                            // those are shown again below.
                            if (!responseObj.isNull("sugList")) {
                                repairsList = (ArrayList<SquareDetailData>) gson
                                        .fromJson(responseObj
                                                .getString("sugList"), type);
                            }
                            // getString throws when "m_pricesheet" is missing, which skips the
                            // rest of this handler, including the list update.
                            priceSheet = responseObj.getString("m_pricesheet");
                            if (priceSheet != null) {
                                prefs.saveQuotation(priceSheet);
                            }
                            // An empty result clears the shown rows and shows a notice.
                            if (repairsList != null && repairsList.size() > 0) {
                                // A new adapter is made on every load rather than refreshing the
                                // old one, so repairsAdapter always points at the current list.
                                repairsAdapter = new SquareDetailAdapter(
                                        OnlineRepairsListActivity.this, listView,
                                        repairsList);
                                listView.setAdapter(repairsAdapter);
                            } else {
                                repairsList = new ArrayList<SquareDetailData>();
                                repairsAdapter = new SquareDetailAdapter(
                                        OnlineRepairsListActivity.this, listView,
                                        repairsList);
                                listView.setAdapter(repairsAdapter);
                                ToastUtils.showToastText(context,
                                        getString(R.string.no_repairs_msg));
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });

    }

    /**
     * 删除在线报修信息
     */
    public void deleteRepair(final int position, final String id) {
        // Asks for confirmation; position is the repairsList index and id is the server id of that
        // entry.
        DefaultDialog dialog = new DefaultDialog(context);
        dialog.setTitle(R.string.title_tip);
        dialog.setMessage(context.getString(R.string.sure_to_delete_repairs));
        dialog.setTwoButtons(R.string.sure, R.string.cancel,
                new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Only the button value 1 sends the delete request; any other button just
                        // closes the dialog.
                        if (which == 1) {
                            RequestParams params = RequestHelper.createParams(context);
                            params.put("id", id);
                            RequestHelper.sendRequest(context, UrlData.DeleteSuggestUrl,
                                    params, new AsyncHttpResponseHandler() {
                                        @Override
                                        public void onSuccess(String response) {
                                            super.onSuccess(response);
                                            logger.logInfo("删除结果：" + response);
                                            try {
                                                JSONObject jsonObject = new JSONObject(
                                                        response);
                                                String status = jsonObject
                                                        .getString("status");
                                                // The row is removed locally only when the server
                                                // answers status "0", so the list matches the server
                                                // without a reload.
                                                if (status.equals("0")) {
                                                    repairsList.remove(position);
                                                    repairsAdapter
                                                            .notifyDataSetChanged();
                                                }
                                            } catch (JSONException e) {
                                                e.printStackTrace();
                                            }

                                        }
                                    });
                        }

                    }
                });
        dialog.create().show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Both request codes reload only when the child returns "ret" = 1; a result without that
        // extra defaults to 0 and does not reload.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 0:
                    int ret = data.getIntExtra("ret", 0);
                    if (ret == 1) {
                        onChanged();
                    }
                    break;
                case 1:
                    int lastSelect = data.getIntExtra("ret", 0);
                    if (lastSelect == 1) {
                        onChanged();
                    }
                    break;
                default:
                    break;
            }
        } else if (resultCode == 2) {
            onChanged();
        }

        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.tousu);
        context = this;
        // Views are looked up before onChanged runs at the end, because its request handlers hide
        // loadingView and end the refresh on pullRefreshList.
        loadingView = findView(R.id.view_loading);
        leftButton = (ImageButton) findView(R.id.imageButton_titleBarLeft);
        leftButton.setOnClickListener(onClickListener);
        rightText = (TextView) findView(R.id.textView_titleBarRight);
        rightText.setVisibility(View.VISIBLE);
        rightText.setText(getString(R.string.repairs));
        rightText.setOnClickListener(onClickListener);
        titleText = (TextView) findView(R.id.textView_titleBarTitle);
        titleText.setText(getString(R.string.repairs_online));
        pullRefreshList = (PullToRefreshListView) findView(R.id.pullToRefreshListView_repairs);
        pullRefreshList.setOnRefreshListener(refreshListener);
        listView = pullRefreshList.getRefreshableView();
        listView.setOnItemClickListener(onItemClickListener);
        listView.setOnItemLongClickListener(onItemLongClickListener);
        // Starts empty so the long-press and tap handlers have a list before the first load
        // finishes.
        repairsList = new ArrayList<SquareDetailData>();
        translucenceLayout = (RelativeLayout) findView(R.id.relativeLayout_translucence);
        // Clicks on the overlay go to the activity's own onClick below, which hides it.
        translucenceLayout.setOnClickListener(this);
        // The overlay is shown once: the flag is set to 1 as soon as it appears, and also when the
        // add button is used.
        if (prefs.getGuidance() == 0) {
            translucenceLayout.setVisibility(View.VISIBLE);
            prefs.setGuidance(1);
        } else {
            translucenceLayout.setVisibility(View.GONE);
        }
        // The first load runs at creation; after that, reloads come from pull-to-refresh and from
        // onActivityResult.
        onChanged();
    }

    View.OnClickListener onClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.textView_titleBarRight:
                    prefs.setGuidance(1);
                    Intent intent = new Intent(OnlineRepairsListActivity.this,
                            OnlineRepairsActivity.class);
                    // Opens the editor in repair mode; request code 0 reloads on return when "ret"
                    // is 1.
                    intent.putExtra("flag", "在线报修");
                    startActivityForResult(intent, 0);
                    break;
                case R.id.imageButton_titleBarLeft:
                    finish();
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    /**
     * Passes the click to the base class first, then hides the guidance overlay when it was the
     * view clicked.
     */
    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.relativeLayout_translucence:
                v.setVisibility(View.GONE);
                break;
            default:
                break;
        }
    }
}
