/*
 * Loads a list of service groups for the user's city and member id. It shows each group with its
 * priced items in an expandable list, and the user raises or lowers a quantity per item before
 * submitting. onCreate wires the views, starts the async request and registers a receiver; a reply
 * with status "0" builds parallel group and item lists that the adapter renders. Each plus or
 * minus tap stores the new count in the shared item-count list and sends a package-scoped
 * broadcast carrying this screen's token. The receiver then recomputes the group total, the item
 * count and the running price shown in the footer.
 */
package com.zalvifen.app;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.zalvifen.R;
import com.zalvifen.entity.QingXiEntity;
import com.zalvifen.entity.QingXiItemEntity;
import com.zalvifen.entity.QingXiOrderInfoEntity;
import com.zalvifen.entity.QingXiTypeEntity;
import com.zalvifen.entity.UrlData;
import com.zalvifen.utils.AnalyticsUtils;
import com.zalvifen.utils.Logger;
import com.zalvifen.utils.LoggerFactory;
import com.zalvifen.utils.NetworkUtils;
import com.zalvifen.utils.RequestHelper;
import com.zalvifen.utils.ToastUtils;
import com.zalvifen.utils.UserPreferences;
import com.zalvifen.widget.dialog.DefaultDialog;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

public class QingXiActivity extends Activity implements View.OnClickListener{
	
	/** 底部下一步的按钮 */
	private LinearLayout submitLayout;
	
	/**
	 * Receives this screen's own quantity-change broadcasts. It is created in initViews,
	 * registered in onCreate and unregistered in onDestroy.
	 */
	private UpdateReceiver updateReceiver;

	/** 表头 */
	private TextView titleText;

	/** 合计价格 */
	private TextView priceText;

	/** 返回按钮 */
	private ImageButton backButton;

	/** 项目总数量 */
	private TextView sizeText;

	/** 分组名称 */
	private List<Map<String, String>> groupNames;

	/** 分组item内容List */
	private List<List<Map<String, QingXiItemEntity>>> childDataLists;

	/** 分组标注内容 */
	private List<Map<String, String>> groupCounts;

	/** 选项数量 */
	private List<List<Map<String, String>>> childCounts;

	/** 分组展示图片 */
	private List<Map<String, String>> groupImages;

	/**
	 * Hidden in initViews and shown in the request's onFinish, so it appears after a failed load
	 * as well as a successful one.
	 */
	private LinearLayout nextLayout;
	/**
	 * Made visible in onStart only when a network is available, and hidden again in onFinish.
	 */
	private View loadingView;

	/** 计算保留小数点 */
	DecimalFormat priceFormat;

	/** 项目总数量 */
	private int itemCount = 0;

	/** 累计的价格 */
	private double totalPrice = 0;

	private Logger logger = LoggerFactory.getLogger();

	/** 用户相关内容 */
	private UserPreferences userSession;

	/**
	 * Gets a new adapter each time buildListAdapter runs, and is searched by tag to find a group's
	 * count label.
	 */
	private ExpandableListView expandableListView;

	/** 返回的实体数据 */
	private QingXiEntity serviceEntity;

	/** 本页面发出的数量更新广播的标识 */
	private final String broadcastToken = UUID.randomUUID().toString();

	/**
	 * Checks that a group and item index taken from a broadcast fall inside every list the
	 * receiver touches. For example, a group of 3 items accepts childPosition 0 to 2 only. The
	 * result is false until buildListAdapter has created the lists, so updates arriving before the
	 * data loads are dropped.
	 */
	private boolean isValidPosition(int groupPosition, int childPosition) {
		return childCounts != null && childDataLists != null
				&& groupCounts != null && groupPosition >= 0
				&& groupPosition < childCounts.size()
				&& groupPosition < childDataLists.size()
				&& groupPosition < groupCounts.size() && childPosition >= 0
				&& childPosition < childCounts.get(groupPosition).size()
				&& childPosition < childDataLists.get(groupPosition).size();
	}

