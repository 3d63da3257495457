package com.zalvifen.app;

import android.widget.ListView;

import com.zalvifen.AppTestSupport;
import com.zalvifen.R;
import com.zalvifen.app.neighbor.BlackListActivity;
import com.zalvifen.app.neighbor.MyNeighborActivity;
import com.zalvifen.entity.MyNeighborEntity;
import com.zalvifen.stub.StubServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static com.zalvifen.app.CommunityTesting.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** My neighbours, a neighbour's profile, following, the blacklist and the search. */
@RunWith(RobolectricTestRunner.class)
public class NeighboursTest {

    /** The profile of the neighbour shown on a row of my neighbours (the header is row 0). */
    private static NeighborPersonalInfoActivity openNeighbour(String nickname) {
        MyNeighborActivity mine = start(MyNeighborActivity.class);
        ListView list = mine.findViewById(R.id.listView_myNeighbor);
        // the list, laid out on the screen, shows its rows
        until(() -> AppTestSupport.texts(mine).contains(nickname));
        for (int i = 1; i < list.getAdapter().getCount(); i++) {
            if (nickname.equals(((MyNeighborEntity) list.getItemAtPosition(i)).getNickname())) {
                clickItem(list, i);
                NeighborPersonalInfoActivity profile = follow(mine);
                until(() -> nickname.equals(text(profile, R.id.textView_nickname)));
                return profile;
            }
        }
        throw new AssertionError(nickname + " is not among my neighbours");
    }

    @Test
    public void followBlacklistAndSearchNeighbours() {
        StubServer server = signIn();
        NeighborPersonalInfoActivity li = openNeighbour("李四");
        click(li, R.id.textView_remindTa);
        clickText(dialog().getWindow().getDecorView(), "确定");
        until(() -> li.findViewById(R.id.textView_remindTa).isSelected());
        assertEquals("100002", rows(server, "neighbour_remind", "my_snsid", "100001").get(0).get("friend_snsid"));
        MyRemindNeighborActivity following = start(MyRemindNeighborActivity.class);
        until(() -> texts(following).contains("李四"));

        NeighborPersonalInfoActivity wang = openNeighbour("王建国");
        click(wang, R.id.textView_report);
        clickText(dialog().getWindow().getDecorView(), "加入黑名单");
        until(() -> wang.findViewById(R.id.textView_report).isSelected());
        BlackListActivity blacklist = start(BlackListActivity.class);
        until(() -> texts(blacklist).contains("王建国"));
        MyNeighborActivity mine = start(MyNeighborActivity.class);
        ListView list = mine.findViewById(R.id.listView_myNeighbor);
        until(() -> items(list) > 0);
        for (int i = 1; i < list.getAdapter().getCount(); i++) {
            assertFalse("王建国".equals(((MyNeighborEntity) list.getItemAtPosition(i)).getNickname()));
        }

        NeighborSearchActivity search = start(NeighborSearchActivity.class);
        type(search, R.id.editText_SearchNeighbor, "李");
        click(search, R.id.button_search);
        ListView results = search.findViewById(R.id.listView_search);
        until(() -> items(results) == 1);
        assertTrue(AppTestSupport.texts(row(results, 0)).contains("李四"));
    }

    /** From a neighbour's profile, a chat message is shown and sent to that neighbour. */
    @Test
    public void chatWithANeighbour() {
        StubServer server = signIn();
        NeighborPersonalInfoActivity li = openNeighbour("李四");
        click(li, R.id.textView_dialogue);
        NeighborChatActivity chat = follow(li);
        type(chat, R.id.chat_edittext, "周末一起去烘焙吗");
        click(chat, R.id.chat_send_btn);
        assertTrue(texts(chat).contains("周末一起去烘焙吗"));
        until(() -> !rows(server, "neighbour_chat", "content", "周末一起去烘焙吗").isEmpty());
        assertEquals("100002", rows(server, "neighbour_chat", "content", "周末一起去烘焙吗").get(0).get("user_b"));
        assertEquals("", text(chat, R.id.chat_edittext));
    }

    /** A voice message held to the minute's end is sent when let go, and the next press records and sends another. */
    @Test
    public void theVoiceButtonRecordsAgainAfterAMessageReachesTheMinute() throws Exception {
        StubServer server = signIn();
        NeighborPersonalInfoActivity li = openNeighbour("李四");
        click(li, R.id.textView_dialogue);
        NeighborChatActivity chat = follow(li);
        org.robolectric.shadows.ShadowMediaPlayer.setMediaInfoProvider(source -> new org.robolectric.shadows.ShadowMediaPlayer.MediaInfo(100, 0));
        android.view.View button = chat.findViewById(R.id.chat_voice_center_btn);
        java.io.File voice = new java.io.File(NeighborChatActivity.VOICE_DIR, com.zalvifen.utils.UserPreferences.getInstance(chat).getUserId() + "_");
        for (int times = 1; times <= 2; times++) {
            button.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 0, android.view.MotionEvent.ACTION_DOWN, 10, 10, 0));
            org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(times == 1 ? 61 : 2));
            Thread.sleep(1100);   // held for more than a second of the wall clock
            java.nio.file.Files.write(voice.toPath(), new byte[] {1, 2, 3});   // what the recorder wrote
            button.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 0, android.view.MotionEvent.ACTION_UP, 10, 10, 0));
            int sent = times;
            until(() -> rows(server, "neighbour_chat", "vodurl", voice.getName()).size() == sent);
        }
        server.store.delete("neighbour_chat", "vodurl", voice.getName());
    }

    /** A tap let go before the start sound ends records nothing, and after a half-minute message the next one has its whole minute. */
    @Test
    public void theVoiceButtonRecordsOnlyWhileHeldAndEachMessageHasAMinute() {
        signIn();
        NeighborPersonalInfoActivity li = openNeighbour("李四");
        click(li, R.id.textView_dialogue);
        NeighborChatActivity chat = follow(li);
        AppTestSupport.assertVoiceButtonRecordsOnlyWhileHeld(chat.findViewById(R.id.chat_voice_center_btn),
                chat.findViewById(R.id.tweet_pub_record_status_time_mes));
    }

    /** Without the camera or the microphone granted, the chat's photo and voice buttons ask for them. */
    @Test
    public void theChatAsksForTheCameraAndTheMicrophone() {
        signIn();
        NeighborPersonalInfoActivity li = openNeighbour("李四");
        click(li, R.id.textView_dialogue);
        NeighborChatActivity chat = follow(li);
        chat.findViewById(R.id.chat_take_picture_btn).performClick();
        assertEquals(android.Manifest.permission.CAMERA, AppTestSupport.askedPermission(chat));
        chat.findViewById(R.id.chat_voice_btn).performClick();
        assertEquals(android.Manifest.permission.RECORD_AUDIO, AppTestSupport.askedPermission(chat));
    }

    /** A neighbour's personal index shows the name, the counts and the posts, with the follow bar. */
    @Test
    public void openANeighboursPersonalIndex() {
        signIn();
        com.zalvifen.app.neighbor.PersonalIndexActivity index = start(com.zalvifen.app.neighbor.PersonalIndexActivity.class,
                "mid", "3", "nickname", "王建国");
        until(() -> !text(index, R.id.tv_mine_balance).isEmpty());
        assertEquals("1", text(index, R.id.tv_mine_balance));
        assertTrue(texts(index).containsAll(java.util.List.of("王建国", "男 已婚 白羊座", "出一辆儿童自行车", "加关注", "发消息")));
    }
}
