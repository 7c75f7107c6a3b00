/*
 * Drives an external trading screen through explicit Intents. Each of the buy, sell, start and
 * stop methods targets the component built from SELF_PACKAGE_NAME as package and
 * TRADE_PACKAGE_NAME as class, and puts a command extra on the Intent. It then merges a Bundle of
 * parameters before calling startActivity. Buy, sell and start send CMD_RUN_TRADE, while stop
 * sends CMD_STOP_TRADE. Device info and network type come from QcConfigHelper.m_deviceHelper,
 * which must be set before any of these calls, and queryTradeServerInfo reads broker details back
 * from a content provider.
 */
package com.brinora.TradeUtils;

import android.app.Activity;
import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;

import com.brinora.Model.QcStockInfo;
import com.brinora.QcConfigHelper;
import com.brinora.QcStructDefiner;

public class QcLthjStockTrade implements IQcStockTrade {
    @Override
    public void buyStock(QcStockInfo stockInfo, Activity activity) {
        // A null activity makes the call a no-op, but stockInfo is not checked, so a null
        // stockInfo throws at getSimpleCode().
        if (activity == null) {
            return;
        }
        // The component is explicit: the first argument is the package and the second the activity
        // class, so no intent resolution happens. If that activity is not installed, startActivity
        // throws ActivityNotFoundException, which is not caught here.
        ComponentName compName = new ComponentName(
                QcLthjTradeInfo.SELF_PACKAGE_NAME, QcLthjTradeInfo.TRADE_PACKAGE_NAME);
        Intent intent = new Intent();
        intent.setComponent(compName);
        // The command goes on the Intent directly while the other parameters go in the Bundle.
        // putExtras merges the Bundle into the same extras, so the receiver sees one flat set of
        // keys.
        intent.putExtra(QcLthjTradeInfo.INTENT_EXTRA_CMD,
                QcLthjTradeInfo.CMD_RUN_TRADE);
        Bundle extras = new Bundle();
        // Device info is requested with the query text "mdn=" followed by the current value of
        // QcConfigHelper.m_bTradeMobile.
        extras.putString(QcLthjTradeInfo.INTENT_EXTRA_PARAM_STANDARD,
                QcConfigHelper.m_deviceHelper.getDeviceInfo("mdn="
                        + QcConfigHelper.m_bTradeMobile));
        extras.putString(QcLthjTradeInfo.INTENT_EXTRA_PARAM_NET,
                QcConfigHelper.m_deviceHelper.getNetType());
        extras.putString(QcLthjTradeInfo.INTENT_EXTRA_PARAM_STOCKCODE,
                stockInfo.getSimpleCode());
        extras.putString(QcLthjTradeInfo.INTENT_EXTRA_PARAM_MARKET,
                QcLthjTradeInfo.getMarket(stockInfo.m_nMarket));
        extras.putInt(QcLthjTradeInfo.INTENT_EXTRA_PARAM_DIRECTION, 1);// 买 1 卖2
        extras.putString(QcLthjTradeInfo.INTENT_EXTRA_PARAM_UIID, "");
        // The action name is sent as an extra under the key "action", not set with setAction, so
        // the Intent itself carries no action.
        extras.putString(QcLthjTradeInfo.INTENT_ACTION, QcLthjTradeInfo.ACTION_NAME);
        intent.putExtras(extras);
        activity.startActivity(intent);
    }

    @Override
    public void sellStock(QcStockInfo stockInfo, Activity activity) {
        if (activity == null) {
            return;
        }
        ComponentName compName = new ComponentName(
                QcLthjTradeInfo.SELF_PACKAGE_NAME, QcLthjTradeInfo.TRADE_PACKAGE_NAME);
        Intent intent = new Intent();
        intent.setComponent(compName);
        intent.putExtra(QcLthjTradeInfo.INTENT_EXTRA_CMD,
                QcLthjTradeInfo.CMD_RUN_TRADE);
        Bundle extras = new Bundle();
        extras.putString(QcLthjTradeInfo.INTENT_EXTRA_PARAM_STANDARD,
                QcConfigHelper.m_deviceHelper.getDeviceInfo("mdn="
                        + QcConfigHelper.m_bTradeMobile));
        extras.putString(QcLthjTradeInfo.INTENT_EXTRA_PARAM_NET,
                QcConfigHelper.m_deviceHelper.getNetType());
        extras.putString(QcLthjTradeInfo.INTENT_EXTRA_PARAM_STOCKCODE,
                stockInfo.getSimpleCode());
        extras.putString(QcLthjTradeInfo.INTENT_EXTRA_PARAM_MARKET,
                QcLthjTradeInfo.getMarket(stockInfo.m_nMarket));
        // Identical to buyStock apart from direction 2, which is sell.
        extras.putInt(QcLthjTradeInfo.INTENT_EXTRA_PARAM_DIRECTION, 2);
        extras.putString(QcLthjTradeInfo.INTENT_EXTRA_PARAM_UIID, "");
        extras.putString(QcLthjTradeInfo.INTENT_ACTION, QcLthjTradeInfo.ACTION_NAME);
        intent.putExtras(extras);
        activity.startActivity(intent);
    }

