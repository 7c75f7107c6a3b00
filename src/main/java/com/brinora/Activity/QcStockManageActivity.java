/*
 * Lets the user reorder and batch-delete the self-selected stock list shown in a drag list,
 * keeping it in step with the server while logged in. Network calls run on plain threads and
 * report back through the handler field by message code: 1 loads the initial list, 2 saves and
 * reloads it after a batch delete, 3 adds a stock returned from another screen, and 4 shows a
 * toast for a failure status. m_ayStock holds the list the adapter shows, and initStockList
 * refills it from QcConfigHelper. On exit the adapter's current order is uploaded with a "set"
 * request, then the activity returns result 6 and finishes.
 */
package com.brinora.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.Toast;

import com.brinora.Adapter.SelfStockManageAdapter;
import com.brinora.Components.DragListView;
import com.brinora.Model.QcStockInfo;
import com.brinora.QcConfigHelper;
import com.brinora.QcRefreshServer;
import com.brinora.QcRequestHelper;
import com.brinora.R;
import com.brinora.Util.CommonUtils;
import com.brinora.Util.LogFactory;

import java.util.ArrayList;

/**
 * 自选股排序页面
 * 
 */

public class QcStockManageActivity extends QcBaseActivity {
    protected DragListView m_listSelfStock;
    protected SelfStockManageAdapter m_adapterStock;
    /**
     * Backing list: initStockList refills it and hands it to the adapter, and a successful batch
     * delete removes the marked stocks from it.
     */
    protected ArrayList<QcStockInfo> m_ayStock = new ArrayList<QcStockInfo>();

