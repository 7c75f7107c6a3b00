/*
 * Base screen for the app's activities. It wires a search button that opens the stock search
 * screen and sends a chosen stock on to the detail screen. After the system recreates an activity
 * it rebuilds shared static state and can log in again in the background. Network replies reach it
 * through a Handler as Messages: onHandleMessage sends them to handleRawData, which parses them by
 * request type and passes the result to the subclass's onUpdateData. A counter of outstanding
 * requests, raised by requestData and lowered per reply or failure, decides when the progress
 * dialog closes.
 */
package com.brinora.Activity;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.Toast;

import com.brinora.Model.MemoryApplication;
import com.brinora.QcConfigHelper;
import com.brinora.QcDataHelper;
import com.brinora.QcDeviceHelper;
import com.brinora.QcRefreshServer;
import com.brinora.QcRequestHelper;
import com.brinora.QcRequestServer;
import com.brinora.R;
import com.brinora.TradeUtils.QcLthjStockTrade;
import com.brinora.TradeUtils.QcTradeServerManager;
import com.umeng.analytics.MobclickAgent;
import com.umeng.fb.UMFeedbackService;

import java.util.ArrayList;

/**
   Description: Base class for activities. Provides network requests, raw data
                parsing, message handling and progress dialogs to subclasses,
                which implement onUpdateData to update their UI.
*/
public abstract class QcBaseActivity extends QcBaseGestureActivity
{
    /**
     * Created in onCreate through initializeMessageHandler and null until then; every message it
     * receives is forwarded to onHandleMessage.
     */
    public Handler m_hMessageHandler = null; ///消息接收句柄
    /**
     * Typed as View so it can hold the ib_search view whether the layout declares it as an
     * ImageButton or as a Button.
     */
    public View m_iBtnSearch = null; ///股票搜索按钮
    protected ProgressDialog m_pDialog = null; ///进度条对话框
    protected Button m_btnFeedBack; ///意见反馈按钮
    /**
     * Raised by requestData by the number of queued requests and lowered by one for each handled
     * result or failure. checkUnReceivedCount clamps it to zero and closes the dialog once it
     * reaches zero or below.
     */
    protected int m_nUnReceivedCount = 0; ///未完成数据请求的个数
     
    ///退出Activity之前的处理
    public void onExitActivity()
    {
        // Unregistering before finish stops the shared refresh server from keeping this activity
        // as a normal task. The step is skipped when no refresh server exists.
        if (QcRefreshServer.m_This != null)
            QcRefreshServer.m_This.unregisterNormalTask(this);
        
        finish();
    }
    
    ///搜索按钮处理  
    public void initializeSearchButton()
    {
        // The ImageButton cast is tried first; if the view is a Button, the ClassCastException
        // sends it to the Button cast instead.
        try 
        {
            m_iBtnSearch = (ImageButton)findViewById(R.id.ib_search);
        }
        catch (java.lang.ClassCastException ex)
        {
            m_iBtnSearch = (Button)findViewById(R.id.ib_search);
        }

        // Layouts without ib_search leave the field null, so no listener is attached and nothing
        // else here depends on it.
        if (m_iBtnSearch != null)
            m_iBtnSearch.setOnClickListener(new View.OnClickListener() 
            {
                @Override
                public void onClick(View v) 
                {
                    // Opens the search screen, then records the analytics event nvgSearchStock
                    // through MobclickAgent.
                    searchStock();
                    MobclickAgent.onEvent(getApplicationContext(),"nvgSearchStock");
                }
            });
    }  
    
