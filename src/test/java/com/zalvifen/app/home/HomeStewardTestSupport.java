/*
 * Helpers the home steward tests share for signing in and driving screens. signIn writes the home
 * seed member into the app's preferences and returns them so one field can be changed. start,
 * follow and open bring screens up; follow turns the intent a screen asked for into a running
 * activity. choose, click and find act on the view tree by view name or text, and await runs the
 * main looper until a condition holds. rows and lastRequest read the server's store and request
 * log.
 */
package com.zalvifen.app.home;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zalvifen.AppTestSupport;
import com.zalvifen.utils.UserPreferences;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import static org.robolectric.Shadows.shadowOf;

/** The signed-in member of the home seed (mid 1, estate 1) walking the steward screens. */
final class HomeStewardTestSupport {

    private HomeStewardTestSupport() {
    }

    /**
     * Returns the preferences so a test can overwrite one field, as the rules tests do with
     * saveMid(0) for a guest.
     */
    static UserPreferences signIn() {
        // Called for its effect before any preference is written; the result is ignored.
        AppTestSupport.server();
        UserPreferences prefs = UserPreferences.getInstance(RuntimeEnvironment.getApplication());
        prefs.saveMid(1);
        prefs.saveUserId("13800000001");
        prefs.saveEstateId(1);
        prefs.saveEstateName("阳光花园");
        prefs.setCity("深圳");
        return prefs;
    }

    static <T extends Activity> T start(Class<T> type, Intent intent) {
        return AppTestSupport.start(type, intent);
    }

    /** Starts the screen the activity asked for, as the system would. */
    static Activity follow(Activity from) {
        return open(AppTestSupport.nextStarted(from));
    }

    /** Starts the screen of the intent (one an activity asked for). */
    static Activity open(Intent next) {
        try {
            @SuppressWarnings("unchecked")
            Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(next.getComponent().getClassName());
            // setup() takes the activity through create, start and resume, so the screen is
            // showing when it is returned.
            Activity activity = Robolectric.buildActivity(type, next).setup().get();
            AppTestSupport.settle();
            return activity;
        } catch (ClassNotFoundException e) {
            // A missing class is rethrown unchecked, so callers need no throws clause.
            throw new IllegalStateException(e);
        }
    }

    /** Hands the result the finished screen set back to the screen that asked for it. */
    static void returnResult(Activity from, Intent asked, Activity done) {
        // Passes the result code and data the finished screen set to from, as the reply to asked.
        shadowOf(from).receiveResult(asked, shadowOf(done).getResultCode(), shadowOf(done).getResultIntent());
        AppTestSupport.settle();
    }

    /** Opens the form's picker behind the view and confirms it: an option list at its first entry, a time at the last hour offered. */
    static void choose(Activity form, String viewName) {
        android.app.Dialog shownDialog = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        // The latest dialog and popup are noted before the click, so a picker the click opens can
        // be told from an older one.
        android.widget.PopupWindow shownPopup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        form.findViewById(form.getResources().getIdentifier(viewName, "id", form.getPackageName())).performClick();
        AppTestSupport.settle();
        android.widget.PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        // Compared by identity: a different popup object means the click opened a popup picker,
        // confirmed at its initial entry.
        if (popup != shownPopup) {
            popup.getContentView().findViewById(com.zalvifen.R.id.button_ok).performClick();
            return;
        }
        android.app.Dialog dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        // Only a time picker has an hour wheel. Other dialogs are confirmed as they stand.
        com.zalvifen.widget.dateview.WheelView hours = dialog.findViewById(com.zalvifen.R.id.wheelView_hour);
        if (hours != null) {
            // The last index is count minus one; 24 hours offered gives index 23, the latest hour.
            hours.setCurrentItem(hours.getAdapter().getItemsCount() - 1);
        }
        dialog.findViewById(com.zalvifen.R.id.button_confirm).performClick();
    }

    static boolean await(BooleanSupplier condition) {
        // Runs up to 2000 passes, each idling the main looper and sleeping 5 ms, so a false
        // condition gives up after at least about 10 s.
        for (int i = 0; i < 2000 && !condition.getAsBoolean(); i++) {
            shadowOf(android.os.Looper.getMainLooper()).idle();
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                // Restores the interrupt flag and goes on to the next pass.
                Thread.currentThread().interrupt();
            }
        }
        // Checked once more so the caller gets the final state to assert on.
        return condition.getAsBoolean();
    }

    static List<String> texts(Activity activity) {
        return AppTestSupport.texts(activity);
    }

    /** Clicks the shown view that reads the text (its clickable parent, or its list row); false when none does. */
    static boolean click(Activity activity, String text) {
        // The returned list is dropped; the search runs on the window's decor view.
        texts(activity);
        return click(activity.getWindow().getDecorView(), text);
    }

    /** Clicks the view under the root (a dialog's window, say) that reads the text. */
    static boolean click(View root, String text) {
        View view = find(root, text);
        // Climbs from the matched view to its first clickable ancestor and stops at the root,
        // whose parent is not a View.
        while (view != null && !view.isClickable() && view.getParent() instanceof View) {
            // A list row is handled by the list's item click listener, so it is clicked through
            // performItemClick with its position and id.
            if (view.getParent() instanceof android.widget.AdapterView) {
                android.widget.AdapterView<?> list = (android.widget.AdapterView<?>) view.getParent();
                int position = list.getPositionForView(view);
                return list.performItemClick(view, position, list.getItemIdAtPosition(position));
            }
            view = (View) view.getParent();
        }
        // False when no view matched; otherwise whatever performClick reports.
        return view != null && view.performClick();
    }

    private static View find(View view, String text) {
        // An invisible or gone view hides its whole subtree, so nothing under it can match.
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        // Matches the whole text exactly. The search is depth-first and returns the first match in
        // child order.
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = find(group.getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    static List<Map<String, Object>> rows(String table, String field, String value) {
        return AppTestSupport.server().store.where(table, field, value);
    }

    static String lastRequest(String path) {
        List<String> log = AppTestSupport.server().log;
        // Scans from the newest entry back, so the latest matching request is returned, or null
        // when there is none.
        for (int i = log.size() - 1; i >= 0; i--) {
            if (log.get(i).contains(path)) {
                return log.get(i);
            }
        }
        return null;
    }
}
