package com.zalvifen.app.home;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zalvifen.AppTestSupport;
import com.zalvifen.utils.UserPreferences;

import org.robolectric.RuntimeEnvironment;

import java.util.function.BooleanSupplier;

import static org.robolectric.Shadows.shadowOf;

/** The member the home tests act as: the one the stand-in's home seed knows (mid 1, estate 1). */
final class HomeTestData {

    private HomeTestData() {
    }

    static UserPreferences member() {
        AppTestSupport.server();
        UserPreferences prefs = UserPreferences.getInstance(RuntimeEnvironment.getApplication());
        prefs.saveMid(1);
        prefs.saveUserId("13800000001");
        prefs.saveEstateId(1);
        prefs.saveCureId("1");
        prefs.saveEstateName("阳光花园");
        prefs.setCity("深圳");
        prefs.setIsJzy("1");
        prefs.saveVerifyYezhu("1");
        return prefs;
    }

    /** Starts the screen and waits until it shows every one of the texts. */
    static <T extends Activity> T start(Class<T> type, Intent intent, String... wanted) {
        T activity = AppTestSupport.start(type, intent);
        shows(activity, wanted);
        return activity;
    }

    /** Runs the main looper until the condition holds (at most ~10 s), then returns whether it does. */
    static boolean await(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        boolean holds;
        while (!(holds = condition.getAsBoolean()) && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.yield();
        }
        return holds;
    }

    /** Waits until the screen shows every one of the texts; returns what it shows. */
    static String awaitTexts(Activity activity, String... wanted) {
        shows(activity, wanted);
        return texts(activity);
    }

    private static boolean shows(Activity activity, String... wanted) {
        return await(() -> {
            String shown = texts(activity);
            for (String text : wanted) {
                if (!shown.contains(text)) {
                    return false;
                }
            }
            return true;
        });
    }

    static String texts(Activity activity) {
        return AppTestSupport.texts(activity.getWindow().getDecorView()).toString();
    }

    /** Clicks the first shown text view under the view that says exactly the text. */
    static boolean clickText(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view.performClick();
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (clickText(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }
}
