/*
 * Lists either topics or goods of one shop in a RecyclerView, chosen by the "typeid" argument: 3
 * gives a single-column topic list, any other value gives a two-column goods grid. loadMoreIfIdle
 * starts the first load once. loadGoods posts shop_id, page and type_id. onSuccess2 parses the
 * reply with the entity class matching typeId, fills the shared items list and advances page.
 * Reaching the end of the list calls loadGoods for the next page. Tapping a topic or goods card
 * opens it through WebLauncher, and the reload text repeats the current page.
 */
package com.zalvifen.app.shopping.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.CardView;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.loopj.android.http.RequestParams;
import com.zalvifen.R;
import com.zalvifen.app.base.BaseFragment;
import com.zalvifen.app.shopping.entity.StoreTopicEntity;
import com.zalvifen.app.shopping.entity.StroeGoodResponseEntity;
import com.zalvifen.app.shopping.entity.StroeTopicResponseEntity;
import com.zalvifen.app.shopping.entity.TescoTopicsEntity;
import com.zalvifen.net.RequestInfo;
import com.zalvifen.net.RequestListener;
import com.zalvifen.net.RequestManager;
import com.zalvifen.entity.UrlData;
import com.zalvifen.utils.JsonUtils;
import com.zalvifen.utils.RequestHelper;
import com.zalvifen.utils.ImageLoader2;
import com.zalvifen.utils.NetworkUtils;
import com.zalvifen.utils.DataUtils;
import com.zalvifen.utils.cart.WebLauncher;
import com.zalvifen.utils.magnarecyclerviewadapter.RecyclerAdapter2;
import com.zalvifen.utils.magnarecyclerviewadapter.RecyclerViewHolder;
import com.zalvifen.widget.MyFootXRecycler;
import com.zalvifen.widget.scrollableLayout.ScrollableHelper;

import java.util.ArrayList;

