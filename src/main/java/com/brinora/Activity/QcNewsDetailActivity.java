/*
 * Shows one news item's title, time, source and body, taking its fields from a Bundle restored
 * from saved state or else from the launching intent's extras. The integer "type" extra sets the
 * initial header text in onCreate and, in getRequestData, which detail request is queued under
 * which result code. onUpdateData then fills the views according to that code. HTML bodies are
 * parsed with netImageGetter on a worker thread and posted back to the UI thread, except type
 * 2003, whose body goes to a WebView. The content id shown in m_textContentId is read back as a
 * request parameter, so onCreate must set it before calling requestData.
 */
package com.brinora.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.Spanned;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.view.Window;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.TextView;

import com.brinora.Model.MarketNewsDetail;
import com.brinora.QcConfigHelper;
import com.brinora.QcDataHelper;
import com.brinora.QcRequestHelper;
import com.brinora.R;
import com.brinora.Util.DataBaseUtil;
import com.brinora.Util.NetImageGetter;

import java.util.ArrayList;

public class QcNewsDetailActivity extends QcBaseActivity{
	/**新闻列表主标题**/
	protected TextView m_mainTitle;
	/**新闻标题**/
	protected TextView m_textTitle;
	/**新闻编号**/
	protected TextView m_textContentId;
	
	/**新闻详情**/
	protected TextView m_textContent;
	protected WebView m_webview;
	/**新闻时间**/
	protected TextView m_textTime;
	/**新闻来源**/
	protected TextView m_textFrom;
	/**返回按钮**/
	protected Button m_return;
	/**放大按钮**/
	protected Button m_textSize;
	/**
	 * 获取新闻类型
	 */
	protected int m_nNewsType = 0;//类型
	/**
	 * Written out in onSaveInstanceState, so a recreated activity reuses the same extras instead
	 * of the intent's.
	 */
	protected Bundle data = null;
	private NetImageGetter netImageGetter;

	private String textTitle;
	private int screenWidth;
	private int screenHeight;
	/**
	 * Stays empty unless the type is 2000, 2001, 2002 or 2003. In those cases it holds the "act"
	 * extra, which is passed as the section argument of the detail request.
	 */
	protected String actid="";
	private String id;
	private String actTitle;

	@Override
	protected void onSaveInstanceState(Bundle outState){
	    outState.putBundle("data", data);
	    super.onSaveInstanceState(outState);
	}
	@Override
	protected void onCreate(Bundle savedInstanceState)  {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.newsdetail_layout);

