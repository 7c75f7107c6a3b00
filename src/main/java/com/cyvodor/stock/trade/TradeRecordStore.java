/*
 * Stores login account records and per-broker settings in SQLite through UamDatabaseHelper; most
 * methods open a database for one query or statement and close it afterwards. saveRecord is the
 * main path: it looks the account up with queryRecord, removes the old row for that account, or
 * the lowest tradeId row once 20 rows exist, and then inserts through insertRecord. insertRecord
 * and queryRecord map TradeInfo getters and setters to record columns in matching pairs, and
 * listAccounts turns rows into colon-joined strings. The broker methods concatenate the table name
 * they are given into their SQL.
 */
package com.cyvodor.stock.trade;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;

public class TradeRecordStore {
	private UamDatabaseHelper dbHelper;

	public TradeRecordStore(Context context) {
		dbHelper = new UamDatabaseHelper(context);
	}

	/**
	 * Deletes the row with the smallest tradeId. On an empty table getInt would throw after
	 * moveToFirst fails, but saveRecord only calls this once countRecords reports at least 20
	 * rows.
	 */
	private void deleteOldestRecord() {
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		Cursor cursor = db.rawQuery(
				"select tradeId from record order by tradeId", null);
		cursor.moveToFirst();
		int record = cursor.getInt(cursor.getColumnIndex("tradeId"));
		cursor.close();
		db.execSQL("delete from record where tradeId =?",
				new String[] { String.valueOf(record) });
		db.close();
	}

	private int countRecords() {
		SQLiteDatabase db = dbHelper.getReadableDatabase();
		Cursor cursor = db.rawQuery("select count(*) from record", null);
		cursor.moveToFirst();
		int count = cursor.getInt(0);
		cursor.close();
		db.close();
		return count;
	}

	/**
	 * Returns isNextPrompt of the first row for this broker id, or 1 when the table has no such
	 * row; tablename must name an existing table because it is inserted into the SQL text.
	 */
	public int queryNextPrompt(String tablename, String id) {
		SQLiteDatabase db = dbHelper.getReadableDatabase();
		Cursor cursor = db.rawQuery("select * from " + tablename
				+ " where brokerSelectedId=?", new String[] { id });
		cursor.moveToFirst();
		int count;
		if (cursor.getCount() == 0)
			count = 1;
		else
			count = cursor.getInt(cursor.getColumnIndex("isNextPrompt"));
		cursor.close();
		db.close();
		return count;
	}

	/**
	 * Rows come newest tradeId first, each as
	 * brokerName:accNumber:departmentName:selectAccType:brokerId, e.g. "B:123:D:S:7"; a null
	 * column appears as the text "null".
	 */
	public ArrayList listAccounts() {
		SQLiteDatabase db = dbHelper.getReadableDatabase();
		Cursor cursor = db.rawQuery(
				"select * from record order by tradeId DESC", null);
		ArrayList accounts = new ArrayList();
		while (cursor.moveToNext()) {
			String accNumber = cursor.getString(cursor
					.getColumnIndex("accNumber"));
			String brokerName = cursor.getString(cursor
					.getColumnIndex("brokerName"));
			String brokerId = cursor.getString(cursor
					.getColumnIndex("brokerId"));
			String departmentName = cursor.getString(cursor
					.getColumnIndex("departmentName"));
			String secuCode = cursor.getString(cursor
					.getColumnIndex("selectAccType"));
			String s = brokerName + ":" + accNumber + ":" + departmentName
					+ ":" + secuCode + ":" + brokerId;
			accounts.add(s);
		}
		Logger.log("-list->>" + accounts);
		cursor.close();
		db.close();
		return accounts;
	}

