/*
 * Runs the trade login screen. It obtains a broker list, either from the stored array or by a
 * CmdStockMer request on quoteSessionB. It takes the chosen broker's settings from a
 * CmdStockMerInfo reply into AppSession and the tradermessage table, fetches departments with
 * CmdDownLoadDepart when needed, and sends CmdLogin on quoteSessionA. Every reply arrives in
 * responseExchCallBack, which dispatches by packet type; errors arrive in errorExchCallBack.
 * AppSession is the shared state: saveBroker fills it, checkAndLogin validates against it, and
 * sendLogin and loginAnswered write the login results back. A broker must be chosen before login,
 * and a department as well when stateH is 1.
 */
package norvevia.exch.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.cyvodor.stock.trade.AccountDetail;
import com.cyvodor.stock.trade.AccountTypeSelectListener;
import com.cyvodor.stock.trade.AccountTypeTouchListener;
import com.cyvodor.stock.trade.AppConstants;
import com.cyvodor.stock.trade.AppSession;
import com.cyvodor.stock.trade.BrokerSelectTouchListener;
import com.cyvodor.stock.trade.DepartSelectListener;
import com.cyvodor.stock.trade.DepartmentTouchListener;
import com.cyvodor.stock.trade.ElectronicLoginListener;
import com.cyvodor.stock.trade.ElectronicTreatyClickListener;
import com.cyvodor.stock.trade.ExchangeCallback;
import com.cyvodor.stock.trade.FeedbackListener;
import com.cyvodor.stock.trade.HelpDialogClickListener;
import com.cyvodor.stock.trade.HexCodec;
import com.cyvodor.stock.trade.HistoryItemClickListener;
import com.cyvodor.stock.trade.HistoryItemClickListener2;
import com.cyvodor.stock.trade.LoadTraderTask;
import com.cyvodor.stock.trade.Logger;
import com.cyvodor.stock.trade.LoginAckListener;
import com.cyvodor.stock.trade.LoginAgreeListener;
import com.cyvodor.stock.trade.LoginDismissListener;
import com.cyvodor.stock.trade.LoginModeClickListener;
import com.cyvodor.stock.trade.LoginModeSpinnerListener;
import com.cyvodor.stock.trade.LoginOkListener;
import com.cyvodor.stock.trade.LoginPromptListener;
import com.cyvodor.stock.trade.NoOpClickListener;
import com.cyvodor.stock.trade.PwdVisibilityToggleB;
import com.cyvodor.stock.trade.ResultCloseClickListener;
import com.cyvodor.stock.trade.ResultOkClickListener;
import com.cyvodor.stock.trade.ServiceAgreementListener;
import com.cyvodor.stock.trade.TouchHost;
import com.cyvodor.stock.trade.TradeInfo;
import com.cyvodor.stock.trade.TradeLoginCancelListener;
import com.cyvodor.stock.trade.TradeLoginHandler;
import com.cyvodor.stock.trade.TradePacket;
import com.cyvodor.stock.trade.TradeRecordStore;
import com.cyvodor.stock.trade.TradeUtil;
import com.cyvodor.stock.trade.TraderMessageDao;
import com.cyvodor.stock.trade.TraderNameRestoreListener;
import com.cyvodor.stock.trade.TraderNameSelectListener;
import com.cyvodor.stock.trade.VirtualKeyboardTouchListener;
import com.trade.lthj.link.Lthjlink;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import lthj.exchangestock.NineGridActv;

import norvevia.exch.protocol.CmdDownLoadDepart;
import norvevia.exch.protocol.CmdLogin;
import norvevia.exch.protocol.CmdLoginElectronic;
import norvevia.exch.protocol.CmdStockMer;
import norvevia.exch.protocol.CmdStockMerInfo;
import norvevia.tradeProxy;

/**
 * 交易登录: choose a broker, its department and account type, type the account and password(s) on
 * the module's own keyboard, agree to the service agreement once, and log in. Extras: LoginMode
 * (1 quick login, 2 with the communication password), buySellFlag, and an order's market and code,
 * which go on to frameActivity. The listeners of com.cyvodor.stock.trade reach its fields through
 * the static accessors.
 */
public class TradeLoginActv extends Activity implements ExchangeCallback, View.OnClickListener {
	/**
	 * Set in onCreate. onDestroy clears it only while it still points at this activity, so an
	 * older instance being destroyed does not drop a newer one.
	 */
	public static TradeLoginActv instance = null;
	public static int index_history = -1;

	private static final String CHOOSE_BROKER = "请选择券商";
	private static final String NO_DEPART = "无需选择营业部";
	/**
	 * Index 1 is used when stateP is 3 and index 0 otherwise, both for the mode label and in the
	 * missing-password message.
	 */
	private static final String[] MODE_NAMES = { "通信口令", "动态口令" };

	/**
	 * False while a login is pending or has failed. loginAnswered sets it true only for a reply
	 * with resCode 0 and a nonzero m_bIsUpdate.
	 */
	public boolean login = false;
	/**
	 * True while the broker list still has to be fetched; cleared when the CmdStockMer reply
	 * arrives.
	 */
	public boolean downLoadStock = false;
	public ProgressDialog progressDialog;
	/**
	 * The broker name that the trader dialog pre-checks. It starts as the session's broker or
	 * CHOOSE_BROKER.
	 */
	public String selectTraderName = CHOOSE_BROKER;

	private Spinner traderSpinner;
	private Spinner departSpinner;
	private Spinner accTypeSpinner;
	private EditText accountEdit;
	private EditText passwordEdit;
	private EditText secondPwdEdit;
	private EditText modeEdit;
	private View secondPwdRow;

	/**
	 * Level-1 broker names followed by one extra 未找到券商请点击 entry; readTraderItems rebuilds it.
	 */
	private ArrayList firstLevelList = new ArrayList();
	/**
	 * Level-0 brokers, each stored as name:merId.
	 */
	private ArrayList secondLevelList = new ArrayList();
	private String[] traderItems;
	private Vector traderData;
	private Vector accountTypes = new Vector();
	/**
	 * Department entries split by '|': field 1 is the name, and field 2 is a nonzero flag on area
	 * lines. It is null until fetched and is reset whenever the broker changes, which makes
	 * getDepart fetch again.
	 */
	private Vector departVec;
	/**
	 * Set by showConfirmDialog. They record whether an area's sub-list is on screen, the first
	 * department row of the list shown, and the list position of the 返回上一级 entry.
	 */
	private boolean subDepartShown = false;
	private int midDeptIdx = 0;
	private int deptNameIdx = -1;
	private int departNamesize = 0;
	private int departNamekind = 0;
	/**
	 * 1 or 2, taken from the LoginMode extra; switchMode keeps it.
	 */
	private int loginMode = 1;
	private int buySellFlag = 1;
	private String market;
	private String code;
	private String promptText = "";
	private int promptCount = 1;
	private String merchantIdSelected = "";

