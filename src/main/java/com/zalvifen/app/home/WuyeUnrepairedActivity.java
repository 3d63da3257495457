/*
 * Collects a property repair request, which is either personal (repairType "1", with a repair item
 * from a grid loaded from the server) or public ("2"), plus text, up to three photos and a
 * hold-to-talk voice note. Personal requests are handed to WuyeRepairQuerenActivity as intent
 * extras. Public requests are posted directly, with photos written to ESTATE_DIR and attached as
 * files and the voice note sent as Base64. Photos live in the static ImageCache lists that the
 * grid adapter reads. Static recording flags (isFirstRecord, isRecordStopped, recordThread,
 * isVoiceBusy) link the mic touch handler to resetVoiceRecorder and discardVoiceRecord. onCreate
 * must bind views before any listener or title code uses them, and result codes 201/202 from later
 * screens clear the whole form.
 */
package com.zalvifen.app.home;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ContentUris;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.SystemClock;
import android.os.Vibrator;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.Chronometer;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.zalvifen.R;
import com.zalvifen.codec.Base64Encoder;
import com.zalvifen.adapter.RepairTypeGridAdapter;
import com.zalvifen.adapter.RepairPictureAdapter;
import com.zalvifen.app.PhotoViewActivity;
import com.zalvifen.app.base.BaseActivity;
import com.zalvifen.app.home.entity.RepairEntity;
import com.zalvifen.app.home.entity.TypeListEntity;
import com.zalvifen.entity.MessageResponseEntity;
import com.zalvifen.entity.MsginfoEntity;
import com.zalvifen.entity.StaticData;
import com.zalvifen.entity.UrlData;
import com.zalvifen.permissions.PermissionChecker;
import com.zalvifen.permissions.PermissionsApplyActivity;
import com.zalvifen.permissions.PermissionsInfoEntiy;
import com.zalvifen.utils.JsonUtils;
import com.zalvifen.utils.RequestHelper;
import com.zalvifen.utils.UserPreferences;
import com.zalvifen.utils.ImageCache;
import com.zalvifen.utils.LogUtils;
import com.zalvifen.utils.DataUtils;
import com.zalvifen.utils.ToastUtils;
import com.zalvifen.utils.VoiceRecorder;
import com.zalvifen.utils.BitmapUtils;
import com.zalvifen.utils.FileDownloader;
import com.zalvifen.widget.GrapeGridview;
import com.zalvifen.widget.RepairGridview;
import com.zalvifen.widget.dialog.DefaultDialog;
import com.zalvifen.widget.dialog.LoadingDialog;

import java.io.File;
import java.io.FileNotFoundException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

/**
 * 物业报修页面
 * <p>
 * 1、个人报修 2、公共报修
 * <p>
 */
public class WuyeUnrepairedActivity extends BaseActivity {
    private TextView houseTab;
    private TextView publicTab;
    private TextView minPriceText;
    private TextView maxPriceText;
    private TextView titleText;
    private TextView titleRightText;
    private TextView pressSpeakText;
    private TextView cancelRecordText;
    private TextView deleteVoiceText;
    private TextView voiceTimeText;

    private EditText contentEdit;
    private LinearLayout repairItemLayout;
    private LinearLayout voicePlayLayout;
    private LinearLayout priceLayout;
    private LinearLayout tooShortLayout;

    private RepairGridview typeGrid;
    private GrapeGridview photoGrid;
    private ImageButton titleLeftButton;
    private Button finishButton;
    private RelativeLayout repairDetailLayout;
    private RelativeLayout pressPlayVoiceLayout;
    private RelativeLayout voiceAreaLayout;
    private RelativeLayout hintAnimArea;
    private FrameLayout recordHintFrame;
    private View loadingView;

    /**
     * Backed by the static ImageCache.bitmaps and ImageCache.imagePaths lists; onActivityResult
     * replaces this instance with a new one after each camera or gallery pick, so other code
     * should reach it through the field rather than keep a reference.
     */
    RepairPictureAdapter photoAdapter;
    RepairTypeGridAdapter typeAdapter;
    private ArrayList<TypeListEntity> typeList;
    private File photoFile = null;
    /**
     * Target file handed to the camera as EXTRA_OUTPUT; the camera result carries no file, so the
     * REQUEST_CAMERA branch decodes the photo from this remembered path.
     */
    private File cameraOutFile = null;
    private String photoFileName = null;
    /**
     * "1" means personal repair and "2" public repair; the two tabs switch it and the finish
     * button branches on it to either forward to confirmation or post directly.
     */
    private String repairType = "1";
    /**
     * Set to VOICE_DIR on every mic press; discard and existence checks build paths as savePath +
     * voiceFileName by plain concatenation, which works because VOICE_DIR ends with a slash.
     */
    private String savePath;
    /**
     * Kept as the strings "true"/"false" and always compared with equals, never as booleans.
     */
    private String isPlayingFlag = "false";
    /**
     * Becomes "true" once a recording of at least two seconds is kept; later short or cancelled
     * attempts then leave the play row visible instead of hiding it.
     */
    private String hasVoiceRecorded = "false";
    /**
     * Filled only when the tapped repair item has at least one price; the personal-repair finish
     * check refuses to continue while this is still null.
     */
    private String typeId = null;
    private String typeName = null;
    public UserPreferences session;
    private ImageView voiceLeftAnimView;
    private ImageView voiceRightAnimView;
    private ImageView micButton;
    private ImageView speakerAnimView;
    private AnimationDrawable leftAnimation;
    private AnimationDrawable rightAnimation;
    private AnimationDrawable speakerAnimation;
    private VoiceRecorder voiceRecorder;
    private File voiceFile;
    private Dialog voiceDialog;
    private MediaPlayer mediaPlayer;
    private Vibrator vibrator;
    private Handler handler;
    private Chronometer recordChronometer;
    private DisplayMetrics displayMetrics;
    private LoadingDialog loadingDialog;
    /**
     * Reused for every permission request and cleared first, so each launch of
     * PermissionsApplyActivity sees only the entries for that action.
     */
    private ArrayList<PermissionsInfoEntiy> permissionInfoList;

    private static final String CHAT_VOICE_TAG = "chat_voice"; //录音文件tag值
    private static final int REQUEST_CAMERA = 101; // 启动相机拍照
    private static final int REQUEST_GALLERY = 102; // 从相册选取图片
    private static final byte STATE_IDLE = 0; // 录音空闲状态
    private static final byte STATE_TOO_SHORT = 1; // 录音时长太短
    private static final byte STATE_RESET = 2; // 重置录音状态
    private static final byte STATE_CANCEL = 3; // 录音被取消
    private static final byte STATE_RECORDING = 4; // 正在录音
    private static final byte STATE_FINISH = 5; // 录音完成
    private static final int DEFAULT_VOICE_LEVEL = 1;
    private static final int REQUEST_PHOTO_VIEW = 0; // 打开图片详情

    private String playVoiceDir;
    private String playVoiceName;
    private String voiceFileName;
    private String typeid;
    /**
     * Milliseconds between ACTION_DOWN and ACTION_UP; 2000 is the threshold for keeping a
     * recording.
     */
    private long recordDuration;
    /**
     * Refreshed by checkVoiceFileExists just before the finish button validates the form, so it
     * reflects the file on disk at that moment.
     */
    private boolean hasVoiceFile;//录音文件标志，false暂无，true 有
    /**
     * Set when the chronometer reaches the 59-second mark; while set, the next touch on the mic
     * resets the recording UI instead of recording again.
     */
    private boolean isRecordTimeout = false;
    /**
     * Remembered before a permission request so that the result handled under request code 273
     * reopens the matching source, camera or album.
     */
    private boolean isCameraPick;
    private static final int MAX_RECORD_SECONDS = 60;// 最大录音长度

