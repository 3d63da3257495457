/*
 * Status panel holding an image, two hint texts, an action button and a loading view, inflated
 * from a layout and bound with ButterKnife. setErrorType switches only visibilities for the
 * loading, network, none and hidden types. showNetworkError, setEmptyState, setEmptyStateText and
 * the single-view setters fill in the image and texts, so a full state takes calls from both
 * groups. errorType keeps the last type that setErrorType accepted.
 */
package com.zalvifen.widget;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.zalvifen.R;
import com.zalvifen.utils.DataUtils;

/**
 * <p>Class: EmptyLayout</p>
 * 支持NONE ERROR HIDE LOADING
 */
public class EmptyLayout extends LinearLayout {

    /**
     * Values for setErrorType; any other value falls to its default branch and changes nothing.
     */
    public static final int TYPE_NONE = 0;
    public static final int TYPE_NETWORK = 1;
    public static final int TYPE_HIDDEN = 3;
    public static final int TYPE_LOADING = 4;

    /**
     * Filled by ButterKnife.bind in initViews; every method except the constructors uses them.
     */
    @Bind(R.id.ll_empty) LinearLayout llEmpty;
    @Bind(R.id.empty_view) RelativeLayout emptyView;
    @Bind(R.id.loading_view) OwlImageView loadingView;
    @Bind(R.id.button) Button button;
    @Bind(R.id.iv_hint) ImageView ivHint;
    @Bind(R.id.tv_hint) TextView tvHint;
    @Bind(R.id.tv_hint_two) TextView tvHintTwo;

    private Context context;
    private int errorType = TYPE_LOADING;


    public EmptyLayout(Context context)
    {
        // Passes null attributes, so both constructors inflate and bind the same way.
        this(context,null);
    }

