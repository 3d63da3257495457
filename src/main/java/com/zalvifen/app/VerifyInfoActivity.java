/*
 * Collects a user's building, room and name and submits them as a verification request. onCreate
 * creates the loading dialog and preferences, fills fixed fields through initViews, and calls
 * loadBalconyRooms, whose reply fillBalconies turns into picker labels plus a trailing "other"
 * label. Clicking the floor or room row opens either a PickerDialog, whose choice returns through
 * onItemSelected, or an EditTextDialog for free text. The isOtherBalcony flag and roomNames carry
 * the building choice over to the room row. Edits to the three watched fields re-run onTextChanged
 * to toggle the commit button, and submit validates the fields before submitVerify posts them.
 */
package com.zalvifen.app;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.zalvifen.R;
import com.zalvifen.app.home.ContactPropertyActivity;
import com.zalvifen.entity.BalconyRoomEntity;
import com.zalvifen.entity.BalconyRoomResponseEntity;
import com.zalvifen.entity.MessageResponseEntity;
import com.zalvifen.entity.UrlData;
import com.zalvifen.utils.LoggerFactory;
import com.zalvifen.utils.Logger;
import com.zalvifen.utils.NetworkUtils;
import com.zalvifen.utils.RequestHelper;
import com.zalvifen.utils.ToastUtils;
import com.zalvifen.utils.UserPreferences;
import com.zalvifen.widget.dialog.EditTextDialog;
import com.zalvifen.widget.dialog.PickerDialog;
import com.zalvifen.widget.dialog.LoadingDialog;

import java.util.ArrayList;