	/**
	 * Used when the service list cannot be loaded; the dialog's only button finishes the activity.
	 */
	private void showErrorDialog(String pStrMsg) {

		DefaultDialog dialog = new DefaultDialog(this);
		dialog.setTitle(R.string.title_tip);
		dialog.setMessage(pStrMsg);
		dialog.setOneButton("返回", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialogInterface,
					int which) {
				QingXiActivity.this.finish();

			}
		});
		dialog.create().setCancelable(false);
		dialog.create().show();
	}
	
	/**
	 * Shows the spinner only if NetworkUtils reports a network; otherwise the request is still
	 * made but no spinner appears.
	 */
	private void showLoading(){
		if (NetworkUtils.isNetworkAvailable(this))
			loadingView.setVisibility(View.VISIBLE);
	}
	
	/**
	 * 初始化view
	 */
	public void initViews()
	{
		// US symbols force a dot as the decimal separator, so the formatted text can be fed back
		// to Double.parseDouble in any device locale. The pattern keeps two decimals, so 42.5
		// formats as "42.50".
		priceFormat = new DecimalFormat("#.00", new DecimalFormatSymbols(Locale.US));
		// Created here so that it exists before registerUpdateReceiver runs in onCreate.
		this.updateReceiver = new UpdateReceiver();
		submitLayout = (LinearLayout) findViewById(R.id.ll_ganxi_submit);
		nextLayout = (LinearLayout)findViewById(R.id.ll_qingxi_next);
		nextLayout.setVisibility(View.GONE);
		loadingView = findViewById(R.id.loadingView);

		backButton = (ImageButton) findViewById(R.id.imageButton_titleBarLeft);
		expandableListView = (ExpandableListView) findViewById(R.id.expandableListView);
		// 关闭默认分组标志
		expandableListView.setGroupIndicator(null);
		userSession = UserPreferences.getInstance(this);
		priceText = (TextView) findViewById(R.id.tv_ganxi_price);
		sizeText = (TextView) findViewById(R.id.tv_ganxi_shangpinsize);
		titleText = (TextView) findViewById(R.id.textView_titleBarTitle);
		// The footer starts at zero price and zero items; the receiver rewrites both texts on
		// every change.
		priceText.setText("￥" + totalPrice);
		sizeText.setText("共计" + itemCount + "件商品");
		
		// Falls back to a default title when the launching intent has no "title" extra or an empty
		// one.
		try {
			String tempText = getIntent().getStringExtra("title");
			if (tempText == null || "".equals(tempText)) {
				titleText.setText("家电清洗");
			} else {
				titleText.setText(tempText);
			}
		} catch (Exception exception) {
		}
	}
	
	/**
	 * 加载服务列表数据
	 */
	public void loadServiceList() {

		// The request carries the user's city and member id from UserPreferences; the mid is
		// turned into a string before it is added.
		final RequestParams params = RequestHelper.createParams(this);
		params.put("city", userSession.getCity());
		params.put("mid", userSession.getMid2() + "");
		RequestHelper.request(this, UrlData.AIJIEJIA_SERVICE_LIST, params,
				new AsyncHttpResponseHandler() {

					// Runs after success or failure alike: it hides the spinner if it was shown
					// and reveals the footer bar.
					@Override
					public void onFinish() {
						super.onFinish();
						if(loadingView.getVisibility() == View.VISIBLE)
							loadingView.setVisibility(View.GONE);
						nextLayout.setVisibility(View.VISIBLE);
					}

					@Override
					public void onStart() {
						super.onStart();
						showLoading();
					}

					@Override
					public void onSuccess(String content) {
						super.onSuccess(content);
						// Only a parsed reply with status "0" is kept and rendered. A null parse
						// or any other status shows the error dialog instead.
						QingXiEntity result = QingXiEntity
								.getIntance(content);
						if (result == null) {
							showErrorDialog("查询不到信息！");
							return;
						} else if ("0".equals(result.getStatus())) {
							serviceEntity = result;
							buildListAdapter();

						} else
							showErrorDialog("查询不到信息！");

					}

				});
	}
	
	/**
	 * 构建列表适配器
	 */
	public void buildListAdapter() {
		// Nothing is built without data, so the count lists stay null, and isValidPosition and
		// submitSelection treat the screen as empty.
		if (serviceEntity == null || serviceEntity.getVolist() == null)
			return;
		// 父类标注
		 ArrayList<QingXiTypeEntity> tempList = serviceEntity.getVolist();
		// Builds five lists in step with getVolist. groupNames, groupImages and groupCounts get
		// one entry per group, and childDataLists and childCounts get one entry per item within
		// each group. A group index and an item index therefore address the same item in every
		// list, and each entry is a single-key map.
		groupNames = new ArrayList<Map<String, String>>();
		for (QingXiTypeEntity tempGanXiTypeEntity : tempList) {
			Map<String, String> map = new HashMap<String, String>();
			map.put("group", tempGanXiTypeEntity.getName());
			 groupNames.add(map);
		}

		groupImages = new ArrayList<Map<String, String>>();
		for (QingXiTypeEntity tempQingXiTypeEntity : tempList) {
			Map<String, String> maps = new HashMap<String, String>();
			maps.put("img", tempQingXiTypeEntity.getPicurl());
			groupImages.add(maps);
		}

		// 放分组个数的数据
		groupCounts = new ArrayList<Map<String, String>>();
		// Every group total starts at "0"; the receiver replaces these maps as quantities change.
		for (int g = 0; g < tempList.size(); g++) {
			Map<String, String> tempMap = new HashMap<String, String>();
			tempMap.put("num", "0");
			groupCounts.add(tempMap);
		}

		// 子类
		childDataLists = new ArrayList<List<Map<String, QingXiItemEntity>>>();
		for (int c = 0; c < tempList.size(); c++) {
			List<Map<String, QingXiItemEntity>> tempChildItemEntity = new ArrayList<Map<String, QingXiItemEntity>>();
			for (int s = 0; s < tempList.get(c).getTypes().size(); s++) {
				Map<String, QingXiItemEntity> tempMap = new HashMap<String, QingXiItemEntity>();
				tempMap.put("child", tempList.get(c).getTypes().get(s));
				tempChildItemEntity.add(tempMap);
			}
			childDataLists.add(tempChildItemEntity);
		}

		//子类后，其他标注
		childCounts = new ArrayList<List<Map<String, String>>>();
		// Per-item quantities also start at "0". They are stored as strings that the click
		// handlers and the receiver parse with Integer.parseInt.
		for (int s = 0; s < tempList.size(); s++) {
			List<Map<String, String>> tempchildTtem = new ArrayList<Map<String, String>>();
			for (int ss = 0; ss < tempList.get(s).getTypes().size(); ss++) {
				Map<String, String> map = new HashMap<String, String>();
				map.put("num", "0");
				tempchildTtem.add(map);
			}
			childCounts.add(tempchildTtem);
		}
		
		// The adapter stores references to these same lists, so its writes to childCounts are seen
		// by the receiver and by submitSelection.
		ServiceListAdapter myExpandableListAdapter = new ServiceListAdapter(
				QingXiActivity.this, groupNames, childDataLists, childCounts,
				groupImages);
		expandableListView.setAdapter(myExpandableListAdapter);


	}

	/**
	 * 绑定点击事件
	 */
	public void bindClickListeners()
	{

		// The activity handles both clicks itself in onClick, switching on the view id.
		backButton.setOnClickListener(QingXiActivity.this);
		submitLayout.setOnClickListener(QingXiActivity.this);
	}

	/**
	 * 确定提交按钮的流程动作
	 */
	public void submitSelection() {
		// Does nothing until the list has been built.
		if (childCounts != null) {
			// 规则，只要某个分类下数量不为0，那就确定提交，如果全为零，那就提示信息。
			ArrayList<QingXiOrderInfoEntity> datas = new ArrayList<QingXiOrderInfoEntity>();
			// 服务分组数量
			for (int numGroup = 0; numGroup < childCounts.size(); numGroup++) {
				// Creates one order entry per group, collecting each item whose quantity is not
				// "0" together with that quantity. For example, a group with counts 0, 2 and 1
				// yields two items with counts "2" and "1".
				QingXiOrderInfoEntity tempData = new QingXiOrderInfoEntity();
				// 服务中某一组单个服务的数量
				for (int numChild = 0; numChild < childCounts.get(numGroup)
						.size(); numChild++) {

					if (!childCounts.get(numGroup).get(numChild).get("num")
							.equals("0")) {

						tempData.getEntities().add(
								childDataLists.get(numGroup).get(numChild)
										.get("child"));
						tempData.getCount().add(
								""
										+ childCounts.get(numGroup)
												.get(numChild).get("num"));
					}
				}
				tempData.setName(groupNames.get(numGroup).get("group"));
				// 只保留有选择项目的分组
				if (tempData.getEntities().size() != 0) {
					datas.add(tempData);
				}
			}
			// Opens the order screen only when at least one item was picked. It passes the
			// per-group entries, the running count and price as strings, and the detail and
			// balance from the loaded reply; otherwise it shows a toast.
			if (datas.size() != 0) {
				Intent intent = new Intent(QingXiActivity.this,
						GanXiOrderInfoActivity.class);
				intent.putExtra("data", datas);
				intent.putExtra("count", "" + itemCount);
				intent.putExtra("type", "qingxi");
				intent.putExtra("price", "" + totalPrice);
				intent.putExtra("detail", serviceEntity.getDetail());
				intent.putExtra("balance",serviceEntity.getBalance());
				startActivity(intent);

			} else {

				ToastUtils.showToastText(QingXiActivity.this, "请选择服务项目");
			}

		}
	}
	
	/**
	 * Listens for the quantity action; onReceive also requires this instance's token, so
	 * same-action broadcasts from other senders are ignored.
	 */
	public void registerUpdateReceiver()
	{
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.qimeilife.service.update.number");
		this.registerReceiver(updateReceiver, filter);
	}
	
	@Override
	public void onClick(View view)
	{
		switch (view.getId())
		{

			// Submit logs the current count and price before building the order.
			case R.id.ll_ganxi_submit:
				Logger.printDebug("" + itemCount + "" + totalPrice);
				LoggerFactory.getLogger().logInfo("login");
				submitSelection();
				break;
			case R.id.imageButton_titleBarLeft:
				finish();
				break;

		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_ganxi);

		// initViews must run first, because it creates the receiver and finds the views that the
		// request callbacks and click binding use.
		initViews();
		
		// The request is asynchronous, so its callbacks arrive after onCreate returns.
		loadServiceList();

		registerUpdateReceiver();
		
		bindClickListeners();
		
		// Records an analytics event for opening this screen.
		AnalyticsUtils.onEventWithLabel(this, "V45_service_qx_type", "0");

	}

	@Override
	protected void onDestroy()
	{
		// The receiver registered in onCreate is released here, so registration is paired with
		// this activity's lifetime.
		super.onDestroy();

		// 销毁重复利用的广播接收器
		unregisterReceiver(updateReceiver);
	}
	
	/**
	 * Renders each group with an image and a selected-count label, and each item with its name,
	 * its price and a plus/minus pair. Every call inflates a new row and reads current values from
	 * the shared lists.
	 */
	class ServiceListAdapter extends BaseExpandableListAdapter {

		// 从适配器外面传进来的数据的引用，包括两个维度
		List<Map<String, String>> groupItems;
		List<List<Map<String, QingXiItemEntity>>> childItems;
		List<List<Map<String, String>>> childCounts;
		List<Map<String, String>> groupImageList;
		private Context context;

		DisplayImageOptions displayOptions;
		private ImageLoader imageLoader = ImageLoader.getInstance();

		public ServiceListAdapter(Context context,
				List<Map<String, String>> groups,
				List<List<Map<String, QingXiItemEntity>>> childs,
				List<List<Map<String, String>>> childCount,
				List<Map<String, String>> groupImage) {

			// Initialises the shared ImageLoader with default settings when the adapter is
			// created. Group images use a default icon while loading, for an empty URI and on
			// failure, and are cached in memory and on disk.
			ImageLoaderConfiguration config = ImageLoaderConfiguration
					.createDefault(context);
			imageLoader.init(config);

			displayOptions = new DisplayImageOptions.Builder()
					.showImageOnLoading(R.drawable.default_icon_1)
					.showImageForEmptyUri(R.drawable.default_icon_1)
					.showImageOnFail(R.drawable.default_icon_1)
					.cacheInMemory(true).cacheOnDisc(true)
					.considerExifParams(true)
					.bitmapConfig(Bitmap.Config.RGB_565).build();

			this.groupItems = groups;
			this.childItems = childs;
			this.context = context;
			this.groupImageList = groupImage;
			this.childCounts = childCount;
		}

		/**
		 * Returns the single-key map for an item; callers read its "child" entry.
		 */
		public Map<String, QingXiItemEntity> getChildEntry(int groupPos, int childPos) {
			return childItems.get(groupPos).get(childPos);
		}

		// 重写ExpandableListAdapter中的各个方法
		public Object getChild(int groupPosition, int childPosition) {
			return getChildEntry(groupPosition, childPosition);
		}

		/**
		 * Ids are just positions, which hasStableIds reports as stable.
		 */
		public long getChildId(int groupPosition, int childPosition) {
			return childPosition;
		}

		public View getChildView(final int groupPosition,
				final int childPosition, boolean isLastChild, View convertView,
				ViewGroup parent) {
			// Reads the name, price and current count at draw time, so a row redrawn after
			// scrolling shows the stored count.
			String name = getChildEntry(groupPosition, childPosition).get(
					"child").getName();
			String price = getChildEntry(groupPosition, childPosition).get(
					"child").getPrice();
			String count = childCounts.get(groupPosition).get(childPosition)
					.get("num");
			LayoutInflater inflater = (LayoutInflater) context
					.getSystemService(context.LAYOUT_INFLATER_SERVICE);
			LinearLayout layout = (LinearLayout) inflater.inflate(
					R.layout.item_service_child, null);
			TextView nameText = (TextView) layout
					.findViewById(R.id.tv_service_child_name);
			final TextView countText = (TextView) layout
					.findViewById(R.id.tv_service_child_number);
			TextView priceText = (TextView) layout
					.findViewById(R.id.tv_service_child_price);
			LinearLayout jiaLayout = (LinearLayout) layout
					.findViewById(R.id.ll_service_child_jia);
			LinearLayout jianLayout = (LinearLayout) layout
					.findViewById(R.id.ll_service_child_jian);
			nameText.setText(name);
			priceText.setText(price);
			countText.setText(count);
			// Increments the stored count by replacing the item's map, updates the label, then
			// broadcasts the new value with the token and both positions. For example, a count of
			// 2 becomes 3 and a "jia" broadcast with num 3 is sent.
			jiaLayout.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					int num = Integer.parseInt(childCounts.get(groupPosition)
							.get(childPosition).get("num")) + 1;
					Map<String, String> numTempMap = new HashMap<String, String>();
					numTempMap.put("num", "" + num);
					// 改变数据
					childCounts.get(groupPosition).set(childPosition,
							numTempMap);
					countText.setText("" + num);
					Intent intent = new Intent(
							"com.qimeilife.service.update.number");
					intent.setPackage(QingXiActivity.this.getPackageName());
					intent.putExtra("token", broadcastToken);
					intent.putExtra("num", num);
					intent.putExtra("type", "jia");
					intent.putExtra("groupPosition", groupPosition);
					intent.putExtra("childPosition", childPosition);
					QingXiActivity.this.sendBroadcast(intent);
					// Sums the group's item counts and writes the sum to the group label found by
					// its "edCount" tag. The label changes only if that group's row is currently
					// shown; groupCounts is set by the receiver, so a redraw shows the same value.
					int totol = 0;
					for (int temp = 0; temp < childCounts.get(groupPosition)
							.size(); temp++) {
						totol = totol
								+ Integer.parseInt(childCounts
										.get(groupPosition).get(temp)
										.get("num"));
					}
					logger.logInfo("total cnt:" + totol);
					TextView editCountView = (TextView) expandableListView
							.findViewWithTag("edCount" + groupPosition);
					if (editCountView != null) {
						editCountView.setText("" + totol);
					}
				}
			});

			// When the count is already 0, minus only redisplays 0 and sends no broadcast, so
			// counts never go negative. Otherwise it mirrors the plus handler with type "jian".
			jianLayout.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					String jianDataString = childCounts.get(groupPosition)
							.get(childPosition).get("num");
					if (Integer.parseInt(jianDataString) == 0) {
						countText.setText("0");
					} else {
						int num = Integer.parseInt(childCounts
								.get(groupPosition).get(childPosition)
								.get("num")) - 1;
						Map<String, String> numTempMap = new HashMap<String, String>();
						numTempMap.put("num", "" + num);
						// 改变数据
						childCounts.get(groupPosition).set(childPosition,
								numTempMap);
						countText.setText("" + num);
						Intent intent = new Intent(
								"com.qimeilife.service.update.number");
						intent.setPackage(QingXiActivity.this.getPackageName());
						intent.putExtra("token", broadcastToken);
						intent.putExtra("num", num);
						intent.putExtra("type", "jian");
						intent.putExtra("groupPosition", groupPosition);
						intent.putExtra("childPosition", childPosition);
						QingXiActivity.this.sendBroadcast(intent);
						int totol = 0;
						for (int temp = 0; temp < childCounts
								.get(groupPosition).size(); temp++) {
							totol = totol
									+ Integer.parseInt(childCounts.get(
											groupPosition).get(temp).get("num"));
						}
						logger.logInfo("total cnt:" + totol);
						TextView editCountView = (TextView) expandableListView
								.findViewWithTag("edCount" + groupPosition);
						if (editCountView != null) {
							editCountView.setText("" + totol);
						}
					}
				}
			});
			return layout;
		}

		public int getChildrenCount(int groupPosition) {
			return childItems.get(groupPosition).size();
		}

		public Object getGroup(int groupPosition) {
			return groupItems.get(groupPosition);
		}

		public int getGroupCount() {
			return groupItems.size();
		}

		public long getGroupId(int groupPosition) {
			return groupPosition;
		}

		public View getGroupView(int groupPosition, boolean isExpanded,
				View convertView, ViewGroup parent) {
			String groupname = groupItems.get(groupPosition).get("group");
			String groupImage = groupImageList.get(groupPosition).get("img");
			// The group total is read from groupCounts, which the receiver keeps in step with the
			// item counts.
			String editCount = groupCounts.get(groupPosition).get("num");
			LinearLayout layout = (LinearLayout) LayoutInflater.from(context)
					.inflate(R.layout.item_service_grade, null);
			TextView groups = (TextView) layout
					.findViewById(R.id.tv_item_grade_name);
			ImageView img = (ImageView) layout
					.findViewById(R.id.iv_ganxi_img);
			TextView editCountTextView = (TextView) layout
					.findViewById(R.id.ed_item_grade_count);
			groups.setText(groupname);
			imageLoader.displayImage(UrlData.SERVER_IMAGE_URL + groupImage,
					img, displayOptions);
			editCountTextView.setText(editCount);
			// The tag lets the item click handlers find this label through findViewWithTag.
			editCountTextView.setTag("edCount" + groupPosition);
			return layout;
		}

		public boolean isChildSelectable(int groupPosition, int childPosition) {
			return true;
		}

		public boolean hasStableIds() {
			return true;
		}

	}

	/**
	 * Applies a quantity change to the screen totals. The broadcast arrives after the click
	 * handler has already stored the new item count, so both branches sum the group from
	 * childCounts after that write.
	 */
	class UpdateReceiver extends BroadcastReceiver
	{

		@Override
		public void onReceive(Context context, Intent intent)
		{
			if ("com.qimeilife.service.update.number".equals(intent.getAction())
					&& broadcastToken.equals(intent.getStringExtra("token")))
			{

				// Any type other than "jia" is handled as a decrease.
				if ("jia".equals(intent.getStringExtra("type")))
				{
					// Missing extras default to 0 and are then checked by isValidPosition.
					int num = intent.getIntExtra("num", 0);
					int groupPosition = intent.getIntExtra("groupPosition", 0);
					int childPosition = intent.getIntExtra("childPosition", 0);
					if (!isValidPosition(groupPosition, childPosition))
						return;
					// Each increase broadcast adds exactly one item, whatever num is.
					itemCount = itemCount + 1;
					// 修改数据
					Map<String, String> numTempMap = new HashMap<String, String>();
					numTempMap.put("num", "" + num);
					// 改变数据
					childCounts.get(groupPosition).set(childPosition,
							numTempMap);
					QingXiItemEntity qingXiItemEntity = childDataLists.get(groupPosition).get(childPosition)
							.get("child");
					int totol = 0;
					for (int temp = 0; temp < childCounts.get(groupPosition)
							.size(); temp++) {
						totol = totol
								+ Integer.parseInt(childCounts
										.get(groupPosition).get(temp)
										.get("num"));
					}

					Map<String, String> groupNumMap = new HashMap<String, String>();
					groupNumMap.put("num", "" + totol);

					groupCounts.set(groupPosition, groupNumMap);

					// totalPrice
					String tempString = priceFormat.format(totalPrice
							+ Double.parseDouble(qingXiItemEntity.getPrice()));
					totalPrice = Double.parseDouble(tempString);

					priceText.setText("￥" + totalPrice);
					sizeText.setText("共计" + itemCount + "件商品");

				} else{
					int num = intent.getIntExtra("num", 0);
					int groupPosition = intent.getIntExtra("groupPosition", 0);
					int childPosition = intent.getIntExtra("childPosition", 0);
					if (!isValidPosition(groupPosition, childPosition))
						return;

					// Decrease broadcasts are sent only for counts above 0, so each one removes
					// one item.
					itemCount = itemCount - 1;

					// The sum already includes the decremented count stored by the click handler.
					// For example, counts 3 and 1 with the first lowered give 2 + 1 = 3.
					int totol = 0;
					for (int temp = 0; temp < childCounts.get(groupPosition)
							.size(); temp++) {
						totol = totol
								+ Integer.parseInt(childCounts
										.get(groupPosition).get(temp)
										.get("num"));
					}
					Map<String, String> numTempMap = new HashMap<String, String>();
					numTempMap.put("num", "" + num);

					Map<String, String> groupNumMap = new HashMap<String, String>();
					groupNumMap.put("num", "" + totol);

					// 改变数据
					groupCounts.set(groupPosition, groupNumMap);
					childCounts.get(groupPosition).set(childPosition,
							numTempMap);


					QingXiItemEntity qingXiItemEntity = childDataLists.get(groupPosition).get(
							childPosition).get("child");
					// Subtracts the item price with the same two-decimal rounding as the increase
					// branch.
					totalPrice = Double.parseDouble(priceFormat
							.format(totalPrice
									- Double.parseDouble(qingXiItemEntity.getPrice())));
					priceText.setText("￥" + totalPrice);
					sizeText.setText("共计" + itemCount + "件商品");

				}
			}

		}

	}

}
