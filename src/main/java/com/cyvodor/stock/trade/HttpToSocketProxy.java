/*
 * Sends one binary or form-encoded POST request over HTTP on a background thread and hands the
 * response stream to an ExchResponseListener. Callers set the URL and flags, call prepare to store
 * the payload and listener, then call startThread. run reads the current network type and calls
 * sendRequest, which opens the connection through openConnection2 and writes the body; run then
 * passes the input stream to the listener and disconnects. sendRequest rethrows failures as
 * exceptions carrying an AppConstants error code, and run turns them into listener.onError calls,
 * retrying at most twice on network type "2". The static busy flag is shared by every instance and
 * gates prepare and startThread.
 */
package com.cyvodor.stock.trade;

import android.content.DialogInterface;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.ConnectException;
import java.net.HttpURLConnection;
import java.net.NoRouteToHostException;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.net.URLConnection;
import java.net.UnknownHostException;

import lthj.exchangestock.NineGridActv;

public class HttpToSocketProxy implements Runnable {

	/**
	 * 标识是否有请求在执行中.
	 */
	public static boolean busy = false;

	/**
	 * 是否完成连接，成功或者失败都被认为完成. <p/> 异步线程通过该标记，主动告知调用者，已完成。
	 */
	public boolean finished = false;

	/**
	 * 基本的URL，不包含info参数.
	 */
	private String baseUrl = "";

	/**
	 * 设备相关信息.
	 */
	private String deviceInfo = "";

	/**
	 * 为true时数据包前不写入长度.
	 */
	private boolean noLengthHeader = false;

	/**
	 * 以form方式进行请求.
	 */
	private boolean formEncoded = false;

	/**
	 * Receives the response stream on success or an error text on failure; prepare replaces it,
	 * and with null neither callback is made.
	 */
	private ExchResponseListener listener = null;
	
	/**
	 * Non-null only between an open in sendRequest and disconnect; isConnected treats any non-null
	 * value as connected.
	 */
	private HttpURLConnection connection;
	/**
	 * Wraps the response body; created in run after sendRequest and closed by disconnect.
	 */
	private DataInputStream inputStream;
	/**
	 * Request body stream; writePayload writes into it, so sendRequest must open it first.
	 */
	private DataOutputStream outputStream;
	
	/**
	 * 是否已取消. <p/> 默认为false。
	 */
	private boolean cancelled = false;
	
	/**
	 * When this equals 5, a socket timeout is reported with the service-busy message instead of
	 * the error-code text.
	 */
	private int retryCount = 0;

	/**
	 * The device tag is fixed once per instance; sendRequest appends it as the info parameter of
	 * non-form requests.
	 */
	public HttpToSocketProxy() {
		deviceInfo = TradeUtil.buildVersionTag();
	}
	
