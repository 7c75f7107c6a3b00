/*
 * Sends request packets over HTTP through HttpToSocketProxy and routes the replies back, running
 * session initialisation first when AppSession's needsRefresh is false. submit stores the request
 * and callback. startAuth parks them and sends a SessionInitHandler, and after a successful reply
 * deliver sets needsRefresh and resends the parked pair. onStreamReceived takes the session id
 * from a fixed reply header and passes the body to deliver. Results go to ResponseHandler and
 * error strings to ErrorHandler.
 */
package com.cyvodor.stock.trade;

import android.os.Handler;
import android.os.Message;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.EOFException;
import java.io.IOException;

public class QuoteMediator implements ExchResponseListener
{

    private static QuoteMediator instance;
	private boolean connected = false;
    private String sessionKey = null;
    public TradeCallback callback;
    public AbstractPacketHandler request;
    
    /**
     * Session id sent as the id query parameter on each request. It is reset to empty when a
     * reply's status is not "0".
     */
    private String sessionId = "";
    /**
     * Request and callback parked by startAuth while initialisation runs, then restored by
     * deliver.
     */
    AbstractPacketHandler pendingRequest;
    TradeCallback pendingCallback;
    
    
    public QuoteMediator()
    {
        sessionKey = null;
        pendingRequest = null;
        pendingCallback = null;
    }

	public static QuoteMediator getInstance()
	{
		if (instance == null)
			instance = new QuoteMediator();
		return instance;
	}
    /**
     * Both handlers bind to the looper of the thread that constructs the instance, so their
     * messages are handled there.
     */
    private Handler responseHandler = new ResponseHandler(this);
    private Handler messageHandler = new ErrorHandler(this);
    
    public void send(AbstractPacketHandler packetHandler, TradeCallback tradeCallback)
        throws IOException
    {
        submit(packetHandler, tradeCallback, true);
    }

    public void sendRequest(AbstractPacketHandler packetHandler, TradeCallback tradeCallback, boolean flag)
        throws IOException
    {
        // The len parameter is the packet length plus 4. For example, a 20-byte packet gives
        // len=24.
        byte abyte0[] = packetHandler.buildRequest();
        HttpToSocketProxy httptosocketproxy = new HttpToSocketProxy();
        httptosocketproxy.setNoLengthHeader(false);
        httptosocketproxy.setFormEncoded(false);
        String strUrl = "http://" + AppConstants.newsServerAddress + "?id=" + sessionId + "&len=" + (abyte0.length+4);
        httptosocketproxy.setBaseUrl(strUrl);
        httptosocketproxy.prepare(abyte0, 0, abyte0.length, this);
        httptosocketproxy.startThread();
    }

    public synchronized void onStreamReceived(DataInputStream datainputstream,HttpToSocketProxy proxy)
    {
        try{
        	// Reply header: 4 bytes that are read and dropped, then 33 bytes. The decoded text of
        	// those 33 bytes, without its last character, becomes the session id.
        	byte[] bIdOffSet=new byte[4];
        	for(int i=0;i<bIdOffSet.length;i++){
        		bIdOffSet[i]=datainputstream.readByte();
        	}
        	byte[] bId=new byte[33];
        	for(int i=0;i<bId.length;i++){
        		bId[i]=datainputstream.readByte();
        	}
        	String strId=new String(bId,"UTF-8");
        	sessionId =strId.substring(0, strId.length()-1);
        	// the last character is the status flag, "0" means success
        	if(!strId.substring(strId.length()-1).equals("0")){
        		sessionId ="";
        		byte[] bResult=StreamUtil.readToEnd(datainputstream);
        		Message msg=new Message();
        		msg.obj=new String(bResult,"UTF-8");
        		messageHandler.sendMessage(msg);
      
        	}else{
        		// On success a 4-byte length follows, then exactly that many body bytes, read in
        		// chunks of up to 8192. A stream that ends early throws EOFException and is
        		// reported through onError.
        		int iL2=datainputstream.readInt();
        		if(iL2<0){
        			throw new IOException("invalid response length " + iL2);
        		}
        		ByteArrayOutputStream baos=new ByteArrayOutputStream(Math.min(iL2, 8192));
        		byte[] chunk=new byte[8192];
        		int remaining=iL2;
        		while(remaining>0){
        			int n=datainputstream.read(chunk, 0, Math.min(chunk.length, remaining));
        			if(n<0){
        				throw new EOFException();
        			}
        			baos.write(chunk, 0, n);
        			remaining-=n;
        		}
        		byte[] bResult=baos.toByteArray();
        		deliver(bResult, 0,bResult.length);
        		datainputstream.close();
        		
        	}
        	
        	
        } catch(Exception exception)
        {
            Logger.error("stock",(new StringBuilder()).append("--quotMediator-distribution=").append(exception).toString());
            onError(String.valueOf(exception));
        }
    }

