/*
 * Runs a chat screen between the signed-in user and one contact, passed in as a
 * CitizenConsultPerson under the intent extra "data". It sends text, voice and picture messages
 * over HTTP and keeps the exchange in the local SQLite table citizen_chat. onCreate finds the
 * views, registers two in-app broadcast receivers, shows the newest page of local history, then
 * asks the server for anything newer than the last known message id. Every path that shows
 * messages writes to the shared chatList and its ChatListAdapter. Confirmed sends and synced
 * messages are also inserted into the table, and messageOffset counts those rows so that paging
 * back through older history skips them.
 */
package com.zalvifen.app;

import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.os.Vibrator;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.zalvifen.R;
import com.zalvifen.adapter.ChatListAdapter;
import com.zalvifen.app.base.BaseActivity;
import com.zalvifen.codec.Base64Encoder;
import com.zalvifen.entity.ChatDateEntity;
import com.zalvifen.entity.CitizenConsultPerson;
import com.zalvifen.entity.StaticData;
import com.zalvifen.entity.UrlData;
import com.zalvifen.utils.DatabaseHelper;
import com.zalvifen.utils.DataUtils;
import com.zalvifen.utils.BitmapUtils;
import com.zalvifen.utils.DialogUtils;
import com.zalvifen.utils.FileDownloader;
import com.zalvifen.utils.JsonUtils2;
import com.zalvifen.utils.LoggerFactory;
import com.zalvifen.utils.Logger;
import com.zalvifen.utils.NetworkUtils;
import com.zalvifen.utils.RequestHelper;
import com.zalvifen.utils.SmileyParser;
import com.zalvifen.utils.ToastUtils;
import com.zalvifen.utils.VoiceRecorder;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * 百姓的发家园的对话界面
 */
public class CitizenHomeChatActivity extends BaseActivity implements View.OnClickListener,AbsListView.OnScrollListener{
	
	 // 文本消息
    private Button voiceModeButton;
    private Button textModeButton;
    private Button voiceCenterButton;
    private Button emojiButton;
    private Button sendButton;
    private Button addPicButton;
	private EditText messageInput;
	private FrameLayout editTextContainer;
	private View loadingView;
	private LinearLayout inputBox;
	
    private Button takePictureButton;
    private Button albumButton;
    private Button cancelPictureButton;
    private LinearLayout addPictureLayout;
    /**
     * Request codes that onActivityResult switches on: camera capture writes to pictureFile, and
     * the album pick returns a content Uri or a bitmap extra.
     */
    private static final int REQUEST_TAKE_PICTURE = 101;
    private static final int REQUEST_PICK_PICTURE = 102;
    
    /**
     * Set in onClick (camera) or onActivityResult (album) as userId_yyyyMMddHHmmss.jpg, the name
     * under which the image is saved in BASE_DIR and sent as vodurl.
     */
    private String pictureName;
    private File pictureFile;
	
	private ImageButton titleBarBack;
	private TextView titleText;
	private GridView emojiGrid;
	// 顶部下拉加载控件
	private PullToRefreshListView refreshListView;
	private ListView messageList;
	/**
	 * Backs the adapter. New and sent messages are appended at the end, and older local pages are
	 * inserted at index 0 by loadMoreHistory.
	 */
	private ArrayList<ChatDateEntity> chatList = null;// 聊天内容实体类列表
	private ChatListAdapter chatAdapter = null;

	// 下拉加载聊天界面 start
	private int pageIndex = 1;
	/**
	 * Set by loadChatHistory once fewer than a full page of older rows remained; after that a
	 * pull-to-refresh only ends the refresh animation.
	 */
	private boolean allHistoryLoaded;
	/**
	 * Values stored in a message's send flag. sendMessageToServer and sendMessageAt set SEND_FAIL
	 * on a network error, a non-zero status or an unparsable reply.
	 */
	public static final String SEND_FAIL = "send_fail";
	public static final String SEND_SUCCESS = "send_success";
	// 下拉加载聊天界面 end

	private int messageOffset = 0;// 与本地数据库的最新一条内容进行匹配得到的偏移量
	/**
	 * Id of the newest message known to this screen, sent to the server as readid. It is taken
	 * from the newest local row at start, then from each send reply and each sync batch.
	 */
	private String lastMessageId = "0";
	
/////////////////////语音信息相关///////////////////////////////
	// 语音文本信息 start
	public static final String BASE_DIR = StaticData.FilePath;
	/**
	 * Folder under BASE_DIR for .amr voice recordings; it must end with "/" because
	 * deleteVoiceFile joins it to the file name by plain concatenation.
	 */
	public static final String VOICE_DIR = BASE_DIR + "EstateVoice/";
	private static final String VOICE_LOG_TAG = "chat_voice";
	private String voiceDir;
	private String voiceFileName;
	// 语音文本信息 end

	// 与滑动有关 start
	private int firstVisibleItem;
	/**
	 * Written by onScroll and onScrollStateChanged with the first visible row and the top pixel of
	 * the first child.
	 */
	private int listTopOffset;
	// 与滑动有关 end

	// 语音控件 start
	private LinearLayout voiceStatusLayout;
	private LinearLayout voiceStatusShow;
	private FrameLayout recordingHint; // 正在录音提示图片
	private RelativeLayout voiceAnimArea; // 放置录音振幅图片控件
	private ImageView voiceAmpImage;// 放置录音振幅图片
	private RelativeLayout cancelArea; // 放置松开取消图片
	private LinearLayout tooShortHint; // 太短提示图片
	private  TextView voiceTimeText;
	// 语音控件 end

	private static final int POLL_INTERVAL_MS = 300;// 录音控制参数

	// 刷新UI消息index start
	private static final byte STATE_RECORDING = 0x0;
	/**
	 * Together with STATE_RECORDING, byte states used by voiceTouchListener and updateVoiceState.
	 * STATE_SENT marks a recording already uploaded after the time limit, so the same gesture
	 * cannot send it twice.
	 */
	private static final byte STATE_TOO_SHORT = 0x1;
	private static final byte STATE_SENT = 0x2;
	private static final byte STATE_CANCEL = 0x3;
	private static final byte STATE_RESERVED_4 = 0x4;
	private static final byte STATE_RESERVED_5 = 0x5;
	// 刷新UI消息index end
	private static final int MODE_DEFAULT = 0x1; // 模式
	/**
	 * Counted by voiceCountdown at one tick per second: a warning starts at 50 and recordTimeUp is
	 * set at 60.
	 */
	private static final int MAX_RECORD_SECONDS = 60;// 最大录音时长
	private VoiceRecorder voiceRecorder;
	private Handler handler;
	private File voiceFile;
	/**
	 * Filled in initVoiceViews. A finger moved up or down by more than heightPixels / 3 from the
	 * press point switches the recording to the cancel state.
	 */
	private DisplayMetrics displayMetrics; // 获取屏幕高度。和语音弹起对比
	
	private CitizenConsultPerson consultPerson;// 服务列表返回实体类
	private Logger defaultLogger = LoggerFactory.getLogger();
	/**
	 * Parallel to emojiIconNames: icon i belongs to name i, and both arrays hold 21 entries. The
	 * grid click uses the position to pick the name.
	 */
	private int[] emojiIcons = new int[] { R.drawable.kaixin, R.drawable.xihuan,
			R.drawable.feiwen, R.drawable.guilian, R.drawable.lenhan,
			R.drawable.ciya, R.drawable.yinxian, R.drawable.qinqin,
			R.drawable.zhayan, R.drawable.lianhong,R.drawable.haixiu,R.drawable.jiujie,
			R.drawable.nanguo, R.drawable.shiwang, R.drawable.xiangxiang,
			R.drawable.kulian, R.drawable.chijing, R.drawable.daku,
			R.drawable.haipa, R.drawable.zaogao, R.drawable.jingkong};
	private String[] emojiIconNames = new String[] { "开心", "喜欢", "飞吻", "鬼脸",
			"冷汗", "呲牙", "阴险", "亲亲", "眨眼", "脸红", "害羞", "纠结","难过","失望",
			"想想", "苦脸", "吃惊", "大哭", "害怕", "糟糕", "惊恐", };
	
