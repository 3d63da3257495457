/*
 * Lists the current member's published houses in a pull-to-refresh, load-more list with a footer
 * spinner. loadFirstPage requests page 0 and, when houses come back, builds a fresh list and
 * HousePublishAdapter and sets the next page to 1; loadNextPage appends the next page to that same
 * list and advances the counter. Refresh and load-more run these after a posted delay, and tapping
 * a row closes its swipe, reloads page 0 and opens the house's web page. The title bar's left
 * button closes the screen and the right one starts HousePublishActivity with an empty sign.
 */
package com.zalvifen.swipe;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.zalvifen.R;
import com.zalvifen.app.CommonWebViewActivity2;
import com.zalvifen.app.HousePublishActivity;
import com.zalvifen.entity.HouseLookPublishEntity;
import com.zalvifen.entity.MsgEntity;
import com.zalvifen.entity.UrlData;
import com.zalvifen.entity.WebIntentEntity;
import com.zalvifen.swipe.xlistview.XListView;
import com.zalvifen.utils.Logger;
import com.zalvifen.utils.NetworkUtils;
import com.zalvifen.utils.RequestHelper;
import com.zalvifen.utils.ToastUtils;
import com.zalvifen.utils.UserPreferences;

import java.util.ArrayList;
import java.util.List;

public class HousePublishListActivity extends Activity {
    private XListView listView;

    private ProgressBar footerProgress;

    /**
     * Footer added under the list; only its progress bar is used, shown while a next page loads.
     */
    View footerView;

    HousePublishAdapter adapter;

    private ImageButton leftButton, rightButton;
    /**
     * Backing list shared with the adapter; replaced by each first-page response with status "0"
     * and appended to by loadNextPage.
     */
    List<HouseLookPublishEntity> publishedHouses;

    private TextView titleView;
    private View loadingView;
    private UserPreferences userInfo;
    /**
     * Page number loadNextPage will request; set to 1 by a first load that returned houses, then
     * advanced by one per non-empty page.
     */
    private int page;
    /**
     * Posts the delayed refresh and load-more work on the main thread.
     */
    private Handler handler;

    private void initViews() {
        leftButton = (ImageButton) findViewById(R.id.imageButton_titleBarLeft);
        titleView = (TextView) findViewById(R.id.textView_titleBarTitle);
        rightButton = (ImageButton) findViewById(R.id.imageButton_titleBarRight);
        rightButton.setVisibility(View.VISIBLE);
        rightButton.setBackgroundResource(R.drawable.commidity_jia);

        titleView.setText("");
        loadingView = findViewById(R.id.loadingView_housepublishcheck);
        // The loading view is shown only when a network is available; the first request's onFinish
        // hides it again.
        if (NetworkUtils.isNetworkAvailable(HousePublishListActivity.this)) {
            loadingView.setVisibility(View.VISIBLE); // 显示加载中
        }
        bindClickListeners();
    }


    /**
     * Opens the house's detail page in a web view; does nothing for a null entity.
     */
    private void showHouseWebPage(HouseLookPublishEntity houseInfo) {
        if (houseInfo != null) {
            int mid = userInfo.getMid2();
            int estateId = userInfo.getEstateIdInt(); // 获取楼盘ID
            String etype = userInfo.isTeamEstate() ? "1"
                    : "0";
            String houseId = houseInfo.getId();
            // Query built from member, estate, estate type and house id. Example: mid 12, estate
            // 5, a team estate and house "30" give "mid=12&eid=5&etype=1&hid=30&housetype=3" after
            // the base URL.
            String url = UrlData.URL_GUANGJIA_SHE0NGHOU + "mid=" + mid + "&eid=" + estateId + // 楼盘ID
                    "&etype=" + etype + "&hid=" + houseId + "&housetype=3"; // 房屋ID
            Intent intent = new Intent(this, CommonWebViewActivity2.class);
            intent.putExtra("webIntentEntity", // 意图请求链接实体
                            new WebIntentEntity(url, // 加载的URL
                                                getString(R.string.house_rent_sell))); // 标题
            intent.putExtra("isHidePanel", true); // 是否隐藏
            startActivity(intent);
        }
    }

