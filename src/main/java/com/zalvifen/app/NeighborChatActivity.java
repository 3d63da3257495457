/*
 * Runs a one-to-one chat screen between the signed-in user and one neighbour, with text, emoji,
 * press-and-hold voice clips and images. Messages are kept in the local SQLite table
 * neighbor_chat, filtered by conversation id (f_id), and read back a page at a time counting back
 * from the end for pull-down history. New messages are fetched from the server on resume and
 * whenever an in-app broadcast arrives; they are saved to the table first and then appended to the
 * list. Outgoing messages are shown at once, then posted, and saved locally once the server
 * replies with status 0 and an id. The shared counters lastMessageId, loadedCount and historyPage
 * tie fetching, sending and history paging together, so their update order matters.
 */
package com.zalvifen.app;

import android.Manifest;
import android.app.Activity;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.media.MediaPlayer;
import android.media.MediaPlayer.OnCompletionListener;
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
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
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

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.zalvifen.R;
import com.zalvifen.codec.Base64Encoder;
import com.zalvifen.adapter.ChatAdapter;
import com.zalvifen.app.base.BaseActivity;
import com.zalvifen.entity.ChatDataEntity;
import com.zalvifen.entity.ChatDateEntity;
import com.zalvifen.entity.StaticData;
import com.zalvifen.entity.UrlData;
import com.zalvifen.permissions.PermissionChecker;
import com.zalvifen.permissions.PermissionsApplyActivity;
import com.zalvifen.permissions.PermissionsInfoEntiy;
import com.zalvifen.utils.BitmapUtils;
import com.zalvifen.utils.DatabaseHelper;
import com.zalvifen.utils.DataUtils;
import com.zalvifen.utils.DialogUtils;
import com.zalvifen.utils.EmojiChecker;
import com.zalvifen.utils.FileDownloader;
import com.zalvifen.utils.JsonUtils2;
import com.zalvifen.utils.Logger;
import com.zalvifen.utils.LoggerFactory;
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
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * 邻居聊天页面
 */
