/*
 * Records charge transactions, one row per SSID, in an SQLite table through DbManager. When
 * ChargeHelper.getSdCardPath() is non-null at call time, inserts and updates go to a database
 * under a "/brasaria/ssidinfo_" directory with a suffix; otherwise they go to the app-local
 * database. queryInfo always reads the local database and, when the card path exists, also the
 * card database, and concatenates the rows. Each call opens and closes its own DbManager, so no
 * connection is held between calls.
 */
package brasaria.android.charging;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import database.DbManager;
import logging.Logger;

import java.lang.reflect.Array;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * SSID 数据存储
 *
 */
public class SsidInfoStore {
	/**
	 * Every open call passes the same name, version and schema, so all methods reach the same
	 * table layout.
	 */
	private final String dbName = "Brasaria_SSID_INFO_v1.DB";
	private final String tableName = "Brasaria_SSID_Table";
	private int dbVersion = 1;
	/**
	 * Pairs of table name and column definitions; dk_id auto-increments and every other column is
	 * text.
	 */
	private String[][] tableSchemas = { { 
		"Brasaria_SSID_Table", "dk_id integer primary key autoincrement,db_ctime text,db_ssid text,db_pdid text,db_cdid text,db_pbid text,db_price text,db_payres text,db_billingtype text,db_zoneid text" } };
	
	/**
	 * This order fixes the layout of dataArray in saveInfo and of each row returned by queryInfo;
	 * dataArray needs at least nine entries.
	 */
	public final static String[] columns = new String[] { "db_ctime", "db_ssid", "db_pdid", "db_cdid", "db_pbid",
			"db_price", "db_payres", "db_billingtype", "db_zoneid" };

	/**
	 * 存到SD卡sql db
	 */
	private long insertInfo(Context context, String[] dataArray){
		// Stays 0 when opening or inserting throws.
		long rowId = 0;
		DbManager dbManager = new DbManager(context);
		try {
			// The directory suffix is ChargeHelper.deviceCode, so updatePay and queryInfo must
			// pass that same value as extmsg to reach these rows.
			String path = "/brasaria/ssidinfo_" + ChargeHelper.deviceCode + "/";
			dbManager.openOrCreateDb(path, dbName, dbVersion, tableSchemas);
			ContentValues contentValues = new ContentValues();
			for (int i = 0; i < columns.length; i++) {
				contentValues.put(columns[i], dataArray[i]);
			}
			rowId = dbManager.insertRow(contentValues, tableName);
			dbManager.closeDb();
		} catch (Exception e) {
			e.printStackTrace();
			dbManager.closeDb();
		}
		return rowId;
	}
	
	/**
	 * 更新支付状态
	 * @param curColumn 支付当前键
	 * @param curColv 支付当前值
	 * @param stCode 充值状态
	 * @param stMsg 计费类型
	 */
	private void updatePayState(Context context, String curColumn, String curColv, String stCode, String stMsg){
		DbManager dbManager = new DbManager(context);
		try {
			dbManager.openWriteDb(dbName, dbVersion, tableSchemas);
			// Values are escaped by doubling quotes ("a'b" becomes 'a''b'), but curColumn is
			// inserted as-is, so callers must pass a name from columns.
			String sql = "update " + tableName + " set db_payres='" + escapeSql(stCode) + "', db_billingtype='" + escapeSql(stMsg)
					+ "' where " + curColumn + "='" + escapeSql(curColv) + "'";
			Logger.log("info", "sql == " + sql);
			dbManager.execSql(sql);
			dbManager.closeDb();
		} catch (Exception e) {
			e.printStackTrace();
			dbManager.closeDb();
		}
	}
	
	/**
	 * 更新支付状态
	 * @param curColumn 支付当前键
	 * @param curColv 支付当前值
	 * @param stCode 充值状态
	 * @param stMsg 计费类型
	 * @param extmsg SD卡数据目录后缀
	 */
	private void updatePayStateOnPath(Context context, String curColumn, String curColv, String stCode, String stMsg, String extmsg){
		DbManager dbManager = new DbManager(context);
		try {
			// The variable first holds the directory path, then is reused for the SQL text.
			String sql = "/brasaria/ssidinfo_" + extmsg + "/";
			dbManager.openOrCreateDb(sql, dbName, dbVersion, tableSchemas);
			sql = "update " + tableName + " set db_payres='" + escapeSql(stCode) + "', db_billingtype='" + escapeSql(stMsg)
					+ "' where " + curColumn + "='" + escapeSql(curColv) + "'";
			Logger.log("info", "sql == " + sql);
			dbManager.execSql(sql);
			dbManager.closeDb();
		} catch (Exception e) {
			e.printStackTrace();
			dbManager.closeDb();
		}
	}
	
