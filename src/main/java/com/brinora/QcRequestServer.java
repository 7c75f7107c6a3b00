/*
 * Sends queued network requests one at a time on a single worker thread and posts each result to
 * the requesting activity's message handler. appendRequst adds to the tail of the vector and wakes
 * the worker. The worker reads the head, performs the request, reports the outcome and only then
 * removes the head. When the queue is empty the worker marks itself suspended and waits until the
 * next append or stopRequestServer resumes it.
 */
package com.brinora;

import android.content.Context;
import android.os.Bundle;
import android.os.Message;

import com.brinora.Activity.QcBaseActivity;
import com.brinora.Model.System.QcRequstItem;

import java.util.Vector;

public class QcRequestServer
{
	public static QcRequestServer m_This	= null;		// 对外提供的自己的一个对象
	protected Vector<QcRequstItem> m_vecRequest = new Vector<QcRequstItem>();	// 请求项目数组
	protected Thread m_threadRequest		= null;	// 顺序执行请求项目的线程
	protected volatile boolean m_bTerminated			= false;
	protected volatile boolean m_bTheadSuspend		= false;
	
	public QcRequestServer()
	{

	}

	/**
	 * 开始Request工作线程
	 */
	public void startRequestServer()
	{
		m_threadRequest = new Thread()
		{
			public void run()
			{
				while (!m_bTerminated)
				{
					if (m_bTheadSuspend)			// 若暂停线程，则等待通知
					{
						try
						{
							sleep( 100 );
							// Waits on its own Thread object, the monitor resumeThread notifies;
							// the while loop re-checks the flag, so a wake-up that leaves it
							// suspended waits again.
							synchronized (this)
							{
								while (m_bTheadSuspend)
									wait();
							}
						}
						catch (Exception ex)
						{

						}
					}
					else
					{
						if (m_vecRequest.isEmpty())		
						{
							synchronized (this)
							{
								if (m_vecRequest.isEmpty())
									suspendThread();
							}
						}
						else
						{
							QcRequstItem reqItem = null;
							synchronized (m_vecRequest)
							{
								reqItem = (QcRequstItem)m_vecRequest.get(0);
							}
							if (reqItem != null)
							{
								// 拷贝必要的信息
								int nRequestType = reqItem.m_nRequstType;
								// The context must be a QcBaseActivity, because its handler
								// receives the result.
								QcBaseActivity currAct = (QcBaseActivity)reqItem.m_requestContext;
								
								String strRst = null;
								// 这几种请求类型按字符串方式获取，其余按gzip方式获取
								if (reqItem.m_nRequstUrlType || reqItem.m_nRequstType == 19 ||
										reqItem.m_nRequstType == 8 || reqItem.m_nRequstType == 13)
								{
									strRst = QcRequestHelper.requestWithNet( reqItem.m_strRequest, QcRequestHelper.REQUEST_STRING );
								}
								else
								{
									strRst = QcRequestHelper.requestWithNet( reqItem.m_strRequest, QcRequestHelper.REQUEST_GZIP );
								}
								
								if (strRst != null)
								{
									if (currAct != null)		// 若所属界面仍存在
									{
										Message msg = new Message();
										// what 3 carries the response text under data, and a
										// failure sends what 4 with an empty data string; both
										// include requestType so the activity can tell replies
										// apart.
										msg.what = 3;	// 请求成功

										Bundle data = new Bundle();
										data.putString("data", strRst);
										data.putInt("requestType", reqItem.m_nRequstType);

										msg.setData(data);
										
										currAct.m_hMessageHandler.sendMessage(msg);
									}
								}
								else
								{
									if (currAct != null)
									{
										Message msg = new Message();
										msg.what = 4;	// 请求失败

										Bundle data = new Bundle();
										data.putString("data", "");
										data.putInt("requestType", reqItem.m_nRequstType);
										msg.setData(data);

										currAct.m_hMessageHandler.sendMessage(msg);
									}
								}
							}

							// Removed only after the reply is sent, so the head stays in place
							// while appends go to the tail.
							synchronized (m_vecRequest)
							{
								m_vecRequest.remove(0);
							}

							try
							{
								Thread.sleep( 10 );
							}
							catch (Exception ex)
							{

							}
						}
					}
				}
			}
		};
		
		m_bTerminated = false;
		m_threadRequest.start();
	}


	/**
	 * 注册一个请求方法
	 * @param strRequest
	 * @param context
	 * @param nReqType
	 * @param urlType 为true时按字符串方式请求，否则按gzip方式请求（部分请求类型除外）
	 * @return
	 */
	public synchronized boolean appendRequst(String strRequest, Context context, int nReqType, boolean urlType)
	{
		boolean bRet = false;
		// A null request or context, or a zero type, is rejected with false and the worker is not
		// woken.
		if ((strRequest != null) && (context != null) && (nReqType != 0 ))
		{
			QcRequstItem rItem = new QcRequstItem();
			rItem.m_strRequest	= strRequest;
			rItem.m_requestContext = context;
			rItem.m_nRequstType = nReqType;
			rItem.m_nRequstUrlType = urlType;
			synchronized (m_vecRequest)
			{
				m_vecRequest.addElement( rItem );
			}
			resumeThread();
			bRet = true;
		}
		return bRet;
	}
	
	/**
	 * 停止Request工作线程
	 */
	public void stopRequestServer()
	{
		m_bTerminated = true;
		// Wakes a suspended worker so it sees the stop flag and leaves its loop before the join.
		resumeThread();
		try
		{
			Thread.sleep(100);
			if ( m_threadRequest != null )
			{
				if (m_threadRequest.isAlive())	// 防止线程已被中断后仍进行此操作	
					m_threadRequest.join();
				
				m_threadRequest = null;
			}
		}
		catch (Exception ex)
		{
			
		}
	}
	
	/**
	 * 自定义暂停该线程
	 */
	public void suspendThread()
	{
		m_bTheadSuspend = true;
	}
	
	/**
	 * 自定义恢复线程运转，并通知该线程恢复执行
	 */
	public void resumeThread()
	{
		if (m_threadRequest != null )
		{
			synchronized (m_threadRequest)
			{
				m_bTheadSuspend = false;
				m_threadRequest.notify();
			}
		}
	}
	
	
}
