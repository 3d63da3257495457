/*
 * Reads and writes the SQLite database obtained from DatabaseHelper: camera rows in the "device"
 * table keyed by dev_uid, camera snapshots, smart switch rows in "smartswitch" keyed by _id, and
 * the home screen's module and column lists, stored one Gson JSON row per entry. All instance
 * methods go through the one handle taken in the constructor. Updates return the count of rows
 * changed, so 0 means no row matched. The static helpers turn stored JPEG bytes into a Bitmap and
 * back.
 */
package com.zalvifen.utils;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.google.gson.Gson;
import com.zalvifen.entity.EstateColumnListEntity;
import com.zalvifen.entity.MainModuleListEntity;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * The cameras, their snapshots and the smart switches kept in the app's database, and the home
 * screen's last modules and columns (tables "main_modulesdata", "estate_columnsdata").
 */
public class DeviceDao {

	/**
	 * Taken once in the constructor; every query and update in this class goes through it.
	 */
	private final SQLiteDatabase db;

	public DeviceDao(Context context) {
		db = DatabaseHelper.getDatabase(context);
	}

	/** Adds a camera of the member; returns its row id, or -1 when it can't be stored. */
	public long insertDevice(String mid, String nickname, String uid, String name, String password,
			String viewAccount, String viewPassword, int serverId, int eventNotification, int channel,
			int posId) {
		// Each key names a column of the device table; SQLiteDatabase.insert reports a failed
		// insert as -1 rather than throwing.
		ContentValues values = new ContentValues();
		values.put("mid", mid);
		values.put("dev_nickname", nickname);
		values.put("dev_uid", uid);
		values.put("dev_name", name);
		values.put("dev_pwd", password);
		values.put("view_acc", viewAccount);
		values.put("view_pwd", viewPassword);
		values.put("serverid", serverId);
		values.put("event_notification", eventNotification);
		values.put("camera_channel", channel);
		values.put("posid", posId);
		return db.insert("device", null, values);
	}

	/**
	 * This ten-argument form, addDevice and the ten-argument saveDevice all store posid 0.
	 */
	public long insertDevice(String mid, String nickname, String uid, String name, String password,
			String viewAccount, String viewPassword, int serverId, int eventNotification, int channel) {
		return insertDevice(mid, nickname, uid, name, password, viewAccount, viewPassword, serverId,
				eventNotification, channel, 0);
	}

	public long addDevice(String mid, String nickname, String uid, String name, String password,
			String viewAccount, String viewPassword, int serverId, int eventNotification, int channel) {
		return insertDevice(mid, nickname, uid, name, password, viewAccount, viewPassword, serverId,
				eventNotification, channel, 0);
	}

	public long saveDevice(String mid, String nickname, String uid, String name, String password,
			String viewAccount, String viewPassword, int serverId, int eventNotification, int channel) {
		return insertDevice(mid, nickname, uid, name, password, viewAccount, viewPassword, serverId,
				eventNotification, channel, 0);
	}

	/** Changes the stored details of the camera with this uid; returns the rows changed. */
	public int updateDevice(String uid, int serverId, String nickname, String name, String password,
			String viewAccount, String viewPassword, int eventNotification, int channel) {
		ContentValues values = new ContentValues();
		values.put("serverid", serverId);
		values.put("dev_nickname", nickname);
		values.put("dev_name", name);
		values.put("dev_pwd", password);
		values.put("view_acc", viewAccount);
		values.put("view_pwd", viewPassword);
		values.put("event_notification", eventNotification);
		values.put("camera_channel", channel);
		// The match is on dev_uid alone, so every row with that uid changes whatever its mid; mid,
		// dev_uid and posid keep their values.
		return db.update("device", values, "dev_uid=?", new String[] { uid });
	}

	/**
	 * Unlike the ten-argument saveDevice, which adds a row, this form only changes an existing
	 * one.
	 */
	public int saveDevice(String uid, int serverId, String nickname, String name, String password,
			String viewAccount, String viewPassword, int eventNotification, int channel) {
		return updateDevice(uid, serverId, nickname, name, password, viewAccount, viewPassword,
				eventNotification, channel);
	}

	public int updateServerId(String uid, int serverId) {
		ContentValues values = new ContentValues();
		values.put("serverid", serverId);
		return db.update("device", values, "dev_uid=?", new String[] { uid });
	}

	public int saveChannel(String uid, int channel) {
		ContentValues values = new ContentValues();
		values.put("camera_channel", channel);
		return db.update("device", values, "dev_uid=?", new String[] { uid });
	}

