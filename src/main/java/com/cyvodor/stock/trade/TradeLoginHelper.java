/*
 * Runs a trade login. The constructors bind up to three password fields, and validateAndLogin
 * collects their text and the branch names. sendLoginRequest then builds a CmdLogin and sends it
 * through AppSession's quoteSessionA with this object as callback. Replies come to
 * responseExchCallBack and failures to errorExchCallBack, and both first close the progress dialog
 * shown before the send. A successful update copies the login values into AppSession and opens
 * frameActivity. Much of the state lives in the AppSession singleton, which the login code both
 * reads and writes.
 */
package com.cyvodor.stock.trade;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.widget.EditText;

import java.util.Vector;

import norvevia.exch.protocol.CmdLogin;
import norvevia.exch.ui.TradeLoginActv;
import norvevia.exch.ui.frameActivity;
import norvevia.tradeProxy;

/**
 * 交易登录辅助类
 */
public class TradeLoginHelper implements ExchangeCallback{
	/**
	 * This field is read as the trade password.
	 */
	private EditText accountInput;
	private EditText secondInput;
	private EditText thirdInput;
	private Context context;
	private AlertDialog.Builder dialogBuilder;
	private AlertDialog alertDialog;
	private String tradePwd;
	private String secondPwd;
	private String thirdPwd;
	ExchMediator protocolHolder;
	/**
	 * Command market code, the first byte of a field of lastAccountType, set by parseLoginParams.
	 */
	public byte marketCode;
	/**
	 * The last progress dialog shown; only that one is closed by dismissProgress.
	 */
	ProgressDialog progressDialog = null;
    
	/**
	 * 构造函数
	 * @param pwdEditText    ：交易密码框
	 * @param context  ：上下文
	 */
	public TradeLoginHelper(EditText pwdEditText, Context context)
	{
		protocolHolder = new ExchMediator();
		this.accountInput = pwdEditText;
		this.context = context;
	}
	/**
	 * 构造函数
	 * @param pwdEditText  :交易密码框
	 * @param twoEditText  ：显示二次密码或三次密码
	 * @param context  ：上下文
	 */
	public TradeLoginHelper(EditText pwdEditText, EditText twoEditText, Context context)
	{
		protocolHolder = new ExchMediator();
		this.accountInput = pwdEditText;
		// A tag of "2" fills the second password and "3" the third; any other tag leaves both
		// null, so only the trade password is read.
		if ("2".equals(twoEditText.getTag())) {
			this.secondInput = twoEditText;
		}
		if ("3".equals(twoEditText.getTag())) {
			this.thirdInput = twoEditText;
		}
		this.context = context;
	}
	public TradeLoginHelper(EditText paramEditText1, EditText paramEditText2, EditText paramEditText3, Context paramContext)
	{
		protocolHolder = new ExchMediator();
		this.accountInput = paramEditText1;
		this.secondInput = paramEditText2;
		this.thirdInput = paramEditText3;
		this.context = paramContext;
	}
	
	/**
	 * 打开交易主界面
	 */
	private void openMainFrame()
	{
		// Only exchange code 0 opens frameActivity and closes the progress dialog; for other codes
		// nothing happens here.
		switch (AppSession.getInstance().exchangeCode)
		{
		case 0:
			Intent intent = new Intent();
			intent.setClass(context, frameActivity.class);
			frameActivity.instance.startActivity(intent);
			
			this.dismissProgress();
			break;
		}
	}
	
	/**
	 * 解析登录参数，获取市场代码
	 */
	private void parseLoginParams()
	{
		String brokeStr = AppSession.getInstance().brokerName;
		Vector<String> brokeNames = new Vector<String>();
		Vector<String> brokename = TradeUtil.split(brokeStr,',');
        int length = 0;
		for (int j = 0; j < brokename.size(); j++)
        {
            String s = (String)brokename.elementAt(j);
            // An empty entry would make substring throw, which the catch in sendLoginRequest
            // handles.
            if ("1".equals(s.substring(s.length() - 1, s.length())))
            {
            	length++;
            }
        }
		//取出以"1"结尾的营业部
        for (int j = 0; j < brokename.size(); j++)
        {
            String s = ((String)brokename.elementAt(j)).trim();
            if("1".equals(s.substring(s.length() - 1, s.length())))
            {
            	brokeNames.addElement(s);
            }
        }
        // Either branch sets marketCode from the first byte of element 2 of lastAccountType split
        // on ':'; for "x:y:Z" that is the byte of 'Z'.
        if (brokeNames != null && brokeNames.size() > 0) {
        	String byte1 = (String)TradeUtil.split(AppSession.getInstance().lastAccountType, ':').elementAt(2);
        	marketCode = byte1.getBytes()[0];
		}else{
			String byte2 = (String)TradeUtil.split(AppSession.getInstance().lastAccountType, ':').elementAt(2);
			marketCode = byte2.getBytes()[0];
		}
	}
	