	/**
	 * Builds one map per emoji, with the drawable under "itemImage" and the label under
	 * "itemText", bound to item_image and item_text in item_kuaiping. It loops over iconNames and
	 * indexes iconIds with the same index, so iconIds must be at least as long.
	 */
	private SimpleAdapter buildEmojiAdapter(String[] iconNames,int[] iconIds) {
		ArrayList<Map<String, Object>> listItems = new ArrayList<Map<String, Object>>();
		for (int i = 0; i < iconNames.length; i++) {
			Map<String, Object> map = new HashMap<String, Object>();
			map.put("itemImage", iconIds[i]);
			map.put("itemText", iconNames[i]);
			listItems.add(map);
		}
		SimpleAdapter simpleAdapter = new SimpleAdapter(this, listItems,
				R.layout.item_kuaiping, new String[] { "itemImage", "itemText" },
				new int[] { R.id.item_image, R.id.item_text });
		return simpleAdapter;
	}
	
	// 创建语音消息
	private ChatDateEntity createVoiceMessage(String vodCode, String vodUrl) {
		// vodCode is the Base64 text of the recording's bytes and vodUrl is the bare file name;
		// both go to the server as vods and vodurl. Type 2 marks voice, and updatetime is in
		// seconds.
		ChatDateEntity message = new ChatDateEntity();
		message.setManage_id(consultPerson.getId());
		message.setMid(String.valueOf(prefs.getUserId()));
		message.setContent(null);
		message.setPic(prefs.getMComfaceUrl());
		message.setVod(vodCode);
		message.setVodurl(vodUrl);
		message.setUpdatetime(System.currentTimeMillis() / 1000);
		message.setState(1);
		message.setTypes(2);// 语音
		return message;
	}
	
	/**
	 * Pages backwards from the end of the rows the query returns for this contact and user. Rows
	 * appended this session (messageOffset) are left out, so they are not shown twice. Example
	 * with 25 rows, an offset of 0 and a page size of 10: page 1 reads rows 15–24, page 2 reads
	 * rows 5–14, and page 3 gets start = -5, reads rows 0–4 and sets allHistoryLoaded. The
	 * database handle is opened and closed here, and null is returned only when the cursor is
	 * null.
	 */
	private ArrayList<ChatDateEntity> loadChatHistory(int pageIndex, int pageSize) {
		ArrayList<ChatDateEntity> data = null;
		SQLiteDatabase database = DatabaseHelper.openDatabase(this);

  		Cursor cur = database.rawQuery("select * from citizen_chat where manage_id=? and mid=?",
				new String[] { consultPerson.getId(), String.valueOf(prefs.getUserId()) });
		if (cur != null) {
			// Rows inserted during this session sit at the end of the table, so subtracting them
			// makes "size" the end of the older history not yet on screen.
			int size = cur.getCount() - messageOffset;
			int start = size - pageIndex * pageSize;
			int end = size - (pageIndex - 1) * pageSize;

			data = new ArrayList<ChatDateEntity>();
			// A full page fits, so the rows start..end-1 are read and pageIndex moves on for the
			// next pull.
			if (start >= 0) {
				for (int i = start; i < end; i++) {
					cur.moveToPosition(i);
					ChatDateEntity message = new ChatDateEntity();
					message.setId(cur.getString(cur
							.getColumnIndex("id")));
					message.setManage_id(cur.getString(cur
							.getColumnIndex("manage_id")));
					message.setMid(cur.getString(cur
							.getColumnIndex("mid")));
					message.setUpdatetime(cur.getLong(cur
							.getColumnIndex("updatetime")));
					message.setContent(cur.getString(cur
							.getColumnIndex("content")));
					message.setPic(cur.getString(cur
							.getColumnIndex("pic")));
					// The Base64 payload is never written to the table by saveMessageToDb or
					// saveMessagesToDb, so loaded rows carry an empty vod and only the vodurl file
					// name.
					message.setVod("");
					message.setVodurl(cur.getString(cur
							.getColumnIndex("vodurl")));
					message.setState(cur.getInt(cur.getColumnIndex("state")));
					message.setTypes(cur.getInt(cur.getColumnIndex("types")));
					data.add(message);
				}
				this.pageIndex++;
			} else {
				// Fewer than pageSize rows remain: everything from row 0 up to end is read and
				// paging stops.
				for (int i = 0; i < end; i++) {
					cur.moveToPosition(i);
					ChatDateEntity message = new ChatDateEntity();
					message.setId(cur.getString(cur
							.getColumnIndex("id")));
					message.setManage_id(cur.getString(cur
							.getColumnIndex("manage_id")));
					message.setMid(cur.getString(cur
							.getColumnIndex("mid")));
					message.setUpdatetime(cur.getLong(cur
							.getColumnIndex("updatetime")));
					message.setContent(cur.getString(cur
							.getColumnIndex("content")));
					message.setPic(cur.getString(cur
							.getColumnIndex("pic")));
					message.setVod("");
					message.setVodurl(cur.getString(cur
							.getColumnIndex("vodurl")));
					message.setState(cur.getInt(cur.getColumnIndex("state")));
					message.setTypes(cur.getInt(cur.getColumnIndex("types")));
					data.add(message);
				}
				allHistoryLoaded = true;
			}
			cur.close();
		}
		database.close();
		return data;

	}
	
	/**
	 * 发送图片，语音消息广播
	 */
	private SendChatReceiver sendReceiver = null;
	/**
	 * Broadcast action that asks this screen to resend the chatList entry whose index is in the
	 * int extra "position".
	 */
	public static final String ACTION_SEND_CHAT = "com.qimeilife.send.chat";
	/**
	 * 获取服务端
	 */
	private ObtainChatReceiver obtainReceiver = null;
	/**
	 * Broadcast action that triggers syncMessages with the "f_id" and "unread" string extras of
	 * the intent.
	 */
	public static final String ACTION_OBTAIN_CHAT = "com.qimeilife.obtain_chat";
	
