/*
 * Groups constants and small value holders used by the stock screens: sort-option codes,
 * market-type bit fields with mask helpers, a trade server record, and three ranking conditions
 * that serialise themselves as pipe-separated strings.
 */
package com.brinora;

public class QcStructDefiner
{
	public QcStructDefiner()
	{
	}
	
	/**
	 * 股票列排序条件选项
	 */
	public final static class QcHfSortType
	{
		public static final int HF_CODE					= 0;	// 排序请求，按代码排序
		public static final int HF_NAME					= 1;	// 排序请求，按名称排序
		public static final int HF_PRICE				= 2;	// 排序请求，按价格排序
		public static final int HF_RISE_RATIO			= 3;	// 排序请求，按涨幅排序
		public static final int HF_JGLH					= 4;	// 排序请求，按机构锁仓排序
		public static final int HF_DHLH					= 5;	// 排序请求，按短庄锁仓排序
		public static final int HF_ZHLV					= 6;	// 排序请求，按账户流入排序
		public static final int HF_SHLV					= 7;	// 排序请求，按收获率排序
		public static final int HF_FLOW					= 8;	// 排序请求，按资金流量排序
		public static final int HF_ZHULI				= 9;	// 排序请求，按主力排序
		public static final int HF_JIGOU				= 10;	// 排序请求，按机构资金排序
		public static final int HF_ZHULI5				= 11;	// 排序请求，按5日主力资金流动
		public static final int HF_JIGOU5				= 12;	// 排序请求，按5日机构资金流动
	}
	
	/**
	 * 自选股成份股排序条件
	 *
	 */
	public final static class QcCompositionSortType
	{
		public static final int RISE_RATIO				= 0;	// 排序请求，按涨幅排序
		public static final int UP_DOWN					= 1;   	// 排序请求，按涨跌排序
	}
	
	/**
	 * 对应于沪深分类的参数描述
	 *
	 */
	public final static class QcMarketType
	{
		/**
		 * Several constants share a value, so they cannot be told apart by value: QMT_SH_BOURSE
		 * and QMT_GZ_BOURSE are both 0x100, QMT_BK_Bourse and QMT_SYSBK_BOURSE are both 0x1600,
		 * and QMT_KIND_GUZHI and QMT_KIND_STOCKA are both 1.
		 */
		public static final int QMT_SH_BOURSE			= 0x100;	// 上证市场
		public static final int QMT_SZ_BOURSE			= 0x200;   	// 深证市场
		public static final int QMT_GZ_BOURSE			= 0x100;

		public static final int QMT_FUTURES_MARKET		= 0x4000;	// 期货市场
		public static final int QMT_STOCK_MARKET		= 0x1000;	// 股票市场
		public static final int QMT_BK_Bourse			= 0x1600;	// 板块市场
		public static final int QMT_USERDEF_BOURSE		= 0x800;	// 自定义市场
		public static final int QMT_SH_Bourse			= 0x1100;	// 上证市场
		public static final int QMT_SZ_Bourse			= 0x1200;	// 深证市场

		public static final int QMT_GZ_Bourse			= 0x4100;
		public static final int QMT_SYSBK_BOURSE		= 0x1600;   // 系统板块市场
		
		public static final int QMT_KIND_GUZHI			= 1;	// 股指市场
		public static final int QMT_KIND_STOCKA			= 1;	// 股票Ａ市场
		public static final int QMT_KIND_STOCKB			= 2;	// 股票Ｂ市场
		public static final int QMT_KIND_BUND			= 3;	// 债券子市场
		public static final int QMT_KIND_FUND			= 4;	// 基金子市场
		public static final int QMT_KIND_3BOAD			= 5;	// 三板市场
		public static final int QMT_KIND_SMLSTK			= 6;	// 中小企业 
		public static final int QMT_KIND_PLACE			= 7;	// 配股市场
		public static final int QMT_KIND_LOF			= 8;	// LOF市场
		public static final int QMT_KIND_EOF			= 9;
		public static final int QMT_KIND_QUANZHENG		= 10;	// 权证市场
		public static final int QMT_KIND_INDEX			= 0;	// 指数

		
		/**
		 * The mask helpers split a market code by hex digit: the top digit is the big market, the
		 * second the mid market and the lowest the sub market, while the main market keeps
		 * everything but the lowest digit; e.g. 0x1101 gives 0x1000, 0x1100, 0x0100 and 1.
		 */
		public static final int makeBigMarket( int nMarket )
		{
			return nMarket & 0xF000;
		}

		public static final int makeMainMarket( int nMarket )
		{
			return nMarket & 0xFFF0;
		}

		public static final int makeMidMarket( int nMarket )
		{
			return nMarket & 0x0F00;
		}

		public static final int makeSubMarket( int nMarket )
		{
			return nMarket & 0x000F;
		}

		public static final boolean makeIndexMarket( int nMarket )
		{
			// True only for a stock market code with a nonzero mid digit and a zero sub digit;
			// e.g. QMT_SH_Bourse 0x1100 passes, 0x1101 fails on its sub digit and 0x1000 fails on
			// its mid digit.
			if ((makeBigMarket( nMarket ) == QMT_STOCK_MARKET)
					&& (makeMidMarket( nMarket ) != 0)
					&& (makeSubMarket( nMarket ) == 0)) {
				return true;
			}
			return false;
		}
	}
	
	/**
	 * 交易服务器信息
	 */
	public final static class TradeServerInfo
	{
		public String m_strServerID;	// 服务器标识
		public String m_strServerName;	// 服务器名称
	}

	/**
	 * 资金流向排行的参数描述
	 */
	public final static class HfRankCondition
	{
		/**
		 * Defaults to sorting by HF_FLOW ascending, so getConfigString returns "8|false" until
		 * changed.
		 */
		public int m_nSortID							= QcHfSortType.HF_FLOW;
		public boolean m_bDecrease						= false;    // 下降排列

		public String getConfigString()
		{
			return Integer.toString( m_nSortID )+"|"+ Boolean.toString( m_bDecrease );
		}
	}

	/**
	 * 成份股排行的参数描述
	 */
	public final static class CompositionRankCondition
	{
		/**
		 * Defaults serialise as "0|true"; sort id 0 matches QcCompositionSortType.RISE_RATIO.
		 */
		public int m_nSortID							= 0;
		public boolean m_bDecrease						= true;    // 下降排列

		public String getConfigString()
		{
			return Integer.toString( m_nSortID )+"|"+ Boolean.toString( m_bDecrease );
		}
	}

	/**
	 * 市场排行的参数描述
	 */
	public final static class RankCondition
	{
		/**
		 * Defaults serialise as "1770|6|true": market first, then sort id, then direction.
		 */
		public int m_nMarket			= 1770;
		public int m_nSortID			= 6;
		public boolean m_bDecrease		= true;	// 下降排列

		public String getConfigString()
		{
			return Integer.toString( m_nMarket )
			+"|"+ Integer.toString( m_nSortID )
			+"|"+ Boolean.toString( m_bDecrease );
		}


	}

}