	private static HttpURLConnection openConnection2(String urlStr, String netType) throws IOException {
		Logger.debug("---cps", "connect type-=" + netType);
		
		HttpURLConnection connection;
		URL url;
		if (netType != null && !"".equals(netType) && "0".equals(netType)) {
			// 主机名之后第一个'/'的下标
			int first  = urlStr.indexOf("/",7);
			url = new URL("http://10.0.0.172:80/"+urlStr.substring(first+1)); 
		    connection = (HttpURLConnection)url.openConnection();   
		    connection.setDoInput(true);
	        connection.setDoOutput(true);
	        connection.setConnectTimeout(60*1000);
	        connection.setReadTimeout(60*1000);
	        // Host and port text between the scheme and the path slash.
	        String xol = urlStr.substring(7,first);
	        connection.setRequestProperty("X-Online-Host", xol); 
	        connection.setRequestProperty("Content-Language", "en-US"); 
	        connection.setRequestProperty("Connection", "Keep-Alive"); 
	        connection.setRequestProperty("Content-Type", 
	                "application/octet-stream"); 
	        connection.setRequestProperty("Accept", 
	                "application/octet-stream, */*"); 
	        connection.setRequestProperty("User-Agent", 
	                "Nokia6610/1.0 (5.52) Profile/MIDP-1.0 Configuration/CLDC-1.0"); 
		    
		} else if (netType != null && !"".equals(netType) && "2".equals(netType)) {
			// 主机名之后第一个'/'的下标
			int first  = urlStr.indexOf("/",7);
			// Same rewrite as type "0", only to a different gateway address.
			url = new URL("http://10.0.0.200:80/"+urlStr.substring(first+1)); 
		    connection = (HttpURLConnection)url.openConnection();   
		    connection.setDoInput(true);
	        connection.setDoOutput(true);
	        connection.setConnectTimeout(60*1000);
	        connection.setReadTimeout(60*1000);
	        String xol = urlStr.substring(7,first);
	        connection.setRequestProperty("X-Online-Host", xol); 
	        connection.setRequestProperty("Content-Language", "en-US"); 
	        connection.setRequestProperty("Connection", "Keep-Alive"); 
	        connection.setRequestProperty("Content-Type", 
	                "application/octet-stream"); 
	        connection.setRequestProperty("Accept", 
	                "application/octet-stream, */*"); 
	        connection.setRequestProperty("User-Agent", 
	                "Nokia6610/1.0 (5.52) Profile/MIDP-1.0 Configuration/CLDC-1.0"); 
		    
		} else {
			// Any other type, including null or empty, opens urlStr directly with no extra
			// headers.
			url = new URL(urlStr);
			connection = (HttpURLConnection)url.openConnection();
			connection.setDoInput(true);
			connection.setDoOutput(true);
			connection.setConnectTimeout(60 * 1000);
			connection.setReadTimeout(60 * 1000);
		}
		return connection;
	}
	
	/**
	 * Opens the connection, writes the request body, then requires HTTP 200; does nothing when a
	 * connection is already open. bankName is the net type handed to openConnection2. Every
	 * failure leaves as an exception whose message holds a bracketed AppConstants error code,
	 * which run shows to the listener.
	 */
	private void sendRequest(String bankName) throws Exception {
		
		boolean canisConnected = isConnected();
		try {
			if (!canisConnected) {
				HttpURLConnection connection1 = null;
				if (this.formEncoded) {
					String url = InfoDataManager.getInstance().errorMessage;
					int iii = url.indexOf("?");
					String tempUrl = InfoDataManager.getInstance().errorMessage;
					String hhh = InfoDataManager.getInstance().
					errorMessage;
					if(iii > 0)
					{
						hhh = InfoDataManager.getInstance().
						errorMessage.substring(0, iii);
						tempUrl = InfoDataManager.getInstance().
						errorMessage.substring(iii+1);
					}else
					{
						tempUrl = "";
					}
					
					connection1 = openConnection2(hhh, bankName);
					connection = connection1;
					connection.setRequestMethod("POST");
					// This sets the header on this connection alone.
					connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
					this.outputStream = new DataOutputStream(connection .getOutputStream());
					this.outputStream.write(tempUrl.getBytes());
				} else {
					// Binary mode appends "&info=" and the device tag to baseUrl and sends the
					// stored payload with its length header.
					connection1 = openConnection2(baseUrl + "&info=" + deviceInfo, bankName);
					connection = connection1;
					connection.setRequestMethod("POST");
					this.outputStream = new DataOutputStream(connection.getOutputStream());
					// payload must have been set by prepare, because disconnect sets it to null.
					writePayload(payload, 0, payload.length);
				}
				
				// getResponseCode completes the exchange; any status other than 200 becomes a
				// TradeException holding the code.
				int responseCode = connection.getResponseCode();
				if (responseCode != 200){
					throw new TradeException("ResposeCode:" + responseCode);
				}else{
					// After a retry on net type "2", a success within attempts 0 or 1 records the
					// current type as the last good one.
					if(AppConstants.retryNetType){
						if(attemptCount<=1){
							AppConstants.lastGoodNetType = AppConstants.bankName;
						}
							
					}
				}
				// Ends the run loop and resets the attempt counter to its idle value of -1.
				this.finished = true;
				attemptCount = -1;
			}
		} catch (ConnectException e) {
			// Each original exception is replaced so only the error code reaches the listener;
			// ConnectException and NoRouteToHostException are caught before their parent
			// SocketException.
			throw new ConnectException("["+AppConstants.errorCode401+"]  ");
		} catch (NoRouteToHostException e) {
			throw new NoRouteToHostException("["+AppConstants.errorCode402+"]  ");
		} catch (UnknownHostException e) {
			throw new UnknownHostException("["+AppConstants.errorCode403+"]  ");
		} catch (SocketTimeoutException e) {
			throw new SocketTimeoutException("["+AppConstants.errorCode405+"]  ");
		} catch (SocketException e) {
			throw new SocketException("["+AppConstants.errorCode406+"]  ");
		} catch (TradeException e) {
		
			// TradeException keeps its own message, such as the response code.
			throw new TradeException(e.getMessage());
		} catch (Exception e) {
			//未知异常
			throw new Exception("["+AppConstants.errorCode407+"]  ");
		}
	}

