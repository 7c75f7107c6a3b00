/*
 * Supplies login and registration prompts for adapters whose rows need an authorised user; a
 * concrete subclass provides the rows and a refreshView hook. showAuthAlert builds the prompt
 * dialog and, depending on its flag, wires its login, register, service and cancel buttons. Login
 * input is checked on the UI thread, then doLogin runs on a worker thread, and its result comes
 * back to the UI thread as a message to loginHandler. A successful login toasts and then calls
 * refreshView. m_strUser and m_strPwd are shared between the dialog callback and the worker
 * thread.
 */
package com.brinora.Adapter;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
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
 * The count, item and view methods are defaults that describe an empty list; subclasses override
 * them to supply real rows.
 */
public abstract class AuthorityAdapter extends BaseAdapter {
	protected Context context;
	protected MemoryApplication yiqyapp; 
	protected String m_strUser;
	protected String m_strPwd;
	private static ArrayList<Teacher> yqyteachers = null;
	/**
	 * context must be an Activity, because the constructor casts it to reach the
	 * MemoryApplication; any other Context throws ClassCastException here.
	 */
	public AuthorityAdapter(Context context) {
		this.context = context;	
		yiqyapp = (MemoryApplication) ((Activity)context).getApplication();
	}
	
	@Override
	public int getCount() {		
		return 0;
	}

	@Override
	public Object getItem(int position) {		
		return null;
	}