	/**
	 * Registers both receivers. On API 33 and above they are flagged RECEIVER_NOT_EXPORTED, so
	 * only broadcasts from this app are delivered. onDestroy unregisters them.
	 */
	private void onChanged() {
		sendReceiver = new SendChatReceiver();
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction(ACTION_SEND_CHAT);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
			registerReceiver(sendReceiver, intentFilter, Context.RECEIVER_NOT_EXPORTED);
		} else {
			registerReceiver(sendReceiver, intentFilter);
		}
		obtainReceiver = new ObtainChatReceiver();
		IntentFilter obtainFilter = new IntentFilter();
		obtainFilter.addAction(ACTION_OBTAIN_CHAT);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
			registerReceiver(obtainReceiver, obtainFilter, Context.RECEIVER_NOT_EXPORTED);
		} else {
			registerReceiver(obtainReceiver, obtainFilter);
		}
	}
	
	// 根据录音状态更新提示界面
	private void updateVoiceState(byte msg) {
		// Recording shows the amplitude area and cancel shows the release-to-cancel area.
		// STATE_SENT and the reserved values have no case and change nothing.
		switch (msg) {
		case STATE_RECORDING:
			voiceAnimArea.setVisibility(View.VISIBLE);
			cancelArea.setVisibility(View.GONE);
			break;
		case STATE_TOO_SHORT:
			recordingHint.setVisibility(View.GONE);
			voiceStatusShow.setVisibility(View.VISIBLE);
			tooShortHint.setVisibility(View.VISIBLE);
			// The too-short hint is removed after one second and the recording hint is restored,
			// so the next press starts from the normal layout.
			handler.postDelayed(new Runnable() {
				@Override
				public void run() {
					voiceStatusShow.setVisibility(View.GONE);
					tooShortHint.setVisibility(View.GONE);
					recordingHint.setVisibility(View.VISIBLE);
				}
			}, 1000);
			break;
		case STATE_CANCEL:
			voiceAnimArea.setVisibility(View.GONE);
			cancelArea.setVisibility(View.VISIBLE);
			break;
		}

	}

	// 更新振幅。录音中通过handler定时发消息调此方法
	private void updateAmplitude(double ap) {
		// The amplitude is truncated to an int and mapped in pairs onto seven images. For example,
		// 5.8 becomes 5 and shows tweet_amp3; 12 or more, or any negative value, falls to the
		// default tweet_amp7.
		switch ((int) ap) {
		case 0:
		case 1:
			voiceAmpImage.setImageResource(R.drawable.tweet_amp1);
			break;
		case 2:
		case 3:
			voiceAmpImage.setImageResource(R.drawable.tweet_amp2);
			break;
		case 4:
		case 5:
			voiceAmpImage.setImageResource(R.drawable.tweet_amp3);
			break;
		case 6:
		case 7:
			voiceAmpImage.setImageResource(R.drawable.tweet_amp4);
			break;
		case 8:
		case 9:
			voiceAmpImage.setImageResource(R.drawable.tweet_amp5);
			break;
		case 10:
		case 11:
			voiceAmpImage.setImageResource(R.drawable.tweet_amp6);
			break;
		default:
			voiceAmpImage.setImageResource(R.drawable.tweet_amp7);
			break;
		}
	}
	
	
	private Logger logger = LoggerFactory.getLogger();
	/**
	 * what = 0 gives the input focus and shows the soft keyboard; what = 1 hides it. onClick posts
	 * these with a 100 ms delay so the panel visibility changes are applied first.
	 */
	private Handler inputMethodHandler = new Handler(new Handler.Callback() {
		
		@Override
		public boolean handleMessage(Message msg) {
			InputMethodManager intputManager = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE); 
			switch(msg.what){
			
			case 0:
				messageInput.setFocusable(true);
				messageInput.setFocusableInTouchMode(true);
				messageInput.requestFocus();
				intputManager.showSoftInput(messageInput,0);
				break;
			case 1:
				// getCurrentFocus() returns null when no view has focus. The exception this causes
				// is swallowed here, so hiding the keyboard then does nothing.
				try{
					intputManager.hideSoftInputFromWindow(CitizenHomeChatActivity.this.getCurrentFocus().getWindowToken(),InputMethodManager.HIDE_NOT_ALWAYS);
				}catch(Exception ex){
					
				}
				break;
			}
			return false;
		}
	});
	
	/**
	 * The same message object is already in chatList through addMessage, so changing its id or
	 * send flag here changes the row on screen. Only a reply with status 0 saves the row locally.
	 */
	private void sendMessageToServer(ChatDateEntity messsage){
		RequestParams params = RequestHelper.createParams(CitizenHomeChatActivity.this);
		params.put("manage_id",messsage.getManage_id());
		params.put("mid",messsage.getMid());
		// Text messages carry content and a null vod; voice and picture messages carry a null
		// content and a vod, so each request sends only the fields its type uses.
		if(messsage.getContent()!=null){
			params.put("content", messsage.getContent());
		}
		if(messsage.getVod()!=null){
			params.put("vods", messsage.getVod());
			params.put("vodurl",messsage.getVodurl());
		}
		params.put("state", String.valueOf(messsage.getState()));
		params.put("types",String.valueOf(messsage.getTypes()));
		
		userDataManager.logInfo((Object) ("manage_id:"+messsage.getManage_id()));
		userDataManager.logInfo((Object) ("mid:"+messsage.getMid()));
		
		RequestHelper.post(this,UrlData.CONTACT_SHENGHUO_SEND_MESSAGE_URL,params,new AsyncHttpResponseHandler(){
			
			@Override
			public void onFailure(Throwable error, String content) {

				super.onFailure(error, content);
				messsage.setSend_flag(SEND_FAIL);
				chatAdapter.notifyDataSetChanged();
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
				String body = JsonUtils2.extractJsonBody(content);
				logger.logInfo((Object) ("sendMessage_result---->"+content));
				JSONObject jsonObject;
				try {
					// The body left after JsonUtils2.extractJsonBody is read as a JSON object with
					// an int "status" and, on success, a string "id".
					jsonObject = (JSONObject)new JSONTokener(body).nextValue();
					int status = jsonObject.getInt("status");
					if(status==0){
						lastMessageId = jsonObject.getString("id");
						messsage.setId(lastMessageId);
						saveMessageToDb(messsage);
						// The row now exists both on screen and in the table, so loadChatHistory
						// must skip one more row from the end when paging older history.
						messageOffset += 1;
						if (voiceFile != null) {
							voiceFile = null;
						}
						
					}else{
						messsage.setSend_flag(SEND_FAIL);
						chatAdapter.notifyDataSetChanged();
					}
				} catch (JSONException e) {
					e.printStackTrace();
					messsage.setSend_flag(SEND_FAIL);
					chatAdapter.notifyDataSetChanged();
				}
				
			}
		});
	}
	
	/**
	 * 加载下一页数据
	 */
	private void loadMoreHistory() {
		// Puts the next older page in front of the current list, then selects that page's last row
		// so the view stays where the older messages meet the ones already shown. For example, 10
		// loaded rows select index 9.
		ArrayList<ChatDateEntity> newMessages = loadChatHistory(pageIndex,
				PAGE_SIZE);
		if (chatList != null) {
			chatList.addAll(0, newMessages);
		} else {
			chatList = new ArrayList<ChatDateEntity>();
			chatList = newMessages;
		}

		if (chatAdapter == null) {
			chatAdapter = new ChatListAdapter(this, chatList);
			messageList.setAdapter(chatAdapter);
		} else {
			chatAdapter.notifyDataSetChanged();
		}
		messageList.setSelection(newMessages.size() - 1);
	}
	
	/**
	 * 同步服务端的消息
	 * @param readid
	 * @param f_id
	 * @param unread
	 */
	private void syncMessages(String readid,String f_id,String unread) {
		// If readid equals the saved read max id, a request for it has already run and nothing is
		// done. Failures, empty replies and onDestroy reset the saved value to "-1" so the same id
		// can be asked for again.
		if (!prefs.getReadMaxId().equals(readid)) {// 如果当前的readid与保存的readid不相等说明需要获取当前的对话
			prefs.saveReadMaxId(readid);
		}else {
			return;
		}
		
		RequestParams params = RequestHelper.createParams(this);
		// With no f_id the conversation is identified by contact id and user id; otherwise f_id
		// alone is sent.
		if(f_id==null || f_id.equals("")){
			params.put("manage_id",consultPerson.getId());
			params.put("mid", ""+prefs.getUserId());
		}else{
			params.put("f_id", f_id);
		}
		
		params.put("is_member","1");
		params.put("readid",readid);
		params.put("unread",unread);
		RequestHelper.post(this,UrlData.CONTACT_SHENGHUO_CHAT_GET_MESSAGE_URL, params, new AsyncHttpResponseHandler() {

			@Override
			public void onFailure(Throwable error, String content) {
				super.onFailure(error, content);
				prefs.saveReadMaxId("-1");
			}

			@Override
			public void onFinish() {
				super.onFinish();
				// The request also runs from onCreate and from broadcasts, not only from a pull,
				// so ending the refresh animation here covers every finish.
				refreshListView.onRefreshComplete();
			}
			
			@Override
			public void onSuccess(String content) {

				super.onSuccess(content);
				logger.logInfo((Object) ("obtainMessage--->"+content));
				String responseData = JsonUtils2.extractJsonBody(content);
				ArrayList<ChatDateEntity> messages = ChatDateEntity.parse(responseData);
				// New rows are stored, shown at the bottom, and counted into messageOffset so that
				// history paging does not return them again; lastMessageId moves to the last
				// message of the batch.
				if (messages != null && messages.size() > 0) {
					saveMessagesToDb(messages);
					appendMessages(messages);
					lastMessageId = messages.get(messages.size() - 1)
							.getId();
					messageOffset=messageOffset+messages.size();
				} else {
					prefs.saveReadMaxId("-1");
				}
			}

		});

	}
	
	/**
	 * 更新列表
	 * @param messages
	 */
	private void appendMessages(ArrayList<ChatDateEntity> messages) {
		// Hides the loading view shown by onCreate the first time messages arrive, appends them,
		// and scrolls to the last row.
		if (loadingView.getVisibility() == View.VISIBLE) {
			loadingView.setVisibility(View.GONE);
		}
		if (chatList == null) {
			chatList = new ArrayList<ChatDateEntity>();
		}

		chatList.addAll(messages);
		if (chatAdapter == null) {
			chatAdapter = new ChatListAdapter(this, chatList);
			messageList.setAdapter(chatAdapter);
		} else {
			chatAdapter.notifyDataSetChanged();
		}
		messageList.setSelection(chatAdapter.getCount() - 1);
	}
	
	/**
	 * Same fields as createVoiceMessage with type 3. vodCode is the Base64 text of the saved JPEG
	 * and vodUrl its file name.
	 */
	private ChatDateEntity createImageMessage(String vodCode,String vodUrl) {
		ChatDateEntity message = new ChatDateEntity();
		message.setManage_id(consultPerson.getId());
		message.setMid(String.valueOf(prefs.getUserId()));
		message.setContent(null);
		message.setPic(prefs.getMComfaceUrl());
		message.setVod(vodCode);
		message.setVodurl(vodUrl);
		message.setUpdatetime(System.currentTimeMillis() / 1000);
		message.setState(1);
		message.setTypes(3);// 图片
		return message;
	}
	
	/**
	 * Looks up the title bar, input bar and panel views and the pull-to-refresh list. It must run
	 * before initVoiceViews and bindListeners, because those use these fields.
	 */
	private void initRightTextView(){
		titleBarBack = (ImageButton) findViewById(R.id.imageButton_titleBarLeft);
		titleText = (TextView) findViewById(R.id.textView_titleBarTitle);
		loadingView = findViewById(R.id.linearLayout_loading);
		inputBox = (LinearLayout)findViewById(R.id.chat_input_box_ll);// 输入框布局 隐藏输入框时隐藏
		
		 //消息
        textModeButton = (Button)findViewById(R.id.chat_text_btn);
        voiceModeButton = (Button)findViewById(R.id.chat_voice_btn);
        voiceCenterButton = (Button)findViewById(R.id.chat_voice_center_btn);
        emojiButton = (Button)findViewById(R.id.chat_biaoqing_btn);
        sendButton = (Button)findViewById(R.id.chat_send_btn);
        addPicButton = (Button)findViewById(R.id.chat_add_pic_btn);
        editTextContainer = (FrameLayout)findViewById(R.id.chat_edittext_fl);
        messageInput = (EditText)findViewById(R.id.chat_edittext);
        addPictureLayout = (LinearLayout)findViewById(R.id.chat_add_picture_ll);
        takePictureButton = (Button)findViewById(R.id.chat_take_picture_btn);
        albumButton = (Button)findViewById(R.id.chat_get_from_album_btn);
        cancelPictureButton = (Button)findViewById(R.id.chat_cancel_picture_btn);
        emojiGrid = (GridView)findViewById(R.id.chat_biaoqing_gridview);
		
		if (consultPerson != null) {
			titleText.setText("与" + consultPerson.getName() + "对话");
		}
		refreshListView = (PullToRefreshListView) findViewById(R.id.chat_pull_refresh_list);
		// getLoadingLayoutProxy(true, false) selects only the header loading layout, the one shown
		// when pulling down at the top for older history.
		refreshListView.getLoadingLayoutProxy(true, false).setPullLabel("下拉获取历史");
		refreshListView.getLoadingLayoutProxy(true, false).setRefreshingLabel("正在获取");
		refreshListView.getLoadingLayoutProxy(true, false).setReleaseLabel("放开以获取");
		
		// The inner ListView is the one the adapters attach to; this activity receives its scroll
		// callbacks.
		messageList = refreshListView.getRefreshableView();// 获取list_view
		messageList.setOnScrollListener(this);

		SimpleAdapter simpleAdapter = buildEmojiAdapter(emojiIconNames, emojiIcons);
		emojiGrid.setAdapter(simpleAdapter);
		
	}
	
	
	// 发送消息时增加数据与适配器刷新UI
	private void addMessage(ChatDateEntity message) {
		// Clearing the input fires afterTextChanged, which swaps the send button back to the
		// add-picture button. The message is shown before the network request starts, so a failure
		// only changes its flag.
		messageInput.setText("");
		if (chatList == null) {
			chatList = new ArrayList<ChatDateEntity>();
		}

		chatList.add(message);
		if (chatAdapter == null) {
			chatAdapter = new ChatListAdapter(this, chatList);
			messageList.setAdapter(chatAdapter);
		} else {
			chatAdapter.notifyDataSetChanged();
		}
		messageList.setSelection(chatAdapter.getCount() - 1);
	}
	
	/**
	 * 保存聊天记录到数据表
	 */
	private void saveMessagesToDb(ArrayList<ChatDateEntity> datalist) {
		// One ContentValues object is reused for every row and cleared after each insert. f_id
		// comes from consultPerson, not from the message.
		SQLiteDatabase database = DatabaseHelper.openDatabase(this);
		ContentValues values = new ContentValues();
		for (int i = 0; i < datalist.size(); i++) {
			ChatDateEntity message = datalist.get(i);
			values.put("f_id", consultPerson.getF_id());
			values.put("id", message.getId());
			values.put("manage_id", message.getManage_id());
			values.put("mid", message.getMid());
			values.put("updatetime", message.getUpdatetime());
			values.put("content", message.getContent());
			values.put("pic", message.getPic());
			values.put("vodurl", message.getVodurl());
			values.put("state", message.getState());
			values.put("types", message.getTypes());
			// SQLiteDatabase.insert returns -1 on an error instead of throwing, so a failed row is
			// skipped and the loop continues.
			database.insert("citizen_chat", null, values);
			values.clear();
		}
		database.close();
	}
	
	private void initVoiceViews() {

		// Screen height is read once here for the cancel threshold in the voice touch listener.
		displayMetrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);

		voiceStatusLayout = (LinearLayout) findViewById(R.id.tweet_pub_record_status);
		voiceStatusShow = (LinearLayout) findViewById(R.id.tweet_pub_record_status_show);
		// This handler runs the amplitude poller, the countdown and the delayed hint reset on the
		// main thread.
		handler = new Handler();
		voiceRecorder = new VoiceRecorder();
		recordingHint = (FrameLayout) findViewById(R.id.tweet_pub_voice_rcd_hint_rcding);
		voiceAnimArea = (RelativeLayout) findViewById(R.id.tweet_pub_voice_rcd_hint_anim_area);
		voiceAmpImage = (ImageView) findViewById(R.id.tweet_pub_voice_rcd_hint_anim);
		cancelArea = (RelativeLayout) findViewById(R.id.tweet_pub_voice_rcd_hint_cancel_area);
		tooShortHint = (LinearLayout) findViewById(R.id.tweet_pub_voice_rcd_hint_tooshort);
		voiceTimeText=(TextView)findViewById(R.id.tweet_pub_record_status_time_mes);
	}
	
	/**
	 * 保存聊天记录到数据表
	 */
	private void saveMessageToDb(ChatDateEntity dataItem) {
		// Single-row version of saveMessagesToDb with the same columns. sendMessageToServer and
		// sendMessageAt call it after the server confirms a send.
		SQLiteDatabase database = DatabaseHelper.openDatabase(this);
		ContentValues values = new ContentValues();

		values.put("f_id", consultPerson.getF_id());
		values.put("id", dataItem.getId());
		values.put("manage_id", dataItem.getManage_id());
		values.put("mid", dataItem.getMid());
		values.put("updatetime", dataItem.getUpdatetime());
		values.put("content", dataItem.getContent());
		values.put("pic", dataItem.getPic());
		values.put("vodurl", dataItem.getVodurl());
		values.put("state", dataItem.getState());
		values.put("types", dataItem.getTypes());

		database.insert("citizen_chat", null, values);
		values.clear();
		database.close();
	}
	
	/**
	 * Wires the click targets to onClick and gives the hold-to-talk button voiceTouchListener. It
	 * also adds the input, emoji and pull-to-refresh behaviour, so it must run after both init
	 * methods.
	 */
	private void bindListeners() {
		titleBarBack.setOnClickListener(this);
		textModeButton.setOnClickListener(CitizenHomeChatActivity.this);
		voiceModeButton.setOnClickListener(CitizenHomeChatActivity.this);
		emojiButton.setOnClickListener(CitizenHomeChatActivity.this);
		sendButton.setOnClickListener(CitizenHomeChatActivity.this);
		addPicButton.setOnClickListener(CitizenHomeChatActivity.this);
		takePictureButton.setOnClickListener(CitizenHomeChatActivity.this);
		albumButton.setOnClickListener(CitizenHomeChatActivity.this);
		cancelPictureButton.setOnClickListener(CitizenHomeChatActivity.this);
		voiceCenterButton.setOnTouchListener(voiceTouchListener);
		emojiGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,long id) {

				SmileyParser sp = new SmileyParser(CitizenHomeChatActivity.this);
				// The name at the clicked position, wrapped in square brackets, is passed through
				// SmileyParser before it is appended to the input.
				messageInput.append(sp.parse("["+emojiIconNames[position]+"]"));
			}
		});
		messageInput.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {

			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}
			
			@Override
			public void afterTextChanged(Editable s) {

				// Any non-empty text swaps the add-picture button for the send button; empty text
				// swaps it back.
				if (messageInput.getText().length() > 0) {
					sendButton.setVisibility(View.VISIBLE);
					addPicButton.setVisibility(View.GONE);
				} else {
					sendButton.setVisibility(View.INVISIBLE);
					addPicButton.setVisibility(View.VISIBLE);
				}
			}
		});
		
		messageInput.setOnTouchListener(new View.OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {

				if(emojiGrid.getVisibility()==View.VISIBLE){
					emojiGrid.setVisibility(View.GONE);
				}
				if(addPictureLayout.getVisibility()==View.VISIBLE){
					addPictureLayout.setVisibility(View.GONE);
				}
				// Returning false lets the EditText handle the touch as usual after the emoji and
				// picture panels are closed.
				return false;
			}
		});
		
		refreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {

				if (!allHistoryLoaded) {
					loadMoreHistory();
				}
				// onRefreshComplete is posted so that it runs after this refresh callback returns,
				// instead of inside it.
				refreshView.post(new Runnable() {
					@Override
					public void run() {
						refreshListView.onRefreshComplete();
					}
				});
			}
		});
		
	}
	
	/**
	 * 根据输入框内容创建文本消息
	 * @return
	 */
	
	private ChatDateEntity createTextMessage() {
		// Builds a type-1 message from the trimmed input text, with no voice fields, already
		// flagged SEND_SUCCESS.
		ChatDateEntity message = new ChatDateEntity();
		message.setManage_id(consultPerson.getId());
		message.setMid(String.valueOf(prefs.getUserId()));
		message.setContent(messageInput.getText().toString().trim());
		message.setPic(prefs.getMComfaceUrl());
		message.setVod(null);
		message.setVodurl(null);
		message.setUpdatetime(System.currentTimeMillis() / 1000);
		message.setState(1);
		message.setTypes(1);// 1为图文，2为语音，3为图片
		message.setSend_flag(SEND_SUCCESS);
		return message;
	}
	
	/**
	 * 停止录音
	 */
	private void stopRecording() {
		// Both periodic callbacks are removed before the recorder stops, so no amplitude read or
		// countdown tick runs afterwards. voiceFile then points at the finished .amr file for
		// upload.
		voiceStatusShow.setVisibility(View.GONE); // 隐藏语音录音display
		handler.removeCallbacks(voiceLevelPoller); // 停止录音振幅定时
		handler.removeCallbacks(voiceCountdown);//停止倒计时
		voiceRecorder.stopRecording(); // 结束录音
		voiceFile = new File(voiceDir, voiceFileName); // 创建voiceFile对象
		// Recorder重置一下view
		voiceAmpImage.setImageResource(R.drawable.tweet_amp1);
	}

	/***
	 * 删除录音文件
	 */
	private void deleteVoiceFile() {
		// Joins voiceDir and voiceFileName directly; the delete result is only logged.
		boolean flag = new File(voiceDir + voiceFileName).delete();
		Log.i(VOICE_LOG_TAG, "" + flag);
	}
	/**
	 * 返回服务无法完成时的提示信息。提示用户联系管理处开通
	 */
	
	private void showUnavailableNotice(){
		// Builds a single notice with state 2 and the contact's picture, and only shows it:
		// nothing is saved to the table or sent.
		ArrayList<ChatDateEntity> arrayList = new ArrayList<ChatDateEntity>();
		ChatDateEntity entity = new ChatDateEntity();
		entity.setManage_id(consultPerson.getId());
		entity.setMid(String.valueOf(prefs.getUserId()));
		entity.setContent("您好，本小区暂未开通此服务，请联系管理处免费开通。");
		entity.setPic(consultPerson.getPicurl());
		entity.setVod(null);
		entity.setVodurl(null);
		entity.setUpdatetime(System.currentTimeMillis() / 1000);
		entity.setState(2);//显示服务器消息
		entity.setTypes(1);// 1为图文，2为语音，3为图片
		entity.setSend_flag(SEND_SUCCESS);
		arrayList.add(entity);
		appendMessages(arrayList);
	}
	
	/**
	 * Both branches save the image under BASE_DIR, Base64-encode the saved file's bytes, show the
	 * message and send it. Any exception is printed and the picture is dropped.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		switch (requestCode) {
		case REQUEST_TAKE_PICTURE:
			try {
				// The camera wrote its full image to pictureFile. It is decoded through
				// BitmapUtils and saved again under the same name in BASE_DIR before it is
				// encoded.
				Bitmap bitmap = BitmapUtils.decodeSampledBitmap(pictureFile.getPath());
				boolean flag = FileDownloader.saveBitmap(bitmap, BASE_DIR,pictureName);
				if (flag) {
					String vodCode = Base64Encoder.encode(FileDownloader.readBytes(new File(BASE_DIR, pictureName)));
					ChatDateEntity dataItem = createImageMessage(vodCode, pictureName);
					addMessage(dataItem);
					
					sendMessageToServer(dataItem);
				}
			} catch (Exception ex) {
				ex.printStackTrace();
			}
			break;
		case REQUEST_PICK_PICTURE:
			try {
				Bitmap bitmap;
				// A null Uri means the picker returned a bitmap in the "data" extra; otherwise the
				// file path is read from the MediaStore DATA column.
				Uri uri = data.getData();
				if (uri == null) {
					Bundle bundle = data.getExtras();
					bitmap = (Bitmap) bundle.get("data");
				} else {
					Cursor cursor = getContentResolver().query(uri, null, null,null, null);
					cursor.moveToFirst();
					String imgPath = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATA));
					cursor.close();
					// A null or literal "null" path means there is no file to read, so a toast is
					// shown and the method returns without calling super.
					if ((imgPath != null) && !imgPath.equals("null")) {
						bitmap = BitmapUtils.decodeSampledBitmap(imgPath);
					} else {
						Toast toast = Toast.makeText(this, "找不到图片", Toast.LENGTH_SHORT);
						toast.setGravity(Gravity.CENTER, 0, 0);
						toast.show();
						return;
					}
				}
				// Picked images get a fresh userId_yyyyMMddHHmmss.jpg name, because no name was
				// chosen before the picker opened.
				SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMddHHmmss");
				String dateString = formatter.format(new Date());
				pictureName = prefs.getUserId()+"_"+ dateString + ".jpg";
				boolean flag = FileDownloader.saveBitmap(bitmap, BASE_DIR, pictureName);
				if (flag) {
					String vodCode = Base64Encoder.encode(FileDownloader.readBytes(new File(BASE_DIR, pictureName)));
					ChatDateEntity dataItem = createImageMessage(vodCode, pictureName);
					addMessage(dataItem);
					
					sendMessageToServer(dataItem);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
	
	@Override
	public void onClick(View v) {

		// Toggles between the text input, the hold-to-talk button, the emoji grid and the picture
		// panel, and starts sending or picking. Keyboard changes go through inputMethodHandler
		// with a 100 ms delay.
		switch(v.getId()){
		
		case R.id.imageButton_titleBarLeft:
			finish();
			break;
		
		// Text mode shows the input, closes both panels and the voice status, focuses the input
		// and posts what = 1, which hides the keyboard.
		case R.id.chat_text_btn:
			voiceModeButton.setVisibility(View.VISIBLE);
            textModeButton.setVisibility(View.GONE);
            voiceCenterButton.setVisibility(View.GONE);
            editTextContainer.setVisibility(View.VISIBLE);
            if(emojiGrid.getVisibility()==View.VISIBLE){
            	emojiGrid.setVisibility(View.GONE);
            }
            if(addPictureLayout.getVisibility()==View.VISIBLE){
            	addPictureLayout.setVisibility(View.GONE);
            }
            voiceStatusLayout.setVisibility(View.GONE);
            messageInput.requestFocus();
            inputMethodHandler.sendEmptyMessageDelayed(1, 100);// 不马上为面板设置visibility
			break;
			
		// Voice mode hides the input in favour of the hold-to-talk button, shows the voice status
		// layout and hides the keyboard.
		case R.id.chat_voice_btn:
			voiceModeButton.setVisibility(View.GONE);
            textModeButton.setVisibility(View.VISIBLE);
            voiceCenterButton.setVisibility(View.VISIBLE);
            editTextContainer.setVisibility(View.GONE);
            if(emojiGrid.getVisibility()==View.VISIBLE){
            	emojiGrid.setVisibility(View.GONE);
            }
            if(addPictureLayout.getVisibility()==View.VISIBLE){
            	addPictureLayout.setVisibility(View.GONE);
            }
            voiceStatusLayout.setVisibility(View.VISIBLE);
            inputMethodHandler.sendEmptyMessageDelayed(1, 100);
			break;
			
		// Opening the emoji grid closes the picture panel and hides the keyboard. Closing it
		// restores text mode and posts what = 0 to show the keyboard.
		case R.id.chat_biaoqing_btn:
			if(emojiGrid.getVisibility()==View.GONE){
				emojiGrid.setVisibility(View.VISIBLE);
				addPictureLayout.setVisibility(View.GONE);
				inputMethodHandler.sendEmptyMessageDelayed(1, 100);
			}else{
				emojiGrid.setVisibility(View.GONE);
				addPictureLayout.setVisibility(View.GONE);
				voiceModeButton.setVisibility(View.VISIBLE);
	            textModeButton.setVisibility(View.GONE);
	            voiceCenterButton.setVisibility(View.GONE);
	            editTextContainer.setVisibility(View.VISIBLE);
				inputMethodHandler.sendEmptyMessageDelayed(0, 100);// 延迟弹出输入法
			}
			break;
			
		// Empty or whitespace-only input and a missing network each stop with a toast before
		// anything is added to the list.
		case R.id.chat_send_btn:
			if(messageInput.getText().toString().trim().equals("")){
				ToastUtils.showToastTextWithDuration(this, "内容不能为空", Toast.LENGTH_SHORT);
				return;
			}
			if(!NetworkUtils.isNetworkAvailable(this)){
				ToastUtils.showToastWithDuration(this,R.string.network_is_disabled,Toast.LENGTH_SHORT);// 网络不可用
				return;
			}
			ChatDateEntity message = createTextMessage();
			addMessage(message);
			sendMessageToServer(message);
			break;
			
		// Mirrors the emoji toggle for the picture panel.
		case R.id.chat_add_pic_btn:
			if (addPictureLayout.getVisibility() == View.GONE) {
				emojiGrid.setVisibility(View.GONE);
				addPictureLayout.setVisibility(View.VISIBLE);
				inputMethodHandler.sendEmptyMessageDelayed(1, 100);
			} else {
				emojiGrid.setVisibility(View.GONE);
				addPictureLayout.setVisibility(View.GONE);
				voiceModeButton.setVisibility(View.VISIBLE);
	            textModeButton.setVisibility(View.GONE);
	            voiceCenterButton.setVisibility(View.GONE);
	            editTextContainer.setVisibility(View.VISIBLE);
				inputMethodHandler.sendEmptyMessageDelayed(0, 100);
			}
			break;
			
		// The camera is told through EXTRA_OUTPUT to write to pictureFile, which the
		// REQUEST_TAKE_PICTURE branch of onActivityResult reads back.
		case R.id.chat_take_picture_btn:
			String dir="";
			if (Environment.getExternalStorageState()
					.equals(Environment.MEDIA_MOUNTED)) {
				dir=BASE_DIR;
				File destDir = new File(dir);
				if (!destDir.exists()) {
					destDir.mkdirs();
				}
			}
			SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMddHHmmss");
			String dateString = formatter.format(new Date());
			pictureName = prefs.getUserId()+"_"+ dateString + ".jpg";
			pictureFile = new File(dir, pictureName);
			Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(pictureFile));
			startActivityForResult(takePictureIntent, REQUEST_TAKE_PICTURE);
			break;
			
		case R.id.chat_get_from_album_btn:
			String sdCardDir;
			if (Environment.getExternalStorageState()
					.equals(Environment.MEDIA_MOUNTED)) {
				sdCardDir = BASE_DIR;
				File destDir = new File(sdCardDir);
				if (!destDir.exists()) {
					destDir.mkdirs();
				}
			}
			Intent pickPictureIntent=null;
			if(Build.VERSION.SDK_INT<Build.VERSION_CODES.KITKAT){
				pickPictureIntent = new Intent(Intent.ACTION_GET_CONTENT);
				pickPictureIntent.setType("image/*");
			}else{
				pickPictureIntent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
			}
			startActivityForResult(pickPictureIntent, REQUEST_PICK_PICTURE);
			break;
		case R.id.chat_cancel_picture_btn:
			addPictureLayout.setVisibility(View.GONE);
			break;
		}
	}
	/**
	 * Rows per page for loadChatHistory.
	 */
	private static final int PAGE_SIZE = 10;// 每页显示条数

	/**
	 * consultPerson must come from the intent before anything else runs, because the title, the
	 * queries and the sync all read its fields. The loading view stays up until appendMessages
	 * hides it or no local rows exist.
	 */
	@Override
	public void onCreate(Bundle bundle) {

		super.onCreate(bundle);
		setContentView(R.layout.chat_activity_layout);
		consultPerson = (CitizenConsultPerson)getIntent().getSerializableExtra("data");
		
		userDataManager.logInfo((Object) ("fid:"+consultPerson.getF_id()));
		userDataManager.logInfo((Object) ("id"+consultPerson.getId()));
		
		initRightTextView();
		initVoiceViews();
		onChanged();

		bindListeners();
		
		DialogUtils.showLoading(this, loadingView);//显示加载中界面
		ArrayList<ChatDateEntity> datalist = loadChatHistory(1,PAGE_SIZE);// 分页得到本地数据
		if (datalist != null && datalist.size() > 0) {
			appendMessages(datalist);
			// Starting the sync from the newest local id means the server is asked only for what
			// follows it.
			lastMessageId = datalist.get(datalist.size() - 1).getId();
		} else {
			loadingView.setVisibility(View.GONE);
		}
		syncMessages(lastMessageId, consultPerson.getF_id(), consultPerson.getUnread());// 同步服务端的数据
	}
	
	/**
	 * Undoes what onResume stores and resets the read max id so the next visit syncs again.
	 * unregisterReceiver throws IllegalArgumentException for a receiver that is not registered,
	 * and that is ignored here.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		prefs.saveIsCitizenChatOpen(false);
		prefs.saveCurrentFid("");
		prefs.saveReadMaxId("-1");
		
		try{
			unregisterReceiver(sendReceiver);
		}catch(Exception e){
			
		}
		try {
			unregisterReceiver(obtainReceiver);
		} catch (Exception e) {
			
		}
	}

	/**
	 * 录音机的监听器
	 */
	private Runnable voiceLevelPoller = new Runnable() {
		// Samples the recorder amplitude and reschedules itself every POLL_INTERVAL_MS until
		// stopRecording removes it.
		@Override
		public void run() {
			double amplitude = voiceRecorder.getAmplitude();// 获取振幅
			updateAmplitude(amplitude);// 更新语音界面。控制麦克风显示
			handler.postDelayed(voiceLevelPoller, POLL_INTERVAL_MS);
		}
	};

	
	/**
	 * 录音倒计时
	 */
	private int recTime=0;
	/**
	 * Runs once per second while recording. For example, at recTime 50 the phone vibrates for 300
	 * ms and the text reads 10 seconds left. At 60 it sets recordTimeUp, resets the count, hides
	 * the text and stops rescheduling, and the next touch event then ends the recording.
	 */
	private Runnable voiceCountdown=new Runnable(){
		
			@Override
			public void run() {
				if(recording){
					recTime++;
					if(recTime==MAX_RECORD_SECONDS){
						recordTimeUp=true;
						recTime=0;
						voiceTimeText.setVisibility(View.INVISIBLE);
					}else{
						if(recTime>=MAX_RECORD_SECONDS-10){
							if(recTime==MAX_RECORD_SECONDS-10){
								Vibrator vibrator = (Vibrator)getSystemService(VIBRATOR_SERVICE); 
								vibrator.vibrate(300);
							}
							voiceTimeText.setVisibility(View.VISIBLE);
						    voiceTimeText.setText("录音时间还剩下"+(MAX_RECORD_SECONDS-recTime)+"秒");
						}
						handler.postDelayed(voiceCountdown, 1000);
					}
				}
			}
	};
	 
	/**
	 * recording is set only once the recorder has really started (in startRecording). recordTimeUp
	 * makes the touch listener take its time-limit branch.
	 */
	private boolean recording=false;	//标记录音中的状态
	private boolean recordTimeUp=false;//录音是否达到最大时间
	/**
	 * State fields live in this anonymous listener and persist across the events of each press.
	 * Returning false leaves the touch unconsumed, and any exception inside is reduced to one log
	 * line.
	 */
	private View.OnTouchListener voiceTouchListener = new View.OnTouchListener() {
		byte state = 0; // 录音状态为一个byte
		long downT = 0;// 滑动起始的时间
		long upT = 0;// 滑动结束的时间
		int firY = 0; // 上下滑动的开始Y
		boolean pressing = false;

		@Override
		public boolean onTouch(View v, MotionEvent event) {

			try {
				// After the limit, the first event stops the recorder. If the gesture was not
				// cancelled, that event sends the file once and marks STATE_SENT. Later events of
				// the same gesture reach the STATE_SENT case: they delete the local file, whose
				// bytes were already encoded, and keep recordTimeUp set until ACTION_UP, so normal
				// handling stays off until the finger lifts.
				if(recordTimeUp){
					voiceTimeText.setVisibility(View.INVISIBLE);
					stopRecording();
					recording=false;
					voiceCenterButton.setBackgroundResource(R.drawable.chat_voice_center_btn_normal);
					voiceCenterButton.setText("按住  说话");
					if (state == STATE_CANCEL || state == STATE_SENT) {
						deleteVoiceFile();
						voiceFile = null;
						if(state==STATE_CANCEL || event.getAction()==MotionEvent.ACTION_UP){
							recordTimeUp=false;
						}
					} else if (state != STATE_SENT) {
					
						state = STATE_SENT;
						String voiceCode = Base64Encoder.encode(FileDownloader.readBytes(voiceFile));
						ChatDateEntity dataItem = createVoiceMessage(voiceCode, voiceFileName);
						addMessage(dataItem);
						sendMessageToServer(dataItem);
						recordTimeUp = event.getAction() != MotionEvent.ACTION_UP;
					}
				}else{
					switch (event.getAction()) {
					case MotionEvent.ACTION_DOWN:// 按压
						// 按压语音按钮，播放声音提示，播放完成后开始录音
						voiceDir = VOICE_DIR;
				
						// A prompt sound plays first; recording starts in its completion callback
						// only if the button is still held, so a press shorter than the sound
						// records nothing.
						final MediaPlayer mPlayer =	MediaPlayer.create(CitizenHomeChatActivity.this, R.raw.notificationsound);
						mPlayer.start();
						mPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
							@Override
							public void onCompletion(MediaPlayer mp) {
								mp.release();
								if (pressing) {
									startRecording(voiceFileName);
								}
							}
						});
						
						recordTimeUp=false;
						pressing = true;
						state = STATE_RECORDING;
						voiceCenterButton.setBackgroundResource(R.drawable.chat_voice_center_btn_pressed);
						voiceCenterButton.setText("松开  结束");
						SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMddHHmmss");
						String dateString = formatter.format(new Date());
						// The file name is set here, before the sound's completion callback can
						// run on the main thread, so startRecording receives it.
						voiceFileName = prefs.getUserId() + "_"+ dateString + ".amr";
						firY = (int) event.getY();
						downT = System.currentTimeMillis();// 现在的系统时间
						voiceStatusShow.setVisibility(View.VISIBLE);
						break;
					case MotionEvent.ACTION_UP:// 离开
						voiceCenterButton.setBackgroundResource(R.drawable.chat_voice_center_btn_normal);
						voiceCenterButton.setText("按住  说话");
						// 停止录音
						upT = System.currentTimeMillis();
						// The measured time runs from the press, including the prompt sound. For
						// example, holding for 800 ms gives the too-short hint.
						long recordTime = upT - downT; // 最后录音的时间
						pressing = false;
						// The flag is captured before the reset below, because the send decision
						// needs to know whether the recorder actually started.
						boolean wasRecording = recording;
						if(recording){
							stopRecording();
							recording=false;
						} else {
							voiceStatusShow.setVisibility(View.GONE);
						}
						// A send needs all three: the recorder started, the press lasted at least
						// 1000 ms, and the finger did not end in the cancel zone.
						if (wasRecording && recordTime >= 1000 && state != STATE_CANCEL) {
							String voiceCode = Base64Encoder.encode(FileDownloader.readBytes(voiceFile));
							ChatDateEntity dataItem = createVoiceMessage(voiceCode, voiceFileName);
							addMessage(dataItem);// 添加到对话界面
							sendMessageToServer(dataItem);
						} else { // 录音太短或已取消则不上传
							deleteVoiceFile();
							voiceFile = null;
							if (recordTime < 1000) {
								updateVoiceState(STATE_TOO_SHORT);
							}
							if (state == STATE_CANCEL) {
								voiceTimeText.setVisibility(View.INVISIBLE);
							}
						}
						break;
					case MotionEvent.ACTION_MOVE:// 移动
						int curY = (int) event.getY();
						// Signed distance from the press point, compared as an absolute value. On
						// a 1920-pixel-high screen, moving more than 640 pixels either way
						// cancels; moving back within range restores the recording state.
						int offY = firY - curY;
						// 设置一个偏移量上下偏移
						if (Math.abs(offY) > displayMetrics.heightPixels / 3) {
							state = STATE_CANCEL;
							updateVoiceState(state);
						} else {
							state = STATE_RECORDING;
							updateVoiceState(state);
						}
						break;
					}
				}
			} catch (Exception ex) {
				Log.e("voice_exception", "voice occur exception");
			}
			return false;
		}
	
	};
	
	/**
	 * Back closes the emoji grid first, then the picture panel, and only then finishes; it is
	 * always consumed. Other keys return false.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (emojiGrid.getVisibility() == View.VISIBLE) {
				emojiGrid.setVisibility(View.GONE);
			} else if (addPictureLayout.getVisibility() == View.VISIBLE) {
				addPictureLayout.setVisibility(View.GONE);
			} else {
				finish();
			}
			return true;
		}
		return false;
	}
	
	/**
	 * These preference values are set while the screen is in front and cleared in onDestroy.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		prefs.saveIsCitizenChatOpen(true);
		prefs.saveCurrentFid(consultPerson.getF_id());
	}
	
	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,int visibleItemCount, int totalItemCount) {
		this.firstVisibleItem = firstVisibleItem;
	}

	/**
	 * When scrolling stops, the top pixel of the first visible child is stored in listTopOffset.
	 */
	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		if (scrollState == SCROLL_STATE_IDLE) {
			ViewGroup child = (ViewGroup) messageList.getChildAt(0);
			if (child != null) {
				listTopOffset = child.getTop();
			}
		}
	}
	
	/**
	 * Resends the chatList entry at the "position" extra, which defaults to 0. A missing list or
	 * an out-of-range index is ignored.
	 */
	class SendChatReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {

			int position = intent.getIntExtra("position",0);
			if (chatList == null || position < 0 || position >= chatList.size()) {
				return;
			}
			ChatDateEntity dataItem = chatList.get(position);
			sendMessageAt(dataItem, position);
		}

	}

	/**
	 * 重新发送消息
	 * @param dataItem
	 * @param pos
	 */
	private void sendMessageAt(ChatDateEntity dataItem, int pos) {

		// Sends the same fields as sendMessageToServer. It flips the row at pos to SEND_SUCCESS
		// when the request starts and back to SEND_FAIL on an error or a non-zero status. On
		// success it saves the row, counts it into messageOffset and shows a toast.
		RequestParams params = RequestHelper.createParams(CitizenHomeChatActivity.this);
		params.put("manage_id",dataItem.getManage_id());
		params.put("mid",dataItem.getMid());
		if(dataItem.getContent()!=null){
			params.put("content", dataItem.getContent());
		}
		if(dataItem.getVod()!=null){
			params.put("vods", dataItem.getVod());
			params.put("vodurl",dataItem.getVodurl());
		}
		params.put("state", String.valueOf(dataItem.getState()));
		params.put("types",String.valueOf(dataItem.getTypes()));
		
		RequestHelper.post(this,UrlData.CONTACT_SHENGHUO_SEND_MESSAGE_URL,params,new AsyncHttpResponseHandler(){

			@Override
			public void onFailure(Throwable error, String content) {

				super.onFailure(error, content);
				
				chatList.get(pos).setSend_flag(SEND_FAIL);
				chatAdapter.notifyDataSetChanged();
				
			}

			@Override
			public void onFinish() {

				super.onFinish();
			}

			@Override
			public void onStart() {

				super.onStart();
				chatList.get(pos).setSend_flag(SEND_SUCCESS);
				chatAdapter.notifyDataSetChanged();
			}

			@Override
			public void onSuccess(String content) {

				super.onSuccess(content);
				
				String body = JsonUtils2.extractJsonBody(content);
				logger.logInfo((Object) ("sendMessage_result---->"+content));
				JSONObject jsonObject;
				try {
					jsonObject = (JSONObject)new JSONTokener(body).nextValue();
					int status = jsonObject.getInt("status");
					if(status==0){
						lastMessageId = jsonObject.getString("id");
						dataItem.setId(lastMessageId);
						saveMessageToDb(dataItem);
						messageOffset += 1;
						if (voiceFile != null) {
							voiceFile = null;
						}
						ToastUtils.showToastText(CitizenHomeChatActivity.this, "success");
					}else{
						chatList.get(pos).setSend_flag(SEND_FAIL);
						chatAdapter.notifyDataSetChanged();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
	}

	
	@Override
	protected void onStart() {
		super.onStart();
	}
	/**
	 * 获取服务端最新的消息
	 */
	class ObtainChatReceiver extends BroadcastReceiver {

		/**
		 * Runs the sync from the current lastMessageId. If that id matches the saved read max id,
		 * syncMessages does nothing.
		 */
		@Override
		public void onReceive(Context context, Intent intent) {
			syncMessages(lastMessageId, intent.getStringExtra("f_id"), intent.getStringExtra("unread"));
		}
	}
	
	/**
	 * 开始录音
	 */
	private void startRecording(String filePath) {
		// Nothing starts when voiceDir is empty. Otherwise the folder is created if needed and the
		// recorder is started with the file name from ACTION_DOWN. Then recording is set, the
		// first amplitude poll is scheduled after 300 ms, recTime is reset to 0 and the first
		// countdown tick is scheduled after one second.
		if (!DataUtils.isEmpty(voiceDir)) {
			File destDir = new File(voiceDir);
			if (!destDir.exists()) {
				destDir.mkdirs();
			}
			//开始录音
			voiceRecorder.startRecording(voiceDir, filePath);
			 recording=true;
			 //开始语音录音动画
			handler.postDelayed(voiceLevelPoller, POLL_INTERVAL_MS);
			//开始倒计时
			recTime=0;
			handler.postDelayed(voiceCountdown, 1000);
		}
	}

}