	/**
	 * Connected means a connection object exists, not that the socket is open.
	 */
	private boolean isConnected() {
		return connection != null;
	}
	
	/**
	 * Closes input, connection and output, ignoring close errors, then clears them and the
	 * payload, so prepare must supply a new payload before the next request; does nothing when no
	 * connection exists.
	 */
	public void disconnect() {
		try {
			if (this.isConnected()) {
					try {
						if(this.inputStream != null)
							inputStream.close();
						if(this.connection != null)
							this.connection.disconnect();
						if (this.outputStream != null)
							outputStream.close();
					} catch (Exception e) {
						
					}
					
					payload = null;
					connection = null;
					outputStream = null;
					inputStream = null;
					
					System.gc();
			}
		} catch (Exception e) {
			Logger.error("---HttpToSocketProxy-disconnect-e="+e);
		}
	}

	public void setRetryCount(int retryCount) {
		this.retryCount = retryCount;
	}
	

	
	public void setListener(ExchResponseListener listener) {
		this.listener = listener;
	}
	
	public void setBaseUrl(String url) {
		this.baseUrl = url;
	}
	
	public void setNoLengthHeader(boolean noLengthHeader) {
		this.noLengthHeader = noLengthHeader;
	}
	
	/**
	 * Packs the bytes into one buffer and sends them with a single write and flush. end is used as
	 * a byte count, not an end index: start 2 and end 10 write payload[2..11]. Unless
	 * noLengthHeader is set, a 4-byte big-endian length comes first, so 10 bytes become a 14-byte
	 * packet starting 00 00 00 0A. Any failure becomes a generic communication-error exception.
	 */
	public void writePayload(byte[] payload, int start, int end)
			throws Exception {
		ByteArrayOutputStream bao = new ByteArrayOutputStream();
		DataOutputStream dOut = new DataOutputStream(bao);
		try {
			if (!noLengthHeader) { // 不带长度的数据包无长度字节
				dOut.writeInt(end);
			}
			dOut.write(payload, start, end);
			byte[] packet = bao.toByteArray();
			dOut.close();
			bao.close();
			this.outputStream.write(packet);
			this.outputStream.flush();
			
		} catch (Exception e) {
			if (dOut != null)
				dOut.close();
			if (bao != null)
				bao.close();
			throw new Exception("通信错误，请重新启动程序。");
		}
	}
	
	/**
	 * Stores the payload and listener and clears cancelled, but only while busy is false;
	 * otherwise the call changes nothing.
	 */
	public void prepare(byte[] payload, int start, int end,ExchResponseListener listener) {
		if (!busy) {
			this.cancelled = false;
			this.payload = payload;
			this.listener = listener;
			
		}
	}
	
	/**
	 * Runs this proxy on a new thread unless busy is set; prepare must be called first.
	 */
	public void startThread() {
		if(!HttpToSocketProxy.busy)
		{
			new Thread(this).start();
		}
	}
	
