/*
 * Lists a camera's events from the last 24 hours. onCreate finds the open CameraSession by UUID
 * across the camera screens' static session lists, registers itself as IOTC listener and sends a
 * list-event request for the channel. The reply arrives in receiveIOCtrlData, which parses
 * fixed-size records into formatted lines for the list; the other callbacks do nothing. onDestroy
 * removes the listener.
 */
package com.zalvifen.device.cam;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.tutk.IOTC.AVIOCTRLDEFs;
import com.tutk.IOTC.Camera;
import com.tutk.IOTC.IRegisterIOTCListener;
import com.zalvifen.R;
import com.zalvifen.app.base.BaseActivity;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * 摄像机事件列表：向摄像机查询最近一天的事件并逐条列出
 */
public class EventListActivity extends BaseActivity implements IRegisterIOTCListener {

	/**
	 * 24*60*60*1000 = 86,400,000 ms; the request covers now minus this, up to now.
	 */
	private static final long SEARCH_RANGE_MS = 24 * 60 * 60 * 1000L;
	/** 事件记录：时间 8 字节、事件类型、状态、保留 2 字节 */
	private static final int EVENT_SIZE = 12;
	/**
	 * Records start after a 12-byte header whose byte 10 holds the record count.
	 */
	private static final int EVENT_OFFSET = 12;

	private CameraSession session;
	private int cameraChannel;
	private final List<String> events = new ArrayList<String>();
	private ArrayAdapter<String> adapter;
	private TextView emptyView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_event_list);
		Bundle extras = getIntent().getExtras() == null ? new Bundle() : getIntent().getExtras();
		cameraChannel = extras.getInt("camera_channel");
		getTitleView().setText(extras.getString("dev_nickname"));
		initLeftButton();
		emptyView = findView(R.id.textView_event_empty);
		adapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, events);
		ListView list = findView(R.id.listView_event);
		list.setAdapter(adapter);

		session = findSession(extras.getString("dev_uuid"));
		// With no matching session or an unconnected channel, the screen only shows the
		// disconnected text and sends no request.
		if (session == null || !session.isChannelConnected(cameraChannel)) {
			emptyView.setText(R.string.connstus_disconnect);
			return;
		}
		// The listener is registered before the request is sent, so it is in place when the reply
		// arrives.
		session.registerIOTCListener(this);
		long now = System.currentTimeMillis();
		session.sendIOCtrl(cameraChannel, AVIOCTRLDEFs.IOTYPE_USER_IPCAM_LISTEVENT_REQ,
				AVIOCTRLDEFs.SMsgAVIoctrlListEventReq.parseContent(cameraChannel, now - SEARCH_RANGE_MS, now,
						(byte) AVIOCTRLDEFs.AVIOCTRL_EVENT_ALL, (byte) 0));
	}

	/** 在各摄像机列表页打开的会话中按 UUID 查找 */
	private static CameraSession findSession(String uuid) {
		List<List<CameraSession>> lists = new ArrayList<List<CameraSession>>();
		lists.add(PushundaCameraActivity.cameraSessions);
		lists.add(CamMainActivity.cameraSessions);
		lists.add(CamMainActivity2.connectedCameras);
		lists.add(SmartSwitchActivity.cameraSessions);
		// The lists are searched in a fixed order and the first match wins. The comparison ignores
		// case, and a null uuid matches nothing.
		for (List<CameraSession> sessions : lists) {
			for (CameraSession candidate : sessions) {
				if (candidate.getUUID().equalsIgnoreCase(uuid)) {
					return candidate;
				}
			}
		}
		return null;
	}

	@Override
	protected void onDestroy() {
		if (session != null) {
			session.unregisterIOTCListener(this);
		}
		super.onDestroy();
	}

	@Override
	public void receiveIOCtrlData(Camera camera, int avChannel, int avIOCtrlMsgType, byte[] data) {
		// Only list-event replies at least as long as the header are parsed.
		if (avIOCtrlMsgType != AVIOCTRLDEFs.IOTYPE_USER_IPCAM_LISTEVENT_RESP || data == null || data.length < EVENT_OFFSET) {
			return;
		}
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
		int count = data[10] & 0xff;
		// The loop stops at the stated count or at the first record that would run past the array.
		// For example, a 36-byte reply claiming 3 records yields 2: the records at 12 and 24 end
		// at 36, and a third would end at 48.
		for (int i = 0; i < count && EVENT_OFFSET + (i + 1) * EVENT_SIZE <= data.length; i++) {
			int start = EVENT_OFFSET + i * EVENT_SIZE;
			byte[] time = new byte[8];
			System.arraycopy(data, start, time, 0, 8);
			long millis = new AVIOCTRLDEFs.STimeDay(time).getTimeInMillis();
			// A record's first 8 bytes decode to the event time and byte 8 is the event type.
			// Lines are appended, so a later reply adds to earlier ones.
			events.add(format.format(millis) + "  " + CamMainActivity.getEventTypeName(this, data[start + 8], false));
		}
		adapter.notifyDataSetChanged();
		// The empty view switches to the no-event text and stays visible only while nothing has
		// been parsed.
		emptyView.setText(R.string.tips_no_event);
		emptyView.setVisibility(events.isEmpty() ? View.VISIBLE : View.GONE);
	}

	@Override
	public void receiveFrameData(Camera camera, int avChannel, Bitmap bmp) {
	}

	@Override
	public void receiveFrameInfo(Camera camera, int avChannel, long bitRate, int frameRate, int onlineNm, int frameCount,
			int incompleteFrameCount) {
	}

	@Override
	public void receiveSessionInfo(Camera camera, int resultCode) {
	}

	@Override
	public void receiveChannelInfo(Camera camera, int avChannel, int resultCode) {
	}
}
