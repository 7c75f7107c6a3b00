/*
 * Loads and shows the information page. onCreate calls refreshView, which clears pageReady, shows
 * a progress dialog, puts AppConstants.infoUrl into InfoDataManager.errorMessage and calls
 * requestInfo with this screen as listener. The response callback stores the page text and the
 * error callback stores the message in pageContent. Each sets pageReady and then starts
 * InformationWaitThread. handlePageNotReady shows the stored message with a retry that goes
 * through refreshHandler, and the wait dialog is closed through stopWait.
 */
package norvevia.exch.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;

import com.cyvodor.stock.trade.AppConstants;
import com.cyvodor.stock.trade.InfoDataManager;
import com.cyvodor.stock.trade.InformationConfirmListener;
import com.cyvodor.stock.trade.InformationPageHandler;
import com.cyvodor.stock.trade.InformationRefreshHandler;
import com.cyvodor.stock.trade.InformationWaitThread;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;

/**
 * 资讯: the information page of the portal for this client (AppConstants.infoUrl, a form POST
 * through InfoDataManager); InformationPageHandler shows its title's text (the first <p> after
 * the <u> title).
 */
public class InformationActv extends Activity implements InfoResponseListener {
	private ProgressDialog wait;
	/**
	 * Written by the callbacks and read through isPageReady. It is false from each refreshView
	 * until a page arrives.
	 */
	private boolean pageReady;
	/**
	 * Holds the page on success or the error message on failure; it starts empty.
	 */
	private String pageContent = "";
	private Handler handler = new InformationPageHandler(this);
	private Handler refreshHandler = new InformationRefreshHandler(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitle("资讯");
		refreshView(this);
	}

	public static Handler getHandler(InformationActv a) {
		return a.handler;
	}

	public static boolean isPageReady(InformationActv a) {
		return a.pageReady;
	}

	public static String getPageContent(InformationActv a) {
		return a.pageContent;
	}

	/** The page didn't come: the reason, and a retry. */
	public static void handlePageNotReady(InformationActv a) {
		a.stopWait();
		AlertDialog.Builder builder = new AlertDialog.Builder(a).setTitle("提示").setMessage(a.pageContent)
				.setPositiveButton("确定", new InformationConfirmListener(a));
		final Handler refresh = a.refreshHandler;
		// The final local lets the anonymous listener post to refreshHandler. The retry only sends
		// an empty message there.
		builder.setNegativeButton("重试", new android.content.DialogInterface.OnClickListener() {
			public void onClick(android.content.DialogInterface dialog, int which) {
				refresh.sendEmptyMessage(0);
			}
		});
		builder.show();
	}

	/** Asks for the page. */
	public static void refreshView(InformationActv a) {
		a.pageReady = false;
		a.wait = ProgressDialog.show(a, "请稍候", "正在获取资讯...", true);
		// The URL is set on the shared manager before requestInfo is called.
		InfoDataManager.getInstance().errorMessage = AppConstants.infoUrl;
		InfoDataManager.getInstance().requestInfo(a);
	}

	/** The page, read here on the request's thread, is shown on the main thread. */
	public void responseCallBack(DataInputStream dis) throws Exception {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buf = new byte[4096];
		int n;
		// Reads until read returns 0 or -1, so the whole stream is gathered before decoding.
		while ((n = dis.read(buf)) > 0)
			out.write(buf, 0, n);
		// Decoding the joined bytes at once keeps a multi-byte UTF-8 character whole even when it
		// spans two 4096-byte reads.
		pageContent = new String(out.toByteArray(), "UTF-8");
		pageReady = true;
		new InformationWaitThread(this).start();
	}

	public void errorCallBack(String message) {
		// The message becomes the page content, which is what handlePageNotReady shows.
		pageContent = message;
		pageReady = false;
		new InformationWaitThread(this).start();
	}

	public void showAlertDialog(String message) {
		stopWait();
		new AlertDialog.Builder(this).setTitle("提示").setMessage(message).setPositiveButton("确定", new InformationConfirmListener(this)).show();
	}

	public void stopWait() {
		// Clearing wait makes a second call do nothing.
		if (wait != null) {
			wait.dismiss();
			wait = null;
		}
	}
}
