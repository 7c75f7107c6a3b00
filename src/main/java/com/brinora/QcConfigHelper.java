/*
 * Holds app-wide settings and session state in static fields backed by SharedPreferences, so
 * initializeConfigHandler must run first to set m_prefHandler and m_cfgEditor; before that most
 * getters return defaults and savers return false. The user's self-selected stock codes exist in
 * three forms that are kept in step: a pipe-separated preference string, the ordered m_aySelfStock
 * list and the m_mapSelfStock lookup map, all rebuilt together by loadSelfStock. Add and remove
 * first report the change to the server through QcRequestHelper when a user is logged in, then
 * rewrite the preference and reload. The rest covers a short in-memory history of viewed stocks,
 * the login and authorization dialog with its background login, starting and stopping the push
 * service, and reInitProgramData, which rebuilds this state when it is found empty.
 */
package com.brinora;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.brinora.Model.MemoryApplication;
import com.brinora.Model.QcStockInfo;
import com.brinora.Model.Teacher;
import com.brinora.QcStructDefiner.RankCondition;
import com.brinora.Util.DataBaseUtil;
import com.brinora.Util.LoadDataThread;
import com.umeng.analytics.MobclickAgent;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.StringTokenizer;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;

public class QcConfigHelper {
	private static final int LOADYQYTEACHERLISTDATA = 9001;
	public static StringBuffer answer;// 问题答案拼装
	public static HashMap<String, String> lastNewsMap;
	public static int notificationId = 0; // 发送消息的id
	public static float m_scale = 0;
	public static boolean remindNew[] = new boolean[4];
	public static ArrayList<Activity> activityTask = new ArrayList<Activity>(); // 存放已经打开的每一Activity
	private static ArrayList<Teacher> yqyteachers = null;
	/**
	 * Viewed stocks, newest first; appendHistoryStock keeps it at MAX_HISTORY_COUNT entries at
	 * most.
	 */
	public static ArrayList<QcStockInfo> m_ayHistoryStock = new ArrayList<QcStockInfo>();;
	/**
	 * Stock codes in display order, filled only by loadSelfStock, so every entry is eight
	 * characters: two letters then six digits.
	 */
	public static ArrayList<String> m_aySelfStock = new ArrayList<String>();
	public static String m_bTradeMobile = ""; // 开户手机认证号
	public static String m_pushPctId = ""; // 推送ID
	public static String m_curPrice = "";// 当前价格
	public static String m_curType = "";// 当前数据类型
	public static int m_curTypeInt = 0;
	public static String m_curDay = "";// 当前天数
	public static boolean m_priceFlag = false;// 价格预警标志
	public static boolean m_buyItemsFlag = false;// 购买项目标志
	public static QcDeviceHelper m_deviceHelper = null;
	private static int MAX_HISTORY_COUNT = 5;
	/**
	 * Single editor shared by every save method; most of them check only m_prefHandler, so this
	 * must be non-null whenever m_prefHandler is, which initializeConfigHandler ensures.
	 */
	public static SharedPreferences.Editor m_cfgEditor = null;
	public static SharedPreferences m_prefHandler = null;
	public static int m_curOrientation = Configuration.ORIENTATION_PORTRAIT;
	public static MemoryApplication application;

	public static final class Constent {
		/**
		 * reInitProgramData opens the same preference file by the literal name, so the two must
		 * stay equal.
		 */
		public final static String QCH_ConfigFile = "tccjcfg";
		public final static String QCH_UseCount = "UseCount";
		public final static String QCH_StartTime = "StartTime";
		public final static String QCH_LastUserName = "LastUsername";
		public final static String QCH_LastPassword = "LastPassword";
		public final static String QCH_SelfStock = "SelfStock";
		public final static String QCH_RankCondition = "RankCondition";
		public final static String QCH_KExpressA = "KExpressA";// 均线参数A
		public final static String QCH_KExpressB = "KExpressB";// 均线参数B
		public final static String QCH_AutoLogin = "AutoLogin";
		public final static String QCH_SaveUserInfo = "SaveUserInfo";
		public final static String QCH_TimeStamp = "TimeStamp";
		public final static String QCH_Version = "Version";
		public final static String QCH_MoreMsg = "MoreMsg";
	}

