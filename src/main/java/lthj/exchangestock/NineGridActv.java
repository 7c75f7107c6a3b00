/*
 * Acts as the entry screen that other components drive through intents carrying an "action_cmd"
 * extra. At creation, an intent with no command or with the stop command tears down the trade
 * screens and ends the process. A run command parses the "action_param_standard" string for the
 * phone number and phone type, and checks the mobile network type. It keeps an optional stock
 * order in static fields, then either asks the quote session for initial data or opens the trade
 * frame or login screen. State is shared with the rest of the app through the AppSession
 * singleton, AppConstants statics and this class's own statics, and failures surface as dialogs
 * whose buttons are handled by separate listener classes.
 */
package lthj.exchangestock;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Proxy;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.telephony.TelephonyManager;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.TextView;

import com.cyvodor.stock.trade.Logger;
import com.cyvodor.stock.trade.NineGridExitListener;
import com.cyvodor.stock.trade.NineGridKeyListener;
import com.cyvodor.stock.trade.RecordStore;
import com.cyvodor.stock.trade.AppConstants;
import com.cyvodor.stock.trade.AppSession;
import com.cyvodor.stock.trade.WirelessSettingsClickListener;
import com.cyvodor.stock.trade.ExitAppClickListener;
import com.cyvodor.stock.trade.SearchKeyBlocker;
import com.cyvodor.stock.trade.SharedState;
import com.cyvodor.stock.trade.NineGridLoader;
import com.cyvodor.stock.trade.NineGridPromptHandler;
import com.cyvodor.stock.trade.NineGridMenuKeyListener;
import com.cyvodor.stock.trade.NineGridConfirmListener;
import com.cyvodor.stock.trade.NineGridDismissListener2;
import com.cyvodor.stock.trade.NineGridCloseListener;
import com.trade.lthj.link.Lthjlink;

import norvevia.exch.ui.LoadDepart;
import norvevia.exch.ui.StockMer;
import norvevia.exch.ui.TradeLoginActv;
import norvevia.exch.ui.frameActivity;
import norvevia.tradeProxy;

public class NineGridActv extends Activity implements View.OnClickListener, AdapterView.OnItemClickListener {

    private AlertDialog.Builder dialogBuilder;
    private AlertDialog dialog;
    public int screenWidth;
    public int screenHeight;
    public boolean initialized = false;
    /**
     * Set in onCreate only on a fresh start (no saved state), so other classes can reach this
     * screen.
     */
    public static NineGridActv instance = null;

    public NetworkInfo networkInfo;
    public TextView splashPrompt;
    public String promptText;

    /**
     * A stock order handed in by the run command. It is static, so it outlives this instance;
     * openTradeScreen clears code and market once it starts a screen, while pendingDirection keeps
     * its last value.
     */
    public static String pendingStockCode;
    public static String pendingMarket;
    public static boolean hasPendingOrder = false;
    public static int pendingDirection;
    /**
     * Set by each run command; while it is false, openTradeScreen only closes this screen.
     */
    public static boolean tradeRequested = false;
    public Handler messageHandler = new NineGridPromptHandler(this);
    private static Uri preferApnUri = Uri.parse("content://telephony/carriers/preferapn");

    public NineGridActv() {
    }

    /**
     * Static route to the private initiate for callers outside this class.
     */
    public static void initiateFor(NineGridActv gridActv) {
        gridActv.initiate();
    }

    /**
     * A failure in initSettings is only logged, so callers cannot tell whether settings were
     * loaded.
     */
    private void initiate() {
        try {
            AppSession.getInstance().initSettings();
        }
        catch (Exception exception) {
            Logger.log((new StringBuilder()).append("---initiate ").append(exception).toString());
        }
    }

    /**
     * Each dialog built here replaces the one held in the dialog field, and its key listener is
     * attached only after show.
     */
    private void showQuitDialog() {
        String title = "\u9000\u51FA\u7CFB\u7EDF";
        String message = getString(Lthjlink.getStringxct_lthj_app_quitNotice_msg());
        String button1text = getString(Lthjlink.getStringxct_lthj_str_ok());
        String button2text = getString(Lthjlink.getStringxct_lthj_str_no());
        dialogBuilder = new android.app.AlertDialog.Builder(this);
        dialogBuilder.setTitle(title).setMessage(message).setPositiveButton(button1text, new NineGridCloseListener(this)).setNegativeButton(button2text, new NineGridDismissListener2(this));
        dialog = dialogBuilder.create();
        dialog.show();
        dialog.setOnKeyListener(new NineGridMenuKeyListener(this));
    }

