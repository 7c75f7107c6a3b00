/*
 * Shows a user's simulated trading account in three tabs: assets, holdings and trade records.
 * onCreate starts three background loads for the "username" extra, each a LoadDataThread that
 * hands its response string back on a Message with code 3001, 3002 or 3003 to the shared handler.
 * The handler parses each string into a BaseList with its own key array and keeps it in assets,
 * holdgranary or record. Choosing a radio button refills the single listNews view with a new
 * adapter built from these stored lists. The column header row appears only for the holdings and
 * records tabs, with labels set per tab.
 */
package com.brinora.Activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.brinora.Adapter.TgAnalogPlateAssetsAdapter;
import com.brinora.Adapter.TgAnalogPlateHoldGranaryAdapter;
import com.brinora.Adapter.TgAnalogPlateRecordAdapter;
import com.brinora.Layout.QcBaseListLayout;
import com.brinora.Model.BaseList;
import com.brinora.QcDataHelper;
import com.brinora.QcRequestHelper;
import com.brinora.R;
import com.brinora.Util.LoadDataThread;

public class QcTgAnalogPlateActivity extends QcBaseActivity {
	private Button tgReturn;
	private RadioButton TgAOPZxzc;
	private RadioButton TgAopZxcc;
	private RadioButton TgAopCzjl;
	private RadioGroup tgRadioGroup;

	private ScrollView scrollList;
	private QcBaseListLayout listNews;

	private RelativeLayout listTitle;
	private TextView name;
	private TextView riseRatio;
	private TextView initiativeFlow;
	private TextView zhuli;

	private BaseList assets;
	private BaseList holdgranary;
	private BaseList record;

	/**
	 * Message codes set as msg.what, so the handler can tell which of the three replies has come
	 * in.
	 */
	private final int LOADASSETSDATA = 3001;
	private final int LOADHOLDGRANARYDATA = 3002;
	private final int LOADRECORDDATA = 3003;

	/**
	 * Keys taken from the assets reply with extractTgJsonObjectData; the two arrays below are used
	 * with the double-object variant for the list data.
	 */
	private String[] assetskeys = { "cszj", "gpsz", "kyzj", "zhzz", "dqyk",
			"ykbl", "cw" };
	private String[] holdgranarykeys = {"stockcode", "costprice","stockname", "yk", "cansell", "ykbfb" };
	private String[] recordkeys = {"dealamount", "submitdate", "buyorsell", "dealprice", "stockcode", "stockname" };
	/**
	 * A new adapter is built each time a tab is chosen; the holdings and records adapters stay
	 * null until their tab has been chosen once, which is why the handler checks them for null.
	 */
	protected TgAnalogPlateAssetsAdapter assetsAdapter = null;
	protected TgAnalogPlateHoldGranaryAdapter holdGranaryAdapter = null;
	protected TgAnalogPlateRecordAdapter recordAdapter = null;
	
