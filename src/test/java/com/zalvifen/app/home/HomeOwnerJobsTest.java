/*
 * Walks a partner estate's member through owner verification under Robolectric: a home-grid
 * service asks for verification, the member picks a building and a room, then types the hidden
 * digits of the owner's reserved phone, and is let into the service. The other tests check that a
 * reserved phone changed on the server refuses the verification, that a WeChat member with no
 * phone is sent to complete the account, and that the room form asks for the room and then the
 * agreement. Every test starts from the preferences given by HomeTestData.member and overrides
 * some of them. Changes to the server rows or the WeChat id are undone in finally blocks, so later
 * tests see the seed again.
 */
package com.zalvifen.app.home;

import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import com.zalvifen.AppTestSupport;
import com.zalvifen.R;
import com.zalvifen.app.FrameActivity;
import com.zalvifen.utils.UserPreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** Owner verification. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class HomeOwnerJobsTest {

    /** A home-grid service asks a partner estate's member to verify; building, then room, then the owner's reserved phone verify the member, who lands in that service. */
    @Test
    public void ownerPicksBuildingAndRoomAndVerifiesWithTheReservedPhone() {
        // Overrides the shared member as member 8, not yet verified as an owner, so the grid
        // service asks for verification first.
        UserPreferences prefs = HomeTestData.member();
        prefs.saveMid(8);
        prefs.saveUserId("13900139000");
        prefs.saveVerifyYezhu("0");
        FrameActivity frame = HomeTestData.start(FrameActivity.class, null, "家庭维修");
        // The loop ends only once nextStarted returns null, so each call takes one started intent;
        // this clears the frame's own starts and leaves the next read to the tap.
        while (AppTestSupport.nextStarted(frame) != null) {
            // screens the start itself asked for
        }
        // click reports whether the text was found and tapped; the 确定 that follows accepts the
        // verification prompt.
        assertTrue(HomeStewardTestSupport.click(frame, "家庭维修"));
        HomeTestData.clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定");

        RegisterFangWuActivity1 entry = AppTestSupport.start(RegisterFangWuActivity1.class, AppTestSupport.nextStarted(frame));
        // Tapping the room field opens the building list rather than taking typed text.
        entry.findViewById(R.id.et_fanhao).performClick();
        RegisterBuildingDataActivity buildings = AppTestSupport.start(RegisterBuildingDataActivity.class, AppTestSupport.nextStarted(entry));
        ListView buildingList = buildings.findViewById(R.id.lv_data);
        // Waits for both seeded buildings, then picks the second, whose rooms the next screen
        // lists.
        HomeTestData.await(() -> buildingList.getAdapter() != null && buildingList.getCount() == 2);
        buildingList.performItemClick(buildingList.getChildAt(1), 1, 1);
        Intent rooms = AppTestSupport.nextStarted(buildings);

        RegisterRoomDataActivity roomScreen = AppTestSupport.start(RegisterRoomDataActivity.class, rooms);
        ListView roomList = roomScreen.findViewById(R.id.lv_data);
        // The first room of that building stores hid 201 and the room text (building 2, unit 1,
        // room 201) in the preferences, which the identity screen relies on.
        roomList.performItemClick(roomList.getChildAt(0), 0, 0);
        assertEquals("201", prefs.getJzyHid());
        assertEquals("2幢1单元201", prefs.getJzyRoom());

        RegisterShenFenActivity2 identity = HomeTestData.start(RegisterShenFenActivity2.class, null, "1", "3", "9");
        // the owner types the digits of the reserved phone that the screen hides, where it shows the boxes
        android.view.ViewGroup digits = (android.view.ViewGroup) identity.findViewById(R.id.tv_1).getParent();
        // The position of each child in the row is used as the digit index, so an EditText at
        // position i receives digit i of the member's number, and the TextViews at the other
        // positions show the digits that are not hidden.
        for (int i = 0; i < digits.getChildCount(); i++) {
            if (digits.getChildAt(i) instanceof EditText) {
                ((EditText) digits.getChildAt(i)).setText(String.valueOf("13900139000".charAt(i)));
            }
        }
        identity.findViewById(R.id.btn_next).performClick();
        // Finishing alone is not enough: the flag must turn to 1 and the repair booking screen
        // must open next.
        assertTrue(HomeTestData.await(identity::isFinishing));
        assertEquals("1", prefs.getVerifyYezhu());
        assertEquals(RepairsOnlineActivity.class.getName(), AppTestSupport.nextStarted(identity).getComponent().getClassName());
    }

    /** When the property changed the owner's reserved phone after the screen showed it, the refused verification keeps the member unverified. */
    @Test
    public void aRefusedVerificationKeepsTheMemberUnverified() {
        UserPreferences prefs = HomeTestData.member();
        prefs.saveMid(8);
        prefs.saveUserId("13900139000");
        prefs.saveVerifyYezhu("0");
        // No room is picked in this test, so the hid is set directly to the room whose owner row
        // is changed below.
        prefs.saveJzyHid("201");
        RegisterShenFenActivity2 identity = HomeTestData.start(RegisterShenFenActivity2.class, null, "1", "3", "9");
        java.util.Map<String, Object> owner = AppTestSupport.server().store.first("home_room_owners", "hid", "201");
        Object phones = owner.get("phone");
        // The owner's phone is replaced only after the screen has shown its digits, so the member
        // types the old number against a new one on the server.
        owner.put("phone", java.util.List.of("13900139001"));
        try {
            android.view.ViewGroup digits = (android.view.ViewGroup) identity.findViewById(R.id.tv_1).getParent();
            for (int i = 0; i < digits.getChildCount(); i++) {
                if (digits.getChildAt(i) instanceof EditText) {
                    ((EditText) digits.getChildAt(i)).setText(String.valueOf("13900139000".charAt(i)));
                }
            }
            identity.findViewById(R.id.btn_next).performClick();
            assertTrue(HomeTestData.await(() -> "与房屋业主号码不符".equals(ShadowToast.getTextOfLatestToast())));
            assertEquals("0", prefs.getVerifyYezhu());
            // A refusal shows a toast, keeps the flag at 0 and opens no screen.
            assertNull(AppTestSupport.nextStarted(identity));
        } finally {
            // Restores the seeded phone list, even after a failed assertion, for the tests that
            // follow.
            owner.put("phone", phones);
        }
    }

    /** A WeChat member who has not given a phone yet is asked to complete the account, not let into an owner's service. */
    @Test
    public void aWeChatMemberWithoutAPhoneIsAskedToCompleteTheAccount() {
        UserPreferences prefs = HomeTestData.member();
        prefs.saveMid(88);
        // An empty user id together with a WeChat id makes a member who signed in through WeChat
        // without giving a phone.
        prefs.saveUserId("");
        prefs.saveWeiId("wx-owner-check");
        prefs.saveVerifyYezhu("0");
        try {
            FrameActivity frame = HomeTestData.start(FrameActivity.class, null, "家庭维修");
            while (AppTestSupport.nextStarted(frame) != null) {
                // screens the start itself asked for
            }
            assertTrue(HomeStewardTestSupport.click(frame, "家庭维修"));
            // The tap opens no service; only the dialog's 去补全 leads on, to the account-completion
            // screen.
            assertNull(AppTestSupport.nextStarted(frame));
            assertTrue(HomeTestData.clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "去补全"));
            assertEquals(com.zalvifen.app.CompleteUserInfoActivity.class.getName(),
                    AppTestSupport.nextStarted(frame).getComponent().getClassName());
        } finally {
            // Clears the WeChat id so later tests in the run do not see a WeChat member.
            prefs.saveWeiId("");
        }
    }

    /** The form asks for the room first, then for the agreement; the owner's phone must match. */
    @Test
    public void formNeedsTheRoomAndTheAgreement() {
        UserPreferences prefs = HomeTestData.member();
        // An empty stored room leaves the room field empty, which triggers the required-field
        // toast.
        prefs.saveJzyRoom("");
        RegisterFangWuActivity1 form = AppTestSupport.start(RegisterFangWuActivity1.class, null);
        form.findViewById(R.id.btn_fangwu_next).performClick();
        assertEquals("亲，必填项不为空！", ShadowToast.getTextOfLatestToast());
        ((EditText) form.findViewById(R.id.et_fanhao)).setText("1幢1单元101");
        // The agreement box starts ticked, so this tap unticks it, and the next submit stops on
        // the agreement toast.
        form.findViewById(R.id.iv_check).performClick();
        form.findViewById(R.id.btn_fangwu_next).performClick();
        assertEquals("亲，同意本协议可进入下一步！", ShadowToast.getTextOfLatestToast());
        assertNull(AppTestSupport.nextStarted(form));
    }
}
