/*
 * Shows an auto-advancing gallery of ad images from a type-58 news request, with a row of dots
 * marking the current image, and two buttons that check login and rights before opening a news
 * list for a chosen news type. A Timer runs ImageNewTimerTask every 5000 ms. Each run blocks on
 * the task's own monitor while timeCondition is false, then posts the next position to
 * autoGalleryHandler, which moves the gallery on the UI thread. onPause clears timeCondition, and
 * onResume and onActivityResult clear timeFlag so the background thread restores it. onDestroy
 * stops that thread, cancels the timer, wakes any waiting run and recycles the cached bitmaps.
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
import android.widget.Toast;

import com.brinora.Adapter.ImageAdapter;
import com.brinora.Components.GuideGallery;
import com.brinora.Model.BaseList;
import com.brinora.QcArithHelper;
import com.brinora.QcConfigHelper;
import com.brinora.QcDataHelper;
import com.brinora.QcRequestHelper;
import com.brinora.R;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map.Entry;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;

public class QcJztjgpcActivity extends QcAuthActivity implements ImageAdapter.ImgAdapterProvider, GuideGallery.ImgGalleryProvider {

	/**
	 * QcJztjgpcListActivity reads this from its "actType" extra to pick its layout, adapter mode
	 * and request.
	 */
	public enum QcActivityType {
		BxcAct,
		YxcAct,
		HxcAct
	}
	
	private enum m_Buttons {
		BXC,
		YXC,
		HXC
	}
	protected RelativeLayout relatGa;
	/**
	 * Bitmaps keyed by name, handed out through getImagesCache; init seeds "background_non_load",
	 * and onDestroy recycles every entry before clearing the map.
	 */
	public HashMap<String, Bitmap> imagesCache = new HashMap<String, Bitmap>();
	/**
	 * Static, written in onCreate from the display metrics and used as the gallery width and by
	 * getViewWidth and getViewHeight.
	 */
	public static int screenWidth, screenHeight;
	public GuideGallery images_ga;
	public BaseList urls = null;
	public ImageNewTimerTask timeTaks = null;
	/**
	 * Index of the highlighted dot; starts at 0 to match the first dot init highlights.
	 */
	private int positon = 0;
	private Thread timeThread = null;
	public boolean timeFlag = true;
	/**
	 * Volatile so the background thread's loop sees the true value written by onDestroy on the UI
	 * thread.
	 */
	private volatile boolean isExit = false;
	private Timer autoGallery = new Timer();

	private ImageAdapter imageAdapter;

	private Button m_return;
	private Button m_bxc;
	private Button m_yxc;
	
	private m_Buttons curBtn;
	protected String m_strUser;
	protected String m_strPwd; 
	private String currNewsType;
	/**
	 * Created while the activity is constructed, so handleMessage runs on the main thread; only
	 * what == 1 with an int "pos" extra is handled.
	 */
	final Handler autoGalleryHandler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 1:
				int i = msg.getData().getInt("pos");
				images_ga.setSelection(i);
				break;
			}
		}
	};

	/**
	 * While false, each timer run waits on timeTaks; setting it true alone does not wake a run
	 * already waiting, which needs notifyAll on timeTaks.
	 */
	public boolean timeCondition = true;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.jzgptjc_layout);
		
		DisplayMetrics metric = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metric);
		screenWidth = metric.widthPixels;
		screenHeight = metric.heightPixels;
		
		/** 返回按钮 **/
		m_return = (Button)findViewById(R.id.ib_return);
		m_return.setOnClickListener(new View.OnClickListener(){
			public void onClick(View view) {
				finish();
			}
		});
		
		/** 板信策按钮 **/
		m_bxc = (Button)findViewById(R.id.ib_bxc);
		m_bxc.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// "news669" needs m_authCode[4] == 1 and "news670" needs m_authCode[1] == 1, as
				// checkAuthority tests.
				checkAuthority("news669");
			}
		});
		
		/** 游信策按钮 **/
		m_yxc = (Button)findViewById(R.id.ib_yxc);
		m_yxc.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				checkAuthority("news670");			
			}
		});
		
		/** 请求新闻列表数据 **/
		requestData();
		
		imageAdapter = new ImageAdapter(this);
		imageAdapter.setSuper(this);
		
		relatGa = (RelativeLayout) findViewById(R.id.image_news_relative);
		timeTaks = new ImageNewTimerTask();
		// First run at once, then every 5000 ms; each run moves the gallery forward by one image.
		autoGallery.scheduleAtFixedRate(timeTaks, 0, 5000);
		// Every 1500 ms, if timeFlag was cleared, this thread sets timeCondition and wakes the
		// paused timer task. It then sets timeFlag back to true inside the same lock, so each clear
		// causes one wake-up.
		timeThread = new Thread() {
			public void run() {
				while (!isExit) {
					try {
						sleep(1500);
					} catch (InterruptedException e1) {
						e1.printStackTrace();
					}

					synchronized ( timeTaks) {
						if (!timeFlag) {
							timeCondition = true;

							 timeTaks.notifyAll();

							timeFlag = true;
						}
					}

				}
			};
		};
		timeThread.start();
		

	}

	/**
	 * clearImageCache(清除图片缓存，释放内存)
	 */
	private void clearImageCache() {
		Set<Entry<String, Bitmap>> set = imagesCache.entrySet();
		Iterator<Entry<String, Bitmap>> iter = set.iterator();
		while (iter.hasNext()) {
			Entry<String, Bitmap> entry = iter.next();
			entry.getValue().recycle();
		}
		imagesCache.clear();
	}

	private void checkAuthority(String newsType)
	{
		currNewsType = newsType;
		if (!QcRequestHelper.isLogined())
		{
			showAuthAlert(false, "");
		}
		else if(QcRequestHelper.m_authCode[4] != 1 && currNewsType.equals("news669"))
		{
			showAuthAlert(true, "");
		}
		else if(QcRequestHelper.m_authCode[1] != 1 && currNewsType.equals("news670"))
		{
			showAuthAlert(true, "");
		}
		else
		{
			refreshView();
		}
	}
	
	@Override
	protected void onResume() {
		super.onResume();

		// Within about 1500 ms the background thread sees this, sets timeCondition true and wakes
		// the paused task.
		timeFlag = false;

		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();

		// The next timer run after this blocks in its wait loop until timeCondition is set true
		// again with a notify.
		timeCondition = false;
		MobclickAgent.onPause(this);
	}

	@Override
	public void getRequestData(ArrayList<String> ayRequestURL, ArrayList<Integer> ayRequestType) {
		super.getRequestData(ayRequestURL, ayRequestType);

		if (ayRequestURL == null || ayRequestType == null)
			return;
		
		// The tag 58 added with this URL is the case onUpdateData matches for the reply.
		String strRequest = QcRequestHelper.getAdImageNewsListRequest(3);
		if (strRequest != null && strRequest.length() > 0) {
			ayRequestURL.add(strRequest);
			ayRequestType.add(58);

		}
	}
	
	@Override
	public void onUpdateData(Object data, int nRequestType) {
		switch (nRequestType) {
		case 58:
			// A null parse result leaves urls null and skips init, so the gallery is not rebuilt.
			urls = QcDataHelper.extractNewMarketImageNewsData((String) data);
			if (urls != null) {
				init();
			}
			break;
		}
	}
	
	@Override
	protected String doLogin(String strUser, String strPwd)
	{
		// Returns an empty string on success, otherwise the message to show.
		String strMsg = "";
		
		// A password equal to the saved one is sent unchanged, since the saved one is already
		// hashed; any other input is MD5-hashed first.
		if( !strPwd.equals( QcConfigHelper.getLastPassword() ) )
		{
			strPwd = QcArithHelper.getMD5Str(strPwd);
		}
		String strLogin = QcRequestHelper.getLoginRequest(strUser,strPwd, this);
		String strResult = QcRequestHelper.requestWithNet(strLogin, QcRequestHelper.REQUEST_GZIP);
		StringBuffer msg = new StringBuffer();
		
		if(strResult == null || strResult.length() <= 0)
			strMsg = "帐号密码有误或者网络连接失败";
		else
		{
			if( !QcDataHelper.extractUserInfo(this, strResult,msg) )
				strMsg = msg.toString();
			else
			{
				// The stored password is the one sent, so after a hash it is the hash, which later
				// matches getLastPassword.
				QcRequestHelper.m_strUsername = strUser;
				QcRequestHelper.m_strPassword = strPwd;
				
				if(!QcConfigHelper.saveUserInfo(strUser,strPwd))
				{
					// doLogin runs on the login thread, so the toast goes to the UI thread.
					runOnUiThread(new Runnable() {
						public void run() {
							Toast.makeText(QcJztjgpcActivity.this, "保存用户信息失败", Toast.LENGTH_SHORT).show();
						}
					});
				}
			}
		}
		
		return strMsg;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// isExit ends the background loop, cancel stops further runs, and setting timeCondition
		// with notifyAll frees a run still waiting so its thread does not stay blocked.
		isExit = true;
		autoGallery.cancel();
		synchronized (timeTaks) {
			timeCondition = true;
			timeTaks.notifyAll();
		}
		clearImageCache();
	}

	public HashMap<String, Bitmap> getImagesCache() {
		return imagesCache;
	}

	public int getViewHeight() {
		return screenHeight;
	}

	public int getViewWidth() {
		return screenWidth;
	}

	/**
	 * Resets the dot at positon and highlights the one at cur. If either index has no child,
	 * nothing changes and positon is kept. Example: positon 0, cur 2 with three dots turns dot 0
	 * plain, dot 2 current, and positon becomes 2.
	 */
	public void changePointView(int cur) {

		LinearLayout lin = (LinearLayout) findViewById(R.id.gallery_point_linear);
		View v = lin.getChildAt(positon);
		View curView = lin.getChildAt(cur);
		if (v == null || curView == null) {
			return;
		}
		ImageView iv = (ImageView) v;
		ImageView curIv = (ImageView) curView;
		iv.setBackgroundResource(R.drawable.feature_point);
		curIv.setBackgroundResource(R.drawable.feature_point_cur);
		positon = cur;
	}

	/**
	 * Runs on each type-58 reply: seeds the cache, sizes the gallery to the screen width, sets the
	 * adapter's URL list and rebuilds one dot per entry with the first highlighted.
	 */
	private void init() {
		initImageCache();
		images_ga = (GuideGallery) findViewById(R.id.image_wall_gallery);
		images_ga.setSuperView(this);

		RelativeLayout.LayoutParams rl = (RelativeLayout.LayoutParams) images_ga
				.getLayoutParams();
		rl.width = screenWidth;
		images_ga.setLayoutParams(rl);

		imageAdapter.setImageUrls(urls);
		images_ga.setAdapter(imageAdapter);

		LinearLayout lin = (LinearLayout) findViewById(R.id.gallery_point_linear);
		lin.removeAllViews();
		lin.setBackgroundColor(Color.argb(200, 97, 97, 111));
		for (int i = 0; i < urls.size(); i++) {
			ImageView iv = new ImageView(this);
			if (i == 0) {
				iv.setBackgroundResource(R.drawable.feature_point_cur);
			} else {
				iv.setBackgroundResource(R.drawable.feature_point);
			}
			lin.addView(iv);
		}
	}
	
	private void initImageCache() {
		Bitmap bm = BitmapFactory.decodeResource(this.getResources(),
				R.drawable.background_non_load);
		imagesCache.put("background_non_load", bm);
	}

	class ImageNewTimerTask extends TimerTask {
		int galleryposition = 0;

		@Override
		public void run() {

			// Locks the task itself, the same object the background thread and onDestroy lock and
			// notify.
			synchronized (this) {
				// It waits while the timeCondition became right

				while (!timeCondition) {

					try {
						// Sleep at least 100 millis
						Thread.sleep(100);
						// Wait
						this.wait();
					} catch (InterruptedException e) {
						// Clears the interrupt status; the loop then checks timeCondition again.
						Thread.interrupted();
					}
				}
			}

			// Always to the next gallery
			// Change the image
			try {
				// images_ga is null until init runs; the catch below keeps the timer running in
				// that case. Example: selected 2 posts pos 3, with no wrap at this point.
				galleryposition = images_ga.getSelectedItemPosition() + 1;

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

	/**
	 * Setting false asks the background thread to restart the slideshow within about 1500 ms.
	 */
	public void setTimeFlag(boolean timeFlag) {
		this.timeFlag = timeFlag;
	}

	public BaseList getUrls() {
		return urls;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Coming back from another screen restarts the slideshow, as onResume does.
		timeFlag = false;
	}

	public void setTimeCondition(boolean timeCondition) {
		this.timeCondition = timeCondition;
	}
	
	@Override
	protected void refreshView()
	{
		// Opens the news list with the newsType stored by checkAuthority.
		Intent intent = new Intent(this , QcNewsZhinengXuangu.class);
		Bundle bundle = new Bundle();
		bundle.putString("newsType",currNewsType);
		intent.putExtras(bundle);
		startActivity(intent);
	}

}
