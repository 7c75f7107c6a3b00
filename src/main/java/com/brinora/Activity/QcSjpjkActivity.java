/*
 * Shows a gallery of images fetched from the server that advances one item every five seconds,
 * with two buttons that open a news list after a login and permission check. getRequestData queues
 * a request of type 58, and onUpdateData parses the reply into urls and calls init, which binds
 * the adapter and adds one indicator dot per url. A Timer task posts the next position to
 * autoGalleryHandler, so the gallery is changed on the UI thread, and it waits on its own monitor
 * while timeCondition is false. onPause clears timeCondition, and a watcher thread polling every
 * 1.5 s wakes the task once timeFlag has been set false. onDestroy stops the watcher and timer,
 * wakes a waiting task and recycles the cached bitmaps.
 */
package com.brinora.Activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.brinora.Adapter.ImageAdapter;
import com.brinora.Components.GuideGallery;
import com.brinora.Model.BaseList;
import com.brinora.QcDataHelper;
import com.brinora.QcRequestHelper;
import com.brinora.R;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

public class QcSjpjkActivity extends QcAuthActivity implements GuideGallery.ImgGalleryProvider,ImageAdapter.ImgAdapterProvider{

	private Button m_bdk;			// 保底控
	private Button m_pxk;			// 波段控
	private Button m_return;		// 返回键
	
	/** 自动轮循相关变量 */
	public GuideGallery images_ga;
	private ImageAdapter imageAdapter;

	/**
	 * Static, so shared by every instance; set in onCreate and returned by getViewWidth and
	 * getViewHeight.
	 */
	public static int screenWidth, screenHeight;
	/**
	 * Seeded by initImageCache with the placeholder under the key "background_non_load";
	 * clearImageCache recycles every value in it.
	 */
	public HashMap<String, Bitmap> imagesCache = new HashMap<String, Bitmap>();

	/** 图片滚动相关的变量及定时器 **/
	public BaseList urls = null;
	public ImageNewTimerTask timeTaks = null;							// task
	/**
	 * Index of the dot currently highlighted, so that changePointView can reset it before
	 * highlighting the new one.
	 */
	private int  positon = 0;											// 索引分的初始位置
	private Thread timeThread = null;

	/**
	 * Read only by the watcher thread, which resets it to true after waking the task.
	 */
	public boolean timeFlag = true;										// 为false时唤醒滚动任务
	private boolean isExit=false;
	/**
	 * While false, the timer task waits instead of advancing the gallery.
	 */
	public boolean timeCondition = true;

	private Timer  autoGallery = new Timer();
	protected RelativeLayout relatGa;
	
	private String currNewsType;
	
	protected String m_strUser;							// 用户名
	protected String m_strPwd;