public class NeighborChatActivity extends BaseActivity implements View.OnClickListener, AbsListView.OnScrollListener {
    /**
     * Values for an entity's send flag; text and image entities start as SEND_SUCCESS, and
     * sendMessage switches one to SEND_FAIL when the server answers with a non-zero status.
     */
    public static final String SEND_SUCCESS = "send_success";
    public static final String SEND_FAIL = "send_fail";
    /**
     * Broadcast action that onChanged registers SendChatReceiver for.
     */
    public static final String ACTION_SEND_CHAT = "com.qimeilife.send.chat";
    /**
     * Broadcast action that makes ObtainChatReceiver fetch new messages for the f_id carried in
     * the intent.
     */
    public static final String ACTION_OBTAIN_CHAT = "com.qimeilife.obtain_chat_neighbor";
    /**
     * Images from the camera or gallery are re-saved into CHAT_FILE_DIR; voice clips go into the
     * EstateVoice/ subfolder, whose trailing slash lets deleteVoiceFile join directory and name by
     * plain string concatenation.
     */
    public static final String CHAT_FILE_DIR = StaticData.FilePath;
    public static final String VOICE_DIR = StaticData.FilePath + "EstateVoice/";
    /**
     * 第一页
     */
    private final static int FIRST_PAGE = 1;
    /**
     * Rows per history page; loadHistory takes page windows of this size counting back from the
     * newest stored row.
     */
    private static final int PAGE_SIZE = 10;
    /**
     * Request codes that onActivityResult uses to tell a camera result from a gallery result.
     */
    private static final int REQUEST_TAKE_PICTURE = 101;
    private static final int REQUEST_PICK_IMAGE = 102;
    /**
     * 录音最长时限
     */
    private static final int MAX_RECORD_SECONDS = 60;
    /**
     * 语音振幅更新间隔
     */
    private static final int AMPLITUDE_POLL_DELAY = 300;
    /**
     * 正常状态
     */
    private static final byte STATE_NORMAL = 0;
    /**
     * 录音时间太短
     */
    private static final byte STATE_TOO_SHORT = 1;
    /**
     * 正在录音
     */
    private static final byte STATE_RECORDING = 2;
    /**
     * 取消录音
     */
    private static final byte STATE_CANCEL = 3;
    private static final byte STATE_HINT = 4;
    private static final byte STATE_DONE = 5;
    /**
     * Log tag under which deleteVoiceFile records whether the delete succeeded.
     */
    private static final String VOICE_TAG = "chat_voice";
    private ImageButton titleBackBtn;
    private TextView titleText;
    private View loadingView;
    private LinearLayout inputBox;
    private Button textModeBtn, voiceModeBtn;
    private Button voiceCenterBtn, emojiBtn, sendBtn, addPicBtn;
    private FrameLayout editTextLayout;
    private EditText editText;
    private LinearLayout addPictureLayout;
    private Button takePictureBtn, albumBtn, cancelPictureBtn;
    private GridView emojiGrid;
    private PullToRefreshListView refreshList;
    private ListView listView;
    private ChatAdapter chatAdapter;
    private List<ChatDataEntity> chatList;
    /**
     * Page number that loadMoreHistory passes to loadHistory; loadHistory increments it after each
     * full page it returns.
     */
    private int historyPage = 2;
    /**
     * Messages that this screen added to the table after opening (fetched batches plus each sent
     * message the server accepted). loadHistory subtracts it from the row count so that the page
     * windows stay measured from the rows present when the screen first loaded.
     */
    private int loadedCount = 0;
    /**
     * True from startRecording until the ACTION_UP handler stops the recorder; recordTimer keeps
     * ticking only while it is set.
     */
    private boolean isRecording = false;
    /**
     * photoName is set by openCamera, or by the gallery branch of onActivityResult, and must
     * survive until that result arrives, because the result handler rebuilds the saved file from
     * it.
     */
    private File photoFile;
    private String photoName;
    /**
     * Parallel to emojiTexts: grid position n shows emojiIcons[n] and inserts emojiTexts[n], so
     * both arrays must keep the same length and order.
     */
    private int[] emojiIcons = {// emoji图标
            R.drawable.kaixin, R.drawable.xihuan, R.drawable.feiwen, R.drawable.guilian, R.drawable.lenhan, R.drawable.ciya, R.drawable.yinxian, R.drawable.qinqin,
            R.drawable.zhayan, R.drawable.lianhong, R.drawable.haixiu, R.drawable.jiujie, R.drawable.nanguo, R.drawable.shiwang, R.drawable.xiangxiang, R.drawable.kulian,
            R.drawable.chijing, R.drawable.daku, R.drawable.haipa, R.drawable.zaogao, R.drawable.jingkong
            };
    private String[] emojiTexts = {// emoji文本
            "开心", "喜欢", "飞吻", "鬼脸", "冷汗", "呲牙", "阴险", "亲亲", "眨眼", "脸红", "害羞", "纠结", "难过", "失望", "想想", "苦脸", "吃惊", "大哭", "害怕", "糟糕", "惊恐"
    };
    /**
     * Id of the newest message this screen knows of, sent as readid so that the server returns
     * only later messages; set from the first history page, from each fetched batch and from each
     * accepted send.
     */
    private String lastMessageId = "0";
    /**
     * Turns the parallel emoji arrays into grid rows; each row is a map whose itemImage and
     * itemText keys bind to item_image and item_text in item_kuaiping.
     */
    private SimpleAdapter buildEmojiAdapter(String[] emojiTexts, int[] emojiIcons) {
        List<Map<String, Object>> listItem = new ArrayList<Map<String, Object>>();
        // Loops over emojiTexts and indexes emojiIcons with the same n, so a shorter icon array
        // would throw here.
        for (int n = 0; n < emojiTexts.length; n++) {
            Map<String, Object> map = new HashMap<String, Object>();
            map.put("itemImage", emojiIcons[n]);
            map.put("itemText", emojiTexts[n]);
            listItem.add(map);
        }
        return new SimpleAdapter(this, listItem, R.layout.item_kuaiping, new String[] { "itemImage", "itemText" }, new int[] { R.id.item_image, R.id.item_text });
    }
    private int scrollPosition;
    private int scrollTop;
    /**
     * Registered in onChanged and unregistered in onDestroy.
     */
    private ObtainChatReceiver obtainReceiver;
    private Logger logger = LoggerFactory.getLogger();
    /**
     * friendSnsId and dialogueId come from the launching intent's snsid and fid extras, and
     * mySnsId comes from prefs. When dialogueId is empty, fetchMessages asks the server by the two
     * sns ids and stores the f_id it returns.
     */
    private String friendSnsId;
    private String mySnsId;
    private String dialogueId;
    /**
     * Unread count from the launching intent; onResume passes it on to fetchMessages.
     */
    private String unreadNum = "0";
    private String contactName;
    // 自定义表情
    private SmileyParser emojiHelper;
    /**
     * 用来记录录音文件名和路径
     */
    private String recordDir, recordName;
    /**
     * 语音文件
     */
    private File voiceFile;
    /**
     * 录音相关的Handler
     */
    private Handler handler;
    /**
     * Screen size used by the voice touch listener: moving the finger more than a third of the
     * screen height from the press point switches the gesture to cancel.
     */
    private DisplayMetrics metrics;
    /**
     * 语音振幅指示
     */
    private ImageView volumeImage;
    /**
     * 录音操作
     */
    private FrameLayout recordingHint;
    /**
     * Two areas of the recording overlay that setRecordState swaps: the volume animation while
     * recording normally, or the cancel hint after a long vertical drag.
     */
    private RelativeLayout recordAnimArea, recordCancelArea;
    /**
     * Shown for one second by setRecordState(STATE_TOO_SHORT) when a press lasts under 1000 ms.
     */
    private LinearLayout tooShortHint;
    /**
     * Container that showVoiceInput_helper shows and text mode hides.
     */
    private LinearLayout recordStatusLayout;
    /**
     * Created in initRecordViews; startRecording and stopRecording drive it, and amplitudeUpdater
     * polls it.
     */
    private VoiceRecorder recorder;
    /**
     * Overlay shown on ACTION_DOWN and hidden again by stopRecording.
     */
    private LinearLayout recordStatusShow;
    /**
     * Set by recordTimer when the clip reaches MAX_RECORD_SECONDS. While it is true, every touch
     * event on the voice button takes the timeout branch of voiceTouchListener instead of the
     * normal down/move/up handling.
     */
    private boolean recordTimeout = false;
    /**
     * Countdown text shown during the last ten seconds of a recording.
     */
    private TextView recordTimeText;
    /**
     * Set to this in onCreate; used as the Context for the permission checks and the toasts in the
     * send callback.
     */
    private Activity activity;
    /**
     * 权限请求
     */
    private ArrayList<PermissionsInfoEntiy> permissionInfos;
    /**
     * Holds which action resumes after the permission screen returns: 1 voice input, 2 camera, 3
     * gallery. It is set just before PermissionsApplyActivity is started.
     */
    private int permissionRequestCode;
    /**
     * 软键盘显示和隐藏
     */
    private Handler inputHandler = new Handler(new Handler.Callback() {
        // Message 0 shows the keyboard on editText and message 1 hides it; callers post them with
        // a 100 ms delay.
        @Override
        public boolean handleMessage(Message msg) {
            // Looked up on every message, so the handler has no stored state of its own.
            InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            switch (msg.what) {
                case 0:// 弹出键盘
                    // The field is made focusable and given focus first; showSoftInput only takes
                    // effect for a view that holds focus.
                    editText.setFocusable(true);
                    editText.setFocusableInTouchMode(true);
                    editText.requestFocus();
                    imm.showSoftInput(editText, 0);
                    break;
                case 1:// 隐藏键盘
                    // getCurrentFocus() can return null when no view has focus, and the resulting
                    // exception is caught here so that the hide request simply does nothing.
                    try {
                        imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                default:
                    break;
            }
            // Returning false marks the message as not fully handled by this callback; nothing
            // else in the screen depends on that result.
            return false;
        }
    });
    /**
     * 录音触摸监听
     */
    private OnTouchListener voiceTouchListener = new OnTouchListener() {
        // Press and release times in milliseconds. The sound's completion callback compares them
        // to check that the finger is still down before it starts recording.
        long downTime = 0;
        long upTime = 0;
        // Vertical position at press, used as the reference point for the cancel distance.
        int downY = 0;
        // Gesture state kept across calls: ACTION_MOVE sets it to NORMAL or CANCEL, and the
        // timeout branch sets it to RECORDING once it has sent a clip.
        byte touchState = STATE_NORMAL;
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            // Any exception in either branch, such as a failed file read, is logged and dropped,
            // so the gesture ends without sending.
            try {
                // The clip has hit the time limit while the finger is still down, so this event
                // ends the recording rather than being handled by its action type.
                if (recordTimeout) {
                    recordTimeText.setVisibility(View.INVISIBLE);
                    stopRecording();
                    voiceCenterBtn.setBackgroundResource(R.drawable.chat_voice_center_btn_normal);
                    voiceCenterBtn.setText("");
                    // After the limit, a gesture dragged into cancel, or one whose clip this
                    // branch already sent, only deletes the local file. The timeout is cleared on
                    // a cancel or when the finger lifts, so the next press takes the normal path.
                    if (touchState == STATE_CANCEL || touchState == STATE_RECORDING) {
                        deleteVoiceFile();
                        voiceFile = null;
                        // Example: in the same gesture, a MOVE after the clip was sent keeps
                        // recordTimeout true, and the UP that follows clears it.
                        if (touchState == STATE_CANCEL || event.getAction() == MotionEvent.ACTION_UP)
                            recordTimeout = false;
                    } else if (touchState != STATE_RECORDING) {
                        touchState = STATE_RECORDING;
                        String voiceBase64String = Base64Encoder.encode(FileDownloader.readFileBytes(voiceFile));
                        ChatDataEntity entity = buildVoiceEntity(voiceBase64String, recordName);
                        appendLocalMessage(entity);
                        sendMessage(entity);
                        // Stays true while the finger is down, so the remaining MOVE events and
                        // the final UP still come through the timeout branch.
                        recordTimeout = event.getAction() != MotionEvent.ACTION_UP;
                    }
                } else {
                    // Normal gesture: DOWN prepares the name and plays a cue sound, the recording
                    // starts only when the sound ends, MOVE watches for the cancel drag, and UP
                    // stops the recording and either discards or sends the clip.
                    switch (event.getAction()) {
                        case MotionEvent.ACTION_DOWN:
                            // recordDir must be set before the sound's completion callback calls
                            // startRecording, because startRecording does nothing when the
                            // directory is blank.
                            recordDir = VOICE_DIR;
                            // Recording waits for this cue to finish; the completion listener
                            // below starts it.
                            MediaPlayer player = MediaPlayer.create(NeighborChatActivity.this, R.raw.notificationsound);
                            player.start();
                            player.setOnCompletionListener(new OnCompletionListener() {
                                @Override
                                public void onCompletion(MediaPlayer mp) {
                                    // only while the button is still held (not let go since this press)
                                    if (upTime < downTime) {
                                        startRecording(recordName);
                                    }
                                }
                            });
                            // Clears any timeout left from an earlier clip so that this gesture
                            // uses the normal branches.
                            recordTimeout = false;
                            voiceCenterBtn.setBackgroundResource(R.drawable.chat_voice_center_btn_pressed);
                            voiceCenterBtn.setText("");
                            String dateStr = new SimpleDateFormat("").format(new Date());
                            // Assigned after the completion listener is attached. The callback
                            // runs only when the sound ends, so it reads this new name.
                            recordName = prefs.getUserId() + "_" + dateStr + "";
                            // Press point for the cancel threshold and press time for both the
                            // too-short check and the still-held check in the completion callback.
                            downY = (int) event.getY();
                            downTime = System.currentTimeMillis();
                            recordStatusShow.setVisibility(View.VISIBLE);
                            break;
                        case MotionEvent.ACTION_MOVE:
                            // Despite its name, this holds the current finger position during the
                            // move.
                            int upY = (int) event.getY();
                            // Example: on a screen 1920 px tall, the threshold is 640 px, so a
                            // drag of 700 px from the press point shows the cancel hint and a drag
                            // back within 640 px restores the normal view.
                            if (Math.abs(downY - upY) > metrics.heightPixels / 3) {
                                touchState = STATE_CANCEL;
                                setRecordState(STATE_CANCEL);
                            } else {
                                touchState = STATE_NORMAL;
                                setRecordState(STATE_NORMAL);
                            }
                            break;
                        // The button look is reset first, then upTime is recorded; from that
                        // moment the completion callback will not start a recording for this
                        // press.
                        case MotionEvent.ACTION_UP:
                            voiceCenterBtn.setBackgroundResource(R.drawable.chat_voice_center_btn_normal);
                            voiceCenterBtn.setText("");
                            upTime = System.currentTimeMillis();
                            // The measured time includes the cue sound, because downTime is taken
                            // on press and not when recording starts.
                            long recordTime = upTime - downTime;
                            // Only stops the recorder if the completion callback actually started
                            // it; a quick tap releases before the sound ends.
                            if (isRecording) {
                                stopRecording();
                                isRecording = false;
                            }
                            // Example: a release at 800 ms discards the clip and shows the
                            // too-short hint; a release at 3000 ms after dragging into cancel
                            // discards it and hides the countdown.
                            if (recordTime < 1000 || touchState == STATE_CANCEL) {
                                deleteVoiceFile();
                                voiceFile = null;
                                if (recordTime < 1000)
                                    setRecordState(STATE_TOO_SHORT);
                                if (touchState == STATE_CANCEL)
                                    recordTimeText.setVisibility(View.INVISIBLE);
                            } else {
                                // Reads the file that stopRecording pointed voiceFile at,
                                // Base64-encodes it and sends the bytes inline; the message is
                                // appended to the list before the post is made.
                                String voiceBase64String = Base64Encoder.encode(FileDownloader.readFileBytes(voiceFile));
                                ChatDataEntity entity = buildVoiceEntity(voiceBase64String, recordName);
                                appendLocalMessage(entity);
                                sendMessage(entity);
                            }
                            break;
                        default:
                    }
                }
            } catch (Exception e) {
                // The exception itself is not logged, only a fixed message.
                Log.e("voice_exception", "voice occur exception");
            }
            // Returning false leaves the button's own touch handling in place; as a clickable view
            // it keeps receiving the rest of the gesture.
            return false;
        }
    };


