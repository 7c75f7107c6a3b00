/*
 * Builds a settings-style screen whose buttons depend on whether the user is logged in, and wires
 * each button to another activity, a dialog or a network request. Logged-out users get login,
 * register and get-password buttons. Logged-in users get recommend, user centre, warnings,
 * change-password and logout buttons plus their user name in the title bar. Both states share
 * feedback, help, about, risk and hotline buttons. Whenever login state may have changed, the
 * screen is rebuilt by calling setContentView, then loadOptionButtons, then initializeToolbar.
 * Password requests run on a worker thread and hand the JSON reply back to the UI thread, which
 * branches on its "state" field.
 */
package com.brinora.Activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.brinora.Layout.QcMainToolbarLayout;
import com.brinora.Model.MemoryApplication;
import com.brinora.QcArithHelper;
import com.brinora.QcConfigHelper;
import com.brinora.QcRequestHelper;
import com.brinora.R;
import com.umeng.analytics.MobclickAgent;
import com.umeng.fb.NotificationType;
import com.umeng.fb.UMFeedbackService;

import java.util.ArrayList;

import org.json.JSONObject;

public class QcMoreOptionActivity extends QcBaseActivity {
	/**
	 * Passed to the toolbar in initializeToolbar so the toolbar is set up for this screen.
	 */
	protected QcMainToolbarLayout.QcActivityType m_actType=QcMainToolbarLayout.QcActivityType.MoreOptionActivity; 
	// 添加联系人请求
	protected final int REQUEST_CONTACTS = 1;
	protected final int GOTO_SHOP = 2;
	/**
	 * Fixed id given to the inflated login block, so a later rebuild can find that block by id and
	 * remove it.
	 */
	protected final int LOGIN_VIEW_ID = 171;
	
	// UI组件
	protected QcMainToolbarLayout m_toolbarLayout;
	protected Button m_btnModPsw; // 修改密码
	protected Button m_btnLogout; // 注销登录
	protected Button m_btnGetPsw; // 获取密码
	protected Button m_btnLogin; // 登录
	protected Button m_btnRegister; // 注册
	protected Button m_btnRecommend; // 推荐好友
	protected Button m_btnUsercenter; // 用户中心
	protected Button m_btnReturninfo; // 反馈
	protected Button m_btnHelp; // 帮助
	protected Button m_btnAbout; // 关于
	protected Button m_btnRisk; // 风险提示
	protected Button m_btnService;// 服务热线
	protected Button m_btnWarning; // 预警提醒
	protected TextView m_userTitle;      //用户名—标题栏
	
	protected LayoutInflater m_Inflater;
	protected MemoryApplication yiqyapp;// 全局变量

