/*
 * Runs a one-second timer thread that counts down registered refresh tasks. When a task comes due,
 * it queues that task's request on the shared QcRequestServer instance. Tasks live in two places:
 * a map of normal tasks keyed by request type and owned by one context at a time, and a vector of
 * extra tasks that build up until cleared. Registration and removal lock the same collection the
 * worker locks while ticking. QcRequestServer.m_This must be set before any task fires.
 */
package com.brinora;

import android.content.Context;

import com.brinora.Model.System.QcRefreshItem;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Vector;

public class QcRefreshServer
{
	public static QcRefreshServer m_This			= null;							// 对外提供的自己的一个对象
	protected Vector<QcRefreshItem> m_vecExtraTask	= new Vector<QcRefreshItem>();	// 扩展调用的定数据描述
	/**
	 * Keyed by request type, so registering the same type again reuses and resets its item instead
	 * of adding a second one.
	 */
	protected HashMap<Integer, QcRefreshItem> m_mapNormalTask = new HashMap<Integer, QcRefreshItem>();	// 正常调用的定数据描述
	/**
	 * The context that owns every entry in the normal map; registering with a different context
	 * clears the map first.
	 */
	protected Context m_contextNormalTask			= null;							// 指定请求产生的context
	public Thread m_threadRequest					= null;	// 定时运行的工作线程
	protected volatile boolean m_bTerminated			= false;
	protected volatile boolean m_bTheadSuspend		= false;
	
	public QcRefreshServer()
	{

	}
	
	/**
	 * 设置是否暂停刷新
	 * @param bSuspend
	 */
	public void setM_bTheadSuspend(boolean bSuspend )
	{
		// Sets the flag only; a worker already waiting is not woken, so use resumeThread to
		// restart ticking.
		m_bTheadSuspend = bSuspend;	
	}
	
	/**
	 * 开始Request工作线程
	 */
	public void startRefreshServer()
	{
		m_bTerminated = false;
		m_threadRequest = new Thread()
		{
			public void run()
			{
				// Each pass sleeps one second, then ticks every item in both collections once; an
				// exception skips the rest of that pass and the loop goes on until terminated.
				while (!m_bTerminated)
				{
					try
					{						
						// 线程每秒运行1次
						sleep( 1000 );
						if (!m_bTheadSuspend)
						{
							synchronized (m_mapNormalTask)
							{
								// 在这里进行维护
								Iterator<Map.Entry<Integer, QcRefreshItem>> it = m_mapNormalTask.entrySet().iterator();

								boolean bFired = false;
								QcRefreshItem rItem = null;
								while ( it.hasNext() ) 
								{
									Map.Entry<Integer, QcRefreshItem> entry = it.next();
									rItem = entry.getValue();
									if (rItem != null )
									{
										// increaseSecond reports whether this item is due on this
										// tick; due items are queued with urlType false.
										bFired = rItem.increaseSecond();
										if (bFired)
											QcRequestServer.m_This.appendRequst(rItem.m_strRequest, rItem.m_requestContext, rItem.m_nRequstType, false );
									}
								}
							}
						
							synchronized (m_vecExtraTask)
							{
								// 在这里进行维护
								boolean bFired = false;
								QcRefreshItem rItem = null;
								for (int i =0; i< m_vecExtraTask.size(); i ++)
								{
									rItem = m_vecExtraTask.get(i);
									if (rItem != null )
									{
										bFired = rItem.increaseSecond();
										if (bFired)
											QcRequestServer.m_This.appendRequst(rItem.m_strRequest, rItem.m_requestContext, rItem.m_nRequstType ,false);
									}
								}
							}
						}
						else
						{
							// 这里睡一下，防止cpu满负荷
							sleep( 100 );
							// The worker waits on its own Thread object, the same monitor that
							// resumeThread and stopRefreshServer notify, and checks the flags
							// inside it so a notify cannot slip in between the check and the wait.
							synchronized (this)
							{
								if (m_bTheadSuspend && !m_bTerminated)
									wait();						// 否则就要暂停
							}
						}
					}
					catch (Exception ex)
					{
						continue;
					}
				}
			}
		};

		m_threadRequest.start();
	}

