/*
 * Base for screens that need a signed-in user. showAuthAlert raises a prompt dialog; on its login
 * path a second dialog validates the typed name and password, then a worker thread runs doLogin
 * and reports back through loginHandler. doLogin hashes the password when needed, sends the login
 * request and, on success, stores the credentials in QcRequestHelper's static fields and through
 * QcConfigHelper. A success message makes the handler call refreshView, which each subclass
 * implements.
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
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.brinora.QcArithHelper;
import com.brinora.QcConfigHelper;
import com.brinora.QcDataHelper;
import com.brinora.QcRequestHelper;
import com.brinora.R;
import com.umeng.analytics.MobclickAgent;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/*
 * 所有需要身份认证Activity的基类
 */
public abstract class QcAuthActivity extends QcBaseActivity {
	// 登录用户名
	protected String m_strUser;
	// 登录密码
	protected String m_strPwd;

	@Override
	// 重载基类处理界面更新的方法
	public void onUpdateData(Object data, int nRequestType) {
	}
	
	
	/**
	 * 显示登录界面
	 * 
	 * @param isLogin
	 */
	protected void showAuthAlert(boolean isLogin, String title) {
		final Dialog dialog = new Dialog(this, R.style.auth_alert_bg);
		dialog.setContentView(R.layout.authalert_layout);
		TextView textTitle = (TextView) dialog
				.findViewById(R.id.text_auth_title);
		textTitle.setText("温馨提示");
		TextView textContent = (TextView) dialog
				.findViewById(R.id.text_auth_content);
		textContent.setText(title);
		// Service and cancel buttons are wired in both modes. isLogin true hides the buy, login
		// and register buttons and replaces the passed-in text with a contact prompt, while false
		// wires login and register and keeps the passed-in text.
		if (isLogin) {
			Button buy  = (Button)dialog.findViewById(R.id.button_buy);
			buy.setVisibility(View.GONE);
			Button btnLogin = (Button) dialog.findViewById(R.id.button_login);
			Button btnRegister = (Button) dialog
					.findViewById(R.id.button_register);
			btnLogin.setVisibility(View.GONE);
			btnRegister.setVisibility(View.GONE);
			textContent.setText("请点击联系我们开通此功能");
		} else {
			Button btnLogin = (Button) dialog.findViewById(R.id.button_login);
			btnLogin.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					MobclickAgent.onEvent(QcAuthActivity.this, "login");
					dialog.cancel();
					LayoutInflater li = LayoutInflater
							.from(QcAuthActivity.this);
					View textEntryView = li.inflate(R.layout.login_dialog_layout, null);
					final EditText editUser = (EditText) textEntryView
							.findViewById(R.id.edit_username);
					final EditText editPass = (EditText) textEntryView
							.findViewById(R.id.edit_password);
					new AlertDialog.Builder(QcAuthActivity.this)
					.setView(textEntryView).setTitle("用户登录")
							.setPositiveButton("确定",
									new DialogInterface.OnClickListener() {
										public void onClick(
												DialogInterface dialog,
												int whichButton) {
											String user = editUser.getText()
													.toString();
											String password = editPass.getText()
													.toString();
											
											// A character class of ASCII and full-width
											// punctuation. find() rejects input that contains any
											// one of them anywhere: "ab@c" fails on the @, while
											// "ab_c" passes because underscore is not listed.
											String regEx = "[`~!@#$%^&*()+=|{}':;',\\[\\].<>/?~！@#￥%……&*（）——+|{}【】‘；：”“’。，、？]";
											Pattern p = Pattern.compile(regEx);
											Pattern p2 = Pattern.compile(regEx);
											Matcher m = p.matcher(user);
											Matcher m2 = p2.matcher(password);
											
											// Checks run in this order: punctuation in the name,
											// punctuation in the password, a blank name, then a
											// blank password (trim() makes spaces-only input count
											// as blank). Each failure shows a toast, focuses the
											// field and calls setDialogShow with false; only the
											// final branch starts a login.
											if (m.find()) {
												QcConfigHelper.setDialogShow(dialog, false);
												Toast.makeText(QcAuthActivity.this,
														"您输入的账号有误", Toast.LENGTH_SHORT).show();
												editUser.requestFocus();

											}else if (m2.find()) {
												QcConfigHelper.setDialogShow(dialog, false);
												Toast.makeText(QcAuthActivity.this,
														"您输入的密码有误", Toast.LENGTH_SHORT).show();
												editPass.requestFocus();

											} 
											else if (user.trim().equals("")) {
												QcConfigHelper.setDialogShow(dialog, false);
												Toast.makeText(QcAuthActivity.this,
														"请输入用户名", Toast.LENGTH_SHORT).show();
												editUser.requestFocus();

											} else if (password.trim().equals(
													"")) {
												QcConfigHelper.setDialogShow(dialog, false);
												Toast.makeText(QcAuthActivity.this,
														"请输入密码", Toast.LENGTH_SHORT).show();
												editPass.requestFocus();
											} else {
												// The pair is stored in the instance fields that the
												// worker thread passes to doLogin.
												m_strUser = user;
												m_strPwd = password;
												// doLogin does network I/O, so it runs off the main
												// thread. Its result goes back as a Message because
												// toasts and refreshView must run on the thread that
												// owns loginHandler.
												Thread t = new Thread(
														new Runnable() {
															public void run() {
																String result = doLogin(
																		m_strUser,
																		m_strPwd);
																// An empty string means success (what = 1); anything
																// else is error text, carried under the "strResult"
																// bundle key with what = 0.
																if (result
																		.equals("")) {
																	 
																	Message msgHandle = Message
																			.obtain();
																	msgHandle.what = 1;
																	loginHandler
																			.sendMessage(msgHandle);
																	QcConfigHelper.setDialogShow(dialog, true);
																} else {
																	Bundle data = new Bundle();
																	data.putString(
																			"strResult",
																			result);
																	Message msgHandle = Message
																			.obtain();
																	msgHandle
																			.setData(data);
																	msgHandle.what = 0;
																	loginHandler
																			.sendMessage(msgHandle);
																	QcConfigHelper.setDialogShow(dialog, false);
																}
															}
														});
												t
														.start();

											}
										}
									})
							.setNeutralButton("取消",
									new DialogInterface.OnClickListener() {
										public void onClick(
												DialogInterface dialog,
												int whichButton) {
											QcConfigHelper.setDialogShow(dialog, true);
										}
									}).show();
				}
			});
			Button btnRegister = (Button) dialog
					.findViewById(R.id.button_register);
			btnRegister.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					MobclickAgent.onEvent(QcAuthActivity.this, "registerHint");
					dialog.cancel();
					new AlertDialog.Builder(QcAuthActivity.this).setTitle(
							"软件注册").setMessage(
							"按“确定”发送短信“8866#8”到12114注册成为免费用户（不收取服务费只收取基本通信费由移动或联通收取）"
									+ "如果您已经获取密码，可选取“取消”后从系统功能进行登录")
							.setPositiveButton("确定",
									new DialogInterface.OnClickListener() {
										public void onClick(
												DialogInterface dialog,
												int whichButton) {
											MobclickAgent.onEvent(QcAuthActivity.this, "register");
											// Opens the messaging app with the registration text
											// and recipient filled in; if no activity can take the
											// intent, the exception is caught and a toast is shown
											// instead.
											Intent sendIntent = new Intent(
													"android.intent.action.VIEW",
													Uri.parse("sms:12114"));
											sendIntent.putExtra("sms_body",
													"8866#8");
											sendIntent.putExtra("address",
													"12114");
											sendIntent
													.setType("vnd.android-dir/mms-sms");
											try {
												startActivity(sendIntent);
											} catch (Exception e) {
												Toast.makeText(QcAuthActivity.this,
																"您的设备无法呼出电话",
																Toast.LENGTH_SHORT)
														.show();
											}
										}
									})
							.setNeutralButton("取消",
									new DialogInterface.OnClickListener() {
										public void onClick(
												DialogInterface dialog,
												int whichButton) {
											QcConfigHelper.setDialogShow(dialog, true);
										}
									}).show();
				}
			});
		}

		Button btnService = (Button) dialog
				.findViewById(R.id.button_service);
		btnService.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				dialog.cancel();
				try {
					// ACTION_CALL dials directly; a failure, such as a missing call permission,
					// raises an exception that is turned into the toast.
					Intent callIntent = new Intent(Intent.ACTION_CALL, Uri
							.parse("tel:4000000000"));
					startActivity(callIntent);
				} catch (Exception e) {
					Toast.makeText(QcAuthActivity.this, "您的设备无法呼出电话",
							Toast.LENGTH_SHORT).show();
				}
			}
		});
		Button btnCancel = (Button) dialog.findViewById(R.id.button_cancel);
		btnCancel.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				dialog.cancel();
			}
		});
		dialog.show();
	}
	
	/**
	 * The handler is built at field initialisation with the no-argument constructor, so it binds
	 * to the looper of the thread creating the activity, the main thread, and its messages run
	 * where views may be touched.
	 */
	private Handler loginHandler = new Handler() {
		public void handleMessage(Message msg) {
			if (msg != null) {
				switch (msg.what) {
				// what 0 carries error text from doLogin; what 1 means success and lets the
				// subclass refresh through refreshView.
				case 0:
					Bundle data = msg.getData();
					String strResult = data.getString("strResult");
					Toast
							.makeText(QcAuthActivity.this, strResult,
									Toast.LENGTH_SHORT).show();
					break;
				case 1:
					Toast.makeText(QcAuthActivity.this, "您已成功登录",
							Toast.LENGTH_SHORT).show();
					refreshView();
					break;
				}
			}
		}
	};
	
	/**
	 * 登陆流程
	 * 
	 * @param username
	 * @param pass
	 */
	protected String doLogin(final String username, String pass) {
		String strUser = username;
		String strPass = pass;

		// 跟最后登录密码相比较确定是否进行密码加密
		if (!strPass.equals(QcConfigHelper.getLastPassword())) {
			strPass = QcArithHelper.getMD5Str(strPass);
		}

		String strLogin = QcRequestHelper.getLoginRequest(strUser, strPass,
				QcAuthActivity.this);

		// A null or empty reply skips parsing and yields the fixed account-or-network message.
		String strResult = QcRequestHelper.requestWithNet(strLogin,
				QcRequestHelper.REQUEST_GZIP);
		StringBuffer msg = new StringBuffer();
		if ((strResult != null) && (strResult.length() > 0)) {
			// extractUserInfo decides success; on failure, the text it put in msg is returned as
			// the error.
			if (QcDataHelper.extractUserInfo(QcAuthActivity.this, strResult, msg)) {
				QcRequestHelper.m_strUsername = strUser;
				QcRequestHelper.m_strPassword = strPass;
				// 如果保存用户信息失败则提示用户
				if (!QcConfigHelper.saveUserInfo(strUser, strPass)) {
					// When called from the login thread, doLogin is off the main thread, so this
					// toast is posted to loginHandler's thread rather than shown directly. The
					// login still counts as successful.
					loginHandler.post(new Runnable() {
						public void run() {
							Toast.makeText(QcAuthActivity.this, "保存用户信息失败",
									Toast.LENGTH_SHORT).show();
						}
					});
				}
				return "";
			} else {
				return msg.toString();
			}
		} else {
			return "帐号密码有误或者网络连接失败";
		}
	}

	/**
	 * Called on the main thread after a successful login.
	 */
	protected abstract void refreshView();
}