	/**
	 * If a user is logged in, the add is sent to the server first; a null reply, "-401" or "-400"
	 * ends with false and nothing stored, and any other reply goes on to the local save. The new
	 * code is placed right after the two default index codes: stored "SH000001|SZ399001|SZ000002"
	 * plus "SH600000" gives "SH000001|SZ399001|SH600000|SZ000002", since 17 is the length of that
	 * default prefix. When only the prefix is stored, the result ends in "|", which
	 * StringTokenizer skips. After the commit this variant reloads from the preference, so the
	 * code stays in second-position order.
	 */
	public static boolean searchAaddSelfStock(String strStock, String selfData) {
		boolean bRet = false;
		if (m_prefHandler != null) {
			do {
				if (QcRequestHelper.isLogined()) {
					String strRequest = QcRequestHelper.modifyUserStockRequest(
							QcRequestHelper.m_strUsername,
							QcRequestHelper.m_strPassword, "add", strStock);
					String strResult = QcRequestHelper.requestWithNet(
							strRequest, QcRequestHelper.REQUEST_STRING);
					if (strResult == null) {
						bRet = false;
						break;
					} else if (strResult.equals("-401")) {
						bRet = false;
						break;
					} else if (strResult.equals("-400")) {
						bRet = false;
						break;
					}
				}
				String strSelfStock = m_prefHandler.getString(
						Constent.QCH_SelfStock, "SH000001|SZ399001");
				if (strSelfStock.startsWith("SH000001|SZ399001")) {
					strSelfStock = strSelfStock.substring(0, 17) + "|"
							+ strStock + "|" + strSelfStock.substring(17);
				} else {
					strSelfStock = "SH000001|SZ399001|" + strSelfStock + "|"
							+ strStock;
				}
				m_cfgEditor.putString(Constent.QCH_SelfStock, strSelfStock);
				if (m_cfgEditor.commit()) {
					m_aySelfStock.add(strStock);
					m_mapSelfStock.put(strStock, strStock);
					m_bSelfStockUpdated = false;
					QcConfigHelper.loadSelfStock(selfData);
					bRet = true;
					break;
				}
			} while (false);
		}
		return bRet;
	}

	/**
	 * The server step and the string insertion are the same as in searchAaddSelfStock, but after
	 * the commit m_aySelfStock gets the code at its end and saveSelfStock rewrites the preference
	 * from that list. The stored order therefore ends with the new code, and the mid-string
	 * insertion is overwritten. A failed commit leaves the loop with false and the lists
	 * untouched.
	 */
	public static boolean addSelfStock(String strStock, String selfData) {
		boolean bRet = false;
		if (m_prefHandler != null) {
			do {
				if (QcRequestHelper.isLogined()) {
					String strRequest = QcRequestHelper.modifyUserStockRequest(
							QcRequestHelper.m_strUsername,
							QcRequestHelper.m_strPassword, "add", strStock);
					String strResult = QcRequestHelper.requestWithNet(
							strRequest, QcRequestHelper.REQUEST_STRING);
					if (strResult == null) {
						bRet = false;
						break;
					} else if (strResult.equals("-401")) {
						bRet = false;
						break;
					} else if (strResult.equals("-400")) {
						bRet = false;
						break;
					}
				}
				String strSelfStock = m_prefHandler.getString(
						Constent.QCH_SelfStock, "SH000001|SZ399001");
				if (strSelfStock.startsWith("SH000001|SZ399001")) {
					strSelfStock = strSelfStock.substring(0, 17) + "|"
							+ strStock + "|" + strSelfStock.substring(17);
				} else {
					strSelfStock = "SH000001|SZ399001|" + strSelfStock + "|"
							+ strStock;
				}
				m_cfgEditor.putString(Constent.QCH_SelfStock, strSelfStock);
				if (m_cfgEditor.commit()) {
					m_aySelfStock.add(strStock);
					m_mapSelfStock.put(strStock, strStock);
					m_bSelfStockUpdated = false;
					saveSelfStock(m_aySelfStock, selfData);
					bRet = true;
					break;
				}
			} while (false);
		}
		return bRet;
	}

	/**
	 * Returns true whenever no server call is needed or the server reply is not null, "-401" or
	 * "-400", even if the code was not in the list. Matching ignores case. Only when something was
	 * removed is the list saved, and saveSelfStock's reload also rebuilds m_mapSelfStock.
	 */
	public static boolean removeSelfStock(String strStock, String selfData) {
		boolean bRet = false;
		boolean bChanged = false;
		if (strStock != null) {
			do {
				if (QcRequestHelper.isLogined()) {
					String strRequest = QcRequestHelper.modifyUserStockRequest(
							QcRequestHelper.m_strUsername,
							QcRequestHelper.m_strPassword, "remove", strStock);
					String strResult = QcRequestHelper.requestWithNet(
							strRequest, QcRequestHelper.REQUEST_STRING);
					if (strResult == null) {
						break;
					} else if (strResult.equals("-401")) {
						break;
					} else if (strResult.equals("-400")) {
						break;
					}
				}
				bRet = true;
				for (int i = 0; i < m_aySelfStock.size(); ++i) {
					if (strStock.compareToIgnoreCase(m_aySelfStock.get(i)) == 0) {
						m_aySelfStock.remove(i);
						bChanged = true;
					}
				}
				if (bChanged) {
					m_bSelfStockUpdated = false;
					saveSelfStock(m_aySelfStock, selfData);
				}
				bRet = true;
			} while (false);
		}
		return bRet;
	}

