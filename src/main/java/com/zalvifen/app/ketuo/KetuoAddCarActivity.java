/*
 * Lets the user enter a seven-character car plate one slot at a time and submits it to the add-car
 * endpoint. Seven buttons each show one character, mirrored into parallel TextViews. currentIndex
 * (1-based) marks the slot being edited. The custom keyboard reports keys through onViewClick,
 * which writes or clears slots, moves the index and switches keyboard mode. After every key the
 * plate string is rebuilt from the button texts. Both confirm paths require exactly seven
 * characters before sendAddCarRequest runs.
 */
package com.zalvifen.app.ketuo;

import android.animation.ValueAnimator;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.zalvifen.R;
import com.zalvifen.app.base.BaseActivity;
import com.zalvifen.app.mycar.MyCarActivity;
import com.zalvifen.entity.MessageResponseEntity;
import com.zalvifen.listener2.OnViewListener;
import com.zalvifen.entity.StaticData;
import com.zalvifen.entity.UrlData;
import com.zalvifen.utils.JsonUtils;
import com.zalvifen.utils.RequestHelper;
import com.zalvifen.utils.ToastUtils;
import com.zalvifen.widget.MyKeyBoard;
import com.zalvifen.widget.dialog.LoadingDialog;

/**
 * Listens for the back, slot and confirm buttons through onClick, and for keyboard keys through
 * onViewClick.
 */
public class KetuoAddCarActivity extends BaseActivity implements View.OnClickListener, OnViewListener {

    private TextView titleView;

    private Button addCartButton1;
    private Button addCartButton2;
    private Button addCartButton3;
    private Button addCartButton4;
    private Button addCartButton5;
    private Button addCartButton6;
    private Button addCartButton7;

    private TextView cartText1;
    private TextView cartText2;
    private TextView cartText3;
    private TextView cartText4;
    private TextView cartText5;
    private TextView cartText6;
    private TextView cartText7;

    private Button confirmButton, spareButton;
    private MyKeyBoard keyboard;
    /**
     * 1-based slot that the next key writes to, kept within 1..7 by both handlers; subtract 1 to
     * index the arrays.
     */
    private int currentIndex = 1;
    /**
     * Concatenation of all seven button texts, rebuilt after each key; empty slots add nothing,
     * and both confirm paths check for length 7.
     */
    private String cartNumber = "";
    /**
     * True only when the launching intent carries parking_to_add equal to "1"; on success it opens
     * MyCarActivity instead of returning a result.
     */
    private boolean fromParking = false;
    private LoadingDialog waitDialog;

    /**
     * Filled at the end of bindViews in display order, so array index i is slot i+1.
     */
    private TextView[] cartTexts;
    private Button[] addCartButtons;

    /**
     * Sends estate id, user id and the plate under StaticData.CARD. On status "200", a screen not
     * opened from parking returns its launching intent with result code 546, parkingcartnum and
     * isRefresh=true, which KetuoMineActivity reads to reload its list; otherwise MyCarActivity is
     * started. Any other status shows the server message, and parse exceptions are dropped.
     */
    private void sendAddCarRequest() {
        RequestParams params = RequestHelper.buildParams(this);
        params.put("eid", prefs.getEstateIdInt() + "");
        params.put("code", prefs.getUserId());

        params.put(StaticData.CARD, cartNumber);
        RequestHelper.sendRequest(this, UrlData.URL_KETUO_ADDCAR, params,
                new AsyncHttpResponseHandler() {

                    // The failure, start and finish overrides add nothing beyond the base handler.
                    @Override
                    public void onFailure(Throwable error, String error2) {
                        super.onFailure(error, error2);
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
                        try {
                            MessageResponseEntity apiEntity = JsonUtils.parseJson(content,
                                    MessageResponseEntity.class);
                            if (apiEntity != null && "200".equals(apiEntity.getStatus())) {
                                if (!fromParking) {
                                    Intent intent = getIntent();
                                    intent.putExtra("parkingcartnum", cartNumber);
                                    intent.putExtra("isRefresh", true);
                                    setResult(546, intent);
                                } else {
                                    Intent intent = new Intent(KetuoAddCarActivity.this, MyCarActivity.class);
                                    startActivity(intent);
                                }
                                finish();
                                // Action com.obtain.mycar.back is the same one KetuoMineActivity
                                // sends after a delete.
                                sendBackBroadcast();
                            } else {
                                ToastUtils.showToastText(KetuoAddCarActivity.this, apiEntity.getMsg());
                            }
                        } catch (Exception e) {

                        }
                    }
                });
    }