    /**
     * Returns "" instead of throwing when the resource lookup fails.
     */
    public String getAppString(int i) {
        String s = "";
        try {
            s = getWindow().getContext().getResources().getString(i);
        }
        catch (Exception exception) {
            Logger.log((new StringBuilder()).append("--getAppProperty-=").append(exception).toString());
        }
        return s;
    }

    /**
     * Calls Activity.finish directly, bypassing this class's finish override, which would launch
     * the host screen instead of closing this one.
     */
    public void closeActivity() {
        super.finish();
    }

    /**
     * The Message carries no data; the text is left in the shared promptText field, so a second
     * call before the handler runs overwrites it.
     */
    public void showMessage(String s) {
        promptText = s;
        Message message = new Message();
        messageHandler.sendMessage(message);
    }

    /**
     * A missing command counts as a stop. Any exception, such as a command extra that is present
     * but null, yields false, so startup carries on.
     */
    public boolean isStopIntent(Intent intent) {
        boolean flag = true;
        try {
            if (!intent.hasExtra("action_cmd") || intent.getStringExtra("action_cmd").equals("cmd_stop_trade"))
                flag = true;
            else
                flag = false;
        }
        catch (Exception exception) {
            Logger.log((new StringBuilder()).append("---NineGridAc--isStop-e=").append(exception).toString());
            flag = false;
        }
        return flag;
    }

    /**
     * A new tradeProxy is created only to call initResource; failures are logged and swallowed.
     */
    public void initResources() {
        try {
            tradeProxy tradeproxy = new tradeProxy();
            tradeproxy.initResource();
        }
        catch (Exception exception) {
            Logger.log((new StringBuilder()).append("---NineGridAc-initData-e=").append(exception).toString());
        }
    }

    /**
     * buySellFlag is fixed at 1 here and no stock order is passed.
     */
    public void openLoginActivity(int i) {
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        bundle.putInt("LoginMode", i);
        bundle.putInt("buySellFlag", 1);
        intent.putExtras(bundle);
        intent.setClass(this, TradeLoginActv.class);
        startActivity(intent);
    }