	/**
	 * Binds 27 values to 27 columns by position, so both lists must keep the same order. Numbers
	 * are stored as decimal strings and booleans as "true" or "false". Values are not mapped by
	 * name: getAccName goes to departmentName and getSecuCode to selectAccType. queryRecord reads
	 * every column except loginTime back into the matching setter.
	 */
	public void insertRecord(TradeInfo loginInfo) {
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		db.execSQL(
				"insert into record(brokerId,brokerName,accType,selectAccType,accNumber,accNameViewType,"
						+ "loginTime,departmentId,departmentName,accPwdType,commPwdType,isMerDownLoad,isDepart,isTranfer,isLoginInfo,"
						+ "isArea,telephoneList,addInfoData,isAccType,deaultAccType,isLoginType,key,isImsi,IsLogined,"
						+ "isSign,m_choicePWD,m_choicePW) values(?,?,?,?,?,?,"
						+ "?,?,?,?,?,?,?,?,?,"
						+ "?,?,?,?,?,?,?,?,?,?,"
						+ "?,?)",
				new String[] { String.valueOf(loginInfo.getBrokerId()),
						loginInfo.getBrokerName(), loginInfo.getAccType(),
						loginInfo.getSecuCode(), loginInfo.getAccNumber(),
						String.valueOf(loginInfo.getAccNameViewType()),
						loginInfo.getLoginTime(),
						loginInfo.getDepartmentId(), loginInfo.getAccName(),
						String.valueOf(loginInfo.getEntrustType()),
						String.valueOf(loginInfo.getMaxRecords()),
						String.valueOf(loginInfo.getRecordCount()),
						String.valueOf(loginInfo.getStatus()),
						String.valueOf(loginInfo.getCount()),
						String.valueOf(loginInfo.getIndex()),
						String.valueOf(loginInfo.getOffset()),
						loginInfo.getRemark(), loginInfo.getOrderNo(),
						String.valueOf(loginInfo.getSeqNo()),
						String.valueOf(loginInfo.getFlag()),
						String.valueOf(loginInfo.getTimeout()),
						loginInfo.getToken(),
						String.valueOf(loginInfo.getRetryCount()),
						String.valueOf(loginInfo.isLoggedIn()),
						String.valueOf(loginInfo.isReadOnly()),
						String.valueOf(loginInfo.getPageNo()),
						String.valueOf(loginInfo.getSessionId()) });
		db.close();
	}

	/**
	 * Removes every row with this account number; with no match nothing changes.
	 */
	public void deleteRecordByAccount(String num) {
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		db.execSQL("delete from record where accNumber=?", new String[] { num });
		db.close();
	}

	/**
	 * m must hold brokerSelectedId first and isNextPrompt second, matching the placeholder order.
	 */
	public void insertBrokerSelection(Object[] m, String tablename) {
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		db.execSQL("insert into " + tablename
				+ "(brokerSelectedId,isNextPrompt) values(?,?) ", m);
		db.close();
	}

	/**
	 * Returns null when no row matches. Any exception is only logged, and whatever record holds at
	 * that point is returned.
	 */
	public TradeInfo queryRecord(String num) {
		TradeInfo record = null;
		SQLiteDatabase db = dbHelper.getReadableDatabase();
		try {
			Cursor cursor = db.rawQuery("select * from record where accNumber=?",
					new String[] { num });
			// Only the first matching row is read.
			if (cursor.moveToFirst()) {
				record = new TradeInfo();
				
				record.setBrokerId(cursor.getString(cursor
						.getColumnIndex("brokerId")));
				record.setBrokerName(cursor.getString(cursor
						.getColumnIndex("brokerName")));
				record.setAccNumber(cursor.getString(cursor
						.getColumnIndex("accNumber")));
				record.setAccType(cursor.getString(cursor
						.getColumnIndex("accType")));
				record.setSecuCode(cursor.getString(cursor
						.getColumnIndex("selectAccType")));
				record.setDepartmentId(cursor.getString(cursor
						.getColumnIndex("departmentId")));
				record.setAccNameViewType(cursor.getInt(cursor
						.getColumnIndex("accNameViewType")));
				record.setEntrustType(cursor.getInt(cursor
						.getColumnIndex("accPwdType")));
				record.setMaxRecords(cursor.getInt(cursor
						.getColumnIndex("commPwdType")));
				record.setOrderNo(cursor.getString(cursor
						.getColumnIndex("addInfoData")));
				// Byte.parseByte throws for text that is not a number in -128..127, which lands in
				// the catch below.
				record.setFlag(Byte.parseByte(cursor.getString(cursor
						.getColumnIndex("deaultAccType"))));
				record.setSeqNo(cursor.getInt(cursor.getColumnIndex("isAccType")));
				record.setOffset(cursor.getInt(cursor.getColumnIndex("isArea")));
				record.setStatus(cursor.getInt(cursor.getColumnIndex("isDepart")));
				record.setRetryCount(cursor.getInt(cursor
						.getColumnIndex("isImsi")));
				record.setIndex(cursor.getInt(cursor
						.getColumnIndex("isLoginInfo")));
				record.setTimeout(cursor.getInt(cursor
						.getColumnIndex("isLoginType")));
				record.setRecordCount(cursor.getInt(cursor
						.getColumnIndex("isMerDownLoad")));
				// Boolean.parseBoolean gives true only for "true" in any letter case; any other
				// text, null included, gives false.
				record.setReadOnly(Boolean.parseBoolean(cursor.getString(cursor
						.getColumnIndex("isSign"))));
				record.setCount(cursor.getInt(cursor.getColumnIndex("isTranfer")));
				record.setToken(cursor.getString(cursor.getColumnIndex("key")));
				record.setLoggedIn(Boolean.parseBoolean(cursor.getString(cursor
						.getColumnIndex("isLogined"))));
				record.setRemark(cursor.getString(cursor
						.getColumnIndex("telephoneList")));
				record.setAccName(cursor.getString(cursor
						.getColumnIndex("departmentName")));
				record.setPageNo(cursor.getInt(cursor
						.getColumnIndex("m_choicePWD")));
				record.setSessionId(cursor.getInt(cursor
						.getColumnIndex("m_choicePW")));
			}
			cursor.close();
			db.close();
		} catch (Exception e) {
			Logger.log("--e="+e.toString());
		}

		return record;
	}

