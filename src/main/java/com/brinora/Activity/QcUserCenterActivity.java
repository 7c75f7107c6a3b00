/*
 * Shows when the user's authority expires. requestData shows a progress dialog and hands off to
 * the base class. getRequestData adds the registration-authority URL as request type 57.
 * handleRawData parses that reply and passes the map to showUserAuthority, which writes the end
 * date into evdrive_value.
 */
package com.brinora.Activity;

import android.os.Bundle;
import android.view.Window;
import android.widget.TextView;
import android.widget.Toast;

import com.brinora.QcDataHelper;
import com.brinora.QcRequestHelper;
import com.brinora.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;

import org.apache.http.impl.cookie.DateUtils;

/**
 * 会员中心界面
 *
 */
public class QcUserCenterActivity extends QcBaseActivity {
	private String userName;

	private TextView evdrive_value;

	private String[] authoritykeys = {"begintime", "endtime", "auth_id", "auth_type"};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.user_center_layout);
		
		userName = getIntent().getStringExtra("userName");
		evdrive_value = (TextView) findViewById(R.id.evdrive_value);
		requestData();
	}
	
	@Override
	public void requestData() {
		showProgressDialog("正在加载用户信息……");
		super.requestData();
	}

	@Override
	public void getRequestData(ArrayList<String> ayRequestURL, ArrayList<Integer> ayRequestType) {
		super.getRequestData(ayRequestURL, ayRequestType);
		
		if( ayRequestURL != null && ayRequestType != null ) {
			String strRequest = "";

			strRequest = QcRequestHelper.getRegistAuthoURL();
			// A null or empty URL adds no request.
			if( strRequest != null && strRequest.length() > 0 ) {
				ayRequestURL.add(strRequest);
				ayRequestType.add(57);
			}		
		}
	}
	
	@Override
	public void handleRawData(String strRawData, int nRequestType) {
		super.handleRawData(strRawData, nRequestType);
		
		// Null or empty raw data is ignored, and the label stays unchanged.
		if( strRawData != null && strRawData.length() > 0 ) {
			switch (nRequestType) {
				case 57:
					HashMap<String, String> dataHm= QcDataHelper.extractRegistAuthoURL(strRawData);
					
					showUserAuthority(dataHm);			
				break;
		
				default:
				break;
			}
		}
	}
	
	/**
	 * 显示用户权限信息的到期时间
	 * @param dataHm
	 */
	public void showUserAuthority(HashMap<String, String> dataHm) {
		if(dataHm !=null && !dataHm.equals("")) {
			String endDateString;
			Date enddate;
			try {
				// The enddate entry is read as yyyyMMdd. A value that fails to parse falls back to
				// the current time.
				enddate = new SimpleDateFormat("yyyyMMdd").parse(dataHm.get("enddate"));
			} catch (ParseException e) {
				enddate=new Date();
				e.printStackTrace();
			}     
			// Reformatted with dashes between year, month and day for display.
			endDateString = DateUtils.formatDate(enddate, "yyyy-MM-dd");
			
			Calendar c = Calendar.getInstance();
	        Date date=c.getTime();
	        
			evdrive_value.setText(endDateString+"");
			
			// End dates later than now show in black and all others in red. A fallback date is
			// created before date above, so it is never later and always shows red.
			if(enddate.getTime() > date.getTime()) {
				evdrive_value.setTextColor(getResources().getColor(R.color.black));
			}
			else {
				evdrive_value.setTextColor(getResources().getColor(R.color.red));
			}
		}
		else {
			Toast.makeText(QcUserCenterActivity.this, "网络没开或无数据",Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	public void onUpdateData(Object data, int nRequestType) {
		 
	}
}