	private AlertDialog alertDialog;
	private AlertDialog traderDialog;
	private AlertDialog.Builder traderDialogBuilder;
	private TouchHost keyboardDialog;
	/**
	 * Static so that the static adapter and the accessors can reach them. They outlive the
	 * activity instance that filled them.
	 */
	private static Dialog historyDialog;
	private static List historyList = new ArrayList();

	private TraderMessageDao traderMessages;
	private TradeRecordStore records;
	private TradeLoginHandler handler;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		instance = this;
		traderMessages = new TraderMessageDao(this);
		records = new TradeRecordStore(this);
		handler = new TradeLoginHandler(this);
		// Without extras the defaults stay: mode 1, flag 1, and no market or code, so no order is
		// passed on after login.
		Bundle extras = getIntent().getExtras();
		if (extras != null) {
			loginMode = extras.getInt("LoginMode", 1);
			buySellFlag = extras.getInt("buySellFlag", 1);
			market = extras.getString("market");
			code = extras.getString("code");
		}
		setContentView(Lthjlink.getLayoutxct_lthj_tradelogin_portrait());
		traderSpinner = (Spinner) findViewById(Lthjlink.getIdxct_lthj_traderNameS());
		departSpinner = (Spinner) findViewById(Lthjlink.getIdxct_lthj_departNameS());
		accTypeSpinner = (Spinner) findViewById(Lthjlink.getIdxct_lthj_accTyte());
		accountEdit = (EditText) findViewById(Lthjlink.getIdxct_lthj_accEditText());
		passwordEdit = (EditText) findViewById(Lthjlink.getIdxct_lthj_userPwdET());
		secondPwdEdit = (EditText) findViewById(Lthjlink.getIdxct_lthj_PWChoice());
		modeEdit = (EditText) findViewById(Lthjlink.getIdxct_lthj_PWDChoice());
		secondPwdRow = findViewById(Lthjlink.getIdxct_lthj_commPwd());

		AppSession session = AppSession.getInstance();
		String broker = session.merchantName == null || "".equals(session.merchantName) ? CHOOSE_BROKER : session.merchantName;
		selectTraderName = broker;
		traderSpinner.setAdapter(spinnerAdapter(broker));
		departSpinner.setAdapter(spinnerAdapter(departLabel()));
		// Departments are selectable only when the broker's stateH is 1.
		departSpinner.setEnabled(session.stateH == 1);
		departSpinner.setOnTouchListener(new DepartmentTouchListener(this));
		loadAccountTypes();
		accTypeSpinner.setOnTouchListener(new AccountTypeTouchListener(this));

		// Prefills the last account number kept in the session.
		accountEdit.setText(session.exchMoneyBillno == null ? "" : session.exchMoneyBillno);
		accountEdit.setOnTouchListener(new VirtualKeyboardTouchListener(this, accountEdit));
		passwordEdit.setOnTouchListener(new VirtualKeyboardTouchListener(this, passwordEdit));
		secondPwdEdit.setOnTouchListener(new VirtualKeyboardTouchListener(this, secondPwdEdit));
		modeEdit.setOnClickListener(new LoginModeClickListener(this));
		((CheckBox) findViewById(Lthjlink.getIdxct_lthj_hideAcc())).setOnCheckedChangeListener(new PwdVisibilityToggleB(this));
		findViewById(Lthjlink.getIdxct_lthj_confirm()).setOnClickListener(this);
		findViewById(Lthjlink.getIdxct_lthj_historyUsers()).setOnClickListener(this);
		findViewById(Lthjlink.getIdxct_lthj_loginAbout()).setOnClickListener(this);
		// Applies the requested mode before the broker data decides where the list comes from.
		switchMode(this, loginMode);

		// The broker list is kept in rms.db; it is fetched again when there is none or when the
		// version the auth server pushed differs from the one it was saved under.
		// The store stays open for LoadTraderTask, which saves a new list into it; leaving the
		// module (NineGridActv.finish) closes it.
		String[] stored = session.loadStockerArray();
		String version = records.queryBrokerVersion("brodersVer", "1");
		// The stored list is used only when it is non-empty and either no version was pushed
		// (primaryAccount is null) or the pushed version equals the saved one. For example, a
		// saved version "4" and a pushed "5" set downLoadStock and download on the first touch.
		if (stored != null && stored.length > 0 && (session.primaryAccount == null || session.primaryAccount.equals(version))) {
			readTraderItems(stored);
			traderSpinner.setOnTouchListener(new BrokerSelectTouchListener(this));
		} else {
			downLoadStock = true;
			traderSpinner.setOnTouchListener(new DownloadTouchListener());
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (instance == this)
			instance = null;
	}

	/**
	 * Each spinner holds just this one label. The label is replaced by setting a new adapter, as
	 * saveBroker and resetTraderSelection do.
	 */
	private ArrayAdapter spinnerAdapter(String first) {
		ArrayList items = new ArrayList();
		items.add(first);
		ArrayAdapter adapter = new ArrayAdapter(this, android.R.layout.simple_spinner_item, items);
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		return adapter;
	}

	private String departLabel() {
		String name = AppSession.getInstance().departmentName;
		return name == null || "".equals(name) ? NO_DEPART : name;
	}

	/** Account types of the broker, "name:label:marketCode:…" entries of AppSession.brokerName. */
	private void loadAccountTypes() {
		AppSession session = AppSession.getInstance();
		accountTypes = new Vector();
		ArrayList labels = new ArrayList();
		if (session.brokerName != null && !"".equals(session.brokerName)) {
			// Entries are split on ',' and blank entries are skipped. The label is the text before
			// the first ':', so "资金帐户:资金:Z:1:2" is listed as 资金帐户.
			Vector types = TradeUtil.split(session.brokerName, ',');
			for (int i = 0; i < types.size(); i++) {
				String type = ((String) types.elementAt(i)).trim();
				if (type.length() == 0)
					continue;
				accountTypes.addElement(type);
				labels.add(type.split(":")[0]);
			}
		}
		// When the last account type is not in the list, the first type is selected and stored
		// back in the session. With no types the spinner gets no selection and is disabled.
		int selected = accountTypes.indexOf(session.lastAccountType);
		if (selected < 0 && accountTypes.size() > 0) {
			selected = 0;
			session.lastAccountType = (String) accountTypes.elementAt(0);
		}
		ArrayAdapter adapter = new ArrayAdapter(this, android.R.layout.simple_spinner_item, labels);
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		accTypeSpinner.setAdapter(adapter);
		if (selected >= 0)
			accTypeSpinner.setSelection(selected);
		accTypeSpinner.setEnabled(accountTypes.size() > 0);
	}

