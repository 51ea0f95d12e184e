/*
 * Wraps a single table reached through DbManager and stored either under /brasaria/db/ on external
 * storage or in internal storage. For insert, update and delete, each call picks the external copy
 * only if useSdCard is set and ChargeHelper.getSdCardPath() is not null. queryAll reads the
 * internal copy and then, under the same test, the external one, and joins their rows. Every
 * operation opens its own DbManager and closes it before returning; exceptions are printed and
 * swallowed.
 */
package brasaria.android.charging;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import java.util.ArrayList;
import java.util.HashMap;

import database.DbManager;
import logging.Logger;

public class DbTable {
	private String dbName;
	private String tableName;
	private String[] columnNames;
	/**
	 * schema and version are passed to DbManager every time the database is opened.
	 */
	private String[][] schema;
	private int version;
	private boolean useSdCard;

	public DbTable(String dbName, String tableName, String[] columnNames, String[][] schema, int version, boolean useSdCard) {
		this.dbName = dbName;
		this.tableName = tableName;
		this.columnNames = columnNames;
		this.schema = schema;
		this.version = version;
		this.useSdCard = useSdCard;
	}
	
	// Doubles single quotes so a value cannot end the SQL string literal early
	private static String escapeSql(String value) {
		// For example, O'Brien becomes O''Brien; null stays null and, once concatenated, becomes
		// the text null inside the quotes.
		return value == null ? null : value.replace("'", "''");
	}
	
	private boolean deleteSdCardDb(Context context, String sdCardDir) {
		DbManager dbManager = new DbManager(context);
		// For example, a card path of /sdcard gives /sdcard/brasaria/db/<dbName>.
		StringBuilder path = new StringBuilder(sdCardDir).append("/brasaria/db/").append(dbName);
		return dbManager.deleteDbFile(path.toString());
	}
	
	/**
	 * values is read by position against columnNames and needs at least that many entries. A
	 * shorter array throws inside the try, so nothing is inserted and 0 is returned.
	 */
	private long insertIntoSdDb(Context context, String[] values) {
		long id = 0;
		DbManager dbManager = new DbManager(context);
		try {
			dbManager.openOrCreateDb("/brasaria/db/", dbName, version, schema);
			ContentValues cv = new ContentValues();
			for(int i = 0; i < columnNames.length; i++) {
				cv.put(columnNames[i], values[i]);
			}
			id = dbManager.insertRow(cv, tableName);
			dbManager.closeDb();
		} catch(Exception e) {
			e.printStackTrace();
			dbManager.closeDb();
		}
		return id;
	}
	
	private void updateOnSdDb(Context context, String whereName, String whereValue, String setName, String setValue) {
		DbManager dbManager = new DbManager(context);
		try {
			dbManager.openOrCreateDb("/brasaria/db/", dbName, version, schema);
			// Only the two values are escaped. setName and whereName go into the SQL as written,
			// so they must be real column names, and every matching row is updated, e.g. update t
			// set state='1' where id='7'.
			String sql = "update " + tableName + " set " + setName + "='" + escapeSql(setValue) + "' " + "where " + whereName + "='" + escapeSql(whereValue) + "'";
			Logger.log("info", "sql == " + sql);
			dbManager.execSql(sql);
			dbManager.closeDb();
		} catch(Exception e) {
			e.printStackTrace();
			dbManager.closeDb();
		}
	}
	
	/**
	 * Same steps as insertIntoSdDb, but on the internal database opened for writing.
	 */
	private long insertIntoDb(Context context, String[] values) {
		long id = 0;
		DbManager dbManager = new DbManager(context);
		try {
			dbManager.openWriteDb(dbName, version, schema);
			ContentValues cv = new ContentValues();
			for(int i = 0; i < columnNames.length; i++) {
				cv.put(columnNames[i], values[i]);
			}
			id = dbManager.insertRow(cv, tableName);
			dbManager.closeDb();
		} catch(Exception e) {
			e.printStackTrace();
			dbManager.closeDb();
		}
		return id;
	}

	private void updateInDb(Context context, String whereName, String whereValue, String setName, String setValue) {
		DbManager dbManager = new DbManager(context);
		try {
			dbManager.openWriteDb(dbName, version, schema);
			String sql = "update " + tableName + " set " + setName + "='" + escapeSql(setValue) + "' " + "where " + whereName + "='" + escapeSql(whereValue) + "'";
			Logger.log("info", "sql == " + sql);
			dbManager.execSql(sql);
			dbManager.closeDb();
		} catch(Exception e) {
			e.printStackTrace();
			dbManager.closeDb();
		}
	}
	