	@Override
	public long getItemId(int position) {		
		return 0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {		
		return null;
	}
	/**
	 * With isLogin true, the buy, login and register buttons are hidden and the content text is
	 * replaced by a fixed message, so the title argument is overwritten. Otherwise login and
	 * register get listeners. The service and cancel buttons are wired in both cases.
	 */
	protected void showAuthAlert(boolean isLogin, String title) {
		final Dialog dialog = new Dialog(context, R.style.auth_alert_bg);
		dialog.setContentView(R.layout.authalert_layout);
		TextView textTitle = (TextView) dialog
				.findViewById(R.id.text_auth_title);
		textTitle.setText("温馨提示");
		final TextView textContent = (TextView) dialog
				.findViewById(R.id.text_auth_content);
		textContent.setText(title);
		if (isLogin) {
			Button buy = (Button) dialog.findViewById(R.id.button_buy);
			buy.setVisibility(View.GONE);
			Button login = (Button) dialog.findViewById(R.id.button_login);
			Button register = (Button) dialog.findViewById(R.id.button_register);
			login.setVisibility(View.GONE);
			register.setVisibility(View.GONE);
			textContent.setText("请点击联系我们开通此功能");
		} else {
			Button login = (Button) dialog.findViewById(R.id.button_login);
			// Logs an analytics event, closes the prompt and opens a separate login dialog built
			// from login_dialog_layout.
			login.setOnClickListener(new android.view.View.OnClickListener() {
				@Override
				public void onClick(View v) {
					MobclickAgent.onEvent(context, "login");
					dialog.cancel();
					LayoutInflater factory = LayoutInflater.from(context);
					final View textEntryView = factory.inflate(
							R.layout.login_dialog_layout, null);
					final EditText editUser = (EditText) textEntryView
							.findViewById(R.id.edit_username);
					final EditText editPass = (EditText) textEntryView
							.findViewById(R.id.edit_password);

					AlertDialog.Builder builder = new AlertDialog.Builder(
							context);
					builder.setView(textEntryView)
							.setTitle("用户登录")
							.setPositiveButton("确定",
									new DialogInterface.OnClickListener() {
										public void onClick(
												DialogInterface dialog,
												int whichButton) {
											String strUser = editUser.getText()
													.toString();
											String strPass = editPass.getText()
													.toString();
											// One character class of ASCII and full-width
											// punctuation; finding any of these in the username or
											// the password rejects the input before the emptiness
											// checks run.
											String regEx = "[`~!@#$%^&*()+=|{}':;',\\[\\].<>/?~！@#￥%……&*（）——+|{}【】‘；：”“’。，、？]";
											Pattern p = Pattern.compile(regEx);
											Pattern p1 = Pattern.compile(regEx);
											Matcher m = p.matcher(strUser);
											Matcher m1 = p1.matcher(strPass);
											if (m.find()) {
												// Each rejection calls setDialogShow with false,
												// shows a toast, focuses the bad field and returns
												// without starting a login.
												QcConfigHelper.setDialogShow(
														dialog, false);
												Toast.makeText(context,
														"您输入的账号有误",
														Toast.LENGTH_SHORT)
														.show();
												editUser.requestFocus();
												return;
											} else if (m1.find()) {
												QcConfigHelper.setDialogShow(
														dialog, false);
												Toast.makeText(context,
														"您输入的密码有误",
														Toast.LENGTH_SHORT)
														.show();
												editPass.requestFocus();
												return;
											}
											if (strUser.trim().equals("")) {
												QcConfigHelper.setDialogShow(
														dialog, false);
												Toast.makeText(context,
														"请输入用户名",
														Toast.LENGTH_SHORT)
														.show();
												editUser.requestFocus();
												return;
											}
											if (strPass.trim().equals("")) {
												QcConfigHelper.setDialogShow(
														dialog, false);
												Toast.makeText(context, "请输入密码",
														Toast.LENGTH_SHORT)
														.show();
												editPass.requestFocus();
												return;
											}
											// Stored in fields so the worker thread below can read
											// them after this callback returns.
											m_strUser = strUser;
											m_strPwd = strPass;
											// The network login runs off the UI thread; its result
											// is passed back only as a message to loginHandler,
											// with what 1 for success and 0 plus a strResult
											// string for failure.
											Thread loginThread = new Thread(
													new Runnable() {

														@Override
														public void run() {
															String strErr = doLogin(
																	m_strUser,
																	m_strPwd);
															if (strErr
																	.equals("")) {
																Message msgHandle = Message
																		.obtain();
																msgHandle.what = 1;
																loginHandler
																		.sendMessage(msgHandle);
																QcConfigHelper
																		.setDialogShow(
																				dialog,
																				true);
															} else {
																Bundle bdl = new Bundle();
																bdl.putString(
																		"strResult",
																		strErr);
																Message msgHandle = Message
																		.obtain();
																msgHandle
																		.setData(bdl);
																msgHandle.what = 0;
																loginHandler
																		.sendMessage(msgHandle);
																QcConfigHelper
																		.setDialogShow(
																				dialog,
																				false);
															}
														}
													});
											loginThread.start();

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

			Button register = (Button) dialog.findViewById(R.id.button_register);
			// Register logs an analytics event, closes the prompt and shows a confirmation dialog
			// whose OK button opens an SMS composer with a preset number and body.
			register.setOnClickListener(new android.view.View.OnClickListener() {
				@Override
				public void onClick(View v) {
					MobclickAgent.onEvent(context, "registerHint");
					dialog.cancel();

					new AlertDialog.Builder(context)
							.setTitle("软件注册")
							.setMessage(
									"按“确定”发送短信“8866#8”到12114注册成为免费用户（不收取服务费只收取基本通信费由移动或联通收取）如果您已经获取密码，可选取“取消”后从系统功能进行登录")
							.setPositiveButton("确定",
									new DialogInterface.OnClickListener() {
										public void onClick(
												DialogInterface dialog,
												int whichButton) {
											MobclickAgent.onEvent(context,
													"register");
											Intent intent = new Intent(
													Intent.ACTION_VIEW,
													Uri.parse("sms:12114"));
											intent.putExtra("sms_body", "8866#8");
											intent.putExtra("address", "12114");
											intent.setType("vnd.android-dir/mms-sms");
											// If no activity can handle the SMS intent, the
											// exception is caught and a toast is shown instead of
											// crashing.
											try {
												context.startActivity(intent);
											} catch (Exception e) {

												Toast.makeText(context,
														"您的设备无法呼出电话",
														Toast.LENGTH_SHORT).show();
											}
										}

									})
							.setNeutralButton("取消",
									new DialogInterface.OnClickListener() {
										public void onClick(
												DialogInterface dialog,
												int whichButton) {
											QcConfigHelper
													.setDialogShow(dialog, true);
										}
									}).show();
				}
			});

		}
		Button service = (Button) dialog.findViewById(R.id.button_service);
		// Closes the prompt and starts a call intent to a fixed number; a failed start, such as a
		// missing call permission, is caught and reported with a toast.
		service.setOnClickListener(new android.view.View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.cancel();
				try {
					Intent intent = new Intent(Intent.ACTION_CALL, Uri
							.parse("tel:" + "4000000000"));
					context.startActivity(intent);
				} catch (Exception e) {
					Toast.makeText(context, "您的设备无法呼出电话",
							Toast.LENGTH_SHORT).show();
				}
			}
		});
		Button cancel = (Button) dialog.findViewById(R.id.button_cancel);
		cancel.setOnClickListener(new android.view.View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.cancel();
			}
		});
		dialog.show();
	}
	/**
	 * Returns "" on success and an error text otherwise. Example: a failed parse gives the message
	 * that extractUserInfo wrote into sb; a null or empty response gives a fixed error string.
	 */
	protected String doLogin(String strUser, String strPass) {
		String strResult = "";
		// The hashed password is what saveUserInfo stores below, so a value equal to the last
		// saved password is sent unchanged instead of being hashed a second time.
		if (!strPass.equals(QcConfigHelper.getLastPassword())) {
			strPass = QcArithHelper.getMD5Str(strPass);
		}
		String strLogin = QcRequestHelper.getLoginRequest(strUser, strPass,
				context);
		String strErr = QcRequestHelper.requestWithNet(strLogin,
				QcRequestHelper.REQUEST_GZIP);
		StringBuffer sb = new StringBuffer();
		if (strErr != null && strErr.length() > 0) {
			if (!QcDataHelper.extractUserInfo(context, strErr, sb)) {
				strResult = sb.toString();
			} else {
				// On success the credentials used for the request are kept in QcRequestHelper
				// statics, so they hold the hashed password.
				QcRequestHelper.m_strUsername = strUser;
				QcRequestHelper.m_strPassword = strPass;
				if (!QcConfigHelper.saveUserInfo(strUser, strPass)) {
					// doLogin runs on the worker thread, so the toast for a failed save is posted
					// through loginHandler to run on the handler's thread.
					loginHandler.post(new Runnable() {
						@Override
						public void run() {
							Toast.makeText(context, "保存用户信息失败", Toast.LENGTH_SHORT)
									.show();
						}
					});
				}
			}
		} else {

			strResult = "帐号密码有误或者网络连接失败";
		}
		return strResult;
	}
	private final int LOADYQYTEACHERLISTDATA = 1101;
	private void initDate(String strUrlPath, Handler handle, Message msg) {
		new LoadDataThread(strUrlPath, handle, msg).start();
	}
	private Handler LoadHandler = new Handler() {
		public void handleMessage(Message message) {
			if (LOADYQYTEACHERLISTDATA == message.what) {
				yqyteachers = QcDataHelper
						.extractTeacherListData((String) message.obj);
				yiqyapp.setYqyteachers(yqyteachers);
			}
		}
	};
	/**
	 * Created when the adapter is constructed, so messages are handled on that thread's looper;
	 * the thread sending them is the login worker in showAuthAlert.
	 */
	private Handler loginHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			if (msg == null)
				return;
			switch (msg.what) {
			case 0:
				Bundle bdl = msg.getData();
				String strErr = bdl.getString("strResult");
				Toast.makeText(context, strErr, Toast.LENGTH_SHORT).show();
				break;
			case 1:
				Toast.makeText(context, "您已成功登录", Toast.LENGTH_SHORT).show();
				// Lets the subclass redraw its rows now that the user is logged in.
				refreshView();
				break;
			default:
				break;
			}
		}

	};
	/**
	 * Called on the handler's thread after a successful login; subclasses update their displayed
	 * data here.
	 */
	protected abstract void refreshView();
}
