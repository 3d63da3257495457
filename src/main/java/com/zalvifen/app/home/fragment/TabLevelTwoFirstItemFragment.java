/*
 * Shows a paged, pull-to-refresh grid of household photo entries for the category held in the
 * public category field, and opens a detail screen when one is tapped. onCreateView builds the
 * views and starts the first request. Each successful response goes through appendItems, which
 * replaces the list on page 0, appends otherwise, and advances page only when items arrive.
 * Scrolling to the last item asks for the next page unless a refresh or another request is
 * running, and pulling down resets page to 0. The page and isLoading fields are shared by the
 * scroll, refresh and response callbacks to drop stale responses and avoid duplicate requests.
 */
package com.zalvifen.app.home.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.zalvifen.R;
import com.zalvifen.app.home.DecoratePlanDetailActivity;
import com.zalvifen.app.home.adapter.HouseholdPhotoAdapter;
import com.zalvifen.app.home.entity.HouseholdClassEntity;
import com.zalvifen.app.home.entity.HouseholdEntity;
import com.zalvifen.app.home.entity.HouseholdResponseEntity;
import com.zalvifen.entity.UrlData;
import com.zalvifen.utils.LogUtils;
import com.zalvifen.utils.Logger;
import com.zalvifen.utils.NetworkUtils;
import com.zalvifen.utils.RequestHelper;
import com.zalvifen.utils.ToastUtils;
import com.zalvifen.utils.UserPreferences;
import com.zalvifen.widget.dialog.LoadingDialog;

import java.util.ArrayList;

public class TabLevelTwoFirstItemFragment extends Fragment implements View.OnClickListener, AdapterView.OnItemClickListener {

  /** Go to detail */
  private HouseholdEntity selectedItem;

  /** Loading view */
  private View loadingView;

  /** Loading layout */
  private LinearLayout loadingLayout;

  /** Grid */
  private GridView gridView;
  private int firstVisibleItem;
  private int firstChildTop;
  /**
   * onScroll copies the scroll position and counts into these fields. visibleItemCount and
   * totalItemCount are read when scrolling stops, to choose between hiding the loading layout and
   * showing the footer spinner.
   */
  private int visibleItemCount;
  private int totalItemCount;
  /**
   * Spinner that is shown when a further page is requested. It is hidden when a page comes back
   * empty, fails or reports a non-zero status.
   */
  private ProgressBar footerProgress;
  private PullToRefreshGridView refreshGrid;

  /** Adapter */
  private HouseholdPhotoAdapter adapter;

  /** Data */
  private HouseholdResponseEntity response;
  /**
   * Zero-based index of the next page to request. It rises by one only when a response brings at
   * least one item, and a pull-to-refresh sets it back to 0.
   */
  private int page;
  /** True while a page request is pending. */
  private boolean isLoading;
  /**
   * The same list instance is handed to the adapter in initViews. It is changed in place and then
   * followed by notifyDataSetChanged, so the grid redraws.
   */
  private ArrayList<HouseholdEntity> items;

  /** Session */
  private UserPreferences sessionManager;
  private LoadingDialog loadingDialog;
  /**
   * Must be assigned before the view is created, because requestData reads its id for every
   * request, starting from onCreateView.
   */
  public HouseholdClassEntity category;
  /**
   * Initializes the adapter.
   */
  private void initAdapter() {
    // initViews has already created the adapter by the time this runs, so when called from
    // onCreateView this only sends the request for page 0.
    if (adapter == null) {
      adapter = new HouseholdPhotoAdapter(getActivity(), response.getRes());
      refreshGrid.setAdapter(adapter);
    }
    requestData();
  }

  /**
   * Initializes the view component.
   * 
   * @param rootView the root view
   * @param rootView2 unused
   */
  private void initViews(View rootView, View rootView2) {
    // loadingLayout and loadingView resolve the same id, so both refer to one view.
    loadingLayout = findView(rootView, R.id.linearLayout_loading);

    refreshGrid = (PullToRefreshGridView) findView(rootView, R.id.refreshListView_decorate_plan_list);

    // Scroll and item-click listeners go on the inner GridView returned by the pull-to-refresh
    // wrapper, while refresh events are bound on the wrapper itself.
    gridView = refreshGrid.getRefreshableView();
    gridView.setSelector(new ColorDrawable(Color.TRANSPARENT));

    /** Events */
    gridView.setOnItemClickListener(this);

    bindScrollListener();
    bindRefreshListener();

    /** Footer progress bar */
    footerProgress =
        (ProgressBar) LayoutInflater.from(getActivity()).inflate(R.layout.footer_loading_layout, null).findViewById(
            R.id.footer_load_pb);

    /** Data */
    items = new ArrayList<HouseholdEntity>();

    /** Adapter */
    adapter = new HouseholdPhotoAdapter(getActivity(), items);
    // The adapter is bound before any request is sent, so appendItems can notify it as soon as the
    // first response arrives.
    gridView.setAdapter(adapter);

    /** Loading */
    loadingView = findView(rootView, R.id.linearLayout_loading);

  }

