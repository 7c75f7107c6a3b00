/*
 * Turns server responses into model objects and formats numbers for display. Quote-server replies
 * are unwrapped by getSDList and getSDFirst from their "list" array, and fillFields copies
 * matching keys into public model fields by reflection. Replies from the other services go through
 * toObject, toArray and toRecord, which accept a bare array or an object with a "data" member.
 * Their fields then become string maps with defaults through str and toRows. Most parsers return
 * null when nothing usable arrives, and the login parser also stores the token, authorization
 * flags and expiry date in shared static and application state.
 */
package com.brinora;

import java.lang.reflect.Field;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.brinora.Model.BaseList;
import com.brinora.Model.HfPlateDataList;
import com.brinora.Model.IndexScrollData;
import com.brinora.Model.MiniTrendData;
import com.brinora.Model.MultiPriceData;
import com.brinora.Model.QcStockInfo;
import com.brinora.Model.StockDayData;
import com.brinora.Model.StockFinanceData;
import com.brinora.Model.StockHFMoneyData;
import com.brinora.Model.StockKlineData;
import com.brinora.Model.StockMoneyHoldingsData;
import com.brinora.Model.StockOrderQueueData;
import com.brinora.Model.StockPriceData;
import com.brinora.Model.StockRealtimeData;
import com.brinora.Model.StockTrendData;
import com.brinora.Model.StockEvaluate.StockEvaluateData;
import java.text.SimpleDateFormat;
import java.util.Date;
import android.content.Context;
import com.brinora.Model.Area;
import com.brinora.Model.MarketNewsDetail;
import com.brinora.Model.MemoryApplication;
import com.brinora.Model.QcEventRate;
import com.brinora.Model.Report;
import com.brinora.Model.Teacher;
import com.brinora.Model.VideoInfo;

/**
 * 数据解析与格式化工具。
 * 行情服务器（端口 9999）的应答均为 JSON 文本，键名即所填充的模型字段名，格式说明见
 * stubs/standin/QuoteService.java 文件头。解析失败时返回 null，由调用者按失败处理。
 * 价格为乘以 1000 的整数。
 */
public class QcDataHelper
{
	/**
	 * 全球指数代码，与 getHqHqRequest 请求的 zsmcid 列表一致
	 */
	private static final String[] GLOBAL_STOCKS = {"INDU7", "CCMP7", "SPX7", "UKX7", "CAC7", "DAX7", "1100005", "NKY7", "SENSEX7", "KOSPI7"};

	// ////////////////////////////////////////////////////////////////////////////////////////
	// 格式化
	// ////////////////////////////////////////////////////////////////////////////////////////

	/**
	 * 按固定小数位四舍五入输出，不加正号，小数点为 '.'
	 * @param dValue 数值
	 * @param nDecimals 小数位数
	 * @return 如 double2String(-1.005, 2) 为 "-1.01"
	 */
	public static String double2String(double dValue, int nDecimals)
	{
		// NaN and infinities become 0 because BigDecimal.valueOf would throw NumberFormatException
		// on them.
		if (Double.isNaN(dValue) || Double.isInfinite(dValue))
			dValue = 0;
		// BigDecimal.valueOf works from the double's shortest decimal text, so -1.005 is rounded
		// as the decimal -1.005 to -1.01 rather than from its binary value. A negative nDecimals
		// is treated as 0, and toPlainString avoids exponent notation.
		return BigDecimal.valueOf(dValue).setScale(Math.max(0, nDecimals), RoundingMode.HALF_UP).toPlainString();
	}

	/**
	 * 把含 nScaleDigits 位隐含小数的整数输出为 nDecimals 位小数（截断，调用者自行加 5 以四舍五入）
	 * @return 如 integer2String(12345, 3, 2) 为 "12.34"，integer2String(-5005, 3, 2) 为 "-5.00"
	 */
	public static String integer2String(int nValue, int nScaleDigits, int nDecimals)
	{
		// movePointLeft shifts by the implied scale exactly; for example, 12345 with 3 digits
		// becomes 12.345, and truncating to 2 decimals gives 12.34.
		BigDecimal value = BigDecimal.valueOf(nValue).movePointLeft(Math.max(0, nScaleDigits));
		// 截断向零取整，负数保留符号
		String str = value.setScale(Math.max(0, nDecimals), RoundingMode.DOWN).toPlainString();
		// A result equal to zero is printed without a minus sign. For example, -4 with scale 3 and
		// 2 decimals gives "0.00".
		if (str.startsWith("-") && value.setScale(Math.max(0, nDecimals), RoundingMode.DOWN).signum() == 0)
			str = str.substring(1);
		return str;
	}

	/**
	 * 输出绝对值，保留 nDecimals 位小数；长度超过 nMaxLen 时逐位减少小数位，整数部分不截断
	 * @return 如 double2StrLimited(-1234.567, 2, 6) 为 "1234.6"
	 */
	public static String double2StrLimited(double dValue, int nDecimals, int nMaxLen)
	{
		return double2StrLimitedNotAbs(Math.abs(dValue), nDecimals, nMaxLen);
	}

	/**
	 * 同 double2StrLimited，但保留负号（负号不计入长度）
	 */
	public static String double2StrLimitedNotAbs(double dValue, int nDecimals, int nMaxLen)
	{
		if (Double.isNaN(dValue) || Double.isInfinite(dValue))
			dValue = 0;
		// The sign is split off before formatting the absolute value, so the length limit counts
		// only digits and the point.
		String strSign = dValue < 0 ? "-" : "";
		double dAbs = Math.abs(dValue);
		String str = double2String(dAbs, nDecimals);
		// One decimal is dropped at a time until the text fits or no decimals remain. For example,
		// 1234.567 with 2 decimals and limit 6 goes from "1234.57" (7 characters) to "1234.6". If
		// even 0 decimals is too long, the integer text is returned as is.
		for (int n = nDecimals - 1; n >= 0 && str.length() > nMaxLen; n--)
			str = double2String(dAbs, n);
		// A value that rounds to zero, such as -0.004 at 2 decimals, loses its minus sign, so
		// "-0.00" is never produced.
		if (new BigDecimal(str).signum() == 0)
			strSign = "";
		return strSign + str;
	}

	/**
	 * 四舍五入到 nDecimals 位小数
	 */
	public static double roundDouble(double dValue, int nDecimals)
	{
		// Non-finite values pass through unchanged, unlike double2String, which maps them to 0.
		if (Double.isNaN(dValue) || Double.isInfinite(dValue))
			return dValue;
		return BigDecimal.valueOf(dValue).setScale(Math.max(0, nDecimals), RoundingMode.HALF_UP).doubleValue();
	}

	/**
	 * 计算换手率（百分比）
	 * @param si 个股，B股市场（子市场 2）用流通B股
	 * @param nVolumn 成交量（手）
	 * @param finData 财务数据，股本单位为万股
	 * @return 换手率，如 1.23 表示 1.23%；无股本数据时为 0
	 */
	public static double calcExhand(QcStockInfo si, int nVolumn, StockFinanceData finData)
	{
		if (finData == null)
			return 0;
		double dStock = finData.m_dAStock;
		// For the B-share sub-market the float B shares replace the A shares as the base.
		if (si != null && QcStructDefiner.QcMarketType.makeSubMarket(si.m_nMarket) == QcStructDefiner.QcMarketType.QMT_KIND_STOCKB)
			dStock = finData.m_dBStock;
		// A missing or non-positive share base returns 0 before dividing. For example, 5000 lots
		// on 10000 (ten-thousand shares) is 500000 shares over 100000000, times 100, giving 0.5.
		if (dStock <= 0)
			return 0;
		// 手 × 100 股 / (万股 × 10000) × 100%
		return nVolumn * 100.0 / (dStock * 10000.0) * 100.0;
	}

	/**
	 * 返回列表中绝对值最大的数（正数），空列表为 0
	 */
	public static Double CompareData(ArrayList<Double> ayData)
	{
		// Starting at 0 means a null list, an empty list or one with only nulls returns 0, and the
		// result is never negative. For example, [-3.5, 2.0] gives 3.5.
		double dMax = 0;
		if (ayData != null)
		{
			for (Double d : ayData)
			{
				if (d != null)
					dMax = Math.max(dMax, Math.abs(d));
			}
		}
		return Double.valueOf(dMax);
	}

