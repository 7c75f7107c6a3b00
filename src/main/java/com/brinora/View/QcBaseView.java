/*
 * Abstract base View for the per-stock pages, holding the parent context, the current stock, an
 * authorization flag and a design-time width and height used for scaling. Subclasses set
 * m_rawWidth and then size drawing through the scale helpers, which turn design units into pixels
 * from the view's actual width. checkAuthority() gates a feature on the first global auth code
 * when the flag is set. showAuthAlert2() offers login, SMS registration, a phone call or cancel.
 * Login runs doLogin() on a worker thread and posts the result back to the UI thread, where
 * success calls refreshView(). Subclasses supply onUpdateData() and getRequestData().
 */
package com.brinora.View;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.brinora.Activity.QcBaseActivity;
import com.brinora.Model.QcStockInfo;
import com.brinora.QcArithHelper;
import com.brinora.QcConfigHelper;
import com.brinora.QcDataHelper;
import com.brinora.QcRequestHelper;
import com.brinora.R;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 个股页面 界面基类
 */

public abstract class QcBaseView extends View{

	/**
	 * Used for every dialog, toast and intent here; payHandler casts it to QcBaseActivity, so it
	 * must be one when that handler gets messages.
	 */
	protected Context m_contextParent = null;		// View父窗口实例
	protected QcStockInfo m_curStock = null;		// 当前股票
	/**
	 * When true, checkAuthority() requires the global auth code; when false every user is allowed.
	 */
	protected boolean m_bAuthorited = false;		// 是否需要权限验证
	/**
	 * Design width in pixels that subclass drawing is laid out against; 0 means no scaling (factor
	 * 1).
	 */
	protected float m_rawWidth = 0;
	protected float m_rawHeight = 0;
	
	public QcBaseView(Context context) {
		super(context);
		
		m_contextParent = context;

	}

	public QcBaseView(Context context, AttributeSet attrs) {
		super(context, attrs);
		
		m_contextParent = context;
	}

