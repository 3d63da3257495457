package com.zalvifen.device.door.entiy;

import java.util.ArrayList;

/**
 * 获取蓝牙操作历史记录接口类
 *
 */
public interface BluetoothHistoryInterf {

	/**获取满足条件的历史记录*/
	public ArrayList<SmartDoorEntity> getTargetDoor();
	
	/**保存一个新的历史记录*/
	public void addOneHistory(SmartDoorEntity door);
}
