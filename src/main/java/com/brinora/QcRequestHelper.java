package com.brinora;

import android.app.Activity;
import android.content.Context;
import android.widget.Toast;

import com.brinora.Activity.QcJztjgpcActivity;
import com.brinora.Activity.QcNewsZdfbActivity;
import com.brinora.Activity.QcNewsZzdActivity;
import com.brinora.Activity.QcSjpjkActivity;
import com.brinora.Components.video.Utils.ConfigUtil;
import com.brinora.Model.BuyItem;
import com.brinora.Model.PayProduct;
import com.brinora.Model.StockWarningItem;
import com.brinora.Model.StockWarningRecordItem;
import com.brinora.Util.CommonUtils;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.GZIPInputStream;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.HttpHost;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.params.ConnRoutePNames;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.protocol.HTTP;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Every member is static, so the hosts, token, credentials and permission tables below form one
 * process-wide session that any caller can read or overwrite; nothing here is held per instance.
 */
public class QcRequestHelper{

	public static boolean m_bVersionUpdated = false;
	/**
	 * Proxy host used on port 80 by requestURL, requestURLForString and requestURLForUpomp, but
	 * only when requestWithNet passed a nonzero timeout, which happens when the device network
	 * type is 0; it starts empty.
	 */
	public static String m_strUrlAdd = "";
	public static String m_strCrmServerAdd = "crm.service.example";
	public static String m_strLgoinServerAdd = "login.service.example";  //登录服务
	
	public static String m_strMncgServerAdd = "http://sim.partner.example/"; //模拟炒股
	
	/**
	 * Combined with m_nServerPort as host:port in the stock request builders, so
	 * String.format("%s:%d/SD?sc=%s...") yields this host, then :9999/SD?sc= and the code;
	 * changing either field affects every request string built afterwards.
	 */
	public static String m_strServerAdd = "203.0.113.14"; //行情服务
	public static String m_strSurveyServerAdd = "203.0.113.76"; //风险调查
	public static String m_strWarningServerAdd = "203.0.113.22"; //预警与消息
	public static String m_strVideoServer = "203.0.113.68"; //微视频的测试视频
	
	/**
	 * Concatenated once during class initialization, after m_strCrmServerAdd above already has its
	 * value; assigning a new m_strCrmServerAdd later does not change these two strings, whereas
	 * the pay.php builders further down concatenate it at call time and do pick up the new value.
	 */
	public static String m_strAlixOrder = m_strCrmServerAdd + "/api/alipaytx.php?action=order"; //alipay
	public static String m_strAlixBuy = m_strCrmServerAdd + "/api/alipaytx.php"; //alipay

	public static String m_strPaySignUrl = "203.0.113.22:80/rest/pay/lthj/createOrderNew";
	
	public static String m_strCmsServer = "cms.service.example";
	public static String m_apnsIp = "push.partner.example";//推送服务器地址

	//数据请求类型
	public static int REQUEST_STRING = 1;
	/**
	 * requestWithNet only tests for REQUEST_GZIP and sends every other value, including
	 * REQUEST_XML and REQUEST_UPOMP, down the plain-text path; those two only select a branch in
	 * requestWithNetForXml. The fields are not final, so reassigning one changes which branch
	 * matches.
	 */
	public static int REQUEST_GZIP = 2;
	public static int REQUEST_XML =3; //发送XML
	public static int REQUEST_UPOMP =4; //upomp订单请求
	//服务器地址信息
	public static int m_nServerPort = 9999;
	/**
	 * Login name used as the uuid of every warning request, as the inviter in getCrmInviteRequest
	 * and in getRegistAuthoURL; logout resets it to an empty string.
	 */
	public static String m_strUsername = "";
	/**
	 * isLogined treats any non-empty value as logged in and calls length on it, so this field must
	 * not be null; logout sets it back to an empty string rather than null.
	 */
	public static String m_strPassword = "";
	/**
	 * Session token. While it is null or empty the two formatRequestWithToken helpers return
	 * requests unchanged; otherwise they append it as t or token. Several teacher and survey
	 * builders embed it directly instead, so they produce an empty token value when it is empty.
	 */
	public static String m_strWebToken = "";
	public static boolean m_bLevel2Right = false;
	/**
	 * Five permission slots, all zero at start; logout assigns a fresh all-zero array rather than
	 * clearing this one in place, so code still holding the old array keeps its old values.
	 */
	public static Integer[] m_authCode = {0,0,0,0,0};
	public static Integer[] m_actualAuthCode = {0,0,0};
	/**
	 * Filled by getBuyItemsInfo, keyed by the auth_id string parsed as an int; a repeated auth_id
	 * overwrites the earlier entry, and neither getBuyItemsInfo nor logout removes old entries.
	 */
	public static Map<Integer,BuyItem> buyItemInfos = new HashMap<Integer,BuyItem>(); //用户权限信息哈希表
	/**
	 * Replaced by a new list each time getPayPriceInfo gets a non-null response, and read by index
	 * in getAuthPrices; anyone holding the previous list reference keeps the previous contents.
	 */
	public static List<PayProduct> authPrices = new ArrayList<PayProduct>();	//商品信息表
	public static Map<Integer,Integer> m_payAuth = null;
	public static boolean fromPayTypeToShop = false;
	public static String[] m_authName = {"","","","","",""};
	
	/**获取授权商品价格
	 * 
	 * @param index
	 * @return
	 */
	public static String getAuthPrices(int index){
		// index <= size-1 is the upper-bound check: with three products, indexes 0 to 2 return the
		// price and index 3 returns "--"; an empty list gives size-1 = -1, so every index falls
		// through to "--". A negative index passes this test and reaches get, so callers must pass
		// index >= 0.
		if(index <= authPrices.size()-1){
			return String.valueOf(authPrices.get(index).price);
		}
		return "--";
	}
		
	/**
	 * Http请求
	 * @param strRequest
	 * @param requestType
	 * @return
	 */
	public static final String requestWithNet(String strRequest, int requestType){
		// Trimming also strips whitespace baked into builder strings, such as the trailing space
		// after ac=32 in getAnnouncementDataRequest, before the scheme is prepended; strRequest
		// must be non-null and carry no scheme of its own.
		strRequest = strRequest.trim();
		// Network type 0 gets a 96000 ms timeout; every other type leaves timeout at 0, which the
		// request methods read as "use the 16000 ms default and no proxy". The nonzero timeout
		// therefore also acts as the switch that routes traffic through m_strUrlAdd.
		int netType = QcConfigHelper.m_deviceHelper.getNetTypeInt();
		String url = "http://" + strRequest;

		int timeout = 0;
		if (netType==0)//wap
		{
			timeout = 96000;
		}
				
		// REQUEST_GZIP asks the server for gzip and decompresses only if the response says so; any
		// other type reads the body as plain text. Both paths return null on failure or a non-200
		// status.
		if(requestType == REQUEST_GZIP){
			return requestURL(url,timeout);
		}
		else{
			return requestURLForString(url,timeout);
		}
		
	}
	
	/**
	 * Http请求(针对Alipay接口请求)
	 * @param strRequest
	 * @param requestType
	 * @return
	 */
	public static final String requestWithNetForXml(String strRequest, int requestType,String xmlstr){
		strRequest = strRequest.trim();
		int netType = QcConfigHelper.m_deviceHelper.getNetTypeInt();
		// Same trimming, scheme prefix and network-type timeout rule as requestWithNet.
		String url = "http://" + strRequest;

		int timeout = 0;
		if (netType==0)//wap
		{
			timeout = 96000;
		}
		
		// Only REQUEST_XML and REQUEST_UPOMP are handled; any other type returns null without
		// touching the network. The XML path uses HttpURLConnection and never routes through
		// m_strUrlAdd, while the UPOMP path does when the timeout is nonzero.
		if(requestType == REQUEST_XML)
		{
			return requestURLForXml(url,timeout,xmlstr);
		}
		else if(requestType == REQUEST_UPOMP){
			return requestURLForUpomp(url,timeout,xmlstr);
		}
		return null;
		
	}

	/**
	 * 添加token
	 * @param strRequest
	 * @return
	 */
	private static final String formatRequestWithToken(String strRequest){
		// Appends the token as the t parameter with a leading &, so strRequest must already
		// contain a ? query: "...SD?sc=SH600000" with token abc becomes "...SD?sc=SH600000&t=abc".
		// A null request stays null and an empty token leaves the request unchanged.
		if(strRequest == null)
			return null;
		if(m_strWebToken == null || m_strWebToken.length() <= 0)
			return strRequest;
		
		strRequest += "&t=";
		strRequest += m_strWebToken;
		return strRequest;
	}

	/**
	 * 添加token--php
	 * @param strRequest
	 * @return
	 */
	private static final String formatRequestWithTokenPhp(String strRequest){
		// Same rule as formatRequestWithToken but names the parameter token, the form the
		// watchlist and teacher builders use.
		if(strRequest == null)
			return null;
		if(m_strWebToken == null || m_strWebToken.length() <= 0)
			return strRequest;
		
		strRequest += "&token=";
		strRequest += m_strWebToken;
		return strRequest;
	}
	
	/**
	 * 用户是否已经登陆
	 * @return
	 */
	public static final boolean isLogined(){
		// Login state is inferred only from the stored password, not from the token or username,
		// so any code that sets m_strPassword to non-empty text makes this return true.
		if (m_strPassword.length() > 0)
		{
			return true;
		}
		return false;
	}

	/**
	 * 用户登出
	 */
	public static final void logout()
	{
		// Clears the credentials and token and then the persisted user info through
		// QcConfigHelper; buyItemInfos, authPrices, m_actualAuthCode and m_payAuth are left as
		// they are.
		m_strWebToken = "";
		m_strPassword = "";
		m_strUsername = "";
		m_bLevel2Right = false;
		m_authCode = new Integer[]{0,0,0,0,0};
		QcConfigHelper.clearUserInfo();
	}
	
