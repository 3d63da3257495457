/*
 * Exercises utility code under Robolectric with a plain Application, so the app's own startup does
 * not run. The server's JSON answers and payment results are parsed. The MD5 and RSA helpers are
 * checked against the JDK's cipher. DeviceDao and DatabaseHelper tables are written and cleared.
 * Date and relative-time helpers are compared with values built from the current clock. An avatar
 * upload with no writable storage is shown to end in an error toast.
 */
package com.zalvifen.utils;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Base64;

import com.zalvifen.alipay.PayResult2;
import com.zalvifen.entity.MainModuleListEntity;
import com.zalvifen.weChatPay.PreIdReponDecodeEntity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.security.KeyPair;
import java.security.KeyPairGenerator;

import javax.crypto.Cipher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The rules the screens rest on: reading the server's answers, signing, and the local tables. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class CoreHelpersTest {

    @Test
    public void answersAreReadIntoEntitiesAndOtherTextGivesNull() {
        PreIdReponDecodeEntity entity = PreIdReponDecodeEntity.getInstance("{\"status\":0,\"msg\":\"成功\",\"list\":\"abc%2B\"}");
        assertEquals(0, entity.getStatus());
        // The list value is returned as sent, still URL-encoded.
        assertEquals("abc%2B", entity.getList());
        assertNull(JsonUtils.fromJson("<html>502</html>", PreIdReponDecodeEntity.class));
        // null input gives null as well, like the HTML error page above.
        assertNull(JsonUtils.fromJson(null, PreIdReponDecodeEntity.class));
        assertEquals("t1", JsonUtils.parseToken("{\"token\":\"t1\"}"));

        // The status inside the braces is mapped to its message, with the code appended in
        // parentheses.
        PayResult2 cancelled = new PayResult2("resultStatus={6001};memo={};result={}");
        cancelled.parseResult();
        assertTrue(cancelled.isValid);
        assertEquals("用户中途取消支付操作(6001)", cancelled.resultMessage);
        PayResult2 garbage = new PayResult2("nothing");
        garbage.parseResult();
        assertFalse(garbage.isValid);
    }

    @Test
    public void digestsAndRsaTokensRoundTrip() throws Exception {
        // The well-known MD5 test vector for "abc", so encrypt yields a lowercase hex MD5.
        assertEquals("900150983cd24fb0d6963f7d28e17f72", EncryptUtil.encrypt("abc"));
        assertEquals(EncryptUtil.encryptPassword("123456"), EncryptUtil.encryptLocalPassword("123456"));

        KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
        // A 1024-bit key gives 128-byte cipher blocks, which is why the read loop below steps by
        // 128.
        generator.initialize(1024);
        KeyPair keys = generator.generateKeyPair();
        String publicKey = Base64.encodeToString(keys.getPublic().getEncoded(), Base64.NO_WRAP);
        // Each 订单 takes six bytes in UTF-8. Ten one-digit and twenty two-digit numbers add 50
        // more, giving 230 bytes in all. That is more than one PKCS#1 block of a 1024-bit key
        // holds, so RsaCipher has to split the text.
        StringBuilder longText = new StringBuilder();
        for (int i = 0; i < 30; i++) {
            longText.append("订单").append(i);
        }
        // the app encrypts with the public key, block by block; the server reads it with its private key
        Cipher server = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        server.init(Cipher.DECRYPT_MODE, keys.getPrivate());
        byte[] sent = Base64.decode(RsaCipher.encrypt(publicKey, longText.toString()), Base64.DEFAULT);
        StringBuilder read = new StringBuilder();
        // Each 128-byte block is decrypted on its own and the pieces joined in order.
        for (int i = 0; i < sent.length; i += 128) {
            read.append(new String(server.doFinal(sent, i, 128), "UTF-8"));
        }
        assertEquals(longText.toString(), read.toString());
        // the server's prepay order comes encrypted with its private key
        server.init(Cipher.ENCRYPT_MODE, keys.getPrivate());
        // Encrypting with the private key stands for the server's signed order, which the app
        // opens with the public key.
        String order = Base64.encodeToString(server.doFinal("{\"prepayid\":\"wx1\"}".getBytes("UTF-8")), Base64.NO_WRAP);
        assertEquals("{\"prepayid\":\"wx1\"}", RsaCipher.decrypt(publicKey, order));
        // A key that cannot be read gives null instead of an exception.
        assertNull(RsaCipher.encrypt("not a key", "x"));
    }

    @Test
    public void camerasAreKeptPerMemberAndLogoutClearsOnlyTheChats() {
        DeviceDao dao = new DeviceDao(RuntimeEnvironment.getApplication());
        // The insert returns the new row's id, which is checked to be positive.
        long first = dao.insertDevice("7", "门口", "UID-1", "", "", "admin", "pw", -1, 3, 0);
        dao.insertDevice("8", "客厅", "UID-1", "", "", "admin", "pw", -1, 3, 0);
        assertTrue(first > 0);
        // Both rows share UID-1, so the update by uid changes two rows.
        assertEquals(2, dao.updateDevice("UID-1", 12, "大门", "", "", "admin", "pw2", 3, 1));
        // The delete takes both the uid and the mid, so only the row with mid 8 goes.
        assertEquals(1, dao.deleteDeviceByUid("UID-1", "8"));
        // The three-argument insert writes the smartswitch table, read back at the end of the
        // test.
        assertEquals(1, dao.insertDevice("UID-S", "sp", "gw") > 0 ? 1 : 0);

        SQLiteDatabase db = DatabaseHelper.getDatabase(RuntimeEnvironment.getApplication());
        ContentValues chat = new ContentValues();
        chat.put("f_id", "3");
        chat.put("content", "你好");
        db.insert("neighbor_chat", null, chat);
        // Clearing the user's data runs after a chat row and cameras are stored, so the queries
        // below show which tables it empties.
        DatabaseHelper.clearUserData(RuntimeEnvironment.getApplication());

        Cursor cameras = db.query("device", new String[] {"mid", "dev_nickname", "serverid", "view_pwd"}, "dev_uid=?", new String[] {"UID-1"}, null, null, null);
        assertEquals(1, cameras.getCount());
        cameras.moveToFirst();
        // The remaining camera keeps mid 7 and carries the nickname and server id from the update.
        assertEquals("7", cameras.getString(0));
        assertEquals("大门", cameras.getString(1));
        assertEquals(12, cameras.getInt(2));
        cameras.close();
        assertEquals(0, db.rawQuery("select * from neighbor_chat", null).getCount());
        assertEquals(1, db.rawQuery("select * from smartswitch where ss_uid=?", new String[] {"UID-S"}).getCount());
    }

    @Test
    public void pickerTimesParseAndTheHomeModulesAreCachedInOrder() {
        // The weekday in the picker's text is dropped when parsing.
        assertEquals("2024-03-05 10:30", DateUtils.format(DateUtils.parse("2024-03-05 周二 10:30"), "yyyy-MM-dd HH:mm"));
        // Months and days without leading zeros parse too.
        assertEquals("2024-03-05", DateUtils.format(DateUtils.parse("2024-3-5"), "yyyy-MM-dd"));
        // Text that is not a date formats as an empty string.
        assertEquals("", DateUtils.format(DateUtils.parse("今天"), "yyyy-MM-dd"));
        // booking screens send the time dialog's "周二 2024-03-05 10:30" without its weekday
        String sent = DateUtils.parseToTimestamp(DateUtils.stripSymbols("周二 2024-03-05 10:30"), "yyyy-MM-dd HH:mm");
        assertEquals(DateUtils.parseToTimestamp("2024-03-05 10:30", "yyyy-MM-dd HH:mm"), sent);
        assertTrue(sent.matches("\\d+"));
        // a neighbour's dynamics show "今天" for the last day, else month-day
        long now = System.currentTimeMillis() / 1000;
        // An hour ago is within the last day, so it shows 今天.
        assertEquals("今天", TimeFormatUtils.formatIfOlderThanDay(now - 3600));
        // Three days back gives a month-day text, two parts joined by a dash.
        assertEquals(2, TimeFormatUtils.formatIfOlderThanDay(now - 3 * 86400).split("-").length);
        // notices, posts, chats and records show their age with its unit
        assertEquals("2小时前", TimeFormatUtils.formatRelativeTime(now - 7200, now * 1000, "MM-dd"));
        // 86460 seconds is one day and one minute, so it reads 1天前.
        assertEquals("1天前", TimeFormatUtils.formatElapsedSince(now - 86460));
        // two days and five minutes back is older than a day, so the review shows its date
        assertEquals(TimeFormatUtils.formatDateMinute(now - 2 * 86400 - 300), TimeFormatUtils.formatElapsedSince(now - 2 * 86400 - 300));
        // the QQ and WeChat logins name the avatar file they upload by the current date and time
        assertEquals(DateUtils.format(new java.util.Date(), "yyyyMMdd"), DateUtils.getCurrentDate().substring(0, 8));
        // parking and month-card records leave a time blank where the server sends none
        assertEquals("", DateUtils.formatTimestamp(null, "yyyy-MM-dd"));

        DeviceDao dao = new DeviceDao(RuntimeEnvironment.getApplication());
        MainModuleListEntity module = new MainModuleListEntity();
        module.setName("缴费");
        // Modules are saved as a list and read back in the same order.
        dao.saveModules(java.util.Collections.singletonList(module));
        assertEquals("缴费", dao.getModules().get(0).getName());
        // The module cache lives under main_modulesdata; removing that key leaves getModules
        // empty.
        dao.remove("main_modulesdata");
        assertTrue(dao.getModules().isEmpty());
    }

    @Test
    public void anAvatarThatCannotBeSavedIsReportedAndNotSent() {
        android.app.Activity activity = org.robolectric.Robolectric.buildActivity(android.app.Activity.class).setup().get();
        // External storage points into a directory that does not exist, so the avatar file cannot
        // be written.
        org.robolectric.shadows.ShadowEnvironment.setExternalStorageDirectory(new java.io.File(activity.getCacheDir(), "missing/card").toPath());
        android.os.Bundle cropped = new android.os.Bundle();
        // The crop result carries its bitmap under "data"; an 8 by 8 one is enough.
        cropped.putParcelable("data", android.graphics.Bitmap.createBitmap(8, 8, android.graphics.Bitmap.Config.ARGB_8888));
        new AvatarUploader(activity, null).uploadAvatar(cropped, null, null);
        // The failure is shown as the error_update toast.
        assertEquals(activity.getString(com.zalvifen.R.string.error_update), org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
    }
}
