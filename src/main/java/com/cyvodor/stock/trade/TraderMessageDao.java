/*
 * Stores AccountDetail records in the SQLite table tradermessage and a disclaimer-agreement flag
 * in commInfo, through a UamDatabaseHelper. Rows are keyed by the m_merId column, which
 * insertMessage fills from getTelephoneList and the readers copy back with setTelephoneList.
 * saveMessage combines findMessageByMerId, deleteMessage and insertMessage into an
 * insert-or-refresh step. Each method opens its own database handle from the helper. Booleans are
 * stored as the text "true" or "false" and parsed back with Boolean.parseBoolean.
 */
package com.cyvodor.stock.trade;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

public class TraderMessageDao {

	// 声明数据库帮助类
	private UamDatabaseHelper dbHelper;

	// 构造方法
	public TraderMessageDao(Context context) {
		// The helper is created once and used by every method to open database handles.
		dbHelper = new UamDatabaseHelper(context);
	}

	/**
	 * query the last data from the database
	 * @return obj accountDetail
	 */
	public AccountDetail getLatestMessage(){
		// Returns the row with the highest id, or null when the table is empty or any read fails,
		// since exceptions are logged and swallowed. Each column is read into the setter shown
		// beside it; a non-numeric m_deaultAccType makes Byte.parseByte throw, which also ends in
		// null. Boolean columns parse as true only for the text "true" in any letter case, so null
		// or "1" read as false.
		SQLiteDatabase db = dbHelper.getReadableDatabase();
		AccountDetail accountDetail = null;
		try {
			Cursor cursor = db.rawQuery("select * from tradermessage order by id DESC", null);
			if (cursor.moveToFirst()) {//判断游标是否为空
				accountDetail = new AccountDetail();
				accountDetail.setAccPwdType(cursor.getInt(cursor.getColumnIndex("isMerDownLoad")));
				accountDetail.setCommPwdType(cursor.getInt(cursor.getColumnIndex("m_isDepart")));
				accountDetail.setIsDepart(cursor.getInt(cursor.getColumnIndex("m_isTranfer")));
				accountDetail.setIsTranfer(cursor.getInt(cursor.getColumnIndex("m_isLoginInfo")));
				accountDetail.setIsLoginInfo(cursor.getInt(cursor.getColumnIndex("m_isArea")));
				accountDetail.setIsLoginType(cursor.getInt(cursor.getColumnIndex("m_isAccType")));
				accountDetail.setDefaultAccType(Byte.parseByte(cursor.getString(cursor.getColumnIndex("m_deaultAccType"))));
				accountDetail.setIsImsi(cursor.getInt(cursor.getColumnIndex("m_isLoginType")));
				accountDetail.setIsArea(cursor.getInt(cursor.getColumnIndex("m_deaultLoginType")));
				accountDetail.setAccType(cursor.getString(cursor.getColumnIndex("m_AccTypeList")));
				accountDetail.setSelectAccType(cursor.getString(cursor.getColumnIndex("m_AccTypeSelect")));
				accountDetail.setDepartmentId(cursor.getString(cursor.getColumnIndex("key")));
				accountDetail.setIsAccType(cursor.getInt(cursor.getColumnIndex("m_isImsi")));
				accountDetail.setLoginTime(cursor.getString(cursor.getColumnIndex("m_merName")));
				accountDetail.setTelephoneList(cursor.getString(cursor.getColumnIndex("m_merId")));
				accountDetail.setAddInfoData(cursor.getString(cursor.getColumnIndex("m_telephoneList")));
				accountDetail.setKey(cursor.getString(cursor.getColumnIndex("m_addInfoData")));
				accountDetail.setDepartmentName(cursor.getString(cursor.getColumnIndex("exchMoneyBillno")));
				accountDetail.setExtraInfo1(cursor.getString(cursor.getColumnIndex("exchDepartName")));
				accountDetail.setExtraInfo2(cursor.getString(cursor.getColumnIndex("exchDepartID")));
				accountDetail.setLogined(Boolean.parseBoolean(cursor.getString(cursor.getColumnIndex("m_IsLogined"))));
				accountDetail.setMerDownLoad(Boolean.parseBoolean(cursor.getString(cursor.getColumnIndex("m_isSign"))));
				accountDetail.setAccountName(cursor.getString(cursor.getColumnIndex("qsSpash")));
				accountDetail.setLoginPrompt(Boolean.parseBoolean(cursor.getString(cursor.getColumnIndex("isHideAccFlag"))));
				accountDetail.setTransferOk(Boolean.parseBoolean(cursor.getString(cursor.getColumnIndex("isShowAccPassFlag"))));
				accountDetail.setM_choicePW(cursor.getInt(cursor.getColumnIndex("m_choicePWD")));
				accountDetail.setAccNameViewType(cursor.getInt(cursor.getColumnIndex("m_choicePW")));
				accountDetail.setSign(Boolean.parseBoolean(cursor.getString(cursor.getColumnIndex("m_isElectronicSign"))));
				accountDetail.setBrokerId(cursor.getString(cursor.getColumnIndex("signPrompt")));
				accountDetail.setBrokerName(cursor.getString(cursor.getColumnIndex("ElectronicSignPrompt")));
				accountDetail.setAccNumber(cursor.getString(cursor.getColumnIndex("ElectronicTreaty")));
			}
			
			cursor.close();
			db.close();
		} catch (Exception e) {
			e.printStackTrace();
			Logger.error("--e="+e.toString());
		}
		
		return accountDetail;
	}

