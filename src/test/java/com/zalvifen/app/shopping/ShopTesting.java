package com.zalvifen.app.shopping;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.zalvifen.AppTestSupport;
import com.zalvifen.stub.Store;
import com.zalvifen.utils.EncryptUtil;
import com.zalvifen.utils.UserPreferences;
import com.zalvifen.widget.SecurityPasswordEditText;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static org.robolectric.Shadows.shadowOf;

/**
 * Helpers of the shop tests. The main looper is run without pauses while answers come in: the
 * HTTP library hands an answer to the main thread through a weak reference to the screen's
 * callback, which a garbage collection in a pause can drop.
 */
public final class ShopTesting {

    private ShopTesting() {
    }

    public static UserPreferences logIn(int mid) {
        AppTestSupport.server();
        UserPreferences prefs = UserPreferences.getInstance(RuntimeEnvironment.getApplication());
        prefs.saveMid(mid);
        return prefs;
    }

    /** Logs in a member of its own (a copy of the seed's member 1) with the given balance and pay password 123456. */
    public static Map<String, Object> logInPayingMember(int mid, String balance) {
        logIn(mid).putValue("is_set_pay_pwd", "1");
        Store store = AppTestSupport.server().store;
        Map<String, Object> member = new HashMap<>(store.first("members", "id", "1"));
        member.put("id", String.valueOf(mid));
        member.put("balance", balance);
        member.put("paypwd", EncryptUtil.encrypt("123456"));
        return store.insert("members", member);
    }

    /** Runs the main looper until the stand-in server has been quiet for a while (at most ~10 s). */
    public static void pump() {
        long quietSince = System.currentTimeMillis();
        long end = quietSince + 10000;
        int seen = AppTestSupport.server().log.size();
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            int now = AppTestSupport.server().log.size();
            if (now != seen) {
                seen = now;
                quietSince = System.currentTimeMillis();
            } else if (System.currentTimeMillis() - quietSince > 400) {
                break;
            }
            Thread.yield();
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static <T extends Activity> T start(Class<T> type, Intent intent) {
        AppTestSupport.server();
        Intent start = intent == null ? new Intent() : intent;
        start.setClass(RuntimeEnvironment.getApplication(), type);
        System.gc();
        T activity = Robolectric.buildActivity(type, start).setup().get();
        pump();
        return activity;
    }

    /**
     * Starts the screen until it shows the text: an answer that comes in while the screen is
     * still being created can be dropped by a garbage collection (see the class comment).
     */
    public static <T extends Activity> T startShowing(Class<T> type, Intent intent, String text) {
        T activity = null;
        for (int attempt = 0; attempt < 3; attempt++) {
            activity = start(type, intent == null ? null : new Intent(intent));
            if (texts(activity).contains(text)) {
                break;
            }
        }
        return activity;
    }

    /** Starts the main screen, taps its Mine tab (the last tab), presses the row there and starts the screen it opens. */
    public static Activity fromMineTab(int row) {
        com.zalvifen.app.FrameActivity frame = start(com.zalvifen.app.FrameActivity.class, null);
        TabLayout tabs = frame.findViewById(com.zalvifen.R.id.tab_choiceness);
        tabs.getTabAt(tabs.getTabCount() - 1).select();
        pump();
        return follow(frame, row);
    }

    /** Presses the view and starts the screen it opens. */
    public static Activity follow(Activity from, int id) {
        click(from, id);
        return next(from);
    }

    /** Starts the screen that the given one started last. */
    public static Activity next(Activity from) {
        Intent intent = AppTestSupport.nextStarted(from);
        org.junit.Assert.assertNotNull("nothing started from " + from.getClass().getSimpleName(), intent);
        try {
            return start(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent);
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** Presses the view as a user would: it is shown on the laid-out screen, with a size. */
    public static void click(Activity activity, int id) {
        View view = activity.findViewById(id);
        AppTestSupport.texts(activity);
        org.junit.Assert.assertTrue("not shown with a size: " + view, view.isShown() && view.getWidth() > 0 && view.getHeight() > 0);
        view.performClick();
        pump();
    }

    /** The view that shows the text on the laid-out screen, with a size. */
    public static View showing(Activity activity, String text) {
        AppTestSupport.texts(activity);
        for (View view : allViews(activity.getWindow().getDecorView())) {
            if (view instanceof TextView && view.isShown() && ((TextView) view).getText().toString().equals(text)
                    && view.getWidth() > 0 && view.getHeight() > 0) {
                return view;
            }
        }
        throw new AssertionError("nothing shows " + text);
    }

    public static List<String> texts(Activity activity) {
        return AppTestSupport.texts(activity.getWindow().getDecorView());
    }

    public static List<View> allViews(View root) {
        List<View> views = new ArrayList<>();
        views.add(root);
        for (int i = 0; i < views.size(); i++) {
            if (views.get(i) instanceof ViewGroup) {
                ViewGroup group = (ViewGroup) views.get(i);
                for (int c = 0; c < group.getChildCount(); c++) {
                    views.add(group.getChildAt(c));
                }
            }
        }
        return views;
    }

    /** Presses the right-hand (confirm) button of the dialog showing last. */
    public static void confirmDialog() {
        for (View view : allViews(ShadowDialog.getLatestDialog().getWindow().getDecorView())) {
            if (view instanceof Button && view.getVisibility() == View.VISIBLE && view.isClickable()
                    && (Integer.valueOf(2).equals(view.getTag()) || view.getId() == com.zalvifen.R.id.button_right
                            || view.getId() == android.R.id.button1)) {
                view.performClick();
                break;
            }
        }
        pump();
    }

    /** Presses the left (1) or right (2) button of the dialog showing last. */
    public static void pressDialogButton(int which) {
        int id = which == 1 ? com.zalvifen.R.id.button_left : com.zalvifen.R.id.button_right;
        ShadowDialog.getLatestDialog().getWindow().getDecorView().findViewById(id).performClick();
        pump();
    }

    /** Types the pay password into the password dialog showing last and confirms it. */
    public static void enterPayPassword(String password) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        for (View view : allViews(dialog.getWindow().getDecorView())) {
            if (view instanceof SecurityPasswordEditText) {
                ((SecurityPasswordEditText) view).inputEdit.setText(password);
            }
        }
        confirmDialog();
    }
}
