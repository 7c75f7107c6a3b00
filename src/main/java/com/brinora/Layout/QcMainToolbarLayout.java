/*
 * Bottom navigation bar that highlights the button for the current screen and switches activities
 * when another button is tapped, plus a prompt dialog with login, register and contact options.
 * Host code calls initializeLayout with the screen type after the toolbar is inflated; that stores
 * m_actType, which handleButtonClick later checks so that tapping the current screen's button does
 * not navigate. showAuthAlert builds the prompt; its login path runs doLogin on a worker thread
 * and posts the outcome back to the UI thread through this view's post, calling refreshView on
 * success. m_contextParent must be an Activity, because both constructors and handleButtonClick
 * cast it.
 */
package com.brinora.Layout;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.brinora.Activity.QcHomePageActivity;
import com.brinora.Activity.QcMoreOptionActivity;
import com.brinora.Activity.QcSelfStockActivity;
import com.brinora.Model.MemoryApplication;
import com.brinora.Model.Teacher;
import com.brinora.QcArithHelper;
import com.brinora.QcConfigHelper;
import com.brinora.QcDataHelper;
import com.brinora.QcRefreshServer;
import com.brinora.QcRequestHelper;
import com.brinora.R;
import com.brinora.Util.LoadDataThread;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class QcMainToolbarLayout extends LinearLayout
{
	protected Button m_btnHomePage;
	protected Button m_btnBrinora;
	protected Button m_btnSelfStock;
	protected Button m_btnStockNews;
	protected Button m_btnMore;
	/**
	 * The hosting context is cast to Activity for getApplication, startActivity and finish, so a
	 * non-Activity context makes the constructor throw ClassCastException.
	 */
	protected Context m_contextParent;
	
	/**
	 * Stays HomePageActivity until initializeLayout sets the real screen; handleButtonClick
	 * compares against it to skip navigating to the screen already shown.
	 */
	protected QcActivityType m_actType = QcActivityType.HomePageActivity;
	
	/**
	 * Only HomePageActivity, SelfStockActivity and MoreOptionActivity change anything in this
	 * class; every other value leaves all three buttons with their plain icons and clickable.
	 */
	public enum QcActivityType
	{
		HomePageActivity,
		BrinoraActivity,
		SelfStockActivity,
		MarketNewsActivity,
		StockTradeActivity,
		MoreOptionActivity,
		OtherActivity,
		MarketRankActivity
	};

	public QcMainToolbarLayout(Context context)
	{
		super(context);
		
		m_contextParent = context;
		
		// The application is cached once here, and the cast requires the activity's application to
		// be a MemoryApplication.
		yiqyapp=(MemoryApplication)((Activity)m_contextParent).getApplication();
	}

	public QcMainToolbarLayout(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		
		m_contextParent = context;
		
		yiqyapp=(MemoryApplication)((Activity)m_contextParent).getApplication();
	}
	
	private void adjustButtonBackground()
	{
	}

	/**
	 * Must run after the toolbar's children exist, because findViewById searches this layout's own
	 * child views; convertView is not read. For each of the three buttons it picks the selected or
	 * plain icon from aType, disables clicks on the selected one, and routes clicks to
	 * handleButtonClick. For example, SelfStockActivity gives self_stock_nav_selected and a
	 * non-clickable self-stock button, while home and more get their plain icons.
	 */
	public void initializeLayout(View convertView, QcActivityType aType)
	{
		m_actType = aType;
		
		this.setBackgroundColor(Color.rgb(0xff, 0xff, 0xff));
		
		m_btnHomePage = (Button)findViewById(R.id.button_home);
		// One variable is reused for all three icons, and every branch assigns it before it is
		// used.
		Drawable img_off = null;
		if (aType == QcActivityType.HomePageActivity)
		{
			img_off = getResources().getDrawable(R.drawable.home_nav_selected);
			m_btnHomePage.setClickable(false);
		}
		else
		{
			img_off = getResources().getDrawable(R.drawable.home_nav);
		}

		// setCompoundDrawables draws nothing useful without bounds, so the drawable's minimum size
		// is used to place the icon above the button text.
		img_off.setBounds(0, 0, img_off.getMinimumWidth(), img_off.getMinimumHeight()); 
		m_btnHomePage.setCompoundDrawables(null, img_off, null, null);
		
		m_btnHomePage.setOnClickListener(new View.OnClickListener()
		{
			public void onClick(View v)
			{
				handleButtonClick(R.id.button_home);
			}
		});
		
		m_btnSelfStock=(Button) findViewById(R.id.button_selfstock);
		if (aType == QcActivityType.SelfStockActivity)
		{
			img_off = getResources().getDrawable(R.drawable.self_stock_nav_selected);
			m_btnSelfStock.setClickable(false);
		}
		else
		{
			img_off = getResources().getDrawable(R.drawable.self_stock_nav);
		}
		img_off.setBounds(0, 0, img_off.getMinimumWidth(), img_off.getMinimumHeight()); 
		m_btnSelfStock.setCompoundDrawables(null, img_off, null, null);
		
		
		
		m_btnSelfStock.setOnClickListener(new View.OnClickListener()
		{
			public void onClick(View v)
			{
				handleButtonClick(R.id.button_selfstock);
			}
		});
		

		m_btnMore = (Button)findViewById(R.id.button_more);
		if (aType == QcActivityType.MoreOptionActivity)
		{
			img_off = getResources().getDrawable(R.drawable.more_nav_selected);
			m_btnMore.setClickable(false);
		}
		else
		{
			img_off = getResources().getDrawable(R.drawable.more_nav);
		}
		img_off.setBounds(0, 0, img_off.getMinimumWidth(), img_off.getMinimumHeight()); 
		m_btnMore.setCompoundDrawables(null, img_off, null, null);
		
		m_btnMore.setOnClickListener(new View.OnClickListener()
		{
			public void onClick(View v)
			{
				handleButtonClick(R.id.button_more);
			}
		});
		
		adjustButtonBackground();
	}
	
	/**
	 * First stops this context's refresh task. Then, for a button that is not the current screen,
	 * it starts the target activity, finishes the current one so screens do not pile up on the
	 * back stack, and logs an analytics event. The unregister happens even when the tapped button
	 * belongs to the current screen or the ID is unknown.
	 */
	public void handleButtonClick(int nButtonID)
	{
		Activity curActivity = (Activity)m_contextParent;
		// m_This can be null, so the refresh task is unregistered only when an instance exists.
		if (QcRefreshServer.m_This != null)
			QcRefreshServer.m_This.unregisterNormalTask(m_contextParent);
		switch (nButtonID)
		{
		case R.id.button_home:
			if (m_actType != QcActivityType.HomePageActivity)
			{
				Intent newIntent = new Intent();
				newIntent.setClass(m_contextParent, com.brinora.Activity.QcHomePageActivity.class);
				curActivity.startActivity(newIntent);
				curActivity.finish();
				MobclickAgent.onEvent(m_contextParent, "btmHomepage" );
			}
			break;
		case R.id.button_selfstock:
			if (m_actType != QcActivityType.SelfStockActivity)
			{	
				Intent newIntent = new Intent();
				newIntent.setClass(m_contextParent, com.brinora.Activity.QcSelfStockActivity.class);
				curActivity.startActivity(newIntent);
				curActivity.finish();
				MobclickAgent.onEvent(m_contextParent, "btmSelfStock" );
			
			}
			break;
		case R.id.button_more:
			if (m_actType != QcActivityType.MoreOptionActivity)
			{
				Intent newIntent = new Intent();
				newIntent.setClass(m_contextParent, com.brinora.Activity.QcMoreOptionActivity.class);
				// This target is launched with request code 6 through startActivityForResult,
				// unlike the home and self-stock targets, which use plain startActivity.
				curActivity.startActivityForResult(newIntent, 6);
				curActivity.finish();
				MobclickAgent.onEvent(m_contextParent, "btmMore" );
			}
			break;
		default:
			break;
		}
	}
	
	private static ArrayList<Teacher> yqyteachers=null;
    
	private final int LOADYQYTEACHERLISTDATA=1101;
    
    protected MemoryApplication yiqyapp;//应用程序对象
    
    private AlertDialog.Builder dialog;
    
    /**
     * doLogin calls this on the worker thread after a successful login and before saving the
     * credentials; it is empty here, so any override also runs off the UI thread.
     */
    public void loadyiqy(){
    }
    
	/**
	 * Starts a LoadDataThread that is given url, stockHandler and msg, and returns at once without
	 * waiting for it.
	 */
	private void initDate(final String url,final Handler stockHandler,final Message msg) {
    	LoadDataThread sdt=new LoadDataThread(url, stockHandler,msg);
    	sdt.start();
	}
	
    
	private Handler LoadHandler=new Handler(){
	
	       @Override
	       public void handleMessage(Message msg) {
		      int what = msg.what;
		    }  		  		  
    };
    
    /**
     * showAuthAlert's login path calls this on the UI thread after a successful login; it does
     * nothing here, so a subclass can override it to redraw after login.
     */
    protected void refreshView()
	{
		// No operation 	
	}

    
    /**
     * With isLogin true, the buy, login and register buttons are hidden and the body is replaced
     * by fixed text, which leaves only service and cancel. With false, login opens a credential
     * dialog and register opens an SMS registration prompt. The service and cancel buttons are
     * wired in both cases.
     */
    protected void showAuthAlert(boolean isLogin, String title)
    {
    	final Dialog dialog = new Dialog(m_contextParent,R.style.auth_alert_bg);
		dialog.setContentView(R. layout. authalert_layout);
		TextView textTitle = (TextView)dialog.findViewById(R.id.text_auth_title);
		// The heading is a fixed string, and the title parameter becomes the body text instead.
		textTitle.setText("温馨提示");
		final TextView textContent = (TextView)dialog.findViewById(R.id.text_auth_content);
		textContent.setText(title);
		if (isLogin)
		{
			Button buy = (Button)dialog.findViewById(R.id.button_buy);
			buy.setVisibility(GONE);
			Button login = (Button)dialog.findViewById(R.id.button_login);
			Button register = (Button)dialog.findViewById(R.id.button_register);
			login.setVisibility(GONE);
			register.setVisibility(GONE);
			
		    textContent.setText("请点击联系我们开通此功能");
		}
		else
		{
			Button login = (Button)dialog.findViewById(R.id.button_login);
			login.setOnClickListener( new View.OnClickListener()
			{
				public void onClick(View v)
				{
					MobclickAgent.onEvent(m_contextParent, "login" );
					// The prompt is cancelled before the login dialog opens, so the two never show
					// at the same time.
					dialog.cancel();
					LayoutInflater factory = LayoutInflater.from(m_contextParent);
			         final View loginView = factory.inflate(R.layout.login_dialog_layout, null);
			         final EditText editUser = (EditText)loginView.findViewById(R.id.edit_username);
			         final EditText editPass = (EditText)loginView.findViewById(R.id.edit_password);
			         
			        new AlertDialog.Builder(m_contextParent)
			        .setView(loginView)
			        .setTitle("用户登录")
			        .setPositiveButton("确定", new DialogInterface.OnClickListener()
			        {
						@Override
			            public void onClick(DialogInterface dialog, int whichButton)
			            {
			            	String user = editUser.getText().toString();
			            	String password = editPass.getText().toString();
			            	
			            	// The class holds ASCII and full-width punctuation, and a single match
			            	// anywhere rejects the input; for example, user "a.b" fails because
			            	// '.' is in the class, while "abc123" passes on to the blank checks.
			            	String regEx="[`~!@#$%^&*()+=|{}':;',\\[\\].<>/?~！@#￥%……&*（）——+|{}【】‘；：”“’。，、？]";
			            	Pattern p = Pattern.compile(regEx);     
			            	Pattern p2 = Pattern.compile(regEx);
			            	Matcher m = p.matcher(user);
			            	Matcher m2 = p2.matcher(password);
			            	// Checks run in this order: punctuation in the user name, punctuation
			            	// in the password, blank user name, blank password. The first failure
			            	// shows its own toast, focuses the offending field, and stops the
			            	// login from starting.
			            	if (m.find()){
			            		QcConfigHelper.setDialogShow(dialog, false);
			            		Toast.makeText(m_contextParent, "您输入的账号有误", Toast.LENGTH_SHORT).show();
			            		editUser.requestFocus();
			            	}else if (m2.find()){
			            		QcConfigHelper.setDialogShow(dialog, false);
			            		Toast.makeText(m_contextParent, "您输入的密码有误", Toast.LENGTH_SHORT).show();
			            		editPass.requestFocus();
			            	}else if (user.trim().equals("")){
			            		QcConfigHelper.setDialogShow(dialog, false);
			            		Toast.makeText(m_contextParent, "请输入用户名", Toast.LENGTH_SHORT).show();
			            		editUser.requestFocus();
			            	}else if (password.trim().equals("")){
			            		QcConfigHelper.setDialogShow(dialog, false);
			            		Toast.makeText(m_contextParent, "请输入密码", Toast.LENGTH_SHORT).show();
			            		editPass.requestFocus();
			            	}else{
			            		// 登录在线程中进行，对话框保持打开直到结果回到界面线程
			            		QcConfigHelper.setDialogShow(dialog, false);
			            		// doLogin makes a network request, so it runs on a new thread, and
			            		// post hands its result back to this view's UI thread, where the
			            		// toast and refreshView must run.
			            		new Thread(new Runnable(){
			            			public void run(){
			            				final String result = doLogin(user, password);
			            				post(new Runnable(){
			            					public void run(){
			            						// doLogin returns an empty string on success and
			            						// otherwise the message to show, so result is never
			            						// null here and a non-empty value is shown directly
			            						// as the toast.
			            						if (result.equals("")){
			            							QcConfigHelper.setDialogShow(dialog, true);
			            							Toast.makeText(m_contextParent, "您已成功登录", Toast.LENGTH_SHORT).show();
			            							refreshView();
			            						}else{
			            							QcConfigHelper.setDialogShow(dialog, false);
			            							Toast.makeText(m_contextParent, result, Toast.LENGTH_SHORT).show();
			            						}
			            					}
			            				});
			            			}
			            		}).start();
			            	}
			            }
			        }).setNeutralButton("取消", new DialogInterface.OnClickListener()
		        	{
			            public void onClick(DialogInterface dialog, int whichButton)
			            {
			                QcConfigHelper.setDialogShow(dialog, true);
			            }
			        }).show();
				}
			});
			
			Button register = (Button)dialog.findViewById(R.id.button_register);
			register.setOnClickListener( new View.OnClickListener()
			{
				public void onClick(View v)
				{
					MobclickAgent.onEvent(m_contextParent, "registerHint" );
					dialog.cancel();
					new AlertDialog.Builder(m_contextParent)
			        .setTitle("软件注册")
			        .setMessage("按“确定”发送短信“8866#8”到12114注册成为免费用户（不收取服务费只收取基本通信费由移动或联通收取）如果您已经获取密码，可选取“取消”后从系统功能进行登录" )
			        .setPositiveButton("确定", new DialogInterface.OnClickListener()
			            {
				            public void onClick(DialogInterface dialog, int whichButton)
				            {
			                    MobclickAgent.onEvent(m_contextParent, "register" );
			                    // The SMS intent carries the body and the address as extras;
			                    // startActivity throws when nothing can handle it, and the catch
			                    // turns that into a toast instead of a crash.
			                    Intent sendIntent = new Intent("android.intent.action.VIEW", Uri.parse("sms:12114"));
			                    sendIntent.putExtra("sms_body", "8866#8");
			                    sendIntent.putExtra("address", "12114");
			                    sendIntent.setType("vnd.android-dir/mms-sms");
			                    try{
			                        m_contextParent.startActivity(sendIntent);
			                    }
			                    catch(Exception e){
			                        Toast.makeText(m_contextParent, "您的设备无法呼出电话", Toast.LENGTH_SHORT).show();
			                    }
				             }
			            }).setNeutralButton("取消", new DialogInterface.OnClickListener()
		        	{
			            public void onClick(DialogInterface dialog, int whichButton)
			            {
				            QcConfigHelper.setDialogShow(dialog, true);
				        }
			        }).show();
			        
				}
			});
		}
			
		Button service = (Button)dialog.findViewById(R.id.button_service);
		service.setOnClickListener( new View.OnClickListener()
		{
			public void onClick(View v)
			{
				// The prompt closes first and then the call intent starts; ACTION_CALL can throw,
				// for example when the call permission is missing, and the catch shows a toast
				// instead.
				dialog.cancel();
				try{
					Intent callIntent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:4000000000"));
					m_contextParent.startActivity(callIntent);
		        }
		        catch(Exception e){
		        	Toast.makeText(m_contextParent, "您的设备无法呼出电话", Toast.LENGTH_SHORT).show();
		        }
			}
		});
		
		Button cancel = (Button)dialog.findViewById(R.id.button_cancel);
		cancel.setOnClickListener( new View.OnClickListener()
		{
			public void onClick(View v)
			{
				dialog.cancel();
			}
		});
		
		dialog.show();
    }
    
    /**
     * Runs on the worker thread from showAuthAlert. It returns an empty string on success, the
     * text from msg when extractUserInfo returns false, and a fixed error when the reply is null
     * or empty. On success it stores the credentials in QcRequestHelper's static fields, calls
     * loadyiqy, and saves them.
     */
    protected String doLogin(String username, String pass)
  	{
  		String strUser = username;
		String strPass = pass;
		// Only a password that differs from getLastPassword() is hashed with getMD5Str; one equal
		// to it is sent unchanged, and the value sent is also the one stored and saved below.
		if (!strPass.equals(QcConfigHelper.getLastPassword()))
			strPass = QcArithHelper.getMD5Str(strPass);
		String strLogin = QcRequestHelper.getLoginRequest(strUser, strPass,m_contextParent);
		String strResult = QcRequestHelper.requestWithNet(strLogin, QcRequestHelper.REQUEST_GZIP);
		// msg collects the text that becomes the result whenever extractUserInfo returns false.
		StringBuffer msg = new StringBuffer();

		String result = "";
		if (strResult != null && strResult.length() > 0)
		{
			if (!QcDataHelper.extractUserInfo(m_contextParent, strResult, msg))
				result = msg.toString();
			else
			{
				QcRequestHelper.m_strUsername = strUser;
				QcRequestHelper.m_strPassword = strPass;
				
				loadyiqy();
				
				if (!QcConfigHelper.saveUserInfo(strUser, strPass))
					post(new Runnable(){
						public void run(){
							Toast.makeText(m_contextParent, "保存用户信息失败", Toast.LENGTH_SHORT).show();
						}
					});
			}
		}
		else
			result = "帐号密码有误或者网络连接失败";
		
		return result;
  	}
}
