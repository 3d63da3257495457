/*
 * Checks five dialogs through their visible buttons and rows, found by their text in each dialog's
 * view tree. Each test records the reported button index, count or picked position as strings in
 * calls and compares the whole sequence at the end, so both which events fire and their order
 * matter. The helpers search the tree depth first and throw an AssertionError naming the text when
 * nothing matches.
 */
package com.zalvifen.widget.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The input rules the pay, cart and photo screens rest on. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class InputDialogsTest {
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    private final List<String> calls = new ArrayList<>();

    @Test
    public void passwordDialogTakesSixDigitsAndReportsTheButton() {
        PasswordDialog passwordDialog = new PasswordDialog(activity);
        // Cancel and ok use platform strings so findButton can match the buttons by that text.
        passwordDialog.setButtons(android.R.string.cancel, android.R.string.ok, new PasswordDialog.PasswordConfirmListener() {
            @Override
            public void onClick(Dialog dialog, int which, String text) {
                calls.add(which + ":" + text);
            }
        });
        Dialog dialog = passwordDialog.create();
        dialog.show();
        EditText input = passwordDialog.getPasswordEditText().editText;
        // Eight digits are typed but the field keeps only the first six.
        input.setText("12345678");
        assertEquals("123456", input.getText().toString());
        findButton(dialog, activity.getString(android.R.string.ok)).performClick();
        // Ok reports which=2 with the typed digits and closes the dialog.
        assertFalse(dialog.isShowing());
        // handed out again, the field starts empty; cancel reports 1
        passwordDialog.create().show();
        findButton(dialog, activity.getString(android.R.string.cancel)).performClick();
        assertEquals(List.of("2:123456", "1:"), calls);
    }

    @Test
    public void numberInputKeepsTheCountWithinItsRangeAndReportsOnlyOnConfirm() {
        NumberInputDialog numberDialog = new NumberInputDialog(activity);
        numberDialog.setCountChangeListener(new NumberInputDialog.CountChangeListener() {
            @Override
            public void onCountChanged(int count) {
                calls.add("" + count);
            }
        });
        numberDialog.setCount("1");
        Dialog dialog = numberDialog.getDialog();
        assertTrue(dialog.isShowing());
        // At 1, minus leaves the count at its lower bound of 1, and plus then raises it to 2.
        findButton(dialog, "-").performClick();
        assertEquals(1, numberDialog.getCount());
        findButton(dialog, "+").performClick();
        assertEquals(2, numberDialog.getCount());
        // Neither button reports anything; only the confirm button below reports the count, 2.
        assertEquals(List.of(), calls);
        findButton(dialog, activity.getString(com.zalvifen.R.string.sure)).performClick();
        // clamp maps an empty string and zero to 1 and caps larger numbers at MAX_COUNT, which the
        // test expects 5000 to exceed.
        assertEquals(1, NumberInputDialog.clamp(""));
        assertEquals(1, NumberInputDialog.clamp("0"));
        assertEquals(NumberInputDialog.MAX_COUNT, NumberInputDialog.clamp("5000"));
        assertEquals(List.of("2"), calls);
    }

    @Test
    public void actionSheetRowsReportTheirIndexAndCloseTheSheet() {
        ActionSheetDialog sheet = new ActionSheetDialog(activity);
        // The rows report indexes 0, 1, 2 in the order given. The second row, "相册", is expected to
        // report PICK_PHOTO_ITEM, and "取消" reports 2.
        sheet.setItems("拍照", "相册", "取消", (d, which) -> calls.add("" + which));
        Dialog dialog = sheet.create();
        dialog.show();
        findText(dialog, "相册").performClick();
        assertFalse(dialog.isShowing());
        // The same dialog is shown again after closing, so one sheet serves repeated use.
        dialog.show();
        findText(dialog, "取消").performClick();
        assertEquals(List.of("" + ActionSheetDialog.PICK_PHOTO_ITEM, "2"), calls);
    }

    @Test
    public void confirmDialogReportsItsRightButtonAsTwoAndCloses() {
        ConfirmDialog confirm = new ConfirmDialog(activity);
        confirm.setTitleText("提示");
        confirm.setMessage("确定要删除这条收藏吗？");
        // Left text first, then right; the right button reports 2 and the left one 1.
        confirm.setButtonTexts("取消", "确定", (d, which) -> calls.add("" + which));
        Dialog dialog = confirm.getDialog();
        dialog.show();
        findButton(dialog, "确定").performClick();
        assertFalse(dialog.isShowing());
        dialog.show();
        findButton(dialog, "取消").performClick();
        assertEquals(List.of("2", "1"), calls);
    }

    @Test
    public void pickerReportsThePickedIndexWithItsTypeAndNothingForAnEmptyList() {
        PickerDialog.OnItemSelectedListener listener = new PickerDialog.OnItemSelectedListener() {
            @Override
            public void onFloorOrRoomPicked(int position, int type) {
                calls.add(position + "/" + type);
            }
        };
        // Three items, a 480 by 800 size, and type 7, which comes back with the pick.
        PickerDialog picker = new PickerDialog(activity, listener, 480, 800, new ArrayList<>(List.of("1栋", "2栋", "3栋")), 7);
        picker.show();
        // Moving the wheel to index 2 before confirming yields "2/7".
        picker.getWheelView().setCurrentItem(2);
        findButton(ShadowDialog.getLatestDialog(), activity.getString(com.zalvifen.R.string.sure)).performClick();
        // With an empty list, confirming reports nothing, so calls holds only the one earlier
        // pick.
        PickerDialog empty = new PickerDialog(activity, listener, 480, 800, new ArrayList<String>(), 1);
        empty.show();
        findButton(empty, activity.getString(com.zalvifen.R.string.sure)).performClick();
        assertEquals(List.of("2/7"), calls);
    }

    /**
     * The cast is unchecked: a matching view that is not a Button throws ClassCastException.
     */
    private static Button findButton(Dialog dialog, String text) {
        return (Button) findText(dialog, text);
    }

    private static TextView findText(Dialog dialog, String text) {
        TextView found = find(dialog.getWindow().getDecorView(), text);
        if (found == null) {
            throw new AssertionError("no view with text " + text);
        }
        return found;
    }

    /**
     * Pre-order depth-first search: a matching view is returned before its children are searched,
     * and the first match in child order wins.
     */
    private static TextView find(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