	// ////////////////////////////////////////////////////////////////////////////////////////
	// 行情服务器应答解析
	// ////////////////////////////////////////////////////////////////////////////////////////

	/**
	 * 解析 /SD 应答的 list 数组，无数据时为 null
	 */
	private static JSONArray getSDList(String strRaw) throws JSONException
	{
		// Blank text returns null before any parsing. Text that is not a JSON object throws
		// JSONException to the caller, and the extract methods declared with throws pass it on.
		if (strRaw == null || strRaw.trim().length() == 0)
			return null;
		JSONArray ay = new JSONObject(strRaw).optJSONArray("list");
		// An empty list is treated like a missing one, so callers need only a null check.
		if (ay == null || ay.length() == 0)
			return null;
		return ay;
	}

	/**
	 * /SD 应答的第一个对象，无数据时为 null
	 */
	private static JSONObject getSDFirst(String strRaw) throws JSONException
	{
		JSONArray ay = getSDList(strRaw);
		// Only the first record is used; any further records in the list are ignored.
		return ay == null ? null : ay.getJSONObject(0);
	}

	/**
	 * 把 JSON 对象中与目标对象公共字段同名的数值、文本写入字段（其余键忽略）
	 */
	private static void fillFields(Object target, JSONObject json)
	{
		if (target == null || json == null)
			return;
		// Each key is looked up as a public field of the target's runtime class, including
		// inherited public fields. Field types other than the ones handled below, such as nested
		// models or lists, are left untouched for the caller to fill separately.
		Iterator<String> keys = json.keys();
		while (keys.hasNext())
		{
			String key = keys.next();
			try
			{
				Field field = target.getClass().getField(key);
				Class<?> type = field.getType();
				// The cast keeps only the low 32 bits, so a value outside the int range is not
				// rejected.
				if (type == int.class || type == Integer.class)
					field.set(target, Integer.valueOf((int) json.getLong(key)));
				else if (type == long.class || type == Long.class)
					field.set(target, Long.valueOf(json.getLong(key)));
				else if (type == double.class || type == Double.class)
					field.set(target, Double.valueOf(json.getDouble(key)));
				else if (type == float.class || type == Float.class)
					field.set(target, Float.valueOf((float) json.getDouble(key)));
				else if (type == boolean.class || type == Boolean.class)
					field.set(target, Boolean.valueOf(json.getBoolean(key)));
				else if (type == String.class)
					field.set(target, json.isNull(key) ? null : json.getString(key));
			}
			catch (NoSuchFieldException e)
			{
				// 模型中没有的键
			}
			catch (Exception e)
			{
				// A conversion failure on one key is printed and skipped, so the remaining keys
				// are still filled.
				e.printStackTrace();
			}
		}
	}

	private static StockRealtimeData parseRealtime(JSONObject json)
	{
		StockRealtimeData data = new StockRealtimeData();
		fillFields(data, json);
		// m_hfData is a nested object that fillFields skips at the top level, so it is filled from
		// its own sub-object. A missing sub-object makes this call do nothing.
		fillFields(data.m_hfData, json.optJSONObject("m_hfData"));
		return data;
	}

	/**
	 * 个股小图分时（请求类型 1）
	 */
	public static MiniTrendData extractMiniTrendData(String strRaw) throws JSONException
	{
		JSONObject json = getSDFirst(strRaw);
		if (json == null)
			return null;
		MiniTrendData data = new MiniTrendData();
		data.m_strStock = json.optString("m_strStock", "");
		data.m_nPreClose = json.optInt("m_nPreClose");
		JSONArray ay = json.optJSONArray("m_ayMinData");
		for (int i = 0; ay != null && i < ay.length(); i++)
			data.appendNewData(i, ay.getDouble(i));
		return data;
	}

	/**
	 * 个股分时走势（请求类型 2）
	 */
	public static StockTrendData extractStockTrendData(String strRaw) throws JSONException
	{
		JSONObject json = getSDFirst(strRaw);
		if (json == null)
			return null;
		StockTrendData data = new StockTrendData();
		fillFields(data, json);
		// Same nested fill as parseRealtime, done before the minute array is read.
		fillFields(data.m_hfData, json.optJSONObject("m_hfData"));
		JSONArray ay = json.optJSONArray("m_ayMinData");
		for (int i = 0; ay != null && i < ay.length(); i++)
		{
			StockTrendData.MinuteData md = new StockTrendData.MinuteData();
			// Each minute element must be an object; any other element makes getJSONObject throw,
			// which aborts the whole parse.
			fillFields(md, ay.getJSONObject(i));
			data.m_ayMinData.add(md);
		}
		return data;
	}

	/**
	 * 单只个股实时行情（请求类型 3）
	 */
	public static StockRealtimeData extractSinglRealtimeData(String strRaw) throws JSONException
	{
		JSONObject json = getSDFirst(strRaw);
		return json == null ? null : parseRealtime(json);
	}