public class TescoStoreTopicFragment extends BaseFragment
		implements View.OnClickListener, RequestListener, ScrollableHelper.ScrollableViewProvider {

	@Bind(R.id.rv_fg_topics)
	MyFootXRecycler rvFgTopics;
	@Bind(R.id.view_empty_data)
	LinearLayout viewEmptyData;
	@Bind(R.id.ll_loading)
	LinearLayout llLoading;
	@Bind(R.id.ll_net_work_parent)
	LinearLayout llNetWorkParent;
	@Bind(R.id.tv_reload)
	TextView tvReload;


	/**
	 * Currency prefix read once in initViews and placed before every goods price.
	 */
	private String priceUnit;

	private GridLayoutManager gridLayoutManager;
	private LinearLayoutManager linearLayoutManager;
	/**
	 * Shared by both adapter variants. It holds TescoTopicsEntity items for typeId 3 and
	 * StoreTopicEntity items otherwise, matching the casts in convert.
	 */
	private ArrayList<Object> items;
	private RecyclerAdapter2 topicAdapter;


	private TopicScrollListener topicListener;
	/**
	 * Guards loadMoreIfIdle. It is set before the first request starts and cleared when a page 0
	 * request fails or its reply arrives after unbind.
	 */
	private boolean loaded;
	/**
	 * Index of the next page. It is incremented only on a "200" reply and reset only by reload.
	 */
	private int page;

	private int typeId;

	@Override
	@Nullable
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_store_topic, container, false);
		ButterKnife.bind(this, view);
		initViews(view);
		return view;
	}

	/**
	 * typeid comes from the arguments. A missing key gives 0, which takes the default empty
	 * message and the goods grid.
	 */
	private void initViews(View view){
		priceUnit = getString(R.string.yuan);
		tvReload.setOnClickListener(this);
		items = new ArrayList<Object>();
		TextView tvNoEmpty = (TextView) findChildView(viewEmptyData,R.id.textView_no_empty_msg);

		typeId = getArguments().getInt("typeid");
		switch (typeId){
			case 1:
				tvNoEmpty.setText("暂无热卖商品");
				break;
			case 2:
				tvNoEmpty.setText("暂无商品");
				break;
			case 3:
				tvNoEmpty.setText("暂无专题");
				break;

			default:
				tvNoEmpty.setText("暂无信息");
				break;
		}

		// typeId 3 uses a vertical list with padding removed and topic rows. Every other value
		// builds the grid adapter below.
		if (typeId == 3){
			linearLayoutManager = new LinearLayoutManager(activity,LinearLayoutManager.VERTICAL,false);
			rvFgTopics.setLayoutManager(linearLayoutManager);
			rvFgTopics.setPadding(0,0,0,0);

			topicAdapter = new RecyclerAdapter2(R.layout.item_tesco_home_topics, items) {
				@Override
				public void convert(RecyclerViewHolder holder, Object o, int position) {
					TescoTopicsEntity topics = (TescoTopicsEntity) o;
					View llParent = holder.getView(R.id.ll_parent);
					llParent.setTag(topics);
					llParent.setOnClickListener(TescoStoreTopicFragment.this);
					holder.setText(R.id.tv_item_topics_title,topics.getTitle()+"")
							.setImageUrl(R.id.item_iv_topics, UrlData.SERVER_IMAGE_URL+topics.getCover_pic());
				}
			};
		}else{
			//商品列表
			gridLayoutManager = new GridLayoutManager(activity,2);
			gridLayoutManager.setOrientation(GridLayoutManager.VERTICAL);
			rvFgTopics.setLayoutManager(gridLayoutManager);

			topicAdapter = new RecyclerAdapter2(R.layout.item_search_shop, items) {
				@Override
				public void convert(RecyclerViewHolder holder, Object o, int position) {
					// Looks the item up in items by position instead of using the o argument.
					StoreTopicEntity topics = (StoreTopicEntity) TescoStoreTopicFragment.this.items.get(position);
					if (null != topics){
						ImageView iv = (ImageView) holder.getView(R.id.img_shop);
						ImageLoader2.getInstance().displayImage(iv,
								UrlData.SERVER_IMAGE_URL + topics.getCover_img());

						((TextView)holder.getView(R.id.tv_shop_name)).setText(topics.getName());

						TextView tvPrice = (TextView) holder.getView(R.id.tv_shop_price);
						String score = topics.getScore();
						StringBuilder priceSb = new StringBuilder("");
						// Example: price "12" and score "5" display as priceUnit, then "12 + 5",
						// then the score label. A blank score shows only priceUnit and price.
						if (!DataUtils.isBlank(score)) {
							priceSb.append(topics.getPrice() +" + " + score + getString(R.string.score));
						} else {
							priceSb.append(topics.getPrice());
						}
						tvPrice.setText(priceUnit + priceSb);

						CardView cdItem = (CardView) holder.getView(R.id.cd_good_item);
						cdItem.setTag(topics);
						cdItem.setOnClickListener(TescoStoreTopicFragment.this);
					}
				}
			};

		}

		rvFgTopics.setAdapter(topicAdapter);
		// Load-more passes isInit false, so it skips the network check and the loading view and
		// requests the current page.
		rvFgTopics.setLoadingListener(new MyFootXRecycler.LoadingListener() {
			@Override
			public void onLoadMore() {
				loadGoods(false);
			}
		});
	}

	/**
	 * Only a TescoTopicsEntity tag supplies url, id and style. Any other tag opens with all three
	 * as empty strings.
	 */
	private void openTopic(Object mAdapter) {
		String target_url = "";
		String special_id = "";
		String calss_type = "";
		if (mAdapter instanceof TescoTopicsEntity) {
			target_url = ((TescoTopicsEntity) mAdapter).getTarget_url();
			special_id = ((TescoTopicsEntity) mAdapter).getId();
			calss_type = ((TescoTopicsEntity) mAdapter).getStyle();
		}
		WebLauncher.openSpecialDetailWithParams(activity, target_url, special_id, calss_type);
	}

	/**
	 * With isInit and no network it shows the network view and sends nothing. Otherwise it hides
	 * that view, shows the loading view only for isInit, and posts through a new RequestManager
	 * with the dialog off.
	 */
	private void loadGoods(boolean isInit) {
		if (isInit && !NetworkUtils.isNetworkAvailable(getActivity())) {
			llLoading.setVisibility(View.GONE);
			llNetWorkParent.setVisibility(View.VISIBLE);
			return;
		}

		if (llNetWorkParent.getVisibility() != View.GONE) {
			llNetWorkParent.setVisibility(View.GONE);
		}

		if (isInit) {
			llLoading.setVisibility(View.VISIBLE);
		}

		RequestParams params = RequestHelper.getRequestParams(activity);
		params.put("shop_id",getArguments().getString("shop_id"));
		params.put("page", page + "");
		params.put("type_id", getArguments().getInt("typeid") + "");

		RequestManager requestManager = new RequestManager(activity,this);
		RequestInfo requestInfo = new RequestInfo(UrlData.URL_LG_SHOP_GOODS_LIST, params);
		requestInfo.setShowDialog(false);
		requestManager.postRequest(requestInfo);
	}

	/**
	 * Sets loaded before the request so repeated calls don't start parallel first loads. A failure
	 * at page 0, or a page 0 reply arriving after unbind, clears it again.
	 */
	public void loadMoreIfIdle() {
		if (!loaded) {
			loaded = true;
			loadGoods(true);
		}
	}

	public void scrollToPosition(int position) {
		rvFgTopics.scrollToPosition(position);
	}

	public void setTopicListener(TopicScrollListener homeFloorListener) {
		topicListener = homeFloorListener;
	}

	/**
	 * loaded is reset before the null check, so a later loadMoreIfIdle can retry even when the
	 * views are gone. The network view appears only while nothing has loaded yet (page 0).
	 */
	@Override
	public void onFailure2(RequestInfo requestInfo, String Msg) {
		if (page == 0){
			loaded = false;
		}
		if (llLoading == null){
			return;
		}
		llLoading.setVisibility(View.GONE);
		rvFgTopics.loadComplete();
		if (page == 0){
			llNetWorkParent.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Restarts at page 0. The old items stay on screen until the page 0 reply clears them.
	 */
	public void reload() {
		page = 0;
		loadGoods(true);
	}

	/**
	 * A null llLoading means unbind has run, so the reply is dropped. The two branches differ only
	 * in the entity class. A reply that fails to parse shows the empty view, while a parsed
	 * non-"200" status changes nothing, leaving the loading view and loaded as they were.
	 */
	@Override
	public void onSuccess2(RequestInfo requestInfo, String response) {
		if (llLoading == null){
			if (page == 0){
				loaded = false;
			}
			return;
		}
		if (typeId == 3){
			StroeTopicResponseEntity responseEntity = JsonUtils.fromJson(response,StroeTopicResponseEntity.class);
			if (responseEntity == null){
				llLoading.setVisibility(View.GONE);
				viewEmptyData.setVisibility(View.VISIBLE);
			}else{
				if ("200".equals(responseEntity.getStatus())){
					llLoading.setVisibility(View.GONE);
					if (page == 0 ){
						items.clear();
					}
					if (null != responseEntity.getList()){
						items.addAll(responseEntity.getList());
					}
					page ++;
					topicAdapter.notifyDataSetChanged();
					rvFgTopics.loadComplete();

					// The empty view and load-more are switched together, so an empty list
					// requests no further pages.
					if (topicAdapter.getItemCount() == 0){
						if (viewEmptyData != null){
							viewEmptyData.setVisibility(View.VISIBLE);
							rvFgTopics.setLoadingMoreEnabled(false);
						}
					}else{
						if (viewEmptyData != null){
							viewEmptyData.setVisibility(View.GONE);
							rvFgTopics.setLoadingMoreEnabled(true);
						}
					}
					loaded = true;
				}
			}
		}else{
			StroeGoodResponseEntity responseEntity = JsonUtils.fromJson(response,StroeGoodResponseEntity.class);
			if (responseEntity == null){
				llLoading.setVisibility(View.GONE);
				viewEmptyData.setVisibility(View.VISIBLE);
			}else{
				if ("200".equals(responseEntity.getStatus())){
					llLoading.setVisibility(View.GONE);
					if (page == 0 ){
						items.clear();
					}
					if (null != responseEntity.getList()){
						items.addAll(responseEntity.getList());
					}
					page ++;
					topicAdapter.notifyDataSetChanged();
					rvFgTopics.loadComplete();

					if (topicAdapter.getItemCount() == 0){
						if (viewEmptyData != null){
							viewEmptyData.setVisibility(View.VISIBLE);
							rvFgTopics.setLoadingMoreEnabled(false);
						}
					}else{
						if (viewEmptyData != null){
							viewEmptyData.setVisibility(View.GONE);
							rvFgTopics.setLoadingMoreEnabled(true);
						}
					}
					loaded = true;
				}
			}
		}

	}

	/**
	 * Returns the RecyclerView as the view ScrollableHelper works with.
	 */
	@Override
	public View getScrollableView() {
		return rvFgTopics;
	}

	/**
	 * Clicks are routed by view id. The topic row and the goods card carry their entity in the tag
	 * set in convert.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()){
			case R.id.ll_parent:
				openTopic(v.getTag());
				break;
			case R.id.tv_reload:
				loadGoods(true);
				break;
			case R.id.cd_good_item:
				StoreTopicEntity topics = (StoreTopicEntity) v.getTag();
				WebLauncher.openTescoGoodsDetail(activity,topics.getId());
				break;
			default:
				break;
		}
	}

	/**
	 * After unbind the view fields are null, which onSuccess2 and onFailure2 detect through
	 * llLoading.
	 */
	@Override
	public void onDestroyView() {
		super.onDestroyView();
		ButterKnife.unbind(this);
	}

	public interface TopicScrollListener {
		void onTopicLoaded(int count, boolean isEmpty);

		void onTopicScrolled(int dx, int dy);
	}
}
