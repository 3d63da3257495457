/*
 * Lists the questionnaires held in a serialized YouJiangWenDaBEntity passed as "data", and opens
 * YouJiangWenDaActivity for the tapped entry with its id and a title. onCreate reads the entity
 * before initViews, initData and bindListeners run, since initData and the click handler both read
 * entity.getQlist(). The title passed on is the entry's subtitle, or a fixed label when the
 * subtitle is null or empty.
 */
package com.zalvifen.app.mine;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.zalvifen.R;
import com.zalvifen.adapter.YouJiangWenDaAdapter;
import com.zalvifen.app.YouJiangWenDaActivity;
import com.zalvifen.entity.YouJiangWenDaBEntity;
import com.zalvifen.utils.UserPreferences;

public class DaJuanListActivity extends Activity {

	private ListView listView;
	private ImageButton leftButton;
	private TextView titleView, subtitleView;

	private UserPreferences helper;

	private YouJiangWenDaAdapter adapter;
	private Dialog dialog = null;
	private YouJiangWenDaBEntity entity;

	public void initViews() {

		titleView = (TextView) findViewById(R.id.textView_titleBarTitle);
		titleView.setText("问卷调查");
		leftButton = (ImageButton) findViewById(R.id.imageButton_titleBarLeft);
		subtitleView = (TextView) findViewById(R.id.textView_titleBarTitle);
		helper = UserPreferences.getInstance(this);
		listView = (ListView) findViewById(R.id.lv_youjiangwenda);
		subtitleView.setText("答卷列表");

	}

	public void initData() {

		// entity must be non-null; every element of getQlist() must be a YouJiangWenDaListEntity.
		adapter = new YouJiangWenDaAdapter(this, entity.getQlist());
		listView.setAdapter(adapter);
	}

	public void bindListeners() {

		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int position,
					long arg3) {
				
				Intent intent = new Intent(DaJuanListActivity.this, YouJiangWenDaActivity.class);
				// The clicked position indexes straight into getQlist(), the same list the adapter
				// was built from, so the row and the entry match.
				intent.putExtra("id", entity.getQlist().get(position).getId());
				intent.putExtra("sid", entity.getQlist().get(position).getId());
				// The subtitle is used as the title only when it is non-null and not empty.
				if(entity.getQlist().get(position).getSubtitle()!=null&& !entity.getQlist().get(position).getSubtitle().equals("")) {
					intent.putExtra("title", entity.getQlist().get(position).getSubtitle());
				}
				else {
					intent.putExtra("title", "问卷");
				}
				startActivity(intent);
				
			}

		});

		leftButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {

				finish();

			}
		});

	}


	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_dajuan_list);

		// The entity is read before the init methods because initData and the item click handler
		// use it.
		entity = (YouJiangWenDaBEntity) getIntent().getSerializableExtra("data");

		initViews();
		initData();
		bindListeners();
	}
}