	/** Splits the saved "name:merId:level" entries into the first-level list and the "more" list. */
	private void readTraderItems(String[] items) {
		traderItems = items;
		firstLevelList = new ArrayList();
		secondLevelList = new ArrayList();
		for (int i = 0; i < items.length; i++) {
			Vector f = TradeUtil.split(items[i], ':');
			// Entries with fewer than three ':' fields are skipped, and levels other than "1" and
			// "0" are dropped. For example, "A:7:1" adds A to the first list and "B:9:0" adds B:9
			// to the second.
			if (f.size() < 3)
				continue;
			if ("1".equals(f.elementAt(2)))
				firstLevelList.add(((String) f.elementAt(0)).trim());
			else if ("0".equals(f.elementAt(2)))
				secondLevelList.add(((String) f.elementAt(0)).trim() + ":" + f.elementAt(1));
		}
		// The last first-level entry is always this prompt, so the first list is never empty once
		// it has been read.
		firstLevelList.add("未找到券商请点击");
	}

	/** Touching the broker field before the list is here fetches it (command 631, built-in key). */
	private class DownloadTouchListener implements View.OnTouchListener {
		/**
		 * Consumes every touch so the spinner never opens its own one-item dropdown. Only
		 * ACTION_DOWN sends the request, and a send failure is only logged.
		 */
		public boolean onTouch(View v, MotionEvent event) {
			if (event.getAction() == MotionEvent.ACTION_DOWN) {
				try {
					CmdStockMer cmd = new CmdStockMer();
					// fillRequest completes the command before the progress bar appears and the
					// request is sent.
					AppSession.getInstance().fillRequest(cmd);
					showProgressBar("获取券商列表");
					AppSession.getInstance().quoteSessionB.sendRequest(cmd, TradeLoginActv.this);
				} catch (Exception e) {
					Logger.log("---TradeLoginActv-download-e=" + e);
				}
			}
			return true;
		}
	}

	// ---- ExchangeCallback ----

	@Override
	public void responseExchCallBack(TradePacket packet) {
		try {
			if (packet instanceof CmdStockMer) {
				stopWaitBar();
				CmdStockMer cmd = (CmdStockMer) packet;
				// traderData keeps the raw rows for getTraderData. LoadTraderTask receives a map
				// keyed by the record count.
				traderData = cmd.m_vecData;
				Map map = new HashMap();
				map.put(Integer.valueOf(cmd.m_sRecordNum), cmd.m_vecData);
				// The pushed version is saved only when one exists, so the next onCreate compares
				// against it.
				String version = AppSession.getInstance().primaryAccount;
				if (version != null) {
					saveBrokerVersion(version);
				}
				downLoadStock = false;
				// From now on, touches open broker selection instead of downloading again.
				traderSpinner.setOnTouchListener(new BrokerSelectTouchListener(this));
				new LoadTraderTask(this).execute((Object[]) new Map[] { map });
			} else if (packet instanceof CmdStockMerInfo) {
				stopWaitBar();
				saveBroker((CmdStockMerInfo) packet);
			} else if (packet instanceof CmdDownLoadDepart) {
				departVec = ((CmdDownLoadDepart) packet).m_vecData;
				// Departments are handed to TradeLoginHandler as message 200 rather than shown
				// from this callback.
				Message msg = new Message();
				msg.what = 200;
				handler.sendMessage(msg);
			} else if (packet instanceof CmdLogin) {
				stopWaitBar();
				loginAnswered((CmdLogin) packet);
			} else if (packet instanceof CmdLoginElectronic) {
				stopWaitBar();
				showAlert("电子签约", ((CmdLoginElectronic) packet).m_strAnswer);
			}
		} catch (Exception e) {
			// Any failure while handling a reply is printed and logged, not passed on.
			e.printStackTrace();
			Logger.log("---TradeLoginActv-responseExchCallBack-e=" + e);
		}
	}

	@Override
	public void errorExchCallBack(String message) {
		stopWaitBar();
		// The signing dialog appears only for the not-opened message while the broker uses
		// electronic signing (secureMode). Every other error becomes a plain alert.
		if (AppConstants.mobileTradeNotOpenedMessage.equals(message) && AppSession.getInstance().secureMode) {
			new AlertDialog.Builder(this).setTitle("提示").setMessage(message)
					.setPositiveButton("电子签约", new ElectronicLoginListener(this))
					.setNeutralButton("签约协议", new ElectronicTreatyClickListener(this))
					.setNegativeButton("取消", new NoOpClickListener(this)).show();
		} else {
			showAlert("提示", message);
		}
	}

	private void showAlert(String title, String message) {
		// Kept in alertDialog so that listeners can reach it through getAlertDialog.
		alertDialog = new AlertDialog.Builder(this).setTitle(title).setMessage(message)
				.setPositiveButton("确定", new ResultOkClickListener(this)).create();
		alertDialog.show();
		alertDialog.setOnKeyListener(new alertKeyListener(this));
	}

