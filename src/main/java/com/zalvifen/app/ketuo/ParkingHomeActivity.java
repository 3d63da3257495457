/*
 * Runs the parking lot home screen. On each resume it requests the user's car list, fills the lot
 * banner, space counts and rules, and shows the cars in a gallery. Selecting a car requests that
 * car's parking state. Responses come back through onSuccess2 and onFailure2 and are routed by
 * request code to parsers. The parking-state parser picks one of four included layouts (add car,
 * empty space, temporary card, month card) and sets the lock switches. cardList, currentCardIndex,
 * isLocked, passStatus, parkId and ruleId are shared between the parsers and the click handler, so
 * each click acts on whatever the latest responses left there. A countdown timer runs while a paid
 * temporary card still has time left.
 */
package com.zalvifen.app.ketuo;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.loopj.android.http.RequestParams;
import com.zalvifen.R;
import com.zalvifen.app.base.BaseActivity;
import com.zalvifen.app.ketuo.adapters.ParkingHomeAdapter;
import com.zalvifen.app.ketuo.entity.KetuoMineEntity;
import com.zalvifen.app.ketuo.entity.KetuoMineResponseEntity;
import com.zalvifen.app.ketuo.entity.ParkingHomeCarinfoEntity;
import com.zalvifen.app.ketuo.entity.ParkingHomeResponseEntity;
import com.zalvifen.app.ketuo.entity.ParkingHomeVoEntity;
import com.zalvifen.net.RequestInfo;
import com.zalvifen.net.RequestManager;
import com.zalvifen.net.RequestListener;
import com.zalvifen.entity.MessageResponseEntity;
import com.zalvifen.entity.StaticData;
import com.zalvifen.entity.UrlData;
import com.zalvifen.utils.JsonUtils;
import com.zalvifen.utils.RequestHelper;
import com.zalvifen.utils.ImageLoader2;
import com.zalvifen.utils.NetworkUtils;
import com.zalvifen.utils.LogUtils;
import com.zalvifen.utils.DataUtils;
import com.zalvifen.utils.DateUtils;
import com.zalvifen.utils.TimeFormatUtils;
import com.zalvifen.utils.ToastUtils;
import com.zalvifen.utils.TickCountdownTimer;
import com.zalvifen.widget.MyGallery;
import com.zalvifen.widget.ShSwitchView;
import com.zalvifen.widget.dialog.DefaultDialog;

import java.text.DecimalFormat;
import java.util.ArrayList;

/**
 * 各种情况的停车场首页
 */
public class ParkingHomeActivity extends BaseActivity implements RequestListener {

    /**
     * The codes tag outgoing requests so onSuccess2 can tell apart the car list
     * (REQUEST_CODE_HOME), the parking index (REQUEST_CODE_CARD_LIST) and lock toggles
     * (REQUEST_CODE_LOCK); each value must stay distinct.
     */
    private static final int REQUEST_CODE_CARD_LIST = 0x222;
    private static final int REQUEST_CODE_HOME = 0x111;
    private static final int REQUEST_CODE_LOCK = 0x333;

    @Bind(R.id.imageButton_titleBarLeft)
    ImageButton imageButtonTitleBarLeft;
    @Bind(R.id.textView_titleBarTitle)
    TextView textViewTitleBarTitle;
    @Bind(R.id.imageButton_titleBarRight)
    ImageButton imageButtonTitleBarRight;
    @Bind(R.id.myGallery)
    MyGallery myGallery;