    /**
     * With no "action_cmd" the screen closes at once. A command other than run or stop is ignored.
     * Any exception, including the one thrown for an empty phonetype, ends processing with a log
     * entry and an error dialog.
     */
    public void processIntent(Intent intent) {
        try {
            // Closing goes through closeActivity, so the host screen is not relaunched as it would
            // be by finish.
            if (!intent.hasExtra("action_cmd")) {
                closeActivity();
                return;
            }
            String s = intent.getStringExtra("action_cmd");
            System.out.println((new StringBuilder()).append("---sCmd-->>").append(s).toString());
            if (s.equals("cmd_run_trade")) {
                // Set before any parsing, so it stays true even when a later check ends in an
                // error dialog.
                tradeRequested = true;
                Bundle bundle = intent.getExtras();
                String s1 = bundle.getString("action_param_standard");
                String s2 = bundle.getString("action_param_uiid");
                String s3 = bundle.getString("action_param_net");
                Logger.log((new StringBuilder()).append("netType:").append(s3).toString());
                // The net parameter is stored as bankName, and the "action" extra is stored as
                // emptyText, which finish later uses as the action of the intent it starts.
                AppConstants.bankName = s3;
                AppConstants.uiId = s2;
                AppConstants.standardParam = s1;
                AppConstants.emptyText = bundle.getString("action");
                // A null standard string throws here and ends in the error dialog.
                int i = s1.indexOf("mdn");
                Logger.log((new StringBuilder()).append("---NineGridActv standardStr---: ").append(s1).toString());
                int j = s1.indexOf("phonetype");
                String s4;
                // The value starts ten characters after the key (the nine letters plus one
                // separator) and runs to the next "|": for "phonetype:X7|" at index 0 it is
                // substring(10, 12), "X7". A missing "|" throws and ends in the error dialog, and
                // an absent key leaves phoneType unchanged.
                if (j!= -1) {
                    int k = s1.indexOf("|", j);
                    s4 = s1.substring(j + 10, k);
                    if (s4 == null || "".equals(s4))
                        throw new Exception("---phoneType---   \u4E0D\u5B58\u5728");
                    AppConstants.phoneType = s4;
                }
                // The phone number starts four characters after "mdn" and ends at the next "|". A
                // missing key or an empty value shows an error dialog instead of trading.
                if (i!= -1) {
                    int l = s1.indexOf("|", i);
                    String s5 = s1.substring(i + 4, l);
                    if (s5 != null && !"".equals(s5)) {
                        AppConstants.mdn = s5;
                        String s6 = getNetType();
                        // Only "", "0" and "2" pass. "lthj" (no usable network) or another
                        // configured ctwap value gets the network error, whose code makes
                        // showErrorDialog offer network settings.
                        if ("".equals(s6) || "0".equals(s6) || "2".equals(s6)) {
                            // An order is recorded only when both market and code are present.
                            // Direction is read with getInt, so a missing direction becomes 0.
                            if (bundle != null&& bundle.containsKey("action_param_market")&& bundle.containsKey("action_param_stockcode")) {
                                hasPendingOrder = true;
                                Logger.log("----have param");
                                String s7 = bundle.getString("action_param_market");
                                String s8 = bundle.getString("action_param_stockcode");
                                pendingDirection = bundle.getInt("action_param_direction");
                                // Left-pads with zeros to six characters: "600" has length 3, gets
                                // three zeros and becomes "000600". A code longer than six passes
                                // the first loop check and is kept unchanged.
                                if (s8.length() != 6) {
                                    int i1 = s8.length();
                                    String s9 = s8;
                                    int j1 = 0;
                                    do {
                                        if (j1 >= 6 - i1) {
                                            s8 = s9;
                                            break;
                                        }
                                        s9 = (new StringBuilder()).append("0").append(s9).toString();
                                        j1++;
                                    } while (true);
                                }
                                pendingStockCode = s8;
                                pendingMarket = s7;
                            }
                            // Without a ready network session, the quote session is asked for
                            // initial data instead of opening a screen now.
                            if (!AppSession.getInstance().networkReady) {
                                Logger.log("\u53D1\u9001\u9274\u6743");
                                AppSession.getInstance().quoteSessionA.requestInitData();
                            } else {
                                openTradeScreen();
                            }
                        } else {
                            showErrorDialog((new StringBuilder()).append(AppConstants.networkErrorMessage).append("[\u9519\u8BEF\u4EE3\u7801:").append(AppConstants.errorCode408).append("]").toString());
                        }
                    } else {
                        showErrorDialog("\u624B\u673A\u53F7\u7801\u4E3A\u7A7A");
                    }
                } else {
                    showErrorDialog("\u6CA1\u6709\u4F20\u5165\u624B\u673A\u53F7\u7801");
                }
            } else if (s.equals("cmd_stop_trade")) {
                // After releasing trade resources and closing the frame, finish here is this
                // class's override, which starts the host screen.
                tradeProxy tradeproxy = new tradeProxy();
                tradeproxy.releaseResource();
                if (frameActivity.instance != null)
                    frameActivity.instance.closeApp();
                finish();
            }
        }
        catch (Exception exception) {
            exception.printStackTrace();
            Logger.log((new StringBuilder()).append("---NineGridAc--processIntent--e=").append(exception).toString());
            showErrorDialog(exception.toString());
        }
    }

    /**
     * A single-button notice, unlike showErrorDialog, with its own confirm and key listeners.
     */
    public void showPrompt(String s) {
        String s1 = "\u63D0\u793A";
        String s2 = "\u786E\u5B9A";
        dialogBuilder = new android.app.AlertDialog.Builder(this);
        dialogBuilder.setTitle(s1).setMessage(s).setPositiveButton(s2, new NineGridConfirmListener(this));
        dialog = dialogBuilder.create();
        dialog.show();
        dialog.setOnKeyListener(new SearchKeyBlocker(this));
    }

