/*
 * Base relative layout for theme and event pages. It records the shown content type, which both
 * switchLayout and setCurStatus set, and passes data requests to the hosting QcBaseActivity. It
 * also gives subclasses helpers for login and the authorisation prompt.
 */
package com.brinora.Layout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.brinora.Activity.QcBaseActivity;
import com.brinora.QcArithHelper;
import com.brinora.QcConfigHelper;
import com.brinora.QcDataHelper;
import com.brinora.QcRequestHelper;

/**
 * 主题投资/事件类Layout的基类。子类提供initializeLayout(View,boolean,int)、onUpdateData
 * 和getRequestData，数据请求统一经由所在Activity发出。
 */
public abstract class QcBaseThemeIncidentLayout extends RelativeLayout implements QcINoopsycheBaseLayout {

	protected Context m_Context = null;

	protected View m_vConvertView = null;

	/**
	 * 当前显示的内容类型
	 */
	protected int m_layoutType = 0;

	public QcBaseThemeIncidentLayout(Context context) {
		super(context);
		// The context is kept so that requestData, showAuthAlert and doLogin can reach the host.
		m_Context = context;
	}

	public QcBaseThemeIncidentLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		m_Context = context;
	}

	public QcBaseThemeIncidentLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		m_Context = context;
	}

	@Override
	public abstract void initializeLayout(View vLayout, boolean bAfterSale, int nMarketID);

	/**
	 * 默认只记录新的内容类型
	 */
	@Override
	public void switchLayout(int nPageIndex, boolean bMainPage) {
		m_layoutType = nPageIndex;
	}

	/**
	 * 父Activity更换内容视图时调用
	 */
	public void onParentChangeContentView() {

	}

	public void setCurStatus(int nStatus) {
		m_layoutType = nStatus;
	}

	public void release() {

	}

	/**
	 * 通过所在Activity发起请求，Activity再从本Layout收集getRequestData
	 */
	public void requestData() {
		if (m_Context instanceof QcBaseActivity) {
			((QcBaseActivity) m_Context).requestData();
		}
	}

	/**
	 * 显示权限提示框：isLogin为true表示已登录但未开通，false表示未登录
	 */
	protected void showAuthAlert(boolean isLogin) {
		QcConfigHelper.showAuthAlert(m_Context, isLogin);
	}

	/**
	 * 登录，成功返回空串，失败返回错误信息。
	 * 与上次保存的密码（已是MD5）相同时直接发送，否则先做MD5。
	 */
	protected String doLogin(String username, String pass) {
		String strUser = username;
		String strPass = pass;
		if (!strPass.equals(QcConfigHelper.getLastPassword())) {
			strPass = QcArithHelper.getMD5Str(strPass);
		}
		String strLogin = QcRequestHelper.getLoginRequest(strUser, strPass, m_Context);
		// The call returns the response text, so doLogin blocks until the network request
		// finishes.
		String strResult = QcRequestHelper.requestWithNet(strLogin, QcRequestHelper.REQUEST_GZIP);
		StringBuffer errMsg = new StringBuffer();
		String msg = "";
		// A null or empty response counts as a failed login with a fixed message. A response that
		// extractUserInfo rejects returns the message it wrote into errMsg.
		if (strResult != null && strResult.length() > 0) {
			if (!QcDataHelper.extractUserInfo(m_Context, strResult, errMsg)) {
				msg = errMsg.toString();
			} else {
				// The static username and password are set only after a successful parse, so they
				// hold the hashed form that was sent.
				QcRequestHelper.m_strUsername = strUser;
				QcRequestHelper.m_strPassword = strPass;
				// A failed save only shows a toast; the login still returns the empty string,
				// meaning success.
				if (!QcConfigHelper.saveUserInfo(strUser, strPass)) {
					Toast.makeText(m_Context, "保存用户信息失败", Toast.LENGTH_SHORT).show();
				}
			}
		} else {
			msg = "帐号密码有误或者网络连接失败";
		}
		return msg;
	}

	/**
	 * 登录成功后刷新内容，默认不做任何事
	 */
	protected void refreshView() {

	}
}
