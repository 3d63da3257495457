package com.zalvifen.app;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.zalvifen.AppTestSupport;
import com.zalvifen.app.home.entity.CommunityStewardIndexEntity;
import com.zalvifen.listener.CommunityStewardItemListener;
import com.zalvifen.utils.EncryptUtil;
import com.zalvifen.utils.UserPreferences;
import com.zalvifen.widget.SecurityPasswordEditText;
import com.zalvifen.widget.dialog.PasswordDialog;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import static org.robolectric.Shadows.shadowOf;

/** What the service screens' tests share: the seed's first member signed in, screens run to their answers. */
public final class ServicesTestSupport {
    public static final String PAY_PASSWORD = "135790";

    private ServicesTestSupport() {
    }

    /** Lets the main looper (and its clock) run until the condition holds, at most ~10 s. */
    public static void until(BooleanSupplier condition) {
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return;
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Starts the activity and lets it run until the server has been quiet for a while. */
    public static <T extends Activity> T start(Class<T> type, Intent intent) {
        Intent start = intent == null ? new Intent() : intent;
        start.setClass(RuntimeEnvironment.getApplication(), type);
        List<String> log = AppTestSupport.server().log;
        T activity = Robolectric.buildActivity(type, start).setup().get();
        int[] seen = {-1};
        int[] quiet = {0};
        until(() -> {
            quiet[0] = log.size() == seen[0] ? quiet[0] + 1 : 0;
            seen[0] = log.size();
            return quiet[0] >= 8;
        });
        return activity;
    }

    /** A layout pass of the screen, as the next frame brings. */
    static void layout(Activity activity) {
        View decor = activity.getWindow().getDecorView();
        decor.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        decor.layout(0, 0, 720, 1280);
    }

    /** Taps the shown word under the view as a finger would: its view, or the container around it that takes the tap. */
    public static void tap(View root, String word) {
        View decor = root.getRootView();
        decor.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        decor.layout(0, 0, 720, 1280);
        View view = findShown(root, word);
        while (view != null && !view.isClickable()) {
            view = view.getParent() instanceof View ? (View) view.getParent() : null;
        }
        if (view == null || view.getWidth() == 0 || view.getHeight() == 0) {
            throw new AssertionError("no shown " + word + " to tap in " + AppTestSupport.texts(root));
        }
        view.performClick();
    }

    /** The shown text view under the view that reads the word, or null. */
    public static View findShown(View view, String word) {
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (view instanceof android.widget.TextView && word.equals(((android.widget.TextView) view).getText().toString())) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = findShown(((ViewGroup) view).getChildAt(i), word);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** Taps the home tab's estate-service grid item of that id and returns the screen it opens. */
    public static Intent tapHomeGridItem(FrameActivity frame, String id) {
        AdapterView<?> grid = homeGrid(frame.getWindow().getDecorView());
        List<?> items = (List<?>) grid.getTag();
        for (int i = 0; i < items.size(); i++) {
            if (id.equals(((CommunityStewardIndexEntity) items.get(i)).getId())) {
                grid.performItemClick(grid.getChildAt(i), i, i);
            }
        }
        return AppTestSupport.nextStarted(frame);
    }

    private static AdapterView<?> homeGrid(View view) {
        if (view instanceof AdapterView && ((AdapterView<?>) view).getOnItemClickListener() instanceof CommunityStewardItemListener) {
            return (AdapterView<?>) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                AdapterView<?> grid = homeGrid(((ViewGroup) view).getChildAt(i));
                if (grid != null) {
                    return grid;
                }
            }
        }
        return null;
    }

    /** The texts on the screen after a layout pass. */
    public static List<String> texts(Activity activity) {
        layout(activity);
        return AppTestSupport.texts(activity.getWindow().getDecorView());
    }

    /** How many requests to a path so ending the stand-in server has answered. */
    public static int answered(String path) {
        List<String> log = AppTestSupport.server().log;
        int count = 0;
        synchronized (log) {
            for (String line : log) {
                String requested = line.split(" ")[1];
                count += requested.endsWith(path) || requested.endsWith(path + "/") ? 1 : 0;
            }
        }
        return count;
    }

    /** Types the pay password into the shown password dialog and confirms it. */
    public static void enterPayPassword() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        View root = dialog.getWindow().getDecorView();
        find(root, SecurityPasswordEditText.class).inputEdit.setText(PAY_PASSWORD);
        root.findViewWithTag(PasswordDialog.BUTTON_RIGHT).performClick();
    }

    @SuppressWarnings("unchecked")
    public static <V extends View> V find(View root, Class<V> type) {
        if (type.isInstance(root)) {
            return (V) root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                V found = find(((ViewGroup) root).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The preferences as the login screen leaves them for the seed's member 1. */
    public static UserPreferences login() {
        AppTestSupport.server();
        UserPreferences prefs = UserPreferences.getInstance(RuntimeEnvironment.getApplication());
        prefs.saveMid(1);
        prefs.saveUserId("13800000001");
        prefs.setPassword(EncryptUtil.encrypt("123456"));
        prefs.saveEstateId(1);
        prefs.saveCureId("1");
        prefs.setCity("深圳");
        prefs.setIsJzy("1");   // billed through the partner system, as the estate's row in the seed says
        return prefs;
    }

    /** The member's pay password set, as the pay-password screen leaves it on both sides. */
    public static Map<String, Object> withPayPassword(UserPreferences prefs) {
        Map<String, Object> member = AppTestSupport.server().store.first("members", "id", "1");
        member.put("paypwd", EncryptUtil.encrypt(PAY_PASSWORD));
        prefs.putValue("is_set_pay_pwd", "1");
        return member;
    }
}
