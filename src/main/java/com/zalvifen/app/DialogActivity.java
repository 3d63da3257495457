/*
 * Shows a one-to-one private message conversation with the member named by the "goalid" extra. The
 * first load fetches the newest page. Later pull-to-refresh gestures fetch older pages, using the
 * smallest message id seen as the start point. Every request reports back to one Handler, whose
 * message what code (a REQUEST_* constant or a StaticData error code) picks the branch that
 * updates the list. Sent text is shown at once with flag 1, and the reply later marks that row 0
 * (sent) or -1 (failed). A broadcast receiver registered in onStart appends incoming messages,
 * while onResume and onStop record in UserPreferences whether this screen is open and for which
 * member.
 */
package com.zalvifen.app;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.AdapterView.OnItemLongClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.zalvifen.R;
import com.zalvifen.adapter.DialogItemAdapter;
import com.zalvifen.entity.DialogDataEntity;
import com.zalvifen.entity.StaticData;
import com.zalvifen.entity.UrlData;
import com.zalvifen.utils.AsyncImageLoader;
import com.zalvifen.utils.AsyncImageLoader.ImageLoadListener;
import com.zalvifen.utils.JsonResponseParser;
import com.zalvifen.utils.JsonUtils2;
import com.zalvifen.utils.Logger;
import com.zalvifen.utils.LoggerFactory;
import com.zalvifen.utils.NetworkUtils;
import com.zalvifen.utils.RequestHelper;
import com.zalvifen.utils.RequestSender;
import com.zalvifen.utils.SmileyParser;
import com.zalvifen.utils.TimeFormatUtils;
import com.zalvifen.utils.ToastUtils;
import com.zalvifen.utils.UserPreferences;
import com.zalvifen.utils.VibratorUtils;
import com.zalvifen.utils.AnalyticsUtils;
import com.zalvifen.widget.dialog.DefaultDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 点对点聊天界面
 * 
 */
public class DialogActivity extends Activity {

	private Logger logger = LoggerFactory.getLogger();

	/** 图片加载 */
	private AsyncImageLoader imageLoader;

	/** 返回给调用者的标志，加载到对话数据后置为1 */
	protected int lastResult;
	/**
	 * Id of the other member, read from the "goalid" extra with 0 when missing; it is sent as
	 * goalid or dest in requests and compared with each message's mid in renderEntities.
	 */
	private int goalId;
	private String nickname;
	/**
	 * Smallest message id loaded so far, sent as beginid by loadOlder; 0 means no id is known yet.
	 */
	private int oldestId = 0;
	/** 点击发送按钮暂存发送文本内容 */
	public String pendingText;
	/**
	 * Created in initData; every request in this class passes it so replies arrive here on the
	 * main thread.
	 */
	private Handler handler;
	private ListView listView;
	protected DialogItemAdapter adapter;
	protected ProgressBar progressBar;
	private PullToRefreshListView dialogListView;
	private EditText inputEdit;
	private Button emojiButton;
	private GridView emojiGrid;
	/**
	 * Set only after the first load returns data; until then a pull repeats the initial load
	 * instead of fetching older messages.
	 */
	protected boolean loaded;
	public boolean emojiShown;
	private Button sendButton;
	private ProgressBar loadingBar;
	/**
	 * Parallel to emojiNames by index (21 entries each); buildEmojiAdapter reads both with the
	 * same index, so order and length must match.
	 */
	int[] emojiIcons = { R.drawable.kaixin, R.drawable.xihuan, R.drawable.feiwen, R.drawable.guilian, R.drawable.lenhan, R.drawable.ciya, R.drawable.yinxian, R.drawable.qinqin,
			R.drawable.zhayan, R.drawable.lianhong, R.drawable.haixiu, R.drawable.jiujie, R.drawable.nanguo, R.drawable.shiwang, R.drawable.xiangxiang, R.drawable.kulian,
			R.drawable.chijing, R.drawable.daku, R.drawable.haipa, R.drawable.zaogao, R.drawable.jingkong };