	/**
	 * 插入数据
	 */
	public void insertMessage(AccountDetail accountDetail) {
		// Inserts a new row with all 31 columns, bound as strings in the listed column order;
		// numbers and booleans go through String.valueOf, so true is stored as "true".
		// getTelephoneList supplies the m_merId key. This method does not look for an existing
		// row; saveMessage does. SQL errors propagate to the caller.
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		db.execSQL(
				"insert into tradermessage(isMerDownLoad,m_isDepart,m_isTranfer,m_isLoginInfo,m_isArea,m_isAccType,m_deaultAccType,m_isLoginType,"
						+ "m_deaultLoginType,m_AccTypeList,m_AccTypeSelect,key,m_isImsi,m_merName,m_merId,m_telephoneList,m_addInfoData,exchMoneyBillno,exchDepartName,exchDepartID,m_IsLogined,"
						+ "m_isSign,qsSpash,isHideAccFlag,isShowAccPassFlag,m_choicePWD,m_choicePW,m_isElectronicSign,signPrompt,ElectronicSignPrompt,ElectronicTreaty) "
						+ "values(?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)",
				new String[] {String.valueOf(accountDetail.getAccPwdType()), 
						String.valueOf(accountDetail.getCommPwdType()), 
						String.valueOf(accountDetail.getIsDepart()),
						String.valueOf(accountDetail.getIsTranfer()), 
						String.valueOf(accountDetail.getIsLoginInfo()), 
						String.valueOf(accountDetail.getIsLoginType()),
						String.valueOf(accountDetail.getDefaultAccType()), 
						String.valueOf(accountDetail.getIsImsi()), 
						String.valueOf(accountDetail.getIsArea()),
						accountDetail.getAccType(), 
						accountDetail.getSelectAccType(), 
						accountDetail.getDepartmentId(),
						String.valueOf(accountDetail.getIsAccType()), 
						accountDetail.getLoginTime(), 
						accountDetail.getTelephoneList(),
						accountDetail.getAddInfoData(), 
						accountDetail.getKey(),
						accountDetail.getAccNameViewType(),
						accountDetail.getExtraInfo1(),
						accountDetail.getExtraInfo2(),
						String.valueOf(accountDetail.isLogined()),
						String.valueOf(accountDetail.isMerDownLoad()),
						accountDetail.getAccountName(),
						String.valueOf(accountDetail.isLoginPrompt()),
						String.valueOf(accountDetail.isTransferOk()), 
						String.valueOf(accountDetail.getM_choicePW()),
						String.valueOf(accountDetail.getAccNameViewType2()), 
						String.valueOf(accountDetail.isSign()), 
						accountDetail.getBrokerId(),
						accountDetail.getBrokerName(),
						accountDetail.getAccNumber() });
		db.close();
	}

