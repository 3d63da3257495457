/*
 * Shows a list of goods passed in the launching intent and lets the user raise or lower a quantity
 * for each item with plus and minus buttons, keeping a running total count and price. On confirm,
 * only the items with a non-zero quantity are forwarded to CommdityOkActivity. The activity and
 * its adapter share one counts list by reference. Each button click updates that list and the row
 * text, then sends an in-package broadcast tagged with a per-instance token. CountReceiver accepts
 * only broadcasts carrying that token and uses them to adjust the totals. The receiver is
 * registered in onCreate and unregistered in onDestroy.
 */
package com.zalvifen.app.mine;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.zalvifen.R;
import com.zalvifen.entity.BusinessGoodsEntity;
import com.zalvifen.entity.UrlData;
import com.zalvifen.utils.Logger;
import com.zalvifen.utils.ToastUtils;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.UUID;

public class CommdityListActivity extends Activity implements View.OnClickListener {

	private ListView listView;
	private GoodsAdapter adapter;
	private Button okButton;
	private TextView countView, priceView;
	private TextView titleView;
	private ImageButton leftButton;

	/**
	 * Quantities stored as decimal strings, one per goods index in the same order as goods; the
	 * adapter holds this same list object.
	 */
	private ArrayList<String> counts;
	private ArrayList<BusinessGoodsEntity> goods;
	/**
	 * Both selected lists are rebuilt on every confirm click and stay paired index by index.
	 */
	private ArrayList<String> selectedCounts;
	private ArrayList<BusinessGoodsEntity> selectedGoods;
	/**
	 * Running totals are changed only by CountReceiver, by one unit and one unit price per
	 * broadcast.
	 */
	private int totalCount = 0;
	private double totalPrice = 0;
	private String title;
	private String phone;

	private CountReceiver receiver;
	/**
	 * A random value per activity instance, so the receiver ignores "commdity" broadcasts sent by
	 * any other instance of this screen.
	 */
	private final String countToken = UUID.randomUUID().toString();

	/**
	 * "#.00" always prints two decimals, e.g. 12.5 gives "12.50"; values below one print without a
	 * leading zero, e.g. 0.5 gives ".50" and 0 gives ".00".
	 */
	DecimalFormat priceFormat;

	/**
	 * Must run before initData and registerCountReceiver, which use the views and the receiver
	 * created here.
	 */
	public void initViews() {

		priceFormat = new DecimalFormat("#.00");

		receiver = new CountReceiver();

		listView = (ListView) findViewById(R.id.lv_commidity);
		leftButton = (ImageButton) findViewById(R.id.imageButton_titleBarLeft);
		okButton = (Button) findViewById(R.id.btn_commidity_ok);
		countView = (TextView) findViewById(R.id.tv_commidity_count);
		priceView = (TextView) findViewById(R.id.tv_commidity_price);
		titleView = (TextView) findViewById(R.id.textView_titleBarTitle);

	}

	public void initData() {
		counts = new ArrayList<String>();
		// One "0" per item, so counts indexes line up with goods positions; goods must be non-null
		// at this point.
		for (int i = 0; i < goods.size(); i++) {
			counts.add("0");
		}
		okButton.setText("选好了");
		countView.setText("0");
		priceView.setText("￥0.0元");
		titleView.setText(title);

		// The adapter receives the same counts object, so its row changes are visible here without
		// copying.
		adapter = new GoodsAdapter(this, goods, counts);
		listView.setAdapter(adapter);
	}

	public void bindListeners() {
		leftButton.setOnClickListener(this);
		okButton.setOnClickListener(this);
	}

