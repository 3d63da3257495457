/*
 * Fetches the signed-in user's past visitor passes from the server and lists each one as a card
 * showing its verification code, pass count, expiry date, owner details and a QR code drawn from
 * the code. onCreate must call loadHistory before bindListeners, because loadHistory sets the
 * activity reference the loading dialog needs and finds the back button and list that
 * bindListeners uses. The adapter is created only when a successful response carries data. A
 * card's share button captures the card layout as a bitmap and hands it to ShareUtils.
 */
package com.zalvifen.app;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.zalvifen.R;
import com.zalvifen.entity.FangKeHistoryEntry;
import com.zalvifen.entity.ListFangKeHistoryEntry;
import com.zalvifen.entity.UrlData;
import com.zalvifen.utils.RequestHelper;
import com.zalvifen.utils.UserPreferences;
import com.zalvifen.utils.ShareUtils;
import com.zalvifen.widget.dialog.LoadingDialog;
import com.umeng.socialize.UMShareAPI;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Hashtable;

public class LishiFangKeActivity extends Activity {

	/**
	 * 保存图片
	 */
	private Bitmap cardBitmap;

	/**
	 * loading
	 */
	private LoadingDialog progressDialog;
	
	/**
	 * Assigned at the start of loadHistory; showProgress uses it as the dialog context and the
	 * finishing check, so it must not run earlier.
	 */
	private Activity activity;	
	
	/**
	 * Creates the dialog on first use and reuses it afterwards. It is not shown again while
	 * already visible, or once the activity is finishing, so no window is attached to an activity
	 * that is going away.
	 */
	private void showProgress() {
		if (progressDialog == null) {
			progressDialog = new LoadingDialog(activity);
		}
		if (progressDialog.isShowing() || activity.isFinishing()) {
		} else {
			progressDialog.show();
		}
	}
	
	private void dismissProgress() {
		// Does nothing if the dialog was never created or is already hidden, so repeated calls are
		// harmless.
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
	}

	/**
	 * 通行历史列表
	 */
	class FangKeHistoryAdapter extends BaseAdapter {
		private ArrayList<ListFangKeHistoryEntry> entries;
		private Context context;
		private LayoutInflater inflater;
		private Bitmap qrBitmap;
		private final String slogan = "示例社区，服务到家";

		public FangKeHistoryAdapter(Context context, ArrayList<ListFangKeHistoryEntry> entries) {
			this.context = context;
			inflater = LayoutInflater.from(context);
			// A null list becomes an empty one, so getCount returns 0 instead of throwing.
			if (entries != null) {
				this.entries = entries;
			} else {
				this.entries = new ArrayList<ListFangKeHistoryEntry>();
			}
		}

		public ListFangKeHistoryEntry getEntry(int i) {
			return entries.get(i);
		}

		@Override
		public int getCount() {
			return entries.size();
		}

		@Override
		public Object getItem(int arg0) {
			return getEntry(arg0);
		}

		@Override
		public long getItemId(int arg0) {
			// The row position doubles as the id; ids change when the list contents change.
			return arg0;
		}