    /**
     * 语音实体类
     */
    private ChatDataEntity buildVoiceEntity(String base64String, String photoUrl) {
        // Voice message: type "2", no text content, the Base64 audio in vod and the file name in
        // vodurl. Unlike the text and image builders, it sets no send flag.
        ChatDataEntity entity = new ChatDataEntity();
        entity.setContent(null);
        entity.setVod(base64String);
        entity.setVodurl(photoUrl);
        entity.setTypes("2");
        entity.setPic(prefs.getMComfaceUrl());
        // Time in whole seconds as a string; for example 1234567 ms becomes "1234".
        entity.setUpdatetime(System.currentTimeMillis() / 1000 + "");
        entity.setUser_a(prefs.getSnsId());
        return entity;
    }

    /**
     * 发送图片消息实体
     */
    private ChatDataEntity buildImageEntity(String base64String, String photoUrl) {
        // Image message: type "3", the Base64 JPEG in vod and the saved file name in vodurl,
        // marked SEND_SUCCESS until the server says otherwise.
        ChatDataEntity entity = new ChatDataEntity();
        entity.setContent(null);
        entity.setVod(base64String);
        entity.setVodurl(photoUrl);
        entity.setTypes("3");
        entity.setSend_flag(SEND_SUCCESS);
        entity.setPic(prefs.getMComfaceUrl());
        entity.setUpdatetime(System.currentTimeMillis() / 1000 + "");
        entity.setUser_a(prefs.getSnsId());
        return entity;
    }

    /**
     * 发送文本消息实体
     */
    private ChatDataEntity buildTextEntity() {
        // Text message: type "1" with the trimmed input. It must be built before
        // appendLocalMessage clears the input field.
        ChatDataEntity entity = new ChatDataEntity();
        entity.setContent(editText.getText().toString().trim());
        entity.setVod(null);
        entity.setVodurl(null);
        entity.setTypes("1");
        entity.setSend_flag(SEND_SUCCESS);
        entity.setPic(prefs.getMComfaceUrl());
        entity.setUpdatetime(System.currentTimeMillis() / 1000 + "");
        entity.setUser_a(prefs.getSnsId());
        return entity;
    }

    /**
     * 加载历史记录，page为需要加载的页码，pageSize为每页大小
     */
    private ArrayList<ChatDataEntity> loadHistory(int page, int pageSize) {
        Cursor cursor = null;
        ChatDataEntity entity = null;
        ArrayList<ChatDataEntity> list = null;
        SQLiteDatabase database = DatabaseHelper.getDatabase(this);
        // The query has no ORDER BY, so page positions follow the row order SQLite returns for
        // this f_id.
        cursor = database.rawQuery("select * from neighbor_chat where f_id = ?", new String[] { dialogueId });
        logger.logInfo("cursor count:" + cursor.getCount());
        if (cursor != null) {
            // Rows inserted during this session are left out of the count so that they are not
            // loaded again as history. Example: 25 stored rows with loadedCount 3 gives totalCount
            // 22.
            int totalCount = cursor.getCount() - loadedCount;
            // The page covers positions [start, end). Example with totalCount 25 and pageSize 10:
            // page 1 gives 15..24 and page 2 gives 5..14.
            int start = totalCount - page * pageSize;
            int end = totalCount - (page - 1) * pageSize;
            list = new ArrayList<ChatDataEntity>();
            // A full page fits, so only that window is read and the page counter moves on.
            if (start >= 0) {
                for (int i = start; i < end; i++) {
                    cursor.moveToPosition(i);
                    entity = new ChatDataEntity();
                    entity.setId(cursor.getString(cursor.getColumnIndex("id")));
                    entity.setUser_a(cursor.getString(cursor.getColumnIndex("user_a")));
                    entity.setUser_b(cursor.getString(cursor.getColumnIndex("user_b")));
                    entity.setUpdatetime(cursor.getLong(cursor.getColumnIndex("updatetime")) + "");
                    entity.setContent(cursor.getString(cursor.getColumnIndex("content")));
                    entity.setPic(cursor.getString(cursor.getColumnIndex("pic")));
                    // Stored rows keep only the file name in vodurl; the inline Base64 payload is
                    // not restored from the table.
                    entity.setVod("");
                    entity.setVodurl(cursor.getString(cursor.getColumnIndex("vodurl")));
                    entity.setTypes(cursor.getInt(cursor.getColumnIndex("types")) + "");
                    list.add(entity);
                }
                // Advances the page that the next loadMoreHistory will request.
                historyPage++;
            } else {
                // The window would run past the oldest row, so everything from position 0 up to
                // end is returned. Example: totalCount 25, page 3 gives start -5 and end 5, so
                // rows 0..4 are returned. With no rows, end is 0 and the list is empty.
                for (int i = 0; i < end; i++) {
                    cursor.moveToPosition(i);
                    entity = new ChatDataEntity();
                    entity.setId(cursor.getString(cursor.getColumnIndex("id")));
                    entity.setUser_a(cursor.getString(cursor.getColumnIndex("user_a")));
                    entity.setUser_b(cursor.getString(cursor.getColumnIndex("user_b")));
                    entity.setUpdatetime(cursor.getLong(cursor.getColumnIndex("updatetime")) + "");
                    entity.setContent(cursor.getString(cursor.getColumnIndex("content")));
                    entity.setPic(cursor.getString(cursor.getColumnIndex("pic")));
                    entity.setVod("");
                    entity.setVodurl(cursor.getString(cursor.getColumnIndex("vodurl")));
                    entity.setTypes(cursor.getInt(cursor.getColumnIndex("types")) + "");
                    list.add(entity);
                }
                // Stops the pull-to-refresh handler from asking for older pages again.
                allHistoryLoaded = true;
            }
            cursor.close();
            cursor = null;
        }
        return list;
    }

    /**
     * 注册广播接收器
     */
    private void onChanged() {
        // Both receivers are registered here in onCreate and unregistered in onDestroy.
        sendReceiver = new SendChatReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(ACTION_SEND_CHAT);
        registerAppReceiver(sendReceiver, intentFilter);
        obtainReceiver = new ObtainChatReceiver();
        IntentFilter intentFilter2 = new IntentFilter();
        intentFilter2.addAction(ACTION_OBTAIN_CHAT);
        registerAppReceiver(obtainReceiver, intentFilter2);
    }

