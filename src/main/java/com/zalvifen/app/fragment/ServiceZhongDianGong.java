/*
 * Shows a paged list of service workers fetched from the server, filtered by a sub-title, an
 * optional company id and several range filters. onCreateView builds the views, wires the
 * listeners and calls loadData, which requests page 0. When the data is not empty, loadData
 * replaces entities, rebinds the adapter and sets page to 1. When the list stops scrolling with
 * its last row visible and loading is false, loadMore requests the current page and appends the
 * rows. Pull-to-refresh clears the filters and reloads from page 0. setFilters turns range labels
 * into the min/max values that both requests send, and the loading and noMore flags decide whether
 * another loadMore may start.
 */
package com.zalvifen.app.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.ProgressBar;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.zalvifen.R;
import com.zalvifen.adapter.ServiceUserAdapter;
import com.zalvifen.app.ServiceUserInFoActivity;
import com.zalvifen.entity.BalanceEntity;
import com.zalvifen.entity.MsgEntity;
import com.zalvifen.entity.ServicePublicEntity;
import com.zalvifen.entity.StatusEntity;
import com.zalvifen.entity.UrlData;
import com.zalvifen.utils.HttpUtil;
import com.zalvifen.utils.UserSession;
import com.zalvifen.utils.NetworkUtil;
import com.zalvifen.utils.ToastUtil;
import com.zalvifen.utils.LogUtil;

import java.io.Serializable;
import java.util.ArrayList;

public class ServiceZhongDianGong extends Fragment implements AbsListView.OnScrollListener
{

    private UserSession userSession;
    private PullToRefreshListView pullToRefreshListView;
    private ListView listView;
    private View loadingView;
    private ServiceUserAdapter adapter;
    /**
     * Backing list of the adapter: loadData replaces it, loadMore appends to it, and the item
     * click indexes it with position - 1.
     */
    private ArrayList<ServicePublicEntity> entities = new ArrayList<ServicePublicEntity>();
    private String oldRange = "";
    /**
     * Sent as "jiguan" in both requests; setFilters sets it and resetFilters clears it.
     */
    private String hometown = "";
    private String yearRange = "";
    private String salaryRange = "";
    private ProgressBar footerProgressBar;

    /**子标题，从上一个页面传过来，作为请求参数sub */
    private String sub;
    /**
     * Passed to the adapter and, as the "jijia" extra, to the detail screen.
     */
    private String jiJia;
    /**
     * These six bounds stay null until setFilters or resetFilters sets them. An empty string means
     * no bound on that side.
     */
    String yearMax;
    String yearMin;
    String oldMax;
    String oldMin;
    String salaryMax;
    String salaryMin;
    /**公司id，为null时不传compid */
    String companyId;
    /**是否正在加载，为true时不加载更多 */
    private boolean loading;
    /**
     * True once the server answers loadMore with a non-zero status. loadMore's onFinish copies it
     * into loading, so bottom scrolls stay blocked until a successful loadData clears both flags.
     */
    private boolean noMore;
    /**
     * Page index that loadMore requests next. loadData sets it to 1 after page 0 arrives, and each
     * non-empty loadMore page adds one.
     */
    private int page;
    /**
     * Read from the top level of the loadData response and handed to the detail screen as the
     * "balance" extra.
     */
    private String balance;
    private String isPay;
    private boolean loaded = false;

    /**当前第一个可见的条目position，监听滑动时更新位置 */
    private int firstVisibleItem;
    /**
     * Top offset of the first visible child, recorded each time scrolling goes idle. Together with
     * firstVisibleItem it restores the scroll position after loadMore appends rows.
     */
    private int scrollTop;
    public FragmentActivity activity;

    /**
     * Fields are set directly and kept in the arguments too, from which onCreate restores them in a
     * recreated fragment. loadData sends its request with this activity, so it must be non-null
     * before onCreateView runs.
     */
    public static ServiceZhongDianGong newInstance(FragmentActivity activity, String companyId, String sub, String jiJia, String isPay)
    {
        ServiceZhongDianGong fragment = new ServiceZhongDianGong();
        fragment.companyId = companyId;
        fragment.sub = sub;
        fragment.jiJia = jiJia;
        fragment.isPay = isPay;
        fragment.activity = activity;
        Bundle args = new Bundle();
        args.putString("companyId", companyId);
        args.putString("sub", sub);
        args.putString("jiJia", jiJia);
        args.putString("isPay", isPay);
        fragment.setArguments(args);
        return fragment;
    }