	/**
	 * 个股列表实时行情，按请求的代码顺序返回，应答中没有的代码略去
	 * @param ayStock 请求的代码
	 * @param nBeginPos 列表中第一只股票的序号，写入 m_nStockNumber（从 nBeginPos+1 起）
	 * @return 无数据时为 null
	 */
	public static StockRealtimeData[] extractRealtimeData(String strRaw, ArrayList<String> ayStock, int nBeginPos)
	{
		try
		{
			JSONArray ay = getSDList(strRaw);
			if (ay == null)
				return null;
			// The map lets the result follow the requested order whatever order the server used,
			// while ayOrder keeps the server order for callers that pass no codes. If the response
			// repeats a code, the later entry wins in the map, but ayOrder keeps both.
			HashMap<String, StockRealtimeData> map = new HashMap<String, StockRealtimeData>();
			ArrayList<StockRealtimeData> ayOrder = new ArrayList<StockRealtimeData>();
			for (int i = 0; i < ay.length(); i++)
			{
				StockRealtimeData data = parseRealtime(ay.getJSONObject(i));
				map.put(data.m_strStockCode, data);
				ayOrder.add(data);
			}
			ArrayList<StockRealtimeData> ayResult = new ArrayList<StockRealtimeData>();
			if (ayStock != null)
			{
				for (String strStock : ayStock)
				{
					// Using remove rather than get means a code requested twice appears only once,
					// and codes the server did not return are skipped.
					StockRealtimeData data = map.remove(strStock);
					if (data != null)
						ayResult.add(data);
				}
			}
			else
			{
				ayResult = ayOrder;
			}
			// Numbers are assigned after filtering, so they run without gaps; for example,
			// nBeginPos 20 numbers the results 21, 22 and so on.
			for (int i = 0; i < ayResult.size(); i++)
				ayResult.get(i).m_nStockNumber = nBeginPos + i + 1;
			// A response whose records match none of the requested codes also yields null.
			return ayResult.isEmpty() ? null : ayResult.toArray(new StockRealtimeData[ayResult.size()]);
		}
		catch (JSONException e)
		{
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * 全球指数行情（dxc.php?ac=globalhq:list），应答 {"data":[{"zsmcid","zsmc","zxj","zs"}]}，价格乘以 1000
	 */
	public static StockRealtimeData[] extractGlobalRealtimeData(String strRaw)
	{
		try
		{
			if (strRaw == null || strRaw.trim().length() == 0)
				return null;
			JSONArray ay = new JSONObject(strRaw).optJSONArray("data");
			if (ay == null || ay.length() == 0)
				return null;
			StockRealtimeData[] result = new StockRealtimeData[ay.length()];
			for (int i = 0; i < ay.length(); i++)
			{
				JSONObject json = ay.getJSONObject(i);
				StockRealtimeData data = new StockRealtimeData();
				data.m_strStockCode = json.optString("zsmcid");
				data.m_strStockName = json.optString("zsmc");
				// Both prices are read as text and parsed, so numeric and quoted values both work.
				// Non-numeric text throws, and the whole list becomes null.
				double dNew = Double.parseDouble(json.optString("zxj", "0"));
				double dPre = Double.parseDouble(json.optString("zs", "0"));
				data.m_nNewPrice = (int) Math.round(dNew);
				data.m_nPreClose = (int) Math.round(dPre);
				// A zero last price means there is no quote yet, so the change is forced to 0
				// instead of showing a full drop. For example, zxj 35210000 and zs 35000000 give a
				// difference of 210000, shown as "210.00" after dividing by 1000, and a ratio of
				// "0.60".
				double dDiff = dNew != 0 ? dNew - dPre : 0;
				data.m_strPriceDiff = double2String(dDiff / 1000, 2);
				data.m_strPriceRatio = double2String(dPre != 0 ? dDiff * 100 / dPre : 0, 2);
				// Indexes are numbered from 1 in response order, since no requested-code list
				// applies here.
				data.m_nStockNumber = i + 1;
				result[i] = data;
			}
			return result;
		}
		catch (Exception e)
		{
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * 全球指数代码列表
	 */
	public static ArrayList<String> extractGlobalStockList()
	{
		// A fresh list is built on each call, so a caller that changes it does not touch the
		// constant array.
		ArrayList<String> ay = new ArrayList<String>();
		for (String str : GLOBAL_STOCKS)
			ay.add(str);
		return ay;
	}

	/**
	 * 潜力股实时行情：stockname、stockcode、data（现价）、data2（涨幅%）
	 */
	public static BaseList extractQsgRealtimeData(String strRaw, ArrayList<String> ayStock)
	{
		StockRealtimeData[] ayData = extractRealtimeData(strRaw, ayStock, 0);
		if (ayData == null)
			return null;
		BaseList list = new BaseList();
		for (StockRealtimeData data : ayData)
		{
			HashMap<String, String> map = new HashMap<String, String>();
			// An untraded stock shows its previous close, so the list never displays 0.00 as a
			// price.
			int nPrice = data.m_nNewPrice != 0 ? data.m_nNewPrice : data.m_nPreClose;
			map.put("stockname", data.m_strStockName);
			map.put("stockcode", data.m_strStockCode);
			map.put("data", double2String(nPrice / 1000.0, 2));
			map.put("data2", riseRatio(data));
			list.addData(map);
		}
		return list;
	}

	/**
	 * 涨幅百分数文本（不带 %），未成交时为 "0.00"
	 */
	private static String riseRatio(StockRealtimeData data)
	{
		// Either price being 0 means no trade, or it would divide by zero. Otherwise, for example,
		// 10500 against a close of 10000 gives "5.00".
		if (data.m_nNewPrice == 0 || data.m_nPreClose == 0)
			return "0.00";
		return double2String((data.m_nNewPrice - data.m_nPreClose) * 100.0 / data.m_nPreClose, 2);
	}

	/**
	 * 成份股列表行情：m_stockCode、m_stockName、m_stockPrice、m_riseRatio（"--" 表示无数据）
	 * @param nBegin 从 ayStock 的第几只开始
	 */
	public static BaseList extractCompositionListDetail(String strRaw, ArrayList<String> ayStock, int nBegin)
	{
		// nBegin also sets the numbering start, so m_nStockNumber begins at nBegin+1.
		StockRealtimeData[] ayData = extractRealtimeData(strRaw, ayStock, nBegin);
		if (ayData == null)
			return null;
		HashMap<String, StockRealtimeData> map = new HashMap<String, StockRealtimeData>();
		for (StockRealtimeData data : ayData)
			map.put(data.m_strStockCode, data);
		BaseList list = new BaseList();
		// Rows are built from ayStock starting at nBegin. Codes before nBegin, and codes missing
		// from the response, produce no row.
		for (int i = Math.max(0, nBegin); ayStock != null && i < ayStock.size(); i++)
		{
			StockRealtimeData data = map.get(ayStock.get(i));
			if (data == null)
				continue;
			HashMap<String, String> item = new HashMap<String, String>();
			item.put("m_stockCode", data.m_strStockCode);
			item.put("m_stockName", data.m_strStockName);
			// An untraded stock shows its previous close and "--" rather than a zero ratio.
			if (data.m_nNewPrice == 0)
			{
				item.put("m_stockPrice", double2String(data.m_nPreClose / 1000.0, 2));
				item.put("m_riseRatio", "--");
			}
			else
			{
				item.put("m_stockPrice", double2String(data.m_nNewPrice / 1000.0, 2));
				item.put("m_riseRatio", riseRatio(data));
			}
			list.addData(item);
		}
		return list;
	}

	/**
	 * 板块成份股代码（/bk 应答 {"list":[代码]}），无成份股时为 null
	 */
	public static ArrayList<String> extractCompositionList(String strRaw)
	{
		try
		{
			JSONArray ay = getSDList(strRaw);
			if (ay == null)
				return null;
			ArrayList<String> result = new ArrayList<String>();
			for (int i = 0; i < ay.length(); i++)
				result.add(ay.getString(i));
			return result;
		}
		catch (JSONException e)
		{
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * 排行应答（/s0，{"b","e","total","list":[代码]}）中位于 [nBegin, nEnd) 的代码
	 */
	public static ArrayList<String> extractStockList(String strRaw, int nBegin, int nEnd)
	{
		try
		{
			if (strRaw == null)
				return null;
			JSONObject json = new JSONObject(strRaw);
			JSONArray ay = json.optJSONArray("list");
			if (ay == null)
				return null;
			// b is the rank of the first element; without it the list is assumed to start at
			// nBegin. For example, b=20, nBegin 25 and nEnd 30 keep elements 5 through 9.
			int nFirst = json.optInt("b", nBegin);
			ArrayList<String> result = new ArrayList<String>();
			for (int i = 0; i < ay.length(); i++)
			{
				int nPos = nFirst + i;
				if (nPos >= nBegin && nPos < nEnd)
					result.add(ay.getString(i));
			}
			return result;
		}
		catch (JSONException e)
		{
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * 智能选股列表（dxc.php 年报、价值条件，{"data":[{"m_stockCode","m_stockName",…}]}），
	 * 每行的键值原样放入 map；无法解析时为 null
	 */
	public static BaseList extractNoopsycheStockList(String strRaw)
	{
		try
		{
			// Any failure, including a null or non-object reply or a missing "data" array, returns
			// null rather than a partial list.
			BaseList list = new BaseList();
			fillList(list, new JSONObject(strRaw).getJSONArray("data"));
			return list;
		}
		catch (Exception e)
		{
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * 股票码表（/r2 应答），按时间戳从早到晚
	 */
	public static ArrayList<QcStockInfo> extractStockList(String strRaw)
	{
		// Unlike most parsers here, this overload never returns null: a JSON error keeps the
		// stocks parsed before it, and no data gives an empty list.
		ArrayList<QcStockInfo> result = new ArrayList<QcStockInfo>();
		try
		{
			JSONArray ay = getSDList(strRaw);
			for (int i = 0; ay != null && i < ay.length(); i++)
			{
				JSONObject json = ay.getJSONObject(i);
				QcStockInfo si = new QcStockInfo();
				si.m_nMarket = json.optInt("m_nMarket");
				si.m_strCode = json.optString("m_strCode");
				si.m_strName = json.optString("m_strName");
				si.m_timeStamp = json.optString("m_timeStamp");
				JSONArray ayPy = json.optJSONArray("m_ayPyjc");
				for (int j = 0; ayPy != null && j < ayPy.length(); j++)
					si.m_ayPyjc.add(ayPy.getString(j).toLowerCase());
				result.add(si);
			}
		}
		catch (JSONException e)
		{
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * 日、周、月K线（请求类型 7、50），无数据时为 null
	 */
	public static StockKlineData extractStockKlineData(String strRaw) throws JSONException
	{
		// Unlike the /SD parsers, this reads m_ayDayData from the top-level object rather than
		// from a list.
		if (strRaw == null || strRaw.trim().length() == 0)
			return null;
		JSONObject json = new JSONObject(strRaw);
		JSONArray ay = json.optJSONArray("m_ayDayData");
		if (ay == null || ay.length() == 0)
			return null;
		StockKlineData data = new StockKlineData();
		data.m_strStockCode = json.optString("m_strStockCode");
		for (int i = 0; i < ay.length(); i++)
		{
			StockDayData day = new StockDayData();
			fillFields(day, ay.getJSONObject(i));
			data.addDayData(day);
		}
		return data;
	}

	/**
	 * 分钟K线（请求类型 49），格式同日K线，m_nTime 为 HHmm
	 */
	public static StockKlineData extractStockTimeKlineData(String strRaw) throws JSONException
	{
		// Minute K-lines share the day-line format, so the same parser serves both.
		return extractStockKlineData(strRaw);
	}

	private static MultiPriceData parsePrices(JSONObject json, boolean bReverse) throws JSONException
	{
		// A missing side still yields an empty MultiPriceData, so none of the four level fields is
		// null.
		MultiPriceData data = new MultiPriceData(bReverse);
		if (json == null)
			return data;
		JSONArray ayPrice = json.optJSONArray("m_mulPrices");
		JSONArray ayVol = json.optJSONArray("m_mulVolumns");
		// Prices and volumes are paired by index and stop at the shorter array, so an unmatched
		// extra price or volume is dropped.
		for (int i = 0; ayPrice != null && ayVol != null && i < ayPrice.length() && i < ayVol.length(); i++)
			data.appendData(ayPrice.getInt(i), ayVol.getInt(i));
		return data;
	}

	private static StockOrderQueueData parseOrderQueue(JSONObject json) throws JSONException
	{
		StockOrderQueueData data = new StockOrderQueueData();
		if (json == null)
			return data;
		JSONArray ay = json.optJSONArray("m_ayBuyQueue");
		for (int i = 0; ay != null && i < ay.length(); i++)
			data.appendBuyOrder(ay.getInt(i));
		ay = json.optJSONArray("m_aySellQueue");
		for (int i = 0; ay != null && i < ay.length(); i++)
			data.appendSellOrder(ay.getInt(i));
		// Missing totals default to 0 rather than NaN.
		data.m_dTotalBuy = json.optDouble("m_dTotalBuy", 0);
		data.m_dTotalSell = json.optDouble("m_dTotalSell", 0);
		return data;
	}

	/**
	 * 十档买卖盘（请求类型 4）；卖一至卖五为反序（卖五在上），卖六至卖十由 QcStockInfoLayout 的视图反序显示
	 */
	public static StockPriceData extractPriceData(String strRaw) throws JSONException
	{
		JSONObject json = getSDFirst(strRaw);
		if (json == null)
			return null;
		StockPriceData data = new StockPriceData();
		// Only sell levels one to five are built reversed; the other three groups use their
		// natural order.
		data.m_priceSellFive = parsePrices(json.optJSONObject("m_priceSellFive"), true);
		data.m_priceSellTen = parsePrices(json.optJSONObject("m_priceSellTen"), false);
		data.m_priceBuyFive = parsePrices(json.optJSONObject("m_priceBuyFive"), false);
		data.m_priceBuyTen = parsePrices(json.optJSONObject("m_priceBuyTen"), false);
		data.setBasePrice(json.optInt("m_nBasePrice"));
		data.setMaxVolumn(json.optInt("m_nMaxVolumn"));
		data.m_orderData = parseOrderQueue(json.optJSONObject("m_orderData"));
		return data;
	}

	/**
	 * 买卖委托队列（请求类型 6）
	 */
	public static StockOrderQueueData extractStockOrderData(String strRaw) throws JSONException
	{
		JSONObject json = getSDFirst(strRaw);
		return json == null ? null : parseOrderQueue(json);
	}

	/**
	 * 个股主力资金（请求类型 5），四档依次为超大单、大单、中单、小单；不足四档时为 null
	 */
	public static StockHFMoneyData extractStockHFMoneyData(String strRaw) throws JSONException
	{
		JSONObject json = getSDFirst(strRaw);
		if (json == null)
			return null;
		JSONArray ay = json.optJSONArray("m_mdDataList");
		// Fewer than four tiers returns null, and tiers beyond the fourth are ignored.
		if (ay == null || ay.length() < 4)
			return null;
		StockHFMoneyData data = new StockHFMoneyData();
		for (int i = 0; i < 4; i++)
		{
			JSONObject item = ay.getJSONObject(i);
			// Missing amounts or order counts in a tier default to 0 through optInt.
			data.appendMoneyData(i, item.optInt("m_nBuyMoney"), item.optInt("m_nSellMoney"),
					item.optInt("m_nBuyOrder"), item.optInt("m_nSellOrder"));
		}
		return data;
	}

	/**
	 * 主力持仓变化（请求类型 14），21 个交易日，最早在前；不足 21 天时为 null
	 */
	public static StockMoneyHoldingsData extractStockMoneyHoldingsData(String strRaw) throws JSONException
	{
		JSONObject json = getSDFirst(strRaw);
		if (json == null)
			return null;
		JSONArray ay = json.optJSONArray("m_mdDataList");
		StockMoneyHoldingsData data = new StockMoneyHoldingsData();
		// The length of m_mdDataList sets the required count. For example, with a 21-slot array
		// and 25 days received, nOffset is 4 and elements 4 through 24 are copied, keeping the
		// latest days.
		if (ay == null || ay.length() < data.m_mdDataList.length)
			return null;
		// 取最后 21 天
		int nOffset = ay.length() - data.m_mdDataList.length;
		for (int i = 0; i < data.m_mdDataList.length; i++)
		{
			StockMoneyHoldingsData.SingleHoldingsData item = new StockMoneyHoldingsData.SingleHoldingsData();
			fillFields(item, ay.getJSONObject(nOffset + i));
			data.m_mdDataList[i] = item;
		}
		return data;
	}

	/**
	 * 财务数据（请求类型 12），股本单位万股
	 */
	public static StockFinanceData extractStockFinanceData(String strRaw) throws JSONException
	{
		JSONObject json = getSDFirst(strRaw);
		if (json == null)
			return null;
		StockFinanceData data = new StockFinanceData();
		fillFields(data, json);
		return data;
	}

	private static void fillList(BaseList list, JSONArray ay) throws JSONException
	{
		for (int i = 0; ay != null && i < ay.length(); i++)
		{
			JSONObject json = ay.getJSONObject(i);
			HashMap<String, String> map = new HashMap<String, String>();
			Iterator<String> keys = json.keys();
			while (keys.hasNext())
			{
				String key = keys.next();
				// Every value is stored as text, so a nested object or array becomes its JSON
				// text.
				map.put(key, json.getString(key));
			}
			list.addData(map);
		}
	}

	/**
	 * 个股评估（请求类型 11）
	 */
	public static StockEvaluateData extractStockEvaluateData(String strRaw) throws JSONException
	{
		JSONObject json = getSDFirst(strRaw);
		if (json == null)
			return null;
		StockEvaluateData data = new StockEvaluateData();
		fillFields(data, json);
		// Sub-objects are filled separately because fillFields handles only scalar fields. A
		// missing sub-object leaves that part at its defaults.
		fillFields(data.m_fundData, json.optJSONObject("m_fundData"));
		fillFields(data.m_techData, json.optJSONObject("m_techData"));
		fillFields(data.m_ratingaData, json.optJSONObject("m_ratingaData"));
		fillFields(data.m_moneyfData, json.optJSONObject("m_moneyfData"));
		fillFields(data.m_tradesData, json.optJSONObject("m_tradesData"));
		fillFields(data.m_gdcmData, json.optJSONObject("m_gdcmData"));
		fillFields(data.m_cccbData, json.optJSONObject("m_cccbData"));
		fillList(data.m_zyywList, json.optJSONArray("m_zyywList"));
		fillList(data.m_jgcgList, json.optJSONArray("m_jgcgList"));
		fillList(data.m_qsgList, json.optJSONArray("m_qsgList"));
		JSONArray ay = json.optJSONArray("m_qsgCodeList");
		for (int i = 0; ay != null && i < ay.length(); i++)
			data.m_qsgCodeList.add(ay.getString(i));
		ay = json.optJSONArray("m_smlOSuggests");
		for (int i = 0; ay != null && i < ay.length(); i++)
			data.m_smlOSuggests.add(ay.getString(i));
		// A JSON null for these strings would replace their "" defaults with null through
		// fillFields, so they are reset to "".
		if (data.m_fundData.m_strBlock == null)
			data.m_fundData.m_strBlock = "";
		if (data.m_techData.m_klineFrom == null)
			data.m_techData.m_klineFrom = "";
		return data;
	}

	/**
	 * 首页指数（请求类型 62）：名称、现价、涨幅（数字文本，不带 %）、涨跌
	 */
	public static List<IndexScrollData> extractHomePageIndexJson(String strRaw)
	{
		// Passing no code list keeps the server's order and includes every record.
		StockRealtimeData[] ayData = extractRealtimeData(strRaw, null, 0);
		if (ayData == null)
			return null;
		ArrayList<IndexScrollData> result = new ArrayList<IndexScrollData>();
		for (StockRealtimeData data : ayData)
		{
			int nPrice = data.m_nNewPrice != 0 ? data.m_nNewPrice : data.m_nPreClose;
			// The change is 0 when there is no trade, matching the "0.00" that riseRatio gives in
			// that case.
			int nDiff = data.m_nNewPrice != 0 ? data.m_nNewPrice - data.m_nPreClose : 0;
			result.add(new IndexScrollData(data.m_strStockName, double2String(nPrice / 1000.0, 2),
					riseRatio(data), double2String(nDiff / 1000.0, 2)));
		}
		return result;
	}

	/**
	 * 主力资金红榜（hfbb3?c=0），应答 {"list":[{"m_stockCode","m_stockName","m_stockPrice","m_riseRatio",
	 * "m_jglh","m_dhlh","m_zhlv","m_shlv"}]}，各值为文本，缺失时为 "--"；无法解析时为 null
	 */
	public static BaseList extractHfRedData(String strRaw)
	{
		String[] keys = {"m_stockCode", "m_stockName", "m_stockPrice", "m_riseRatio", "m_jglh", "m_dhlh", "m_zhlv", "m_shlv"};
		BaseList list = new BaseList();
		// nFirstInteger equals the key count, so no column has to be an integer here; only the
		// code length and a numeric rise ratio filter the rows.
		return fillHfMoneyList(list, strRaw, keys, "--", keys.length) ? list : null;
	}

	/**
	 * 板块主力资金（eb?c=0），应答 {"list":[{"m_stockCode","m_stockName","m_riseRatio","m_initiativeFlow",
	 * "m_zhuli","m_jigou","m_zhuli5","m_jigou5"}]}，资金为整数万元的文本，缺失时为 ""；
	 * 主动流入资金同时存入 m_ayInitiativeFlow。无法解析时为 null
	 */
	public static HfPlateDataList extractHfPlateData(String strRaw)
	{
		HfPlateDataList list = new HfPlateDataList();
		// Starting the integer check at index 3 requires the flow and all four fund columns to
		// parse as integers.
		if (!fillHfMoneyList(list, strRaw, new String[] {"m_stockCode", "m_stockName", "m_riseRatio", "m_initiativeFlow",
				"m_zhuli", "m_jigou", "m_zhuli5", "m_jigou5"}, "", 3))
			return null;
		// Double.valueOf cannot fail here, because fillHfMoneyList kept only rows whose
		// m_initiativeFlow parsed as an integer.
		for (HashMap<String, String> map : list.m_ay)
			list.addInitiativeFlow(Double.valueOf(map.get("m_initiativeFlow")));
		return list;
	}

	/**
	 * 把主力资金榜应答的 list 数组按 keys 取行（缺失为 def）放入 list。代码不足两位（左列去掉市场前缀）、
	 * 涨幅不是数字或 keys 中自 nFirstInteger 起的值不是整数（适配器按它们定颜色和比例条）的行跳过。
	 * @return 整个应答无法解析时为 false
	 */
	private static boolean fillHfMoneyList(BaseList list, String strRaw, String[] keys, String def, int nFirstInteger)
	{
		try
		{
			// A null or non-object reply, or a missing "list" array, throws here, and the outer
			// catch turns that into false.
			for (HashMap<String, String> map : toRows(new JSONObject(strRaw).getJSONArray("list"), keys, def))
			{
				// With def "" a row missing its code is dropped here. With "--" it passes this
				// check but fails the numeric rise-ratio test below.
				if (map.get("m_stockCode").length() < 2)
					continue;
				try
				{
					// These parses only validate; their results are discarded, and a failure skips
					// just this row.
					Double.valueOf(map.get("m_riseRatio"));
					for (int i = nFirstInteger; i < keys.length; i++)
						Integer.valueOf(map.get(keys[i]));
				}
				catch (NumberFormatException e)
				{
					continue;
				}
				list.addData(map);
			}
			return true;
		}
		catch (Exception e)
		{
			e.printStackTrace();
			return false;
		}
	}

	// ************************ 非行情服务器：登录、CMS/资讯、事件库、老师、消息、视频、模拟炒股 ************************//
	// 这些服务器的返回格式见 stubs/standin/WebServices.java 文件头。


	/** 授权标志数组的最小长度（调用方读取下标 0-4 和 6） */
	private static final int AUTH_CODE_MIN = 7;

	// ************************************ 公共工具 ************************************//

	/** 解析为 JSON 对象，失败返回 null */
	private static JSONObject toObject(String strRaw) {
		if (strRaw == null)
			return null;
		String s = strRaw.trim();
		// Only text that starts with "{" after trimming is parsed, so an array or an HTML error
		// page returns null instead of throwing.
		if (!s.startsWith("{"))
			return null;
		try {
			return new JSONObject(s);
		} catch (Exception e) {
			return null;
		}
	}

	/**
	 * 取回复中的记录数组：回复本身是数组，或是带 "data" 数组的对象（"data" 为对象时再找其中的数组）。
	 */
	private static JSONArray toArray(String strRaw) {
		if (strRaw == null)
			return null;
		String s = strRaw.trim();
		try {
			if (s.startsWith("["))
				return new JSONArray(s);
			if (s.startsWith("{")) {
				JSONObject obj = new JSONObject(s);
				JSONArray ay = obj.optJSONArray("data");
				// When "data" is an object rather than an array, the first array-valued member met
				// while iterating its keys is used. For example, {"data":{"total":3,"rows":[…]}}
				// yields rows.
				if (ay == null) {
					JSONObject data = obj.optJSONObject("data");
					if (data != null) {
						Iterator<String> keys = data.keys();
						while (keys.hasNext() && ay == null)
							ay = data.optJSONArray(keys.next());
					}
				}
				// An object without any such array gives null.
				return ay;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	/** 单条记录：带 "data" 的回复取 data 对象（data 为 null 时返回 null），否则取回复本身 */
	private static JSONObject toRecord(String strRaw) {
		JSONObject obj = toObject(strRaw);
		if (obj == null)
			return null;
		// With a "data" key whose value is null or not an object, optJSONObject gives null, so the
		// record is null rather than the outer object.
		if (obj.has("data"))
			return obj.optJSONObject("data");
		return obj;
	}

	/** 取字符串字段，缺失或为 null 时返回缺省值 */
	private static String str(JSONObject obj, String key, String def) {
		// The explicit isNull check matters because optString would return the text "null" for a
		// JSON null.
		if (obj == null || !obj.has(key) || obj.isNull(key))
			return def;
		return obj.optString(key, def);
	}

	/** 把对象的所有字段按字符串放入 HashMap */
	private static HashMap<String, String> toMap(JSONObject obj) {
		HashMap<String, String> map = new HashMap<String, String>();
		Iterator<String> keys = obj.keys();
		while (keys.hasNext()) {
			String key = keys.next();
			// Fields holding JSON null are left out of the map entirely rather than stored as
			// text.
			if (!obj.isNull(key))
				map.put(key, obj.optString(key));
		}
		return map;
	}

	/** 数组中每个对象的全部字段，作为 BaseList 的行 */
	private static BaseList toBaseList(String strRaw) {
		JSONArray ay = toArray(strRaw);
		if (ay == null)
			return null;
		BaseList list = new BaseList();
		for (int i = 0; i < ay.length(); i++) {
			JSONObject obj = ay.optJSONObject(i);
			if (obj != null)
				list.addData(toMap(obj));
		}
		return list;
	}

	/**
	 * 数组中每个对象一行：键 keys[n] 取字段 from[n]，缺失或为 null 时为 defs[n]
	 * （from[n] 为 null 时总是 defs[n]）；不是对象的元素跳过
	 */
	private static ArrayList<HashMap<String, String>> toRows(JSONArray ay, String[] keys, String[] from, String[] defs) {
		ArrayList<HashMap<String, String>> rows = new ArrayList<HashMap<String, String>>();
		for (int i = 0; i < ay.length(); i++) {
			JSONObject obj = ay.optJSONObject(i);
			if (obj == null)
				continue;
			HashMap<String, String> map = new HashMap<String, String>();
			for (int n = 0; n < keys.length; n++)
				map.put(keys[n], from[n] == null ? defs[n] : str(obj, from[n], defs[n]));
			rows.add(map);
		}
		return rows;
	}

	/** 同上，键名即字段名，缺省值都为 def */
	private static ArrayList<HashMap<String, String>> toRows(JSONArray ay, String[] keys, String def) {
		String[] defs = new String[keys.length];
		Arrays.fill(defs, def);
		return toRows(ay, keys, keys, defs);
	}

	/** "yyyy-MM-dd HH:mm:ss" 去掉秒，其它格式原样返回 */
	private static String shortTime(String strTime) {
		if (strTime == null)
			return "";
		// Only the 19-character yyyy-MM-dd HH:mm:ss form with a colon at index 16 is cut to
		// yyyy-MM-dd HH:mm.
		if (strTime.length() == 19 && strTime.charAt(16) == ':')
			return strTime.substring(0, 16);
		return strTime;
	}

	/** 详情回复（{"data":{title,time,copyfrom,content,catid,id}}）转 MarketNewsDetail */
	private static MarketNewsDetail toNewsDetail(String strRaw) {
		JSONObject obj = toRecord(strRaw);
		if (obj == null)
			return null;
		MarketNewsDetail mnd = new MarketNewsDetail();
		mnd.m_strTitle = str(obj, "title", "");
		mnd.m_strTime = shortTime(str(obj, "time", ""));
		mnd.m_strCopyFrom = str(obj, "copyfrom", "");
		// m_strFrom mirrors copyfrom, so either field can be read.
		mnd.m_strFrom = mnd.m_strCopyFrom;
		mnd.m_strContent = str(obj, "content", "");
		mnd.m_strCatId = str(obj, "catid", null);
		// The content id prefers id and falls back to wjid. It stays null when both are missing.
		mnd.m_strContendId = str(obj, "id", str(obj, "wjid", null));
		return mnd;
	}

	/** 资讯列表行：标题、时间、栏目、编号 */
	private static HashMap<String, String> newsRow(JSONObject obj, String strCatalog) {
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("m_strTitle", str(obj, "title", ""));
		map.put("m_strTime", shortTime(str(obj, "time", "")));
		// The record's own catid wins over the caller's catalog. The key is left out when both are
		// null.
		String catid = str(obj, "catid", strCatalog);
		if (catid != null)
			map.put("catid", catid);
		String id = str(obj, "id", null);
		if (id != null) {
			map.put("id", id);
			// The same id fills both id and m_strContendId; callers such as the event list
			// overwrite m_strContendId afterwards.
			map.put("m_strContendId", id);
		}
		return map;
	}

	// ************************************ 登录 ************************************//

	/**
	 * 解析登录回复（AUTOMOB），成功时记录令牌、授权标志和注册授权到期时间，并写入应用对象。
	 * 失败时把服务器返回的提示追加到 errMsg。
	 */
	public static boolean extractUserInfo(Context ctx, String strRaw, StringBuffer errMsg) {
		MemoryApplication app = null;
		// The application context is preferred, and the context itself is used only when it is the
		// application. Any other context leaves app null, and parseLogin then falls back to a
		// global instance.
		if (ctx != null && ctx.getApplicationContext() instanceof MemoryApplication)
			app = (MemoryApplication) ctx.getApplicationContext();
		else if (ctx instanceof MemoryApplication)
			app = (MemoryApplication) ctx;
		return parseLogin(strRaw, errMsg, app);
	}

	/**
	 * 同上，无 Context 时使用已登记的应用对象（若有）保存到期时间。
	 */
	public static boolean extractUserInfo(String strRaw, StringBuffer errMsg) {
		return parseLogin(strRaw, errMsg, null);
	}

	private static boolean parseLogin(String strRaw, StringBuffer errMsg, MemoryApplication app) {
		JSONObject obj = toObject(strRaw);
		if (obj == null) {
			if (errMsg != null)
				errMsg.append("帐号密码有误或者网络连接失败");
			return false;
		}
		// Only state 1 counts as success. A missing state fails and appends the server's msg, or a
		// default text when msg is absent.
		if (obj.optInt("state", 0) != 1) {
			if (errMsg != null)
				errMsg.append(str(obj, "msg", "帐号密码有误或者网络连接失败"));
			return false;
		}
		// The token is stored even when empty, replacing any earlier session's token.
		QcRequestHelper.m_strWebToken = str(obj, "token", "");

		JSONArray auth = obj.optJSONArray("auth");
		// The flags are padded with zeros to at least AUTH_CODE_MIN entries, so index 6 can always
		// be read. For example, [1,0,1] becomes [1,0,1,0,0,0,0], and a longer array keeps all its
		// entries. A non-integer entry becomes 0.
		int nLen = Math.max(AUTH_CODE_MIN, auth == null ? 0 : auth.length());
		Integer[] codes = new Integer[nLen];
		for (int i = 0; i < nLen; i++)
			codes[i] = (auth != null && i < auth.length()) ? auth.optInt(i, 0) : 0;
		QcRequestHelper.m_authCode = codes;

		// 注册授权到期时间：无到期日时记为 1970-01-01（已过期）
		Date endDate = new Date(0);
		String strEnd = str(obj, "enddate", "");
		// Only an eight-character enddate is parsed as yyyyMMdd. Any other length, or a parse
		// failure, keeps the epoch date.
		if (strEnd.length() == 8) {
			try {
				endDate = new SimpleDateFormat("yyyyMMdd").parse(strEnd);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		if (app == null)
			app = MemoryApplication.instance != null ? MemoryApplication.instance : QcConfigHelper.application;
		if (app != null)
			app.setRegistAuthorityTime(endDate);
		return true;
	}

	/**
	 * 认证快速登录（同一 AUTOMOB 回复）：取到期日等信息，登录失败返回 null。
	 * 回复中没有到期日时 "enddate" 为空串。
	 */
	public static HashMap<String, String> extractRegistAuthoURL(String strRaw) {
		JSONObject obj = toObject(strRaw);
		// An unparsable reply and a failed login both return null.
		if (obj == null || obj.optInt("state", 0) != 1)
			return null;
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("enddate", str(obj, "enddate", ""));
		map.put("userid", str(obj, "userid", ""));
		map.put("token", str(obj, "token", ""));
		return map;
	}

	/**
	 * 服务器上是否已有该用户的风险调查答案（mobquestion-mobget 回复）。null 或无法解析为 false。
	 */
	public static boolean existInvestigationAnswer(String strRaw) {
		JSONObject obj = toObject(strRaw);
		if (obj == null)
			return false;
		// An answer made only of whitespace counts as no answer.
		return str(obj, "answer", "").trim().length() > 0;
	}

	// ************************************ 文本 ************************************//

	/**
	 * 还原被转义的 HTML（实体、JSON 转义的斜杠和引号），去掉换行，保留标签。
	 */
	public static String trimHtmlSymbol(String strHtml) {
		if (strHtml == null)
			return "";
		String s = strHtml;
		// JSON-escaped slashes and quotes are undone first, and then the literal backslash-n
		// sequences and real line breaks are removed.
		s = s.replace("\\/", "/").replace("\\\"", "\"");
		s = s.replace("\\r\\n", "").replace("\\n", "");
		s = s.replace("\r\n", "").replace("\n", "").replace("\r", "");
		s = s.replace("&lt;", "<").replace("&gt;", ">").replace("&quot;", "\"");
		s = s.replace("&#39;", "'").replace("&apos;", "'");
		// &amp; is decoded last, so text such as &amp;lt; ends as &lt; rather than being decoded
		// twice into <.
		s = s.replace("&amp;", "&");
		return s.trim();
	}

	// ************************************ 启动图、图片新闻 ************************************//

	/** 启动广告图（ac=513）：行含 "date"（yyyy-MM-dd HH:mm:ss）和 "picture"（图片地址） */
	public static BaseList extractSplashImage(String strRaw) {
		JSONArray ay = toArray(strRaw);
		if (ay == null)
			return null;
		BaseList list = new BaseList();
		for (int i = 0; i < ay.length(); i++) {
			JSONObject obj = ay.optJSONObject(i);
			if (obj == null)
				continue;
			String date = str(obj, "date", null);
			String picture = str(obj, "picture", null);
			// Entries missing either the date or the picture are skipped rather than added with
			// blanks.
			if (date == null || picture == null)
				continue;
			HashMap<String, String> map = new HashMap<String, String>();
			map.put("date", date);
			map.put("picture", picture);
			list.addData(map);
		}
		return list;
	}

	/** 图片新闻/广告列表：行含 m_strImgUrl、m_strTitle；无图片行时返回 null */
	public static BaseList extractNewMarketImageNewsData(String strRaw) {
		JSONArray ay = toArray(strRaw);
		if (ay == null)
			return null;
		BaseList list = new BaseList();
		for (int i = 0; i < ay.length(); i++) {
			JSONObject obj = ay.optJSONObject(i);
			if (obj == null)
				continue;
			String url = str(obj, "thumb", "");
			// Entries without a thumbnail are skipped. Unlike the other list parsers, an empty
			// result returns null instead of an empty list.
			if (url.length() <= 0)
				continue;
			HashMap<String, String> map = newsRow(obj, null);
			map.put("m_strImgUrl", url);
			list.addData(map);
		}
		return list.size() > 0 ? list : null;
	}

	// ************************************ 资讯列表 ************************************//

	/** 个股资讯 / 股市头条列表（ggzx:list、gstt:list） */
	public static BaseList extractStockNewsData(String strRaw) {
		JSONArray ay = toArray(strRaw);
		if (ay == null)
			return null;
		BaseList list = new BaseList();
		for (int i = 0; i < ay.length(); i++) {
			JSONObject obj = ay.optJSONObject(i);
			if (obj == null)
				continue;
			HashMap<String, String> map = new HashMap<String, String>();
			// The wjid fills both id keys, and m_strStockNews is set to "1" on every row from this
			// parser.
			String wjid = str(obj, "wjid", "");
			map.put("m_strTitle", str(obj, "title", ""));
			map.put("m_strTime", shortTime(str(obj, "time", "")));
			map.put("m_strContendId", wjid);
			map.put("id", wjid);
			map.put("m_strStockNews", "1");
			list.addData(map);
		}
		return list;
	}

	/** 市场资讯列表（内参 ac=453,454,455,456 等），行带 catid、id */
	public static BaseList extractMarketNewsData(String strRaw, String strCatalog) {
		// An offset of 0 turns off the overlap skipping in the shared parser.
		return extractNewMarketNewsData(strRaw, strCatalog, 0);
	}

	/**
	 * 新版资讯列表（ac=508/510/514/515/6xx）。nOffset 为已显示的条数：回复的 "start"（首条的序号）
	 * 小于它时，与已显示部分重叠的行被跳过。
	 */
	public static BaseList extractNewMarketNewsData(String strRaw, String strCatalog, int nOffset) {
		JSONArray ay = toArray(strRaw);
		if (ay == null)
			return null;
		int nSkip = 0;
		JSONObject obj = toObject(strRaw);
		if (obj != null && obj.has("start") && nOffset > 0)
			nSkip = Math.max(0, nOffset - obj.optInt("start", nOffset));
		String strCat = strCatalog;
		// A catalog given as news<id> is stored without the prefix, so news508 becomes 508.
		if (strCat != null && strCat.startsWith("news"))
			strCat = strCat.substring(4);
		BaseList list = new BaseList();
		for (int i = nSkip; i < ay.length(); i++) {
			JSONObject item = ay.optJSONObject(i);
			if (item != null)
				list.addData(newsRow(item, strCat));
		}
		return list;
	}

	// ************************************ 资讯详情 ************************************//

	/** 个股资讯详情：返回 HTML 正文 */
	public static String extractStockNewsDataDetail(String strRaw) {
		JSONObject obj = toRecord(strRaw);
		if (obj == null)
			return null;
		return str(obj, "content", null);
	}

	/** 今日头条 / 资讯详情（纯文本，段落以全角空格缩进） */
	public static MarketNewsDetail extractMarketNewsDetail(String strRaw) {
		// A null detail skips the padding loop and is returned as null. Otherwise, for example, a
		// three-character text gets two U+3000 spaces appended to reach length 5.
		MarketNewsDetail mnd = toNewsDetail(strRaw);
		// 调用方从第 5 个字符起处理段落，过短的正文以全角空格补足
		while (mnd != null && mnd.m_strContent.length() < 5)
			mnd.m_strContent += "\u3000";
		return mnd;
	}

	/** 内参详情（ac=<catid>:<id>） */
	public static MarketNewsDetail extractMarketNeiCNewsDetail(String strRaw) {
		return toNewsDetail(strRaw);
	}

	/** 新版资讯详情（ac=<cat>:<id>） */
	public static MarketNewsDetail extractNewMarketNewsDetail(String strRaw) {
		return toNewsDetail(strRaw);
	}

	/** F10 最新提示详情（ac=f10:zxts&wjid=） */
	public static MarketNewsDetail extractF10ZxtsNewsDetail(String strRaw) {
		return toNewsDetail(strRaw);
	}

	/** 图片新闻详情（news.partner act=news） */
	public static MarketNewsDetail extractMarketImageNewsDetail(String strRaw) {
		return toNewsDetail(strRaw);
	}

	/** 老师/专栏文章详情：返回 HTML 正文 */
	public static String extractTeacherDetailData(String strRaw) {
		JSONObject obj = toRecord(strRaw);
		if (obj == null)
			return null;
		return str(obj, "content", null);
	}

	/** 核心理论（ac=511）；无法解析时返回正文为空的对象 */
	public static MarketNewsDetail extractCoreTheoryDetail(String strRaw) {
		MarketNewsDetail mnd = toNewsDetail(strRaw);
		// The fallback object has only its content set; its other fields keep MarketNewsDetail's
		// defaults.
		if (mnd == null) {
			mnd = new MarketNewsDetail();
			mnd.m_strContent = "";
		}
		return mnd;
	}

	/** 关于我们（ac=512）；无法解析时返回正文为空的对象 */
	public static MarketNewsDetail extractAboutUs(String strRaw) {
		// About-us replies share the detail format, so the same fallback to an empty body applies.
		return extractCoreTheoryDetail(strRaw);
	}

	// ************************************ 事件库 ************************************//

	/** 事件列表（ac=14）：资讯行 + m_strDetailId（事件详情）、m_strContendId（事件股票栏目）、m_strContent（关键词） */
	public static BaseList extractHfLibEventListData(String strRaw) {
		JSONArray ay = toArray(strRaw);
		if (ay == null)
			return null;
		BaseList list = new BaseList();
		for (int i = 0; i < ay.length(); i++) {
			JSONObject obj = ay.optJSONObject(i);
			if (obj == null)
				continue;
			// "14" is only the fallback catalog. The m_strContendId set by newsRow from id is
			// overwritten below with stockcat.
			HashMap<String, String> map = newsRow(obj, "14");
			map.put("m_strDetailId", str(obj, "id", ""));
			map.put("m_strContendId", str(obj, "stockcat", ""));
			map.put("m_strContent", str(obj, "keywords", ""));
			list.addData(map);
		}
		return list;
	}

	/** 当日事件股行情（ac=zt:drgzg）：m_stockCode、m_stockPrice、m_stockRise、m_fiveMoney */
	public static ArrayList<HashMap<String, String>> extractHfLibEventAllStockData(String strRaw) {
		JSONArray ay = toArray(strRaw);
		if (ay == null)
			return null;
		// Response keys code, price, rise and fivemoney are renamed to the model keys, and the
		// numeric columns default to "0".
		return toRows(ay, new String[] { "m_stockCode", "m_stockPrice", "m_stockRise", "m_fiveMoney" },
				new String[] { "code", "price", "rise", "fivemoney" }, new String[] { "", "0", "0", "0" });
	}

	/** 事件详情（ac=14:<id>）：[0] HTML 内容，[1] 时间，[2] 标题 */
	public static String[] extractHfLibEventDetailData(String strRaw) {
		JSONObject obj = toRecord(strRaw);
		// A record without a content key returns null. One whose content is JSON null yields an
		// empty body.
		if (obj == null || !obj.has("content"))
			return null;
		return new String[] { str(obj, "content", ""), shortTime(str(obj, "time", "")), str(obj, "title", "") };
	}

	/** 事件相关股票（ac=<栏目>&perp=30）：m_stockCode（6 位）、m_stockName、m_type；行情字段先置 0 */
	public static BaseList extractHfLibEventStockData(String strRaw) {
		JSONArray ay = toArray(strRaw);
		if (ay == null)
			return null;
		BaseList list = new BaseList();
		// The three quote columns have no source name, so they are always "0" and never read from
		// the reply.
		list.addAll(toRows(ay, new String[] { "m_stockCode", "m_stockName", "m_type", "m_stockPrice", "m_stockRise", "m_fiveMoney" },
				new String[] { "code", "name", "type", null, null, null }, new String[] { "", "", "", "0", "0", "0" }));
		return list;
	}

	/** 历史事件股（ac=zt:lshg）：m_stockCode、m_stockName、m_title、m_fiveSy、m_time */
	public static BaseList extractHfLibEventNotAuthStockData(String strRaw) {
		JSONArray ay = toArray(strRaw);
		if (ay == null)
			return null;
		BaseList list = new BaseList();
		list.addAll(toRows(ay, new String[] { "m_stockCode", "m_stockName", "m_title", "m_fiveSy", "m_time" },
				new String[] { "code", "name", "title", "fivesy", "time" }, new String[] { "", "", "", "0", "" }));
		return list;
	}

	// ************************************ 评级库、精选股 ************************************//

	/** 事件评级库（ac=616/617/618/632）：industry、issue、stock、curRat、orgRat */
	public static BaseList extractSjpjkData(String strRaw) {
		return toBaseList(strRaw);
	}

	/** 价值推荐股票池（ac=620/621/622）：object、pe、eps14、reason */
	public static BaseList extractJztjgpcData(String strRaw) {
		return toBaseList(strRaw);
	}

	/** 事件评级列表（ac=457） */
	public static ArrayList<QcEventRate> extractSjpjListData(String strRaw) {
		JSONArray ay = toArray(strRaw);
		if (ay == null)
			return null;
		ArrayList<QcEventRate> list = new ArrayList<QcEventRate>();
		for (int i = 0; i < ay.length(); i++) {
			JSONObject obj = ay.optJSONObject(i);
			if (obj == null)
				continue;
			QcEventRate rate = new QcEventRate();
			rate.setTitle(str(obj, "title", ""));
			rate.setDate(str(obj, "date", ""));
			// A missing star level becomes "0" rather than empty text.
			rate.setPj(str(obj, "pj", "0"));
			rate.setSjqdly(str(obj, "sjqdly", ""));
			rate.setPjfx(str(obj, "pjfx", ""));
			list.add(rate);
		}
		return list;
	}

	// ************************************ 老师、地区、消息、视频 ************************************//

	/**
	 * 老师列表（teacher-data.json?ac=teacher）。空列表或服务器拒绝（对象回复）时返回只含
	 * 名为 "flag" 的标记元素的列表；null 回复返回 null。
	 */
	public static ArrayList<Teacher> extractTeacherListData(String strRaw) {
		if (strRaw == null)
			return null;
		ArrayList<Teacher> list = new ArrayList<Teacher>();
		JSONArray ay = null;
		String s = strRaw.trim();
		// Only a top-level array is read. An object reply, or an array that fails to parse, leaves
		// the list empty.
		if (s.startsWith("[")) {
			try {
				ay = new JSONArray(s);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		if (ay != null) {
			for (int i = 0; i < ay.length(); i++) {
				JSONObject obj = ay.optJSONObject(i);
				if (obj != null)
					list.add(new Teacher(str(obj, "name", ""), str(obj, "username", ""), str(obj, "groupid", "")));
			}
		}
		// An empty result becomes a single entry named "flag", so callers check the first name
		// rather than list size; only a null reply returns null.
		if (list.size() <= 0)
			list.add(new Teacher("flag", "", ""));
		return list;
	}

	/** 研究方向（地区）列表（teacher-data.json?ac=group） */
	public static ArrayList<Area> extractAreaListData(String strRaw) {
		JSONArray ay = toArray(strRaw);
		if (ay == null)
			return null;
		ArrayList<Area> list = new ArrayList<Area>();
		for (int i = 0; i < ay.length(); i++) {
			JSONObject obj = ay.optJSONObject(i);
			if (obj == null)
				continue;
			Area area = new Area();
			// A missing group_id is stored as "", not null.
			area.setGroup_id(str(obj, "group_id", ""));
			area.setGroup_name(str(obj, "group_name", ""));
			list.add(area);
		}
		return list;
	}

	/** 个人消息（loadMsg）：content、time */
	public static ArrayList<HashMap<String, String>> extracMessageListData(String strRaw) {
		JSONArray ay = toArray(strRaw);
		if (ay == null)
			return null;
		return toRows(ay, new String[] { "content", "time" }, "");
	}

	/** 视频检索结果（{"videos":{"total":n,"video":[...]}}） */
	public static ArrayList<VideoInfo> extractVideoList(String strRaw) {
		JSONObject obj = toObject(strRaw);
		if (obj == null)
			return null;
		JSONArray ay = null;
		JSONObject videos = obj.optJSONObject("videos");
		if (videos != null) {
			ay = videos.optJSONArray("video");
			// A single video may arrive as an object rather than an array. It is wrapped so that
			// the same loop handles both.
			if (ay == null && videos.optJSONObject("video") != null)
				ay = new JSONArray().put(videos.optJSONObject("video"));
		}
		if (ay == null)
			return null;
		ArrayList<VideoInfo> list = new ArrayList<VideoInfo>();
		for (int i = 0; i < ay.length(); i++) {
			JSONObject item = ay.optJSONObject(i);
			if (item == null)
				continue;
			VideoInfo info = new VideoInfo(str(item, "id", ""), str(item, "title", ""), str(item, "desp", ""),
					str(item, "image", ""));
			// imageHi falls back to the normal image when absent.
			info.imageHi = str(item, "imageHi", info.image);
			list.add(info);
		}
		return list;
	}

	// ************************************ 模拟炒股、教学报告 ************************************//

	/** 单个对象的回复：按 keys 取字段，组成只有一行的 BaseList */
	public static BaseList extractTgJsonObjectData(String[] keys, String strRaw) {
		// Only the listed keys are taken, each defaulting to "", so the single row always has
		// every key.
		JSONObject obj = toRecord(strRaw);
		if (obj == null || keys == null)
			return null;
		BaseList list = new BaseList();
		HashMap<String, String> map = new HashMap<String, String>();
		for (String key : keys)
			map.put(key, str(obj, key, ""));
		list.addData(map);
		return list;
	}

	/** 记录数组的回复：每条记录按 keys 取字段成一行 */
	public static BaseList extractTgDoubleJsonObjecData(String[] keys, String strRaw) {
		// Each record becomes a row with exactly the given keys; missing fields become "".
		JSONArray ay = toArray(strRaw);
		if (ay == null || keys == null)
			return null;
		BaseList list = new BaseList();
		list.addAll(toRows(ay, keys, ""));
		return list;
	}

	/** 教学评价报告（teacher-report-<老师>.json） */
	public static Report extractTgReportJsonObjectData(String strRaw) {
		JSONObject obj = toObject(strRaw);
		// A reply without a content key returns null. A content present as JSON null is stored as
		// "0".
		if (obj == null || !obj.has("content"))
			return null;
		Report report = new Report();
		report.setReportid(str(obj, "reportid", ""));
		report.setContent(str(obj, "content", "0"));
		report.setTzln(str(obj, "tzln", ""));
		report.setCwpz(str(obj, "cwpz", ""));
		report.setBzpmhg(str(obj, "bzpmhg", ""));
		JSONArray ay = obj.optJSONArray("list");
		if (ay != null) {
			// List rows are passed to setListReport one by one in response order, each with
			// reportid and date defaulting to "".
			for (HashMap<String, String> map : toRows(ay, new String[] { "reportid", "date" }, ""))
				report.setListReport(map);
		}
		return report;
	}
}