    public synchronized void deliver(byte abyte0[], int j, int k)
    {

        try
        {	
            if(request != null)
                request.parseResponse(abyte0, j, k);
            // needsRefresh being false means this reply answers the init request sent by
            // startAuth.
            if(!AppSession.getInstance().needsRefresh)
            {
                if(request.resultCode != 0)
                {
                    // A failed init sends this prefix to ErrorHandler, with the server's
                    // errorMessage appended when it is non-empty.
                    String s1 = "初始化认证时出错：";
                    if(request.errorMessage != null && request.errorMessage.length() > 0)
                        s1 = (new StringBuilder()).append(s1).append(request.errorMessage).toString();
                    Message msg = new Message();
                    msg.obj = s1;
                    messageHandler.sendMessage(msg);
                } else
                {
                    // Success marks the session ready and resends the request parked by startAuth.
                    AppSession.getInstance().needsRefresh = true;
                	request= pendingRequest;
                    callback = pendingCallback;
                    sendRequest(request, callback, true);
                }
            } else
            if(request.resultCode != 0)
            {
                Message msg = new Message();
                msg.obj = request.errorMessage;
                messageHandler.sendMessage(msg);
            } else
            if(callback != null)
            {
                // With a ready session, a successful reply is posted to ResponseHandler only when
                // a callback was given.
                Message msg = new Message();
                msg.obj = request;
                responseHandler.sendMessage(msg);
            }
        } catch(Exception exception)
        {
            Logger.error("stock",(new StringBuilder()).append("--quotMediator--response=").append(exception).toString());
            onError(String.valueOf(exception));
        }
        return;
    }

    public synchronized void startAuth()
        throws IOException
    {
        AppSession tradesettings = AppSession.getInstance();
        // Does nothing while an init request is current or once a session exists, so repeated
        // calls during initialisation send nothing more.
        if(!(request instanceof SessionInitHandler) && !tradesettings.needsRefresh)
        {
        	pendingRequest= request;
            pendingCallback = callback;
            request = new SessionInitHandler(1);
            callback = null;
            
            byte abyte0[] = request.buildRequest();
            HttpToSocketProxy httptosocketproxy = new HttpToSocketProxy();
            httptosocketproxy.setNoLengthHeader(false);
            httptosocketproxy.setFormEncoded(false);
            // Same URL as in sendRequest, with apptype=87 added.
            String strUrl = "http://" + AppConstants.newsServerAddress + "?id=" + sessionId + "&len=" + (abyte0.length+4) + "&apptype=87";
            httptosocketproxy.setBaseUrl(strUrl);
            httptosocketproxy.prepare(abyte0, 0, abyte0.length, this);
            httptosocketproxy.startThread();
            
        }
        
    }
    
    public void submit(AbstractPacketHandler packetHandler, TradeCallback tradeCallback, boolean flag)
            throws IOException
    {
        request = packetHandler;
        callback = tradeCallback;
        // A null packet only clears the stored request and callback, and nothing is sent.
        if(request != null){
        	if(!AppSession.getInstance().needsRefresh)
        		startAuth();
            else 
        		sendRequest(request, tradeCallback, flag);
        }
        return;
    }

	@Override
	public void onError(String errmsg) {
		// Exception texts from both reply paths reach ErrorHandler here as Message.obj.
		Message msg = new Message();
        msg.obj = errmsg;
        messageHandler.sendMessage(msg);
	}
}