    private void registerAppReceiver(BroadcastReceiver receiver, IntentFilter filter) {
        // From Android 13 on, the export flag is passed so that broadcasts sent by other apps are
        // not delivered to these receivers; older versions use the plain registration.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(receiver, filter);
        }
    }

    class SendChatReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            int flag = intent.getIntExtra("position", 0);
        }
    }

    /**
     * Set by loadHistory once the oldest row has been returned; checked in the refresh listener.
     */
    private boolean allHistoryLoaded;
    /**
     * 加载更多聊天记录
     */
    private void loadMoreHistory() {
        // Reads the next older page; loadHistory advances historyPage or sets allHistoryLoaded as
        // a side effect.
        ArrayList<ChatDataEntity> historyList = loadHistory(historyPage, PAGE_SIZE);
        if (chatList != null) {
            // Older messages go in front of the ones already shown, so the list stays oldest
            // first.
            chatList.addAll(0, historyList);
        } else {
            chatList = new ArrayList<ChatDataEntity>();
            chatList = historyList;
        }
        if (chatAdapter == null) {
            chatAdapter = new ChatAdapter(this, chatList);
            listView.setAdapter(chatAdapter);
        } else {
            chatAdapter.notifyDataSetChanged();
        }
        // Scrolls to the last of the newly prepended rows, which sits just above the messages that
        // were visible before the pull.
        listView.setSelection(historyList.size() - 1);
    }

    /**
     * 收到广播后获取新消息
     */
    class ObtainChatReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Fetches using the f_id and unread values from the broadcast, starting after the
            // newest id this screen holds.
            logger.logInfo(intent.getStringExtra("f_id") + "unread:" + intent.getStringExtra("unread"));
            fetchMessages(intent.getStringExtra("f_id"), lastMessageId, intent.getStringExtra("unread"));
        }
    }

    /**
     * 接收消息
     */
    private void fetchMessages(String fid, String maxReadid, String unread) {
        // Two request forms. With no conversation id yet, only the two sns ids are sent. Otherwise
        // f_id, readid and unread are sent so the server returns messages newer than readid.
        RequestParams params = RequestHelper.createParams(this);
        // dialogueId is replaced by the server's f_id in onSuccess, so after the first successful
        // empty reply the second form is used.
        if (dialogueId.equals("")) {
            params.put("my_snsid", mySnsId);
            params.put("friend_snsid", friendSnsId);
        } else {
            params.put("my_snsid", mySnsId);
            params.put("f_id", fid);
            params.put("readid", maxReadid);
            params.put("unread", unread);
            logger.logInfo("obtain message fid:" + fid);
            logger.logInfo("obtain message max readid:" + maxReadid);
            logger.logInfo("obtian message  unread:" + unread);
        }
        // Callbacks run after the request completes; onFinish runs on both success and failure.
        RequestHelper.post(this, UrlData.DIALOGUE_GET_MSG_DETAIL, params, new AsyncHttpResponseHandler() {
            @Override
            public void onFailure(Throwable error, String content) {
                super.onFailure(error, content);
            }

            @Override
            public void onFinish() {
                super.onFinish();
                // Ends the pull-to-refresh indicator whatever the outcome of the request.
                refreshList.onRefreshComplete();
            }

            @Override
            public void onSuccess(String content) {
                super.onSuccess(content);
                logger.logInfo("get all message:" + content);
                try {
                    JSONObject obj = new JSONObject(content);
                    // Only a status of "0" is handled; any other status or a JSON error leaves the
                    // list unchanged.
                    if (obj.getString("status").equals("0")) {
                        String volist = obj.getString("volist");
                        Gson gson = new Gson();
                        // This list is a local that shadows the chatList field; appendMessages
                        // copies its items into the field list.
                        List<ChatDataEntity> chatList = gson.fromJson(volist, new TypeToken<ArrayList<ChatDataEntity>>() {
                        }.getType());
                        if (chatList != null && chatList.size() > 0) {
                            logger.logInfo("聊天数据数目：" + chatList.size());
                            // Each batch is saved before it is shown, inside one transaction in
                            // saveMessages.
                            saveMessages(chatList);
                            appendMessages(chatList);
                            // The last element is taken as the newest, so the next fetch asks only
                            // for messages after it.
                            lastMessageId = chatList.get(chatList.size() - 1).getId();
                            // Counts the new rows so that loadHistory's page windows skip them.
                            loadedCount += chatList.size();
                        } else {
                            // An empty batch is where the server supplies the conversation id; it
                            // becomes dialogueId and is stored in prefs as the current f_id.
                            dialogueId = obj.getString("f_id");
                            logger.logInfo("" + dialogueId);
                            logger.logInfo("" + dialogueId);
                            prefs.saveCurrentFid(dialogueId);
                        }

                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    private void sendContactMessage(ChatDateEntity chatData, int flag) {
        RequestParams params = RequestHelper.createParams(this);
        params.put("manage_id", chatData.getManage_id());
        params.put("mid", chatData.getMid());
        if (chatData.getContent() != null) {
            params.put("content", chatData.getContent());
        }
        if (chatData.getVod() != null) {
            params.put("vods", chatData.getVod());
            params.put("vodurl", chatData.getVodurl());
        }
        params.put("state", String.valueOf(chatData.getState()));
        params.put("types", String.valueOf(chatData.getTypes()));
        RequestHelper.post(this, UrlData.CONTACT_WUYE_CHAT_SEND_MESSAGE_URL, params, new AsyncHttpResponseHandler() {
            @Override
            public void onFailure(Throwable error, String content) {
                super.onFailure(error, content);
            }

            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            public void onFinish() {
                super.onFinish();
            }

            @Override
            public void onSuccess(String content) {
                super.onSuccess(content);
                String jsonBody = JsonUtils2.extractJsonBody(content);
                logger.logInfo("sendMessage_result---->" + content);
            }
        });
    }

    private SendChatReceiver sendReceiver;

    /**
     * 发送消息
     */
    private void sendMessage(final ChatDataEntity chatData) {
        // The entity is stamped with the conversation and both parties before posting, because
        // saveMessage later stores its f_id.
        chatData.setF_id(dialogueId);
        chatData.setUser_a(mySnsId);
        chatData.setUser_b(friendSnsId);
        RequestParams params = RequestHelper.createParams(this);
        params.put("get_snsid", friendSnsId);
        params.put("send_snsid", mySnsId);
        if (chatData.getContent() != null) {
            String message=chatData.getContent();
            Log.e("this is the msg ----- ",message);
            // Messages with emoji are refused here as well as in the send button path. This return
            // happens after the caller has already appended the entity to the list.
            if (EmojiChecker.containsEmoji(message)) {
                ToastUtils.showToast(this, R.string.unable_contains_emoji);
                return;
            }
            params.put("content", chatData.getContent());
        }
        // Voice and image messages carry their payload inline as Base64 in vods, with the file
        // name in vodurl.
        if (chatData.getVod() != null) {
            params.put("vods", chatData.getVod());
            params.put("vodurl", chatData.getVodurl());
        }
        // Type is "1" for text, "2" for voice or "3" for image, as set by the builder methods.
        params.put("types", String.valueOf(chatData.getTypes()));
        String url = UrlData.DIALOGUE_SEND_MESSAGE;
        logger.logInfo("" + friendSnsId);
        logger.logInfo("" + prefs.getSnsId());
        logger.logInfo("" + chatData.getContent());
        logger.logInfo("vods:" + chatData.getVod());
        logger.logInfo("" + chatData.getVodurl());
        logger.logInfo("" + chatData.getTypes());
        logger.logInfo("" + url);
        RequestHelper.post(this, url, params, new AsyncHttpResponseHandler() {
            @Override
            public void onFailure(Throwable error, String content) {
                super.onFailure(error, content);
            }

            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            public void onFinish() {
                super.onFinish();
            }

            @Override
            public void onSuccess(String content) {
                super.onSuccess(content);
                String jsonBody = JsonUtils2.extractJsonBody(content);
                logger.logInfo("sendMessage result:" + content);
                JSONObject json;
                try {
                    json = (JSONObject) new JSONTokener(jsonBody).nextValue();
                    // Status 0 means the server accepted the message and returned its id.
                    if (json.getInt("status") == 0) {
                        // The new id becomes the readid for the next fetch, so this message is not
                        // fetched back as new.
                        lastMessageId = json.getString("id");
                        chatData.setId(lastMessageId);
                        saveMessage(chatData);
                        // The row just saved is counted so that history paging does not load it a
                        // second time.
                        loadedCount++;
                        if (voiceFile != null) {
                            voiceFile = null;
                        }
                    } else {
                        ToastUtils.showToastText(activity, json.getString("msg"));
                        // The entity already shown in the list is marked as failed in place, and
                        // the adapter is refreshed to display that.
                        chatData.setSend_flag(SEND_FAIL);
                        chatAdapter.notifyDataSetChanged();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    private String unusedLabel;
    private int unusedIndex;
    private boolean unusedFlag;
    private int unusedCount;
    private String unusedText;

    private void appendMessages(List<ChatDataEntity> list) {
        // Hides the loading view shown in onCreate as soon as the first messages arrive.
        if (loadingView.getVisibility() == View.VISIBLE) {
            loadingView.setVisibility(View.GONE);
        }
        if (chatList == null) {
            chatList = new ArrayList<ChatDataEntity>();
        }
        // New messages go at the end, keeping the list oldest first.
        chatList.addAll(list);
        if (chatAdapter == null) {
            chatAdapter = new ChatAdapter(this, chatList);
            listView.setAdapter(chatAdapter);
        } else {
            chatAdapter.notifyDataSetChanged();
        }
        // Jumps to the newest message.
        listView.setSelection(chatAdapter.getCount() - 1);
    }

    /**
     * 开始录音
     */
    private void startRecording(String recordName) {
        // Does nothing when recordDir is blank, which leaves isRecording false and no timers
        // posted.
        if (!DataUtils.isBlank(recordDir)) {
            File file = new File(recordDir);
            if (!file.exists()) {
                file.mkdirs();
            }
            // The directory is created first so the recorder has a folder to write recordName
            // into.
            recorder.startRecording(recordDir, recordName);
            isRecording = true;
            // Volume polling starts 300 ms after recording begins and then repeats every 300 ms.
            handler.postDelayed(amplitudeUpdater, AMPLITUDE_POLL_DELAY);
            // The counter is reset before the first one-second tick, so the limit counts from this
            // recording's start.
            elapsedSeconds = 0;
            handler.postDelayed(recordTimer, 1000);
        }
    }

    /**
     * 改变录音显示状态
     */
    private void setRecordState(byte state) {
        // Only NORMAL, TOO_SHORT and CANCEL change the overlay; any other state leaves it as it
        // is.
        switch (state) {
            case STATE_NORMAL:
                recordAnimArea.setVisibility(View.VISIBLE);
                recordCancelArea.setVisibility(View.GONE);
                break;
            case STATE_TOO_SHORT:// 录音时间太短
                recordingHint.setVisibility(View.GONE);
                recordStatusShow.setVisibility(View.VISIBLE);
                tooShortHint.setVisibility(View.VISIBLE);
                // After one second the overlay goes back to the recording layout, ready for the
                // next press.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        recordStatusShow.setVisibility(View.GONE);
                        tooShortHint.setVisibility(View.GONE);
                        recordingHint.setVisibility(View.VISIBLE);
                    }
                }, 1000);
                break;
            case STATE_CANCEL:
                recordAnimArea.setVisibility(View.GONE);
                recordCancelArea.setVisibility(View.VISIBLE);
                break;
            default:
        }
    }

    /**
     * Looks up the title bar, input bar and panel views, and sets the title from contactName. It
     * must run before bindListeners and before any history is shown, since both use these fields.
     */
    private void initRightTextView() {
        titleBackBtn = (ImageButton) findViewById(R.id.imageButton_titleBarLeft);
        titleText = (TextView) findViewById(R.id.textView_titleBarTitle);
        loadingView = findViewById(R.id.linearLayout_loading);
        // 文字和语音输入
        inputBox = (LinearLayout) findViewById(R.id.chat_input_box_ll);
        textModeBtn = (Button) findViewById(R.id.chat_text_btn);
        voiceModeBtn = (Button) findViewById(R.id.chat_voice_btn);
        voiceCenterBtn = (Button) findViewById(R.id.chat_voice_center_btn);
        emojiBtn = (Button) findViewById(R.id.chat_biaoqing_btn);
        sendBtn = (Button) findViewById(R.id.chat_send_btn);
        addPicBtn = (Button) findViewById(R.id.chat_add_pic_btn);
        editTextLayout = (FrameLayout) findViewById(R.id.chat_edittext_fl);
        editText = (EditText) findViewById(R.id.chat_edittext);
        addPictureLayout = (LinearLayout) findViewById(R.id.chat_add_picture_ll);
        takePictureBtn = (Button) findViewById(R.id.chat_take_picture_btn);
        albumBtn = (Button) findViewById(R.id.chat_get_from_album_btn);
        cancelPictureBtn = (Button) findViewById(R.id.chat_cancel_picture_btn);
        emojiGrid = (GridView) findViewById(R.id.chat_biaoqing_gridview);// emoji表情
        titleText.setText(contactName + "");
        // listview
        refreshList = (PullToRefreshListView) findViewById(R.id.chat_pull_refresh_list);
        // The labels are set only on the pull-from-start end, the one used to fetch older history.
        refreshList.getLoadingLayoutProxy(true, false).setPullLabel("下拉获取历史");
        refreshList.getLoadingLayoutProxy(true, false).setRefreshingLabel(""); // 刷新时
        refreshList.getLoadingLayoutProxy(true, false).setReleaseLabel(""); // 下来达到一定距离时，显示的提示
        // Scroll callbacks are attached to the inner ListView, not to the pull-to-refresh wrapper.
        listView = refreshList.getRefreshableView();
        listView.setOnScrollListener(this);
        // 加载emoji
        emojiGrid.setAdapter(buildEmojiAdapter(emojiTexts, emojiIcons));// 绑定emoji的adapter
        // Hidden here; onCreate shows it again with DialogUtils before reading history.
        loadingView.setVisibility(View.GONE);
    }

    /**
     * A single click handler for every button on the screen, dispatched by view id.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.imageButton_titleBarLeft:// 返回
                // 立刻隐藏软键盘
                ((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(editText.getWindowToken(), 0);
                ((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                finish();
                break;
            // Switches to text input: the voice button reappears, the hold-to-talk button and any
            // open panel are hidden, and hide-keyboard message 1 is queued.
            case R.id.chat_text_btn:
                voiceModeBtn.setVisibility(View.VISIBLE);
                textModeBtn.setVisibility(View.GONE);
                voiceCenterBtn.setVisibility(View.GONE);
                editTextLayout.setVisibility(View.VISIBLE);
                if (emojiGrid.getVisibility() == View.VISIBLE) {
                    emojiGrid.setVisibility(View.GONE);
                }
                if (addPictureLayout.getVisibility() == View.VISIBLE) {
                    addPictureLayout.setVisibility(View.GONE);
                }
                recordStatusLayout.setVisibility(View.GONE);
                editText.requestFocus();
                // Message 1 asks the input handler to hide the keyboard after 100 ms.
                inputHandler.sendEmptyMessageDelayed(1, 100);
                break;
            case R.id.chat_voice_btn:
                checkVoicePermission();
                break;
            case R.id.chat_biaoqing_btn:
                // 隐藏或显示grid
                if (emojiGrid.getVisibility() == View.GONE) {
                    // Opening the emoji grid closes the picture panel and hides the keyboard so
                    // the grid has room.
                    emojiGrid.setVisibility(View.VISIBLE);
                    addPictureLayout.setVisibility(View.GONE);
                    // 0.1秒后隐藏键盘
                    inputHandler.sendEmptyMessageDelayed(1, 100);
                } else {
                    // Closing the grid returns to text mode and queues message 0 to bring the
                    // keyboard back.
                    emojiGrid.setVisibility(View.GONE);
                    addPictureLayout.setVisibility(View.GONE);
                    textModeBtn.setVisibility(View.GONE);
                    voiceModeBtn.setVisibility(View.VISIBLE);
                    voiceCenterBtn.setVisibility(View.GONE);
                    editTextLayout.setVisibility(View.VISIBLE);
                    // 0.1秒后弹出键盘
                    inputHandler.sendEmptyMessageDelayed(0, 100);
                }
                break;
            // Checks run in order: empty input, then network, then emoji. A message is built and
            // sent only when all three pass.
            case R.id.chat_send_btn:// 发送消息
                // Whitespace-only input counts as empty, since the text is trimmed before the
                // comparison.
                if (editText.getText().toString().trim().equals("")) {
                    ToastUtils.showToastTextWithDuration(this, "内容不能为空", Toast.LENGTH_SHORT);
                } else if (!NetworkUtils.isNetworkAvailable(NeighborChatActivity.this)) {
                    ToastUtils.showToastWithDuration(NeighborChatActivity.this, R.string.network_is_disabled, Toast.LENGTH_SHORT);
                } else if (EmojiChecker.containsEmoji(editText.getText().toString())) {// 包含emoji表情
                    ToastUtils.showToast(this, R.string.unable_contains_emoji);
                } else {
                    // The message appears in the list before the network call returns; sendMessage
                    // later marks it failed if the server rejects it.
                    ChatDataEntity entity = buildTextEntity();
                    appendLocalMessage(entity);
                    sendMessage(entity);
                }
                break;
            // Same toggle as the emoji button, with the picture panel in place of the grid.
            case R.id.chat_add_pic_btn:
                // 隐藏或显示添加图片区域
                if (addPictureLayout.getVisibility() == View.GONE) {
                    emojiGrid.setVisibility(View.GONE);
                    addPictureLayout.setVisibility(View.VISIBLE);
                    // 0.1秒后隐藏键盘
                    inputHandler.sendEmptyMessageDelayed(1, 100);
                } else {
                    emojiGrid.setVisibility(View.GONE);
                    addPictureLayout.setVisibility(View.GONE);
                    textModeBtn.setVisibility(View.GONE);
                    voiceModeBtn.setVisibility(View.VISIBLE);
                    voiceCenterBtn.setVisibility(View.GONE);
                    editTextLayout.setVisibility(View.VISIBLE);
                    // 0.1秒后弹出键盘
                    inputHandler.sendEmptyMessageDelayed(0, 100);
                }
                break;
            // On Marshmallow and above, the camera opens only when the permission checks pass.
            // Otherwise the missing permissions are collected and requested.
            case R.id.chat_take_picture_btn:
                // Below Marshmallow the camera opens straight away, since runtime permission
                // checks are not made there.
                if (isAboveMarshmallow()) {
                    if (!PermissionChecker.hasPermissions(activity, new String[]{Manifest.permission.CAMERA})) {
                        if (permissionInfos == null) {
                            permissionInfos = new ArrayList<>();
                        } else {
                            permissionInfos.clear();
                        }
                        PermissionsInfoEntiy cameraInfoEntiy = new PermissionsInfoEntiy(Manifest.permission.CAMERA, R.string.request_permissions_camera_hint, R.string.request_permissions_camera_denied_hint);
                        permissionInfos.add(cameraInfoEntiy);
                        if (!PermissionChecker.hasPermissions(activity, new String[]{})) {
                            PermissionsInfoEntiy writeStroageInfoEntiy = new PermissionsInfoEntiy(Manifest.permission.WRITE_EXTERNAL_STORAGE, R.string.request_permissions_write_external_storage_hint, R.string.request_permissions_write_external_storage_denied_hint);
                            permissionInfos.add(writeStroageInfoEntiy);
                        }
                        // Code 2 makes onActivityResult open the camera once the permission screen
                        // reports success.
                        permissionRequestCode = 2;
                        PermissionsApplyActivity.startPermissionsApplyActivity2(activity, false, false, permissionInfos);
                    } else if (!PermissionChecker.hasPermissions(activity, new String[]{})) {
                        if (permissionInfos == null) {
                            permissionInfos = new ArrayList<>();
                        } else {
                            permissionInfos.clear();
                        }
                        PermissionsInfoEntiy writeStroageInfoEntiy = new PermissionsInfoEntiy(Manifest.permission.WRITE_EXTERNAL_STORAGE, R.string.request_permissions_write_external_storage_hint, R.string.request_permissions_write_external_storage_denied_hint);
                        permissionInfos.add(writeStroageInfoEntiy);
                        // Same resume code as above, for the case where only the storage entry is
                        // requested.
                        permissionRequestCode = 2;
                        PermissionsApplyActivity.startPermissionsApplyActivity2(activity, false, false, permissionInfos);
                    } else {
                        // All checks passed, so the camera opens directly.
                        openCamera();
                    }
                } else {
                    openCamera();
                }
                break;
            // Mirrors the camera flow, with resume code 3 to open the gallery afterwards.
            case R.id.chat_get_from_album_btn:
                if (isAboveMarshmallow()) {
                    if (!PermissionChecker.hasPermissions(activity, new String[]{})) {
                        if (permissionInfos == null) {
                            permissionInfos = new ArrayList<>();
                        } else {
                            permissionInfos.clear();
                        }
                        PermissionsInfoEntiy writeStroageInfoEntiy = new PermissionsInfoEntiy(Manifest.permission.WRITE_EXTERNAL_STORAGE, R.string.request_permissions_write_external_storage_hint, R.string.request_permissions_write_external_storage_denied_hint);
                        permissionInfos.add(writeStroageInfoEntiy);
                        permissionRequestCode = 3;
                        PermissionsApplyActivity.startPermissionsApplyActivity2(activity, false, false, permissionInfos);
                    } else {
                        openGallery();
                    }
                } else {
                    openGallery();
                }
                break;
            // Closes only the picture panel; the input mode stays as it was.
            case R.id.chat_cancel_picture_btn:
                addPictureLayout.setVisibility(View.GONE);
                break;
            default:
                break;
        }
    }

    /**
     * Shows an outgoing message immediately, before the server replies. It also clears the input
     * field, so text must be read out first.
     */
    private void appendLocalMessage(ChatDataEntity entity) {
        editText.setText("");
        if (chatList == null) {
            chatList = new ArrayList<ChatDataEntity>();
        }
        // Appended at the end, where the newest messages sit.
        chatList.add(entity);
        if (chatAdapter == null) {
            chatAdapter = new ChatAdapter(this, chatList);
            listView.setAdapter(chatAdapter);
        } else {
            // An existing adapter is given the list again rather than just notified.
            chatAdapter.setChatList(chatList);
            logger.logInfo("list refresh");
        }
        // Scrolls to the message just added.
        listView.setSelection(chatAdapter.getCount() - 1);
    }

    /**
     * Stores one accepted outgoing message. user_a and user_b always come from prefs and
     * friendSnsId, not from the entity.
     */
    private void saveMessage(ChatDataEntity chatData) {
        SQLiteDatabase database = DatabaseHelper.getDatabase(this);
        // SQLite
        ContentValues values = new ContentValues();
        values.put("f_id", chatData.getF_id());
        values.put("id", chatData.getId());
        values.put("user_a", prefs.getSnsId());
        values.put("user_b", friendSnsId);
        values.put("updatetime", chatData.getUpdatetime());
        values.put("content", chatData.getContent());
        values.put("pic", chatData.getPic());
        values.put("vodurl", chatData.getVodurl());
        values.put("types", chatData.getTypes());
        // SQLiteDatabase.insert returns the new row id, or -1 if the insert failed; that value is
        // only logged.
        long index = database.insert("neighbor_chat", null, values);
        logger.logInfo("" + index);
        logger.logInfo("" + chatData.getF_id());
        logger.logInfo("" + chatData.getId());
        logger.logInfo("" + prefs.getSnsId());
        logger.logInfo("" + friendSnsId);
        logger.logInfo("" + chatData.getUpdatetime());
        logger.logInfo("" + chatData.getContent());
        logger.logInfo("" + chatData.getPic());
        logger.logInfo("" + chatData.getVodurl());
        logger.logInfo("" + chatData.getTypes());
        values.clear();
    }

    /**
     * Stores a fetched batch, taking every column, including user_a and user_b, from the server
     * entities.
     */
    private void saveMessages(List<ChatDataEntity> list) {
        SQLiteDatabase database = DatabaseHelper.getDatabase(this);
        ContentValues values = new ContentValues();
        // All inserts share one transaction, so the batch is written in a single commit instead of
        // one per row.
        database.beginTransaction();
        ChatDataEntity entity = null;
        for (int i = 0; i < list.size(); i++) {
            entity = list.get(i);
            values.put("f_id", entity.getF_id());
            values.put("id", entity.getId());
            values.put("user_a", entity.getUser_a());
            values.put("user_b", entity.getUser_b());
            values.put("updatetime", entity.getUpdatetime());
            values.put("content", entity.getContent());
            values.put("pic", entity.getPic());
            values.put("vodurl", entity.getVodurl());
            values.put("types", entity.getTypes());
            // Logs only the first three rows of the batch.
            if (i < 3) {
                logger.logInfo("");
                logger.logInfo("" + entity.getF_id());
                logger.logInfo("" + entity.getId());
                logger.logInfo("" + entity.getUser_a());
                logger.logInfo("" + entity.getUser_b());
                logger.logInfo("插入updatetime:" + entity.getUpdatetime());
                logger.logInfo("插入content:" + entity.getContent());
                logger.logInfo("" + entity.getPic());
                logger.logInfo("" + entity.getVodurl());
                logger.logInfo("" + entity.getTypes());
            }
            database.insert("neighbor_chat", null, values);
            // The same ContentValues is reused for every row and cleared after each insert so no
            // column carries over.
            values.clear();
        }
        // The transaction is marked successful before it ends, so the inserts are committed.
        database.setTransactionSuccessful();
        database.endTransaction();
    }

    /**
     * 绑定事件
     */
    private void bindListeners() {
        // All buttons share the activity's onClick handler; the hold-to-talk button gets the touch
        // listener instead.
        titleBackBtn.setOnClickListener(NeighborChatActivity.this);
        textModeBtn.setOnClickListener(NeighborChatActivity.this);
        voiceModeBtn.setOnClickListener(NeighborChatActivity.this);
        emojiBtn.setOnClickListener(NeighborChatActivity.this);
        sendBtn.setOnClickListener(NeighborChatActivity.this);
        addPicBtn.setOnClickListener(NeighborChatActivity.this);
        takePictureBtn.setOnClickListener(this);
        albumBtn.setOnClickListener(this);
        cancelPictureBtn.setOnClickListener(this);
        voiceCenterBtn.setOnTouchListener(voiceTouchListener);
        // A grid tap appends the bracketed emoji name, such as "[开心]", which SmileyParser turns
        // into its icon in the text.
        emojiGrid.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                emojiHelper = new SmileyParser(NeighborChatActivity.this);
                editText.append(emojiHelper.replaceSmileys("[" + emojiTexts[position] + "]"));
            }
        });
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Any text swaps the add-picture button for the send button; an empty field swaps
                // them back.
                if (editText.getText().length() > 0) {
                    sendBtn.setVisibility(View.VISIBLE);
                    addPicBtn.setVisibility(View.GONE);
                } else {
                    sendBtn.setVisibility(View.INVISIBLE);
                    addPicBtn.setVisibility(View.VISIBLE);
                }
            }
        });
        // Touching the text field closes the emoji grid or picture panel.
        editText.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (emojiGrid.getVisibility() == View.VISIBLE) {
                    emojiGrid.setVisibility(View.GONE);
                }
                if (addPictureLayout.getVisibility() == View.VISIBLE) {
                    addPictureLayout.setVisibility(View.GONE);
                }
                // Returning false lets the EditText still handle the touch itself, so it takes
                // focus and shows the keyboard.
                return false;
            }
        });
        // Pulling down loads one older page from the local table; nothing is requested from the
        // server here.
        refreshList.setOnRefreshListener(new OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                // After the oldest row has been returned, a pull only ends the refresh indicator.
                if (!allHistoryLoaded)
                    loadMoreHistory();
                // onRefreshComplete is posted to run after this callback returns, not called from
                // inside it.
                refreshView.post(new Runnable() {
                    @Override
                    public void run() {
                        refreshList.onRefreshComplete();
                    }
                });
            }
        });
    }

    /**
     * Handles two kinds of result: the return from the permission screen, and images from the
     * camera or gallery.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // On request code 273 with result 546, the pending permissionRequestCode picks which
        // action resumes; any other result code leaves the screen as it is.
        if (requestCode == 273) {
            if (resultCode == 546) {
                switch (permissionRequestCode) {
                    case 1://语音输入
                        showVoiceInput_helper();
                        break;
                    case 2://拍摄照片
                        openCamera();
                        break;
                    case 3://打开相册
                        openGallery();
                        break;
                    default:
                        break;
                }
            }
        } else {
            // Image results: the picture is re-saved as a JPEG in CHAT_FILE_DIR, Base64-encoded
            // from that file, shown and sent.
            Uri originUri;
            switch (requestCode) {
                case REQUEST_PICK_IMAGE:
                    try {
                        Bitmap bitmap = null;
                        // Any exception while reading, decoding or saving is printed and nothing
                        // is sent.
                        originUri = data.getData();
                        // With no content Uri, the bitmap is read from the intent's "data" extra
                        // instead.
                        if (originUri == null) {
                            bitmap = (Bitmap) data.getExtras().get("data");
                        } else {
                            // Resolves the content Uri to a file path through the MediaStore DATA
                            // column, so that a downsampled bitmap can be decoded from the file.
                            Cursor cursor = getContentResolver().query(originUri, null, null, null, null);
                            cursor.moveToFirst();
                            String thumbPath = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATA));
                            cursor.close();
                            // Both a null path and the literal text "null" stop the flow after a
                            // toast.
                            if (thumbPath == null || thumbPath.equals("null")) {
                                Toast toast = Toast.makeText(this, "", Toast.LENGTH_SHORT);
                                toast.setGravity(Gravity.CENTER, 0, 0);
                                toast.show();
                                return;
                            }
                            // BitmapUtils.decodeSampledBitmap loads a reduced copy of the picture
                            // from the file path.
                            bitmap = BitmapUtils.decodeSampledBitmap(thumbPath);
                        }
                        // The name is built here for the gallery case; for the camera, openCamera
                        // has already set it.
                        photoName = prefs.getUserId() + "_" + new SimpleDateFormat("").format(new Date()) + ".jpg";
                        // The message is sent only if saveBitmap reports success, and the bytes
                        // sent are those of the saved file.
                        if (FileDownloader.saveBitmap(bitmap, CHAT_FILE_DIR, photoName)) {
                            String picBase64String = Base64Encoder.encode(FileDownloader.readFileBytes(new File(CHAT_FILE_DIR, photoName)));
                            ChatDataEntity entity = buildImageEntity(picBase64String, photoName);
                            appendLocalMessage(entity);
                            sendMessage(entity);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case REQUEST_TAKE_PICTURE:
                    try {
                        // Decodes the file the camera wrote to photoFile and saves it again under
                        // CHAT_FILE_DIR with the same photoName. When storage was mounted, that is
                        // the same path, so the file is replaced by the re-encoded copy.
                        if (FileDownloader.saveBitmap(BitmapUtils.decodeSampledBitmap(photoFile.getPath()), CHAT_FILE_DIR, photoName)) {
                            String picBase64String = Base64Encoder.encode(FileDownloader.readFileBytes(new File(CHAT_FILE_DIR, photoName)));
                            ChatDataEntity entity = buildImageEntity(picBase64String, photoName);
                            appendLocalMessage(entity);
                            sendMessage(entity);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
            }
            // Only image results reach the superclass; results from the permission screen stop
            // above.
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * 检查录音权限
     */
    private void checkVoicePermission() {
        // Same structure as the camera flow: resume code 1 goes to showVoiceInput_helper after the
        // permission screen succeeds.
        if (isAboveMarshmallow()) {
            if (!PermissionChecker.hasPermissions(activity, new String[]{Manifest.permission.RECORD_AUDIO})) {
                if (permissionInfos == null) {
                    permissionInfos = new ArrayList<>();
                } else {
                    permissionInfos.clear();
                }
                PermissionsInfoEntiy recordAudioInfoEntiy = new PermissionsInfoEntiy(Manifest.permission.RECORD_AUDIO, R.string.request_permissions_record_audio_hint, R.string.request_permissions_record_audio_denied_hint);
                permissionInfos.add(recordAudioInfoEntiy);
                if (!PermissionChecker.hasPermissions(activity, new String[]{})) {
                    PermissionsInfoEntiy writeStorageInfoEntiy = new PermissionsInfoEntiy(Manifest.permission.WRITE_EXTERNAL_STORAGE, R.string.request_permissions_write_external_storage_hine_from_record_audio, R.string.request_permissions_write_external_storage_denied_hint_from_record_audio);
                    permissionInfos.add(writeStorageInfoEntiy);
                }
                // Code 1 makes onActivityResult call showVoiceInput_helper.
                permissionRequestCode = 1;
                PermissionsApplyActivity.startPermissionsApplyActivity2(activity, false, false, permissionInfos);
            } else if (!PermissionChecker.hasPermissions(activity, new String[]{})) {
                if (permissionInfos == null) {
                    permissionInfos = new ArrayList<>();
                } else {
                    permissionInfos.clear();
                }
                PermissionsInfoEntiy writeStorageInfoEntiy = new PermissionsInfoEntiy(Manifest.permission.WRITE_EXTERNAL_STORAGE, R.string.request_permissions_write_external_storage_hine_from_record_audio, R.string.request_permissions_write_external_storage_denied_hint_from_record_audio);
                permissionInfos.add(writeStorageInfoEntiy);
                permissionRequestCode = 1;
                PermissionsApplyActivity.startPermissionsApplyActivity2(activity, false, false, permissionInfos);
            } else {
                showVoiceInput_helper();
            }
        } else {
            showVoiceInput_helper();
        }
    }

    /**
     * Switches the input bar to hold-to-talk: the text field and open panels are hidden, the
     * record status area is shown, and the keyboard is asked to hide.
     */
    private void showVoiceInput_helper() {
        voiceModeBtn.setVisibility(View.GONE);
        textModeBtn.setVisibility(View.VISIBLE);
        voiceCenterBtn.setVisibility(View.VISIBLE);
        editTextLayout.setVisibility(View.GONE);
        if (emojiGrid.getVisibility() == View.VISIBLE) {
            emojiGrid.setVisibility(View.GONE);
        }
        if (addPictureLayout.getVisibility() == View.VISIBLE) {
            addPictureLayout.setVisibility(View.GONE);
        }
        // Has to be visible before a press, because the recording overlay lives inside it.
        recordStatusLayout.setVisibility(View.VISIBLE);
        inputHandler.sendEmptyMessageDelayed(1, 100);
    }

    /**
     * 打开相册Intent
     */
    private void openGallery() {
        // The chat folder is created only when external storage is mounted; the picker opens
        // either way.
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            String saveFilePath = CHAT_FILE_DIR;
            File file = new File(saveFilePath);
            if (!file.exists()) {
                file.mkdirs();// 创建文件夹
            }
        }
        Intent intent = null;
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            intent = new Intent(Intent.ACTION_GET_CONTENT);
            intent.setType("image/*");
        } else {
            // KitKat and above pick directly from the MediaStore images collection; the result is
            // a content Uri that onActivityResult resolves to a path.
            intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        }
        startActivityForResult(intent, REQUEST_PICK_IMAGE);
    }

    /**
     * 打开相机Intent
     */
    private void openCamera() {
        // Left unchanged when storage is not mounted, so the camera file is placed in
        // CHAT_FILE_DIR only when it is.
        String strImgPath = "";
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            String saveFilePath = CHAT_FILE_DIR;
            File file = new File(saveFilePath);
            if (!file.exists()) {
                file.mkdirs();// 创建文件夹
            }
            strImgPath = CHAT_FILE_DIR;// 获取文件路径
        }
        // Stored in the field because the camera result arrives later in onActivityResult, which
        // rebuilds the saved file from this name.
        photoName = prefs.getUserId() + "_" + new SimpleDateFormat("").format(new Date()) + ".jpg";
        photoFile = new File(strImgPath, photoName);
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // The camera writes its full-size picture to photoFile instead of returning a thumbnail.
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(photoFile));
        startActivityForResult(intent, REQUEST_TAKE_PICTURE);
    }

    /**
     * Seconds counted by recordTimer since startRecording; reset there and at the time limit.
     */
    private int elapsedSeconds = 0;

    /**
     * 录音时长显示
     */
    private Runnable recordTimer = new Runnable() {

        @Override
        public void run() {
            // Stops ticking once the recording has been stopped, because nothing re-posts it then.
            if (isRecording) {
                elapsedSeconds++;
                // At 60 s only the timeout flag is raised and the timer stops. The recorder keeps
                // running until the next touch event, which the timeout branch of
                // voiceTouchListener handles.
                if (elapsedSeconds == MAX_RECORD_SECONDS) {
                    recordTimeout = true;
                    elapsedSeconds = 0;
                    recordTimeText.setVisibility(View.INVISIBLE);
                } else {
                    // 最后10秒显示剩余时间
                    if (elapsedSeconds >= 50) {
                        // Vibrates for 300 ms once, on reaching the 50 s mark.
                        if (elapsedSeconds == 50) {
                            ((Vibrator) getSystemService(VIBRATOR_SERVICE)).vibrate(300);
                        }
                        recordTimeText.setVisibility(View.VISIBLE);
                        // Remaining seconds; for example, at elapsedSeconds 55 this shows 5.
                        recordTimeText.setText("录音时间还剩下" + (MAX_RECORD_SECONDS - elapsedSeconds) + "");
                    }
                    // Re-posts itself every second until the limit or until stopRecording removes
                    // it.
                    handler.postDelayed(recordTimer, 1000);
                }
            }
        }
    };
    /**
     * 振幅更新
     */
    private Runnable amplitudeUpdater = new Runnable() {
        @Override
        public void run() {
            // 改变振幅
            updateVolumeIcon(recorder.getAmplitude());
            // Repeats every 300 ms until stopRecording removes it from the handler.
            handler.postDelayed(amplitudeUpdater, AMPLITUDE_POLL_DELAY);
        }
    };
    /**
     * 停止录音
     */
    private void stopRecording() {
        // Hides the overlay and cancels both repeating tasks before stopping the recorder, so
        // neither one polls a stopped recorder.
        recordStatusShow.setVisibility(View.GONE);
        handler.removeCallbacks(amplitudeUpdater);
        handler.removeCallbacks(recordTimer);
        recorder.stopRecording();
        // Points voiceFile at the clip just recorded; the touch listener reads or deletes it next.
        voiceFile = new File(recordDir, recordName);
        volumeImage.setImageResource(R.drawable.tweet_amp1);
    }
    /**
     * 删除语音文件
     */
    private void deleteVoiceFile() {
        // Joins directory and name as text, which relies on VOICE_DIR ending in a slash; the
        // delete result is only logged.
        Log.i(VOICE_TAG, "" + new File(recordDir + recordName).delete());
    }

    /**
     * 根据振幅更新音量指示图片
     */
    private void updateVolumeIcon(double amp) {
        // The amplitude is truncated to an int and each pair of values picks one of six icons. For
        // example, 5.8 becomes 5 and shows tweet_amp3. Values of 12 and above, and negative
        // values, fall through to tweet_amp7.
        switch ((int) amp) {
            case 0:
            case 1:
                volumeImage.setImageResource(R.drawable.tweet_amp1);
                break;
            case 2:
            case 3:
                volumeImage.setImageResource(R.drawable.tweet_amp2);
                break;
            case 4:
            case 5:
                volumeImage.setImageResource(R.drawable.tweet_amp3);
                break;
            case 6:
            case 7:
                volumeImage.setImageResource(R.drawable.tweet_amp4);
                break;
            case 8:
            case 9:
                volumeImage.setImageResource(R.drawable.tweet_amp5);
                break;
            case 10:
            case 11:
                volumeImage.setImageResource(R.drawable.tweet_amp6);
                break;
            default:
                volumeImage.setImageResource(R.drawable.tweet_amp7);
                break;
        }
    }


    private void initRecordViews() {
        // Reads the screen size for the cancel threshold and creates the handler and recorder. It
        // must run before the voice button can receive touches.
        metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        recordStatusLayout = (LinearLayout) findViewById(R.id.tweet_pub_record_status);
        recordStatusShow = (LinearLayout) findViewById(R.id.tweet_pub_record_status_show);
        handler = new Handler();
        recorder = new VoiceRecorder();
        recordingHint = (FrameLayout) findViewById(R.id.tweet_pub_voice_rcd_hint_rcding);
        recordAnimArea = (RelativeLayout) findViewById(R.id.tweet_pub_voice_rcd_hint_anim_area);
        volumeImage = (ImageView) findViewById(R.id.tweet_pub_voice_rcd_hint_anim);
        recordCancelArea = (RelativeLayout) findViewById(R.id.tweet_pub_voice_rcd_hint_cancel_area);
        tooShortHint = (LinearLayout) findViewById(R.id.tweet_pub_voice_rcd_hint_tooshort);
        recordTimeText = (TextView) findViewById(R.id.tweet_pub_record_status_time_mes);
    }

    /**
     * Reads the conversation extras, builds the views, registers the receivers, binds the
     * listeners, then shows the newest page of stored history. Fetching from the server is left to
     * onResume.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.chat_activity_layout);
        activity = this;
        contactName = getIntent().getStringExtra("name");
        dialogueId = getIntent().getStringExtra("fid");
        unreadNum = getIntent().getStringExtra("unread");
        friendSnsId = getIntent().getStringExtra("snsid");
        mySnsId = prefs.getSnsId();
        logger.logInfo("" + mySnsId);
        logger.logInfo("" + friendSnsId);
        logger.logInfo("" + dialogueId);
        logger.logInfo("unread:" + unreadNum);
        // finish() only schedules the screen to close, so the rest of onCreate still runs after
        // this toast.
        if (mySnsId.equals(friendSnsId)) {
            finish();
            ToastUtils.showToastText(activity, "不能和自己对话");
        }
        // Views first, then the recording views, receivers and listeners, because bindListeners
        // uses fields that the first two set.
        initRightTextView();
        initRecordViews();
        onChanged();
        bindListeners();
        // The loading view stays up until appendMessages hides it, or until the else branch below
        // does.
        DialogUtils.showLoadingView(this, loadingView);
        // Loads the newest page. If it is full, loadHistory also advances historyPage.
        ArrayList<ChatDataEntity> chats = loadHistory(FIRST_PAGE, PAGE_SIZE);
        logger.logInfo("" + chats.size());
        if (chats != null && chats.size() > 0) {
            appendMessages(chats);
            // Starts readid at the newest stored message, so the fetch in onResume asks only for
            // later ones.
            lastMessageId = chats.get(chats.size() - 1).getId();
            logger.logInfo("数据库中聊天记录条数：" + chats.size());
        } else {
            loadingView.setVisibility(View.GONE);
        }
        logger.logInfo("" + lastMessageId);
    }


    /**
     * Clears the prefs markers for the open conversation, sets result 1111 for the caller, and
     * unregisters both receivers, each in its own try so a failure on the first does not skip the
     * second.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        prefs.saveIsNeighborChatOpen(false);
        prefs.saveCurrentFid("");
        prefs.saveReadMaxId("-1");
        logger.logInfo("");
        setResult(1111);
        try {
            unregisterReceiver(sendReceiver);
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            unregisterReceiver(obtainReceiver);
        } catch (Exception e) {
            e.printStackTrace();
        }
	}

	/**
	 * Back first closes the emoji grid, then the picture panel, and finishes the screen only when
	 * neither is open.
	 */
	@Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                if (emojiGrid.getVisibility() == View.VISIBLE) {
                    emojiGrid.setVisibility(View.GONE);
                } else if (addPictureLayout.getVisibility() == View.VISIBLE) {
                    addPictureLayout.setVisibility(View.GONE);
                } else {
                    finish();
                }
                // Returning true consumes the back key, so the default back handling does not also
                // run.
                return true;
            default:
        }
        return false;
    }



    @Override
    protected void onResume() {
        super.onResume();
        // Marks this conversation as open and current in prefs; onStop and onDestroy clear these
        // values again.
        prefs.saveIsNeighborChatOpen(true);
        logger.logInfo("" + dialogueId);
        prefs.saveCurrentFid(dialogueId);
        ((NotificationManager) getSystemService(NOTIFICATION_SERVICE)).cancelAll();
        // Every time the screen returns to the front, the server is asked for messages newer than
        // lastMessageId; the notification clear just above runs first.
        fetchMessages(dialogueId, lastMessageId, "" + unreadNum);
    }







    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        scrollPosition = firstVisibleItem;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        switch (scrollState) {
            case SCROLL_STATE_IDLE:
                ViewGroup child = (ViewGroup) listView.getChildAt(0);
                if (child != null) {
                    scrollTop = child.getTop();
                }
                break;
        }
    }





    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Clears the open flag and the current f_id while the screen is hidden; onResume sets them
        // again.
        prefs.saveIsNeighborChatOpen(false);
        prefs.saveCurrentFid("");
    }

}
