/*
 * Shows the home page function options as a grid. The host creates the fragment with newInstance.
 * It must then call setData with the bill room list, module list and view type before the view is
 * built, because onCreateView passes those fields straight into an OptionGridAdapter. When a
 * result arrives, onActivityResult checks only the result code. RESULT_VERIFY opens the
 * verification screen, and RESULT_WAIT_VERIFY shows a one-button tip dialog.
 */
package com.zalvifen.app.fragment;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import com.zalvifen.R;
import com.zalvifen.adapter.OptionGridAdapter;
import com.zalvifen.app.VerifyInfoActivity;
import com.zalvifen.entity.BillRoomListEntity;
import com.zalvifen.entity.MainModuleListEntity;
import com.zalvifen.widget.dialog.DefaultDialog;

import java.util.List;

/**
 * 首页功能选项区
 *
 */
public class HomeOptionOneFragment extends Fragment {

	/**
	 * 1：带认证界面,点击‘去认证’按钮
	 */
	public static final int RESULT_VERIFY = 1;

	/**
	 * 2 账单点击提醒您的账单正在审核中，敬请留意
	 */
	public static final int RESULT_WAIT_VERIFY = 2;

	private Activity activity;

	private GridView gridView;

	private List<MainModuleListEntity> moduleList;
	private List<BillRoomListEntity> billRoomList;
	/**
	 * Passed unchanged to the adapter, which gives it meaning.
	 */
	private int viewType;
	
	/**
	 * Reads all three fields once, so values passed to setData after this point do not reach the
	 * existing adapter.
	 */
	private void setupGridView(View view) {
		gridView = (GridView)view.findViewById(R.id.gv_option);
		gridView.setAdapter(new OptionGridAdapter(billRoomList, moduleList, activity, viewType));
	}

	public static HomeOptionOneFragment newInstance() {
		return new HomeOptionOneFragment();
	}
	
	public List<MainModuleListEntity> getModuleList() {
		return moduleList;
	}

	/**
	 * The single confirm button has an empty listener, so tapping it runs no code of its own here.
	 */
	public void showTipDialog(String message) {
		DefaultDialog builder = new DefaultDialog(
				activity);
		builder.setTitle(activity.getString(R.string.title_tip));
		builder.setMessage(message);
		builder.setOneButton(activity.getString(R.string.sure),
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
					}
				});
		builder.create().show();
	}
	
	public void setData(List<BillRoomListEntity> billRoomList,List<MainModuleListEntity> moduleList, int viewType) {
		this.viewType = viewType;
		this.moduleList = moduleList;
		this.billRoomList = billRoomList;
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// requestCode is not checked, so any request that returns one of these codes triggers the
		// same action; every other code does nothing.
		if(resultCode == RESULT_VERIFY){
			Intent intent = new Intent(activity, VerifyInfoActivity.class);
			startActivity(intent);
		}else if(resultCode == RESULT_WAIT_VERIFY){
			showTipDialog(activity.getString(R.string.please_wait_to_verify));
		}
	}

	@Override
	public void onAttach(Activity activity) {
		this.activity = activity;
		super.onAttach(activity);
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		
		// Inflated without a parent; the framework attaches the returned view.
		View view = inflater.inflate(R.layout.fragment_viewpager_main_home_option_one, null);
		
		setupGridView(view);
		
		return view;
	}
}
