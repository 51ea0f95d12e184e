/*
 * Creates and rebuilds tables from a schema array of pairs, where element 0 is the table name and
 * element 1 is the column text placed inside the parentheses of create table. The constructor
 * derives the table names up front. onUpgrade drops every listed table and reruns onCreate, so an
 * upgrade discards all stored rows.
 */
package database;

import android.content.Context;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import logging.Logger;

public class DbHelper extends SQLiteOpenHelper {
 private String[][] tableSchemas;
 private String[]   dropTableNames;

 
 public DbHelper(Context context, String name,SQLiteDatabase.CursorFactory cursorFactory,int version,String[][] tableSchemas) {
  super(context, name, cursorFactory, version);
  this.tableSchemas = tableSchemas;
  this.dropTableNames = tableNames(tableSchemas);
  Logger.log("info", "new DK_DataBaseHelper() is OK");
 }
 
 public void onCreate(SQLiteDatabase db) {
  // A null schema creates nothing. Each table has its own try, so one failing statement is logged
  // and later tables are still created; {"user","id integer, name text"} gives "create table user
  // (id integer, name text);".
  for(int i=0;tableSchemas != null && i<tableSchemas.length;i++){
   try{
    db.execSQL("create table " + tableSchemas[i][0] + " (" + tableSchemas[i][1] + ");");
    Logger.log("info", "create table["+i+"] is OK");
   }catch (SQLException se) {
    Logger.log("info", "create table["+i+"] is Fail");
   }
  }
  Logger.log("info", "onCreate method is OK");
 }

 //升级时先删除的表：即要重建的表
 static String[] tableNames(String[][] tableSchemas) {
  // Null in gives null out, and both callers check for null before dropping anything.
  if(tableSchemas == null) return null;
  String[] names = new String[tableSchemas.length];
  for(int i=0;i<names.length;i++){
   names[i] = tableSchemas[i][0];
  }
  return names;
 }

 public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
  // With no names, nothing is dropped and onCreate is not rerun, whatever the versions are.
  if(dropTableNames != null){
             for(int i=0;i<dropTableNames.length;i++){
              String sql = "drop table if exists "+dropTableNames[i];
                db.execSQL(sql);
             }
             onCreate(db);
        }  
  Logger.log("info", "onUpgrade method is OK");
 }
}
