package com.zalvifen.app;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.zalvifen.AppTestSupport;
import com.zalvifen.stub.StubServer;
import com.zalvifen.utils.UserPreferences;

import org.robolectric.RuntimeEnvironment;

import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/** What the community tests share: the signed-in member of the seed, and finding and clicking views. */
final class CommunityTesting {

    private CommunityTesting() {
    }

    /** Signs in as the seed's member 1 (snsid "100001") of estate 1 and returns the stand-in server. */
    static StubServer signIn() {
        StubServer server = AppTestSupport.server();
        UserPreferences prefs = UserPreferences.getInstance(RuntimeEnvironment.getApplication());
        prefs.saveMid(1);
        prefs.saveSnsId("100001");
        prefs.saveEstateId(1);
        prefs.saveUserId("13800000001");
        prefs.saveNickName("张三");
        prefs.saveEstateName("阳光花园");
        prefs.setPassword("123456");
        return server;
    }

    /** The main screen turned to its neighbour tab, with the post types the home tab's answer cached. */
    static FrameActivity neighbourTab() {
        FrameActivity frame = start(FrameActivity.class);
        ((android.support.design.widget.TabLayout) frame.findViewById(com.zalvifen.R.id.tab_choiceness)).getTabAt(2).select();
        AppTestSupport.settle();
        return frame;
    }

    static <T extends Activity> T start(Class<T> type, String... extras) {
        Intent intent = new Intent();
        for (int i = 0; i + 1 < extras.length; i += 2) {
            intent.putExtra(extras[i], extras[i + 1]);
        }
        return AppTestSupport.start(type, intent);
    }

    /** Starts the activity another one asked for, as the system would. */
    @SuppressWarnings("unchecked")
    static <T extends Activity> T follow(Activity from) {
        Intent next = shadowOf(from).getNextStartedActivity();
        assertNotNull("nothing was started", next);
        try {
            Class<T> type = (Class<T>) Class.forName(next.getComponent().getClassName());
            return AppTestSupport.start(type, next);
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** Hands the result a finished activity set back to the one that started it for a result. */
    static void back(Activity parent, Activity child) {
        org.robolectric.shadows.ShadowActivity finished = shadowOf(child);
        shadowOf(parent).receiveResult(child.getIntent(), finished.getResultCode(), finished.getResultIntent());
        AppTestSupport.settle();
    }

    /** Runs the main looper until the condition holds (the app's client may answer after the server went quiet). */
    static void until(java.util.function.BooleanSupplier condition) {
        for (int i = 0; i < 100 && !condition.getAsBoolean(); i++) {
            AppTestSupport.settle();
        }
        org.junit.Assert.assertTrue("condition not reached", condition.getAsBoolean());
    }

    static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /** Taps the view, which must have a size once its screen (or its detached row) is laid out. */
    static void click(View view) {
        View root = view.getRootView();
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), view.isAttachedToWindow()
                ? View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY) : View.MeasureSpec.UNSPECIFIED);
        root.layout(0, 0, root.getMeasuredWidth(), root.getMeasuredHeight());
        org.junit.Assert.assertTrue("nothing to tap: " + view, view.getWidth() > 0 && view.getHeight() > 0);
        view.performClick();
        AppTestSupport.settle();
    }

    static void click(Activity activity, int id) {
        click(activity.findViewById(id));
    }

    /** Clicks the first shown view under root whose text is the given one (a dialog's button, say). */
    static void clickText(View root, String text) {
        View found = findText(root, text);
        assertNotNull("no view shows " + text, found);
        click(found);
    }

    private static View findText(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = findText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The dialog shown last. */
    static android.app.Dialog dialog() {
        return org.robolectric.shadows.ShadowDialog.getLatestDialog();
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    static List<String> texts(Activity activity) {
        return AppTestSupport.texts(activity.getWindow().getDecorView());
    }

    /** The row the list's adapter draws for a position (headers counted), as a fresh view. */
    static View row(AdapterView<?> list, int position) {
        ListAdapter adapter = (ListAdapter) list.getAdapter();
        return adapter.getView(position, null, list);
    }

    /** The data rows a list shows (its headers and footers not counted). */
    static int items(android.widget.ListView list) {
        return list.getAdapter() == null ? 0
                : list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
    }

    /** Clicks the list item at a position (headers counted), as a tap would. */
    static void clickItem(AdapterView<?> list, int position) {
        list.performItemClick(row(list, position), position, list.getAdapter().getItemId(position));
        AppTestSupport.settle();
    }

    /** Clicks data row dataIndex of a pull-to-refresh list; its header rows (the library's first) count in the position. */
    static void clickRow(com.handmark.pulltorefresh.library.PullToRefreshListView refresh, int dataIndex) {
        android.widget.ListView list = refresh.getRefreshableView();
        int position = dataIndex + list.getHeaderViewsCount();
        ListAdapter adapter = list.getAdapter();
        list.performItemClick(adapter.getView(position, null, list), position, adapter.getItemId(position));
        AppTestSupport.settle();
    }

    static List<Map<String, Object>> rows(StubServer server, String table, String field, String value) {
        return server.store.where(table, field, value);
    }
}
