/*
 * Runs a chat screen between the signed-in user and one contact. Older messages are paged in from
 * the local SQLite table wuyechat, new ones are fetched from the server, and the user can send
 * text, voice and image messages over HTTP POST. Each outgoing message is built as a
 * ChatDateEntity and goes through addMessage, which appends it to the shared chatList behind
 * messageAdapter, and then through sendMessage; it is written to the database only when the server
 * accepts it. messageOffset counts the rows written this session so that history paging skips rows
 * already in chatList. Two broadcast receivers trigger a resend by list position or a fresh fetch.
 * Voice input is a press-and-hold touch listener driving VoiceRecorder and two runnables on
 * uiHandler.
 */
package com.zalvifen.app.neighbor;

import android.Manifest;
import android.app.Activity;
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
import com.zalvifen.entity.ContactWuYeData;
import com.zalvifen.entity.StaticData;
import com.zalvifen.entity.UrlData;
import com.zalvifen.permissions.PermissionChecker;
import com.zalvifen.permissions.PermissionsApplyActivity;
import com.zalvifen.permissions.PermissionsInfoEntiy;
import com.zalvifen.utils.BitmapFileSaver;
import com.zalvifen.utils.BitmapUtils;
import com.zalvifen.utils.DatabaseHelper;
import com.zalvifen.utils.DialogUtils;
import com.zalvifen.utils.EmojiChecker;
import com.zalvifen.utils.JsonUtils2;
import com.zalvifen.utils.Logger;
import com.zalvifen.utils.LoggerFactory;
import com.zalvifen.utils.NetworkUtils;
import com.zalvifen.utils.RequestHelper;
import com.zalvifen.utils.SmileyParser;
import com.zalvifen.utils.StringUtils;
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
 * The activity is itself the click listener for every button bound in bindListeners and the scroll
 * listener for the message list.
 */
public class ChatActivity extends BaseActivity implements View.OnClickListener, AbsListView.OnScrollListener {

    /**
     * Values stored through an entity's setSend_flag. SUCCESS is set on new text entities and when
     * a resend starts; FAIL is set when a post fails or the server status is not 0.
     */
    public static final String ACTION_SEND_SUCCESS = "send_success";
    public static final String ACTION_SEND_FAIL = "send_fail";

    /**
     * Broadcast action handled by SendChatReceiver, which resends the chatList entry at the int
     * extra "position".
     */
    public static final String ACTION_SEND_CHAT = "com.qimeilife.send.chat";

    /**
     * Broadcast action handled by ObtainChatReceiver, which calls fetchMessages with the "f_id"
     * and "unread" string extras and the current lastMessageId.
     */
    public static final String ACTION_OBTAIN_CHAT = "com.qimeilife.obtain_chat";

    /* 分页的大小 */
    private static final int PAGE_SIZE = 10;

    public static final String FILE_PATH = StaticData.FilePath;
    /**
     * Keeps its trailing "/" because deleteVoiceFile joins voiceDir and voiceFileName by plain
     * string concatenation.
     */
    public static final String VOICE_PATH = FILE_PATH + "EstateVoice" + "/";

    /* 请求拍照的code */
    private static final int REQUEST_CAPTURE_IMAGE = 101;

    /* 请求相册选图的code */
    private static final int REQUEST_PICK_IMAGE = 102;

    /**
     * Log tag under which deleteVoiceFile logs whether the file was deleted.
     */
    private static final String VOICE_LOG_TAG = "chat_voice";

    private static final int VOICE_STATE_DONE = 1;
    /**
     * 音频的最大长度
     */
    private static final int VOICE_MAX_SECONDS = 60;
    /* 音频的振幅获取的时间间隔 */
    private static final int VOICE_AMPLITUDE_INTERVAL_MS = 300;

    /**
     * Byte states held in the voice touch listener's vState and passed to setVoiceState. Only
     * IDLE, TOO_SHORT and CANCEL_HINT change any views. RECORDING is also used in the time-up
     * branch as a marker that the auto-sent clip has already gone out.
     */
    private static final byte VOICE_STATE_IDLE = 0;
    private static final byte VOICE_STATE_TOO_SHORT = 1;
    private static final byte VOICE_STATE_RECORDING = 2;
    private static final byte VOICE_STATE_CANCEL_HINT = 3;
    private static final byte VOICE_STATE_CANCEL_ZONE = 4;
    private static final byte VOICE_STATE_ERROR = 5;

    private ImageButton backButton;
    private TextView titleView;

    /* 初始化加载布局*/
    private View loadingView;

    /**
     * 输入框的整个布局
     */
    private LinearLayout inputBoxLayout;

    /* 文字输入模式按钮 */
    private Button textModeButton;

    /**
     * 语音输入模式按钮
     */
    private Button voiceModeButton;

    /* 语音按钮，点住说话 */
    private Button voiceButton;

    /**
     * Toggles the emoji grid, and closes the picture panel when opening it.
     */
    private Button emojiButton;

    /* 发送按钮 */
    private Button sendButton;

    /* 添加图片按钮 */
    private Button addPictureButton;

    /**
     * 文字框布局
     */
    private FrameLayout editTextLayout;

    /* 文字输入框 */
    private EditText messageEditText;

    /* 添加图片布局 */
    private LinearLayout addPictureLayout;

    /* 拍照按钮 */
    private Button takePictureButton;

    /**
     * 选取照片按钮
     */
    private Button albumButton;

    /**
     * 取消输入图片
     */
    private Button cancelPictureButton;

    /**
     * Built from emojiNames and emojiImages by buildEmojiAdapter; tapping a cell appends that
     * emoji's token to messageEditText.
     */
    private GridView emojiGridView;

    /**
     * Wraps messageListView; pulling down loads the next older page from the database.
     */
    private PullToRefreshListView refreshListView;

    private ListView messageListView;

    /**
     * Registered in onChanged and unregistered in onDestroy.
     */
    private SendChatReceiver sendChatReceiver;
    
    /**
     * Registered in onChanged and unregistered in onDestroy.
     */
    private ObtainChatReceiver obtainChatReceiver;

    /**
     * 消息总长度
     */
    private int messageOffset;

    /**
     * 上次的分页页数
     */
    private int pageIndex = 1;

    /**
     * Set by loadHistory once it has returned the oldest rows; after that, pull-to-refresh only
     * clears the indicator.
     */
    private boolean historyExhausted;

    /**
     * activity实例
     */
    private Activity activity;

    /**
     * Created lazily around chatList by whichever of loadMoreHistory, appendMessages or addMessage
     * runs first. The HTTP callbacks call notifyDataSetChanged on it after changing an entity's
     * send flag.
     */
    private ChatListAdapter messageAdapter;

    /**
     * Read from the intent in onCreate and dereferenced without checks by the query, entity
     * builders, saves and onResume; only the title update guards against null.
     */
    private ContactWuYeData contact;

    /**
     * 列表对象
     */
    private ArrayList<ChatDateEntity> chatList = null;

    /**
     * 拍照产生的文件
     */
    private File captureFile;

    /**
     * 图片文件名
     */
    private String captureFileName;

    /* 当前滑动的第一个item位置 */
    private int firstVisibleItem;

    /**
     * ListView距离顶部的距离
     */
    private int listTopOffset;

    /**
     * Id of the newest message known to this screen, sent to the server as readid. It starts at
     * "0" and is updated from the last history row, successful send responses and fetched batches.
     */
    private String lastMessageId = "0";

    /**
     * Parallel to emojiNames: index i of both arrays describes one grid cell. Both arrays must
     * keep the same order and length, because a tapped position indexes emojiNames directly.
     */
    private int[] emojiImages = { R.drawable.kaixin, R.drawable.xihuan, R.drawable.feiwen, R.drawable.guilian,
            R.drawable.lenhan, R.drawable.ciya, R.drawable.yinxian, R.drawable.qinqin, R.drawable.zhayan,
            R.drawable.lianhong, R.drawable.haixiu, R.drawable.jiujie, R.drawable.nanguo, R.drawable.shiwang,
            R.drawable.xiangxiang, R.drawable.kulian, R.drawable.chijing, R.drawable.daku, R.drawable.haipa,
            R.drawable.zaogao, R.drawable.jingkong };

