package com.brinora.Model;

/**
 * Plain holder of double fields that all start at 0.0. It inherits release(), which does nothing
 * here, so clearing values is left to the caller. m_dData1 and m_dData2 have no label in this
 * class.
 */
public class StockFinanceData extends BaseData
{
	/**
	 * 每股净资产
	 */
	public double m_dMeiguJingzichan;
	/**
	 * 调整每股净资产
	 */
	public double m_dTiaozhengMeiguJingzc;
	/**
	 * 每股公积金
	 */
	public double m_dMeiguGongjijin;
	/**
	 * 净利润
	 */
	public double m_dJingLirun;
	public double m_dData1;
	public double m_dData2;
	/**
	 * 每股收益
	 */
	public double m_dMeiguShouyi;
	/**
	 * 每股未分配
	 */
	public double m_dMeiguWeifenpei;
	/**
	 * 税后利润
	 */
	public double m_dShuihouLirun;
	/**
	 * 营业外收支
	 */
	public double m_dYingyewaiShouzhi;
	/**
	 * B股
	 */
	public double m_dBStock;
	/**
	 * H股
	 */
	public double m_dHStock;
	/**
	 * 固定资产
	 */
	public double m_dGudingZichan;
	/**
	 * 主营业务收入
	 */
	public double m_dZhuyingShouru;
	/**
	 * 主营业务利润
	 */
	public double m_dZhuyingLirun;
	/**
	 * 资产总计
	 */
	public double m_dZongZichan;
	/**
	 * 流动负债
	 */
	public double m_dLiudongFuzhai;
	/**
	 * 长期负债
	 */
	public double m_dChangqiFuzhai;
	/**
	 * 股东权益
	 */
	public double m_dGudongQuanyi;
	/**
	 * 资本公积金
	 */
	public double m_dZibenGongjijin;
	/**
	 * 股东权益比
	 */
	public double m_dGudongQuanyibi;
	/**
	 * A2转配
	 */
	public double m_dA2Zhuanpei;
	/**
	 * 流通A股
	 */
	public double m_dAStock;
	/**
	 * 发起人股
	 */
	public double m_dFaqirengu;
	/**
	 * 国家股
	 */
	public double m_dGuojiagu;
	/**
	 * 法人股
	 */
	public double m_dFarengu;
	/**
	 * 总股本
	 */
	public double m_dZongguben;
	/**
	 * 投资收益
	 */
	public double m_dTouziShouyi;
	/**
	 * 流动资产
	 */
	public double m_dLiudongZichan;
	/**
	 * 无形资产
	 */
	public double m_dWuxingZichan;
	/**
	 * 长期投资
	 */
	public double m_dChangqiTouzi;
	/**
	 * 营业利润
	 */
	public double m_dYingyeLirun;
	/**
	 * 利润总额
	 */
	public double m_dLirunZonge;
	/**
	 * 上年损益
	 */
	public double m_dShangnianSunyi;
	/**
	 * 职工股
	 */
	public double m_dZhigonggu;
	/**
	 * 补贴收入
	 */
	public double m_dButieShouru;
	/**
	 * 净资产收益率
	 */
	public double m_dJingziShouyilv;
	/**
	 * 其他利润
	 */
	public double m_dQitaLirun;
	/**
	 * 未分配利润
	 */
	public double m_dWeifenpeiLirun;
}
