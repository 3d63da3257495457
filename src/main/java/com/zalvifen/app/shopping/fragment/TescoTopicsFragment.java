/*
 * Shows one channel's list of topic entries in a paged recycler, fed by POST requests to the
 * special-topics URL and by a per-channel cache of the last fresh response. onCreate reads the
 * channel from the arguments, and onCreateView binds the views and builds the adapter and scroll
 * listener. Callers then fill the list with loadCachedData, refreshIfStale and the load-more
 * listener. Refresh and load-more replies both go through onSuccess2 into handleResponse, which
 * replaces or appends to the shared topics list. currentPage and totalPages track paging, while
 * dataLoaded and fromCache decide whether a network refresh is still needed.
 */
package com.zalvifen.app.shopping.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.loopj.android.http.RequestParams;
import com.zalvifen.R;
import com.zalvifen.app.base.BaseFragment;
import com.zalvifen.app.shopping.entity.TescoSpecialParseEnity;
import com.zalvifen.app.shopping.entity.TescoTopicsEntity;
import com.zalvifen.entity.UrlData;
import com.zalvifen.net.RequestInfo;
import com.zalvifen.net.RequestListener;
import com.zalvifen.net.RequestManager;
import com.zalvifen.utils.AppCache;
import com.zalvifen.utils.DataUtils;
import com.zalvifen.utils.JsonUtils;
import com.zalvifen.utils.NetworkUtils;
import com.zalvifen.utils.RequestHelper;
import com.zalvifen.utils.ToastUtils;
import com.zalvifen.utils.cart.WebLauncher;
import com.zalvifen.utils.magnarecyclerviewadapter.RecyclerAdapter2;
import com.zalvifen.utils.magnarecyclerviewadapter.RecyclerViewHolder;
import com.zalvifen.widget.MyFootXRecycler;
import com.zalvifen.widget.scrollableLayout.ScrollableHelper;

import java.util.ArrayList;
import java.util.List;

public class TescoTopicsFragment extends BaseFragment implements View.OnClickListener, RequestListener,ScrollableHelper.ScrollableViewProvider  {

    /**
     * Key under which newInstance stores the channel and onCreate reads it back.
     */
    private static final String INDEX_KEY = "index_key";
    /**
     * Sent with every request and used as the cache key; this default holds when the fragment has
     * no arguments bundle.
     */
    private String channel="1";
    private RequestManager loader;
    /**
     * Set from the server's pages value; 0 means not yet known, which loadNextPage treats as more
     * pages being available.
     */
    private int totalPages;
    /**
     * setTopics resets this to 0, loadNextPage increments it before each request, and a failed
     * load-more steps it back.
     */
    private int currentPage;
    /**
     * The two request codes let onSuccess2 and onFailure2 tell a full refresh from a load-more
     * page, since both share one listener.
     */
    private final int refreshRequestCode=291;
    private final int loadMoreRequestCode=290;
    @Bind(R.id.rv_fg_topics)
    MyFootXRecycler rvFgTopics;
    @Bind(R.id.ll_no_data_parent)
    LinearLayout llNoDataParent;
    @Bind(R.id.textView_noOrderMsg)
    TextView textViewNoOrderMsg;

    private RecyclerAdapter2<TescoTopicsEntity> adapter;
    private LinearLayoutManager layoutManager;
    private List<TescoTopicsEntity> topics;
    /**
     * Set only when a non-empty list from the network is shown; refreshIfStale reads it and
     * markDataStale clears it.
     */
    private boolean dataLoaded;
    /**
     * Root of the most recently bound row; getFooterOffset uses its height as the height of every
     * row.
     */
    private LinearLayout itemLayout;
    private ScrollListener scrollListener;

