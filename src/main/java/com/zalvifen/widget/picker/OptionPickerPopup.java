/*
 * Shows a full-screen popup at the bottom of the target TextView's window with one wheel over a
 * list of string options. Callers pass options and a starting index to setOptions and then call
 * bindPicker, which chains, to load them into the wheel. Scrolling updates the preview label and
 * selectedIndex. OK copies the label into the target, reports selectedIndex to the optional
 * listener and closes the popup.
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

public class OptionPickerPopup extends PopupWindow {

    private String[] options = {"", "", "", "", ""};
    /**
     * Used only by bindPicker to place the wheel; selectedIndex is what the wheel and OK report.
     */
    private int initialIndex;

    TextView targetView;

    private NumberPicker picker;

    private TextView valueText;
    private int selectedIndex;

    private OptionSelectedListener listener;

    public interface OptionSelectedListener{
        public void onOptionSelected(int index);
    }

    /**
     * The popup is shown right away with the default options, so setOptions must be followed by
     * bindPicker for the wheel to show the new list.
     */
    public OptionPickerPopup(Context context, View targetView) {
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

        valueText = (TextView) view.findViewById(R.id.textView_show_time);

        Button ok = (Button) view.findViewById(R.id.button_ok);
        ok.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (!valueText.getText().equals("")) {
                    OptionPickerPopup.this.targetView.setText(valueText.getText());
                }
                // The listener is optional; if the wheel was never moved, it receives the index
                // given to setOptions, or 0 by default.
                if(listener != null){
                    listener.onOptionSelected(selectedIndex);
                }
                dismiss();
            }
        });

        picker = (NumberPicker) view.findViewById(R.id.numberPicker_home_applicances);
        picker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
        // A provisional range; bindPicker resets it from the length of options.
        picker.setMaxValue(1);
        picker.setMinValue(0);
        bindPicker();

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


    /**
     * Displayed values are cleared before the range changes so a wider range never indexes the
     * old, possibly shorter array.
     */
    public OptionPickerPopup bindPicker(){

        picker.setDisplayedValues(null);

        picker.setMaxValue(options.length-1);
        picker.setMinValue(0);
        // Wrapping is off, so the first and last options are hard stops.
        picker.setWrapSelectorWheel(false);
        picker.setDisplayedValues(options);
        // initialIndex must lie between 0 and options.length - 1.
        picker.setValue(initialIndex);
        picker.invalidate();

        return this;
    }

    /**
     * Stores the caller's array and updates the label at once, but the wheel keeps its old entries
     * until bindPicker runs; an index outside the array throws ArrayIndexOutOfBoundsException.
     */
    public OptionPickerPopup setOptions(String[] options, int index){
        this.options = options;
        this.initialIndex = index;
        selectedIndex = index;
        valueText.setText(this.options[index]);
        return this;
    }

    public void setListener(OptionSelectedListener listener) {
        this.listener = listener;
    }

    private NumberPicker.OnValueChangeListener valueListener = new NumberPicker.OnValueChangeListener() {
        public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
            // Reads from the current options array, so the wheel position and this array must come
            // from the same bindPicker call.
            valueText.setText(options[newVal]);
            selectedIndex  = newVal;
        }
    };
}
