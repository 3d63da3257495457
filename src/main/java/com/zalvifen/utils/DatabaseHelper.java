package com.zalvifen.utils;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The app's own SQLite database: the chat histories (estate service, neighbours, property staff),
 * the picture cache, the cameras, their snapshots and the smart switches, and the home screen's
 * last modules and columns. One open database
 * is shared by the whole app.
 */
public class DatabaseHelper extends SQLiteOpenHelper {

	private static final String DATABASE_NAME = "estate.db";
	private static final int DATABASE_VERSION = 1;
	private static final String CHAT_COLUMNS = "_id INTEGER PRIMARY KEY AUTOINCREMENT, f_id TEXT, id TEXT, "
			+ "manage_id TEXT, mid TEXT, updatetime TEXT, content TEXT, pic TEXT, vodurl TEXT, vods TEXT, "
			+ "state TEXT, types TEXT, is_member TEXT, readid TEXT, unread TEXT";
	/** The tables that hold what belongs to the member who is logged in. */
	private static final String[] USER_TABLES = { "citizen_chat", "neighbor_chat", "wuyechat" };

	private static DatabaseHelper helper;

	private DatabaseHelper(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("CREATE TABLE citizen_chat (" + CHAT_COLUMNS + ")");
		db.execSQL("CREATE TABLE wuyechat (" + CHAT_COLUMNS + ")");
		db.execSQL("CREATE TABLE neighbor_chat (" + CHAT_COLUMNS + ", user_a TEXT, user_b TEXT, "
				+ "my_snsid TEXT, friend_snsid TEXT, send_snsid TEXT, get_snsid TEXT)");
		db.execSQL("CREATE TABLE imgdata (_id INTEGER PRIMARY KEY AUTOINCREMENT, url TEXT, idata BLOB)");
		db.execSQL("CREATE TABLE device (_id INTEGER PRIMARY KEY AUTOINCREMENT, mid TEXT, dev_nickname TEXT, "
				+ "dev_uid TEXT, dev_name TEXT, dev_pwd TEXT, view_acc TEXT, view_pwd TEXT, "
				+ "event_notification INTEGER, camera_channel INTEGER, snapshot BLOB, "
				+ "ask_format_sdcard INTEGER DEFAULT 1, serverid INTEGER, posid INTEGER DEFAULT 0)");
		db.execSQL("CREATE TABLE snapshot (_id INTEGER PRIMARY KEY AUTOINCREMENT, dev_uid TEXT, mid TEXT, "
				+ "file_path TEXT, time INTEGER)");
		db.execSQL("CREATE TABLE smartswitch (_id INTEGER PRIMARY KEY AUTOINCREMENT, ss_uid TEXT, "
				+ "ss_password TEXT, ss_gateway TEXT)");
		db.execSQL("CREATE TABLE main_modulesdata (_id INTEGER PRIMARY KEY AUTOINCREMENT, data TEXT)");
		db.execSQL("CREATE TABLE estate_columnsdata (_id INTEGER PRIMARY KEY AUTOINCREMENT, data TEXT)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

	public static synchronized DatabaseHelper getHelper(Context context) {
		if (helper == null) {
			helper = new DatabaseHelper(context.getApplicationContext());
		}
		return helper;
	}

	/** The shared writable database; it is opened again if a screen closed it. */
	public static synchronized SQLiteDatabase getDatabase(Context context) {
		return getHelper(context).getWritableDatabase();
	}

	public static SQLiteDatabase getInstance(Context context) {
		return getDatabase(context);
	}

	public static SQLiteDatabase openDatabase(Context context) {
		return getDatabase(context);
	}

	/** Deletes the chat histories, which belong to the member that was logged in. */
	public static void clearUserData(Context context) {
		SQLiteDatabase db = getDatabase(context);
		for (String table : USER_TABLES) {
			db.delete(table, null, null);
		}
	}

	public static void clearData(Context context) {
		clearUserData(context);
	}

	public static void clearCache(Context context) {
		clearUserData(context);
	}

	public static void initData(Context context) {
		clearUserData(context);
	}

	public static void update(Context context) {
		clearUserData(context);
	}
}