public class VerifyInfoActivity extends Activity implements TextWatcher,
		View.OnClickListener, PickerDialog.OnItemSelectedListener {

	/**
	 * Passed to PickerDialog as its type and handed back as the which argument of onItemSelected,
	 * telling a building pick from a room pick.
	 */
	public static final int TYPE_BALCONY = 1;
	public static final int TYPE_ROOM = 2;

	private Context context = this;
	private LoadingDialog loadingDialog;
	private EditText nameEdit;
	private TextView phoneView;
	private TextView idCardView;
	private UserPreferences userInfo;
	private TextView floorView;
	private TextView roomView;
	private EditTextDialog inputDialog;
	/**
	 * Building labels in the same order as balconyRooms, plus one "other" label at the end, so
	 * every index below the last maps directly into balconyRooms.
	 */
	private ArrayList<String> balconyNames = new ArrayList<String>();
	/**
	 * Rooms of the chosen building; null until a picker entry is chosen on the floor row.
	 */
	private ArrayList<String> roomNames;

	/**
	 * Stays null until the list request succeeds with a non-null list; while it is null or empty
	 * the floor row falls back to typed input.
	 */
	private ArrayList<BalconyRoomEntity> balconyRooms;
	private Button commitButton;
	private Logger logger = LoggerFactory.getLogger();

	/**
	 * Null while no building has come from the picker, and "true" after the "other" entry; the
	 * room row offers a picker only in the remaining case.
	 */
	private String isOtherBalcony;
	private String idCardNumber;

	/**
	 * One dialog instance is reused, with its title and listener replaced on each call so the text
	 * goes to this call's targetView.
	 */
	private void showInputDialog(String title, final TextView targetView) {
		if (inputDialog == null) {
			inputDialog = new EditTextDialog(this);
		}
		inputDialog.setTitle(title);
		inputDialog.setTwoButtons(R.string.cancel, R.string.sure,
				new EditTextDialog.OnInputDialogClickListener() {
					@Override
					public void onClick(Dialog dialog, int result, String msg) {
						// Only result 2 copies the text into targetView; any other result leaves
						// the view unchanged.
						if (result == 2) {
							targetView.setText(msg);
						}
					}
				});
		inputDialog.create().show();
	}

	/**
	 * 填充楼栋名称列表，末尾追加“其他”选项
	 */
	private void fillBalconies(ArrayList<BalconyRoomEntity> balconyRooms) {
		// A null list leaves balconyNames and balconyRooms untouched, so the floor row keeps using
		// typed input.
		if (balconyRooms != null) {
			for (BalconyRoomEntity entity : balconyRooms) {
				balconyNames.add(entity.getBalcony());
			}
			// Example: three buildings give four labels, and index 3 is the "other" entry that
			// onItemSelected checks for.
			balconyNames.add(getString(R.string.select_other));
			this.balconyRooms = balconyRooms;
		}
	}

	private void showOptionDialog(ArrayList<String> datas, int type) {
		if (datas == null) {
			datas = new ArrayList<String>();
		}

		DisplayMetrics dm = new DisplayMetrics();
		this.getWindowManager().getDefaultDisplay().getMetrics(dm);
		int width = dm.widthPixels;
		int height = dm.heightPixels;
		PickerDialog optionDialog = new PickerDialog(this, this, width, height,
				datas, type);
		Window window = optionDialog.getWindow();
		window.setGravity(Gravity.BOTTOM);
		window.setWindowAnimations(R.style.dialogstyle);
		optionDialog.setCancelable(true);
		optionDialog.show();
	}

	/**
	 * 获取楼栋及房间列表
	 */
	private void loadBalconyRooms() {
		RequestParams params = RequestHelper.createParams(this);
		RequestHelper.sendRequest(this, UrlData.VERIFY_INFO_BALCONY_ROOM, params,
				new AsyncHttpResponseHandler() {
					// The loading dialog is shown when the request starts and dismissed both on
					// failure and on finish.
					@Override
					public void onFailure(Throwable error, String content) {
						super.onFailure(error, content);
						loadingDialog.dismiss();
					}

					@Override
					public void onFinish() {
						super.onFinish();
						loadingDialog.dismiss();
					}

					@Override
					public void onStart() {
						super.onStart();
						loadingDialog.show();
					}

					@Override
					public void onSuccess(String content) {
						super.onSuccess(content);
						BalconyRoomResponseEntity enity = BalconyRoomResponseEntity
								.getInstance(content);
						if (enity != null) {
							// Only status "0" fills the lists; any other status or an unparsable
							// reply shows an error toast and leaves the floor row in typed-input
							// mode.
							if ("0".equals(enity.getStatus())) {
								fillBalconies(enity.getList());
							} else {
								ToastUtils.showToast(context,
										R.string.get_data_error);
							}
						} else {
							ToastUtils.showToast(context,
									R.string.get_data_error);
						}
					}

				});

	}

	private void submit() {
		String floor = floorView.getText().toString().trim();
		// The checks run in floor, room, name order, so only the tip for the first empty field is
		// shown.
		if ("".equals(floor)) {
			ToastUtils.showToast(this, R.string.floor_input_tip);
			return;
		}
		String room = roomView.getText().toString().trim();
		if ("".equals(room)) {
			ToastUtils.showToast(this, R.string.room_input_tip);
			return;
		}

		String name = nameEdit.getText().toString().trim();
		if ("".equals(name)) {
			ToastUtils.showToast(this, R.string.name_input_tip);
			return;
		}
		userInfo.getUserId();
		submitVerify(floor, room, name);
	}

	/**
	 * The return type is inferred from the assignment target, and a mismatched target type fails
	 * with ClassCastException at the caller.
	 */
	public <V extends View> V findView(int id) {
		return (V) findViewById(id);
	}

	public void initViews() {
		findView(R.id.imageButton_titleBarLeft).setOnClickListener(this);
		findView(R.id.linearLayout_room).setOnClickListener(this);
		findView(R.id.linearLayout_floor).setOnClickListener(this);
		TextView title = findView(R.id.textView_titleBarTitle);
		title.setText(R.string.title_verify_info);
		phoneView = findView(R.id.editTextPhone);
		phoneView.setEnabled(false);
		if (userInfo.getUserId() != null) {

			phoneView.setText(userInfo.getUserId());
		}

		floorView = findView(R.id.textView_floor);
		roomView = findView(R.id.textView_room);
		nameEdit = findView(R.id.editTextName);
		idCardView = findView(R.id.editText_idCard);
		if (userInfo.getEstateName() != null) {
			idCardNumber = userInfo.getEstateName();
			idCardView.setText(userInfo.getEstateName());
		}
		commitButton = findView(R.id.buttonCommit);
		commitButton.setOnClickListener(this);
		// All three watched fields feed onTextChanged, including setText calls made by the
		// dialogs, so the commit button also tracks picker and dialog input.
		nameEdit.addTextChangedListener(this);
		floorView.addTextChangedListener(this);
		roomView.addTextChangedListener(this);
	}

	@Override
	public void afterTextChanged(Editable s) {
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.imageButton_titleBarLeft:
			finish();
			break;
		case R.id.linearLayout_floor:
			// The picker is offered only when the building list loaded with at least one entry;
			// otherwise the building is typed in.
			if (balconyRooms != null) {
				if (balconyRooms.size() > 0) {
					showOptionDialog(balconyNames, TYPE_BALCONY);
				} else {
					showInputDialog(
							getString(R.string.please_input_balcony),
							floorView);
				}
			} else {
				showInputDialog(getString(R.string.please_input_balcony),
						floorView);
			}
			break;
		case R.id.linearLayout_room:
			if (floorView.getText().toString().trim().length() == 0) {
				ToastUtils.showToast(this, R.string.select_balcony_before);
				return;
			}

			if (balconyRooms != null) {
				// Typed room input is used when no building list exists, when no building came
				// from the picker, or when "other" was chosen.
				if (balconyRooms.size() == 0 || isOtherBalcony == null
						|| isOtherBalcony.equals("true")) {
					showInputDialog(getString(R.string.please_input_room),
							roomView);
				} else {
					showOptionDialog(roomNames, TYPE_ROOM);
				}
			} else {

				showInputDialog(getString(R.string.please_input_room), roomView);
			}
			break;
		case R.id.buttonCommit:
			submit();
			break;

		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_verify_info);
		context = this;
		// Both must exist before initViews reads userInfo and before the request handler shows
		// loadingDialog.
		loadingDialog = new LoadingDialog(this);
		userInfo = UserPreferences.getInstance(this);

		initViews();
		loadBalconyRooms();
	}

	@Override
	public void onItemSelected(int index, int which) {
		if (TYPE_BALCONY == which) {
			// The last index is the "other" entry, so the room list is emptied and the building is
			// typed in instead.
			if (index == balconyNames.size() - 1) {
				isOtherBalcony = "true";
				if (roomNames == null) {
					roomNames = new ArrayList<String>();
				}
				roomNames.clear();
				showInputDialog(getString(R.string.please_input_balcony),
						floorView);
			} else {
				// Below the last index, balconyNames and balconyRooms share positions, so index i
				// selects the rooms of building i.
				roomNames = balconyRooms.get(index).getRooms();
				floorView.setText(balconyNames.get(index));
				isOtherBalcony = "flase";
			}
			// Every building change clears the room, so a room from the previous building cannot
			// remain.
			roomView.setText("");
		} else {
			// Choosing the last room entry opens typed input instead of copying the entry.
			if (index == roomNames.size() - 1) {
				showInputDialog(getString(R.string.please_input_room), roomView);
			} else {
				roomView.setText(roomNames.get(index));
			}
		}
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		String name = nameEdit.getText().toString().trim();
		String floor = floorView.getText().toString().trim();
		String room = roomView.getText().toString().trim();
		// Enabled only when name, floor and room are all non-blank after trimming.
		if (name.length() == 0 || floor.length() == 0 || room.length() == 0) {
			commitButton.setEnabled(false);
		} else {
			commitButton.setEnabled(true);
		}
	}

	/**
	 * 提交认证
	 */
	public void submitVerify(String balcony, String address, String name) {
		// Without a network connection only a toast is shown and no request is sent.
		if (!NetworkUtils.isNetworkAvailable(this)) {
			ToastUtils.showToast(this, R.string.network_is_disabled);
		} else {
			RequestParams params = RequestHelper.createParams(this);
			params.put("eid", userInfo.getEstateIdInt() + "");
			params.put("userid", userInfo.getUserId() + "");
			params.put("balcony", balcony);
			params.put("address", address);
			params.put("name", name);
			params.put("eid", "" + userInfo.getCureId());
			logger.logInfo("eid:" + userInfo.getEstateIdInt());
			logger.logInfo("userId:" + userInfo.getUserId());
			logger.logInfo("balcony:" + balcony);
			logger.logInfo("address:" + address);
			logger.logInfo("name:" + name);
			RequestHelper.sendRequest(this, UrlData.VERIFY_PROPRIETOR, params,
					new AsyncHttpResponseHandler() {
						@Override
						public void onFailure(Throwable error, String content) {
							super.onFailure(error, content);
							loadingDialog.dismiss();
						}

						@Override
						public void onFinish() {
							super.onFinish();
							loadingDialog.dismiss();
						}

						@Override
						public void onStart() {
							super.onStart();
							loadingDialog.show();
						}

						@Override
						public void onSuccess(String content) {
							super.onSuccess(content);
							logger.logInfo("请求地址：" + UrlData.VERIFY_PROPRIETOR);
							logger.logInfo("验证返回：" + content);
							MessageResponseEntity enity = MessageResponseEntity
									.getInstance(content);
							if (enity != null) {
								if ("0".equals(enity.getStatus())) {
									// Status "0" returns REQUEST_VERIFY_INFO as the result code,
									// saves the verification state as "2", shows the server
									// message and closes the screen; any other status shows the
									// message and keeps the screen open.
									setResult(ContactPropertyActivity.REQUEST_VERIFY_INFO);

									userInfo.saveVerifyYezhu("2");
									ToastUtils.showToastText(context,
											enity.getMsg());
									finish();
								} else {
									ToastUtils.showToastText(context,
											enity.getMsg());
								}
							} else {
								ToastUtils.showToast(context,
										R.string.error_commit);
							}
						}
					});
		}
	}
}