	/**
	 * 删除数据
	 */
	public void deleteMessage(String m_merId) {
		// Removes every row whose m_merId equals the argument; finding no matching row is not an
		// error.
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		db.execSQL("delete from tradermessage where m_merId=?",
				new String[] { m_merId });
		db.close();
	}
	
	/**
	 * 保存接受免责声明的状态
	 * @param num
	 */
	public void saveAgreeExceptions(Object[] num) {
		// Adds one commInfo row holding num[0] as text, so Boolean.TRUE is stored as "true" and a
		// null element as "null", which getAgreeExceptions reads as false. Each call adds another
		// row rather than replacing one, and num needs at least one element.
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		db.execSQL("insert into commInfo(isAgreeExceptions) "
						+ "values(?) ",
				new String[] { String.valueOf(num[0])});
		
		db.close();
	}

	/**
	 * 更新数据
	 */
	public void updateMessage(String[] oldName, String[] newName,String m_merId) {
			// Builds the SET clause from column names pasted into the SQL, so oldName must hold
			// real column names and match newName in length. For oldName {"qsSpash","key"} the
			// loop gives "qsSpash = ? , key = ? , "; cutting at the last comma leaves "qsSpash = ?
			// , key = ? ", and args holds newName's two values followed by m_merId. An empty
			// oldName makes the substring call throw, which is printed and ignored like any SQL
			// error.
			SQLiteDatabase db = dbHelper.getWritableDatabase();
			String name = "";
			for (int i = 0; i < oldName.length; i++) {
				name += oldName[i] + " = ? , ";
			}
	
			try {
				String[] args = new String[newName.length + 1];
				System.arraycopy(newName, 0, args, 0, newName.length);
				args[newName.length] = m_merId;
				db.execSQL("update tradermessage set " + 
						name.substring(0,name.lastIndexOf(","))
						+ " where m_merId = ?", args);
			} catch (Exception ex) {
				ex.printStackTrace();
			}
	
			db.close();
	}

