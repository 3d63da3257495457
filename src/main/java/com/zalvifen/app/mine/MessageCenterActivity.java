/*
 * Shows the message categories for the member id held in prefs in a pull-to-refresh list loaded
 * from the message center endpoint, and lets the user open, delete or clear them. onCreate binds
 * the views and creates the shared messages list and adapter, starts the first load with a loading
 * dialog, and then attaches the refresh, click and long-click listeners. Every later change edits
 * that one list and then calls notifyDataSetChanged. Opening a category starts its screen for a
 * result, and that result reloads the list without a dialog. Clearing a red point, deleting a row
 * and clearing all messages each send the same broadcast action.
 */
package com.zalvifen.app.mine;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.zalvifen.R;
import com.zalvifen.app.ConversationListActivity;
import com.zalvifen.app.base.BaseActivity;
import com.zalvifen.app.mine.entity.MessageCenterEntity;
import com.zalvifen.app.mine.entity.MessageCenterResponseEntity;
import com.zalvifen.entity.MessageResponseEntity;
import com.zalvifen.entity.UrlData;
import com.zalvifen.utils.JsonUtils;
import com.zalvifen.utils.RequestParamsBuilder;
import com.zalvifen.utils.LogUtils;
import com.zalvifen.utils.ToastUtils;
import com.zalvifen.widget.deleteslide.ActionSheet;
import com.zalvifen.widget.dialog.DefaultDialog;
import com.zalvifen.widget.dialog.LoadingDialog;

import java.util.ArrayList;

public class MessageCenterActivity extends BaseActivity {

	/**
	 * 消息分类
	 */
	public static final String CATEGORY_PRIVATE = "1";
	/**
	 * Category codes are compared as strings against each entity's message_category, both to
	 * choose row titles and icons and to pick the screen to open.
	 */
	public static final String CATEGORY_SYSTEM = "2";
	public static final String CATEGORY_MANAGER = "3";
	
	/**
	 * Held so that anonymous handlers can use the activity as a Context without writing a
	 * qualified this.
	 */
	private Activity activity = this;
	private PullToRefreshListView refreshListView;
	private ListView listView;
	/**
	 * Backing list shared by the adapter and every network callback; it is created in
	 * initRightTextView and is null before that runs.
	 */
	private ArrayList<MessageCenterEntity> messages;
	private MessageAdapter adapter;
	/**
	 * Built the first time an onStart needs it and reused by later requests.
	 */
	private LoadingDialog loadingDialog;
	private RelativeLayout noDataLayout;
	private TextView clearAllButton;

	private Boolean pendingFlag;
	private static final String PRIVATE_MESSAGE_TITLE = "私信";
	private static final String SYSTEM_MESSAGE_TITLE = "系统消息";
	private static final String MANAGER_TITLE = "社区管家";

	/**
	 * Request code used for every category screen; onActivityResult reloads on it whatever the
	 * result code is.
	 */
	private static final int REQUEST_REFRESH = 1;

	/**
	 * Reads straight from the activity's messages list and keeps no copy, so whoever changes that
	 * list must call notifyDataSetChanged afterwards.
	 */
	private class MessageAdapter extends BaseAdapter
	{

		public MessageAdapter() {
			super();
		}
		
		public MessageCenterEntity getEntity(int position){
			return messages.get(position);
		}

		@Override
		public int getCount() {
			return messages.size();
		}

