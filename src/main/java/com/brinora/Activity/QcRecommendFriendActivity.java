/*
 * Collects mobile numbers for a friend invitation and sends them to the server. The user types
 * comma-separated numbers or adds them one at a time through the system contact picker.
 * onActivityResult appends each picked contact's mobile number to the text field unless it is
 * already listed. On send, entries that pass the phone pattern are joined into one request URL.
 * That URL is fetched on a worker thread, and sendHandler shows the outcome on the UI thread. A
 * service button shows the hotline with the number part coloured and places a call.
 */
package com.brinora.Activity;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.ContactsContract;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.brinora.QcRequestHelper;
import com.brinora.R;

import java.util.Arrays;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class QcRecommendFriendActivity extends QcBaseActivity {

	protected Button m_btnSelect;
	protected Button m_btnSend;
	protected Button m_btnService;
	protected EditText m_edtFriend;
	/**
	 * Written on the UI thread before the worker thread starts, then read by that thread to make
	 * the request.
	 */
	protected String sendUrl = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.recommend_friend_layout);

		m_edtFriend = (EditText) findViewById(R.id.friend_edit);
		m_btnSelect = (Button) findViewById(R.id.select_contact);
		// The picker's answer comes back through onActivityResult under the request code
		// PICK_CONTACT.
		m_btnSelect.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setAction(Intent.ACTION_PICK);
				intent.setData(ContactsContract.Contacts.CONTENT_URI);
				startActivityForResult(intent, PICK_CONTACT);
			}
		});

		m_btnSend = (Button) findViewById(R.id.friend_button);
		m_btnSend.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				String phoneNum = m_edtFriend.getText().toString();
				if (!"".equals(phoneNum)) {

					// Each entry must match the whole pattern, because matches() is used rather
					// than find(). The pattern means a 1, one character from the set, then nine
					// digits. So "13812345678, 15912345678" keeps only the first entry, since the
					// second starts with a space.
					String arrNum[] = phoneNum.split(",");
					Pattern pt = Pattern.compile("^1[3|5|8]\\d{9}");
					Matcher mc = null;
					StringBuffer sendsb = new StringBuffer("");
					for (int i = 0; i < arrNum.length; i++) {

						mc = pt.matcher(arrNum[i]);
						if (mc.matches()) {
							// Valid entries are collected with a trailing comma, and invalid ones
							// are silently dropped.
							sendsb.append(arrNum[i] + ",");
						}
					}

					if (!"".equals(sendsb.toString())) {
						// subSequence drops the final comma, so "13812345678,15912345678," becomes
						// "13812345678,15912345678".
						sendUrl = QcRequestHelper.getCrmInviteRequest(sendsb
								.subSequence(0, sendsb.length() - 1).toString());
						Log.e("11", sendUrl);
						showCloseProgressDialog("正在发送，请稍候……");
						// The network call runs off the main thread. Its result travels in a
						// Bundle to sendHandler, which does the UI work.
						Thread thd = new Thread(new Runnable() {

							@Override
							public void run() {

								String strResult = QcRequestHelper
										.requestWithNet(sendUrl,
												QcRequestHelper.REQUEST_STRING);
								Bundle bundle = new Bundle();
								bundle.putString("strResult", strResult);
								Message msgHandle = Message.obtain();
								msgHandle.setData(bundle);
								sendHandler.sendMessage(msgHandle);

							}
						});
						thd.start();
					} else {
						Toast.makeText(QcRecommendFriendActivity.this,
								"手机号码格式有误，请重新输入", Toast.LENGTH_LONG).show();
					}

				} else {
					Toast.makeText(QcRecommendFriendActivity.this, "请输入手机号",
							Toast.LENGTH_LONG).show();
				}
			}
		});

		m_btnService = (Button) findViewById(R.id.btnHfservice);
		String showText = "服务热线:"
				+ getResources().getString(R.string.service_num);
		SpannableString sp = new SpannableString(showText);
		// The span starts at index 5, the length of the five-character prefix, so only the number
		// after the colon is coloured.
		sp.setSpan(new ForegroundColorSpan(Color.rgb(215, 20, 64)), 5,
				showText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		m_btnService.setText(sp);
		m_btnService.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// ACTION_CALL dials directly, and any exception thrown by startActivity is turned
				// into a toast.
				try {

					Intent callIntent = new Intent(Intent.ACTION_CALL,
							Uri.parse("tel:" + "4000000000"));
					startActivity(callIntent);
				} catch (Exception e) {
					Toast.makeText(QcRecommendFriendActivity.this,
							"您的设备无法呼出电话", Toast.LENGTH_SHORT).show();
				}

			}
		});
	}

	@Override
	public void onExitActivity() {
		super.onExitActivity();
	}

	@Override
	public void onUpdateData(Object object, int nRequestType) {

	}

	public static final int PICK_CONTACT = 1;

	/**
	 * Created during activity construction on the main thread, so handleMessage runs there and may
	 * touch dialogs and toasts.
	 */
	private Handler sendHandler = new Handler() {

		@Override
		public void handleMessage(Message message) {
			// The dialog is dismissed first, whatever the result. A null or empty response is
			// reported as a network failure.
			dismissProgressDialog();
			Bundle bundle = message.getData();
			if (null != bundle) {
				String strResponse = bundle.getString("strResult");
				if (null != strResponse && strResponse.length() > 0) {
					// 显示服务器返回的结果
					Toast.makeText(QcRecommendFriendActivity.this,
							strResponse, Toast.LENGTH_LONG).show();
				} else {
					// 发送失败，提示用户检查网络连接
					Toast.makeText(QcRecommendFriendActivity.this,
							"发送失败，请检查您的网络连接", Toast.LENGTH_LONG).show();
				}

			}
		}
	};

	@Override
	public void onActivityResult(int reqCode, int resultCode, Intent data) {
		super.onActivityResult(reqCode, resultCode, data);

		switch (reqCode) {
		case (PICK_CONTACT):
			if (resultCode == Activity.RESULT_OK) {
				Uri contactData = data.getData();
				// managedQuery ties the cursor to the activity's lifecycle. moveToFirst positions
				// it on the single picked contact row.
				Cursor c = managedQuery(contactData, null, null, null, null);
				c.moveToFirst();
				String phone = getContactPhone(c);
				// Stripping the country prefix turns "+8613812345678" into "13812345678", so the
				// number can pass the send pattern.
				phone = phone.replace("+86", "");
				String exitst = m_edtFriend.getText().toString();
				if (null != phone && !"".equals(phone)) {

					if (null != exitst && !"".equals(exitst)) {
						// 已存在的电话不再重复添加
						final String existNum = exitst;
						String[] existArray = existNum.split(",");
						// Duplicates are found by exact string match against the existing entries,
						// and break leaves the switch without changing the text.
						if (Arrays.asList(existArray).indexOf(phone) != -1) {
							break;
						} else {
							exitst += ",";
							exitst += phone;
							m_edtFriend.setText(exitst);
						}
					} else {
						// The field is empty, so the number is added without a separator.
						exitst += phone;
						m_edtFriend.setText(exitst);
					}
				}
			}
			break;
		default:
			break;
		}
	}

	/**
	 * 读取联系人的电话信息
	 * 
	 * @param cursor
	 *            游标
	 * @return 手机号码
	 */
	private String getContactPhone(Cursor cursor) {
		// The phone table is queried only when the contact row reports a phone number. Otherwise
		// the method returns the empty string.
		int phoneColumn = cursor
				.getColumnIndex(ContactsContract.CommonDataKinds.Phone.HAS_PHONE_NUMBER);
		int phoneNum = cursor.getInt(phoneColumn);
		String result = "";
		if (phoneNum > 0) {
			// 获得联系人的ID号
			int idColumn = cursor
					.getColumnIndex(ContactsContract.CommonDataKinds.Phone._ID);
			String contactId = cursor.getString(idColumn);
			// 获得联系人电话的cursor
			Cursor phone = getContentResolver()
					.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
							null,
							ContactsContract.CommonDataKinds.Phone.CONTACT_ID
									+ " = " + contactId, null, null);
			try {
			if (phone.moveToFirst()) {
				for (; !phone.isAfterLast(); phone.moveToNext()) {
					int index = phone
							.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER);
					int typeindex = phone
							.getColumnIndex(ContactsContract.CommonDataKinds.Phone.TYPE);
					int phone_type = phone.getInt(typeindex);
					String phoneNumber = phone.getString(index);
					// 2 is the value of Phone.TYPE_MOBILE. The loop keeps going, so the last
					// mobile number found overwrites earlier ones, and non-mobile numbers are
					// ignored.
					switch (phone_type) {
					case 2:
						result = phoneNumber;
						break;

					default:
						break;
					}
				}
			}
			} finally {
				// The phone cursor is not managed, so it is closed here even if reading a row
				// throws.
				if (!phone.isClosed()) {
					phone.close();
				}
			}
		}
		return result;
	}

}