	public void registerCountReceiver() {
		IntentFilter filter = new IntentFilter();
		// The action must match the one used by the adapter's intents, which are also restricted
		// to this package with setPackage.
		filter.addAction("commdity");
		registerReceiver(receiver, filter);
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {

		case R.id.imageButton_titleBarLeft:

			finish();

			break;

		case R.id.btn_commidity_ok:

			// Walks counts in index order and keeps entries not equal to "0"; e.g. counts
			// ["0","2","1"] selects goods 1 and 2 with counts ["2","1"].
			selectedCounts = new ArrayList<String>();
			selectedGoods = new ArrayList<BusinessGoodsEntity>();
			for (int i = 0; i < counts.size(); i++) {
				Logger.printDebug(counts.get(i));
				if (!counts.get(i).equals("0")) {
					selectedGoods.add(goods.get(i));
					selectedCounts.add(counts.get(i));
				}
			}
			
			// With nothing selected, a toast is shown and the next screen is not opened.
			if(selectedGoods.size()==0) {
				
				ToastUtils.showToastText(this, "请选择商品");
				
			}
			else {
				
				Intent intent = new Intent(this, CommdityOkActivity.class);
				intent.putStringArrayListExtra("list", selectedCounts);
				// The goods go as a Serializable ArrayList, read back by the next screen with
				// getSerializableExtra("data").
				intent.putExtra("data", selectedGoods);
				// Count and price are passed as the text already shown on screen, not as numbers.
				intent.putExtra("count", countView.getText().toString());
				intent.putExtra("price", priceView.getText().toString());
				intent.putExtra("phone", phone);
				startActivity(intent);
				
			}

			break;

		}

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_commidity);

		// The extras are read before initViews and initData because initData uses goods and title.
		goods = (ArrayList<BusinessGoodsEntity>) getIntent().getSerializableExtra("data");
		phone = getIntent().getStringExtra("phone");
		title = getIntent().getStringExtra("name");

