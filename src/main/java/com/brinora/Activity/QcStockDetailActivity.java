/*
 * Shows one stock's detail screen by picking a portrait or landscape layout object for the screen
 * orientation and routing all data through whichever one is current. onCreate resolves the stock
 * from the "stock" intent extra through DataBaseUtil, then loadContentByOrientation inflates a
 * layout, restores its status and calls requestData. requestData collects URLs from the base class
 * and the current layout and queues them on QcRequestServer, and onUpdateData forwards every reply
 * to the same layout. m_layoutCurrent is the shared pivot: orientation changes replace it, while
 * switchStock and onExitActivity reload its stock. The static m_nKlineType and
 * QcConfigHelper.m_curOrientation are shared beyond this instance.
 */
package com.brinora.Activity;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;

import com.brinora.Layout.QcBaseDetailLayout;
import com.brinora.Layout.QcHorizonDetailLayout;
import com.brinora.Layout.QcVerticalDetailLayout;
import com.brinora.Model.QcStockInfo;
import com.brinora.QcConfigHelper;
import com.brinora.QcRequestServer;
import com.brinora.R;
import com.brinora.Util.DataBaseUtil;

import java.util.ArrayList;

/**
 * 股票个股详情主界面
 * 
 */

public class QcStockDetailActivity extends QcBaseActivity {

    /**
     * 横竖屏切换前的k线类型
     */
    public static int m_nKlineType = 7;

    /**
     * Replaces the stock only; unlike switchStock it neither passes it to the current layout nor
     * requests data.
     */
    public void setM_curStock(QcStockInfo m_curStock) {
        this.m_curStock = m_curStock;
    }

    /**
     * Code taken from the "m_bkCode" extra; while non-empty, the back key in onExitActivity
     * switches to this code instead of leaving, then clears it.
     */
    public String m_bkCode = "";
    /**
     * Code the back key switches to when m_bkCode is empty; onExitActivity resets it to empty once
     * used.
     */
    public String m_preStockCode = "";
    protected LayoutInflater m_Inflater;
    protected View m_viewVertical = null;
    protected View m_viewHorizon = null;
    protected QcVerticalDetailLayout m_layoutVertical = null;
    protected QcHorizonDetailLayout m_layoutHorizon = null;
    /**
     * Whichever of the two layouts is on screen; it stays null until loadContentByOrientation
     * first sets content, which is why every forwarding method checks it.
     */
    protected QcBaseDetailLayout m_layoutCurrent = null;
    protected QcStockInfo m_curStock = null;
    protected int m_nCurOrientation; // 当前屏幕旋转方向

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The field is static, so it is reset on each creation rather than keeping the value left
        // by an earlier instance.
        m_nKlineType = 7;
        // Must run before any setContentView, which only happens later in
        // loadContentByOrientation.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        m_Inflater = LayoutInflater.from(this);
        // Must run before loadContentByOrientation, which reads m_curStock.m_strCode; on first
        // creation m_layoutCurrent is still null, so this only sets the stock.
        loadStockInfo();