	/**
	 * A null or empty payload for any of the three requests closes the dialog and shows the
	 * failure toast, so the toast can appear up to three times. On success, only the assets
	 * response closes the dialog and updates the screen. Holdings and records are stored, and
	 * shown at once if their tab is already chosen.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			if (msg.obj != null && !"".equals(msg.obj)) {
				switch (msg.what) {
				case LOADASSETSDATA:
					dismissProgressDialog();
					assets = QcDataHelper.extractTgJsonObjectData(assetskeys,
							(String) msg.obj);
					showAssets(assets);
					break;
				case LOADHOLDGRANARYDATA:
					holdgranary = QcDataHelper.extractTgDoubleJsonObjecData(
							holdgranarykeys, (String) msg.obj);
					if (TgAopZxcc.isChecked() && holdGranaryAdapter != null) {
						holdGranaryAdapter.setTgHoldGranaryData(holdgranary);
						listNews.setAdapter(holdGranaryAdapter);
						listNews.bindLinearLayout();
					}
					break;
				case LOADRECORDDATA:
					record = QcDataHelper.extractTgDoubleJsonObjecData(
							recordkeys, (String) msg.obj);
					if (TgAopCzjl.isChecked() && recordAdapter != null) {
						recordAdapter.setTgRecordData(record);
						listNews.setAdapter(recordAdapter);
						listNews.bindLinearLayout();
					}
					break;
				}
			} else {
				dismissProgressDialog();
				Toast.makeText(QcTgAnalogPlateActivity.this, "数据加载失败,请开启网络。",Toast.LENGTH_LONG).show();
			}
		};
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.tg_analog_plate_layout);

		showProgressDialog("正在加载数据。。。");
		tgReturn = (Button) findViewById(R.id.tg_return);
		TgAOPZxzc = (RadioButton) findViewById(R.id.tg_assets);
		TgAopZxcc = (RadioButton) findViewById(R.id.tg_hold_granary);
		TgAopCzjl = (RadioButton) findViewById(R.id.tg_operate_record);
		tgRadioGroup = (RadioGroup) findViewById(R.id.tg_radio_group);
		scrollList = (ScrollView) findViewById(R.id.scroll_list);
		listNews = (QcBaseListLayout) findViewById(R.id.tg_list_news);
		listTitle = (RelativeLayout) findViewById(R.id.listTitle);
		name = (TextView) findViewById(R.id.StockName);
		riseRatio = (TextView) findViewById(R.id.RiseRatio);
		initiativeFlow = (TextView) findViewById(R.id.initiativeFlow);
		zhuli = (TextView) findViewById(R.id.zhuli);

		
		String userName = getIntent().getStringExtra("username");

		// 请求资产数据
		
		String url = QcRequestHelper.getTgAPAssetsDataRequest(userName);
		handler.obtainMessage();
		// Each request gets its own Message from the handler's pool, since one Message carries
		// only one what and one obj.
		Message msg = handler.obtainMessage();
		msg.what = LOADASSETSDATA;
		initDate(url, handler, msg);

		
		// 请求持仓数据
		url = QcRequestHelper.getTgAPHoldGranaryDataRequest(userName);
		msg = handler.obtainMessage();
		msg.what = LOADHOLDGRANARYDATA;
		// The three threads start together with no ordering, so the replies can arrive in any
		// order.
		initDate(url, handler, msg);

		// 请求操作记录数据
		url = QcRequestHelper.getTgAPRecordDataRequest(userName);
		msg = handler.obtainMessage();
		msg.what = LOADRECORDDATA;
		initDate(url, handler, msg);

		tgReturn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});

		tgRadioGroup
				.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
					public void onCheckedChanged(RadioGroup group, int checkedId) {
						switch (checkedId) {
						case R.id.tg_assets:
							listTitle.setVisibility(View.GONE);
							// Until the assets reply is parsed, assets is null, so this tab only
							// shows the loading toast and skips checkUnReceivedCount.
							if (assets != null && !"".equals(assets)) {
								assetsAdapter = new TgAnalogPlateAssetsAdapter(
										QcTgAnalogPlateActivity.this,
										R.layout.tg_analog_plate_assets_layout);
								assetsAdapter.setTgAssetData(assets);
								listNews.setAdapter(assetsAdapter);
								listNews.bindLinearLayout();
							} else {
								Toast.makeText(QcTgAnalogPlateActivity.this,
										"数据正在加载中。。。", Toast.LENGTH_LONG).show();
								break;
							}

							checkUnReceivedCount(-1);

							break;
						case R.id.tg_hold_granary:
							// The dialog is shown and dismissed within this same call; if
							// holdgranary is still null, the handler fills the list when the reply
							// arrives, because this tab is then checked.
							showProgressDialog("正在加载数据。。。");
							listTitle.setVisibility(View.VISIBLE);
							name.setText("成本价");
							riseRatio.setText("浮动盈亏");
							initiativeFlow.setText("盈亏比");
							zhuli.setText("持股");
							holdGranaryAdapter = new TgAnalogPlateHoldGranaryAdapter(
									QcTgAnalogPlateActivity.this,
									R.layout.tg_analog_plate_holdgranary_list_item_layout);
							holdGranaryAdapter.setTgHoldGranaryData(holdgranary);
							listNews.setAdapter(holdGranaryAdapter);
							dismissProgressDialog();
							listNews.bindLinearLayout();

							checkUnReceivedCount(-1);

							break;
						case R.id.tg_operate_record:
							showProgressDialog("正在加载数据。。。");
							listTitle.setVisibility(View.VISIBLE);

							// The same four header TextViews are relabelled for each tab.
							name.setText("成交时间");
							riseRatio.setText("成交价格");
							initiativeFlow.setText("成交量");
							zhuli.setText("操作");
							recordAdapter = new TgAnalogPlateRecordAdapter(
									QcTgAnalogPlateActivity.this,
									R.layout.tg_analog_plate_record_list_item_layout);
							recordAdapter.setTgRecordData(record);
							listNews.setAdapter(recordAdapter);
							dismissProgressDialog();
							listNews.bindLinearLayout();

							checkUnReceivedCount(-1);
							break;
						}
					}
				});

	}

	/**
	 * Each call starts one LoadDataThread, and no reference to it is kept.
	 */
	private void initDate(String url, Handler stockHandler, Message msg) {
		LoadDataThread thread = new LoadDataThread(url, stockHandler, msg);
		thread.start();
	}

	@Override
	public void onUpdateData(Object obj, int nRequestType) {

	}

	public void showAssets(BaseList assets) {
		// If the assets button was not checked already, setChecked fires the group listener,
		// which, with assets already set, builds an assets adapter itself; this method then builds
		// and binds a second one.
		TgAOPZxzc.setChecked(true);
		listTitle.setVisibility(View.GONE);
		assetsAdapter = new TgAnalogPlateAssetsAdapter(
				QcTgAnalogPlateActivity.this,
				R.layout.tg_analog_plate_assets_layout);
		assetsAdapter.setTgAssetData(assets);
		listNews.setAdapter(assetsAdapter);
		listNews.bindLinearLayout();

		checkUnReceivedCount(-1);
	}
}