    ///意见反馈按钮处理（点击不做处理）
    public void initializeReturnButton()
    {
        // The listener attached here is empty, so tapping the button does nothing; opening the
        // feedback screen is done separately by returnService.
        m_btnFeedBack = (Button)findViewById(R.id.ib_feedback);
        if (m_btnFeedBack != null)
            m_btnFeedBack.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                }
            });
    }

    //意见反馈
    protected  void  returnService()
    {
        UMFeedbackService.openUmengFeedbackSDK(this);    
    } 
    
    ///执行股票搜索的命令
    protected void searchStock()
    {
        Intent intent = new Intent();
        intent.setClass(this, QcStockSearchActivity.class);
        intent.putExtra("title",    "搜索股票");
        // Action 14 is sent to the search screen and is the same value handleSearchResult checks
        // on return. Request code 1 is the value onActivityResult matches.
        final int SEARCH_STOCK = 14;
        intent.putExtra("action",   SEARCH_STOCK);
        final int REQCODE_SEARCH_STOCK = 1;
        startActivityForResult(intent, REQCODE_SEARCH_STOCK);
    }
   
    //股票搜索返回处理
    protected void handleSearchResult(String strResult, int nAction)
    {
        // Only action 14 opens the detail screen, with the returned string passed as the "stock"
        // extra under request code 4. Other actions do nothing here, so a subclass can override
        // this to handle them.
        final int SEARCH_STOCK = 14;
        if (nAction == SEARCH_STOCK)
        {
            Intent newIntent = new Intent();
            newIntent.putExtra("stock", strResult);
            newIntent.setClass(this, QcStockDetailActivity.class);
            final int REQCODE_KLINE_DETAIL = 4;
            startActivityForResult(newIntent, REQCODE_KLINE_DETAIL);
        }
    }
    
    ///键盘事件处理函数
    public boolean onKeyDown(int keyCode, KeyEvent event) 
    {
        // Only the first Back press (repeat count 0) goes through onExitActivity, and it returns
        // false. Repeated Back events and all other keys go to the superclass, whose result is
        // returned.
        boolean bRet = false;
        if ((keyCode == KeyEvent.KEYCODE_BACK)
                && (event.getRepeatCount() == 0))
        {
            onExitActivity();
        }
        else
        { 
            bRet = super.onKeyDown(keyCode, event);
        }
        
        return bRet;
    }
    
    ///处理子Activity的Result
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        // Only request code 1 with result code 1 is handled. The "key" string and the "action"
        // int, which defaults to 2 when absent, go to handleSearchResult; with 2 the base
        // handleSearchResult does nothing.
        super.onActivityResult(requestCode, resultCode, data);  
        final int REQCODE_SEARCH_STOCK = 1;
        if (requestCode == REQCODE_SEARCH_STOCK)
        {
            if (resultCode == 1)
            {
                String strResult = data.getStringExtra("key");
                int nAction = data.getIntExtra("action", 2);
                handleSearchResult(strResult, nAction);
            }
        }
    }
    
    ///////////////////////////////////////////////////////////////
    /*
     * 基类初始化数据
     */
    protected void onCreate(Bundle savedInstanceState) 
    {   
        super.onCreate(savedInstanceState);
        
        // A non-null bundle means the activity is being recreated. The isStop flag written by
        // onSaveInstanceState marks that static state may have been lost, so device info, config
        // and the servers are rebuilt here.
        if (savedInstanceState != null) 
        {
            boolean isStop = savedInstanceState.getBoolean("isStop", false);
            if (isStop) 
            {
                // Device info and config are always rebuilt. The request, refresh and trade
                // servers are created only when their static instance is null, so a live instance
                // is kept.
                QcConfigHelper.m_deviceHelper = new QcDeviceHelper();
                QcConfigHelper.m_deviceHelper.initializeDeviceInfo(this);
                SharedPreferences sp = getSharedPreferences("tccjcfg", 
                        MODE_PRIVATE);
                QcConfigHelper.initializeConfigHandler(sp);
                if (QcRequestServer.m_This == null)
                {
                    QcRequestServer.m_This = new QcRequestServer();
                    QcRequestServer.m_This.startRequestServer();
                }
                if (QcRefreshServer.m_This == null)
                {
                    QcRefreshServer.m_This = new QcRefreshServer();
                    QcRefreshServer.m_This.startRefreshServer();
                }
                // 初始化股票交易服务
                if (QcTradeServerManager.m_tradeServer == null)
                    QcTradeServerManager.m_tradeServer = new QcLthjStockTrade();
                // Falls back to the current login state when the bundle has no isLogin entry. Only
                // a true value starts the background login, which uses the last stored user name
                // and password.
                boolean isLogin = savedInstanceState.getBoolean("isLogin",QcRequestHelper.isLogined());
                if (isLogin) 
                {
                    // The login runs off the UI thread; its reply is handled back on it.
                    new Thread() {
                        public void run() {
                            String strLogin = 
                                QcRequestHelper.getLoginRequest(
                                    QcConfigHelper.getLastUserName(),
                                    QcConfigHelper.getLastPassword(),
                                    QcBaseActivity.this
                                    );         
                            // The network call blocks only this worker thread; the result is final
                            // so the UI-thread Runnable below can read it.
                            final String strResult =                         
                                QcRequestHelper.requestWithNet(
                                    strLogin, 
                                    QcRequestHelper.REQUEST_GZIP
                                    );
                            runOnUiThread(new Runnable() {
                                public void run() {
                                    StringBuffer msg = new StringBuffer();
                                    // A null or empty reply shows the generic account-or-network
                                    // error dialog. A non-empty reply that extractUserInfo rejects
                                    // shows the message that method wrote into msg.
                                    if (strResult != null && strResult.length() > 0) 
                                    {
                                        if (!QcDataHelper.extractUserInfo(QcBaseActivity.this, strResult, msg)) 
                                        {
                                            new AlertDialog.Builder(QcBaseActivity.this)
                                                .setTitle("超级投顾")
                                                .setMessage(msg.toString())
                                                .setPositiveButton("确定", new DialogInterface.OnClickListener()
                                                {
                                                    @Override
                                                    public void onClick(DialogInterface dialog, int whichButton)
                                                    {
                                                    }
                                                })
                                                .show();
                                        } 
                                        else 
                                        {
                                            // On success the last stored user name and password
                                            // become the current session credentials, and the
                                            // application object is stored in QcConfigHelper.
                                            QcRequestHelper.m_strUsername = QcConfigHelper.getLastUserName(); 
                                            QcRequestHelper.m_strPassword = QcConfigHelper.getLastPassword();
                                            MemoryApplication application = 
                                                (MemoryApplication) getApplication();
                                            QcConfigHelper.application = application;
                                        }
                                    }                   
                                    else 
                                    {
                                        new AlertDialog.Builder(QcBaseActivity.this)
                                            .setTitle("超级投顾")
                                            .setMessage("帐号密码有误或者网络连接失败")
                                            .setPositiveButton("确定", new DialogInterface.OnClickListener()
                                            {
                                                @Override
                                                public void onClick(DialogInterface dialog, int whichButton)
                                                {
                                                }
                                            })
                                            .show();
                                    }
                                }
                            });
                        }
                    }.start();
                }
            }
        }
        /////////////////////////////////////////////////////////////
        initializeMessageHandler();
    }
    
    /*处理消息*/
    protected void onHandleMessage(Message msg)
    {
        // A message with what 3 carries a "data" string and a "requestType" int and goes to
        // handleRawData. A message with what 4 carries only the request type and goes to
        // handleRequestFail. All other codes are ignored.
        switch(msg.what)
        {
        case 3: ///请求成功
            {
                ///数据*/
                Bundle msgData = msg.getData(); 
                String strResult = msgData.getString("data"); 
                
                ///请求类型*/
                int nReqType = msgData.getInt("requestType"); 
                handleRawData(strResult, nReqType);
            }
            break;
        case 4: ///请求失败
            {
                ///请求类型*/
                Bundle msgData = msg.getData();
                int nReqType = msgData.getInt("requestType"); 
                handleRequestFail(nReqType);
            }
            break;
        default:
            break;
        }
    }
    
    /* 请求失败处理 */
    protected void handleRequestFail(int nRequestType)
    {
        // Every request type takes the default branch: it shows a network-error toast, then counts
        // one request off. That way the progress dialog still closes when the last outstanding
        // request fails.
        switch (nRequestType) 
        {
            default: 
                {
                    String str = "您的网络出现异常，请检查网络链接！";
                    Toast.makeText(this, str,Toast.LENGTH_SHORT).show();
                    checkUnReceivedCount(-1); 
                }
                break;
        }          
    } 
    
    /* 初始化消息处理器*/
    protected void initializeMessageHandler()
    {
        // The no-argument Handler binds to the looper of the calling thread. Called from onCreate,
        // that is the UI thread, so onHandleMessage and the UI updates it leads to run there.
        m_hMessageHandler = new Handler()
        {
            public void handleMessage(Message msg)
            {
                onHandleMessage(msg);
            }
        };
    }
    
    /**处理返回的数据，对异常做出处理**/
    public void handleRawData(String strRawData, int nRequestType)
    {
        // Each request type number selects one QcDataHelper parser. Types 7 and 50 share the kline
        // parser, type 18 passes the raw string through unchanged, and a type with no branch
        // leaves data null.
        Object data = null;
        try 
        {
            // 处理各种类型的数据格式，格式化成obj
            if (nRequestType == 1) 
            {
                data = QcDataHelper.extractMiniTrendData(strRawData);
            } 
            else if (nRequestType == 2) 
            {
                data = QcDataHelper.extractStockTrendData(strRawData);
            } 
            else if (nRequestType == 3) 
            {
                data = QcDataHelper.extractSinglRealtimeData(strRawData);
            } 
            else if (nRequestType == 7
                    || nRequestType == 50) 
            {
                data = QcDataHelper.extractStockKlineData(strRawData);
            } 
            else if (nRequestType == 49) 
            {
                data = QcDataHelper.extractStockTimeKlineData(strRawData);
            } 
            else if (nRequestType == 4) 
            {
                data = QcDataHelper.extractPriceData(strRawData);
            } 
            else if (nRequestType == 6) 
            {
                data = QcDataHelper.extractStockOrderData(strRawData);
            } 
            else if(nRequestType == 5) 
            {
                data = QcDataHelper.extractStockHFMoneyData(strRawData);
            } 
            else if (nRequestType == 11) 
            {
                data = QcDataHelper.extractStockEvaluateData(strRawData);
            } 
            else if (nRequestType == 8) 
            {
                data = QcDataHelper.extractStockNewsData(strRawData);
            } 
            else if (nRequestType == 13) 
            {
                data = QcDataHelper.extractStockNewsDataDetail(strRawData);
            } 
            else if (nRequestType == 29) 
            {
                data = QcDataHelper.extractMarketImageNewsDetail(strRawData);
            } 
            else if (nRequestType == 38) 
            {
                data = QcDataHelper.extractF10ZxtsNewsDetail(strRawData);
            } 
            else if (nRequestType == 10) 
            {
                data = QcDataHelper.extractMarketNewsDetail(strRawData);
            } 
            else if (nRequestType == 12) 
            {
                data = QcDataHelper.extractStockFinanceData(strRawData);
            } 
            else if (nRequestType == 14) 
            {
                data = QcDataHelper.extractStockMoneyHoldingsData(strRawData);
            } 
            else if (nRequestType == 18) 
            {
                data  = strRawData;
            } 
            else if (nRequestType == 52) 
            {
                data = QcDataHelper.extractTeacherDetailData(strRawData);
            }
            else if (nRequestType == 54)
            {
                data = QcDataHelper.extractMarketNeiCNewsDetail(strRawData);
            }
        	else if (nRequestType == 59) 
            {
                data = QcDataHelper.extractNewMarketNewsDetail(strRawData);
            } 
        	else if (nRequestType == 62)
            {
            	
        		data = QcDataHelper.extractHomePageIndexJson(strRawData);
            }
        	else if (nRequestType == 63)
        	{
        		data = QcDataHelper.extractSplashImage(strRawData);
        	}
        		
        	
        } 
        catch (Exception e) 
        {
            // A parser exception is printed and leaves data null. The raw string then goes to
            // onUpdateData instead, unless it is null or empty or the type is 5. Example: type 8
            // that throws gives onUpdateData(raw, 8); type 5 that throws delivers nothing.
            e.printStackTrace();
        }

        // 调用子类更新界面，解析失败时传递原始数据
        if (data != null)
            onUpdateData(data, nRequestType);
        else if (data == null && strRawData != null
                && !strRawData.equals("")
                && nRequestType != 5)
        onUpdateData(strRawData, nRequestType);

        // Runs for every reply, parsed or not, so each reply counts exactly one request off.
        checkUnReceivedCount(-1);
    }
    
 
    /* 请求数据 */
    public void requestData()
    {
        // getRequestData fills two parallel lists, pairing URL i with type i. The counter is
        // raised by the list size before any request is queued. The base getRequestData adds
        // nothing, so without an override zero requests are queued.
        ArrayList<String> ayRequestURL = new ArrayList<String>();
        ArrayList<Integer>ayRequestType = new ArrayList<Integer>();
        getRequestData(ayRequestURL, ayRequestType);
        checkUnReceivedCount(ayRequestType.size());
        
        if (QcRequestServer.m_This != null)
        {
            for (int i = 0; i < ayRequestType.size(); i++)
            {
                // Each URL is appended with this activity as the receiver, its paired type and the
                // flag false.
                QcRequestServer.m_This.appendRequst(ayRequestURL.get(i), this, 
                        ayRequestType.get(i).intValue(), false);                
            }
            return;
        }
    }
    
    /**
     * Subclass hook that adds one URL and its matching request type per request. Both lists must
     * be the same length, because requestData loops over the type list's size and reads the URL
     * list at the same index.
     */
    public void getRequestData(ArrayList<String>ayRequestURL, ArrayList<Integer> ayRequestType)
    {
        
    }
    
    /* 关闭进度条 */
    public void dismissProgressDialog()
    {
        // Any exception from dismiss is swallowed. The field is cleared either way, so later calls
        // see no dialog.
        if (m_pDialog != null) 
        {
            // 忽略关闭对话框时的异常
            try 
            {
                m_pDialog.dismiss();
            } 
            catch (Exception e) 
            {
            }
            m_pDialog = null;
        }
    }
    
    /* 显示进度条  */
    public void showProgressDialog(String strTip)
    {
        // Any open dialog is closed first, so only one is tracked. This one is created cancelable,
        // so the user can dismiss it with Back.
        if (m_pDialog != null) {
            m_pDialog.dismiss();
        }
        
        m_pDialog = ProgressDialog.show(this, null, strTip, false, true);
    }
    
    /* 显示不可取消的进度条 */
    public void showCloseProgressDialog(String strTip)
    {
        // Follows the same replace-first rule. setCancelable(false) means Back cannot close it;
        // only dismissProgressDialog, called directly or by checkUnReceivedCount, does.
        if (m_pDialog != null) {
            m_pDialog.dismiss();
        }
        
        m_pDialog = new ProgressDialog(this);
        m_pDialog.setMessage(strTip);
        m_pDialog.setCancelable(false);
        m_pDialog.show();
    }
    
    protected void setProgressMessage(String strTip)
    {
        // Changes the text of the open dialog, or opens a new one with this text when none is
        // open.
        if (m_pDialog != null)
        {
            m_pDialog.setMessage(strTip);
        }
        else
        {
            m_pDialog = ProgressDialog.show(this, null, strTip);
        }
    }
    
    /* 判断是否关闭进度条   */
    protected void checkUnReceivedCount(int nCount)
    {
        // Adds the count (positive when requests are queued, -1 per result). At zero or below it
        // closes the dialog and resets to zero, so extra decrements never leave the counter
        // negative. Example: 3 queued gives 3, two replies give 1, one failure gives 0 and closes
        // the dialog.
        m_nUnReceivedCount += nCount;
        if (m_nUnReceivedCount <= 0)
        {
            dismissProgressDialog();
            m_nUnReceivedCount = 0;
        }
    }
    
    /** 接受返回的数据进行分类解析处理 
     * 子类在此做界面更新
     * */
    abstract public void onUpdateData(Object data, int nRequestType);
    
    /** 注册定时刷新任务   
     * 子类继承后可以注册页面刷新函数
     * */
    protected void registerRefreshTask(){}
    
    /** 撤销刷新任务     */
    protected void unregisterRefreshTask(){}
    
    /**
     * Outside the splash screen, resumes the shared request and refresh threads and recreates
     * device info if it is missing. MobclickAgent.onResume runs for every activity, before
     * super.onResume.
     */
    @Override
    protected void onResume() 
    {
        if (!(this instanceof QcSplashActivity))
        {
            if (QcRequestServer.m_This != null)
                QcRequestServer.m_This.resumeThread();
            
            if (QcRefreshServer.m_This != null)
                QcRefreshServer.m_This.resumeThread();
            
            if (QcConfigHelper.m_deviceHelper == null)
            {
                QcConfigHelper.m_deviceHelper = new QcDeviceHelper();
                QcConfigHelper.m_deviceHelper.initializeDeviceInfo(this);
            }
        }
        
        MobclickAgent.onResume(this);
        
        super.onResume();
    }
    
    /**
     * Mirrors onResume: any non-splash activity that pauses suspends the shared server threads,
     * and the next non-splash activity that resumes restarts them.
     */
    @Override
    protected void onPause() 
    {
        if (!(this instanceof QcSplashActivity))
        {
            if (QcRequestServer.m_This != null)
                QcRequestServer.m_This.suspendThread();
        
            if (QcRefreshServer.m_This != null)
                QcRefreshServer.m_This.suspendThread();
        }
        MobclickAgent.onPause(this);
        
        super.onPause();
    }
    
    @Override
    protected void onSaveInstanceState(Bundle outState) 
    {
        //activity被意外销毁时被调用，保存当前的一些状态
        outState.putBoolean("isLogin", QcRequestHelper.isLogined());  
        // isStop true is what onCreate checks to rebuild static state after recreation. isLogin,
        // saved above, decides whether the background login follows.
        outState.putBoolean("isStop", true);
        // Stores the application object as a Serializable under "yiqyapp"; the cast requires it to
        // be a MemoryApplication.
        outState.putSerializable("yiqyapp", (MemoryApplication) getApplication());  
        super.onSaveInstanceState(outState);
    }
    
    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) 
    {
        // Only calls the superclass; the saved flags are read in onCreate instead.
        super.onRestoreInstanceState(savedInstanceState);
    }
}