	/**
	 * 查询记录
	 */
	public AccountDetail findMessageByMerId(String m_merId) {
		// Returns the first row whose m_merId matches, read with the same column-to-setter mapping
		// as getLatestMessage, or null when none matches or the read fails.
		SQLiteDatabase db = dbHelper.getReadableDatabase();
		AccountDetail accountDetail = null;
		try {
			Cursor cursor = db.rawQuery("select * from tradermessage where m_merId=?", new String[] {m_merId});
			if (cursor.moveToFirst()) {
				accountDetail = new AccountDetail();
				accountDetail.setAccPwdType(cursor.getInt(cursor.getColumnIndex("isMerDownLoad")));
				accountDetail.setCommPwdType(cursor.getInt(cursor.getColumnIndex("m_isDepart")));
				accountDetail.setIsDepart(cursor.getInt(cursor.getColumnIndex("m_isTranfer")));
				accountDetail.setIsTranfer(cursor.getInt(cursor.getColumnIndex("m_isLoginInfo")));
				accountDetail.setIsLoginInfo(cursor.getInt(cursor.getColumnIndex("m_isArea")));
				accountDetail.setIsLoginType(cursor.getInt(cursor.getColumnIndex("m_isAccType")));
				accountDetail.setDefaultAccType(Byte.parseByte(cursor.getString(cursor.getColumnIndex("m_deaultAccType"))));
				accountDetail.setIsImsi(cursor.getInt(cursor.getColumnIndex("m_isLoginType")));
				accountDetail.setIsArea(cursor.getInt(cursor.getColumnIndex("m_deaultLoginType")));
				accountDetail.setAccType(cursor.getString(cursor.getColumnIndex("m_AccTypeList")));
				accountDetail.setSelectAccType(cursor.getString(cursor.getColumnIndex("m_AccTypeSelect")));
				accountDetail.setDepartmentId(cursor.getString(cursor.getColumnIndex("key")));
				accountDetail.setIsAccType(cursor.getInt(cursor.getColumnIndex("m_isImsi")));
				accountDetail.setLoginTime(cursor.getString(cursor.getColumnIndex("m_merName")));
				accountDetail.setTelephoneList(cursor.getString(cursor.getColumnIndex("m_merId")));
				accountDetail.setAddInfoData(cursor.getString(cursor.getColumnIndex("m_telephoneList")));
				accountDetail.setKey(cursor.getString(cursor.getColumnIndex("m_addInfoData")));
				accountDetail.setDepartmentName(cursor.getString(cursor.getColumnIndex("exchMoneyBillno")));
				accountDetail.setExtraInfo1(cursor.getString(cursor.getColumnIndex("exchDepartName")));
				accountDetail.setExtraInfo2(cursor.getString(cursor.getColumnIndex("exchDepartID")));
				accountDetail.setLogined(Boolean.parseBoolean(cursor.getString(cursor.getColumnIndex("m_IsLogined"))));
				accountDetail.setMerDownLoad(Boolean.parseBoolean(cursor.getString(cursor.getColumnIndex("m_isSign"))));
				accountDetail.setAccountName(cursor.getString(cursor.getColumnIndex("qsSpash")));
				accountDetail.setLoginPrompt(Boolean.parseBoolean(cursor.getString(cursor.getColumnIndex("isHideAccFlag"))));
				accountDetail.setTransferOk(Boolean.parseBoolean(cursor.getString(cursor.getColumnIndex("isShowAccPassFlag"))));
				accountDetail.setM_choicePW(cursor.getInt(cursor.getColumnIndex("m_choicePWD")));
				accountDetail.setAccNameViewType(cursor.getInt(cursor.getColumnIndex("m_choicePW")));
				accountDetail.setSign(Boolean.parseBoolean(cursor.getString(cursor.getColumnIndex("m_isElectronicSign"))));
				accountDetail.setBrokerId(cursor.getString(cursor.getColumnIndex("signPrompt")));
				accountDetail.setBrokerName(cursor.getString(cursor.getColumnIndex("ElectronicSignPrompt")));
				accountDetail.setAccNumber(cursor.getString(cursor.getColumnIndex("ElectronicTreaty")));

			}
			
			cursor.close();
			db.close();
		} catch (Exception e) {
			e.printStackTrace();
			Logger.error("--e="+e.toString());
		}
		
		return accountDetail;
	}
	
	/**
	 * 查询是否同意免责声明
	 */
	public boolean getAgreeExceptions() {
		// Reads the first row commInfo returns and parses its isAgreeExceptions text; an empty
		// table or any error gives false.
		SQLiteDatabase db = dbHelper.getReadableDatabase();
		Cursor cursor;
		boolean istrue = false;
		try {
			cursor = db.rawQuery(
					"select * from commInfo", null);
			cursor.moveToFirst();
			if(cursor.getCount() != 0){
				istrue = Boolean.parseBoolean(cursor.getString(cursor.getColumnIndex("isAgreeExceptions")));
			}else{
				istrue = false;
			}
			cursor.close();
		} catch (Exception e) {
			e.printStackTrace();
		}

		db.close();
		
		return istrue;
	}

	/**
	 * Looks the key up by getTelephoneList. With no stored row, the argument is inserted. With a
	 * stored row, that stored record is read again, deleted and inserted as a new row, so the
	 * argument's own fields are not written. Returns false only when an exception is thrown;
	 * lookup failures return null and lead to an insert.
	 */
	public boolean saveMessage(com.cyvodor.stock.trade.AccountDetail accountDetail) {
		/**
		 * 根据m_merId查询该记录是否存在，不存在则插入；存在则删除后重新插入已保存的记录
		 */
		AccountDetail accountDetails = null;
		try {
			if (findMessageByMerId(accountDetail.getTelephoneList()) == null) {
				insertMessage(accountDetail);
			} else {
				accountDetails = findMessageByMerId(accountDetail.getTelephoneList());
				deleteMessage(accountDetail.getTelephoneList());
				insertMessage(accountDetails);
			}

			return true;
		} catch (Exception e) {
			e.printStackTrace();
			Logger.error("--Exception--e="+e.toString());
			return false;
		}
	}
}
