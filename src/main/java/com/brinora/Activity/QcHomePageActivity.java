/*
 * Builds the app's home screen: a grid of ten feature tiles, a two-dot page indicator, a bottom
 * toolbar and a top bar with manage and login buttons. onCreate first shows a risk screen on the
 * very first launch, fills the tile arrays in init(), then hands them and the Handler to the
 * multi-page layout. The Handler is the meeting point for other threads and views: a worker thread
 * posts UPDATEVERSION to start one update check, and CHANGEPOINTVIEW messages move the highlighted
 * dot. Exiting asks for confirmation, finishes every tracked activity and stops the trade service.
 */
package com.brinora.Activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.brinora.Layout.QcHomePageMultiLayout;
import com.brinora.Layout.QcMainToolbarLayout;
import com.brinora.Model.IndexScrollData;
import com.brinora.QcConfigHelper;
import com.brinora.QcRequestHelper;
import com.brinora.R;
import com.brinora.TradeUtils.QcTradeServerManager;
import com.brinora.Util.CheckFileUtil;
import com.brinora.Util.Utils;
import com.umeng.analytics.MobclickAgent;
import com.umeng.fb.NotificationType;
import com.umeng.fb.UMFeedbackService;
import com.umeng.update.UmengUpdateAgent;
import com.umeng.update.UmengUpdateListener;
import com.umeng.update.UpdateResponse;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

public class QcHomePageActivity extends QcBaseActivity {

	/**
	 * Message codes. The handler acts on CHANGEPOINTVIEW and UPDATEVERSION, and PUSHNEWS is also
	 * used as the request code when the stock manager is started.
	 */
	public static final int SCROLLNEXT = 0;
	public static final int TRANSSCROLLVIEW = 1;
	public static final int CHANGEPOINTVIEW = 2;
	public static final int PUSHNEWS = 3;
	public static final int UPDATEVERSION = 4;
	public static final int THREESTOCKDETAIL = 10;
	/**
	 * Static, so other classes can read the display size once init() has stored it.
	 */
	public static int screenWidth;
	public static int scrrenHeight;

	/**
	 * Parallel arrays filled in init(): the same index in imgItemRes, imgItemDesc and backcolors
	 * describes one grid tile.
	 */
	private int[] imgItemRes;
	private String[] imgItemDesc;
	private int[] backcolors;

	private ImageButton m_feedback;
	private ImageButton m_btnManage;
	private ImageButton m_btnLogin;
	private Button m_btnShop;
	private QcHomePageMultiLayout multiLayout;

	private static final int PAGESIZE = 6;
	private LinearLayout pointLinear;
	private List<IndexScrollData> datas;
	/**
	 * Set on a background thread in init() and compared in showAuthorityAlert against
	 * registAuthorityTime converted to seconds.
	 */
	private long nowTime;
	protected QcMainToolbarLayout m_toolbarLayout;

	/**
	 * The activity is built on the main thread, so this Handler is bound to the main looper and
	 * handleMessage runs on the UI thread; that is why the worker thread in onCreate posts
	 * UPDATEVERSION instead of calling the update agent itself.
	 */
	private Handler handler = new Handler() {
		int i = 0;
		Intent newIntent = new Intent();
		public void handleMessage(android.os.Message msg) {
			switch (msg.what){
	
		    case CHANGEPOINTVIEW:
		    	// The new page index arrives in the message bundle under the key
		    	// "changePointView".
		    	int cur = msg.getData().getInt("changePointView");
		    	changePointView(cur);
		    	break;
		    case UPDATEVERSION:
		    	UMFeedbackService.enableNewReplyNotification(QcHomePageActivity.this, NotificationType.AlertDialog);
		    	// The static flag is set right after the check starts, so later home page
		    	// instances in the same process skip it unless something clears the flag.
		    	if(!QcRequestHelper.m_bVersionUpdated){
			    	UmengUpdateAgent.update(QcHomePageActivity.this);
			    	UmengUpdateAgent.setUpdateListener(new UmengUpdateListener() {
	
						@Override
						public void onUpdateReturned(int updateStatus,
								UpdateResponse updateInfo) {
							switch (updateStatus) {
							// Only status 0 opens the update dialog; every other status is
							// ignored.
							case 0: // has update
								UmengUpdateAgent.showUpdateDialog(QcHomePageActivity.this, updateInfo);
								break;
							}
						}
	
					});
			    	QcRequestHelper.m_bVersionUpdated = true;
		    	}
		    	break;
			}
		}
	};
	