    /**
     * Must run after setContentView and before bindClickListeners, which dereferences the fields
     * set here.
     */
    private void bindViews() {
        titleView = (TextView) findView(R.id.textView_titleBarTitle);
        titleView.setText(getString(R.string.add_cart));

        addCartButton1 = (Button) findView(R.id.button_add_cart1);
        addCartButton2 = (Button) findView(R.id.button_add_cart2);
        addCartButton3 = (Button) findView(R.id.button_add_cart3);
        addCartButton4 = (Button) findView(R.id.button_add_cart4);
        addCartButton5 = (Button) findView(R.id.button_add_cart5);
        addCartButton6 = (Button) findView(R.id.button_add_cart6);
        addCartButton7 = (Button) findView(R.id.button_add_cart7);

        confirmButton = (Button) findView(R.id.button_cart_confirm);

        keyboard = (MyKeyBoard) findView(R.id.keyboard);

        cartText1 = (TextView) findView(R.id.button_cart_text1);
        cartText2 = (TextView) findView(R.id.button_cart_text2);
        cartText3 = (TextView) findView(R.id.button_cart_text3);
        cartText4 = (TextView) findView(R.id.button_cart_text4);
        cartText5 = (TextView) findView(R.id.button_cart_text5);
        cartText6 = (TextView) findView(R.id.button_cart_text6);
        cartText7 = (TextView) findView(R.id.button_cart_text7);
        cartTexts = new TextView[]{cartText1, cartText2, cartText3, cartText4, cartText5, cartText6, cartText7};//方便数组化操作
        addCartButtons = new Button[]{addCartButton1, addCartButton2, addCartButton3, addCartButton4, addCartButton5, addCartButton6, addCartButton7};//方便数组化操作
    }

    private void bindClickListeners() {
        findView(R.id.imageButton_titleBarLeft).setOnClickListener(this);
        addCartButton1.setOnClickListener(this);
        addCartButton2.setOnClickListener(this);
        addCartButton3.setOnClickListener(this);
        addCartButton4.setOnClickListener(this);
        addCartButton5.setOnClickListener(this);
        addCartButton6.setOnClickListener(this);
        addCartButton7.setOnClickListener(this);
        confirmButton.setOnClickListener(this);
        keyboard.setOnClickText(this);
    }

    /**
     * Both handlers call this first, then highlight only the slot that should be active.
     */
    private void resetCartButtonBackgrounds() {
        for (int x = 0; x < addCartButtons.length; x++) {
            addCartButtons[x].setBackgroundResource(R.drawable.bg_while);
        }
    }

    /**
     * A slot tap moves currentIndex to that slot and sets the keyboard mode: mode 1 for slot 1,
     * mode 2 for slot 2, mode 3 for slots 3 to 7. For slots 3 to 7 the slide-in is skipped when
     * the keyboard is already visible in mode 3, so moving between those slots does not replay it.
     */
    @Override
    public void onClick(View v) {
        resetCartButtonBackgrounds();
        switch (v.getId()) {
            case R.id.imageButton_titleBarLeft:
                finish();
                break;
            case R.id.button_add_cart1:
                currentIndex = 1;
                keyboard.setVisibility(View.VISIBLE);
                keyboard.setMode(1);
                addCartButtons[currentIndex - 1].setBackgroundResource(R.drawable.ketuo_bg_add_cart_choose);
                animateKeyboard();
                break;
            case R.id.button_add_cart2:
                currentIndex = 2;
                keyboard.setVisibility(View.VISIBLE);
                keyboard.setMode(2);
                addCartButtons[currentIndex - 1].setBackgroundResource(R.drawable.ketuo_bg_add_cart_choose);
                animateKeyboard();
                break;
            case R.id.button_add_cart3:
                currentIndex = 3;
                addCartButtons[currentIndex - 1].setBackgroundResource(R.drawable.ketuo_bg_add_cart_choose);
                if (!(keyboard.getVisibility() == View.VISIBLE && keyboard.getMode() == 3)) {
                    keyboard.setVisibility(View.VISIBLE);
                    keyboard.setMode(3);
                    animateKeyboard();
                }
                break;
            case R.id.button_add_cart4:
                currentIndex = 4;
                addCartButtons[currentIndex - 1].setBackgroundResource(R.drawable.ketuo_bg_add_cart_choose);
                if (!(keyboard.getVisibility() == View.VISIBLE && keyboard.getMode() == 3)) {
                    keyboard.setVisibility(View.VISIBLE);
                    keyboard.setMode(3);
                    animateKeyboard();
                }
                break;
            case R.id.button_add_cart5:
                currentIndex = 5;
                addCartButtons[currentIndex - 1].setBackgroundResource(R.drawable.ketuo_bg_add_cart_choose);
                if (!(keyboard.getVisibility() == View.VISIBLE && keyboard.getMode() == 3)) {
                    keyboard.setVisibility(View.VISIBLE);
                    keyboard.setMode(3);
                    animateKeyboard();
                }
                break;
            case R.id.button_add_cart6:
                currentIndex = 6;
                addCartButtons[currentIndex - 1].setBackgroundResource(R.drawable.ketuo_bg_add_cart_choose);
                if (!(keyboard.getVisibility() == View.VISIBLE && keyboard.getMode() == 3)) {
                    keyboard.setVisibility(View.VISIBLE);
                    keyboard.setMode(3);
                    animateKeyboard();
                }
                break;
            case R.id.button_add_cart7:
                currentIndex = 7;
                addCartButtons[currentIndex - 1].setBackgroundResource(R.drawable.ketuo_bg_add_cart_choose);
                if (!(keyboard.getVisibility() == View.VISIBLE && keyboard.getMode() == 3)) {
                    keyboard.setVisibility(View.VISIBLE);
                    keyboard.setMode(3);
                    animateKeyboard();
                }
                break;
            case R.id.button_cart_confirm:
                // Only the total length is checked: six filled slots give length 6 and the
                // format-error toast.
                if (cartNumber.length() != 7) {
                    ToastUtils.showToastText(this, getString(R.string.cart_num_format_err));
                } else {
                    sendAddCarRequest();
                }
                break;
            default:
                break;
        }
    }

