/*
 * A SQLite helper keeping one row per category id with the last seen news id. The newsRemind table
 * is built in three places with the same schema and the same four seed rows ('508', '510', '514',
 * '515', each with newsid '1'): in onCreate, in the version 1 to 2 upgrade, and in resetStatistic.
 * refreshNew overwrites a category's id, and checkNewsId reads it back as a long. Each method
 * opens the database itself through getWritableDatabase or getReadableDatabase.
 */
package com.brinora.Util;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class NewsDB extends SQLiteOpenHelper {
	
	/**
	 * Concatenated directly into every SQL statement below.
	 */
	String tableName = "newsRemind";

	public NewsDB(Context context, String name,
			SQLiteDatabase.CursorFactory factory, int version) {
		super(context, name, factory, version);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {

		// The table and the four seed rows are committed together only because
		// setTransactionSuccessful runs before endTransaction. Without that call, endTransaction
		// rolls everything back.
		db.beginTransaction();
		{
			// catid is unique, so each category has at most one row. The declared type "string"
			// gives SQLite numeric affinity, so '1' is stored as the integer 1, and getString
			// still returns "1".
			String table2 = "CREATE TABLE IF NOT EXISTS "
					+ tableName
					+ " (_id integer primary key autoincrement, catid string unique, newsid string)";
			db.execSQL(table2);
			
			String table = "insert into " + tableName
					+ " (catid, newsid) values ('508', '1')";
			db.execSQL(table);
			
			String table3 = "insert into " + tableName
					+ " (catid, newsid) values ('510', '1')";
			db.execSQL(table3);
			
			String table4 = "insert into " + tableName
					+ " (catid, newsid) values ('514', '1')";
			db.execSQL(table4);
			
			String table5 = "insert into " + tableName
					+ " (catid, newsid) values ('515', '1')";
			db.execSQL(table5);
			
		}
		
		db.setTransactionSuccessful();
		db.endTransaction();
	}
	
	
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		
		// Only the exact 1 to 2 step does work; any other version pair leaves the schema
		// untouched.
		if (oldVersion ==1 && newVersion ==2) {
			db.beginTransaction();
			{
				// Two other tables are dropped before newsRemind is created and seeded in the same
				// transaction.
				String sql="DROP TABLE IF EXISTS newslist";
				db.execSQL(sql);
				
				String sql2="DROP TABLE IF EXISTS newsAllList";
				db.execSQL(sql2);
				
				String table2 = "CREATE TABLE IF NOT EXISTS "
						+ tableName
						+ " (_id integer primary key autoincrement, catid string unique, newsid string)";
				db.execSQL(table2);
				
				String table = "insert into " + tableName
						+ " (catid, newsid) values ('508', '1')";
				db.execSQL(table);
				
				String table3 = "insert into " + tableName
						+ " (catid, newsid) values ('510', '1')";
				db.execSQL(table3);
				
				String table4 = "insert into " + tableName
						+ " (catid, newsid) values ('514', '1')";
				db.execSQL(table4);
				
				String table5 = "insert into " + tableName
						+ " (catid, newsid) values ('515', '1')";
				db.execSQL(table5);
				
			}
			
			db.setTransactionSuccessful();
			db.endTransaction();
		}
		
	}
	

	
	/**
	 * UPDATE only changes an existing row. A catid outside the seeded four has no row, so the call
	 * changes nothing and inserts nothing.
	 */
	public void refreshNew(String catid, String newsid) {
		SQLiteDatabase db = this.getWritableDatabase();
		String sql = "UPDATE " + tableName + " SET newsid=? WHERE catid=?";
		db.execSQL(sql, new Object[] { newsid, catid });
	}
	
	/**
	 * Returns the stored id, or 1 when the category has no row. For example, checkNewsId("999")
	 * gives 1. Long.parseLong throws NumberFormatException if the stored text is not a whole
	 * number.
	 */
	public long checkNewsId(String catid) {
		SQLiteDatabase db = this.getReadableDatabase();
		String selection = "catid=?";
		String[] selectionArgs = { catid };
		String[] columns = { "newsid" };
		Cursor cursor = db.query(tableName, columns, selection,
				selectionArgs, null, null, null);

		String newsID = "1";
		if (cursor.moveToFirst()) {
			newsID = cursor.getString(cursor.getColumnIndex("newsid"));
		}

		cursor.close();

		return Long.parseLong(newsID);
	}
	
	/**
	 * Dropping and recreating the table returns every seeded category to newsid '1' and removes
	 * any other rows, all in one transaction.
	 */
	public void resetStatistic() {
		SQLiteDatabase db = this.getWritableDatabase();
		db.beginTransaction();
		{
			String sql = "DROP TABLE IF EXISTS " + tableName;
			db.execSQL(sql);
			
			String table2 = "CREATE TABLE IF NOT EXISTS "
					+ tableName
					+ " (_id integer primary key autoincrement, catid string unique, newsid string)";
			db.execSQL(table2);
			
			String table = "insert into " + tableName
					+ " (catid, newsid) values ('508', '1')";
			db.execSQL(table);
			
			String table3 = "insert into " + tableName
					+ " (catid, newsid) values ('510', '1')";
			db.execSQL(table3);
			
			String table4 = "insert into " + tableName
					+ " (catid, newsid) values ('514', '1')";
			db.execSQL(table4);
			
			String table5 = "insert into " + tableName
					+ " (catid, newsid) values ('515', '1')";
			db.execSQL(table5);
			
			
		}
		db.setTransactionSuccessful();
		db.endTransaction();
	}


}
