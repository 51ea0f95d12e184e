/*
 * Holds one SQLiteDatabase handle that the open methods set and that queryDb, execSql, insertRow
 * and closeDb then use, so an open call has to come first. openWriteDb and openReadDb go through
 * DbHelper and its version handling. openOrCreateDb instead opens a file under external storage
 * and compares versions itself, dropping and recreating the schema tables on any mismatch. closeDb
 * releases both the handle and the helper.
 */
package database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.os.Environment;

import java.io.File;
import java.io.IOException;

import logging.Logger;

public class DbManager {
 private SQLiteDatabase database = null;
 private DbHelper dbHelper = null;
 private File dbDir = null;
 private File dbFile = null;
 private String[] tablesToDrop = null;
 private Context context = null;
 
 public DbManager(Context context){
  this.context = context;
 }
 
 public void openWriteDb(String dbName,int dbVersion,String[][] tbsSchemas){
  dbHelper = new DbHelper(context, dbName, null, dbVersion, tbsSchemas);
  // On first creation or a version change, this call runs DbHelper's onCreate or onUpgrade.
  database = dbHelper.getWritableDatabase();
  Logger.log("info", "OpenWriteDB method is OK");
 }
 
 public void openReadDb(String dbName,int dbVersion,String[][] tbsSchemas){
  dbHelper = new DbHelper(context, dbName, null, dbVersion, tbsSchemas);
  database = dbHelper.getReadableDatabase();
  Logger.log("info", "OpenReadDB method is OK");
 }
 
 public boolean deleteDb(String name){
  boolean deleted = false;
  try{
  // This deletes by name from the app's database storage, and any exception is reported as false.
  deleted = context.deleteDatabase(name);
  if(deleted){
   Logger.log("info", "DeleteDB is OK,name == "+name);
  }else{
   Logger.log("info", "DeleteDB is fail,name == "+name);
  }
  }catch(Exception e){
   deleted = false;
   Logger.log("info", "DeleteDB is fail,name == "+name);
  }
  return deleted;
 }
 
 public boolean deleteDbFile(String fileName){
  // Starting at true makes a path with no file count as success, so only a null name or an
  // existing file whose delete fails gives false.
  boolean deleted = true;
  if(fileName == null){
   Logger.log("info", "DeleteDBFromSD is fail,name == "+fileName);
   deleted = false;
  }
  else{
   File file = new File(fileName);
   if(file.exists()){
    deleted = file.delete();
   }
   if(deleted){
    Logger.log("info", "DeleteDBFromSD is OK,name == "+fileName);
   }else{
    Logger.log("info", "DeleteDBFromSD is fail,name == "+fileName);
   }
  }
  return deleted;
 }
 
 public void openOrCreateDb(String parameterPath,String fileName,int version,String[][] tbsScheme){
  
  try{
   // Paths are joined by plain concatenation, so parameterPath needs a leading and trailing
   // separator: "/app/db/" plus "game.db" gives root/app/db/game.db.
   String sDirPath = Environment.getExternalStorageDirectory().toString() + parameterPath;
   Logger.log("info", "path   =  "+sDirPath);
   dbDir = new File(sDirPath);
   Logger.log("info", "path + db_name   ==   "+(sDirPath+fileName));
   dbFile = new File(sDirPath + fileName);
   if (!dbDir.exists()) {
    dbDir.mkdirs();
   }
   if (!dbFile.exists()) {
    try {
     // If this fails, the IOException is only logged and opening the database is still attempted.
     dbFile.createNewFile();
    }
    catch (IOException e) {
     e.printStackTrace();
     Logger.log("info", "CreateNewFile is Error");
    }
   }
   
   database = SQLiteDatabase.openOrCreateDatabase(dbFile, null);   
   Logger.log("info", "openOrCreateDatabase is Ok");   
      // A newly created file reports version 0.
      final int oldversion = database.getVersion();   
      Logger.log("info", "oldversion  ==  "+oldversion);
      boolean createAble = false;   
      // Any mismatch, up or down, rebuilds the tables: stored 0 and requested 1 drops every schema
      // table, then creates them and stores 1. Equal versions leave the tables untouched.
      if (oldversion != version) {   
      	tablesToDrop = DbHelper.tableNames(tbsScheme);
      	if((tablesToDrop!=null)){
          for(int i=0;i<tablesToDrop.length;i++){
              String sql = "drop table if exists "+tablesToDrop[i];
                database.execSQL(sql);
             }
          Logger.log("info", "update db,delete table is ok");
      	}   
          createAble = true;   
      }
      
      if((tbsScheme!=null && database != null && createAble)){
       // The version is written before the create loop, so it is stored even when a create
       // statement fails.
       database.setVersion(version);
       
        for(int i=0;i<tbsScheme.length;i++){
            try{
             database.execSQL("create table " + tbsScheme[i][0] + " (" + tbsScheme[i][1] + ");");
             Logger.log("info", "create table["+i+"] is OK");
            }catch (SQLException se) {
             Logger.log("info", "create table["+i+"] is Fail, e == "+se);
            }
           }
      }
  }catch(Exception e){
   // Every failure in this method ends here, so database may be left null or holding its earlier
   // value.
   Logger.log("info", "openOrCreateDatabase is Error, e == "+e);
  }
 }
 
 public Cursor queryDb(String tableName,String[] fields,String selection,String[]   args ,String groupBy,String having,String orderBy,String limit){
  Cursor  cursor = null;
  try{
  // On an exception the cursor stays null, so callers must check for null and close any cursor
  // they get.
  cursor = database.query(tableName, fields, selection, args, groupBy, having, orderBy, limit);
  Logger.log("info", "QueryDB is OK");
  }catch(Exception e){
   Logger.log("info", "QueryDB is fail == "+e);
  }
  return cursor;
 }
 
 public void execSql(String sql){
  // No catch here, so SQL errors reach the caller.
  database.execSQL(sql);
 }
 
 public void closeDb(){
 
  // Both fields are nulled after closing, so calling closeDb again does nothing, and a new open is
  // needed before further use.
  if(database != null){
   if(database.isOpen()){
       database.close();
   }
    database = null;
  }
  
  if(dbHelper != null){
      dbHelper.close();
      dbHelper = null;
  }
  
  Logger.log("info", "CloseDB method is OK");
 }
 
 public long insertRow(ContentValues values,String tableName){
  long id = -1;
  database.beginTransaction(); 
  
  try{
      id = database.insert(tableName, null, values);
      // Insert reports failure by returning -1 rather than throwing, so the transaction is marked
      // successful in either case.
      database.setTransactionSuccessful();
      if(id == -1){
       Logger.log("info", "Add data is fail,id == "+id);
      }else{
       Logger.log("info", "Add data is successful,id == "+id);
      }
  }catch(Exception e){
   Logger.log("info", "Add data is fail");
   // The finally block still ends the transaction before -1 is returned.
   return -1;
  }finally{
   database.endTransaction();
  }
  return id;
 }
}