    public void showErrorDialog(String s) {
        // The code is read as the three characters after the four-character marker and its colon,
        // so i + 5 to i + 8 spans CODE in a message built as processIntent does,
        // "...[marker:CODE]". Only a match with errorCode408 gets the settings and cancel buttons;
        // every other message, including one without the marker, gets a single button.
        int i = s.indexOf("\u9519\u8BEF\u4EE3\u7801");
        if (i == -1 || !AppConstants.errorCode408.equals(s.substring(i + 5, i + 8))) {
            String s2 = "\u63D0\u793A";
            String s3 = "\u786E\u5B9A";
            dialogBuilder = (new android.app.AlertDialog.Builder(this)).setTitle(s2);
            dialogBuilder.setMessage(s).setPositiveButton(s3, new NineGridExitListener(this));
        } else {
            String s1 = "\u63D0\u793A";
            String s4 = "\u8BBE\u7F6E\u7F51\u7EDC";
            String s5 = "\u53D6\u6D88";
            dialogBuilder = new android.app.AlertDialog.Builder(this);
            // The marker and colon are stripped from the shown text, leaving the bracketed code.
            dialogBuilder.setTitle(s1).setMessage(s.replace("\u9519\u8BEF\u4EE3\u7801:", "")).setPositiveButton(s4, new WirelessSettingsClickListener(this)).setNegativeButton(s5, new ExitAppClickListener(this));
        }
        dialog = dialogBuilder.create();
        dialog.show();
        dialog.setOnKeyListener(new NineGridKeyListener(this));
    }

    /**
     * Returns false only when an exception is thrown. In every other case the screen closes
     * through closeActivity, including when no trade was requested.
     */
    public boolean openTradeScreen() {
        boolean flag = true;
        try {
            if (tradeRequested) {
                // With a ready session the order goes straight to the frame; otherwise it goes to
                // the login screen with login mode stateQ. Either way, code and market are
                // cleared, so a later call opens without an order.
                if (hasPendingOrder) {
                    AppSession.getInstance().exchangeCode = 0;
                    if (AppSession.getInstance().networkReady) {
                        Intent intent = new Intent();
                        intent.setClass(this, frameActivity.class);
                        // startActivity does not create the frame before returning, so the order
                        // goes in its extras, as the login screen passes it: direction 1 opens the
                        // buy tab and direction 2 the sell tab, with the code.
                        intent.putExtra("buySellFlag", pendingDirection).putExtra("market", pendingMarket).putExtra("code", pendingStockCode);
                        startActivity(intent);
                        Logger.log((new StringBuilder()).append("----buysellDie----").append(pendingDirection).toString());
                        hasPendingOrder = false;
                        pendingStockCode = null;
                        pendingMarket = null;
                    } else {
                        Logger.log("----no login");
                        Intent intent1 = new Intent();
                        Bundle bundle = new Bundle();
                        bundle.putInt("LoginMode", AppSession.getInstance().stateQ);
                        bundle.putInt("buySellFlag", pendingDirection);
                        bundle.putString("market", pendingMarket);
                        bundle.putString("code", pendingStockCode);
                        intent1.putExtras(bundle);
                        intent1.setClass(this, TradeLoginActv.class);
                        startActivity(intent1);
                        hasPendingOrder = false;
                        pendingStockCode = null;
                        pendingMarket = null;
                    }
                } else {
                    // Without an order, the login screen gets buySellFlag 1, the same default as
                    // openLoginActivity.
                    AppSession.getInstance().exchangeCode = 0;
                    if (AppSession.getInstance().networkReady) {
                        Intent intent2 = new Intent();
                        intent2.setClass(this, frameActivity.class);
                        startActivity(intent2);
                    } else {
                        Logger.log("----no login   222");
                        Intent intent3 = new Intent();
                        Bundle bundle1 = new Bundle();
                        bundle1.putInt("LoginMode", AppSession.getInstance().stateQ);
                        bundle1.putInt("buySellFlag", 1);
                        intent3.putExtras(bundle1);
                        intent3.setClass(this, TradeLoginActv.class);
                        startActivity(intent3);
                    }
                }
            }
            closeActivity();
        }
        catch (Exception exception) {
            exception.printStackTrace();
            Logger.log((new StringBuilder()).append("---NineGridAc--processIntent--e=").append(exception).toString());
            flag = false;
        }
        return flag;
    }

    public void openLoginWithMode() {
        openLoginActivity(AppSession.getInstance().stateQ);
    }

    /**
     * When stateH is 1 and departmentId is empty, department selection opens first with
     * isSystemSet false, unlike the true sent from onItemClick. Every other case goes straight to
     * login with mode stateQ.
     */
    public void exchLogin() {
        int i = AppSession.getInstance().stateH;
        String s = AppSession.getInstance().departmentId;
        if (i == 1) {
            if ("".equals(s)) {
                Intent intent = new Intent();
                Bundle bundle = new Bundle();
                bundle.putBoolean("isSystemSet", false);
                intent.putExtras(bundle);
                intent.setClass(this, LoadDepart.class);
                startActivity(intent);
            } else {
                openLoginWithMode();
            }
        } else {
            Logger.log("SystemView --exchLogin");
            openLoginWithMode();
        }
    }