	/**
	 * Codes unknown to DataBaseUtil return false and leave the history alone. An existing entry is
	 * removed so that it moves to the front instead of appearing twice. Example with [A,B,C,D,E]:
	 * adding C gives [C,A,B,D,E]. Adding F drops E, the oldest, and gives [F,A,B,C,D].
	 */
	public static boolean appendHistoryStock(String strStock) {
		boolean bRet = false;
		QcStockInfo stock = DataBaseUtil.getStock(strStock);
		if (stock != null) {
			for (int i = 0; i < m_ayHistoryStock.size(); ++i) {
				QcStockInfo tmpStock = (QcStockInfo) m_ayHistoryStock.get(i);
				if (stock.m_strCode.equals(tmpStock.m_strCode)) {
					m_ayHistoryStock.remove(i);
					break;
				}
			}
			if (m_ayHistoryStock.size() == MAX_HISTORY_COUNT) {
				m_ayHistoryStock.remove(MAX_HISTORY_COUNT - 1);
			}
			m_ayHistoryStock.add(0, stock);
			bRet = true;
		}
		return bRet;
	}

	public static int calcLastPageOfSelfStock() {
		int rowCount = m_aySelfStock.size();
		return rowCount;
	}

	public static ArrayList<QcStockInfo> getHistoryStock() {
		return m_ayHistoryStock;
	}

	public static int getKExpressA() {
		// 4 is returned both before initialization and when the key was never saved; getKExpressB
		// does the same with 2.
		int nRet = 4;
		if (m_prefHandler != null) {
			nRet = m_prefHandler.getInt(Constent.QCH_KExpressA, 4);
		}
		return nRet;
	}

	public static int getKExpressB() {
		int nRet = 2;
		if (m_prefHandler != null) {
			nRet = m_prefHandler.getInt(Constent.QCH_KExpressB, 2);
		}
		return nRet;
	}

	public static String getLastPassword() {
		String strRet = "";
		if (m_prefHandler != null) {
			strRet = m_prefHandler.getString(Constent.QCH_LastPassword, "");
		}
		return strRet;
	}

	/**
	 * Returns null before initialization. An empty stored value is replaced by "1770|6|true" and
	 * committed, which parses to market 1770, sort id 6 and decrease true. With fewer than three
	 * tokens the RankCondition keeps its own defaults. A non-numeric first or second token makes
	 * parseInt throw NumberFormatException out of this method.
	 */
	public static RankCondition getLastRankCondition() {
		RankCondition ret = null;
		if (m_prefHandler != null) {
			do {
				String strCondition = m_prefHandler.getString(
						Constent.QCH_RankCondition, "");
				if (strCondition.equals("")) {
					strCondition = "1770|6|true";
					m_cfgEditor.putString(Constent.QCH_RankCondition,
							strCondition);
					m_cfgEditor.commit();
				}
				ret = new RankCondition();
				ArrayList<String> results = new ArrayList<String>();
				StringTokenizer st = new StringTokenizer(strCondition, "|",
						false);
				String strTmp;
				while (st.hasMoreTokens()) {
					strTmp = st.nextToken();
					results.add(strTmp);
				}
				if (results.size() >= 3) {
					ret.m_nMarket = Integer.parseInt(results.get(0));
					ret.m_nSortID = Integer.parseInt(results.get(1));
					ret.m_bDecrease = Boolean.parseBoolean(results.get(2));
				}
			} while (false);
		}
		return ret;
	}

	public static String getLastUserName() {
		String strRet = "";
		if (m_prefHandler != null) {
			strRet = m_prefHandler.getString(Constent.QCH_LastUserName, "");
		}
		return strRet;
	}

	public static boolean getSaveUserInfo() {
		boolean bRet = false;
		if (m_prefHandler != null) {
			bRet = m_prefHandler.getBoolean(Constent.QCH_SaveUserInfo, false);
		}
		return bRet;
	}

	/**
	 * Fills the caller's list with QcStockInfo objects in self-stock order, skipping codes
	 * DataBaseUtil cannot find. It reads the preference only when the in-memory list is empty. A
	 * null ayStock does nothing.
	 */
	public static void getSelfStockList(ArrayList<QcStockInfo> ayStock,
			String selfData) {
		do {
			if (ayStock == null)
				break;
			int i;
			if (m_aySelfStock.size() <= 0) {
				loadSelfStock(selfData);
			}
			ayStock.clear();
			for (i = 0; i < m_aySelfStock.size(); ++i) {
				QcStockInfo stock = DataBaseUtil.getStock(m_aySelfStock.get(i));
				if (stock != null) {
					ayStock.add(stock);
				}
			}
		} while (false);
	}

	/**
	 * Always reloads from the preference, with server codes merged if given, returns a separate
	 * list of the codes and clears the updated flag.
	 */
	public static ArrayList<String> getSelfStockList(String selfData) {
		ArrayList<String> ayRet = new ArrayList<String>();
		loadSelfStock(selfData);
		int i = 0;
		for (i = 0; i < m_aySelfStock.size(); ++i) {
			if (i < m_aySelfStock.size()) {
				ayRet.add(m_aySelfStock.get(i));
			}
		}
		m_bSelfStockUpdated = false;
		return ayRet;
	}