    /**
     * The include layouts are looked up by hand in onChanged rather than bound;
     * parseParkingHomeResponse sets all four in each of its branches, leaving one visible.
     */
    View includeAddCarLayout;
    @Bind(R.id.buttonAddCar)
    Button buttonAddCar;
    @Bind(R.id.buttonOrderPlayment)
    Button buttonOrderPlayment;
    @Bind(R.id.buttonMonthCardRenew)
    Button buttonMonthCardRenew;
    @Bind(R.id.imageViewBanner)
    ImageView imageViewBanner;//停车场图片
    @Bind(R.id.textViewRemainingCar)
    TextView textViewRemainingCar;//剩余车位
    @Bind(R.id.textViewAllCar)
    TextView textViewAllCar;//总车位
    @Bind(R.id.textViewFreeDetail)
    TextView textViewFreeDetail;//收费规则
    @Bind(R.id.textViewTime)
    TextView textViewTime;//时间标签
    @Bind(R.id.textViewEmptyClose)
    TextView textViewEmptyClose;//空车位状态下的车锁文字
    @Bind(R.id.shswitchviewEmptyClose)
    ShSwitchView shswitchviewEmptyClose;//车位锁状态
    @Bind(R.id.textViewTemporarycardClose)
    TextView textViewTemporarycardClose;
    @Bind(R.id.shswitchviewTemporarycardClose)
    ShSwitchView shswitchviewTemporarycardClose;
    @Bind(R.id.textViewMonthcardClose)
    TextView textViewMonthcardClose;
    @Bind(R.id.shswitchviewMonthcardClose)
    ShSwitchView shswitchviewMonthcardClose;
    @Bind(R.id.textViewDotUpdateTime)
    TextView textViewDotUpdateTime;
    @Bind(R.id.textViewDotUpdateTimeTips)
    TextView textViewDotUpdateTimeTips;
    @Bind(R.id.textViewDotNeedPay)
    TextView textViewDotNeedPay;
    @Bind(R.id.textViewDotTimeUpTips)
    TextView textViewDotTimeUpTips;//超时状态
    @Bind(R.id.linearLayoutDots)
    LinearLayout linearLayoutDots;
    @Bind(R.id.relativeLayoutEntryTime)
    RelativeLayout relativeLayoutEntryTime;
    @Bind(R.id.textViewMonthCardTime)
    TextView textViewMonthCardTime;
    @Bind(R.id.textViewMonthCardDay)
    TextView textViewMonthCardDay;
    @Bind(R.id.textViewDotMonthCardValidTo)
    TextView textViewDotMonthCardValidTo;

    View includeEmptyLayout;
    @Bind(R.id.textView_titleBarRight)
    TextView textViewTitleBarRight;


    View includeTemporaryCardLayout;
    View includeMonthCardLayout;
    private RequestManager requestManager;
    private ParkingHomeAdapter cardAdapter;

    /**
     * Shared by gallery selection, the index request, the lock toggle and the payment and renewal
     * actions; showCardGallery resets it to 0 when it falls outside a shorter list.
     */
    private int currentCardIndex = 0;//当前显示的车牌的索引
    private ArrayList<KetuoMineEntity> cardList;
    TickCountdownTimer countDownTimer;//倒计时
    /**
     * Chooses the URL in requestToggleLock. It is set from the server in parseParkingHomeResponse
     * and flipped by parseLockResponse after a successful toggle.
     */
    private boolean isLocked = false;//车锁是否处于锁定状态
    private String lockStatus = "0";//车锁当前状态（"1" 为锁定）
    private String parkId = "";//当前停车场id
    /**
     * Holds the server's ispass value; only "1" lets the lock switches send a toggle, and any
     * other value opens the certification dialog.
     */
    private String passStatus = "0";
    /**
     * currentCard caches the card of the last action; ruleId comes from a month-card response and
     * is passed to the renewal screen.
     */
    private String currentCard = "";
    private String ruleId = "";

    /**
     * Created once and reused for every certification prompt.
     */
    private DefaultDialog certificationDialog;

    /**
     * Must run after ButterKnife.bind, since it writes to bound views. Setting this as the right
     * image button's listener replaces the one attached during binding. The right title text has
     * no listener from the binding, so this is what routes its clicks to onClick.
     */
    private void onChanged() {
        textViewTitleBarTitle.setText(prefs.getEstateName());
        imageButtonTitleBarRight.setVisibility(View.GONE);
        imageButtonTitleBarRight.setOnClickListener(this);
        textViewTitleBarRight.setText("我的车辆");
        textViewTitleBarRight.setVisibility(View.VISIBLE);
        textViewTitleBarRight.setOnClickListener(this);

        includeAddCarLayout = findView(R.id.includeAddcar);//添加车辆
        includeEmptyLayout = findView(R.id.includeEmpty);//空车位状态
        includeTemporaryCardLayout = findView(R.id.includeTemporarycard);//临时卡状态
        includeMonthCardLayout = findView(R.id.includeMonthcard);//月卡状态
    }