	/**
	 * 存到本地sql db
	 */
	private long insertLocal(Context context, String[] dataArray){
		long rowId = 0;
		DbManager dbManager = new DbManager(context);
		try {
			dbManager.openWriteDb(dbName, dbVersion, tableSchemas);
			ContentValues contentValues = new ContentValues();
			for (int i = 0; i < columns.length; i++) {
				contentValues.put(columns[i], dataArray[i]);
			}
			rowId = dbManager.insertRow(contentValues, tableName);
			dbManager.closeDb();
		} catch (Exception e) {
			e.printStackTrace();
			dbManager.closeDb();
		}
		return rowId;
	}
	
	public long saveInfo(Context context, String[] dataArray){
		long rowId = 0;
		// The target is chosen at each call, so rows can end up split across the card and local
		// databases; queryInfo reads both.
		if (ChargeHelper.getSdCardPath() != null) {
			rowId = insertInfo(context, dataArray);
		}else {
			rowId = insertLocal(context, dataArray);
		}
		return rowId;
	}
	
	/**
	 * 更新支付状态
	 * @param curColumn 支付当前键
	 * @param curColv 支付当前值
	 * @param stCode 充值状态
	 * @param stMsg 计费类型
	 * @param extmsg SD卡数据目录后缀
	 */
	public void updatePay(Context context, String curColumn, String curColv, String stCode, String stMsg, String extmsg){
		if (ChargeHelper.getSdCardPath() != null) {
			updatePayStateOnPath(context, curColumn, curColv, stCode, stMsg, extmsg);
		}else {
			updatePayState(context, curColumn, curColv, stCode, stMsg);
		}
	}

	/**
	 * 获取充值记录
	 */
	public String[][] queryInfo(Context context, String stCode1, String stCode2,String extmsg, String db_zoneid) {
		List<HashMap<String, String>> list = new ArrayList<HashMap<String, String>>();
		String[][] infoList = null;
		DbManager dbManager = new DbManager(context);
		// Matches rows whose payres equals either status code and whose zone equals db_zoneid.
		String where = "(db_payres=? or db_payres=?) and db_zoneid=?";
		try {
			dbManager.openReadDb(dbName, dbVersion, tableSchemas);
			Cursor cursor = dbManager.queryDb(tableName, null, where, new String[] { stCode1, stCode2, db_zoneid },
					null, null, null, null);
			if (cursor != null) {
				int count = cursor.getCount();
				// Each of the count rows is read by column name into a map before moving the
				// cursor on.
				cursor.moveToFirst();
				for (int i = 0; i < count; i++) {
					HashMap<String, String> map = new HashMap<String, String>();
					for (int j = 0; j < columns.length; j++) {
						String itemValue = cursor.getString(cursor.getColumnIndex(columns[j]));
						map.put(columns[j], itemValue);
					}
					list.add(map);
					cursor.moveToNext();
				}
				cursor.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Runs after the try, so the local database is closed even when opening or querying threw.
		dbManager.closeDb();
		if (ChargeHelper.getSdCardPath() != null) {
			dbManager = new DbManager(context);
			where = "(db_payres=? or db_payres=?) and db_zoneid=?";
			try {
				String path = "/brasaria/ssidinfo_" + extmsg + "/";
				dbManager.openOrCreateDb(path, dbName, dbVersion, tableSchemas);
				Cursor cursor = dbManager.queryDb(tableName, null, where, new String[] { stCode1, stCode2, db_zoneid },
						null, null, null, null);
				if (cursor != null) {
					int count = cursor.getCount();
					cursor.moveToFirst();
					for (int i = 0; i < count; i++) {
						HashMap<String, String> map = new HashMap<String, String>();
						for (int j = 0; j < columns.length; j++) {
							String itemValue = cursor.getString(cursor.getColumnIndex(columns[j]));
							map.put(columns[j], itemValue);
						}
						list.add(map);
						cursor.moveToNext();
					}
					cursor.close();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			dbManager.closeDb();
		}
		// Returns null rather than an empty array when no database had matching rows; otherwise a
		// String[rows][9] in columns order.
		if (list.size() > 0) {
			int[] dim = { list.size(), columns.length };
			infoList = (String[][]) Array.newInstance(String.class, dim);
			for (int i = 0; i < list.size(); i++) {
				HashMap<String, String> map = list.get(i);
				String[] temp = new String[columns.length];
				for (int j = 0; j < temp.length; j++)
					temp[j] = map.get(columns[j]);
				infoList[i] = temp;
			}
		}
		return infoList;
	}

	/** 转义SQL字符串值中的单引号 */
	private static String escapeSql(String value) {
		// String.valueOf turns null into the text "null", so a null value is stored and matched as
		// that word.
		return String.valueOf(value).replace("'", "''");
	}
}