    public static TescoTopicsFragment newInstance(String channel) {
        TescoTopicsFragment fragment = new TescoTopicsFragment();
        Bundle bundle=new Bundle();;
        bundle.putString(INDEX_KEY,channel);
        fragment.setArguments(bundle);
        return fragment;
    }
    /**
     * A new RequestManager is made for each request with this fragment as the listener, so the
     * result comes back through onSuccess2 or onFailure2 tagged with requestCode.
     */
    private void requestData(RequestParams params, int requestCode,boolean needDialog) {
        loader = new RequestManager(activity,this);
        RequestInfo requestInfo = new RequestInfo(UrlData.URL_TESCO_SPECIAL,
                params,needDialog);
        requestInfo.setRequestCode(requestCode);
        loader.postRequest(requestInfo);
    }


    /**
     * If the tag is not a topic entity, the launcher is still called, with three empty strings.
     */
    private void openTopic(Object tag) {
        String targetUrl="";
        String stId="";
        String style="";
        if(tag instanceof TescoTopicsEntity){
            TescoTopicsEntity topic=(TescoTopicsEntity)tag;
            targetUrl= topic.getTarget_url();
            stId=topic.getId();
            style=topic.getStyle();
        }
        WebLauncher.openSpecialDetailWithParams(activity, targetUrl, stId, style);
    }

    /**
     * Only a non-null parse with status "200" counts as success; any other reply takes the error
     * branch. On success, a load-more page is appended and a refresh or cached reply replaces the
     * list through setTopics.
     */
    private void handleResponse(String result, boolean isLoadMore) {
        TescoSpecialParseEnity enity = JsonUtils.fromJson(result, TescoSpecialParseEnity.class);
        if (enity != null && enity.getStatus().equals("200")){
             totalPages = Integer.valueOf(enity.getPages());
            List<TescoTopicsEntity> data = enity.getDate();
            if (isLoadMore) {
                if (data.size() == 0) {
                    ToastUtils.showToast(activity,R.string.no_more_data);
                } else {
                    topics.addAll(data);
                }
                adapter.notifyDataSetChanged();
                rvFgTopics.onLoadComplete();
                // The footer is closed and the no-more flag cleared after every successful
                // load-more reply, so the user can pull again.
                rvFgTopics.setIsnomore(false);
            } else {
                // Only fresh server responses are stored in the per-channel cache
                if (!fromCache) {
                    // Keyed by the channel as a string, the same key loadCachedData reads.
                    AppCache.getInstance(activity ).putString(channel  + "", result);
                }
                setTopics((ArrayList<TescoTopicsEntity>) data);
            }
            rvFgTopics.setLoadingMoreEnabled(true);
        } else {
            // A failed load-more steps currentPage back, never below 0, so the same page is asked
            // for next time. For example, if page 2 fails, currentPage returns to 1 and the next
            // loadNextPage requests page 2 again.
            if (isLoadMore && currentPage >= 0) {
                rvFgTopics.onLoadComplete();
                if (currentPage > 0) {
                    currentPage--;
                }
            } else {
                // A failed refresh shows the no-data view and empties the list only while that
                // view is hidden, so repeated failures do nothing more.
                if (llNoDataParent .getVisibility() == View.GONE) {
                    llNoDataParent .setVisibility(View.VISIBLE);
                    topics.clear();
                    adapter.notifyDataSetChanged();
                }
            }
        }
    }