	/**
	 * 登录之前对参数进行校验
	 */
	public void validateAndLogin()
	{
        // With no phone number loaded, only the alert appears and no request is sent.
        if (AppConstants.mdn == null)   //没有加载到手机号，提示用户
        {
        	showAlertDialog("手机号为空，不能进行交易!");
        } else{
	        // A null field leaves the previous password value in place.
	        if(accountInput != null){
	        	tradePwd = accountInput.getText().toString();
	        }
	        if(secondInput != null){
	        	secondPwd = secondInput.getText().toString();
	        }
	        if(thirdInput != null){
	        	thirdPwd = thirdInput.getText().toString();
	        }
	        //获取营业部
	        AppSession.getInstance().branchNames = new Vector<String>();
	
	        if (AppSession.getInstance().branchList != null && AppSession.getInstance().branchList.size() > 0) {
	            int k = AppSession.getInstance().branchList.size();
				for(int l = 0; l < k; l++)
	            {
	                // Scanning stops at the first entry without "$" and keeps the names gathered
	                // so far.
	                if(((String)AppSession.getInstance().branchList.elementAt(l)).indexOf("$") == -1)
	                {
						Logger.log("数据传输格式错误");
	                    break;
	                }
	                // Entries look like "name$code,code"; e.g. "Main$001,002" with merchantId
	                // "002" adds "Main", once per matching code.
	                String as[] = ((String)AppSession.getInstance().branchList.elementAt(l)).split("\\$");
	                if(as.length >= 2)
	                {
	                    String branchCodes[] = as[1].split("\\,");
	                    for (int j = 0; j < branchCodes.length; j++)
	                    {
	                        if(branchCodes[j].equals(AppSession.getInstance().merchantId))
	                        {
	                        	AppSession.getInstance().branchNames.addElement(as[0]);
	                        }
	                    }
	                }
	            }
			}
	        // The request is sent even when no branch name matched.
	        this.sendLoginRequest();
		}
	}
	
	/**
	 * 跳出提示框
	 * @param message
	 */
    public void showAlertDialog(String message)
    {
        // Both dialog forms use frameActivity.instance as their owner, so it must exist; failures
        // are only logged.
        try{
			// Offset 5 skips the four characters of "错误代码" and one more, e.g. "错误代码:123" compares
			// "123". Only that code adds the network-settings button. A message too short for the
			// substring gets the plain dialog.
			if(message.indexOf("错误代码") != -1 && message.length() >= message.indexOf("错误代码")+8 && AppConstants.errorCode408.equals(message.substring(message.indexOf("错误代码")+5, message.indexOf("错误代码")+8)))
			{
				dialogBuilder = new AlertDialog.Builder(frameActivity.instance);
				dialogBuilder.setTitle("提示").setMessage(message)
				.setPositiveButton("确定" ,new NoOpDialogListener(this))
				.setNegativeButton("网络设置", new WirelessSettingsListener3(this));
			}else{
				dialogBuilder = new AlertDialog.Builder(frameActivity.instance);
	            dialogBuilder.setTitle("提示")
	            .setMessage(message)
				.setPositiveButton("确定", new ReconnectDialogListener(this));
			}
			alertDialog = dialogBuilder.create();
            alertDialog.show();
    		// The key listener is attached after show and uses frameActivity's shared
    		// alertKeyListener.
    		alertDialog.setOnKeyListener(frameActivity.instance.alertKeyListener);

            
    	}catch(Exception e){
			Logger.log("---TradeNineGridActv--showAlertDialog-e=" + e);
    	}
    }
	
