/*
 * Downloads a URL to a file and reports the outcome through a Handler: what 1 when the file is
 * complete, what 2 when a step fails. doInBackground only checks the size and starts a plain
 * thread, so it returns before the transfer ends, and completion arrives only as a message. From
 * then on the thread owns the connection and disconnects it.
 */
package com.brinora.Util;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

public class FileDownload extends AsyncTask {
	private static final int DOWNOVER = 1;
	private static final int NOWMOVE = 2;
	private Context context;
	private Handler handler;

	public FileDownload(Context context, Handler handler) {
		super();
		this.context = context;
		this.handler = handler;
	}

	@Override
	protected Object doInBackground(Object... params) {
		// params[0] is the URL and params[1] the target file path; both are turned into strings
		// with toString.
		String path = params[0].toString();
		String fileName=params[1].toString();
		URL url;
		try {
			url = new URL(path);
			HttpURLConnection connection = (HttpURLConnection) url.openConnection();
			File file = new File(fileName);
			System.out.println("文件长度="+connection.getContentLength());
			// A local file whose length equals Content-Length counts as already downloaded. An
			// unknown length of -1 never matches, so such files are fetched again.
			if(file.exists()&&file.length()==connection.getContentLength()){
				Message msg = Message.obtain();
				msg.what = DOWNOVER;
				handler.sendMessage(msg);
				connection.disconnect();
			}else{
				connection.connect();
				DownloadThread myThread=new DownloadThread();
				myThread.connection=connection;
				myThread.filename=fileName;
				myThread.start();
			}
		} catch (Exception e) {
			Message msg = Message.obtain();
			msg.what = NOWMOVE;
			handler.sendMessage(msg);
		} 
		return null;
		
	}
	private class DownloadThread extends Thread {
		boolean stop=false;
		HttpURLConnection connection;
		String filename;
		@Override
		public void run() {
			BufferedInputStream bis=null;
			BufferedOutputStream bos=null;
			try {
				bis=new BufferedInputStream(connection.getInputStream());
				bos=new BufferedOutputStream(new FileOutputStream(new File(filename)));
				int len;
				// Copies one byte per read through buffered streams and stops at end of stream or
				// once stop is true; what 1 is still sent after a stop.
				while((len=bis.read())!=-1&&!stop){
					bos.write(len);
				}
				bos.close();
				bis.close();
				connection.disconnect();
				Message msg = Message.obtain();
				msg.what=DOWNOVER;
				handler.sendMessage(msg);
			} catch (IOException e) {
				closeQuietly(bos);
				closeQuietly(bis);
				connection.disconnect();
				Message msg = Message.obtain();
				msg.what = NOWMOVE;
				handler.sendMessage(msg);
			}

		}

		private void closeQuietly(java.io.Closeable c) {
			if (c == null) {
				return;
			}
			try {
				c.close();
			} catch (IOException ignored) {
			}
		}
	}
}
