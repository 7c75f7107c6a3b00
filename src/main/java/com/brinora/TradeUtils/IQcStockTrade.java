package com.brinora.TradeUtils;

import android.app.Activity;

import com.brinora.Model.QcStockInfo;
import com.brinora.QcStructDefiner;

/**
 * 交易
 *
 */
public interface IQcStockTrade {
    /**
     * 买股票
     *
     * @param stockInfo
     * @param activity
     */
    public void buyStock(QcStockInfo stockInfo, Activity activity);

    /**
     * 卖股票
     *
     * @param stockInfo
     * @param activity
     */
    public void sellStock(QcStockInfo stockInfo, Activity activity);

    /**
     * 启动交易系统
     *
     * @param activity
     */
    public void startTade(Activity activity);

    /**
     * 停止交易系统
     *
     * @param activity
     */
    public void stopTrade(Activity activity);

    /**
     * 获取合作券商信息
     *
     * @param activity
     */
    public QcStructDefiner.TradeServerInfo queryTradeServerInfo(Activity activity);

}
