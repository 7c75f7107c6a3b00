/*
 * A screen with two buttons, each of which opens another activity only after checking the login
 * state and the first authorization code in QcRequestHelper. checkAuthority stores the pressed
 * button in curBtn. It then either opens the target through refreshView or shows the authorization
 * dialog built by showAuthAlert. From that dialog the user can log in: input is checked on the UI
 * thread, doLogin runs on a worker thread, and the result goes to loginHandler, which on success
 * calls refreshView(curBtn) to finish the pending navigation. A successful login also starts a
 * background load of the teacher list when the application object holds none.
 */
package com.brinora.Activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.brinora.Model.MemoryApplication;
import com.brinora.Model.Teacher;
import com.brinora.QcArithHelper;
import com.brinora.QcConfigHelper;
import com.brinora.QcDataHelper;
import com.brinora.QcRequestHelper;
import com.brinora.R;
import com.brinora.Util.LoadDataThread;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**  
 * 类说明  Hot_FundMoneyActivity界面
 */
public class QcHfMoneyActivity extends QcBaseActivity{
	/**
	 * The credentials typed into the login dialog are copied here on the UI thread so the worker
	 * thread that runs doLogin can read them.
	 */
	protected String m_strUser;
	protected String m_strPwd;
	
	/**
	 * Application object that caches the teacher list; loadyiqy reads it and LoadHandler writes
	 * it.
	 */
	protected MemoryApplication yiqyapp;
	
	private Button m_return;
	private Button m_red;
	private Button m_plate;
	