	/**
	 * Created on the UI thread, so setSelection runs there even though the timer posts from its
	 * own thread; message codes other than 1 are ignored.
	 */
	final Handler autoGalleryHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 1:
				images_ga.setSelection(msg.getData().getInt("pos"));			//切换画廊到指定位置
				break;
			default:
				break;
			}
		}
	};
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		
		setContentView(R.layout.sjpjk_layout);
		
		DisplayMetrics metric = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metric);
        screenWidth = metric.widthPixels; 
        screenHeight = metric.heightPixels; 
		
		m_return = (Button)findViewById(R.id.ib_return);
		m_return.setOnClickListener(new View.OnClickListener()
		{// 绑定返回事件
			public void onClick(View view)
			{
				finish();
			}
		});
		
		m_bdk = (Button)findViewById(R.id.ib_bdk);
		m_bdk.setOnClickListener(new View.OnClickListener()
		{
			public void onClick(View view)
			{
				// Passes only for a logged-in user whose authority flag at index 2 equals 1.
				checkAuthority("news667");
			}
		});
		
		m_pxk = (Button)findViewById(R.id.ib_pxk);
		m_pxk.setOnClickListener(new View.OnClickListener()
		{
			public void onClick(View view)
			{
				// Same check as above, against the flag at index 3.
				checkAuthority("news668");
			}
		});
		
		// The gallery is built later, in init, when the type 58 reply reaches onUpdateData.
		requestData();
        imageAdapter = new ImageAdapter(this);
        imageAdapter.setSuper(this);
        
        relatGa = (RelativeLayout) findViewById(R.id.image_news_relative);
		timeTaks = new ImageNewTimerTask();
		// First tick runs at once; before init, images_ga is null and the exception is caught
		// inside run, so those ticks change nothing.
		autoGallery.scheduleAtFixedRate(timeTaks, 0, 5000);			//设置定时器
		
		timeThread = new Thread() {
			@Override
			public void run() {

				// Polls every 1.5 s, so a resume wakes the task within about that time; the loop
				// ends after onDestroy sets isExit.
				while (!isExit) {
					try {
						Thread.sleep(1500);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}

					// notifyAll needs the monitor of the object the task waits on, which is the
					// task itself.
					synchronized (timeTaks) {
						if (!timeFlag) {
							timeCondition = true;
							timeTaks.notifyAll();
							timeFlag=true;
						}
					}
				}
			}
		};
		timeThread.start();
	}
	
	/**
	 * Stores the type for refreshView, then opens the list only when both checks pass; for
	 * example, a logged-in user with flag 0 at index 3 who taps the second button gets
	 * showAuthAlert(true, "").
	 */
	private void checkAuthority(String newsType) {
		currNewsType = newsType;
    	if (!QcRequestHelper.isLogined())
		{
			// 检查登录状态
    		showAuthAlert(false, "");		// 显示用户未登录提示
		}
		else if (1!=QcRequestHelper.m_authCode[2] && currNewsType.equals("news667")) 
		{
			showAuthAlert(true, "");
			
		}
		else if (1!=QcRequestHelper.m_authCode[3] && currNewsType.equals("news668")) 
		{
			showAuthAlert(true, "");
		}
		else 
		{ 
			refreshView();
			
		}
    }

	/**
	 * Only type 58 is handled; if parsing returns null the gallery stays unbuilt.
	 */
	public void onUpdateData(Object objData, int nRequestType)
	{
		switch (nRequestType)
		{
		case 58:
			urls = QcDataHelper.extractNewMarketImageNewsData((String) objData);
			if(urls!=null){
			init();
			}
			break;
		}
	}
	
	public void getRequestData(ArrayList<String> ayRequestURL, ArrayList<Integer> ayRequestType)
	{
		super.getRequestData(ayRequestURL, ayRequestType);
		if(null==ayRequestURL ||  null==ayRequestType)
			return;
		
		String strRequest;
		
		strRequest = QcRequestHelper.getAdImageNewsListRequest(2);
		// A null or empty request string queues nothing, so no gallery data will arrive.
		if(strRequest != null && strRequest.length() > 0)
		{
			ayRequestURL.add(strRequest);
			ayRequestType.add(Integer.valueOf(58));
		}
	}	
	
	private void clearImageCache(){
		Iterator<Map.Entry<String, Bitmap>> iterator = imagesCache.entrySet().iterator();   
		while (iterator.hasNext()) {   
		      Map.Entry<String, Bitmap> item = (Map.Entry<String, Bitmap>) iterator.next();
		      // Recycling frees the pixel memory; these bitmaps must not be drawn afterwards.
		      item.getValue().recycle();
		}
		imagesCache.clear();
	}
	protected void onResume() 
	{
		super.onResume();
		// Lets the watcher thread wake the paused timer task on its next poll.
		timeFlag = false;
		MobclickAgent.onResume(this);
	}
	protected void onPause() 
	{
		super.onPause();
		timeCondition = false;
		MobclickAgent.onPause(this);
	}
	public int getViewHeight() {
		return screenHeight;
	}
	public int getViewWidth() {
		return screenWidth;
	}
	
	protected void onDestroy(){
		super.onDestroy();
		isExit = true;
		autoGallery.cancel();
		// Wakes a task still blocked in wait so the timer thread is not left waiting after cancel.
		synchronized (timeTaks) {
			timeCondition = true;
			timeTaks.notifyAll();
		}
		clearImageCache();
	}
	public HashMap<String, Bitmap> getImagesCache() {
		return imagesCache;
	}
	/**
	 * With positon 0 and cur 2, dot 0 goes back to normal, dot 2 is highlighted and positon
	 * becomes 2; if either index has no child, nothing changes.
	 */
	public void changePointView(int cur){
		LinearLayout pointLinear = (LinearLayout)findViewById(R.id.gallery_point_linear);
		View view = pointLinear.getChildAt(positon);
		View curView = pointLinear.getChildAt(cur);
		
		if(view==null || curView==null){
			return;
		}
		
		ImageView pointView = (ImageView)view;
		ImageView curPointView = (ImageView)curView;
		
		pointView.setBackgroundResource(R.drawable.feature_point);
		curPointView.setBackgroundResource(R.drawable.feature_point_cur);
		positon = cur;
	}
	
	private void init(){
		initImageCache();
		images_ga = (GuideGallery) findViewById(R.id.image_wall_gallery);
		images_ga.setSuperView(this);
		
		android.widget.RelativeLayout.LayoutParams layoutParams = (android.widget.RelativeLayout.LayoutParams) images_ga.getLayoutParams();
		// Stretches the gallery to the full screen width stored in onCreate.
		layoutParams.width = screenWidth;
		
		images_ga.setLayoutParams(layoutParams);
		imageAdapter.setImageUrls(urls);
		images_ga.setAdapter(imageAdapter);
		
		LinearLayout pointLinear = (LinearLayout)findViewById(R.id.gallery_point_linear);
		// Clears the old dots so that a second reply does not add duplicates; the loop adds one
		// dot per url, with the first highlighted.
		pointLinear.removeAllViews();
		pointLinear.setBackgroundColor(Color.argb(200, 97, 97, 111));
		
		for(int i=0;i<urls.size();i++){
			ImageView pointView = new ImageView(this);
			if(i==0){
				pointView.setBackgroundResource(R.drawable.feature_point_cur);
			}else{
				pointView.setBackgroundResource(R.drawable.feature_point);
			}
			
			pointLinear.addView(pointView);
		}
	}

	private void initImageCache(){
		Bitmap image = BitmapFactory.decodeResource(getResources(),R.drawable.background_non_load);
		imagesCache.put("background_non_load", image);
	}
	public void setTimeFlag(boolean flag){
		this.timeFlag = flag;
	}
	public  BaseList getUrls(){
		return urls;
	}
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		// Returning from another screen restarts the scrolling the same way onResume does.
		timeFlag = false;
	}
	public void setTimeCondition(boolean timeCondition) {
		this.timeCondition = timeCondition;
	}
	
	protected void refreshView()
    {
		// The target screen receives the chosen news type under the key "newsType".
		Intent newIntent = new Intent(QcSjpjkActivity.this, QcNewsZhinengXuangu.class);
		
		Bundle data = new Bundle();
		data.putString("newsType", currNewsType);
		
		newIntent.putExtras(data);
		startActivity(newIntent);
        
    } 
	
	/**
	 * 功能说明：图片自动滚动任务
	 */
	class ImageNewTimerTask extends TimerTask {
		int galleryposition = 0;
		@Override
		public void run() {
			
			synchronized (this) {
				while (!timeCondition) {
					try {
						// The loop re-checks timeCondition after each wake, so a notify sent while
						// the flag is still false leaves the task waiting.
						Thread.sleep(100);
						
						this.wait();
					} catch (InterruptedException e) {
						Thread.interrupted();
					}
				}
			}
			try {
				// Advances by one from the current selection, for example from 3 to 4.
				galleryposition = images_ga.getSelectedItemPosition()+1;
				Message msg = new Message();
				Bundle date = new Bundle();	
				date.putInt("pos", galleryposition);
				msg.setData(date);
				msg.what = 1;
				autoGalleryHandler.sendMessage(msg);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		

	}
	
	public enum QcActivityType //页面类型
	 {	
		 BdkAct,// 保底控 
		 PxkAct,// 波段控 
		 LhpjkAct,// 龙虎排行 
		 Bdk5Act,// 保底控5代 
		 Pxk5Act,// 波段控5代 
	 }
	
}