    @Override
    public void startTade(Activity activity) {
        if (activity == null) {
            return;
        }
        ComponentName compName = new ComponentName(
                QcLthjTradeInfo.SELF_PACKAGE_NAME, QcLthjTradeInfo.TRADE_PACKAGE_NAME);
        Intent intent = new Intent();
        intent.setComponent(compName);
        intent.putExtra(QcLthjTradeInfo.INTENT_EXTRA_CMD,
                QcLthjTradeInfo.CMD_RUN_TRADE);
        Bundle extras = new Bundle();
        extras.putString(QcLthjTradeInfo.INTENT_EXTRA_PARAM_STANDARD,
                QcConfigHelper.m_deviceHelper.getDeviceInfo("mdn="
                        + QcConfigHelper.m_bTradeMobile));
        extras.putString(QcLthjTradeInfo.INTENT_EXTRA_PARAM_NET,
                QcConfigHelper.m_deviceHelper.getNetType());
        // Starting the trade system sends no stock code, market or direction. It uses UIID "0"
        // where buy and sell send an empty string.
        extras.putString(QcLthjTradeInfo.INTENT_EXTRA_PARAM_UIID, "0");
        extras.putString(QcLthjTradeInfo.INTENT_ACTION, QcLthjTradeInfo.ACTION_NAME);
        intent.putExtras(extras);
        activity.startActivity(intent);
    }

    @Override
    public void stopTrade(Activity activity) {
        if (activity == null) {
            return;
        }
        ComponentName compName = new ComponentName(
                QcLthjTradeInfo.SELF_PACKAGE_NAME, QcLthjTradeInfo.TRADE_PACKAGE_NAME);
        Intent intent = new Intent();
        intent.setComponent(compName);
        intent.putExtra(QcLthjTradeInfo.INTENT_EXTRA_CMD,
                QcLthjTradeInfo.CMD_STOP_TRADE);
        Bundle extras = new Bundle();
        extras.putString(QcLthjTradeInfo.INTENT_EXTRA_PARAM_STANDARD,
                QcConfigHelper.m_deviceHelper.getDeviceInfo("mdn="
                        + QcConfigHelper.m_bTradeMobile));
        intent.putExtras(extras);
        activity.startActivity(intent);
    }

    @Override
    public QcStructDefiner.TradeServerInfo queryTradeServerInfo(Activity activity) {
        // Any exception, including the NullPointerException from a null activity, lands in the
        // catch and yields null. The finally block closes the cursor on every path.
        Cursor cursor = null;
        try{
            ContentResolver cr = activity.getContentResolver();
            Uri importUri = Uri.parse("content://lthj.exchangestock.provider/userTradeInfo");
            cursor = cr.query(importUri, null, null, null, null);
            // A null cursor and an empty result both mean no broker info; only the first row is
            // read.
            if (cursor == null || !cursor.moveToFirst()) {
                return null;
            }
            QcStructDefiner.TradeServerInfo serverInfo = new QcStructDefiner.TradeServerInfo();
            // If merId or merName is missing, getColumnIndex returns -1 and getString throws,
            // which the catch turns into a null result.
            serverInfo.m_strServerID = cursor.getString(cursor.getColumnIndex("merId"));
            serverInfo.m_strServerName = cursor.getString(cursor.getColumnIndex("merName"));
            return serverInfo;
        }
        catch (Exception e){
            // 查询失败时返回 null
        }
        finally {
            if (cursor != null){
                cursor.close();
            }
        }
        return null;
    }

    public static final class QcLthjTradeInfo {
        public static final String SELF_PACKAGE_NAME = "com.brinora";
        public static final String TRADE_PACKAGE_NAME = "lthj.exchangestock.NineGridActv";
        public static final String ACTION_NAME = "com.bg.zgzj.brinora";

        public static final String INTENT_ACTION = "action";
        public static final String INTENT_EXTRA_CMD = "action_cmd";
        public static final String INTENT_EXTRA_PARAM_STANDARD = "action_param_standard";
        public static final String INTENT_EXTRA_PARAM_NET = "action_param_net";
        public static final String INTENT_EXTRA_PARAM_STOCKCODE = "action_param_stockcode";
        public static final String INTENT_EXTRA_PARAM_MARKET = "action_param_market";
        public static final String INTENT_EXTRA_PARAM_DIRECTION = "action_param_direction";

        public static final String INTENT_EXTRA_PARAM_UIID = "action_param_uiid";
        public static final String CMD_RUN_TRADE = "cmd_run_trade";
        public static final String CMD_RUN_STOCK = "cmd_run_stock";
        public static final String CMD_STOP_TRADE = "cmd_stop_trade";
        public static final String CMD_ADD_STOCK = "cmd_add_stock";

        /**
         * Collapses a market code to its main market via makeMainMarket and maps main market 4352
         * to "1". Every other value, including unrecognised ones, maps to "2".
         */
        public static final String getMarket(int nMarket) {
            int nMainMarket = QcStructDefiner.QcMarketType.makeMainMarket(nMarket);
            if (nMainMarket == 4352)
                return "1";
            return "2";
        }
    }
}
