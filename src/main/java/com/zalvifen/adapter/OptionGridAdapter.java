/*
 * Fills a grid of feature modules. Each cell shows a module's name and its server icon, and gets a
 * click listener chosen by the module's key string that opens the matching screen with the module
 * name as the "title" extra. Some keys gate the launch on an identity or login check from
 * AccountUtils. The payment key also picks its target from the bill room list given at
 * construction. Keys without a dedicated branch fall back to a web view of the module's URL.
 */
package com.zalvifen.adapter;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.zalvifen.R;
import com.zalvifen.app.BillPaymentzActivity;
import com.zalvifen.app.BillRoomListActivity;
import com.zalvifen.app.BusinessListActivity;
import com.zalvifen.app.CitizenHomeListActivity;
import com.zalvifen.app.CommonWebViewActivity;
import com.zalvifen.app.FangKeTongXingNewActivity;
import com.zalvifen.app.HouseRentSellActivity;
import com.zalvifen.app.JiaZhengActivity;
import com.zalvifen.app.LocalCityActivity;
import com.zalvifen.app.MainEstateMoreActivity;
import com.zalvifen.app.NotificationActivity;
import com.zalvifen.app.TieziListActivity;
import com.zalvifen.app.VipShopActivity;
import com.zalvifen.app.home.ContactPropertyActivity;
import com.zalvifen.app.neighbor.CommunityNewsActivity;
import com.zalvifen.app.neighbor.FunTimeActivity;
import com.zalvifen.app.neighbor.MyNeighborActivity;
import com.zalvifen.app.shopping.WebViewActivity;
import com.zalvifen.entity.BillRoomListEntity;
import com.zalvifen.entity.MainModuleListEntity;
import com.zalvifen.entity.UrlData;
import com.zalvifen.utils.AccountUtils;
import com.zalvifen.utils.LoggerFactory;
import com.zalvifen.utils.Logger;
import com.zalvifen.utils.UserPreferences;

import java.io.Serializable;
import java.util.List;

public class OptionGridAdapter extends BaseAdapter {

	private List<MainModuleListEntity> modules;
	private List<BillRoomListEntity> billRooms;
	private Activity activity;
	private UserPreferences sharedHelper;
    private int mode;
    private ImageLoader imageLoader = ImageLoader.getInstance();
    DisplayImageOptions displayOptions;

	public OptionGridAdapter(List<BillRoomListEntity> billRooms,List<MainModuleListEntity> modules, Activity activity,int mode) {
		sharedHelper = UserPreferences.getInstance(activity);
		// Universal Image Loader must be initialised before displayImage is used in getView, so
		// the shared loader is set up here with a default configuration built from the activity.
		imageLoader.init(ImageLoaderConfiguration.createDefault(activity));
		this.mode = mode;
        // Icons show default_head_circle while loading, for an empty or bad URI and on failure;
        // decoded bitmaps use RGB_565 and are cached in memory and on disk.
        displayOptions = new DisplayImageOptions.Builder()
        .showImageOnLoading(R.drawable.default_head_circle) //设置图片在下载期间显示的图片
        .showImageForEmptyUri(R.drawable.default_head_circle)//设置图片Uri为空或是错误的时候显示的图片
        .showImageOnFail(R.drawable.default_head_circle)  //设置图片加载/解码过程中错误时候显示的图片
        .cacheInMemory(true)//设置下载的图片是否缓存在内存中
        .cacheOnDisc(true)//设置下载的图片是否缓存在SD卡中
        .considerExifParams(true)
        .bitmapConfig(Bitmap.Config.RGB_565)//设置图片的解码类型
        .build();//构建完成
		this.modules = modules;
		// The bill room list is held by reference and read only inside the payment cell's click
		// listener, so its contents at click time decide which screen opens.
		this.billRooms = billRooms;
		this.activity = activity;

	}

	public int getCount() {
		// The cell count follows modules only; billRooms adds no cells.
		return modules == null ? 0 : modules.size();
	}

	public Object getItem(int position) {
		return modules == null ? null : modules.get(position);
	}