    public EmptyLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initViews();
    }

    private void initViews() {
        // inflate into this layout so that ButterKnife can find the views
        LayoutInflater.from(this.context)
                .inflate(R.layout.layout_empty, this);
        // Binding has to follow the inflate, since it looks the ids up among this view's children.
        ButterKnife.bind(this);
    }

    /**
     * 显示网络错误
     */
    public void showNetworkError() {
        // Changes the image and texts, and shows the hints and button hidden earlier by
        // setEmptyState or TYPE_LOADING.
        ivHint.setImageResource(R.drawable.network_error);
        tvHint.setText(R.string.abnormal_network_connection);
        tvHintTwo.setText(R.string.please_check_the_network_settings_or_try_again_later);
        button.setText(R.string.reload);
        tvHint.setVisibility(VISIBLE);
        tvHintTwo.setVisibility(VISIBLE);
        // The loading view is left as it is; setErrorType(TYPE_NETWORK) is what hides it.
        button.setVisibility(VISIBLE);
    }



    /**
     * 设置空界面状态
     */
    public void setEmptyState(int ivHintRes, int tvHintRes, int tvHintTwoRes, int buttonRes)
    {
        //加载图标
        if (ivHintRes == 0){
            // 0 is never a valid resource id, so it selects the defaults. setEmptyState(0, 0, 0,
            // 0) shows the no_order image and no_data text and hides the second hint and the
            // button.
            ivHintRes = R.drawable.no_order;
        }
        ivHint.setImageResource(ivHintRes);

        //默认信息
        if (tvHintRes == 0){
            tvHintRes = R.string.no_data;
        }
        tvHint.setText(tvHintRes);

        //提示信息
        if (tvHintTwoRes == 0){
            tvHintTwo.setVisibility(GONE);
        }else{
            tvHintTwo.setVisibility(VISIBLE);
            tvHintTwo.setText(tvHintTwoRes);
        }

        //按钮文本
        if (buttonRes == 0){
            button.setVisibility(GONE);
        }else{
            button.setVisibility(VISIBLE);
            button.setText(buttonRes);
        }
    }

    /**
     * 设置空界面状态
     */
    public void setEmptyStateText(int ivHintRes, String tvHintRes, String tvHintTwoRes, String buttonRes)
    {
        //加载图标
        if (ivHintRes == 0){
            ivHintRes = R.drawable.no_order;
        }
        ivHint.setImageResource(ivHintRes);

        //默认信息
        if (DataUtils.isBlank(tvHintRes)){
            // Works like setEmptyState, but takes strings. A hint for which DataUtils.isBlank is
            // true falls back to the no_data string, and such a second hint or button text hides
            // that view.
            tvHintRes = context.getString(R.string.no_data);
        }
        tvHint.setText(tvHintRes);

        //提示信息
        if (DataUtils.isBlank(tvHintTwoRes)){
            tvHintTwo.setVisibility(GONE);
        }else{
            tvHintTwo.setVisibility(VISIBLE);
            tvHintTwo.setText(tvHintTwoRes);
        }

        //按钮文本
        if (DataUtils.isBlank(buttonRes)){
            button.setVisibility(GONE);
        }else{
            button.setVisibility(VISIBLE);
            button.setText(buttonRes);
        }
    }

    /**
     * 显示默认空状态
     */
    public void showDefaultEmpty(){
        // Leaves the second hint hidden and shows the button with the reload text.
        setEmptyState(R.drawable.no_order, R.string.no_data, 0, R.string.reload);
    }

    /**
     * set button text
     * @param text
     */
    public void setButtonText(int text)
    {
        button.setText(text);
    }

    /**
     * set button text
     * @param text
     */
    public void setButtonText(String text)
    {
        button.setText(text);
    }

    /**
     * set button text color
     * @param color
     */
    public void setButtonTextColor(int color)
    {
        // color is a color resource id, resolved by ContextCompat against the stored context; the
        // other text color setters take the same kind of id.
        button.setTextColor(ContextCompat.getColor(context, color));
    }

    /**
     * set button visibility
     * @param visibility
     */
    public void setButtonVisibility(boolean visibility)
    {
        // false gives GONE rather than INVISIBLE, so the button also stops taking space; the hint
        // visibility setters work the same way.
        button.setVisibility(visibility == true ? VISIBLE : GONE);
    }

    /**
     * set the current showing screen
     * @param status
     * NONE,NETWORK,HIDDEN AND LOADING
     */
    public void setErrorType(int status)
    {
        switch (status)
        {
            case TYPE_LOADING:
                // Loading hides both hints and the button. tvHint comes back only through
                // showNetworkError or setTvHintVisibility, since setEmptyState and
                // setEmptyStateText set its text but not its visibility.
                loadingView.setVisibility(VISIBLE);
                tvHint.setVisibility(GONE);
                tvHintTwo.setVisibility(GONE);
                button.setVisibility(GONE);
                errorType = TYPE_LOADING;
                break;
            case TYPE_NETWORK:
                loadingView.setVisibility(GONE);
                errorType = TYPE_NETWORK;
                break;
            case TYPE_HIDDEN:
                // Hides the whole layout and leaves child views as they are. No case here makes
                // the layout visible again, so that takes setVisibility(VISIBLE).
                setVisibility(GONE);
                errorType = TYPE_HIDDEN;
                break;
            case TYPE_NONE:
                // Same visibility change as TYPE_NETWORK: only the loading view is hidden.
                loadingView.setVisibility(GONE);
                errorType = TYPE_NONE;
                break;
            default:
                break;
        }
    }

    /**
     * set tvHint TextView text
     * @param tvTextRes
     */
    public void setTvHintText(int tvTextRes)
    {
        // The int overloads take string resource ids; the String overloads set the text as given.
        tvHint.setText(tvTextRes);
    }

    /**
     * set tvHint TextView text
     * @param text
     */
    public void setTvHintText(String text)
    {
        tvHint.setText(text);
    }

    /**
     * set tvHint TextView text color
     * @param color
     */
    public void setTvHintTextColor(int color)
    {
        tvHint.setTextColor(ContextCompat.getColor(context, color));
    }
    /**
     * set tvHintTwo TextView text
     * @param tvTextRes
     */
    public void setTvHintTwoText(int tvTextRes)
    {
        tvHintTwo.setText(tvTextRes);
    }

    /**
     * set tvHintTwo TextView text
     * @param text
     */
    public void setTvHintTwoText(String text)
    {
        tvHintTwo.setText(text);
    }

    /**
     * set tvHintTwo TextView text color
     * @param color
     */
    public void setTvHintTwoTextColor(int color)
    {
        tvHintTwo.setTextColor(ContextCompat.getColor(context, color));
    }

    /**
     * set tvHintTwo TextView visibility
     * @param visibilty
     */
    public void setTvHintTwoVisibility(boolean visibilty)
    {
        tvHintTwo.setVisibility(visibilty == true ? VISIBLE : GONE);
    }

    /**
     * set tvHint TextView visibility
     * @param visibilty
     */
    public void setTvHintVisibility(boolean visibilty)
    {
        tvHint.setVisibility(visibilty == true ? VISIBLE : GONE);
    }
}