	/**
	 * Set true by every loadSelfStock run and cleared by getSelfStockList(String) and
	 * resetSelfStockState. The false assignments in the add and remove methods are followed by
	 * reloads that set it true again when their commits succeed.
	 */
	public static boolean m_bSelfStockUpdated = false;// true--已更新
	public static boolean getSelfStockState() {
		return m_bSelfStockUpdated;
	}

	public static String getTimeStamp() {
		String strRet = "0";
		if (m_prefHandler == null)
			return strRet;
		strRet = m_prefHandler.getString(Constent.QCH_TimeStamp, "0");
		return strRet;
	}

	/**
	 * The editor is created once here and reused by every later save. Reading the more-message key
	 * gives "" when it is absent, so that case writes an empty entry. The self-stock list is then
	 * loaded without server data.
	 */
	public static void initializeConfigHandler(SharedPreferences sp) {
		m_prefHandler = sp;
		if (m_prefHandler != null) {
			m_cfgEditor = m_prefHandler.edit();
		}
		if ("".equals(getBtnMsg(Constent.QCH_MoreMsg)))
			saveBtnMsg(Constent.QCH_MoreMsg, "");
		getSelfStockList((String) null);
	}

	/**
	 * Same codes as m_aySelfStock, used for exact, case-sensitive lookups by isSelfStock.
	 */
	public static HashMap<String, String> m_mapSelfStock = new HashMap<String, String>();

	public static boolean isSelfStock(String strStock) {
		boolean bRet = false;
		String strTmp = m_mapSelfStock.get(strStock);
		if (strTmp != null) {
			bRet = true;
		}
		return bRet;
	}

