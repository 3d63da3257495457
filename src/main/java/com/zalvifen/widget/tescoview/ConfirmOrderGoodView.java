/*
 * Shows one ordered good inside a shop's confirm-order section. The constructor inflates the
 * layout, binds the views, and fills the image, name, SKU value, quantity and a price line from
 * the entity in one pass. The price line can show points alone, cash alone, or both joined with a
 * plus. A countdown helper can drive the time text, and when it finishes it reports to the
 * registered OnGoodMoneyChangeListener, which ConfirmOrderShopView sets to itself.
 */
package com.zalvifen.widget.tescoview;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.zalvifen.R;
import com.zalvifen.app.shopping.entity.ConfirmOrderGoodEntity;
import com.zalvifen.entity.UrlData;
import com.zalvifen.utils.DataUtils;
import com.zalvifen.utils.ImageLoader2;
import com.zalvifen.utils.TimeFormatUtils;
import com.zalvifen.utils.TickCountdownTimer;

import java.text.DecimalFormat;

public class ConfirmOrderGoodView extends RelativeLayout {


    @Bind(R.id.img_good)
    ImageView imgGood;
    @Bind(R.id.tv_good_name)
    TextView tvGoodName;
    @Bind(R.id.tv_good_money)
    TextView tvGoodMoney;
    @Bind(R.id.tv_time)
    TextView tvTime;
    @Bind(R.id.rl_today_will_rob)
    RelativeLayout rlTodayWillRob;
    @Bind(R.id.tv_good_count)
    TextView tvGoodCount;
    @Bind(R.id.tv_will_rob_count)
    TextView tvWillRobCount;
    @Bind(R.id.tv_good_type)
    TextView tvGoodType;
    private ConfirmOrderGoodEntity goodEntity;
    private Context context;
    private String yuanUnit;
    private DecimalFormat moneyFormat;
    /**
     * Holds the current countdown so that a new one can cancel the old one.
     */
    private TickCountdownTimer countDownTimer;
    private int goodCount;
    private int willRobCount;
    /**
     * Stays null until the setter is called, and each notification checks it for null first.
     */
    private OnGoodMoneyChangeListener onGoodMoneyChangeListener;

    public ConfirmOrderGoodView(Context context, ConfirmOrderGoodEntity goodEntity) {
        super(context);
        this.goodEntity = goodEntity;
        this.context = context;
        initView();

    }


    /**
     * Runs after the constructor stores the context and entity, because everything below reads
     * them. Inflating into this view attaches the layout as its children, and ButterKnife must
     * bind before any view field is written.
     */
    private void initView() {
        LayoutInflater.from(context).inflate(R.layout.layout_confirm_order_good, this);
        ButterKnife.bind(this);

        ImageLoader2.getInstance().displayImage(imgGood, UrlData.SERVER_IMAGE_URL + goodEntity.getThumbnail_url());
        String score = goodEntity.getScore();
        // Price and score arrive as strings; Double.valueOf and Long.valueOf throw
        // NumberFormatException on text that is not a number, so construction fails for such an
        // entity.
        double unitprice = Double.valueOf(goodEntity.getPrice());
        yuanUnit = context.getString(R.string.yuan);
        moneyFormat = DataUtils.createOptionalDecimalFormat();
        String moneyUnitPrice = "";
        // A price of zero or less leaves the cash part empty, and the points branch below relies
        // on that to show points alone.
        if (unitprice > 0) {
            moneyUnitPrice = yuanUnit + moneyFormat.format(unitprice);
        }

        long intScore = Long.valueOf(score);

        String number = goodEntity.getNums();

        // The will-rob row and its count are always hidden and the plain quantity is shown, so
        // nums "2" displays "x 2".
        rlTodayWillRob.setVisibility(View.GONE);
        tvGoodCount.setVisibility(View.VISIBLE);
        tvWillRobCount.setVisibility(View.GONE);

        tvGoodCount.setText("x " + number);


        tvGoodName.setText(goodEntity.getName());
        tvGoodType.setText("" + goodEntity.getSku_val());

        String hint;
        // Zero or negative points show only the cash text, which is empty when the price is also
        // zero or less.
        if (intScore <= 0) {
            tvGoodMoney.setText(moneyUnitPrice);
        } else {
            hint = context.getString(R.string.tesco_confirm_order_good_integral, intScore);
            // With score 50 and price 0, only the points hint is shown. With score 50 and price
            // 12.5, the line shows the hint, a plus, then the yuan unit and the formatted 12.5.
            tvGoodMoney.setText(moneyUnitPrice.isEmpty() ? hint : hint + " + " + moneyUnitPrice);
        }


    }


    /**
     * 设置剩余时间的倒计时。
     */
    private void setResldueTime(long reslueTime) {
        // Cancelling first keeps only one timer counting; replacing the field without it would
        // leave the old timer ticking.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }

        // Counts down reslueTime milliseconds in one-second ticks.
        countDownTimer = new TickCountdownTimer(reslueTime, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                String time = TimeFormatUtils.formatDuration(millisUntilFinished);
                // Splits the formatted duration on colons; the length checks leave a part empty
                // when the string has fewer than three fields.
                String[] times = time.split(":");
                String hour = "", minute = "", second = "";
                if (times.length >= 1) {
                    hour = times[0];
                }
                if (times.length >= 2) {
                    minute = times[1];
                }
                if (times.length >= 3) {
                    second = times[2];
                }
            }

            @Override
            public void onFinish() {
                tvTime.setText(context.getString(R.string.for_the_end));
                if (onGoodMoneyChangeListener != null) {
                    // On expiry, reports a money change of zero, with willRobCount as the postage
                    // argument.
                    onGoodMoneyChangeListener.onMoneyChanged(ConfirmOrderGoodView.this, 0, willRobCount);
                }
            }
        };
    }


    public void setOnGoodMoneyChangeListener(OnGoodMoneyChangeListener onGoodMoneyChangeListener) {
        this.onGoodMoneyChangeListener = onGoodMoneyChangeListener;
    }

    /**
     * changedMoney is a delta that the shop adds to its stored subtotal, and necessaryPostage is
     * extra postage that the shop applies only when it is positive.
     */
    public interface OnGoodMoneyChangeListener {

        void onMoneyChanged(ConfirmOrderGoodView view, double changedMoney, double necessaryPostage);
    }
}