    private void showLoadingView()
    {
        // Offline, the loading view is left as the layout has it. loadData's onFinish hides it
        // again if it was shown.
        if (NetworkUtil.isConnected(getActivity()))
        {
            loadingView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 初始化listView的条件参数
     */
    private RequestParams buildListParams()
    {
        // Guard so loadData can build its parameters even if initViews has not yet set
        // userSession.
        if (userSession == null)
        {
            userSession = UserSession.getInstance(getActivity());
        }
        RequestParams params = HttpUtil.createParams(getActivity());
        if (companyId != null)
        {
            params.put("compid", companyId);
        }

        // Certified sessions send the id as "eid"; all others send the same id as "nceid".
        if (userSession.isCertified())
        {
            params.put("eid", userSession.getEid() + "");
        }
        else
        {
            params.put("nceid", userSession.getEid() + "");
        }

        params.put("mid", userSession.getManageId() + "");
        params.put("jiguan", hometown);
        params.put("salary_max", salaryMax);
        params.put("salary_min", salaryMin);
        params.put("sub", sub);
        params.put("old_max", oldMax);
        params.put("old_min", oldMin);
        params.put("year_max", yearMax);
        params.put("year_min", yearMin);
        // Always page 0: loadData fetches only the first page, and later pages come from loadMore
        // using the page field.
        params.put("page", 0 + "");
        params.put("lng", userSession.getLongitude());
        params.put("lat", userSession.getLatitude());
        return params;
    }

    /**
     * 下拉刷新时恢复筛选默认值
     */
    private void resetFilters()
    {
        // Bounds become empty strings rather than null, and hometown is cleared. The sub-title and
        // company id are kept, so a refresh still lists the same category.
        yearMax = "";
        yearMin = "";
        oldMax = "";
        oldMin = "";
        salaryMax = "";
        salaryMin = "";
        hometown = "";

    }

    public void loadData()
    {
        // A fresh list is filled for each load and replaces entities when it is bound, so later
        // loadMore calls append to the list that adapter shows.
        final ArrayList<ServicePublicEntity> newEntities = new ArrayList<ServicePublicEntity>();
        final RequestParams params = buildListParams();
        LogUtil.log(params.toString());
        HttpUtil.request(activity, UrlData.SERVICE_USER_LIST, params, new AsyncHttpResponseHandler()
        {
            public void onFinish()
            {
                super.onFinish();
                // onFinish follows both success and failure, so the loading view and the
                // pull-to-refresh indicator are cleared whatever the outcome.
                if (loadingView.getVisibility() == View.VISIBLE)
                {
                    loadingView.setVisibility(View.GONE);
                }
                if (pullToRefreshListView.isRefreshing())
                {
                    pullToRefreshListView.onRefreshComplete();
                }
            }

            ;

            public void onStart()
            {
                super.onStart();
            }

            ;

            public void onSuccess(String content)
            {
                super.onSuccess(content);
                try
                {
                    Gson gson = new Gson();
                    JsonParser parser = new JsonParser();
                    JsonObject jo = (JsonObject) parser.parse(content);
                    StatusEntity sEntity = gson.fromJson(jo, StatusEntity.class);
                    // Status "0" means rows may follow in "data".
                    if (sEntity.getStatus().equals("0"))
                    {
                        JsonArray data = jo.getAsJsonArray("data");
                        // A "0" status with an empty or missing array changes nothing: the old
                        // list, page and flags all stay as they were.
                        if (data != null && data.size() > 0)
                        {
                            for (int i = 0; i < data.size(); i++)
                            {
                                ServicePublicEntity tEntity = gson.fromJson(data.get(i), ServicePublicEntity.class);
                                newEntities.add(tEntity);
                            }

                            BalanceEntity bEntity = gson.fromJson(jo, BalanceEntity.class);
                            balance = bEntity.getBalance();
                            entities = newEntities;
                            bindAdapter();
                            // Paging restarts after a fresh first page: loading and noMore are
                            // cleared, and page 1 makes the next loadMore ask for the second page.
                            loading = false;
                            noMore = false;
                            page = 1;
                        }
                    }
                    else
                    {
                        // A non-zero status empties the list and detaches the adapter from the
                        // list view. The page and flag fields are left unchanged.
                        entities = newEntities;
                        listView.setAdapter(null);
                        ToastUtil.show(activity, "没有查询到数据");
                    }
                }
                catch (Exception e)
                {
                    // Any parse problem lands here, such as content that is not a JSON object or a
                    // missing status, and the shown list is left as it was.
                    ToastUtil.show(activity, "数据加载失败");
                }
            }

            ;
        });
    }

    public void initViews(View view)
    {
        userSession = UserSession.getInstance(getActivity());
        pullToRefreshListView = (PullToRefreshListView) view.findViewById(R.id.lv_service_zhongdiangong);
        // The click handler subtracts one from position, treating position 0 as a row that comes
        // before the first entry.
        listView = pullToRefreshListView.getRefreshableView();
        pullToRefreshListView.setEmptyView(view.findViewById(R.id.service_zhongdiangong_empty_view));
        loadingView = view.findViewById(R.id.loadingView);
        View footerView = LayoutInflater.from(getActivity()).inflate(R.layout.footer_loading_layout, null);
        footerProgressBar = (ProgressBar) footerView.findViewById(R.id.footer_load_pb);
        // The footer counts as the last item, so onScrollStateChanged starts loadMore when the
        // footer row becomes visible.
        listView.addFooterView(footerView);
    }

    public void setSub(String sub)
    {
        this.sub = sub;

    }

    /**
     * Only stores and parses the values; they take effect on the next loadData or loadMore
     * request. The arguments must be non-null. A non-empty label other than the open-ended ones
     * must contain "-", or the split leaves no second element and indexing it throws.
     */
    public void setFilters(String oldRangeStr, String hometownStr, String yearRangeStr, String salaryRangeStr)
    {
        this.oldRange = oldRangeStr;
        this.hometown = hometownStr;
        this.yearRange = yearRangeStr;
        this.salaryRange = salaryRangeStr;

        /*
         * 把筛选条件的字符串解析成请求参数的最小值和最大值
         */
        if (yearRangeStr.equals("4年以上"))
        {
            yearMin = "4";
            yearMax = "";
        }
        else if (yearRangeStr.equals(""))
        {
            yearMin = "";
            yearMax = "";
        }
        else
        {
            String[] tmpStrs = yearRangeStr.split("-");
            yearMin = tmpStrs[0];
            yearMax = tmpStrs[1].substring(0, tmpStrs[1].length() - 1);
        }

        if (oldRangeStr.equals(""))
        {
            oldMax = "";
            oldMin = "";
        }
        else if (oldRangeStr.equals("40以上"))
        {
            oldMax = "";
            oldMin = "40";
        }
        else
        {
            // Age labels carry no suffix, so "20-30" gives oldMin "20" and oldMax "30".
            String[] oldRanges = oldRangeStr.split("-");
            oldMin = oldRanges[0];
            oldMax = oldRanges[1];
        }

        if (salaryRangeStr.equals(""))
        {
            salaryMax = "";
            salaryMin = "";
        }
        else if (salaryRangeStr.equals("8000以上"))
        {
            salaryMax = "";
            salaryMin = "8000";
        }
        else
        {
            // Salary labels are split the same way: "3000-5000" gives salaryMin "3000" and
            // salaryMax "5000".
            String[] salaryRanges = salaryRangeStr.split("-");
            salaryMin = salaryRanges[0];
            salaryMax = salaryRanges[1];
        }
    }

    /**
     * 加载更多
     */
    public void loadMore()
    {
        // Same parameters as buildListParams except that the page comes from the page field. Here
        // userSession is not fetched lazily, so initViews must have run first.
        RequestParams params = HttpUtil.createParams(getActivity());
        if (companyId != null)
        {
            params.put("compid", companyId);
        }

        if (userSession.isCertified())
        {
            params.put("eid", userSession.getEid() + "");
        }
        else
        {
            params.put("nceid", userSession.getEid() + "");
        }

        params.put("mid", userSession.getManageId() + "");
        params.put("jiguan", hometown);
        params.put("salary_max", salaryMax);
        params.put("salary_min", salaryMin);
        params.put("sub", sub);
        params.put("old_max", oldMax);
        params.put("old_min", oldMin);
        params.put("year_max", yearMax);
        params.put("year_min", yearMin);
        params.put("page", page + "");
        params.put("lng", userSession.getLongitude());
        params.put("lat", userSession.getLatitude());
        LogUtil.log(params.toString());
        HttpUtil.request(getActivity(), UrlData.SERVICE_USER_LIST, params, new AsyncHttpResponseHandler()
        {
            public void onFinish()
            {
                super.onFinish();
                // Also runs after a failed request, so a network error leaves loading false and
                // later bottom scrolls can retry. Once noMore is set, loading stays true.
                loading = noMore;
                footerProgressBar.setVisibility(View.INVISIBLE);
            }

            ;

            public void onStart()
            {
                super.onStart();
                // While loading is true, reaching the bottom of the list does not start another
                // request. onFinish clears it unless the server reported no more rows.
                loading = true;
                footerProgressBar.setVisibility(View.VISIBLE);
            }

            ;

            public void onSuccess(String content)
            {

                super.onSuccess(content);
                try
                {
                    Gson gson = new Gson();
                    JsonParser parser = new JsonParser();
                    JsonObject jo = (JsonObject) parser.parse(content);
                    MsgEntity mEntity = gson.fromJson(jo, MsgEntity.class);
                    // A non-zero status is taken as the end of the list, which blocks all further
                    // loadMore calls until the next successful loadData.
                    if (mEntity.getStatus().equals("0"))
                    {
                        JsonArray ja = jo.getAsJsonArray("data");
                        // A "0" status with no rows leaves page unchanged, so the next bottom
                        // scroll asks for the same page again.
                        if (ja != null && ja.size() != 0)
                        {
                            for (int i = 0; i < ja.size(); i++)
                            {
                                ServicePublicEntity tEntity = gson.fromJson(ja.get(i), ServicePublicEntity.class);
                                ServicePublicEntity tmpServicePublicEntity = tEntity;
                                entities.add(tmpServicePublicEntity);

                                // Runs once per appended row, so the adapter is told after each
                                // addition.
                                adapter.notifyDataSetChanged();
                            }
                            // Puts the list back at the first visible row and offset recorded
                            // before the append, so the view does not jump.
                            listView.setSelectionFromTop(firstVisibleItem, scrollTop);

                            loading = false;
                            page++;
                        }
                    }
                    else
                    {
                        loading = true;
                        noMore = true;
                        ToastUtil.show(getActivity(), "没有更多了");
                    }
                }
                catch (Exception e)
                {
                }

            }

            ;
        });
    }

    /**
     * Creates the adapter over the current entities object. loadMore appends to that same list and
     * notifies this adapter, so this must run again whenever entities is replaced.
     */
    public void bindAdapter()
    {
        adapter = new ServiceUserAdapter(getActivity(), entities, jiJia);
        listView.setAdapter(adapter);
    }

    public void setListeners()
    {
        listView.setOnScrollListener(this);
        pullToRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>()
        {

            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView)
            {
                // Refresh drops all range filters and then reloads page 0.
                resetFilters();
                loadData();
            }
        });

        // 点击条目跳转到服务人员详情，点击底部加载条时不跳转
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id)
            {
                // Given the one-row offset, this position is the footer. With 10 entries the
                // footer sits at position 11, and a click on it does nothing.
                if (position - 1 == entities.size())
                {

                }
                else
                {

                    Intent intent = new Intent(getActivity(), ServiceUserInFoActivity.class);
                    Bundle bundle = new Bundle();
                    // The entry is cast to Serializable and sent as "data", together with the
                    // balance, the sub-title as "title", jijia and isPay.
                    bundle.putSerializable("data", (Serializable) entities.get(position - 1));
                    intent.putExtras(bundle);
                    intent.putExtra("balance", balance);
                    intent.putExtra("title", sub);
                    intent.putExtra("jijia", jiJia);
                    intent.putExtra("isPay", isPay);
                    startActivity(intent);
                }
            }
        });
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState)
    {
        super.onActivityCreated(savedInstanceState);

    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        // Arguments are read back only when sub is still null. Fields set directly by newInstance
        // are then kept, while a fragment rebuilt without them gets its values from the arguments.
        if (args != null && sub == null)
        {
            companyId = args.getString("companyId");
            sub = args.getString("sub");
            jiJia = args.getString("jiJia");
            isPay = args.getString("isPay");
        }
        if (activity == null)
        {
            // Falls back to the host activity when newInstance did not set one, so loadData has a
            // context to use.
            activity = getActivity();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        // initViews must run first, since showLoadingView, setListeners and loadData all use the
        // views it finds. The refresh indicator shown next is cleared by loadData's onFinish.
        View view = inflater.inflate(R.layout.activity_service_zhongdiangong, container, false);
        initViews(view);
        showLoadingView();
        setListeners();
        pullToRefreshListView.setRefreshing(true);
        loadData();
        return view;
    }

    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount)
    {
        // Recorded on every scroll callback and read by loadMore to restore the position.
        this.firstVisibleItem = firstVisibleItem;
    }

    public void onScrollStateChanged(AbsListView view, int scrollState)
    {
        // Acts only when scrolling stops. It saves the first child's top offset and, if the last
        // position is visible, asks for the next page unless a request is running or the list is
        // exhausted.
        if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE)
        {
            ViewGroup vg = (ViewGroup) listView.getChildAt(0);
            if (vg != null)
            {
                scrollTop = vg.getTop();
            }
            if (view.getLastVisiblePosition() == (view.getCount() - 1))
            {
                if (loading == false)
                {
                    loadMore();
                }
            }
        }
    }

}
