/*
 * Routes a trading client's network traffic: each sender builds an encoded parameter string and a
 * request URL, hands the payload to a fresh HttpToSocketProxy, and gets the reply back through
 * onStreamReceived, onPacketReceived or onError. The proxy's retry count is set per request kind
 * and onStreamReceived branches on it: 2 is the init/authentication reply, 3 action records
 * (ignored), 4 billing, 5 quote XML, and anything else the binary trade reply. Trade packets need
 * a key exchange first: exchangeKey parks the current request and callback, onPacketReceived
 * verifies the reply, and responseExchCallBack restores the parked request and sends it. Results
 * and errors leave through Handlers rather than touching views from the proxy thread, while
 * request, callback, sequenceNo, requestId and keyExchanged carry state between these calls.
 */
package com.cyvodor.stock.trade;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.trade.lthj.link.Lthjlink;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.math.BigInteger;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import lthj.exchangestock.NineGridActv;

import org.xml.sax.SAXException;

import norvevia.exch.protocol.CmdDownLoadDepart;
import norvevia.exch.protocol.CmdExchangeKey;
import norvevia.exch.protocol.CmdLogin;
import norvevia.exch.protocol.CmdQueryBuyQuot;
import norvevia.exch.protocol.CmdStockMerInfo;
import norvevia.exch.ui.TradeLoginActv;
import norvevia.exch.ui.frameActivity;
import norvevia.tradeProxy;

public class ExchMediator implements ExchangeCallback ,ExchResponseListener{
	
		/**
		 * Opens a TouchHost dialog built with the keyboard style and bound to editView; the static
		 * form lets callers use it without a mediator instance.
		 */
		public static void showKeyboardDialog(Context context, EditText editView) {
			TouchHost keyboard = new TouchHost(context, Lthjlink.getStylexct_lthj_keyboard_dialog());
			keyboard.setEditText(editView);
			keyboard.show();
		}

		
		/**
		 * The listener keeps both this mediator and the field, so touching the field can open the
		 * keyboard dialog for it.
		 */
		void bindKeyboardTouch(EditText editView) {
			editView.setOnTouchListener(new EditTextTouchListener(this, editView));
		}
		
		// Reads the three '|'-separated sections (ann#, price#, stock#) that follow the auth result
		private void readPushData(final DataInputStream in , int c) throws IOException{

			// c arrives holding the first byte already read by the caller; characters are gathered
			// until '|', the delimiter is not kept, and the byte after it is read into c so the
			// next section starts there. A -1 cast to char is never '|', so end of stream also
			// ends the loop.
			StringBuffer sb = new StringBuffer();
			while (c != -1) {
				sb.append((char) c);
				c = in.read();
				if ((char)c =='|')
				{
					c = in.read();
					break;
				}
			}
			
			Logger.log("s.length():" + sb.length());
			// InputStream.read returns 0..255, so each char narrows back to its original byte and
			// the section can be decoded as UTF-8 instead of one char per byte.
			byte[] utf8 = new byte[sb.length()];
			for (int i = 0; i < utf8.length; i++)
			{
				utf8[i] = (byte)sb.charAt(i);
			}
			String ss =new String(utf8, "UTF-8");
			Logger.log("ss： " + ss);
			
			// Example: "ann#<Hello><World>" splits on '#' into "ann" and "<Hello><World>", then on
			// '<' into "", "Hello>" and "World>"; blank pieces are skipped and the last character
			// is cut, giving "Hello" and "World" in accountNames.
			if (ss.indexOf("ann#") == 0) 
			{
				String[] accountNames = ss.split("#");
				if (accountNames.length >= 2) {
					String[] accountName = accountNames[1].split("\\<");
					int len = accountName.length;
					Vector names = new Vector();
					for (int i = 0; i < len; i++)
					{
						if(!"".equals(accountName[i].trim()))
						{
							Logger.log("公告信息" + i + "   " + accountName[i].substring(0, accountName[i].length()-1));
							names.addElement(accountName[i].substring(0, accountName[i].length()-1));
						}
					}
					
					AppSession.getInstance().accountNames=names;
				}
			}
			
			// The second section is read the same way from the byte left in c and, when it starts
			// with "price#", fills branchList using the same '<' and trailing-character rule.
			StringBuffer sb1 = new StringBuffer();
			while (c != -1) {
				sb1.append((char) c);
				c = in.read();
				if ((char)c =='|')
				{
					c = in.read();
					break;
				}
			}
			
			Logger.log("s.length():" + sb1.length());
			byte[] utf81 = new byte[sb1.length()];
			for (int i = 0; i < utf81.length; i++)
			{
				utf81[i] = (byte)sb1.charAt(i);
			}
			String ss1 =new String(utf81, "UTF-8");
			Logger.log("ss： " + ss1);
			if (ss1.indexOf("price#") == 0) {
				String[] prices = ss1.split("#");
				if (prices.length >= 2) {
					String[] price = prices[1].split("\\<");
					int len = price.length;
					Vector ps = new Vector();
					for (int i = 0; i < len; i++)
					{
						if(!"".equals(price[i].trim()))
						{
							Logger.log("行情切换信息" + i + "   " + price[i].substring(0, price[i].length()-1));
							ps.addElement(price[i].substring(0, price[i].length()-1));
						}
					}
					
					AppSession.getInstance().branchList=ps;
				}
			}

			// The third section becomes primaryAccount when it starts with "stock#"; if a section
			// does not carry its expected prefix, the session field it would set is left
			// unchanged.
			StringBuffer sb2 = new StringBuffer();
			while (c != -1) {
				sb2.append((char) c);
				c = in.read();
				if ((char)c =='|')
				{
					// The byte after this last '|' is consumed but not kept, because no further
					// section is read here.
					in.read();
					break;
				}
			}
			
			Logger.log("s.length():" + sb2.length());
			byte[] utf82 = new byte[sb2.length()];
			for (int i = 0; i < utf82.length; i++)
			{
				utf82[i] = (byte)sb2.charAt(i);
			}
			String ss2 =new String(utf82, "UTF-8");
			Logger.log("ss： " + ss2);
			if (ss2.indexOf("stock#") == 0) {
				String[] stocks = ss2.split("#");
				if (stocks.length >= 2) {
					Logger.log("券商列表版本号是： " + stocks[1]);
					
					AppSession.getInstance().primaryAccount=stocks[1];
				}
			}
		}
    
	/**
	 * Parses the whole stream with SAX and a ResponseXmlHandler given this mediator; the quote
	 * branch of onStreamReceived reads fieldValues, businessType, resultCode, arrayBusinessType
	 * and recordCount right after this returns.
	 */
	private void parseXmlStream(InputStream in) throws IOException, ParserConfigurationException, SAXException{
		
		SAXParserFactory spf = null;
		
		spf = SAXParserFactory.newInstance();
	    
	    SAXParser saxParser = spf.newSAXParser();
	    
	    ResponseXmlHandler xmlHandlerObj = new ResponseXmlHandler(this);

	    saxParser.parse(in, xmlHandlerObj);
	    
		
	}
	
