package com.zalvifen;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zalvifen.stub.StubServer;
import com.zalvifen.utils.UserPreferences;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.IOException;
import java.net.BindException;
import java.util.ArrayList;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the stand-in server once, points the app at it as the Settings screen would (the saved
 * server address), and runs screens under Robolectric until their requests are answered.
 */
public final class AppTestSupport {
    private static StubServer server;

    private AppTestSupport() {
    }

    /** The stand-in server; the app's saved server address points at it. */
    public static synchronized StubServer server() {
        if (server == null) {
            try {
                server = StubServer.start(0);
                // the hosts that UrlData names directly are mapped to 127.0.0.1 (stubs/hosts)
                for (int port : new int[] {80, 7011, 7012}) {
                    try {
                        server.listen(port);
                    } catch (BindException inUse) {
                        System.out.println("[stub] port " + port + " is in use");
                    }
                }
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
        }
        UserPreferences.getInstance(RuntimeEnvironment.getApplication())
                .setIpAddress("http://127.0.0.1:" + server.port() + "/app");
        // ButterKnife takes no click until a post of its last one runs; a test that ended before
        // that post ran (its looper is reset) would leave every later test's @OnClick dead
        try {
            java.lang.reflect.Field enabled = butterknife.internal.DebouncingOnClickListener.class.getDeclaredField("enabled");
            enabled.setAccessible(true);
            enabled.setBoolean(null, true);
            // FileProvider keeps the roots it read first, under the external storage of the test that ran then
            java.lang.reflect.Field roots = android.support.v4.content.FileProvider.class.getDeclaredField("sCache");
            roots.setAccessible(true);
            ((java.util.Map<?, ?>) roots.get(null)).clear();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        return server;
    }

    /** Starts the activity (created, started, resumed, visible) and waits for its requests. */
    public static <T extends Activity> T start(Class<T> type, Intent intent) {
        server();
        Intent start = intent == null ? new Intent() : intent;
        start.setClass(RuntimeEnvironment.getApplication(), type);
        ActivityController<T> controller = Robolectric.buildActivity(type, start).setup();
        settle();
        return controller.get();
    }

    /** Runs the main looper (and its clock) until no request is on its way and the server has been quiet for a while (at most ~10 s). */
    public static void settle() {
        int quiet = 0;
        int seen = -1;
        for (int i = 0; i < 200 && quiet < 6; i++) {
            // advances the looper's clock too, so posted frames and delayed tasks run
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return;
            }
            int now = server == null ? 0 : server.log.size();
            quiet = now == seen && inFlight() == 0 ? quiet + 1 : 0;
            seen = now;
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Requests the app's shared clients have queued or sent and not yet had answered. */
    private static int inFlight() {
        int count = 0;
        try {
            java.lang.reflect.Field pool = com.loopj.android.http.AsyncHttpClient.class.getDeclaredField("threadPool");
            pool.setAccessible(true);
            for (Class<?> owner : new Class<?>[] {com.zalvifen.utils.RequestHelper.class,
                    com.zalvifen.entity.HttpUtils.class, com.zalvifen.entity.JzyHttpUtils.class}) {
                java.lang.reflect.Field client = owner.getDeclaredField("client");
                client.setAccessible(true);
                java.util.concurrent.ThreadPoolExecutor requests = (java.util.concurrent.ThreadPoolExecutor) pool.get(client.get(null));
                count += requests.getActiveCount() + requests.getQueue().size();
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        return count;
    }

    /**
     * Checks a chat's voice button: a tap let go before the start sound ends records nothing (no
     * countdown by the minute's last ten seconds), and after a half-minute message the next one
     * has its whole minute (no countdown 21 seconds in).
     */
    public static void assertVoiceButtonRecordsOnlyWhileHeld(View button, View timeLeft) {
        org.robolectric.shadows.ShadowMediaPlayer.setMediaInfoProvider(source -> new org.robolectric.shadows.ShadowMediaPlayer.MediaInfo(100, 0));
        org.robolectric.shadows.ShadowLooper looper = shadowOf(Looper.getMainLooper());
        button.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 0, android.view.MotionEvent.ACTION_DOWN, 10, 10, 0));
        button.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 0, android.view.MotionEvent.ACTION_UP, 10, 10, 0));
        looper.idleFor(java.time.Duration.ofSeconds(52));
        org.junit.Assert.assertEquals(View.INVISIBLE, timeLeft.getVisibility());
        for (int seconds : new int[] {31, 21}) {
            button.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 0, android.view.MotionEvent.ACTION_DOWN, 10, 10, 0));
            looper.idleFor(java.time.Duration.ofSeconds(seconds));
            org.junit.Assert.assertEquals(View.INVISIBLE, timeLeft.getVisibility());
            button.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 0, android.view.MotionEvent.ACTION_UP, 10, 10, 0));
        }
    }

    /** The activity that the given one started last. */
    public static Intent nextStarted(Activity activity) {
        return shadowOf(activity).getNextStartedActivity();
    }

    /** The first permission that the activity last started asks for, or null when that is no permission request. */
    public static String askedPermission(Activity activity) {
        Intent next = nextStarted(activity);
        if (next == null || next.getComponent() == null
                || !com.zalvifen.permissions.PermissionsApplyActivity.class.getName().equals(next.getComponent().getClassName())) {
            return null;
        }
        ArrayList<com.zalvifen.permissions.PermissionsInfoEntiy> asked =
                next.getParcelableArrayListExtra(com.zalvifen.permissions.PermissionsApplyActivity.PERMISSIONS_LIST);
        return asked.get(0).getPermission();
    }

    /** The texts shown on the screen once its lists have been laid out (on a 1080 x 1920 screen). */
    public static List<String> texts(Activity activity) {
        View root = activity.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
        return texts(root);
    }

    /** The texts of the shown TextViews (and their subclasses) under the view, in order. */
    public static List<String> texts(View root) {
        List<String> texts = new ArrayList<>();
        collect(root, texts);
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            if (text != null && text.toString().trim().length() > 0) {
                texts.add(text.toString().trim());
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), texts);
            }
        }
    }
}