    /**
     * Animates the keyboard's Y over 300 ms from the display height to display height minus the
     * keyboard's initial height, so it slides up from the bottom edge; with 1920 and 600, Y goes
     * from 1920 to 1320.
     */
    private void animateKeyboard() {
        ValueAnimator va = ValueAnimator.ofFloat(prefs.getDisplayHeight(), prefs.getDisplayHeight() - keyboard.getInitHeight());
        va.setDuration(300);
        va.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                keyboard.setY((float) animation.getAnimatedValue());
            }
        });
        va.start();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ketuo_add_car);
        if (getIntent().hasExtra("parking_to_add")
                && "1".equals(getIntent().getStringExtra("parking_to_add"))) {
            fromParking = true;
        }
        bindViews();
        bindClickListeners();
    }

    private void sendBackBroadcast() {
        Intent backIntent = new Intent();
        backIntent.setAction("com.obtain.mycar.back");
        sendBroadcast(backIntent);
    }

    /**
     * Dispatches on the key's tag: cancle hides the keyboard, and confirm validates and submits
     * like the confirm button. One tag clears slots, and any other tag is entered as a character.
     */
    @Override
    public void onViewClick(View view) {
        resetCartButtonBackgrounds();
        if ("cancle".equals((String) view.getTag())) {
            keyboard.setVisibility(View.GONE);
        } else if ("confirm".equals((String) view.getTag())) {
            if (cartNumber.length() != 7) {
                ToastUtils.showToastText(this, getString(R.string.cart_num_format_err));
            } else {
                sendAddCarRequest();
                keyboard.setVisibility(View.GONE);
            }
        } else if ("\u5220".equals((String) view.getTag())) {
            if (currentIndex <= 7) {
                if (currentIndex > 0) {
                    addCartButtons[currentIndex - 1].setText("");
                    cartTexts[currentIndex - 1].setText("");
                    if (currentIndex > 1) {
                        addCartButtons[currentIndex - 2].setBackgroundResource(R.drawable.ketuo_bg_add_cart_choose);
                    } else {
                        addCartButtons[0].setBackgroundResource(R.drawable.ketuo_bg_add_cart_choose);
                    }
                }

                // The index never drops below 1, so repeated clears at slot 1 keep clearing slot
                // 1.
                if (currentIndex > 1) {
                    currentIndex--;
                }

                // Returning to slot 1 or 2 restores that slot's keyboard mode and slides it in
                // again, unless the keyboard is already in mode 1.
                if (currentIndex < 3 && keyboard.getMode() != 1) {
                    keyboard.setMode(currentIndex);
                    if (currentIndex > 0) {
                        animateKeyboard();
                    }
                }
            }
        } else {
            // Writes the tag into the current slot, highlights the next slot and advances. At slot
            // 1 this fills slot 1 and moves to slot 2 in mode 2. At slot 3 it moves to 4 with no
            // mode change, since slots 3 to 7 share mode 3.
            if (currentIndex < 7) {
                if (currentIndex > 0) {
                    addCartButtons[currentIndex - 1].setText((String) view.getTag());
                    cartTexts[currentIndex - 1].setText((String) view.getTag());
                    addCartButtons[currentIndex].setBackgroundResource(R.drawable.ketuo_bg_add_cart_choose);
                }

                currentIndex++;

                if (currentIndex <= 3) {
                    keyboard.setMode(currentIndex);
                    animateKeyboard();
                }
            } else {
                // At slot 7 the character overwrites slot 7 and the keyboard hides; currentIndex
                // stays 7, so further keys keep replacing the last character.
                addCartButtons[currentIndex - 1].setText((String) view.getTag());
                cartTexts[currentIndex - 1].setText((String) view.getTag());
                keyboard.setVisibility(View.GONE);
            }
        }

        // Rebuilding from all buttons keeps the string right after clears, overwrites and slots
        // edited out of order.
        cartNumber = "";
        for (int x = 0; x < addCartButtons.length; x++) {
            cartNumber += addCartButtons[x].getText();
        }
    }
}