	protected QcMainToolbarLayout.QcActivityType m_actType = QcMainToolbarLayout.QcActivityType.HomePageActivity;

	/**
	 * Starts as the current time so showAuthorityAlert never sees null before the background
	 * thread in init() replaces it.
	 */
	private Date registAuthorityTime = new Date();
	/**
	 * Index of the dot currently drawn with status_dot; it starts at 0 to match the dot set up
	 * first in onCreate.
	 */
	private int pointPositon = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.home_page_main_activity);
		// Runs before the layout is filled, so on a first launch the risk screen is started on top
		// of this activity.
		doCheckFirstUse();
		init();
		Thread t = new Thread(new Runnable() {

			@Override
			public void run() {
				handler.sendEmptyMessage(UPDATEVERSION);
			}
		});
		t.start();
		multiLayout = (QcHomePageMultiLayout) findViewById(R.id.homepage_multilayout);
		multiLayout.setHandler(handler);
		// The three arrays must already be filled by init(), which runs above.
		multiLayout.setGridViewDatas(imgItemRes, imgItemDesc, backcolors);

		pointLinear = (LinearLayout) findViewById(R.id.point_linear);
		pointLinear.removeAllViews();
		// Two dots are built. Dot 0 gets status_dot, so status_dot marks the current page and
		// status_dot_on the others, matching pointPositon = 0.
		for (int i = 0; i < 2; i++) {
			ImageView pointView = new ImageView(this);
			LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			layoutParams.setMargins(5, 0, 5, 0);
			if (i == 0) {
				pointView.setBackgroundResource(R.drawable.status_dot);
			} else {
				pointView.setBackgroundResource(R.drawable.status_dot_on);
			}
			pointView.setLayoutParams(layoutParams);
			pointLinear.addView(pointView);
		}

		initializeToolbar();
		initializeSearchButton();
		initializeTopToolbar();

	}

	private void init() {
		
		new Thread() {
			public void run() {
				nowTime = QcConfigHelper.application.getNowTime();
				registAuthorityTime = QcConfigHelper.getRegistAuthorityTime();
			}
		}.start();
		
		DisplayMetrics metric = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metric);
		screenWidth = metric.widthPixels;
		scrrenHeight = metric.heightPixels;
		
		// Ten entries, matching the ten labels and ten colours below in the same order.
		imgItemRes = new int[] { R.drawable.index_button_1,
				R.drawable.index_button_2, R.drawable.index_button_3,
				R.drawable.index_button_4, R.drawable.index_button_5,
				R.drawable.index_button_6, R.drawable.index_button_11,
				R.drawable.index_button_8, R.drawable.index_button_9,
				R.drawable.index_button_10 };
		imgItemDesc = new String[] { "事件评级库", "盘前早知道", "价值投机股票池", "重点发布", "淘金回顾",
				"私人定制", "行情", "微视频", "主力动向", "联系客服" };
		backcolors = new int[] { R.drawable.index_button_color_purple,
				R.drawable.index_button_color_blue,
				R.drawable.index_button_color_blue,
				R.drawable.index_button_color_gold,
				R.drawable.index_button_color_gold,
				R.drawable.index_button_color_red,
				R.drawable.index_button_color_blue,
				R.drawable.index_button_color_red,
				R.drawable.index_button_color_purple,
				R.drawable.index_button_color_gold };

	}

	public void onExitActivity() {
		
		new AlertDialog.Builder(this)
				.setTitle("超级投顾")
				.setMessage("确定要退出超级投顾吗？")
				.setPositiveButton("退出",
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int whichButton) {
								setResult(RESULT_OK);
								QcConfigHelper.saveExitFlag(true);
								// Finishes every activity in the shared task list, then stops
								// trading and finishes this one, so the whole app closes after the
								// exit flag is saved.
								if (QcConfigHelper.activityTask.size() > 0) {
									Iterator iterator = QcConfigHelper.activityTask.iterator();
									while (iterator.hasNext()) {
										Activity activity = (Activity) iterator
												.next();
										activity.finish();
									}
								}
								QcTradeServerManager
										.stopTrade(QcHomePageActivity.this);
								finish();
							};
						})
				.setNegativeButton("取消", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int whichButton) {
					};
				}).show();
		
	}

	protected void onDestroy() {

		super.onDestroy();

	}

	/**
	 * Swaps the two dot images and records the new index. Example: pointPositon 0 and cur 1 give
	 * dot 0 status_dot_on and dot 1 status_dot, and pointPositon becomes 1. An index outside 0..1
	 * makes getChildAt return null, so nothing changes and pointPositon keeps its value.
	 */
	private void changePointView(int cur) {
		View view = pointLinear.getChildAt(pointPositon);
		View curView = pointLinear.getChildAt(cur);
		if (view == null || curView == null) {
			return;
		}
		ImageView pointView = (ImageView) view;
		ImageView curPointView = (ImageView) curView;
		pointView.setBackgroundResource(R.drawable.status_dot_on);
		curPointView.setBackgroundResource(R.drawable.status_dot);
		pointPositon = cur;
	}

	/**
	 * 需要派生类重载该接口实现自己请求的数据名及数量
	 * 
	 * @ArrayList ayRequestURL 派生类请求URL列表
	 * @param ayRequestType
	 *            派生类列表项相应的请求类型
	 * @return 无返回值，列表数据在ayRequestURL
	 */
	public void getRequestData(ArrayList<String> ayRequestURL,
			ArrayList<Integer> ayRequestType) {
		super.getRequestData(ayRequestURL, ayRequestType);
		if (ayRequestURL == null || ayRequestType == null)
			return;

		String strRequest = QcRequestHelper.getHomePageIndex();
		// Type 62 is appended before the URL check, so it is added even when getHomePageIndex
		// returns null or an empty string and no URL is added.
		ayRequestType.add(62);
		if (strRequest != null && strRequest.length() > 0)
			ayRequestURL.add(strRequest);
	}

	/**
	 * 需要派生类重写该接口（不需要调用该类方法）用户显示请求的数据到控件
	 * 
	 * @param Object
	 *            data 显示数据对象
	 * @param int nRequestType 请求数据的类型
	 * @return void
	 */
	public void onUpdateData(Object data, int nRequestType) {
		
		
	}

	public void pageLeft() {
		super.pageLeft();
	}

	public void pageRight() {
		super.pageRight();
	}

	public void initializeToolbar() {
		m_toolbarLayout = (QcMainToolbarLayout) findViewById(R.id.linear_toolbar);
		if (m_toolbarLayout != null) {
			m_toolbarLayout.initializeLayout(m_toolbarLayout, m_actType);
		}
	}
	
	public void initializeTopToolbar() {
		m_btnShop = (Button) findViewById(R.id.ib_feedback);
		m_btnLogin = (ImageButton) findViewById(R.id.ib_login);

		// The feedback button is hidden, but its click listener is still attached below.
		m_feedback = (ImageButton) findViewById(R.id.feedback);
		m_feedback.setVisibility(View.GONE);
		
		// Checked only while the top bar is set up, so a login that happens later does not hide
		// this button until the bar is built again.
		if(QcRequestHelper.isLogined()){
			m_btnLogin.setVisibility(View.GONE);
		}
		m_feedback.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				returnService();
				MobclickAgent.onEvent(QcHomePageActivity.this, "nvgFeedback");// 意见反馈统计
			}
		});

		m_btnManage = (ImageButton) findViewById(R.id.ib_manage);// 自选股管理
		m_btnManage.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent newIntent = new Intent();
				newIntent.setClass(QcHomePageActivity.this, QcStockManageActivity.class);
				startActivityForResult(newIntent, PUSHNEWS);
				MobclickAgent.onEvent(QcHomePageActivity.this, "nvgManageSS");// 自选股管理统计
			}
		});
		m_btnLogin.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				MobclickAgent.onEvent(QcHomePageActivity.this, "login");// 登录统计
				Intent intent = new Intent();
				intent.setClass(QcHomePageActivity.this, QcLoginActivity.class);
				startActivityForResult(intent, 4);
			}
		});
		m_btnShop.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

			}
		});

	}

	/**
	 * 用户注册
	 */
	public void doRegister() {
		new AlertDialog.Builder(this)
				.setTitle("用户注册")
				.setMessage(
						"按“确定”发送短信“8866#8”到12114注册成为免费用户（不收取服务费只收取基本通信费由移动或联通收取）如果您已经获取密码，可选取“取消”后从系统功能进行登录")
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int whichButton) {
						Intent sendIntent = new Intent("android.intent.action.VIEW",
								Uri.parse("sms:12114"));
						sendIntent.putExtra("sms_body", "8866#8");
						sendIntent.putExtra("address", "12114");
						sendIntent.setType("vnd.android-dir/mms-sms");
						startActivity(sendIntent);
					};
				}).setNeutralButton("取消", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int whichButton) {
						QcConfigHelper.setDialogShow(dialog, true);
					};
				}).show();
	}

	@Override
	public void returnService() {
		super.returnService();
	}

	private void doCheckFirstUse() {
		// Counts launches in the "count" preferences file. Only when the stored value is 0
		// (nothing saved yet) is the risk screen shown; the count is incremented and committed on
		// every call, so it shows once.
		SharedPreferences preferences = getSharedPreferences("count", MODE_PRIVATE);
		int count = preferences.getInt("count", 0);
		if (count == 0) {
			Intent newIntent = new Intent();
			newIntent.setClass(QcHomePageActivity.this, QcRiskActivity.class);
			startActivity(newIntent);
		}
		SharedPreferences.Editor editor = preferences.edit();
		editor.putInt("count", ++count);
		editor.commit();
	}

	/**
	 * Returns true when today's date differs from the one stored in today.txt, or the file holds
	 * no line, and then rewrites the file with today's date. It returns false without an SD card,
	 * when not logged in, or if reading or parsing throws.
	 */
	private boolean checkTodayFirstUse() {
		boolean result = false;
		if (!Utils.ExistSDCard()) {
			return result;
		}
		if (!QcRequestHelper.isLogined()) {
			return result;
		}
		try {
			File file = getExternalFilesDir(Environment.DIRECTORY_PICTURES);
			String fileName = "today.txt";
			String filePath = file.getPath() + "/" + fileName;
			CheckFileUtil.checkPathWithCreate(filePath);
			File file1 = new File(filePath);
			Calendar c = Calendar.getInstance();
			int nYear = c.get(Calendar.YEAR);
			int nMonth = c.get(Calendar.MONTH);
			int nDay = c.get(Calendar.DAY_OF_MONTH);
			// Stored as "year-month-day", where Calendar.MONTH is zero-based (January is 0); both
			// sides use the same base, so the comparison stays consistent.
			String today = nYear + "-" + nMonth + "-" + nDay;
			BufferedReader br = new BufferedReader(new FileReader(file1));
			String content = br.readLine();
			if (content != null) {
				String[] strings = content.split("-");
				int year = Integer.parseInt(strings[0]);
				int month = Integer.parseInt(strings[1]);
				int day = Integer.parseInt(strings[2]);
				if (!(year == nYear && month == nMonth && day == nDay)) {
					BufferedWriter bw = new BufferedWriter(new FileWriter(file1));
					bw.write(today);
					bw.close();
					br.close();
					result = true;
				} else {
					br.close();
				}
			} else {
				// An empty file counts as the first use today: today's date is written and true is
				// returned.
				BufferedWriter bw = new BufferedWriter(new FileWriter(file1));
				bw.write(today);
				bw.close();
				br.close();
				result = true;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return result;
	}
	
	private void showAuthorityAlert(){
		// registAuthorityTime is converted to seconds, nowTime is subtracted, and the result is
		// divided into whole days plus one. Example: 100000 s left gives 100000/3600 = 27, 27/24 =
		// 1, plus 1 = 2 days.
		int dayDistance = (int) ((registAuthorityTime.getTime()/1000L - nowTime)/3600L/24L+1L);
		// 3天内提醒
		System.out.println("距离"+dayDistance+"天");

		// The alert needs a login, time still left, and dayDistance ≤ 3, which means less than
		// 259200 seconds (3 × 86400) remain.
		if (QcRequestHelper.isLogined() 
				&& (registAuthorityTime.getTime()/1000L - nowTime) > 0L
				&& dayDistance<=3
				) {
			new AlertDialog.Builder(this)
					.setTitle(R.string.autho_title)
					.setMessage("产品试用尚余" + dayDistance + "天到期，是否去商城购买？")
					.setPositiveButton("购买", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int whichButton) {
							Intent intent = new Intent();
							intent.setClass(QcHomePageActivity.this, QcShopActivity.class);
							startActivity(intent);
						};
					})
					.setNegativeButton("关闭", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int whichButton) {
						};
					}).show();
		}
		
	}

}