	/** The chosen broker's settings go to AppSession and the tradermessage table (uam.db). */
	private void saveBroker(CmdStockMerInfo info) {
		AppSession session = AppSession.getInstance();
		session.stateG = 1;
		session.stateH = info.m_isDepart;
		session.stateK = info.m_isArea;
		session.stateL = info.m_isAccType;
		session.sessionType = info.m_deaultAccType;
		session.stateN = info.m_isLoginType;
		session.stateQ = info.m_deaultLoginType;
		String accTypeList = info.m_AccTypeList.toString();
		// Drops the first and last characters of the list's text form, so a form like "[x, y]"
		// becomes "x, y", which loadAccountTypes splits on ','.
		session.brokerName = accTypeList.substring(1, accTypeList.length() - 1).trim();
		// Keeps characters 8 through 263 (256 characters) as the key that sendLogin hex-decodes
		// for tradeProxy.
		session.lastAccountNumber = info.m_merKeyData.substring(8, 264);
		session.stateR = info.m_isImsi;
		session.merchantName = info.m_merName;
		session.merchantId = info.m_merId;
		session.brokerId = info.m_telephoneList;
		session.netUserName = info.m_addInfoData;
		session.stateB = info.m_isTranfer;
		session.stateA = info.m_isLoginInfo;
		session.stateO = info.m_choicePWD;
		session.stateP = info.m_choicePW;
		session.autoLogin = info.m_isSign;
		session.secureMode = info.m_isElectronicSign;
		session.accountPhone = info.signPrompt;
		session.accountEmail = info.ElectronicSignPrompt;
		session.accountAddress = info.ElectronicTreaty;
		// Account, department and account type belong to the previous broker, so they are cleared
		// before loadAccountTypes picks the new broker's first type.
		session.exchMoneyBillno = "";
		session.departmentName = "";
		session.departmentId = "";
		session.lastAccountType = "";
		session.networkReady = false;
		// Both sessions are reset so no key or session from the previous broker carries over.
		// networkReady stays false until a login succeeds.
		session.quoteSessionA.initKeyExchange(true);
		session.quoteSessionB.resetSession();
		// Dropped so that getDepart fetches the new broker's departments.
		departVec = null;
		loadAccountTypes();
		// Saved after the resets above, so the stored row carries the cleared account and
		// department fields and the type that loadAccountTypes chose.
		traderMessages.saveMessage(currentMessage());

		selectTraderName = session.merchantName;
		departSpinner.setAdapter(spinnerAdapter(departLabel()));
		departSpinner.setEnabled(session.stateH == 1);
		accountEdit.getText().clear();
		passwordEdit.getText().clear();
		secondPwdEdit.getText().clear();
		// The mode label and the second-password row follow the new broker's stateP and stateQ.
		modeEdit.setText(session.stateP == 3 ? MODE_NAMES[1] : MODE_NAMES[0]);
		switchMode(this, session.stateQ);

		promptText = session.accountPhone;
		promptCount = records.queryNextPrompt("prompt", session.merchantId);
		// The broker's prompt shows only when there is text and queryNextPrompt returns 1 for this
		// merchant. 不再提示 goes to LoginPromptListener.
		if (promptText != null && promptText.length() > 0 && promptCount == 1) {
			new AlertDialog.Builder(this).setTitle("提示").setMessage(promptText)
					.setPositiveButton("确定", new LoginOkListener(this))
					.setNegativeButton("不再提示", new LoginPromptListener(this)).show();
		}
	}

	/** AppSession's broker settings as a tradermessage row (TraderMessageDao maps the columns). */
	private AccountDetail currentMessage() {
		// The setter each session field goes into decides the column it is saved under, so
		// changing a pairing changes what is stored.
		AppSession s = AppSession.getInstance();
		AccountDetail d = new AccountDetail();
		d.setAccPwdType(s.stateG);
		d.setCommPwdType(s.stateH);
		d.setIsDepart(s.stateB);
		d.setIsTranfer(s.stateA);
		d.setIsLoginInfo(s.stateK);
		d.setIsLoginType(s.stateL);
		d.setDefaultAccType(s.sessionType);
		d.setIsImsi(s.stateN);
		d.setIsArea(s.stateQ);
		d.setAccType(s.brokerName);
		d.setSelectAccType(s.lastAccountType);
		d.setDepartmentId(s.lastAccountNumber);
		d.setIsAccType(s.stateR);
		d.setLoginTime(s.merchantName);
		d.setTelephoneList(s.merchantId);
		d.setAddInfoData(s.brokerId);
		d.setKey(s.netUserName);
		d.setDepartmentName(s.exchMoneyBillno);
		d.setExtraInfo1(s.departmentName);
		d.setExtraInfo2(s.departmentId);
		d.setMerDownLoad(s.autoLogin);
		d.setAccountName(s.serverHost);
		d.setLoginPrompt(s.loginPrompt);
		d.setTransferOk(s.transferOk);
		d.setM_choicePW(s.stateO);
		d.setAccNameViewType(s.stateP);
		d.setSign(s.secureMode);
		d.setBrokerId(s.accountPhone);
		d.setBrokerName(s.accountEmail);
		d.setAccNumber(s.accountAddress);
		return d;
	}

	/** The version of the broker list saved in rms.db, kept in uam.db's brodersVer (bid 1). */
	private void saveBrokerVersion(String version) {
		// insert or replace on bid 1 keeps a single version row. The database is opened and closed
		// on every call.
		android.database.sqlite.SQLiteDatabase db = new com.cyvodor.stock.trade.UamDatabaseHelper(this).getWritableDatabase();
		db.execSQL("insert or replace into brodersVer(bid,b_ver) values(1,?)", new Object[] { version });
		db.close();
	}

	// ---- departments ----

	/** Shows the departments (two levels when the broker groups them by area), fetching them first. */
	public void getDepart() {
		AppSession session = AppSession.getInstance();
		// Does nothing for brokers without departments (stateH not 1).
		if (session.stateH != 1)
			return;
		// The first call only sends the request and returns. The list is shown once the reply has
		// passed through the handler.
		if (departVec == null) {
			try {
				CmdDownLoadDepart cmd = new CmdDownLoadDepart();
				showProgressBar("获取营业部");
				session.quoteSessionA.sendRequest(cmd, this);
			} catch (Exception e) {
				Logger.log("---TradeLoginActv-getDepart-e=" + e);
			}
			return;
		}
		subDepartShown = false;
		// Starts from the top level: areas when the broker has them, otherwise all departments.
		showConfirmDialog(this, "选择营业部", departVec.size(), 0, false);
	}

	private static String departField(String entry, int i) {
		Vector f = TradeUtil.split(entry, '|');
		// A missing field reads as an empty string.
		return i < f.size() ? ((String) f.elementAt(i)).trim() : "";
	}

