/*
 * Drives a screen with three states held in m_switchLayout: a news list, an event detail with its
 * recommended stocks, and a stock list used when the location is 55. initializeLayout wires the
 * views and click handlers and picks the starting state. getRequestData builds requests whose type
 * codes depend on that state, and onUpdateData fills the matching adapter as each response of that
 * type arrives. Tapping a news item saves its IDs and moves to state 1, which fetches the detail
 * and its stocks. When the user is not logged in, or the fourth m_authCode entry is not 1, an
 * alert offers login, SMS registration or a service call, and a successful login re-checks that
 * entry before the stock list is shown.
 */
package com.brinora.Layout;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.util.AttributeSet;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.brinora.Activity.QcNewsDetailActivity;
import com.brinora.Activity.QcStockDetailActivity;
import com.brinora.Activity.QcThemeInvestActivity;
import com.brinora.Adapter.EventStockListLayoutAdapter;
import com.brinora.Adapter.EventStockNotAuthListLayoutAdapter;
import com.brinora.Adapter.ListLayoutAdapter;
import com.brinora.Model.BaseList;
import com.brinora.QcArithHelper;
import com.brinora.QcConfigHelper;
import com.brinora.QcDataHelper;
import com.brinora.QcRequestHelper;
import com.brinora.R;
import com.umeng.analytics.MobclickAgent;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Overrides the layout, request, update, key, alert and login hooks of QcBaseThemeIncidentLayout;
 * m_vConvertView and m_Context are inherited from it.
 */
public class QcEventThematicLayout extends QcBaseThemeIncidentLayout {
	
	public ListLayoutAdapter	m_adapterNews;						// 新闻adapter
	public EventStockNotAuthListLayoutAdapter m_adapterNotAuthStock;	// 非授权投资库adapter
	public EventStockListLayoutAdapter m_adapterStock;				// 授权投资库adapter
	
	/**
	 * Stocks for the selected event, bound to m_adapterStock once a news item is tapped.
	 */
	public QcBaseListLayout		m_listEventStock;					// 列表
	/**
	 * Shared list whose adapter is swapped by setAdapter: m_adapterNews in state 0,
	 * m_adapterNotAuthStock in state 2.
	 */
	public QcListLayout			m_listStockNews;						// 列表
	protected LayoutInflater	m_inflaterLayout;
	protected RelativeLayout	m_detailLayout;	
	protected RelativeLayout	m_stockLayout;
	protected RelativeLayout	m_authLayout;					// 授权提示
	protected TextView			m_contentTv;
	protected TextView			m_keywordsTv;
	protected TextView			m_readTv;
	
	protected Button			m_btnDetail;
	protected Button			m_btnStock;
	protected Button			m_btnBuy;
	
	protected String			m_contentid = null;					// 获取事件内容ID
	protected String			m_detailId = null;					// 获取事件详细ID
	protected String			m_keywords = null;					// 获取事件关键字
	/**
	 * getRequestData reads this to choose its requests, and onKeyDown reads it to decide the back
	 * key result.
	 */
	protected int 				m_switchLayout = 0; 				// 当前显示内容: 0 新闻列表, 1 事件详情, 2 非授权投资库
	
	/**
	 * Kept after a type 39 or 56 response, so refreshView can bind it again after a login.
	 */
	protected BaseList          stockDataList = null;           	// 主题投资库列表
	/**
	 * Filled by type 20 responses in state 0 and read by the type 39 merge; it stays null until a
	 * type 20 response arrives.
	 */
	protected List<HashMap<String, String>> m_eventAllStock = null; // 全部主题投资库代码的列表
	/**
	 * Index 0 holds the HTML body, 1 the text sent as "time", and 2 the text sent as "title".
	 */
	protected String[] eventDetailContent;// 事件详细内容
	
	
	public QcEventThematicLayout(Context context) {
		super(context);
	}

	public QcEventThematicLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public QcEventThematicLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
	