	/**
	 * Each name is wrapped in square brackets to form the token given to SmileyParser.
	 */
	String[] emojiNames = { "开心", "喜欢", "飞吻", "鬼脸", "冷汗", "呲牙", "阴险", "亲亲", "眨眼", "脸红", "害羞", "纠结", "难过", "失望", "想想", "苦脸", "吃惊", "大哭", "害怕", "糟糕", "惊恐" };
	protected StringBuilder builder;
	/**
	 * Backing list shared with DialogItemAdapter: new and received messages are appended at the
	 * end, and older pages are inserted at the front.
	 */
	protected ArrayList<DialogDataEntity> entities;
	protected ArrayList<DialogDataEntity> olderEntities;
	/**
	 * Index into entities of the long-pressed row (list position minus one); the delete reply
	 * removes this entry, and sendMessage passes it as the row argument.
	 */
	protected int selectedIndex;
	/**
	 * Pixel top of the first visible row, recorded when scrolling stops; together with
	 * listPosition it restores the scroll spot after an older page is prepended.
	 */
	private int offsetY;
	private int listPosition;
	protected ImageView failIcon;
	private ImageButton backButton;
	protected Bundle resultBundle;
	private ProgressDialog progressDialog;
	private MessageReceiver receiver;
	private String flag;
	/**
	 * True when the "flag" extra equals "push" ignoring case; leaving then returns to
	 * FrameActivity instead of setting a result.
	 */
	private boolean pushMode;
	private UserPreferences session;

	/**
	 * 加载表情图标资源
	 */
	private SimpleAdapter buildEmojiAdapter(String[] smileList, int[] smileIcon) {
		// Each map holds the drawable id under itemImage and the name under itemText;
		// SimpleAdapter binds the two keys, in that order, to item_image and item_text. smileIcon
		// must have at least as many entries as smileList or the loop throws.
		ArrayList<HashMap<String, Object>> kuaipingMap = new ArrayList<HashMap<String, Object>>();
		for (int i = 0; i < smileList.length; i++) {
			HashMap<String, Object> map = new HashMap<String, Object>();
			map.put("itemImage", smileIcon[i]);
			map.put("itemText", smileList[i]);
			kuaipingMap.add(map);
		}
		return new SimpleAdapter(this, kuaipingMap, R.layout.item_kuaiping, new String[] { "itemImage", "itemText" }, new int[] { R.id.item_image, R.id.item_text });
	}

	/**
	 * 第一次从服务器拉取私信数据
	 */
	private void loadList(final int type) {
		// beginid "0" asks for the newest page; the reply is always tagged REQUEST_INIT_MESSAGE,
		// whatever value the caller passes.
		Map<String, Object> params = RequestHelper.buildParams(session);
		params.put("mid", session.getMid2() + "");
		params.put("goalid", goalId + "");
		params.put("beginid", "0");

		Log.d("data======================", "mid" + session.getMid2() + "goid=" + goalId);

		// The trailing -1 is what the handler's error branches read from arg1 to know that no list
		// row belongs to this request.
		RequestSender.getInstance().send(this, UrlData.DialogListUrl, params, handler, 2, REQUEST_INIT_MESSAGE, -1);
		// Shows the refresh header until a handler branch calls onRefreshComplete.
		dialogListView.setRefreshing(true);
	}

	/**
	 * These codes share a switch with the StaticData error codes in the handler, so none may equal
	 * one of those values; duplicate case labels would not compile.
	 */
	private final static int REQUEST_INIT_MESSAGE = 0;
	private final static int REQUEST_MORE_MESSAGE = 2;
	private final static int REQUEST_ONE_MESSAGE = 1;
	private final static int REQUEST_DELETE_MESSAGE = 3;
	private static final int REQUEST_FAILMSG_STATE = 4;