    /**
     * 启动倒计时功能
     *
     * @param seconds 倒计时秒数
     */
    private void startCountDown(long seconds) {
        // The timer gets seconds * 1000 and a 1000 interval, so 90 gives 90000 and one tick per
        // 1000. Each call replaces countDownTimer; parseParkingHomeResponse cancels the old one
        // before any branch can start a new one.
        countDownTimer = new TickCountdownTimer(seconds * 1000, 1000) {
            // When time runs out the clock reads 00:00, the dots, price text and payment button
            // are hidden and the time-up tip is shown.
            @Override
            public void onFinish() {
                textViewDotUpdateTime.setText("00:00");
                linearLayoutDots.setVisibility(View.GONE);
                textViewDotNeedPay.setVisibility(View.GONE);
                buttonOrderPlayment.setVisibility(View.INVISIBLE);
                textViewDotTimeUpTips.setVisibility(View.VISIBLE);

                textViewDotUpdateTimeTips.setText(R.string.ketuo_ramaining_time);
            }

            @Override
            public void onTick(long seconds) {
                // Splits the formatted duration on colons and rebuilds it part by part. The ":"
                // defaults keep the separators when fewer parts come back; three parts a, b and c
                // give "a:b:c".
                String[] timeArr = TimeFormatUtils.formatDuration(Long.valueOf(seconds)).split(":");
                String hour = ":", min = ":", second = "";
                if (timeArr.length >= 1) {
                    hour = timeArr[0] + ":";
                }

                if (timeArr.length >= 2) {
                    min = timeArr[1] + ":";
                }

                if (timeArr.length >= 3) {
                    second = timeArr[2];
                }

                textViewDotUpdateTime.setText(hour + min + second);

                // The tick value is divided by 1000 and then by 60, rounding down, and raised to
                // at least 1. So 150000 shows 2 minutes and anything under 60000 shows 1.
                long minCount = seconds / 1000 / 60;
                if (minCount <= 0) {
                    minCount = 1;
                }
                textViewDotNeedPay.setText("请在" + minCount + "分钟内离场");
            }
        };
        countDownTimer.start();
    }