	/**
	 * 向扩展刷新中增加一个任务
	 * @param strRequest
	 * @param nSeconds
	 * @return
	 */
	public synchronized boolean registerExtraTask(String strRequest, Context context, int nReqType, int nSeconds )
	{
		boolean bRet = false;
		// Any null, or a zero type or interval, rejects the task and returns false; extra tasks
		// are not de-duplicated, so the same request registered twice fires twice.
		if ((strRequest != null) && (context != null) && (nReqType != 0) && (nSeconds != 0 ))
		{
			QcRefreshItem rItem = new QcRefreshItem();
			rItem.m_strRequest	= strRequest;
			rItem.m_requestContext = context;
			rItem.m_nRequstType = nReqType;
			rItem.m_nSecondSpan = nSeconds;
			rItem.m_nSecondCounter = 0;
			synchronized (m_vecExtraTask)
			{
				m_vecExtraTask.addElement( rItem );
			}
			bRet = true;
		}
		return bRet;
	}
	
	/**
	 * 向普通刷新中增加任务
	 * @param strRequest
	 * @param context
	 * @param nReqType
	 * @param nSeconds
	 * @return
	 */
	public synchronized boolean registerNormalTask(String strRequest, Context context, int nReqType, int nSeconds )
	{
		boolean bRet = false;
		if ((strRequest != null) && (context != null) && (nReqType != 0) && (nSeconds != 0 ))
		{
			synchronized (m_mapNormalTask)
			{
				// Switching context drops every task of the previous context, e.g. registering
				// type 5 for context B while context A holds types 1 and 2 leaves only type 5.
				if ( context != m_contextNormalTask )
				{
					m_mapNormalTask.clear();
					m_contextNormalTask = context;
				}
					
				QcRefreshItem rItem = m_mapNormalTask.get( nReqType );
				if ( rItem == null )
				{
					rItem = new QcRefreshItem();
					m_mapNormalTask.put(nReqType, rItem);
				}
				rItem.m_strRequest = strRequest;
				rItem.m_requestContext = context;
				rItem.m_nRequstType = nReqType;
				rItem.m_nSecondSpan  =  nSeconds;
				rItem.m_nSecondCounter = 0;
			}

			bRet = true;
		}
		return bRet;
	}
	
	/**
	 * 注销普通刷新任务
	 * @param context
	 */
	public synchronized void unregisterNormalTask(Context context)
	{
		try
		{
				// Compared by reference; a context that does not own the normal map leaves it
				// untouched.
				if (context == m_contextNormalTask )
				{
					synchronized( m_mapNormalTask )
					{
						m_contextNormalTask = null;
						m_mapNormalTask.clear();
					}
				}
		}
		catch (Exception ex)
		{

		}
	}
	
	/**
	 * 注销指定普通刷新任务
	 * @param context
	 */
	public synchronized void unregisterNormalTask(Context context, int nRequestType )
	{
		try
		{
			if (context == m_contextNormalTask )
			{
				synchronized( m_mapNormalTask )
				{
					m_mapNormalTask.remove(nRequestType);
				}
			}
		}
		catch (Exception ex)
		{

		}
	}
	
	
	/**
	 * 清空普通任务队列
	 */
	public synchronized void clearNormalTask()
	{
		synchronized( m_mapNormalTask )
		{
			m_mapNormalTask.clear();
		}
	}
	
	/**
	 * 清空扩展任务队列
	 */
	public synchronized void clearExtraTask()
	{
		synchronized( m_vecExtraTask )
		{
			m_vecExtraTask.clear();
		}
	}
	
	
	/**
	 * 停止Request工作线程
	 */
	public void stopRefreshServer()
	{
		m_bTerminated = true;
		try
		{
			// After the stop flag is raised, the worker is notified in case it is waiting while
			// suspended, then joined, so the call blocks until the current pass ends.
			Thread.sleep(100);
			if ( m_threadRequest != null )
			{
				if (m_threadRequest.isAlive())	// 防止线程已被中断后仍进行此操作	
				{
					synchronized (m_threadRequest)
					{
						m_threadRequest.notify();
					}
					m_threadRequest.join();
				}
				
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
