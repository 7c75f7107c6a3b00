/*
 * Loads one report for the user named in the launching intent and shows it. onCreate starts a
 * LoadDataThread on the report URL with a Message tagged LOADNOREPORTIDDATA. The handler parses
 * the reply into the report field and renders it into an HTML WebView and a text field. The button
 * opens a wheel popup listing report.getListReport(). A progress dialog stays up from onCreate
 * until the handler gets a reply.
 */
package com.brinora.Activity;

import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.brinora.Adapter.TgReportZhhgAdapter;
import com.brinora.Components.wheel.SingleRoundWheelPopup;
import com.brinora.Model.Report;
import com.brinora.QcDataHelper;
import com.brinora.QcRequestHelper;
import com.brinora.R;
import com.brinora.Util.LoadDataThread;

public class QcTgReportActivity extends QcBaseActivity {
    private Button tgReportWq;
    private TgReportZhhgAdapter reportAdapter;
    private Report report;
    private WebView bzhgandxzyp;
    private TextView tzln;
    private Report stockReport;
    private SingleRoundWheelPopup wp;
    private String reportId;
    /**
     * In handleMessage only this tag is acted on when the reply carries data.
     */
    private final int LOADNOREPORTIDDATA = 5001;
    private final int LOADREPORTIDDATA = 5002;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.tg_report_layout);
        showProgressDialog("正在加载数据。。。");
        String username = getIntent().getStringExtra("username");
        // A missing reportid extra is sent as an empty string rather than null.
        String assetsUrl = QcRequestHelper.getReportRequest(username, getIntent().getStringExtra("reportid") == null ? "" : getIntent().getStringExtra("reportid"));
        Log.e("assetsUrl", assetsUrl);
        // The handler field is set when the object is constructed, before onCreate runs, so it is
        // non-null here, and a Message obtained from it targets this handler.
        Handler stockHandler = this.handler;
        Message msg = stockHandler.obtainMessage();
        msg.what = LOADNOREPORTIDDATA;
        initDate(assetsUrl, stockHandler, msg);
        tgReportWq = (Button) findViewById(R.id.tg_report_wq);
        bzhgandxzyp = (WebView) findViewById(R.id.bzhgandxzyp_wv);
        tzln = (TextView)findViewById(R.id.tg_tzln);
        tgReportWq.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clicks do nothing before the report has loaded, and also after a reply with no
                // data, because report is still null then.
                if (report == null) {
                    return;
                }
                wp.setListReport(report.getListReport());
                wp.setFocusable(true);
                wp.showAtLocation((View) findViewById(R.id.tg_report_layout), Gravity.TOP, 0, 30);
            }
        });
        // wp is assigned after the click listener is set, which works because clicks can only
        // arrive after onCreate returns.
        wp = new SingleRoundWheelPopup(this, findViewById(R.id.tg_report_layout),
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, username);
        View convertView = (View) LayoutInflater.from(getApplicationContext()).inflate(R.layout.stock_periods_wheel_layout, null);
        wp.setContentView(convertView);
        wp.setAnimationStyle(R.style.wheel_anim_style);
        wp.setBackgroundDrawable(new BitmapDrawable());
        wp.setFocusable(true);
        wp.setOutsideTouchable(true);
    }

    /**
     * 开启线程加载数据
     *
     * @param url
     * @param stockHandler
     * @param msg
     */
    private void initDate(String url, Handler stockHandler, Message msg) {
        new LoadDataThread(url, stockHandler, msg).start();
    }

    /**
     * 处理加载数据
     */
    private Handler handler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            // A null or empty reply only dismisses the dialog and shows a toast, and report keeps
            // its previous value.
            if (msg.obj == null || "".equals(msg.obj)) {
                dismissProgressDialog();
                Toast.makeText(QcTgReportActivity.this, "数据加载失败或无数据", Toast.LENGTH_LONG).show();
            } else {
                switch (msg.what) {
                    case LOADNOREPORTIDDATA:
                        dismissProgressDialog();
                         report = QcDataHelper.extractTgReportJsonObjectData((String) msg.obj);
                         showAssets(report);
                        break;
                }
            }
        }

        ;
    };

    @Override
    public void onUpdateData(Object object, int nRequestType) {

    }

    public void showAssets(Report report) {
        // content is parsed as an integer to pick the HTML section: "4" shows getCwpz(), while "3"
        // or less shows getBzpmhg(). A non-numeric value throws NumberFormatException.
        if(Integer.parseInt(report.getContent())>3){
            bzhgandxzyp.loadDataWithBaseURL(null,report.getCwpz(), "text/html", "UTF-8", null);
        }else{
            bzhgandxzyp.loadDataWithBaseURL(null, report.getBzpmhg(), "text/html", "UTF-8", null);
        }
        tzln.setText(report.getTzln());
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Finishing on pause means any move away closes this screen, so coming back starts a new
        // load.
        finish();
    }
}