    /**
     * 显示实名认证dialog
     */
    private void showCertificationDialog(final String card) {
        // Only the first call creates the dialog, but message and buttons are set on every call so
        // the listener captures the card passed this time.
        if (certificationDialog == null) {
            certificationDialog = new DefaultDialog(ParkingHomeActivity.this);
            certificationDialog.setTitle(R.string.ketuo_title_tip);
        }
        certificationDialog.setMessage(R.string.ketuo_certification_tip);
        certificationDialog.setTwoButtons(R.string.cancel, R.string.sure, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Only which == 2 opens the plate certification screen with the card; any other
                // value does nothing here.
                if (which == 2) {
                    Intent intent = new Intent(ParkingHomeActivity.this, KetuoPlateNumberCertificationActivity.class);
                    intent.putExtra(StaticData.CARD, card);
                    startActivity(intent);
                }
            }
        });
        certificationDialog.create().show();
    }

    /**
     * 更新各状态下车锁开关及文字
     *
     * @param isLocked 车锁是否锁定
     */
    private void updateLockViews(boolean isLocked) {
        // All three labels and switches are set together, so whichever layout is visible shows the
        // same lock state.
        if (isLocked) {
            //车锁已锁定
            textViewEmptyClose.setText(R.string.ketuo_lock_car);
            textViewTemporarycardClose.setText(R.string.ketuo_lock_car);
            textViewMonthcardClose.setText(R.string.ketuo_lock_car);
            shswitchviewEmptyClose.setChecked(true, true);
            shswitchviewTemporarycardClose.setChecked(true, true);
            shswitchviewMonthcardClose.setChecked(true, true);
        } else {
            //车锁已释放
            textViewEmptyClose.setText(R.string.ketuo_unlock_car);
            textViewTemporarycardClose.setText(R.string.ketuo_unlock_car);
            textViewMonthcardClose.setText(R.string.ketuo_unlock_car);
            shswitchviewEmptyClose.setChecked(false, true);
            shswitchviewTemporarycardClose.setChecked(false, true);
            shswitchviewMonthcardClose.setChecked(false, true);
        }
    }

    /**
     * 请求停车场主页卡片信息列表
     */
    private void requestCardList(boolean isNeedProgress, int requestCode) {
        // Without a network the screen shows a toast and finishes instead of sending; the other
        // two request methods make the same check.
        if (!NetworkUtils.isNetworkAvailable(ParkingHomeActivity.this)) {
            ToastUtils.showToast(ParkingHomeActivity.this, R.string.network_is_disabled);
            finish();
        } else {
            RequestParams requestParams = RequestHelper.createBaseParams(ParkingHomeActivity.this);
            requestParams.put("eid", prefs.getUserId());//用户id
            requestParams.put("code", prefs.getUserId());//用户登录令牌
            RequestInfo requestInfo = new RequestInfo(UrlData.URL_KETUO_GETCARDLISTINFO,
                    requestParams, isNeedProgress);
            requestInfo.setRequestCode(requestCode);

            // The manager is created lazily with this activity as listener and reused for every
            // request, so all responses arrive in onSuccess2 or onFailure2.
            if (requestManager == null) {
                requestManager = new RequestManager(ParkingHomeActivity.this, this);
            }
            requestManager.postRequest(requestInfo);
        }
    }

    /**
     * 请求停车场主页数据
     */
    private void requestParkingIndex(boolean isNeedProgress, int requestCode, int currIndex) {
        if (!NetworkUtils.isNetworkAvailable(ParkingHomeActivity.this)) {
            ToastUtils.showToast(ParkingHomeActivity.this, R.string.network_is_disabled);
            finish();
        } else {
            // If cardList is null or currIndex is out of range, the lookup throws, the exception
            // is swallowed and the card stays empty, so the request is still sent. This is the
            // path taken when the user has no cars.
            String tempCard = "";
            try {
                tempCard = cardList.get(currIndex).getCard();
                LogUtils.log("-tempCard-", tempCard);
            } catch (Exception e) {

            }

            RequestParams requestParams = RequestHelper.createBaseParams(ParkingHomeActivity.this);
            requestParams.put("eid", prefs.getUserId());
            requestParams.put(StaticData.CARD, tempCard);
            requestParams.put("code", prefs.getUserId());
            RequestInfo requestInfo = new RequestInfo(UrlData.URL_KETUO_INDEX,
                    requestParams, isNeedProgress);
            requestInfo.setRequestCode(requestCode);
            //把requestInfo交给requestManager去处理
            if (requestManager == null) {
                requestManager = new RequestManager(ParkingHomeActivity.this, this);
            }
            requestManager.postRequest(requestInfo);
        }
    }

    /**
     * 请求停车场锁定车辆
     *
     * @param isLocked       车锁当前锁定状态
     */
    private void requestToggleLock(boolean isNeedProgress, int requestCode, boolean isLocked) {

        if (!NetworkUtils.isNetworkAvailable(ParkingHomeActivity.this)) {
            ToastUtils.showToast(ParkingHomeActivity.this, R.string.network_is_disabled);
            finish();
        } else {
            // Expects cardList to hold currentCardIndex; otherwise get throws here and no request
            // is sent.
            currentCard = cardList.get(currentCardIndex).getCard();
            String url;
            // The passed state chooses the opposite action: a locked car gets the unlock URL and
            // an unlocked one the lock URL.
            if (isLocked) {
                //解锁
                url = UrlData.URL_KETUO_UNLOCKCARD;
            } else {
                //上锁
                url = UrlData.URL_KETUO_LOCKCARD;
            }
            RequestParams requestParams = RequestHelper.createBaseParams(ParkingHomeActivity.this);
            requestParams.put("parkid", parkId);
            requestParams.put(StaticData.CARD, currentCard);
            requestParams.put("eid", prefs.getUserId());//用户id
            requestParams.put("code", prefs.getUserId());//用户登录令牌


            RequestInfo requestInfo = new RequestInfo(url, requestParams, isNeedProgress);
            requestInfo.setRequestCode(requestCode);
            //把requestInfo交给requestManager去处理
            if (requestManager == null) {
                requestManager = new RequestManager(ParkingHomeActivity.this, this);
            }
            requestManager.postRequest(requestInfo);
        }
    }

    /**
     * 显示车辆卡片列表
     */
    private void showCardGallery() {
        // parseMineResponse calls this only with a non-empty list; cardList.size() below would
        // throw on a null list.
        if (cardList != null && cardList.size() > 0) {
            myGallery.setVisibility(View.VISIBLE);
        } else {
            myGallery.setVisibility(View.GONE);
        }

        // A new adapter is built on every call over the current cardList.
        cardAdapter = new ParkingHomeAdapter(ParkingHomeActivity.this, cardList);
        myGallery.setAdapter(cardAdapter);
        // A stored index that is still inside the list is restored as the selection, so the same
        // car stays chosen after a reload. If the list shrank, say index 3 with two cars, the
        // index falls back to 0 and no selection is set.
        if (cardList.size() > currentCardIndex) {
            myGallery.setSelection(currentCardIndex);
        } else {
            currentCardIndex = 0;
        }

        myGallery.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Each selection updates the shared index and requests parking data for that card;
                // the reply comes back under REQUEST_CODE_CARD_LIST and goes to
                // parseParkingHomeResponse.
                currentCardIndex = position;
                requestParkingIndex(true, REQUEST_CODE_CARD_LIST, currentCardIndex);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }

    /**
     * 解析 返回车辆列表数据
     */
    private void parseMineResponse(String json) {
        // Only a "200" status touches the lot details; parkId from vo is kept for the lock request
        // and the screens launched from onClick.
        try {
            KetuoMineResponseEntity entity = JsonUtils.fromJson(json, KetuoMineResponseEntity.class);
            if (entity != null && "200".equals(entity.getStatus())) {
                ParkingHomeVoEntity vo = entity.getVo();
                if (vo != null) {
                    parkId = vo.getParkid();
                    ImageLoader2.create(R.drawable.default_icon_lifesteward).display(imageViewBanner, vo.getPicurl());//停车场图片

                    textViewRemainingCar.setText(vo.getFreenum());
                    textViewAllCar.setText("/" + vo.getTotalnum());
                    textViewFreeDetail.setText(vo.getPayrule());
                }

                // The list is emptied and refilled on each success, so no car from an earlier
                // response remains. A null volist makes addAll throw, and the catch below only
                // logs it.
                if (cardList != null) {
                    cardList.clear();
                } else {
                    cardList = new ArrayList<>();
                }

                cardList.addAll(entity.getVolist());
                if (cardList != null && cardList.size() > 0) {
                    showCardGallery();
                } else {
                    includeAddCarLayout.setVisibility(View.VISIBLE);
                    requestParkingIndex(true, REQUEST_CODE_CARD_LIST, currentCardIndex);
                }
            } else {

                // A null entity or any status other than "200" empties the car list and falls back
                // to the add-car layout with an index request, the same as an empty list.
                if (cardList != null) {
                    cardList.clear();
                } else {
                    cardList = new ArrayList<>();
                }
                includeAddCarLayout.setVisibility(View.VISIBLE);
                requestParkingIndex(true, REQUEST_CODE_CARD_LIST, currentCardIndex);
            }

        } catch (Exception e) {
            // Any parse or view error is only logged, and the screen keeps its previous state.
            e.printStackTrace();
        }
    }

    /**
     * 解析 停车场返回数据
     */
    private void parseParkingHomeResponse(String json) {
        try {
            ParkingHomeResponseEntity entity = JsonUtils.fromJson(json, ParkingHomeResponseEntity.class);
            if (entity != null) {
                //请求服务器数据成功
                if (entity != null && "200".equals(entity.getStatus())) {
                    //取消掉旧的countDownTimer
                    if (countDownTimer != null) {
                        // A timer started for an earlier card would otherwise keep writing into
                        // the countdown views after the layout changes.
                        countDownTimer.cancel();
                    }

                    //是否实名认证
                    passStatus = entity.getIspass();
                    // The lock views and the isLocked field, which the switches read, follow
                    // islock here for every "200" response.
                    lockStatus = entity.getIslock();
                    isLocked = lockStatus.equals("1");

                    if (lockStatus.equals("1")) {
                        //锁定状态
                        updateLockViews(true);
                    } else {
                        //解锁状态
                        updateLockViews(false);
                    }

                    // An empty carinfo list means no parking record. With cars in cardList the
                    // empty-space layout shows; without cars the add-car layout shows and the
                    // gallery is hidden as well.
                    ArrayList<ParkingHomeCarinfoEntity> carinfoList = entity.getCarinfo();
                    if (carinfoList == null || carinfoList.size() == 0) {
                        //用户没有绑定车辆的卡片信息时
                        if (cardList != null && cardList.size() > 0) {
                            //用户绑定有车辆信息  选中某一辆车并属于空车位状态
                            includeAddCarLayout.setVisibility(View.GONE);
                            includeEmptyLayout.setVisibility(View.VISIBLE);
                            includeTemporaryCardLayout.setVisibility(View.GONE);
                            includeMonthCardLayout.setVisibility(View.GONE);
                        } else {
                            //用户没绑定车辆
                            includeAddCarLayout.setVisibility(View.VISIBLE);//显示添加车辆界面
                            includeEmptyLayout.setVisibility(View.GONE);
                            includeTemporaryCardLayout.setVisibility(View.GONE);
                            includeMonthCardLayout.setVisibility(View.GONE);
                            myGallery.setVisibility(View.GONE);
                        }
                    } else {
                        // Only the first carinfo entry decides the layout; the branches below key
                        // on cardId and paytime being empty strings.
                        ParkingHomeCarinfoEntity carinfoEntity = carinfoList.get(0);
                        if (carinfoEntity.getCardId().equals("")) {
                            //非月卡 临时卡
                            if (carinfoEntity.getPaytime().equals("")) {
                                //未缴费 临时卡
                                includeAddCarLayout.setVisibility(View.GONE);
                                includeEmptyLayout.setVisibility(View.GONE);
                                includeTemporaryCardLayout.setVisibility(View.VISIBLE);
                                includeMonthCardLayout.setVisibility(View.GONE);

                                relativeLayoutEntryTime.setVisibility(View.VISIBLE);
                                textViewTime.setText("入场时间：" + carinfoEntity.getEntryTime());

                                // Each space in the pay time becomes a line break before display.
                                String payTime = carinfoEntity.getPayTime().replace(" ", "\n");
                                textViewDotUpdateTimeTips.setText(R.string.ketuo_update_time);
                                textViewDotUpdateTime.setText(payTime);

                                // payable is divided by 100 before formatting, so "1250" becomes
                                // 12.5, which then goes through the optional decimal format before
                                // the ￥ prefix is added.
                                String payablePrice = Double.parseDouble(carinfoEntity.getPayable()) / 100 + "";
                                DecimalFormat decimalFormat = DataUtils.createOptionalDecimalFormat();
                                payablePrice = decimalFormat.format(Double.parseDouble(payablePrice));
                                textViewDotNeedPay.setText("￥" + payablePrice);

                                buttonOrderPlayment.setVisibility(View.VISIBLE);
                                textViewDotTimeUpTips.setVisibility(View.GONE);

                                // Shows the dots, price and payment button and hides the time-up
                                // tip, undoing what an earlier onFinish may have set.
                                linearLayoutDots.setVisibility(View.VISIBLE);
                                textViewDotNeedPay.setVisibility(View.VISIBLE);
                                buttonOrderPlayment.setVisibility(View.VISIBLE);
                                textViewDotTimeUpTips.setVisibility(View.INVISIBLE);
                            } else {
                                //已缴费 临时卡

                                if (carinfoEntity.getLeave().equals("1")) {
                                    //已离场
                                    includeAddCarLayout.setVisibility(View.GONE);
                                    includeEmptyLayout.setVisibility(View.VISIBLE);
                                    includeTemporaryCardLayout.setVisibility(View.GONE);
                                    includeMonthCardLayout.setVisibility(View.GONE);
                                    // Returning here skips the lock update at the end of the
                                    // method; isLocked already follows islock from above.
                                    return;
                                }

                                //已缴费 临时卡 未离场
                                includeAddCarLayout.setVisibility(View.GONE);
                                includeEmptyLayout.setVisibility(View.GONE);
                                includeTemporaryCardLayout.setVisibility(View.VISIBLE);
                                includeMonthCardLayout.setVisibility(View.GONE);

                                relativeLayoutEntryTime.setVisibility(View.VISIBLE);
                                String paytime = carinfoEntity.getPaytime();
                                paytime = DateUtils.formatTimestamp(paytime, "yyyy-MM-dd HH:mm:ss");
                                textViewTime.setText("缴费时间：" + paytime);

                                buttonOrderPlayment.setVisibility(View.INVISIBLE);
                                textViewDotUpdateTimeTips.setText(R.string.ketuo_ramaining_time);

                                // A countdown starts only when second is present and not "-1";
                                // otherwise the time and price text keep whatever they showed
                                // before.
                                String time = carinfoEntity.getSecond();
                                if (time != null && !time.equals("-1")) {
                                    startCountDown(Long.parseLong(time));
                                }

                                // For a paid card the dots and text stay visible while the payment
                                // button stays invisible.
                                linearLayoutDots.setVisibility(View.VISIBLE);
                                textViewDotNeedPay.setVisibility(View.VISIBLE);
                                buttonOrderPlayment.setVisibility(View.INVISIBLE);
                                textViewDotTimeUpTips.setVisibility(View.INVISIBLE);
                            }
                        } else {
                            //月卡
                            ruleId = carinfoEntity.getRuleId();
                            // ruleId, stored just above, is what the renewal button passes on.
                            if (carinfoEntity.getCardId().equals("")) {
                                //卡号为空 显示空车位
                                includeAddCarLayout.setVisibility(View.GONE);
                                includeEmptyLayout.setVisibility(View.VISIBLE);
                                includeTemporaryCardLayout.setVisibility(View.GONE);
                                includeMonthCardLayout.setVisibility(View.GONE);
                            } else {
                                //月卡信息
                                includeAddCarLayout.setVisibility(View.GONE);
                                includeEmptyLayout.setVisibility(View.GONE);
                                includeTemporaryCardLayout.setVisibility(View.GONE);
                                includeMonthCardLayout.setVisibility(View.VISIBLE);

                                textViewMonthCardTime.setText(carinfoEntity.getValidForm());

                                // A negative or unparsable day is shown as 0, so both "-3" and
                                // "abc" display 0.
                                int day = 0;
                                try {
                                    day = Integer.parseInt(carinfoEntity.getDay());
                                    if (day < 0) {
                                        day = 0;
                                    }
                                } catch (Exception e) {
                                    day = 0;
                                }
                                textViewMonthCardDay.setText(day + "");

                                // Only the text before the first space of validTo is shown. A null
                                // validTo throws, and the outer catch only logs it after the
                                // layout and day have already been set.
                                String validTo = carinfoEntity.getValidTo();
                                String[] tempArray = validTo.split(" ");

                                textViewDotMonthCardValidTo.setText("到期日：" + tempArray[0]);

                            }
                        }

                        // The isLocked field follows the server here as well;
                        // parseLockResponse flips it after each successful toggle.
                        if (entity.getIslock().equals("1")) {
                            isLocked = true;
                            updateLockViews(isLocked);
                        } else {
                            isLocked = false;
                            updateLockViews(isLocked);
                        }
                    }
                } else {
                    //返回数据状态不正常
                    ToastUtils.showToastText(ParkingHomeActivity.this, entity.getMsg());
                }
            }
        } catch (Exception e) {
            // Errors from any branch, such as a null field read with equals, are only logged.
            e.printStackTrace();
        }
    }

    /**
     * 解析车锁状态变更
     */
    private void parseLockResponse(String json) {
        // On "200" the views are set to the opposite of isLocked rather than read from the reply.
        // A null entity makes getMsg throw, and that is only logged.
        try {
            MessageResponseEntity entity = JsonUtils.fromJson(json, MessageResponseEntity.class);
            if (entity != null && "200".equals(entity.getStatus())) {
                //车锁状态请求成功并变更车锁状态
                if (isLocked) {
                    //已锁定状态
                    updateLockViews(false);
                } else {
                    //已解锁状态
                    updateLockViews(true);
                }

                // Flipping keeps isLocked in step only while it still matches the state the toggle
                // request was built from.
                isLocked = !isLocked;
            } else {
                //请求错误
                ToastUtils.showToastText(ParkingHomeActivity.this, entity.getMsg());
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * A failed car list or parking index is told with a toast; the screen loads them again when it
     * resumes. Lock request failures are not handled.
     */
    @Override
    public void onFailure2(RequestInfo requestInfo, String response) {
        // 请求失败时提示
        switch (requestInfo.getRequestCode()) {
            case REQUEST_CODE_HOME: //我的车辆
            case REQUEST_CODE_CARD_LIST://停车场主页数据
                ToastUtils.showToast(ParkingHomeActivity.this, R.string.get_data_failure);
                break;
        }
    }

    @Override
    public void onSuccess2(RequestInfo requestInfo, String response) {
        // The request code set when the request was built picks the parser; an unknown code is
        // ignored.
        switch (requestInfo.getRequestCode()) {
            case REQUEST_CODE_HOME: //我的车辆
                parseMineResponse(response);
                break;
            case REQUEST_CODE_CARD_LIST://停车场主页数据
                parseParkingHomeResponse(response);
                break;
            case REQUEST_CODE_LOCK://车锁状态变更
                parseLockResponse(response);
                break;
        }
    }

    @OnClick({R.id.imageButton_titleBarLeft, R.id.imageButton_titleBarRight,
            R.id.buttonAddCar, R.id.buttonMonthCardRenew, R.id.buttonOrderPlayment,
            R.id.shswitchviewEmptyClose, R.id.shswitchviewTemporarycardClose, R.id.shswitchviewMonthcardClose})
    @Override
    public void onClick(View v) {
        // One handler serves every clickable view, whether it was wired by the binding or given
        // this in onChanged, and switches on the id.
        switch (v.getId()) {
            case R.id.imageButton_titleBarLeft:
                finish();
                break;
            case R.id.imageButton_titleBarRight:
            // The title text falls through to the same case as the right image button and opens
            // the car list screen with the current parkId.
            case R.id.textView_titleBarRight:
                Intent minIntent = new Intent(ParkingHomeActivity.this, KetuoMineActivity.class);
                minIntent.putExtra("parkid", parkId);
                startActivity(minIntent);
                break;
            case R.id.buttonAddCar: //添加车辆
            {
                Intent addIntent = new Intent(ParkingHomeActivity.this, KetuoAddCarActivity.class);
                // When the user comes back from the launched screen, onResume reloads the car list
                // and then the parking state.
                startActivityForResult(addIntent, 1);//添加车辆
            }
            break;
            case R.id.shswitchviewEmptyClose://空位状态锁开关
            case R.id.shswitchviewMonthcardClose://月卡状态锁开关
            case R.id.shswitchviewTemporarycardClose://临时卡状态锁开关
                // A lock switch sends a toggle only for a certified user. Otherwise the
                // certification dialog opens with the selected card, or with the last cached card
                // when the lookup throws on an empty list.
                if (passStatus.equals("1")) {
                    requestToggleLock(true, REQUEST_CODE_LOCK, isLocked);//车锁状态变更

                } else {
                    //实名认证
                    try {
                        currentCard = cardList.get(currentCardIndex).getCard();
                    } catch (Exception e) {
                    }
                    showCertificationDialog(currentCard);
                }
                break;
            case R.id.buttonMonthCardRenew://月卡续期
                // If the card lookup throws, the exception is swallowed and the renewal screen is
                // not opened, because startActivityForResult comes after the lookup.
                try {
                    Intent renewIntent = new Intent(ParkingHomeActivity.this, KetuoMonthCardRenewActivity.class);
                    renewIntent.putExtra("parkid", parkId);
                    renewIntent.putExtra("ruleid", ruleId);
                    currentCard = cardList.get(currentCardIndex).getCard();
                    renewIntent.putExtra(StaticData.CARD, currentCard);
                    startActivityForResult(renewIntent, 3);
                } catch (Exception e) {

                }

                break;
            case R.id.buttonOrderPlayment://临时卡缴费功能界面
                // As with renewal, a failed card lookup means the payment screen is not opened.
                try {
                    Intent paymentIntent = new Intent(ParkingHomeActivity.this, KetuoOrderPlaymentActivity.class);
                    paymentIntent.putExtra("parkid", parkId);
                    currentCard = cardList.get(currentCardIndex).getCard();
                    paymentIntent.putExtra(StaticData.CARD, currentCard);
                    startActivityForResult(paymentIntent, 2);
                } catch (Exception e) {

                }
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The content view must be set before ButterKnife.bind, since every binding is required.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_parking_home);

        ButterKnife.bind(this);

        onChanged();
    }

    @Override
    protected void onResume() {
        // Each resume, including the first after onCreate and every return from a launched screen,
        // reloads the car list with isNeedProgress true; its response then triggers the parking
        // index request.
        super.onResume();
        requestCardList(true, REQUEST_CODE_HOME);
    }

    @Override
    protected void onDestroy() {
        // Cancelling stops any further ticks from writing into the views once the activity is
        // destroyed.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        super.onDestroy();
    }
}
