/*
 * Shows a paged, pull-to-refresh list of welfare activities fetched from the server, and lets the
 * user open a detail screen or set and cancel a start reminder. onChanged posts the current page
 * number with the city and user id, and each response handler drops its callbacks once a newer
 * request has started, so only the latest call updates the views. showWelfares replaces the list
 * when page is 0 and advances page after each non-empty result, so page counts the pages loaded so
 * far. Reaching the bottom row calls onChanged as it stands, while pulling down, restarting the
 * activity and a successful reminder change reset page to 0 first. The inner adapter turns each
 * entity's stage (1 to 4) into header, countdown, quantity and button text.
 */
package com.zalvifen.app.home;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.zalvifen.R;
import com.zalvifen.app.base.BaseFromAdClickActivity;
import com.zalvifen.app.home.entity.WelfaresEntity;
import com.zalvifen.app.home.entity.WelfaresResponseEntity;
import com.zalvifen.entity.MessageResponseEntity;
import com.zalvifen.entity.UrlData;
import com.zalvifen.utils.RequestHelper;
import com.zalvifen.utils.ImageLoader2;
import com.zalvifen.utils.AccountUtils;
import com.zalvifen.utils.NetworkUtils;
import com.zalvifen.utils.LogUtils;
import com.zalvifen.utils.TimeFormatUtils;
import com.zalvifen.utils.ToastUtils;
import com.zalvifen.utils.AnalyticsUtils;
import com.zalvifen.widget.OwlImageView;
import com.zalvifen.widget.TimeTextView3;
import com.zalvifen.widget.dialog.DefaultDialog;
import com.zalvifen.widget.dialog.LoadingDialog;

import java.util.ArrayList;

/**
 * Serves as the click listener for the title bar buttons (onClick) and for list rows
 * (onItemClick).
 */
