/*
 * Keeps one process-wide SQLite connection to a database file that is copied from a bundled raw
 * resource on first use, and reads and writes two tables through it: stock rows and read news IDs.
 * Every query method calls openDatabase, which reuses the static connection while it is open and
 * otherwise reopens it, so callers need no setup step. Stock rows are also cached in memory in
 * qcStockInfos for prefix search. Writes to the stock table clear that cache so the next search
 * reloads it from the database.
 */
package com.brinora.Util;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.brinora.Model.MemoryApplication;
import com.brinora.Model.QcStockInfo;
import com.brinora.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.ArrayList;

public class DataBaseUtil {
	
	/**
	 * Shared by every static method; it is null until the first successful openDatabase, and null
	 * again after closeDatabase.
	 */
	private static SQLiteDatabase database;
	
	private static final String DATABASE_FILENAME = "brinora.db";
	
	private static final String STOCK		= "stock";

	private static final String NEWS_ID = "NEWS_ID";
	
	/**
	 * In-memory copy of the stock table used by searchStock; it is filled there and set to null
	 * after inserts or deletes.
	 */
	private static ArrayList<QcStockInfo> qcStockInfos;
	
	private static String sql ;
	
	/**
	 * Makes the NEWS_ID table creation run at most once per process, even when the connection is
	 * closed and reopened; the table lives in the file, so it survives reopening.
	 */
	private static boolean first = true;
	
	/**
	 * Returns the open connection, or null when opening fails. A missing
	 * MemoryApplication.instance is only logged here; the later dereference then throws inside the
	 * try, so the result is null in that case too.
	 */
	public static SQLiteDatabase openDatabase(){
		SQLiteDatabase openDatabase = null;
		
		if (MemoryApplication.instance == null){
			LogFactory.d(null, "不能打开数据库");
		}
		
		if (null != database && database.isOpen()){
			openDatabase = database;
		}else{
			try{
				//获取数据库路径 
				String databaseFilename = MemoryApplication.instance.getFilesDir() + File.separator + DATABASE_FILENAME; 
				File file = new File(databaseFilename);
				// The bundled database is copied into the files directory only when no copy exists
				// yet, so later runs keep their own rows.
				if(file.exists() == false){
					InputStream openRawResource = MemoryApplication.instance.getResources().openRawResource(R.raw.brinora);
					FileOutputStream fileOutputStream = null;
					boolean copied = false;
					try{
						fileOutputStream = new FileOutputStream(databaseFilename);
						byte[] readStream = CommonUtils.readStream(openRawResource);  
				        fileOutputStream.write(readStream);
				  		fileOutputStream.close();
				  		copied = true;
					}finally{
						// A failed copy removes the partial file, so the next call retries the
						// copy instead of opening a truncated database.
						if (!copied){
							if (null != fileOutputStream){
								try { fileOutputStream.close(); } catch (Exception ignored) { }
							}
							file.delete();
						}
						openRawResource.close();
					}
				}
				//打开数据库 
				SQLiteDatabase newdb = SQLiteDatabase.openOrCreateDatabase(databaseFilename, null);
				database = newdb;
				// Runs after database is assigned, because createNewsIDTable uses the static
				// field.
				createNewsIDTable();
				openDatabase = database;
			}catch (Exception e) {
				e.printStackTrace();
			}
		} 
		
		return openDatabase; 
	}
	private static void createNewsIDTable(){
		if(first){
			first = false;
			sql = "CREATE TABLE  if not exists NEWS_ID( NEWS_ID TEXT ,primary key(NEWS_ID))";
			database.execSQL(sql);
		}
	}
	public boolean isOpen(){
		boolean bIsOpen = false;
		if (null != database)
			bIsOpen = database.isOpen();
		
		return bIsOpen;
	}
	
	public synchronized void closeDatabase(){
		if (null != database && database.isOpen()){
			database.close();
			database = null;
		}
	}
	
	/**
	 * Reads every stock row ordered by market and maps columns by position: 0 is the market parsed
	 * as int, 1 the code, 2 the name, 3 the timestamp, and 4 the pinyin abbreviations handed to
	 * parstPyjc. A non-empty cache is returned as is, an empty table gives an empty list, and
	 * failures are logged and rethrown.
	 */
	public static ArrayList<QcStockInfo> getAllStocks() throws Exception{
		if (null != qcStockInfos && qcStockInfos.size() != 0){
			return qcStockInfos;
		}
		
		sql= "select * from  " + STOCK + " order by stock_market asc";
		
		Cursor cursor = null;  
		int count = 0;
		ArrayList<QcStockInfo> stockList = new ArrayList<QcStockInfo>();
		QcStockInfo qcStockInfo = null;
		try {
			cursor = openDatabase().rawQuery(sql, null);
			count = cursor.getCount();
			
			if (count < 1)
				return stockList; 
				
			cursor.moveToFirst();
			
			while(!cursor.isAfterLast()){
				qcStockInfo = new QcStockInfo();
				qcStockInfo.m_nMarket	= Integer.parseInt(cursor.getString(0));
				qcStockInfo.m_strCode 	= cursor.getString(1);
				qcStockInfo.m_strName	= cursor.getString(2);
				qcStockInfo.m_timeStamp 	= cursor.getString(3);
				qcStockInfo.parstPyjc(cursor.getString(4));
				
				stockList.add(qcStockInfo);
				cursor.moveToNext();   
			}
			
		} catch (Exception e) {
			e.printStackTrace();
			throw e;
		}finally{
			if (null != cursor && !cursor.isClosed()){
				cursor.close();
			}
		}
		return stockList; 
		
	}
	