        Configuration configuration = getResources().getConfiguration(); // 获取设置的配置信息
        loadContentByOrientation(configuration.orientation); // 根据屏幕方向加载界面
    }

    protected void loadStockInfo() {
        // The database is opened before getStock looks up the code.
        DataBaseUtil.openDatabase();
        String strStock = getIntent().getStringExtra("stock");
        try {
            m_bkCode = getIntent().getStringExtra("m_bkCode");
        } catch (NullPointerException e) {
            ;
        }
        m_curStock = DataBaseUtil.getStock(strStock);
        if (m_layoutCurrent != null)
            m_layoutCurrent.setStockInfo(m_curStock);
    }

    /**
     * 判断屏幕方向后选用相应的布局界面
     */
    protected void loadContentByOrientation(int nOrientation) {
        try {
            // Status defaults to 1; when a layout already exists, its status is read so the new
            // layout reopens the same view.
            int nCurStatus = 1;
            if (m_layoutCurrent != null) {
                // The outgoing layout is told its content view is being replaced before its status
                // is read.
                m_layoutCurrent.onParentChangeContentView();
                nCurStatus = m_layoutCurrent.getCurStatus();
            }
            if (nOrientation == Configuration.ORIENTATION_PORTRAIT) {
                // Only on first load is the status chosen from the code prefix: codes starting
                // with "BK" get 11 and everything else gets 1, so "BK0001" gives 11 and "SZ000001"
                // gives 1.
                if (m_layoutCurrent == null) {
                    if (m_curStock.m_strCode.startsWith("SH00") || m_curStock.m_strCode.startsWith("SZ39")) {
                        nCurStatus = 1;
                    } else if (m_curStock.m_strCode.startsWith("BK")) {
                        nCurStatus = 11;
                    } else {
                        nCurStatus = 1;
                    }
                }
                // A new view and layout object are inflated on every switch, so the previous
                // layout's state survives only through nCurStatus.
                m_viewVertical = m_Inflater.inflate(R.layout.verticaldetail_layout, null);// 加载竖向个股详情
                m_layoutVertical = (QcVerticalDetailLayout) m_viewVertical.findViewById(R.id.relative_vertialdetail);
                if (m_layoutVertical != null) {
                    // The stock code is set before initializeLayout runs.
                    m_layoutVertical.setStockCode(m_curStock.m_strCode);
                    m_layoutVertical.initializeLayout(m_viewVertical);
                }
                setContentView(m_viewVertical);
                m_layoutCurrent = m_layoutVertical;
                QcConfigHelper.m_curOrientation = Configuration.ORIENTATION_PORTRAIT; // 竖向
            }
            else if (nOrientation == Configuration.ORIENTATION_LANDSCAPE && (nCurStatus == 3 || nCurStatus == 1)) {
                m_viewHorizon = m_Inflater.inflate(R.layout.horizondetail_layout, null);// 加载横向个股详情
                m_layoutHorizon = (QcHorizonDetailLayout) m_viewHorizon.findViewById(R.id.relative_horizondetail);
                if (m_layoutHorizon != null) {
                    m_layoutHorizon.initializeLayout(m_viewHorizon);
                    m_layoutHorizon.setConfiguration(nOrientation);
                }
                setContentView(m_viewHorizon);
                m_layoutCurrent = m_layoutHorizon;
                m_layoutCurrent.onParentChangeContentView();
                QcConfigHelper.m_curOrientation = Configuration.ORIENTATION_LANDSCAPE; // 横向
            }
            // 从自选股点过来
            String isSelf = getIntent().getStringExtra("isSelf");
            if (m_layoutCurrent != null) {
                // Only the exact string "1" marks the stock as self-selected; a missing extra
                // counts as not selected.
                if (isSelf != null && "1".equals(isSelf)) {
                    m_layoutCurrent.setIsSelf(true); // 传入的是1，表示自选股
                } else {
                    m_layoutCurrent.setIsSelf(false); // 传入的值不为1，表示普通股票或指数
                }
                m_layoutCurrent.setStockInfo(m_curStock);
                // Restores the status read or chosen above, then fetches data for it.
                m_layoutCurrent.switchStockDetail(nCurStatus, false);
                requestData();
            }
        } catch (Exception e) {
            // Any exception, including a null pointer when m_curStock is null, is only printed,
            // leaving whatever content was already set.
            e.printStackTrace();
        }
    }

    @Override
    public void handleSearchResult(String strResult, int nAction) {
        // Action 1400 reopens this screen for strResult and carries m_bkCode forward; action 1386
        // reopens it with isSelf set to "1"; any other action finishes and defers to the base
        // class. Both reopening branches finish this instance and start a new one with request
        // code 4 rather than reusing the current layouts.
        if (nAction == 1400) {
            finish();
            Intent newIntent = new Intent();
            newIntent.putExtra("stock", strResult);
            newIntent.putExtra("m_bkCode", m_bkCode);
            newIntent.setClass(this, QcStockDetailActivity.class);
            startActivityForResult(newIntent, 4);// --------------------调转到股票详情
        } else if (nAction == 1386) {
            finish();
            Intent newIntent = new Intent();
            newIntent.putExtra("stock", strResult);
            newIntent.setClass(this, QcStockDetailActivity.class);
            newIntent.putExtra("isSelf", "1");
            startActivityForResult(newIntent, 4);// --------------------调转到股票详情
        } else {
            finish();
            super.handleSearchResult(strResult, nAction);
        }
    }

    /**
     * 切换股票
     * 
     * @param strStock
     *            需要查看的股票代码
     */
    protected void switchStock(String strStock) {
        // The comparison ignores case, so "sh600000" and "SH600000" count as the same stock and
        // nothing reloads.
        if (!m_curStock.m_strCode.equalsIgnoreCase(strStock)) {
            m_curStock = DataBaseUtil.getStock(strStock);
            if (m_layoutCurrent != null) {
                // The stock is flagged and pushed only when a layout exists to receive it;
                // otherwise only m_curStock changes.
                m_curStock.m_nChange = true;
                m_layoutCurrent.setStockInfo(m_curStock);
                requestData();
            }
        }
    }

    /**
     * 告诉系统配置属性被改变的时候调用
     * 
     * @param newConfig
     *            存储信息的Configuration
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        int nCurStatus = 1;
        if (m_layoutCurrent != null) {
            m_layoutCurrent.onParentChangeContentView();
            nCurStatus = m_layoutCurrent.getCurStatus();
        }
        // Rebuilds only when the orientation differs from m_nCurOrientation and the status is 3 or
        // 1; otherwise the screen is locked to portrait.
        if (m_nCurOrientation != newConfig.orientation && (nCurStatus == 3 || nCurStatus == 1)) {
            loadContentByOrientation(newConfig.orientation);
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        // The base class is notified only after the content has been rebuilt.
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public void onUpdateData(Object data, int nRequestType) {
        if (m_layoutCurrent != null) {
            m_layoutCurrent.onUpdateData(data, nRequestType);
        }
    }

    /**
     * 获取需要请求的数据
     * 
     * @param ayRequestURL
     *            要请求的数据的链接的集合
     * @param ayRequestType
     *            存储请求类型的集合
     */
    @Override
    public void getRequestData(ArrayList<String> ayRequestURL, ArrayList<Integer> ayRequestType) {
        // The base class appends its requests first and the current layout appends after it; the
        // two lists stay index-aligned, so URL i belongs to type i.
        super.getRequestData(ayRequestURL, ayRequestType);
        if (m_layoutCurrent != null) { // 如果当前界面可见(竖屏/横屏) 就获取当前界面要请求的数据
            m_layoutCurrent.getRequestData(ayRequestURL, ayRequestType);
        }
    }

    /**
     * 发起数据请求
     */
    @Override
    public void requestData() {
        ArrayList<String> ayRequestURL = new ArrayList<String>();
        ArrayList<Integer> ayRequestType = new ArrayList<Integer>();
        getRequestData(ayRequestURL, ayRequestType); // 获取需要请求的数据
        checkUnReceivedCount(ayRequestType.size());
        // The progress dialog appears only when at least one request was collected.
        if (ayRequestType.size() > 0) {
            showProgressDialog("正在加载数据……");
        }
        for (int i = 0; i < ayRequestType.size(); i++) {
            // Each URL is queued with this activity and its matching request type taken from the
            // same index.
            QcRequestServer.m_This.appendRequst(ayRequestURL.get(i), this, ayRequestType.get(i), false);
        }
    }

    @Override
    public void onExitActivity() {
        // 在这里处理板块时的返回键逻辑
        // 如果返回指数的话需要水平和垂直变为指数的
        // 如果是个股的话就进行切换就好了
        if (m_bkCode != null && !m_bkCode.equals("")) {
            // Action 14 matches neither special case in handleSearchResult, so this call finishes
            // the activity and passes m_bkCode to the base handler; the layout changes below still
            // run on this instance.
            handleSearchResult(m_bkCode, 14);

            QcStockInfo si = DataBaseUtil.getStock(m_bkCode);

            // 板块变成指数
            if (m_layoutVertical != null) {
                // Two buttons of the vertical layout are hidden and two are shown for this code.
                m_layoutVertical.getM_btnAddSelf().setVisibility(View.GONE);
                m_layoutVertical.getM_btnStockInfo().setVisibility(View.GONE);
                m_layoutVertical.getM_btnStockMoney().setVisibility(View.VISIBLE);
                m_layoutVertical.getM_btnStockCfg().setVisibility(View.VISIBLE);
            }
            m_curStock = si;
            // Landscape uses status 1, while portrait uses 11 here and 4 in the m_preStockCode
            // branch; the layout for the stored orientation is used directly, so it must already
            // have been built.
            if (QcConfigHelper.m_curOrientation == Configuration.ORIENTATION_LANDSCAPE) {// 横向
                m_layoutHorizon.switchStockDetail(1, false);
                m_layoutHorizon.setStockInfo(si);
                m_layoutHorizon.requestData();
                m_layoutCurrent = m_layoutHorizon;
            } else {
                m_layoutVertical.setStockCode(m_bkCode);
                m_layoutVertical.switchStockDetail(11, false);
                m_layoutVertical.setStockInfo(si);
                m_layoutVertical.requestData();
                m_layoutCurrent = m_layoutVertical;
            }
            // Cleared so the next back press falls through to the m_preStockCode check or a normal
            // exit.
            m_bkCode = "";
        } else if (!m_preStockCode.equals("")) {
            QcStockInfo si = DataBaseUtil.getStock(m_preStockCode);

            m_curStock = si;
            if (QcConfigHelper.m_curOrientation == Configuration.ORIENTATION_LANDSCAPE) {// 横向
                m_layoutHorizon.switchStockDetail(1, false);
                m_layoutHorizon.setStockInfo(si);
                m_layoutHorizon.requestData();
                m_layoutCurrent = m_layoutHorizon;
            } else {
                m_layoutVertical.setStockCode(m_preStockCode);
                m_layoutVertical.switchStockDetail(4, false);
                m_layoutVertical.setStockInfo(si);
                m_layoutVertical.requestData();
                m_layoutCurrent = m_layoutVertical;
            }
            m_preStockCode = "";
        } else {
            // With neither code set, the back key leaves through the base class.
            super.onExitActivity();
        }
    }
}