		// Saved state takes precedence over intent extras; the intent is only read when no bundle
		// was saved.
		if(savedInstanceState != null && savedInstanceState.getBundle("data") != null){
		    data = savedInstanceState.getBundle("data");
		}else if(data == null){
		    data= getIntent().getExtras();
		}
		// With no bundle there is nothing to show, so the activity exits and no views are bound.
		// netImageGetter is still null here, which onExitActivity tolerates.
		if(data == null){
		    onExitActivity();
		}else{
		    actTitle = data.getString("acttitle");
		    netImageGetter = new NetImageGetter(QcNewsDetailActivity.this);
	        /**获取新闻类型**/
	        m_nNewsType = data.getInt("type", 0);

	        m_webview = (WebView) findViewById(R.id.wv);
	        m_textSize = (Button) findViewById(R.id.text_size);
	        m_textTitle = (TextView) findViewById(R.id.text_title);
	        m_textTime = (TextView) findViewById(R.id.text_time);
	        m_textFrom = (TextView) findViewById(R.id.text_from);
	        m_textContent = (TextView) findViewById(R.id.text_content);
	        m_textContentId = (TextView) findViewById(R.id.text_contentId);
	        m_mainTitle = (TextView) findViewById(R.id.main_title);

	        m_return = (Button) findViewById(R.id.ib_return);
	        m_return.setOnClickListener(new View.OnClickListener() {
	            @Override
	            public void onClick(View v) {
	                finish();
	            }
	        }
	        );

	        // The width is used in case 59 to size inline images at two thirds of the screen.
	        DisplayMetrics metric = new DisplayMetrics();
	        getWindowManager().getDefaultDisplay().getMetrics(metric);
	        screenWidth = metric.widthPixels;  // 屏幕宽度（像素）
	        screenHeight = metric.heightPixels;  // 屏幕高度（像素）

	        /**获取新闻标题**/
	        textTitle = data.getString("title");

	        m_mainTitle.setText(actTitle);
	        m_textTitle.setText(textTitle);
	        m_textTime.setText("时间"+data.getString("time"));
	        // This text is read back in getRequestData as the content parameter of most detail
	        // requests.
	        m_textContentId.setText(data.getString("contentId"));
	        id = data.getString("id");
	        /**设置新闻来源**/
	        m_textFrom.setText("来源:同信证券");
	        // Types 2000 and 2003 record the "id" extra through DataBaseUtil.insertNewsID. A
	        // failure is only printed, so the screen still loads. The visible content id is then
	        // replaced by "id", and the 2000/2003 request reads it from there.
	        if(m_nNewsType == 2000 || m_nNewsType == 2003)
	        {
	            try {
					DataBaseUtil.insertNewsID(data.getString("id"));
				} catch (Exception e) {
					e.printStackTrace();
				}
	            actid=data.getString("act");
	            m_textContentId.setText(data.getString("id"));
	        }
	        else if(m_nNewsType == 2)
	        {
	            m_textFrom.setText("");
	            m_textContent.setText("");
	        }
	        else if(m_nNewsType == 4)
	        {
	            m_textFrom.setText("");
	            m_textContent.setText(Html.fromHtml(data.getString("nr")));
	        }
	        else if(m_nNewsType == 5)
	        {
	            m_textFrom.setText("来源:"+getResources().getString(R.string.app_name));
	            m_textContent.setText(data.getString("nr"));
	        }
	        else if(m_nNewsType == 2001)
	        {
	        	actid=data.getString("act");
	            m_textFrom.setText("");
	            m_textContent.setText("");
	        }
	        else if(m_nNewsType == 2002)
	        {
	        	actid=data.getString("act");
	        	m_textFrom.setText("来源:同信证券");
	        	// For 2002 the field becomes "contentId,id", e.g. "12" and "345" give "12,345",
	        	// and that combined text is what the type-54 request sends.
	        	m_textContentId.setText(m_textContentId.getText().toString()+","+id);
	        	m_textContent.setText("");
	        }
	        else {
	            m_textFrom.setText("");
	            m_textContent.setText("");
	        }
	        // Toggles the body between 20dp and 16dp. Tag "aa" means small is showing. The tag is
	        // cast to String, so the button must already carry a String tag before the first
	        // click.
	        m_textSize.setOnClickListener(new View.OnClickListener() {
	            public void onClick(View v) {
	                if (((String) m_textSize.getTag()).equals("aa")) {
	                    m_textSize.setBackgroundResource(R.drawable.aa_2);
	                    m_textSize.setTag("bb");
	                    m_textContent.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 20.0F);
	                } else {
	                    m_textSize.setBackgroundResource(R.drawable.aa_1);
	                    m_textContent.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16.0F);
	                    m_textSize.setTag("aa");
	                }
	            }
	        });

	        // Called last because getRequestData reads m_textContentId, actid and id, which are
	        // set above.
	        requestData();
		}
	}

    /**
     * Result codes match those queued in getRequestData: 10 for type 1, 13 for type 0, 38 for type
     * 3, 52 for 2001, 54 for 2002, and 59 for 2000 and 2003. A null payload changes nothing.
     */
    @Override
    public void onUpdateData(Object data, int nRequestType) {
        if (data != null) {
            switch (nRequestType) {
                case 10:
                MarketNewsDetail mnd;
                mnd = (MarketNewsDetail)data;
                if (mnd.m_strContent.length() > 5) {
                    mnd.m_strContent = mnd.m_strContent.substring(0, 5) + mnd.m_strContent.substring(5).replace("\u3000\u3000", "\n\u3000\u3000");
                }
                m_textContent.setText(mnd.m_strContent);
                m_textTime.setText("时间" + mnd.m_strTime);
                m_textFrom.setText("来源:" + mnd.m_strCopyFrom);
                m_textTitle.setText(mnd.m_strTitle);
                break;
                case 13:
                	MarketNewsDetail mnd1;
                	// Only a String payload is rendered; it is stripped with trimHtmlSymbol and
                	// then parsed with images.
                	if(data instanceof String){
	                	setHtmlWithImg(m_textContent, QcDataHelper.trimHtmlSymbol(data.toString()));
                	}
                break;
                case 38:
                mnd1 = (MarketNewsDetail)data;
                m_textContent.setText(Html.fromHtml(mnd1.m_strContent));
                m_textTime.setText(mnd1.m_strTime);
                break;
            	case 52:
            		// For the "专家博客" list the payload is ignored. The body shows the title passed
            		// in, and the heading shows at most its first 10 characters; a 25-character
            		// title gives a 10-character heading.
            		if("专家博客".equals(actTitle)){
            			String str;
            			if(textTitle.length() < 10){
            				str = textTitle.substring(0, textTitle.length());
            			}else{
            				str = textTitle.substring(0, 10);
            			}
            			m_textTitle.setText(str);
            			m_textContent.setText(textTitle);
            		}else{
            			 setHtmlWithImg(m_textContent, (String)data);
            		}
	               	break;
                case 54:
                    MarketNewsDetail marketNewsDetail = (MarketNewsDetail)data;
                    setHtmlWithImg(m_textContent, marketNewsDetail.m_strContent);
                	m_textTime.setText(marketNewsDetail.m_strTime);
                	m_textTitle.setText(marketNewsDetail.m_strTitle);
                	break;
                case 59:
                MarketNewsDetail mnd2; 
                mnd2 = (MarketNewsDetail)data;
                // Type 2003 hides the TextView and renders the HTML in the WebView. Other types
                // keep the TextView and render through setHtmlWithImg.
                if(m_nNewsType == 2003)
                {
                	m_textContent.setVisibility(View.GONE);
            		m_webview.setVisibility(View.VISIBLE);
            		m_webview.loadDataWithBaseURL("",mnd2.m_strContent, "text/html", "UTF-8","");
                }
                else
                {
                	// Integer arithmetic: a 1080-pixel-wide screen gives 720.
                	netImageGetter.init(screenWidth*2/3, 0);
                	setHtmlWithImg(m_textContent, mnd2.m_strContent);
                }
                break;
            }
        }
    }
	/**
	 * Shows the loading dialog before the base class's request step.
	 */
	@Override
	public void requestData()
	{
	    showProgressDialog("正在加载资讯内容……");
	    super.requestData();
	}
	/**
	 * Queues at most one URL, chosen by m_nNewsType. Types 2, 4 and 5 and any unlisted type queue
	 * nothing, so their text comes only from the bundle.
	 */
	public void getRequestData(ArrayList<String> ayRequestURL,ArrayList<Integer> ayRequestType)
	{
	    super.getRequestData(ayRequestURL,ayRequestType);

	    if(ayRequestURL != null && ayRequestType != null)
	    {
	        String strRequest = "";
	        if(m_nNewsType == 2000||m_nNewsType == 2003)
	        {
	        		strRequest = QcRequestHelper.getNewMarketNewsDetailRequest(actid,m_textContentId.getText().toString());
	        		ayRequestType.add(59);
	        }
	        else if(m_nNewsType == 0)
	        {
	            // Headlines opened under the "股市头条" title request the "gstt" section; any other
	            // title passes null.
	            if (m_mainTitle != null && m_mainTitle.getText().equals("股市头条")) {
	                strRequest = QcRequestHelper.getStockNewDataDetailRequest("gstt",m_textContentId.getText().toString());
	            } else {
	                strRequest = QcRequestHelper.getStockNewDataDetailRequest(null,m_textContentId.getText().toString());
	            }
	            ayRequestType.add(13);
	        }
	        else if(m_nNewsType == 1)
	        {
	            strRequest = QcRequestHelper.getMarketNewsDetailRequest(actid,m_textContentId.getText().toString());
	            ayRequestType.add(10);
	        }
	        else if(m_nNewsType == 3)
	        {
	            strRequest = QcRequestHelper.getF10ZxtsDetailRequest(m_textContentId.getText().toString());
	            ayRequestType.add(38);
	        }
	        else if(m_nNewsType == 2001)
	        {
	        	// Type 2001 queues a request only when both id and actid are non-empty.
	        	if(id!=null&&!"".equals(id)&&actid!=null&&!"".equals(actid))
	        	{
		            strRequest = QcRequestHelper.getStockDataRequest(id,actid);
		            ayRequestType.add(52);
	        	}
	        }else if(m_nNewsType == 2002){
	        	strRequest = QcRequestHelper.getMarketNewsDetailRequest(actid,m_textContentId.getText().toString());
	            ayRequestType.add(54);
	        }

	        // A null or empty request string is not added to the URL list.
	        if(strRequest != null && strRequest.length() > 0)
	        {
	            ayRequestURL.add(strRequest);
	        }
	    }
	}

	@Override
	public void onExitActivity()
	{
	    // Releases the drawables fetched by netImageGetter before the base class's exit handling.
	    if(netImageGetter != null) {
	        netImageGetter.destroyDrawable();
	    }
	    super.onExitActivity();
	    // A type-5 item opened while the exit flag is set sends the user back to QcSplashActivity.
	    // CLEAR_TOP closes the activities above it in the stack.
	    if(m_nNewsType == 5 && QcConfigHelper.getExitFlag()) {//如果实新闻闪屏从新闻闪屏也要抛回到闪屏界面
	    	Intent intent = new Intent();
			intent.setClass(this, QcSplashActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP); //如果新打开的Activity已经存在，则会结束它之上的所有activity
			startActivity(intent);
			finish();
	    }
	}

	/**
	 * Html.fromHtml, including the image lookups made through netImageGetter, runs on a new
	 * thread. Only setText is posted back to the UI thread, where views must be changed. Each call
	 * starts its own thread.
	 */
	private void setHtmlWithImg(final TextView tv , final String html){
		new Thread(new Runnable(){
			@Override
			public void run() {
				final Spanned htmlContent = Html.fromHtml(html, netImageGetter, null);
				runOnUiThread(new Runnable(){
					@Override
					public void run(){
						tv.setText(htmlContent);
					}
				});
			}
		}).start();
	}
}