	/**
	 * Looks up one stock by exact code using a bound parameter and maps the first row like
	 * getAllStocks. Null input, no match or any failure gives null.
	 */
	public static QcStockInfo getStock( String strStock) {
		if (null == strStock)
			return null;
		
		QcStockInfo qcStockInfo = null;
		sql= "select * from  " + STOCK + " where stock_code = ?";
		
		Cursor cursor = null; 
		int count = 0;
		try {
			cursor = openDatabase().rawQuery(sql, new String[]{strStock});
			count = cursor.getCount();
			
			if (count < 1)
				return null;
				
			cursor.moveToFirst();
			
			if(!cursor.isAfterLast()){
				qcStockInfo = new QcStockInfo();
				qcStockInfo.m_nMarket	= Integer.parseInt(cursor.getString(0));
				qcStockInfo.m_strCode 	= cursor.getString(1);
				qcStockInfo.m_strName	= cursor.getString(2);
				qcStockInfo.m_timeStamp 	= cursor.getString(3);
				qcStockInfo.parstPyjc(cursor.getString(4));
			}
			
		} catch (Exception e) {
			e.printStackTrace();
		}finally{
			if (null != cursor && !cursor.isClosed()){
				cursor.close();
			}
		}
		
		return qcStockInfo;
	}

	/**
	 * Writes all rows in one transaction, so either every row is stored or, when an exception is
	 * rethrown, none are. replace into overwrites a row that collides on a unique key of the table
	 * instead of failing. Pinyin abbreviations are joined with | before storing. Returns false for
	 * null or empty input and true otherwise.
	 */
	public static boolean insertStocks(ArrayList<QcStockInfo> stockSheets) throws Exception{
		boolean rei = true;
		
		if (stockSheets == null || stockSheets.size() == 0)
			return false;
		
		sql = "replace into stock(stock_market,stock_code,stock_name,stock_time,stock_pyjc) values (?,?,?,?,?)";
		
		openDatabase().beginTransaction();
		try {
			SQLiteStatement statement = openDatabase().compileStatement(sql);
			
			for(QcStockInfo qcStockInfo : stockSheets){
				statement.bindString(1, qcStockInfo.m_nMarket + "");
				statement.bindString(2, qcStockInfo.m_strCode);
				statement.bindString(3, qcStockInfo.m_strName);
			    statement.bindString(4, qcStockInfo.m_timeStamp);
			    statement.bindString(5, qcStockInfo.getFormattedPyjc("|"));
			    
			    statement.executeInsert();
			}
			
			// The cache is cleared only after a successful batch, so the next searchStock reloads
			// the new rows.
			openDatabase().setTransactionSuccessful();
			qcStockInfos = null;
			
		} catch (Exception e) {
			throw e;
		} finally{
			// endTransaction commits only if setTransactionSuccessful was reached; otherwise it
			// rolls back.
			openDatabase().endTransaction();
		}
		return rei;
	}
	/**
	 * Marks a news ID as read. replace into keeps the primary key unique, so recording the same ID
	 * twice leaves one row.
	 */
	public static void insertNewsID(String ID) throws Exception{
		
		
		sql = "replace into NEWS_ID(NEWS_ID) values (?)";
		
		try {
			SQLiteStatement statement = openDatabase().compileStatement(sql);
			statement.bindString(1, ID);
			statement.executeInsert();
			
		} catch (Exception e) {
			throw e;
		} 
	}
	/**
	 * True when a row with this ID exists; because NEWS_ID is the primary key, the count is 0 or
	 * 1.
	 */
	public static boolean newsIsReaded(String ID) throws Exception{
		boolean rei=false;
		
		sql=  "select * from  " + NEWS_ID + " where NEWS_ID = ?";
		
		Cursor cursor = null;  
		int count = 0;
		
		try {
			cursor = openDatabase().rawQuery(sql,new String[]{ID});
			count = cursor.getCount();
		} catch (Exception e) {
			e.printStackTrace();
			throw e;
		}finally{
			if (null != cursor && !cursor.isClosed()){
				cursor.close();
			}
		}
		if (count < 1){
			rei=false;
		}else{
			rei=true;
		}
		return rei; 
		
	}
	/**
	 * Deletes the stock rows with the given code and clears the cache. The result is true for any
	 * non-null argument, since exceptions from the delete are only logged.
	 */
	public static boolean deleteStock(QcStockInfo qcStockInfo){
		boolean bRetVal = false;
		if (qcStockInfo != null)
		{
			sql = "delete from " + STOCK + " where stock_code = ?";
			
			try {
				openDatabase().execSQL(sql, new Object[]{qcStockInfo.m_strCode});
				qcStockInfos = null;
				
			} catch (Exception e) {
				e.printStackTrace();
			}
			
			bRetVal = true;
		}
		
		return bRetVal;
	}
	
