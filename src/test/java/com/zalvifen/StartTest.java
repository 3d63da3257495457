/*
 * Drives the app's start-up path under Robolectric. WelcomeActivity is started, the intent it
 * fires is checked, and the next screen is built from that same intent, so the chain runs as it
 * would on a device. Preferences are set through UserPreferences before each start, because the
 * welcome screen picks the main screen, the ad screen or the estate chooser from the saved estate
 * name and the cached ad image name. The ad tests poll for the ad picture's file with short
 * sleeps, since the picture arrives after the main screen has started.
 */
package com.zalvifen;

import android.content.Intent;
import android.support.design.widget.TabLayout;

import com.zalvifen.app.ChoiceEstateActivity;
import com.zalvifen.app.FrameActivity;
import com.zalvifen.app.WelcomeActivity;
import com.zalvifen.app.base.AdActivity;
import com.zalvifen.utils.UserPreferences;

import java.io.File;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The launcher opens the main screen, whose home tab loads from the server; a fresh install asks for the estate. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1000dp-xhdpi")
public class StartTest {

    @Test
    public void launcherOpensMainScreenWithHomeTabData() {
        // Called before any screen starts, so the server exists before the welcome screen sends
        // its first request; the return value is not needed here.
        AppTestSupport.server();
        // A saved estate name keeps the welcome screen from sending the user to the estate
        // chooser; freshInstallAsksForTheEstateFirst shows the empty-name case.
        UserPreferences.getInstance(RuntimeEnvironment.getApplication()).saveEstateName("阳光花园");
        // a first start: no start-up ad cached yet
        UserPreferences.getInstance(RuntimeEnvironment.getApplication()).putValue(UserPreferences.START_PAGE_AD_IMAGE_NAME, "");
        WelcomeActivity welcome = AppTestSupport.start(WelcomeActivity.class, null);
        Intent next = shadowOf(welcome).getNextStartedActivity();
        // With no cached ad name, the welcome screen goes straight to FrameActivity rather than to
        // AdActivity.
        assertEquals(FrameActivity.class.getName(), next.getComponent().getClassName());

        // Built from the welcome screen's own intent, so any extras it set reach FrameActivity as
        // they would on a device.
        FrameActivity frame = Robolectric.buildActivity(FrameActivity.class, next).setup().get();
        AppTestSupport.settle();
        // the home tab asks the stand-in server for its community grid and shows its header
        assertTrue(AppTestSupport.server().log.stream().anyMatch(line -> line.contains("/System_plus/community_moreV5_2")));
        // List.contains compares whole strings, so each label below must match a shown text
        // exactly, not just be part of one.
        List<String> texts = AppTestSupport.texts(frame.getWindow().getDecorView());
        assertTrue(texts.contains("签到"));
        // the community grid shows the server's entries
        assertTrue(texts.toString(), texts.contains("账单缴费") && texts.contains("联系物业"));
        // and the bottom tabs come from the server's tab configuration
        assertTrue(texts.toString(), texts.contains("邻里"));

        // Mine, then LeGou, then Home: the home tab, whose view the pager dropped, shows its grid again
        TabLayout tabs = frame.findViewById(R.id.tab_choiceness);
        // The settle after each select lets the pager finish switching pages before the next tab
        // is chosen.
        for (int tab : new int[] {3, 1, 0}) {
            tabs.getTabAt(tab).select();
            AppTestSupport.settle();
        }
        // The texts are collected again because the earlier list was taken from the views shown
        // before the tab switches.
        texts = AppTestSupport.texts(frame.getWindow().getDecorView());
        assertTrue(texts.toString(), texts.contains("账单缴费") && texts.contains("联系物业"));
    }

    @Test
    public void startUpAdCachedByTheMainScreenShowsAtTheNextStart() throws InterruptedException {
        AppTestSupport.server();
        UserPreferences prefs = UserPreferences.getInstance(RuntimeEnvironment.getApplication());
        prefs.saveEstateName("阳光花园");
        // An empty cached name makes this a first start, so the main screen is the one that
        // downloads and caches the start-up ad.
        prefs.putValue(UserPreferences.START_PAGE_AD_IMAGE_NAME, "");
        Intent first = shadowOf(AppTestSupport.start(WelcomeActivity.class, null)).getNextStartedActivity();
        AppTestSupport.start(FrameActivity.class, first);
        // Polls at most 100 times at 50 ms, about five seconds, for the picture file; settle in
        // each round runs whatever the download posted back to the main thread.
        for (int i = 0; i < 100 && !new File(AdActivity.AD_IMAGE_DIR, "start_1.png").exists(); i++) {
            Thread.sleep(50);
            AppTestSupport.settle();
        }
        // The cached preference holds the picture's file name, which the next welcome screen reads
        // when it decides whether to show the ad.
        assertEquals("start_1.png", prefs.getStringByKey(UserPreferences.START_PAGE_AD_IMAGE_NAME));

        Intent next = shadowOf(AppTestSupport.start(WelcomeActivity.class, null)).getNextStartedActivity();
        assertEquals(AdActivity.class.getName(), next.getComponent().getClassName());
        // The ad screen is built from the welcome screen's intent, so it receives the ad data that
        // intent carries.
        AdActivity ad = AppTestSupport.start(AdActivity.class, next);
        // the image of jump type 3 goes on to the main screen
        ad.findViewById(R.id.iv_ads).performClick();
        assertEquals(FrameActivity.class.getName(),
                shadowOf(ad).getNextStartedActivity().getComponent().getClassName());
        // Besides starting the main screen, tapping the ad also finishes the ad screen.
        assertTrue(ad.isFinishing());
    }

    @Test
    public void startUpAdWhosePictureWentMissingIsFetchedAgainAndKept() throws InterruptedException {
        AppTestSupport.server();
        UserPreferences prefs = UserPreferences.getInstance(RuntimeEnvironment.getApplication());
        prefs.saveEstateName("阳光花园");
        // The preference names a cached picture, but the file is deleted next, so the name no
        // longer has a file behind it.
        prefs.putValue(UserPreferences.START_PAGE_AD_IMAGE_NAME, "start_1.png");
        File picture = new File(AdActivity.AD_IMAGE_DIR, "start_1.png");
        picture.delete();
        Intent first = shadowOf(AppTestSupport.start(WelcomeActivity.class, null)).getNextStartedActivity();
        AppTestSupport.start(FrameActivity.class, first);
        // Waits up to about five seconds for the main screen to download the picture again.
        for (int i = 0; i < 100 && !picture.exists(); i++) {
            Thread.sleep(50);
            AppTestSupport.settle();
        }
        // The extra half second and settle give any later step that might remove the picture time
        // to run before the check.
        Thread.sleep(500);
        AppTestSupport.settle();
        assertTrue(picture.exists());
        // A second start now finds both the name and the refetched file, and so opens AdActivity.
        Intent next = shadowOf(AppTestSupport.start(WelcomeActivity.class, null)).getNextStartedActivity();
        assertEquals(AdActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void freshInstallAsksForTheEstateFirst() {
        AppTestSupport.server();
        UserPreferences prefs = UserPreferences.getInstance(RuntimeEnvironment.getApplication());
        // Both the estate name and the reg ename are cleared; with both empty the welcome screen
        // must open ChoiceEstateActivity.
        prefs.saveEstateName("");
        prefs.saveRegEname("");
        WelcomeActivity welcome = AppTestSupport.start(WelcomeActivity.class, null);
        assertEquals(ChoiceEstateActivity.class.getName(),
                shadowOf(welcome).getNextStartedActivity().getComponent().getClassName());
    }
}