	public void setFormEncoded(boolean formEncoded) {
		this.formEncoded = formEncoded;
	}
	
	public int getRetryCount() {
		return retryCount;
	}

	/**
	 * Request body set by prepare and sent by writePayload; cleared by disconnect.
	 */
	byte[] payload = null;
	
	/**
	 * Loops until finished, one attempt per pass; synchronized, so overlapping starts of the same
	 * instance run one after another.
	 */
	@Override
	public synchronized void run() {
		AppConstants.retryNetType = false;
		while (!this.finished) {
			try {
				// attemptCount starts at -1, so the first pass is attempt 0.
				attemptCount += 1;
				// The net type is read again on every pass and kept in AppConstants.bankName for
				// sendRequest and the retry checks.
				AppConstants.bankName = NineGridActv.instance.getNetType();
				// Type "lthj" sends no request; when the device reports no available network, the
				// listener gets the network error with errorCode408 and the loop ends.
				if ("lthj".equals(AppConstants.bankName)) {
					busy = false;
					if (connection != null) {
						connection.disconnect();
						connection = null;
					}

					if (!this.finished && (NineGridActv.instance.networkInfo==null||!NineGridActv.instance.networkInfo.isAvailable())
							&& listener != null) {
						
						/*
						 * 网络不存在。接通失败
						 */
						listener.onError(AppConstants.networkErrorMessage+"[错误代码:"+AppConstants.errorCode408+"]");
						finished = true;
						attemptCount = -1;
					}
				} else {
					// The listener reads the response before disconnect closes the stream, so
					// onStreamReceived must consume it before returning.
					sendRequest(AppConstants.bankName);
					busy = false;
					if (connection != null) {
						this.inputStream = new DataInputStream(connection.getInputStream());
						if (listener != null) {
							listener.onStreamReceived(inputStream, this);
						}
						this.disconnect();
					} else {
						break;
					}
				}
			} catch (final Exception e) {
				if (e != null) {
					e.printStackTrace();
				}
				// A cancelled request is not reported; otherwise busy is cleared and the
				// connection dropped before deciding what to report.
				if (!this.cancelled) {
					busy = false;
					if (connection != null) {
						connection.disconnect();
						connection = null;
					}

					if (!this.finished) {
						// On net type "2", failures in attempts 0 and 1 retry at once with
						// retryNetType set; a failure in attempt 2 falls through to reporting.
						if(AppConstants.bankName != null && "2".equals(AppConstants.bankName.trim())){
							if(attemptCount<=1){
								AppConstants.retryNetType = true;
								continue;
							}
						}
						// Each exception type is reported the same way and ends the loop, except a
						// timeout, which may use the busy message.
						if (e instanceof SocketTimeoutException) {
							
							if(listener != null )
							{
								if(this.getRetryCount() == 5)
									listener.onError(5+AppConstants.marketServiceBusyMessage);
								else
									listener.onError(AppConstants.errorPrefix + e.getMessage());
								finished = true;
								attemptCount = -1;
							} 
							
						} 
						else if (e instanceof ConnectException) {
							if (listener != null) {
								listener.onError(AppConstants.errorPrefix + e.getMessage());
								finished = true;
								attemptCount = -1;
							}
							
						} else if (e instanceof NoRouteToHostException) {
							if (listener != null) {
								listener.onError(AppConstants.errorPrefix + e.getMessage());
								finished = true;
								attemptCount = -1;
							}
							
						} else if (e instanceof SocketException) {
							if (listener != null) {
								listener.onError(AppConstants.errorPrefix + e.getMessage());
								finished = true;
								attemptCount = -1;
							}
						
						} else {
							
							if (listener != null) {
								listener.onError(AppConstants.errorPrefix + e.getMessage());
								finished = true;
								attemptCount = -1;
							}
							
						}
					}
				}
			}
		}
	}
	/**
	 * 连接失败重试计数
	 */
	int attemptCount = -1;
	/**
	 * A dialog key listener bound to this proxy.
	 */
	public DialogInterface.OnKeyListener keyListener = new MenuKeyListener(this);
}