    /**
     * 登入请求
     */
	public void sendLoginRequest()
	{
		try{
			parseLoginParams();
			TradeLoginActv.instance.login = false;
			
			// Clearing the sequence number, request id and key-exchange flag starts the session
			// afresh for this login.
			AppSession.getInstance().quoteSessionA.sequenceNo = 0;
			AppSession.getInstance().quoteSessionA.requestId = "";
			AppSession.getInstance().quoteSessionA.keyExchanged = false;
			
			// With a stored account number, its hex is decoded into a public key for a tradeProxy,
			// along with the stateR flag.
			if (AppSession.getInstance().lastAccountNumber != null && !"".equals(AppSession.getInstance().lastAccountNumber)) {
				tradeProxy proxy = new tradeProxy();
				proxy.setPublicKey(HexCodec.decode(AppSession.getInstance().lastAccountNumber), HexCodec.decode(AppSession.getInstance().lastAccountNumber).length, false);
				proxy.setImsgfalg(AppSession.getInstance().stateR);
			}
			
		    // loginType 0 sends command 104 and 1 sends 114; any other value sends nothing and
		    // shows no progress.
		    if (AppSession.getInstance().loginType == 0)
		    {
		    	CmdLogin login = new CmdLogin(104);
		    	login.strStockMoneyBillno = AppSession.getInstance().exchMoneyBillno;
		        login.strStockTradePwd = tradePwd;
		        // Password layout: stateP 5 joins two or three parts by stateO (stateO 2 keeps a
		        // trailing "|"), stateP 2 gives "a|b", 3 or 4 give "a|b|c", and others the trade
		        // password alone; an unset part is joined as the text "null".
		        if (AppSession.getInstance().stateP == 5){
		        	if ( AppSession.getInstance().stateO == 2) {
		            	login.strStockTradePwd = tradePwd + "|" + secondPwd + "|";
		            }else if( AppSession.getInstance().stateO == 3){
		            	login.strStockTradePwd = tradePwd + "|" + secondPwd + "|" + thirdPwd;
		            }
		    	}else if (AppSession.getInstance().stateP == 2) {
		    		login.strStockTradePwd = tradePwd + "|" + secondPwd;
				}else if (AppSession.getInstance().stateP == 3 || AppSession.getInstance().stateP == 4) {
		    		login.strStockTradePwd = tradePwd + "|" + secondPwd + "|" + thirdPwd;
				}
		        login.bMarketCode = marketCode;
		        login.m_bYybVer = new byte[10];
		        //记录交易登录时的交易数据
		        AppSession.getInstance().stockMoneyBillno = login.strStockMoneyBillno;
				AppSession.getInstance().stockTradePwd = login.strStockTradePwd;
				AppSession.getInstance().marketCodeByte = login.bMarketCode;
				ExchMediator.dismissOvertimeDialog();
				// Progress shows before sendRequest so the reply's dismissProgress has a dialog to
				// close.
				this.showProgress("请求数据");
				AppSession.getInstance().quoteSessionA.sendRequest(login, this);
		    }else if (AppSession.getInstance().loginType == 1)
		    {
		    	// Same steps as the 104 branch; only the command number differs.
		    	CmdLogin login = new CmdLogin(114);
		    	login.strStockMoneyBillno = AppSession.getInstance().exchMoneyBillno;
		        login.strStockTradePwd = tradePwd;
		        if (AppSession.getInstance().stateP == 5){
		        	if ( AppSession.getInstance().stateO == 2) {
		            	login.strStockTradePwd = tradePwd + "|" + secondPwd + "|";
		            }else if( AppSession.getInstance().stateO == 3){
		            	login.strStockTradePwd = tradePwd + "|" + secondPwd + "|" + thirdPwd;
		            }
				}else if (AppSession.getInstance().stateP == 2) {
		    		login.strStockTradePwd = tradePwd + "|" + secondPwd;
				}else if (AppSession.getInstance().stateP == 3 || AppSession.getInstance().stateP == 4) {
		    		login.strStockTradePwd = tradePwd + "|" + secondPwd + "|" + thirdPwd;
				}
		        login.bMarketCode = marketCode;
		        login.m_bYybVer = new byte[10];
		        //记录交易登录时的交易数据
		        AppSession.getInstance().stockMoneyBillno = login.strStockMoneyBillno;
				AppSession.getInstance().stockTradePwd = login.strStockTradePwd;
				AppSession.getInstance().marketCodeByte = login.bMarketCode;
				ExchMediator.dismissOvertimeDialog();
				this.showProgress("请求数据");
				AppSession.getInstance().quoteSessionA.sendRequest(login, this);
		    }
		}catch(Exception e){
			e.printStackTrace();
			Logger.log("---TradeLoginAc-ExchLogin_Request-e=" + e); 
			dismissProgress();
		}
	}
	