	/**
	 * The department list: the areas when sub is false and the broker has areas, the count
	 * departments after the area line at start when sub is true (with a way back), or all
	 * departments (and a cancel line).
	 */
	public static void showConfirmDialog(TradeLoginActv a, String title, int count, int start, boolean sub) {
		ArrayList items = new ArrayList();
		boolean areas = AppSession.getInstance().stateK == 1;
		// Area mode keeps only rows whose field 2 is set and not "0", and lists their names.
		// midDeptIdx and deptNameIdx are left as they were.
		if (areas && !sub) {
			for (int i = 0; i < a.departVec.size(); i++) {
				String flag = departField((String) a.departVec.elementAt(i), 2);
				if (!"".equals(flag) && !"0".equals(flag))
					items.add(departField((String) a.departVec.elementAt(i), 1));
			}
			a.subDepartShown = false;
		} else if (sub) {
			// Sub mode lists rows start + 1 through start + count - 1 and then appends 返回上一级. For
			// example, start 3 and count 4 list rows 4, 5 and 6, set midDeptIdx to 4 and set
			// deptNameIdx to 3.
			for (int i = start + 1; i < start + count; i++)
				items.add(departField((String) a.departVec.elementAt(i), 1));
			a.midDeptIdx = start + 1;
			a.deptNameIdx = items.size();
			items.add("返回上一级");
			a.subDepartShown = true;
		} else {
			// Flat mode lists every row and appends 取消. midDeptIdx is 0 because a list position
			// equals its departVec row.
			for (int i = 0; i < a.departVec.size(); i++)
				items.add(departField((String) a.departVec.elementAt(i), 1));
			a.midDeptIdx = 0;
			items.add("取消");
		}
		String[] names = (String[]) items.toArray(new String[items.size()]);
		// All three modes open the same list dialog with DepartSelectListener.
		new AlertDialog.Builder(a).setTitle(title).setItems(names, new DepartSelectListener(a)).show();
	}

