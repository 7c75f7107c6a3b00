/*
 * Shows a news list for one catalog, chosen from the saved state or the launching intent's extras,
 * with an auto-scrolling image gallery above it for catalogs that have one. onCreate builds the
 * views and calls newsTypeChange, which sets the catalog and the item click listener and starts a
 * request. getRequestData then builds a list request (type 9) and, for gallery catalogs, an
 * image-list request (type 58), and handleRawData fills the list or the gallery from each result.
 * A Timer task posts the next gallery position to autoGalleryHandler and blocks while
 * timeCondition is false, while a helper thread and the lifecycle methods toggle timeFlag and
 * timeCondition to pause and wake it. The handler returned by getHandler takes catalog changes and
 * navigation requests, and imagesCache is shared with the image adapter through getImagesCache.
 */
package com.brinora.Activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.brinora.Adapter.ImageAdapter;
import com.brinora.Adapter.ListLayoutAdapter;
import com.brinora.Components.GuideGallery;
import com.brinora.Layout.QcBaseListLayout;
import com.brinora.Layout.QcMultiViewGroup;
import com.brinora.Model.BaseList;
import com.brinora.QcConfigHelper;
import com.brinora.QcDataHelper;
import com.brinora.QcRequestHelper;
import com.brinora.R;
import com.brinora.Util.LogFactory;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;

public class QcNewsZhinengXuangu extends QcBaseActivity implements GuideGallery.ImgGalleryProvider,ImageAdapter.ImgAdapterProvider{
	protected Button m_btnNavigation;
	/**
	 * Message codes for handler; RESUMEDOWNLOAD doubles as the request code for the child screens,
	 * and onActivityResult matches it as the literal 4.
	 */
	public static final int NEWSTYPECHANGE = 1;
	public static final int GOTOCORETHEORY = 2;
	public static final int GOTOABOUTUS = 3;
	public static final int RESUMEDOWNLOAD = 4;

	protected ProgressDialog m_pDialog = null;
	public static int screenWidth;
	public static int screenHeight;
	public GuideGallery images_ga;
	/**
	 * Bitmaps shared with the gallery adapter; the key "background_non_load" holds the default
	 * image, which clearImageCacheExceptDefault keeps.
	 */
	public HashMap<String, Bitmap> imagesCache = new HashMap<String, Bitmap>();
	public BaseList urls = null;
	private ImageAdapter imageAdapter;
	public ImageNewTimerTask timeTaks = null;// 自动滚动图片时间任务
	/**
	 * Index of the highlighted dot under the gallery; init resets it to 0 and changePointView
	 * moves it.
	 */
	private int positon = 0; // 当前选中位置
	private Set<String> idSet;
	/**
	 * Set true by the "next twenty" link so the next list request and result page onto the current
	 * list instead of replacing it.
	 */
	private boolean appendNext;
	protected RelativeLayout relatGa;
	// 界面
	protected QcBaseListLayout m_listMarketNews = null;

