/*
 * Holds static lookup tables that map market type codes and column ids to display names, filled
 * lazily on the first lookup. Each getter calls initStockUtils while the initialized flag is
 * false, then reads the maps; unknown keys give null.
 */
package com.brinora;

import java.util.HashMap;

public class QcStockUtils
{
	/**
	 * Set only at the end of initStockUtils; calling that method again just puts the same pairs
	 * back.
	 */
	public static boolean m_bInitialized			= false;
	public static HashMap<Integer, String> mapColumnName	= new HashMap<Integer, String>();
	public static HashMap<Integer, String> mapMarketName = new HashMap<Integer, String>();
	
	/**
	 * 构造函数
	 */
	public QcStockUtils()
	{

	}
	
	/**
	 * 工具类初始化
	 */
	public static final void initStockUtils()
	{
			// 市场类型赋值
			mapMarketName.put(1770, 		"沪深Ａ股");
			mapMarketName.put(4352, 		"上证指数");
			mapMarketName.put(1101, 		"上证Ａ股");
			mapMarketName.put(4354, 		"上证Ｂ股");
			mapMarketName.put(4355, 		"上证债券");
			mapMarketName.put(4356, 		"上证基金");
			mapMarketName.put(4359, 		"上证配售");
			mapMarketName.put(4361, 		"上证ETF");
			mapMarketName.put(4362, 		"上证权证");
			mapMarketName.put(4363, 		"全球市场");
			
			mapMarketName.put( 4608, 			"深证指数");
			mapMarketName.put( 1763, 			"深证Ａ股");
			mapMarketName.put( 4610, 			"深证Ｂ股");
			mapMarketName.put( 4611, 			"深证债券");
			mapMarketName.put( 4612, 			"深证基金");
			mapMarketName.put( 1205,			"创业板");
			mapMarketName.put( 1206, 			"中小盘股");
			mapMarketName.put( 4615, 			"深证配售");
			mapMarketName.put( 4617, 			"深证ETF");
			mapMarketName.put( 4618,	 		"深证权证");
			
			mapMarketName.put( 5120, 		"行业板块");
			mapMarketName.put( 5121, 		"区域板块");
			mapMarketName.put( 5122, 		"概念板块");
			mapMarketName.put( 5123, 		"指数板块"); 
			
			mapColumnName.put( 0, "代码" );
			mapColumnName.put( 1, "委比" );
			mapColumnName.put( 2, "委差" );
			mapColumnName.put( 3, "振幅" );
			mapColumnName.put( 4, "量比" );
			mapColumnName.put( 5, "涨跌" );
			mapColumnName.put( 6, "涨幅" );
			
			mapColumnName.put( 7, "总手" );
			mapColumnName.put( 8, "现手" );
			mapColumnName.put( 9, "成交金额" );
			mapColumnName.put( 10, "最新价" );
			mapColumnName.put( 11, "开盘价" );
			mapColumnName.put( 12, "最高价" );
			mapColumnName.put( 13, "最低价" );
			mapColumnName.put( 14, "买入价" );
			mapColumnName.put( 15, "卖出价" );
			mapColumnName.put( 16, "昨收价" );
			mapColumnName.put( 17, "换手率" );
			mapColumnName.put( 18, "1分钟涨幅" );
			mapColumnName.put( 19, "5分钟涨幅" );
			mapColumnName.put( 20, "机构资金" );
			mapColumnName.put( 21, "大户资金" );
			mapColumnName.put( 22, "中户资金" );
			mapColumnName.put( 23, "小户资金" );
			mapColumnName.put( 24, "主力资金" );
			mapColumnName.put( 25, "散户资金" );
			// Column 26 maps to an empty string, unlike an unknown id, which gives null.
			mapColumnName.put( 26, "" );
			
		m_bInitialized = true;
	}
	
	/**
	 * 依据市场类型，返回市场名称
	 * @param nType
	 * @return
	 */
	public final static String getMarketName( int nType )
	{
		// Initialises before the lookup, so callers need not call initStockUtils first.
		if ( !isStockUtilsInitialized() )
			initStockUtils();
		
		return mapMarketName.get(nType);
	}
	
	/**
	 * 返回市场名称数组
	 * @param nTypes
	 * @return
	 */
	public final static String[] getMarketName( int[] nTypes )
	{
		if ( !isStockUtilsInitialized() )
			initStockUtils();
		
		String[] strMarket = null;
		// An empty array returns null rather than an empty array; nTypes must not be null, since
		// its length is read.
		if (nTypes.length <= 0 )
			return null;
		
		strMarket = new String[nTypes.length];
		// Output keeps input order, one slot per code, e.g. {1770, 1} gives the name for 1770
		// followed by null.
		for (int i =0; i< nTypes.length; i ++ )
			strMarket[i] = mapMarketName.get(nTypes[i]);
		
		return strMarket;
	}
	
	/**
	 * 依据列标识，返回列名称
	 * @param nColId
	 * @return
	 */
	public final static String getColumnName( int nColId )
	{
		if ( !isStockUtilsInitialized() )
			initStockUtils();
		
		return mapColumnName.get(nColId);
	}
	
	/**
	 * 根据true或者false返回上升下降标志
	 * @param bDecrease
	 * @return
	 */
	public static final String getDirection( boolean bDecrease )
	{
		// true gives the down arrow and false the up arrow.
		return bDecrease ? "↓" : "↑";
	}
	
	/**
	 * 返回列名称数组
	 * @param nColIds
	 * @return
	 */
	public final static String[] getColumnName( int[] nColIds )
	{
		if ( !isStockUtilsInitialized() )
			initStockUtils();
		
		String[] strColumn = null;
		// Same rule as the market version: empty input returns null, and ids outside 0 to 26 leave
		// null slots.
		if (nColIds.length <= 0 )
			return null;
		
		strColumn = new String[nColIds.length];
		for (int i =0; i< nColIds.length; i ++ )
			strColumn[i] = mapColumnName.get(nColIds[i]);
		
		return strColumn;
	}
	
	/**
	 * 对外判断初始化标识
	 * @return
	 */
	public static final boolean isStockUtilsInitialized()
	{
		return m_bInitialized;
	}
}