    /**
     * Returns "lthj" when there is no active or available network and "0" for a mobile APN
     * starting with cmwap, 3gwap or uniwap. For ctwap and "#777" APNs it returns "2" or "",
     * depending on settings and proxy. Wi-Fi, other network types and other APN names give "". The
     * APN name is compared in lower case.
     */
    public String getNetType() {
        android.net.ConnectivityManager connectivitymanager = (android.net.ConnectivityManager) getSystemService("connectivity");
        NetworkInfo networkinfo = connectivitymanager.getActiveNetworkInfo();
        if (networkinfo == null) {
            String s = "lthj";
            return s;
        }
        if (!networkinfo.isAvailable()) {
            String s1 = "lthj";
            return s1;
        }
        int i = networkinfo.getType();
        String s2 = networkinfo.getExtraInfo();
        String s3;
        switch (i) {
            case ConnectivityManager.TYPE_WIFI:
            case 2:
            case 3:
            case 4:
            case 5:
            default:
                s3 = "";
                break;

            case ConnectivityManager.TYPE_MOBILE:
                if (s2 == null) {
                    s3 = "";
                } else {
                    String s4 = s2.toLowerCase();
                    // Counts as "2" only when the trimmed default proxy host matches the fixed
                    // address, ignoring case, and the port is 80.
                    if (s4.startsWith("#777")) {
                        String s5 = Proxy.getDefaultHost();
                        int j = Proxy.getDefaultPort();
                        if (s5 != null && "10.0.0.200".equalsIgnoreCase(s5.trim()) && j==80) {
                            s3 = "2";
                        } else {
                            s3 = "";
                        }
                    } else {
                        if (s4.startsWith("cmwap") || s4.startsWith("3gwap") || s4.startsWith("uniwap"))
                            s3 = "0";
                        else
                        if (s4.startsWith("ctwap")) {
                            // With ctwapDirect false, ctwapNetType is returned as is, or "2" when
                            // it is unset. With ctwapDirect true the result flips: "" when
                            // ctwapNetType is "2" or unset, otherwise "2".
                            if (AppConstants.ctwapNetType != null) {
                                if (AppConstants.ctwapDirect == false)
                                    s3 = AppConstants.ctwapNetType;
                                else
                                if (AppConstants.ctwapNetType.equals("2"))
                                    s3 = "";
                                else
                                    s3 = "2";
                            } else
                            if (AppConstants.ctwapDirect == true)
                                s3 = "";
                            else
                                s3 = "2";
                        } else {
                            s3 = "";
                        }
                    }
                }
                break;
        }
        return s3;
    }

    /**
     * Does not call super.finish. It closes the stocker database and starts the intent whose
     * action processIntent saved, passing "cmd_run_stock" and the stored UI id.
     */
    public void finish() {
        Intent intent = new Intent(AppConstants.emptyText);
        intent.putExtra("action_cmd", "cmd_run_stock");
        if (AppConstants.uiId != null) {
            Bundle bundle = new Bundle();
            bundle.putString("action_param_uiid", AppConstants.uiId);
            intent.putExtras(bundle);
        }
        AppSession.getInstance().closeStockerDb();
        startActivity(intent);
    }

    public void onClick(View view) {
        if (view.getId() == Lthjlink.getIdxct_lthj_btn_4())
            showQuitDialog();
    }