	/**
	 * 解析gzip的数据
	 * @param instream
	 * @return
	 */
	public static final String uncompressGZipData(InputStream instream){
		// Returns null on any failure: the catch block only closes streams and then falls through
		// to this initial value.
		String result = null;
		GZIPInputStream gin = null;

		try {
			gin = new GZIPInputStream(instream);
			// Characters are decoded with the platform default charset, because the
			// InputStreamReader is built without one.
			BufferedReader br = new BufferedReader(new InputStreamReader(gin)); 
			char[] buf = new char[1024];
			int n;
			int ilength = 0;
			// Holds every character read so far; it stays null until the first read returns data,
			// which is why both the length lookup and the first copy check it.
			char[] bufcount = (char[]) null;
			
			// Each pass allocates a new array of old length plus n and copies both parts in, so
			// reads returning 1024, 1024 and 452 characters grow the array to 1024, 2048 and then
			// 2500. The loop ends when read returns -1, and the n <= 0 check also stops on a
			// zero-length read.
			while((n = br.read(buf)) >= 0){
				if (bufcount!=null) {
					ilength = bufcount.length;
				}
				char[] tempbyte = new char[ilength + n];
				if (bufcount != null)
					System.arraycopy(bufcount, 0, tempbyte, 0, ilength);
				System.arraycopy(buf, 0, tempbyte, ilength, n);
				bufcount = tempbyte;
				if (n <= 0)
					break;
			}
			
			gin.close();
			// An empty stream leaves bufcount null; new String(null) then throws, the catch below
			// closes the stream, and the method returns null rather than an empty string.
			return new String(bufcount);
		} catch (Exception e) {
			try {
				// If the GZIPInputStream was never created, for example because the body lacked a
				// valid gzip header, the raw input stream is closed instead; errors while closing
				// are ignored.
				if (gin != null)
					gin.close();
				else
					instream.close();
			} catch (Exception ex) {
			}
		
		}
		
		return result;
	}
	
	/**
	 * 请求url获取数据
	 * @param strURL
	 * @param timeout
	 * @return
	 */
	private static final String requestURL(String strURL,int timeout){
		String result = null;
		
		// 16000 ms is the default connect and read timeout; a nonzero timeout overrides it and
		// also routes the request through the m_strUrlAdd proxy on port 80.
		int requestTimeout = 16000;
		HttpHost proxy = null;
		if (timeout!=0) {
			requestTimeout = timeout;
			try {
				proxy = new HttpHost(m_strUrlAdd,80);
			} catch (Exception e) {
				e.printStackTrace();
				// If the proxy host cannot be built, the request is abandoned and null is returned
				// before any connection is made.
				return result;
			}
		}		
		DefaultHttpClient httpClient = null;
		try{
			HttpGet httpRequest = new HttpGet(strURL); 
			// Advertising gzip lets the server compress; the Content-Encoding check below decides
			// whether the body is actually decompressed, so uncompressed replies are still read
			// correctly.
			httpRequest.addHeader("Accept-Encoding", "gzip");
			HttpParams httpParam = new BasicHttpParams();  
			HttpConnectionParams.setConnectionTimeout(httpParam, requestTimeout);  
			HttpConnectionParams.setSoTimeout(httpParam, requestTimeout); 

			if (proxy!=null) {
				httpParam.setParameter(ConnRoutePNames.DEFAULT_PROXY, proxy);
			}
			// A new client is created per call and its connection manager is shut down in finally,
			// so no connections are reused between requests.
			httpClient = new DefaultHttpClient(httpParam);
			HttpResponse httpResponse = httpClient.execute(httpRequest); 
			
			int nStatus = httpResponse.getStatusLine().getStatusCode();
			// Only 200 yields a body; every other status, including 408, leaves result null.
			if (nStatus==HttpStatus.SC_OK)
			{
				Header contentEncoding = httpResponse.getFirstHeader("Content-Encoding");
				// The body goes to uncompressGZipData only when Content-Encoding equals gzip
				// ignoring case; otherwise EntityUtils decodes it with the entity's declared
				// charset or the library default.
				if (contentEncoding != null && contentEncoding.getValue().equalsIgnoreCase("gzip")) {
					result = uncompressGZipData(httpResponse.getEntity().getContent());
				}
				else {
					result = EntityUtils.toString(httpResponse.getEntity());
				}
			}
			else if(nStatus == HttpStatus.SC_REQUEST_TIMEOUT){
				Toast.makeText(null, "请求超时", Toast.LENGTH_SHORT).show();
			}
		}
		catch (Exception e){ 
			e.printStackTrace();
		}
		finally {
			// httpClient is assigned before execute, so the shutdown also runs when execute
			// throws.
			if (httpClient != null)
				httpClient.getConnectionManager().shutdown();
		}
        return result;
	}
	
	/**
	 * 普通请求数据
	 * @param strURL
	 * @param timeout
	 * @return
	 */
	private static final String requestURLForString(String strURL,int timeout){
		String result = null;

		// Same timeout and proxy rule as requestURL, but no Accept-Encoding header is sent, so the
		// body is always read as plain text.
		int requestTimeout = 16000;
		HttpHost proxy = null;
		if (timeout!=0) {
			requestTimeout = timeout;
			proxy = new HttpHost(m_strUrlAdd,80);
		}
		
		// The request, parameters and proxy are prepared before the try, so a malformed URL throws
		// out of this method rather than being caught below.
		HttpGet httpRequest = new HttpGet(strURL);  
		HttpParams httpParam = new BasicHttpParams();  
		HttpConnectionParams.setConnectionTimeout(httpParam, requestTimeout);  
		HttpConnectionParams.setSoTimeout(httpParam, requestTimeout); 
		
		if (proxy!=null) {
			httpParam.setParameter(ConnRoutePNames.DEFAULT_PROXY, proxy);
		}
		
		DefaultHttpClient httpClient = null;
		try {
			httpClient = new DefaultHttpClient(httpParam);
			HttpResponse httpResponse = httpClient.execute(httpRequest); 
			int nStatus = httpResponse.getStatusLine().getStatusCode();
			if (nStatus==HttpStatus.SC_OK)
			{
				try {
					// result is set to "" first and reset to null if reading the body throws, so a
					// caller sees null for any failure and an empty string only when the body
					// itself was empty.
					result = "";
					result = EntityUtils.toString(httpResponse.getEntity());
				} catch (Exception e) {
					result = null;
					e.printStackTrace();
				}	
			}
			else if(nStatus == HttpStatus.SC_REQUEST_TIMEOUT){
				Toast.makeText(null, "请求超时", Toast.LENGTH_SHORT).show();
			}
		}
		catch (Exception e) {
			e.printStackTrace();
		}
		finally {
			if (httpClient != null)
				httpClient.getConnectionManager().shutdown();
		}
        return result;
	}
	
	/**upomp使用
	 * @param strURL
	 * @param timeout
	 * @return
	 */
	private static final String requestURLForUpomp(String strURL,int timeout,String xmlstr){
		String result = null;

		// Same timeout and proxy rule as requestURLForString, but the payload travels as a POST
		// form field named upomp.
		int requestTimeout = 16000;
		HttpHost proxy = null;
		if (timeout!=0) {
			requestTimeout = timeout;
			proxy = new HttpHost(m_strUrlAdd,80);
		}
		
		HttpPost httpPost = new HttpPost(strURL);  
		HttpParams httpParam = new BasicHttpParams();  
		HttpConnectionParams.setConnectionTimeout(httpParam, requestTimeout);  
		HttpConnectionParams.setSoTimeout(httpParam, requestTimeout); 
		
		if (proxy!=null) {
			httpParam.setParameter(ConnRoutePNames.DEFAULT_PROXY, proxy);
		}
		
		DefaultHttpClient httpClient = null;
		try {
			List<NameValuePair> params = new ArrayList<NameValuePair>();
			params.add(new BasicNameValuePair("upomp", xmlstr)); 
			// Built without a charset, so the form is encoded with the library's default content
			// charset, whereas requestHttp passes UTF-8 explicitly.
			UrlEncodedFormEntity entity = new UrlEncodedFormEntity(params);
			httpPost.setEntity(entity);
			
			httpClient = new DefaultHttpClient(httpParam);
			HttpResponse httpResponse = httpClient.execute(httpPost); 
			int nStatus = httpResponse.getStatusLine().getStatusCode();
			if (nStatus==HttpStatus.SC_OK)
			{
				try {
					result = "";
					result = EntityUtils.toString(httpResponse.getEntity());
				} catch (Exception e) {
					result = null;
					e.printStackTrace();
				}	
			}
			else if(nStatus == HttpStatus.SC_REQUEST_TIMEOUT){
				Toast.makeText(null, "请求超时", Toast.LENGTH_SHORT).show();
			}
		}
		catch (Exception e) {
			e.printStackTrace();
		}
		finally {
			if (httpClient != null)
				httpClient.getConnectionManager().shutdown();
		}
        return result;
	}
	