	/**
	 * Returns the neighbour of stockCode, wrapping at both ends; flag is the step. Example with
	 * [A,B,C]: C with +1 gives index 3, which wraps to A; A with -1 gives -1, which wraps to C. An
	 * unknown code has indexOf -1, so +1 yields the first entry and -1 the last. On an empty list
	 * get(0) throws, the exception is caught and "" is returned.
	 */
	public static String getSelfStockForSort(String stockCode, int flag) {
		try {
			int index = m_aySelfStock.indexOf(stockCode) + flag;
			if (index >= m_aySelfStock.size()) {
				index = 0;
			} else if (index < 0) {
				index = m_aySelfStock.size() - 1;
			}
			return m_aySelfStock.get(index);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return "";
	}

	/**
	 * Does nothing until initialization. Otherwise it clears both collections and rebuilds them
	 * from the stored string, first seeding and committing the two default index codes when that
	 * string is empty.
	 */
	protected static void loadSelfStock(String dataStr) {
		if (m_prefHandler == null)
			return;
		m_aySelfStock.clear();
		m_mapSelfStock.clear();
		String strSelfStock = m_prefHandler.getString(Constent.QCH_SelfStock,
				"");
		if (strSelfStock.equals("")) {
			strSelfStock = "SH000001|SZ399001";
			m_cfgEditor.putString(Constent.QCH_SelfStock, strSelfStock);
			m_cfgEditor.commit();
		}
		// 手机端没有服务器端的自选股
		if (dataStr != null && !dataStr.equals("")) {
			try {
				JSONArray object = new JSONArray(dataStr);
				String stockCode = null;
				for (int i = 0; i < object.length(); i++) {
					stockCode = object.getString(i);
					// 检测本地自选股是否已包含服务器的自选股code
					if (strSelfStock.indexOf(stockCode) == -1) {
						strSelfStock += "|" + stockCode;
					}
				}
			} catch (Exception e) {

			}
		}

		StringTokenizer st = new StringTokenizer(strSelfStock, "|", false);
		String strTmp;
		// matches() requires the whole token to fit, so only forms like "SH600000" pass; lowercase
		// letters are accepted too. Other tokens are dropped silently.
		Pattern pattern = Pattern.compile("^[a-zA-Z]{2}[0-9]{6}");
		while (st.hasMoreTokens()) {
			strTmp = st.nextToken();
			Matcher becauseMasTher = pattern.matcher(strTmp);
			if (strTmp.length() == 8 && becauseMasTher.matches()) {
				m_aySelfStock.add(strTmp);
				m_mapSelfStock.put(strTmp, strTmp);
			}
		}
		m_bSelfStockUpdated = true;
	}

	public static void resetSelfStockState() {
		m_bSelfStockUpdated = false;
	}

	public static boolean saveKExpressA(int nExpressA) {
		boolean bRet = false;
		if (m_prefHandler != null) {
			m_cfgEditor.putInt(Constent.QCH_KExpressA, nExpressA);
			bRet = m_cfgEditor.commit();
		}
		return bRet;
	}

	public static boolean saveKExpressB(int nExpressB) {
		boolean bRet = false;
		if (m_prefHandler != null) {
			m_cfgEditor.putInt(Constent.QCH_KExpressB, nExpressB);
			bRet = m_cfgEditor.commit();
		}
		return bRet;
	}

	/**
	 * A null condition returns false without writing; otherwise the result is the commit's result.
	 */
	public static boolean saveRankCondition(RankCondition condition) {
		boolean bRet = false;
		if (m_prefHandler != null) {
			do {
				if (condition == null)
					break;
				m_cfgEditor.putString(Constent.QCH_RankCondition,
						condition.getConfigString());
				bRet = m_cfgEditor.commit();
			} while (false);
		}
		return bRet;
	}

	public static boolean saveSaveUserInfo(boolean value) {
		boolean bRet = false;
		if (m_prefHandler != null) {
			m_cfgEditor.putBoolean(Constent.QCH_SaveUserInfo, value);
			bRet = m_cfgEditor.commit();
		}
		return bRet;
	}
	/**
	 * Blanking both values also stops the auto-login in reInitProgramData, which needs both
	 * non-empty.
	 */
	public static boolean clearUserInfo() {
		boolean bRet = false;
		if (m_prefHandler != null) {
			m_cfgEditor.putString(Constent.QCH_LastUserName, "");
			m_cfgEditor.putString(Constent.QCH_LastPassword, "");
			bRet = m_cfgEditor.commit();
		}
		return bRet;
	}
	/**
	 * Joins with "|" and no trailing separator: [SH000001,SZ399001,SH600000] becomes
	 * "SH000001|SZ399001|SH600000". An empty list stores "", which the following loadSelfStock
	 * replaces with the default index pair. The reload also refreshes m_mapSelfStock and sets the
	 * updated flag.
	 */
	public static boolean saveSelfStock(ArrayList<String> ayStock,
			String selfData) {
		boolean bRet = false;
		int i;
		String strSelfStock = "";
		do {
			if (m_prefHandler == null || m_cfgEditor == null)
				break;
			for (i = 0; i < ayStock.size(); ++i) {
				strSelfStock += ayStock.get(i);
				if (i != ayStock.size() - 1) {
					strSelfStock += "|";
				}
			}
			m_cfgEditor.putString(Constent.QCH_SelfStock, strSelfStock);
			if (!m_cfgEditor.commit()) {
				break;
			}
			loadSelfStock(selfData);
			bRet = true;
		} while (false);
		return bRet;
	}

	public static boolean saveTimeStamp(String strStamp) {
		boolean bRet = false;
		if (m_prefHandler != null && strStamp != null) {
			m_cfgEditor.putString(Constent.QCH_TimeStamp, strStamp);
			bRet = m_cfgEditor.commit();
		}
		return bRet;
	}

	/**
	 * doLogin passes the password already in its MD5 form, so that form is what gets stored.
	 */
	public static boolean saveUserInfo(String strUser, String strPsw) {
		boolean bRet = false;
		if (m_prefHandler == null) {
			return bRet;
		}
		m_cfgEditor.putString(Constent.QCH_LastUserName, strUser);
		m_cfgEditor.putString(Constent.QCH_LastPassword, strPsw);
		bRet = m_cfgEditor.commit();
		return bRet;
	}

	/**
	 * 设置dialog的mShowing标志后调用dismiss，flag为false时对话框保持显示
	 * 
	 * @param dialog
	 * @param flag
	 */
	public static void setDialogShow(DialogInterface dialog, boolean flag) {
		try {
			Field field = dialog.getClass().getSuperclass()
					.getDeclaredField("mShowing");
			field.setAccessible(true);
			field.set(dialog, flag);
			dialog.dismiss();
		} catch (Exception e) {
		}
	}

	public static boolean saveVersion(String strVersion) {
		boolean bRet = false;
		if (m_prefHandler == null) {
			return bRet;
		}
		m_cfgEditor.putString(Constent.QCH_Version, strVersion);
		bRet = m_cfgEditor.commit();
		return bRet;
	}

	/**
	 * Writes any key; the name strVersion does not restrict the value's use.
	 */
	public static boolean saveBtnMsg(String strKey, String strVersion) {
		boolean bRet = false;
		if (m_prefHandler == null) {
			return bRet;
		}
		m_cfgEditor.putString(strKey, strVersion);
		bRet = m_cfgEditor.commit();
		return bRet;
	}

	public static String getBtnMsg(String strKey) {
		String strRet = "";
		if (m_prefHandler == null) {
			return strRet;
		} else {
			strRet = m_prefHandler.getString(strKey, "");
		}
		return strRet;
	}

	/**
	 * Returns false only when a stored version exists and equals VersionCode. Uninitialized
	 * preferences, a null argument or a different stored value all give true.
	 */
	public static Boolean getFirstUse(String VersionCode) {
		Boolean strRet = true;
		if (m_prefHandler == null) {
			return strRet;
		}
		if(VersionCode == null){
			return strRet;
		}else{
			String tempVersion= m_prefHandler.getString(Constent.QCH_Version,
					"");
			if(VersionCode.equals(tempVersion)){
				strRet=false;
			}else{
				strRet=true;
			}
		}
		return strRet;
	}

	/**
	 * 获取清单文件的字段
	 * 
	 * @param name
	 * @param context
	 * @return
	 */
	public static String getManifestString(String name, Context context) {
		String strRet = "";
		try {
			ApplicationInfo appInfo = context.getPackageManager()
					.getApplicationInfo(context.getPackageName(),
							PackageManager.GET_META_DATA);
			strRet = appInfo.metaData.get(name).toString();
		} catch (Exception e1) {
		}
		return strRet;
	}

	public static void clearHistoryStock() {
		m_ayHistoryStock.clear();
	}

	/**
	 * Starts a LoadDataThread with the given url, handler and message, and returns without waiting
	 * for it.
	 */
	private static void initDate(String url, Handler stockHandler, Message msg) {
		LoadDataThread c = new LoadDataThread(url, stockHandler, msg);
		c.start();
	}

	/**
	 * Each step runs only when its piece of state is empty, so a repeated call does no repeated
	 * work. After re-creating the preference handler it also stores the exit flag as true. The
	 * auto-login runs on the calling thread with the saved name and password. Those values are
	 * copied into QcRequestHelper even if extractUserInfo rejects the reply.
	 */
	public static void reInitProgramData() {
		// sharedPreferences重写
		if (m_prefHandler == null) {
			// tccjcfg -> configFile
			SharedPreferences sp = MemoryApplication.instance
					.getSharedPreferences("tccjcfg", 0);
			QcConfigHelper.initializeConfigHandler(sp);
			QcConfigHelper.saveExitFlag(true);
		}
		if (m_pushPctId == null || "".equals(m_pushPctId)) {
			m_pushPctId = QcConfigHelper.getManifestString("PUSH_PCT_ID",
					MemoryApplication.instance);
		}
		if (m_deviceHelper == null) {
			m_deviceHelper = new QcDeviceHelper();
			m_deviceHelper.initializeDeviceInfo(MemoryApplication.instance);
		}
		if ("".equals(QcRequestHelper.m_strWebToken)
				|| "".equals(QcRequestHelper.m_strUsername)) {
			// 自动登录
			if (!"".equals(QcConfigHelper.getLastUserName())
					&& !"".equals(QcConfigHelper.getLastPassword())) {
				String strLogin = QcRequestHelper.getLoginRequest(
						QcConfigHelper.getLastUserName(),
						QcConfigHelper.getLastPassword(),
						MemoryApplication.instance);
				String strResult = QcRequestHelper.requestWithNet(strLogin,
						QcRequestHelper.REQUEST_GZIP);
				QcDataHelper.extractUserInfo(MemoryApplication.instance,
						strResult, new StringBuffer());
				QcRequestHelper.m_strUsername = QcConfigHelper
						.getLastUserName();
				QcRequestHelper.m_strPassword = QcConfigHelper
						.getLastPassword();
			}
		}
	}
	// **************************************推送*******************************************//
	public static boolean m_isApns = false;

	/**
	 * Without both a web token and a username it registers as "guest" with the device IMEI. This
	 * needs m_deviceHelper to be set, for example by reInitProgramData; if it is null, the
	 * exception is caught and m_isApns stays false.
	 */
	public static void startApns(Context ctx) {
		try {
			Intent apnsIntent = new Intent("com.brinora.apns.APNService.START");
			String ch = QcRequestHelper.m_strUsername;
			String devId = QcRequestHelper.m_strWebToken;
			if ("".equals(QcRequestHelper.m_strWebToken)
					|| "".equals(QcRequestHelper.m_strUsername)) {
				ch = "guest";
				devId = m_deviceHelper.getM_strIMEI();
			}
			Log.e("ch", ch);
			apnsIntent.putExtra("ch", ch);
			apnsIntent.putExtra("devId", devId);
			ctx.startService(apnsIntent);
			m_isApns = true;
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * The push service is asked to stop through an intent with a stop action; m_isApns is false
	 * whether or not startService throws.
	 */
	public static void stopApns(Context ctx) {
		m_isApns = false;
		try {
			Intent apnsIntent = new Intent("com.brinora.apns.APNService.STOP");
			ctx.startService(apnsIntent);
			m_isApns = false;
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * Shows a custom dialog. When flag is true the login, register and buy buttons are hidden and
	 * only a contact prompt is shown. This is the case refreshAuthCheck uses after a login that
	 * lacks authorization. When flag is false the login and register buttons are wired instead.
	 * The service and cancel buttons work in both cases.
	 */
	public static void showAuthAlert(final Context m_Context, boolean flag) {
		final Dialog dialog = new Dialog(m_Context, R.style.auth_alert_bg);
		dialog.setContentView(R.layout.authalert_layout);
		TextView textTitle = (TextView) dialog
				.findViewById(R.id.text_auth_title);
		textTitle.setText("温馨提示");
		TextView textContent = (TextView) dialog
				.findViewById(R.id.text_auth_content);
		textContent.setText("");
		if (flag) {
			Button login = (Button) dialog.findViewById(R.id.button_login);
			Button register = (Button) dialog
					.findViewById(R.id.button_register);
			Button button_buy = (Button) dialog.findViewById(R.id.button_buy);
			button_buy.setVisibility(View.GONE);
			login.setVisibility(View.GONE);
			register.setVisibility(View.GONE);
			textContent.setText("请点击联系我们开通此功能");
		} else {
			Button login = (Button) dialog.findViewById(R.id.button_login);
			login.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					/**
					 * 友盟统计 参数二，按钮命名
					 */
					MobclickAgent.onEvent(m_Context, "login");
					dialog.cancel();
					View view = LayoutInflater.from(m_Context).inflate(
							R.layout.login_dialog_layout, null);
					final EditText editUser = (EditText) view
							.findViewById(R.id.edit_username);
					final EditText editPass = (EditText) view
							.findViewById(R.id.edit_password);
					new AlertDialog.Builder(m_Context)
							.setView(view)
							.setTitle("用户登录")
							.setPositiveButton("确定",
									new DialogInterface.OnClickListener() {
										public void onClick(
												DialogInterface dialog,
												int whichButton) {
											String user = editUser.getText()
													.toString();
											String password = editPass
													.getText().toString();
											// Any single character from this set, ASCII or
											// full-width punctuation, is enough to reject the
											// input. The same pattern checks both the name and the
											// password.
											String regEx = "[`~!@#$%^&*()+=|{}':;',\\[\\].<>/?~！@#￥%……&*（）——+|{}【】‘；：”“’。，、？]";
											Pattern p = Pattern
													.compile(regEx);
											Pattern p2 = Pattern
													.compile(regEx);
											Matcher m = p.matcher(user);
											Matcher m2 = p2.matcher(password);
											// Checks run in order: forbidden characters in the
											// name, then in the password, then an empty name, then
											// an empty password. Each failure keeps the dialog
											// open through setDialogShow(false) and focuses the
											// field at fault.
											if (m.find()) {
												QcConfigHelper.setDialogShow(
														dialog, false);
												Toast.makeText(m_Context,
														"您输入的账号有误",
														Toast.LENGTH_SHORT)
														.show();
												editUser.requestFocus();
											} else if (m2.find()) {
												QcConfigHelper.setDialogShow(
														dialog, false);
												Toast.makeText(m_Context,
														"您输入的密码有误",
														Toast.LENGTH_SHORT)
														.show();
												editPass.requestFocus();
											} else if (user.trim().equals("")) {
												QcConfigHelper.setDialogShow(
														dialog, false);
												Toast.makeText(m_Context,
														"请输入用户名",
														Toast.LENGTH_SHORT)
														.show();
												editUser.requestFocus();
											} else if (password.trim().equals(
													"")) {
												QcConfigHelper.setDialogShow(
														dialog, false);
												Toast.makeText(m_Context,
														"请输入密码",
														Toast.LENGTH_SHORT)
														.show();
												editPass.requestFocus();
											} else {
												// 登录在线程中进行，对话框保持打开直到结果回到界面线程
												QcConfigHelper.setDialogShow(dialog, false);
												new Thread(new Runnable() {
													public void run() {
														final String result = doLogin(m_Context, user, password);
														// The view's post runs the result on the UI thread,
														// where the dialog and toasts must be touched. An
														// empty result is doLogin's success signal.
														editUser.post(new Runnable() {
															public void run() {
																if (result.equals("")) {
																	QcConfigHelper
																			.setDialogShow(
																					dialog,
																					true);
																	Toast.makeText(m_Context,
																			"您已成功登录",
																			Toast.LENGTH_SHORT)
																			.show();
																	// Can reopen the alert in its flag=true form when
																	// the account is not authorized.
																	refreshAuthCheck(m_Context);
																} else {
																	QcConfigHelper
																			.setDialogShow(
																					dialog,
																					false);
																	Toast.makeText(m_Context,
																			result,
																			Toast.LENGTH_SHORT)
																			.show();
																}
															}
														});
													}
												}).start();
											}
										}
									})
							.setNeutralButton("取消",
									new DialogInterface.OnClickListener() {
										public void onClick(
												DialogInterface dialog,
												int whichButton) {
											// Resets mShowing to true so that dismiss closes the
											// dialog; an earlier validation failure may have left
											// it false, and then dismiss would do nothing.
											QcConfigHelper.setDialogShow(
													dialog, true);
										}
									}).show();
				}
			});
			// 注册
			Button register = (Button) dialog.findViewById(R.id.button_register);
			register.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					/**
					 * 友盟统计 参数二，按钮命名
					 */
					MobclickAgent.onEvent(m_Context, "registerHint");
					// Closes the alert and offers registration by SMS. Confirming opens the
					// messaging app with the recipient and body already filled in.
					dialog.cancel();
					new AlertDialog.Builder(m_Context)
							.setTitle("软件注册")
							.setMessage(
									"按“确定”发送短信“8866#8”到12114注册成为免费用户（不收取服务费只收取基本通信费由移动或联通收取）如果您已经获取密码，可选取“取消”后从系统功能进行登录")
							.setPositiveButton("确定",
									new DialogInterface.OnClickListener() {
										public void onClick(
												DialogInterface dialog,
												int whichButton) {
											MobclickAgent.onEvent(m_Context,
													"register");
											// 发送短信

											Intent sendIntent = new Intent(
													Intent.ACTION_VIEW,
													Uri.parse("sms:" + "12114"));
											sendIntent.putExtra("sms_body",
													"8866#8");
											sendIntent.putExtra("address",
													"12114");
											sendIntent.setType("vnd.android-dir/mms-sms");
											m_Context.startActivity(sendIntent);
										}
									})
							.setNeutralButton("取消",
									new DialogInterface.OnClickListener() {
										public void onClick(
												DialogInterface dialog,
												int whichButton) {
											QcConfigHelper.setDialogShow(
													dialog, true);
										}
									}).show();
				}
			});
		}
		// 这个按钮都可以显示
		Button service = (Button) dialog.findViewById(R.id.button_service);
		service.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Clears the login flag and tries to place a call. ACTION_CALL can throw if the
				// call permission is missing or the device cannot dial, and that case only shows a
				// toast. The alert is closed either way.
				QcConfigHelper.login = false;
				try {
					Intent callIntent = new Intent(Intent.ACTION_CALL);
					callIntent.setData(Uri.parse("tel:" + "4001234567"));
					m_Context.startActivity(callIntent);
				} catch (Exception e) {
					Toast.makeText(m_Context, "您的设备无法呼出电话",
							Toast.LENGTH_SHORT).show();
				}
				dialog.cancel();
			}
		});
		// 取消按钮
		Button cancel = (Button) dialog.findViewById(R.id.button_cancel);
		cancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.cancel();
			}
		});
		dialog.show();
	}

	/**
	 * Runs on the login worker thread and returns "" on success or a message to show. The password
	 * is hashed unless it equals the stored one, which is already hashed, so a saved hash is not
	 * hashed twice. The toast for a failed save is posted to the main looper, because this thread
	 * has none.
	 */
	protected static String doLogin(Context m_Context, String username,
			String pass) {
		String ret = "";
		String strUser = username;
		String strPass = pass;
		if (!strPass.equals(QcConfigHelper.getLastPassword())) {
			strPass = QcArithHelper.getMD5Str(strPass);
		}
		String strLogin = QcRequestHelper.getLoginRequest(strUser, strPass,
				m_Context);
		String strResult = QcRequestHelper.requestWithNet(strLogin,
				QcRequestHelper.REQUEST_GZIP);
		StringBuffer msg = new StringBuffer();
		if (strResult == null || strResult.length() <= 0) {
			ret = "帐号密码有误或者网络连接失败";
		} else if (!QcDataHelper.extractUserInfo(m_Context, strResult, msg)) {
			ret = msg.toString();
		} else {
			// 记忆账号、密码
			QcRequestHelper.m_strUsername = strUser;
			QcRequestHelper.m_strPassword = strPass;// md5加密后的密码
			if (!QcConfigHelper.saveUserInfo(strUser, strPass)) {
				new Handler(Looper.getMainLooper()).post(new Runnable() {
					public void run() {
						Toast.makeText(m_Context, "保存用户信息失败", Toast.LENGTH_SHORT)
								.show();
					}
				});
			}
		}
		return ret;
	}
	public static boolean login = false;

	/**
	 * Element 3 of m_authCode decides the outcome: any value other than 1 reopens the alert in its
	 * flag=true form, and 1 sets login.
	 */
	protected static void refreshAuthCheck(Context context) {
		if (QcRequestHelper.m_authCode[3] != 1) {
			showAuthAlert(context, true);// 认证未通过
		} else {
			login = true;// 登录成功已认证
		}
	}

	/**
	 * "isExit" is a literal key that is not in Constent; getExitFlag reads the same key with false
	 * as its default.
	 */
	public static boolean saveExitFlag(boolean flag) {
		boolean bRet = false;
		if (m_prefHandler != null) {
			m_cfgEditor.putBoolean("isExit", flag);
			bRet = m_cfgEditor.commit();
		}
		return bRet;
	}

	/**
	 * 获得配置文件退出状态
	 * 
	 * @return
	 */
	public static boolean getExitFlag() {
		boolean bRet = false;
		if (m_prefHandler != null) {
			bRet = m_prefHandler.getBoolean("isExit", false);
		}
		return bRet;
	}

	/**
	 * Returns a Date at time 0 when no user is logged in; otherwise it relies on application
	 * having been assigned.
	 */
	public static Date getRegistAuthorityTime() {
		Date reg_time;
		if (!QcRequestHelper.isLogined()) {
			reg_time = new Date();
			reg_time.setTime(0);
		} else {
			reg_time = application.getRegistAuthorityTime();
		}
		return reg_time;
	}

	/*
	 * 获取当前时间
	 */
	public static long getNowTime() {
		return application.getNowTime();
	}

}
