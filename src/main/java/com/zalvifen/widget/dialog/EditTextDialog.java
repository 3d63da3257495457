/*
 * Builds a Dialog from edittext_default_dialog that asks for text, with fluent setters for title,
 * icon, hint, input type, length limit and one or two buttons. create() returns the Dialog and
 * drops the button bar when no button setter ran first. A button click hides the soft keyboard,
 * closes the dialog unless auto-dismiss is off, passes the typed text with BUTTON_LEFT or
 * BUTTON_RIGHT to OnInputDialogClickListener, and then empties the field.
 */
package com.zalvifen.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.text.InputFilter;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalvifen.R;

public class EditTextDialog implements View.OnClickListener {
    private Dialog dialog;
    private TextView titleView;
    private ImageView iconView;
    private Button leftButton;
    private View dividerLine;
    private EditText inputEdit;
    private boolean autoDismiss = true;
    private OnInputDialogClickListener listener;
    private Context context;

    public EditTextDialog(Context context) {
        this.context = context;
        dialog = new Dialog(context, R.style.TipDialog);
        dialog.setContentView(R.layout.edittext_default_dialog);

        dividerLine = findView(R.id.view_vertical_line);
        titleView = (TextView) findView(R.id.textView_title);
        iconView = (ImageView) findView(R.id.imageView_icon);
        inputEdit = (EditText) findView(R.id.editText_content);
    }

    /**
     * The only button helper here: it sets the label and click handler without changing the text
     * color.
     */
    private Button setButton(int id, Object textRes) {
        Button button = (Button) findView(id);
        button.setText(resolveText(textRes));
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

    public EditTextDialog setInputType(int type) {
        inputEdit.setInputType(type);
        return this;
    }

    /**
     * The right button is not kept in a field; create() only checks leftButton.
     */
    public EditTextDialog setTwoButtons(int leftResId, int rightResId, OnInputDialogClickListener onClickListener) {
        this.listener = onClickListener;
        leftButton = setButton(R.id.button_left, leftResId);
        setButton(R.id.button_right, rightResId).setVisibility(View.VISIBLE);
        dividerLine.setVisibility(View.VISIBLE);
        return this;
    }

    public EditTextDialog setOneButton(int resId, OnInputDialogClickListener onClickListener) {
        leftButton = setButton(R.id.button_left, resId);
        leftButton.setBackgroundResource(R.drawable.dialog_button_middle_selector);
        listener = onClickListener;
        dividerLine.setVisibility(View.GONE);
        findView(R.id.button_right).setVisibility(View.GONE);
        return this;
    }

    public EditTextDialog setHint(CharSequence hint) {
        inputEdit.setHint(hint);
        return this;
    }

    public EditTextDialog setTitle(String resStr) {
        titleView.setText(resolveText(resStr));
        titleView.setVisibility(View.VISIBLE);
        iconView.setVisibility(View.GONE);
        return this;
    }

    public EditTextDialog setOneButton(String resStr, OnInputDialogClickListener onClickListener) {
        leftButton = setButton(R.id.button_left, resStr);
        leftButton.setBackgroundResource(R.drawable.dialog_button_middle_selector);
        listener = onClickListener;
        dividerLine.setVisibility(View.GONE);
        findView(R.id.button_right).setVisibility(View.GONE);
        return this;
    }

    public EditTextDialog setTwoButtons(String leftResStr, String rightResStr, OnInputDialogClickListener onClickListener) {
        this.listener = onClickListener;
        leftButton = setButton(R.id.button_left, leftResStr);
        setButton(R.id.button_right, rightResStr).setVisibility(View.VISIBLE);
        dividerLine.setVisibility(View.VISIBLE);
        return this;
    }

    /**
     * Also makes the edit field visible before reading it.
     */
    public String getInputText() {
        inputEdit.setVisibility(View.VISIBLE);
        return inputEdit.getText().toString();
    }

    public EditTextDialog setCancelable(boolean cancelable) {
        dialog.setCancelable(cancelable);
        return this;
    }

    /**
     * Returns void, so unlike the other setters it cannot be chained.
     */
    public void setAutoDismiss(boolean autoDismiss) {
        this.autoDismiss = autoDismiss;
    }

    /**
     * Without a prior button setter leftButton is null and the button row is removed.
     */
    public Dialog create() {
        if (leftButton == null) {
            ((LinearLayout) findView(R.id.root))
                    .removeView((LinearLayout) findView(R.id.relativeLayout_button));
        }

        return dialog;
    }

    public EditTextDialog setHint(int hint) {
        inputEdit.setHint(hint);
        return this;
    }

    public EditTextDialog setInputText(CharSequence text) {
        inputEdit.setText(text);
        return this;
    }

    public EditTextDialog setInputText(int text) {
        inputEdit.setText(text);
        return this;
    }

    /**
     * Replaces every existing input filter with this single length filter.
     */
    public EditTextDialog setMaxLength(int maxLength) {
        inputEdit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxLength)});
        return this;
    }

    public EditTextDialog setIcon(int resId) {
        titleView.setVisibility(View.GONE);
        iconView.setBackgroundResource(resId);
        iconView.setVisibility(View.VISIBLE);
        return this;
    }

    public <V extends View> V findView(int id) {
        return (V) dialog.findViewById(id);
    }

    /**
     * The text is read for the listener before the field is cleared at the end, so later
     * getInputText calls return an empty string. With no listener the method returns before
     * clearing, so the typed text stays in the field.
     */
    @Override
    public void onClick(View v) {
        InputMethodManager manager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        manager.hideSoftInputFromWindow(inputEdit.getWindowToken(), 0);// 强制隐藏键盘
        if (autoDismiss)
            dialog.dismiss();
        if (listener == null) return;
        switch (v.getId()) {
            case R.id.button_left:
                listener.onClick(dialog, BUTTON_LEFT, getInputText());
                break;

            case R.id.button_right:
                listener.onClick(dialog, BUTTON_RIGHT, getInputText());
                break;
        }
        //点击按钮后清除编辑框，防止编辑框内容保留，影响第二次的展现
        inputEdit.setText("");
    }

    /**
     * which is BUTTON_LEFT or BUTTON_RIGHT; text is the field content at the moment of the click.
     */
    public interface OnInputDialogClickListener {
        public void onClick(Dialog dialog, int which, String text);
    }

    /**
     * Passed as which; these are not the DialogInterface.BUTTON_* values.
     */
    public static final int BUTTON_LEFT = 1;
    public static final int BUTTON_RIGHT = 2;
}
