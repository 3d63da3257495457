/*
 * Wraps a Dialog built from default_dialog in a fluent builder: setters change title or icon,
 * message and buttons, each returning this, and create() hands back the underlying Dialog. A
 * button setter must run before create(), since create() removes the whole button bar when no left
 * button was set. Both buttons route through onClick, which closes the dialog unless auto-dismiss
 * was turned off and then reports BUTTON_LEFT or BUTTON_RIGHT to the stored
 * DialogInterface.OnClickListener.
 */
package com.zalvifen.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.Spanned;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalvifen.R;

public class DefaultDialog implements View.OnClickListener {
    /**
     * Passed as which to the listener; they differ from DialogInterface.BUTTON_POSITIVE and its
     * siblings, so listeners must compare against these.
     */
    public static final int BUTTON_LEFT = 1;
    public static final int BUTTON_RIGHT = 2;

    private Dialog dialog;
    private TextView titleView;
    private ImageView iconView;
    private TextView messageView;
    private Button leftButton;
    private Button rightButton;
    private View dividerLine;
    private boolean autoDismiss = true;
    private DialogInterface.OnClickListener clickListener;
    private Context context;

    public DefaultDialog(Context context) {
        this(context, R.style.TipDialog);
    }

    /**
     * The content view is set here, so findView and every setter work straight after construction;
     * resId picks the dialog theme.
     */
    public DefaultDialog(Context context, int resId) {
        this.context = context;
        dialog = new Dialog(context, resId);
        dialog.setContentView(R.layout.default_dialog);

        dividerLine = findView(R.id.view_vertical_line);
        titleView = (TextView) findView(R.id.textView_title);
        iconView = (ImageView) findView(R.id.imageView_icon);
        messageView = (TextView) findView(R.id.textView_message);
    }

    /**
     * Used only by setTwoButtonsById: like setSecondButton, but it also colors the label green.
     */
    private Button setButton(int id, Object textRes) {
        Button button = (Button) findView(id);
        button.setText(resolveText(textRes));
        button.setTextColor(context.getResources().getColor(R.color.button_green));
        button.setOnClickListener(this);
        return button;
    }

    /**
     * An Integer is taken as a string resource id, a String is used as given, and any other type
     * gives null text.
     */
    private String resolveText(Object o) {
        if (o instanceof Integer)
            return context.getString((Integer) o);
        if (o instanceof String)
            return o.toString();
        return null;
    }

    private Button setSecondButton(int id, Object textRes) {
        Button button = (Button) findView(id);
        button.setText(resolveText(textRes));
        button.setOnClickListener(this);
        return button;
    }

    /**
     * leftButton is null when no button setter was called, so the button row is taken out of the
     * root layout.
     */
    public Dialog create() {
        if (leftButton == null) {
            ((LinearLayout) findView(R.id.root))
                    .removeView((LinearLayout) findView(R.id.relativeLayout_button));
        }

        return dialog;
    }

    public DefaultDialog setTitle(int resId) {
        titleView.setText(resolveText(resId));
        titleView.setVisibility(View.VISIBLE);
        iconView.setVisibility(View.GONE);
        return this;
    }

    /**
     * The right button is not kept in a field; only leftButton matters to create().
     */
    public DefaultDialog setTwoButtons(int leftResId, int rightResId, DialogInterface.OnClickListener onClickListener) {
        clickListener = onClickListener;
        leftButton = setSecondButton(R.id.button_left, leftResId);
        setSecondButton(R.id.button_right, rightResId).setVisibility(View.VISIBLE);
        dividerLine.setVisibility(View.VISIBLE);
        return this;
    }

    /**
     * One button: the left one takes the middle background while the right button and the divider
     * are hidden.
     */
    public DefaultDialog setOneButton(int resId, DialogInterface.OnClickListener onClickListener) {
        leftButton = setSecondButton(R.id.button_left, resId);
        leftButton.setBackgroundResource(R.drawable.dialog_button_middle_selector);
        clickListener = onClickListener;
        dividerLine.setVisibility(View.GONE);
        findView(R.id.button_right).setVisibility(View.GONE);
        return this;
    }

    public DefaultDialog setMessage(Spanned spanned) {
        TextView message = (TextView) findView(R.id.textView_message);
        message.setText(spanned);
        return this;
    }

