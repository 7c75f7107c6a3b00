/*
 * Stores byte-array records in SQLite, one table per named store, all inside one rms.db file under
 * basePath, with a catalog table rms listing each store created. open builds the object, which
 * opens the database and creates the tables when allowed. The record methods then query and change
 * that store's table until close or closeStore shuts the connection. Record ids come from the
 * INTEGER PRIMARY KEY column, so they start at 1, and getRecord, deleteRecords and addRecord all
 * work in those ids.
 */
package com.cyvodor.stock.trade;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import java.util.Vector;

public class RecordStore {
	private String tableName = null;
	private SQLiteDatabase database = null;
	/**
	 * Must be set before any store is opened, since every instance opens basePath + "/rms.db".
	 */
	public static String basePath = "";

	private RecordStore(String recordStoreName, boolean isCreate) throws Exception {
		if (recordStoreName == null || recordStoreName.length() <= 0) {
			throw (new Exception());
		}
		try {
			if(database != null){
				database.close();
			}
			database = SQLiteDatabase.openOrCreateDatabase(basePath + "/rms.db", null);
		} catch (Exception e) {
			Logger.log("---openOrCreateDatabase-e=" + e);
		}
		tableName = recordStoreName;
		// 检查 rms框架表 是否已建
		try {
			// A failing SELECT is taken to mean the table is absent, and that failure is what
			// triggers its creation below.
			database.rawQuery("SELECT * FROM rms", null).close();
		} catch (Exception e) {
			// 建立表
			database.execSQL("CREATE TABLE rms (name TEXT)");
			Logger.log("---have created the whole table");
		}
		// 检查记录是否已建
		try {
			// Same probe for the store's own table; without isCreate, a missing table closes the
			// connection and the open fails.
			database.rawQuery("SELECT * FROM " + tableName, null).close();
		} catch (Exception e) {
			if (isCreate) {
				// 建表..
				database.execSQL("CREATE TABLE " + tableName + " (id INTEGER PRIMARY KEY,value COLLATE BINARY)");
				database.execSQL("INSERT INTO rms(name) VALUES(?)", new Object[] { tableName });
				Logger.log("---have created table:" + tableName);
			} else {
				database.close();
				throw (new Exception());
			}
		}
	}

	public static RecordStore open(String recordStoreName, boolean isCreate) throws Exception {
		return new RecordStore(recordStoreName, isCreate);
	}

	public int addRecord(byte[] strRecord, int offset, int numBytes) throws Exception {
		int id = -1;
		if (database == null) {
			throw (new Exception());
		}
		if (offset < 0 || numBytes <= 0) {
			return id;
		}
		// A whole-array range is stored as is; any other range is copied into a numBytes-long
		// array first, for example offset 2 and numBytes 3 store bytes 2 to 4.
		if (offset == 0 && numBytes == strRecord.length) {
		} else {
			byte[] newData = new byte[numBytes];
			for (int i = 0; i < newData.length; i++) {
				newData[i] = strRecord[offset + i];
			}
			strRecord = newData;
		}
		ContentValues c = new ContentValues();
		c.put("value", strRecord);
		try {
			database.insert(tableName, null, c);
			// The new id is read from the last row of a full-table query; -1 is returned if the
			// insert or this lookup throws.
			Cursor cursor = database.rawQuery("SELECT * FROM " + tableName, null);
			cursor.moveToLast();
			id = cursor.getInt(cursor.getColumnIndex("id"));
			cursor.close();
		} catch (Exception e) {
			Logger.log("--addRecord-" + e);
		}
		return id;
	}

	public void close() {
		if (database != null) {
			database.close();
		}
	}

	public void deleteRecords(int num) throws Exception {
		if (database == null) {
			throw (new Exception());
		}
		try {
			// Deletes ids 1 through num with one statement each; num of 0 or less deletes nothing,
			// and ids above num stay.
			for (int i = 1; i <= num; i++) {
				database.execSQL("DELETE FROM " + tableName + " WHERE id=" + i);
			}
		} catch (Exception e) {
			throw (new Exception());
		}
	}
	/**
	 * Binds val to the single placeholder of a statement from compileInsertStatement and inserts
	 * it, so one compiled statement can serve many values.
	 */
	public void insertString(SQLiteStatement statement,String val){
		statement.bindString(1, val);
		statement.executeInsert();
	}

	public int getRecordCount() throws Exception {
		if (database == null) {
			throw (new Exception());
		}
		Cursor cursor = null;
		try {
			cursor = database.rawQuery("SELECT * FROM " + tableName, null);
			int count = cursor.getCount();
			cursor.close();
			return count;
		} catch (Exception e) {
			if (cursor != null) {
				cursor.close();
			}
			throw (new Exception());
		}
	}

	public byte[] getRecord(int id) throws Exception {
		if (database == null) {
			throw (new Exception());
		}
		// Ids start at 1, so zero or a negative id is rejected before querying; an id with no row
		// returns null.
		if (id <= 0) {
			throw (new Exception());
		}
		byte[] strKey = null;
		Cursor cursor = null;
		try {
			cursor = database.rawQuery("SELECT * FROM " + tableName + " WHERE id=" + id, null);
			if (cursor.moveToFirst()) {
				strKey = cursor.getBlob(cursor.getColumnIndex("value"));
			}
			cursor.close();
			return strKey;
		} catch (Exception e) {
			if (cursor != null) {
				cursor.close();
			}
			throw (new Exception());
		}
	}

	/**
	 * Returns a cursor over id and value, or null if the query throws; the caller owns the cursor
	 * and must close it.
	 */
	public android.database.Cursor enumerateRecords() {
		android.database.Cursor cursor = null;
		try {
			String[] column = new String[] { "id", "value" };
			cursor = database.query(tableName, column, null, null, null, null, null);
		} catch (Exception e) {
			Logger.log("---NorveViaDatabase-enumerateRecords=" + e);
		}
		return cursor;
	}
	/**
	 * Same as enumerateRecords but passes null for the column list, so every column of the table
	 * is returned.
	 */
	public android.database.Cursor enumerateAllColumns() {
		android.database.Cursor cursor = null;
		try {
			cursor = database.query(tableName, null, null, null, null, null, null);
		} catch (Exception e) {
			Logger.log("---NorveViaDatabase-enumerateRecords=" + e);
		}
		return cursor;
	}
    public SQLiteStatement compileInsertStatement(){
        StringBuffer sql = new StringBuffer();
        sql.append("insert into ").append(tableName).append("(");
        sql.append("value").append(")");
        sql.append(" values(").append("?)");
       return database.compileStatement(sql.toString());
    }
    public String[] getAllValues(){
    	StringBuffer sql = new StringBuffer().append("select value from ").append(tableName);
    	Cursor c=null;
    	String[] ret=null;
    	try{
    	   c=database.rawQuery(sql.toString(), null);
    	    if(c!=null){
    	        Vector vec=new Vector();
    	        // Collects each value as a string in row order; an empty table leaves the cursor
    	        // after the last row at once and gives an empty array, while a query failure
    	        // leaves ret null.
    	        c.moveToFirst();
    	        while(!c.isAfterLast()){
    	            vec.add(c.getString(0));
    	            c.moveToNext();
    	        }
    	        ret=new String[vec.size()];
    	        vec.copyInto(ret);
    	    }
    	}catch(Exception e){
    	    Logger.log("---PersistentInfo-selectStockerArray-e="+e);
    	}finally{
    	    if(c!=null)c.close();
    	}
    	return ret;
    }
	public void closeStore() {
		if(database != null){
			database.close();
		}
	}
}
