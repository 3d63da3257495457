/*
 * Routes a tapped push message to the screen it refers to, first using the tag extra, then type
 * "203", then tags 113 and 307, and finally type 7 or 8. Nothing happens past the login check
 * unless AccountUtils.ensureLoggedIn returns false. Outside debug mode, FrameActivity is started
 * first so that the target screen opens above it. Every branch after that check ends by finishing
 * this activity, which shows no layout of its own.
 */
package com.zalvifen.app;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.zalvifen.R;
import com.zalvifen.app.home.ContactPropertyActivity;
import com.zalvifen.app.home.ExpressCollectionActivity;
import com.zalvifen.app.home.HourlyServiceAppointment2Activity;
import com.zalvifen.app.home.RecordDatailsActivity;
import com.zalvifen.app.home.RepairsRecordDetailActivity;
import com.zalvifen.app.order.ServiceOrderDetailActivity;
import com.zalvifen.app.store.NearStoreOrderDetailsActivity;
import com.zalvifen.utils.AccountUtils;

/**
 * 接收推送消息，根据消息类型，具体的消息id分发到相关页面
 */
public class MessageDispatchActivity extends Activity {
    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // Returns at once when ensureLoggedIn reports true, so no extras are read and no screen is
        // started.
        if (AccountUtils.ensureLoggedIn(MessageDispatchActivity.this))
            return;
        // The same Intent object is reused: after FrameActivity is started, setClass and the later
        // putExtra calls repoint and fill it for the target screen.
        Intent intent = new Intent();
        String fId = getIntent().getStringExtra("f_id");
        if (!EstateApplication.isDebugMode) {
            startActivity(intent.setClass(this, FrameActivity.class));
        }
        // 发信人信息
        String workerId = "";
        if (getIntent().hasExtra("worker_id")) {
            workerId = getIntent().getStringExtra("worker_id");
        }
        String notificateNum = "";
        if (getIntent().hasExtra("notificate_num")) {
            notificateNum = getIntent().getStringExtra("notificate_num");
        }

        String imgUrl = "";
        if (getIntent().hasExtra("head_url")) {
            imgUrl = getIntent().getStringExtra("head_url");
        }
        // 具体的消息id
        String orderId = "";
        if (getIntent().hasExtra("orderid")) {
            orderId = getIntent().getStringExtra("orderid");
        }
        // push标识具体页面
        String tag = "";
        if (getIntent().hasExtra("tag")) {
            tag = getIntent().getStringExtra("tag");
        }

        // push标识具体页面
        String type = getIntent().getStringExtra("type");
        String str = getIntent().getStringExtra("str2");

        // The switch cases repeat this condition, so tags 101, 102 and 103 all reach the service
        // order detail screen with the same extras.
        if (tag.equals("101") || tag.equals("102") || tag.equals("103")) {
            switch (tag) {
                case "101":
                case "102":
                case "103":
                    intent.setClass(MessageDispatchActivity.this,
                            ServiceOrderDetailActivity.class);
                    intent.putExtra("tag", tag);
                    intent.putExtra("type", type);
                    intent.putExtra("orderid", orderId);
                    intent.putExtra("str2", str);
                    startActivity(intent);
                    break;
                default:
                    break;
            }

            finish();
        } else if (tag.equals("106") || tag.equals("108") || tag.equals("0")) {
            switch (tag) {
                case "106":
                case "108":
                    intent.setClass(MessageDispatchActivity.this,
                            RepairsRecordDetailActivity.class);
                    intent.putExtra("tag", tag);
                    intent.putExtra("id", orderId);
                    startActivity(intent);
                    break;
                case "0":
                    intent.setClass(MessageDispatchActivity.this,
                            HourlyServiceAppointment2Activity.class);
                    intent.putExtra("tag", tag);
                    intent.putExtra("orderid", orderId);
                    intent.putExtra("type", "");
                    startActivity(intent);
                    break;
                default:
                    break;
            }
            finish();
        } else if ("105".equals(tag)) {
            intent.setClass(MessageDispatchActivity.this, FrameActivity.class);
            intent.putExtra("tag", "tab_home");
            startActivity(intent);
            finish();
        } else if ("203".equals(type)) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            intent.setClass(MessageDispatchActivity.this,
                    RecordDatailsActivity.class);
            intent.putExtra("id", fId);
            intent.putExtra("slide_to_the_bottom", 112);
            startActivity(intent);
            finish();
        } else if (tag.equals("113")) {
            intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            intent.setClass(MessageDispatchActivity.this, ExpressCollectionActivity.class);
            startActivity(intent);
            finish();
        } else if (tag.equals("307")) {
            intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            intent.setClass(MessageDispatchActivity.this, NearStoreOrderDetailsActivity.class);
            intent.putExtra("cid", orderId);
            startActivity(intent);
            finish();
        } else {
            // A null type is switched on as "", because a switch on a null String throws.
            switch (type == null ? "" : type) {
                // A missing f_id is passed as "" so the contact screen never receives null.
                case "7":
                    intent.setClass(MessageDispatchActivity.this,
                            ContactPropertyActivity.class);
                    intent.putExtra("f_id", fId == null ? "" : fId);
                    intent.putExtra("isForward", true);
                    intent.putExtra("title",
                            MessageDispatchActivity.this
                                    .getString(R.string.contact_property));
                    startActivity(intent);
                    break;
                case "8":// 私信
                    intent.setClass(MessageDispatchActivity.this, ConversationListActivity.class);
                    intent.putExtra("type", "1");
                    intent.putExtra("title", "私信");
                    startActivity(intent);
                    break;
                // Any other type opens nothing beyond FrameActivity, which is skipped in debug
                // mode, before finishing.
                default:
                    break;
            }
            finish();
        }
    }

}