public class WelfareListActivity extends BaseFromAdClickActivity implements View.OnClickListener,
		AdapterView.OnItemClickListener {

	/** 日志标签 */
	private static final String logTag = "WelfareListActivity";

	private LoadingDialog loadingDialog;
	/**
	 * Loading indicator made visible in onCreate before the first request, and hidden when a
	 * request finishes, fails or returns an empty page.
	 */
	private LinearLayout loadingLayout;

	private PullToRefreshListView refreshListView; // 下拉刷新列表控件
	private ListView listView; // 列表控件
	private ProgressBar footerProgress; // 底部进度条
	private TextView noDataView; // 无数据提示文本

	private int totalItemCount; // 列表项目总数
	private int firstVisibleItem; // 列表第一项
	/**
	 * Written by onScroll; when scrolling stops it is compared with totalItemCount to decide
	 * whether the loading layout or the footer spinner is shown.
	 */
	private int visibleItemCount;
	private int listTop; // 停止滚动时第一个子视图的顶部位置

	/**
	 * Index of the next page to request; 0 means reload from the start, and showWelfares then
	 * replaces the list instead of appending to it.
	 */
	private int page;
	/**
	 * Each handler captures its own value, so if request 3 is still pending when a refresh starts
	 * request 4, every callback of request 3 returns early.
	 */
	private int requestId; // 最近一次列表请求的序号
	/**
	 * True from onChanged until the latest request's onFinish; the scroll listener checks it so
	 * reaching the bottom does not start a second page request while one is pending.
	 */
	private boolean requesting; // 列表请求是否进行中

	/**
	 * The same list instance is handed to the adapter, so changing it and calling
	 * notifyDataSetChanged is what updates the rows.
	 */
	private ArrayList<WelfaresEntity> welfares; // 活动列表数据
	private WelfareAdapter adapter;

	/**
	 * Set by onItemClick and removed from the list by onActivityResult.
	 */
	private WelfaresEntity selectedWelfare; // 选中的活动
	/**
	 * Created on first use in showRemindDialog and reused afterwards.
	 */
	private DefaultDialog tipDialog; // 提醒设置提示对话框

	/**
	 * 请求当前页的活动列表
	 */
	private void onChanged() {
		// 设置请求参数
		RequestParams params = RequestHelper.createParams(this);
		params.put("page", page + "");
		params.put("city", prefs.getCity());
		params.put("mid", prefs.getUserId() + "");
		// Pre-increment makes the captured id equal the new requestId; any later call to onChanged
		// makes this id stale.
		final int id = ++requestId;
		requesting = true;
		RequestHelper.post(this, UrlData.URL_WELFARE_LIST, params, new AsyncHttpResponseHandler() {

			@Override
			public void onFailure(Throwable error, String content) {
				super.onFailure(error, content);
				if (id != requestId) {
					return;
				}
				ToastUtils.showToast(WelfareListActivity.this, R.string.get_data_error);
				loadingLayout.setVisibility(View.GONE);
				// Hides the footer spinner that the scroll listener shows before loading the next
				// page.
				footerProgress.setVisibility(View.GONE);

				if (refreshListView.isRefreshing()) {
					refreshListView.onRefreshComplete();
				}
			}

			@Override
			public void onFinish() {
				super.onFinish();
				if (id != requestId) {
					return;
				}
				requesting = false;
				// onFinish runs after both success and failure, so the loading layout and pull
				// state are always cleared here for the latest request.
				loadingLayout.setVisibility(View.GONE);

				if (refreshListView.isRefreshing()) {
					refreshListView.onRefreshComplete();
				}
			}

			@Override
			public void onSuccess(String content) {
				super.onSuccess(content);
				if (id != requestId) {
					return;
				}
				LogUtils.log(logTag, content);

				// A null entity leaves the list untouched; onFinish still hides the loading
				// layout.
				WelfaresResponseEntity entity = WelfaresResponseEntity.getIntance(content);

				if (entity != null) {
					// Only status "0" counts as success; any other status is handled as failure
					// below.
					if ("0".equals(entity.getStatus())) { // 成功
						noDataView.setVisibility(View.GONE);
						showWelfares(entity.getList());
					} else { // 失败
						// On the first page a failure status triggers a retry after one second.
						// retryAllowed is only ever cleared, so this retry happens at most once
						// per activity instance; later first-page failures empty the list and show
						// the no-data text.
						if (page == 0) { // 第一页，重试获取数据
							if (retryAllowed) {
								// The runnable resets page to 0 itself, because other calls may
								// have changed page during the one-second delay.
								new Handler().postDelayed(new Runnable() {

									@Override
									public void run() {
										page = 0;
										retryAllowed = false;
										onChanged();
									}
								}, 1000L);
							} else {
								welfares.clear();
								adapter.notifyDataSetChanged();
								noDataView.setVisibility(View.VISIBLE);
							}
						} else {
							// On later pages a failure status is treated as having reached the end
							// of the data.
							ToastUtils.showToast(WelfareListActivity.this, R.string.no_more_data);
						}

						footerProgress.setVisibility(View.GONE);
					}
				}
			}
		});
	}

	/**
	 * 追加并显示返回的活动列表
	 * 
	 * @param data
	 *            返回的活动列表
	 */
	private void showWelfares(ArrayList<WelfaresEntity> data) {
		// An empty result on page 0 means there is no data at all; on a later page it means the
		// end, so page is not advanced and the rows already loaded stay.
		if (data.isEmpty()) {
			if (page == 0) {
				welfares.clear();
				adapter.notifyDataSetChanged();
				noDataView.setVisibility(View.VISIBLE);
			}
			loadingLayout.setVisibility(View.GONE);

			if (refreshListView.isRefreshing()) {
				refreshListView.onRefreshComplete();
			}

			footerProgress.setVisibility(View.GONE);
		} else {
			if (page == 0) {
				welfares.clear();
			}

			// page is advanced only for a non-empty result, so after pages 0 and 1 have loaded,
			// page is 2 and the next scroll to the bottom requests page 2.
			page++;
			welfares.addAll(data);
			adapter.notifyDataSetChanged();
		}

		loadingLayout.setVisibility(View.GONE);
	}

	/**
	 * Loads the next page when scrolling stops with the last row on screen, and records scroll
	 * positions into the activity's fields.
	 */
	private void initScrollListener() {
		listView.setOnScrollListener(new AbsListView.OnScrollListener() {

			// 滚动时记录可见项位置
			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
				WelfareListActivity.this.visibleItemCount = visibleItemCount;
				WelfareListActivity.this.totalItemCount = totalItemCount;
				WelfareListActivity.this.firstVisibleItem = firstVisibleItem;
			}

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
					// Keeps the top offset of the first child currently on screen, taken only when
					// the list comes to rest.
					ViewGroup viewGroup = (ViewGroup) listView.getChildAt(0);
					if (viewGroup != null) {
						listTop = viewGroup.getTop();
					}

					// 到最后一条数据时加载下一页
					if (view.getLastVisiblePosition() == view.getCount() - 1) {
						// Skipped during a pull refresh or while a request is pending, so only one
						// page load runs at a time from scrolling.
						if (!refreshListView.isRefreshing() && !requesting) {
							footerProgress.setVisibility(View.VISIBLE);
							onChanged();
						}
					}

					// When all rows fit on screen the loading layout is hidden; otherwise the
					// footer spinner is made visible, whether or not a request was started above.
					if (visibleItemCount == totalItemCount) {
						loadingLayout.setVisibility(View.GONE);
					} else {
						footerProgress.setVisibility(View.VISIBLE);
					}
				}
			}
		});
	}

	private void initRefreshListener() {
		refreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				// A pull refresh reloads from page 0, so showWelfares replaces the current rows.
				page = 0;
				onChanged();

				// post runs the reset after onRefresh has returned, taking the pull-to-refresh
				// view out of its refreshing state when there is no network.
				if (!NetworkUtils.isNetworkAvailable(WelfareListActivity.this)) {
					refreshView.post(new Runnable() {

						@Override
						public void run() {
							refreshListView.onRefreshComplete();
							loadingLayout.setVisibility(View.GONE);
						}
					});
				}
			}
		});
	}

	/**
	 * Must run before any request is sent, since the response handlers use loadingLayout,
	 * footerProgress, refreshListView and the adapter; onCreate calls it first.
	 */
	private void initViews() {
		((TextView) findView(R.id.textView_titleBarTitle)).setText(R.string.title_welfare_list);
		// 标题栏右侧文字
		TextView rightText = (TextView) findView(R.id.textView_titleBarRight);
		rightText.setText(R.string.my_welfare);
		rightText.setTextColor(getResources().getColor(R.color.common_text_gray_dark));
		rightText.setVisibility(View.VISIBLE);

		// 标题栏左侧按钮
		findView(R.id.imageButton_titleBarLeft).setOnClickListener(this);

		rightText.setOnClickListener(this);

		loadingLayout = (LinearLayout) findView(R.id.linearLayout_loading);
		noDataView = (TextView) findView(R.id.textView_no_data_msg);

		refreshListView = (PullToRefreshListView) findView(R.id.refreshListView_welfarelist);
		listView = refreshListView.getRefreshableView();
		listView.setOnItemClickListener(this);

		initScrollListener();
		initRefreshListener();

		listView.setOnItemClickListener(this);

		// Inflated with no parent; footerProgress inside it is shown and hidden by the scroll
		// listener and the response handlers.
		View contentView = LayoutInflater.from(this).inflate(R.layout.footer_loading_layout, null);
		footerProgress = (ProgressBar) contentView.findViewById(R.id.footer_load_pb);
		// The footer is added before setAdapter, which older Android versions require.
		listView.addFooterView(contentView);

		// Created once here; later loads only clear and refill this instance.
		welfares = new ArrayList<WelfaresEntity>();
		adapter = new WelfareAdapter(this, welfares, this);
		listView.setAdapter(adapter);
	}

	/**
	 * 活动适配器类（复用列表项目布局）
	 */
	class WelfareAdapter extends BaseAdapter {

		private Context context;
		private ArrayList<WelfaresEntity> items;

		private WelfareListActivity activity;

		/**
		 * Holds each row's child views so a recycled row is bound without looking them up again.
		 */
		class ViewHolder {
			RelativeLayout headerLayout; // 标题栏布局
			TextView headerText; // 活动状态标题
			TextView timeDicText; // 倒计时说明
			TimeTextView3 timeView; // 倒计时
			TextView nullTimeText;// 无倒计时时显示

			TextView benefitText;

			ImageView activityImage;// 活动图片
			ImageView staticShakeImage; // 静态摇一摇图层
			OwlImageView promptImage; // 提示图层

			TextView goodsDescText; // 奖品描述
			TextView priceText; // 价格

			ProgressBar participantsProgress; // 领取进度条

			TextView numText; // 奖品数量
			TextView participantsText; // 参与人数

			TextView gotoShakeText;
		}

		/**
		 * Kept as a field, but getView assigns it before every use, so it only ever refers to the
		 * row being bound.
		 */
		ViewHolder viewHolder = null;

		public WelfareAdapter(Context context, ArrayList<WelfaresEntity> items, WelfareListActivity activity) {
			// A null list is replaced by an empty one so getCount and getItem always have a list
			// to read.
			if (items == null) {
				items = new ArrayList<WelfaresEntity>();
			}

			this.context = context;
			this.items = items;
			this.activity = activity;
		}

		/**
		 * diff is a count of seconds. For diff 3725, hour is 1, min is 62 - 60 = 2 and second is
		 * 3725 - 3600 - 120 = 5, giving {0, 1, 2, 5}. With day fixed at 0, hours are not folded
		 * into days: diff 90000 gives 25 hours. diff 0 sets all -1, diff -1 sets all -2, and other
		 * negative values leave the view unchanged.
		 */
		private void updateCountdown(long diff, final TimeTextView3 tv) {
			if (diff > 0) {
				// 天数位固定为 0，小时不按天折算
				long day = 0;
				long hour = diff / 3600 - (day * 24);
				long min = diff / 60 - (day * 24 * 60) - (hour * 60);
				long second = diff - (day * 24 * 60 * 60) - (hour * 60 * 60) - (min * 60);

				int[] ts = { 0, Integer.parseInt(TimeFormatUtils.padZero(hour + "")),
						Integer.parseInt(TimeFormatUtils.padZero(min + "")),
						Integer.parseInt(TimeFormatUtils.padZero(second + "")) };

				tv.setTimes(ts);

				if (!tv.isRunning()) {
					tv.run(); // 让时间运行起来
				}
			} else if (diff == 0) {
				tv.setTimes(new int[]{-1,-1,-1,-1});

				if (!tv.isRunning()) {
					tv.run(); // 让时间运行起来
				}
			} else if (diff == -1) {
				tv.setTimes(new int[]{-2,-2,-2,-2});

				if (!tv.isRunning()) {
					tv.run(); // 让时间运行起来
				}
			}
		}

		/**
		 * 是否显示标题
		 * 
		 * @param position
		 *            数据项位置
		 * @return 是否显示标题
		 */
		private boolean showHeader(int position) {
			// Position 0 always gets a header; a later row gets one only when its finish text
			// differs from the previous row's, except that a change between 进行中 and 已抢光 counts as
			// the same group. For [进行中, 已抢光, 即将开始] the results are true, false, true.
			boolean showHeader = false;
			WelfaresEntity w = items.get(position);
			if (position > 0) { // 从第二项开始
				String previousFinish = items.get(position - 1).getFinish();
				String finish = w.getFinish();
				if ((previousFinish.equals("进行中") && finish.equals("已抢光")) || (previousFinish.equals("已抢光") && finish.equals("进行中"))) {
					showHeader = false;
				} else if (!finish.equals(previousFinish)) {
					showHeader = true;
				}
			} else if (position == 0) { // 首项为true
				showHeader = true;
			}
			return showHeader;
		}

		@Override
		public int getCount() {
			return items.size();
		}

		@Override
		public Object getItem(int position) {
			return items.get(position);
		}

		@Override
		public long getItemId(int position) {
			// The row id is just the position, matching getItem.
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			View view;

			// The layout is chosen only when a view is inflated; a recycled convertView keeps its
			// layout, and the headerLayout visibility set below is what switches the header per
			// position.
			if (convertView == null) {
				if (showHeader(position)) { // 显示标题
					view = LayoutInflater.from(context).inflate(R.layout.item_welfare_list, parent, false);
				} else {
					view = LayoutInflater.from(context).inflate(R.layout.item_welfare_list2, parent, false);
				}

				viewHolder = new ViewHolder();
				viewHolder.headerLayout = (RelativeLayout) view.findViewById(R.id.relativeLayout_header);
				viewHolder.headerText = (TextView) view.findViewById(R.id.textView_header);

				viewHolder.timeDicText = (TextView) view.findViewById(R.id.textView_time_dic);
				// 倒计时时间TextView
				viewHolder.timeView = (TimeTextView3) view.findViewById(R.id.timeTextView_date_time);
				viewHolder.nullTimeText = (TextView) view.findViewById(R.id.timeTextView_date_time_null);
				viewHolder.activityImage = (ImageView) view.findViewById(R.id.image_activity);
				viewHolder.staticShakeImage = (ImageView) view.findViewById(R.id.imageView_shake_static);
				viewHolder.promptImage = (OwlImageView) view.findViewById(R.id.imageView_shake_prompt);

				viewHolder.benefitText = (TextView) view.findViewById(R.id.textView_benefit);

				viewHolder.goodsDescText = (TextView) view.findViewById(R.id.textView_goods_desc);
				viewHolder.priceText = (TextView) view.findViewById(R.id.textView_price);

				viewHolder.participantsProgress = (ProgressBar) view.findViewById(R.id.progressBar_participants);

				viewHolder.numText = (TextView) view.findViewById(R.id.textView_num);
				viewHolder.participantsText = (TextView) view.findViewById(R.id.textView_participants);

				viewHolder.gotoShakeText = (TextView) view.findViewById(R.id.textView_goto_shake);

				// Added once per inflated view: when the countdown fires, activity.onRestart
				// resets page to 0 and reloads the list so stages and times refresh.
				viewHolder.timeView.setcutdownTimelistener(new TimeTextView3.CutdownListener() {

					@Override
					public void onCutdown() {
						activity.onRestart();
					}
				});
				view.setTag(viewHolder);
			} else {
				view = convertView;
				viewHolder = (ViewHolder) view.getTag();
			}

			// Each bound view is tagged with the position it currently shows, and the tag is
			// overwritten whenever the view is recycled.
			viewHolder.activityImage.setTag(position);
			WelfaresEntity welfare = (WelfaresEntity) getItem(position);
			// 装载活动图片
			ImageLoader2.placeholder(R.drawable.default_icon_welfare).into(viewHolder.activityImage,
					UrlData.SERVER_IMAGE_URL + welfare.getPicture());

			viewHolder.headerText.setTag(position);
			if (showHeader(position)) {
				viewHolder.headerLayout.setVisibility(View.VISIBLE);
				// Stages 3 and 4 share the ended background and the 已结束 text; stages 1 and 2 use
				// the in-progress background.
				if ((welfare.getStage() == 3) || (welfare.getStage() == 4)) {
					viewHolder.headerText.setBackgroundResource(R.drawable.bg_jieshu);
				} else {
					viewHolder.headerText.setBackgroundResource(R.drawable.bg_jinxing);
				}

				if (welfare.getStage() == 1) {
					viewHolder.headerText.setText("正在进行");
				} else if (welfare.getStage() == 2) {
					viewHolder.headerText.setText("即将开始");
				} else if ((welfare.getStage() == 3) || (welfare.getStage() == 4)) {
					viewHolder.headerText.setText("已结束");
				}
			} else {
				viewHolder.headerLayout.setVisibility(View.GONE);
			}

			viewHolder.promptImage.setTag(position);

			viewHolder.timeDicText.setTag(position);
			if (welfare.getStage() == 1) {
				viewHolder.timeDicText.setText("后结束");
				viewHolder.timeDicText.setVisibility(View.VISIBLE);
			} else if (welfare.getStage() == 2) {
				viewHolder.timeDicText.setText("后开始");
				viewHolder.timeDicText.setVisibility(View.VISIBLE);
			} else if (welfare.getStage() == 3) {
				viewHolder.timeDicText.setText("");
				viewHolder.timeDicText.setVisibility(View.VISIBLE);
			} else if (welfare.getStage() == 4) {
				viewHolder.timeDicText.setText("已结束");
				viewHolder.timeDicText.setVisibility(View.VISIBLE);
			}

			viewHolder.timeView.setTag(position);
			// 倒计时
			if ((welfare.getStage() == 1) || (welfare.getStage() == 2)) {
				updateCountdown(welfare.getDiff(), viewHolder.timeView);
				viewHolder.timeView.setVisibility(View.VISIBLE);
				viewHolder.nullTimeText.setVisibility(View.GONE);
			} else {
				viewHolder.timeView.setTimes(emptyTimes);
				viewHolder.timeView.setVisibility(View.GONE);
				viewHolder.nullTimeText.setVisibility(View.VISIBLE);
			}

			viewHolder.goodsDescText.setTag(position);
			viewHolder.goodsDescText.setText(welfare.getTitle());

			viewHolder.priceText.setTag(position);
			viewHolder.priceText.setText("￥" + welfare.getPrince());
			viewHolder.participantsProgress.setTag(position);
			// 进度
			double can_x = Double.parseDouble(welfare.getPrize_num());
			double all_num = Double.parseDouble(welfare.getCan_x());
			int i = (int) ((can_x / all_num) * 100);
			viewHolder.participantsProgress.setProgress(i);

			// 数量
			if (welfare.getStage() == 1) {
				// Remaining count is can_x minus prize_num, e.g. 120 - 30 = 90.
				int num = (Integer.parseInt(welfare.getCan_x()) - Integer.parseInt(welfare.getPrize_num()));
				viewHolder.numText.setText("剩余" + num + "件");

				viewHolder.participantsText.setText(welfare.getCan() + "人参与");
			} else if (welfare.getStage() == 2) {
				viewHolder.numText.setText("共" + welfare.getCan_x() + "份");

				viewHolder.participantsText.setText(welfare.getNoti_num() + "人添加提醒");
			} else if (welfare.getStage() == 3) { // 已摇光
				int num = (Integer.parseInt(welfare.getCan_x()) - Integer.parseInt(welfare.getPrize_num()));
				viewHolder.numText.setText("剩余" + num + "件");
				viewHolder.participantsText.setText("");
			} else if (welfare.getStage() == 4) { // 已过期
				viewHolder.numText.setText("共" + welfare.getCan_x() + "份");
				viewHolder.participantsText.setText("");
			}

			// 活动结束提示隐藏
			if ((welfare.getStage() == 3) || (welfare.getStage() == 4)) {
				viewHolder.promptImage.setVisibility(View.GONE);
			} else {
				viewHolder.promptImage.setVisibility(View.VISIBLE);
			}

			viewHolder.gotoShakeText.setTag(position);
			// Stage 1 goes to shake, stage 2 shows reminder state from is_noti, stages 3 and 4 are
			// inactive; any other stage falls back to the shake text.
			if (welfare.getStage() == 1) {
				viewHolder.gotoShakeText.setText("摇一摇");
				viewHolder.gotoShakeText.setBackgroundResource(R.drawable.selector_common_red);
			} else if (welfare.getStage() == 2) {
				if (welfare.getIs_noti() == 0) {
					viewHolder.gotoShakeText.setText("提醒我");
				} else {
					viewHolder.gotoShakeText.setText("已设置提醒");
				}
				viewHolder.gotoShakeText.setBackgroundResource(R.drawable.selector_common_green);
			} else if (welfare.getStage() == 3) {
				viewHolder.gotoShakeText.setText("已摇光");
				viewHolder.gotoShakeText.setBackgroundResource(R.drawable.selector_common_transparent);
			} else if (welfare.getStage() == 4) {
				viewHolder.gotoShakeText.setText("已过期");
				// Stage 4 also overwrites the time caption set earlier with 已过期.
				viewHolder.timeDicText.setText("已过期");
				viewHolder.gotoShakeText.setBackgroundResource(R.drawable.selector_common_transparent);
			} else {
				viewHolder.gotoShakeText.setText("摇一摇");
				viewHolder.gotoShakeText.setBackgroundResource(R.drawable.selector_common_red);
			}

			// A new listener is attached on every bind; it reads the item again by the captured
			// position when clicked.
			viewHolder.gotoShakeText.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					WelfaresEntity entity = (WelfaresEntity) getItem(position);
					if (entity.getStage() == 1) { // 去摇一摇
						Intent intent = new Intent(WelfareListActivity.this, WelfareDetailActivity.class);
						intent.putExtra("id", entity.getId());
						intent.putExtra("stage", entity.getStage());
						intent.putExtra("is_noti", entity.getIs_noti());
						LogUtils.log("--entity.getId()--", entity.getId() + "");
						// Unlike a row click, this path does not set selectedWelfare, so
						// onActivityResult removes whatever row was last opened by onItemClick, or
						// nothing.
						startActivityForResult(intent, 0);
					} else if (entity.getStage() == 2) {
						// 如果未设置提醒
						if (entity.getIs_noti() == 0) {
							showRemindDialog(entity);
							// 已设置提醒则取消
						} else if (entity.getIs_noti() == 1) {
							cancelRemind(entity);
						}
					}
				}
			});
			return view;
		}
	}

	/**
	 * The reminder request is sent only when the dialog's single button is pressed; the dialog is
	 * reused across calls with its title, message and button set again each time.
	 */
	public void showRemindDialog(WelfaresEntity welfare) {
		if (tipDialog == null) {
			tipDialog = new DefaultDialog(this);
		}

		tipDialog.setTitle(R.string.title_tip);
		tipDialog.setMessage("设置成功！我们将会在开始3分钟前通过推送通知提醒您。");
		tipDialog.setCancelable(false);
		tipDialog.setOneButton(R.string.sure, new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				setRemind(welfare);
			}
		});
		tipDialog.create().show();
	}

	/**
	 * On status 0 the list reloads from page 0 so is_noti and the reminder count are refreshed; no
	 * failure handler is set, so a failed request shows nothing.
	 */
	protected void setRemind(WelfaresEntity entity) {
		// 设置提醒请求参数
		RequestParams params = RequestHelper.createParams(this);
		params.put("wid", entity.getId());
		params.put("mid", prefs.getUserId() + "");
		RequestHelper.post(WelfareListActivity.this, UrlData.URL_WELFARE_REMIND, params,
				new AsyncHttpResponseHandler() {

					@Override
					public void onSuccess(String content) {
						super.onSuccess(content);
						MessageResponseEntity entity = MessageResponseEntity.getInstance(content);

						if (entity != null) {
							if ("0".equals(entity.getStatus())) { // 成功
								page = 0;
								onChanged();
								ToastUtils.showToastText(WelfareListActivity.this, "提醒设置成功");
							} else { // 失败
								ToastUtils.showToastText(WelfareListActivity.this, "提醒设置成功，请勿重复操作");
							}
						}
					}
				});
	}

	/**
	 * Same flow as setRemind against the cancel endpoint: status 0 reloads from page 0, any other
	 * status only shows a toast.
	 */
	protected void cancelRemind(WelfaresEntity entity) {
		// 取消提醒请求参数
		RequestParams params = RequestHelper.createParams(this);
		params.put("wid", entity.getId());
		params.put("mid", prefs.getUserId() + "");
		RequestHelper.post(WelfareListActivity.this, UrlData.URL_WELFARE_CANCEL_NOTICE, params,
				new AsyncHttpResponseHandler() {

					@Override
					public void onSuccess(String content) {
						super.onSuccess(content);
						MessageResponseEntity entity = MessageResponseEntity.getInstance(content);

						if (entity != null) {
							if ("0".equals(entity.getStatus())) { // 成功
								page = 0;
								onChanged();
								ToastUtils.showToastText(WelfareListActivity.this, "已取消提醒");
							} else { // 失败
								ToastUtils.showToastText(WelfareListActivity.this, "已取消提醒，请勿重复操作");
							}
						}
					}
				});
	}

	/**
	 * resultCode 0 is the value of Activity.RESULT_CANCELED. ArrayList.remove matches by equals,
	 * and if selectedWelfare is null or no longer in the list nothing is removed.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// 详情页返回 addRemind 结果时移除选中的活动
		if (data != null && resultCode == 0) {
			String result = data.getStringExtra("success");

			if (result != null && "addRemind".equals(result)) {
				welfares.remove(selectedWelfare);
				adapter.notifyDataSetChanged();

				// 如果没有数据
				if (welfares.isEmpty()) {
					ToastUtils.showToast(this, R.string.activity_welfarelist_data);
				}
			}
		}
	}

	/**
	 * The left title bar button closes the screen; the right one may open MyWelfareListActivity
	 * depending on AccountUtils.ensureLoggedIn.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.imageButton_titleBarLeft:
			finish();
			break;
		case R.id.textView_titleBarRight:
			if (!AccountUtils.ensureLoggedIn(this)) {
				startActivity(new Intent(this, MyWelfareListActivity.class));
			}
			break;
		}
	}

	/**
	 * Order matters: initViews must come before footerProgress and loadingLayout are used and
	 * before the first onChanged.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		AnalyticsUtils.onEventWithLabel(this, "V50_Free_Shark_Welfare", "0");

		setContentView(R.layout.activity_welfare_list);
		loadingDialog = new LoadingDialog(this);

		initViews();

		footerProgress.setVisibility(View.GONE);
		loadingLayout.setVisibility(View.VISIBLE);

		onChanged();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Click handling stops with a long toast only when both network checks report false.
		if (!NetworkUtils.isNetworkAvailable(this) && !NetworkUtils.isWifiConnected(this)) {
			ToastUtils.showToastWithDuration(this, R.string.network_is_disabled, Toast.LENGTH_LONG);
			return;
		}

		// Positions here count the list's extra rows; the position welfares.size() + 1 is skipped,
		// so with 10 items a click at position 11 opens nothing.
		if (!(welfares.size() + 1 == position)) {

			Intent intent = new Intent(WelfareListActivity.this, WelfareDetailActivity.class);

			selectedWelfare = (WelfaresEntity) parent.getItemAtPosition(position);
			intent.putExtra("id", selectedWelfare.getId());
			intent.putExtra("stage", selectedWelfare.getStage());
			intent.putExtra("is_noti", selectedWelfare.getIs_noti());
			intent.putExtra("tkTime", selectedWelfare.getTktime());
			intent.putExtra("canX", selectedWelfare.getCan_x());
			startActivityForResult(intent, 0);
		}
	}

	/**
	 * Shared by every row whose stage has no countdown; it matches the values updateCountdown sets
	 * for diff 0.
	 */
	private int emptyTimes[] = { -1, -1, -1, -1 };
	/**
	 * Cleared by the first-page retry in onChanged so that retry runs at most once.
	 */
	private boolean retryAllowed = true;

	@Override
	protected void onRestart() {
		super.onRestart();

		page = 0;
		onChanged();
	}
}