    /**
     * All work happens only on a fresh start; when the activity is recreated with saved state,
     * none of it runs and no layout is set.
     */
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // Feature 1 is Window.FEATURE_NO_TITLE, which must be requested before setContentView.
        requestWindowFeature(1);
        if (bundle == null) {
            instance = this;
            initialized = true;
            // After closing the frame and login screens, super.finish skips this class's finish
            // override, and System.exit ends the whole process.
            if (isStopIntent(getIntent())) {
                if (frameActivity.instance != null)
                    frameActivity.instance.closeApp();
                if (TradeLoginActv.instance != null)
                    TradeLoginActv.instance.finish();
                super.finish();
                System.exit(0);
            }
            else {
                Window window = getWindow();
                screenWidth = window.getWindowManager().getDefaultDisplay().getWidth();
                // Screen width and height are stored in AppSession as startIndex and endIndex.
                AppSession.getInstance().startIndex = screenWidth;
                screenHeight = window.getWindowManager().getDefaultDisplay().getHeight();
                AppSession.getInstance().endIndex = screenHeight;
                AppSession.getInstance().clientId = window.getContext().getResources().getString(Lthjlink.getStringxct_lthj_app_version());
                TelephonyManager telephonymanager = (TelephonyManager) getSystemService("phone");
                // Both storage roots point at the app's private data directory.
                SharedState.currentAccount = (new StringBuilder()).append("/data/data/").append(getPackageName()).toString();
                RecordStore.basePath = (new StringBuilder()).append("/data/data/").append(getPackageName()).toString();
                AppConstants.imei = telephonymanager.getDeviceId();
                AppConstants.imsi = telephonymanager.getSubscriberId();
                // The subscriber id doubles as lastBillNo; when it is unavailable, fifteen zeros
                // take its place.
                AppSession.getInstance().lastBillNo = AppConstants.imsi;
                if (AppSession.getInstance().lastBillNo == null) {
                    AppSession.getInstance().lastBillNo = "000000000000000";
                }
                if (!AppSession.getInstance().networkReady) {
                    // The splash layout is set only in portrait (orientation 1); in landscape
                    // findViewById finds nothing, which the null check below allows.
                    if (getResources().getConfiguration().orientation == 1)
                        setContentView(Lthjlink.getLayoutxct_lthj_splash());
                    splashPrompt = (TextView) findViewById(Lthjlink.getIdxct_lthj_splash_prompt());
                    promptText = "\u6B63\u5728\u8054\u7F51... ...";
                    TextView textview = splashPrompt;
                    String s = promptText;
                    if (textview != null)
                        textview.setText(s);
                }
                // NineGridLoader runs on this thread's looper after two seconds, whether or not
                // the splash was shown.
                new Handler().postDelayed(new NineGridLoader(this), 2000L);
            }
        }
    }

    protected void onDestroy() {
        super.onDestroy();
    }

    public void onItemClick(AdapterView adapterview, View view, int i, long l) {
        // Position 0 opens trading, 1 opens StockMer and 2 opens department selection. An empty
        // brokerId means no broker has been chosen and blocks positions 0 and 2.
        if (i == 0) {
            // With a broker set, only exchangeCode is reset when the session is already ready;
            // otherwise exchLogin chooses between department selection and login.
            if ("".equals(AppSession.getInstance().brokerId))
                showPrompt("\u60A8\u6CA1\u6709\u8BBE\u7F6E\u5238\u5546\uFF0C\u8BF7\u5148\u4ECE\u9996\u9875\u8FDB\u5165\u300A\u6211\u7684\u5BA2\u670D\u300B\uFF0C\u9009\u62E9\u300A\u9009\u62E9\u5238\u5546\u300B\u6765\u8BBE\u7F6E\u3002");
            else {
                AppSession.getInstance().exchangeCode = 0;
                if (!AppSession.getInstance().networkReady)
                    exchLogin();
            }
        } else
        if (i == 1) {
            Intent intent = new Intent();
            intent.setClass(this, StockMer.class);
            startActivity(intent);
        } else if (i == 2) {
            if ("".equals(AppSession.getInstance().brokerId)) {
                showPrompt("\u8BF7\u5148\u9009\u62E9\u5238\u5546\n\u518D\u9009\u62E9\u8425\u4E1A\u90E8");
            } else if (AppSession.getInstance().stateH == 2) {
                showPrompt("\u4E0D\u9700\u8981\u9009\u62E9\u8425\u4E1A\u90E8\n\u8BF7\u76F4\u63A5\u767B\u5F55");
            } else {
                Intent intent1 = new Intent();
                Bundle bundle = new Bundle();
                bundle.putBoolean("isSystemSet", true);
                intent1.putExtras(bundle);
                intent1.setClass(this, LoadDepart.class);
                startActivity(intent1);
            }
        }
    }

    /**
     * Consumes every key, so Back never reaches the default handling; quitting goes through the
     * button in onClick.
     */
    public boolean onKeyDown(int i, KeyEvent keyevent) {
        return true;
    }

    /**
     * Commands sent to the running instance are handled here by processIntent; isStopIntent
     * applies only at creation.
     */
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        Logger.log((new StringBuilder()).append("---nineGridActv--onNewIntent-login**********************************-=").append(AppSession.getInstance().networkReady).toString());
        processIntent(intent);
    }

    protected void onPause() {
        super.onPause();
    }
}