  /**
   * Appends the items.
   * 
   * @param newItems the new items
   */
  private void appendItems(ArrayList<HouseholdEntity> newItems) {
    // An empty page hides every progress indicator and ends a running refresh. On page 0 it also
    // clears the old items, so a refresh that returns nothing leaves an empty grid rather than
    // stale entries.
    if (newItems.isEmpty()) {
      loadingLayout.setVisibility(View.GONE);

      if (refreshGrid.isRefreshing()) {
        refreshGrid.onRefreshComplete();
      }

      footerProgress.setVisibility(View.GONE);
      if (page == 0) {
        items.clear();
        adapter.notifyDataSetChanged();
      }
    } else {
      // Example: after a refresh page is 0, so 20 returned items replace the list and page becomes
      // 1. The next load-more asks for page 1, its items are appended, and page becomes 2.
      if (page == 0) {
        items.clear();
      }

      page++;
      items.addAll(newItems);

      adapter.notifyDataSetChanged();
    }
    loadingLayout.setVisibility(View.GONE);
  }

  /**
   * Requests data.
   */
  private void requestData() {
    // Set before the request is built, so the scroll listener will not start a second request
    // while this one is pending.
    isLoading = true;
    RequestParams params = RequestHelper.createParams(getActivity());
    params.put("id", "" + category.getId());
    LogUtils.log("-小类别id_门窗-", category.getId());
    params.put("page", "" + page);
    // The page being sent is captured so that onSuccess can tell whether a refresh has reset page
    // since this request was made.
    final int requestedPage = page;
    RequestHelper.sendRequest(getActivity(), UrlData.URL_HOME_HOMEDECO_PIC_LIST, params,
        new AsyncHttpResponseHandler() {

          @Override
          public void onFailure(Throwable error, String content) {
            // A failure leaves page and items untouched, so the next load-more or refresh asks for
            // the same page again.
            super.onFailure(error, content);
            ToastUtils.showToast(getActivity(), R.string.get_data_error);
            loadingLayout.setVisibility(View.GONE);

            footerProgress.setVisibility(View.GONE);
            if (refreshGrid.isRefreshing()) {
              refreshGrid.onRefreshComplete();
            }
          }

          @Override
          public void onFinish() {
            super.onFinish();
            // With this HTTP library, onFinish runs after either success or failure. The flag is
            // therefore cleared and any running refresh ends here whatever the outcome.
            isLoading = false;
            loadingLayout.setVisibility(View.GONE);

            if (refreshGrid.isRefreshing()) {
              refreshGrid.onRefreshComplete();
            }
          }

          @Override
          public void onStart() {
            super.onStart();
          }

          @Override
          public void onSuccess(String content) {
            super.onSuccess(content);
            LogUtils.log("--tab 中式风格--", content);
            // Example: page is 1 when load-more sends page 1, and a pull-to-refresh then sets page
            // to 0 and sends page 0. The page-1 response finds requestedPage 1 against page 0 and
            // is dropped, so it is never appended to the refreshed list.
            if (requestedPage != page) {
              return;
            }
            HouseholdResponseEntity data = HouseholdResponseEntity.getIntance(content);

            // A body that does not parse to an entity changes nothing here; onFinish still hides
            // the loading layout.
            if (data != null) {
              // A status of "0" is the success case handed to appendItems. Any other status shows
              // a toast, worded for an empty first page when page is 0 and for the end of the list
              // otherwise, and hides the footer spinner without changing page.
              if ("0".equals(data.getStatus())) {
                appendItems(data.getRes());
              } else {
                if (page == 0) {
                  ToastUtils.showToast(getActivity(), R.string.no_content_hint_str);
                } else {
                  ToastUtils.showToast(getActivity(), R.string.no_more_data);
                }
                footerProgress.setVisibility(View.GONE);
              }
            }
          }

        });
  }

