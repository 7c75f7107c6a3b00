/*
 * Hosts one event panel (a QcEventThematicLayout) inside the relative_info container and passes
 * data traffic through to it. initializeLayout chooses the title and the banner button from
 * QcRequestHelper's login state and authCode[6], installs the panel through switchLayout, then
 * calls requestData. getRequestData and onUpdateData forward request lists and results to the
 * panel, and onKeyDown lets the panel handle Back first.
 */
package com.brinora.Layout;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brinora.Activity.QcLoginActivity;
import com.brinora.QcRequestHelper;
import com.brinora.R;

import java.util.ArrayList;

public class QcHfLibLayout extends QcBaseThemeIncidentLayout {
	protected RelativeLayout m_rLayoutContent;
	protected LayoutInflater m_inflaterLayout;
	protected QcBaseThemeIncidentLayout m_rLayoutThematic = null;
	protected QcEventThematicLayout m_rLayoutEvent = null;
	protected TextView m_title;
	protected RelativeLayout relative_basicinfo;
	protected Button sjxg_btn;

	public QcHfLibLayout(Context context) {
		super(context);
	}

	public QcHfLibLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public QcHfLibLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * The banner has three outcomes. If authCode[6] is 1, it is hidden. Otherwise a logged-out
	 * user gets a button that opens the login alert, and a logged-in user with authCode[6] of 0
	 * gets a button whose click does nothing. Any other code, when logged in, leaves the inflated
	 * banner unchanged.
	 */
	public void initializeLayout(View convertView, boolean bShowTitle,
			int nTitleID) {
		m_inflaterLayout = LayoutInflater.from(m_Context);
		m_rLayoutContent = (RelativeLayout) findViewById(R.id.relative_info);
		relative_basicinfo = (RelativeLayout) findViewById(R.id.relative_basicinfo);
		sjxg_btn = (Button) findViewById(R.id.sjxg_btn);
		m_title = (TextView) findViewById(R.id.text_title);
		if (QcRequestHelper.m_authCode[6] == 1) {
			m_title.setText("今日事件股");
			relative_basicinfo.setVisibility(View.GONE);
		} else {
			m_title.setText("事件选股战绩");
			if (!QcRequestHelper.isLogined()) {
				sjxg_btn.setText("查看股池");
				relative_basicinfo.setVisibility(View.VISIBLE);
				sjxg_btn.setOnClickListener(new OnClickListener() {
					public void onClick(View arg0) {
						showIssignedAlert("温馨提示", "特色功能须登录后才能查看！", "登录");
					}
				});
			} else if (QcRequestHelper.m_authCode[6] == 0) {
				sjxg_btn.setText("电话咨询");
				relative_basicinfo.setVisibility(View.VISIBLE);
				sjxg_btn.setOnClickListener(new OnClickListener() {
					public void onClick(View v) {
					}
				});
			}
		}
		// The panel is installed before requestData because getRequestData and onUpdateData return
		// early while m_rLayoutThematic is null.
		switchLayout(1, true);
		requestData();
	}

	public void onUpdateData(Object obj, int nRequestType) {
		if (m_rLayoutThematic == null)
			return;
		if (obj == null)
			return;
		m_rLayoutThematic.onUpdateData(obj, nRequestType);
	}

	/**
	 * Only a first Back press (repeat count 0) in layout type 1 is handled. The panel gets it
	 * first; if the panel declines it, a fresh panel is installed, data is re-requested and false
	 * is returned. Every other key, including Back in other layout types, returns true.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			if (m_layoutType == 1) {
				if (m_rLayoutEvent.onKeyDown(keyCode, event))
					return true;
				switchLayout(1, true);
				requestData();
				return false; // 不响应按键
			}
		}

		return true;
	}

	/**
	 * Both arguments are ignored. Each call inflates a new hflibevent_layout, stores its
	 * relative_event view in both panel fields and replaces whatever the container held.
	 */
	public void switchLayout(int nNewType, boolean bForce) {
		try {
			View view = m_inflaterLayout.inflate(R.layout.hflibevent_layout, null);
			m_rLayoutEvent = (QcEventThematicLayout) view
					.findViewById(R.id.relative_event);
			m_rLayoutThematic = m_rLayoutEvent;
			m_rLayoutContent.removeAllViews();
			m_rLayoutContent.addView(m_rLayoutThematic);
		} catch (Exception e) {
		}
	}

	public void onParentChangeContentView() {

	}

	/**
	 * Status 0 is stored as layout type 1, so 0 and 1 both reach the panel branch in onKeyDown;
	 * for example, 3 stays 3.
	 */
	public void setCurStatus(int nStatus) {
		if (nStatus == 0)
			m_layoutType = nStatus + 1;
		else
			m_layoutType = nStatus;
	}

	public void getRequestData(ArrayList<String> ayRequestURL,
			ArrayList<Integer> ayRequestType) {
		if (m_rLayoutThematic == null)
			return;
		m_rLayoutThematic.getRequestData(ayRequestURL, ayRequestType);
	}

	public void release() {
		if (m_rLayoutEvent != null)
			m_rLayoutEvent.release();
		m_rLayoutEvent = null;
	}

	/**
	 * Builds the prompt from authalert_layout. The register button is relabelled and only
	 * dismisses the dialog, the service and cancel buttons are hidden, and the login button
	 * dismisses the dialog and starts QcLoginActivity with request code 8. m_Context must be an
	 * Activity, because it is cast for startActivityForResult.
	 */
	public void showIssignedAlert(String title, String content,
			String buttontext) {
		final Dialog dialog = new Dialog(m_Context, R.style.auth_alert_bg);
		dialog.setContentView(R.layout.authalert_layout);

		TextView textTitle = (TextView) dialog.findViewById(R.id.text_auth_title);
		textTitle.setText(title);

		Button register = (Button) dialog.findViewById(R.id.button_register);
		register.setText("取消");
		register.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				dialog.dismiss();
			}
		});

		Button service = (Button) dialog.findViewById(R.id.button_service);
		service.setVisibility(View.GONE);

		Button cancel = (Button) dialog.findViewById(R.id.button_cancel);
		cancel.setVisibility(View.GONE);

		final TextView textContent = (TextView) dialog.findViewById(R.id.text_auth_content);
		textContent.setText(content);
		Button login = (Button) dialog.findViewById(R.id.button_login);
		login.setText(buttontext);
		login.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				dialog.dismiss();
				Intent intent = new Intent(m_Context, QcLoginActivity.class);
				((Activity) m_Context).startActivityForResult(intent, 8);
			}
		});

		dialog.show();
	}

}