	protected ListLayoutAdapter m_adapterNews = null;
	protected String m_curCatalog = "news508";
	/**
	 * Catalog of the last list response; empty until the first one arrives, so the first request
	 * always fetches page 1.
	 */
	private String m_difCatalog = "";
	protected HashMap<String, String> m_mapCatalog = new HashMap<String, String>();
	protected int m_nPageSize = 20;
	protected Bundle newsType = null;
	private Thread timeThread = null;
	public boolean timeFlag = true;
	private boolean isExit = false;
	private String selfStock = null;
	private QcMultiViewGroup mulTiViewGroup;
	public Handler getHandler() {
		return handler;
	}

	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			Intent intent = new Intent();
			switch (msg.what) {
			case NEWSTYPECHANGE:
				// The navigation cases turn downloads off, so a catalog change turns them back on
				// first.
				imageAdapter.setDoDownload(true);
				newsType = msg.getData();
				// A screen opened on a catalog without a gallery set none up: it is rebuilt, and
				// onCreate sets up the new catalog's title, gallery and auto-scroll.
				if (timeTaks == null) {
					recreate();
					break;
				}
				newsTypeChange();
				// Same call the navigation button makes.
				mulTiViewGroup.startMove();
				break;
			case GOTOCORETHEORY:
				Log.e("imagesCache size",imagesCache.keySet().size()+"");
				// Downloads stop and views fall back to the default image before the cached
				// bitmaps are recycled; returning with RESUMEDOWNLOAD restarts downloads in
				// onActivityResult.
				imageAdapter.setDoDownload(false);
				imageAdapter.imageViewSetDefault();
				clearImageCacheExceptDefault();
				intent.setClass(QcNewsZhinengXuangu.this,QcCoreTheoryActivity.class);
				intent.putExtra("slideNavigation", true);
				startActivityForResult(intent, RESUMEDOWNLOAD);
				break;
			case GOTOABOUTUS:
				Log.e("imagesCache size",imagesCache.keySet().size()+"");
				imageAdapter.setDoDownload(false);
				imageAdapter.imageViewSetDefault();
				clearImageCacheExceptDefault();
				intent.setClass(QcNewsZhinengXuangu.this, QcAboutUsActivity.class);
				intent.putExtra("slideNavigation", true);
				startActivityForResult(intent, RESUMEDOWNLOAD);
				break;
			}
		}
	};

	private void newsTypeChange() {
		// A new catalog always starts from page 1, even if the link was clicked before.
		appendNext = false;
		m_curCatalog = newsType.getString("newsType");
		m_listMarketNews.setOnclickLinstener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Each list item's tag holds its position in the adapter's data.
				int nPosition = (Integer) v.getTag();
				HashMap<String, String> mapNews = m_adapterNews.getNewsData(nPosition);
				// Pauses the gallery task while the detail screen is open; clearing timeFlag on
				// return lets the helper thread wake it.
				timeCondition = false;
				Intent intent = new Intent();
				intent.setClass(QcNewsZhinengXuangu.this, QcNewsDetailActivity.class);
				Bundle data = new Bundle();
				data.putString("acttitle", m_mapCatalog.get(m_curCatalog));
				data.putString("act", m_curCatalog);
				data.putString("title", mapNews.get("m_strTitle"));
				data.putString("time", mapNews.get("m_strTime"));
				data.putString("contentId", mapNews.get("catid"));
				data.putString("id", mapNews.get("id"));
				data.putInt("type", 2003);
				intent.putExtras(data);
				// Request code 15 is not 4, so on return onActivityResult only rebinds the list
				// and clears timeFlag.
				QcNewsZhinengXuangu.this.startActivityForResult(intent, 15);
			}
		});

		requestData();// 数据
	}

	/**
	 * Recycles every cached bitmap except the default one, then empties the map and puts the
	 * default back; if no default entry existed, null is stored under its key.
	 */
	private void clearImageCacheExceptDefault() {
		Bitmap map = null;
		Iterator<Map.Entry<String, Bitmap>> iterator = imagesCache.entrySet().iterator();
		while(iterator.hasNext()){
			Map.Entry<String, Bitmap> entry = iterator.next();
			if("background_non_load".equals(entry.getKey())){
				map = entry.getValue();
				continue;
			}else{
				entry.getValue().recycle();
			}
		}
		imagesCache.clear();
		imagesCache.put("background_non_load", map);
	}

	protected void onSaveInstanceState(Bundle outState) {
		// Keeps the catalog bundle so a recreated screen reopens the same catalog.
		outState.putBundle("data", newsType);
		super.onSaveInstanceState(outState);
	}

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// Saved state wins over the intent extras; if neither supplies a bundle the screen exits
		// without building any views.
		if (savedInstanceState != null && savedInstanceState.getBundle("data") != null) {
			newsType = savedInstanceState.getBundle("data");
		} else if (newsType == null) {
			newsType = this.getIntent().getExtras();
		}
		if (newsType == null) {
			this.onExitActivity();
		} else {
			DisplayMetrics metric = new DisplayMetrics();
			this.getWindowManager().getDefaultDisplay().getMetrics(metric);
			screenWidth = metric.widthPixels;
			screenHeight = metric.heightPixels;
			setContentView(R.layout.marketnews_layout);
			mulTiViewGroup = (QcMultiViewGroup) findViewById(R.id.news_znxg);
			m_mapCatalog.put("news508", "盘前•早知道");
			m_mapCatalog.put("news515", "盘后•重点发布");
			m_mapCatalog.put("news514", "盘中•高频交易");
			m_mapCatalog.put("news510", "淘金回顾");
			m_mapCatalog.put("news623", "事件评级库");
			m_mapCatalog.put("news619", "价值投机股票池");
			m_mapCatalog.put("news669", "如意顾问");
			m_mapCatalog.put("news670", "永缘助理");
			m_mapCatalog.put("news667", "如意顾问");
			m_mapCatalog.put("news668", "永缘助理");

			TextView text_title = (TextView) findViewById(R.id.text_title);
			// 添加界面各个按钮事件响应
			this.initializeSearchButton();
			this.initializeReturnButton();
			
			imageAdapter = new ImageAdapter(this);
			
			imageAdapter.setSuper(this);

			relatGa = (RelativeLayout) findViewById(R.id.image_news_relative);

			// 设置新闻列表
			m_listMarketNews = (QcBaseListLayout) findViewById(R.id.list_news);
			// 设置适配器
			this.m_adapterNews = new ListLayoutAdapter(this, R.layout.newsitem_layout, (int) (screenWidth * 0.4f));
			// 绑定适配器
			this.m_listMarketNews.setAdapter(this.m_adapterNews);

			this.m_btnNavigation = (Button) findViewById(R.id.slide_navigation);
			this.m_btnNavigation.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					mulTiViewGroup.startMove();
				}
				
			});

			
			newsTypeChange();
			// These catalogs have no gallery: the title shows the catalog name, the gallery area
			// gets zero height and no timer or helper thread is started.
			if (m_curCatalog.equalsIgnoreCase("news619") || m_curCatalog.equalsIgnoreCase("news623") || m_curCatalog.equalsIgnoreCase("news667")
					|| m_curCatalog.equalsIgnoreCase("news668") || m_curCatalog.equalsIgnoreCase("news669")
					|| m_curCatalog.equalsIgnoreCase("news670")) {
				text_title.setText(m_mapCatalog.get(m_curCatalog));
				relatGa.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, 0));
			} else {
				timeTaks = new ImageNewTimerTask();
				// First run immediately, then every 5000 ms; each run advances the gallery by one.
				autoGallery.scheduleAtFixedRate(timeTaks, 0, 5000);
				// Every 1.5 s this thread checks timeFlag. If something cleared it (onResume,
				// onActivityResult, setTimeFlag(false)), it re-enables auto-scroll and wakes the
				// timer task, then sets the flag back to true inside the same lock. So scrolling
				// resumes at most about 1.5 s after the flag is cleared.
				timeThread = new Thread() {
					public void run() {
						while (!isExit) {
							try {
								Thread.sleep(1500);
							} catch (InterruptedException e) {
								e.printStackTrace();
							}
							// Locks the same monitor the timer task waits on, so the notify
							// reaches it.
							synchronized (timeTaks) {
								if (!timeFlag) {
									timeCondition = true;
									timeTaks.notifyAll();
									timeFlag = true;
								}
							}
						}
					}
				};
				timeThread.start();
			}
			
			
		}
	}

	@Override
	public void getRequestData(ArrayList<String> ayRequestURL, ArrayList<Integer> ayRequestType) {
		super.getRequestData(ayRequestURL, ayRequestType);

		if ((ayRequestURL != null) && (ayRequestType != null)) {

			String strRequest = null;
			if (m_difCatalog.equals(m_curCatalog) && appendNext) {
				// Page number from the rows already shown, e.g. 40 rows gives page 40 / 20 + 1 = 3
				// with 20 rows per page.
				strRequest = QcRequestHelper.getNewMarketNewsListRequest(m_curCatalog, m_adapterNews.getCount() / 20 + 1, 20);
			} else {
				strRequest = QcRequestHelper.getNewMarketNewsListRequest(m_curCatalog, 1);
			}
			if ((strRequest != null) && (strRequest.length() > 0)) {
				ayRequestURL.add(strRequest);
				// 9 marks the news list and 58 the gallery image list; handleRawData switches on
				// these values.
				ayRequestType.add(9);
				if (m_curCatalog.equalsIgnoreCase("news619")||m_curCatalog.equalsIgnoreCase("news623") || m_curCatalog.equalsIgnoreCase("news667")
						|| m_curCatalog.equalsIgnoreCase("news668") || m_curCatalog.equalsIgnoreCase("news669")
						|| m_curCatalog.equalsIgnoreCase("news670")) {
				} else {
					strRequest = QcRequestHelper.getQcNewMarketImageNewsListRequest(m_curCatalog);
					if ((strRequest != null) && (strRequest.length() > 0)) {
						ayRequestURL.add(strRequest);
						ayRequestType.add(58);
					}

				}
			}
		}
	}

	@Override
	public void handleRawData(String strResult, int nRequestType) {
		// A null or empty response leaves the list and gallery as they were.
		if ((strResult == null) || (strResult.length() <= 0))
			return;
		m_curCatalog.substring(4);

		BaseList data;
		switch (nRequestType) {
		case 58:
			// The gallery is built only when the image list parses; the progress dialog is
			// dismissed either way.
			urls = QcDataHelper.extractNewMarketImageNewsData(strResult);
			if (urls != null) {
				init();
			}
			dismissProgressDialog();
			break;
		case 8:
			LogFactory.d(null, "result:" + strResult);

			data = QcDataHelper.extractStockNewsData(strResult);
			LogFactory.d(null, "data:" + Arrays.toString(data.m_ay.toArray()));
			m_adapterNews.setNewsData(data);
			m_listMarketNews.bindLinearLayout();
			checkUnReceivedCount(-1);
			dismissProgressDialog();

			break;
		case 9:
			// When appending, the current row count is passed as the starting offset for the new
			// rows; otherwise numbering starts at 0.
			if (m_difCatalog.equals(m_curCatalog) && appendNext) {
				data = QcDataHelper.extractNewMarketNewsData(strResult, m_curCatalog, m_adapterNews.getCount());
			} else {
				data = QcDataHelper.extractNewMarketNewsData(strResult, m_curCatalog, 0);
			}
			if (data!=null) {
				// A response whose size is a nonzero multiple of 20 may have more behind it, so
				// the "next twenty" link is shown; e.g. 20 rows shows it, 13 rows removes it.
				if (data != null && data.m_ay.size() != 0 && data.m_ay.size() % 20 == 0) {
					TextView textView= mulTiViewGroup.lookNextTwenty();
					textView.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							appendNext =true;
							requestData();
						}
					});
				} else {
					mulTiViewGroup.RemoveLookNextTwenty();
				}
			}
			
			// Appends after a "next twenty" click on the same catalog, otherwise replaces the
			// whole list.
			if (m_difCatalog.equals(m_curCatalog) &&  appendNext) {
				m_adapterNews.addNewsData(data);
				m_adapterNews.notifyDataSetChanged();
			} else {
				m_adapterNews.setNewsData(data);
			}

			m_listMarketNews.bindLinearLayout();
			checkUnReceivedCount(-1);
			// Recording the catalog here lets the next "next twenty" click compare equal and page
			// instead of reload.
			m_difCatalog = m_curCatalog.toString();
			dismissProgressDialog();
			break;
		}

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// 4 is RESUMEDOWNLOAD, used only by the core-theory and about-us screens, which stopped
		// downloads before opening.
		if (requestCode == 4) {
			imageAdapter.setDoDownload(true);
			imageAdapter.initStartDown();
		}
		m_listMarketNews.bindLinearLayout();
		// Returning from any child screen resumes gallery scrolling through the helper thread.
		timeFlag = false;
	}

	/**
	 * Marks a tab button as current: not clickable, highlighted background and white text;
	 * unSelectBtn reverses this.
	 */
	private void selectBtn(Button button) {
		button.setClickable(false);
		button.setBackgroundResource(R.drawable.btn_marketnews_bar);
		button.setTextColor(Color.rgb(255, 255, 255));
	}

	private void unSelectBtn(Button button) {
		button.setClickable(true);
		button.setBackgroundResource(0);
		button.setTextColor(Color.rgb(90, 90, 90));
	}

	@Override
	public void onUpdateData(Object object, int nRequestType) {
	}

	/**
	 * Shows an empty list with a short message and closes the progress dialog.
	 */
	private void returnOnNoZiXun() {
		BaseList data = new BaseList();
		m_adapterNews.setNewsData(data);
		m_listMarketNews.bindLinearLayout();
		checkUnReceivedCount(-1);
		dismissProgressDialog();
		Toast.makeText(this, "没有自选资讯", Toast.LENGTH_SHORT).show();
	}

	/**
	 * Joins the self-stock codes with ";" leaving out the two index codes, e.g. [SH000001,
	 * SZ000002, SH600000] gives "SZ000002;SH600000"; returns null when no code remains.
	 */
	private String getSelfStockCodes() {
		if (selfStock == null) {
			StringBuffer strBuffer = new StringBuffer();
			for (String stock : QcConfigHelper.m_aySelfStock) {
				if ("SH000001".equalsIgnoreCase(stock)) {

				} else if ("SZ399001".equalsIgnoreCase(stock)) {

				} else {
					strBuffer.append(stock).append(";");
				}
			}

			if (strBuffer.length() > 0) {
				strBuffer.deleteCharAt(strBuffer.length() - 1);
				return strBuffer.toString();
			}
			return null;
		}

		return selfStock;
	}

	/**
	 * The dialog opened here is closed in handleRawData once a response is handled.
	 */
	public void requestData() {
		showProgressDialog("正在加载资讯列表……");
		super.requestData();
	}

	protected void onResume() {
		super.onResume();
		// Clears timeFlag so the helper thread wakes the gallery task after the screen comes back.
		timeFlag = false;
	}

	protected void onPause() {
		super.onPause();
		// Makes the gallery task block at its next run while the screen is not in front.
		timeCondition = false;
	}

	public void onExitActivity() {
		super.onExitActivity();
	}

	/**
	 * Decodes the default drawable and caches it under its fixed key.
	 */
	private void initImageCache() {
		Bitmap bmp = BitmapFactory.decodeResource(getResources(), R.drawable.background_non_load);
		imagesCache.put("background_non_load", bmp);
	}
	/**
	 * Recycles every non-null bitmap and empties the cache; called from onDestroy.
	 */
	private void clearImageCache() {
		Iterator<Map.Entry<String, Bitmap>> iterator = imagesCache.entrySet().iterator();
		while(iterator.hasNext()){
			Map.Entry<String, Bitmap> entry = iterator.next();
			// 默认图可能从未加载过，此时缓存中的值为空
			if (entry.getValue() != null) {
				entry.getValue().recycle();
			}
		}
		imagesCache.clear();
	}
	/**
	 * Builds the gallery from urls and one dot per image, the first highlighted, with positon
	 * reset to 0 to match that dot.
	 */
	private void init() {
		initImageCache();
		images_ga = (GuideGallery) findViewById(R.id.image_wall_gallery);
		images_ga.setSuperView(this);
		RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) images_ga.getLayoutParams();
		// The gallery is stretched to the full screen width.
		lp.width = screenWidth;
		images_ga.setLayoutParams(lp);
		imageAdapter.setImageUrls(urls);
		images_ga.setAdapter(imageAdapter);
		LinearLayout ll = (LinearLayout) findViewById(R.id.gallery_point_linear);
		ll.removeAllViews();
		positon = 0;
		ll.setBackgroundColor(Color.argb(200, 97, 97, 111));
		for (int i = 0; i < urls.size(); i++) {
			ImageView view = new ImageView(this);
			if (i == 0) {
				view.setBackgroundResource(R.drawable.feature_point_cur);
			} else {
				view.setBackgroundResource(R.drawable.feature_point);
			}
			ll.addView(view);
		}
	}

	/**
	 * 更改位置
	 * */
	public void changePointView(int cur) {
		LinearLayout ll = (LinearLayout) findViewById(R.id.gallery_point_linear);
		View v = ll.getChildAt(positon);
		View vNew = ll.getChildAt(cur);
		if (v != null && vNew != null) { // 新位置可能为空
			ImageView old_iv = (ImageView) v;
			ImageView new_iv = (ImageView) vNew;
			old_iv.setBackgroundResource(R.drawable.feature_point);
			new_iv.setBackgroundResource(R.drawable.feature_point_cur);
			positon = cur;
		}

	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// isExit ends the helper thread's loop after its current sleep, and the timer is cancelled
		// before the task is woken so it can leave its wait.
		isExit = true;
		autoGallery.cancel();
		if (timeTaks != null) {
			synchronized (timeTaks) {
				timeCondition = true;
				timeTaks.notifyAll();
			}
		}
		clearImageCache();
	}
	@Override
	public void returnService() {
		super.returnService();
	}

	/**
	 * While false the gallery task waits; the helper thread, onDestroy and setTimeCondition set it
	 * back to true.
	 */
	public boolean timeCondition = true;
	/**
	 * Runs ImageNewTimerTask on the timer's own thread, not the main thread.
	 */
	private Timer autoGallery = new Timer();

	class ImageNewTimerTask extends TimerTask {
		int galleryposition = 0;

		@Override
		public void run() {
			synchronized (this) {
				// Waits in a loop because a wakeup can arrive while the condition is still false;
				// each pass sleeps 100 ms, then waits for a notify.
				while (!timeCondition) {
					try {
						Thread.sleep(100);
						this.wait();
					} catch (InterruptedException e) {
						Thread.interrupted();
					}
				}
			}
			try {

				// Requests the item after the selected one; setSelection is posted to
				// autoGalleryHandler because the timer thread must not touch views.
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
	 * Created while the activity is constructed, so it handles messages on the main thread, where
	 * setSelection runs.
	 */
	final Handler autoGalleryHandler = new Handler() {
		public void handleMessage(Message message) {// 处理接收到的消息的方法
			super.handleMessage(message);
			switch (message.what) {
			case 1: {
				int pos = message.getData().getInt("pos");
				images_ga.setSelection(pos);
				break;
			}
			default:
				break;
			}
		}
	};
	/**
	 * Screen size captured in onCreate, reported to the gallery and adapter through the provider
	 * interfaces.
	 */
	@Override
	public int getViewHeight() {
		return screenHeight;
	}
	@Override
	public int getViewWidth() {
		return screenWidth;
	}
	@Override
	public HashMap<String, Bitmap> getImagesCache() {
		return imagesCache;
	}
	@Override
	public void setTimeFlag(boolean timeFlag) {
		this.timeFlag = timeFlag;
	}
	@Override
	public BaseList getUrls() {
		return urls;
	}
	@Override
	public void setTimeCondition(boolean timeCondition) {
		this.timeCondition = timeCondition;
	}

}