    /**
     * Hands the full array (dedata.length) to tradeProxy.verifyKeys; onPacketReceived stores the
     * result as keyExchanged.
     */
    private boolean verifyKeys2(byte[] dedata, int offset, int length) {
    	tradeProxy trade = new tradeProxy();
    	boolean isSuess = trade.verifyKeys(dedata, dedata.length);
    	
    	return isSuess;
    }
	
	
    /**
     * networkReady picks the host activity: frameActivity when true, TradeLoginActv otherwise.
     * Cancel does nothing in both cases; the confirm button either leaves the app or finishes the
     * login screen and opens the trade screen.
     */
    final void showConfirmDialog(String title, String message) {
    	
    	if(AppSession.getInstance().networkReady)
    	{
        dialogBuilder = new AlertDialog.Builder(frameActivity.instance);
        dialogBuilder.setTitle(title)
        	.setMessage(message)
        	.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
            	// isLogined is cleared before leaving so later screens do not treat the session as
            	// logged in.
            	AppSession.getInstance().isLogined = false;
        		Nav.getInstance().gotoExitApp(frameActivity.instance); 
            }
        }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
            }
        });
    	}
    	else if(!AppSession.getInstance().networkReady)
    	{
    		dialogBuilder = new AlertDialog.Builder(TradeLoginActv.instance);
            dialogBuilder.setTitle(title)
            	.setMessage(message)
            	.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                	// Same logout flag, then the login activity is finished and the trade screen
                	// opened in its place.
                	AppSession.getInstance().isLogined = false;
                	TradeLoginActv.instance.finish();
            		dialog.dismiss();
            		
    	    		NineGridActv.instance.openTradeScreen();
                }
            }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                }
            });
    	}
    	
        // The key listener is attached after show(), once the dialog exists, so key presses on
        // every dialog from here go to keyListener.
        alertDialog = dialogBuilder.create();
        alertDialog.show();
        alertDialog.setOnKeyListener(keyListener);
    }
    
	/**
	 * Posts the text to stringHandler so it is shown from the Handler's thread rather than the
	 * proxy thread this is called on.
	 */
	private void postStringMessage(String str1)
	{
		Logger.log("msgstr:"+str1);
		Message msg = new Message();
		msg.obj = str1;
    	stringHandler.sendMessage(msg);
	}

    /**
     * Packet currently in flight: sendPacket packs it, onPacketReceived unpacks the reply into it,
     * and the quote branch casts it to CmdQueryBuyQuot.
     */
    public TradePacket request;

    /**
     * Saved by exchangeKey before the key exchange starts; responseExchCallBack puts it back into
     * request and sends it.
     */
    TradePacket previousRequest;

    /**
     * Set to this mediator during a key exchange so the exchange reply comes back to
     * responseExchCallBack; a null value stops responses from being posted.
     */
    public ExchangeCallback callback;

    /**
     * Caller's callback saved alongside previousRequest; errorExchCallBack forwards to it.
     */
    ExchangeCallback previousCallback;

    /**
     * Written only by sendRequest; sendRequestOptional leaves it unchanged.
     */
    public ExchangeCallback lastCallback;

    /**
     * While false, onPacketReceived treats every binary reply as the key-exchange answer;
     * initKeyExchange and resetSession set it back to false.
     */
    public boolean keyExchanged;

    /**
     * Checked by onPacketReceived before posting server error texts; sendRequest sets it to true
     * for each request.
     */
    private boolean showErrors = true;

    /**
     * Passed to pack and unpack and advanced after each reply; incrementSequence keeps it in
     * 0..9998.
     */
    public int sequenceNo = 0;

    /**
     * Session id taken from the 33-byte reply head and sent as the id parameter of later URLs;
     * cleared when the head reports a failure status.
     */
    public String requestId = "";

    /**
     * Recreated at the end of each full initKeyExchange.
     */
    public PacketBuffer sessionCipher;

    /**
     * Replaced by a new Md5Digest on every initKeyExchange call, before the early return.
     */
    public Md5Digest keyHolder;

    /**
     * Chooses the RSA modulus source in initKeyExchange and, in the URLs, whether the merchant id
     * or mid=0 is sent.
     */
    public boolean useStoredKey = true;

    /**
     * Receives the RSA key parameters through onResult in initKeyExchange.
     */
    private ResultCallback cipherEngine;

    /**
     * Most recently created proxy; onStreamReceived drops streams from any other proxy, and
     * onError reads its retry count to pick a handler.
     */
    private HttpToSocketProxy httpRequest;

    /**
     * The 33-byte head as text: the first 32 characters are the session id, the last one is the
     * status.
     */
    String responseHeadInfo;
    
    private AlertDialog.Builder dialogBuilder;
    
    private AlertDialog alertDialog;
    
    /**
     * Set for CmdStockMerInfo and CmdDownLoadDepart and kept between calls; only those two request
     * types put it in the URL.
     */
    private String actionId = "";
  	/**
  	 * Positional values from the quote XML; the quote branch reads them by index and compares
  	 * their count with recordCount.
  	 */
  	public ArrayList fieldValues;
  	
  	public  String pendingPrompt;
  	public  String businessType;
  	/**
  	 * These result fields are read by the quote branch after the XML parse: businessType "20"
  	 * selects the resultCode and arrayBusinessType checks.
  	 */
  	public  String resultCode;
  	public  String resultMessage;
  	public  String arrayBusinessType;
  	public  String lastAction;
  	public  String lastFlag;
  	public  String recordCount;
  	
	
	/**
	 * Receives failure texts from the binary reply head for any request other than CmdLogin.
	 */
	private Handler generalHandler = new MessageHandler(this);
	
	/**
	 * Shared key listener attached to the alert dialogs created in this class.
	 */
	public DialogInterface.OnKeyListener keyListener = new SearchKeyListener(this);
	
	/**
	 * Receives TradePacket objects to deliver to the callback after a successful reply or key
	 * exchange.
	 */
	private Handler responseHandler = new TradeResponseHandler(this);
	
	/**
	 * Receives plain texts: authentication failure text, close#true notices and errors while the
	 * init request is current.
	 */
	private Handler stringHandler = new WarningMessageHandler(this);
    
    
    /**
     * Receives error texts such as key exchange failure, lost connection and server error
     * messages.
     */
    private Handler errorHandler = new TradeErrorHandler(this);
    
    
	/**
	 * Builds a password re-entry dialog only when networkReady; otherwise nothing is shown. stateP
	 * picks the rows: 1 gives the trading password only, 2 adds the communication password, 3 adds
	 * the dynamic password, 4 adds both; any other value leaves the list empty.
	 */
	public void showOvertimeDialog(){
		if(AppSession.getInstance().networkReady)
    	{
			overtimeDialog = new Dialog(frameActivity.instance,Lthjlink.getStylexct_lthj_overtime_dialog());
			// The wait bar is stopped first so it does not stay visible behind the dialog.
			frameActivity.instance.stopWaitBar();
			LayoutInflater inflater = LayoutInflater.from(frameActivity.instance);
			View promptView = inflater.inflate(Lthjlink.getLayoutxct_lthj_overtimedialog(), null);
			((TextView)promptView.findViewById(Lthjlink.getIdxct_lthj_accuser())).setText(AppSession.getInstance().exchMoneyBillno);
			List pwdList = new ArrayList();
			Map item1 = new HashMap();
			item1.put("name","请输入交易密码");
			item1.put("type","1");

			// Each row is a map with a prompt under "name" and a "type" of "1", "2" or "3" that
			// the adapter and click listener can tell apart.
			if(AppSession.getInstance().stateP == 1)
			{
				pwdList.add(item1);
			}
			else if(AppSession.getInstance().stateP == 2)
			{
				Map item2 = new HashMap();
				item2.put("name","请输入通信口令");
				item2.put("type","2");
				pwdList.add(item1);
				pwdList.add(item2);
			}
			else if(AppSession.getInstance().stateP == 3)
			{
				Map item2 = new HashMap();
				item2.put("name","请输入动态口令");
				item2.put("type","3");
				pwdList.add(item1);
				pwdList.add(item2);
			}
			else if(AppSession.getInstance().stateP == 4)
			{
				Map item2 = new HashMap();
				item2.put("name","请输入通信口令");
				item2.put("type","2");
				Map item3 = new HashMap();
				item3.put("name","请输入动态口令");
				item3.put("type","3");
				pwdList.add(item1);
				pwdList.add(item2);
				pwdList.add(item3);
			}
			ListView pwds_list = (ListView) promptView.findViewById(Lthjlink.getIdxct_lthj_userPWD());
			pwds_list.setAdapter(new OvertimePwdAdapter(this, frameActivity.instance, pwdList));
			ImageView forwardImage = (ImageView) promptView.findViewById(Lthjlink.getIdxct_lthj_forward());
			// The forward button gets both the list view and the row data so the entered values
			// can be matched with their types.
			forwardImage.setOnClickListener(new LoginInputClickListener(this, pwds_list, pwdList));
			overtimeDialog.setContentView(promptView);
			
		    
			overtimeDialog.show();
			// Back-key handling uses BackKeyListener2 here instead of the shared keyListener.
			overtimeDialog.setOnKeyListener(new BackKeyListener2(this));
    	}
    	else if(!AppSession.getInstance().networkReady)
    	{
    		
    	}
	}
	
	/**
	 * Static so dismissOvertimeDialog can reach the last dialog without a mediator instance.
	 */
	private static Dialog overtimeDialog;
	
	/**
	 * Must follow showOvertimeDialog with networkReady set; until then the field is null.
	 */
	public static void dismissOvertimeDialog() {
		overtimeDialog.dismiss();
	}
    

    
    private void loadAccount()
	{
    	
    	// A non-empty mdn wins; otherwise the last bill number from the session becomes the
    	// account name.
    	if(AppConstants.mdn!=null&&!"".equals(AppConstants.mdn))
    		AppSession.getInstance().setAccountName(AppConstants.mdn);
    	else
    		AppSession.getInstance().setAccountName(AppSession.getInstance().lastBillNo);
    	
	}
    
    /**
     * Starts an asynchronous key exchange and returns true on every path that does not throw, so
     * callers must check keyExchanged, which is still false until the reply has been verified.
     */
    private synchronized boolean exchangeKey()
        throws IOException
    {

        // Returns early when already exchanged or when the request in flight is itself a
        // key-exchange packet, which keeps a key request from starting another one.
        if (keyExchanged || (request instanceof CmdExchangeKey))
        	return true;

        loadAccount();
        
        // request and callback are parked here; request keeps pointing at the original packet, and
        // the key packet lives only in the local keyRequest.
        previousRequest = request;

        previousCallback = callback;

        TradePacket keyRequest = new CmdExchangeKey(useStoredKey);

        // Pointing callback at this mediator routes the exchange result to responseExchCallBack
        // instead of the caller.
        callback = this;
        
        byte[] srcdata = keyRequest.pack(sequenceNo);
        
        
        tradeProxy trade = new tradeProxy();
        
        // The key packet is packed with the current sequenceNo and then wrapped by
        // packAndEncryptKey before posting.
        byte[] postbuf = trade.packAndEncryptKey( srcdata, srcdata.length );
        
		
		// The stream only copies postbuf into a new array, so reqdata has the same content and
		// length as postbuf.
		ByteArrayOutputStream rsaOut = new ByteArrayOutputStream();
		DataOutputStream dout = new DataOutputStream(rsaOut);

		dout.write(postbuf, 0, postbuf.length);

		byte reqdata[] = rsaOut.toByteArray();
		
		dout.close();

		httpRequest = new HttpToSocketProxy();

		httpRequest.setNoLengthHeader(true);
		
		httpRequest.setFormEncoded(false);
		
		String strHeadInfo="";

		strHeadInfo="pid=2400|ver=XCT_SF.WC_ANDROID_V1.2.5.121011|imei="+AppConstants.imei+"|imsi="+AppConstants.imsi+"|mdn="+AppConstants.mdn+"|";


		// The device parameter string is encoded by tradeProxy.encodeData and passed as the
		// extparma URL value; its length argument is the character count.
		byte[] srcHeadInfo = strHeadInfo.getBytes();
 		
		postbuf = trade.encodeData( srcHeadInfo, strHeadInfo.length() );
 	    
		String headInfo = new String(postbuf);
		

		// With a stored key the URL carries the session's merchant id; without one it sends mid=0.
		// Both use action id 0000 and regstate -1.
		if(useStoredKey)      
        {
			httpRequest.setBaseUrl("http://gateway.example/oltrade.aspx?id="+requestId+"&len="+reqdata.length+"&apptype=87&mid="+AppSession.getInstance().merchantId+"&extparma="+headInfo+"&actionid=0000&regstate=-1");
        }	
        else
        {
        	httpRequest.setBaseUrl("http://gateway.example/oltrade.aspx?id="+requestId+"&mid=0&len="+reqdata.length+"&apptype=87&extparma="+headInfo+"&actionid=0000&regstate=-1");
        }

        // Registering this mediator as listener makes the reply arrive in onStreamReceived, or in
        // onError on failure.
        httpRequest.prepare(reqdata, 0, reqdata.length, this);
        
        
        httpRequest.startThread();


        return true;
    }

    /**
     * Sends the current request with server errors shown.
     */
    public void verifyRequest() throws IOException
    {
        sendPacket(true);
    }

    /**
     * Stores the packet and callback, then sends at once if keys are already exchanged; otherwise
     * exchangeKey starts the exchange and the packet goes out later from responseExchCallBack. A
     * null packet is only stored.
     */
    public void sendRequest(TradePacket packet, ExchangeCallback callback) throws IOException {
    	Logger.log("request ********"+packet);
        showErrors = true;
        this.request = packet;
        this.callback = callback;
        lastCallback = callback;
        if (request != null) {
        	if (exchangeKey() && keyExchanged) {
        		verifyRequest();
        	}
        }
    }

    /**
     * Same flow as sendRequest, but the showErrors argument goes straight to sendPacket and
     * lastCallback is not touched; before keys exist, nothing is sent here.
     */
    public void sendRequestOptional(TradePacket packet, ExchangeCallback callback, boolean showErrors) throws IOException {
        this.request = packet;
        this.callback = callback;
        if (request != null) {
            boolean keyExchFlag = exchangeKey();
            if (keyExchFlag) {
            	Logger.log("--------------------------m_isKeyExchanged="+keyExchanged);
        	}
            if (keyExchanged) {
                sendPacket(showErrors);
            }
        }
    }

    /**
     * Resets sequence, session id and key state, then prepares RSA key material: a stored hex
     * modulus when initStoredKey is set, or the built-in one otherwise, with exponent "03".
     */
    public void initKeyExchange(boolean initStoredKey) {
    	
    	sequenceNo = 0;
    	requestId = "";
    	keyExchanged = false;
        
        keyHolder = new Md5Digest();
        
        useStoredKey = initStoredKey;
    	
    	BigInteger bigIntModulus;
        
        // With initStoredKey and an empty stored value the method returns here, after the reset
        // but before cipherEngine and sessionCipher are rebuilt.
        if (initStoredKey){
        	if("".equals(AppSession.getInstance().lastAccountNumber)){
        		return ;
        	}
        	else{
        		 
                 bigIntModulus =
                 		new BigInteger(
     		                    AppSession.getInstance().lastAccountNumber,
     		                    16);
        	}
        	
        }else{
        	 bigIntModulus =
                new BigInteger(
                    "A4AC06F6FB5C384616AD5F1CF7017861F91CA8AD99E8C4C05513826E073478B7F605B8647DDF80E42B7F079291DC36D150AC0220BFFC2ECC101EA996F8B7C1D4B8EA59E1F9B084F53F08A9F90691493A58CAA82B6218BAE20CBA33BF2E0C91ADB0EC6F9CB0CE328B936A957E377736F7BAC863585C9EA5BCEF1EF08B6DA4A34D",
                    16);
        }
        loadAccount();
        
        BigInteger bigIntPubKey = new BigInteger("03", 16);
        
        cipherEngine = new PaddingParams();

        // The modulus and exponent are wrapped in RsaKeyParameters and handed to cipherEngine via
        // onResult.
        RsaKeyParameters key = new RsaKeyParameters(false, bigIntModulus, bigIntPubKey);

        cipherEngine.onResult(true, key);
        
        sessionCipher = new PacketBuffer();
    }

	/**
	 * Runs on the proxy thread. Streams from a replaced proxy or with retry count 3 are dropped; 5
	 * parses quote XML, 2 the init/authentication text, 4 the billing line, and any other count
	 * the binary trade reply.
	 */
	@Override
	public synchronized void onStreamReceived(DataInputStream in, HttpToSocketProxy source)
	throws IOException {
		
		Logger.log("000000");
		if (source != httpRequest || source.getRetryCount()==3){
			return;
		}			
		if(source.getRetryCount()==5)
		{
			
			try
			{
				// Any exception from here, including a bad cast of request or a missing field
				// index, ends in the catch below, which shows the busy-service warning.
				parseXmlStream(in);
				String m_strData1;
				
				// Index 0 has no case and is skipped. Case 1 reads the code from index 0 and case
				// 2 the name from index 1; cases 3 to 29 write m_strData[i-3] from a reordered
				// index, for example i=6 writes m_strData[3] from fieldValues.get(13).
				for (int i = 0; i< fieldValues.size(); i ++) {
					switch (i)
					{
					case 1 : ((CmdQueryBuyQuot)request).m_strStockCode =  (String) fieldValues.get(i-1); break;
					case 2 : ((CmdQueryBuyQuot)request).m_strStockName =  (String) fieldValues.get(i-1);break;
					case 3 : ((CmdQueryBuyQuot)request).m_strData[i-3] = (String) fieldValues.get(3);break;
					case 4 : ((CmdQueryBuyQuot)request).m_strData[i-3] = (String) fieldValues.get(4);break;
					case 5 : ((CmdQueryBuyQuot)request).m_strData[i-3] = (String) fieldValues.get(5);break;
					case 6 : ((CmdQueryBuyQuot)request).m_strData[i-3] = (String) fieldValues.get(13);break;
					case 7 :  ((CmdQueryBuyQuot)request).m_strData[i-3] = (String) fieldValues.get(14);break;
					case 8 :  ((CmdQueryBuyQuot)request).m_strData[i-3] = (String) fieldValues.get(11);break;
					case 9 : ((CmdQueryBuyQuot)request).m_strData[i-3] = (String) fieldValues.get(12);break;
					case 10 :((CmdQueryBuyQuot)request).m_strData[i-3] = (String) fieldValues.get(9);break;
					case 11 : ((CmdQueryBuyQuot)request).m_strData[i-3] = (String) fieldValues.get(10);break;
					case 12 : ((CmdQueryBuyQuot)request).m_strData[i-3] = (String) fieldValues.get(23);break;
					case 13 : ((CmdQueryBuyQuot)request).m_strData[i-3] = (String) fieldValues.get(24);break;
					case 14: ((CmdQueryBuyQuot)request).m_strData[i-3] = (String) fieldValues.get(21);break;
					case 15 : ((CmdQueryBuyQuot)request).m_strData[i-3] = (String) fieldValues.get(22);break;
					case 16 : ((CmdQueryBuyQuot)request).m_strData[i-3] = (String) fieldValues.get(19);break;
					case 17 : ((CmdQueryBuyQuot)request).m_strData[i-3] = (String) fieldValues.get(20);break;
					// Slot 15 drops the last two characters of value 6, so "12.3400" becomes
					// "12.34"; a value shorter than two characters throws.
					case 18 : m_strData1 = (String) fieldValues.get(6);
					((CmdQueryBuyQuot)request).m_strData[i-3] = m_strData1.substring(0, m_strData1.length()-2);break;
					case 19 : ((CmdQueryBuyQuot)request).m_strData[i-3] = (String) fieldValues.get(7);break;
					case 20 : ((CmdQueryBuyQuot)request).m_strData[i-3] = (String) fieldValues.get(8);break;
					case 21 : ((CmdQueryBuyQuot)request).m_strData[i-3] = (String) fieldValues.get(15);break;
					case 22 : ((CmdQueryBuyQuot)request).m_strData[i-3] = (String) fieldValues.get(16);break;
					case 23 : ((CmdQueryBuyQuot)request).m_strData[i-3] = (String) fieldValues.get(17);break;
					case 24 : ((CmdQueryBuyQuot)request).m_strData[i-3] = (String) fieldValues.get(18);break;
					case 25 : ((CmdQueryBuyQuot)request).m_strData[i-3] = (String) fieldValues.get(25);break;
					case 26 :  ((CmdQueryBuyQuot)request).m_strData[i-3] = (String) fieldValues.get(26);break;
					case 27 : ((CmdQueryBuyQuot)request).m_strData[i-3] = (String) fieldValues.get(27);break;
					case 28 : ((CmdQueryBuyQuot)request).m_strData[i-3] = (String) fieldValues.get(28);break;
					case 29 : ((CmdQueryBuyQuot)request).m_strData[i-3] = (String) fieldValues.get(2);break;
					}
					
				}
				
				// For business type "20", a non-zero resultCode posts resultMessage as an error
				// and then continues to the count check; a zero result with arrayBusinessType
				// other than "77" ends processing here.
				if("20".equals(businessType))
				{
					if(!"0".equals(resultCode))
					{
						if (callback != null) {
                        	Message msg = new Message();
                        	msg.obj = resultMessage;
                        	errorHandler.sendMessage(msg);
                        }
					}
					else if(!"77".equals(arrayBusinessType))
					{
						Logger.log("---ExchMediator---ArrayBusinessType is not 77");
						return;
					}
				}
				
				// The reply is delivered only when recordCount matches the list size as a string,
				// for example "30" with 30 values; a mismatch is only logged.
				if(recordCount.equals("" + fieldValues.size()))
				{
					if (callback != null) {
                    	Message msg = new Message();
                    	msg.obj = request;
                    	responseHandler.sendMessage(msg);
                    }
				}
				else{
					Logger.log("---ExchMediator---ArrayRecordCount is not equal");
				}
			}catch(Exception e){
				// This runs on the proxy's thread: the dialog is shown on the UI thread.
				responseHandler.post(new Runnable() {
					public void run() {
						showWarningDialog(AppConstants.marketServiceBusyMessage);
					}
				});
			}	
		}
		else if(source.getRetryCount()==2)
		{
			
			// The authentication text is '#'-separated: head marker, server version, format,
			// result, then a length ending in '|', then '|'-separated sections.
			NineGridActv.instance.showMessage("正在加载解析数据......");
			StringBuffer sb = new StringBuffer();
			int c;
			c = in.read();
			Logger.log("c:"+c);
			while (c != -1) {
				sb.append((char) c);
				c = in.read();
				if ((char)c =='#')
				{
					c = in.read();
					break;
				}
			}
			String headstring = sb.toString();
			Logger.log("头标识:"+headstring);
			
			sb = new StringBuffer();
			while (c != -1) {
				sb.append((char) c);
				c = in.read();
				if ((char)c =='#')
				{
					c = in.read();
					break;
				}
			}
			String versionstring = sb.toString();
			Logger.log("服务器版本号:"+versionstring);
			
			sb = new StringBuffer();
			while (c != -1) {
				sb.append((char) c);
				c = in.read();
				if ((char)c =='#')
				{
					c = in.read();
					break;
				}
			}
			String formatstring = sb.toString();
			Logger.log("报文格式:"+formatstring);
			int len1 = 0;
			boolean issuccess = false;
			
			// Only a format starting with "str" is parsed further; other formats end after the
			// three header fields.
			if (formatstring.indexOf("str")==0) {
				
				
				sb = new StringBuffer();
				while (c != -1) {
					sb.append((char) c);
					c = in.read();
					if ((char)c =='#')
					{
						c = in.read();
						break;
					}
				}
				String returnstring = sb.toString();
				Logger.log("鉴权正确与错误:"+returnstring);
				
				// "success" enables the section parsing below; "failed" or any other text leaves
				// issuccess false.
				if (returnstring.indexOf("success")==0) {
					
					issuccess = true;
					Logger.log("成功");

				}
				else if(returnstring.indexOf("failed")==0)
				{
					
					Logger.log("失败");
				}
				
				sb = new StringBuffer();
				while (c != -1) {
					sb.append((char) c);
					c = in.read();
					if ((char)c =='|')
					{
						c = in.read();
						break;
					}
				}
				// The length field is parsed but only logged; a non-numeric value throws
				// NumberFormatException out of this method.
				len1 = Integer.parseInt(sb.toString());
				Logger.log("长度:"+len1);
				
				sb = new StringBuffer();
				// On failure the rest of the stream is read and the message is cut out: for a rest
				// of "x|err#Bad user|" the text between the first and last '|' is "err#Bad user",
				// and after its first '#' comes "Bad user".
				if (!issuccess) {
					while (c != -1) {
						c = in.read();
						sb.append((char) c);
					}

					byte[] ba = new byte[sb.length()];
					for(int j=0;j<ba.length;j++){
						ba[j] = (byte) sb.charAt(j);
					}
					String str = new String(ba,"UTF-8");

					String strcont = str.substring(str.indexOf("|")+1,str.lastIndexOf("|"));
					final String strStr = strcont.substring(strcont.indexOf("#")+1);
					
					Message msg = new Message();
					msg.obj = strStr;
					stringHandler.sendMessage(msg);
					return ;
				}
					
				while (c != -1) {
					sb.append((char) c);
					c = in.read();
					if ((char)c =='|')
					{
						c = in.read();
						break;
					}
				}
				Logger.log("s.length():" + sb.length());
				byte[] utf8 = new byte[sb.length()];
				for (int j = 0; j < utf8.length; j++)
				{
					utf8[j] = (byte)sb.charAt(j);
				}
				// The section is read as raw bytes, one per char, and decoded as UTF-8 as in
				// readPushData.
				String showstring =new String(utf8, "UTF-8");
				String regex = "#";
				if(showstring.indexOf("close#")==0)
				{
					// split drops trailing empty strings, so "close#true#" has length 2.
					// "close#true" posts an empty notice and "close#true#text" posts text; a value
					// not starting with "true" reads the push sections and opens the trade screen.
					String sss[] = showstring.split(regex);
					if (sss != null) {

						switch (sss.length) {
						case 2:
							if (sss[1].indexOf("true")==0) {
								postStringMessage("");
							}
							else
							{
								readPushData(in,c);
								NineGridActv.instance.openTradeScreen();
							}
							break;
						case 3:
							if (sss[1].indexOf("true")==0) {
								postStringMessage(sss[2]);
								
							} else
							{
								readPushData(in,c);
								NineGridActv.instance.openTradeScreen();
							}
							break;
						// Any other field count is reported as an authentication protocol error.
						default:
							String str5 = "鉴权返回数据协议错误";
							postStringMessage(str5);
							break;
						}
					}

				} 
				
				// Reached after every success reply, whether or not it started with "close#".
				Logger.log("其他信息"+showstring);
				
			}
		}
		else if(source.getRetryCount()==4)
		{
			// DataInputStream.readLine keeps each byte as one char, so they are turned back into
			// bytes and decoded as UTF-8; the billing reply is only logged.
			String sb = in.readLine();
			byte[] buffer = new byte[sb.length()];
			for (int i = 0; i < buffer.length; i++)
			{
				buffer[i] = (byte)sb.charAt(i);
			}
			String message = new String(buffer, "UTF-8");
			
			Logger.log("计费返回："+message);
			
		}
		else
		{
			int i = 0;
			Logger.log("---ExchMediator  distribution---"+in.toString());
			byte[] srcHead = new byte[4];

			int ain = 0;

			// A 4-byte prefix is consumed before the 33-byte head.
			for(i=0;i<4;i++)
			{
				srcHead[i]= in.readByte();
				
			}
			
			
			// 33-byte head: session id followed by a one-character status ("0" = ok)
			byte[] srcHeadInfo = new byte[33];
			
			for(i=0;i<srcHeadInfo.length;i++)
			{
				srcHeadInfo[i]= in.readByte();
				
			}
			
			responseHeadInfo = new String(srcHeadInfo, "UTF-8");
			
			
			// The session id is kept before the status is checked, then cleared again on failure.
			requestId = responseHeadInfo.substring(0,responseHeadInfo.length()-1);
			
			Logger.log("headInfo:"+responseHeadInfo);
			
			// Any status other than "0" is a failure: the rest of the stream is the message text,
			// routed to errorHandler for a login request and to generalHandler otherwise.
			if(!responseHeadInfo.substring(responseHeadInfo.length()-1).equals("0"))
			{
				requestId = "";
				byte[] sb1 = StreamUtil.readToEnd(in);
				String message = new String(sb1,"UTF-8");
				Message msg = new Message();
            	msg.obj = message;
            	
            	if(this.request!=null && this.request instanceof CmdLogin)
            	{
            		errorHandler.sendMessage(msg);
            	}
            	else 
            	{
            		generalHandler.sendMessage(msg);
            	}
			}
			else
			{
				ain = in.available();
				
				Logger.log("---------ain-="+ain);
				// With no bytes left after the head, nothing is delivered to onPacketReceived.
				if(ain!=0)
				{
				in.skipBytes(10);
				
		 		// Skips 10 bytes, reads a 4-byte big-endian int and skips 86 more; 10 + 4 + 86 =
		 		// 100 bytes are consumed before the length field.
		 		ain = in.readInt();
		 		in.skipBytes(86);
		 	     
		 	    ain = ain - 100;
		 	     	
		 	    byte[] bytelen = new byte[10];
		 	    	
		 	    ain = ain - in.read(bytelen,0,10);		
		 	    	
		 	    // The 10-byte field is decimal text, for example "0000000512" gives 512; non-digit
		 	    // content throws NumberFormatException.
		 	    int aun = Integer.parseInt(new String(bytelen));
		        
		        Logger.log("length:"+aun);
		        
		        if (aun < 0)
		        {
		        	throw new IOException("Invalid packet length: " + aun);
		        }
		        
		        ByteArrayOutputStream packetOut = new ByteArrayOutputStream();
		        byte[] chunk = new byte[4096];
		        
		        int currentIndex = 0;
		        
		        // Reads exactly aun bytes in chunks of at most 4096, so 512 bytes take one read
		        // when all arrive at once; the stream ending early throws EOFException instead of
		        // passing a short packet on.
		        while (currentIndex < aun)
		        {
		            int readBytes = in.read(chunk, 0, Math.min(chunk.length, aun - currentIndex));
		            if (readBytes < 0)
		            {
		            	throw new EOFException();
		            }
		        	            
		            packetOut.write(chunk, 0, readBytes);
		            currentIndex += readBytes;
		        }
		        
		        byte[] buf = packetOut.toByteArray();
		        
		        onPacketReceived(buf,0,aun);
				}
			}
		}
	}

	
	/**
	 * actionid must contain ':'; the part after the first ':' is sent as mid, for example
	 * "menu:0301" sends 0301.
	 */
	public void sendUserAction(String actionid)
	{
		String strExtParam = "pid=2400|ver=XCT_SF.WC_ANDROID_V1.2.5.121011|imei="+AppConstants.imei+"|imsi="+AppConstants.imsi+"|mdn="+AppConstants.mdn+"|";
		tradeProxy trade = new tradeProxy();
		byte[] srcHeadInfo = strExtParam.getBytes();
		byte[] postbuf = trade.encodeData( srcHeadInfo, strExtParam.length() );
		String base64Parem = new String(postbuf);
		httpRequest = new HttpToSocketProxy();
		// Retry count 3 makes onStreamReceived drop the reply, so this record is fire-and-forget.
		httpRequest.setRetryCount(3);
        httpRequest.disconnect();
        
        httpRequest.setFormEncoded(false);
        
        httpRequest.setBaseUrl("http://gateway.example/useractionrecord.aspx?id="+requestId+"&len="+postbuf.length+"&apptype=87&mid="+actionid.split(":")[1]+"&extparma="+base64Parem+"&actionid=0201&regstate=0");
		
        httpRequest.prepare(postbuf, 0, postbuf.length, this);
        
        httpRequest.startThread();
	}
	
	/**
	 * Stores the quote request and callback, then fetches quote XML from the first host in
	 * branchNames, which must have at least one entry.
	 */
	public void sendQuote(String stockcode,TradePacket packet,ExchangeCallback callback) {
		
        request = packet;
        this.callback = callback;
        
        String strHeadInfo="";

		strHeadInfo="mid=0|ver=XCT_SF.WC_ANDROID_V1.2.5.121011|imei="+AppConstants.imei+"|imsi="+AppConstants.imsi+"|mdn="+AppConstants.mdn+"|";

		byte[] srcHeadInfo = strHeadInfo.getBytes();
		
		tradeProxy trade = new tradeProxy();
		
		byte[] postbuf = trade.encodeData( srcHeadInfo, strHeadInfo.length() );
		
		String base64Parem = new String(postbuf);
		httpRequest = new HttpToSocketProxy();
		httpRequest.disconnect();
		// Retry count 5 routes the reply to the XML branch that fills the CmdQueryBuyQuot held in
		// request.
		httpRequest.setRetryCount(5);
		httpRequest.setFormEncoded(false);

		httpRequest.setBaseUrl("http://"+AppSession.getInstance().branchNames.get(0)+"/stockquot.aspx?ProtocolVersion=10020&RequestTypeList=20&ParamInt_108="+stockcode);
		Logger.log("http://"+AppSession.getInstance().branchNames.get(0)+"/stockquot.aspx?ProtocolVersion=10020&RequestTypeList=20&ParamInt_108="+stockcode);
        httpRequest.prepare(postbuf, 0, postbuf.length, this);
        
        httpRequest.startThread();

	}

    
    
    
    /**
     * With networkReady the button only closes the dialog; otherwise it clears isSwitchTrade and
     * opens the trade screen.
     */
    public void showMessageDialog(String title, String message) {
    	if(AppSession.getInstance().networkReady)
    	{
        dialogBuilder = new AlertDialog.Builder(frameActivity.instance);
        dialogBuilder.setTitle(title)
        	.setMessage(message)
        	.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
            	
            }
        });
    	}
    	else if(!AppSession.getInstance().networkReady)
    	{
    		dialogBuilder = new AlertDialog.Builder(TradeLoginActv.instance);
            dialogBuilder.setTitle(title)
            	.setMessage(message)
            	.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                	if(!(AppSession.getInstance().lastActivity instanceof NineGridActv))
					{
						NineGridActv.instance.openTradeScreen();
					}
					AppSession.getInstance().isSwitchTrade = false;
					NineGridActv.instance.openTradeScreen();
            		dialog.dismiss();
                }
            });
    	}
        alertDialog = dialogBuilder.create();
        alertDialog.show();
        alertDialog.setOnKeyListener(keyListener);
    }

    /**
     * Called from the binary branch with one complete packet. Until keys are exchanged the packet
     * is the key reply; afterwards it is decrypted and unpacked into request, and the result or
     * error goes to a Handler.
     */
    public synchronized void onPacketReceived(byte[] data, int offset, int length) throws IOException
    {
    	if (!keyExchanged)
    	{
    		keyExchanged = verifyKeys2(data, offset, length);
    		// The sequence advances whether or not verification succeeds.
    		incrementSequence();
    		if (keyExchanged)
    		{
    			Logger.log("---m_isKeyExchanged-"+keyExchanged);
    			Message msg = new Message();
    			msg.obj = request;
    			responseHandler.sendMessage(msg);
    		}
    		else
    		{
    			Logger.log("---m_isKeyExchanged-"+keyExchanged);
    			if (callback != null)
    			{
    				// On failure the key state is rebuilt with the same useStoredKey choice, and
    				// notify wakes a thread waiting on this mediator's monitor, which the
    				// synchronized method holds.
    				initKeyExchange(useStoredKey);
    				notify();
    				Message msg = new Message();
    				msg.obj = "密钥交换失败!";
    				errorHandler.sendMessage(msg);
    			}
    		}
    	}
    	else
    	{
    		byte[] received = new byte[length];
    		if (request != null)
    		{
    			// The whole data array is decrypted; a null result means the session is unusable,
    			// so key state is reset and a lost-connection message is posted.
    			byte[] dedata = new tradeProxy().unpackAndDecrypt(data, data.length);
    			if (dedata == null)
    			{
    				Logger.log("-----request--dedata-null");
    				initKeyExchange(useStoredKey);
    				notify();
    				Message msg = new Message();
    				msg.obj = "网络连接已断开，请进入交易界面重新登录。";
    				errorHandler.sendMessage(msg);
    				keyExchanged = false;
    				return;
    			}
    			// Unpacking checks against the current sequenceNo, which is then advanced for the
    			// next request.
    			request.unpack(dedata, offset, length, sequenceNo);
    			incrementSequence();
    		}
    		else
    			return;
    		// A combined request-type/result-code error comes first; a plain error with a non-zero
    		// resCode is posted next, except for CmdLogin; both are posted only when showErrors is
    		// set.
    		if (request.bIsReqTypeANDResCodeErrMsg)
    		{
    			if (showErrors)
    			{
    				Message msg = new Message();
    				msg.obj = request.m_strReqTypeANDResCodeErrMsg;
    				errorHandler.sendMessage(msg);
    			}
    		}
    		else if (request.bIsErrMsg && !(request instanceof CmdLogin) && request.resCode != 0)
    		{
    			if (showErrors)
    			{
    				Message msg = new Message();
    				msg.obj = request.m_strErrMsg;
    				errorHandler.sendMessage(msg);
    			}
    		}
    		else
    		{
    			// Otherwise the filled request goes to responseHandler, and a login with resCode 0
    			// also sends a billing record.
    			if (callback != null)
    			{
    				Message msg = new Message();
    				msg.obj = request;
    				responseHandler.sendMessage(msg);
    			}
    			if (request instanceof CmdLogin && ((CmdLogin) request).resCode == 0)
    			{
    				sendBillingRecord();
    			}
    		}
    	}
    }

    /**
     * Retry count 4 routes the reply to the billing branch; the encode length is the byte length
     * of the parameter string.
     */
    public void sendBillingRecord()
    {
    	String strExtParam = "mdn="+AppConstants.mdn+"|mid="+AppSession.getInstance().merchantId+"|imei="+AppConstants.imei+"|imsi="+AppConstants.imsi+"|phonetype="+AppConstants.phoneType+"|";
    	tradeProxy trade = new tradeProxy();
    	byte[] postbuf = trade.encodeData( strExtParam.getBytes(), strExtParam.getBytes().length );
    	String base64Parem = new String(postbuf);
    	
    	httpRequest = new HttpToSocketProxy();
    	httpRequest.disconnect();
    	httpRequest.setFormEncoded(false);
    	httpRequest.setRetryCount(4);
    	httpRequest.setBaseUrl("http://login.example/Lthj_bs_Handler.ashx?pid=WC&cid=2400&ver=XCT_SF.WC_ANDROID_V1.2.5.121011&fid=account&param="+base64Parem+"&");
    	Logger.log("http://login.example/Lthj_bs_Handler.ashx?pid=WC&cid=2400&ver=XCT_SF.WC_ANDROID_V1.2.5.121011&fid=account&param="+base64Parem+"&");
    	httpRequest.prepare(postbuf, 0, postbuf.length, this);
    	
    	httpRequest.startThread();
    }

    /**
     * Packs request with the current sequenceNo and encrypts it; no retry count is set here, and
     * the reply is parsed by the binary default branch of onStreamReceived.
     */
    public synchronized void sendPacket(boolean showErrors)
        throws IOException
    {
        if (request != null)
        {
        	String strExtParam = "pid=2400|ver=XCT_SF.WC_ANDROID_V1.2.5.121011|imei="+AppConstants.imei+"|imsi="+AppConstants.imsi+"|mdn="+AppConstants.mdn+"|";
        	Logger.log("---exchMediator--verify-extparam="+strExtParam);
            byte[] srcdata = request.pack(sequenceNo);
            
            tradeProxy trade = new tradeProxy();
            
            byte[] reqdata = trade.packAndEncrypt( srcdata, srcdata.length );
            
            String strHeadInfo = strExtParam;
            
            byte[] srcHeadInfo = strHeadInfo.getBytes();
             
            byte[] postbuf = trade.encodeData( srcHeadInfo, strHeadInfo.length() );
            
            String headInfo = new String(postbuf);
            
            
            
                // Every send uses a new proxy, so replies from an earlier one are dropped by the
                // source check in onStreamReceived.
                httpRequest = new HttpToSocketProxy();
                
                httpRequest.disconnect();
                
                httpRequest.setFormEncoded(false);

                httpRequest.setNoLengthHeader(true);

		if(request instanceof CmdStockMerInfo)
		{
			actionId="0201";
		}
		
		if(request instanceof CmdDownLoadDepart)
		{
			actionId="0202";
		}

			// Merchant-info and department-download requests send their action id with regstate 1;
			// all other requests send action id 0000 with regstate -1. In both forms useStoredKey
			// chooses merchant id or mid=0.
			if(request instanceof CmdStockMerInfo ||request instanceof CmdDownLoadDepart)
			{
				if(useStoredKey)      
		        {
					httpRequest.setBaseUrl("http://"+"gateway.example"+"/oltrade.aspx?id="+requestId+"&len="+reqdata.length+"&mid="+AppSession.getInstance().merchantId+"&extparma="+headInfo+"&actionid="+actionId+"&regstate=1");
		        }	
		        else
		        {
					httpRequest.setBaseUrl("http://"+"gateway.example"+"/oltrade.aspx?id="+requestId+"&len="+reqdata.length+"&mid=0&extparma="+headInfo+"&actionid="+actionId+"&regstate=1");
		        }
			}
			else
			{	
				if(useStoredKey)      
		        {
					httpRequest.setBaseUrl("http://"+"gateway.example"+"/oltrade.aspx?id="+requestId+"&len="+reqdata.length+"&mid="+AppSession.getInstance().merchantId+"&extparma="+headInfo+"&actionid=0000&regstate=-1");
		        }	
				
				else
		        {
					Logger.log("?id="+requestId);
					Logger.log("&len="+reqdata.length);
					httpRequest.setBaseUrl("http://"+"gateway.example"+"/oltrade.aspx?id="+requestId+"&len="+reqdata.length+"&mid=0"+"&extparma="+headInfo+"&actionid=0000"+"&regstate=-1");
		        }
			}
            httpRequest.prepare(reqdata, 0, reqdata.length, this);
            
	        httpRequest.startThread();
            
        }
    }
    
    /**
     * Starts the init/authentication request; retry count 2 sends its reply to the '#'-separated
     * text branch and its errors to stringHandler.
     */
    public void requestInitData()
    {		
    	String strExtParam = "mid=0|ver=XCT_SF.WC_ANDROID_V1.2.5.121011|imei="+AppConstants.imei+"|imsi="+AppConstants.imsi+"|mdn="+AppConstants.mdn+"|";
    	tradeProxy trade = new tradeProxy();
		byte[] srcHeadInfo = strExtParam.getBytes();
		 
		byte[] postbuf = trade.encodeData( srcHeadInfo, strExtParam.length() );
		
		String base64Parem = new String(postbuf);
		
		httpRequest = new HttpToSocketProxy();
        
        httpRequest.disconnect();
        httpRequest.setRetryCount(2);
        
        httpRequest.setFormEncoded(false);
        httpRequest.setBaseUrl("http://login.example/Lthj_bs_Handler.ashx?pid=WC&cid=2400&ver=XCT_SF.WC_ANDROID_V1.2.5.121011&fid=ini&param="+base64Parem+"&");
		Logger.log("url:"+"http://login.example/Lthj_bs_Handler.ashx?pid=WC&cid=2400&ver=XCT_SF.WC_ANDROID_V1.2.5.121011&fid=ini&param="+base64Parem+"&");
		{
	        httpRequest.prepare(postbuf, 0, postbuf.length, this);
	        
			// The authenticating message is shown before the thread starts, so the reply branch
			// can replace it with its loading message.
			NineGridActv.instance.showMessage("正在鉴权... ...");
	        
	        httpRequest.startThread();
		}
		
    }
    
	/**
	 * Always hosted by frameActivity.instance, whatever networkReady says; the button only closes
	 * the dialog.
	 */
	public void showWarningDialog(String errorMessage) {
		
		dialogBuilder = new AlertDialog.Builder(frameActivity.instance);
		dialogBuilder.setTitle("温馨提示").setMessage(errorMessage).setPositiveButton("确定", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
			}
		});
		alertDialog = dialogBuilder.create();
		alertDialog.show();
		alertDialog.setOnKeyListener(keyListener);
	}
	
    /**
     * Forwards to the callback saved by exchangeKey, the caller whose request was parked during
     * the key exchange.
     */
    @Override
    public void errorExchCallBack(String message) {
    	previousCallback.errorExchCallBack(message);
    }

    /**
     * With request null, a later reply is dropped by onPacketReceived without unpacking.
     */
    public void clearSession() {
        request = null;
        callback = null;
    }

    public void incrementSequence() {
        sequenceNo += 1;
        // Wraps before reaching 9999: 9998 + 1 = 9999, and 9999 % 9999 = 0.
        sequenceNo = sequenceNo % 9999;
    }

	
	/**
	 * Unlike initKeyExchange, this keeps keyHolder, cipherEngine, sessionCipher and useStoredKey.
	 */
	public void resetSession() {
	       
        sequenceNo = 0;
        requestId = "";
        keyExchanged = false;
	}
    
    /**
     * Uses the first non-null of NineGridActv, TradeLoginActv and frameActivity; with none
     * available nothing is shown.
     */
    public void showErrorDialog(String title, String message) {
    	Activity activity = null;
    	if(NineGridActv.instance != null) {
    		activity = NineGridActv.instance;
    	} else if(TradeLoginActv.instance != null) {
    		activity = TradeLoginActv.instance;
    	} else if(frameActivity.instance != null) {
    		activity = frameActivity.instance;
    	}
    	
    	if(activity != null) {
			int errorIndex = message.indexOf("错误代码");
			// The code sits five characters after the start of the four-character marker plus its
			// colon: in "失败错误代码:408" the marker starts at 2, so substring(7, 10) is compared with
			// errorCode408; the length check keeps that substring in range.
			if(errorIndex != -1 && message.length() >= errorIndex + 8 &&
					AppConstants.errorCode408.equals(message.substring(errorIndex + 5, errorIndex + 8))) {
				dialogBuilder = new AlertDialog.Builder(activity);
				
				// A match removes the marker from the text and offers cancel and network settings;
				// any other message gets a single button with the retry listener.
				dialogBuilder.setTitle(title)
					.setMessage(message.replace("错误代码:", ""))
					.setNegativeButton("取消", new NineGridDismissListener(this, activity))
					
					.setPositiveButton("设置网络", new NetworkSettingsListener(this, activity));
			} else {
				dialogBuilder = new AlertDialog.Builder(activity);
		        
				dialogBuilder.setTitle(title)
					.setMessage(message)
					.setPositiveButton("确定", new NineGridRetryListener(this, activity));
		        }
			
	        alertDialog = dialogBuilder.create();
	        alertDialog.setOnKeyListener(keyListener);
	        alertDialog.show();
    	}
    }

	/**
	 * Chooses by the current proxy's retry count, not the failing one: while the init request is
	 * current errors go to stringHandler, otherwise to errorHandler.
	 */
	@Override
	public void onError(String message) {
		
		Message msg = new Message();
        msg.obj = message;
        
        if(httpRequest.getRetryCount()==2)
        {
        	stringHandler.sendMessage(msg);
        }
        else
        {
        	errorHandler.sendMessage(msg);
        }
        
	}

	/**
	 * Records action 0001 with the current requestId and merchant id; retry count 3 means the
	 * reply is dropped.
	 */
	public void sendActionRecord() {
		String strExtParam = "pid=2400|ver=XCT_SF.WC_ANDROID_V1.2.5.121011|imei="+AppConstants.imei+"|imsi="+AppConstants.imsi+"|mdn="+AppConstants.mdn+"|";
		Logger.log("---exchMediator--verify-extparam="+strExtParam);

        byte[] srcHeadInfo = strExtParam.getBytes();
        
        tradeProxy trade = new tradeProxy();
		 
		byte[] postbuf = trade.encodeData( srcHeadInfo, strExtParam.length() );
		
		String base64Parem = new String(postbuf);
		
		httpRequest = new HttpToSocketProxy();
		httpRequest.setRetryCount(3);
        
        httpRequest.disconnect();

        httpRequest.setFormEncoded(false);
        httpRequest.setBaseUrl("http://"+"gateway.example"+"/useractionrecord.aspx?id="+requestId+"&len="+postbuf.length+"&apptype=87&mid="+AppSession.getInstance().merchantId+"&extparma="+base64Parem+"&actionid=0001&regstate=-1");


        httpRequest.prepare(postbuf, 0, postbuf.length, this);
        
        httpRequest.startThread();
		
	}
	
	
	
	public void sendFeedback() throws UnsupportedEncodingException {
		
		// A missing merchant id is replaced by "0000" in the session itself, so later requests
		// also send it.
		if(AppSession.getInstance().merchantId==null||"".equals(AppSession.getInstance().merchantId))
		{
			AppSession.getInstance().merchantId="0000";
		}
		
		String strExtParam = "mdn="+AppConstants.mdn+"|mid="+AppSession.getInstance().merchantId+"|imsi="+AppConstants.imsi+"|imei="+AppConstants.imei+"|phonetype="+AppConstants.phoneType+"|actionid=1000|regstate=-1|userfeedback="+AppSession.getInstance().sessionToken+"|usercontact="+AppSession.getInstance().sessionUserId+"|";
		
		tradeProxy trade = new tradeProxy();
		// The parameters are encoded as gb2312 and their byte length is passed on; an unsupported
		// charset throws UnsupportedEncodingException to the caller.
		byte[] srcHeadInfo = strExtParam.getBytes("gb2312");
		
		byte[] postbuf = trade.encodeData( srcHeadInfo, srcHeadInfo.length );
		
		String base64Parem = new String(postbuf);

		
		httpRequest = new HttpToSocketProxy();
		httpRequest.setRetryCount(3);
        httpRequest.disconnect();
        
        httpRequest.setFormEncoded(false);
        
          httpRequest.setBaseUrl("http://"+"login.example"+"/Lthj_bs_Handler.ashx?pid=WC&cid=2400&ver=XCT_SF.WC_ANDROID_V1.2.5.121011&fid=rec_action&param="+base64Parem+"&");
        
        httpRequest.prepare(postbuf, 0, postbuf.length, this);
        
        httpRequest.startThread();
	}


	/**
	 * Receives the key-exchange result. An error message is posted and the parked request stays
	 * parked; otherwise the saved request and callback are restored and sent with errors shown,
	 * and a send failure is only printed.
	 */
	@Override
	public synchronized void responseExchCallBack(TradePacket cpResponse) {
 		Logger.log("-----------------theListener responseExchCallBack------" + cpResponse.resCode);
        if (cpResponse.resCode != 0) {
        }
        if (cpResponse.m_strErrMsg != null) {
        	Message msg = new Message();
        	msg.obj = cpResponse.m_strErrMsg;
        	errorHandler.sendMessage(msg);
		} else {
			this.request = previousRequest;
	        this.callback = previousCallback;
	        try {
				sendPacket(true);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
}