	/**
	 * 删除一条消息前确认
	 */
	private void confirmDelete(final DialogDataEntity entity) {
		DefaultDialog dlg = new DefaultDialog(DialogActivity.this);
		dlg.setTitle(getString(R.string.title_tip));
		dlg.setMessage(getString(R.string.delete_msg));
		dlg.setTwoButtons(getString(R.string.sure), getString(R.string.cancel), new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				// deleteMessage runs only when the listener receives which == 1; any other button
				// just closes the dialog.
				if (which == 1) {
					deleteMessage(entity);
				}
			}
		});
		dlg.create().show();
	}

	/**
	 * 初始化各控件
	 */
	private void initViews() {
		backButton = (ImageButton) findViewById(R.id.imageButton_titleBarLeft);
		sendButton = (Button) findViewById(R.id.dialog_send_btn);
		titleView = (TextView) findViewById(R.id.textView_titleBarTitle);
		dialogListView = (PullToRefreshListView) findViewById(R.id.dialog_lv);
		// All adapter, selection and header calls go to this inner ListView, while refresh state
		// goes through dialogListView.
		listView = dialogListView.getRefreshableView();
		// Lets the user keep scrolling while a load is running.
		dialogListView.setDisableScrollingWhileRefreshing(false);
		listView.setDivider(null);
		emojiButton = (Button) findViewById(R.id.phiz_emoji);
		inputEdit = (EditText) findViewById(R.id.dialog_et);
		emojiGrid = (GridView) findViewById(R.id.gridview);
		emojiGrid.setAdapter(buildEmojiAdapter(emojiNames, emojiIcons));
		emojiGrid.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Appends the parsed form of the bracketed name; for example, position 2 appends
				// the result for "[飞吻]".
				SmileyParser smileyParser = new com.zalvifen.utils.SmileyParser(DialogActivity.this);
				inputEdit.append(smileyParser.replaceSmileys("[" + emojiNames[position] + "]"));
			}
		});

		// One listener class dispatches on the view id, so the new ids it handles must be added to
		// its switch.
		emojiButton.setOnClickListener(new InputClickListener());
		backButton.setOnClickListener(new InputClickListener());
		sendButton.setOnClickListener(new InputClickListener());
		inputEdit.setOnClickListener(new InputClickListener());
	}

	/**
	 * 删除一条消息
	 */
	private void deleteMessage(DialogDataEntity entity) {
		Map<String, Object> params = RequestHelper.buildParams(session);
		params.put("id", entity.getId() + "");
		params.put("mid", session.getMid2() + "");
		// The reply is tagged REQUEST_DELETE_MESSAGE; the spinner shown below is dismissed in that
		// branch or in any of the three error branches.
		RequestSender.getInstance().send(this, UrlData.DeleteDialogUrl, params, handler, 2, REQUEST_DELETE_MESSAGE);
		progressDialog = new ProgressDialog(this);
		progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		progressDialog.setMessage("正在删除，请稍候...");
		progressDialog.show();
	}
	/**
	 * The last three are reassigned row by row in renderEntities.
	 */
	private TextView titleView;
	private ImageView avatarView;
	private TextView contentView;
	private TextView timeView;

	/**
	 * 初始化数据
	 */
	private void initData() {
		// Reads the extras and builds the handler and listeners; initViews must have run first,
		// because titleView and dialogListView are used here.
		imageLoader = AsyncImageLoader.getInstance(this);
		Intent intent = getIntent();
		goalId = intent.getIntExtra("goalid", 0);
		logger.logInfo("DialogActivity:goalid--->" + goalId);
		nickname = intent.getStringExtra("nickname");
		flag = intent.getStringExtra("flag");
		if (flag != null) {
			if (flag.equalsIgnoreCase("push")) {
				pushMode = true;
			}
		}
		titleView.setText(nickname);

		handler = new Handler(new Handler.Callback() {
			@Override
			public boolean handleMessage(Message msg) {
				switch (msg.what) {
				// Offline reply: clears the spinners, and if arg1 names a row, marks only that
				// entity as failed (flag -1) without touching its views.
				case StaticData.NETWORK_IS_DISABLED:
					if (progressDialog != null) {
						progressDialog.dismiss();
					}
					if (loadingBar != null) {
						loadingBar.setVisibility(View.GONE);
					}
					int failedIndex = msg.arg1;
					if (failedIndex != -1) {
						logger.logInfo("arg1--->" + failedIndex);
						logger.logInfo("lv size--->" + listView.getAdapter().getCount());
						// getItemAtPosition counts header views, so arg1 is a list position, not
						// an index into entities.
						DialogDataEntity entity = (DialogDataEntity) listView.getItemAtPosition(failedIndex);
						entity.setFlag(-1);
					}
					dialogListView.onRefreshComplete();
					ToastUtils.showToastWithDuration(DialogActivity.this, R.string.network_is_disabled, Toast.LENGTH_SHORT);
					break;
				case StaticData.NETWORK_IS_BUSY:
					if (progressDialog != null) {
						progressDialog.dismiss();
					}
					int j = msg.arg1;
					if (j != -1) {
						DialogDataEntity selectEntity = (DialogDataEntity) listView.getItemAtPosition(j);
						selectEntity.setFlag(-1);
						// Finds the row views by tags made from the adapter index and a suffix;
						// for example, position 5 with one header looks up "4pbar" and "4iv".
						ProgressBar pb = (ProgressBar) listView.findViewWithTag((j - listView.getHeaderViewsCount()) + "pbar");
						ImageView failIcon = (ImageView) listView.findViewWithTag((j - listView.getHeaderViewsCount()) + "iv");
						pb.setVisibility(View.GONE);
						failIcon.setVisibility(View.VISIBLE);
					}
					dialogListView.onRefreshComplete();
					ToastUtils.showToastWithDuration(DialogActivity.this, R.string.network_is_busy, Toast.LENGTH_SHORT);
					break;
				case StaticData.GET_DATA_EXCEPTION:
					if (progressDialog != null) {
						progressDialog.dismiss();
					}
					int index = msg.arg1;
					if (index != -1) {
						// getChildAt only indexes visible children, so the first visible position
						// is subtracted; for example, index 12 with position 9 first on screen
						// gives child 3.
						View item = listView.getChildAt(index - listView.getFirstVisiblePosition());
						DialogDataEntity selectEntity = (DialogDataEntity) listView.getItemAtPosition(index);
						selectEntity.setFlag(-1);
						ProgressBar pb = (ProgressBar) item.findViewById(R.id.dialog_pb);
						ImageView failIcon = (ImageView) item.findViewById(R.id.dialog_iv);
						pb.setVisibility(View.GONE);
						failIcon.setVisibility(View.VISIBLE);
					}
					dialogListView.onRefreshComplete();
					ToastUtils.showToastWithDuration(DialogActivity.this, R.string.getdata_exception, Toast.LENGTH_SHORT);
					break;
				// 刷新过来要更新对话
				case REQUEST_INIT_MESSAGE:
					if (progressDialog != null) {
						progressDialog.dismiss();
					}
					dialogListView.onRefreshComplete();
					// msg.obj carries the raw response bytes, decoded here with the platform
					// default charset.
					byte[] buffer = (byte[]) msg.obj;
					String jsonData = new String(buffer);
					logger.logInfo("detailJsonData--->" + jsonData);
					String jsonResult = JsonUtils2.extractJsonBody(jsonData);
					builder = new StringBuilder();
					entities = JsonResponseParser.parseDialogList(jsonResult, 0);
					// On an empty or missing page only a toast is shown; loaded stays false, so
					// the next pull repeats this initial load.
					if (entities == null || entities.size() == 0) {
						ToastUtils.showToastTextWithDuration(DialogActivity.this, "暂时没有数据", Toast.LENGTH_SHORT);
					} else {

						adapter = new DialogItemAdapter(DialogActivity.this, entities, listView, goalId);
						listView.setAdapter(adapter);
						listView.setSelection((listView.getAdapter().getCount() - 1));
						// The first entity's id becomes the beginid for the next loadOlder.
						oldestId = entities.get(0).getId();
						adapter = new DialogItemAdapter(DialogActivity.this, entities, listView, goalId);
						listView.setAdapter(adapter);
						// Selects four rows above the adapter's end; for example, a count of 21
						// selects position 17.
						listView.setSelection((listView.getAdapter().getCount() - 4));
						// From now on a pull calls loadOlder, and the pull labels say so.
						loaded = true;
						dialogListView.setPullLabel("下拉加载更早");
						dialogListView.setReleaseLabel("松开加载更早");
						// lastResult 1 is returned as the "flag" extra when the user leaves.
						lastResult = 1;
					}
					break;

				case REQUEST_ONE_MESSAGE:
					// Reply to sendPending: arg1 is the list position of the row appended for that
					// text. If the bundle is null, the row keeps flag 1.
					byte[] send_data = (byte[]) msg.obj;
					String data = new String(send_data);
					logger.logInfo("detailJsonData--->" + data);
					String json = JsonUtils2.extractJsonBody(data);
					resultBundle = JsonResponseParser.parseStatusResult(json);
					if (resultBundle == null) {
						ToastUtils.showToastText(DialogActivity.this, "获取数据异常");
						break;
					}
					// A "ret" of 0 marks the row sent and hides the fail icon; any other value
					// marks it failed (-1) and shows the icon.
					int status = resultBundle.getInt("ret");
					int position =  msg.arg1;
					if (position != -1) {
						View item = listView.getChildAt(10);
						if (item == null) {
							logger.logInfo("view is null");
						}
						DialogDataEntity selectEntity = (DialogDataEntity) listView.getItemAtPosition(position);
						selectEntity.setFlag(0);
						ProgressBar pb = (ProgressBar) listView.findViewWithTag((position - listView.getHeaderViewsCount()) + "pbar");
						ImageView failIcon = (ImageView) listView.findViewWithTag((position - listView.getHeaderViewsCount()) + "iv");
						pb.setVisibility(View.GONE);
						if (status != 0) {
							selectEntity.setFlag(-1);
							failIcon.setVisibility(View.VISIBLE);
						} else {
							selectEntity.setFlag(0);
							failIcon.setVisibility(View.GONE);
						}
					}
					break;
				case REQUEST_MORE_MESSAGE:
					// Reply to loadOlder; an empty page leaves the list as it is.
					dialogListView.onRefreshComplete();
					byte[] moredia = (byte[]) msg.obj;
					String jsonMore = new String(moredia);
					logger.logInfo("detailJsonData--->" + jsonMore);
					String jsonMoreDia = JsonUtils2.extractJsonBody(jsonMore);
					builder = new StringBuilder();
					olderEntities = JsonResponseParser.parseDialogList(jsonMoreDia, 1);
					if (olderEntities == null || olderEntities.size() == 0) {
					} else {
						if (entities == null) {
							entities = new ArrayList<DialogDataEntity>();
						}
						// A 0 is replaced by MAX_VALUE so the minimum check below takes the first
						// id on the page.
						if (oldestId == 0) {
							oldestId = Integer.MAX_VALUE;
						}
						for (int i = 0; i < olderEntities.size(); i++) {
							DialogDataEntity tempEntity = olderEntities.get(i);
							// Each entity is inserted at index 0 in turn, so the page lands in
							// reverse of its parsed order; for example, [a, b, c] becomes [c, b,
							// a, ...existing].
							entities.add(0, tempEntity);
							if (tempEntity.getId() < oldestId) {
								oldestId = tempEntity.getId();
							}
						}
						adapter = new DialogItemAdapter(DialogActivity.this, entities, listView, goalId);
						listView.setAdapter(adapter);
						// Restores the first visible position and pixel offset that the scroll
						// listener recorded.
						listView.setSelectionFromTop(listPosition, offsetY);
						logger.logInfo("listPos=" + listPosition + "  offsetY=" + offsetY);
						lastResult = 1;

					}
					break;
				case REQUEST_DELETE_MESSAGE:
					if (progressDialog != null) {
						progressDialog.dismiss();
					}
					byte[] delbuffer = (byte[]) msg.obj;
					String deljsonData = new String(delbuffer);
					logger.logInfo("detailJsonData--->" + deljsonData);
					String deljsonResult = JsonUtils2.extractJsonBody(deljsonData);
					// A null bundle gives a failure toast; otherwise every "ret" value shows the
					// server's "msg" text, and only ret 0 removes the entry.
					Bundle bundle = JsonResponseParser.parseStatusResult(deljsonResult);
					if (bundle == null) {
						ToastUtils.showToastTextWithDuration(DialogActivity.this, "删除失败", Toast.LENGTH_SHORT);
					} else {
						int ret = bundle.getInt("ret");
						if (ret == 0) {
							// selectedIndex comes from the long-press, so the entry removed is the
							// one the user confirmed.
							entities.remove(selectedIndex);
							adapter.notifyDataSetChanged();
							ToastUtils.showToastTextWithDuration(DialogActivity.this, bundle.getString("msg"), Toast.LENGTH_SHORT);
						} else if (ret == 401) {
							ToastUtils.showToastTextWithDuration(DialogActivity.this, bundle.getString("msg"), Toast.LENGTH_SHORT);
						} else {
							ToastUtils.showToastTextWithDuration(DialogActivity.this, bundle.getString("msg"), Toast.LENGTH_SHORT);
						}
					}
					break;
				// Reply to sendMessage: ret 0 hides failIcon and marks the entity at selectedIndex
				// sent (0); any other ret shows the icon and marks it -1.
				case REQUEST_FAILMSG_STATE:
					progressBar.setVisibility(View.GONE);
					byte[] stateBuffer = (byte[]) msg.obj;
					String stateData = new String(stateBuffer);
					logger.logInfo("detailJsonData--->" + stateData);
					String stateResult = JsonUtils2.extractJsonBody(stateData);
					Bundle stateBundle = JsonResponseParser.parseStatusResult(stateResult);
					if (stateBundle == null) {
						ToastUtils.showToastText(DialogActivity.this, "获取数据异常");
						break;
					}
					DialogDataEntity failEntity = (DialogDataEntity) listView.getItemAtPosition(selectedIndex);
					if (stateBundle.getInt("ret") == 0) {
						failIcon.setVisibility(View.GONE);
						failEntity.setFlag(0);
					} else {
						failIcon.setVisibility(View.VISIBLE);
						failEntity.setFlag(-1);
					}
					break;
				}
				return true;
			}
		});
		dialogListView.setOnRefreshListener(new OnRefreshListener<ListView>() {

			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				// Before the first data arrives a pull reloads the newest page; after that it
				// fetches older ones.
				if (!loaded) {
					loadList(DialogActivity.REQUEST_ONE_MESSAGE);
				} else {
					loadOlder();
				}

			}
		});
		// Runs after the handler exists, because the reply is delivered to it.
		loadList(REQUEST_INIT_MESSAGE);
		listView.setOnItemLongClickListener(new OnItemLongClickListener() {

			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
				// Position 0 is treated as the list header, so one is subtracted; for example,
				// long-pressing position 3 targets entities index 2.
				selectedIndex = position - 1;
				confirmDelete(entities.get(position - 1));
				return true;
			}
		});

		listView.setOnScrollListener(new OnScrollListener() {

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
				// Updated on every scroll callback, so it always holds the current first visible
				// position.
				listPosition = firstVisibleItem;
			}

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				switch (scrollState) {
				// 当不滚动时
				case OnScrollListener.SCROLL_STATE_IDLE:
					// Runs only when scrolling stops; getTop is negative when the first row is
					// partly scrolled off.
					ViewGroup item = (ViewGroup) listView.getChildAt(0);
					offsetY = item.getTop();
					logger.logInfo("offsetY===" + offsetY);
					break;
				}
			}
		});
	}

	/**
	 * 加载更早私信数据
	 */
	private void loadOlder() {
		Map<String, Object> params = RequestHelper.buildParams(session);
		params.put("mid", session.getMid2() + "");
		params.put("goalid", goalId + "");
		// Passes the smallest id seen so the server returns messages before it; the reply is
		// tagged REQUEST_MORE_MESSAGE with no row.
		params.put("beginid", oldestId + "");
		RequestSender.getInstance().send(this, UrlData.DialogListUrl, params, handler, 2, REQUEST_MORE_MESSAGE, -1);

	}

	/**
	 * 展示表情
	 */
	private void showEmojiDialog() {
		// Popup version of the emoji picker; it replaces the emojiGrid field with the popup's
		// grid, so later toggles act on that grid.
		AlertDialog emojiDialog = new AlertDialog.Builder(this).create();
		LayoutInflater inflater = LayoutInflater.from(this);
		final View emojiView = inflater.inflate(R.layout.kuaiping_gridview, null);
		emojiDialog.setView(emojiView);
		emojiGrid = (GridView) emojiView.findViewById(R.id.gridview);
		emojiGrid.setAdapter(buildEmojiAdapter(emojiNames, emojiIcons));
		emojiGrid.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Closes the popup before appending the chosen token to the input.
				emojiDialog.dismiss();
				SmileyParser smileyParser = new com.zalvifen.utils.SmileyParser(DialogActivity.this);
				inputEdit.append(smileyParser.replaceSmileys("[" + emojiNames[position] + "]"));
			}
		});
		emojiDialog.show();
	}

	/**
	 * Handles the back, emoji, input and send views by id.
	 */
	class InputClickListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			// 返回按钮
			case R.id.imageButton_titleBarLeft:
				// In push mode the unread count is cleared and an existing FrameActivity is
				// brought forward (CLEAR_TOP with SINGLE_TOP) before this screen closes.
				if (pushMode) {
					session.saveUnreadPrivateLetter(0);
					Intent intent = new Intent(DialogActivity.this, FrameActivity.class);
					intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
					startActivity(intent);
					finish();
				} else {
					// Otherwise lastResult goes back to the caller as the "flag" extra.
					Intent intent = new Intent();
					intent.putExtra("flag", lastResult);
					setResult(RESULT_OK, intent);
					finish();
				}
				break;
			case R.id.phiz_emoji:
				if (!emojiShown) {
					// Hides the soft keyboard before showing the grid so the two don't overlap.
					InputMethodManager manager = (InputMethodManager) DialogActivity.this.getSystemService(Context.INPUT_METHOD_SERVICE);
					manager.hideSoftInputFromWindow(inputEdit.getWindowToken(), 0);
					emojiGrid.setVisibility(View.VISIBLE);
					emojiShown = true;
				} else {
					emojiGrid.setVisibility(View.GONE);
					emojiShown = false;
				}
				break;
			case R.id.dialog_et:
				// Tapping the input always hides the grid.
				emojiGrid.setVisibility(View.GONE);
				emojiShown = false;
				break;
			case R.id.dialog_send_btn:
				// Whitespace-only text is rejected; the network check comes before any change, so
				// offline text stays in the box.
				if (inputEdit.getText().toString().trim().equals("")) {
					ToastUtils.showToastTextWithDuration(DialogActivity.this, "内容不能为空", Toast.LENGTH_SHORT);
				} else if (!NetworkUtils.isNetworkAvailable(DialogActivity.this)) {
					ToastUtils.showToastWithDuration(DialogActivity.this, R.string.network_is_disabled, Toast.LENGTH_SHORT);
				} else {
					// The text is stored untrimmed; sendPending reads this field, so it must be
					// set before that call.
					pendingText = inputEdit.getText().toString();
					inputEdit.setText("");
					DialogDataEntity tempDialog = new DialogDataEntity();
					tempDialog.setContent(pendingText);
					// Creation time in whole seconds since the epoch, cast to int.
					tempDialog.setCreatetime((int) (System.currentTimeMillis() / 1000L));
					tempDialog.setMid(session.getMid2());
					tempDialog.setsComface(session.getScomfaceUrl());
					// Flag 1 marks the row as pending until the REQUEST_ONE_MESSAGE reply sets 0
					// or -1.
					tempDialog.setFlag(1);
					// Appending first makes the new row the last adapter item, which is the
					// position sendPending sends as arg1.
					appendEntity(tempDialog);
					sendPending();
				}
				break;
			}
		}
	}

	/**
	 * 加载对话内容
	 */
	protected void renderEntities() {
		// Builds one row view per entity and adds it as a list header, choosing the outgoing
		// layout for the current user's messages and the incoming one for goalId's. Every entity's
		// mid must match one of the two, or convertView stays null and findViewById throws.
		LayoutInflater inflater = LayoutInflater.from(this);

		for (int i = 0; i < entities.size(); i++) {
			DialogDataEntity dialogEntity = entities.get(i);
			View convertView = null;
			if (dialogEntity.getMid() == session.getMid2()) {
				convertView = inflater.inflate(R.layout.dialog_item_me, null);
			} else if (dialogEntity.getMid() == goalId) {
				convertView = inflater.inflate(R.layout.dialog_item, null);
			}
			avatarView = (ImageView) convertView.findViewById(R.id.msg_bill_protrait);
			contentView = (TextView) convertView.findViewById(R.id.dialog_item_content);
			timeView = (TextView) convertView.findViewById(R.id.dialog_item_time);
			contentView.setText(dialogEntity.getContent());
			// Formats createtime against the current time in milliseconds, with the pattern "MM-dd
			// HH:mm".
			timeView.setText(TimeFormatUtils.formatRelativeTime(dialogEntity.getCreatetime(), System.currentTimeMillis(), "MM-dd HH:mm"));
			// 显示头像
			String headUrl = dialogEntity.getsComface();
			// Only URLs ending in .jpg, .png, .jpeg or .gif are fetched; anything else gets the
			// default portrait. headUrl must not be null.
			if (headUrl.endsWith(".jpg") || headUrl.endsWith(".png") || headUrl.endsWith(".jpeg") || headUrl.endsWith(".gif")) {
				// Tagging the view with its URL lets the load callback find it again; if no view
				// with that tag exists by then, the callback does nothing.
				avatarView.setTag(dialogEntity.getsComface());
				Bitmap bm = imageLoader.loadImageTracked(dialogEntity.getsComface(), new ImageLoadListener() {

					@Override
					public void onImageLoaded(String url, Bitmap bitmap) {
						ImageView imageView = (ImageView) listView.findViewWithTag(url);
						if (imageView != null) {
							imageView.setImageBitmap(bitmap);
						}
					}
				}, DialogActivity.this, 2);
				// A bitmap returned at once is shown directly; null shows the default portrait
				// until the listener delivers the image.
				if (bm == null) {
					avatarView.setImageResource(R.drawable.portrait);
				} else {
					avatarView.setImageBitmap(bm);
				}
			} else {
				avatarView.setImageResource(R.drawable.portrait);
			}
			listView.addHeaderView(convertView);

		}
	}

	/**
	 * listview里增加一个新数据项
	 */
	public void appendEntity(DialogDataEntity entity) {
		// Creates the list and adapter on first use, then keeps the newest row in view.
		if (entities == null) {
			entities = new ArrayList<DialogDataEntity>();
		}
		entities.add(entity);
		if (adapter == null) {
			adapter = new DialogItemAdapter(this, entities, listView, goalId);
			listView.setAdapter(adapter);
		} else {
			adapter.notifyDataSetChanged();
		}
		listView.setSelection((listView.getAdapter().getCount() - 1));
	}

	/**
	 * 发送一条消息，结果用于更新选中项的发送状态
	 */
	public void sendMessage(String msgContent) {
		Map<String, Object> params = RequestHelper.buildParams(session);
		params.put("eid", session.getEstateIdInt() + "");
		params.put("mid", session.getMid2() + "");
		params.put("nickname", session.getNickName());
		params.put("dest", goalId + "");
		params.put("content", msgContent);
		// The reply is tagged REQUEST_FAILMSG_STATE, and selectedIndex goes as the row argument.
		RequestSender.getInstance().send(this, UrlData.SendMessageUrl, params, handler, 2, REQUEST_FAILMSG_STATE, selectedIndex);
	}

	/**
	 * 发送点击发送按钮时暂存的内容
	 */
	public void sendPending() {
		Map<String, Object> params = RequestHelper.buildParams(session);
		params.put("eid", session.getEstateIdInt() + "");
		params.put("mid", session.getMid2() + "");
		params.put("nickname", session.getNickName());
		params.put("dest", goalId + "");
		params.put("content", pendingText);
		// The row argument is the last adapter position, which is the row appendEntity just added;
		// it counts header views like getItemAtPosition does.
		RequestSender.getInstance().send(this, UrlData.SendMessageUrl, params, handler, 2, REQUEST_ONE_MESSAGE, listView.getAdapter().getCount() - 1);

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// session must be set before initViews and initData, because loadList reads it.
		session = UserPreferences.getInstance(this);
		setContentView(R.layout.dialog);
		initViews();
		initData();
	}

	@Override
	protected void onDestroy() {
		// Unregisters the receiver that onStart registered and clears the open-dialog state.
		unregisterReceiver(receiver);
		session.saveIsDialogOpen(false);
		session.saveCurDestId(-1);
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// In push mode, back opens FrameActivity and finishes, then the key is passed on to the
		// superclass; otherwise back returns lastResult and consumes the key.
		if (keyCode == KeyEvent.KEYCODE_BACK && pushMode) {
			Intent intent = new Intent(this, FrameActivity.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
			startActivity(intent);
			finish();
		} else {
			if (keyCode == KeyEvent.KEYCODE_BACK) {
				Intent intent = new Intent();
				intent.putExtra("flag", lastResult);
				setResult(RESULT_OK, intent);
				finish();
				return true;
			} 
		}

		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Only the member id is replaced before reloading the newest page; the title and nickname
		// keep their old values.
		goalId = intent.getIntExtra("goalid", 0);
		loadList(REQUEST_INIT_MESSAGE);

	}

	@Override
	protected void onPause() {
		super.onPause();
		AnalyticsUtils.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Records that this conversation is open and with which member; onStop and onDestroy reset
		// both values.
		session.saveIsDialogOpen(true);
		session.saveCurDestId(goalId);
		AnalyticsUtils.onResume(this);
	}

	@Override
	protected void onStart() {
		super.onStart();
		// 再次进入前台时先注销上一次注册的接收器
		if (receiver != null) {
			unregisterReceiver(receiver);
		}
		// A new receiver is made on each start; it listens for only one broadcast action.
		receiver = new MessageReceiver();
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.qimeilife.pletter");
		// On API 33 and above the receiver is registered as not exported, so other apps'
		// broadcasts are not delivered to it.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
			registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
		} else {
			registerReceiver(receiver, filter);
		}
	}

	@Override
	protected void onStop() {
		super.onStop();
		// Leaving the foreground clears the open state so the session shows no open conversation
		// until onResume.
		session.saveIsDialogOpen(false);
		session.saveCurDestId(-1);
	}

	/**
	 * 接收私信广播并追加到列表
	 * 
	 */
	class MessageReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			// Builds an entity from the broadcast extras. createtime defaults to the current time
			// in seconds and mid defaults to 0; the entity is marked delivered (flag 0).
			DialogDataEntity tempDialog = new DialogDataEntity();
			tempDialog.setContent(intent.getStringExtra("content"));
			tempDialog.setCreatetime(intent.getIntExtra("createtime", (int) (System.currentTimeMillis() / 1000L)));
			tempDialog.setNickname(intent.getStringExtra("nickname"));
			tempDialog.setsComface(intent.getStringExtra("scomface"));
			tempDialog.setFlag(0);
			tempDialog.setMid(intent.getIntExtra("mid", 0));
			// Calls VibratorUtils.vibrate4 with 500L before appending the message, which scrolls
			// the list to it.
			VibratorUtils.vibrate4(DialogActivity.this, 500L);
			appendEntity(tempDialog);
			logger.logInfo("onReceive");

		}
	}

}
