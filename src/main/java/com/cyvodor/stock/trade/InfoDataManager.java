/*
 * Starts an information request through HttpToSocketProxy and routes its stream or error to the
 * InfoResponseListener given last; one lazily created instance holds that listener.
 */
package com.cyvodor.stock.trade;


import java.io.DataInputStream;

import norvevia.exch.ui.InfoResponseListener;

/**
 * 资讯类型数据
 */
public class InfoDataManager implements ExchResponseListener{

    private static InfoDataManager instance = null;
	public String errorMessage;
	private InfoResponseListener infoListener;
    
    protected InfoDataManager() {
		
	}

    /**
     * 单例模式
     * @return
     */
    public static InfoDataManager getInstance() {
            if (instance == null) {
                    instance = new InfoDataManager();
            }
            return instance;
    }
    
    /**
     * 响应回调函数
     */
	@Override
	public synchronized void onStreamReceived(DataInputStream dis, HttpToSocketProxy protocolproxy)
	{
		try {
			//回调
			if (infoListener != null)
			{
				infoListener.responseCallBack(dis);
			}
		} catch (Exception e) {
			// A failure while the listener reads is logged and reported to errorCallBack, as
			// the network errors are.
			Logger.log(e.toString());
			onError(e.toString());
		}
	}
	
	/**
	 * 资讯数据请求
	 */
	public void requestInfo(InfoResponseListener listener){
		try{
			// Replacing the listener means a response still pending from an earlier request also
			// reaches this new listener.
			infoListener = listener;
			HttpToSocketProxy netWorkUtil = new HttpToSocketProxy();
			netWorkUtil.setFormEncoded(true);
			netWorkUtil.setListener(this);
			// A failure while setting up or starting the proxy is dropped without any callback.
			netWorkUtil.startThread();
		}catch(Exception e){
		}
	}

	@Override
	public void onError(String s)
	{
		// With no listener set, the error is discarded.
		if (infoListener != null){
			infoListener.errorCallBack(s);
		}
	}
}