	//普通http POST请求
	public static String requestHttp(String url,String[] key,String[] value){
		// Returns an empty string, not null, when the request fails or the status is not 200, so
		// callers of this method must test for "" rather than null.
		String info = "";
		DefaultHttpClient mHttpClient = new DefaultHttpClient();
		// url is used exactly as given: unlike requestWithNet, no scheme is added and no proxy or
		// network-type timeout is applied.
		HttpPost mPost = new HttpPost(url);
		List<BasicNameValuePair> pairs = new ArrayList<BasicNameValuePair>();
		// key and value are parallel arrays, key[i] paired with value[i], so value must be at
		// least as long as key; a null key array sends an empty form.
		if(key != null){
			for(int i=0,size= key.length;i<size;i++){
				pairs.add(new BasicNameValuePair(key[i],value[i]));
			}
		}	
		try {
			// If UTF-8 is reported unsupported, the post is sent with no entity at all.
			mPost.setEntity(new UrlEncodedFormEntity(pairs, HTTP.UTF_8));
		} catch (UnsupportedEncodingException e1) {
			e1.printStackTrace();
		}
		
		try
		{
			// Socket and connect timeouts are both fixed at 60000 ms here regardless of network
			// type.
			mHttpClient.getParams().setIntParameter(HttpConnectionParams.SO_TIMEOUT, 60000);  
			mHttpClient.getParams().setIntParameter(HttpConnectionParams.CONNECTION_TIMEOUT, 60000);  
			HttpResponse response = mHttpClient.execute(mPost);
			int res = response.getStatusLine().getStatusCode();	
			if(res == HttpStatus.SC_OK)
			{
				HttpEntity entity = response.getEntity();
				if(entity != null)
				{
					info = EntityUtils.toString(entity);//得到结果集
				}				
			}
			else if(res == HttpStatus.SC_REQUEST_TIMEOUT){
				Toast.makeText(null, "请求超时", Toast.LENGTH_SHORT).show();
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		finally
		{
			mHttpClient.getConnectionManager().shutdown();
		}
		return info;
	}
	
	/**
	 * Sends xmlstr as the raw POST body over HttpURLConnection; a nonzero timeout replaces the
	 * 16000 ms default, and redirects are followed.
	 */
	private static final String requestURLForXml(String strURL,int timeout,String xmlstr){
		String result = null;
		HttpURLConnection conn = null;
		try {
			URL url=new URL(strURL);
			conn = (HttpURLConnection) url.openConnection();
			conn.setDoOutput(true);
			conn.setDoInput(true);
			conn.setRequestMethod("POST");
			conn.setUseCaches(false);
			conn.setInstanceFollowRedirects(true);
			int requestTimeout = timeout != 0 ? timeout : 16000;
			conn.setConnectTimeout(requestTimeout);
			conn.setReadTimeout(requestTimeout);
			conn.setRequestProperty("Content-Type", "text/html;charset=UTF-8");
			conn.setRequestProperty("Connection", "Keep-Alive");
			conn.setRequestProperty("Charset","UTF-8");
					
			DataOutputStream dos=new DataOutputStream(conn.getOutputStream());
			
			// getBytes uses the platform default charset, which on Android is UTF-8, matching the
			// Content-Type and Charset headers set above.
			dos.write(xmlstr.getBytes());
			dos.flush();
			// The output stream is closed before getResponseCode, the call at which
			// HttpURLConnection completes the request and reads the status line.
			dos.close();
			int nStatus = conn.getResponseCode();
			if(nStatus == HttpStatus.SC_OK){
				// readStream drains and closes the input, and the bytes become a String in the
				// platform default charset.
				result = new String (readStream(conn.getInputStream()));
			}
			else if(nStatus == HttpStatus.SC_REQUEST_TIMEOUT){
				Toast.makeText(null, "请求超时", Toast.LENGTH_SHORT).show();
				result = null;
			}
			else{
				result = null;
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (conn != null)
				conn.disconnect();
			
		}
		// Exceptions leave result at its initial null, and disconnect in finally releases the
		// connection on every path.
		return result;
	}
	
	/**
	 * Copies the stream into memory 1024 bytes at a time until read returns -1, then closes it;
	 * the caller receives the whole body as one array.
	 */
	public static byte[] readStream(InputStream inputStream) throws Exception {    
        byte[] buffer = new byte[1024];    
        int len = 0;    
        ByteArrayOutputStream bos = new ByteArrayOutputStream();   
        while ((len = inputStream.read(buffer)) != -1) {    
            bos.write(buffer, 0, len);    
        }    
        inputStream.close();  
        return bos.toByteArray();    
    } 
	
	/**
	 * 获取个股的实时数据
	 * @param ayStock
	 * @return
	 */
	public static final String getStockRealtimeDataRequest(ArrayList<String> ayStock){
		// A null or empty list returns null; otherwise codes are joined with commas and no
		// trailing comma, so [SH600000, SZ000001] gives sc=SH600000,SZ000001, followed by the
		// fixed opt flags and then the token.
		if (ayStock==null || ayStock.size()<=0) {
			return null;
		}
		String strRequest = String.format("%s:%d/SD?sc=", m_strServerAdd,m_nServerPort);
		for (int i = 0; i < ayStock.size(); i++) {
			strRequest += ayStock.get(i);
			if (i!=ayStock.size()-1) {
				strRequest += ",";
			}
		}
		strRequest += "&opt=1000000000000100";
		return formatRequestWithToken(strRequest);
		
	}

	/**
	 * 获取个股的实时数据
	 * @param strStock
	 * @return
	 */
	public static final String getStockRealtimeDataRequest(String strStock){
		// Same endpoint for one code with its own opt flag string; only null is rejected here, so
		// an empty code still yields sc= with nothing after it.
		if (strStock==null) {
			return null;
		}
		
		String strRequest = String.format("%s:%d/SD?sc=%s&opt=1000000000001100", m_strServerAdd,m_nServerPort,strStock);	
		return formatRequestWithToken(strRequest);
		
	}

	/**
	 * 实时数据排行
	 * @param rCondition
	 * @return
	 */
	public static final String requestStockRank(QcStructDefiner.RankCondition rCondition,int nBegin,int nEnd,Activity act){
		// A decreasing sort sends a=0 and an increasing one a=1.
		int nDec = rCondition.m_bDecrease ? 0 : 1;
		String result;
		String strRequest;
		
		// Market 4363 is special-cased: a fixed list request is sent as plain text without the
		// token; every other market goes to the stock server with the token and gzip. For market
		// 1, sort 2, decreasing, rows 0 to 20, the query is s0?mt=1&sm=2&a=0&b=0&e=20 followed by
		// &t= and the token.
		if (rCondition.m_nMarket==4363) { 
			//国际指数	
			strRequest = "data.service.example/dxc/dxc.php?ac=globalhq:list&zsmcid=INDU7,INDU7,CCMP7,SPX7,UKX7,CAC7,DAX7,1100005,NKY7,SENSEX7,KOSPI7";
			result = requestWithNet(strRequest,REQUEST_STRING);
		}
		else {
			strRequest = String.format("%s:%d/s0?mt=%s&sm=%d&a=%d&b=%d&e=%d", 
						m_strServerAdd,m_nServerPort,Integer.toString(rCondition.m_nMarket),
						rCondition.m_nSortID, nDec,nBegin,nEnd);
			strRequest = formatRequestWithToken(strRequest);
			result = requestWithNet(strRequest,REQUEST_GZIP);
		}
		return result;

	}
	
	
	/**
	 * 获取排行的实时数据
	 * @param rCondition
	 * @param nBegin
	 * @param nEnd
	 * @return
	 */
	public static final String getStockRankDataRequest(QcStructDefiner.RankCondition rCondition,int nBegin,int nEnd){

		// Builds the same s0 query as the general branch of requestStockRank, with no 4363 special
		// case, and returns it without sending.
		int nDec = rCondition.m_bDecrease ? 0 : 1;
		String strRequest = "";
		
		strRequest = String.format("%s:%d/s0?mt=%s&sm=%d&a=%d&b=%d&e=%d", 
							m_strServerAdd,m_nServerPort,Integer.toString(rCondition.m_nMarket),
								rCondition.m_nSortID, nDec,nBegin,nEnd);
		return formatRequestWithToken(strRequest);
		
	}

	
	/**
	 * 获取个股的小图数据
	 * @param strStock
	 * @return
	 */
	public static final String getStockMiniTrendDataRequest(String strStock)
	{
		// Null or empty codes give null; otherwise the query goes through formatRequestWithToken.
		if (strStock==null || strStock.length()<=0) {
			return null;
		}
		
		String strRequest = String.format("%s:%d/SD?sc=%s&opt=0200000000000000", m_strServerAdd,m_nServerPort,strStock);
		return formatRequestWithToken(strRequest);
				
	}

	/**
	 * 获取个股的走势图
	 * @param strStock
	 * @return
	 */
	public static final String getStockTrendRequest(String strStock){
		if (strStock==null || strStock.length()<=0) {
			return null;
		}
		
		String strRequest = String.format("%s:%d/SD?sc=%s&opt=1601000000000100", m_strServerAdd,m_nServerPort,strStock);
		return formatRequestWithToken(strRequest);
	}
	
	/**
	 * 获取全部股票列表
	 * @param timeStamp
	 * @return
	 */
	public static final String requestStockList(String timeStamp){
		// timeStamp goes into D= unchanged and no token is appended; the request is sent
		// immediately with gzip accepted and the raw response text is returned.
		String strRequest = String.format("%s:%d/r2?D=%s", m_strServerAdd,m_nServerPort,timeStamp);
		String strResult = requestWithNet(strRequest,REQUEST_GZIP);
		return strResult;
	}
	
	/**
	 * 个股委比、明细、盘口
	 * @param strStock
	 * @return
	 */
	public static final String getStockPriceDataRequest(String strStock){
		
		// Unlike the realtime, trend and day builders, this and the next three builders return the
		// query without the session token.
		if (strStock==null || strStock.length()<=0) {
			return null;
		}
		
		String strRequest = String.format("%s:%d/SD?sc=%s&opt=1020000000000010", m_strServerAdd,m_nServerPort,strStock);	
		return strRequest;
	}

	/**
	 * 个股委比、委托、买卖盘
	 * @param strStock
	 * @return
	 */
	public static final String getStockOrderDataRequest(String strStock)
	{
		if (strStock==null || strStock.length()<=0) {
			return null;
		}
		
		String strRequest = String.format("%s:%d/SD?sc=%s&opt=00000000000001", m_strServerAdd,m_nServerPort,strStock);	
		return strRequest;
	}
	
	/**
	 * 个股主力指标
	 * @param strStock
	 * @return
	 */
	public static final String getStockMoneyDataRequest(String strStock)
	{
		if (strStock==null || strStock.length()<=0) {
			return null;
		}
		
		String strRequest = String.format("%s:%d/SD?sc=%s&opt=1000000000000601", m_strServerAdd,m_nServerPort,strStock);	
		return strRequest;
	}

	/**
	 * 个股排名、行业
	 * @param strStock
	 * @return
	 */
	public static final String getStockMoneyHoldingsRequest(String strStock)
	{
		if (strStock==null || strStock.length()<=0) {
			return null;
		}
		
		String strRequest = String.format("%s:%d/SD?sc=%s&opt=1000000001100501", m_strServerAdd,m_nServerPort,strStock);	
		return strRequest;
	}

	/**
	 * 获取个股的多天成交数据
	 * @param strStock
	 * @param nEndDate
	 * @param nCount
	 * @return
	 */
	public static final String getStockDayDataRequest(String strStock,int nEndDate,int nCount){
		String result;
		if (strStock==null || strStock.length()<=0) {
			result = null;
		}
		else {
			// nEndDate 0 means today, built from the deprecated Date getters: getYear counts from
			// 1900 and getMonth from 0, so year Y, month index M and day D give Y * 10000 + (M +
			// 1) * 100 + D, the yyyyMMdd form. Any other value is passed through unchanged.
			if (nEndDate==0) {
				Date date = new Date(System.currentTimeMillis());
				nEndDate = (date.getYear() + 1900) * 10000 + (date.getMonth() + 1) * 100 + date.getDate();
			}
			// L=1 is fixed, and nCount goes into n= without any range check.
			String strRequest = String.format("%s:%d/D3?sc=%s&n=%d&e=%d&L=1", m_strServerAdd,m_nServerPort,strStock,nCount,nEndDate);	
			result = formatRequestWithToken(strRequest);
		}		
		return result;
	}
	
	/**
	 * 获取个股的周、月K数据
	 * @param strStock
	 * @param nEndDate
	 * @param nCount
	 * @param nType 44为周K，其余为月K
	 * @return
	 */
	public static final String getStockDateDataRequest(String strStock,int nEndDate,int nCount,int nType){
		String result;
		if (strStock==null || strStock.length()<=0) {
			result = null;
		}
		else {
			String strRequest;
			// nType 44 selects the week endpoint; every other value, not only a month code,
			// selects the month endpoint. nEndDate is used as given, with no substitution for 0.
			if (nType==44) {
				strRequest = String.format("%s:%d/week?CODE=%s&NUM=%d&TIME=%d", m_strServerAdd,m_nServerPort,strStock,nCount,nEndDate);
			}
			else {
				strRequest = String.format("%s:%d/month?CODE=%s&NUM=%d&TIME=%d", m_strServerAdd,m_nServerPort,strStock,nCount,nEndDate);
			}
			result = formatRequestWithToken(strRequest);
		}	
		
		return result;
	}
	
	
	/**
	 * 获取个股的分钟K线数据
	 * @param strStock
	 * @return
	 */
	public static final String getStockTimeDataRequest(String strStock,int nEndDate,int nEndTime,int nCount,int nType)
	{
		String result;
		if (strStock==null || strStock.length()<=0) {
			result = null;
		}
		else {
			String strRequest = null;
			String time = "0";
			if (nEndTime != 0) {
				try {
					SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
					Date date = sdf.parse(String.valueOf(nEndDate));
					// The date part counts the year from 1990 (getYear() - 90) instead of 1900,
					// giving (year - 1990) * 10000 + month * 100 + day; %04d then zero-pads
					// nEndTime, so an end time of 930 contributes 0930 after the date digits.
					time = String.format("%d%04d", (date.getYear() - 90) * 10000 + (date.getMonth() + 1) * 100 + date.getDate(), nEndTime);
					
				} catch (ParseException e) {
					// A date string that fails to parse leaves time at "0".
					e.printStackTrace();
				}
			}else{
				// 未指定时间时取当前日期加时分(HHmm)
				Date date = new Date(System.currentTimeMillis());
				// Uses the same 1990-based day number as the branch above; the two-digit padding
				// below turns 9:05 into 0905, so the value always ends with four time digits.
				int day = (date.getYear() - 90) * 10000 + (date.getMonth() + 1) * 100 + date.getDate();
				int hours = date.getHours();
				int minutes = date.getMinutes();
				String hoursStr = hours < 10 ? "0" + hours : "" + hours;
				String minutesStr = minutes < 10 ? "0" + minutes : "" + minutes;
				time = day + hoursStr + minutesStr;
			}
			// 47 and 48 select 30- and 60-minute bars; every other value falls to the 5-minute
			// default. All three share the m5 path and differ only in PERIOD.
			switch (nType) {
			case 47: //30分钟
				strRequest = String.format("%s:%d/m5?CODE=%s&NUM=%d&PERIOD=%s&TIME=%s", m_strServerAdd,m_nServerPort,strStock,nCount,30,time);
				break;
			case 48: //60分钟
				strRequest = String.format("%s:%d/m5?CODE=%s&NUM=%d&PERIOD=%s&TIME=%s", m_strServerAdd,m_nServerPort,strStock,nCount,60,time);
				break;
			default: //5分钟
				strRequest = String.format("%s:%d/m5?CODE=%s&NUM=%d&PERIOD=%s&TIME=%s", m_strServerAdd,m_nServerPort,strStock,nCount,5,time);
				break;
			}

			result = formatRequestWithToken(strRequest);
		}	
		
		return result;
	}
	
	
	/**
	 * 个股新闻
	 * @param strStock
	 * @return
	 */
	public static final String getStockNewDataRequest(String strStock){
		
		if (strStock==null || strStock.length()<=0) {
			return null;
		}
		// Codes starting with SH00 or SZ39 get a fixed gstt list that ignores the code; all others
		// get a ggzx list filtered by sc. Both ask for page 1 with 5 items.
		if (strStock.startsWith("SH00")||strStock.startsWith("SZ39")) {
			return "data.service.example/dxc/dxc.php?ac=gstt:list&curp=1&perp=5";
		}
		return String.format("data.service.example/dxc/dxc.php?ac=ggzx:list&sc=%s&curp=1&perp=5", strStock);	
	}
	
	/**
	 * 个股新闻（分页）
	 * @param strStock
	 * @return
	 */
	public static final String getStockNewDataRequest(String strStock,int curp,int perp){
		
		if (strStock==null || strStock.length()<=0) {
			return null;
		}
		if (strStock.startsWith("SH00")||strStock.startsWith("SZ39")) {
			// curp and perp are ints formatted with %s, which String.format accepts and prints in
			// decimal.
			return String.format("data.service.example/dxc/dxc.php?ac=gstt:list&curp=%s&perp=%s",curp,perp);
		}
		return String.format("data.service.example/dxc/dxc.php?ac=ggzx:list&sc=%s&curp=%s&perp=%s",strStock,curp,perp);
	}
	
	/**
	 * 个股新闻详情
	 * @param strStock
	 * @return
	 */
	public static final String getStockNewDataDetailRequest(String strStock,String newsId){
		// No code and no id returns null; no code but an id returns a ggzx detail query; a code
		// starting with gstt returns a gstt detail query. Any other non-empty code returns an
		// empty string, not null, so callers must check for both.
		String strRequest = "";
		if (strStock==null || strStock.length()<=0) {
			if (newsId==null || newsId.length()<=0) {
				return null;
			}
			else{
				strRequest = String.format("data.service.example/dxc/dxc.php?ac=ggzx:detail&wjid=%s",newsId);
				return strRequest;
			}
		}
		if (strStock.startsWith("gstt")) {
			strRequest = String.format("data.service.example/dxc/dxc.php?ac=gstt:detail&wjid=%s",newsId);
			return strRequest;
		}
		return strRequest;
	}

	/**
	 * 事件分类列表
	 */
	public static final String getEventListDataRequest(){
		String strRequest = "cms.service.example/dc/dxc.php?ac=14&curp=1&perp=30";
		return strRequest;
	}
	
	/**
	 * 涨跌停事件股
	 */
	public static final String getEventAllStockDataRequest(){
		String strRequest = "cms.service.example/dc/dxc.php?ac=zt:drgzg";
		return strRequest;
	}
	
	/**
	 * 事件分类详细数据
	 */
	public static final String getEventDetailDataRequest(int type,String detailid){
		
		String strRequest;
		// type 1 prefixes detailid with 14: inside ac; any other type uses detailid itself as the
		// ac value and asks for 30 rows.
		if (type==1) {
			strRequest = String.format("cms.service.example/dc/dxc.php?ac=14:%s",detailid);
		}
		else{
			strRequest = String.format("cms.service.example/dc/dxc.php?ac=%s&perp=30",detailid);
		}
		return strRequest;
	}
	
	/**
	 * 事件周期数据
	 */
	public static final String getCycleDataRequest(int type,String wjid){
		
		String strRequest = "";
		// Types 0 to 2 each build a query; any other type returns an empty string rather than
		// null.
		switch (type) {
		case 0:
			strRequest = "cms.service.example/dc/dxc.php?ac=39";
			break;
		case 1:
			strRequest = String.format("cms.service.example/dc/dxc.php?ac=39:%s",wjid);
			break;
		case 2:
			strRequest = String.format("cms.service.example/dc/dxc.php?ac=%s",wjid);
			break;
		default:
			break;
		}
		return strRequest;
	}
	
	
	/**
	 * 学习研究数据
	 */
	public static final String getStudyDataRequest(int type){
		
		// As in getCycleDataRequest, an unknown type yields an empty string; the same holds for
		// the year, announcement and value builders below.
		String strRequest = "";
		switch (type) {
		case 1:
			strRequest = "data.service.example/dxc/dxc.php?ac=nb:jgscgz&perp=30";
			break;
		case 2:
			strRequest = "data.service.example/dxc/dxc.php?ac=nb:mrpj&perp=30";
			break;
		case 3:
			strRequest = "data.service.example/dxc/dxc.php?ac=nb:yctg&perp=30";
			break;
		case 4:
			strRequest = "data.service.example/dxc/dxc.php?ac=nb:szkj&perp=30";
			break;

		default:
			break;
		}
		return strRequest;
	}

	
	/**
	 * 年报数据
	 */
	public static final String getYearDataRequest(int type){
		
		String strRequest = "";
		switch (type) {
		case 1:
			strRequest = "data.service.example/dxc/dxc.php?ac=nb:gszqlg&perp=30";
			break;
		case 2:
			strRequest = "data.service.example/dxc/dxc.php?ac=nb:gszfa&yors=1&perp=30";
			break;
		case 3:
			strRequest = "data.service.example/dxc/dxc.php?ac=nb:gszfa&yors=2&perp=30";
			break;
		case 4:
			strRequest = "data.service.example/dxc/dxc.php?ac=nb:yjbg&yors=2&perp=30";
			break;
		case 5:
			strRequest = "data.service.example/dxc/dxc.php?ac=nb:yjbg&yors=1&perp=30";
			break;
		case 6:
			strRequest = "data.service.example/dxc/dxc.php?ac=nb:gdhs&yors=2&perp=30";
			break;
		default:
			break;
		}
		return strRequest;
	}
	
	
	/**
	 * 公告数据
	 */
	public static final String getAnnouncementDataRequest(int type){
		
		String strRequest = "";
		switch (type) {
		case 1:
			strRequest = "cms.service.example/dc/dxc.php?ac=28";
			break;
		case 2:
			// This value ends in a space; requestWithNet trims it away before sending, but a
			// caller that uses the string another way keeps it.
			strRequest = "cms.service.example/dc/dxc.php?ac=32 ";
			break;
		case 3:
			strRequest = "cms.service.example/dc/dxc.php?ac=33";
			break;
		case 4:
			strRequest = "cms.service.example/dc/dxc.php?ac=30";
			break;
		default:
			break;
		}
		return strRequest;
	}
	
	
	/**
	 * 价值分析数据
	 */
	public static final String getValueDataRequest(int type){
		
		String strRequest = "";
		switch (type) {
		case 1:
			strRequest = "data.service.example/dxc/dxc.php?ac=stock-dpjzc:list&perp=30";
			break;
		case 2:
			strRequest = "data.service.example/dxc/dxc.php?ac=zt:pzfj&perp=30";
			break;
		case 3:
			strRequest = "data.service.example/dxc/dxc.php?ac=zt:dyjlhqj&perp=30";
			break;
		case 4:
			strRequest = "data.service.example/dxc/dxc.php?ac=zt:dygdzcj&perp=30";
			break;
		case 5:
			strRequest = "data.service.example/dxc/dxc.php?ac=stock-dsyl:list&perp=30";
			break;
		case 6:
			strRequest = "data.service.example/dxc/dxc.php?ac=stock-dsjl:list&perp=30";
			break;
		case 7:
			strRequest = "data.service.example/dxc/dxc.php?ac=stock-ggxl:list&perp=30";
			break;
		default:
			break;
		}
		return strRequest;
	}
	
	/**
	 * 获取市场资讯列表数据
	 * @param strCat
	 * @param nPage
	 * @param nCount
	 * @return
	 */
	public static final String getMarketNewsListRequest(String strCat,int nPage,int nCount)
	{
		String strRequest;
		
		// equals is called on strCat, so it must be non-null. jrtt uses the category name in ac,
		// neic ignores nPage and nCount and asks for a fixed set of ids, and any other value is
		// sent as submods with paging.
		if (strCat.equals("jrtt")) {
			strRequest = String.format("data.service.example/dxc/dxc.php?ac=%s:list&curp=%d&perp=%d", strCat,nPage,nCount);	
		}
		else if (strCat.equals("neic")) {
			strRequest = String.format("cms.service.example/dc/dxc.php?ac=453,454,455,456");	
		}
		else {
			strRequest = String.format("data.service.example/dxc/dxc.php?ac=zixun:list&curp=%d&perp=%d&submods=%s", nPage,nCount,strCat);	
		}
		
		return strRequest;
	}
	
	
	/**
	 * 获取新市场资讯列表数据
	 * @param strCat
	 * @param nPage
	 * @param nCount
	 * @return
	 */
	public static final String getNewMarketNewsListRequest(String strCat,int nPage,int nCount)
	{
		// Returns null for any category not listed below; equals is called on strCat, so it must
		// be non-null.
		String strRequest = null;
		
		if (strCat.equals("news508")) {
			strRequest = String.format("cms.service.example/dc/dxc.php?ac=508&curp=%s&perp=%s",nPage,nCount);
		}
		else if (strCat.equals("news515")) {
			strRequest = String.format("cms.service.example/dc/dxc.php?ac=515&curp=%s&perp=%s",nPage,nCount);	
		}
		else if (strCat.equals("news514")) {
			strRequest = String.format("cms.service.example/dc/dxc.php?ac=514&curp=%s&perp=%s",nPage,nCount);	
		}
		else if (strCat.equals("news510")) {
			strRequest = String.format("cms.service.example/dc/dxc.php?ac=510&curp=%s&perp=%s",nPage,nCount);	
		}
		else if (strCat.equals("news619")) {
			// From news619 on, the format has no placeholders, so String.format ignores nPage and
			// nCount and the query is always page 1 with 5 items.
			strRequest = String.format("cms.service.example/dc/dxc.php?ac=619&curp=1&perp=5",nPage,nCount);	
		}
		else if (strCat.equals("news667")) {
			strRequest = String.format("cms.service.example/dc/dxc.php?ac=667&curp=1&perp=5",nPage,nCount);
		}
		else if (strCat.equals("news668")) {
			strRequest = String.format("cms.service.example/dc/dxc.php?ac=668&curp=1&perp=5",nPage,nCount);
		}
		else if (strCat.equals("news669")) {
			strRequest = String.format("cms.service.example/dc/dxc.php?ac=669&curp=1&perp=5",nPage,nCount);	
		}
		else if (strCat.equals("news670")) {
			strRequest = String.format("cms.service.example/dc/dxc.php?ac=670&curp=1&perp=5",nPage,nCount);	
		}
		else if (strCat.equals("news623")) {
			strRequest = String.format("cms.service.example/dc/dxc.php?ac=623&curp=1&perp=5",nPage,nCount);	
		}
		return strRequest;
	}
	/**
	 * 获取新市场资讯列表数据（每页20条）
	 * @param strCat
	 * @param nPage
	 * @return
	 */
	public static final String getNewMarketNewsListRequest(String strCat,int nPage)
	{
		// Fixed page size of 20, so news508 with nPage 3 asks for curp=3&perp=20; categories that
		// ignore paging still get page 1 with 5.
		return getNewMarketNewsListRequest(strCat, nPage, 20);	
	}
	
	/**
	 * 获取市场图片资讯列表数据
	 * @return
	 */
	public static final String getMarketImageNewsListRequest()
	{
		String strRequest = String.format("news.partner.example/api/news/app.php?act=pic&page=1&size=4");	
		return strRequest;
	}
	/**
	 * 获取市场图片资讯列表数据
	 * @return
	 */
	public static final String getQcNewMarketImageNewsListRequest(String m_curCatalog)
	{
		// news515 and any unlisted catalog both map to 517; equals is called on the literal, so a
		// null m_curCatalog is accepted and also gives 517.
		int imgType = 517;
		if("news508".equals(m_curCatalog)){
			imgType = 527;
		}else if("news514".equals(m_curCatalog)){
			imgType = 528;
		}else if("news515".equals(m_curCatalog)){
			imgType = 517;
		}else if("news510".equals(m_curCatalog)){
			imgType = 529;
		}
		String strRequest = String.format("cms.service.example/dc/dxc.php?ac=%s",imgType);	
		return strRequest;
	}
	
	/**
	 * 获取用户个人中心信息
	 * @param username
	 * @return
	 */
	public static final String getUserCenterRequest(String username)
	{
		String strRequest = String.format("crm.service.example/api/info.php?key=YOUR_API_KEY&r=get_plugin_info&loginid=%s",username);
		return strRequest;
	}
	
	/**
	 * 获取市场新闻明细
	 * @param tag
	 * @param strContentId
	 * @return
	 */
	public static final String getMarketNewsDetailRequest(String tag,String strContentId)
	{
		String strRequest;
		
		// Only the content id is validated; tag must be non-null because equals is called on it.
		if (strContentId==null || strContentId.length()<=0) {
			return null;
		}
		
		if (tag.equals("jrtt")) {
			strRequest = String.format("data.service.example/dxc/dxc.php?ac=%s:detail&wjid=%s", tag,strContentId);	
		}
		else if (tag.equals("neic")) {
			// For neic the id must hold two comma-separated parts, so "453,123" becomes
			// ac=453:123; an id without a comma throws ArrayIndexOutOfBoundsException.
			strRequest = String.format("cms.service.example/dc/dxc.php?ac=%s:%s", strContentId.split(",")[0],strContentId.split(",")[1]);	
		}
		else {
			strRequest = String.format("data.service.example/dxc/dxc.php?ac=%s:detail&wjid=%s", "zixun",strContentId);	
		}	
		return strRequest;
	}
	
	/**
	 * 获取新市场新闻明细
	 * @param tag
	 * @param strContentId
	 * @return
	 */
	public static final String getNewMarketNewsDetailRequest(String tag,String strContentId)
	{
		String strRequest;
		
		if (strContentId==null || strContentId.length()<=0) {
			return null;
		}
		
		// Known tags map to their numeric category; the final else builds the same ac=tag:id form
		// from the raw tag, so an unlisted tag still produces a query.
		if (tag.equals("news508")) {
			strRequest = String.format("cms.service.example/dc/dxc.php?ac=508:%s", strContentId);	
		}
		else if (tag.equals("news515")) {
			strRequest = String.format("cms.service.example/dc/dxc.php?ac=515:%s", strContentId);	
		}
		else if (tag.equals("news514")) {
			strRequest = String.format("cms.service.example/dc/dxc.php?ac=514:%s", strContentId);	
		}
		else if (tag.equals("news510")) {
			strRequest = String.format("cms.service.example/dc/dxc.php?ac=510:%s", strContentId);	
		}
		else if (tag.equals("news619")) {
			strRequest = String.format("cms.service.example/dc/dxc.php?ac=619:%s", strContentId);	
		}
		else if (tag.equals("news623")) {
			strRequest = String.format("cms.service.example/dc/dxc.php?ac=623:%s", strContentId);	
		}
		else if (tag.equals("news667")) {
			strRequest = String.format("cms.service.example/dc/dxc.php?ac=667:%s", strContentId);	
		}
		else if (tag.equals("news668")) {
			strRequest = String.format("cms.service.example/dc/dxc.php?ac=668:%s", strContentId);	
		}
		else if (tag.equals("news669")) {
			strRequest = String.format("cms.service.example/dc/dxc.php?ac=669:%s", strContentId);	
		}
		else if (tag.equals("news670")) {
			strRequest = String.format("cms.service.example/dc/dxc.php?ac=670:%s", strContentId);	
		}
		else {
			strRequest = String.format("cms.service.example/dc/dxc.php?ac=%s:%s", tag,strContentId);	
		}	
		return strRequest;
	}
	
	/**
	 * 获取市场图片新闻明细
	 * @param strContentId
	 * @return
	 */
	public static final String getMarketImageNewsDetailRequest(String strContentId)
	{

		if (strContentId==null || strContentId.length()<=0) {
			return null;
		}
		String strRequest = String.format("news.partner.example/api/news/app.php?act=news&nid=%s", strContentId);	
		return strRequest;
	}
	
	/**
	 * 获取核心理论馆数据
	 * @return
	 */
	public static final String getCoreTheoryRequest()
	{
		String strRequest = String.format("cms.service.example/dc/dxc.php?ac=511");	
		return strRequest;
	}
	
	/**
	 * 获取关于我们数据
	 * @return
	 */
	public static final String getAboutUsRequest()
	{
		String strRequest = String.format("cms.service.example/dc/dxc.php?ac=512");	
		return strRequest;
	}
	
	/**
	 * 获取个股的评价数据
	 * @return
	 */
	public static final String getStockEvaluateDataRequest(String strStock)
	{
		String result;
		if (strStock==null || strStock.length()<=0) {
			result = null;
		}
		else {
			// Same SD endpoint with a longer opt flag string, plus the session token.
			String strRequest = String.format("%s:%d/SD?sc=%s&opt=1000001111111100101111", m_strServerAdd,m_nServerPort,strStock);
			result = formatRequestWithToken(strRequest);
		}
		return result;
	}

	/**
	 * 获取个股的财务数据
	 * @return
	 */
	public static final String getStockFinaceDataRequest(String strStock)
	{
		String result;
		if (strStock==null || strStock.length()<=0) {
			result = null;
		}
		else {
			String strRequest = String.format("%s:%d/SD?sc=%s&opt=0001000000000000", m_strServerAdd,m_nServerPort,strStock);
			result = formatRequestWithToken(strRequest);
		}
		return result;
	}
	
	/**
	 * 获取老师咨询页地址
	 * @return
	 */
	public static final String getZiXunRequest(String userName,String value)
	{
		String strRequest = String.format("http://teacher.service.example/teacher-view-kfdy-%s.block?token=%s",userName,m_strWebToken);	
		return strRequest;
		
	}
	
	/**
	 * 获取登录信息
	 * @param strName
	 * @param strPsw
	 * @return
	 */
	public static final String getLoginRequest(String strName,String strPsw,Context context)
	{
		// The user name and password are URL-encoded; the device id, the manifest channel and the
		// app_ct and app_version_name resources are inserted as they are. context must be non-null
		// because its resources and manifest are read.
		String strRequest = String.format(m_strLgoinServerAdd+":5002/AUTOMOB?userid=%s&pwd=%s&ud=%s&td=%s&ct=%s&vis=%s", encodeParam(strName),encodeParam(strPsw),QcConfigHelper.m_deviceHelper.getM_strIMEI(),QcConfigHelper.getManifestString("APP_CHANNEL", context),context.getResources().getString(R.string.app_ct),context.getResources().getString(R.string.app_version_name));	
		return strRequest;
	}
	/**
	 * 账号和密码作为查询参数时的编码
	 */
	private static final String encodeParam(String value)
	{
		try {
			// Encodes as UTF-8, turning spaces into + and & into %26, so a password containing &
			// cannot split the query; if the charset were unsupported the raw value is returned.
			return URLEncoder.encode(value, "utf-8");
		} catch (UnsupportedEncodingException e) {
			return value;
		}
	}
	/**
	 * 获取模拟炒股地址
	 * @return
	 */
	public static final String getMncgRequest()
	{
		String strRequest = m_strMncgServerAdd;	
		return strRequest;
	}
	
	/**
	 * 获取是否更新
	 * @return
	 */
	public static final String getUpdateRequest()
	{
		String strRequest = String.format("update.service.example/update_apk/91_tips.txt");	
		return strRequest;
	}
	
	/**
	 * 获取商品价格列表
	 * @return
	 */
	public static final String getPayPriceRequest()
	{
		String strRequest = String.format("update.service.example/update_apk/8848_store_list.txt");	
		return strRequest;
	}
	
	
	
	
	/**
	 * 获取预警信息
	 * @return
	 */
	public static final String getHfRedDataRequest()
	{
		String strRequest = String.format("%s:%d/hfbb3?c=0", m_strServerAdd,m_nServerPort);	
		return strRequest;
	}
	
		
	/**
	 * 获取板块预警信息
	 * @return
	 */
	public static final String getHfPlateDataRequest()
	{
		String strRequest = String.format("%s:%d/eb?c=0", m_strServerAdd,m_nServerPort);	
		return strRequest;
	}
	
	/**
	 * 获取板块预警股票
	 * @param stock
	 * @return
	 */
	public static final String getPlateStockRequest(String stock)
	{
		String strRequest = String.format("%s:%d/SD?sc=%s&opt=10000000", m_strServerAdd,m_nServerPort,stock);	
		return strRequest;
	}
	
	/**
	 * 获取板块成份股
	 * @param stockName
	 * @return
	 */
	public static final String getStockCompositionRequest(String stockName)
	{
		String strRequest = String.format("%s:%d/bk?bt=0&bn=%s", m_strServerAdd,m_nServerPort,stockName);	
		return strRequest;
	}
	
	/**
	 *  个股详情列表批量请求
	 * @param ayStock
	 * @return
	 */
	public static final String getStockCompositionListDataRequest(ArrayList<String> ayStock){
		if (ayStock==null || ayStock.size()<=0) {
			return null;
		}
		// Same comma-joined SD request as the list form of getStockRealtimeDataRequest, but
		// without the session token.
		String strRequest = String.format("%s:%d/SD?sc=", m_strServerAdd,m_nServerPort);
		for (int i = 0; i < ayStock.size(); i++) {
			strRequest += ayStock.get(i);
			if (i!=ayStock.size()-1) {
				strRequest += ",";
			}
		}
		strRequest += "&opt=1000000000000100";
		return strRequest;
		
	}
	
	/**
	 *  重置密码
	 * @param mobile
	 * @return
	 */
	public static final String getPasswordRequest(String mobile){
		// The mobile number fills both userid and mobile and is inserted without URL encoding.
		String strRequest = String.format("crm.partner.example/ajax.php?action=resms&userid=%s&mobile=%s&do_not_check_login&check_mobile",mobile,mobile);
			return strRequest;
	}
	
	/**
	 *  修改用户密码
	 * @param loginid
	 * @param oldpass
	 * @param newpass
	 * @return
	 */
	public static final String modifyPasswordRequest(String loginid,String oldpass,String newpass){
		// All three values go through encodeParam, so passwords with reserved characters keep
		// their meaning.
		String strRequest = String.format("crm.service.example/api/changepwd.php?userid=%s&oldpwd=%s&pwd=%s",encodeParam(loginid),encodeParam(oldpass),encodeParam(newpass));
			return strRequest;
	}
	
	/**
	 *  取得自选股列表
	 * @param action
	 * @return
	 */
	public static final String getUserStockRequest(String action){
		String strRequest = String.format("watchlist.service.example/v1/?action=%s",action);
		// The token is appended as token= and only when one is set.
		return formatRequestWithTokenPhp(strRequest);
	}
	
	/**
	 *  修改自选股列表
	 * @param userid
	 * @param pwd
	 * @param action
	 * @param stockCode
	 * @return
	 */
	public static final String modifyUserStockRequest(String userid,String pwd,String action,String stockCode){
			// userid and pwd are encoded while action and stockCode are inserted as given; no
			// session token is added.
			String strRequest = String.format("watchlist.service.example/v1/?userid=%s&pwd=%s&action=%s&stock=%s",encodeParam(userid),encodeParam(pwd),action,stockCode);
			return strRequest;
	}
	
	/**
	 *  获取f10最新提示列表
	 * @param stockCode
	 * @return
	 */
	public static final String getF10ZxtsListRequest(String stockCode){
			String strRequest = String.format("cms.service.example/dxc/dxc.php?ac=f10:zxts&code=%s",stockCode);
			return strRequest;
	}
	
	/**
	 *  获取f10最新提示列表
	 * @param stockCode
	 * @param listNum 条数
	 * @return
	 */
	public static final String getF10ZxtsListRequest(String stockCode,int listNum){
			String strRequest = String.format("cms.service.example/dxc/dxc.php?ac=f10:zxts&code=%s&perp=%s",stockCode,listNum);
			return strRequest;
	}
	
	/**
	 *  获取f10最新详情
	 * @param contentId
	 * @return
	 */
	public static final String getF10ZxtsDetailRequest(String contentId){
			String strRequest = String.format("cms.service.example/dxc/dxc.php?ac=f10:zxts&wjid=%s",contentId);
			return strRequest;
	}
	
	/**
	 *  获取f10公司概况数据
	 * @param stockCode
	 * @return
	 */
	public static final String getF10GsgkRequest(String stockCode){
		String strRequest = String.format("cms.service.example/dxc/dxc.php?ac=f10:gsgk&code=%s",stockCode);
		return strRequest;
	}
	
	/**
	 *  获取f10股本结构数据
	 * @param stockCode
	 * @return
	 */
	public static final String getF10GbjgRequest(String stockCode){
		String strRequest = String.format("cms.service.example/dxc/dxc.php?ac=f10:gbjg&code=%s",stockCode);
		return strRequest;
	}
	
	/**
	 *  获取f10财务指标数据
	 * @param stockCode
	 * @return
	 */
	public static final String getF10CwzbRequest(String stockCode){
		String strRequest = String.format("cms.service.example/dxc/dxc.php?ac=f10:cwzb&code=%s",stockCode);
		return strRequest;
	}
	
	/**
	 *  获取f10分红派送数据
	 * @param stockCode
	 * @return
	 */
	public static final String getF10FhpsRequest(String stockCode){
		String strRequest = String.format("cms.service.example/dxc/dxc.php?ac=f10:fhps&code=%s",stockCode);
		return strRequest;
	}
	
	/**
	 *  获取f10主营构成数据
	 * @param stockCode
	 * @return
	 */
	public static final String getF10ZygcRequest(String stockCode){
		String strRequest = String.format("cms.service.example/dxc/dxc.php?ac=f10:zygc&code=%s",stockCode);
		return strRequest;
	}
	
	/**
	 *  获取f10机构持股情况数据
	 * @param stockCode
	 * @return
	 */
	public static final String getF10JgcgRequest(String stockCode){
		String strRequest = String.format("cms.service.example/dxc/dxc.php?ac=f10:cgqk&code=%s",stockCode);
		return strRequest;
	}
	
	/**
	 *  获取f10十大股东数据
	 * @param stockCode
	 * @return
	 */
	public static final String getF10SdgdRequest(String stockCode){
		String strRequest = String.format("cms.service.example/dxc/dxc.php?ac=f10:sdgd&code=%s",stockCode);
		return strRequest;
	}
	
	
	
	/**
	 *  获取用户帐户信息
	 * @return
	 */
	public static final String getMyAccountRequest(){
		// m_strCrmServerAdd is read at call time, so the current value is used, and the t token is
		// appended afterwards.
		String strRequest =  String.format(m_strCrmServerAdd+"/api/pay.php?ac=stat");	
		return formatRequestWithToken(strRequest);
	}
	
	/**
	 *  获取自动支付服务列表
	 * @return
	 */
	public static final String getAutoPayRequest(){
		String strRequest =  String.format(m_strCrmServerAdd+"/api/pay.php?ac=allpro");	
		return formatRequestWithToken(strRequest);
	}
	
	/**
	 *  修改自动支付状态
	 * @param authName
	 * @return
	 */
	public static final String getModifyAutoPayRequest(String authName){
		String strRequest =  String.format(m_strCrmServerAdd+"/api/pay.php?ac=payauto&goods=%s",authName);	
		return formatRequestWithToken(strRequest);
	}
	
	/**
	 *  购买服务
	 * @param authName
	 * @return
	 */
	public static final String getCrmBuyRequest(String authName){
		String strRequest =  String.format(m_strCrmServerAdd+"/api/pay.php?ac=buy&goods=%s&paytime=1",authName);	
		return formatRequestWithToken(strRequest);
	}
	
	/**
	 *  获取购买日志
	 * @return
	 */
	public static final String geCrmPayLogRequest(){
		String strRequest =  String.format(m_strCrmServerAdd+"/api/pay.php?ac=log");	
		return formatRequestWithToken(strRequest);
	}
	
	/**
	 *  获取消费日志
	 * @return
	 */
	public static final String geCrmCostLogRequest(){
		String strRequest =  String.format(m_strCrmServerAdd+"/api/pay.php?ac=paylog");	
		return formatRequestWithToken(strRequest);
	}
	
	/**
	 *  推荐好友
	 * @param phone
	 * @return
	 */
	public static final String getCrmInviteRequest(String phone){
		// inviter is the stored m_strUsername, so this is only meaningful after login; phone is
		// inserted without encoding.
		String strRequest =  String.format(m_strCrmServerAdd+"/api/invite_mobile.php?action=send&inviter=%s&invitee=%s&source=0",m_strUsername,phone);	
		return formatRequestWithToken(strRequest);
	}
	
	
	/**
	 * 获取地区列表
	 * @return
	 */
	public static final String getAreaRequest(){
		String strRequest =  "teacher.service.example/teacher-data.json?ac=group";	
		return formatRequestWithTokenPhp(strRequest);
	}
	
	/**
	 * 获取试听视频列表
	 * @return
	 */
	public static final String getSjpjRequest(){
		String strRequest =  "cms.service.example/dc/dxc.php?ac=457&orderbydesc=date";	
		return strRequest;
	}
	
	/**
	 * 获取所有老师列表
	 * @return
	 */
	public static final String getAllTeacherRequest(){
		String strRequest =  String.format("teacher.service.example/teacher-data.json?ac=teacher");	
		return formatRequestWithTokenPhp(strRequest);
	}

	/**
	 *  获取用户购买项目权限信息
	 * @return
	 */
	public static final boolean getBuyItemsInfo(){
		// Fetches the purchase list as plain text via requestWithNet and parses a JSON array of
		// objects with begintime, endtime, auth_id and auth_type.
		boolean success = false;
		String buyItemsUrl = getBuyItemsInfoRequest();
		String buyItemsInfo = requestWithNet(buyItemsUrl,REQUEST_STRING);
		try {
			if(buyItemsInfo != null){
				JSONArray jsonArray = new JSONArray(buyItemsInfo);
				if(jsonArray.length()>0){
					for (int i = 0; i < jsonArray.length(); i++) {
						BuyItem buyItem = new BuyItem();
						JSONObject jsonObject = jsonArray.getJSONObject(i);
						buyItem.begintime = jsonObject.getString("begintime");
						buyItem.endtime = jsonObject.getString("endtime");
						buyItem.auth_id = jsonObject.getString("auth_id");
						buyItem.auth_type = jsonObject.getString("auth_type");
						// Entries go into the shared map as they are parsed, so a parse error
						// part-way leaves earlier items in place while the method returns false.
						buyItemInfos.put(Integer.parseInt(buyItem.auth_id), buyItem);
					}
					// true only when the array had at least one element; an empty array, a null
					// response or an exception all give false.
					return true;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return success;
	}
	
	/**
	 * 获取签约老师列表
	 * @return
	 */
	public static final String getYijyTeacherRequest(){
		String strRequest =  String.format("teacher.service.example/teacher-data.json?ac=teacher&contract=1");	
		return formatRequestWithTokenPhp(strRequest);
	}

	/**
	 *老师服务型获取
	 * @param userName
	 * @return
	 */
	public static String getTeacherRequest(String userName){
		String strRequest;
		// Both branches build the same text when the token is empty; otherwise the token follows
		// token=.
		if ("".equals(m_strWebToken)) {
			strRequest =  "teacher.service.example/teacher-view-"+userName+".json?token=";
		} else {
			strRequest =  "teacher.service.example/teacher-view-"+userName+".json?token="+m_strWebToken;
		}
		 
		return strRequest;
	}

	/**
	 *获取个人消息列表
	 * @return
	 */
	public static String getMessageRequest(){
		String strRequest =  m_strWarningServerAdd + "/rest/warning/loadMsg?product=8848-ios";
		return strRequest;
	}
	/**
	 *获取新闻详情页数据
	 * @param id
	 * @param catid
	 * @return
	 */
	public static final String getStockDataRequest(String id,String catid){
		String strRequest =  "cms.service.example/dc/dxc.php?ac="+catid+":"+id;
		return strRequest;
	}
	/**
	 * 获取模拟炒股 资产总况
	 * @return
	 */
	public static final String getTgAPAssetsDataRequest(String username){
		String strRequest =  "sim.service.example/index.php?r=api&f=zczk&uid="+username;
		return strRequest;
	}
	
	/**
	 * 获取模拟炒股页 自选持仓数据
	 * @return
	 */
	public static final String getTgAPHoldGranaryDataRequest(String username){
		String strRequest =  "sim.service.example/index.php?r=api&f=zxcc&uid="+username+"&p=1&pm=5";
		return strRequest;
	}
	
	/**
	 * 获取模拟炒股页  操作记录数据
	 * @return
	 */
	public static final String getTgAPRecordDataRequest(String username){
		String strRequest =  "sim.service.example/index.php?r=api&f=czjl&uid="+username+"&p=1&pm=5";
		return strRequest;
	}
	
	/**
	 * 获取月度收益排行  列表数据
	 * @return
	 */
	public static final String getAOPDyphRequest(){
		String strRequest =  "sim.service.example/index.php?r=api&f=newMonthpm&date=&num=10";
		return strRequest;
	}
	
	/**
	 * 获取日均单金额  列表数据
	 * @return
	 */
	public static final String getAOPRjdjRequest(){
		String strRequest =  "sim.service.example/index.php?r=api&f=rjdj&uid=&p=1&pm=10";
		return strRequest;
	}
	
	/**
	 * 获取参赛选的好相关数据
	 * @return
	 */
	public static final String getAOPCpdtRequest(){
		String strRequest =  "sim.service.example/index.php?r=api&f=newSsczdt";
		return strRequest;
	}
	
	/**
	 * 获取参赛赛组涨停相关数据
	 * @return
	 */
	public static final String getAOPCjztRequest(){
		String strRequest =  "sim.service.example/index.php?r=api&f=bjzt&uid=&p=1&pm=10";
		return strRequest;
	}
	
	/**
	 * 教学评价获取reportid接口
	 * @param usernaem
	 * @return
	 */
	public static final String getNoreportIdRequest(String usernaem){
		String strRequest =  "teacher.service.example/teacher-report-"+usernaem+".json?token="+m_strWebToken;
		return strRequest;
	}
	
	/**
	 * 教学评价 获取老师评价项数据
	 * @param username
	 * @param reportid
	 * @return
	 */
	public static final String getReportRequest(String username, String reportid){
		String strRequest =  String.format("teacher.service.example/teacher-report-%s.json?reportid=%s&token=%s", username,reportid,m_strWebToken);	
		return formatRequestWithTokenPhp(strRequest);
	}
	
	/**
	 * 获取hq页面x行情数据
	 * @return
	 */
	public static String getHqHqRequest(){
		String strRequest =  "data.service.example/dxc/dxc.php?ac=globalhq:list&zsmcid=INDU7,CCMP7,SPX7,UKX7,CAC7,DAX7,1100005,NKY7,SENSEX7,KOSPI7";
		return formatRequestWithToken(strRequest);
	}
	
	/**
	 * 批量操作自选股
	 * @param action
	 * @param stockCodes
	 * @return
	 */
	public static final String batchOperateUserStockRequest(String action, String stockCodes){
			// stockCodes is inserted unencoded, and the token is appended as token= when set.
			String strRequest = String.format("watchlist.service.example/v1/?action=%s&stock=%s",action,stockCodes);
			return formatRequestWithTokenPhp(strRequest);
	}
	
	/**
	 *  获取自选新闻接口
	 * @param strCat
	 * @param stockCodes
	 * @return
	 */
	public static final String getSelfStockNewsListRequest(String strCat, String stockCodes)
	{
		String strRequest;
		
		strRequest = String.format("data.service.example/dxc/dxc.php?ac=%s:list&nozjbb&sc=%s", strCat,stockCodes);			
		return strRequest;
	}
	
	/** 投顾体验服务查询
	 * @param userName 用户名
	 * @return 返回投顾体验服务信息
	 */
	public static final String getBrinoRaTiYanRequest(String userName){
		String strRequest =  String.format("teacher.service.example/teacher-try7d-%s.json?token=%s", userName,m_strWebToken);	
		return strRequest;
	}
	
	/**
	 * 新增警戒线
	 * @param code
	 * @param price
	 * @param range 涨跌幅
	 * @param product 产品编号
	 * @return
	 */
	public static final String addStockWarning(String code,String price,int range,int product){
			// Sends immediately as plain text and returns the raw response, or null on failure;
			// uuid is m_strUsername, so an empty name sends uuid= with nothing after it. The
			// update and delete calls below follow the same pattern.
			String strRequest = String.format(m_strWarningServerAdd + ":80/rest/warning/addByProduct/?uuid=%s&code=%s&price=%s&range=%d&product=%d",m_strUsername,code,price,range,product);
			return requestWithNet(strRequest, QcRequestHelper.REQUEST_STRING);
	}
		
	/**
	 * 修改警戒线
	 * @param code
	 * @param price
	 * @param range
	 * @param id
	 * @return
	 */
	public static final String updateStockWarning(String code,String price,int range,String id){
			String strRequest = String.format(m_strWarningServerAdd + ":80/rest/warning/edit/?uuid=%s&code=%s&price=%s&range=%d&id=%s",m_strUsername,code,price,range,id);
			return requestWithNet(strRequest, QcRequestHelper.REQUEST_STRING);
	}
	
	/**
	 * 删除警戒线
	 * @param code
	 * @return
	 */
	public static final String deleteStockWarning(String code){
			// action=2 is fixed; code is passed as data, and neither value is encoded.
			String strRequest = String.format(m_strWarningServerAdd + ":80/rest/warning/deleteByAction/?action=2&uuid=%s&data=%s",m_strUsername,code);
			return requestWithNet(strRequest, QcRequestHelper.REQUEST_STRING);
	}
	
	/**
	 * Loads every warning for m_strUsername with gzip accepted and maps name, code, price and
	 * setprice onto StockWarningItem objects.
	 */
	public static final ArrayList<StockWarningItem> getStockWarning(){
		String strRequest = String.format(m_strWarningServerAdd + ":80/rest/warning/load/?uuid=%s",m_strUsername);
		String temp = requestWithNet(strRequest,REQUEST_GZIP);
		ArrayList<StockWarningItem> stockWarningItems = new ArrayList<StockWarningItem>();
		try {
			if(temp != null){
				JSONArray jsonArray = new JSONArray(temp);
				if(jsonArray.length()>0){
					for (int i = 0; i < jsonArray.length(); i++) {
						StockWarningItem item = new StockWarningItem();
						JSONObject jsonObject = jsonArray.getJSONObject(i);
						item.name = jsonObject.getString("name");
						item.code = jsonObject.getString("code");
						item.price = jsonObject.getString("price");
						item.setPrice = jsonObject.getString("setprice");
						stockWarningItems.add(item);
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		// The list itself is never null: a failed request or an empty array gives an empty list,
		// and a parse error keeps the items added before it.
		return stockWarningItems;
	}
	
	/**
	 * 获取某一只股票的警戒线
	 * @param code
	 * @return
	 */
	public static final StockWarningRecordItem getsingleStockWarning(String code){
		String strRequest = String.format(m_strWarningServerAdd + "/rest/warning/load/?uuid=%s&code=%s",m_strUsername,code);
		String temp = requestWithNet(strRequest, QcRequestHelper.REQUEST_STRING);
		try {
			if(temp != null){
				JSONArray jsonArray = new JSONArray(temp);
				if(jsonArray.length() > 0){
					StockWarningRecordItem item = new StockWarningRecordItem();
					// One item is reused for every element, so when the array has several entries
					// the returned item holds the last one's id, price and range.
					for (int i = 0; i < jsonArray.length(); i++) {
						JSONObject jsonObject = jsonArray.getJSONObject(i);
						item.id = jsonObject.getString("id");
						item.price = jsonObject.getString("price");
						item.range = jsonObject.getString("range");
					}
					return item;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		// null covers a failed request, an empty array and a parse error alike.
		return null;
	}
	
	
	/**
	 * 获取市场未授权事件列表
	 * @return
	 */
	public static final String getEventNotAuthDataRequest(){
		String strRequest =  "cms.service.example/dc/dxc.php?ac=zt:lshg";	
		return strRequest;
	}
	
	/**
	 *  获取商品信息
	 * @return
	 */
	public static final boolean getPayPriceInfo(){
		// Parses an object whose data field is an array of arrays laid out as [name, oldPrice,
		// price, productMark, productId], with both prices read as ints.
		boolean success = true;
		String priceUrl = getPayPriceRequest();
		String priceInfo = requestWithNet(priceUrl, REQUEST_STRING);
		try {
			if(priceInfo != null){
				// authPrices is replaced before parsing, so a parse error after this point leaves
				// it empty or partly filled while the method returns false; a null response
				// returns false and keeps the old list.
				authPrices = new ArrayList<PayProduct>();
				JSONObject ojData = new JSONObject(priceInfo);
				JSONArray dataList = ojData.getJSONArray("data");
				for (int i = 0; i < dataList.length(); i++) {
					PayProduct pp = new PayProduct();
					JSONArray data = (JSONArray) dataList.get(i);
					pp.name = data.getString(0);
					pp.oldPrice = data.getInt(1);
					pp.price = data.getInt(2);
					pp.productMark = data.getString(3);
					pp.productId = data.getString(4);
					authPrices.add(pp);
				}
				return success;
			}
			return false;
		} catch (Exception e) {
			e.printStackTrace();
			success = false;
		}
		return success;
	}
	
	/** 
	 * 购买信息获取
	 * @return
	 */
	public static final String getBuyItemsInfoRequest() {
		// Uses QcConfigHelper.getLastUserName rather than m_strUsername, and the name is inserted
		// without encoding.
		String strRequest =  "crm.service.example/api/info.php?key=YOUR_API_KEY&r=get_plugin_info&loginid="+QcConfigHelper.getLastUserName();
		
		return strRequest;
	}
	/**
	 * 获取主页大盘指数数据
	 * @return
	 */
	public static final String getHomePageIndex(){
		// Host, port and code list are fixed; the t parameter is present but left empty rather
		// than going through formatRequestWithToken.
		String strRequest =  "quote.service.example:9999/SD?sc=SH000001,SZ399001,SZ399006&opt=1000000000000100&t=";	
		return strRequest;
	}
	
	/** 
	 * 获取广告图片
	 * @return
	 */
	public static final String getSplashImage() {
		String strRequest =  "cms.service.example/dc/dxc.php?ac=513";
		return strRequest;
	}
	
	/**
	 * 认证快速登录
	 * @return
	 */
	public static final String getRegistAuthoURL()
	{
		// Rebuilds a login query from the stored m_strUsername and m_strPassword, both encoded,
		// with fixed device and version fields instead of the values getLoginRequest reads from
		// the device and resources.
		String strRequest = String.format(m_strLgoinServerAdd+":5002/AUTOMOB?userid=%s&pwd=%s&ud=YOUR_DEVICE_ID&td=4000&ct=ip&vis=1.7.2", encodeParam(m_strUsername),encodeParam(m_strPassword));	
		return strRequest;
	}

	/**
	 * 上次查看过的新闻获取
	 * @return HashMap<String, String>
	 */
	public static final HashMap<String, String> getRemindNewMap() {
		String[] newsTypes = {"508","510","514","515"};
		// Asks for the newest entry of the four categories in one call; the reply's data array
		// becomes catid-to-id pairs, a later duplicate catid overwriting an earlier one.
		String newsUrl = String.format("cms.service.example/dc/dxc.php?ac=%s,%s,%s,%s&getlastdata", newsTypes[0],newsTypes[1],newsTypes[2],newsTypes[3]);
		String jsonString = requestWithNet(newsUrl, QcRequestHelper.REQUEST_STRING);
		try {
			if(jsonString != null){
				JSONObject ojData = new JSONObject(jsonString);
				JSONArray jsonArray = ojData.getJSONArray("data");
				if(jsonArray.length()>0){
					HashMap<String, String> map = new HashMap<String, String>();
					for (int i = 0; i < jsonArray.length(); i++) {
						JSONObject objNews = jsonArray.getJSONObject(i);
						map.put(objNews.getString("catid"), objNews.getString("id")); //型如  catid = id
					}
					return map;
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// null is returned for a failed request, an empty data array or a JSONException; other
		// exceptions are not caught here.
		return null;
	}
	
	/**
	 * 获取调查问卷地址
	 */
	public static String getInvestigationAnswer(){
		return String.format("%s:20801/manage/mobquestion-mobget.json?token=%s",m_strSurveyServerAdd,m_strWebToken);
	}
	
	/**
	 * 上传调查问卷答案地址
	 */
	public static String getUploadInvestigationAnswer(String answer){
		// answer is inserted without URL encoding, so characters such as & or spaces in it would
		// change the query.
		return String.format("%s:20801/manage/mobquestion-mobset.json?token=%s&answer=%s",m_strSurveyServerAdd,m_strWebToken,answer);
	}
	
	/**
	 * Each activity type picks a fixed category id on m_strCmsServer; any value not listed falls
	 * to the default id.
	 */
	public static final String getSjpjkDataRequest(QcSjpjkActivity.QcActivityType actType) {
		String strRequest;
		switch (actType) {
		case BdkAct:
			strRequest = String.format("%s/dc/dxc.php?ac=616",m_strCmsServer);
			break;
		case PxkAct:
			strRequest = String.format("%s/dc/dxc.php?ac=617",m_strCmsServer);
			break;
		case Bdk5Act:
			strRequest = String.format("%s/dc/dxc.php?ac=618",m_strCmsServer);
			break;
		default:
			strRequest = String.format("%s/dc/dxc.php?ac=632",m_strCmsServer);
			break;
		}
		return strRequest;
	}

	/**
	 * BxcAct shares the default branch, so it and any unlisted value give 620.
	 */
	public static final String getJztjgpcDataRequest(QcJztjgpcActivity.QcActivityType type) {
		String strRequest;
		switch (type) {
		case YxcAct:
			strRequest = String.format("%s/dc/dxc.php?ac=621",m_strCmsServer);
			break;
		case HxcAct:
			strRequest = String.format("%s/dc/dxc.php?ac=622",m_strCmsServer);
			break;
		case BxcAct:
		default:
			strRequest = String.format("%s/dc/dxc.php?ac=620", m_strCmsServer);
			break;
		}
		return strRequest;
	}

	/**
	 * DSYP shares the default branch, so it and any unlisted value give 625.
	 */
	public static final String getNewsZzdDataRequest(QcNewsZzdActivity.QcNewsZzdAct actType) {
		String strRequest;
		switch (actType) {
		case YWZZ:
			strRequest = String.format("%s/dc/dxc.php?ac=626", m_strCmsServer);
			break;
		case GSYJ:
			strRequest = String.format("%s/dc/dxc.php?ac=627", m_strCmsServer);
			break;
		case HYYJ:
			strRequest = String.format("%s/dc/dxc.php?ac=628", m_strCmsServer);
			break;

		case DSYP:
		default:
			strRequest = String.format("%s/dc/dxc.php?ac=625", m_strCmsServer);
			break;
		}
		return strRequest;
	}

	/**
	 * GPJY shares the default branch, so it and any unlisted value give 514, the same id that
	 * getNewMarketNewsListRequest uses for news514.
	 */
	public static final String getNewsZdfbDataRequest(QcNewsZdfbActivity.QcNewsZdfbAct actType) {
		String strRequest;
		switch (actType) {
		case WSDJ:
			strRequest = String.format("%s/dc/dxc.php?ac=630", m_strCmsServer);
			break;
		case DJFB:
			strRequest = String.format("%s/dc/dxc.php?ac=631", m_strCmsServer);
			break;
		case GPJY:
		default:
			strRequest = String.format("%s/dc/dxc.php?ac=514", m_strCmsServer);
			break;
		}
		return strRequest;
	}

	/**
	 * The query part, carrying the configured user id and starting video id, is passed through
	 * CommonUtils.getVideoAddress, and whatever string it returns is appended after the fixed API
	 * path.
	 */
	public static final String getVideoList(int perPageNum,int pageNum){
		String head = "spark.bokecc.com/api/videos?";
		String tail =String.format("format=json&num_per_page=%d&page=%d&userid=%s&videoid_from=%s"
				,perPageNum,pageNum,ConfigUtil.ccuserid,ConfigUtil.ccstartId);
		
		return head+CommonUtils.getVideoAddress(tail);
	}
	
	/**
	 *  根据分类取得视频信息
	 */
	public static final String getVideoListWithCategory(int perPageNum,int pageNum,String title,String category){
		String head = "spark.bokecc.com/api/videos/search?";
		
		String sort = "";
		try {
			// The search term gets a TITLE: prefix before encoding, so a title abc becomes
			// TITLE%3Aabc, and sorting is fixed to creation date descending. If UTF-8 were
			// unsupported, title would stay raw and sort empty.
			title = URLEncoder.encode("TITLE:"+title,"utf-8");
			sort = URLEncoder.encode("CREATION_DATE:DESC", "utf-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		String tail =String.format("format=json&num_per_page=%d&page=%d&q=%s&sort=%s&userid=%s"
				,perPageNum,pageNum,title,sort,ConfigUtil.ccuserid);
		
		return head+CommonUtils.getVideoAddress(tail);
	}
	
	
	/**
	 * 获取广告图片新闻列表
	 * @param position
	 * @return
	 */
	public static final String getAdImageNewsListRequest(int position) {
		// Position 1 and any unlisted position give 634, 2 gives 528 and 3 gives 633.
		String strRequest;
		String m_curCatalog = "634";

		switch (position) {
		case 1:
			m_curCatalog = "634";
			break;
		case 2:
			m_curCatalog = "528";
			break;
		case 3:
			m_curCatalog = "633";
			break;
		default:
			break;
		}
		strRequest = String.format("cms.service.example/dc/dxc.php?ac=%s", m_curCatalog);

		return strRequest;
	}
}