    private void setupRecyclerView() {
        topics = new ArrayList<>();
        layoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        rvFgTopics.setLayoutManager(layoutManager);
        // The adapter wraps the same topics list, so whatever is put in topics before
        // notifyDataSetChanged is what the recycler shows.
        adapter = new RecyclerAdapter2<TescoTopicsEntity>(R.layout.item_tesco_home_topics, topics) {

            @Override
            public void convert(RecyclerViewHolder holder, TescoTopicsEntity item, int position) {
                itemLayout = (LinearLayout) holder.getView(R.id.ll_parent);
                // The item is kept as the row's tag so onClick can recover it without looking up a
                // position.
                itemLayout.setTag(item);
                itemLayout.setOnClickListener(TescoTopicsFragment.this);
                // The nationwide label shows only when show_type equals "1". The cover is the
                // server image base plus the item's cover path, with the placeholder drawable
                // shown until it loads.
                holder.setText(R.id.tv_item_topics_title, item.getTitle() + "")
                        .loadImage(R.drawable.default_icon_640_320, R.id.item_iv_topics, UrlData.SERVER_IMAGE_URL + item.getCover_pic())
                        .setVisibility(R.id.iv_nationwide_label,item.getShow_type().equals("1"));
            }
        };
        rvFgTopics.setAdapter(adapter);
        textViewNoOrderMsg.setText(R.string.no_goods_under_this_project);
        rvFgTopics.setLoadingListener(new MyFootXRecycler.LoadingListener() {
            @Override
            public void onLoadMore() {
                // With no network, the footer closes at once and currentPage is left unchanged.
                if (!NetworkUtils.isNetworkAvailable(activity)) {
                    rvFgTopics.onLoadComplete();
                    rvFgTopics.setIsnomore(false);
                    ToastUtils.showToast(activity,R.string.network_is_disabled);
                    return;
                }
                loadNextPage();
            }
        });
        rvFgTopics.setLoadingMoreEnabled(true);

    }