	/**
	 * Tags the teacher list load message so LoadHandler can recognise the reply.
	 */
	private final int LOADYQYTEACHERLISTDATA  = 1101;
	/**
	 * Static, so every instance of this screen shares it; each reply in LoadHandler overwrites it
	 * with the latest parsed list.
	 */
	private static ArrayList<Teacher>  yqyteachers = null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Android requires window features to be requested before setContentView, or it throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.hfmoney_layout);
	
		yiqyapp = (MemoryApplication) getApplication();
		
		m_return = (Button) findViewById(R.id.ib_return);
		m_return.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});

		m_red = (Button) findViewById(R.id.ib_red);
		m_red.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// checkAuthority records which button was pressed, so a login started from the
				// dialog can continue to this screen afterwards.
				checkAuthority(m_Buttons.RED);
			}
		});

		m_plate = (Button) findViewById(R.id.ib_plate);
		m_plate.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				checkAuthority(m_Buttons.PLATE);
			}
		});
		
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Analytics session tracking, paired with the onPause call below.
		MobclickAgent.onResume(this);
		
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
		
	}

	/**
	 * Left empty; nothing on this screen reacts to this callback.
	 */
	@Override
	public void onUpdateData(Object aData, int nRequestType) {// 更新数据

	}

	/**
	 * 登录
	 */
	protected String doLogin(String username, String pass) {
		String strUser = username;
		String strPass = pass;

		// A password equal to the last saved one is taken to be the digest already stored by
		// saveUserInfo and is sent as is. Any other value is typed text and is hashed first, so
		// "abc" is sent and saved as its MD5 string.
		if (!strPass.equals(QcConfigHelper.getLastPassword())) {// md5加密
			strPass = QcArithHelper.getMD5Str(strPass);
		}

		String strLogin = QcRequestHelper.getLoginRequest(strUser, strPass,
				this); // 登录url

		// Blocking network call; this is why showAuthAlert runs doLogin on its own thread rather
		// than the UI thread.
		String strResult = QcRequestHelper.requestWithNet(strLogin,
				QcRequestHelper.REQUEST_GZIP); // 发送请求

		// An empty string means success; the caller tests result.equals("") and shows any other
		// text as the failure reason.
		String s = "";
		StringBuffer msg = new StringBuffer();
		if (null != strResult && strResult.length() > 0)
		{// 解析数据，显示
			// extractUserInfo returns false on a rejected login and writes the reason into msg.
			if (!QcDataHelper.extractUserInfo(this, strResult, msg)) {

				s = msg.toString();

			} else {
				// 登录成功

				QcRequestHelper.m_strUsername = strUser;
				// Stored in static fields of QcRequestHelper, where later requests can use the
				// hashed credentials.
				QcRequestHelper.m_strPassword = strPass;
				loadyiqy();
				if (!QcConfigHelper.saveUserInfo(strUser, strPass)) { // 保存时有错误信息
					// doLogin runs on a worker thread, so the toast is posted to loginHandler to
					// show on the UI thread.
					loginHandler.post(new Runnable() {
						public void run() {
							Toast.makeText(QcHfMoneyActivity.this, "保存用户信息失败",
									Toast.LENGTH_SHORT).show();
						}
					});
				}
				
			}
		} else { // 网络错误

			// Covers both a null and an empty response.
			s = "帐号密码有误或者网络连接失败";
		}
		return s;
	}
	//加载牛人堂
	public void loadyiqy() {

		/*判断是否存在投顾，不存在则开启线程加载*/
		if(yiqyapp.getYqyteachers()== null || yiqyapp.getYqyteachers().size()<=0)
		{
			// The network load runs only when the cached list is null or empty; an existing list
			// is kept as it is.
			String yiqyUrl=QcRequestHelper.getYijyTeacherRequest();
			Message msgHandle = LoadHandler.obtainMessage();
			msgHandle = LoadHandler.obtainMessage();
			msgHandle.what = LOADYQYTEACHERLISTDATA;
			initDate(yiqyUrl, LoadHandler, msgHandle);
		}
	
	}
	private void initDate(final String url, final Handler stockHandler, final Message msg) {
		// LoadHandler casts msg.obj to String, so the reply sent back through this handler must
		// carry the response text there.
		new LoadDataThread(url, stockHandler, msg).start();
	}
	
	/**
	 * Created during field initialisation with the no-argument constructor, so it is bound to the
	 * thread building the activity and handles messages on the UI thread.
	 */
	private Handler LoadHandler = new Handler() {

		public void handleMessage(Message msg) {
			if (LOADYQYTEACHERLISTDATA == msg.what) {
				yqyteachers = QcDataHelper.extractTeacherListData((String) msg.obj);
				yiqyapp.setYqyteachers(yqyteachers);
			}
		}
	};
	/**
	 * 提示登录
	 */
	protected void showAuthAlert(boolean isLogin) {
		// isLogin true means logged in without permission: the buy, login and register buttons are
		// hidden and only the service and cancel buttons stay. With false, only buy is hidden, and
		// login and register get handlers.
		final Dialog dialog = new Dialog(this, R.style.auth_alert_bg);
		dialog.setContentView(R.layout.authalert_layout);

		TextView text;
		text = (TextView) dialog.findViewById(R.id.text_auth_title);
		text.setText("量化评级库");
		text = (TextView) dialog.findViewById(R.id.text_auth_content);
		// The content text is cleared and then set again only in the logged-in branch.
		text.setText("");
		Button btn;

		if (isLogin) {
			btn = (Button) dialog.findViewById(R.id.button_buy);
			btn.setVisibility(View.GONE);
			btn = (Button) dialog.findViewById(R.id.button_login);
			btn.setVisibility(View.GONE);
			btn = (Button) dialog.findViewById(R.id.button_register);
			btn.setVisibility(View.GONE);
			text.setText("请点击联系我们开通此功能");
		} else {
			btn = (Button) dialog.findViewById(R.id.button_buy);
			btn.setVisibility(View.GONE);

			btn = (Button) dialog.findViewById(R.id.button_login);
			btn.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					MobclickAgent.onEvent(QcHfMoneyActivity.this, "login");
					// The authorization dialog is cancelled before the separate login dialog
					// opens.
					dialog.cancel();
					// 弹出自定义的一个框
					LayoutInflater factory = LayoutInflater
							.from(QcHfMoneyActivity.this);
					final View entryView = factory.inflate(
							R.layout.login_dialog_layout, null);
					final EditText editUser = (EditText) entryView
							.findViewById(R.id.edit_username);
					final EditText editPass = (EditText) entryView
							.findViewById(R.id.edit_password);

					new AlertDialog.Builder(QcHfMoneyActivity.this)
							.setView(entryView)
							.setTitle("用户登录")
							.setPositiveButton("确定",
									new DialogInterface.OnClickListener() {
										public void onClick(
												DialogInterface dialog,
												int whichButton) {
											String user = editUser.getText()
													.toString();
											String password = editPass
													.getText().toString();
											// A class of ASCII and full-width punctuation; one
											// such character anywhere rejects the input. "a.b"
											// fails on the dot, while "user_1" passes because
											// underscore is not listed.
											String regEx = "[`~!@#$%^&*()+=|{}':;',\\[\\].<>/?~！@#￥%……&*（）——+|{}【】‘；：”“’。，、？]"; // 使用正则表达式判断
											Pattern p = Pattern.compile(regEx);
											Pattern p2 = Pattern.compile(regEx);
											Matcher m = p.matcher(user);
											Matcher m2 = p2.matcher(password);
											// The checks run in a fixed order: punctuation in the
											// name, punctuation in the password, empty name, empty
											// password. Only the first failure is reported. An
											// empty name passes the regex and is caught by the
											// third check.
											if (m.find()) {// 判断是否符合正则定义的规则
												// Every rejected input and failed login passes false
												// here; success and cancel pass true.
												QcConfigHelper.setDialogShow(
														dialog, false);
												Toast.makeText(
														QcHfMoneyActivity.this,
														"您输入的账号有误",
														Toast.LENGTH_SHORT)
														.show();
												editUser.requestFocus(); // 获取编辑框焦点
											} else if (m2.find()) {
												QcConfigHelper.setDialogShow(
														dialog, false);
												Toast.makeText(
														QcHfMoneyActivity.this,
														"您输入的密码有误",
														Toast.LENGTH_SHORT)
														.show();
												editPass.requestFocus();
											} else if (user.trim().equals("")) {
												QcConfigHelper.setDialogShow(
														dialog, false);
												Toast.makeText(
														QcHfMoneyActivity.this,
														"请输入用户名",
														Toast.LENGTH_SHORT)
														.show();
												editUser.requestFocus();
											} else if (password.trim().equals(
													"")) {
												QcConfigHelper.setDialogShow(
														dialog, false);
												Toast.makeText(
														QcHfMoneyActivity.this,
														"请输入密码",
														Toast.LENGTH_SHORT)
														.show();
												editPass.requestFocus();
											} else {
												m_strUser = user;
												m_strPwd = password;

												// The login needs the network, so it runs off the UI
												// thread and reports back only through loginHandler
												// messages.
												Thread t = new Thread(
														new Runnable() {
															public void run() {
																String result = doLogin(
																		m_strUser,
																		m_strPwd);
																if (result
																		.equals("")) {
																	// 显示登录成功
																	Message msgHandle = Message
																			.obtain();
																	// Message codes for loginHandler: 1 is success, 0 is
																	// failure with its text under "strResult".
																	msgHandle.what = 1;
																	loginHandler
																			.sendMessage(msgHandle);
																	// 允许dialogshow
																	QcConfigHelper
																			.setDialogShow(
																					dialog,
																					true);
																} else {
																	// 显示登录失败
																	Bundle resultBuf = new Bundle();
																	resultBuf
																			.putString(
																					"strResult",
																					result);

																	Message msgHandle = Message
																			.obtain();
																	msgHandle
																			.setData(resultBuf);
																	msgHandle.what = 0;
																	loginHandler
																			.sendMessage(msgHandle);
																	// 禁止dialogshow
																	QcConfigHelper
																			.setDialogShow(
																					dialog,
																					false);
																}
															}
														});

												t.start();
											}

										}

									})
							.setNeutralButton("取消",
									new DialogInterface.OnClickListener() {
										public void onClick(
												DialogInterface dialog,
												int whichButton) {
											QcConfigHelper.setDialogShow(
													dialog, true);
										}
									}).show();
				}
			});

			btn = (Button) dialog.findViewById(R.id.button_register);
			btn.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					MobclickAgent.onEvent(QcHfMoneyActivity.this, "registerHint");
					dialog.cancel();

					// Registration prompt; its positive button opens the SMS composer with the
					// recipient and body filled in.
					new AlertDialog.Builder(QcHfMoneyActivity.this)
							.setTitle("软件注册")
							.setMessage(
									"按“确定”发送短信“8866#8”到12114注册成为免费用户（不收取服务费只收取基本通信费由移动或联通收取）如果您已经获取密码，可选取“取消”后从系统功能进行登录")
							.setPositiveButton("确定",
									new DialogInterface.OnClickListener() {
										public void onClick(
												DialogInterface dialog,
												int whichButton) {
											MobclickAgent.onEvent(QcHfMoneyActivity.this, "register");
											Intent sendIntent = new Intent(
													Intent.ACTION_VIEW,
													Uri.parse("sms:12114"));
											sendIntent.putExtra("sms_body",
													"8866#8");
											sendIntent
													.putExtra("address", "12114");
											sendIntent
													.setType("vnd.android-dir/mms-sms");
											startActivity(sendIntent);
										}
									})
							.setNeutralButton("取消",
									new DialogInterface.OnClickListener() {
										public void onClick(
												DialogInterface dialog,
												int whichButton) {
											QcConfigHelper.setDialogShow(
													dialog, true);
										}
									}).show();
				}
			});
		}
		

		// The service and cancel buttons are wired in both branches.
		btn = (Button) dialog.findViewById(R.id.button_service);
		btn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				dialog.cancel();		
				// ACTION_CALL needs the call permission and a dialer. Any exception from starting
				// the call, such as a missing permission or handler, becomes a toast instead.
				try {
					Intent callIntent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:4000000000"));
				 	startActivity(callIntent);
				 } catch (Exception e) {
					 Toast.makeText(QcHfMoneyActivity.this, "您的设备无法呼出电话", Toast.LENGTH_SHORT).show();
				}
				
				
			}
		});

		btn = (Button) dialog.findViewById(R.id.button_cancel);
		btn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				dialog.cancel();
			}
		});

		dialog.show();
	}

	/**
	 * Runs on the UI thread, which is why the worker thread sends toasts and refreshView calls
	 * through it.
	 */
	private Handler loginHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg != null) {
				switch (msg.what) {
				case 0:
					Toast.makeText(QcHfMoneyActivity.this,
							msg.getData().getString("strResult"),
							Toast.LENGTH_SHORT).show();
					break;
				case 1:

					Toast.makeText(QcHfMoneyActivity.this, "您已成功登录",
							Toast.LENGTH_SHORT).show();
					// curBtn was set by checkAuthority before the dialog appeared. After login,
					// the screen the user first chose opens, or the no-permission dialog appears
					// if the new login lacks the right.
					refreshView(curBtn);

					break;
				default:
					break;
				}
			}
		}
	};

	private enum m_Buttons {
		RED, PLATE
	}

	private m_Buttons curBtn;

	/**
	 * Not logged in shows the login-capable dialog. Logged in with m_authCode[0] other than 1
	 * shows the no-permission dialog. Only a value of 1 opens the target.
	 */
	private void checkAuthority(m_Buttons b) {
		curBtn = b;

		if (!QcRequestHelper.isLogined()) {// 没有登录
			showAuthAlert(false);
		} else {
			if (QcRequestHelper.m_authCode[0] != 1) {// 登录没有权限
				showAuthAlert(true);
			} else {
				refreshView(b);
			}
		}

	}

	protected void refreshView(m_Buttons b) {

		// The permission is checked again here because loginHandler reaches this method straight
		// after a login, without going through checkAuthority.
		if (QcRequestHelper.m_authCode[0] != 1) {// 登录没有权限
			showAuthAlert(true);
		} else {

			switch (b) {
			case RED:
				showRedAct();
				break;
			case PLATE:
				showPlateAct();
				break;
			}

		}

	}

	/**
	 * Logs an analytics event, then opens the red-button screen; showPlateAct does the same for
	 * the plate screen.
	 */
	protected void showRedAct() {
		MobclickAgent.onEvent(this, "hfmoney_red");
		Intent intent = new Intent();
		intent.setClass(this, QcHfMoneyWithRedActivity.class);
		startActivity(intent);
	}

	protected void showPlateAct() {
		MobclickAgent.onEvent(this, "hfmoney_plate");
		Intent intent = new Intent();
		intent.setClass(this, QcHfMoneyPlateActivity.class);
		startActivity(intent);
	}

	
	
}