	/**
	 * Returns the b_ver of the first row for bid, or an empty string when the table has no such
	 * row.
	 */
	public String queryBrokerVersion(String tablename, String bid) {
		SQLiteDatabase db = dbHelper.getReadableDatabase();
		Cursor cursor = db.rawQuery("select * from " + tablename
				+ " where bid=?", new String[] { bid });
		cursor.moveToFirst();
		String version = ""; 
		if (cursor.getCount() == 0)
			version = "";
		else
			version = cursor.getString(cursor.getColumnIndex("b_ver"));
		cursor.close();
		db.close();
		return version;
	}


	/**
	 * m uses the insert order [brokerSelectedId, isNextPrompt]; it is swapped here because SET
	 * comes before WHERE, e.g. m = {"5", 0} sets isNextPrompt to 0 where brokerSelectedId is "5".
	 */
	public void updateBrokerSelection(Object[] m, String tablename) {
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		db.execSQL("update " + tablename
				+ " set isNextPrompt=? where brokerSelectedId=?", new Object[] {
				m[1], m[0] });
		db.close();
	}

	/**
	 * Example: with 20 rows and a new account, the lowest tradeId row is deleted and the new one
	 * inserted, so the count stays at 20. A known account has its row deleted and reinserted,
	 * which leaves the count unchanged. Returns true unless one of these steps throws; exceptions
	 * inside queryRecord are caught there and never reach this catch.
	 */
	public boolean saveRecord(TradeInfo loginInfo) {
		boolean bool = false;
		try {
			TradeInfo record = queryRecord(loginInfo.getAccNumber());
			if (record == null) {
				if (countRecords() < 20) {
					insertRecord(loginInfo);
				} else {
					deleteOldestRecord();
					insertRecord(loginInfo);
				}
			} else {
				deleteRecordByAccount(loginInfo.getAccNumber());
				insertRecord(loginInfo);
			}
			bool = true;
		} catch (Exception e) {
			Logger.log("--Exception--e="+e.toString());
		}
		return bool;
	}

	/**
	 * Runs the statement text as given, with no bound parameters.
	 */
	public void execSql(String sql) {
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		db.execSQL(sql);
		db.close();
	}

	/**
	 * Updates the row when brokerSelectedId m[0] already exists and inserts it otherwise; m[0]
	 * must not be null because toString is called on it.
	 */
	public void saveBrokerSelection(Object[] m, String tablename) {
		SQLiteDatabase db = dbHelper.getReadableDatabase();
		Cursor cursor = db.rawQuery("select * from " + tablename
				+ " where brokerSelectedId=?", new String[] { m[0].toString() });
		if (cursor.getCount() == 0)
			insertBrokerSelection(m, tablename);
		else
			updateBrokerSelection(m, tablename);
		cursor.close();
		db.close();
	}
}
