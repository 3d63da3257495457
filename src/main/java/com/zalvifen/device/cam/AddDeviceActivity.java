/*
 * Lets the user add a camera by typing its UID, scanning it, or picking it from a LAN search, then
 * saves it locally and registers it with a server. The scan button opens a capture screen whose
 * result comes back through onActivityResult and fills the UID field. The search dialog runs the
 * blocking LAN search on a worker thread and hands the results to a main-thread Handler, which
 * refills the shared searchResults list that the adapter reads. The OK button checks the fields
 * and rejects a UID already open as a camera session. It then writes the device row, builds
 * newDeviceBundle and posts the UID to the server. Only a 200 reply returns that bundle as
 * RESULT_OK.
 */
package com.zalvifen.device.cam;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.URLUtil;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.zalvifen.R;
import com.zalvifen.app.CaptureCustomActivty;
import com.zalvifen.device.cam2.util.AddDeviceConstants;
import com.zalvifen.utils.DeviceDao;
import com.zalvifen.utils.JsonResponseParser;
import com.zalvifen.utils.JsonUtils;
import com.zalvifen.utils.JsonUtils2;
import com.zalvifen.utils.Logger;
import com.zalvifen.utils.LoggerFactory;
import com.zalvifen.utils.NetworkUtils2;
import com.zalvifen.utils.RequestHelper;
import com.zalvifen.utils.ToastUtils;
import com.zalvifen.utils.UserPreferences;
import com.tutk.IOTC.Camera;
import com.tutk.IOTC.st_LanSearchInfo;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class AddDeviceActivity extends Activity {

	private Logger logger = LoggerFactory.getLogger();

	private static final String barcodeApkUrl = "http://push.iotcplatform.com/release/BarcodeScanner.apk";

	/**
	 * Main-thread handler for server replies: message 0 carries raw reply bytes, and -1, -2 and -3
	 * only show network error toasts.
	 */
	private Handler messageHandler;
	/**
	 * Request code for the scan screen; it must equal the 0 passed to startActivityForResult, or
	 * onActivityResult ignores the scan.
	 */
	private final int defaultCode = 0;
	private UserPreferences userSession;
	private Button scanButton;
	private Button searchButton;
	private Button okButton;
	private Button cancelButton;

	private EditText uidInput;
	private EditText securityCodeInput;
	private EditText nickNameInput;
	/**
	 * Read by the adapter and by item clicks, and refilled only on the main thread; the worker
	 * threads build their own list and pass it by message.
	 */
	private List<SearchResult2> searchResults = new ArrayList<SearchResult2>();
	/**
	 * True when the launching intent sets "flag"; then "posid" must hold a decimal integer,
	 * because insertDevice gets it through Integer.parseInt.
	 */
	private boolean hasPosId;
	private String posId = "";
	private AddDeviceActivity self = this;

	@Override
	public void onBackPressed() {
		// Only a launch whose action is "AddCameraDeviceListActivity" sets an explicit
		// RESULT_CANCELED; any other launch just finishes.
		if (getIntent().getAction() != null && getIntent().getAction().equals("AddCameraDeviceListActivity")) {
			Intent intent = new Intent();
			setResult(RESULT_CANCELED, intent);
		}
		finish();
		return;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitle(getText(R.string.dialog_AddCamera));
		setContentView(R.layout.add_device);
		this.userSession = UserPreferences.getInstance(this);
		this.hasPosId = getIntent().getBooleanExtra("flag", false);
		this.posId = getIntent().getStringExtra("posid");
		this.uidInput = (EditText) findViewById(R.id.edtUID);
		try {
			// A UID scanned before this screen opened can arrive as the SCAN_RESULT extra; if the
			// extra is missing, the field stays empty.
			String stringExtra = this.getIntent().getStringExtra("SCAN_RESULT");
			this.uidInput.setText(stringExtra);
		} catch (Exception e) {
			e.printStackTrace();
		}
		this.securityCodeInput = (EditText) findViewById(R.id.edtSecurityCode);
		this.nickNameInput = (EditText) findViewById(R.id.edtNickName);
		this.scanButton = (Button) findViewById(R.id.btnScan);
		this.scanButton.setOnClickListener(scanClickListener);
		this.searchButton = (Button) findViewById(R.id.btnSearch);
		this.searchButton.setOnClickListener(searchClickListener);
		this.okButton = (Button) findViewById(R.id.btnOK);
		this.okButton.setOnClickListener(addClickListener);
		this.cancelButton = (Button) findViewById(R.id.btnCancel);
		this.cancelButton.setOnClickListener(cancelClickListener);
		this.messageHandler = new Handler(new Handler.Callback() {

			@Override
			public boolean handleMessage(Message msg) {
				switch (msg.what) {
				case 0:
					byte[] array = (byte[]) msg.obj;
					// msg.obj must be a byte array; it is decoded with the platform default
					// charset, and the JSON body is cut out before parsing.
					String body = new String(array);
					String json = JsonUtils2.extractJsonBody(body);
					AddDeviceActivity.this.logger.logInfo((Object) ("updateJsonData--->" + json));
					Bundle result = JsonResponseParser.parseCamResult(json);
					if (result != null) {
						int ret = result.getInt("ret");
						String errorMsg = result.getString("msg");
						// ret 0 means success: the reply's serverid is stored against the UID from
						// the last OK press. The server's msg is shown in both branches.
						if (ret == 0) {
							int serverId = result.getInt("serverid");
							DeviceDao dao = new DeviceDao(AddDeviceActivity.this);
							dao.updateServerId(AddDeviceActivity.this.deviceUid, serverId);
							ToastUtils.showToastText(AddDeviceActivity.this, errorMsg);
						} else {
							ToastUtils.showToastText(AddDeviceActivity.this, errorMsg);
						}
					} else {
						ToastUtils.showToastText(AddDeviceActivity.this, "获取数据失败");
					}
					break;
				case -3:
					ToastUtils.showToastText(AddDeviceActivity.this, "网络连接异常");
					break;
				case -2:
					ToastUtils.showToastText(AddDeviceActivity.this, "获取数据失败");
					break;
				case -1:
					ToastUtils.showToastText(AddDeviceActivity.this, "网络不可用");
					break;
				default:
					break;
				}
				return true;
			}
		});
		// The keyboard does not open when the screen
		// appears.
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent intent) {
		// Only the scan request (code 0) with RESULT_OK fills the UID; a cancelled scan leaves the
		// field as it was.
		if ((requestCode == this.defaultCode) && (resultCode == RESULT_OK) && (this.uidInput != null)) {
			String stringExtra = intent.getStringExtra("SCAN_RESULT");
			this.uidInput.setText(stringExtra);
		}
	}

	private View.OnClickListener scanClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// 自定义扫描
			Intent intent = new Intent(AddDeviceActivity.this, CaptureCustomActivty.class);
			AddDeviceActivity.this.startActivityForResult(intent, 0);
			new HashMap<String, String>();
		}
	};

	private View.OnClickListener searchClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			final AlertDialog dialog = new AlertDialog.Builder(new ContextThemeWrapper(AddDeviceActivity.this,
					R.style.HoloAlertDialog)).create();
			
			dialog.setTitle(getText(R.string.dialog_LanSearch));
			dialog.setIcon(android.R.drawable.ic_menu_more);

			// The adapter reads searchResults directly, so every change to that list must be
			// followed by notifyDataSetChanged.
			final DeviceResultAdapter adapter = new DeviceResultAdapter(dialog.getLayoutInflater());
			// 搜索结果
			final Handler handler = new Handler(new Handler.Callback() {

				@Override
				public boolean handleMessage(Message msg) {
					switch (msg.what) {
					case 0:
						// Message 0 is sent only after the search thread has collected every result.
						// The results replace the list here. The warning appears only when the search
						// found nothing, and the list is refreshed either way.
						if (msg.obj != null) {
							AddDeviceActivity.this.searchResults.clear();
							AddDeviceActivity.this.searchResults.addAll((List<SearchResult2>) msg.obj);
						}
						if (AddDeviceActivity.this.searchResults != null && AddDeviceActivity.this.searchResults.size() == 0) {
							// 未搜索到结果
							ToastUtils
									.showToastTextWithDuration(AddDeviceActivity.this, "未搜索到结果，请检查检查摄像头是否联网，或重启摄像头", Toast.LENGTH_LONG);
						}
						adapter.notifyDataSetChanged();
						break;
					default:
						break;
					}
					return false;
				}
			});
			// 得到新的布局
			LayoutInflater inflater = dialog.getLayoutInflater();
			View view = inflater.inflate(R.layout.search_device, null);
			dialog.setView(view);

			ListView resultList = (ListView) view.findViewById(R.id.lstSearchResult);
			Button refreshButton = (Button) view.findViewById(R.id.btnRefresh);

			// Cleared before the dialog opens, so results from an earlier search are not shown
			// while the new search runs.
			AddDeviceActivity.this.searchResults.clear();
			new Thread() {

				@Override
				public void run() {
					// Runs off the main thread because the search blocks. A null or empty result
					// still sends message 0 with an empty list, and the handler then shows the
					// no-result toast.
					st_LanSearchInfo[] searchResultList = Camera.SearchLAN();
					List<SearchResult2> found = new ArrayList<SearchResult2>();
					if (searchResultList != null && searchResultList.length > 0) {
						for (st_LanSearchInfo searchResult : searchResultList) {
							// The UID and IP byte arrays become trimmed strings for display and
							// for the UID field.
							found.add(new SearchResult2(new String(searchResult.UID)
									.trim(), new String(searchResult.IP).trim(), searchResult.port));
						}
					}
					handler.obtainMessage(0, found).sendToTarget();
				}
			}.start();
			ToastUtils.showToastText(AddDeviceActivity.this, "正在后台搜索...");

			resultList.setAdapter(adapter);
			// 点击搜索结果列表后，uid填入添加设备txt中
			resultList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
					// arg2 is the clicked row position; it indexes searchResults because the
					// adapter maps row n to element n.
					SearchResult2 result = AddDeviceActivity.this.searchResults.get(arg2);
					AddDeviceActivity.this.uidInput.setText(result.uid);
					dialog.dismiss();
				}
			});
			// 刷新按钮
			refreshButton.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// Clearing and notifying first empties the list on screen while the new search
					// runs; message 0 fills it again.
					AddDeviceActivity.this.searchResults.clear();
					adapter.notifyDataSetChanged();
					new Thread() {

						@Override
						public void run() {
							st_LanSearchInfo[] searchResultList = Camera.SearchLAN();
							List<SearchResult2> found = new ArrayList<SearchResult2>();
							if (searchResultList != null && searchResultList.length > 0) {
								for (st_LanSearchInfo result : searchResultList) {
									found.add(new SearchResult2(new String(result.UID)
											.trim(), new String(result.IP).trim(), result.port));
								}
							}
							handler.obtainMessage(0, found).sendToTarget();
						}
					}.start();
					ToastUtils.showToastText(AddDeviceActivity.this, "正在搜索...");
				}
			});
			dialog.show();
			new HashMap<String, String>();
		}
	};

	private View.OnClickListener addClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// The network is checked first; with no network, nothing is validated or saved.
			if (!NetworkUtils2.isNetworkAvailable(self)) {
				ToastUtils.showToastText(self, "添加失败，请检查您的网络");
			} else {
				String nickName = AddDeviceActivity.this.nickNameInput.getText().toString();
				// Kept in a field because the sync request and the reply handler read it after
				// this click returns.
				AddDeviceActivity.this.deviceUid = AddDeviceActivity.this.uidInput.getText().toString().trim();
				String securityCode = AddDeviceActivity.this.securityCodeInput.getText().toString().trim();
				if (nickName.length() == 0) {
					CamMainActivity.showAlertDialog(AddDeviceActivity.this, getText(R.string.tips_warning),
							getText(R.string.tips_camera_name), getText(R.string.ok));
				} else if (AddDeviceActivity.this.deviceUid.length() == 0) {
					CamMainActivity.showAlertDialog(AddDeviceActivity.this, getText(R.string.tips_warning),
							getText(R.string.tips_dev_uid), getText(R.string.ok));
				} else if (AddDeviceActivity.this.deviceUid.length() != 20) {
					CamMainActivity.showAlertDialog(AddDeviceActivity.this, getText(R.string.tips_warning),
							getText(R.string.tips_dev_uid_character), getText(R.string.ok));
				} else if (securityCode.length() == 0) {
					CamMainActivity.showAlertDialog(AddDeviceActivity.this, getText(R.string.tips_warning),
							getText(R.string.tips_dev_security_code), getText(R.string.ok));
				} else {
					boolean isExist = false;
					// The duplicate check ignores case and compares against the UIDs in
					// PushundaCameraActivity.cameraSessions; a match stops before any database
					// write.
					for (CameraSession cameraSession : PushundaCameraActivity.cameraSessions) {
						if (AddDeviceActivity.this.deviceUid.equalsIgnoreCase(cameraSession.getUID())) {
							isExist = true;
							break;
						}
					}

					if (isExist) {
						CamMainActivity.showAlertDialog(AddDeviceActivity.this, getText(R.string.tips_warning),
								getText(R.string.tips_add_camera_duplicated), getText(R.string.ok));
						return;
					}

					DeviceDao deviceDao = new DeviceDao(AddDeviceActivity.this);
					// A device saved by an earlier press is replaced, so it is stored once with the
					// fields as they are now.
					if (newDeviceBundle != null && deviceUid.equalsIgnoreCase(newDeviceBundle.getString("dev_uid"))) {
						// The delete is scoped to the current user by passing mid2 as a string.
						deviceDao.deleteDeviceByUid(newDeviceBundle.getString("dev_uid"), userSession.getMid2() + "");
					}
					long newDbId = 0;
					// Both inserts pass the fixed account name "admin", the security code and the
					// constants -1, 3, 0; only the posid variant adds the parsed position id.
					if (hasPosId) {
						newDbId = deviceDao.insertDevice(userSession.getMid2() + "", nickName, deviceUid,
								"", "", "admin", securityCode, -1, 3, 0, Integer.parseInt(posId));
					} else {
						newDbId = deviceDao.insertDevice(userSession.getMid2() + "", nickName, deviceUid,
								"", "", "admin", securityCode, -1, 3, 0);
					}

					// 添加到数据库
					newDeviceBundle = new Bundle();
					newDeviceBundle.putLong("db_id", newDbId);
					newDeviceBundle.putString("dev_nickname", nickName);
					newDeviceBundle.putString("dev_uid", deviceUid);
					newDeviceBundle.putString("dev_name", nickName);
					newDeviceBundle.putString("dev_pwd", securityCode);
					newDeviceBundle.putString("view_acc", "admin");
					newDeviceBundle.putString("view_pwd", securityCode);
					newDeviceBundle.putInt("video_quality", 0);
					newDeviceBundle.putInt("camera_channel", 0);

					// The server call is asynchronous; the local row already exists whatever the
					// server replies.
					syncDeviceToServer();

				}

			}
		}
	};

	protected String deviceUid;

	/**
	 * One LAN search hit as shown in the list; only uid and ip are kept.
	 */
	private class SearchResult2 {

		public String uid;
		public String ip;

		public SearchResult2(String uid, String ip, int port) {
			this.uid = uid;
			this.ip = ip;
		}

	}

	/**
	 * Rows use a view holder: a recycled row's tag holds its two TextViews, so findViewById runs
	 * only when a row is first inflated.
	 */
	private class DeviceResultAdapter extends BaseAdapter {
		private LayoutInflater inflater;

		public DeviceResultAdapter(LayoutInflater inflater) {
			this.inflater = inflater;
		}

		@Override
		public int getCount() {
			// Returns 0 rather than throwing if the list is null.
			return searchResults == null ? 0 : searchResults.size();
		}

		@Override
		public Object getItem(int position) {
			return AddDeviceActivity.this.searchResults.get(position);
		}

		@Override
		public long getItemId(int position) {
			// The position doubles as the row id, since the list has no stable ids.
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			SearchResult2 r = (SearchResult2) getItem(position);
			ResultViewHolder resultViewHolder = null;
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.search_device_result, null);
				resultViewHolder = new ResultViewHolder();
				resultViewHolder.uidView = (TextView) convertView.findViewById(R.id.uid);
				resultViewHolder.ipView = (TextView) convertView.findViewById(R.id.ip);
				convertView.setTag(resultViewHolder);
			} else {
				resultViewHolder = (ResultViewHolder) convertView.getTag();
			}
			resultViewHolder.uidView.setText(r.uid);
			resultViewHolder.ipView.setText(r.ip);
			return convertView;
		}

		public final class ResultViewHolder {
			public TextView uidView;
			public TextView ipView;
		}
	}

	private void installApk(File file) {
		Intent intent = new Intent();
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.setAction(Intent.ACTION_VIEW);
		intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
		AddDeviceActivity.this.startActivity(intent);
	}

	private void openUrl(String url) {
		if (URLUtil.isNetworkUrl(url)) {
			Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
			startActivity(intent);
		}
	}

	private boolean isSdCardMounted() {
		String state = Environment.getExternalStorageState();
		return state.equals(Environment.MEDIA_MOUNTED);
	}

	private View.OnClickListener cancelClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			if (getIntent().getAction() != null && getIntent().getAction().equals("AddCameraDeviceListActivity")) {
				Intent intent = new Intent();
				setResult(RESULT_CANCELED, intent);
			}
			finish();
		}
	};
	/**
	 * Stays null until the first save; it lets a repeated OK press for the same UID delete the
	 * earlier row before inserting again.
	 */
	private Bundle newDeviceBundle = null;

	/**
	 * Target type for JsonUtils.parseObject; only statusCode decides the branch in onSuccess.
	 */
	private class ServerResponse {

		private int statusCode;
		private String message;

		public int getStatusCode() {
			return statusCode;
		}

		public void setStatusCode(int statusCode) {
			this.statusCode = statusCode;
		}

		public void setMessage(String message) {
			this.message = message;
		}

		public String getMessage() {
			return message;
		}
	}

	private void syncDeviceToServer() {
		RequestParams params = RequestHelper.createParams(AddDeviceActivity.this);

		// mid is the user's mid2, conf_id is fixed at "2", and devices_id is the UID from the
		// latest OK press.
		params.put("mid", String.valueOf(userSession.getMid2()));
		params.put("conf_id", "2");
		params.put("devices_id", deviceUid);

		RequestHelper.post(AddDeviceActivity.this, AddDeviceConstants.addDevicesUrl, params,
				new AsyncHttpResponseHandler() {

					@Override
					public void onFailure(Throwable arg0, String arg1) {
						// On failure the screen stays open, so the user can press OK again.
						super.onFailure(arg0, arg1);
						ToastUtils.showToastText(AddDeviceActivity.this, "同步到服务器数据失败");
					}

					@Override
					public void onFinish() {
						super.onFinish();
					}

					@Override
					public void onStart() {
						super.onStart();
					}

					@Override
					public void onSuccess(String arg0) {
						super.onSuccess(arg0);
						ServerResponse response = JsonUtils.parseObject(arg0, ServerResponse.class);
						// 200 returns newDeviceBundle as RESULT_OK and closes the screen. 401
						// keeps the screen open with a failure toast. Any other code finishes with
						// no result set, so the caller receives RESULT_CANCELED.
						if (200 == response.getStatusCode()) {
							Toast.makeText(AddDeviceActivity.this,
									AddDeviceActivity.this.getText(R.string.tips_add_camera_ok).toString(),
									Toast.LENGTH_SHORT).show();
							Intent intent = new Intent();
							intent.putExtras(newDeviceBundle);
							setResult(RESULT_OK, intent);
							finish();
						} else if (401 == response.getStatusCode()) {
							ToastUtils.showToastText(AddDeviceActivity.this, "同步到服务器数据失败");
						} else {
							finish();
						}
					}
				});

	}
}