    /**
     * Puts the given view in place of textView_message; setMessage looks that view up each time,
     * so any text message has to be set before this.
     */
    public DefaultDialog setMessageView(View view) {
        LinearLayout layout = (LinearLayout) findView(R.id.message_layout);
        layout.removeView((TextView) findView(R.id.textView_message));
        layout.addView(view);
        return this;
    }

    public DefaultDialog setTitle(String resStr) {
        titleView.setText(resolveText(resStr));
        titleView.setVisibility(View.VISIBLE);
        iconView.setVisibility(View.GONE);
        return this;
    }

    public DefaultDialog setOneButton(String resStr, DialogInterface.OnClickListener onClickListener) {
        leftButton = setSecondButton(R.id.button_left, resStr);
        leftButton.setBackgroundResource(R.drawable.dialog_button_middle_selector);
        clickListener = onClickListener;
        dividerLine.setVisibility(View.GONE);
        findView(R.id.button_right).setVisibility(View.GONE);
        return this;
    }

    public DefaultDialog setTwoButtons(String leftResStr, String rightResStr, DialogInterface.OnClickListener onClickListener) {
        clickListener = onClickListener;
        leftButton = setSecondButton(R.id.button_left, leftResStr);
        setSecondButton(R.id.button_right, rightResStr).setVisibility(View.VISIBLE);
        dividerLine.setVisibility(View.VISIBLE);
        return this;
    }

    public DefaultDialog setTitleVisible(boolean visible) {
        titleView.setVisibility(visible ? View.VISIBLE : View.GONE);
        iconView.setVisibility(View.GONE);
        return this;
    }

    public DefaultDialog setIcon(int resId) {
        titleView.setVisibility(View.GONE);
        iconView.setBackgroundResource(resId);
        iconView.setVisibility(View.VISIBLE);
        return this;
    }

    /**
     * Same as setTwoButtons with ids but goes through setButton, so both labels are green and the
     * right button is kept in rightButton.
     */
    public DefaultDialog setTwoButtonsById(int leftResId, int rightResId, DialogInterface.OnClickListener onClickListener) {
        clickListener = onClickListener;
        leftButton = setButton(R.id.button_left, leftResId);
        rightButton = setButton(R.id.button_right, rightResId);
        rightButton.setVisibility(View.VISIBLE);
        dividerLine.setVisibility(View.VISIBLE);
        return this;
    }

    public DefaultDialog setMessage(String resStr) {
        TextView message = (TextView) findView(R.id.textView_message);
        message.setText(resolveText(resStr));
        return this;
    }

    public DefaultDialog setCancelable(boolean m) {
        dialog.setCancelable(m);
        return this;
    }

    public DefaultDialog setCanceledOnTouchOutside(boolean cancel) {
        dialog.setCanceledOnTouchOutside(cancel);
        return this;
    }

    public boolean isShowing() {
        return dialog.isShowing();
    }

    public DefaultDialog setMessage(int resId) {
        TextView message = (TextView) findView(R.id.textView_message);
        message.setText(resolveText(resId));
        return this;
    }

    /**
     * With false, button clicks leave the dialog open and the listener has to dismiss it.
     */
    public DefaultDialog setAutoDismiss(boolean dismiss) {
        this.autoDismiss = dismiss;
        return this;
    }

    public void dismiss() {
        this.dialog.dismiss();
    }

    /**
     * Inflates message_layout into the message area in place of the text view.
     */
    public DefaultDialog setMessageLayout(int message_layout) {
        LinearLayout layout = (LinearLayout) findView(R.id.message_layout);
        layout.removeView((TextView) findView(R.id.textView_message));
        LayoutInflater.from(context).inflate(message_layout, layout);
        return this;
    }

    public DefaultDialog setMessageGravity(int gravity) {
        messageView.setGravity(gravity);
        return this;
    }

    /**
     * The cast to V is unchecked, so a wrong type only fails with ClassCastException where the
     * caller assigns the result.
     */
    public <V extends View> V findView(int id) {
        return (V) dialog.findViewById(id);
    }

    /**
     * Dismisses before calling back, so the listener sees a closed dialog; with no listener set, a
     * click only dismisses.
     */
    @Override
    public void onClick(View v) {
        if (autoDismiss)
            dialog.dismiss();
        if (clickListener == null) return;

        switch (v.getId()) {
            case R.id.button_left:
                clickListener.onClick(dialog, BUTTON_LEFT);
                break;

            case R.id.button_right:
                clickListener.onClick(dialog, BUTTON_RIGHT);
                break;
        }
    }
}