	/**
	 * 显示请求时等待的弹出框
	 * @param msg  文字显示内容
	 */
	public void showProgress(String msg)
	{
		// A new dialog is made on each call and replaces the stored reference.
		progressDialog = new ProgressDialog(frameActivity.instance);
		if (!progressDialog.isShowing()) {
			progressDialog.setMessage("正在" + msg + "...");
			progressDialog.setCancelable(false);
			progressDialog.show();
			progressDialog.setOnKeyListener(frameActivity.instance.alertKeyListener);
		}
	}
	
	//关闭提示框
	public void dismissProgress()
	{
		// Null until showProgress has run once.
		if(progressDialog != null){
			progressDialog.dismiss();
		}
	}
	
	/**
	 * 交易错误回调方法
	 * @param exceptionMsg  错误原因
	 */
	public void errorExchCallBack(String exceptionMsg)
	{
		try{
			// Closes progress, then shows the message in an alert whose error-code check may add a
			// network-settings button.
			dismissProgress();
			showAlertDialog(exceptionMsg);
		}catch(Exception e){
			Logger.log("---TradeLoginActv-errorExchCallBack-e="+e);
		}
	}
	
	/**
	 * 交易回调方法
	 * @param response
	 */
	public void responseExchCallBack(TradePacket response)
	{
		dismissProgress();
		// Non-login packets and other command types are ignored apart from closing progress.
		if (response instanceof CmdLogin)
	    {
	        CmdLogin cmdLoginCfm = (CmdLogin)response;
	        if(response.cmdType == 104 || response.cmdType == 114)
	        {
	        	// A nonzero resCode shows the error but does not return, so the m_bIsUpdate check
	        	// below still runs.
	        	if (response.resCode != 0) {
					errorExchCallBack(response.m_strErrMsg);
				}
	        	// A nonzero m_bIsUpdate is treated as success; zero clears the quote session
	        	// instead.
	        	if(cmdLoginCfm.m_bIsUpdate != 0)
	        	{
	        		AppSession.getInstance().stockMoneyBillno  = response.strStockMoneyBillno;
					AppSession.getInstance().stockTradePwd = response.strStockTradePwd;//保存交易密码
					AppSession.getInstance().stockTradeBillno = AppSession.getInstance().exchMoneyBillno;
					AppSession.getInstance().marketCodeByte = marketCode;//保存交易中的一些参数
					AppSession.getInstance().networkReady = true;
					AppSession.getInstance().accountCount = cmdLoginCfm.m_sAccountNum;
					// Only command 114 carries bank data into subscribedCodes.
					if (cmdLoginCfm.cmdType == 114) {
						//保存银行转账信息
						AppSession.getInstance().subscribedCodes = cmdLoginCfm.m_vecBankData;
					}
					AppSession.getInstance().accountTypes = new Vector<String>();
					// m_billnoInfoVector holds four entries per account, and entries 1 and 2 of
					// each group go to accountTypes; e.g. account 1 gives elements 5 and 6.
					for (int k = 0; k < AppSession.getInstance().accountCount; k++) {
						AppSession.getInstance().accountTypes.addElement(cmdLoginCfm.m_billnoInfoVector.elementAt(k*4+1));//账号类型
						AppSession.getInstance().accountTypes.addElement(cmdLoginCfm.m_billnoInfoVector.elementAt(k*4+2));
					}
					//登录成功，界面跳转
					openMainFrame();
	        	}
	        	else{
	        		AppSession.getInstance().quoteSessionA.clearSession();
	        	}
	        }
	    }

	}
}