    private void loadNextPage() {
        // A page is requested while currentPage < totalPages, or while totalPages is still 0. For
        // example, with totalPages 3 and currentPage 0 after a refresh, pages 1, 2 and 3 go out in
        // turn; at currentPage 3 the else branch shows the no-more-data toast instead.
        if (currentPage < totalPages || totalPages == 0){
            currentPage++;
            RequestParams params =  RequestHelper.createParams(activity);
            params.put("channel", channel  + "");
            params.put("page", currentPage + "");
            requestData(params, loadMoreRequestCode, false);
        }else{
            rvFgTopics.onLoadComplete();
            ToastUtils.showToast(activity,R.string.no_more_data);
        }
    }
    /**
     * Sends only the channel, with no page parameter, and reports under refreshRequestCode.
     */
    private void refreshData() {

        RequestParams params =  RequestHelper.createParams(activity);
        params.put("channel", channel + "");
        requestData(params,refreshRequestCode, false);
    }
    private void setupScrollListener() {
        // Both callbacks pass the first fully visible position, which is RecyclerView.NO_POSITION
        // (-1) when no item is fully visible.
        rvFgTopics.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (scrollListener != null) {
                    final int firstVisibleItemPos =
                            layoutManager.findFirstCompletelyVisibleItemPosition();
                    // Only the idle and dragging states are reported; settling is ignored.
                    if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                        scrollListener.onScrollingChanged(firstVisibleItemPos, false);
                    } else if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                        scrollListener.onScrollingChanged(firstVisibleItemPos, true);
                    }
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                if (scrollListener != null) {
                    final int firstVisibleItemPos =
                            layoutManager.findFirstCompletelyVisibleItemPosition();
                    // The second argument is the adapter's item count, not a server page count.
                    scrollListener.onPageChanged(firstVisibleItemPos, adapter.getItemCount());
                }
            }
        });

    }

    /**
     * Makes the next refreshIfStale call go to the network.
     */
    public void markDataStale() {
        dataLoaded = false;
    }

    public void scrollToPosition(int position) {
        rvFgTopics.scrollToPosition(position);
    }

    @Override
    public void onFailure2(RequestInfo requestInfo, String ret) {
        // Only load-more failures change paging state; every failure shows the network error
        // toast.
        switch (requestInfo.getRequestCode()) {
            case loadMoreRequestCode:
                // Undoes the increment made in loadNextPage so the failed page is retried next
                // time.
                if (currentPage != 0) {
                    currentPage--;
                }
                rvFgTopics.onLoadComplete();
                rvFgTopics.setIsnomore(false);
                break;
        }
        ToastUtils.showToast(activity,R.string.network_is_error);
    }

    /**
     * A non-empty list replaces the contents and hides the no-data view; a null or empty list
     * shows that view but leaves the old items in place. Data from the cache never sets
     * dataLoaded, so refreshIfStale still fetches afterwards.
     */
    public void setTopics(ArrayList<TescoTopicsEntity> topics) {
        if (topics != null && topics.size() > 0) {
            this.topics.clear();
            this.topics.addAll(topics);
            llNoDataParent.setVisibility(View.GONE);
            rvFgTopics.setIsnomore(false);
            if (!fromCache) {
                dataLoaded = true;
            }
        } else {
            llNoDataParent.setVisibility(View.VISIBLE);
        }
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
        // Either way, load-more starts again from page 1.
        currentPage = 0;
        rvFgTopics.setIsnomore(false);
    }
    public void refreshIfStale() {
        if (!dataLoaded) {
            refreshData();
        }
    }
    @Override
    public void onSuccess2(RequestInfo requestInfo, String ret) {
        int requestCode = requestInfo.getRequestCode();
        // Cleared before parsing so that handleResponse writes the reply to the cache and
        // setTopics sets dataLoaded.
        fromCache = false;
        switch (requestCode) {
            case refreshRequestCode:
                handleResponse(ret, false);
                break;
            case loadMoreRequestCode:
                handleResponse(ret, true);
                break;
        }
    }

    @Override
    public View getScrollableView() {
        return rvFgTopics;
    }
    /**
     * Makes loadCachedData read the cache only on its first call for this instance.
     */
    private boolean firstLoad=true;
    private boolean fromCache;

    // Shows the cached response for this channel once, before any network data arrives
    public void loadCachedData() {
        if (firstLoad) {
            String result=AppCache.getInstance(activity).getString(channel  + "");
            // Cleared before the blank check, so an empty cache is not read again later.
            firstLoad=false;
            if (!DataUtils.isBlank(result)) {
                // Stops handleResponse from writing the same text back to the cache, and stops
                // setTopics from setting dataLoaded.
                fromCache=true;
                handleResponse(result, false);
            }
        }
    }
    /**
     * Estimates the list height as the last bound row's height times one less than the item count,
     * plus the footer height, or 0 until both a row and a footer exist. For example, a count of 5,
     * 200px rows and a 100px footer give 200*4+100 = 900.
     */
    public int getFooterOffset() {
        View footerView = rvFgTopics.getFooterView();
        int offset=0;
        if (itemLayout != null && footerView != null) {
            offset = itemLayout.getHeight() * (layoutManager.getItemCount() - 1) + footerView.getHeight();
        }
        return offset;
    }

    public int getFirstVisiblePosition() {
        return layoutManager.findFirstCompletelyVisibleItemPosition();
    }

    public int getItemCount() {
        return adapter.getItemCount();
    }

    @Override
    public void onClick(View v) {
        // Only row roots register this listener, so only an ll_parent click opens a topic.
        switch (v.getId()) {
            case R.id.ll_parent:
                Object tag = v.getTag();
                openTopic(tag);
                break;
        }
    }
    /**
     * onPageChanged gets the first fully visible position and the adapter item count;
     * onScrollingChanged gets the same position and whether the list is being dragged.
     */
    public interface ScrollListener {
        void onPageChanged(int newPage, int totalPages);
        void onScrollingChanged(int scrollingState, boolean isScrolling);
    }

    public void setScrollListener(ScrollListener scrollListener) {
        this.scrollListener = scrollListener;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle=getArguments();
        if(bundle!=null){
            channel=bundle.getString(INDEX_KEY);
        }
    }
    @Override
    public android.view.View onCreateView(android.view.LayoutInflater inflater, android.view.ViewGroup container, android.os.Bundle savedInstanceState) {
        android.view.View view = inflater.inflate(R.layout.fragment_topics, container, false);
        // Views must be bound before setupRecyclerView, which uses rvFgTopics and
        // textViewNoOrderMsg.
        ButterKnife.bind(this, view);
        setupRecyclerView();
        setupScrollListener();
        return view;
    }
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the three view fields; a later onCreateView binds them again and builds a new
        // list and adapter.
        ButterKnife.unbind(this);
    }
}
