package com.zalvifen;

import android.content.Intent;

import com.zalvifen.app.ChoiceEstateActivity;
import com.zalvifen.app.FrameActivity;
import com.zalvifen.app.WelcomeActivity;
import com.zalvifen.utils.UserPreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Job 1: the launcher opens the main screen, whose home tab loads from the server; a fresh install asks for the estate. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1000dp-xhdpi")
public class StartTest {

    @Test
    public void launcherOpensMainScreenWithHomeTabData() {
        AppTestSupport.server();
        UserPreferences.getInstance(RuntimeEnvironment.getApplication()).saveEstateName("阳光花园");
        WelcomeActivity welcome = AppTestSupport.start(WelcomeActivity.class, null);
        Intent next = shadowOf(welcome).getNextStartedActivity();
        assertEquals(FrameActivity.class.getName(), next.getComponent().getClassName());

        FrameActivity frame = Robolectric.buildActivity(FrameActivity.class, next).setup().get();
        AppTestSupport.settle();
        // the home tab asks the stand-in server for its community grid and shows its header
        assertTrue(AppTestSupport.server().log.stream().anyMatch(line -> line.contains("/System_plus/community_moreV5_2")));
        assertTrue(AppTestSupport.texts(frame.getWindow().getDecorView()).contains("签到"));
    }

    @Test
    public void freshInstallAsksForTheEstateFirst() {
        AppTestSupport.server();
        UserPreferences prefs = UserPreferences.getInstance(RuntimeEnvironment.getApplication());
        prefs.saveEstateName("");
        prefs.saveRegEname("");
        WelcomeActivity welcome = AppTestSupport.start(WelcomeActivity.class, null);
        assertEquals(ChoiceEstateActivity.class.getName(),
                shadowOf(welcome).getNextStartedActivity().getComponent().getClassName());
    }
}
