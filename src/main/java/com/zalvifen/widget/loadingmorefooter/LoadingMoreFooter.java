/*
 * Builds a centred footer row in code: a switcher that holds a small progress spinner, followed by
 * a hint text. setState maps one of three state constants onto the spinner's visibility, the hint
 * wording and the footer's own visibility. init must run before setState because it creates both
 * child views.
 */
package com.zalvifen.widget.loadingmorefooter;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.zalvifen.R;

/**
 * 加载更多的提示
 */
public class LoadingMoreFooter extends LinearLayout {

    /**
     * Only these three values change anything in setState; any other int falls through the switch
     * and leaves the footer as it was.
     */
    public static final int STATE_LOADING = 0;//正在加载
    public static final int STATE_LOAD_MORE = 1;//显示文字，加载更多
    public static final int STATE_NO_MORE = 2;//显示没有数据

    private SimpleViewSwithcer progressSwitcher;
    private TextView hintText;
    private Context context;

    public LoadingMoreFooter(Context context) {
        super(context);
        init(context);
    }

    public LoadingMoreFooter(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public void init(Context context) {
        this.context = context;

        setGravity(Gravity.CENTER);
        setBackgroundResource(R.color.transparent);
        ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // The footer spans the parent's width so that Gravity.CENTER centres its children
        // horizontally, and its height wraps them.
        setLayoutParams(lp);

        progressSwitcher = new SimpleViewSwithcer(context);
        ViewGroup.LayoutParams progressParams = new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        progressSwitcher.setLayoutParams(progressParams);
        addView(progressSwitcher);

        // The spinner sits inside the switcher rather than directly in the row, so setState hides
        // and shows it through the switcher's visibility.
        ProgressBar progressView = new ProgressBar(context, null, android.R.attr.progressBarStyleSmall);
        progressSwitcher.setView(progressView);

        hintText = new TextView(context);
        hintText.setText("正在加载...");
        LinearLayout.LayoutParams hintParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // The same dimension sets the left, top and bottom margins, with no right margin;
        // getDimension returns a float, which the int cast truncates.
        hintParams.setMargins((int) getResources().getDimension(R.dimen.textandiconmargin),
                (int) getResources().getDimension(R.dimen.textandiconmargin),
                0, (int) getResources().getDimension(R.dimen.textandiconmargin));
        hintText.setLayoutParams(hintParams);
        addView(hintText);
    }

    public void setState(int state) {
        switch (state) {
            case STATE_LOADING:
                progressSwitcher.setVisibility(View.VISIBLE);
                hintText.setText("正在加载···");
                setVisibility(View.VISIBLE);
                break;
            case STATE_LOAD_MORE:
                hintText.setText("加载更多");
                progressSwitcher.setVisibility(View.GONE);
                // INVISIBLE rather than GONE hides the footer but keeps its space in the layout.
                setVisibility(View.INVISIBLE);
                break;
            case STATE_NO_MORE:
                // Shows the hint text without the spinner and keeps the footer visible, so the end
                // of the data stays on screen.
                hintText.setText("没有数据了");
                progressSwitcher.setVisibility(View.GONE);
                setVisibility(View.VISIBLE);
                break;
        }
    }

}