    /**
     * These statics outlive the activity instance; onDestroy puts isFirstRecord and
     * isRecordStopped back to true so a new screen can start recording.
     */
    public static Thread recordThread;// 录音线程
    /**
     * Monitor object the short-record thread waits on before it stops the recorder.
     */
    public static String recordLock = "lock";
    public static boolean isFirstRecord = true;// 是否是第一次录音
    public static boolean isRecordStopped = true;// 录音是否停止
    public static boolean isRecording = false;// 是否在录音
    public static boolean isShortRecord = false;// 录音时长是否太短
    /**
     * Photo directory on external storage; picked photos and upload copies go here, and it is
     * emptied after result code 201 or 202.
     */
    public static final String ESTATE_DIR = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "estate" + File.separator; //路径
    public static final String VOICE_DIR = StaticData.FilePath + "EstateVoice/";//本地录音文件路径
    /**
     * Cleared by resetVoiceRecorder and discardVoiceRecord alongside the other recording flags.
     */
    public static boolean isVoiceBusy = false;//录音是否被占用

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Order matters: initRightTextView binds the views and session that initTitleBar writes
        // to, and initVoiceDialog must create recordChronometer and micButton before
        // setupListeners attaches to them. loadRepairTypes comes last because its callbacks fill
        // typeList through typeAdapter.
        super.onCreate(savedInstanceState);
        // 初始化UI
        setContentView(R.layout.activity_unrepairs_online);
        initRightTextView();
        initTitleBar();
        initVoiceDialog();
        // 设置事件监听
        setupListeners();
        loadRepairTypes();
    }

    /**
     * 初始化录音Dialog
     */
    private void initVoiceDialog() {
        // The press-to-talk controls live inside this dialog, so every lookup below goes through
        // voiceDialog.findViewById and not through the activity layout.
        voiceDialog = new Dialog(WuyeUnrepairedActivity.this, R.style.Dialogstyle);
        voiceDialog.setContentView(R.layout.repair_voice_rcd_hint_window);
        recordHintFrame = (FrameLayout) voiceDialog.findViewById(R.id.tweet_pub_voice_rcd_hint_rcding);
        hintAnimArea = (RelativeLayout) voiceDialog
                .findViewById(R.id.tweet_pub_voice_rcd_hint_anim_area);
        tooShortLayout = (LinearLayout) voiceDialog
                .findViewById(R.id.tweet_pub_voice_rcd_hint_tooshort);
        voiceLeftAnimView = (ImageView) voiceDialog
                .findViewById(R.id.voice_left_animation);
        voiceRightAnimView = (ImageView) voiceDialog
                .findViewById(R.id.voice_right_animation);
        pressSpeakText = (TextView) voiceDialog
                .findViewById(R.id.press_speaker);
        recordChronometer = (Chronometer) voiceDialog
                .findViewById(R.id.chromoetertime);
        micButton = (ImageView) voiceDialog.findViewById(R.id.imageView11);
        cancelRecordText = (TextView) voiceDialog
                .findViewById(R.id.cancle_record_dialog_txt);

        // Screen height is read once here; ACTION_MOVE compares finger travel against a fifth of
        // it to decide whether a recording is cancelled.
        displayMetrics = new DisplayMetrics();
        handler = new Handler();
        WuyeUnrepairedActivity.this.getWindowManager().getDefaultDisplay()
                .getMetrics(displayMetrics);

        // The wave animations are the image views' backgrounds, so the cast relies on the dialog
        // layout setting an animation-list there.
        leftAnimation = (AnimationDrawable) voiceLeftAnimView.getBackground();
        rightAnimation = (AnimationDrawable) voiceRightAnimView.getBackground();
    }

    /**
     * 初始化标题栏信息
     */
    private void initTitleBar() {
        titleText.setText("物业报修");
        titleRightText.setText("报修记录");
        titleText.setVisibility(View.VISIBLE);
        titleRightText.setVisibility(View.VISIBLE);
        // Used only by the chronometer tick listener when a recording hits its time limit.
        vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
    }

    /**
     * 设置事件监听
     */
    private void setupListeners() {

        // One DefaultDialog is built per listener and reused, so the timeout warning does not
        // create a new dialog object on every tick.
        recordChronometer.setOnChronometerTickListener(new Chronometer.OnChronometerTickListener() {
            DefaultDialog dialog = new DefaultDialog(WuyeUnrepairedActivity.this);

            @Override
            public void onChronometerTick(Chronometer chronometer) {
                // The tick text is compared with "00:59" so the warning fires at the 59th second;
                // isRecordTimeout stops repeated ticks from showing it again and makes the next
                // mic touch reset the recording.
                if ("00:59".equals(chronometer.getText().toString()) && !isRecordTimeout) {
                    vibrator.vibrate(new long[]{}, -1);
                    isRecordTimeout = true;
                    dialog.setTitle(R.string.title_tip);
                    dialog.setMessage(R.string.repair_tieme_out);
                    dialog.setOneButton(R.string.sure, new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {

                        }
                    });
                    dialog.create().show();

                }
            }
        });

        // Hold-to-talk state machine: DOWN starts the tone and then recording, MOVE may mark the
        // gesture as cancelled, and UP measures the duration and either keeps or discards the
        // file.
        micButton.setOnTouchListener(new View.OnTouchListener() {

            // Per-gesture state kept in the listener; recordState is set back to STATE_RECORDING
            // on every DOWN, which clears a cancel from the previous gesture.
            byte recordState = STATE_IDLE;
            int downY = 0;

            long downTime = 0; // 按下的时间
            long upTime = 0; // 抬起来的时间

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Any exception is logged and the event still reported as consumed, so a recorder
                // or media failure does not crash the touch dispatch.
                try { // 防止异常抛出崩溃
                    // After a timeout, any touch event closes the dialog, stops the recorder and
                    // restores the play row, and returns false without starting a new recording.
                    if (isRecordTimeout) {
                        // 重置录音状态
                        updateVoiceState(STATE_RESET);
                        return false;
                    }

                    switch (event.getAction()) {
                        // 按下按钮
                        case MotionEvent.ACTION_DOWN:
                            isRecording = true;

                            // 改变状态UI
                            recordState = STATE_RECORDING;
                            updateVoiceState(STATE_RECORDING);

                            // 播放录音开始的提示音
                            MediaPlayer mp = MediaPlayer.create(WuyeUnrepairedActivity.this,
                                    R.raw.notificationsound);
                            mp.start();
                            // 由于要执行异步操作，所以将录音执行放在音频播放完成后执行
                            mp.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

                                @Override
                                public void onCompletion(MediaPlayer mp) {
                                    // isFirstRecord lets only one completion callback start the
                                    // recorder until resetVoiceRecorder, discardVoiceRecord or
                                    // onDestroy sets it back to true.
                                    if (isFirstRecord) {
                                        isRecording = false;
                                        if (!DataUtils.isBlank(savePath)) {
                                            File dir = new File(savePath);
                                            if (!dir.exists())
                                                dir.mkdirs();

                                            LogUtils.log("FirstRecoder", isFirstRecord + "");
                                            isFirstRecord = false;
                                            // Recording goes through the VoiceRecorder singleton,
                                            // the same instance resetVoiceRecorder stops.
                                            VoiceRecorder.getInstance().startRecording(savePath, voiceFileName);
                                        }
                                    }
                                }
                            });

                            isRecordTimeout = false;

                            // 文件名
                            SimpleDateFormat dateFormat = new SimpleDateFormat("");
                            String date = dateFormat.format(new Date());
                            voiceFileName = session.getMid2() + "_" + date + "";
                            // 获得当前的位置
                            downY = (int) event.getY();

                            // 获得按下的时间
                            downTime = System.currentTimeMillis();

                            // 文件保存目录
                            savePath = VOICE_DIR;

                            break;
                        // 抬起
                        case MotionEvent.ACTION_UP:
                            isRecording = false;

                            updateVoiceState(STATE_FINISH);

                            // 获得抬起的时间
                            upTime = System.currentTimeMillis();

                            // 计算录制的时间
                            recordDuration = upTime - downTime;
                            LogUtils.log("isShort", "" + isShortRecord);
                            LogUtils.log("FirstRecoderStop", "" + isRecordStopped);
                            LogUtils.log("thread", "" + recordThread);

                            //屏幕点击时间短
                            if (isShortRecord) {
                                if (isRecordStopped) {
                                    if (recordThread == null) {
                                        recordThread = new Thread() {
                                            @Override
                                            public void run() {
                                                isRecordStopped = false;//录音是否停止
                                                synchronized (recordLock) {
                                                    try {
                                                        recordLock.wait();
                                                    } catch (InterruptedException e) {
                                                        e.printStackTrace();
                                                    }
                                                    try {
                                                        Thread.sleep(1000);
                                                    } catch (InterruptedException e) {
                                                        e.printStackTrace();
                                                    }

                                                    handler.postDelayed(new Runnable() {
                                                        @Override
                                                        public void run() {
                                                            resetVoiceRecorder();
                                                        }
                                                    }, 0);

                                                }
                                            }
                                        };
                                    }

                                    // 启动线程停止录音
                                    recordThread.start();
                                }

                            } else {
                                // A stop thread is started only when the previous stop has
                                // finished. It waits 1000 ms so the recorder keeps capturing
                                // briefly after release, then posts the stop and the
                                // keep-or-discard decision to the UI thread.
                                if (isRecordStopped) {

                                    new Thread() {

                                        @Override
                                        public void run() {
                                            // Cleared at thread start so later releases skip
                                            // starting a second stop thread until
                                            // resetVoiceRecorder sets it back to true.
                                            isRecordStopped = false;

                                            try {
                                                Thread.sleep(1000);
                                            } catch (InterruptedException e1) {
                                                e1.printStackTrace();
                                            }

                                            handler.postDelayed(new Runnable() {

                                                @Override
                                                public void run() {

                                                    resetVoiceRecorder();

                                                    // 录制的此案次时间是否达到要求
                                                    if (recordDuration >= 2000 && recordState != STATE_CANCEL) {
                                                        voicePlayLayout.setVisibility(View.VISIBLE);
                                                        hasVoiceRecorded = "true";
                                                        voiceTimeText.setText(recordDuration / 1000 + "");
                                                        playVoiceDir = savePath;
                                                        playVoiceName = voiceFileName;

                                                        voiceDialog.dismiss();

                                                    } else {
                                                        // A too-short or cancelled take hides the play row
                                                        // only when no earlier recording was kept, so a
                                                        // previously kept one stays visible.
                                                        if (hasVoiceRecorded.equals("false")) {
                                                            voicePlayLayout.setVisibility(View.INVISIBLE);
                                                        }
                                                    }
                                                }
                                            }, 0);

                                        }
                                    }.start();
                                }
                            }

                            // 录制时长太短或者点击取消，都需要将文件删除
                            if (recordDuration < 2000 || recordState == STATE_CANCEL) {
                                handler.postDelayed(new Runnable() {

                                    @Override
                                    public void run() {
                                        discardVoiceRecord();
                                        voiceFile = null;
                                    }
                                }, 1050);

                                // Both hints may apply to one release: too short swaps in the
                                // short-record hint for one second, and a cancel resets the dialog
                                // controls and shows a toast.
                                if (recordDuration < 2000) {
                                    updateVoiceState(STATE_TOO_SHORT);
                                }
                                LogUtils.log("=====RECORDER_STATE_SHORT====", "RECORDER_STATE_SHORT");
                                if (recordState == STATE_CANCEL) {
                                    updateVoiceState(STATE_CANCEL);
                                }
                                LogUtils.log("=====RECORDER_STATE_CANALE====", "RECORDER_STATE_CANALE");
                                return false;
                            }

                            break;
                        // 移动
                        case MotionEvent.ACTION_MOVE:

                            // Vertical travel beyond a fifth of the screen height marks the
                            // gesture cancelled; on a 1920-pixel-high screen that is more than 384
                            // pixels. Moving back does not undo it before release.
                            int moveY = (int) event.getY();

                            if (Math.abs(downY - moveY) > displayMetrics.heightPixels / 5) {
                                recordState = STATE_CANCEL;
                            }

                            break;
                    }

                    return true;
                } catch (Exception exception) {
                    Log.e("voice_exception", "voice occur exception");
                    return true;
                }
            }

        });
        /**
         * 点击选择维修项item
         */
        typeGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                // The tapped cell is always highlighted. An item with neither price hides the
                // price row and leaves typeId and typeName as they were; otherwise both are taken
                // from the item and its price range is shown.
                typeAdapter.setSelectedIndex(position);
                typeAdapter.notifyDataSetChanged();
                if (typeList.get(position).getMin_price() == null && typeList.get(position).getMax_price() == null) {
                    priceLayout.setVisibility(View.GONE);
                } else {
                    typeId = typeList.get(position).getId();
                    typeName = typeList.get(position).getName();
                    priceLayout.setVisibility(View.VISIBLE);
                    minPriceText.setText(typeList.get(position).getMin_price());
                    maxPriceText.setText(typeList.get(position).getMax_price());
                }
            }
        });

        /**
         * 点击返回
         */
        titleLeftButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Stops playback first, then clears the text, deletes the current recording and
                // empties the static ImageCache lists, which would otherwise still hold these
                // photos the next time the screen opens.
                if (isPlayingFlag.equals("true")) {
                    mediaPlayer.stop();
                    isPlayingFlag = "false";
                    speakerAnimation.stop();
                    speakerAnimation.selectDrawable(0);
                }
                contentEdit.setText("");
                discardVoiceRecord();
                ImageCache.imagePaths.clear();
                ImageCache.bitmaps.clear();
                photoAdapter.notifyDataSetChanged();
                finish();
            }
        });
        /**
         * 点击跳转到报修记录
         */

        titleRightText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(WuyeUnrepairedActivity.this, WuyeRepairRecordActivity.class);
                startActivity(intent);
            }
        });
        /**
         个人维修
         */
        houseTab.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Personal repair shows the item grid and labels the button as a next step,
                // because this path continues to a confirmation screen.
                publicTab.setBackgroundResource(R.drawable.bg_gray_red_normal);
                houseTab.setBackgroundResource(R.drawable.bg_gray_red_repair);
                repairItemLayout.setVisibility(View.VISIBLE);
                repairType = "1";
                finishButton.setText("下一步");
            }
        });
        /**
         * 公共维修
         */
        publicTab.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Public repair hides the item grid and labels the button as submit, because this
                // path posts the request directly from this screen.
                publicTab.setBackgroundResource(R.drawable.bg_gray_red_repair);
                houseTab.setBackgroundResource(R.drawable.bg_gray_red_normal);
                repairItemLayout.setVisibility(View.GONE);
                repairType = "2";
                finishButton.setText("提交");
            }
        });

        pressPlayVoiceLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {


                // From Marshmallow on, the voice dialog opens only when no permission request is
                // launched. A missing RECORD_AUDIO permission queues it and may also queue the
                // storage entry; with audio granted, only the storage entry may be requested.
                // Either request uses code 1092, and onActivityResult opens the dialog when that
                // returns result code 546.
                if (isAboveMarshmallow()) {
                    if (!PermissionChecker.hasPermissions((Context) WuyeUnrepairedActivity.this, new String[]{Manifest.permission.RECORD_AUDIO})) {
                        if (permissionInfoList == null) {
                            permissionInfoList = new ArrayList<PermissionsInfoEntiy>();
                        } else {
                            permissionInfoList.clear();
                        }
                        PermissionsInfoEntiy entity = new PermissionsInfoEntiy(Manifest.permission.RECORD_AUDIO,
                                R.string.request_permissions_record_audio_hint, R.string.request_permissions_record_audio_denied_hint);
                        permissionInfoList.add(entity);
                        if (!PermissionChecker.hasPermissions((Context) WuyeUnrepairedActivity.this, new String[]{})) {
                            entity = new PermissionsInfoEntiy(Manifest.permission.WRITE_EXTERNAL_STORAGE, R.string.request_permissions_write_external_storage_hine_from_record_audio,
                                    R.string.request_permissions_write_external_storage_denied_hint_from_record_audio);
                            permissionInfoList.add(entity);
                        }
                        PermissionsApplyActivity.startPermissionsApplyActivityForResult(WuyeUnrepairedActivity.this, false, false,
                                permissionInfoList, 1092);
                        return;
                    } else {
                        if (!PermissionChecker.hasPermissions((Context) WuyeUnrepairedActivity.this, new String[]{})) {
                            if (permissionInfoList == null) {
                                permissionInfoList = new ArrayList<PermissionsInfoEntiy>();
                            } else {
                                permissionInfoList.clear();
                            }
                            PermissionsInfoEntiy entity = new PermissionsInfoEntiy(Manifest.permission.WRITE_EXTERNAL_STORAGE, R.string.request_permissions_write_external_storage_hine_from_record_audio,
                                    R.string.request_permissions_write_external_storage_denied_hint_from_record_audio);
                            permissionInfoList.add(entity);
                            PermissionsApplyActivity.startPermissionsApplyActivityForResult(WuyeUnrepairedActivity.this, false, false,
                                    permissionInfoList, 1092);
                            return;
                        }
                    }
                }
                voiceDialog.show();
            }
        });

        /**
         * 播放语音
         */
        voiceAreaLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Toggles playback. A playing note is stopped and the speaker animation rewound to
                // its first frame. Otherwise a fresh MediaPlayer plays playVoiceDir +
                // playVoiceName, and any failure in setDataSource, prepare or start ends in the
                // toast below.
                try {
                    if (mediaPlayer != null && mediaPlayer.isPlaying()) {
                        mediaPlayer.stop();
                        isPlayingFlag = "false";
                        speakerAnimation.stop();
                        speakerAnimation.selectDrawable(0);
                    } else {
                        mediaPlayer = new MediaPlayer();
                        mediaPlayer.setDataSource(playVoiceDir + playVoiceName);
                        LogUtils.log("", playVoiceDir + playVoiceName);
                        mediaPlayer.prepare();
                        mediaPlayer.start();
                        isPlayingFlag = "true";
                        speakerAnimation.start();

                        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                            @Override
                            public void onCompletion(MediaPlayer mp) {
                                speakerAnimation.stop();
                                speakerAnimation.selectDrawable(0);
                            }
                        });
                    }
                } catch (Exception e) {
                    Toast.makeText(getApplicationContext(), "", Toast.LENGTH_LONG).show();
                }
            }
        });
        /**
         * 删除语音
         */
        deleteVoiceText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Playback is stopped before asking, so the file is not in use when it is deleted.
                if (isPlayingFlag.equals("true")) {
                    mediaPlayer.stop();
                    isPlayingFlag = "false";
                    speakerAnimation.stop();
                    speakerAnimation.selectDrawable(0);
                }
                DefaultDialog dialog = new DefaultDialog(WuyeUnrepairedActivity.this);
                dialog.setTitle(R.string.title_tip);
                dialog.setMessage(R.string.repair_deleter_log);
                dialog.setTwoButtons(R.string.cancel, R.string.sure, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Only a click reported with which equal to 2 deletes the recording and
                        // hides the play row; any other button just closes the dialog.
                        if (which == 2) {
                            discardVoiceRecord();
                            voicePlayLayout.setVisibility(View.GONE);
                        }
                    }
                });
                dialog.create().show();
            }
        });

        /**
         * 点击完成报修
         */

        finishButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Stops playback, then checkVoiceFileExists refreshes hasVoiceFile for the
                // validation and the fileName extra below.
                if (isPlayingFlag.equals("true")) {
                    mediaPlayer.stop();
                    isPlayingFlag = "false";
                    speakerAnimation.stop();
                    speakerAnimation.selectDrawable(0);
                }
                Intent intent = new Intent();
                checkVoiceFileExists();
                //个人报修
                if (repairType.equals("1")) {
                    //报修项不能为空
                    if (typeId == null && repairType.equals("1")) {
                        DefaultDialog dialog = new DefaultDialog(WuyeUnrepairedActivity.this);
                        dialog.setTitle(R.string.title_tip);
                        dialog.setMessage(R.string.repair_item_selctor);
                        dialog.setOneButton(R.string.sure, new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog, int which) {

                            }
                        });
                        dialog.create().show();
                    } else {
                        // The confirmation screen gets the item, type, voice directory and file
                        // name, with an empty name when no file exists. It is started with request
                        // code 201, and result codes 201/202 clear this form in onActivityResult.
                        intent.putExtra("typeid", typeId);
                        intent.putExtra("typeitem", repairType == null ? "" : repairType);
                        intent.putExtra("savePath", savePath);
                        if (hasVoiceFile) {
                            intent.putExtra("fileName", voiceFileName);
                        } else {
                            intent.putExtra("fileName", "");
                        }
                        intent.putExtra("typename", typeName);
                        //报修内容不能为空
                        if (TextUtils.isEmpty(contentEdit.getText())) {
                            intent.putExtra("content", "");
                        } else {
                            intent.putExtra("content", contentEdit.getText().toString());
                        }
                        // At least one of text, voice file or photo is required; for example, an
                        // empty text with one photo passes.
                        if (TextUtils.isEmpty(contentEdit.getText()) && hasVoiceFile == false && ImageCache.bitmaps.size() == 0) {
                            DefaultDialog dialog = new DefaultDialog(WuyeUnrepairedActivity.this);
                            dialog.setTitle(R.string.title_tip);
                            dialog.setMessage(R.string.repair_content);
                            dialog.setOneButton(R.string.sure, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {

                                }
                            });
                            dialog.create().show();
                        } else {
                            intent.setClass(getApplicationContext(), WuyeRepairQuerenActivity.class);
                            startActivityForResult(intent, 201);
                        }
                    }
                    //公共维修
                } else if (repairType.equals("2")) {
                    // Public requests carry the user and estate from the session, fixed type "2",
                    // and empty item, time and address fields.
                    RequestParams params = RequestHelper.createParams(WuyeUnrepairedActivity.this);
                    params.put("mid", "" + session.getMid2());
                    params.put("eid", session.getCureId());
                    params.put("type", "2");
                    params.put("pjid", "");
                    if (TextUtils.isEmpty(contentEdit.getText())) {
                        params.put("content", "");
                    } else {
                        params.put("content", contentEdit.getText().toString());
                    }
                    // A verified owner ("1") is sent by surname, falling back to nickname when
                    // surname is null; everyone else is sent by nickname.
                    if (session.getVerifyYezhu().equals("1")) {
                        params.put("username", session.getSurName() == null ? session.getNickName() : session.getSurName());
                    } else {
                        params.put("username", session.getNickName());
                    }
                    params.put("userid", session.getUserId());
                    params.put("ordertime", "");
                    params.put("serviceadd", "");

                    // Each cached bitmap is written to ESTATE_DIR and attached as img1, img2 and
                    // so on after its index; a failed save returns null and is skipped, which
                    // leaves a gap in the numbering.
                    if (ImageCache.bitmaps != null && ImageCache.bitmaps.size() > 0) {

                        for (int k = 0; k < ImageCache.bitmaps.size(); k++) {
                            try {
                                String path = saveBitmapToFile(ImageCache.bitmaps.get(k));
                                if (path != null) {
                                    params.put("img" + (k + 1), new File(path));
                                }
                            } catch (FileNotFoundException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                    // Voice comes from the last kept recording (playVoiceDir/playVoiceName), not
                    // from hasVoiceFile. It is Base64 encoded into "vods" with its name in
                    // "vodurl", and any read or encode failure is swallowed so the request goes
                    // out without voice.
                    try {
                        byte[] buffer = FileDownloader.readFileBytes(new File(playVoiceDir, playVoiceName));
                        String vods = Base64Encoder.encode(buffer);
                        if (vods != null) {
                            params.put("vods", vods);
                            params.put("vodurl", playVoiceName);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    //报修内容不能为空
                    if (TextUtils.isEmpty(contentEdit.getText()) && hasVoiceFile == false && ImageCache.bitmaps.size() == 0) {
                        DefaultDialog dialog = new DefaultDialog(WuyeUnrepairedActivity.this);
                        dialog.setTitle(R.string.title_tip);
                        dialog.setMessage(R.string.repair_content);
                        dialog.setOneButton(R.string.sure, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {

                            }
                        });
                        dialog.create().show();
                    } else {
                        // onStart calls loadingDialog.show without a null check, so this relies on
                        // loadRepairTypes having created the dialog in onCreate.
                        RequestHelper.post(WuyeUnrepairedActivity.this, UrlData.URL_online_repair,
                                params,
                                new AsyncHttpResponseHandler() {
                                    @Override
                                    public void onFailure(Throwable error, String content) {
                                        super.onFailure(error, content);
                                        if (loadingDialog != null) {
                                            loadingDialog.dismiss();
                                        }
                                        ToastUtils.showToastText(WuyeUnrepairedActivity.this, "");
                                    }

                                    @Override
                                    public void onFinish() {
                                        super.onFinish();

                                    }

                                    @Override
                                    public void onStart() {
                                        super.onStart();
                                        loadingDialog.show();
                                    }

                                    @Override
                                    public void onSuccess(String content) {
                                        super.onSuccess(content);
                                        if (loadingDialog != null) {
                                            loadingDialog.dismiss();
                                        }
                                        // Status "0" counts as success. The detail screen opens
                                        // with request code 202 only when the returned estate info
                                        // has both a name and a phone; otherwise the response's
                                        // status text is shown.
                                        MessageResponseEntity res = MessageResponseEntity.getInstance(content);
                                        if (res != null && res.getStatus().equals("0")) {
                                            MsginfoEntity msginfoEntity = JsonUtils.parseJson(content, MsginfoEntity.class);
                                            if (msginfoEntity.getEinfo().getTel() != null && msginfoEntity.getEinfo().getName() != null) {
                                                Intent intent = new Intent(WuyeUnrepairedActivity.this, WuyeRepairDetialActivity.class);
                                                intent.putExtra("address", msginfoEntity.getEinfo().getName());
                                                intent.putExtra("tel", msginfoEntity.getEinfo().getTel());
                                                intent.putExtra("id", msginfoEntity.getId());
                                                startActivityForResult(intent, 202);
                                            } else {
                                                ToastUtils.showToastText(WuyeUnrepairedActivity.this, msginfoEntity.getStatus());
                                            }

                                        } else {
                                            ToastUtils.showToastText(WuyeUnrepairedActivity.this, "");
                                        }
                                    }
                                });
                    }
                }

            }

        });

        /**
         * 点击报修上传照片
         */
        photoGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                // The cell at index getBitmapCount() is the add cell while fewer than three photos
                // exist. For example, with two photos, positions 0 and 1 open the viewer and
                // position 2 opens the source sheet; with three, every cell opens the viewer.
                if (photoAdapter.getBitmapCount() == 3 || position != photoAdapter.getBitmapCount()) {

                    if (ImageCache.bitmaps == null) {
                        ToastUtils.showToastText(WuyeUnrepairedActivity.this, "");
                    } else {
                        // The viewer returns under REQUEST_PHOTO_VIEW, where reloadImages rebuilds
                        // the cache if photos were deleted there.
                        openPhotoViewer(position, ImageCache.imagePaths);
                    }
                } else {
                    try {
                        showImageSourceSheet();
                    } catch (Exception e) {
                    }

                }
            }
        });

        /**
         * 长按删除图片
         */
        photoGrid.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view,
                                           final int position, long id) {
                // Only cells holding a photo react (size at least position + 1), so the add cell
                // is ignored. Removing the same index from both lists keeps bitmaps and paths
                // aligned, and returning true keeps the long press from also firing a click.
                if (ImageCache.bitmaps.size() > 0) {
                    if (ImageCache.bitmaps.size() >= position + 1) {
                        new AlertDialog.Builder(WuyeUnrepairedActivity.this)
                                .setTitle("")
                                .setMessage("确认要删除此照片么")
                                .setPositiveButton(R.string.sure, new DialogInterface.OnClickListener() {

                                    @Override
                                    public void onClick(DialogInterface dialog,
                                                        int which) {
                                        ImageCache.bitmaps.remove(position);
                                        ImageCache.imagePaths.remove(position);
                                        photoAdapter.setData(
                                                ImageCache.bitmaps,
                                                ImageCache.imagePaths);
                                        if (ImageCache.bitmaps.size() == 0) {
                                            photoAdapter.clear();
                                        }
                                    }
                                }).setNegativeButton(R.string.cancel, null).create()
                                .show();
                    }
                }
                return true;
            }
        });

    }

    /**
     * 显示本地图片底部弹框
     */
    @SuppressWarnings("deprecation")
    private void showImageSourceSheet() {
        // Builds a bottom action sheet: the content row opens the camera, the title row opens the
        // album, and the second content row is hidden.
        final Dialog dialog = new Dialog(WuyeUnrepairedActivity.this, R.style.ActionSheet);
        LayoutInflater inflater = (LayoutInflater) WuyeUnrepairedActivity.this
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        LinearLayout layout = (LinearLayout) inflater.inflate(R.layout.actionsheet, null);
        // A minimum width far larger than any screen makes the sheet fill the window's full width.
        layout.setMinimumWidth(10000);
        TextView content = (TextView) layout.findViewById(R.id.content);
        content.setVisibility(View.VISIBLE);
        content.setText("拍照");
        TextView content2 = (TextView) layout.findViewById(R.id.content2);
        content2.setVisibility(View.GONE);

        TextView cancelButton = (TextView) layout.findViewById(R.id.cancel);

        TextView title = (TextView) layout.findViewById(R.id.title);
        title.setTextColor(getResources().getColor(R.color.blue));
        title.setTextSize(18);
        title.setVisibility(View.VISIBLE);
        title.setText("从手机相册中选择");// 从相册选择本地图片
        title.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                dialog.dismiss();
                // Album access needs only the storage entry; when it is missing,
                // PermissionsApplyActivity is started and the album opens later from the code-273
                // result.
                isCameraPick = false;
                if (isAboveMarshmallow()) {
                    if (!PermissionChecker.hasPermissions((Context) WuyeUnrepairedActivity.this, new String[]{})) {
                        if (permissionInfoList == null) {
                            permissionInfoList = new ArrayList<PermissionsInfoEntiy>();
                        } else {
                            permissionInfoList.clear();
                        }
                        PermissionsInfoEntiy entity = new PermissionsInfoEntiy(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                                R.string.request_permissions_write_external_storage_hint, R.string.request_permissions_write_external_storage_denied_hint);
                        permissionInfoList.add(entity);
                        PermissionsApplyActivity.startPermissionsApplyActivity2(WuyeUnrepairedActivity.this, false, false,
                                permissionInfoList);
                    } else {
                        // 从相册中选择
                        openAlbum();
                    }
                } else {
                    // 从相册中选择
                    openAlbum();
                }
            }
        });

        content.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                dialog.dismiss();
                // Camera access queues CAMERA and may add the storage entry. With CAMERA already
                // granted, only the storage entry may be requested, and the camera opens directly
                // when nothing is requested.
                isCameraPick = true;
                if (isAboveMarshmallow()) {
                    if (!PermissionChecker.hasPermissions((Context) WuyeUnrepairedActivity.this, new String[]{Manifest.permission.CAMERA})) {
                        if (permissionInfoList == null) {
                            permissionInfoList = new ArrayList<PermissionsInfoEntiy>();
                        } else {
                            permissionInfoList.clear();
                        }
                        PermissionsInfoEntiy entity = new PermissionsInfoEntiy(Manifest.permission.CAMERA, R.string.request_permissions_camera_hint,
                                R.string.request_permissions_camera_denied_hint);
                        permissionInfoList.add(entity);
                        if (!PermissionChecker.hasPermissions((Context) WuyeUnrepairedActivity.this, new String[]{})) {
                            entity = new PermissionsInfoEntiy(Manifest.permission.WRITE_EXTERNAL_STORAGE, R.string.request_permissions_write_external_storage_hint,
                                    R.string.request_permissions_write_external_storage_denied_hint);
                            permissionInfoList.add(entity);
                        }
                        PermissionsApplyActivity.startPermissionsApplyActivity2(WuyeUnrepairedActivity.this, false, false,
                                permissionInfoList);
                    } else {
                        if (!PermissionChecker.hasPermissions((Context) WuyeUnrepairedActivity.this, new String[]{})) {
                            if (permissionInfoList == null) {
                                permissionInfoList = new ArrayList<PermissionsInfoEntiy>();
                            } else {
                                permissionInfoList.clear();
                            }
                            PermissionsInfoEntiy entity = new PermissionsInfoEntiy(Manifest.permission.WRITE_EXTERNAL_STORAGE, R.string.request_permissions_write_external_storage_hint,
                                    R.string.request_permissions_write_external_storage_denied_hint);
                            permissionInfoList.add(entity);
                            PermissionsApplyActivity.startPermissionsApplyActivity2(WuyeUnrepairedActivity.this, false, false,
                                    permissionInfoList);
                        } else {
                            openCamera();
                        }
                    }
                } else {
                    // 启动相机拍照
                    openCamera();
                }
            }
        });
        cancelButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        // 点击背景关闭dialog
        dialog.setCanceledOnTouchOutside(true);
        Window win = dialog.getWindow();
        WindowManager.LayoutParams params = win.getAttributes();
        // Bottom gravity with x at 0 pins the sheet to the bottom edge; the attributes must be
        // applied before setContentView and show.
        params.x = 0;// 设置x坐标
        params.y = -1000;// 设置y坐标
        params.gravity = Gravity.BOTTOM;
        dialog.onWindowAttributesChanged(params);
        dialog.setContentView(layout);
        dialog.show();
    }

    /**
     * 查看图片详情
     *
     * @param position 点击的图片index
     * @param imagePaths 网址已经存在的图片数据
     */
    private void openPhotoViewer(int position, ArrayList<String> imagePaths) {
        // The viewer gets the path list, the tapped index and a flag for showing its delete
        // control, and answers under REQUEST_PHOTO_VIEW.
        Intent intent = new Intent(this, PhotoViewActivity.class);
        intent.putExtra("image_urls", imagePaths);
        intent.putExtra("image_index", position);
        intent.putExtra("is_show_delect", true);
        startActivityForResult(intent, REQUEST_PHOTO_VIEW);
    }

    /**
     * 重新加载添加图片
     *
     * @param intent
     */
    private void reloadImages(Intent intent) {
        // Rebuilds only when the viewer set isRefresh. Both cache lists are refilled from the
        // returned paths, so bitmaps stay in the same order as paths.
        if (intent != null && intent.getBooleanExtra("isRefresh", false)) {
            ImageCache.imagePaths.clear();
            ImageCache.bitmaps.clear();

            ImageCache.imagePaths.addAll(intent.getStringArrayListExtra("image_urls"));

            Bitmap bitmap = null;
            for (String imagePath : ImageCache.imagePaths) {
                imagePath = imagePath.split("file://")[1];
                bitmap = BitmapUtils.decodeSampledBitmap(imagePath);
                ImageCache.bitmaps.add(BitmapUtils.compressJpeg(bitmap));
            }

            photoAdapter.notifyDataSetChanged();
        }
    }
    /**
     * 初始化控件
     */

    private void initRightTextView() {
        // Binds the session and activity views. The photo adapter reads the static ImageCache
        // lists, and the type adapter shares typeList, so loadRepairTypes refreshes the grid with
        // addAll plus notifyDataSetChanged.
        session = UserPreferences.getInstance(this);
        titleLeftButton = (ImageButton) findViewById(R.id.imageButton_titleBarLeft);
        titleText = (TextView) findViewById(R.id.textView_titleBarTitle);
        titleRightText = (TextView) findViewById(R.id.textView_titleBarRight);
        houseTab = (TextView) findViewById(R.id.person_house);
        publicTab = (TextView) findViewById(R.id.public_unrepair);
        contentEdit = (EditText) findViewById(R.id.ed_publish_content);
        repairItemLayout = (LinearLayout) findViewById(R.id.person_house_item_repair);
        priceLayout = (LinearLayout) findViewById(R.id.repair_house_all_price);
        repairDetailLayout = (RelativeLayout) findViewById(R.id.relativelayout_repair_detial);
        minPriceText = (TextView) findViewById(R.id.repair_house_min_price);
        maxPriceText = (TextView) findViewById(R.id.repair_house_max_price);
        typeGrid = (RepairGridview) findViewById(R.id.person_house_gradview_repair); // 报修项
        photoGrid = (GrapeGridview) findViewById(R.id.noScrollgridview1); // 图片
        // A fully transparent selector removes the default pressed highlight from photo cells.
        photoGrid.setSelector(new ColorDrawable(0));
        photoGrid.setOnCreateContextMenuListener(this);
        pressPlayVoiceLayout = (RelativeLayout) findViewById(R.id.house_repair_picture_voice);
        speakerAnimView = (ImageView) findViewById(R.id.repair_spraker_animation);
        speakerAnimation = (AnimationDrawable) speakerAnimView.getBackground();
        finishButton = (Button) findViewById(R.id.btn_repair_finish);
        loadingView = findViewById(R.id.loadingView);

        photoAdapter = new RepairPictureAdapter(this,
                ImageCache.bitmaps, ImageCache.imagePaths);
        typeList = new ArrayList<TypeListEntity>();
        typeAdapter = new RepairTypeGridAdapter(typeList);
        typeGrid.setAdapter(typeAdapter);
        photoGrid.setAdapter(photoAdapter);

        voicePlayLayout = (LinearLayout) findViewById(R.id.play_voice_play);
        voiceAreaLayout = (RelativeLayout) findViewById(R.id.press_play_voice_play);
        deleteVoiceText = (TextView) findViewById(R.id.play_voice_delete);
        voiceTimeText = (TextView) findViewById(R.id.play_voice_time);

    }

    /**
     * 根据uri获取文件路径
     *
     * @param activity
     * @param uri
     * @return
     */
    @TargetApi(19)
    public static String getPath(Activity activity, Uri uri) {
        Uri contentUri = null;
        String path = null;
        // Returns null for a null activity or uri and for any case not matched below. On API 19+
        // document URIs, an external-storage id such as "primary:DCIM/a.jpg" becomes the external
        // storage root plus "/DCIM/a.jpg", while ids on other volumes stay null.
        if (activity != null && uri != null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && DocumentsContract.isDocumentUri(activity, uri)) {
                if (isExternalStorageDocument(uri)) {
                    String[] split = DocumentsContract.getDocumentId(uri).split(":");
                    if ("primary".equalsIgnoreCase(split[0])) {
                        path = Environment.getExternalStorageDirectory() + "/" + split[1];
                    }
                } else if (isDownloadsDocument(uri)) {
                    // Download document ids are parsed as a long and appended to the public
                    // downloads URI; a non-numeric id throws NumberFormatException.
                    String documentId = DocumentsContract.getDocumentId(uri);
                    path = getDataColumn(activity,
                            ContentUris.withAppendedId(Uri.parse("content://downloads/public_downloads"),
                                    Long.valueOf(documentId).longValue()), null, null);
                } else if (isMediaDocument(uri)) {
                    // The part before ":" picks the image, video or audio table and the part after
                    // it is passed as the selection argument; any other type leaves contentUri
                    // null for the query.
                    String[] split = DocumentsContract.getDocumentId(uri).split(":");
                    String type = split[0];
                    if ("image".equals(type)) {
                        contentUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
                    } else if ("video".equals(type)) {
                        contentUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
                    } else if ("audio".equals(type)) {
                        contentUri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
                    }
                    path = getDataColumn(activity, contentUri, "", new String[]{split[1]});
                }
            } else if ("content".equalsIgnoreCase(uri.getScheme())) {
                // Plain content URIs use the last path segment for Google Photos and the _data
                // column otherwise; file URIs already carry the path.
                path = isGooglePhotosUri(uri) ? uri.getLastPathSegment() : getDataColumn(activity, uri, null, null);
            } else if ("file".equalsIgnoreCase(uri.getScheme())) {
                path = uri.getPath();
            }
        }
        return path;
    }

    /**
     * 查询uri对应的_data列
     *
     * @param context
     * @param uri
     * @param selection
     * @param selectionArgs
     * @return
     */
    public static String getDataColumn(Context context, Uri uri, String selection, String[] selectionArgs) {
        Cursor cursor = null;
        String[] projection = {MediaStore.MediaColumns.DATA};
        try {
            // Returns the _data value of the first row, or null when the query yields no cursor or
            // no rows; getColumnIndexOrThrow throws if the provider lacks the column, and the
            // finally block closes the cursor on every path.
            cursor = context.getContentResolver().query(uri, projection, selection, selectionArgs, null);
            if (cursor == null) {
                return null;
            }
            if (!cursor.moveToFirst()) {
                return null;
            }
            return cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.MediaColumns.DATA));
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /**
     * 是否是外部存储的uri
     *
     * @param uri
     * @return
     */
    public static boolean isExternalStorageDocument(Uri uri) {
        // Calling equals on the constant makes a URI with a null authority return false instead of
        // throwing; the three checks below follow the same pattern.
        return "com.android.externalstorage.documents".equals(uri.getAuthority());
    }

    /**
     * 是否是下载的uri
     *
     * @param uri
     * @return
     */
    public static boolean isDownloadsDocument(Uri uri) {
        return "com.android.providers.downloads.documents".equals(uri.getAuthority());
    }

    /**
     * 是否是media library的uri
     *
     * @param uri
     * @return
     */
    public static boolean isMediaDocument(Uri uri) {
        return "com.android.providers.media.documents".equals(uri.getAuthority());
    }

    /**
     * 是否是Google图片
     *
     * @param uri
     * @return
     */
    public static boolean isGooglePhotosUri(Uri uri) {
        return "com.google.android.apps.photos.content".equals(uri.getAuthority());
    }


    /**
     * 以当前时间生成图片文件名
     */
    public static String createPhotoFileName() {
        // Appends ".jpg" to the formatted current time.
        Date date = new Date();
        SimpleDateFormat format = new SimpleDateFormat("");
        return format.format(date) + ".jpg";
    }

    /**
     * 从相册中取图片
     */
    private void openAlbum() {
        // The photo directory is created only when external storage is mounted. Before API 19 a
        // generic image GET_CONTENT is used, and later versions pick from the media store images
        // table; either result arrives under REQUEST_GALLERY.
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            File photoDir = new File(ESTATE_DIR);
            if (!photoDir.exists()) {
                photoDir.mkdirs();
            }
        }
        Intent intent = null;
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            intent = new Intent(Intent.ACTION_GET_CONTENT);
            intent.setType("image/*");

        } else {
            intent = new Intent(
                    Intent.ACTION_PICK,
                    android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        }
        startActivityForResult(intent, REQUEST_GALLERY);

    }

    /**
     * 启动照相机
     */
    private void openCamera() {
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            File photoDir = new File(ESTATE_DIR);
            if (!photoDir.exists()) {
                photoDir.mkdirs();
            }
        }
        SimpleDateFormat dateFormat = new SimpleDateFormat("");
        String date = dateFormat.format(new Date());
        // photoFileName is kept in a field because the REQUEST_CAMERA branch rebuilds photoFile
        // from it after the camera returns.
        photoFileName = "home_" + date + ".jpg";
        cameraOutFile = new File(ESTATE_DIR, photoFileName);

        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(cameraOutFile));
        startActivityForResult(intent, REQUEST_CAMERA);
    }


    /**
     * 获取数据报修项列表
     */
    private void loadRepairTypes() {

        // The loading dialog is created here and also shown by the public-repair submit, so this
        // method must run before that button can be used.
        loadingDialog = new LoadingDialog(this);
        RequestParams params = RequestHelper.createParams(this);
        // The estate id is sent as a decimal string.
        params.put("eid", String.valueOf(session.getEstateIdInt()));

        RequestHelper.post(this, UrlData.URL_online_graditem, params,
                new AsyncHttpResponseHandler() {
                    @Override
                    public void onFailure(Throwable error, String content) {
                        super.onFailure(error, content);
                        loadingView.setVisibility(View.GONE);
                        if (loadingDialog != null) {
                            loadingDialog.dismiss();
                        }
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        loadingView.setVisibility(View.GONE);
                        if (loadingDialog != null) {
                            loadingDialog.dismiss();
                        }
                    }

                    @Override
                    public void onStart() {
                        super.onStart();
                        if (loadingDialog != null) {
                            loadingDialog.show();
                        }
                    }

                    @Override
                    public void onSuccess(String content) {
                        super.onSuccess(content);
                        MessageResponseEntity res = MessageResponseEntity.getInstance(content);
                        // Status "0" appends the returned types to typeList and refreshes the
                        // grid; appending means a repeated call would add the items again.
                        if (res != null && res.getStatus().equals("0")) {
                            RepairEntity repairEntity = JsonUtils.parseJson(content, RepairEntity.class);
                            typeList.addAll(repairEntity.getTypelist());
                            typeAdapter.notifyDataSetChanged();
                        } else {
                            Toast.makeText(getApplicationContext(), "", Toast.LENGTH_SHORT).show();
                        }

                    }
                });
    }

    /**
     * 照相机或者相册回调方法
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Permission-screen results are handled first and return early, so the image and
        // form-reset switches below never see codes 1092 or 273.
        if (requestCode == 1092) {
            if (resultCode == 546) {
                voiceDialog.show();
            }
            return;
        }
        if (requestCode == 273) {
            if (resultCode == 546) {
                if (isCameraPick) {
                    openCamera();
                } else {
                    openAlbum();
                }
            }
            return;
        }

        Bitmap bitmap;
        String imagePath;
        switch (requestCode) {
            case REQUEST_PHOTO_VIEW:
                reloadImages(data);
                break;
            case REQUEST_CAMERA:
                try {
                    // 获得图片后，按照图片比较合适的大小加载出来
                    bitmap = BitmapUtils.decodeSampledBitmap(cameraOutFile.getPath());

                    if (bitmap != null) {
                        photoFile = new File(ESTATE_DIR, photoFileName);

                        ImageCache.bitmaps.add(BitmapUtils.compressJpeg(bitmap));

                        ImageCache.imagePaths.add("file://" + photoFile.getPath());
                        // A new adapter is built over the same static lists and set on the grid
                        // after each added photo.
                        photoAdapter = new RepairPictureAdapter(this, ImageCache.bitmaps, ImageCache.imagePaths);
                        photoGrid.setAdapter(photoAdapter);
                        photoGrid.setVisibility(View.VISIBLE);
                    } else {
                        return;
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }

                break;
            case REQUEST_GALLERY:
                try {
                    Uri googleImageUri = data.getData();
                    if (googleImageUri == null) {
                        bitmap = (Bitmap) data.getExtras().get("data");
                        imagePath = "";
                    } else {
                        final String[] proj = {MediaStore.Images.Media.DATA};

                        // The path is read from the Images DATA column of the returned row; a null
                        // or "null" value shows a toast and stops before anything is added to the
                        // cache.
                        Cursor photoCursor = getContentResolver().query(googleImageUri, null, null, null, null);
                        photoCursor.moveToFirst();
                        imagePath = photoCursor.getString(photoCursor.getColumnIndex(MediaStore.Images.Media.DATA));
                        photoCursor.close();

                        if (imagePath == null || imagePath.equals("null")) {
                            Toast to = Toast.makeText(this, "", Toast.LENGTH_SHORT);
                            to.setGravity(Gravity.CENTER, 0, 0);
                            to.show();
                            return;
                        }
                        // 2.获得图片后，按照图片比较合适的大小加载出来
                        bitmap = BitmapUtils.decodeSampledBitmap(imagePath);
                    }

                    SimpleDateFormat dateFormat = new SimpleDateFormat("");
                    String date = dateFormat.format(new Date());
                    photoFileName = "home_" + date + ".jpg";

                    photoFile = new File(ESTATE_DIR, photoFileName);

                    ImageCache.bitmaps.add(BitmapUtils.compressJpeg(bitmap));

                    // The cache keeps the original gallery path, not photoFile, so the viewer and
                    // reloadImages read the file where it already lives.
                    ImageCache.imagePaths.add("file://" + imagePath);
                    photoAdapter = new RepairPictureAdapter(this, ImageCache.bitmaps, ImageCache.imagePaths);
                    photoGrid.setAdapter(photoAdapter);
                    photoGrid.setVisibility(View.VISIBLE);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            default:
                break;
        }
        // Result codes 201 and 202 come from the confirmation and detail screens after a request
        // was filed. Either one clears text, voice, the photo directory and the cache, whatever
        // the request code.
        switch (resultCode) {
            case 201:
                contentEdit.setText("");
                discardVoiceRecord();
                voicePlayLayout.setVisibility(View.GONE);
                FileDownloader.clearDirectory(ESTATE_DIR);
                ImageCache.imagePaths.clear();
                ImageCache.bitmaps.clear();
                photoAdapter.notifyDataSetChanged();
                break;
            case 202:
                contentEdit.setText("");
                discardVoiceRecord();
                voicePlayLayout.setVisibility(View.GONE);
                FileDownloader.clearDirectory(ESTATE_DIR);
                ImageCache.imagePaths.clear();
                ImageCache.bitmaps.clear();
                photoAdapter.notifyDataSetChanged();
                break;

            default:
                break;
        }

        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        // Same cleanup as the title back button except that playback is not stopped; the static
        // photo cache must be emptied here or it would reappear on the next visit.
        super.onBackPressed();
        contentEdit.setText("");
        discardVoiceRecord();
        ImageCache.imagePaths.clear();
        ImageCache.bitmaps.clear();
        photoAdapter.notifyDataSetChanged();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Static flags survive the instance, so they are reset here to let the next screen's first
        // press start the recorder.
        isFirstRecord = true;
        isRecordStopped = true;
    }

    /**
     * 给图片起名字并保存到SD卡里
     */
    public String saveBitmapToFile(Bitmap bitmap) {
        // The bitmap's index in ImageCache.bitmaps is appended to the time, so files saved in the
        // same submit loop get different names even when the time part matches; e.g. index 1 gives
        // "home_" + time + "1.jpg". Any failure returns null, which the caller skips.
        String path = null;
        try {
            SimpleDateFormat dateFormat = new SimpleDateFormat("");
            String date = dateFormat.format(new Date());
            photoFileName = "home_" + date + ImageCache.bitmaps.indexOf(bitmap) + ".jpg";
            FileDownloader.saveBitmap(bitmap, ESTATE_DIR, photoFileName);
            path = new File(ESTATE_DIR, photoFileName).getPath();
        } catch (Exception e) {
        }
        return path;
    }

    /**
     * 更新不同语音状态
     *
     * @param state
     */
    private void updateVoiceState(byte state) {
        // STATE_IDLE changes nothing; every other state adjusts the dialog's controls and
        // animations to match the recording step.
        switch (state) {
            case STATE_IDLE:

                break;
            case STATE_TOO_SHORT:
                hintAnimArea.setVisibility(View.GONE);
                tooShortLayout.setVisibility(View.VISIBLE);

                // Restores the normal hint one second after the too-short warning, before the 1050
                // ms delayed discard runs.
                handler.postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        hintAnimArea.setVisibility(View.VISIBLE);
                        tooShortLayout.setVisibility(View.GONE);
                    }
                }, 1000);
                break;
            case STATE_RESET:
                voiceDialog.dismiss();

                voiceLeftAnimView.setVisibility(View.GONE);
                voiceRightAnimView.setVisibility(View.GONE);
                recordChronometer.setVisibility(View.GONE);
                micButton.setBackgroundResource(R.color.transparent);

                leftAnimation.stop();
                rightAnimation.stop();
                recordChronometer.stop();
                // Resetting the base to now makes the chronometer start again from zero, and
                // clearing isRecordTimeout lets the next touch record instead of resetting once
                // more.
                recordChronometer.setBase(SystemClock.elapsedRealtime());

                isRecordTimeout = false;
                resetVoiceRecorder();
                voiceTimeText.setText(MAX_RECORD_SECONDS + "");
                voicePlayLayout.setVisibility(View.VISIBLE);

                break;

            case STATE_CANCEL:
                if (hasVoiceRecorded.equals("false")) {
                    voicePlayLayout.setVisibility(View.INVISIBLE);
                }

                micButton.setVisibility(View.VISIBLE);

                pressSpeakText.setText("");
                cancelRecordText.setVisibility(View.INVISIBLE);
                leftAnimation.stop();
                rightAnimation.stop();
                recordChronometer.stop();
                voiceLeftAnimView.setVisibility(View.GONE);
                voiceRightAnimView.setVisibility(View.GONE);
                recordChronometer.setVisibility(View.GONE);

                Toast.makeText(WuyeUnrepairedActivity.this, "", Toast.LENGTH_LONG).show();

                break;
            case STATE_RECORDING:
                micButton.setBackgroundResource(R.drawable.press_voice_rcd_ing);
                // Setting the base to now makes the display start at 00:00, which the tick
                // listener's "00:59" comparison relies on.
                recordChronometer.setBase(SystemClock.elapsedRealtime());
                pressSpeakText.setVisibility(View.GONE);
                recordChronometer.setVisibility(View.VISIBLE);
                recordChronometer.start();

                voiceLeftAnimView.setVisibility(View.VISIBLE);
                voiceRightAnimView.setVisibility(View.VISIBLE);
                leftAnimation.start();
                rightAnimation.start();
                cancelRecordText.setVisibility(View.VISIBLE);

                break;
            case STATE_FINISH:
                micButton.setBackgroundResource(R.color.transparent);
                cancelRecordText.setVisibility(View.INVISIBLE);
                pressSpeakText.setVisibility(View.VISIBLE);

                leftAnimation.stop();
                rightAnimation.stop();
                recordChronometer.stop();
                voiceLeftAnimView.setVisibility(View.GONE);
                voiceRightAnimView.setVisibility(View.GONE);
                recordChronometer.setVisibility(View.GONE);

                break;
        }
    }

    /**
     * 开始录音到指定文件
     */
    private void startVoiceRecord(String fileName) {
        // Does nothing when savePath is blank; otherwise it creates the directory first so the
        // recorder has a place to write.
        if (!DataUtils.isBlank(savePath)) {
            File dir = new File(savePath);
            if (!dir.exists()) {
                dir.mkdirs();
            }
            voiceRecorder.startRecording(savePath, fileName);
        }
    }

    /**
     * 重置录音
     */
    private void resetVoiceRecorder() {
        try {
            // A failing stop is reported by toast and does not prevent the flag reset below.
            VoiceRecorder.getInstance().stopRecording();//结束录音
        } catch (Exception e) {
            ToastUtils.showToastText(this, e.getMessage());
        }
        voiceFile = new File(savePath, voiceFileName);
        pressSpeakText.setText("");
        cancelRecordText.setVisibility(View.GONE);

        // Resetting these lets the next tone completion start a recorder (isFirstRecord) and the
        // next release start a stop thread (isRecordStopped).
        isRecordStopped = true;
        isFirstRecord = true;
        recordThread = null;
        isVoiceBusy = false;
        LogUtils.log("", "stop2");
    }

    /**
     * 语音录制时长达不到性质时作废语音录制
     */
    private void discardVoiceRecord() {

        isRecordStopped = true;
        isFirstRecord = true;
        recordThread = null;
        isVoiceBusy = false;

        if (hasVoiceRecorded.equals("false")) {
            voicePlayLayout.setVisibility(View.INVISIBLE);
        }
        // Deletes the latest take's file by plain concatenation; the boolean result is ignored, so
        // a missing file causes no error.
        File file = new File(savePath + voiceFileName);
        file.delete();
    }

    /**
     * 检查录音文件是否存在
     */
    private void checkVoiceFileExists() {
        // A null name means no take yet. Otherwise the flag follows the file at savePath +
        // voiceFileName, which is false after discardVoiceRecord deleted a short or cancelled
        // take.
        if (voiceFileName == null) {
            hasVoiceFile = false;
            return;
        }

        File file = new File(savePath + voiceFileName);
        if (file.exists()) {
            hasVoiceFile = true;

        } else {
            hasVoiceFile = false;
        }

    }

}