    protected Button btn_deleteAll; // 批量删除按钮

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must precede setContentView on the next line.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.selfstockmanage_layout);
        m_listSelfStock = (DragListView) findViewById(R.id.list_selfstock);
        m_adapterStock = new SelfStockManageAdapter(this);
        m_listSelfStock.setAdapter(m_adapterStock);
        initializeReturnButton();
        initializeSearchButton();

        // 开启线程请求自选股票的列表状态码
        Thread t = new Thread(new Runnable() {

            @Override
            public void run() {
                // Both stay null unless the user is logged in and m_bSelfStockUpdated is false; a
                // null reply reaches case 1 as the empty string.
                String requestUrl = null, dataStr = null;
                // 客户使用的自选股请求
                if (QcRequestHelper.isLogined() && !QcConfigHelper.m_bSelfStockUpdated) {
                    // 新增自选股接口调用
                    requestUrl = QcRequestHelper.getUserStockRequest("list");
                    dataStr = QcRequestHelper.requestWithNet(requestUrl, QcRequestHelper.REQUEST_STRING);
                }
                // The reply is posted to the handler so that initStockList and the adapter update
                // run on the UI thread.
                Message msg = handler.obtainMessage();
                msg.obj = dataStr;
                msg.what = 1;
                handler.sendMessage(msg);
            }
        });
        t.start();

        btn_deleteAll = (Button) findViewById(R.id.btn_deleteAll);
        btn_deleteAll.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Acts only when at least one stock is marked and the user is logged in; otherwise
                // the click does nothing.
                if (m_adapterStock.getNeedDeleteStocks().size() > 0 && QcRequestHelper.isLogined()) {
                    showProgressDialog("开始批量删除");
                    // Codes are copied on the UI thread before the worker thread starts, so the
                    // thread never reads the adapter.
                    final ArrayList<String> ayStock = new ArrayList<String>();
                    for (int i = 0; i < m_adapterStock.getNeedDeleteStocks().size(); i++) {
                        ayStock.add(((QcStockInfo) m_adapterStock.getNeedDeleteStocks().get(i)).m_strCode);
                    }

                    new Thread(new Runnable() {

                        @Override
                        public void run() {
                            // All marked codes go to the server in a single "remove" request.
                            String urlString = QcRequestHelper.batchOperateUserStockRequest("remove", CommonUtils.getSelfStockCodes(ayStock));

                            final String status = QcRequestHelper.requestWithNet(urlString, QcRequestHelper.REQUEST_STRING);
                            // The result is handled on the UI thread because it changes m_ayStock
                            // and the adapter.
                            runOnUiThread(new Runnable() {

                                @Override
                                public void run() {
                                    // 检测是否请求成功
                                    if (status != null && !status.equals("-401") && !status.equals("-400")) {
                                        // Any reply other than null, "-401" or "-400" counts as
                                        // success; on failure only the dialog is dismissed and the
                                        // marks stay in place.
                                        m_ayStock.removeAll(m_adapterStock.getNeedDeleteStocks());
                                        m_adapterStock.getNeedDeleteStocks().clear();
                                        // Clearing the flag lets the list request in the thread
                                        // below run.
                                        QcConfigHelper.m_bSelfStockUpdated = false;
                                        // The remaining codes are captured after removal, so they
                                        // exclude the deleted stocks.
                                        final ArrayList<String> ayStock = new ArrayList<String>();
                                        for (int i = 0; i < m_ayStock.size(); ++i)
                                            ayStock.add(m_ayStock.get(i).m_strCode);

                                        new Thread(new Runnable() {

                                            @Override
                                            public void run() {
                                                String requestUrl = null, dataStr = null;

                                                if (QcRequestHelper.isLogined() && !QcConfigHelper.m_bSelfStockUpdated) {
                                                    // 新增自选股接口调用
                                                    requestUrl = QcRequestHelper.getUserStockRequest("list");
                                                    dataStr = QcRequestHelper.requestWithNet(requestUrl, QcRequestHelper.REQUEST_STRING);
                                                    LogFactory.d(null, "回来的数据：" + dataStr);
                                                }

                                                // Message 2 carries the remaining codes in obj and
                                                // the server reply in the bundle; case 2 needs both.
                                                Message msg = handler.obtainMessage();
                                                Bundle b = new Bundle();
                                                b.putString("selfData", dataStr);
                                                msg.setData(b);
                                                msg.obj = ayStock;
                                                msg.what = 2;
                                                handler.sendMessage(msg);

                                            }
                                        }).start();

                                    } else {
                                        dismissProgressDialog();
                                    }
                                }
                            });
                        }
                    }).start();
                }
            }
        });
    }

    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
            case 1:
                // 获取自选股列表 --- 需要在两个地方初始化---onCreate中，如果线程还没有获得数据，就只是显示自选股是0。还有就是刷新状态码的时候要重新初始化
                String data = "";
                if (msg.obj != null) {
                    data = (String) msg.obj;
                }
                initStockList(data);
                break;

            case 2:
                // The dialog started by the batch delete is dismissed first, and the list is
                // rebuilt only if saveSelfStock returns true.
                dismissProgressDialog();
                Bundle b = msg.getData();
                boolean bResult = QcConfigHelper.saveSelfStock((ArrayList<String>) msg.obj, b.getString("selfData")); // 删除自选股之后的保存操作
                if (bResult) {
                    // 获取自选股列表 --- 需要在两个地方初始化---onCreate中，如果线程还没有获得数据，就只是显示自选股是0。
                    initStockList(b.getString("selfData"));
                }
                break;

            case 3:
                Bundle b1 = msg.getData();
                // The stock is added first and the list rebuilt after; selfData is null when the
                // list request was skipped.
                QcConfigHelper.addSelfStock(b1.getString("strStock"), b1.getString("selfData"));
                initStockList(b1.getString("selfData"));
                break;

            case 4:
                String data1 = "";
                if (msg.obj != null) {
                    data1 = (String) msg.obj;
                }

                // 检测是否请求成功
                if (data1.equalsIgnoreCase("-401") || data1.equalsIgnoreCase("-400")) {
                    // Only the replies "-401" and "-400" are treated as failure, compared without
                    // regard to case.
                    Toast.makeText(QcStockManageActivity.this, "排序操作同步失败", Toast.LENGTH_SHORT).show();
                }

                break;
            }
        }
    };

    /**
     * QcConfigHelper fills m_ayStock from the reply, and the adapter is then given the list and
     * redrawn.
     */
    protected void initStockList(String selfData) {
        QcConfigHelper.getSelfStockList(m_ayStock, selfData);
        m_adapterStock.setStockList(m_ayStock);
        m_adapterStock.notifyDataSetChanged();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only request code 1 with result 1 is handled; the stock code comes from the "key" extra.
        if (requestCode == 1) {
            if (resultCode == 1) {
                final String strStock = data.getStringExtra("key");
                // A stock that is already self-selected only triggers a toast and sends no
                // request.
                if (QcConfigHelper.isSelfStock(strStock)) { // 自选股中存在
                    Toast.makeText(this, "股票(" + strStock + ")" + "已经是自选股了", Toast.LENGTH_SHORT).show();
                } else {
                    // 开启线程请求自选股票的列表状态码
                    Thread t = new Thread(new Runnable() {

                        @Override
                        public void run() {
                            String requestUrl = null, dataStr = null;
                            if (QcRequestHelper.isLogined() && !QcConfigHelper.m_bSelfStockUpdated) {
                                // 新增自选股接口调用
                                requestUrl = QcRequestHelper.getUserStockRequest("list");
                                dataStr = QcRequestHelper.requestWithNet(requestUrl, QcRequestHelper.REQUEST_STRING);
                            }
                            Message msg = handler.obtainMessage();
                            Bundle b = new Bundle();
                            b.putString("selfData", dataStr);
                            // The stock code travels in the bundle so that case 3 can add it.
                            b.putString("strStock", strStock);
                            msg.setData(b);
                            msg.what = 3;
                            handler.sendMessage(msg);
                        }
                    });
                    t.start();
                }
            }
        }
    }

    @Override
    public void onExitActivity() {
        // Uploads only when logged in and m_bSelfStockUpdated is false; otherwise the activity
        // exits at once with result 6.
        if (QcRequestHelper.isLogined() && !QcConfigHelper.m_bSelfStockUpdated) {
            showProgressDialog("开始上传排序");
            final ArrayList<String> temp = new ArrayList<String>();
            // Codes are read from the adapter's list in its current order.
            for (QcStockInfo stockInfo : m_adapterStock.getM_ayStock()) {
                temp.add(stockInfo.m_strCode);
            }

            new Thread(new Runnable() {

                @Override
                public void run() {
                    String stockCodes = CommonUtils.getSelfStockCodes(temp);
                    String requestUrl = QcRequestHelper.batchOperateUserStockRequest("set", stockCodes);

                    String dataStr = QcRequestHelper.requestWithNet(requestUrl, QcRequestHelper.REQUEST_STRING);
                    LogFactory.d(null, "股票排序响应：" + dataStr);
                    // 检测是否请求成功
                    if (dataStr == null || dataStr.equals("-401") || dataStr.equals("-400")) {
                    } else {
                        // On success the flag is cleared so that a fresh list is fetched and saved
                        // with the m_ayStock codes; on failure nothing is saved, but the activity
                        // still exits.
                        QcConfigHelper.m_bSelfStockUpdated = false;
                        final ArrayList<String> ayStock = new ArrayList<String>();
                        for (int i = 0; i < m_ayStock.size(); ++i)
                            ayStock.add(m_ayStock.get(i).m_strCode);

                        // 重新请求自选股票的列表状态码
                        String selfData = null;
                        if (QcRequestHelper.isLogined() && !QcConfigHelper.m_bSelfStockUpdated) {
                            // 新增自选股接口调用
                            requestUrl = QcRequestHelper.getUserStockRequest("list");
                            selfData = QcRequestHelper.requestWithNet(requestUrl, QcRequestHelper.REQUEST_STRING);
                        }
                        QcConfigHelper.saveSelfStock(ayStock, selfData);
                    }

                    // Finishing happens on the UI thread whatever the upload result was.
                    runOnUiThread(new Runnable() {

                        @Override
                        public void run() {
                            dismissProgressDialog();
                            Intent intent = new Intent();
                            // Both exit paths set result 6 and unregister from QcRefreshServer
                            // before finish.
                            setResult(6, intent);
                            if (QcRefreshServer.m_This != null)
                                QcRefreshServer.m_This.unregisterNormalTask(QcStockManageActivity.this);
                            finish();
                        }
                    });
                }
            }).start();
        } else {
            Intent intent = new Intent();
            setResult(6, intent);
            if (QcRefreshServer.m_This != null)
                QcRefreshServer.m_This.unregisterNormalTask(this);
            finish();
        }
    }

    @Override
    protected void onHandleMessage(Message msg) {
        super.onHandleMessage(msg);
    }

    @Override
    public void onUpdateData(Object data, int nRequestType) {
    }

}
