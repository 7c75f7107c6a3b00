/*
 * Shows a splash picture while the app starts up, then logs in with the saved credentials,
 * refreshes the local stock list and news flags on a background thread, and opens the home page.
 * onCreate fetches splash picture entries on a worker thread. onUpdateData then picks, per entry,
 * a downloaded picture or a random bundled one; either way it ends in the handler's SHOWRANDOM or
 * SHOWSPECIFIC case, which calls initActivity. initActivity runs doInitialize once: it starts the
 * request and refresh servers and a thread running initData. That thread reports progress to
 * m_hMessageHandler as what 1 plus an action code, and finally sends what 2, which opens the home
 * page with needInvestigate as an extra and finishes this activity.
 */
package com.brinora.Activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteException;
import android.graphics.BitmapFactory;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Window;
import android.widget.ImageView;
import android.widget.Toast;

import com.brinora.Model.BaseList;
import com.brinora.Model.MemoryApplication;
import com.brinora.QcConfigHelper;
import com.brinora.QcDataHelper;
import com.brinora.QcDeviceHelper;
import com.brinora.QcRefreshServer;
import com.brinora.QcRequestHelper;
import com.brinora.QcRequestServer;
import com.brinora.R;
import com.brinora.Service.LoopSubmitAnswerService;
import com.brinora.TradeUtils.QcLthjStockTrade;
import com.brinora.TradeUtils.QcTradeServerManager;
import com.brinora.Util.Base64;
import com.brinora.Util.CheckFileUtil;
import com.brinora.Util.DataBaseUtil;
import com.brinora.Util.FileDownload;
import com.brinora.Util.NewsDB;
import com.brinora.Util.Utils;
import com.umeng.analytics.MobclickAgent;
import com.umeng.fb.UMFeedbackService;
import com.umeng.fb.util.FeedBackListener;
import com.umeng.update.UmengUpdateAgent;
import com.umeng.xp.common.ExchangeConstants;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;

public class QcSplashActivity extends QcBaseActivity{
	
	private Context m_context;
	/**
	 * Zero until initActivity first runs, then its start time. A nonzero value makes later calls
	 * return at once, so the several NOWMOVE and DOWNOVER paths cannot start initialization twice.
	 */
	private long m_lTime;
	
	protected MemoryApplication application;

	private ImageView imageView;
	private static final int DOWNOVER = 1;
	private static final int NOWMOVE = 2;
	private static final int SHOWALERT = 3;
	private static final int SHOWRANDOM =4;
	private static final int SHOWSPECIFIC = 5;
	/**
	 * True means a download is a background prefetch whose completion is ignored. onUpdateData
	 * sets it false only for a picture dated today, so that the DOWNOVER case then shows the file.
	 */
	private boolean backDownload = true;

	private int m_nFileLength;
	private NewsDB newsDB;
	
