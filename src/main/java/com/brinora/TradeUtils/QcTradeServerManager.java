/*
 * Static facade that forwards each trading call to whichever IQcStockTrade is stored in
 * m_tradeServer, such as QcLthjStockTrade. Until that field is assigned, every call does nothing
 * and queryTradeServerInfo returns null.
 */
package com.brinora.TradeUtils;

import android.app.Activity;

import com.brinora.Model.QcStockInfo;
import com.brinora.QcStructDefiner;

public class QcTradeServerManager {

    /**
     * Shared by all callers. It must be assigned before trading calls have any effect, and
     * reassigning it switches every later call to the new implementation.
     */
    public static IQcStockTrade m_tradeServer = null;
    public static boolean m_bInstalled = false;

    /**
     * 买股票
     *
     * @param stockInfo
     * @param activity
     */
    public static void buyStock(QcStockInfo stockInfo, Activity activity) {
        if (m_tradeServer != null) {
            m_tradeServer.buyStock(stockInfo, activity);
        }
    }

    /**
     * 卖股票
     *
     * @param stockInfo
     * @param activity
     */
    public static void sellStock(QcStockInfo stockInfo, Activity activity) {
        if (m_tradeServer != null) {
            m_tradeServer.sellStock(stockInfo, activity);
        }
    }

    /**
     * 启动交易系统
     *
     * @param activity
     */
    public static void startTade(Activity activity) {
        if (m_tradeServer != null) {
            m_tradeServer.startTade(activity);
        }
    }
    /**
     * 停止交易系统
     *
     * @param activity
     */
    public static void stopTrade(Activity activity) {
        if (m_tradeServer != null) {
            m_tradeServer.stopTrade(activity);
        }
    }

    /**
     * 获取当前券商id
     *
     * @param activity
     */
    public static QcStructDefiner.TradeServerInfo queryTradeServerInfo(Activity activity) {
        if (m_tradeServer != null) {
            return m_tradeServer.queryTradeServerInfo(activity);
        }
        // Null here means no implementation is set, which callers cannot tell apart from the
        // implementation's own null for a failed query.
        return null;
    }

}
