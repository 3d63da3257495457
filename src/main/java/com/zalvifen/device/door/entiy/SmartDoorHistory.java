/*
 * Keeps the open-door history in DoorPreferences and serves the stored door. init loads the stored
 * list into mList. addOneHistory replaces the store with one door and reloads. addOneHistory2
 * merges a door into the stored list, sorts it by count, resets large counts and saves without
 * reloading mList, so getTargetDoor reflects that change only after init runs.
 */
package com.zalvifen.device.door.entiy;

import android.content.Context;

import com.zalvifen.device.door.smartdoor.DoorPreferences;

import java.util.ArrayList;

/**
 * 蓝牙智能门禁历史记录类
 *
 */
public class SmartDoorHistory implements BluetoothHistoryInterf {

	private OpenDoorHistoryList mList;
	private DoorPreferences util;
	private Context context;

	public SmartDoorHistory(Context context) {
		this.context = context;
		init();
	}

	/**
	 * 初始化智能门禁操作记录，操作次数超过3次的记录重置计数
	 * @param list 当前智能门禁操作记录
	 * @return
	 */
	private OpenDoorHistoryList initHistoryList(OpenDoorHistoryList list) {

		if (list == null) {
			return list;
		}

		int len = list.size();
		SmartDoorEntity entity;
		for (int i = 0; i < len; ++ i) {
			entity = list.get(i);

			// Only entries with a count above 3 are reset, and their days are cleared too.
			// Example: counts [5, 3, 4] become [2, 3, 1], because index 0 is set to 2 and index 2
			// to 1; a reset at any other index gives 0.
			if (entity == null || entity.getCount() <= 3) {
				continue;
			}

			entity.setCount(0);
			entity.setDays();

			if (i == 0) {
				entity.setCount(2);
			} else if (i == 2) {
				entity.setCount(1);
			}
		}

		return list;
	}

	/**
	 * 排列智能门禁操作记录
	 * @param list 当前智能门禁操作记录
	 * @return
	 */
	private OpenDoorHistoryList sortHistoryList(OpenDoorHistoryList list) {

		int len = list.size();
		SmartDoorEntity temp;
		// Bubble sort by count, highest first; the strict comparison keeps equal counts in their
		// order. Elements must be non-null.
		for (int i = 0; i < len - 1; ++ i) {	// 降序排列，重复循环len-1次
			for (int j = 1; j < len - i; ++ j) {
				if (list.get(j - 1).getCount() < list.get(j).getCount()) {
					temp = list.get(j - 1);
					list.set(j - 1, list.get(j));
					list.set(j, temp);
				}
			}
		}

		return list;
	}

	/**
	 * 新增一个历史记录，仅保留最近一次检测的门禁信息
	 * @param door门禁记录
	 */
	@Override
	public void addOneHistory(SmartDoorEntity door) {

		if (door == null || util == null) {
			return;
		}

		OpenDoorHistoryList list = util.getOpenDoorHistoryList();
		if (list == null) {
			list = new OpenDoorHistoryList();
		}

		// The stored history is cleared, so only this door remains.
		list.clear();
		list.add(door);

		util.saveOpenDoorHistoryList(list);
		// Reloads mList so that getTargetDoor returns the door just saved.
		init();
	}

	/**
	 * 保存门禁使用记录，并按使用次数排序
	 */
	public void addOneHistory2(SmartDoorEntity door) {

		if (door == null || util == null) {
			return;
		}

		OpenDoorHistoryList list = util.getOpenDoorHistoryList();
		if (list == null) {
			list = new OpenDoorHistoryList();
		}
		// A door that is already present, matched by snid, is not added again; its count and days
		// are raised instead.
		if (!list.isContain(door, context)) {
			list.add(door);
		}

		if (list.size() > 1) {
			list = sortHistoryList(list);
		}

		list = initHistoryList(list);

		util.saveOpenDoorHistoryList(list);
	}

	/**
	 * 获取最近一次使用的门禁信息
	 */
	@Override
	public ArrayList<SmartDoorEntity> getTargetDoor() {

		// Returns a new list holding at most the first stored entry, and an empty list when
		// nothing was loaded.
		ArrayList<SmartDoorEntity> list = new ArrayList<SmartDoorEntity>();

		if (mList == null || mList.size() == 0) {
			return list;
		}

		list.add(mList.get(0));

		return list;
	}

	/**
	 * 初始化智能门禁操作记录
	 */
	public void init() {
		// Preferences are fetched only once, while mList is reloaded on every call.
		if (util == null) {
			util = DoorPreferences.getInstance(context);
		}
		if (util != null) {
			mList = util.getOpenDoorHistoryList();
		}
	}
}