  /**
   * Binds scroll listener.
   */
  private void bindScrollListener() {
    gridView.setOnScrollListener(new AbsListView.OnScrollListener() {

      @Override
      public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
          int totalItemCount) {
        // Values are only cached here; the decisions wait for onScrollStateChanged, so they run
        // when scrolling comes to rest rather than on every scroll callback.
        TabLevelTwoFirstItemFragment.this.visibleItemCount = visibleItemCount;
        TabLevelTwoFirstItemFragment.this.totalItemCount = totalItemCount;
        TabLevelTwoFirstItemFragment.this.firstVisibleItem = firstVisibleItem;
      }

      @Override
      public void onScrollStateChanged(AbsListView absListView, int scrollState) {
        if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
          // The cast assumes each grid cell is a ViewGroup. With no children, getChildAt returns
          // null and the recorded top stays as it was.
          ViewGroup firstChild = (ViewGroup) gridView.getChildAt(0);
          if (firstChild != null) {
            firstChildTop = firstChild.getTop();
          }

          // Example: with 20 items loaded, getCount is 20, so coming to rest with position 19
          // visible counts as reaching the end.
          if (absListView.getLastVisiblePosition() == absListView.getCount() - 1) {
            // Skipping while a refresh or another request runs keeps the same page from being
            // requested twice.
            if (!refreshGrid.isRefreshing() && !isLoading) {
              footerProgress.setVisibility(View.VISIBLE);
              requestData();
            }
          }

          // These counts come from the last onScroll. When every item fits on screen the loading
          // layout is hidden; otherwise the footer spinner is shown.
          if (visibleItemCount == totalItemCount) {
            loadingLayout.setVisibility(View.GONE);
          } else {
            footerProgress.setVisibility(View.VISIBLE);
          }
        }
      }

    });
  }

  /**
   * Binds refresh listener.
   */
  private void bindRefreshListener() {
    refreshGrid.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<GridView>() {

      @Override
      public void onRefresh(final PullToRefreshBase<GridView> refreshView) {
        // Resetting page before requestData has three effects: the request asks for page 0,
        // appendItems replaces rather than appends, and any older pending response fails the
        // requestedPage check.
        page = 0;
        requestData();

        // The request is still sent without a network. The posted runnable ends the refresh
        // animation and hides the loading layout after onRefresh returns.
        if (!NetworkUtils.isNetworkAvailable(getActivity())) {
          refreshView.post(new Runnable() {

            @Override
            public void run() {
              refreshGrid.onRefreshComplete();
              loadingLayout.setVisibility(View.GONE);
            }

          });
        }
      }

    });
  }

  /**
   * Finds the view component by id.
   * 
   * @param <V> the view type
   * @param rootView the root view
   * @param id the view component's id
   * 
   * @return view the view component
   */
  @SuppressWarnings("unchecked")
  public <V extends View> V findView(View rootView, int id) {
    // The cast is unchecked and the caller's target type decides V. A mismatch throws
    // ClassCastException where the result is assigned, and a missing id yields null.
    return (V) rootView.findViewById(id);
  }

  @Override
  public void onClick(View v) {
    switch (v.getId()) {
      default:
        break;
    }
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    View fragmentContent =
        inflater.inflate(R.layout.fragment_tab_leveltwo_firstitem, container, false);

    sessionManager = UserPreferences.getInstance(getActivity());
    loadingDialog = new LoadingDialog(getActivity());
    // initViews must run before initAdapter, because the request started there uses refreshGrid,
    // loadingLayout, footerProgress, items and adapter in its callbacks.
    initViews(fragmentContent, null);
    initAdapter();

    return fragmentContent;
  }

  @Override
  public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    Intent detail = new Intent(getActivity(), DecoratePlanDetailActivity.class);
    // The item comes from the adapter at the tapped position. Its id is passed to the detail
    // screen with an empty title, and the screen is started with request code 0.
    selectedItem = (HouseholdEntity) parent.getItemAtPosition(position);
    detail.putExtra("id", selectedItem.getId());
    detail.putExtra("title", "");
    Logger.printDebug("" + selectedItem.getId());
    startActivityForResult(detail, 0);
  }
}
