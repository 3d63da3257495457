/*
 * Shows the owner-verification form with city, estate and room prefilled from preferences. The
 * next step is allowed only when all three are filled and the agreement is ticked. Tapping the
 * room field leaves for the building picker, whose room screen later reopens this form with the
 * chosen room saved. The agreed flag is shared between the checkbox handler and the next button.
 */
package com.zalvifen.app.home;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.InputType;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalvifen.R;
import com.zalvifen.app.base.BaseActivity;
import com.zalvifen.app.home.entity.PhoneEntity;
import com.zalvifen.entity.UMengHelper;
import com.zalvifen.utils.UserPreferences;
import com.zalvifen.utils.ToastUtils;

import java.util.List;

public class RegisterFangWuActivity1 extends BaseActivity {
	private UserPreferences prefs3;

	private List<PhoneEntity> phoneList = null;
	private TextView titleView16;
	private EditText cityEdit;
	private EditText communityEdit;
	private Button nextButton = null;
    ImageButton backButton = null;
	private EditText roomEdit = null;

	/**
	 * Looks up views, wires listeners and fills the fields; it reads prefs3, so onCreate must set
	 * that first.
	 */
	private void onChanged() {
		titleView16 = (TextView) findViewById(R.id.public_top_bar_title);
		identityButton = (Button) findViewById(R.id.ib_shengfenxinxi);
		titleView16.setText("业主认证");
		agreementView = (TextView) findViewById(R.id.tv_xieyi);
		agreementView.getPaint().setFlags(
				Paint.UNDERLINE_TEXT_FLAG);
		agreementView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(RegisterFangWuActivity1.this,
						NewBuildInfoActivity.class);
				intent.putExtra("tag", "xieyi");
				startActivity(intent);
			}
		});
		nextButton = (Button) findViewById(R.id.btn_fangwu_next);
		nextButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Checks run in order, so any field that is blank after trim wins over the
				// agreement check: an empty room shows the required-fields toast even when the box
				// is unticked.
				if (cityEdit.getText().toString().trim().equals("")||roomEdit.getText().toString().trim().equals("")||communityEdit.getText().toString().trim().equals("")) {
					ToastUtils.showToastText(RegisterFangWuActivity1.this, "亲，必填项不为空！");
				}else if(agreed==0){
					ToastUtils.showToastText(RegisterFangWuActivity1.this, "亲，同意本协议可进入下一步！");
				}else{
					Intent intent = new Intent(RegisterFangWuActivity1.this, RegisterShenFenActivity2.class);
					startActivity(intent);
					finish();
				} 	
			}
		});
		checkImage=(ImageView)findViewById(R.id.iv_check);
		
        backButton=(ImageButton)findViewById(R.id.public_top_bar_left_btn);
        backButton.setOnClickListener(new View.OnClickListener() {		
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		communityEdit = (EditText) findViewById(R.id.et_xiaoqu);
		roomEdit = (EditText) findViewById(R.id.et_fanhao);
		// Before leaving, the visitor flag is saved as "no". This form then finishes, and
		// RegisterRoomDataActivity starts a new one after a room is picked.
		roomEdit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(RegisterFangWuActivity1.this, RegisterBuildingDataActivity.class);
				prefs3.saveJzyYouKe("no");
				startActivity(intent);
				finish();
			}
		});
		cityEdit = (EditText) findViewById(R.id.et_city);
		cityEdit.setInputType(InputType.TYPE_NULL); //设置EditText的只读属性

		// Values come from preferences, so after a trip through the pickers the room field shows
		// the room that RegisterRoomDataActivity saved.
		cityEdit.setText(prefs3.getCity());
		communityEdit.setText(prefs3.getEstateName());
		roomEdit.setText(prefs3.getJzyRoom());
	}

	private ImageView checkImage = null;
	private TextView agreementView;
	private Button identityButton;
	/**
	 * Starts at 1, so the agreement counts as accepted until the user unticks it.
	 */
	private int agreed = 1;

	/**
	 * Takes a View so it can serve as a layout onClick handler; only iv_check is acted on.
	 */
	public void btnClickListen(View view) {

		switch (view.getId()) {
		case R.id.iv_check:
			// Toggle trace: agreed 1 becomes 0, with the xuanze1 drawable and colour #C09C7A.
			// Tapping again restores xuanze, #8C6B4C and 1.
			if (agreed == 0) {
				checkImage.setBackgroundResource(R.drawable.xuanze);
				agreementView.setTextColor(Color.parseColor("#8C6B4C"));
				agreed = 1;
			} else {
				checkImage.setBackgroundResource(R.drawable.xuanze1);
				agreementView.setTextColor(Color.parseColor("#C09C7A"));
				agreed = 0;
			}
			break;

		default:
			break;
		}

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.register_fangwu_activity);
		prefs3 = UserPreferences.getInstance(this);
		this.getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN); // 一开始隐藏软键盘

		onChanged();
	}

	@Override
	public void onPause() {
		super.onPause();
		UMengHelper.onPause(this);
		UMengHelper.onPageEnd("RegisterFangWuActivity1");
	}

	@Override
	public void onResume() {
		super.onResume();
		UMengHelper.onResume(this);
		UMengHelper.onPageStart("RegisterFangWuActivity1");
	}
}