		initViews();
		initData();
		registerCountReceiver();
		bindListeners();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		// Pairs with the registration made in onCreate.
		unregisterReceiver(receiver);

	}

	/**
	 * Renders one row per item, writes quantity changes into the shared counts list and reports
	 * each change by broadcast.
	 */
	class GoodsAdapter extends BaseAdapter {

		private ArrayList<BusinessGoodsEntity> goods;
		private ArrayList<String> counts;
		private LayoutInflater inflater;
		private Context context;
		private ImageLoader imageLoader = ImageLoader.getInstance();
		DisplayImageOptions displayOptions;

		public GoodsAdapter(Context context,
				ArrayList<BusinessGoodsEntity> array, ArrayList<String> counts) {
			// A null list is replaced with an empty one, so getCount returns 0 instead of failing.
			if (array != null) {
				goods = array;
			} else {
				goods = new ArrayList<BusinessGoodsEntity>();
			}
			inflater = LayoutInflater.from(context);
			this.context = context;
			this.counts = counts;
			displayOptions = new DisplayImageOptions.Builder()
					.showImageOnLoading(R.drawable.default_icon_1)
					.showImageForEmptyUri(R.drawable.default_icon_1)
					.showImageOnFail(R.drawable.default_icon_1)
					.cacheInMemory(true).cacheOnDisc(true)
					.considerExifParams(true)
					.bitmapConfig(Bitmap.Config.RGB_565).build();
		}

		public BusinessGoodsEntity getGoods(int position) {
			return goods.get(position);
		}

		/**
		 * Both lists are replaced together; they must have equal length because getView reads
		 * counts at each goods position.
		 */
		public void updateData(ArrayList<BusinessGoodsEntity> array,
				ArrayList<String> counts) {

			this.goods = array;
			this.counts = counts;
			notifyDataSetChanged();
		}

		@Override
		public int getCount() {
			return goods.size();
		}

		@Override
		public Object getItem(int arg0) {
			return getGoods(arg0);
		}

		@Override
		public long getItemId(int arg0) {
			return arg0;
		}

		@Override
		public View getView(final int position, View arg1, ViewGroup arg2) {
			final ViewHolder clickHolder;
			// A row view is inflated and its children are looked up once; recycled rows get the
			// holder back from the tag.
			if (arg1 == null) {
				clickHolder = new ViewHolder();
				arg1 = inflater.inflate(R.layout.item_commodity_list, null);
				clickHolder.contentView = (TextView) arg1
						.findViewById(R.id.tv_commidity_item_content);
				clickHolder.priceView = (TextView) arg1
						.findViewById(R.id.tv_commidity_item_price);
				clickHolder.sizeView = (TextView) arg1
						.findViewById(R.id.tv_commdity_item_size);
				clickHolder.imageView = (ImageView) arg1
						.findViewById(R.id.iv_commdity_head);
				clickHolder.addButton = (Button) arg1
						.findViewById(R.id.btn_commidity_jia);
				clickHolder.minusButton = (Button) arg1
						.findViewById(R.id.btn_commidity_jian);
				arg1.setTag(clickHolder);
			} else {
				clickHolder = (ViewHolder) arg1.getTag();
			}

			final BusinessGoodsEntity goods = this.goods.get(position);

			clickHolder.contentView.setText(goods.getTitle());
			clickHolder.priceView.setText(goods.getPrice());
			// The quantity comes from counts, so a recycled row shows the right value for its new
			// position.
			clickHolder.sizeView.setText(counts.get(position));
			imageLoader.displayImage(
					UrlData.SERVER_IMAGE_URL + goods.getPicurl(),
					clickHolder.imageView, displayOptions);

			// Listeners are set again on every getView so that they capture the current position
			// and holder rather than those of the row's earlier use.
			clickHolder.addButton.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {

					// Parses the stored string and adds one, e.g. "2" becomes 3, which is written
					// back as "3".
					int newCount = Integer.parseInt(counts.get(position)) + 1;
					clickHolder.sizeView.setText(newCount + "");
					counts.set(position, newCount + "");

					// Notify the activity so the totals are updated
					Intent count = new Intent("commdity");
					count.setPackage(getPackageName());
					count.putExtra("token", countToken);
					count.putExtra("count", newCount + "");
					count.putExtra("type", "jia");
					count.putExtra("group", position + "");
					sendBroadcast(count);

				}

			});

			clickHolder.minusButton.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {

					// The check uses the displayed text; at "0" no broadcast is sent, so the
					// totals never drop for an item that has none.
					if (clickHolder.sizeView.getText().toString().equals("0")) {
						clickHolder.sizeView.setText("0");
						counts.set(position, "0");
					} else {
						int newCount = Integer.parseInt(counts.get(position)) - 1;
						clickHolder.sizeView.setText(newCount + "");
						counts.set(position, newCount + "");
						Intent count = new Intent("commdity");
						count.setPackage(getPackageName());
						count.putExtra("token", countToken);
						count.putExtra("count", newCount + "");
						count.putExtra("type", "jian");
						count.putExtra("group", position + "");
						sendBroadcast(count);
					}

				}

			});

			return arg1;
		}

		class ViewHolder {

			private TextView contentView;
			private TextView priceView;
			private ImageView imageView;
			private Button addButton;
			private Button minusButton;
			private TextView sizeView;
		}

	}

	/**
	 * Registered without a handler, so onReceive runs on the main thread and can set the TextViews
	 * directly.
	 */
	class CountReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context arg0, Intent arg1) {

			// Both the action and this instance's token must match before the totals are touched.
			if (arg1.getAction().equals("commdity")
					&& countToken.equals(arg1.getStringExtra("token"))) {
				// Any type other than "jia" is treated as a decrease.
				if (arg1.getStringExtra("type").equals("jia")) {
					String count = arg1.getStringExtra("count");
					String group = arg1.getStringExtra("group");
					counts.set(Integer.parseInt(group), count);
					// Each broadcast stands for exactly one unit; e.g. two taps on an item priced
					// "12.5" give a count of 2 and "￥25.00元".
					totalCount++;
					countView.setText(totalCount + "");
					
					// The price string is parsed with Double.parseDouble, which throws
					// NumberFormatException if the text is not numeric.
					double price = Double.parseDouble(goods.get(Integer.parseInt(group)).getPrice());
					totalPrice+=price;
					
					priceView.setText("￥"+priceFormat.format(totalPrice)+"元");
					
				} else {
					String count = arg1.getStringExtra("count");
					String group = arg1.getStringExtra("group");
					counts.set(Integer.parseInt(group), count);
					totalCount--;
					countView.setText(totalCount + "");
					
					double price = Double.parseDouble(goods.get(Integer.parseInt(group)).getPrice());
					// Double subtraction can leave a tiny remainder; with nothing left selected the
					// total is reset to exactly zero.
					totalPrice-=price;
					if (totalCount == 0) {
						totalPrice = 0;
					}
					
					priceView.setText("￥"+priceFormat.format(totalPrice)+"元");
					
				}
			}
		}

	}

}
