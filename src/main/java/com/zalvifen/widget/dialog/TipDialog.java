/*
 * Shows a styled two-button dialog with a title and a message, and reports which button was
 * pressed. The constructor inflates the layout and makes this dialog the click handler for both
 * buttons, and the chainable setters fill in the text before the dialog is shown. A click
 * dismisses the dialog and then passes BUTTON_LEFT or BUTTON_RIGHT to the listener given at
 * construction.
 */
package com.zalvifen.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.res.ColorStateList;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.zalvifen.R;

public class TipDialog extends Dialog implements View.OnClickListener {
    public static final int BUTTON_LEFT = 0;
    public static final int BUTTON_RIGHT = 1;

    private TextView titleView;
    private Button leftButton;
    private Button rightButton;
    private TextView messageView;
    private OnButtonClickListener listener;

    public TipDialog(Context context, OnButtonClickListener listener) {
        super(context, R.style.TipDialog);
        // The layout must be set before the lookups below, because findViewById searches the
        // content view and would return null otherwise.
        setContentView(R.layout.tip_dialog);
        this.listener = listener;
        ColorStateList btnColorStateList = context.getResources().getColorStateList(R.color.tip_dialog_btn_text);
        leftButton = findView(R.id.btn_left);
        rightButton = findView(R.id.btn_right);
        leftButton.setOnClickListener(this);
        leftButton.setTextColor(btnColorStateList);
        rightButton.setOnClickListener(this);
        rightButton.setTextColor(btnColorStateList);
        titleView = findView(R.id.title);
        messageView = findView(R.id.textView_message);
    }

    /**
     * The cast is unchecked, so the assignment decides the type; a view of another type fails with
     * ClassCastException at the caller.
     */
    private <V extends View> V findView(int viewId) {
        return (V) findViewById(viewId);
    }

    public Button getLeftButton() {
        return leftButton;
    }

    public TipDialog setTitle(String title) {
        titleView.setText(title);
        return this;
    }

    public Button getRightButton() {
        return rightButton;
    }

    public TipDialog setMessage(String message) {
        this.messageView.setText(message);
        return this;
    }

    public TipDialog setLeftText(String text) {
        leftButton.setText(text);
        return this;
    }

    public TipDialog setRightText(String text) {
        rightButton.setText(text);
        return this;
    }

    @Override
    public void onClick(View v) {
        // With a null listener, a click neither dismisses the dialog nor reports anything.
        if (listener != null) {
            // Dismissal comes first, so the dialog is already closing when the listener runs.
            this.dismiss();
            switch (v.getId()) {
                case R.id.btn_left:
                    listener.onClick(BUTTON_LEFT);
                    break;
                case R.id.btn_right:
                    listener.onClick(BUTTON_RIGHT);
                    break;
                default:
                    break;
            }
        }
    }

    public interface OnButtonClickListener {
        void onClick(int button);
    }
}