	/**
	 * Empty here; this screen's network replies are handled inside the threads started by
	 * doCommitGetPas and doCommitModifyPsw.
	 */
	@Override
	public void onUpdateData(Object data, int nRequestType) {

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The window feature has to be requested before setContentView, or the framework rejects
		// it.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.moreoption_layout);
		yiqyapp = (MemoryApplication) getApplication();
		m_Inflater = LayoutInflater.from(this);
		// Buttons are bound before the toolbar, and both after setContentView, because the views
		// they look up exist only once the layout is set.
		loadOptionButtons(); // 加载按钮资源
		initializeToolbar();
		// The worker thread only posts an empty message, so the Umeng notification call runs later
		// on the UI thread, after onCreate has returned.
		Thread t = new Thread(new Runnable(){
			@Override
			public void run() {
					initHandler.sendEmptyMessage(0);
				}
		});
		t.start();
		
	}	//初始化UMFeedbackService的Handler
	/**
	 * Built as a field while the activity is created on the main thread, so handleMessage runs on
	 * the main looper.
	 */
	private Handler initHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			/**
			 * 调用 UMFeedbackService.enableNewReplyNotification，开启feedback的通知功能。
			 */
			UMFeedbackService.enableNewReplyNotification(QcMoreOptionActivity.this, NotificationType.AlertDialog);

		}
	};
	public void initializeToolbar() {
		// A missing toolbar view is tolerated; the toolbar is then just left uninitialised.
		m_toolbarLayout = (QcMainToolbarLayout) findViewById(R.id.linear_toolbar);
		if (m_toolbarLayout != null) {
			m_toolbarLayout.initializeLayout(m_toolbarLayout, m_actType);
		}
	}

	/**
	 * Adds one of two inflated option blocks into linear_useroption according to
	 * QcRequestHelper.isLogined(). The buttons are then looked up on the whole activity, which
	 * finds them inside the block just added. Each call fetches fresh button references and
	 * listeners, which is why every rebuild calls it right after setContentView.
	 */
	protected void loadOptionButtons() {
		LinearLayout layout = (LinearLayout) findViewById(R.id.linear_useroption);
		LayoutInflater inflater = LayoutInflater.from(this);
		if (!QcRequestHelper.isLogined()) {
			// 未登录：显示登录、注册、获取密码
			View loginView = inflater.inflate(R.layout.loginoption_layout,
					null);
			loginView.setId(LOGIN_VIEW_ID);
			layout.addView(loginView);
			m_btnLogin = (Button) findViewById(R.id.button_login);
			m_btnLogin.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent intent = new Intent();
						intent.setClass(QcMoreOptionActivity.this,
								QcLoginActivity.class);
						// Request code 5 makes onActivityResult rebuild the screen when the login
						// screen returns, whatever its result.
						startActivityForResult(intent, 5);
					}
				});
			m_btnRegister = (Button) findViewById(R.id.button_register);
			m_btnRegister.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					doRegister();
				}
			});
			m_btnGetPsw = (Button) findViewById(R.id.button_forgetpsw);
			m_btnGetPsw.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					doGetPassword();
				}
			});
		} else {
			// Removes the logged-out block if it is still in the container, so the two option
			// blocks do not show together.
			layout.removeView(layout.findViewById(LOGIN_VIEW_ID));
			m_btnLogin = (Button) findViewById(R.id.button_login);
			m_btnRegister = (Button) findViewById(R.id.button_register);
			View convertView = inflater.inflate(R.layout.useroption_layout,
					null);
			layout.addView(convertView);
			
			// 推荐好友
			m_btnRecommend = (Button) findViewById(R.id.button_recommend);
			LinearLayout layout1 = (LinearLayout)findViewById(R.id.layout_recommend);
			m_btnRecommend.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent=new Intent();
					intent.setClass(QcMoreOptionActivity.this, QcRecommendFriendActivity.class);
					startActivity(intent);
				}
			});
			
			// 用户中心
            m_btnUsercenter = (Button) findViewById(R.id.button_usercenter); 
            m_btnUsercenter.setOnClickListener(new OnClickListener() {
    			@Override
    			public void onClick(View v) {
    				Intent intent=new Intent();
    				intent.setClass(QcMoreOptionActivity.this, QcUserCenterActivity.class);
    				// Passes the current user name held statically in QcRequestHelper.
    				intent.putExtra("userName", QcRequestHelper.m_strUsername);
    				startActivity(intent);
    				MobclickAgent.onEvent(QcMoreOptionActivity.this,"moreUserCenter");
    			}
    		});
            
            //预警提醒
            LinearLayout yjLayout=(LinearLayout)findViewById(R.id.warning_layout);//已登录显示预警提醒按钮
            // The warning row is hidden unless this branch makes it visible, so only logged-in
            // users see it.
            yjLayout.setVisibility(View.VISIBLE);
            m_btnWarning=(Button)findViewById(R.id.button_warning);
            m_btnWarning.setOnClickListener(new OnClickListener() {
            	@Override
    			public void onClick(View v) {
    				Intent intent=new Intent();
    				intent.setClass(QcMoreOptionActivity.this, QcWarningListActiviy.class);
    				startActivity(intent);
    				MobclickAgent.onEvent(QcMoreOptionActivity.this,"moreWarning");
    			}
            });

			// 修改密码
			m_btnModPsw = (Button) findViewById(R.id.button_modpsw);
			m_btnModPsw.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					doModifyPassword();
					MobclickAgent.onEvent(QcMoreOptionActivity.this,"moreModifyPWD");
				}
			});

			// 注销登录
			m_btnLogout = (Button) findViewById(R.id.button_logout);
			m_btnLogout.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// The steps run in order: clear the cached list, mark the session logged out,
					// stop push via stopApns, rebuild the views for the logged-out state, then
					// overwrite the saved own-stock list with an empty one.
					if(yiqyapp.getYqyteachers()!=null){
						yiqyapp.getYqyteachers().clear();
					}
					QcConfigHelper.login = false;// 更改登录状态
					QcRequestHelper.logout();
					QcConfigHelper.stopApns(QcMoreOptionActivity.this);
					// The old button references belong to the replaced view tree, so
					// loadOptionButtons and initializeToolbar must run again after this.
					setContentView(R.layout.moreoption_layout); // 刷新界面
					loadOptionButtons();
					initializeToolbar();
					QcConfigHelper.saveSelfStock(new ArrayList<>(), null);//注销后清空自选股
				}
			});
			m_userTitle=(TextView)findViewById(R.id.text_userTitle);  //更换标题栏上的用户名
			m_userTitle.setText(QcRequestHelper.m_strUsername);
		}
	
		// 反馈
		m_btnReturninfo = (Button) findViewById(R.id.button_returninfo);
		m_btnReturninfo.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				/**
				 *  打开友盟Feedback界面
				 */
				UMFeedbackService.openUmengFeedbackSDK(QcMoreOptionActivity.this);
			}
		});

		// 帮助
		m_btnHelp = (Button) findViewById(R.id.button_help);
		m_btnHelp.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(QcMoreOptionActivity.this, QcHelpActivity.class);
				startActivityForResult(intent, 12);
			}
		});

		// 关于我们
		m_btnAbout = (Button) findViewById(R.id.button_about);
		m_btnAbout.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent newIntent = new Intent();

				newIntent.setClass(QcMoreOptionActivity.this,
						QcAboutActivity.class);
				newIntent.putExtra("acttitle", "关于");
				startActivity(newIntent);
			}
		});

		// 风险提示
		m_btnRisk = (Button) findViewById(R.id.button_risk);
		m_btnRisk.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent newIntent = new Intent();
				newIntent.setClass(QcMoreOptionActivity.this,
						QcRiskActivity.class);
				startActivity(newIntent);
			}
		});

		// 服务热线
		m_btnService = (Button) findViewById(R.id.btnMoreservice);
		// The prefix "服务热线:" is four characters plus a colon, 5 in all, so the span from index 5
		// to the end colours only the number taken from the string resource.
		String whole= "服务热线:"+getResources().getString(R.string.service_num);
		SpannableString sp = new SpannableString(whole);
		sp.setSpan(new ForegroundColorSpan(Color.rgb(215, 20, 64)), 5,whole.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		m_btnService.setText(sp);
		m_btnService.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// ACTION_CALL can throw, for example on a device with no phone app or without the
				// call permission; any exception just shows a toast.
				try {
					Intent callIntent = new Intent(Intent.ACTION_CALL,Uri.parse("tel:4000000000"));  
					startActivity(callIntent) ; 
					MobclickAgent.onEvent(QcMoreOptionActivity.this,"moreHotline");
				} catch (Exception e) {
					Toast.makeText(QcMoreOptionActivity.this, "您的设备无法呼出电话", Toast.LENGTH_SHORT).show();
				}
			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		super.onActivityResult(requestCode, resultCode, data);
		// requestCode标示请求的标示 resultCode表示有数据
		if (requestCode == 5) {
			setContentView(R.layout.moreoption_layout); // 刷新界面
			loadOptionButtons();
			initializeToolbar();
		}else if(resultCode == 10){
			new AlertDialog.Builder(QcMoreOptionActivity.this)
			.setTitle(R.string.app_name)
			.setMessage(R.string.content_pay_success)
			.setPositiveButton("确定", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int whichButton) {
				}
			}).show();
		}else if(requestCode == 2){
			setContentView(R.layout.moreoption_layout); // 刷新界面
			loadOptionButtons();
			initializeToolbar();
		}
	}

	// 获取密码
	protected void doGetPassword() {
		// The input field is built in code and used as the dialog's whole content.
		final EditText editTemp = new EditText(this);
		editTemp.setHint("请输入您的手机号");

		AlertDialog alertDialog =  new AlertDialog.Builder(this).setTitle(R.string.button_getpsw)
				.setView(editTemp)
				.setPositiveButton(R.string.button_getpsw,
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int whichButton) {
								String strTel = editTemp.getText().toString();

								// An empty field shows a toast and refocuses the field, and no
								// request is sent.
								if (strTel.equals("")) {
									Toast.makeText(QcMoreOptionActivity.this,
											"请输入您的手机号", Toast.LENGTH_SHORT)
											.show();
									editTemp.requestFocus();
								} else {
									// Only the first character and the length are checked: an
									// 11-character string starting with "1" passes, while 10 or 12
									// characters fail.
									if (strTel.startsWith("1")
											&& strTel.length() == 11) {
										doCommitGetPas(strTel);
										QcConfigHelper.setDialogShow(dialog, true);
									} else {
										Toast.makeText(
												QcMoreOptionActivity.this,
												"您输入的手机号有误，请重新输入",
												Toast.LENGTH_SHORT).show();
										
										editTemp.requestFocus();
									}
								}
							}
						}).create();
		
		alertDialog.show();
		
	}

	protected void doCommitGetPas(String strTel) {
		// The URL is built on the calling thread; only the network call runs on the worker thread.
		final String url = QcRequestHelper.getPasswordRequest(strTel);
		// 请求在线程中发出，结果回到界面线程处理
		new Thread() {
			public void run() {
				final String jsonStr = QcRequestHelper.requestWithNet(url,QcRequestHelper.REQUEST_STRING);
				runOnUiThread(new Runnable() {
					public void run() {
						// 解析
						String msgStr = "请输入您的手机号";
						// Integer.MIN_VALUE marks that no state was read. A null, malformed or
						// empty reply leaves it unchanged and falls to the default branch.
						int state = Integer.MIN_VALUE;
						try {
							JSONObject object = new JSONObject(jsonStr);
							if (object.length() > 0) {
								state = object.getInt("state");
								msgStr = object.getString("result");
							}
						} catch (Exception e) {
						}
						switch (state) {
						// State 0 means the request was accepted; every other state shows the
						// server's "result" text in a toast.
						case 0:
							new AlertDialog.Builder(QcMoreOptionActivity.this)
									.setTitle(R.string.button_getpsw)
									.setMessage("获取密码请求已提交\n您将会收到短信验证码\n请使用您的手机号和短信验证码登录")
									.setPositiveButton("确定",
											new DialogInterface.OnClickListener() {
												public void onClick(DialogInterface dialog,
														int whichButton) {
												}
											}).show();
							break;
						case -2:
							Toast.makeText(QcMoreOptionActivity.this, msgStr, Toast.LENGTH_SHORT).show();
							break;
						default:
							Toast.makeText(QcMoreOptionActivity.this, msgStr, Toast.LENGTH_SHORT).show();
							break;
						}
					}
				});
			}
		}.start();
	}

	// 推荐好友
	protected void doRecommend() {
		// Always passes an empty number; doCommitFriendTel ignores it and only shows a notice.
		doCommitFriendTel("");
	}

	// 用户注册
	protected void doRegister() {
		new AlertDialog.Builder(QcMoreOptionActivity.this)
				.setTitle("用户注册")
				.setMessage("按“确定”发送短信“8866#8”到12114注册成为免费用户（不收取服务费只收取基本通信费由移动或联通收取）如果您已经获取密码，可选取“取消”后从系统功能进行登录")
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int whichButton) {
								// Opens an SMS composer with the number and body prefilled instead
								// of sending directly, so the user still confirms the message.
								Intent sendIntent = new Intent(
										Intent.ACTION_VIEW,
										Uri.parse("sms:12114"));
								sendIntent.putExtra("sms_body", "8866#8");
								sendIntent.putExtra("address", "12114");
								sendIntent.setType("vnd.android-dir/mms-sms");
								startActivity(sendIntent);
							}
						})
				.setNeutralButton("取消", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {
						QcConfigHelper.setDialogShow(dialog, true);// 点取消后消失
					}
				}).show();
	}

	protected void doCommitTelNumber(String strTel) {
		new AlertDialog.Builder(QcMoreOptionActivity.this)
				.setTitle("用户注册")
				.setMessage("注册信息已提交\n您将会收到短信验证码\n请使用您的手机号和短信验证码登录")
				.setPositiveButton("确定",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int whichButton) {
							}
						}).show();
	}

	protected void doCommitFriendTel(String strTel) {

		new AlertDialog.Builder(QcMoreOptionActivity.this)
				.setTitle("推荐好友")
				.setMessage("该功能尚未开放，敬请期待")
				.setPositiveButton("确定",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int whichButton) {
							}
						}).show();
	}

	// 修改密码
	protected void doModifyPassword() {
		// The password dialog is inflated with m_Inflater, which must already be set in onCreate.
		View convertView = m_Inflater.inflate(R.layout.modifypassword_layout,
				null);
		final EditText editNew = (EditText) convertView
				.findViewById(R.id.edit_new);
		final EditText editCheck = (EditText) convertView
				.findViewById(R.id.edit_check);

		new AlertDialog.Builder(QcMoreOptionActivity.this)
				.setTitle("修改密码")
				.setView(convertView)
				.setPositiveButton("确定修改",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int whichButton) {
								String strNew = editNew.getText().toString();
								String strCheck = editCheck.getText()
										.toString();

								// Checks run in order: new password blank after trimming, then
								// confirmation blank, then an exact match without trimming. For
								// example, "abc" and "abc " pass the blank checks but fail the
								// match.
								if (strNew.trim().equals("")) {
									Toast.makeText(QcMoreOptionActivity.this,
											"请输入新密码", Toast.LENGTH_SHORT)
											.show();
									editNew.requestFocus();
								} else if (strCheck.trim().equals("")) {
									Toast.makeText(QcMoreOptionActivity.this,
											"请输入新密码", Toast.LENGTH_SHORT)
											.show();
									editCheck.requestFocus();
								} else if (!strCheck.equals(strNew)) {
									Toast.makeText(QcMoreOptionActivity.this,
											"您输入的新密码不一致，请重新输入",
											Toast.LENGTH_SHORT).show();
									editCheck.requestFocus();
								} else {
									// The untrimmed new password is sent.
									doCommitModifyPsw(strNew, strCheck);
									QcConfigHelper.setDialogShow(dialog, true);
								}
							}
						}).show();
		

	}

	protected void doCommitModifyPsw(final String strNew, String strCheck) {
		// The request uses the stored user name and current password from QcRequestHelper together
		// with the new password.
		final String url = QcRequestHelper.modifyPasswordRequest(
				QcRequestHelper.m_strUsername, QcRequestHelper.m_strPassword,
				strNew);
		// 请求在线程中发出，结果回到界面线程处理
		new Thread() {
			public void run() {
				final String jsonStr = QcRequestHelper.requestWithNet(url,QcRequestHelper.REQUEST_STRING);
				runOnUiThread(new Runnable() {
					public void run() {
						// 解析
						String msgStr = "";
						// A missing or unparseable reply leaves this sentinel and msgStr empty, so
						// the default branch shows an empty toast.
						int state = Integer.MIN_VALUE;
						try {
							JSONObject object = new JSONObject(jsonStr);
							if (object.length() > 0) {
								state = object.getInt("state");
								msgStr = object.getString("result");
							}

						} catch (Exception e) {
						}
						// The case order does not affect matching: state 0 still reaches its own
						// case even though default comes before it.
						switch (state) {
						case -1:
							Toast.makeText(QcMoreOptionActivity.this, "新密码不符合要求，请重新输入", Toast.LENGTH_SHORT)
									.show();
							break;
						case -2:
							Toast.makeText(QcMoreOptionActivity.this, "新密码不符合要求，请重新输入", Toast.LENGTH_SHORT)
									.show();
							break;
						case -3:
							Toast.makeText(QcMoreOptionActivity.this, "当前密码验证失败，请重新输入", Toast.LENGTH_SHORT)
									.show();
							break;
						default:
							Toast.makeText(QcMoreOptionActivity.this, msgStr, Toast.LENGTH_SHORT).show();
							break;
						case 0:
							// Saves the MD5 of the new password, then reloads both in-memory
							// credentials from config, so later requests use what was just saved.
							QcConfigHelper.saveUserInfo(QcRequestHelper.m_strUsername,
									QcArithHelper.getMD5Str(strNew));
							QcRequestHelper.m_strUsername = QcConfigHelper.getLastUserName();
							QcRequestHelper.m_strPassword = QcConfigHelper.getLastPassword();

							new AlertDialog.Builder(QcMoreOptionActivity.this)
									.setTitle("密码修改")
									.setMessage("密码修改成功\n下次登录请使用新的密码")
									.setPositiveButton("确定",
											new DialogInterface.OnClickListener() {
												public void onClick(DialogInterface dialog,
														int whichButton) {
												}
											}).show();
							break;
						}
					}
				});
			}
		}.start();

	}

	/**
	 * Opens the home page before the base class's exit handling runs.
	 */
	public void  onExitActivity(){
		Intent newIntent=new Intent();  
		newIntent.setClass(this, QcHomePageActivity.class);
		startActivity(newIntent);
		super.onExitActivity();
		
	}
	
}