	/**
	 * Set by onUpdateData for each entry it handles; SHOWSPECIFIC decodes whatever path it holds
	 * when that case runs.
	 */
	private String filePath = null;
	/**
	 * Created without a Looper, so it runs on the thread that constructs the activity. The worker
	 * threads below sleep and then post back here, so views are touched only from that thread.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case DOWNOVER:
				// Only a foreground download (backDownload false) goes on to SHOWSPECIFIC, after a
				// one-second pause on a worker thread; a finished background prefetch does nothing
				// here.
				if(!backDownload){
					new Thread(){
						public void run() {
							try {
								Thread.sleep(1000);
							} catch (InterruptedException e) {
								e.printStackTrace();
							}	
							Message msg = Message.obtain();
							msg.what = SHOWSPECIFIC;
							handler.sendMessage(msg);
						};
					}.start();
				}
				break;
			case NOWMOVE:
				// Sleeping on a fresh thread keeps the splash visible for about one second without
				// blocking the UI thread, then SHOWRANDOM picks a bundled picture.
				new Thread(){
					public void run() {
						try {
							Thread.sleep(1000);
						} catch (InterruptedException e1) {
							e1.printStackTrace();
						}
						Message msg = Message.obtain();
						msg.what = SHOWRANDOM;
						handler.sendMessage(msg);
					};
				}.start();
				break;
			case SHOWALERT:
				try {
					new AlertDialog.Builder(QcSplashActivity.this)
					.setTitle("友情提醒")
					.setMessage("连接服务器失败，请检查您的网络连接……")
					.setPositiveButton(R.string.button_ok,
							new DialogInterface.OnClickListener() {

								public void onClick(
										DialogInterface dialog,
										int which) {
									finish();
								}
							}).show();
				} catch (Exception e) {
					// If the dialog cannot be shown, the activity simply finishes.
					finish();
				}			
				break;	
			case SHOWRANDOM:
				prepareRandomPictures();
				// Both picture cases pass an empty error, so initActivity shows no toast.
				initActivity("");
				break;
			case SHOWSPECIFIC:	
				imageView.setImageBitmap(BitmapFactory.decodeFile(filePath));		
				initActivity("");
				break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.splash_layout);
		m_context = this;

		MobclickAgent.onError(this);
		UmengUpdateAgent.update(m_context);
		UmengUpdateAgent.setUpdateOnlyWifi(false);
		UmengUpdateAgent.setUpdateAutoPopup(false);
		UMFeedbackService.setGoBackButtonVisible();
		ExchangeConstants.handler_auto_expand = false;
		// Each submitted feedback gets the current user name as its "phone" contact; m_strUsername
		// is filled only after a successful login in initData.
		FeedBackListener listener = new FeedBackListener() {
			@Override
			public void onSubmitFB(Activity activity) {
				Map<String, String> contactMap = new HashMap<String, String>();
				contactMap.put("phone", QcRequestHelper.m_strUsername);
				UMFeedbackService.setContactMap(contactMap);
			}

			@Override
			public void onResetFB(Activity activity, Map<String, String> contactMap, Map<String, String> remarkMap) {
			}
		};
		UMFeedbackService.setFeedBackListener(listener);

		QcConfigHelper.m_pushPctId = QcConfigHelper.getManifestString("PUSH_PCT_ID",this);	
		QcConfigHelper.m_deviceHelper = new QcDeviceHelper();
		QcConfigHelper.m_deviceHelper.initializeDeviceInfo(this);
		
		QcConfigHelper.saveExitFlag(false);
		imageView = (ImageView)findViewById(R.id.image_logo);

		application = (MemoryApplication) QcSplashActivity.this.getApplication();
		QcConfigHelper.application = application;
		
		newsDB = new NewsDB(m_context, "newsDB", null, 2);
		
		// The splash request runs off the UI thread. A null reply goes straight to the random
		// picture; otherwise the extracted list is handed to onUpdateData on this same worker
		// thread, with request type 63.
		new Thread(){

			@Override
			public void run() {
				final String strRaw = QcRequestHelper.requestWithNet("cms.splashdata.example/dc/dxc.php?ac=513",63);
				if(strRaw == null){

					Message msg = Message.obtain();
					msg.what = NOWMOVE;
					handler.sendMessage(msg);

				}else{					
					onUpdateData(QcDataHelper.extractSplashImage(strRaw),63);
				}
			}
			
		}.start();
	}

	@Override
	public void onUpdateData(Object data, final int nRequestType) {
		BaseList datas = null;
		switch(nRequestType){
		case 63:
			datas = (BaseList)data;
			if(datas==null||datas.size()==0){
				handler.sendEmptyMessage(NOWMOVE);
				break;
			}
			// Entries are handled one by one, so a list of several may send several NOWMOVE
			// messages and start several downloads; the m_lTime guard in initActivity lets only
			// the first message start the app.
			for(int i=0;i<datas.m_ay.size();i++){				
				Calendar c = Calendar.getInstance();
				int nMonth = c.get(Calendar.MONTH) + 1;
				int nDay = c.get(Calendar.DATE);
				String dateString = datas.m_ay.get(i).get("date");
				SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
				Date date = null;
				try {
					// An unparsable date sends NOWMOVE and moves on to the next entry.
					date = sdf.parse(dateString);
				} catch (ParseException e) {
					e.printStackTrace();
					handler.sendEmptyMessage(NOWMOVE);
					continue;
				}
				//计算当前时间距离
				long dayDistance = (date.getTime()-c.getTime().getTime()) /(60*60*24*1000);
				// Holds the difference in milliseconds; only its sign is used, to require a date
				// still in the future.
				long secondsDistance = date.getTime()-c.getTime().getTime();
				// Moving the date one month ahead makes getMonth() return the entry's 1-based
				// month, so it can be compared with nMonth and used in the file name. For example,
				// month index 4 and day 9 give 5 and "5-9.png".
				date.setMonth(date.getMonth() + 1);
				String imgUrl = datas.m_ay.get(i).get("picture");
				if (!Utils.ExistSDCard()) {
					Message msg = Message.obtain();
					msg.what = NOWMOVE;
					handler.sendMessage(msg);
				} else {
					try
					{
						// The file name depends only on month and day, so a picture prefetched on
						// an earlier day and the same picture fetched on its own day share one
						// path.
						File file = getExternalFilesDir(Environment.DIRECTORY_PICTURES);
						String fileName = String.valueOf(date.getMonth())+ "-"
								+ date.getDate() + ".png";
						filePath = file.getPath() + "/" + fileName;
						/*
						 * 1 若在七天之内，后台下载该图片，并随机显示一张
						 * 2 若是当天，下载后显示该图片
						 * 3 否则随机显示一张
						 * 出错时随机显示一张
						 */
						if(dayDistance <=7&&(secondsDistance>0)){
							// A future date within the week: prefetch in the background
							// (backDownload stays true) and show a random picture now. For
							// example, an entry three days ahead gives dayDistance 3 and a
							// positive secondsDistance.
							new FileDownload(QcSplashActivity.this, handler)
							.execute(imgUrl, filePath);
							Message msg = Message.obtain();
							msg.what = NOWMOVE;
							handler.sendMessage(msg);
						}else{
							//判断是在有效时间内
							if(nMonth == date.getMonth()&&nDay == date.getDate()){
								// Reached only when the first test failed, so an entry for today
								// whose time is still ahead is prefetched instead. Clearing
								// backDownload before the download lets its DOWNOVER show the
								// file. No NOWMOVE is sent on this path, so startup waits for that
								// message.
								backDownload = false;
								new FileDownload(QcSplashActivity.this, handler)
								.execute(imgUrl, filePath);
							}else{
								Message msg = Message.obtain();
								msg.what = NOWMOVE;
								handler.sendMessage(msg);								
							}
						}	
					} catch (Exception e)
					{
						e.printStackTrace();
						// Any failure while building the path or starting the download falls back
						// to a random picture.
						Message msg = Message.obtain();
						msg.what = NOWMOVE;
						handler.sendMessage(msg);
					}
				}
				
			}
			break;
		}
	}
	

	/**
	 * A non-empty err is shown as a toast. err must not be null, since equals is called on it.
	 */
	protected void initActivity(String err) {
		// Every splash entry, and a failed download, ends here: only the first starts the app.
		if (m_lTime != 0)
			return;
		if (!err.equals("")) {
			Toast.makeText(m_context, err, Toast.LENGTH_SHORT).show();
		}
		m_lTime = System.currentTimeMillis();

		doInitialize();
	}
	
	/**
	 * Runs on doInitialize's worker thread and makes its blocking network calls in sequence. Each
	 * stage posts a what-1 progress message with an action code. An exception that escapes to the
	 * outer catch posts action 11; the caller still sends what 2, so the home page opens either
	 * way.
	 */
	public void initData() {
		try {
			Message m = new Message();
			m.what = 1;
			Bundle data = new Bundle();
			data.putInt("action", 15);
			m.setData(data);
			m_hMessageHandler.sendMessage(m);

			QcConfigHelper.m_scale = getResources().getDisplayMetrics().density;
			
			// A refused or failed login shows its message and leaves the start logged out.
			login: if (!"".equals(QcConfigHelper.getLastUserName())
					&& !"".equals(QcConfigHelper.getLastPassword())) {
				String strResult = "";
				String strLogin = QcRequestHelper.getLoginRequest(
						QcConfigHelper.getLastUserName(),
						QcConfigHelper.getLastPassword(), QcSplashActivity.this);
				// The loop ends normally only when a reply arrives and passes extractUserInfo. An
				// exception inside is swallowed and the request repeats, with no limit on
				// attempts.
				while (true) {
					try {
						strResult = QcRequestHelper.requestWithNet(strLogin, QcRequestHelper.REQUEST_GZIP);					
						StringBuffer msg = new StringBuffer();
						if (strResult == null || strResult.length() <= 0) {
							runOnUiThread(new Runnable() {
								public void run() {
									new AlertDialog.Builder(QcSplashActivity.this)
									.setTitle("超级投顾")
									.setMessage("帐号密码有误或者网络连接失败")
									.setPositiveButton(R.string.button_ok,
											new DialogInterface.OnClickListener() {
												public void onClick(DialogInterface dialog,
														int whichButton) {

												}
											}).show();
								}
							});
							break login;
						} else if (!QcDataHelper.extractUserInfo(strResult, msg)) {
							runOnUiThread(new Runnable() {
								public void run() {
									new AlertDialog.Builder(QcSplashActivity.this)
											.setTitle("超级投顾")
											.setMessage(msg.toString())
											.setPositiveButton(R.string.button_ok,
													new DialogInterface.OnClickListener() {
														public void onClick(
																DialogInterface dialog,
																int whichButton) {

														}
													}).show();
								}
							});
							break login;
						} else {
							break;
						}
					} catch (Exception e) {

					}
				}
				// The investigation check runs once if any auth code entry equals 1.
				for(int i=0;i<QcRequestHelper.m_authCode.length;i++){
					if(QcRequestHelper.m_authCode[i] == 1 ){
						//对问卷调查的选项进行检查
						investigationCheck();
						break;
					}
				}
				loadyiqy();
				// Credentials are copied into QcRequestHelper only after a successful login; the
				// feedback listener reads m_strUsername.
				QcRequestHelper.m_strUsername = QcConfigHelper.getLastUserName();
				QcRequestHelper.m_strPassword = QcConfigHelper.getLastPassword();
				try {
					// getNowTime must come first because authoCheck reads nowTime. If the server
					// time cannot be parsed, the exception skips authoCheck.
					getNowTime();
					authoCheck();

				} catch (Exception e) {
					Log.e("ttt", "获取服务器时间失败");
				}				
			}

			QcRequestHelper.getPayPriceInfo();
			
			Message m1 = new Message();
			m1.what = 1;
			Bundle data1 = new Bundle();
			data1.putInt("action", 8);
			m1.setData(data1);
			m_hMessageHandler.sendMessage(m1);

			DataBaseUtil.openDatabase();

			String strTimeStamp = DataBaseUtil.getLastStockTimeStamp();
			
			DataBaseUtil.openDatabase();
			String strStockList = QcRequestHelper.requestStockList(strTimeStamp);
			
			
			Message m2 = new Message();
			m2.what = 1;
			Bundle data2 = new Bundle();
			data2.putInt("action", 9);
			m2.setData(data2);
			m_hMessageHandler.sendMessage(m2);
			
			if(strStockList == null ){
				Message m3 = new Message();
				m3.what = 1;
				Bundle data3 = new Bundle();
				data3.putInt("action", 12);
				m3.setData(data3);
				m_hMessageHandler.sendMessage(m3);
			}else{

				// A reply shorter than 10 characters is treated like "0", meaning no update:
				// nothing is inserted and no action 10 message is sent.
				if(strStockList.length() < 10){
					strStockList = "0";
				}
				
				if (!("0".equals(strStockList))) {
					// 更新股票数据库
					DataBaseUtil.insertStocks(QcDataHelper
							.extractStockList(strStockList));

					//更新界面提示
					Message m3 = new Message();
					m3.what = 1;
					Bundle data3 = new Bundle();
					data3.putInt("action", 10);
					m3.setData(data3);
					m_hMessageHandler.sendMessage(m3);
				}
			}
			
			
			// 检测新闻更新
			Message m3 = new Message();
			m3.what = 1;
			Bundle data3 = new Bundle();
			data3.putInt("action", 18);
			m3.setData(data3);
			m_hMessageHandler.sendMessage(m3);
			HashMap<String,String> newsMap = QcRequestHelper.getRemindNewMap();
			
			QcConfigHelper.lastNewsMap = newsMap;
			// These ids index QcConfigHelper.remindNew in the same order, so entry i of that array
			// flags newsType[i].
			String[] newsType={"508","514","515","510"};
			
			for(int i=0;i<newsType.length;i++){
				String type = newsType[i];
				long clientId = 0;
				long serviceId = 0;
				// A database error leaves clientId at 0, so any positive server id then raises the
				// flag.
				try {
					//万一数据库版本升级则抛异常
					clientId = newsDB.checkNewsId(type);
				} catch (SQLiteException e) {
					Log.e("TTT", "数据库版本升级异常");
					e.printStackTrace();
				}
			
				// A missing or non-numeric server id throws NumberFormatException and leaves
				// serviceId at 0, so that type is never flagged.
				try {
					String newid = newsMap.get(type);
					serviceId = Long.parseLong(newid);
				} catch (NumberFormatException e) {
					Log.e("TTT", newsType[i]+"版块没有新闻或接口数据转换异常");
					e.printStackTrace();
				}
				// For example, local id 120 and server id 125 set the flag; equal ids leave it as
				// it was.
				if(serviceId > clientId){
					QcConfigHelper.remindNew[i] = true;
				}
			}

			
			
			
		} catch (Exception e) {
			Log.e("TTT","加载数据发生异常");
			e.printStackTrace();
			Message m = new Message();
			m.what = 1;
			Bundle data = new Bundle();
			data.putInt("action", 11);
			m.setData(data);
			m_hMessageHandler.sendMessage(m);
		}
	}	
	
	/**
	 * Acts only when the server holds no answer. With no local answer, needInvestigate becomes
	 * true so the home page can ask. With a saved local answer, it is copied into
	 * QcConfigHelper.answer and LoopSubmitAnswerService is started. When the server has an answer,
	 * needInvestigate keeps its value.
	 */
	private void investigationCheck() {
		String answer = QcRequestHelper.requestWithNet(QcRequestHelper.getInvestigationAnswer(), QcRequestHelper.REQUEST_GZIP);
		Log.e("answer",String.valueOf(answer));
		if(!QcDataHelper.existInvestigationAnswer(answer)){
			SharedPreferences shared = getSharedPreferences("investigation", MODE_PRIVATE);
			String localAnswer = shared.getString("answer","");
			if(localAnswer==null||"".equals(localAnswer)){
				needInvestigate = true;
			}else{
				QcConfigHelper.answer = new StringBuffer();
				QcConfigHelper.answer.append(localAnswer);
				Intent service = new Intent(this,LoopSubmitAnswerService.class);
	            startService(service);
	            needInvestigate = false;
			}
		}
	}

	/**
	 * what 1 carries initData's progress action codes, and action 10 shows no text. what 2 is sent
	 * once, after initData returns.
	 */
	Handler m_hMessageHandler = new Handler() {
		@Override
		public void handleMessage(Message m) {
			Bundle data = m.getData();
			switch (m.what) {
			case 1: { // 进度提示
				int nAction = data.getInt("action");

				if (nAction == 8) {
					setProgressMessage("正在下载股票列表……");
				} else if (nAction == 9) {
					setProgressMessage("正在加载股票列表……");
				} else if (nAction == 10) {

				} else if (nAction == 11) {
					setProgressMessage("加载股票列表失败……");
					Toast.makeText(QcSplashActivity.this,
							"加载股票列表失败\n请检查您的网络连接",
							Toast.LENGTH_LONG).show();
				} else if (nAction == 12) {
					setProgressMessage("下载股票列表失败……");

				} else if (nAction == 15) {
					setProgressMessage("正在登录服务器……");
				} else if (nAction == 18) {
					setProgressMessage("正在检测新闻……");
				}

				break;
			}
			case 2: { // 加载完成
				setProgressMessage("正在启动主界面……");
				dismissProgressDialog();
				
				QcConfigHelper.startApns(m_context);
				
				startMainPage();
				
				break;
			}
			default:
				break;
			}
			super.handleMessage(m);
		}	
		
	};
	
	/**
	 * Defaults to false; only investigationCheck changes it, before startMainPage reads it.
	 */
	private boolean needInvestigate = false;
	
	/**
	 * Closes the news database opened in onCreate, which initData has finished with by the time
	 * what 2 arrives. finish removes the splash screen.
	 */
	public void startMainPage() {
		Intent intent = new Intent();
		intent.putExtra("needInvestigate", needInvestigate);
		intent.setClass(this, QcHomePageActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
		startActivity(intent);
		newsDB.close();
		finish();
	}

	private void prepareRandomPictures() {
		int[] adPictures = { R.drawable.ad20130516025804149,
				R.drawable.ad20130516025937655, R.drawable.ad20130516030121709,
				R.drawable.ad20130516030201294, R.drawable.ad20130516030239256 };
		Random rdm = new Random();
		// nextInt(5) yields an index from 0 to 4, one per bundled picture.
		int index = rdm.nextInt(adPictures.length);
		int actualDrawable = adPictures[index];
		imageView.setImageDrawable(getResources().getDrawable(actualDrawable));
	}

	/**
	 * Sets up the shared config and starts the request and refresh servers on the calling thread,
	 * then moves the network work onto a new thread. what 2 is sent only after initData returns,
	 * even when it failed.
	 */
	protected void doInitialize() {
		SharedPreferences prefConfig = getSharedPreferences("tccjcfg", MODE_PRIVATE);
		QcConfigHelper.initializeConfigHandler(prefConfig);
		QcRequestServer.m_This = new QcRequestServer();
		QcRequestServer.m_This.startRequestServer();

		QcRefreshServer.m_This = new QcRefreshServer();
		QcRefreshServer.m_This.startRefreshServer();

		QcTradeServerManager.m_tradeServer = new QcLthjStockTrade();

		new Thread() {

			@Override
			public void run() {
				initData();

				Message m = new Message();
				m.what = 2;
				m_hMessageHandler.sendMessage(m);

			}

			

		}.start();
		
	}
	
	@Override
	public void onExitActivity() {
		
	}

	/**
	 * Requests the teacher list only when the application holds none; the reply is not read here.
	 */
	public void loadyiqy(){
		if(application.getYqyteachers()==null || application.getYqyteachers().size()<=0){
			String yiqyUrl = QcRequestHelper.getYijyTeacherRequest();
			QcRequestHelper.requestWithNet(yiqyUrl, QcRequestHelper.REQUEST_GZIP);
		}
	}
	
	
	/**
	 * 授权码相关变量
	 */
	private long nowTime;

	/**
	 * Expiry time in seconds, read from a hidden file on external storage; 0 when it is unknown.
	 */
	private long authorityTime;

	private void authoCheck() {
		// With no SD card or no server time, authorityTime is set to 0 and the file is left alone.
		if(Utils.ExistSDCard()==false||nowTime == 0){
			authorityTime = 0;
			return ;
		}
		String macAddress = null;
		WifiManager wifi = (WifiManager) getSystemService(Context.WIFI_SERVICE);  
		WifiInfo info = wifi == null ? null : wifi.getConnectionInfo();
		if (null != info) {  
		    	macAddress = info.getMacAddress();  
		}  
		
		String file = "/mnt/sdcard/.system/sysFile";
		// Five days in seconds (432000). nowTime is treated as seconds here, and the read path
		// multiplies by 1000 to format it.
		long fiveDay = 60*60*24*5;
		CheckFileUtil.checkPathWithCreate(file);
		
		File endtimeFile = new File(file);
		authorityTime = 0;
		try {
			BufferedReader timeReader = new BufferedReader(new FileReader(endtimeFile));
			String firstLine = timeReader.readLine();
			if(firstLine!=null){
				String [] times = firstLine.split(",");
				// The first line has the form "address,Base64 of expiry". A line without a comma
				// throws, and the catch below leaves authorityTime at 0.
				byte [] endData = Base64.decode(times[1]);
				authorityTime = Long.parseLong(new String(endData,"utf-8"));
				System.out.println("到期时间" + new SimpleDateFormat("yyyy-MM-dd hh:mm:ss").format(new Date(authorityTime*1000)));
			}else{
				// An empty file gets an expiry five days after the server time. For example,
				// nowTime 1000000 stores the encoded text of 1432000. authorityTime stays 0 on
				// this run.
				BufferedWriter timeWriter = new BufferedWriter(new FileWriter(endtimeFile));
				String endTime = String.valueOf(nowTime + fiveDay);
				
				byte [] endData = endTime.getBytes("utf-8");
				timeWriter.write(macAddress+","+Base64.encode(endData));
				timeWriter.close();
			}
			timeReader.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		
	}

	/**
	 * 获取服务器时间
	 */
	private long getNowTime() {
		// The reply to request type 64 is parsed as a long. A null reply leaves nowTime unchanged
		// (0 on the first call), so authoCheck returns early; a non-numeric reply throws
		// NumberFormatException up to initData.
		String strRaw = QcRequestHelper.requestWithNet("www.timesource.example/ad/getTimerFromServer.php", 64);
		if(strRaw!=null){
			nowTime = Long.parseLong(strRaw);
		}else{
			setProgressMessage("连接服务器失败，请检查您的网络连接……");
		}
		return nowTime;
	}
}
