/*
 * Keeps uploading a questionnaire answer in the background until the server confirms it.
 * onStartCommand starts at most one daemon Timer, which runs SubmitTask at once and then every
 * RETRY_PERIOD. Each pass reads the answer, uploads it and queries the server. On confirmation it
 * calls finishService, which drops the saved preference, cancels the timer and stops the service.
 * With no answer the pass stops the service at once without clearing anything. m_lastStartId, read
 * and written under the service's monitor, lets a pass tell whether a newer start arrived while it
 * ran.
 */
package com.brinora.Service;

import java.net.URLEncoder;
import java.util.Timer;
import java.util.TimerTask;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.IBinder;
import android.util.Log;

import com.brinora.QcConfigHelper;
import com.brinora.QcDataHelper;
import com.brinora.QcDeviceHelper;
import com.brinora.QcRequestHelper;

/**
 * 后台提交风险调查问卷的答案（QcConfigHelper.answer，本地也存在 SharedPreferences
 * "investigation"/"answer"）。每隔一段时间提交一次，直到服务器上查得到答案为止，
 * 然后清掉本地缓存的答案并停止自己。网络请求都在计时器线程里做。
 */
public class LoopSubmitAnswerService extends Service {

	private static final String TAG = "LoopSubmitAnswerService";
	/** 两次提交之间的间隔（毫秒） */
	private static final long RETRY_PERIOD = 30 * 1000;

	private Timer m_timer = null;
	private int m_lastStartId = 0;

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// 已经在提交时不再开第二个计时器
		synchronized (this) {
			m_lastStartId = startId;
			if (m_timer == null) {
				// The intent is never read, so a START_STICKY restart, which may pass a null
				// intent, needs nothing more than this timer.
				m_timer = new Timer("LoopSubmitAnswer", true);
				m_timer.schedule(new SubmitTask(), 0, RETRY_PERIOD);
			}
		}
		return START_STICKY;
	}

	@Override
	public void onDestroy() {
		cancelTimer();
		super.onDestroy();
	}

	private synchronized void cancelTimer() {
		if (m_timer != null) {
			m_timer.cancel();
			m_timer = null;
		}
	}

	/**
	 * 要提交的答案：优先用内存中的 QcConfigHelper.answer，进程重启后它为空时读本地缓存。
	 */
	private String getAnswer() {
		if (QcConfigHelper.answer != null && QcConfigHelper.answer.length() > 0) {
			return QcConfigHelper.answer.toString();
		}
		SharedPreferences sp = getSharedPreferences("investigation", Context.MODE_PRIVATE);
		return sp.getString("answer", "");
	}

	private void clearAnswer() {
		SharedPreferences sp = getSharedPreferences("investigation", Context.MODE_PRIVATE);
		sp.edit().remove("answer").commit();
	}

	private class SubmitTask extends TimerTask {
		@Override
		public void run() {
			int startId;
			synchronized (LoopSubmitAnswerService.this) {
				// Taken at the start of the pass, so finishService can see a start that came while
				// the network calls ran.
				startId = m_lastStartId;
			}
			try {
				if (QcConfigHelper.m_deviceHelper == null) {
					QcConfigHelper.m_deviceHelper = new QcDeviceHelper();
					QcConfigHelper.m_deviceHelper.initializeDeviceInfo(getApplicationContext());
				}
				String answer = getAnswer();
				if (answer == null || "".equals(answer)) {
					// 没有要提交的答案
					finishService(startId, false);
					return;
				}
				// A checked encoding exception from URLEncoder lands in the catch below like any
				// other failure.
				String result = QcRequestHelper.requestWithNet(
						QcRequestHelper.getUploadInvestigationAnswer(URLEncoder.encode(answer, "utf-8")),
						QcRequestHelper.REQUEST_STRING);
				if (result == null) {
					// 网络不通，下次再试
					return;
				}
				// 以服务器上能查到答案为提交成功
				String check = QcRequestHelper.requestWithNet(
						QcRequestHelper.getInvestigationAnswer(), QcRequestHelper.REQUEST_GZIP);
				// If the check does not confirm, nothing changes and the next pass, 30 seconds
				// later, uploads again.
				if (QcDataHelper.existInvestigationAnswer(check)) {
					finishService(startId, true);
				}
			} catch (Exception e) {
				Log.e(TAG, "提交风险调查答案失败，稍后重试");
			}
		}
	}

	/**
	 * A start that came during this pass keeps the timer and the saved answer, so its next pass
	 * submits the new answer. stopSelf(startId) is also refused for a start that the system has
	 * issued but not yet delivered.
	 */
	private void finishService(int startId, boolean bClear) {
		synchronized (this) {
			if (startId != m_lastStartId)
				return;
			if (bClear)
				clearAnswer();
			// The timer is cancelled inside the lock, so an onStartCommand that runs right after
			// sees m_timer null and schedules a new timer. Its newer start id also makes the
			// stopSelf below a no-op.
			cancelTimer();
		}
		stopSelf(startId);
	}
}