	@Override
	public void initializeLayout(View convertView, boolean isHover, int loaction) {
		m_vConvertView = convertView;
		m_inflaterLayout = LayoutInflater.from(m_Context);
		if (m_vConvertView != null) {
			m_adapterNews = new ListLayoutAdapter(m_Context, R.layout.newsitem_layout);
			m_adapterNotAuthStock = new EventStockNotAuthListLayoutAdapter(m_Context, R.layout.eventstocknotauthitem_layout);
			m_adapterStock = new EventStockListLayoutAdapter(m_Context, R.layout.eventstockitem_layout);
			
			m_detailLayout = (RelativeLayout)m_vConvertView.findViewById(R.id.relative_eventdetail);
			m_authLayout = (RelativeLayout)m_vConvertView.findViewById(R.id.relative_basicinfo3);
			m_stockLayout = (RelativeLayout)m_vConvertView.findViewById(R.id.relative_eventstock);
			m_contentTv = (TextView)m_vConvertView.findViewById(R.id.text_eventcontent);
			m_keywordsTv = (TextView)m_vConvertView.findViewById(R.id.text_eventkeywords);
			m_readTv = (TextView)m_vConvertView.findViewById(R.id.text_contentread);
			m_btnBuy = (Button)m_vConvertView.findViewById(R.id.button_buy);
			// Not logged in shows the alert with login and register buttons; logged in but without
			// the fourth auth entry equal to 1 shows it without them; an authorised user sees
			// nothing happen.
			m_btnBuy.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					if (!QcRequestHelper.isLogined()) {
						showAuthAlert(false);	
					} else if (QcRequestHelper.m_authCode[3].intValue() != 1) {
						showAuthAlert(true);
					}
				}
			});

			m_listStockNews = (QcListLayout) m_vConvertView.findViewById(R.id.list_news);
			// The clicked row's tag holds its position in the current adapter.
			m_listStockNews.setOnclickLinstener(new View.OnClickListener() {
				public void onClick(View v) {
					int nPosition = (Integer)v.getTag();
					// In location 55 the rows are stocks, so a click sets state 2 again and opens
					// the stock detail screen instead of a news detail.
					if (loaction == 55) {
						HashMap<String, String> item = (HashMap<String, String>) m_adapterNotAuthStock.getData(nPosition);
						m_switchLayout = 2;
						m_listStockNews.setAdapter(m_adapterNotAuthStock);
						
						Intent newIntent = new Intent();
						StringBuffer code = new StringBuffer();
						// Codes starting with 0 or 3 get "SZ" and all others get "SH"; for example
						// "300001" becomes "SZ300001" and "600000" becomes "SH600000".
						if (item.get("m_stockCode").startsWith("0")
							|| item.get("m_stockCode").startsWith("3")) {
							code.append("SZ").append(item.get("m_stockCode"));
						} else {
							code.append("SH").append(item.get("m_stockCode"));
						}

						newIntent.putExtra("stock", code.toString());
						final QcThemeInvestActivity act = (QcThemeInvestActivity) m_Context;
						newIntent.setClass(act, QcStockDetailActivity.class);
						act.startActivityForResult(newIntent, 5);
					}  else {
						// A news row was tapped: the list is hidden and the detail pane takes its
						// place.
						HashMap<String, String> item = (HashMap<String, String>) m_adapterNews.getNewsData(nPosition);
						m_listStockNews.setVisibility(View.GONE);
						m_detailLayout.setVisibility(View.VISIBLE);
						// The auth banner shows unless the user is logged in and authorised; its
						// button reads "我要开通" when logged in and "我要查看" when not.
						if (!QcRequestHelper.isLogined() || QcRequestHelper.m_authCode[3].intValue() != 1) {
							if (QcRequestHelper.isLogined()) {
								m_btnBuy.setText("我要开通");
							} else {
								m_btnBuy.setText("我要查看");
							}
							m_authLayout.setVisibility(View.VISIBLE);
						} else {
							m_authLayout.setVisibility(View.GONE);
						}

						// 点击新闻后，显示新闻详情，同时显示事件推荐相应股票
						m_detailId = item.get("m_strDetailId");
						// getRequestData in state 1 uses m_contentid for the stock request and
						// m_detailId for the detail request.
						m_contentid = item.get("m_strContendId");
						
						m_keywords = item.get("m_strContent");	
						m_listEventStock.setAdapter(m_adapterStock);
						// The IDs above must be stored before this call, because switching to
						// state 1 requests data at once using them.
						updateOptionButtons(1);
					}
				}
			});

			m_listEventStock = (QcBaseListLayout)m_vConvertView.findViewById(R.id.list_eventstock); 
			m_listEventStock.setOnclickLinstener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
				// The tag holds the row position in m_adapterStock.
				int nPosition = (Integer)v.getTag();
					
					HashMap<String, String> item = (HashMap<String, String>)m_adapterStock.getData(nPosition);
					Intent newIntent = new Intent();
					StringBuffer code = new StringBuffer();
					if (item.get("m_stockCode").startsWith("0")
						|| item.get("m_stockCode").startsWith("3")) {
						code.append("SZ").append(item.get("m_stockCode"));
					} else {
						code.append("SH").append(item.get("m_stockCode"));
					}
					
					newIntent.putExtra("stock", code.toString());
					final QcThemeInvestActivity act = (QcThemeInvestActivity)m_Context;
					newIntent.setClass(act, QcStockDetailActivity.class);
					act.startActivityForResult(newIntent, 4);
				}
			});
			
			// Sets the starting state and adapter so that the first getRequestData call fetches
			// the matching list.
			if (loaction == 55) {
				m_switchLayout = 2;
				m_listStockNews.setAdapter(m_adapterNotAuthStock);				
			} else {
				m_switchLayout = 0;
				m_listStockNews.setAdapter(m_adapterNews);
			}
		}
	}
	
	/*********************************************************************************************************
	 * 更新数据 方法名：onUpdateData() 参数：Object objContent 返回的数据 参数：int nDataType
	 * 请求的数据类型 返回值：无 备注：默认操作为更新数据
	 **********************************************************************************************************/
	@Override
	public void onUpdateData(Object objContent, int nDataType) {
		// A null response is ignored, and any parse or cast error is caught and printed, leaving
		// the views as they were.
		if (objContent == null)
			return;

		try {
			// 匹配不同的数据类型
			switch (nDataType) {
			case 19:
				// Type 19: the news list, shown through m_adapterNews.
				BaseList newsData = QcDataHelper.extractHfLibEventListData((String) objContent);
				m_adapterNews.setNewsData(newsData);
				m_listStockNews.bindLinearLayout();
				break;
			case 20:
				// Type 20 is only stored here; its prices are merged later when a type 39 response
				// arrives.
				m_eventAllStock = QcDataHelper.extractHfLibEventAllStockData((String) objContent);
				break;
			case 25: {
				        // Type 25: the body is rendered from HTML and cut to 70 characters plus
				        // "......"; a 200-character body shows its first 70, while a 40-character
				        // body shows all 40 followed by the dots.
				        eventDetailContent = QcDataHelper.extractHfLibEventDetailData((String) objContent);
				         if(eventDetailContent != null){
				        	CharSequence content = Html.fromHtml(eventDetailContent[0]);
				        	m_contentTv.setText(content.subSequence(0, Math.min(70, content.length()))+"......");
				        	// Title on the first line, then the "time" text beneath it.
				        	m_keywordsTv.setText(eventDetailContent[2]+"\n"+eventDetailContent[1]);
							m_keywordsTv.setTextColor(Color.rgb(255, 128, 0));
				        		// The listener is replaced with each detail response, and it reads
				        		// eventDetailContent only when clicked, so it always opens the
				        		// latest detail.
				        		m_readTv.setOnClickListener(new OnClickListener() {
									@Override
									public void onClick(View v) {
										Intent newIntent = new Intent();
										newIntent.setClass(m_Context, QcNewsDetailActivity.class);
										Bundle data = new Bundle();
										data.putString("acttitle", "近期重要事件");
										data.putString("title", eventDetailContent[2]);
										data.putString("time", eventDetailContent[1]);
										data.putString("nr", eventDetailContent[0]);
										data.putInt("type", 4);
										newIntent.putExtras(data);
										((Activity)m_Context).startActivityForResult(newIntent, 16);
									}
								});
				             }
				       }
				
				break;
			case 39:
				stockDataList = QcDataHelper.extractHfLibEventStockData((String) objContent);
				// For each event stock, copies price, rise and five-money values from every
				// all-stock row with the same code, so the last matching row wins; if no type 20
				// data has arrived, the rows keep no price fields.
				if (m_eventAllStock != null) {

					// 合并2个表的内容
					for (int i=0; i<stockDataList.m_ay.size(); ++i) {
						HashMap<String, String> stockItem = stockDataList.m_ay.get(i);
						for (int j=0; j<m_eventAllStock.size(); ++j) {
							HashMap<String, String> stockItem2 = m_eventAllStock.get(j);
							if (stockItem.get("m_stockCode").equals(stockItem2.get("m_stockCode"))) {
								stockDataList.m_ay.get(i).put("m_stockPrice", stockItem2.get("m_stockPrice"));
								stockDataList.m_ay.get(i).put("m_stockRise", stockItem2.get("m_stockRise"));
								stockDataList.m_ay.get(i).put("m_fiveMoney", stockItem2.get("m_fiveMoney"));
							}
						}
					}
				} 

				// stockDataList is kept even when it is not shown, so refreshView can display it
				// after a later login.
				if (QcRequestHelper.isLogined() && QcRequestHelper.m_authCode[3].intValue() == 1) {  // 如果是没有购买授权, 不显示内容
					m_adapterStock.setData(stockDataList);
					m_listEventStock.bindLinearLayout();	
				}
				break;	
			case 56:
				// Type 56: the stock list for state 2.
				stockDataList = QcDataHelper.extractHfLibEventNotAuthStockData((String)objContent);
				
				//按照时间来降序排列
				class ComparatorLog implements Comparator {
					public int compare(Object arg0, Object arg1) {
						HashMap<String, String> data0 = (HashMap<String, String>)arg0;
						HashMap<String, String> data1 = (HashMap<String, String>)arg1;

						int flag = 0;
						try {

							SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
							Long date0 = sdf.parse(data0.get("m_time")).getTime();
							Long date1 = sdf.parse(data1.get("m_time")).getTime();

							flag = date0.compareTo(date1);

						} catch (Exception e) {
							e.printStackTrace();
						}
						return flag;
					}
				}
				ComparatorLog comp = new ComparatorLog();
				// reverseOrder flips the ascending comparison, so a row with a later m_time comes
				// before an earlier one.
				Collections.sort(stockDataList.m_ay, Collections.reverseOrder(comp)); 

				m_adapterNotAuthStock.setData(stockDataList);
				m_listStockNews.bindLinearLayout();
				break;
			default:
				break;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/*********************************************************************************************************
	 * 获取请求的数据 方法名：getRequestData() 
	 * 参数：ArrayList<String> ayRequest 请求的数据列表 
	 * 参数：ArrayList<Integer> ayRequestType 请求的数据类型列表 
	 * 返回值：无 
	 **********************************************************************************************************/
	@Override
	public void getRequestData(ArrayList<String> ayRequest, ArrayList<Integer> ayRequestType) {
		// With a null list nothing is added, so no request is made.
		if (ayRequest == null || ayRequestType == null) {
			return;
		}
		
		String strRaw;
		// State 0 adds types 19 and 20, state 1 adds 39 for m_contentid and 25 for m_detailId, and
		// state 2 adds 56; each code has a matching case in onUpdateData.
		switch (m_switchLayout) {
		case 0:
			strRaw = QcRequestHelper.getEventListDataRequest();
			ayRequestType.add(19);
			ayRequest.add(strRaw);
			
			strRaw = QcRequestHelper.getEventAllStockDataRequest();
			ayRequestType.add(20);
			ayRequest.add(strRaw);
			break;
		case 1:
			strRaw = QcRequestHelper.getEventDetailDataRequest(0, m_contentid);
			ayRequestType.add(39);
			ayRequest.add(strRaw);
			
			strRaw = QcRequestHelper.getEventDetailDataRequest(1, m_detailId);
			ayRequestType.add(25);
			ayRequest.add(strRaw);
			break;
		case 2:
			strRaw = QcRequestHelper.getEventNotAuthDataRequest();
			ayRequestType.add(56);
			ayRequest.add(strRaw);
		}
	}

	@Override
	public void setCurStatus(int nStatus) {

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// On the first back press this returns true in state 0 and false in states 1 and 2;
		// repeated back events and all other keys return true.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			if (m_switchLayout == 0) {				
				return true;
			}
			return false;
		}
		return true;
	}
	
	@Override
	public void release() {
		// Only the news and not-authorised adapters are released and cleared here.
		if (m_adapterNews != null) {
			m_adapterNews.release();
		}
		m_adapterNews = null;
		
		if (m_adapterNotAuthStock != null) {
			m_adapterNotAuthStock.release();
		}
		m_adapterNotAuthStock = null;
	}
	
		//切换显示内容并重新请求数据
		protected void updateOptionButtons(int layoutType) {
			// The state is set first so that the getRequestData call made through requestData
			// builds the requests for the new state.
			m_switchLayout = layoutType;
			requestData();	
		}
		
		//授权提示框
	@Override
	protected void showAuthAlert(boolean isLogin){
			// When isLogin is true, the login and register buttons are hidden, leaving only the
			// service and cancel buttons.
			final Dialog dialog = new Dialog(m_Context, R.style.auth_alert_bg); 
			dialog.setContentView(R.layout.authalert_layout);
			TextView titlTxt= (TextView)dialog.findViewById(R.id.text_auth_title);
			titlTxt.setText("主题投资库");
			TextView contentTxt = (TextView)dialog.findViewById(R.id.text_auth_content);
			contentTxt.setText("主题投资库一事件主题、研报主题、年报主题、公告主题、价值主题等全套股票池，助您投资步步为赢");
			if(isLogin){
				Button loginButton = (Button)dialog.findViewById(R.id.button_login);
				Button registButton = (Button)dialog.findViewById(R.id.button_register);
				loginButton.setVisibility(View.GONE);
				registButton.setVisibility(View.GONE);
			}else{
				Button loginButton = (Button)dialog.findViewById(R.id.button_login);
				// Records a "login" analytics event, closes the alert and opens a username and
				// password dialog.
				loginButton.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						MobclickAgent.onEvent(m_Context, "login");
						dialog.cancel();
						View textEntryView = LayoutInflater.from(m_Context).inflate(R.layout.login_dialog_layout, null);
					    final EditText editUser = (EditText)textEntryView.findViewById(R.id.edit_username);
					    final EditText editPass = (EditText)textEntryView.findViewById(R.id.edit_password);
					    new AlertDialog.Builder(m_Context)
					        .setView(textEntryView)
					        .setTitle("用户登录")
					        .setPositiveButton("确定", new DialogInterface.OnClickListener() {// 确定按钮
					          @Override
					          public void onClick(DialogInterface dialog, int whichButton) {
					        	  String user = editUser.getText().toString();
					        	  String password = editPass.getText().toString();
					        	  
					        	  // Checks run in order: punctuation in the username, punctuation
					        	  // in the password, an empty username, then an empty password.
					        	  // The first failure passes false to setDialogShow, shows its
					        	  // toast and focuses the field at fault.
					        	  String regEx="[`~!@#$%^&*()+=|{}':;',\\[\\].<>/?~！@#￥%……&*（）——+|{}【】‘；：”“’。，、？]";     
					        	  Pattern p = Pattern.compile(regEx);
					        	  Pattern p2 = Pattern.compile(regEx);
				    	    	  Matcher m = p.matcher(user);
				    	    	  Matcher m2 = p2.matcher(password);
				    	    	  if(m.find()){
				    	    		QcConfigHelper.setDialogShow(dialog, false);
				    	    		Toast.makeText(m_Context, "您输入的账号有误", Toast.LENGTH_SHORT).show();
				    	    		editUser.requestFocus();
				    	    	  }else if(m2.find()){
				    	    		QcConfigHelper.setDialogShow(dialog, false);
				    	    		Toast.makeText(m_Context, "您输入的密码有误", Toast.LENGTH_SHORT).show();
				    	    		editPass.requestFocus();
				    	    	  }else if(user.trim().equals("")){
					        		  QcConfigHelper.setDialogShow(dialog, false);
					        		  Toast.makeText(m_Context, "请输入用户名", Toast.LENGTH_SHORT).show();
					        		  editUser.requestFocus();
					        	  } else if(password.trim().equals("")){
					        		  QcConfigHelper.setDialogShow(dialog, false);
					        		  Toast.makeText(m_Context, "请输入密码", Toast.LENGTH_SHORT).show();
					        		  editPass.requestFocus();
					        	  } else {
					        		  // 登录在线程中进行，对话框保持打开直到结果回到界面线程
					        		  QcConfigHelper.setDialogShow(dialog, false);
					        		  // doLogin makes a network request, so it runs on a worker
					        		  // thread, and post carries its message back to this view's
					        		  // thread. An empty message means success.
					        		  new Thread(new Runnable() {
					        		  	public void run() {
					        		  		final String result = doLogin(user, password);
					        		  		post(new Runnable() {
					        		  			public void run() {
					        		  				if(result.equals("")) {
					        		  					QcConfigHelper.setDialogShow(dialog, true);
					        		  					Toast.makeText(m_Context, "您已成功登录", Toast.LENGTH_SHORT).show();
					        		  					// After a successful login, the fourth auth entry
					        		  					// decides whether the stocks are shown or the alert
					        		  					// returns.
					        		  					refreshAuthCheck();
					        		  				}else {
					        		  					QcConfigHelper.setDialogShow(dialog, false);
					        		  					Toast.makeText(m_Context, result, Toast.LENGTH_SHORT).show();
					        		  				}
					        		  			}
					        		  		});
					        		  	}
					        		  }).start();
					        	  }
					          }
					        }).setNeutralButton("取消", new DialogInterface.OnClickListener() {// 取消按钮
					          @Override
					          public void onClick(DialogInterface dialog, int whichButton) {
					        	  QcConfigHelper.setDialogShow(dialog, true);
					          }
					        }).show();
					}
				});
				Button registButton = (Button)dialog.findViewById(R.id.button_register);
				// Records a "registerHint" event, closes the alert and explains registration by
				// SMS.
				registButton.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						MobclickAgent.onEvent(m_Context, "registerHint");
						dialog.cancel();
						new AlertDialog.Builder(m_Context)
				        .setTitle("软件注册")
				        .setMessage("按“确定”发送短信“8866#8”到12114注册成为免费用户（不收取服务费只收取基本通信费由移动或联通收取）"
+"如果您已经获取密码，可选取“取消”后从系统功能进行登录")
				        .setPositiveButton("确定", new DialogInterface.OnClickListener() {// 确定按钮
				          @Override
				          public void onClick(DialogInterface dialog, int whichButton) {
				        	  MobclickAgent.onEvent(m_Context, "register");
				        		  // Opens the SMS app with the recipient and message body filled
				        		  // in; the user still has to send it.
				        		  Intent sendIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("sms:12114"));  
				        		  sendIntent.putExtra("sms_body", "8866#8"); 
				        		  sendIntent.putExtra("address", "12114");
				        		  sendIntent.setType("vnd.android-dir/mms-sms"); 
				        		  m_Context.startActivity(sendIntent);
				          }
				        }).setNeutralButton("取消", new DialogInterface.OnClickListener() {// 取消按钮
				          @Override
				          public void onClick(DialogInterface dialog, int whichButton) {
				        	  QcConfigHelper.setDialogShow(dialog, true);
				          }
				        }).show();
					}
				});
			}
			Button serviceButton = (Button)dialog.findViewById(R.id.button_service);
			serviceButton.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					dialog.cancel();
					try  {
	                   // ACTION_CALL needs the call permission; if the call cannot be started, the
	                   // exception is caught and a toast is shown.
	                   Intent callIntent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:4000000000"));
		               m_Context.startActivity(callIntent);
	                  }catch (Exception e) {
						Toast.makeText(m_Context, "您的设备无法呼出电话", Toast.LENGTH_SHORT).show();
					}
				}
			});
			Button cancelButton = (Button)dialog.findViewById(R.id.button_cancel);
			cancelButton.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					dialog.cancel();
				}
			});
			dialog.show();
		}
		
		@Override
		protected String doLogin(String username, String pass) {
			String strUser = username;
			String strPass = pass;
			if (!strPass.equals(QcConfigHelper.getLastPassword())) {
				strPass = QcArithHelper.getMD5Str(strPass); // new md5
			}
			String strLogin = QcRequestHelper.getLoginRequest(strUser, strPass, m_Context);
			String strResult = QcRequestHelper.requestWithNet(strLogin, QcRequestHelper.REQUEST_GZIP);
			String msg = "";
			StringBuffer buffer = new StringBuffer();
			if (strResult != null && strResult.length() > 0) {
				if (!QcDataHelper.extractUserInfo(m_Context, strResult, buffer)) {
					msg = buffer.toString();
				} else {
					QcRequestHelper.m_strUsername = strUser;
					QcRequestHelper.m_strPassword = strPass;
					if (!QcConfigHelper.saveUserInfo(strUser, strPass)) {
						post(new Runnable() {
							public void run() {
								Toast.makeText(m_Context, "保存用户信息失败", Toast.LENGTH_SHORT).show();
							}
						});
					}
				}
			} else {
				msg = "帐号密码有误或者网络连接失败";
			}
			return msg;
		}
		
	protected void refreshAuthCheck() {
			// If the user is still not authorised, the alert is shown without the login buttons;
			// otherwise the stock list is rebound.
			if (QcRequestHelper.m_authCode[3].intValue() != 1) {
				showAuthAlert(true);
			} else {
				Log.e("refreshAuthCheck", "refreshAuthCheck");
				refreshView();
			}
		}
	    
	    @Override
	    protected void refreshView() {
	    	// The list is rebound only when both a type 39 list and type 20 data are present, but
	    	// the auth banner is hidden in every case.
	    	if( stockDataList != null && m_eventAllStock!= null){
	    		Log.e("refreshView", "refreshView");
	    		m_adapterStock.setData(stockDataList);
	    	    m_listEventStock.bindLinearLayout();
	    	}
	    	m_authLayout.setVisibility(View.GONE);
	    }
	}
