/*
 * Opens the local database uam.db at schema version 10 and defines its five tables. The framework
 * calls onCreate for a new file and onUpgrade when the stored version is older. Upgrading drops
 * every table and recreates it, so stored rows do not survive a version change.
 */
package com.cyvodor.stock.trade;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class UamDatabaseHelper extends SQLiteOpenHelper {
    public UamDatabaseHelper(Context context) {
        // Raising this version number makes existing installs run onUpgrade, which empties all
        // five tables.
        super(context, "uam.db", null, 10);
    }

    @Override
    public void onCreate(SQLiteDatabase sQLiteDatabase) {
        // Most columns declare no type, which SQLite accepts; each table gets an autoincrementing
        // integer key.
        sQLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS record(tradeId integer primary key AUTOINCREMENT,brokerId,brokerName,accType,selectAccType,accNumber,accNameViewType,loginTime,departmentId,departmentName,accPwdType,commPwdType,isMerDownLoad,isDepart,isTranfer,isLoginInfo,isArea,telephoneList,addInfoData,isAccType,deaultAccType,isLoginType,key,isImsi,isLogined,isSign,m_choicePWD,m_choicePW)");
        sQLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS prompt(id integer primary key AUTOINCREMENT,brokerSelectedId,isNextPrompt)");
        sQLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS tradermessage(id integer primary key AUTOINCREMENT,isMerDownLoad,m_isDepart,m_isTranfer,m_isLoginInfo,m_isArea,m_isAccType,m_deaultAccType,m_isLoginType,m_deaultLoginType,m_AccTypeList,m_AccTypeSelect,key,m_isImsi,m_merName,m_merId,m_telephoneList,m_addInfoData,exchMoneyBillno,exchDepartName,exchDepartID,m_IsLogined,m_isSign,qsSpash,isHideAccFlag,isShowAccPassFlag,m_choicePWD,m_choicePW,m_isElectronicSign,signPrompt,ElectronicSignPrompt,ElectronicTreaty)");
        sQLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS commInfo(id integer primary key AUTOINCREMENT,isAgreeExceptions)");
        sQLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS brodersVer(bid integer primary key AUTOINCREMENT,b_ver string(20) not null)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase sQLiteDatabase, int i, int i2) {
        // No table references another, so the drop order does not matter; onCreate then rebuilds
        // the same schema.
        sQLiteDatabase.execSQL("drop table if exists record");
        sQLiteDatabase.execSQL("drop table if exists prompt");
        sQLiteDatabase.execSQL("drop table if exists tradermessage");
        sQLiteDatabase.execSQL("drop table if exists commInfo");
        sQLiteDatabase.execSQL("drop table if exists brodersVer");
        onCreate(sQLiteDatabase);
    }
}
