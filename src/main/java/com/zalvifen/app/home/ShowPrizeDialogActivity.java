/*
 * Shows the prize just won, choosing a layout and texts by the type extra: voucher, score or
 * goods. Any other type, including a missing one, finishes at once before any view lookup. One
 * button opens other users' shake records, passing this prize's name, value and type; the other
 * opens the user's own records. Each closes this screen.
 */
package com.zalvifen.app.home;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.zalvifen.R;
import com.zalvifen.app.base.BaseActivity;

public class ShowPrizeDialogActivity extends BaseActivity {
	private String name = "", value = "", type = "";
	private TextView valueView;
	private TextView messageView;

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.button_other:
			Intent intent_other = new Intent(ShowPrizeDialogActivity.this,
					OthersShakeRecordActivity.class);
			intent_other.putExtra("name", name);
			intent_other.putExtra("value", value);
			intent_other.putExtra("type", type);
			startActivity(intent_other);
			finish();
			break;
		case R.id.button_my_record:
			Intent intent_my = new Intent(ShowPrizeDialogActivity.this,
					MyShakeRecordActivity.class);
			startActivity(intent_my);
			finish();
			break;
		default:
			break;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent intent = getIntent();
		if (intent.hasExtra("name")) {
			name = intent.getStringExtra("name");
		}
		if (intent.hasExtra("value")) {
			value = intent.getStringExtra("value");
		}
		if (intent.hasExtra("type")) {
			type = intent.getStringExtra("type");
		}
		// type defaults to the empty string, so a missing extra falls into the finish branch. The
		// return stops the view lookups below, which need one of the three layouts.
		if (type.equals("voucher")) {// 物业费代金券
			setContentView(R.layout.success_dialogview_voucher);
		} else if (type.equals("score")) {// 积分
			setContentView(R.layout.success_dialogview_score);
		} else if (type.equals("goods")) {// 实物
			setContentView(R.layout.success_dialogview_goods);
		} else {
			finish();
			return;
		}

		valueView = (TextView) findView(R.id.dialog_value);
		messageView = (TextView) findView(R.id.textView_message);
		if (type.equals("voucher")) {// 物业费代金券
			messageView.setText("获得" + value + "元物业费代金劵！\n祝你下次手气更佳哦！");
			valueView.setText(value + "元");
		} else if (type.equals("score")) {// 积分
			messageView.setText("获得" + value + "积分\n祝你下次手气更佳哦！");
			valueView.setText(value + "积分");
		} else if (type.equals("goods")) {// 实物
			messageView.setText("请直接在活动现场领取！\n祝你下次手气更佳哦！");
			// Goods prizes show the item name in place of a value.
			valueView.setText(name);
		}

		findView(R.id.button_other).setOnClickListener(this);
		findView(R.id.button_my_record).setOnClickListener(this);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key skips the base handler, so the default back handling does not start here;
		// the two buttons are the ways out.
		if (KeyEvent.KEYCODE_BACK == keyCode) {
			return false;
		}
		return super.onKeyDown(keyCode, event);
	}

}
