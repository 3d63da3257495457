/*
 * Shows a full-screen popup at the bottom of the target TextView's window with one wheel over a
 * fixed four-entry option array. The wheel starts on the second entry, the preview label follows
 * every scroll, and OK copies the label into the target before closing. Unlike OptionPickerPopup,
 * it has no way to change the options or report the selected index.
 */
package com.zalvifen.widget.picker;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.NumberPicker;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalvifen.R;

public class SimplePickerPopup extends PopupWindow {

    /**
     * Four entries to match the wheel's range of 0 to 3.
     */
    private String[] options = {"", "", "", ""};

    TextView targetView;

    private NumberPicker picker;

    private TextView valueText;

    public SimplePickerPopup(Context context, View targetView) {
        super(targetView);
        this.targetView = (TextView) targetView;

        View view = View.inflate(context, R.layout.item_home_appliances_select, null);
        view.startAnimation(AnimationUtils.loadAnimation(context, R.anim.fade_ins));
        RelativeLayout layout = (RelativeLayout) view
                .findViewById(R.id.relativeLayout_date_time_picker);
        Button cancel = (Button) view.findViewById(R.id.button_cancel);
        cancel.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                dismiss();
            }
        });

        // Must be found before bindOptions runs, because bindOptions writes the first label into
        // it.
        valueText = (TextView) view.findViewById(R.id.textView_show_time);

        Button ok = (Button) view.findViewById(R.id.button_ok);
        ok.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (!valueText.getText().equals("")) {
                    SimplePickerPopup.this.targetView.setText(valueText.getText());
                }
                dismiss();
            }
        });

        picker = (NumberPicker) view.findViewById(R.id.numberPicker_home_applicances);
        picker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
        // The range of 0 to 3 needs at least four displayed values, which the options array
        // supplies.
        picker.setMaxValue(3);
        picker.setMinValue(0);
        bindOptions();

        picker.setOnValueChangedListener(valueListener);

        layout.startAnimation(AnimationUtils.loadAnimation(context, R.anim.push_bottom_in_2));
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        this.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        this.setBackgroundDrawable(new BitmapDrawable());
        this.setFocusable(true);
        this.setOutsideTouchable(true);
        this.setContentView(view);
        this.showAtLocation(targetView, Gravity.BOTTOM, 0, 0);
        this.update();

    }


    private void bindOptions(){

        picker.setDisplayedValues(null);

        for (int i = 0; i < 3; i++) {
            options[i] = options[i];
        }
        picker.setDisplayedValues(options);
        // Starts on index 1, and the label is set from the same index so the preview matches the
        // wheel before any scroll.
        picker.setValue(1);
        valueText.setText(options[picker.getValue()]);
        picker.invalidate();
    }

    private NumberPicker.OnValueChangeListener valueListener = new NumberPicker.OnValueChangeListener() {
        public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
            // Scrolling only updates the label; the target changes only when OK is pressed.
            valueText.setText(options[newVal]);
        }
    };
}
