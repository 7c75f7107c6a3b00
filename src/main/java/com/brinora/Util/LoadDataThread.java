/*
 * Runs one HTTP request on a background thread and hands the result string back through an Android
 * Handler in msg.obj. When keys are given, QcRequestHelper.requestHttp sends them with values.
 * Otherwise QcRequestHelper.requestWithNet is called with the REQUEST_GZIP flag.
 */
package com.brinora.Util;

import android.os.Handler;
import android.os.Message;

import com.brinora.QcRequestHelper;

	/**
	 * 从服务器下载数据的通用线程类
	 */
	public class LoadDataThread extends Thread {
		private String url;
		private Handler handler;
		private Message msg;
		/**
		 * Empty defaults let run() test keys.length safely when the three-argument constructor was
		 * used.
		 */
		private String[] keys = new String[] {};
		private String[] values = new String[] {};
		/**
		 * 
		 * @param url
		 *            DOWNLOAD URL HOST
		 * @param handler
		 *            MESSAGE HANDLER
		 * @param msg
		 *            MESSAGE
		 */
		public LoadDataThread(String url, Handler handler, Message msg) {
			this.url = url;
			this.handler = handler;
			this.msg = msg;
		}
		
		public LoadDataThread(String url, Handler handler, Message msg,String[] keys,String[] values) {
			this.url = url;
			this.handler = handler;
			this.msg = msg;
			this.keys = keys;
			this.values = values;
		}

	
		@Override
		public void run() {
			String strResult ;
			if(keys.length > 0)
			{
				strResult = QcRequestHelper.requestHttp(url, keys, values);
			}
			else
			{
				strResult = QcRequestHelper.requestWithNet(url,QcRequestHelper.REQUEST_GZIP);
			}
			// The caller's Message is filled and sent from this thread; the Handler then processes
			// it on its own looper's thread. Each thread needs a Message that has not been sent
			// before.
			msg.obj = strResult;
			handler.sendMessage(msg);
		}
	}