		@Override
		public Object getItem(int position) {
			return getEntity(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			
			// Child views are looked up once per inflated row and cached in the tag; a recycled
			// row reuses its stored holder.
			if (convertView == null) {
				convertView = LayoutInflater.from(getApplication()).inflate(R.layout.item_message_center, null);

				holder = new ViewHolder();
				holder.contentLayout = (LinearLayout) convertView.findViewById(R.id.linearlayout_messageitem);
				holder.itemLayout = (RelativeLayout) convertView.findViewById(R.id.view_messageitem);
				holder.titleView = (TextView) convertView.findViewById(R.id.textView_messagetitle);
				holder.descView = (TextView) convertView.findViewById(R.id.textView_messagedesc);
				holder.unreadView = (TextView) convertView.findViewById(R.id.textView_mesageunread);
				holder.iconView = (ImageView) convertView.findViewById(R.id.imageView_messageicon);
				LinearLayout.LayoutParams inflatedLp = (LinearLayout.LayoutParams) holder.itemLayout.getLayoutParams();
				// The inflated margins are saved because the position-0 branch overwrites these
				// same LayoutParams, and without them a recycled first row would keep zero
				// margins.
				holder.margins = new int[] { inflatedLp.leftMargin, inflatedLp.topMargin, inflatedLp.rightMargin, inflatedLp.bottomMargin };
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			
			MessageCenterEntity entity = messages.get(position);
			
			// Only the row at adapter index 0 has its margins set to zero; other rows get the inflated margins.
			LinearLayout.LayoutParams lp = (android.widget.LinearLayout.LayoutParams) holder.itemLayout
					.getLayoutParams();
			if (position == 0) {
				lp.setMargins(0, 0, 0, 0);
			} else {
				lp.setMargins(holder.margins[0], holder.margins[1], holder.margins[2], holder.margins[3]);
			}
			holder.itemLayout.setLayoutParams(lp);
			
			holder.descView.setText(entity.getMessage_content());
			holder.unreadView.setText(entity.getRedpoint());
			// The red point is a numeric string: "3" shows the badge with the text 3, and "0"
			// hides it but keeps its space. A non-numeric value throws NumberFormatException.
			if (Integer.parseInt(entity.getRedpoint()) > 0) {
				holder.unreadView.setVisibility(View.VISIBLE);
			} else {
				holder.unreadView.setVisibility(View.INVISIBLE);
			}
			// Categories other than the three codes leave the title and icon as they were on the
			// recycled view.
			switch (entity.getMessage_category()) {
			case CATEGORY_PRIVATE:
				holder.titleView.setText(PRIVATE_MESSAGE_TITLE);
				holder.iconView.setImageResource(getCategoryIcon(CATEGORY_PRIVATE));
				break;
			case CATEGORY_SYSTEM:
				holder.titleView.setText(SYSTEM_MESSAGE_TITLE);
				holder.iconView.setImageResource(getCategoryIcon(CATEGORY_SYSTEM));
				break;
			case CATEGORY_MANAGER:
				holder.titleView.setText(MANAGER_TITLE);
				holder.iconView.setImageResource(getCategoryIcon(CATEGORY_MANAGER));
				break;
			}
			return convertView;
		}

	}

	/**
	 * Per-row cache of child views plus the row's inflated margins, stored as the row view's tag.
	 */
	private class ViewHolder {
		public LinearLayout contentLayout;
		public RelativeLayout itemLayout;
		public TextView titleView;
		public TextView descView;
		public TextView unreadView;
		public ImageView iconView;
		public int[] margins;
	}
	
	/**
	 * 按屏幕密度把像素值换算成dp值
	 */
	private int dpToPx(Context context, float dpValue) { 
		// Divides by density and adds 0.5 before truncating, so the result rounds half up; at
		// density 2.0 a value of 3 gives 1.5 + 0.5, which is 2.
		final float scale = context.getResources().getDisplayMetrics().density; 
		return (int) (dpValue / scale + 0.5f); 
	}
	
	/**
	 * 根据分类获取相应图标
	 */
	private int getCategoryIcon(String category){
		// Null, empty and unrecognised categories all fall back to the private-message icon.
		int result = R.drawable.icon_private_message;
		if(category !=null && !"".equals(category)){
			switch (category) {
			case MessageCenterActivity.CATEGORY_SYSTEM:
				result = R.drawable.icon_system_message;
				break;
			case MessageCenterActivity.CATEGORY_MANAGER:
				result = R.drawable.icon_manager_message;
				break;
			case MessageCenterActivity.CATEGORY_PRIVATE:
				result = R.drawable.icon_private_message;
				break;
			default:
				result = R.drawable.icon_private_message;
				break;
			}
		}
		return result;
	}

	/**
	 * Returns the manifest versionName, or an empty string when the context is null or the package
	 * lookup fails; the result is sent as appversion.
	 */
	private static String getAppVersion(Context context) {
		String version = "";
		try {
			if (context == null) {
				return version;
			}
			PackageManager pm = context.getPackageManager();
			if (pm != null) {
				version = pm.getPackageInfo(context.getPackageName(), 0).versionName;
			}
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return version;
	}

	/**
	 * Must run after initRightTextView, because it uses the refreshListView, listView and adapter
	 * created there.
	 */
	private void onChanged() {
		// 下拉刷新
		refreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				// Pull-to-refresh reloads without the loading dialog, and the request's onFinish
				// ends the refresh indicator.
				loadMessages(false);
			}
		});