	/** Keeps the camera's last picture (JPEG bytes) with the camera. */
	public int saveSnapshot(String uid, byte[] picture) {
		ContentValues values = new ContentValues();
		// The bytes go into the device row's snapshot column; bitmapToBytes makes this form and
		// decodeBitmap reads it back.
		values.put("snapshot", picture);
		return db.update("device", values, "dev_uid=?", new String[] { uid });
	}

	/** Whether to offer formatting the camera's SD card (1) or not (0). */
	public int updateAskFormatSdCard(String uid, int askFormat) {
		ContentValues values = new ContentValues();
		values.put("ask_format_sdcard", askFormat);
		return db.update("device", values, "dev_uid=?", new String[] { uid });
	}

	public int updateAskFormat(String uid, int askFormat) {
		return updateAskFormatSdCard(uid, askFormat);
	}

	public int saveAskFormat(String uid, int askFormat) {
		return updateAskFormatSdCard(uid, askFormat);
	}

	public int deleteDeviceByUid(String uid, String mid) {
		// Both uid and mid must match, so the same camera stored for another member stays.
		return db.delete("device", "dev_uid=? AND mid=?", new String[] { uid, mid });
	}

	public int deleteSnapshotsByUid(String uid, String mid) {
		// Rows with a null mid for this uid are removed too, since mid=? never matches null in
		// SQL.
		return db.delete("snapshot", "dev_uid=? AND (mid=? OR mid IS NULL)", new String[] { uid, mid });
	}

	/** Adds a smart switch; returns its row id, or -1. */
	public long insertDevice(String uid, String password, String gateway) {
		ContentValues values = new ContentValues();
		values.put("ss_uid", uid);
		values.put("ss_password", password);
		values.put("ss_gateway", gateway);
		return db.insert("smartswitch", null, values);
	}

	/** Changes the smart switch with this row id; returns the rows changed. */
	public int updateDevice(String id, String uid, String password, String gateway) {
		ContentValues values = new ContentValues();
		values.put("ss_uid", uid);
		values.put("ss_password", password);
		values.put("ss_gateway", gateway);
		// The row id is passed as text because the where arguments are strings.
		return db.update("smartswitch", values, "_id=?", new String[] { id });
	}

	/** Empties one of the cached home tables; returns the rows removed. */
	public int remove(String table) {
		// A null where clause removes every row; saveRows only appends, so without emptying the
		// table first a new list would follow the old one and both would be read back.
		return db.delete(table, null, null);
	}

	public void saveModules(List<MainModuleListEntity> modules) {
		saveRows("main_modulesdata", modules);
	}

	public List<MainModuleListEntity> getModules() {
		return readRows("main_modulesdata", MainModuleListEntity.class);
	}

	public void saveColumns(List<EstateColumnListEntity> columns) {
		saveRows("estate_columnsdata", columns);
	}

	public List<EstateColumnListEntity> getColumns() {
		return readRows("estate_columnsdata", EstateColumnListEntity.class);
	}

	/** One row per entry, as JSON, in the list's order. */
	private void saveRows(String table, List<?> rows) {
		Gson gson = new Gson();
		// An empty list inserts nothing, leaving the table as it was.
		for (Object row : rows) {
			ContentValues values = new ContentValues();
			values.put("data", gson.toJson(row));
			db.insert(table, null, values);
		}
	}

	private <T> List<T> readRows(String table, Class<T> type) {
		List<T> rows = new ArrayList<T>();
		Gson gson = new Gson();
		// Ordering by _id gives the rows back in the order saveRows inserted them, provided _id
		// rises with each insert; text Gson can't parse throws out of the loop.
		Cursor cursor = db.query(table, new String[] { "data" }, null, null, null, null, "_id");
		try {
			while (cursor.moveToNext()) {
				rows.add(gson.fromJson(cursor.getString(0), type));
			}
		} finally {
			// Closing in finally releases the cursor even when parsing throws.
			cursor.close();
		}
		return rows;
	}

	/** The picture stored as bytes, or null for none. */
	public static Bitmap decodeBitmap(byte[] data) {
		// An empty array is handled like null; bytes BitmapFactory can't decode also give null.
		if (data == null || data.length == 0) {
			return null;
		}
		return BitmapFactory.decodeByteArray(data, 0, data.length);
	}

	public static Bitmap toBitmap(byte[] data) {
		return decodeBitmap(data);
	}

	public static Bitmap bytesToBitmap(byte[] data) {
		return decodeBitmap(data);
	}

	public static Bitmap decodeSnapshot(byte[] data) {
		return decodeBitmap(data);
	}

	/** The bitmap as JPEG bytes, or null for none. */
	public static byte[] bitmapToBytes(Bitmap bitmap) {
		if (bitmap == null) {
			return null;
		}
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		// Quality 100 keeps the most detail at the largest size; any transparency is lost because
		// JPEG has no alpha.
		bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
		return out.toByteArray();
	}
}