	public QcBaseView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		
		m_contextParent = context;
	}

	
	/**
	 * Both axes scale by the width ratio, so proportions stay as designed. Example: raw width 320
	 * and actual width 640 give 2.0.
	 */
	protected float getViewHeightScale() {
		if(m_rawWidth!=0)
		return this.getWidth() / m_rawWidth;
		else
		return 1.0f;
	}

	protected float getViewWidthScale() {
		if(m_rawWidth!=0)
		return this.getWidth() / m_rawWidth;
		else
		return 1.0f;
	}	

	/**
	 * Returns a scaled size rather than a factor. Example: h = 8, width 480, raw width 320 gives
	 * 480 / 320 * 8 = 12.
	 */
	protected float getViewHeightScale(int h) {
		if(m_rawWidth!=0)
			return this.getWidth() / m_rawWidth*h;
		else
			return 1.0f*h;
	}

	protected float getViewWidthScale(int w) {
		if(m_rawWidth!=0)
			return this.getWidth() / m_rawWidth*w;
			else
			return 1.0f*w;
	}		
	
	/**
	 * Returns -1 unless a subclass overrides it.
	 */
	public int getCurSelect(){
		return -1;
	}
	
	/**
	 * 设置当前股票信息
	 */
	public void setStockInfo(QcStockInfo stockInfo) { 
		m_curStock = stockInfo;
	}
	/**
	 * 获取当前股票信息
	 */
	public QcStockInfo getStockInfo() {
		return m_curStock;
	}
	
	/**
	 * 设置View是否需要权限验证
	 */
	public void setViewAuthorited(boolean bAuthorited) {
		m_bAuthorited = bAuthorited;
	}
	/**
	 * 是否需要权限验证
	 */
	public boolean isViewAuthorited() {
		return m_bAuthorited;
	}
	
	/**
	 * 验证用户是否有权使用当前界面功能
	 */
	public boolean checkAuthority() {
		// Allowed by default; only a view with the flag set requires m_authCode[0] to equal 1.
		boolean bAllow = true;
		
		if (m_bAuthorited) {
			bAllow = (QcRequestHelper.m_authCode[0] == 1);	
		}
		
		return bAllow;
	}
	
	/**
	 * (广告)显示提示窗口
	 */
	protected void showAdAlert(String strTitle, String strAd) {
		new AlertDialog.Builder(m_contextParent)
		.setTitle(strTitle)
		.setMessage(strAd)
		.setPositiveButton("确定", new DialogInterface.OnClickListener() {
			
			// The empty handler leaves the dialog to close by itself on the button press.
			@Override
			public void onClick(DialogInterface dialog, int which) {
			}
		})
		.show();
	}

	/**
	 * 显示提示窗口
	 */
	protected void showAuthAlert(boolean isLogin) {
		// Both branches forward the same value, so the call is the same as
		// showAuthAlert2(isLogin).
		if(isLogin){
			showAuthAlert2(true);

		}else{
			showAuthAlert2(false);
		}
	}
	protected void showAuthAlert2(boolean isLogin) {
		// A plain Dialog with its own layout, so every button is found by id and wired by hand
		// before show().
		final Dialog dialog=new Dialog(m_contextParent,R.style.auth_alert_bg);
		dialog.setContentView(R.layout.authalert_layout);
		TextView textTitle = (TextView) dialog.findViewById(R.id.text_auth_title);
		textTitle.setText("温馨提示");
		TextView textContent = (TextView) dialog.findViewById(R.id.text_auth_content);
		textContent.setText("");
		// A logged-in user only gets the contact message, with buy, login and register hidden;
		// otherwise login and register are wired below.
		if(isLogin){
			Button buyBtn=(Button) dialog.findViewById(R.id.button_buy);
			buyBtn.setVisibility(Button.GONE);
			Button loginBtn=(Button) dialog.findViewById(R.id.button_login);
			Button registerBtn=(Button) dialog.findViewById(R.id.button_register);
			loginBtn.setVisibility(Button.GONE);
			registerBtn.setVisibility(Button.GONE);
			textContent.setText("请点击联系我们开通此功能");
		}else{
			Button loginBtn=(Button) dialog.findViewById(R.id.button_login);
			loginBtn.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					MobclickAgent.onEvent(m_contextParent, "login");
					// Closes the prompt before the login form opens, so only one dialog is up at a
					// time.
					dialog.cancel();
					
					LayoutInflater inflater = LayoutInflater
							.from(m_contextParent);
					final View textEntryView = inflater.inflate(
							R.layout.login_dialog_layout, null);
					final EditText editUser=(EditText) textEntryView.findViewById(R.id.edit_username);
					final EditText editPass=(EditText) textEntryView.findViewById(R.id.edit_password);
					new AlertDialog.Builder(m_contextParent)
							.setView(textEntryView).setTitle("用户登录")
							.setPositiveButton("确定", 
									new DialogInterface.OnClickListener() {
										public void onClick(
												DialogInterface dialog,
												int whichButton) {
											String user=editUser.getText().toString();
											String password=editPass.getText().toString();
											 // Character class of ASCII and full-width
											 // punctuation; any such character in either field
											 // rejects the input. Example: "ab@c" fails at the
											 // first check.
											 String regEx = "[`~!@#$%^&*()+=|{}':;',\\[\\].<>/?~！@#￥%……&*（）——+|{}【】‘；：”“’。，、？]"; 
											 Pattern p =
											 Pattern.compile(regEx); 
											 Pattern p2 =
											 Pattern.compile(regEx);
											 Matcher m = p.matcher(user);
											 Matcher m2 = p2.matcher(password);

											 // The checks run in order: punctuation in the user
											 // name, then in the password, then an empty name,
											 // then an empty password. A name of spaces passes the
											 // regex and is caught by the trim() test.
											 if (m.find()) {
											 QcConfigHelper.setDialogShow(dialog,
											 false);
											 Toast.makeText(
											 m_contextParent,
											 "您输入的账号有误",
											 Toast.LENGTH_SHORT)
											 .show();
											 editUser.requestFocus();
											 } else if (m2.find()) {
											 QcConfigHelper.setDialogShow(dialog,
											 false);
											 Toast.makeText(
											 m_contextParent,
											 "您输入的密码有误",
											 Toast.LENGTH_SHORT)
											 .show();
											 editPass.requestFocus();
											 }else 
											if (user.trim().equals("")) {
												QcConfigHelper.setDialogShow(
														dialog, false);
												Toast
														.makeText(
																m_contextParent,
																"请输入用户名",
																Toast.LENGTH_SHORT)
														.show();
												editUser.requestFocus();
											} else if (password.trim()
													.equals("")) {
												QcConfigHelper.setDialogShow(
														dialog, false);
												Toast
														.makeText(
																m_contextParent,
																"请输入密码",
																Toast.LENGTH_SHORT)
														.show();
												editPass.requestFocus();
											} else {
												// An empty string means success; anything else is
												// the message to show.
												// 登录在线程中进行，对话框保持打开直到结果回到界面线程
												QcConfigHelper.setDialogShow(dialog, false);
												// doLogin() does network I/O, so it runs here.
												// post() brings the result back to the UI thread,
												// where the toasts and refreshView() need to run.
												new Thread(new Runnable() {
													public void run() {
														final String msgLogin = doLogin(user, password);
														post(new Runnable() {
															public void run() {
																// On success the login dialog is released to close,
																// the user is told, and the subclass redraws for the
																// new rights.
																if (msgLogin.equals("")) {
																	QcConfigHelper
																			.setDialogShow(dialog,
																					true);
																	Toast
																			.makeText(
																					m_contextParent,
																					"您已成功登录",
																					Toast.LENGTH_SHORT)
																			.show();

																	refreshView();
																} else {
																	QcConfigHelper.setDialogShow(
																			dialog, false);
																	Toast.makeText(
																			m_contextParent,
																			msgLogin,
																			Toast.LENGTH_SHORT)
																			.show();
																}
															}
														});
													}
												}).start();
											}
										}
									})
							.setNeutralButton("取消",
									new DialogInterface.OnClickListener() {
										public void onClick(
												DialogInterface dialog,
												int whichButton) {
											// Cancel releases the dialog so it can close without a
											// login.
											QcConfigHelper
													.setDialogShow(dialog,
															true);
										}
									}).show();
				}
			});
			Button registerBtn=(Button) dialog.findViewById(R.id.button_register);
			registerBtn.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// Records the analytics event, closes the prompt and asks for confirmation
					// before composing the SMS.
					MobclickAgent.onEvent(m_contextParent, "registerHint");
					dialog.cancel();
					new AlertDialog.Builder(m_contextParent)
					.setTitle("软件注册")
					.setMessage("按“确定”发送短信“8866#8”到12114注册成为免费用户（不收取服务费只收取基本通信费由移动或联通收取）如果您已经获取密码，可选取“取消”后从系统功能进行登录")
					.setPositiveButton("确定", new DialogInterface.OnClickListener(){
						public void onClick(
								DialogInterface dialog,
								int which) {
							MobclickAgent.onEvent(m_contextParent, "register");
							
							// setType() on an Intent clears its data URI, so the "address" extra
							// is what carries the number to the SMS app.
							Intent sendIntent = new Intent(
									Intent.ACTION_VIEW, Uri
											.parse("sms:12114"));
							sendIntent.putExtra("sms_body",
									"8866#8");
							sendIntent.putExtra("address",
									"12114");
							sendIntent
									.setType("vnd.android-dir/mms-sms");
							m_contextParent.startActivity(sendIntent);
							
						}
					})
					.setNeutralButton("取消", new DialogInterface.OnClickListener(){
						@Override
						public void onClick(DialogInterface dialog,
								int which) {
							QcConfigHelper.setDialogShow(
									dialog, true);
						}})
				.show();
					
				}


			});
		}
		Button serviceBtn=(Button) dialog.findViewById(R.id.button_service);
		serviceBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				dialog.cancel();
				// ACTION_CALL needs the CALL_PHONE permission and a dialer. A missing permission
				// or activity throws, and the toast reports it.
				try {
					Intent callIntent = new Intent(Intent.ACTION_CALL, Uri
							.parse("tel:4000000000"));
					m_contextParent.startActivity(callIntent);

				} catch (Exception e) {
					Toast.makeText(m_contextParent, "您的设备无法呼出电话",
							Toast.LENGTH_SHORT).show();
				}
			}
		});
		Button cancelBtn=(Button) dialog.findViewById(R.id.button_cancel);
		cancelBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				dialog.cancel();
			}
		});
		// Every button listener is attached before the dialog is shown.
		dialog.show();
	}
	/**
	 * 各子页面设置数据
	 */
	abstract public void onUpdateData(Object pObject, int nDataType); 

	/**
	 * 子页面释放对象
	 */
	public void release() { 
	}
	
	/**
	 * 子页面取得数据请求
	 */
	abstract public void getRequestData(ArrayList<String> ayRequestURL, ArrayList<Integer> ayRequestType);
	
	/**
	 * 子页面刷新
	 */
	protected void  refreshView(){
		
	}
	/**
	 * Called on the login worker thread. It returns "" on success, or the message to show. The
	 * password is MD5-hashed unless it equals the last saved password. The saved value is the hash
	 * stored on success, so a remembered password is not hashed twice.
	 */
	protected String doLogin(String username, String pass) {
		String strUser = username;
		String strPass = pass;
		if (!strPass.equals(QcConfigHelper.getLastPassword())) {
			strPass = QcArithHelper.getMD5Str(strPass);
		}
		String strLogin = QcRequestHelper.getLoginRequest(strUser, strPass,
				this.m_contextParent);
		String strResult = QcRequestHelper.requestWithNet(strLogin,
				QcRequestHelper.REQUEST_GZIP);
		StringBuffer errMsg = new StringBuffer();
		String msg = "";
		// A null or empty reply counts as a wrong account or a network failure, with one generic
		// message.
		if (strResult != null && strResult.length() > 0) {
			// extractUserInfo() reports success and fills errMsg with the server's reason on
			// failure.
			boolean isOk = QcDataHelper.extractUserInfo(m_contextParent,
					strResult, errMsg);
			if (!isOk) {
				msg = errMsg.toString();
			} else {
				// 保存用户信息
				QcRequestHelper.m_strUsername = strUser;
				QcRequestHelper.m_strPassword = strPass;
				// 保存本地
				if (!QcConfigHelper.saveUserInfo(strUser, strPass)) {
					post(new Runnable() {
						public void run() {
							Toast.makeText(m_contextParent, "保存用户信息失败",
									Toast.LENGTH_SHORT).show();
						}
					});
				}
			}
		} else {
			msg = "帐号密码有误或者网络连接失败";
		}
		return msg;
	}
	/**
	 * Message 1 closes the activity's progress dialog and redraws; message 2 only closes it; other
	 * codes are ignored.
	 */
	private  Handler payHandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			if(msg!=null){
				switch (msg.what) {
				case 1:
					((QcBaseActivity)m_contextParent).dismissProgressDialog();
					refreshView();
					break;
				case 2:
					((QcBaseActivity)m_contextParent).dismissProgressDialog();
					break;
				default:
					break;
				}
			}
		};
	};

	
}