    private String[] emojiNames = { "开心", "喜欢", "飞吻", "鬼脸", "冷汗", "呲牙", "阴险", "亲亲", "眨眼", "脸红",
            "害羞", "纠结", "难过", "失望", "想想", "苦脸", "吃惊", "大哭", "害怕", "糟糕", "惊恐" };

    /**
     * 表情
     */
    private SimpleAdapter buildEmojiAdapter(String[] names, int[] ids) {
        // One map per emoji, whose keys match the "from" array below so that SimpleAdapter puts
        // the image into item_image and the name into item_text. The loop runs over names, so ids
        // must be at least as long.
        List<Map<String, Object>> items = new ArrayList<Map<String, Object>>();
        for (int i = 0; i < names.length; i++) {
            Map<String, Object> item = new HashMap<String, Object>();
            item.put("itemImage", ids[i]);
            item.put("itemText", names[i]);
            items.add(item);
        }
        return new SimpleAdapter(this, items, R.layout.item_kuaiping,
                new String[]{"itemImage", "itemText"}, new int[]{
                R.id.item_image, R.id.item_text});
    }

    private Logger logger = LoggerFactory.getLogger();

    /**
     * Keyboard control driven by delayed empty messages: what 0 focuses messageEditText and shows
     * the soft keyboard, and what 1 hides it. onClick and showVoiceInput post these 100 ms after
     * changing panel visibility.
     */
    private Handler handlerCallbackHandler = new Handler(new Handler.Callback() {

        @Override
        public boolean handleMessage(Message message) {
            InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            switch (message.what) {
                case 0:
                    // messageEditText用于打字输入
                    messageEditText.setFocusable(true);
                    messageEditText.setFocusableInTouchMode(true);
                    messageEditText.requestFocus();
                    imm.showSoftInput(messageEditText, 0);

                    break;
                case 1:
                    try {
                        // getCurrentFocus returns null when no view has focus; the resulting
                        // exception is swallowed so that hiding becomes a no-op.
                        imm.hideSoftInputFromWindow(getCurrentFocus()
                                .getWindowToken(), 2);
                    } catch (Exception e) {
                    }
                    break;
                default:
                    break;
            }
            return false;
        }
    });

    /***
     * private Runnable amplitudeRunnable 语音振幅执行方法
     * Runnable amplitudeRunnable ():void
     *
     */
    private Runnable amplitudeRunnable = new Runnable() {
        @Override
        public void run() {
            // Reposts itself every VOICE_AMPLITUDE_INTERVAL_MS (300 ms) until stopRecording
            // removes it, refreshing the volume image from the recorder's current amplitude each
            // time.
            double amplitude = voiceRecorder.getAmplitude();
            updateVolumeIcon(amplitude);
            uiHandler.postDelayed(amplitudeRunnable, VOICE_AMPLITUDE_INTERVAL_MS);
        }
    };

    /**
     * Set to true in startRecording; cleared on ACTION_UP once the recorder has been stopped. The
     * countdown and ACTION_UP both check it.
     */
    private boolean recording = false;

    /**
     * Set by the countdown at VOICE_MAX_SECONDS; while it is true, every touch event on the voice
     * button goes through the time-up branch of voiceTouchListener.
     */
    private boolean recordTimeUp = false;

    /**
     * Whole seconds recorded so far; reset to 0 by startRecording and when the limit is reached.
     */
    private int recordCountTime = 0;

    /**
     * 语音倒计时
     */
    private Runnable countdownRunnable = new Runnable() {

        @Override
        public void run() {
            // Ticks once a second while recording. At second 50 it vibrates once for 300 ms; from
            // 50 to 59 it shows the seconds left, for example 5 at second 55. At 60 it sets
            // recordTimeUp and stops rescheduling itself. The recorder is stopped on the next
            // touch event, through the time-up branch.
            if (recording) {
                recordCountTime++;
                // 达到最大录音时长
                if (recordCountTime == VOICE_MAX_SECONDS) {
                    recordTimeUp = true;
                    recordCountTime = 0;
                    recordTimeText.setVisibility(View.INVISIBLE);
                } else {


                    if (recordCountTime >= 50) {
                        if (recordCountTime == 50) {
                            Vibrator vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
                            vibrator.vibrate(300);
                        }
                        recordTimeText.setVisibility(View.VISIBLE);
                        recordTimeText.setText("录音时间还剩下" + (VOICE_MAX_SECONDS - recordCountTime) + "");
                    }
                    uiHandler.postDelayed(countdownRunnable, 1000);
                }

            }
        }

    };

    /**
     * Shown in voice mode by showVoiceInput and hidden when switching back to text mode.
     */
    private LinearLayout recordStatusLayout;
    /**
     * Made visible on ACTION_DOWN and hidden by stopRecording and by the end of the too-short
     * hint.
     */
    private LinearLayout recordStatusShowLayout;

    private FrameLayout recordingHintLayout;

    private RelativeLayout recordAnimArea;

    private ImageView recordAnimImage;

    private RelativeLayout recordCancelArea;

    private LinearLayout recordTooShortLayout;

    private TextView recordTimeText;

    /**
     * Created in initDisplay during onCreate, so it is bound to the main thread and the recording
     * runnables can touch views.
     */
    private Handler uiHandler;

    private VoiceRecorder voiceRecorder;

    /**
     * Both are set on ACTION_DOWN; stopRecording and deleteVoiceFile build the clip's path from
     * them.
     */
    private String voiceDir, voiceFileName;

    /**
     * Set by stopRecording. Its bytes are read and Base64-encoded for sending, and it is nulled
     * after a successful send or after deletion.
     */
    private File voiceFile;

    /**
     * Filled in initDisplay; heightPixels sets the drag distance that counts as cancelling a
     * recording.
     */
    private DisplayMetrics displayMetrics;