		@Override
		@SuppressWarnings("deprecation")
		public View getView(final int position, View convertView, ViewGroup arg2) {
			ViewHolder holder;
			// Rows are inflated and their child views looked up only once; recycled rows fetch the
			// cached holder from the view tag.
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = inflater.inflate(R.layout.item_erweima_new_lishi, null);
				holder.qrImage = (ImageView) convertView.findViewById(R.id.iv_erweima);
				holder.cardLayout = (LinearLayout) convertView.findViewById(R.id.ll_card);
				holder.codeText = (TextView) convertView.findViewById(R.id.tv_erweima_card_baifang);
				holder.countText = (TextView) convertView.findViewById(R.id.tv_erweima_card_count);
				holder.dateText = (TextView) convertView.findViewById(R.id.tv_erweima_card_time_data);
				holder.timeText = (TextView) convertView.findViewById(R.id.tv_erweima_lishi_shijian1);
				holder.shareButton = (Button) convertView.findViewById(R.id.tv_erweima_card_time);
				holder.floorText = (TextView) convertView.findViewById(R.id.tv_erweima_card_flor);
				holder.buildingText = (TextView) convertView.findViewById(R.id.textview_buildingUnit);
				holder.addressText = (TextView) convertView.findViewById(R.id.tv_erweima_card_address);

				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			ListFangKeHistoryEntry entry = entries.get(position);

			final SimpleDateFormat sdfDate = new SimpleDateFormat("yyyy-MM-dd");
			final SimpleDateFormat sdfTime = new SimpleDateFormat("HH:mm:ss");

			// offtime is seconds since the epoch held as a string, so it is multiplied by 1000 for
			// Date's milliseconds, e.g. "1700000000" becomes 1700000000000. It is formatted in the
			// device's default time zone, and a non-numeric value throws NumberFormatException out
			// of getView.
			String timeStr = sdfDate.format(new Date(Long.parseLong(entry.getOfftime()) * 1000));

			// is_usable "1" draws the card in gray with a disabled button; "0" draws it in the
			// active colors with sharing enabled.
			if (entry.getIs_usable().equals("1")) {// 已失效
				holder.codeText.setText("验证码：" + entry.getCode());
				holder.dateText.setText(timeStr);
				// Integer.valueOf throws NumberFormatException if num is not a whole number.
				final int count = Integer.valueOf(entry.getNum());// 通行次数
				holder.countText.setText(count + "");
				holder.countText.setTextColor(Color.parseColor("#989898"));
				holder.floorText.setText("电话：" + entry.getUserid());
				holder.buildingText.setText("房主：" + entry.getName());
				holder.addressText.setText(entry.getEname() + "  " + entry.getBalcony() + "  " + entry.getAddress());
				holder.shareButton.setText("已失效");
				holder.shareButton.setBackgroundResource(R.drawable.button_gray);
				holder.shareButton.setEnabled(false);
			} else if (entry.getIs_usable().equals("0")) {
				holder.codeText.setText("验证码：" + entry.getCode());
				holder.dateText.setText(timeStr);
				final int count = Integer.valueOf(entry.getNum());// 通行次数
				holder.countText.setText(count + "");
				// An ARGB color: black with alpha 0xbb, so about 73% opaque.
				holder.countText.setTextColor(Color.parseColor("#bb000000"));
				holder.floorText.setText("电话：" + entry.getUserid());
				holder.buildingText.setText("房主：" + entry.getName());
				holder.addressText.setText(entry.getEname() + "  " + entry.getBalcony() + "  " + entry.getAddress());
				holder.shareButton.setText("分享");
				holder.shareButton.setBackgroundResource(R.drawable.button_red_selector);
				holder.shareButton.setEnabled(true);
			}



			// The code is encoded as a 150x150 QR matrix with a UTF-8 character-set hint. Each set
			// module becomes a black pixel and every other one white, stored row by row, so x=3,
			// y=2 lands at index 2*150+3 = 303.
			try {
				QRCodeWriter c = new QRCodeWriter();
				String pass = entry.getCode();
				BitMatrix m = c.encode(pass, com.google.zxing.BarcodeFormat.QR_CODE, 150, 150);
				Hashtable<EncodeHintType, String> hst = new Hashtable<EncodeHintType, String>();
				hst.put(EncodeHintType.CHARACTER_SET, "utf-8");
				BitMatrix bitMatrix = new QRCodeWriter().encode(pass, BarcodeFormat.QR_CODE, 150, 150, hst);
				int[] pixels = new int[150 * 150];
				for (int y = 0; y < 150; y++) {
					for (int x = 0; x < 150; x++) {
						if (bitMatrix.get(x, y)) {
							pixels[y * 150 + x] = Color.BLACK;
						} else {
							pixels[y * 150 + x] = Color.WHITE;
						}
					}
				}
				qrBitmap = Bitmap.createBitmap(150, 150, Bitmap.Config.ARGB_8888);
				qrBitmap.setPixels(pixels, 0, 150, 0, 0, 150, 150);
				holder.qrImage.setImageBitmap(qrBitmap);
				// The bitmap goes on the button tag so the click handler can tell that a QR code
				// was produced for this row.
				holder.shareButton.setTag(qrBitmap);

			} catch (WriterException e) {
				// On an encoding failure the stack trace is only printed and the row is still
				// returned.
				e.printStackTrace();
			}

			
			// The listener is replaced on every bind, so it always captures the holder of the row
			// currently shown, even when the view is recycled.
			final ViewHolder finalHolder = holder;
			holder.shareButton.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// The screenshot is taken before the null check, and only the captured card
					// image is shared; the tag bitmap merely gates sharing.
					final Bitmap bm = (Bitmap) v.getTag();
					cardBitmap = captureLayout(finalHolder.cardLayout);// 截图
					if (bm != null) {
						ShareUtils.shareBitmap(LishiFangKeActivity.this , "访客二维码", slogan, cardBitmap);
					}
				}
			});

			return convertView;
		}

		/**
		 * 截屏
		 * @param layout 要截取的layout
		 * */
		private Bitmap captureLayout(LinearLayout layout) {
			layout.clearFocus();
			layout.setPressed(false);
			boolean willNotCache = layout.willNotCacheDrawing();
			layout.setWillNotCacheDrawing(false);
			int color = layout.getDrawingCacheBackgroundColor();
			layout.setDrawingCacheBackgroundColor(Color.TRANSPARENT);
			// A cache built with an earlier background color would be stale, so it is dropped
			// before rebuilding.
			if (color != 0) {
				layout.destroyDrawingCache();
			}
			layout.buildDrawingCache();
			Bitmap cacheBitmap = layout.getDrawingCache();
			if (cacheBitmap == null) {
				return null;
			}
			// The cache bitmap belongs to the view and becomes invalid after destroyDrawingCache,
			// so it is copied first.
			Bitmap bitmap = Bitmap.createBitmap(cacheBitmap);
			layout.destroyDrawingCache();
			layout.setWillNotCacheDrawing(willNotCache);
			layout.setDrawingCacheBackgroundColor(color);
			return bitmap;
		}

		/**
		 * Holds a row's child views so they are found only once per inflated row.
		 */
		class ViewHolder {
			ImageView qrImage;
			public LinearLayout cardLayout;
			TextView codeText;
			TextView countText;
			TextView dateText;
			TextView timeText;
			Button shareButton;
			TextView floorText;
			TextView buildingText;
			TextView addressText;

		}
	}

	private ListView listView;
	private FangKeHistoryAdapter historyAdapter;
	private UserPreferences userHelper;
	private ImageButton backButton;
	private TextView noDataView;

	public void loadHistory() {
		// Set loading progress dialog
		activity = this;
		showProgress();
		userHelper = UserPreferences.getInstance(this);
		
		listView = (ListView) findViewById(R.id.lv_erweima_lishi);

		backButton = (ImageButton) findViewById(R.id.imageButton_titleBarLeft);
		
		titleView = (TextView) findViewById(R.id.textView_titleBarTitle);
		titleView.setVisibility(View.VISIBLE);
		titleView.setText("历史通行证");
		noDataView = (TextView) findViewById(R.id.textView_no_data_msg);

		RequestParams params = RequestHelper.createParams(this);
		// The member id from preferences is sent as a string.
		params.put("mid", userHelper.getMid2() + "");

		RequestHelper.sendRequest(this, UrlData.ErWeiMaLiShiNew, params, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(String content) {
				super.onSuccess(content);
				dismissProgress();
				final FangKeHistoryEntry historyEntry = FangKeHistoryEntry.getInstance(content);
				// Status "401" is treated as having no records and shows the empty-state text.
				if (historyEntry.getStatus().equals("401")) {
					noDataView.setVisibility(View.VISIBLE);
				} else if (historyEntry.getData() != null) {
					noDataView.setVisibility(View.GONE);
					ArrayList<ListFangKeHistoryEntry> adapterItems = new ArrayList<ListFangKeHistoryEntry>();
					if (historyEntry.getData().size() != 0) {
						for (int i = 0; i < historyEntry.getData().size(); i++) {
							final ListFangKeHistoryEntry itemEntry = historyEntry.getData().get(i);
							adapterItems.add(itemEntry);
						}
					}
					// Each successful response installs a new adapter over a fresh copy of the
					// data list.
					historyAdapter = new FangKeHistoryAdapter(LishiFangKeActivity.this, adapterItems);
					listView.setAdapter(historyAdapter);
					// The loading dialog is dismissed on this branch as well.
					dismissProgress();
				}
			}

			@Override
			public void onFailure(Throwable error, String content) {
				// Hides the dialog and shows a short network-failure toast.
				super.onFailure(error, content);
				dismissProgress();
				Toast.makeText(LishiFangKeActivity.this, "网络请求失败", Toast.LENGTH_SHORT).show();
			}
		});
	}


	public void bindListeners() {
		// Pressing back in the title bar closes this screen.
		backButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			}
		});
	}
	
	private TextView titleView;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_erweima_lishi);
		loadHistory();
		bindListeners();

	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Lets the Umeng share SDK free what it holds for this activity.
		UMShareAPI.get(this).release();
	}
}