	// ---- login ----

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == Lthjlink.getIdxct_lthj_confirm()) {
			checkAndLogin();
		} else if (id == Lthjlink.getIdxct_lthj_historyUsers()) {
			showHistory();
		} else if (id == Lthjlink.getIdxct_lthj_loginAbout()) {
			new AlertDialog.Builder(this).setTitle("关于").setMessage(getString(Lthjlink.getStringxct_lthj_app_name()) + " " + getString(Lthjlink.getStringxct_lthj_app_version()))
					.setPositiveButton("帮助信息", new HelpDialogClickListener(this))
					.setNeutralButton("服务协议", new ServiceAgreementListener(this))
					.setNegativeButton("意见反馈", new FeedbackListener(this)).show();
		}
	}

	private void checkAndLogin() {
		AppSession session = AppSession.getInstance();
		String message = null;
		// Checks run in order and only the first failure is shown: broker, department (only when
		// stateH is 1), account, password, and the second password only when its row is visible.
		if (session.merchantId == null || "".equals(session.merchantId))
			message = CHOOSE_BROKER;
		else if (session.stateH == 1 && "".equals(session.departmentId))
			message = "请选择营业部";
		else if (accountEdit.getText().toString().trim().length() == 0)
			message = "请输入" + getString(Lthjlink.getStringxct_lthj_userAcc());
		else if (passwordEdit.getText().toString().length() == 0)
			message = "请输入" + getString(Lthjlink.getStringxct_lthj_userPWD());
		else if (secondPwdRow.getVisibility() == View.VISIBLE && secondPwdEdit.getText().toString().length() == 0)
			message = "请输入" + (session.stateP == 3 ? MODE_NAMES[1] : MODE_NAMES[0]);
		if (message != null) {
			showAlert("提示", message);
			return;
		}
		// With an existing session the login is sent at once; otherwise the agreement dialog comes
		// first.
		if (session.hasSession) {
			sendLogin();
		} else {
			// The service agreement is agreed to once; commInfo keeps the answer.
			new AlertDialog.Builder(this).setTitle("服务协议").setMessage(AppConstants.disclaimerText)
					.setPositiveButton("同意", new LoginAgreeListener(this))
					.setNegativeButton("不同意", new LoginDismissListener(this)).show();
		}
	}

	/**
	 * Lets a listener send the login once the agreement has been accepted.
	 */
	public static void protocolHolder_onLoginSuccess(TradeLoginActv a) {
		a.sendLogin();
	}

	/** 104, or 114 for a broker with bank transfers, on quoteSessionA with the broker's key. */
	private void sendLogin() {
		AppSession session = AppSession.getInstance();
		try {
			// Reset before every attempt so that a previous success does not linger.
			login = false;
			session.exchMoneyBillno = accountEdit.getText().toString().trim();
			// The typed account is saved to the broker's tradermessage row before sending.
			traderMessages.updateMessage(new String[] { "exchMoneyBillno" }, new String[] { session.exchMoneyBillno }, session.merchantId);
			// Without a chosen type this default is used; its third field gives the market code.
			if (session.lastAccountType == null || "".equals(session.lastAccountType))
				session.lastAccountType = "资金帐户:资金:Z:1:2";
			// the quote hosts of this broker ("host$mid,mid" entries of the auth reply), for the order screens
			session.branchNames = new Vector();
			// For example, an entry "h1$7,9" with merchantId 9 adds h1. Entries without '$' are
			// skipped.
			for (int i = 0; session.branchList != null && i < session.branchList.size(); i++) {
				String[] entry = ((String) session.branchList.elementAt(i)).split("\\$");
				if (entry.length >= 2 && java.util.Arrays.asList(entry[1].split(",")).contains(session.merchantId))
					session.branchNames.addElement(entry[0]);
			}
			// The first byte of the account type's third ':' field, for example 'Z' for the
			// default type above.
			byte marketCode = ((String) TradeUtil.split(session.lastAccountType, ':').elementAt(2)).getBytes()[0];
			// Sequence number, request id and key-exchange flag start fresh for the login
			// exchange.
			session.quoteSessionA.sequenceNo = 0;
			session.quoteSessionA.requestId = "";
			session.quoteSessionA.keyExchanged = false;
			tradeProxy proxy = new tradeProxy();
			// The broker key kept by saveBroker is hex-decoded and given to tradeProxy together
			// with its length.
			byte[] key = HexCodec.decode(session.lastAccountNumber);
			proxy.setPublicKey(key, key.length, false);
			proxy.setImsgfalg(session.stateR);
			// stateB 1 selects login type 1 and command 114; any other value selects type 0 and
			// 104.
			session.loginType = session.stateB == 1 ? 1 : 0;
			CmdLogin cmd = new CmdLogin(session.loginType == 1 ? 114 : 104);
			String pwd = passwordEdit.getText().toString();
			String second = secondPwdEdit.getText().toString();
			cmd.strStockMoneyBillno = session.exchMoneyBillno;
			cmd.strStockTradePwd = pwd;
			// With the second-password row visible, both passwords are sent joined by '|', so abc
			// and 123 become abc|123.
			if (secondPwdRow.getVisibility() == View.VISIBLE)
				cmd.strStockTradePwd = pwd + "|" + second;
			cmd.bMarketCode = marketCode;
			// Ten bytes, all zero as allocated.
			cmd.m_bYybVer = new byte[10];
			session.stockMoneyBillno = cmd.strStockMoneyBillno;
			session.stockTradePwd = cmd.strStockTradePwd;
			session.marketCodeByte = marketCode;
			showProgressBar("登录");
			session.quoteSessionA.sendRequest(cmd, this);
		} catch (Exception e) {
			// A failure before or during the send is logged and closes the progress bar.
			e.printStackTrace();
			Logger.log("---TradeLoginActv-sendLogin-e=" + e);
			stopWaitBar();
		}
	}

	private void loginAnswered(CmdLogin cmd) {
		AppSession session = AppSession.getInstance();
		// A nonzero resCode goes through errorExchCallBack, which stops the bar and shows
		// m_strErrMsg.
		if (cmd.resCode != 0) {
			errorExchCallBack(cmd.m_strErrMsg);
			return;
		}
		// A zero m_bIsUpdate clears quoteSessionA's session and returns without any message.
		if (cmd.m_bIsUpdate == 0) {
			session.quoteSessionA.clearSession();
			return;
		}
		login = true;
		session.stockTradeBillno = session.exchMoneyBillno;
		session.networkReady = true;
		session.accountCount = cmd.m_sAccountNum;
		if (cmd.cmdType == 114)
			session.subscribedCodes = cmd.m_vecBankData;
		session.accountTypes = new Vector();
		// m_billnoInfoVector holds four entries per account, and entries 1 and 2 of each are kept.
		// For example, account 1 contributes elements 5 and 6, so accountTypes ends with 2 ×
		// accountCount entries.
		for (int k = 0; k < session.accountCount; k++) {
			session.accountTypes.addElement(cmd.m_billnoInfoVector.elementAt(k * 4 + 1));
			session.accountTypes.addElement(cmd.m_billnoInfoVector.elementAt(k * 4 + 2));
		}
		session.accountIndex = 0;
		// A record of this login, saved to the store that showHistory lists.
		TradeInfo record = new TradeInfo();
		record.setBrokerId(session.merchantId);
		record.setBrokerName(session.merchantName);
		record.setAccType(session.brokerName);
		record.setSecuCode(session.lastAccountType);
		record.setAccNumber(session.exchMoneyBillno);
		record.setLoginTime(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
		record.setDepartmentId(session.departmentId);
		record.setAccName(session.departmentName);
		record.setLoggedIn(true);
		records.saveRecord(record);
		// Only with exchangeCode 0 does the screen move on to frameActivity and close. The order
		// extras are added only when a code came with the intent.
		if (session.exchangeCode == 0) {
			Intent intent = new Intent(this, frameActivity.class);
			if (code != null) {
				Bundle bundle = new Bundle();
				bundle.putInt("buySellFlag", buySellFlag);
				bundle.putString("market", market);
				bundle.putString("code", code);
				intent.putExtras(bundle);
			}
			startActivity(intent);
			finish();
		}
	}

	// ---- history of accounts (uam.db, table record) ----

	private void showHistory() {
		// Reloads the list each time, replacing the static list that the adapter reads.
		historyList = records.listAccounts();
		if (historyList.size() == 0) {
			showAlert("提示", "没有登录过的账号");
			return;
		}
		View view = LayoutInflater.from(this).inflate(Lthjlink.getLayoutxct_lthj_history_dialogt(), null);
		ListView list = (ListView) view.findViewById(Lthjlink.getIdxct_lthj_historyMyListView());
		list.setAdapter(new myAdapter_history(this));
		// Kept in the static historyDialog for getHistoryDialog and getHistoryPopup.
		historyDialog = new AlertDialog.Builder(this).setTitle(getString(Lthjlink.getStringxct_lthj_historyUsers())).setView(view)
				.setNegativeButton("关闭", new TradeLoginCancelListener(this)).create();
		historyDialog.show();
	}

	/** Rows "broker account" with a delete button; a tap on the text puts the account in the field. */
	public static class myAdapter_history extends BaseAdapter {
		public final TradeLoginActv activity;

		public myAdapter_history(TradeLoginActv activity) {
			this.activity = activity;
		}

		public int getCount() {
			return historyList.size();
		}

		public Object getItem(int position) {
			return historyList.get(position);
		}

		public long getItemId(int position) {
			return position;
		}

		public View getView(int position, View convertView, ViewGroup parent) {
			// Each row is inflated anew; convertView is not reused.
			View row = LayoutInflater.from(activity).inflate(Lthjlink.getLayoutxct_lthj_history_dialog_items(), null);
			// Each entry must have at least two ':' fields. Fields 0 and 1 are shown, and the row
			// position is passed to both listeners.
			String[] f = ((String) historyList.get(position)).split(":");
			TextView text = (TextView) row.findViewById(Lthjlink.getIdxct_lthj_history_item_text());
			text.setText(f[0] + " " + f[1]);
			text.setOnClickListener(new HistoryItemClickListener(this, position));
			row.findViewById(Lthjlink.getIdxct_lthj_history_item_button()).setOnClickListener(new HistoryItemClickListener2(this, position));
			return row;
		}
	}

	/**
	 * getHistoryList, getHistoryItems and getHistoryTexts all return this same static list.
	 */
	public static List getHistoryList() {
		return historyList;
	}

	public static List getHistoryList(TradeLoginActv a) {
		return historyList;
	}

	public static List getHistoryItems(TradeLoginActv a) {
		return historyList;
	}

	public static List getHistoryTexts(TradeLoginActv a) {
		return historyList;
	}

	public static Dialog getHistoryPopup() {
		return historyDialog;
	}

	public static Dialog getHistoryDialog() {
		return historyDialog;
	}

	/** Keeps the list the history dialog shows. */
	public static void setAccount(TradeLoginActv a, List items) {
		historyList = items;
	}

	/** Removes the saved account from the history (uam.db record). */
	public static void setAccountName(TradeLoginActv a, String account) {
		a.records.deleteRecordByAccount(account);
	}

	public static void setAccountNo(TradeLoginActv a, String account) {
		a.accountEdit.setText(account);
	}

	public static void setPasswordText(TradeLoginActv a, String text) {
		a.passwordEdit.setText(text);
	}

	/** Passwords are never saved, so the password field starts empty for a saved account. */
	public static String getSavedPassword(TradeLoginActv a) {
		return "";
	}

	// ---- dialogs the listeners open ----

	public void showAlertDialogStack(String title, List items) {
		if (items == null || items.size() == 0) {
			showAlert("提示", "没有券商数据");
			return;
		}
		String[] names = (String[]) items.toArray(new String[items.size()]);
		// indexOf gives -1 when the current name is not in the list, which leaves no item checked.
		int checked = items.indexOf(selectTraderName);
		traderDialog = new AlertDialog.Builder(this).setTitle(title)
				.setSingleChoiceItems(names, checked, new DismissingListener(new TraderNameSelectListener(this)))
				.setNegativeButton("取消", new TraderNameRestoreListener(this)).create();
		traderDialog.show();
		traderDialog.setOnKeyListener(new alertKeyListener(this));
	}

	/** A choice in a list dialog also closes it. */
	private static class DismissingListener implements DialogInterface.OnClickListener {
		private final DialogInterface.OnClickListener listener;

		DismissingListener(DialogInterface.OnClickListener listener) {
			this.listener = listener;
		}

		public void onClick(DialogInterface dialog, int which) {
			// Dismissed before delegating, so the wrapped listener runs with the dialog already
			// closed.
			dialog.dismiss();
			listener.onClick(dialog, which);
		}
	}

	/**
	 * Labels are the text before the first ':' of each type, and the spinner's current position is
	 * pre-checked. Nothing opens when the broker has no types.
	 */
	public void getAccType(EditText edit) {
		if (accountTypes.size() == 0)
			return;
		String[] labels = new String[accountTypes.size()];
		for (int i = 0; i < labels.length; i++)
			labels[i] = ((String) accountTypes.elementAt(i)).split(":")[0];
		new AlertDialog.Builder(this).setTitle(getString(Lthjlink.getStringxct_lthj_accType()))
				.setSingleChoiceItems(labels, accTypeSpinner.getSelectedItemPosition(), new DismissingListener(new AccountTypeSelectListener(this))).show();
	}

	/**
	 * LoginModeSpinnerListener receives the choice made among items.
	 */
	public void Pwchoice(String[] items, String title) {
		new AlertDialog.Builder(this).setTitle(title).setItems(items, new LoginModeSpinnerListener(this)).show();
	}

	/** A new keyboard for each field: TouchHost fills its input line from the field when it is created. */
	public void showVirtualKeyboard(EditText edit) {
		// keyboardDialog keeps the latest keyboard for getKeyboardDialog.
		keyboardDialog = new TouchHost(this, Lthjlink.getStylexct_lthj_keyboard_dialog());
		keyboardDialog.setEditText(edit);
		keyboardDialog.show();
	}

	public void showProgressBar(String message) {
		// An earlier progress dialog is dismissed first, so at most one is tracked. The text shown
		// is 正在 followed by the message and an ellipsis.
		if (progressDialog != null)
			progressDialog.dismiss();
		progressDialog = ProgressDialog.show(this, "", "正在" + message + "...", true);
		progressDialog.setOnKeyListener(new alertKeyListener(this));
	}

	public void stopWaitBar() {
		if (progressDialog != null)
			progressDialog.dismiss();
	}

	public void showHelpInfoDialog(String title, String message) {
		new AlertDialog.Builder(this).setTitle(title).setMessage(message).setPositiveButton("返回", new ResultCloseClickListener(this)).show();
	}

	public void showExceptionsDialog(String title, String message) {
		new AlertDialog.Builder(this).setTitle(title).setMessage(message).setPositiveButton("关闭", new LoginAckListener(this)).show();
	}

	public void showElectronicTreatyDialog(String title, String message) {
		new AlertDialog.Builder(this).setTitle(title).setMessage(message)
				.setPositiveButton("电子签约", new ElectronicLoginListener(this))
				.setNegativeButton("取消", new NoOpClickListener(this)).show();
	}

	public void showFeedbackDialog() {
		startActivity(new Intent(this, FeedbackActivity.class));
	}

	/** Consumes the search key in the module's dialogs. */
	public static class alertKeyListener implements DialogInterface.OnKeyListener {
		final TradeLoginActv activity;

		public alertKeyListener(TradeLoginActv activity) {
			this.activity = activity;
		}

		public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
			// Returns true only for the search key; every other key, including back, is left to
			// the dialog.
			return keyCode == KeyEvent.KEYCODE_SEARCH;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Back leaves the module: the host's quotes come back through NineGridActv.
			finish();
			if (NineGridActv.instance != null)
				NineGridActv.instance.finish();
			return true;
		}
		// Other keys keep their default handling.
		return super.onKeyDown(keyCode, event);
	}

	// ---- static accessors of the lifted listeners ----

	public static void switchMode(TradeLoginActv a, int mode) {
		AppSession session = AppSession.getInstance();
		a.loginMode = mode;
		// The second-password row is shown for mode 2 or when stateP is 2 or 3, and stateP is
		// raised to at least 2. For example, mode 2 with stateP 0 sets stateP to 2 and the label
		// to 通信口令. Otherwise the row is hidden and stateP is left alone.
		if (mode == 2 || session.stateP == 2 || session.stateP == 3) {
			a.secondPwdRow.setVisibility(View.VISIBLE);
			if (session.stateP < 2)
				session.stateP = 2;
			a.modeEdit.setText(session.stateP == 3 ? MODE_NAMES[1] : MODE_NAMES[0]);
		} else {
			a.secondPwdRow.setVisibility(View.GONE);
		}
	}

	public static Spinner getTraderNameSpinner(TradeLoginActv a) {
		return a.traderSpinner;
	}

	public static Spinner getTraderSpinner(TradeLoginActv a) {
		return a.traderSpinner;
	}

	public static Spinner getBranchSpinner(TradeLoginActv a) {
		return a.departSpinner;
	}

	public static Spinner getDepartS(TradeLoginActv a) {
		return a.departSpinner;
	}

	public static Spinner getExchTypeSpinner(TradeLoginActv a) {
		return a.accTypeSpinner;
	}

	public static Spinner getAccountTypeSelector(TradeLoginActv a) {
		return a.accTypeSpinner;
	}

	public static Vector getAccountType(TradeLoginActv a) {
		return a.accountTypes;
	}

	public static EditText getAccountTypeEdit(TradeLoginActv a) {
		return a.accountEdit;
	}

	public static EditText getTvVirtualKeyboard(TradeLoginActv a) {
		return a.accountEdit;
	}

	public static EditText getAccountInput(TradeLoginActv a) {
		return a.accountEdit;
	}

	public static EditText getPasswordEdit(TradeLoginActv a) {
		return a.passwordEdit;
	}

	public static EditText getPasswordInput(TradeLoginActv a) {
		return a.passwordEdit;
	}

	public static EditText getVerifyCodeInput(TradeLoginActv a) {
		return a.secondPwdEdit;
	}

	public static EditText getModeEdit(TradeLoginActv a) {
		return a.modeEdit;
	}

	public static String[] getModeNames(TradeLoginActv a) {
		return MODE_NAMES;
	}

	public static String[] getLoginModes(TradeLoginActv a) {
		return MODE_NAMES;
	}

	public static String[] getLoginTypeItems(TradeLoginActv a) {
		return MODE_NAMES;
	}

	/**
	 * getTraderNames, getBrokerList and getFirstLevelList share one list; setFirstLevelList
	 * replaces the list object itself.
	 */
	public static ArrayList getTraderNames(TradeLoginActv a) {
		return a.firstLevelList;
	}

	public static ArrayList getBrokerList(TradeLoginActv a) {
		return a.firstLevelList;
	}

	public static ArrayList getFirstLevelList(TradeLoginActv a) {
		return a.firstLevelList;
	}

	public static void setFirstLevelList(TradeLoginActv a, ArrayList list) {
		a.firstLevelList = list;
	}

	public static ArrayList getSecondLevelList(TradeLoginActv a) {
		return a.secondLevelList;
	}

	public static void setSecondLevelList(TradeLoginActv a, ArrayList list) {
		a.secondLevelList = list;
	}

	public static ArrayList getMoreTraderNames(TradeLoginActv a) {
		return a.secondLevelList;
	}

	public static ArrayList getAccountList(TradeLoginActv a) {
		return a.secondLevelList;
	}

	public static Vector getTraderData(TradeLoginActv a) {
		return a.traderData;
	}

	public static void setTraderItems(TradeLoginActv a, String[] items) {
		a.traderItems = items;
	}

	/**
	 * Returns the raw entries that were read or set, not the ids alone.
	 */
	public static String[] getTraderMerIds(TradeLoginActv a) {
		return a.traderItems;
	}

	public static String[] getStockerList(TradeLoginActv a) {
		return a.traderItems;
	}

	public static void setMerchantId(TradeLoginActv a, String merchantId) {
		// Only stored here; AppSession.merchantId is set by saveBroker.
		a.merchantIdSelected = merchantId;
	}

	/** A new broker: its department and account type are chosen again. */
	public static void resetTraderSelection(TradeLoginActv a) {
		// A null departVec makes getDepart fetch again. The spinner stays disabled until
		// saveBroker applies the new broker's stateH.
		a.departVec = null;
		a.departSpinner.setAdapter(a.spinnerAdapter(NO_DEPART));
		a.departSpinner.setEnabled(false);
	}

	public static AlertDialog getAlertDialog(TradeLoginActv a) {
		return a.alertDialog;
	}

	public static void setAlertDialog(TradeLoginActv a, AlertDialog dialog) {
		a.alertDialog = dialog;
	}

	public static AlertDialog getTraderDialog(TradeLoginActv a) {
		return a.traderDialog;
	}

	public static void setTraderDialog(TradeLoginActv a, AlertDialog dialog) {
		a.traderDialog = dialog;
	}

	public static AlertDialog.Builder getTraderDialogBuilder(TradeLoginActv a) {
		return a.traderDialogBuilder;
	}

	public static void setTraderDialogBuilder(TradeLoginActv a, AlertDialog.Builder builder) {
		a.traderDialogBuilder = builder;
	}

	public static TouchHost getKeyboardDialog(TradeLoginActv a) {
		return a.keyboardDialog;
	}

	public static void setKeyboardDialog(TradeLoginActv a, TouchHost dialog) {
		a.keyboardDialog = dialog;
	}

	public static TraderMessageDao getCallBackToTrade(TradeLoginActv a) {
		return a.traderMessages;
	}

	public static TraderMessageDao getRequester(TradeLoginActv a) {
		return a.traderMessages;
	}

	public static TraderMessageDao getHandler(TradeLoginActv a) {
		return a.traderMessages;
	}

	public static TradeRecordStore getPromptHandler(TradeLoginActv a) {
		return a.records;
	}

	public static String getPromptText(TradeLoginActv a) {
		// Returns the merchant id, the key that saveBroker passes to queryNextPrompt.
		return AppSession.getInstance().merchantId;
	}

	/** 0: the broker's prompt is not shown again. */
	public static int getPromptCount(TradeLoginActv a) {
		return 0;
	}

	public static void setLoginStep(TradeLoginActv a, int step) {
		// loginStep is only stored in the session here.
		AppSession.getInstance().loginStep = step;
	}

	/** Forgets the saved broker-list version, so the list is fetched again. */
	public static void clearPrimaryAccount(TradeLoginActv a) {
		// The touch listener below switches back to downloading at once, without waiting for the
		// next onCreate.
		a.saveBrokerVersion("");
		a.downLoadStock = true;
		a.traderSpinner.setOnTouchListener(a.new DownloadTouchListener());
	}

	public static Vector getDepartVec(TradeLoginActv a) {
		return a.departVec;
	}

	public static int getDepartCount(TradeLoginActv a) {
		// Returns 0 before the departments have been fetched.
		return a.departVec == null ? 0 : a.departVec.size();
	}

	public static boolean isSubDepartShown(TradeLoginActv a) {
		return a.subDepartShown;
	}

	public static int getMidDeptIdx(TradeLoginActv a) {
		return a.midDeptIdx;
	}

	public static int getDeptNameIdx(TradeLoginActv a) {
		return a.deptNameIdx;
	}

	public static void setDepartNamesize(TradeLoginActv a, int size) {
		a.departNamesize = size;
	}

	public static void setDepartNamekind(TradeLoginActv a, int kind) {
		a.departNamekind = kind;
	}

	/** "Back" from an area's departments shows the areas again. */
	public static void resetDepartLevel(TradeLoginActv a) {
		a.subDepartShown = false;
		// Without areas only the flag is cleared and no dialog opens.
		if (AppSession.getInstance().stateK == 1)
			showConfirmDialog(a, "选择营业部", a.departVec.size(), 0, false);
	}
}
