/*
 * Sends a fire-and-forget HTTP GET built from a base URL, a command and URL-encoded parameters.
 * send() stores the finished URL in the url field and starts a new thread on this same object, and
 * run() on that thread reads the field, executes the request with fixed timeouts and closes the
 * client.
 */
package com.brinora.Util.apns.service;

import android.util.Log;

import java.net.URLEncoder;
import java.util.ArrayList;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.util.EntityUtils;

public class HttpRequest implements Runnable{
	static final String ERR="error";
	private String url="";
	/**
	 * Only values are URL-encoded; names go in as given. Example: cmd "reg" with the pair ("t", "a
	 * b") gives "?cmd=reg&t=a+b".
	 */
	public void send(String str_Url,String cmd,ArrayList<NameValuePair> params){	
		String qurey="?cmd="+cmd;
		for (NameValuePair nv:params) {
			qurey+="&"+nv.getName()+"="+URLEncoder.encode(nv.getValue());
		}
		url=str_Url+qurey;
		// XDEBUG_SESSION is the non-empty constant "X=0", so this branch always adds "&X=0".
		if(!XDEBUG_SESSION.equals("")){
			url+="&"+XDEBUG_SESSION;
		}
		// Keeps the blocking network call off the caller's thread; send() returns at once and
		// gives no result.
		new Thread(this).start();
	}
	public static final String XDEBUG_SESSION="X=0";
	@Override
	public void run() {
		HttpParams httpParameters = new BasicHttpParams();
		// Connection setup may take up to 15 s and each socket read up to 30 s before an exception
		// ends the request.
		HttpConnectionParams.setConnectionTimeout(httpParameters, 15000);
		HttpConnectionParams.setSoTimeout(httpParameters,30000);  	
		HttpClient client =new DefaultHttpClient(httpParameters); 	
		client.getParams().setParameter("http.protocol.content-charset", "UTF-8");
		HttpGet httpRequest=new HttpGet(url);
		Log.i("http", url);
		String rStr = "";
		try {
				HttpResponse httpResponse=client.execute(httpRequest);
				// 若状态码为200 ok
				if(httpResponse.getStatusLine().getStatusCode()==200){
					// 读取回应内容
					EntityUtils.toString(httpResponse.getEntity());
				}
			} catch (Exception ex) {
				Log.e("DataRequest", " response:" + rStr);
			} finally {
				// A new client is built on every run, so its connections are released here on
				// success and on failure alike.
				client.getConnectionManager().shutdown();
			}
	}

}
