package com.zalvifen.device;

import com.zalvifen.AppTestSupport;
import com.zalvifen.stub.Store;
import com.zalvifen.stub.StubServer;
import com.zalvifen.utils.UserPreferences;

import android.app.Activity;
import android.view.View;

import org.robolectric.RuntimeEnvironment;

import java.util.List;
import java.util.Map;

/** The signed-in member of the seed (mid 1, 13800000001, estate 1) and the stand-in server's rows. */
final class DeviceTestSupport {

    static final String USER = "13800000001";

    private DeviceTestSupport() {
    }

    static UserPreferences signIn() {
        // the app's preferences outlive a test here (UserPreferences keeps them in a static
        // field): each test starts from a fresh install's
        try {
            java.lang.reflect.Field kept = UserPreferences.class.getDeclaredField("PREFS");
            kept.setAccessible(true);
            if (kept.get(null) != null) {
                ((android.content.SharedPreferences) kept.get(null)).edit().clear().commit();
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        StubServer server = AppTestSupport.server();
        UserPreferences prefs = UserPreferences.getInstance(RuntimeEnvironment.getApplication());
        prefs.saveMid(1);
        prefs.saveUserId(USER);
        prefs.saveEstateId(1);
        prefs.saveEstateName("阳光花园");
        // the app's database outlives a test here (its helper is kept in a static field): a fresh
        // install has no cameras, snapshots or switches of earlier tests
        android.database.sqlite.SQLiteDatabase db = com.zalvifen.utils.DatabaseHelper.getDatabase(RuntimeEnvironment.getApplication());
        for (String table : new String[] {"device", "snapshot", "smartswitch"}) {
            db.delete(table, null, null);
        }
        // the partner server of the fixed-IP constants is this machine
        prefs.saveHaoenServer("127.0.0.1:" + server.port());
        return prefs;
    }

    /**
     * Runs the main looper until the condition holds (at most ~10 s); true when it came to hold.
     */
    static boolean await(java.util.function.BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10_000;
        while (System.currentTimeMillis() < end) {
            org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return true;
            }
            try {
                Thread.sleep(2);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return false;
            }
        }
        return condition.getAsBoolean();
    }

    /** Runs the main looper until the stand-in server has been quiet for half a second. */
    static void settle() {
        java.util.List<String> log = AppTestSupport.server().log;
        int[] seen = {log.size()};
        long[] quietSince = {System.currentTimeMillis()};
        await(() -> {
            if (log.size() != seen[0]) {
                seen[0] = log.size();
                quietSince[0] = System.currentTimeMillis();
            }
            return System.currentTimeMillis() - quietSince[0] > 500;
        });
    }

    /** Starts the activity (created, started, resumed, visible) and waits for its requests. */
    static <T extends Activity> T start(Class<T> type, android.content.Intent intent) {
        AppTestSupport.server();
        android.content.Intent start = intent == null ? new android.content.Intent() : intent;
        start.setClass(RuntimeEnvironment.getApplication(), type);
        T activity = org.robolectric.Robolectric.buildActivity(type, start).setup().get();
        settle();
        return activity;
    }

    /** Waits until the screen shows the text. */
    static boolean shows(Activity activity, String text) {
        return await(() -> texts(activity).contains(text));
    }

    /** Clicks the shown text view that reads the text (or the container around it that takes the tap), as a finger would; false when none does. */
    static boolean click(Activity activity, String text) {
        texts(activity);
        View view = find(activity.getWindow().getDecorView(), text);
        while (view != null && !view.isClickable()) {
            view = view.getParent() instanceof View ? (View) view.getParent() : null;
        }
        if (view == null || view.getWidth() == 0 || view.getHeight() == 0) {
            return false;
        }
        view.performClick();
        return true;
    }

    /** Taps the row or cell of a list or grid that shows the text, as a finger would; false when none does. */
    static boolean clickItem(Activity activity, String text) {
        texts(activity);
        View view = find(activity.getWindow().getDecorView(), text);
        while (view != null && !(view.getParent() instanceof android.widget.AdapterView)) {
            view = view.getParent() instanceof View ? (View) view.getParent() : null;
        }
        if (view == null) {
            return false;
        }
        android.widget.AdapterView<?> list = (android.widget.AdapterView<?>) view.getParent();
        int position = list.getPositionForView(view);
        return list.performItemClick(view, position, list.getItemIdAtPosition(position));
    }

    static android.widget.TextView find(View view, String text) {
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (view instanceof android.widget.TextView && text.equals(((android.widget.TextView) view).getText().toString())) {
            return (android.widget.TextView) view;
        }
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                android.widget.TextView found = find(group.getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    static List<String> texts(Activity activity) {
        return AppTestSupport.texts(activity);
    }

    static List<Map<String, Object>> rows(String table, String field, String value) {
        return AppTestSupport.server().store.where(table, field, value);
    }

    static String text(Map<String, Object> row, String field) {
        return Store.text(row.get(field));
    }
}