    /**
     * 语音文字监听
     */
    private View.OnTouchListener voiceTouchListener = new View.OnTouchListener() {
        // The listener's own fields persist across gestures: downY and downTime are taken on
        // press, upTime on release, and vState keeps the last state chosen by a move or the
        // time-up branch.
        int downY = 0;
        long downTime = 0;
        long upTime = 0;

        byte vState = VOICE_STATE_IDLE;

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            // Any exception while handling an event is logged and swallowed. The method always
            // returns false.
            try {

                // Time-up branch. The first event after the 60-second limit stops the recorder. If
                // the finger is not in the cancel zone and the clip has not been sent yet, it
                // sends the clip and marks vState RECORDING so that later events of the same press
                // do not send it again. Otherwise it deletes the file.
                if (recordTimeUp) {
                    recordTimeText.setVisibility(View.INVISIBLE);
                    stopRecording();
                    voiceButton.setBackgroundResource(R.drawable.chat_voice_center_btn_normal);
                    voiceButton.setText("");
                    if (vState != VOICE_STATE_CANCEL_HINT && vState != VOICE_STATE_RECORDING) {
                        if (vState != VOICE_STATE_RECORDING) {
                            vState = VOICE_STATE_RECORDING;
                            String vod = Base64Encoder.encode(BitmapFileSaver.readBytes(voiceFile));
                            ChatDateEntity entity = createVoiceEntity(vod, voiceFileName);
                            addMessage(entity);
                            sendMessage(entity);
                            // If the event was a MOVE, recordTimeUp stays true, so the rest of
                            // that press only runs the cleanup branch. An UP ends the time-up
                            // handling and returns later presses to the normal switch.
                            recordTimeUp = event.getAction() != MotionEvent.ACTION_UP;
                        }
                    } else {
                        deleteVoiceFile();
                        voiceFile = null;
                        // Cancel-zone or release events end the time-up mode; a plain MOVE after
                        // an auto-send keeps it.
                        if (vState == VOICE_STATE_CANCEL_HINT || event.getAction() == MotionEvent.ACTION_UP) {
                            recordTimeUp = false;
                        }
                    }
                } else {
                    switch (event.getAction()) {
                        case MotionEvent.ACTION_DOWN:
                            // Plays the notification sound first; recording starts only when the
                            // sound completes, and only if no ACTION_UP has arrived since this
                            // press (upTime < downTime). voiceFileName is assigned further down in
                            // this case, before the completion callback can run, so startRecording
                            // receives the new name.
                            voiceDir = VOICE_PATH;

                            final MediaPlayer mediaPlayer = MediaPlayer.create(ChatActivity.this, R.raw.notificationsound);
                            mediaPlayer.start();
                            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                                @Override
                                public void onCompletion(MediaPlayer mp) {
                                    // only while the button is still held (not let go since this press)
                                    if (upTime < downTime) {
                                        startRecording(voiceFileName);
                                    }
                                }
                            });

                            // Clears any leftover time-up state so that this press is handled by
                            // the normal switch.
                            recordTimeUp = false;
                            voiceButton.setBackgroundResource(R.drawable.chat_voice_center_btn_pressed);
                            voiceButton.setText("");
                            SimpleDateFormat df = new SimpleDateFormat("");
                            String date = df.format(new Date());
                            voiceFileName = prefs.getUserId() + "_" + date + "";
                            // downY is the origin for the cancel-drag distance, and downTime is
                            // the start for measuring the press length.
                            downY = (int) event.getY();
                            downTime = System.currentTimeMillis();
                            recordStatusShowLayout.setVisibility(View.VISIBLE);

                            break;
                        case MotionEvent.ACTION_UP:
                            voiceButton.setBackgroundResource(R.drawable.chat_voice_center_btn_normal);
                            voiceButton.setText("");
                            upTime = System.currentTimeMillis();
                            // Press duration in milliseconds. For example, a release after 800 ms
                            // is under 1000, so the clip is deleted and the too-short hint shows
                            // for one second.
                            long ms = upTime - downTime;

                            // The recorder may never have started if the release came before the
                            // notification sound finished.
                            if (recording) {
                                stopRecording();
                                recording = false;
                            }

                            // Discards the clip if it is shorter than one second or the finger
                            // ended in the cancel zone; otherwise it is encoded and sent below.
                            if (ms < 1000 || vState == VOICE_STATE_CANCEL_HINT) {
                                deleteVoiceFile();
                                voiceFile = null;
                                if (ms < 1000) {
                                    setVoiceState(VOICE_STATE_TOO_SHORT);
                                }
                                if (vState == VOICE_STATE_CANCEL_HINT) {
                                    recordTimeText.setVisibility(View.INVISIBLE);
                                }
                            } else {
                                // Reads the file that stopRecording recorded in voiceFile, then
                                // adds and sends the entity like any other message.
                                String vod = Base64Encoder.encode(BitmapFileSaver.readBytes(voiceFile));
                                ChatDateEntity entity = createVoiceEntity(vod, voiceFileName);
                                addMessage(entity);
                                sendMessage(entity);
                            }
                            break;
                        case MotionEvent.ACTION_MOVE:
                            // The cancel zone is any vertical drag of more than a third of the
                            // screen height, up or down; for example, more than 640 pixels on a
                            // 1920-pixel-high display. Each move re-evaluates it, so dragging back
                            // returns to IDLE.
                            int curY = (int) event.getY();
                            int length = Math.abs(downY - curY);
                            if (length > displayMetrics.heightPixels / 3) {
                                vState = VOICE_STATE_CANCEL_HINT;
                                setVoiceState(vState);
                            } else {
                                vState = VOICE_STATE_IDLE;
                                setVoiceState(vState);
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
     * Binds the views of chat_activity_layout. It runs after setContentView and after contact has
     * been read, since the title comes from contact.
     */
    private void initRightTextView() {

        backButton = (ImageButton) findView(R.id.imageButton_titleBarLeft);
        titleView = (TextView) findView(R.id.textView_titleBarTitle);
        loadingView = findView(R.id.linearLayout_loading);

        inputBoxLayout = (LinearLayout) findView(R.id.chat_input_box_ll);
        textModeButton = (Button) findView(R.id.chat_text_btn);
        voiceModeButton = (Button) findView(R.id.chat_voice_btn);
        voiceButton = (Button) findView(R.id.chat_voice_center_btn);
        emojiButton = (Button) findView(R.id.chat_biaoqing_btn);
        sendButton = (Button) findView(R.id.chat_send_btn);
        addPictureButton = (Button) findView(R.id.chat_add_pic_btn);

        editTextLayout = (FrameLayout) findView(R.id.chat_edittext_fl);
        messageEditText = (EditText) findView(R.id.chat_edittext);

        addPictureLayout = (LinearLayout) findView(R.id.chat_add_picture_ll);
        takePictureButton = (Button) findView(R.id.chat_take_picture_btn);
        albumButton = (Button) findView(R.id.chat_get_from_album_btn);
        cancelPictureButton = (Button) findView(R.id.chat_cancel_picture_btn);

        emojiGridView = (GridView) findView(R.id.chat_biaoqing_gridview);

        if (contact != null) {
            titleView.setText(contact.getName() + "");
        }

        refreshListView = (PullToRefreshListView) findView(R.id.chat_pull_refresh_list);

        // Sets the labels of the top loading layout only, the one used when pulling down for
        // history.
        refreshListView.getLoadingLayoutProxy(true, false).setPullLabel("下拉获取历史");
        refreshListView.getLoadingLayoutProxy(true, false).setRefreshingLabel("");
        refreshListView.getLoadingLayoutProxy(true, false).setReleaseLabel("");

        // The real ListView inside the refresh wrapper; all adapter and selection calls go through
        // it.
        messageListView = refreshListView.getRefreshableView();
        messageListView.setOnScrollListener(this);

        emojiGridView.setAdapter(buildEmojiAdapter(emojiNames, emojiImages));

    }

    /**
     * Runs after initRightTextView and initDisplay, because it uses the views both of them bind.
     */
    private void bindListeners() {
        backButton.setOnClickListener(this);
        textModeButton.setOnClickListener(this);
        voiceModeButton.setOnClickListener(this);
        emojiButton.setOnClickListener(this);
        sendButton.setOnClickListener(this);
        addPictureButton.setOnClickListener(this);
        takePictureButton.setOnClickListener(this);
        albumButton.setOnClickListener(this);
        cancelPictureButton.setOnClickListener(this);
        voiceButton.setOnTouchListener(voiceTouchListener);

        emojiGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Appends a "[name]" token, passed through SmileyParser, for the tapped cell; the
                // position indexes emojiNames because the grid was built from the same array
                // order.
                SmileyParser mSmileyParser = new SmileyParser(ChatActivity.this);
                messageEditText.append(mSmileyParser.replaceSmileys("[" + emojiNames[position] + "]"));
            }
        });

        messageEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                // Shows the send button only when there is text, and the add-picture button
                // otherwise; addMessage clears the text, which switches them back.
                if (messageEditText.getText().length() > 0) {
                    sendButton.setVisibility(View.VISIBLE);
                    addPictureButton.setVisibility(View.GONE);
                } else {
                    sendButton.setVisibility(View.INVISIBLE);
                    addPictureButton.setVisibility(View.VISIBLE);
                }

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }
        });


        messageEditText.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                // Touching the input box closes the emoji grid and picture panel. Returning false
                // lets the EditText still handle the touch.
                if (emojiGridView.getVisibility() == View.VISIBLE) {
                    emojiGridView.setVisibility(View.GONE);
                }

                if (addPictureLayout.getVisibility() == View.VISIBLE) {
                    addPictureLayout.setVisibility(View.GONE);
                }
                return false;
            }
        });

        refreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                // Once history is exhausted, a pull only clears the indicator. onRefreshComplete
                // is posted so that it runs after onRefresh returns.
                if (!historyExhausted) {
                    loadMoreHistory();
                }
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
     * private void loadMoreHistory()  加载更多的信息
     * void
     *
     */
    private void loadMoreHistory() {
        // Fetches the next older page and inserts it at the front of chatList. The selection then
        // moves to the last row of that page, which sits just above the message that was on top
        // before. For example, with 10 rows loaded the selection is index 9.
        ArrayList<ChatDateEntity> chatLoadList = loadHistory(pageIndex, PAGE_SIZE);
        if (chatList != null) {
            chatList.addAll(0, chatLoadList);
        } else {
            chatList = new ArrayList<ChatDateEntity>();
            chatList = chatLoadList;
        }

        if (messageAdapter == null) {
            messageAdapter = new ChatListAdapter(this, chatList);
            messageListView.setAdapter(messageAdapter);
        } else {
            messageAdapter.notifyDataSetChanged();
        }
        messageListView.setSelection(chatLoadList.size() - 1);
    }


    /**
     * 加载默认数据
     *
     * @param pageIndex 页数
     * @param pageSize  页大小
     */
    private ArrayList<ChatDateEntity> loadHistory(int pageIndex, int pageSize) {
        // Pages are counted back from the end of the cursor, leaving out the messageOffset rows
        // saved this session, which are already in chatList. With 35 rows and offset 3, index is
        // 32: page 1 reads rows 22 to 31, page 2 rows 12 to 21, page 3 rows 2 to 11. Page 4 has
        // start -8, so it reads rows 0 and 1 and sets historyExhausted. The parameters and the
        // local chatList shadow the fields.
        ArrayList<ChatDateEntity> chatList = null;

        SQLiteDatabase database = DatabaseHelper.getDatabase(this);
        // Restricts rows to this contact's id as manage_id and the current user's id as mid.
        Cursor cursor = database.rawQuery("select * from wuyechat where manage_id=? and mid=?", new String[]{contact.getId(), String.valueOf(prefs.getUserId())});

        if (cursor != null) {
            int cursorCount = cursor.getCount();

            int index = cursorCount - messageOffset;

            int start = index - pageIndex * pageSize;

            int end = index - ((pageIndex - 1) * pageSize);

            chatList = new ArrayList<ChatDateEntity>();

            if (start >= 0) {

                for (int i = start; i < end; i++) {
                    cursor.moveToPosition(i);
                    ChatDateEntity entity = new ChatDateEntity();
                    entity.setId(cursor.getString(cursor.getColumnIndex("id")));
                    entity.setManage_id(cursor.getString(cursor.getColumnIndex("manage_id")));
                    entity.setMid(cursor.getString(cursor.getColumnIndex("mid")));
                    entity.setUpdatetime(cursor.getLong(cursor.getColumnIndex("updatetime")));
                    entity.setContent(cursor.getString(cursor.getColumnIndex("content")));
                    entity.setPic(cursor.getString(cursor.getColumnIndex("pic")));
                    entity.setVod("");
                    entity.setVodurl(cursor.getString(cursor.getColumnIndex("vodurl")));
                    entity.setState(cursor.getInt(cursor.getColumnIndex("state")));
                    entity.setTypes(cursor.getInt(cursor.getColumnIndex("types")));

                    chatList.add(entity);
                }
                // Only a full page advances the field, so onCreate's loadHistory(1, ...) leaves it
                // at 2 for the first pull.
                this.pageIndex++;
            } else {
                for (int i = 0; i < end; i++) {
                    cursor.moveToPosition(i);
                    ChatDateEntity entity = new ChatDateEntity();
                    entity.setId(cursor.getString(cursor.getColumnIndex("id")));
                    entity.setManage_id(cursor.getString(cursor.getColumnIndex("manage_id")));
                    entity.setMid(cursor.getString(cursor.getColumnIndex("mid")));
                    entity.setUpdatetime(cursor.getLong(cursor.getColumnIndex("updatetime")));
                    entity.setContent(cursor.getString(cursor.getColumnIndex("content")));
                    entity.setPic(cursor.getString(cursor.getColumnIndex("pic")));
                    entity.setVod("");
                    entity.setVodurl(cursor.getString(cursor.getColumnIndex("vodurl")));
                    entity.setState(cursor.getInt(cursor.getColumnIndex("state")));
                    entity.setTypes(cursor.getInt(cursor.getColumnIndex("types")));

                    chatList.add(entity);
                }
                this.historyExhausted = true;
            }
            cursor.close();
        }
        // The database is opened and closed on each call, as in saveMessage and saveMessages.
        database.close();
        return chatList;
    }

    private class SendChatReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            int position = intent.getIntExtra("position", 0);
            // Ignores a broadcast whose position is out of range for the current list; a missing
            // extra defaults to 0.
            if (chatList == null || position < 0 || position >= chatList.size()) {
                return;
            }
            ChatDateEntity entity = chatList.get(position);
            resendMessage(entity, position);
        }
    }
    
    private class ObtainChatReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            String fid=intent.getStringExtra("f_id");
            String unread=intent.getStringExtra("unread");
            fetchMessages(lastMessageId,fid,unread);
        }
    }

    private void onChanged() {
        // On API 33 (TIRAMISU) and above, both receivers are registered with
        // RECEIVER_NOT_EXPORTED, so only broadcasts from this app reach them.
        sendChatReceiver = new SendChatReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(ChatActivity.ACTION_SEND_CHAT);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(sendChatReceiver, intentFilter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(sendChatReceiver, intentFilter);
        }
        
        obtainChatReceiver = new ObtainChatReceiver();
        IntentFilter intentFilter2 = new IntentFilter();
        intentFilter2.addAction(ChatActivity.ACTION_OBTAIN_CHAT);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(obtainChatReceiver, intentFilter2, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(obtainChatReceiver, intentFilter2);
        }
    }

    /**
     * 发送消息
     */
    private void sendMessage(final ChatDateEntity entity) {

        // "content" is sent only for text entities, whose content is non-null. "vods" (the Base64
        // file bytes) and "vodurl" (the local file name) are sent only when vod is non-null, as
        // for voice and image entities.
        RequestParams params = RequestHelper.createParams(this);
        params.put("manage_id", entity.getManage_id());
        params.put("mid", entity.getMid());
        if (entity.getContent() != null) {
            params.put("content", entity.getContent());
        }
        if (entity.getVod() != null) {
            params.put("vods", entity.getVod());
            params.put("vodurl", entity.getVodurl());
        }
        params.put("state", String.valueOf(entity.getState()));
        params.put("types", String.valueOf(entity.getTypes()));

        RequestHelper.post(this, UrlData.CONTACT_WUYE_CHAT_SEND_MESSAGE_URL, params, new AsyncHttpResponseHandler() {
            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            public void onFailure(Throwable error, String content) {
                super.onFailure(error, content);
                // The entity is the same object held in chatList, so setting the flag and
                // notifying redraws its row as failed.
                entity.setSend_flag(ACTION_SEND_FAIL);
                messageAdapter.notifyDataSetChanged();
            }

            @Override
            public void onSuccess(String content) {
                super.onSuccess(content);
                String data = JsonUtils2.extractJsonBody(content);
                logger.logInfo("sendMessage_result---->" + content);
                try {
                    JSONTokener jsonParser = new JSONTokener(data);
                    JSONObject person = (JSONObject) jsonParser.nextValue();
                    int status = person.getInt("status");
                    // Status 0 means the server accepted the message. Its returned id becomes
                    // lastMessageId, the row is saved, and messageOffset grows so that history
                    // paging skips it. A failed message stays in memory only.
                    if (status == 0) {
                        lastMessageId = person.getString("id");
                        entity.setId(lastMessageId);
                        saveMessage(entity);
                        messageOffset++;
                        if (voiceFile != null) {
                            voiceFile = null;
                        }
                    } else {
                        entity.setSend_flag(ACTION_SEND_FAIL);
                        messageAdapter.notifyDataSetChanged();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFinish() {
                super.onFinish();
            }

        });

    }

    /**
     * 异常后重新发送消息
     */
    private void resendMessage(final ChatDateEntity entity, final int position) {

        // Sends the same fields as sendMessage. The row is marked SUCCESS as soon as the request
        // starts and switched back to FAIL on error. The callbacks index chatList by the position
        // captured from the broadcast.
        RequestParams params = RequestHelper.createParams(this);
        params.put("manage_id", entity.getManage_id());
        params.put("mid", entity.getMid());
        if (entity.getContent() != null) {
            params.put("content", entity.getContent());
        }
        if (entity.getVod() != null) {
            params.put("vods", entity.getVod());
            params.put("vodurl", entity.getVodurl());
        }
        params.put("state", String.valueOf(entity.getState()));
        params.put("types", String.valueOf(entity.getTypes()));

        RequestHelper.post(this, UrlData.CONTACT_WUYE_CHAT_SEND_MESSAGE_URL, params, new AsyncHttpResponseHandler() {
            @Override
            public void onStart() {
                super.onStart();
                chatList.get(position).setSend_flag(ACTION_SEND_SUCCESS);
                messageAdapter.notifyDataSetChanged();
            }

            @Override
            public void onFailure(Throwable error, String content) {
                super.onFailure(error, content);
                chatList.get(position).setSend_flag(ACTION_SEND_FAIL);
                messageAdapter.notifyDataSetChanged();
            }

            @Override
            public void onSuccess(String content) {
                super.onSuccess(content);
                String data = JsonUtils2.extractJsonBody(content);
                logger.logInfo("sendMessage_result---->" + content);
                try {
                    JSONTokener jsonParser = new JSONTokener(data);
                    JSONObject person = (JSONObject) jsonParser.nextValue();
                    int status = person.getInt("status");
                    if (status == 0) {
                        lastMessageId = person.getString("id");
                        entity.setId(lastMessageId);
                        saveMessage(entity);
                        messageOffset++;
                        if (voiceFile != null) {
                            voiceFile = null;
                        }
                        ToastUtils.showToastText(ChatActivity.this, "success");
                    } else {
                        chatList.get(position).setSend_flag(ACTION_SEND_FAIL);
                        messageAdapter.notifyDataSetChanged();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFinish() {
                super.onFinish();
            }

        });

    }

    /**
     * 获取消息
     */
    private void fetchMessages(String lastid, String f_id, String unread) {

        // Skips the request when lastid equals the stored read id; otherwise the id is stored
        // before posting, so a repeat call with the same id while the request is in flight is
        // dropped. For example, stored "-1" and lastid "57": "57" is stored and the post goes out,
        // and a second broadcast returns early. Failure or an empty result resets the stored id to
        // "-1" so that the same id can be fetched again.
        if (prefs.getReadMaxId().equals(lastid)){
            return;
        }else {
            prefs.saveReadMaxId(lastid);
        }
        RequestParams params = RequestHelper.createParams(this);
        params.put("f_id", f_id);
        params.put("is_member", "1");
        params.put("readid", lastid);
        params.put("unread", unread);

        RequestHelper.post(this, UrlData.CONTACT_WUYE_CHAT_GET_MESSAGE_URL, params, new AsyncHttpResponseHandler() {
            @Override
            public void onFailure(Throwable error, String content) {
                super.onFailure(error, content);
                prefs.saveReadMaxId("-1");
            }

            @Override
            public void onSuccess(String content) {
                super.onSuccess(content);
                logger.logInfo("obtainMessage--->" + content);
                String data = JsonUtils2.extractJsonBody(content);
                // Fetched messages are saved first and then shown. lastMessageId is taken from the
                // last element of the returned list, and messageOffset grows by the batch size so
                // that history paging does not load them twice.
                ArrayList<ChatDateEntity> chatDateEntities = ChatDateEntity.parse(data);
                if (chatDateEntities == null || chatDateEntities.size() == 0) {
                    prefs.saveReadMaxId("-1");
                    return;
                }
                saveMessages(chatDateEntities);
                appendMessages(chatDateEntities);
                lastMessageId = chatDateEntities.get(chatDateEntities.size() - 1).getId();
                messageOffset += chatDateEntities.size();
            }

            @Override
            public void onFinish() {
                super.onFinish();
                // Also clears the pull-to-refresh indicator, whether the request succeeded or
                // failed.
                refreshListView.onRefreshComplete();
            }

        });

    }

    /**
     * 追加消息到列表中
     *
     * @param messages 消息列表
     */
    private void appendMessages(ArrayList<ChatDateEntity> messages) {
        // Hides the initial loading view on the first data shown, appends at the end and scrolls
        // to the newest row.
        if (loadingView.getVisibility() == View.VISIBLE) {
            loadingView.setVisibility(View.GONE);
        }
        if (chatList == null) {
            chatList = new ArrayList<ChatDateEntity>();
        }
        chatList.addAll(messages);
        if (messageAdapter == null) {
            messageAdapter = new ChatListAdapter(this, chatList);
            messageListView.setAdapter(messageAdapter);
        } else {
            messageAdapter.notifyDataSetChanged();
        }
        messageListView.setSelection(messageAdapter.getCount() - 1);
    }

    /**
     * 添加新的消息
     *
     * @param entity 消息实体
     */
    private void addMessage(ChatDateEntity entity) {
        // Clears the input and appends the entity before it is sent, so that the send callbacks
        // can flag a row that is already on screen.
        messageEditText.setText("");
        if (chatList == null) {
            chatList = new ArrayList<ChatDateEntity>();
        }
        chatList.add(entity);
        if (messageAdapter == null) {
            messageAdapter = new ChatListAdapter(this, chatList);
            messageListView.setAdapter(messageAdapter);
        } else {
            messageAdapter.notifyDataSetChanged();
        }
        messageListView.setSelection(messageAdapter.getCount() - 1);
    }

    /**
     * 加载更多消息到数据库中
     *
     * @param messages 消息列表
     */
    private void saveMessages(ArrayList<ChatDateEntity> messages) {
        // A single ContentValues is reused, cleared after each insert. f_id comes from contact,
        // not from the entity. The columns match the ones loadHistory reads; vod is not stored,
        // which is why loadHistory sets it to "".
        SQLiteDatabase database = DatabaseHelper.getDatabase(this);
        ContentValues values = new ContentValues();
        for (int i = 0; i < messages.size(); i++) {
            ChatDateEntity chatDateEntity = messages.get(i);
            values.put("f_id", contact.getF_id());
            values.put("id", chatDateEntity.getId());
            values.put("manage_id", chatDateEntity.getManage_id());
            values.put("mid", chatDateEntity.getMid());
            values.put("updatetime", chatDateEntity.getUpdatetime());
            values.put("content", chatDateEntity.getContent());
            values.put("pic", chatDateEntity.getPic());
            values.put("vodurl", chatDateEntity.getVodurl());
            values.put("state", chatDateEntity.getState());
            values.put("types", chatDateEntity.getTypes());
            database.insert("wuyechat", null, values);
            values.clear();
        }
        database.close();
    }

    /**
     * 保存聊天消息到数据库中
     *
     * @param entity 消息实体
     */
    private void saveMessage(ChatDateEntity entity) {
        // Stores one accepted message with the same columns as saveMessages.
        SQLiteDatabase database = DatabaseHelper.getDatabase(this);
        ContentValues values = new ContentValues();
        values.put("f_id", contact.getF_id());
        values.put("id", entity.getId());
        values.put("manage_id", entity.getManage_id());
        values.put("mid", entity.getMid());
        values.put("updatetime", entity.getUpdatetime());
        values.put("content", entity.getContent());
        values.put("pic", entity.getPic());
        values.put("vodurl", entity.getVodurl());
        values.put("state", entity.getState());
        values.put("types", entity.getTypes());
        database.insert("wuyechat", null, values);
        values.clear();
        database.close();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        // 权限申请页面返回
        if (requestCode == 273) {
            if (resultCode == 546) {
                switch (pendingPermissionAction) {
                    case 1:
                        showVoiceInput();
                        break;
                    case 2:
                        openCamera();
                        break;
                    case 3:
                        openAlbum();
                        break;
                    default:
                        break;
                }
            }
        } else {
            switch (requestCode) {
                /* 图片的保存 */
                case REQUEST_CAPTURE_IMAGE:
                    try {
                        // Decodes the file the camera wrote to captureFile. When storage was
                        // mounted, captureFile is FILE_PATH plus captureFileName, so the
                        // compressed image saved below replaces it. Any failure is printed and
                        // nothing is sent.
                        Bitmap bitMap = BitmapUtils.decodeSampledBitmap(captureFile.getPath());

                        Bitmap compressBitmap = BitmapUtils.compressJpeg(bitMap);
                        if (BitmapFileSaver.saveBitmap(compressBitmap, FILE_PATH, captureFileName)) {
                            // The saved file is read back and Base64-encoded as vod, while its
                            // name is sent as vodurl.
                            String vod = Base64Encoder.encode(BitmapFileSaver.readBytes(new File(FILE_PATH, captureFileName)));
                            ChatDateEntity entity = createImageEntity(vod, captureFileName);
                            addMessage(entity);
                            sendMessage(entity);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case REQUEST_PICK_IMAGE:
                    Bitmap bitmap;
                    try {
                        Uri uri = data.getData();
                        // uri为空时直接获取缩略图
                        if (uri == null) {
                            bitmap = (Bitmap) data.getExtras().get("data");
                        } else {
                            Cursor cursor = getContentResolver().query(uri, null, null, null, null);
                            cursor.moveToFirst();
                            String imgPath = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATA));
                            cursor.close();
                            if (null == imgPath || imgPath.equals("null")) {
                                Toast toast = Toast.makeText(this, "", Toast.LENGTH_SHORT);
                                toast.setGravity(Gravity.CENTER, 0, 0);
                                toast.show();
                                return;
                            }
                            bitmap = BitmapUtils.decodeSampledBitmap(imgPath);
                            bitmap = BitmapUtils.compressJpeg(bitmap);
                        }

                        // A picked image is saved under a new name in FILE_PATH and then sent the
                        // same way as a captured one.
                        captureFileName = prefs.getUserId() + "_" + BitmapUtils.createHomeFileName();
                        if (BitmapFileSaver.saveBitmap(bitmap, FILE_PATH, captureFileName)) {
                            String vod = Base64Encoder.encode(BitmapFileSaver.readBytes(new File(FILE_PATH, captureFileName)));
                            ChatDateEntity entity = createImageEntity(vod, captureFileName);
                            addMessage(entity);
                            sendMessage(entity);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                default:
                    break;
            }

            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.imageButton_titleBarLeft:
                finish();
                break;
            // Switches to text mode: shows the edit box, hides the voice button, panels and
            // recording status, focuses the input, and posts what 1, which hides the keyboard.
            case R.id.chat_text_btn:
                voiceModeButton.setVisibility(View.VISIBLE);
                textModeButton.setVisibility(View.GONE);
                voiceButton.setVisibility(View.GONE);
                editTextLayout.setVisibility(View.VISIBLE);
                if (emojiGridView.getVisibility() == View.VISIBLE) {
                    emojiGridView.setVisibility(View.GONE);
                }
                if (addPictureLayout.getVisibility() == View.VISIBLE) {
                    addPictureLayout.setVisibility(View.GONE);
                }

                recordStatusLayout.setVisibility(View.GONE);
                messageEditText.requestFocus();
                handlerCallbackHandler.sendEmptyMessageDelayed(1, 100);

                break;
            case R.id.chat_voice_btn:
                // Shows voice mode at once if permissions allow; otherwise the permission screen
                // opens and onActivityResult calls showVoiceInput later.
                checkVoicePermission();
                break;
            case R.id.chat_biaoqing_btn:
                // Opening the grid closes the picture panel and hides the keyboard; closing it
                // returns to text mode and shows the keyboard 100 ms later.
                if (emojiGridView.getVisibility() == View.GONE) {
                    emojiGridView.setVisibility(View.VISIBLE);
                    addPictureLayout.setVisibility(View.GONE);

                    handlerCallbackHandler.sendEmptyMessageDelayed(1, 100);
                } else {
                    emojiGridView.setVisibility(View.GONE);
                    addPictureLayout.setVisibility(View.GONE);
                    voiceModeButton.setVisibility(View.VISIBLE);
                    textModeButton.setVisibility(View.GONE);
                    voiceButton.setVisibility(View.GONE);
                    editTextLayout.setVisibility(View.VISIBLE);
                    handlerCallbackHandler.sendEmptyMessageDelayed(0, 100);
                }
                break;
            case R.id.chat_send_btn:

                // Checks, in order, blank text, no network and emoji characters in the text; only
                // text that passes all three is turned into an entity, shown and sent.
                if (messageEditText.getText().toString().trim().equals("")) {
                    ToastUtils.showToastTextWithDuration(ChatActivity.this, "内容不能为空", Toast.LENGTH_SHORT);
                } else {
                    if (!NetworkUtils.isNetworkAvailable(this)) {
                        ToastUtils.showToastWithDuration(this, R.string.network_is_disabled, Toast.LENGTH_SHORT);
                    } else {
                        if (EmojiChecker.containsEmoji(messageEditText.getText().toString())) {
                            ToastUtils.showToast(ChatActivity.this, R.string.unable_contains_emoji);
                        } else {
                            ChatDateEntity entity = createTextEntity();
                            addMessage(entity);
                            sendMessage(entity);
                        }
                    }
                }
                break;
            case R.id.chat_add_pic_btn:
                // Same toggle as the emoji button, but for the take-picture and album panel.
                if (addPictureLayout.getVisibility() == View.GONE) {
                    emojiGridView.setVisibility(View.GONE);
                    addPictureLayout.setVisibility(View.VISIBLE);
                    handlerCallbackHandler.sendEmptyMessageDelayed(1, 100);
                } else {
                    emojiGridView.setVisibility(View.GONE);
                    addPictureLayout.setVisibility(View.GONE);
                    voiceModeButton.setVisibility(View.VISIBLE);
                    textModeButton.setVisibility(View.GONE);
                    voiceButton.setVisibility(View.GONE);
                    editTextLayout.setVisibility(View.VISIBLE);
                    handlerCallbackHandler.sendEmptyMessageDelayed(0, 100);
                }

                break;
            case R.id.chat_take_picture_btn:
                // When isAboveMarshmallow is true and a permission check fails, it fills
                // permissionInfos, remembers action 2 and opens the permission screen, then
                // returns; the camera opens later from onActivityResult.
                if (isAboveMarshmallow()) {
                    if (!PermissionChecker.hasPermissions((Context) activity, new String[]{Manifest.permission.CAMERA})) {
                        //需要相机的话那么就同时需要读写权限
                        if (permissionInfos == null) {
                            permissionInfos = new ArrayList<>();
                        } else {
                            permissionInfos.clear();
                        }
                        permissionInfos.add(new PermissionsInfoEntiy(Manifest.permission.CAMERA,
                                R.string.request_permissions_camera_hint, R.string.request_permissions_camera_denied_hint));
                        if (!PermissionChecker.hasPermissions((Context) activity, new String[]{})) {
                            permissionInfos.add(new PermissionsInfoEntiy(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                                    R.string.request_permissions_write_external_storage_hint, R.string.request_permissions_write_external_storage_denied_hint));
                        }
                        pendingPermissionAction = 2;
                        PermissionsApplyActivity.startPermissionsApplyActivity2(activity, false, false, permissionInfos);
                        return;
                    } else if (!PermissionChecker.hasPermissions((Context) activity, new String[]{})) {
                        if (permissionInfos == null) {
                            permissionInfos = new ArrayList<>();
                        } else {
                            permissionInfos.clear();
                        }
                        permissionInfos.add(new PermissionsInfoEntiy(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                                R.string.request_permissions_write_external_storage_hint, R.string.request_permissions_write_external_storage_denied_hint));

                        pendingPermissionAction = 2;
                        PermissionsApplyActivity.startPermissionsApplyActivity2(activity, false, false, permissionInfos);
                        return;
                    }
                }
                openCamera();
                break;
            case R.id.chat_get_from_album_btn:
                // Same permission flow as the camera, remembering action 3 for the album.
                if (isAboveMarshmallow()) {
                    if (!PermissionChecker.hasPermissions((Context) activity, new String[]{})) {
                        if (permissionInfos == null) {
                            permissionInfos = new ArrayList<>();
                        } else {
                            permissionInfos.clear();
                        }
                        permissionInfos.add(new PermissionsInfoEntiy(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                                R.string.request_permissions_write_external_storage_hint, R.string.request_permissions_write_external_storage_denied_hint));

                        pendingPermissionAction = 3;
                        PermissionsApplyActivity.startPermissionsApplyActivity2(activity, false, false, permissionInfos);
                        return;
                    }
                }
                openAlbum();
                break;
            case R.id.chat_cancel_picture_btn:
                addPictureLayout.setVisibility(View.GONE);
                break;
            default:
                break;
        }

    }

    /**
     * 创建图片聊天实体对象
     *
     * @param picfile 聊天图片文件名
     * @return 返回组装的实体对象
     */
    private ChatDateEntity createImageEntity(String vod, String picfile) {
        // Builds an image message, type 3, state 1. vod holds the Base64 image bytes, vodurl the
        // file name, and updatetime is in seconds. Unlike createTextEntity, no send flag is set.
        ChatDateEntity entity = new ChatDateEntity();
        entity.setManage_id(contact.getId());
        entity.setMid(String.valueOf(prefs.getUserId()));
        entity.setContent(null);
        entity.setPic(prefs.getMComfaceUrl());
        entity.setVod(vod);
        entity.setVodurl(picfile);
        entity.setUpdatetime(System.currentTimeMillis() / 1000);
        entity.setState(1);
        entity.setTypes(3);// 1文字2语音3图片
        return entity;
    }

    /**
     * 创建语音聊天实体对象
     *
     * @param voicefile 语音文件名
     * @return 返回组装的实体对象
     */
    private ChatDateEntity createVoiceEntity(String vod, String voicefile) {
        // Builds a voice message, type 2, with the same fields as createImageEntity.
        ChatDateEntity entity = new ChatDateEntity();
        entity.setManage_id(contact.getId());
        entity.setMid(String.valueOf(prefs.getUserId()));
        entity.setContent(null);
        entity.setPic(prefs.getMComfaceUrl());
        entity.setVod(vod);
        entity.setVodurl(voicefile);
        entity.setUpdatetime(System.currentTimeMillis() / 1000);
        entity.setState(1);
        entity.setTypes(2);// 1文字2语音3图片
        return entity;
    }

    /**
     * 打开相机
     */
    private void openCamera() {
        // The FILE_PATH directory is created only when external storage is mounted. captureFile
        // and captureFileName are kept in fields because the capture result arrives later in
        // onActivityResult.
        String sdStatus = Environment.getExternalStorageState();
        String cameraPath = "";

        if (sdStatus.equals(Environment.MEDIA_MOUNTED)) {
            cameraPath = FILE_PATH;
            File cameraDirectory = new File(cameraPath);

            if (!cameraDirectory.exists()) {
                cameraDirectory.mkdirs();
            }
        }
        captureFileName = prefs.getUserId() + "_" + BitmapUtils.createHomeFileName();
        captureFile = new File(cameraPath, captureFileName);
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // Passing EXTRA_OUTPUT makes the camera write the full image to captureFile, and
        // onActivityResult decodes it from there.
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(captureFile));
        startActivityForResult(intent, REQUEST_CAPTURE_IMAGE);
    }

    /**
     * 打开相册
     */
    private void openAlbum() {
        String sdStatus = Environment.getExternalStorageState();
        if (sdStatus.equals(Environment.MEDIA_MOUNTED)) {
            String path = FILE_PATH;

            File cameraDirectory = new File(path);

            if (!cameraDirectory.exists()) {
                cameraDirectory.mkdirs();
            }
        }
        Intent intent;
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            intent = new Intent(Intent.ACTION_GET_CONTENT);
            intent.setType("image/*");
        } else {
            intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        }

        startActivityForResult(intent, REQUEST_PICK_IMAGE);
    }

    //========  语音---start  ========//

    /**
     * 语音处理部分
     */
    private void initDisplay() {
        //获取屏幕的分辨率
        displayMetrics = new DisplayMetrics();
        // Must run before the voice button can be touched, because the touch listener uses
        // displayMetrics, uiHandler and voiceRecorder.
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);

        recordStatusLayout = (LinearLayout) findView(R.id.tweet_pub_record_status);
        recordStatusShowLayout = (LinearLayout) findView(R.id.tweet_pub_record_status_show);
        uiHandler = new Handler();

        voiceRecorder = new VoiceRecorder();

        recordingHintLayout = (FrameLayout) findView(R.id.tweet_pub_voice_rcd_hint_rcding);
        recordAnimArea = (RelativeLayout) findView(R.id.tweet_pub_voice_rcd_hint_anim_area);
        recordAnimImage = (ImageView) findView(R.id.tweet_pub_voice_rcd_hint_anim);
        recordCancelArea = (RelativeLayout) findView(R.id.tweet_pub_voice_rcd_hint_cancel_area);
        recordTooShortLayout = (LinearLayout) findView(R.id.tweet_pub_voice_rcd_hint_tooshort);

        recordTimeText = (TextView) findView(R.id.tweet_pub_record_status_time_mes);
    }

    /***
     * void startRecording() 开始语音
     *
     */
    private void startRecording(String fileName) {
        // Does nothing when voiceDir is blank. voiceDir is set on ACTION_DOWN before the sound's
        // completion callback calls this method.
        if (!StringUtils.isBlank(voiceDir)) {
            File dir = new File(voiceDir);
            if (!dir.exists()) {
                dir.mkdirs();
            }

            voiceRecorder.startRecording(voiceDir, fileName);
            recording = true;


            //语音振幅
            uiHandler.postDelayed(amplitudeRunnable, VOICE_AMPLITUDE_INTERVAL_MS);
            //语音倒计时
            recordCountTime = 0;
            // Both runnables start only after the recorder has started and the count has been
            // reset, and they are removed together in stopRecording.
            uiHandler.postDelayed(countdownRunnable, 1000);
        }
    }

    /**
     * void stopRecording()  结束语音
     *
     */
    private void stopRecording() {
        // Removing both callbacks stops their self-rescheduling. voiceFile is then pointed at the
        // clip just written.
        recordStatusShowLayout.setVisibility(View.GONE);

        uiHandler.removeCallbacks(amplitudeRunnable);
        uiHandler.removeCallbacks(countdownRunnable);

        voiceRecorder.stopRecording();

        voiceFile = new File(voiceDir, voiceFileName);

        recordAnimImage.setImageResource(R.drawable.tweet_amp1);
    }

    /**
     * void deleteVoiceFile() 删除临时文件
     *
     */
    private void deleteVoiceFile() {
        // Deletes by the path voiceDir plus voiceFileName, which relies on VOICE_PATH ending in
        // "/".
        boolean isDeleteSuccess = new File(voiceDir + voiceFileName).delete();
        Log.i(VOICE_LOG_TAG, isDeleteSuccess + "");
    }

    /**
     * private void setVoiceState(byte state)设置语音状态
     *
     * @param state
     */
    private void setVoiceState(byte state) {
        switch (state) {
            case VOICE_STATE_IDLE:
                recordingHintLayout.setVisibility(View.VISIBLE);
                recordCancelArea.setVisibility(View.GONE);
                break;

            // Shows the too-short hint for 1000 ms, then restores the normal recording hint.
            case VOICE_STATE_TOO_SHORT:
                recordingHintLayout.setVisibility(View.GONE);
                recordStatusShowLayout.setVisibility(View.VISIBLE);

                recordTooShortLayout.setVisibility(View.VISIBLE);
                uiHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        recordStatusShowLayout.setVisibility(View.GONE);
                        recordTooShortLayout.setVisibility(View.GONE);
                        recordingHintLayout.setVisibility(View.VISIBLE);
                    }
                }, 1000);
                break;

            case VOICE_STATE_RECORDING:
                break;

            // The cancel hint replaces the recording hint while the finger is in the cancel zone.
            case VOICE_STATE_CANCEL_HINT:
                recordingHintLayout.setVisibility(View.GONE);
                recordCancelArea.setVisibility(View.VISIBLE);
                break;

            case VOICE_STATE_CANCEL_ZONE:
                break;

            case VOICE_STATE_ERROR:
                break;
        }
    }

    private void updateVolumeIcon(double amplitude) {
        // Truncates the amplitude and maps each pair of values to one of seven images: 0 and 1
        // give tweet_amp1, and so on up to 10 and 11 giving tweet_amp6; 12 and above, and values
        // below -1, give tweet_amp7. For example, 5.8 truncates to 5 and shows tweet_amp3.
        int value = (int) amplitude;

        switch (value) {
            case 0:
            case 1:
                recordAnimImage.setImageResource(R.drawable.tweet_amp1);
                break;

            case 2:
            case 3:
                recordAnimImage.setImageResource(R.drawable.tweet_amp2);
                break;

            case 4:
            case 5:
                recordAnimImage.setImageResource(R.drawable.tweet_amp3);
                break;

            case 6:
            case 7:
                recordAnimImage.setImageResource(R.drawable.tweet_amp4);
                break;

            case 8:
            case 9:
                recordAnimImage.setImageResource(R.drawable.tweet_amp5);
                break;

            case 10:
            case 11:
                recordAnimImage.setImageResource(R.drawable.tweet_amp6);
                break;

            default:
                recordAnimImage.setImageResource(R.drawable.tweet_amp7);
                break;
        }
    }

    /**
     * 显示本小区未开通此服务的提示消息
     */
    private void showNotOpenedHint() {
        // Builds a single local text entry with state 2 and the contact's picture, already flagged
        // SUCCESS. It is only displayed; it is neither saved nor sent. The local chatList shadows
        // the field.
        ArrayList<ChatDateEntity> chatList = new ArrayList<ChatDateEntity>();
        ChatDateEntity chatDateEntity = new ChatDateEntity();
        chatDateEntity.setManage_id(contact.getId());
        chatDateEntity.setMid(String.valueOf(prefs.getUserId()));
        chatDateEntity.setContent("您好，本小区暂未开通此服务，请联系管理处免费开通。");
        chatDateEntity.setPic(contact.getPicurl());
        chatDateEntity.setVod(null);
        chatDateEntity.setVodurl(null);
        chatDateEntity.setUpdatetime(System.currentTimeMillis() / 1000);
        chatDateEntity.setState(2);
        chatDateEntity.setTypes(1);// 1文字2语音3图片
        chatDateEntity.setSend_flag(ACTION_SEND_SUCCESS);
        chatList.add(chatDateEntity);
        appendMessages(chatList);
    }

    /**
     * 检测语音权限
     */
    private void checkVoicePermission() {
        // Same permission flow as the camera button, remembering action 1 so that onActivityResult
        // calls showVoiceInput.
        if (isAboveMarshmallow()) {

            if (!PermissionChecker.hasPermissions((Context) activity, new String[]{Manifest.permission.RECORD_AUDIO})) {
                if (permissionInfos == null) {
                    permissionInfos = new ArrayList<>();
                } else {
                    permissionInfos.clear();
                }
                permissionInfos.add(new PermissionsInfoEntiy(Manifest.permission.RECORD_AUDIO,
                        R.string.request_permissions_record_audio_hint, R.string.request_permissions_record_audio_denied_hint));
                if (!PermissionChecker.hasPermissions((Context) activity, new String[]{})) {
                    permissionInfos.add(new PermissionsInfoEntiy(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                            R.string.request_permissions_write_external_storage_hine_from_record_audio, R.string.request_permissions_write_external_storage_denied_hint_from_record_audio));
                }
                pendingPermissionAction = 1;
                PermissionsApplyActivity.startPermissionsApplyActivity2(activity, false, false, permissionInfos);
                return;
            } else if (!PermissionChecker.hasPermissions((Context) activity, new String[]{})) {
                if (permissionInfos == null) {
                    permissionInfos = new ArrayList<>();
                } else {
                    permissionInfos.clear();
                }
                permissionInfos.add(new PermissionsInfoEntiy(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        R.string.request_permissions_write_external_storage_hine_from_record_audio, R.string.request_permissions_write_external_storage_denied_hint_from_record_audio));

                pendingPermissionAction = 1;
                PermissionsApplyActivity.startPermissionsApplyActivity2(activity, false, false, permissionInfos);
                return;
            }
        }
        showVoiceInput();
    }

    /**
     * void showVoiceInput()  显示语音输入
     *
     */
    private void showVoiceInput() {
        // Switches to voice mode: shows the hold-to-talk button and recording status, hides the
        // edit box and panels, and hides the keyboard after 100 ms.
        voiceModeButton.setVisibility(View.GONE);
        textModeButton.setVisibility(View.VISIBLE);
        voiceButton.setVisibility(View.VISIBLE);
        editTextLayout.setVisibility(View.GONE);
        if (emojiGridView.getVisibility() == View.VISIBLE) {
            emojiGridView.setVisibility(View.GONE);
        }
        if (addPictureLayout.getVisibility() == View.VISIBLE) {
            addPictureLayout.setVisibility(View.GONE);
        }
        recordStatusLayout.setVisibility(View.VISIBLE);
        handlerCallbackHandler.sendEmptyMessageDelayed(1, 100);
    }

    //========  录音---end  ========//

    private ArrayList<PermissionsInfoEntiy> permissionInfos;

    /**
     * 存在等待的权限的动作（1语音 2拍照 3相册）
     */
    private int pendingPermissionAction;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.chat_activity_layout);

        // The order matters: contact and chatType come from the intent before views are bound,
        // because initRightTextView sets the title from contact; listeners are bound last.
        activity = this;

        contact = (ContactWuYeData) getIntent().getSerializableExtra("ContactWuYeData");
        chatType = getIntent().getIntExtra("type", -1);
        initRightTextView();
        initDisplay();
        onChanged();
        bindListeners();

        // Type 2 hides the input box and shows only the not-opened hint, with no history load or
        // fetch.
        if (chatType == 2) {
            inputBoxLayout.setVisibility(View.GONE);
            showNotOpenedHint();
        } else {

            DialogUtils.showLoading(this, loadingView);

            // Loads the newest page from the database; when it is non-empty, its last row's id
            // becomes the starting point for the server fetch.
            ArrayList<ChatDateEntity> chatList = loadHistory(1, PAGE_SIZE);

            if (chatList != null && chatList.size() > 0) {
                appendMessages(chatList);
                lastMessageId = chatList.get(chatList.size() - 1).getId();
            } else {
                loadingView.setVisibility(View.GONE);
            }

            // With no local history, the fetch starts from "0".
            fetchMessages(lastMessageId, contact.getF_id(), contact.getUnread());
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the chat-open state that onResume set and resets the read id so that the next
        // fetch is not skipped.
        prefs.saveIsChatOpen(false);
        prefs.saveCurrentFid("");
        prefs.saveReadMaxId("-1");
        // unregisterReceiver throws if the receiver is not registered, so each call is wrapped.
        try {
            unregisterReceiver(sendChatReceiver);
        } catch (Exception e) {
        	
        }
        try {
            unregisterReceiver(obtainChatReceiver);
        } catch (Exception e) {
        	
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean processor = false;
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                // Back closes the emoji grid first, then the picture panel, and only then
                // finishes. Back is always consumed; other keys return false.
                if (emojiGridView.getVisibility() == View.VISIBLE) {
                    emojiGridView.setVisibility(View.GONE);
                } else if (addPictureLayout.getVisibility() == View.VISIBLE) {
                    addPictureLayout.setVisibility(View.GONE);
                } else {
                    finish();
                }
                processor = true;
                break;
            default:
                break;
        }

        return processor;
    }

    /**
     * 创建文字聊天实体对象
     *
     * @return 返回组装的实体对象
     */
    private ChatDateEntity createTextEntity() {
        // Builds a text message from the trimmed input, type 1, state 1, already flagged SUCCESS.
        ChatDateEntity entity = new ChatDateEntity();
        entity.setManage_id(contact.getId());
        entity.setMid(String.valueOf(prefs.getUserId()));
        entity.setContent(messageEditText.getText().toString().trim());
        entity.setPic(prefs.getMComfaceUrl());
        entity.setVod(null);
        entity.setVodurl(null);
        entity.setUpdatetime(System.currentTimeMillis() / 1000);
        entity.setState(1);
        entity.setTypes(1);// 1文字2语音3图片
        entity.setSend_flag(ACTION_SEND_SUCCESS);
        return entity;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Marks the chat as open for this contact's f_id; onDestroy clears both values.
        prefs.saveIsChatOpen(true);
        prefs.saveCurrentFid(contact.getF_id());
    }

    @Override
    public void onScroll(AbsListView absListView, int first, int visible, int total) {
        // Records the first visible position on every scroll.
        firstVisibleItem = first;
    }

    @Override
    public void onScrollStateChanged(AbsListView absListView, int scrollState) {
        // When scrolling stops, records how far the first visible child is from the list's top.
        if (scrollState == SCROLL_STATE_IDLE) {
            ViewGroup viewGroup = (ViewGroup) messageListView.getChildAt(0);
            if (viewGroup != null) {
                listTopOffset = viewGroup.getTop();
            }
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    /**
     * Read from the intent extra "type", defaulting to -1; a value of 2 makes onCreate show only
     * the not-opened hint.
     */
    private int chatType;
}
