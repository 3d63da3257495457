/*
 * Serializable door record used both by server responses and by the local open history. Besides
 * the door, user and rule fields, it keeps usage stats: count goes up on each selection, days goes
 * up once per distinct calendar day through addDays, and setDays clears the day fields so
 * SmartDoorHistory can reset them.
 */
package com.zalvifen.device.door.entiy;

import android.content.Context;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

/**
 * 智能门禁操作记录实体类
 *
 */
public class SmartDoorEntity implements Serializable {

	private String snid;
	private String gate_name;
	private String address;

	private String flag;
	private String userid;
	private String eid;
	private String time;
	
	private String id;
	private String name_show;
	private String is_default;
	
	/**
	 * Boxed Boolean that starts at false; setClick can still store null.
	 */
	private Boolean click = false;
	
	/** 门禁开关状态 */
	private int doorStatus;
	
	private String auto;

	private String start_time;

	private String end_time;

	/**
	 * Read by SmartDoorHistory to order the history and reset once it passes 3.
	 */
	private int count;	// 累计选择的次数
	private int days;	// 选择的天数
	private String date;	// 记录被选择的最后日期
	
	public SmartDoorEntity() {
		super();
	}
	
	public SmartDoorEntity(String snid, String gate_name) {
		super();
		this.snid = snid;
		this.gate_name = gate_name;
	}

	public SmartDoorEntity(String snid, String userid, String eid,
			String time, String address, String flag) {
		super();
		this.snid = snid;
		this.userid = userid;
		this.eid = eid;
		this.time = time;
		this.address = address;
		this.flag = flag;
	}
	
	/**
	 * 获取当前日期（东八区，精确到天）
	 * @return 当前日期
	 */
	public static String getTime() {
		long mTime = System.currentTimeMillis();
		// Uses a fixed GMT+8 zone, so the day boundary does not follow the device time zone; the
		// yyyy-MM-dd form lets addDays detect a new day by plain string comparison.
		SimpleDateFormat mFormat = new SimpleDateFormat("yyyy-MM-dd");
		mFormat.setTimeZone(TimeZone.getTimeZone("GMT+8"));
		String mDateTime = mFormat.format(new Date(mTime));

		return mDateTime;
	}

	/**
	 * 点击数加一
	 */
	public void addCount() {
		++ count;
	}

	/**
	 * 日期变化时天数加一
	 */
	public void addDays(Context context) {
		String currentDate = getTime();
		if (currentDate == null) {
			currentDate = "";
		}
		// date starts as null, so the first call always counts one day, and repeat calls on the
		// same day add nothing. Example: three calls on each of two days give days 2.
		if (!currentDate.equals(date)) {
			++ days;
			date = currentDate;
		}
	}

	/**
	 * 请谨慎使用，如判定相同门禁
	 */
	@Override
	public boolean equals(Object o) {
		// Reads the raw fields, so a null snid, gate_name or address on this object throws; that
		// exception is caught and the result falls back to identity.
		try {
			if (o instanceof SmartDoorEntity) {
				SmartDoorEntity temp = (SmartDoorEntity)o;

				return this.snid.equals(temp.snid) &&
						this.gate_name.equals(temp.gate_name) &&
						this.address.equals(temp.address);
			}
		} catch (Exception e) {

		}

		// Reached for arguments of another type and after a caught exception; it is true only for
		// the same instance.
		return super.equals(o);
	}

	public String getAddress() {
		return address == null ? "" : address;
	}

	public String getAuto() {
		return auto;
	}

	public Boolean getClick() {
		return click;
	}

	public int getCount() {
		return count;
	}

	public int getDays() {
		return days;
	}

	public int getDoorStatus() {
		return doorStatus;
	}

	public String getEid() {
		return eid;
	}

	public String getEnd_time() {
		return end_time;
	}

	public String getFlag() {
		return flag;
	}

	public String getGate_name() {
		return gate_name == null ? "" : gate_name;
	}

	public String getId() {
		return id;
	}

	public String getIs_default() {
		return is_default;
	}

	public String getName_show() {
		return name_show;
	}

	/**
	 * Null becomes an empty string, which the isContain checks rely on when comparing snid values.
	 */
	public String getSnid() {
		return snid == null ? "" : snid;
	}

	public String getStart_time() {
		return start_time;
	}

	public String getUserid() {
		return userid;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public void setAuto(String auto) {
		this.auto = auto;
	}

	public void setClick(Boolean click) {
		this.click = click;
	}

	public void setCount(int count) {
		this.count = count;
	}

	/**
	 * Sets days to 0 and date to empty, so the next addDays counts the current day again.
	 */
	public void setDays() {
		this.days = 0;
		this.date = "";
	}

	public void setDoorStatus(int doorStatus) {
		this.doorStatus = doorStatus;
	}

	public void setEnd_time(String end_time) {
		this.end_time = end_time;
	}

	public void setFlag(String flag) {
		this.flag = flag;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setIs_default(String is_default) {
		this.is_default = is_default;
	}

	public void setName_show(String name_show) {
		this.name_show = name_show;
	}

	public void setSnid(String snid) {
		this.snid = snid;
	}

	public void setStart_time(String start_time) {
		this.start_time = start_time;
	}
}