	public long getItemId(int position) {
		return modules == null ? 0 : position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		OptionViewHolder holder = null;
		LayoutInflater inflater = LayoutInflater.from(activity);
		// The holder caches the name, icon and container lookups so they run only when a cell is
		// first inflated.
		if (convertView == null) {
			holder = new OptionViewHolder();
			convertView = inflater.inflate(R.layout.item_gridview_option, null);
			holder.nameView = (TextView) convertView
					.findViewById(R.id.textView_name);
			holder.iconView = (ImageView) convertView
					.findViewById(R.id.imageView_icon);
			holder.optionLayout = (LinearLayout) convertView
					.findViewById(R.id.ll_option);
			convertView.setTag(holder);
		} else {
			holder = (OptionViewHolder) convertView.getTag();
		}

		final MainModuleListEntity module = modules.get(position);
		// Logs each module's name and key every time a cell is bound.
		LoggerFactory.getLogger().logInfo("name--------------"+module.getName()+"-----key-------------"+module.getKey());

		holder.nameView.setText(module.getName());
		imageLoader.displayImage(UrlData.SERVER_IMAGE_URL+module.getModule_pic(), holder.iconView, displayOptions);
		
		// Keys are compared as exact strings, so "01" would not match "1" and would fall to the
		// final branch. Every branch installs a new listener on each bind; because convertView is
		// recycled, this replaces the listener left by the cell's previous module, and each
		// listener captures the module bound now.
		if (module.getKey().equals("1")) {//公告
			holder.optionLayout.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View arg0) {
					Intent intent = new Intent(activity,
							NotificationActivity.class);
					intent.putExtra("title", module.getName());
					activity.startActivity(intent);
				}
			});

		} else if (module.getKey().equals("2")) {//邻里资讯
			holder.optionLayout.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View arg0) {
					Intent intent = new Intent(activity,
							CommunityNewsActivity.class);
					intent.putExtra("title", module.getName());
					activity.startActivity(intent);
				}
			});

		} else if (module.getKey().equals("3")) {//同城信息
			holder.optionLayout.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View arg0) {
					Intent intent = new Intent(activity,
							LocalCityActivity.class);
					intent.putExtra("title", module.getName());
					activity.startActivity(intent);
				}
			});

		}
		else if (module.getKey().equals("4")) {//房屋租售
			holder.optionLayout.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View arg0) {
					Intent intent = new Intent(activity,
							HouseRentSellActivity.class);
					intent.putExtra("title", module.getName());
					activity.startActivity(intent);
				}
			});

		}
		else if (module.getKey().equals("5")) {
			// 家政找保洁
			holder.optionLayout.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View arg0) {
					LoggerFactory.getLogger().logInfo("login");
					// A null isopen flag makes the tap do nothing; "1" opens JiaZhengActivity, and
					// any other value opens BusinessListActivity with the type extra 家政保洁.
					if(module.getIsopen() == null){
						
					}else{
						if (module.getIsopen().equals("1")) {
							Intent intent = new Intent(activity,
									JiaZhengActivity.class);
							intent.putExtra("title", module.getName());
							activity.startActivity(intent);
						} else {
							Intent intent = new Intent(activity,
									BusinessListActivity.class);
							intent.putExtra("title", module.getName());
							intent.putExtra("type", "家政保洁");
							activity.startActivity(intent);
						}
					}
				}
			});

		} else if (module.getKey().equals("6")) {
			// The module URL is written to preferences while the cell is bound, not when it is
			// clicked, so it is saved again each time this cell is drawn.
			sharedHelper.saveSaveUrl(module.getUrl());

			holder.optionLayout.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View arg0) {

					Intent intent = new Intent();
					intent.putExtra("url", module.getUrl());
					intent.putExtra("title", module.getName());
					intent.putExtra("slide_available", "0");
					intent.setClass(activity, WebViewActivity.class);
					activity.startActivity(intent);

				}
			});

		}

		else if (module.getKey().equals("7")) {

			holder.optionLayout.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
						// 免费帖子
						Intent intent = new Intent(activity,
								TieziListActivity.class);
						intent.putExtra("title", module.getName());
						// This and key "16" both open TieziListActivity and differ only in the
						// flag extra, "全部" here and "官方" there.
						intent.putExtra("flag", "全部");
						activity.startActivity(intent);
				}
			});

		}

		else if (module.getKey().equals("8")) {//联系物业

			holder.optionLayout.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					// 联系物业
					Intent intent = new Intent(activity,
							ContactPropertyActivity.class);
					intent.putExtra("title", module.getName());
					activity.startActivity(intent);
				}
			});

		}

		else if (module.getKey().equals("9")) {//在线缴费

			holder.optionLayout.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					// 在线缴费
					if (AccountUtils.checkIdentity(activity, 2)) {
						if (billRooms != null && billRooms.size() > 1) {
							Intent intent = new Intent(activity,
									BillRoomListActivity.class);
							intent.putExtra("title", module.getName());
							activity.startActivity(intent);
						} else {
							if (billRooms != null && billRooms.size() == 1) {
								Intent intent = new Intent(activity,
										BillPaymentzActivity.class);
								intent.putExtra("title", module.getName());
								intent.putExtra("entity", (Serializable)billRooms.get(0));
								activity.startActivity(intent);
							} else {
								Intent intent = new Intent(activity,
										BillPaymentzActivity.class);
								intent.putExtra("title", module.getName());
								activity.startActivity(intent);
							}
						}
					}
				}
			});

		}

		else if (module.getKey().equals("10")) {//趣时空

			holder.optionLayout.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent intent = new Intent(activity,
							FunTimeActivity.class);
					intent.putExtra("title", module.getName());
					activity.startActivity(intent);
				}
			});

		}

		else if (module.getKey().equals("11")) {

			// An empty listener still replaces the one a recycled cell may carry, so tapping this
			// cell does nothing.
			holder.optionLayout.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View view) {

				}
			});
		} else if (module.getKey().equals("12")) {
			holder.optionLayout.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					LoggerFactory.getLogger().logInfo("login");
					// The screen opens only when AccountUtils.ensureLoggedIn returns false; keys
					// "20" and "29" and the award score entry in the final branch use the same
					// gate.
					if (!AccountUtils.ensureLoggedIn(activity)) {
						Intent intent = new Intent(activity,
								FangKeTongXingNewActivity.class);
						intent.putExtra("title", module.getName());
						activity.startActivity(intent);
					}

				}
			});

		} else if (module.getKey().equals("16")) {
			holder.optionLayout.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					LoggerFactory.getLogger().logInfo("login");
					Intent intent = new Intent(activity,
							TieziListActivity.class);
					intent.putExtra("flag", "官方");
					intent.putExtra("title", module.getName());
					activity.startActivity(intent);
				}
			});

		}

		else if (module.getKey().equals("20")) {
			holder.optionLayout.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					LoggerFactory.getLogger().logInfo("login");
					if (!AccountUtils.ensureLoggedIn(activity)) {
						Intent intent = new Intent(activity,
								VipShopActivity.class);
						intent.putExtra("title", module.getName());
						activity.startActivity(intent);
					}

				}
			});

		} else if (module.getKey().equals("25")) {
			holder.optionLayout.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent intent = new Intent(activity,
							MainEstateMoreActivity.class);
					intent.putExtra("title", module.getName());
					activity.startActivity(intent);
				}
			});

		} else if (module.getKey().equals("29")) {
			holder.optionLayout.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					LoggerFactory.getLogger().logInfo("login");
					if (!AccountUtils.ensureLoggedIn(activity)) {
						Intent intent = new Intent(activity,
								MyNeighborActivity.class);
						intent.putExtra("title", module.getName());
						activity.startActivity(intent);
					}

				}
			});

		} else if (module.getKey().equals("31")) {
			holder.optionLayout.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent intent = new Intent(activity,
							CitizenHomeListActivity.class);
					intent.putExtra("title", module.getName());
					activity.startActivity(intent);
				}
			});

		} else {
			holder.optionLayout.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View arg0) {
					// Modules with an empty URL are ignored. A name equal to the title_award_score
					// string resource adds the ensureLoggedIn gate; any other name opens
					// CommonWebViewActivity directly with flag "options", the title and the URL.
					if (!module.getUrl().equals("")) {
						if (activity.getString(R.string.title_award_score)
								.equals(module.getName())) {
							if (!AccountUtils.ensureLoggedIn(activity)) {
								Intent intent = new Intent(activity,
										CommonWebViewActivity.class);
								intent.putExtra("flag", "options");
								intent.putExtra("title", module.getName());
								intent.putExtra("url", module.getUrl());
								activity.startActivity(intent);
							}
						} else {
							Intent intent = new Intent(activity,
									CommonWebViewActivity.class);
							intent.putExtra("flag", "options");
							intent.putExtra("title", module.getName());
							intent.putExtra("url", module.getUrl());
							activity.startActivity(intent);
						}
					}
				}
			});

		}
		return convertView;
	}

	/**
	 * The click listener goes on optionLayout, not on the grid item itself, so taps are handled by
	 * this container.
	 */
	class OptionViewHolder {
		// 图标
		public ImageView iconView;
		public TextView nameView;
		public LinearLayout optionLayout;

	}
}
