/*
 * Lets the user pick a department of the broker and saves it. onCreate reads the isSystemSet
 * extra, sets up the list and starts LoadDepartThread. handleLoadResult arms a 20 s timeout task,
 * shows the wait dialog and sends CmdDownLoadDepart on quoteSessionA. The reply replaces departs,
 * and a message to refreshHandler leads to handleRefreshResult. Each entry is "id|name|area". An
 * entry whose area is neither empty nor "0" is a heading, shown in 【】 and not pickable. A pick is
 * saved to AppSession and TraderMessageDao, and its OK button leads either out of the screen or to
 * the login.
 */
package norvevia.exch.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import com.cyvodor.stock.trade.AppSession;
import com.cyvodor.stock.trade.ExchangeCallback;
import com.cyvodor.stock.trade.LoadDepartCancelListener;
import com.cyvodor.stock.trade.LoadDepartExitListener;
import com.cyvodor.stock.trade.LoadDepartHandler;
import com.cyvodor.stock.trade.LoadDepartLoginListener;
import com.cyvodor.stock.trade.LoadDepartRefreshHandler;
import com.cyvodor.stock.trade.LoadDepartThread;
import com.cyvodor.stock.trade.LoadDepartTimeoutTask;
import com.cyvodor.stock.trade.Logger;
import com.cyvodor.stock.trade.TradePacket;
import com.cyvodor.stock.trade.TradeUtil;
import com.cyvodor.stock.trade.TraderMessageDao;
import com.trade.lthj.link.Lthjlink;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Vector;

import norvevia.exch.protocol.CmdDownLoadDepart;

/**
 * 营业部列表: fetches the chosen broker's departments (CmdDownLoadDepart on quoteSessionA) and saves
 * the one picked. Extra isSystemSet: true when opened from the settings (the broker screen), false
 * when the login needs a department first.
 */
public class LoadDepart extends Activity implements AdapterView.OnItemClickListener, ExchangeCallback {
	/**
	 * Null whenever no wait dialog is up; stopWait sets it back to null.
	 */
	public ProgressDialog dialog;
	private boolean systemSet;
	private Handler handler = new LoadDepartHandler(this);
	private Handler refreshHandler = new LoadDepartRefreshHandler(this);
	private ListView listView;
	/**
	 * Starts empty so the list and the click handler have entries to read before any reply; the
	 * reply replaces it.
	 */
	private Vector departs = new Vector();

	public static Handler getHandler(LoadDepart depart) {
		return depart.handler;
	}

	/** Sends the request, with a 20 s timeout alert while the wait dialog is up. */
	public static void handleLoadResult(LoadDepart depart) {
		try {
			// new Handler() binds to the calling thread's looper. The task runs 20 s later whether
			// or not a reply has come.
			new Handler().postDelayed(new LoadDepartTimeoutTask(depart), 20000L);
			depart.dialog = ProgressDialog.show(depart, "请稍等片刻...", "正在获取营业部数据...", true);
			AppSession.getInstance().quoteSessionA.sendRequest(new CmdDownLoadDepart(), depart);
		} catch (Exception e) {
			Logger.log("---LoadDepart-load-e=" + e);
		}
	}

	/** Lists the departments; an area line is shown as a heading. */
	public static void handleRefreshResult(LoadDepart depart) {
		ArrayList rows = new ArrayList();
		for (int i = 0; i < depart.departs.size(); i++) {
			Vector f = TradeUtil.split((String) depart.departs.elementAt(i), '|');
			HashMap row = new HashMap();
			// The area is trimmed, and an entry with fewer than three fields counts as having no
			// area.
			String area = f.size() > 2 ? ((String) f.elementAt(2)).trim() : "";
			// "0101|Main|0" shows as "Main", while "|East|1" shows as "【East】" because its area is
			// neither empty nor "0".
			row.put("ItemTitle", ("".equals(area) || "0".equals(area) ? "" : "【") + f.elementAt(1) + ("".equals(area) || "0".equals(area) ? "" : "】"));
			rows.add(row);
		}
		depart.listView.setAdapter(new SimpleAdapter(depart, rows, Lthjlink.getLayoutxct_lthj_informationlist(),
				new String[] { "ItemTitle" }, new int[] { Lthjlink.getIdxct_lthj_ItemTitle() }));
	}

	@Override
	protected void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		Bundle extras = getIntent().getExtras();
		// Missing extras count as false, so the screen then leads on to the login.
		systemSet = extras != null && extras.getBoolean("isSystemSet");
		setContentView(Lthjlink.getLayoutxct_lthj_information());
		setTitle("营业部列表");
		listView = (ListView) findViewById(Lthjlink.getIdxct_lthj_MyListView());
		listView.setOnItemClickListener(this);
		new LoadDepartThread(this).start();
	}

	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Vector f = TradeUtil.split((String) departs.elementAt(position), '|');
		String area = f.size() > 2 ? ((String) f.elementAt(2)).trim() : "";
		// Heading rows ignore the click and save nothing.
		if (!"".equals(area) && !"0".equals(area))
			return;
		AppSession session = AppSession.getInstance();
		session.departmentId = (String) f.elementAt(0);
		session.departmentName = (String) f.elementAt(1);
		// The id and name are saved under the current merchantId, so each broker keeps its own
		// department.
		new TraderMessageDao(this).updateMessage(new String[] { "exchDepartID", "exchDepartName" },
				new String[] { session.departmentId, session.departmentName }, session.merchantId);
		new AlertDialog.Builder(this).setTitle("提示").setMessage("您选择了" + session.departmentName + "，保存成功!")
				.setPositiveButton("确定", systemSet ? new LoadDepartExitListener(this) : new LoadDepartLoginListener(this)).show();
	}

	public void responseExchCallBack(TradePacket packet) {
		stopWait();
		if (packet instanceof CmdDownLoadDepart) {
			// The list is rebuilt through refreshHandler, not inside this callback.
			departs = ((CmdDownLoadDepart) packet).m_vecData;
			refreshHandler.sendMessage(new Message());
		}
	}

	/**
	 * An error closes the wait dialog and shows the message, and its OK goes to the cancel
	 * listener.
	 */
	public void errorExchCallBack(String message) {
		stopWait();
		showAlertDialog(message);
	}

	public void showAlertDialog(String message) {
		new AlertDialog.Builder(this).setTitle("提示").setMessage(message).setPositiveButton("确定", new LoadDepartCancelListener(this)).show();
	}

	public void stopWait() {
		if (dialog != null) {
			dialog.dismiss();
			dialog = null;
		}
	}
}
