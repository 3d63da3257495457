/*
 * Collects six free-text descriptions of a house and sends them back as a broadcast rather than as
 * an activity result. onCreate reads the "sign" and "flagDescription" extras, binds the views and
 * fills the fields. The fields are filled first from a serialized HousePublishEntity when sign is
 * "修改", then from individual extras when the flag is set. Because the extras are applied second,
 * they overwrite the entity values when both cases apply. Tapping the publish layout broadcasts
 * the current texts under the same keys that fillFromExtras reads and closes the screen. The back
 * button closes the screen without broadcasting.
 */
package com.zalvifen.app;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalvifen.R;
import com.zalvifen.entity.HousePublishEntity;

/**
 * 房屋描述填写页面，结果以广播返回
 */
public class HouseDescriptionActivity extends Activity {
	/**
	 * Acts as the submit control; its click sends the broadcast.
	 */
	private LinearLayout publishLayout;
	private EditText yearEdit;
	private EditText descriptionEdit;
	private EditText lightingEdit;
	private EditText decorateEdit;
	private EditText schoolingEdit;
	private EditText advantageEdit;

	private ImageButton backButton;
	private TextView titleView;

	/**
	 * Only compared against "修改"; any other value skips loading the entity.
	 */
	private String sign;
	private HousePublishEntity houseEntity;
	/**
	 * When true, the fields are refilled from extras that use the same keys this screen
	 * broadcasts.
	 */
	private boolean descriptionFlag;

	/**
	 * The keys here, including "descorate", must stay identical to the ones put into the
	 * broadcast, or values would not round-trip.
	 */
	private void fillFromExtras() {
		if (descriptionFlag) {
			yearEdit.setText(getIntent().getExtras()
					.getString("year"));
			descriptionEdit.setText(
					getIntent().getExtras()
					.getString("houseDescription"));
			lightingEdit.setText(getIntent().getExtras()
					.getString("lighting"));
			decorateEdit
					.setText(getIntent().getExtras()
							.getString("descorate"));
			schoolingEdit.setText(getIntent().getExtras()
					.getString("schooling"));
			advantageEdit.setText(getIntent().getExtras()
					.getString("advantage"));

		}

	}

	/**
	 * Maps entity getters onto the fields; the description field takes getPeizhi. It requires the
	 * "sign" extra to be present.
	 */
	private void loadEntity() {
		if (sign.equals("修改")) {
			// In this mode the intent must carry a serialized HousePublishEntity under "entity".
			houseEntity = (HousePublishEntity) this.getIntent().getExtras()
					.getSerializable("entity");
			yearEdit.setText(houseEntity.getYears());
			descriptionEdit.setText(houseEntity.getPeizhi());
			lightingEdit.setText(houseEntity.getDaylight());
			decorateEdit.setText(houseEntity.getDecorate());
			schoolingEdit.setText(houseEntity.getSchooling());
			advantageEdit.setText(houseEntity.getAdvantage());
		}
	}

	private void bindViews() {
		publishLayout = (LinearLayout) this
				.findViewById(R.id.linearLayout_publishHouse);
		yearEdit = (EditText) this.findViewById(R.id.editText_year);
		descriptionEdit = (EditText) this
				.findViewById(R.id.editText_houseDescription);
		lightingEdit = (EditText) this.findViewById(R.id.editText_lighting);
		decorateEdit = (EditText) this.findViewById(R.id.editText_decorate);
		schoolingEdit = (EditText) this.findViewById(R.id.editText_schooling);
		advantageEdit = (EditText) this.findViewById(R.id.editText_advantage);
		backButton = (ImageButton) this
				.findViewById(R.id.imageButton_titleBarLeft);
		titleView = (TextView) this.findViewById(R.id.textView_titleBarTitle);
		// The title is set in code, not taken from the layout.
		titleView.setText("房屋描述");

	}

	private void bindListeners() {
		backButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				HouseDescriptionActivity.this.finish();
			}
		});
		publishLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The action string must match the filter that the receiving side registers, or no
				// one gets the result.
				Intent intent = new Intent("com.qimeilife.house.description");
				// Debug output only; it does not change what is broadcast.
				System.out
						.println("HouseDescriptionActivity-------------year:"
								+ yearEdit.getText().toString().length() + "    "
								+ yearEdit.getHint().toString());
				// The values are sent as plain strings; an empty field sends an empty string.
				intent.putExtra("year", yearEdit.getText()
						.toString());
				intent.putExtra("houseDescription", descriptionEdit.getText()
						.toString());
				intent.putExtra("lighting", lightingEdit.getText()
						.toString());
				intent.putExtra("descorate", decorateEdit.getText()
						.toString());
				intent.putExtra("schooling", schoolingEdit.getText()
						.toString());
				intent.putExtra("advantage", advantageEdit.getText()
						.toString());
				sendBroadcast(intent);
				// Closes the screen right after broadcasting, so the sender never sees a reply.
				HouseDescriptionActivity.this.finish();
			}
		});

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_house_description);
		// The screen must be started with extras, since getExtras() is used directly.
		sign = this.getIntent().getExtras().getString("sign");
		descriptionFlag = this.getIntent().getExtras()
				.getBoolean("flagDescription");
		bindViews();
		// The entity is loaded before the extras are filled, so the extras win when both apply.
		loadEntity();
		fillFromExtras();

		bindListeners();
	}
}