		// 点击进入对应的消息列表
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
				// The click position is lowered by one before indexing the adapter, so position 1
				// reads messages index 0.
				final MessageCenterEntity entity = adapter.getEntity(position-1);
				//跳转的时候是否需要去掉小红点的标识？
				String message_category = entity.getMessage_category();
				// The badge on the clicked row is hidden at once, while the entity keeps its red
				// point value until the list reloads.
				view.findViewById(R.id.textView_mesageunread).setVisibility(View.INVISIBLE);
				switch (message_category) {
				case CATEGORY_PRIVATE:
					Intent intent1= new Intent(activity, ConversationListActivity.class);
					intent1.putExtra("type", MessageCenterActivity.CATEGORY_PRIVATE);
					intent1.putExtra("title", PRIVATE_MESSAGE_TITLE);
					intent1.putExtra("message_category", MessageCenterActivity.CATEGORY_PRIVATE);
					intent1.putExtra("message_type", entity.getMessage_type());
					startActivityForResult(intent1, REQUEST_REFRESH);
					break;
				case CATEGORY_SYSTEM:
					Intent intent2 = new Intent(activity, SystemmessageActivity.class);
					intent2.putExtra("type", MessageCenterActivity.CATEGORY_SYSTEM);
					intent2.putExtra("title", SYSTEM_MESSAGE_TITLE);
					intent2.putExtra("message_category", MessageCenterActivity.CATEGORY_SYSTEM);
					intent2.putExtra("message_type", entity.getMessage_type());
					startActivityForResult(intent2, REQUEST_REFRESH);
					break;
				case CATEGORY_MANAGER:
					Intent intent3= new Intent(activity, ManageMessageActivity.class);
					intent3.putExtra("type", MessageCenterActivity.CATEGORY_MANAGER);
					intent3.putExtra("title", MANAGER_TITLE);
					intent3.putExtra("message_category", MessageCenterActivity.CATEGORY_MANAGER);
					intent3.putExtra("message_type", entity.getMessage_type());
					startActivityForResult(intent3, REQUEST_REFRESH);
					break;
				}
				// Manager messages never clear their red point here. For the other categories, a
				// positive count is posted to the server and the broadcast goes out without
				// waiting for the reply.
				if(!MessageCenterActivity.CATEGORY_MANAGER.equals(message_category)){
					if(Integer.parseInt(entity.getRedpoint())>0){
						clearRedPoint(entity.getMessage_category(), entity.getMessage_type(), entity.getRedpoint());
						Intent intent=new Intent();
						intent.setAction("com.qimeilife.requestMessagerCenterDate.action");
						sendBroadcast(intent);
					}
				}
			}
		});
		
		// 长按删除
		listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view, final int position, long id) {
				// The entity is looked up when the sheet is confirmed rather than at the long
				// press, using the same shift by one as the click handler.
				ActionSheet.showConfirmSheet(MessageCenterActivity.this, "确定要删除这条消息？", "删除", new ActionSheet.ConfirmClickListener() {
					
					@Override
					public void onClick() {
						MessageCenterEntity entity = adapter.getEntity(position-1 );
						if (entity != null) {
							deleteMessage(entity);
						}
					}
				}).show();
				// Returning true consumes the long press, so the item click handler does not also
				// fire.
				return true;
			}
		});
	}

	/**
	 * @description 删除消息
	 */
	private void deleteMessage(final MessageCenterEntity entity) {
		// Posts the member id, category and entity id; on status "0" the matching rows are dropped
		// from the local list instead of reloading it.
		RequestParams params = RequestParamsBuilder.build(activity);
		params.put("mid", prefs.getMid2() + "");
		params.put("message_category", entity.getMessage_category());
		params.put("id", entity.getId());
		RequestParamsBuilder.post(activity, UrlData.URL_DELETE_MESSAGE_CENTER, params, new AsyncHttpResponseHandler() {

			@Override
			public void onFailure(Throwable error, String content) {
				super.onFailure(error, content);
				ToastUtils.showToast(activity, R.string.network_is_disabled);
				if(refreshListView.isRefreshing()){
					refreshListView.onRefreshComplete();
				}
				loadingDialog.dismiss();
			}

			@Override
			public void onFinish() {
				super.onFinish();
				if(refreshListView.isRefreshing()){
					refreshListView.onRefreshComplete();
				}
				loadingDialog.dismiss();
			}

			@Override
			public void onStart() {
				super.onStart();
				// The dialog is built on first use and then shared with the other requests.
				if(loadingDialog == null){
					loadingDialog = new LoadingDialog(activity);
				}
				loadingDialog.show();
			}

			@Override
			public void onSuccess(String content) {
				super.onSuccess(content);
				MessageResponseEntity response = MessageResponseEntity.getInstance(content);
				if ("0".equals(response.getStatus())) {
					if (messages != null) {
						for (int i = 0; i < messages.size(); i++) {
							// Removes each row whose id equals the deleted entity's id.
							if(messages.get(i).getId().equals(entity.getId())){
								messages.remove(i);
							}
						}
						Intent intent=new Intent();
						intent.setAction("com.qimeilife.requestMessagerCenterDate.action");
						sendBroadcast(intent);
						adapter.notifyDataSetChanged();
						// An empty list hides the clear-all button and shows the empty-state
						// layout; a non-empty list does the reverse.
						if(adapter.getCount()==0){
							clearAllButton.setVisibility(View.INVISIBLE);
							noDataLayout.setVisibility(View.VISIBLE);
						}else{
							clearAllButton.setVisibility(View.VISIBLE);
							noDataLayout.setVisibility(View.INVISIBLE);
						}
					}
				}else {
					ToastUtils.showToastText(activity, "删除失败");
				}
			}
		});
	}

	/**
	 * Only logs the outcome and does not reload the list, so the shown counts change only on the
	 * next load.
	 */
	private void clearRedPoint(String category, String type, String num) {
		RequestParams params = RequestParamsBuilder.build(activity);
		params.put("mid", prefs.getMid2() + "");
		params.put("message_category", category);
		params.put("message_type", type);
		params.put("redpoint", num);
		RequestParamsBuilder.post(activity, UrlData.URL_DELETE_MESSAGE_REDPOINT, params,
				new AsyncHttpResponseHandler() {

					@Override
					public void onFailure(Throwable error, String content) {
						super.onFailure(error, content);
						LogUtils.d("SystemmessageActivity", "小红点清除失败");
					}

					@Override
					public void onFinish() {
						super.onFinish();
					}

					@Override
					public void onStart() {
						super.onStart();
					}

					@Override
					public void onSuccess(String content) {
						super.onSuccess(content);
						MessageResponseEntity response = MessageResponseEntity.getInstance(content);
						if (response != null) {
							if ("0".equals(response.getStatus())) {
								LogUtils.d("SystemmessageActivity", "小红点清除成功");
							} else {
								LogUtils.d("SystemmessageActivity", "小红点清除失败");
							}
						}
					}
				});
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Views and the list are created before the first load, and the listeners are attached
		// after it starts.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_message_center);
		initRightTextView();
		loadMessages(true);
		onChanged();
	}

	/**
	 * @description 加载消息列表
	 */
	private void loadMessages(final boolean isShowLoading) {
		RequestParams params = RequestParamsBuilder.build(this);

		// Sent as is_hezuo: "1" when prefs report a team estate, otherwise "2".
		String userIs_hezuo = prefs.isTeamEstate() ? "1" : "2";

		params.put("mid", prefs.getMid2() + "");
		params.put("eid", prefs.getEstateIdInt() + "");
		params.put("snsid", prefs.getSnsId()+"");
		params.put("is_hezuo", userIs_hezuo + "");
		params.put("userid", prefs.getUserId());
		params.put("appversion", getAppVersion(this));
		params.put("phonetype", "android");
		params.put("city", prefs.getCity());

		RequestParamsBuilder.post(this, UrlData.URL_MESSAGE_CENTER, params, new AsyncHttpResponseHandler() {

			@Override
			public void onFailure(Throwable error, String content) {
				super.onFailure(error, content);
				// Relies on loadingDialog existing; the first call, from onCreate, passes true,
				// and that creates the dialog in onStart.
				if (loadingDialog.isShowing()) {
					loadingDialog.dismiss();
				}
				ToastUtils.showToast(activity, R.string.network_is_disabled);
				refreshListView.onRefreshComplete();
			}

			@Override
			public void onFinish() {
				super.onFinish();
				if (loadingDialog.isShowing()) {
					loadingDialog.dismiss();
				}
				refreshListView.onRefreshComplete();
			}

			@Override
			public void onStart() {
				super.onStart();
				if(isShowLoading){
					if (loadingDialog == null) {
						loadingDialog = new LoadingDialog(activity);
					}
					loadingDialog.show();
				}
			}

			@Override
			public void onSuccess(String content) {
				super.onSuccess(content);
				MessageCenterResponseEntity response = MessageCenterResponseEntity.getInstance(content);
				// A null parse shows a failure toast, and onFinish still dismisses the dialog and
				// ends the refresh.
				if (response == null) {
					ToastUtils.showToast(activity, R.string.get_data_failure);
					return ;
				}
				if ("0".equals(response.getStatus())) {
					// On status "0" the list is replaced as a whole, and a null message_list
					// leaves it empty. Any other status leaves the current rows on screen.
					ArrayList<MessageCenterEntity> messageRow = response.getMessage_list();
					messages.clear();
					if (messageRow != null) {
						messages.addAll(messageRow);
					}
					adapter.notifyDataSetChanged();
					if (adapter.getCount() == 0) { // 没有数据
						clearAllButton.setVisibility(View.INVISIBLE);
						noDataLayout.setVisibility(View.VISIBLE);
					} else {
						clearAllButton.setVisibility(View.VISIBLE);
						noDataLayout.setVisibility(View.INVISIBLE);
					}
				}
			}
		});
	}

	/**
	 * @description 初始化控件
	 */
	private void initRightTextView() {
		initLeftButton();
		setTitleResource(R.string.message_center);
		clearAllButton = (TextView)findView(R.id.textView_titleBarRight);
		noDataLayout=(RelativeLayout) findView(R.id.rl_no_data_msg);
		// The title bar's right-hand text serves as the clear-all button, and its clicks go to
		// onClick.
		clearAllButton.setOnClickListener(this);
		clearAllButton.setText(R.string.clear_all);
		refreshListView = (PullToRefreshListView) findView(R.id.refreshView_tenement);
		listView = refreshListView.getRefreshableView();
		// The list and adapter are created here, so this must run before loadMessages and
		// onChanged.
		messages = new ArrayList<MessageCenterEntity>();
		adapter = new MessageAdapter();
		listView.setAdapter(adapter);
	}

	/**
	 * @description 清空消息
	 */
	private void clearAllMessages() {
		RequestParams params = RequestParamsBuilder.build(this);
		params.put("mid", prefs.getMid2() + "");
		// Asks the server to empty every message for the member id; the local list is cleared only
		// on success.
		RequestParamsBuilder.post(this, UrlData.URL_EMPTY_MESSAGE_CENTER, params, new AsyncHttpResponseHandler() {

			@Override
			public void onFailure(Throwable error, String content) {
				super.onFailure(error, content);
				if (loadingDialog.isShowing()) {
					loadingDialog.dismiss();
				}
				ToastUtils.showToast(activity, R.string.network_is_disabled);
				refreshListView.onRefreshComplete();
			}

			@Override
			public void onFinish() {
				super.onFinish();
				if (loadingDialog.isShowing()) {
					loadingDialog.dismiss();
				}
				refreshListView.onRefreshComplete();
			}

			@Override
			public void onStart() {
				super.onStart();
				if(loadingDialog == null){
					loadingDialog = new LoadingDialog(activity);
				}
				loadingDialog.show();
			}

			@Override
			public void onSuccess(String content) {
				super.onSuccess(content);
				MessageResponseEntity response = JsonUtils.fromJson(content, MessageResponseEntity.class);
				if ("0".equals(response.getStatus())) {
					messages.clear();
					adapter.notifyDataSetChanged();
					// After clear() the count is always 0, so the empty-state branch that sends
					// the broadcast is the one taken.
					if (adapter.getCount() == 0) { // 没有数据
						clearAllButton.setVisibility(View.INVISIBLE);
						noDataLayout.setVisibility(View.VISIBLE);
						Intent intent=new Intent();
						intent.setAction("com.qimeilife.requestMessagerCenterDate.action");
						sendBroadcast(intent);
					} else {
						clearAllButton.setVisibility(View.VISIBLE);
						noDataLayout.setVisibility(View.INVISIBLE);
					}
				}else {
					// On a non-zero status the local rows are kept and the button stays visible.
					ToastUtils.showToastText(activity,"清空失败");
					clearAllButton.setVisibility(View.VISIBLE);
				}
			}
		});
	}
	

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Any return from a category screen, including a cancel, reloads the list without the
		// loading dialog.
		switch (requestCode) {
		case REQUEST_REFRESH:
			loadMessages(false);
			break;
		}
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.textView_titleBarRight:
			// With no rows loaded, a toast is shown and the confirm dialog is skipped.
			if (messages.size() == 0) {
				ToastUtils.showToastText(this, "没有消息要清空");
				return;
			}

			DefaultDialog dialog = new DefaultDialog(activity);
			dialog.setTitle("清空消息中心");
			dialog.setMessage("清空所有消息？");
			dialog.setTwoButtons(R.string.cancel, R.string.confirm, new DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface dialog, int which) {
					// 2 为第二个按钮（确认）
					if (which == 2) {
						clearAllMessages();
					}
				}
			});
			dialog.create().show();
			break;
		}
	}
}
