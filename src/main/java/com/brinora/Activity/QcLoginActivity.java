/*
 * Handles sign-in: the two fields are pre-filled from the saved credentials, and the login button
 * checks them on the UI thread. A worker thread then sends the login request and passes the raw
 * reply to loginHandler in a Bundle. loginHandler runs on the main thread. It parses the reply,
 * stores the credentials in QcRequestHelper and QcConfigHelper, then starts a second thread that
 * uploads the saved self-selected stock codes and finishes the activity. A register button offers
 * sign-up by SMS, and LoadHandler stores a parsed teacher list in the application object.
 */
package com.brinora.Activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.brinora.Model.MemoryApplication;
import com.brinora.Model.Teacher;
import com.brinora.QcArithHelper;
import com.brinora.QcConfigHelper;
import com.brinora.QcDataHelper;
import com.brinora.QcRequestHelper;
import com.brinora.R;
import com.brinora.Util.CommonUtils;
import com.brinora.Util.LoadDataThread;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class QcLoginActivity extends QcBaseActivity {
	
	/**
	 * Application object cast in onCreate; LoadHandler writes the teacher list into it.
	 */
	protected MemoryApplication application;
	/**
	 * Credentials of the current attempt, set just before the request thread starts; m_strPwd
	 * holds the form that is sent and later saved.
	 */
	protected String m_strUser;
	protected String m_strPwd;
	
	protected Button  m_btnLogin;
	
	protected Button  m_btnRegister;
	
	protected EditText m_editUsername;
	protected EditText m_editPassword;
	/**
	 * Value LoadHandler requires in msg.what before it parses a non-empty teacher list.
	 */
	private final int LOADYQYTEACHERLISTDATA = 9001;
	
	/**
	 * Static, so the last parsed list is shared by every instance of this activity.
	 */
	private static ArrayList<Teacher> yqyteachers = null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			// Must come before setContentView, since Android rejects a window feature requested
			// after the content is set.
			requestWindowFeature(Window.FEATURE_NO_TITLE);
			setContentView(R.layout.login_layout);
			
			application = (MemoryApplication)getApplication();
			// 用户名
			m_editUsername = (EditText)findViewById(R.id.edit_username);
			// Any edit to either field re-enables the login button.
			m_editUsername.addTextChangedListener(new TextWatcher()
	         {
	             @Override
	             public void afterTextChanged(Editable arg0)
	             {
	            	 m_btnLogin.setEnabled(true);
	             }
	             @Override
	             public void beforeTextChanged(CharSequence s, int start,
	                 int count, int after)
	             {}

	             @Override
	             public void onTextChanged(CharSequence s, int start,
	                 int before, int count)
	             {}
	         });
			// 密码
			m_editPassword = (EditText)findViewById(R.id.edit_password);
			m_editPassword.addTextChangedListener(new TextWatcher()
	         {
	             @Override
	             public void afterTextChanged(Editable arg0)
	             {
	            	 m_btnLogin.setEnabled(true);
	             }
	             @Override
	             public void beforeTextChanged(CharSequence s, int start,
	                 int count, int after)
	             {}

	             @Override
	             public void onTextChanged(CharSequence s, int start,
	                 int before, int count)
	             {}
	         });
			
			// Must be assigned before the setText calls below, because setText fires the watchers,
			// which use m_btnLogin.
			m_btnLogin = (Button)findViewById(R.id.button_login);
			try
			{
				// A failure reading the saved credentials is swallowed, so the screen still opens
				// with whatever the fields held.
				m_editUsername.setText(QcConfigHelper.getLastUserName());
				m_editPassword.setText(QcConfigHelper.getLastPassword());
			}
			catch (Exception e)
			{
			}
			
			m_btnLogin.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					  // Shown before validation; each error dialog's OK button dismisses it, and
					  // on the network path loginHandler does.
					  showCloseProgressDialog("正在登录，请稍候……");
					  final String strUser = m_editUsername.getText().toString();
					  String strPass = m_editPassword.getText().toString();
					  
					  // Whitespace-only input counts as empty, but the untrimmed text is what gets
					  // checked and sent.
					  if (strUser.trim().equals(""))
					  {
						  new AlertDialog.Builder(QcLoginActivity.this)
							.setTitle("超级投顾")
							.setMessage("请输入您的帐号")
							.setPositiveButton("确定",
									new DialogInterface.OnClickListener() {
										public void onClick(DialogInterface dialog, int whichButton){
											dismissProgressDialog();
										}
								}).show();
					  } 
					  else if (strPass.trim().equals(""))
					  {
						  new AlertDialog.Builder(QcLoginActivity.this)
							.setTitle("超级投顾")
							.setMessage("请输入您的帐号密码")
							.setPositiveButton("确定",
									new DialogInterface.OnClickListener() {
										public void onClick(DialogInterface dialog, int whichButton){
											dismissProgressDialog();
										}
								}).show();
					  }
					  else {
						// Matches one punctuation character from the set, ASCII or full-width;
						// find() succeeds if such a character appears anywhere, e.g. "abc#1" is
						// rejected at '#'.
						String regEx="[`~!@#$%^&*()+=|{}':;',\\[\\].<>/?~！@#￥%……&*（）——+|{}【】‘；：”“’。，、？]"; 
						Pattern p = Pattern.compile(regEx); 
						Matcher m=p.matcher(strUser);
						if (m.find())
						{
							 new AlertDialog.Builder(QcLoginActivity.this)
								.setTitle("超级投顾")
								.setMessage("您输入的帐号有误")
								.setPositiveButton("确定",
										new DialogInterface.OnClickListener() {
											public void onClick(DialogInterface dialog, int whichButton){
												dismissProgressDialog();
											}
									}).show();
						}
						else
						{
							// The same pattern is reused for the password, checked only after the
							// account passes.
							m=p.matcher(strPass);
							if (m.find())
							{
								new AlertDialog.Builder(QcLoginActivity.this)
									.setTitle("超级投顾")
									.setMessage("您输入的密码有误")
									.setPositiveButton("确定",
											new DialogInterface.OnClickListener() {
												public void onClick(DialogInterface dialog, int whichButton){
													dismissProgressDialog();
												}
										}).show();
							}
							else
							{
								// The saved password is the already hashed value, so if the field
								// still shows it, it is sent unchanged; any other text is hashed,
								// e.g. a newly typed password becomes its MD5 string.
								if (!strPass.equals(QcConfigHelper.getLastPassword()))
									strPass = QcArithHelper.getMD5Str(strPass);
								
								m_strUser = strUser;
								m_strPwd = strPass;
								// Keeps the network call off the main thread; the reply travels as
								// "strResult" in the message Bundle.
								Thread t = new Thread(new Runnable()
								{
									public void run()
									{
										String strLogin = QcRequestHelper.getLoginRequest(m_strUser, m_strPwd,QcLoginActivity.this);
										String strResult = QcRequestHelper.requestWithNet(strLogin, QcRequestHelper.REQUEST_GZIP);
										Bundle data = new Bundle();
										data.putString("strResult", strResult);
										Message msgHandle = Message.obtain();
										msgHandle.setData(data);
										loginHandler.sendMessage(msgHandle);
									}
								});
								t.start();
							}
						}
					  }
				}
			});
				
			m_btnRegister = (Button)findViewById(R.id.button_register);
			m_btnRegister.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					MobclickAgent.onEvent(QcLoginActivity.this, "registerHint");
					doRegister();
				}
			});
	}
	
	@Override
	public void onUpdateData(Object data, int nRequestType) {
	}
	/**
	 * Built while the activity is constructed on the main thread, so handleMessage runs there and
	 * may show dialogs and touch views.
	 */
	private Handler loginHandler = new Handler()
	 {  
		public void handleMessage(Message msg)
		{  
			dismissProgressDialog();
			
			if (msg.getData() != null)
			{
				String strResult = msg.getData().getString("strResult");
				StringBuffer buff = new StringBuffer();
				
				// A null or empty reply is treated as failure; OK clears the saved user info, so
				// these credentials are not pre-filled next time.
				if (strResult == null || strResult.length() <= 0)
				{
					new AlertDialog.Builder(QcLoginActivity.this)
						.setTitle("超级投顾")
						.setMessage("帐号密码有误或者网络连接失败")
						.setPositiveButton("确定",
								new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog, int whichButton){
										QcConfigHelper.saveUserInfo("", "");	
									}
							}).show();	
				}
				else
				{	
					// Extract the user info
					if (!QcDataHelper.extractUserInfo(QcLoginActivity.this, strResult, buff))
					{
						// On failure, the text extractUserInfo wrote into buff is shown as the
						// message.
						new AlertDialog.Builder(QcLoginActivity.this)
							.setTitle("超级投顾")
							.setMessage(buff.toString())
							.setPositiveButton("确定",
									new DialogInterface.OnClickListener() {
										public void onClick(DialogInterface dialog, int whichButton){
										}
								}).show();
					}
					else
					{
						// Static credentials used by later requests, set only after the reply
						// parsed successfully.
						QcRequestHelper.m_strUsername = m_strUser;
						QcRequestHelper.m_strPassword = m_strPwd;
						
						// A failed save only warns; the login still proceeds.
						if (!QcConfigHelper.saveUserInfo(m_strUser, m_strPwd))
						{
							Toast.makeText(QcLoginActivity.this, "保存用户信息失败", Toast.LENGTH_SHORT).show();
						}
						// 更新自选股
						QcConfigHelper.m_bSelfStockUpdated = true;
						// Runs off the main thread because it may make a network call; both
						// branches call finish, the first only after the upload returns.
						Thread t = new Thread(new Runnable()
						{
							public void run()
							{
								// A non-null code string of at least one character triggers one
								// batch "add" request, whose reply is not read.
								String stockCodes = CommonUtils.getSelfStockCodes(QcConfigHelper.m_aySelfStock);
								if (stockCodes != null
										&& stockCodes.length() >= 1)
								{
									String url = QcRequestHelper
											.batchOperateUserStockRequest(
													"add", stockCodes);
									QcRequestHelper.requestWithNet(url,
											QcRequestHelper.REQUEST_STRING);
									QcLoginActivity.this.finish();
								}
								else
								{
									QcLoginActivity.this.finish();
								}
							}
						});
						t.start();
					}
				}
			}
		}		   
	};	 

	/**
	 * Asks for confirmation, then opens the messaging app with a prefilled body and recipient;
	 * sending is left to the user.
	 */
	protected void doRegister()
	{
		new AlertDialog.Builder(QcLoginActivity.this)
		.setTitle("软件注册")
				.setMessage("按“确定”发送短信“8866#8”到12114注册成为免费用户（不收取服务费只收取基本通信费由移动或联通收取）如果您已经获取密码，可选取“取消”后从系统功能进行登录")
				.setPositiveButton("确定",
						new DialogInterface.OnClickListener() {

							public void onClick(DialogInterface dialog,
									int whichButton) {
								
								MobclickAgent.onEvent(QcLoginActivity.this, "register");
								Intent sendIntent = new Intent(Intent.ACTION_VIEW,Uri.parse("sms:12114"));   
								sendIntent.putExtra("sms_body", "8866#8");
								sendIntent.putExtra("address", "12114");
								// setType clears the sms: Uri set in the constructor, so the
								// recipient comes from the "address" extra.
								sendIntent.setType("vnd.android-dir/mms-sms");  
								startActivity(sendIntent);  

							}
						})
				.setNeutralButton("取消",
						new DialogInterface.OnClickListener() {

							public void onClick(DialogInterface dialog,
									int whichButton) {

								QcConfigHelper.setDialogShow(dialog, true);
							}
						}).show();
	}

	/**
	 * Shows a notice that registration was submitted; its button only closes the dialog.
	 */
	protected void doCommitTelNumber(String strTel) {
		new AlertDialog.Builder(QcLoginActivity.this)
				.setTitle("用户注册")
				.setMessage("注册信息已提交\n您将会收到短信验证码\n请使用您的手机号和短信验证码登录")
				.setPositiveButton("确定",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int whichButton) {
							}
						})
				.show();
	}
                    
	/**
	 * A null or "[]" message clears the teacher list in the application; a non-empty one is parsed
	 * only when msg.what is LOADYQYTEACHERLISTDATA, otherwise nothing happens.
	 */
	private Handler LoadHandler = new Handler() {//加载投顾列表数据
		public void handleMessage(Message msg) {
			if (msg.obj != null && !msg.obj.equals("[]")) {	
				if (LOADYQYTEACHERLISTDATA == msg.what) {
					dismissProgressDialog();
					yqyteachers = QcDataHelper
							.extractTeacherListData((String) msg.obj);
					application.setYqyteachers(yqyteachers);
				}
			}
			else{
				dismissProgressDialog();
				application.setYqyteachers(null);
			}
		}
	};
	
	/**
	 * Hands the url, handler and prepared message to a new LoadDataThread and starts it.
	 */
	private void initDate(String url, Handler stockHandler, Message msg) {
		new LoadDataThread(url, stockHandler, msg).start();
	}
}
