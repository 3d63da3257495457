/*
 * Places a prebuilt city SQLite database from the app's assets in the app's database folder so it
 * can be opened later. createDatabaseIfNeeded first tests whether the file opens. If it does not,
 * it creates the folder, replaces any existing file with a new empty database and copies the asset
 * bytes over it. onCreate and onUpgrade do nothing, so tables and data come only from the copied
 * file. The static DB_PATH is set by each constructor and joined with DB_NAME for every file
 * access.
 */
package com.zalvifen.utils;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 数据库创建类
 * 
 */
public class CityDbHelper extends SQLiteOpenHelper {
	private static String DB_PATH;
	private static String DB_NAME = "estate_cities.db";
	private static final int DATABASE_VERSION = 4;
	private SQLiteDatabase database = null;
	private final Context context;
	private static String ASSET_NAME = "estate_cities.db";
	
	private static final int PART_START_INDEX = 101;
	private static final int PART_END_INDEX = 103;
	
	public CityDbHelper(Context context) {
		// Passes the full file path as the helper's name, so SQLiteOpenHelper opens that absolute
		// path.
		this(context, context.getDatabasePath(DB_NAME).getPath());
	}

	/**
	 * 自定义数据库名
	 */
	public CityDbHelper(Context context, String dbName) {
		this(context, dbName, DATABASE_VERSION);
	}

	/**
	 * 自定义数据库名和版本
	 */
	public CityDbHelper(Context context, String dbName, int version) {
		this(context, dbName, null, version);
	}

	public CityDbHelper(Context context, String dbName, SQLiteDatabase.CursorFactory factory,
			int version) {
		super(context, dbName, null, version);
		this.context = context;
		DB_PATH = context.getDatabasePath(DB_NAME).getParent() + "/";
	}

	@Override
	public void onCreate(SQLiteDatabase db) {

	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

	/**
	 * Opening read-only serves as the existence test: a missing or unopenable file throws
	 * SQLiteException and counts as absent, and a database that opens is closed at once.
	 */
	private boolean databaseExists() {
		SQLiteDatabase checkDB = null;
		String dbname = DB_PATH + DB_NAME;
		try {
			checkDB = SQLiteDatabase.openDatabase(dbname, null,
					SQLiteDatabase.OPEN_READONLY);

		} catch (SQLiteException e) {
			// database does't exist yet.
		}
		if (checkDB != null) {
			checkDB.close();
		}
		return checkDB == null ? false : true;
	}

	private void copyDatabaseFromAssets() throws IOException {
		InputStream myInput = context.getAssets().open(ASSET_NAME);
		try {
			String outFileName = DB_PATH + DB_NAME;
			OutputStream myOutput = new FileOutputStream(outFileName);
			try {
				byte[] buffer = new byte[1024];
				int length;
				while ((length = myInput.read(buffer)) > 0) {
					myOutput.write(buffer, 0, length);
				}
				myOutput.flush();
			} finally {
				myOutput.close();
			}
		} finally {
			myInput.close();
		}
	}
	
	/**
	 * Joins the assets with suffixes .101, .102 and .103, in that order, into the single database
	 * file.
	 */
	private void copyDatabaseFromParts() throws IOException {
		String outFileName = DB_PATH + DB_NAME;
		OutputStream myOutput = new FileOutputStream(outFileName);
		for (int i = PART_START_INDEX; i < PART_END_INDEX + 1; i++) {
			InputStream myInput = context.getAssets().open(
					ASSET_NAME + "." + i);
			byte[] buffer = new byte[1024];
			int length;
			while ((length = myInput.read(buffer)) > 0) {
				myOutput.write(buffer, 0, length);
			}
			myOutput.flush();
			myInput.close();
		}
		myOutput.close();
	}

	public void createDatabaseIfNeeded() {
		if (!databaseExists()) {
			try {
				File file = new File(DB_PATH);
				if (!file.exists()) {
					file.mkdirs();
				}
				file = new File(DB_PATH + DB_NAME);
				if (file.exists()) {
					file.delete();
				}
				// Creates and closes an empty database so the file exists before the asset bytes
				// are written over it.
				SQLiteDatabase.openOrCreateDatabase(file,
						null).close();
				copyDatabaseFromAssets();
			} catch (IOException e) {
				// A failed copy is raised as an Error, so catch (Exception) blocks in callers do
				// not stop it.
				throw new Error("数据库创建失败");
			}
		}
	}

	@Override
	public synchronized void close() {
		if (database != null)
			database.close();
		super.close();
	}
}