	private boolean deleteInternalDb(Context context) {
		boolean deleted = false;
		DbManager dbManager = new DbManager(context);
		deleted = dbManager.deleteDb(dbName);
		return deleted;
	}
	
	/**
	 * Returns the id from DbManager.insertRow, or 0 if an exception occurred.
	 */
	public long insert(Context context, String[] values) {
		long id = 0;
		String sdPath = ChargeHelper.getSdCardPath();
		if(sdPath != null && useSdCard)
			id = insertIntoSdDb(context, values);
		else
			id = insertIntoDb(context, values);
		Logger.log("info", "AddData, id == " + id);
		return id;
	}
	
	public void update(Context context, String whereName, String whereValue, String setName, String setValue) {
		String sdPath = ChargeHelper.getSdCardPath();
		if(sdPath != null && useSdCard) 
			updateOnSdDb(context, whereName, whereValue, setName, setValue);
		else
			updateInDb(context, whereName, whereValue, setName, setValue);
	}
	
	/**
	 * Returns one String[] per row with values ordered as in columnNames, or null rather than an
	 * empty array when there are no rows.
	 */
	public String[][] queryAll(Context context) {
		String[][] retVal = null;
		ArrayList<HashMap<String, String>> dbList = new ArrayList<HashMap<String, String>>();
		DbManager dbManager = new DbManager(context);
		try {
			dbManager.openReadDb(dbName, version, schema);
			Cursor cur = dbManager.queryDb(tableName, null, null, null, null, null, null, null);
			if(cur != null) {
				int total = cur.getCount();
				cur.moveToFirst();
				for(int i = 0; i < total; i++) {
					HashMap<String, String> tmpDb = new HashMap<String, String>();
					for(int j = 0; j < columnNames.length; j++) {
						String columnName = columnNames[j];
						// A failure here is caught below, and rows already added to dbList are
						// kept.
						String columnValue = cur.getString(cur.getColumnIndex(columnName));
						tmpDb.put(columnName, columnValue);
					}
					dbList.add(tmpDb);
					cur.moveToNext();
				}
				cur.close();
			}
		} catch(Exception e) {
			e.printStackTrace();
		}
		// Closed even after an exception, because the catch above does not return.
		dbManager.closeDb();
		
		String sdPath = ChargeHelper.getSdCardPath();
		// External rows are appended after the internal ones. For example, 2 internal and 3
		// external rows with 4 columns give a 5×4 result.
		if(sdPath != null && useSdCard) {
			DbManager dbManager2 = new DbManager(context);
			try {
				dbManager2.openOrCreateDb("/brasaria/db/", dbName, version, schema);
				Cursor cur = dbManager2.queryDb(tableName, null, null, null, null, null, null, null);
				if(cur != null) {
					int total = cur.getCount();
					cur.moveToFirst();
					for(int i = 0; i < total; i++) {
						HashMap<String, String> tmpDb = new HashMap<String, String>();
						for(int j = 0; j < columnNames.length; j++) {
							String columnName = columnNames[j];
							String columnValue = cur.getString(cur.getColumnIndex(columnName));
							tmpDb.put(columnName, columnValue);
						}
						dbList.add(tmpDb);
						cur.moveToNext();
					}
					cur.close();
				}
			} catch(Exception e) {
				e.printStackTrace();
			}
			dbManager2.closeDb();
		}
		
		if(dbList.size() > 0) {
			retVal = new String[dbList.size()][columnNames.length];
			for(int i = 0; i < dbList.size(); i++) {
				HashMap<String, String> tmpDb = dbList.get(i);
				String[] dbArray = new String[columnNames.length];
				for(int j = 0; j < dbArray.length; j++) {
					dbArray[j] = tmpDb.get(columnNames[j]);
				}
				retVal[i] = dbArray;
			}
		}
		return retVal;
	}

	/**
	 * Deletes only the copy that the current useSdCard and card-path test selects.
	 */
	public boolean deleteDb(Context context) {
		String sdPath = ChargeHelper.getSdCardPath();
		if(sdPath != null && useSdCard) 
			return deleteSdCardDb(context, sdPath);
		else
			return deleteInternalDb(context);
	}
	
}