    private void bindClickListeners() {

        leftButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        rightButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(HousePublishListActivity.this, HousePublishActivity.class);
                // Sends an empty sign and no house id, unlike the adapter's edit button, which
                // sends "修改" and the id.
                intent.putExtra("sign", "");
                startActivity(intent);
            }
        });
    }


    /***********************加载数据和更多数据**************************************/

    private void loadFirstPage(){

        RequestParams params = RequestHelper.createParams(HousePublishListActivity.this);
        params.put("mid",userInfo.getMid2()+ "");
        params.put("page", "0"); // 页面从 0 开始
        Logger.printDebug(userInfo.getMid2()+ "");
        RequestHelper.send(HousePublishListActivity.this, UrlData.PUBLISHHOUSELIST, params, new AsyncHttpResponseHandler() {


            @Override
            public void onFailure(Throwable error, String content) {
                super.onFailure(error, content);
                ToastUtils.showToast(HousePublishListActivity.this, R.string.get_data_failure); // 获取服务器数据失败
            }

            @Override
            public void onFinish() {
                super.onFinish();
                // Runs after success or failure, so the first-load spinner is cleared either way.
                if (loadingView.getVisibility() == View.VISIBLE) {
                    loadingView.setVisibility(View.GONE);
                }
            }

            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            public void onSuccess(String content) {
                super.onSuccess(content);
                try {
                    Gson gson = new Gson();
                    JsonParser jsonParser = new JsonParser();
                    JsonObject object = (JsonObject) jsonParser.parse(content);
                    MsgEntity status = gson.fromJson(object, MsgEntity.class);

                    // Any other status leaves the list and adapter unchanged without a message.
                    if (status.getStatus().equals("0")) { // 正常情况下

                        JsonArray jsonArray = object.getAsJsonArray("info");

                        // A new list is created for each "0" response, but the adapter and page
                        // counter are replaced only when it holds at least one house.
                        publishedHouses = new ArrayList<HouseLookPublishEntity>();
                        if (jsonArray != null && jsonArray.size() > 0) {
                            for (int i = 0; i < jsonArray.size(); i++) {
                                JsonElement jsonElement = jsonArray.get(i);
                                HouseLookPublishEntity entity = gson.fromJson(jsonElement, HouseLookPublishEntity.class);
                                publishedHouses.add(entity);
                            }
                            // A new adapter is bound each time so that it wraps the new list.
                            adapter = new HousePublishAdapter(publishedHouses, HousePublishListActivity.this);
                            listView.setAdapter(adapter);
                            adapter.notifyDataSetChanged();
                            page = 1;
                        }


                    }
                } catch (Exception e) { // 异常情况下

                }
            }


        });



    }

    /**
     * Requests the page held in the counter for the same member and appends what comes back.
     */
    private void loadNextPage() {
        RequestParams params = RequestHelper.createParams(HousePublishListActivity.this);
        params.put("mid",userInfo.getMid2()+ "");
        params.put("page", page + "");
        Logger.printDebug(params.toString());

        RequestHelper.send(HousePublishListActivity.this, UrlData.PUBLISHHOUSELIST, params,
                           new AsyncHttpResponseHandler() {


                               @Override
                               public void onFailure(Throwable error, String content) {
                                   super.onFailure(error, content);
                                   ToastUtils.showToast(HousePublishListActivity.this, R.string.get_data_failure); // 获取服务器数据失败
                               }

                               @Override
                               public void onFinish() {
                                   super.onFinish();
                                   // Hides the footer spinner when the request ends, whether it
                                   // succeeded or failed.
                                   footerProgress.setVisibility(View.INVISIBLE);
                               }

                               @Override
                               public void onStart() {
                                   super.onStart();
                                   footerProgress.setVisibility(View.VISIBLE);
                               }

                               @Override
                               public void onSuccess(String content) {
                                   super.onSuccess(content);
                                   try {
                                       Gson gson = new Gson();
                                       JsonParser jsonParser = new JsonParser();
                                       JsonObject object = (JsonObject) jsonParser.parse(content);
                                       MsgEntity status = gson.fromJson(object, MsgEntity.class);

                                       if (status.getStatus().equals("0")) { // 正常情况下

                                           JsonArray jsonArray = object.getAsJsonArray("info");

                                           // A non-empty page is appended and advances the
                                           // counter; an empty page leaves the counter unchanged,
                                           // so the next load-more asks for the same page again.
                                           if (jsonArray != null && jsonArray.size() > 0) {
                                               for (int i = 0; i < jsonArray.size(); i++) {
                                                   JsonElement jsonElement = jsonArray.get(i);
                                                   HouseLookPublishEntity entity = gson.fromJson(jsonElement, HouseLookPublishEntity.class);
                                                   publishedHouses.add(entity);
                                                   // Notifies once per appended entity rather than once
                                                   // per page.
                                                   adapter.notifyDataSetChanged();
                                               }
                                               footerProgress.setVisibility(View.VISIBLE);
                                               page = page + 1;
                                           } else {
                                               ToastUtils.showToastText(HousePublishListActivity.this,
                                                                        "");
                                           }


                                       } else {
                                           // A status other than "0" shows a toast and leaves both
                                           // the list and the counter as they were.
                                           ToastUtils.showToastText(HousePublishListActivity.this,
                                                                    "");
                                       }
                                   } catch (Exception e) { // 异常情况下

                                   }
                               }


                           });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initViews looks up the title bar and loading view.
        setContentView(R.layout.activity_publish_list);
        userInfo = UserPreferences.getInstance(HousePublishListActivity.this);
        handler = new Handler();

        // Runs before listView is assigned; initViews touches only the title bar and the loading
        // view.
        initViews();

        listView = (XListView) findViewById(R.id.xListView);
        footerView = LayoutInflater.from(HousePublishListActivity.this).inflate(R.layout.footer_loading_layout,
                                                                                null);
        footerProgress = (ProgressBar) footerView.findViewById(R.id.footer_load_pb);
        // The footer is added before loadFirstPage's response sets the adapter.
        listView.addFooterView(footerView);
        listView.setPullLoadEnable(true);
        listView.setPullRefreshEnable(true);
        // The first page is requested before the list listeners are installed; its response
        // arrives later on the main thread.
        loadFirstPage();

        listView.setXListViewListener(new XListView.IXlistViewListener() {

            @Override
            public void onRefresh() {
                // Refresh waits one second, stops the pull indicator, then reloads page 0, which
                // replaces the list and adapter.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        listView.stopRefresh();
                        loadFirstPage();
                    }
                }, 1000);
            }

            @Override
            public void onLoadMore() {
                // Load-more runs on the next main-thread pass; the footer spinner is hidden here
                // and shown again by the request's onStart.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        listView.stopLoadMore();
                        footerProgress.setVisibility(View.INVISIBLE);
                        loadNextPage();
                    }
                }, 0);
            }
        });
        // listView select listener
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> arg0, View view, int position, long id) {

                // List positions run one ahead of the data index, so only positions 1 through size
                // are accepted. Example: with 3 houses, positions 1, 2 and 3 open houses 0, 1 and
                // 2, while 0 and 4 are ignored.
                if ((position - 1 >= 0) && position - 1 < publishedHouses.size() &&
                        (publishedHouses.size() + 1 != position)) {
                    // Reloads page 0 on every valid tap; the entity below is read from the current
                    // list before that response arrives.
                    loadFirstPage();
                    try {
                        // The adapter tags each swipe layout with its entity, so this finds the
                        // tapped row and closes it if it is open.
                        SwipeLayout swipeLayout = (SwipeLayout) listView.findViewWithTag(publishedHouses.get(position-1));
                        if(swipeLayout !=null){
                            swipeLayout.close();
                        }
                        listView.stopRefresh();
                        showHouseWebPage(publishedHouses.get(position - 1));
                    } catch (Exception e) { // 异常情况下
                    }
                }
            }

        });
    }


}