	/**
	 * Filters the cached stock list by a prefix and, as a side effect, tells KeyShowHelper which
	 * next keys can still extend it. All-digit keys match codes after their first two characters;
	 * other keys match any pinyin abbreviation, lowercased. At most 10 stocks are returned, but
	 * every match still feeds key hints.
	 */
	public static ArrayList<QcStockInfo> searchStock(String strKey, int nCount){
		if (null == qcStockInfos || qcStockInfos.size() == 0){
			try {
				qcStockInfos = getAllStocks();
			} catch (Exception e) {
				e.printStackTrace();
				qcStockInfos = new ArrayList<QcStockInfo>();
			}
		}
		
		boolean bDigit = false;
		
		ArrayList<QcStockInfo> resultStocks = new ArrayList<QcStockInfo>();
		// An empty or null key returns no stocks and resets the key state with true.
		if(strKey == null || strKey.length() <= 0) {
			
			KeyShowHelper.instance.initKeyState(true);
			return resultStocks;
		}
		
		try {
			// Integer.parseInt decides the mode. A key such as -1 parses and counts as digits,
			// while a digit string too long for an int does not.
			Integer.parseInt(strKey);
			bDigit = true;
		}catch (Exception e) {
			
		}
		
		
		KeyShowHelper.instance.initKeyState(false);
		
		for(QcStockInfo qcStockInfo : qcStockInfos){
			if (bDigit)
			{
				// Example: with strTemp 123456 and key 12, the stock is added, then 345 (the next
				// three characters) and 3 (the next one) are sent as hints.
				String strTemp = qcStockInfo.m_strCode.substring(2);
				if (strTemp.startsWith(strKey))
				{
					if(resultStocks.size() < 10)
						resultStocks.add(qcStockInfo);
					
					{
						if (strTemp.length() > strKey.length() + 2)
							KeyShowHelper.instance.setKeyShow(strTemp.substring(strKey.length(),strKey.length() + 3),bDigit);
						if (strTemp.length() > strKey.length())
							KeyShowHelper.instance.setKeyShow(strTemp.substring(strKey.length(),strKey.length() + 1),bDigit);
					}
				}
			}
			else
			{
				boolean bAdd = false;
				for(String strPyjc : qcStockInfo.m_ayPyjc)
				{
					if (strPyjc.startsWith(strKey.toLowerCase()))
					{
						// bAdd keeps a stock from being added twice when several of its
						// abbreviations match. Hints are still sent for each match, as the next
						// letter in uppercase.
						if (!bAdd)
						{
							if(resultStocks.size() < 10)
								resultStocks.add(qcStockInfo);
						}
						bAdd = true;
						
						{
							if (strPyjc.length() > strKey.length() && !bDigit)
								KeyShowHelper.instance.setKeyShow((strPyjc.substring(strKey.length(),strKey.length() + 1).toUpperCase()),bDigit);
						}
						
					}
				}				
				
			}
			
		}
		return resultStocks;
	}
	
	/**
	 * Returns stock_time from the row with the largest ROWID, because SQLite takes a bare column
	 * next to max() from that row. An empty table still yields one row of nulls, so the result is
	 * null then, as it is on failure.
	 */
	public static String getLastStockTimeStamp(){
		sql = "select max(ROWID), stock_time from  " + STOCK;
		Cursor cursor = null;
		int count = 0;
		String strTimeStamp = null;
		try {
			cursor = openDatabase().rawQuery(sql, null);
			count = cursor.getCount();
			
			if (count < 1)
				return strTimeStamp; 
				
			cursor.moveToFirst();
			
			if(!cursor.isAfterLast()){
				strTimeStamp = cursor.getString(1);
			}
			
		} catch (Exception e) {
			e.printStackTrace();
		}finally{
			if (null != cursor && !cursor.isClosed()){
				cursor.close();
			}
		}
		return strTimeStamp;
	}
	
}
