/*
 * Holds the process-wide trading session state in one lazily created instance: connection
 * defaults, account and broker values, market and indicator tables, and two local record stores.
 * initSettings is the entry step. It treats the run as a first run when the stocker list or
 * indicator version store cannot be opened. On a first run it seeds both stores from a bundled
 * resource and default indicator versions. Otherwise it restores the saved trader message and
 * indicator versions, and in both cases it then builds the quote mediators. Account helpers read
 * accountTypes as type/account pairs, and fillRequest copies the chosen pair plus bill numbers
 * into outgoing trade packets.
 */
package com.cyvodor.stock.trade;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.trade.lthj.link.Lthjlink;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Vector;

import lthj.exchangestock.NineGridActv;

import norvevia.exch.ui.TradeLoginActv;
import norvevia.exch.ui.frameActivity;

public class AppSession {
    public String lastBillNo;
    private static AppSession instance = null;
    /**
     * Sizes the indicators array and is the exact record count that loadIndicators requires in the
     * version store; initSettings seeds this many entries on a first run.
     */
    public short indicatorCount;
    public IndicatorEntry[] indicators;
    private RecordStore indicatorStore;
    public int serverPort;
    public boolean debugMode;
    public String serverHost;
    public int timeoutSeconds;
    public String clientId;
    public int retryCount;
    public String clientVersion;
    private StockKey selectedIndicator;
    public int startIndex;
    public int endIndex;
    public String sessionToken;
    public String sessionUserId;
    public byte sessionType;
    public Vector pendingEntries;
    private RecordStore stockerDb;
    public String loginKey;
    public boolean needsRefresh;
    public String[][] indicatorTable;
    public String[][] indicatorParams;
    public boolean loadedFlag;
    private final String stockerListTable;
    private final String indicatorVersionTable;
    // market code per stock code prefix: {code, prefix}
    public String[][] marketPrefixTable;
    // alternating entries: Byte account type, String account
    public Vector accountTypes;
    public Vector accountNames;
    public Vector branchList;
    public Vector branchNames;
    /**
     * Bounds how many pairs indexOfMatchingType scans; it is kept apart from the size of
     * accountTypes, so it must not exceed the number of pairs stored there.
     */
    public int accountCount;
    public String primaryAccount;
    /**
     * Pair index that fillRequest passes on when it picks the account for a packet.
     */
    public int accountIndex;
    private TraderMessageDao loginHelper;
    /**
     * All three are built at the end of initSettings and stay null until then.
     */
    public ExchMediator quoteSessionA;
    public ExchMediator quoteSessionB;
    public ExchMediator quoteSessionC;
    private QuoteSubscription quoteSubscriptionA;
    private QuoteSubscription quoteSubscriptionB;
    private QuoteSubscription quoteSubscriptionC;
    public byte defaultAccType;
    public int stateA;
    public int stateB;
    public String departmentId;
    public String departmentName;
    public int stateG;
    public int stateH;
    public int stateK;
    public int stateL;
    public int stateN;
    public int stateO;
    public int stateP;
    public int stateQ;
    public int stateR;
    public int stateS;
    public int stateT;
    public boolean stateU;
    public Vector pendingRequests;
    public Vector completedRequests;
    /**
     * Set by initSettings when either store could not be opened without creation.
     */
    public boolean firstTimeRun;
    public StockKey[] indicatorSlots;
    public boolean networkReady;
    public boolean hasSession;
    public boolean autoLogin;
    public boolean secureMode;
    public String accountName;
    public String accountGroup;
    public String accountPhone;
    public String accountEmail;
    public String accountAddress;
    public Vector subscribedCodes;
    private Vector cachedOne;
    private Vector cachedTwo;
    public int loginStep;
    public String stockMoneyBillno;
    public String stockTradeBillno;
    public String stockTradePwd;
    /**
     * Copied as is into every packet by fillRequestForAccount.
     */
    public byte marketCodeByte;
    public String netUserName;
    public String exchMoneyBillno;
    public String brokerId;
    public String brokerName;
    public String lastAccountType;
    public String lastAccountNumber;
    public String merchantName;
    public String merchantId;
    public boolean loginPrompt;
    public boolean transferOk;
    // 0 opens the trade frame after a login; 0 logs in with command 104, 1 with 114.
    public int exchangeCode;
    public int loginType;
    public boolean isLogined;
    public boolean isSwitchTrade;
    public android.app.Activity lastActivity;

    /**
     * Sets defaults only and reads nothing from storage, so the account, broker and indicator
     * values stay at these values until initSettings runs; the indicators slots stay null until
     * they are seeded or loaded.
     */
    protected AppSession() {
        this.indicatorCount = (short) 15;
        this.indicators = new IndicatorEntry[this.indicatorCount];
        this.indicatorStore = null;
        this.serverPort = 12480;
        this.debugMode = false;
        this.serverHost = "";
        this.timeoutSeconds = 100;
        this.clientId = "";
        this.retryCount = 0;
        this.clientVersion = "1.0";
        // Each row starts with an indicator id that indicatorParams rows point back to through
        // their own first column; for example, the three rows with id 10 belong to MACD.
        this.indicatorTable = new String[][]{
                new String[]{"10", "MACD", "指数平滑异同平均线", "1", "3"}, new String[]{"11", "KDJ", "随机指标", "1", "3"}, new String[]{"12", "RSI", "相对强弱指标", "1", "3"},
                new String[]{"13", "WR", "威廉指标", "1", "2"}, new String[]{"15", "BOLL", "布林带指标", "1", "2"}
        };
        // Rows are grouped by indicator id, so id 11 (KDJ) has the three rows N, M1 and M2, and id
        // 15 (BOLL) has N and P.
        this.indicatorParams = new String[][]{
                new String[]{"10", "SHORT", "12", "5", "40"}, new String[]{"10", "LONG", "26", "10", "100"}, new String[]{"10", "M", "9", "2", "40"},
                new String[]{"11", "N", "9", "1", "100"}, new String[]{"11", "M1", "3", "2", "40"}, new String[]{"11", "M2", "3", "2", "40"},
                new String[]{"12", "N1", "6", "2", "100"}, new String[]{"12", "N2", "12", "2", "100"}, new String[]{"12", "N3", "24", "2", "100"},
                new String[]{"13", "N", "10", "2", "100"}, new String[]{"13", "N1", "6", "2", "100"}, new String[]{"15", "N", "20", "5", "300"},
                new String[]{"15", "P", "2", "1", "10"}
        };
        this.loadedFlag = false;
        this.stockerListTable = "LTHJ_stocker_list";
        this.indicatorVersionTable = "LTHJ_indicator_version";
        // getMarketCode takes the first prefix that matches, so a longer prefix must come before a
        // shorter one it overlaps; "104" sits before "10", which is why "104xxx" maps to "1" and
        // not "0".
        this.marketPrefixTable = new String[][]{
                new String[]{"1", "009"}, new String[]{"1", "010"}, new String[]{"1", "090"}, new String[]{"1", "091"}, new String[]{"1", "099"},
                new String[]{"0", "100"}, new String[]{"1", "104"}, new String[]{"1", "105"}, new String[]{"1", "106"}, new String[]{"1", "107"},
                new String[]{"1", "110"}, new String[]{"0", "112"}, new String[]{"1", "113"}, new String[]{"1", "120"}, new String[]{"1", "121"},
                new String[]{"1", "122"}, new String[]{"1", "124"}, new String[]{"1", "125"}, new String[]{"1", "126"}, new String[]{"0", "129"},
                new String[]{"1", "130"}, new String[]{"1", "181"}, new String[]{"1", "190"}, new String[]{"1", "191"}, new String[]{"1", "201"},
                new String[]{"1", "202"}, new String[]{"1", "203"}, new String[]{"1", "204"}, new String[]{"1", "310"}, new String[]{"1", "500"},
                new String[]{"1", "510"}, new String[]{"1", "511"}, new String[]{"1", "519"}, new String[]{"1", "521"}, new String[]{"1", "522"},
                new String[]{"1", "523"}, new String[]{"1", "524"}, new String[]{"1", "580"}, new String[]{"1", "582"}, new String[]{"1", "700"},
                new String[]{"1", "702"}, new String[]{"1", "704"}, new String[]{"1", "705"}, new String[]{"1", "706"}, new String[]{"1", "75"},
                new String[]{"1", "760"}, new String[]{"1", "762"}, new String[]{"1", "764"}, new String[]{"1", "780"}, new String[]{"1", "781"},
                new String[]{"1", "783"}, new String[]{"1", "788"}, new String[]{"1", "790"}, new String[]{"1", "791"}, new String[]{"1", "793"},
                new String[]{"1", "794"}, new String[]{"1", "799"}, new String[]{"3", "900"}, new String[]{"1", "938"}, new String[]{"1", "939"},
                new String[]{"0", "150"}, new String[]{"0", "159"}, new String[]{"0", "00"}, new String[]{"0", "03"}, new String[]{"0", "07"},
                new String[]{"0", "08"}, new String[]{"0", "09"}, new String[]{"0", "10"}, new String[]{"0", "11"}, new String[]{"0", "12"},
                new String[]{"0", "13"}, new String[]{"0", "16"}, new String[]{"0", "17"}, new String[]{"0", "18"}, new String[]{"2", "20"},
                new String[]{"2", "27"}, new String[]{"2", "28"}, new String[]{"0", "30"}, new String[]{"0", "36"}, new String[]{"0", "37"},
                new String[]{"0", "38"}, new String[]{"1", "60"}, new String[]{"1", "73"}, new String[]{"1", "74"}
        };
        this.quoteSubscriptionA = null;
        this.quoteSubscriptionB = null;
        this.quoteSubscriptionC = null;
        this.stockerDb = null;
        this.stateA = 0;
        this.stateB = 0;
        this.stateG = 0;
        this.stateH = 0;
        this.stateK = 0;
        this.stateL = 0;
        this.stateN = 0;
        this.stateO = 1;
        this.stateP = 1;
        this.stateQ = 1;
        this.stateR = 0;
        this.stateS = -1;
        this.stateT = -1;
        this.stateU = true;
        this.lastBillNo = "";
        this.pendingRequests = new Vector();
        this.completedRequests = new Vector();
        this.firstTimeRun = false;
        this.indicatorSlots = null;
        this.hasSession = false;
        this.autoLogin = true;
        this.secureMode = true;
        this.accountGroup = "";
        this.accountPhone = "";
        this.accountEmail = "";
        this.accountAddress = "";
        this.networkReady = false;
        this.cachedOne = new Vector();
        this.cachedTwo = new Vector();
        this.loginStep = 0;
        this.exchMoneyBillno = "";
        this.departmentId = "";
        this.departmentName = "";
        this.brokerId = "";
        this.brokerName = "";
        this.lastAccountType = "";
        this.lastAccountNumber = "";
        this.stateR = 1;
        this.merchantName = "";
        this.merchantId = "";
        this.stateS = -1;
        this.loginPrompt = false;
        this.transferOk = false;
        this.lastBillNo = "000000000000000";
        this.netUserName = "";
        this.retryCount = 0;
    }

    /**
     * Creates the single session on the first call and returns that same object on every later
     * call.
     */
    public static AppSession getInstance() {
        if (instance == null) {
            instance = new AppSession();
        }
        return instance;
    }

    /**
     * Builds the DAO from the first live activity in the order login, nine-grid, frame, then
     * copies the newest stored AccountDetail into the session fields. When no detail is stored,
     * the fields keep their constructor values, but hasSession is still taken from the stored
     * agree-exceptions flag.
     */
    private void loadTraderMessage() {
        if (TradeLoginActv.instance != null) {
            this.loginHelper = new TraderMessageDao(TradeLoginActv.instance);
        } else if (NineGridActv.instance != null) {
            this.loginHelper = new TraderMessageDao(NineGridActv.instance);
        } else if (frameActivity.instance != null) {
            this.loginHelper = new TraderMessageDao(frameActivity.instance);
        }
        AccountDetail detail = this.loginHelper.getLatestMessage();
        boolean agreeExceptions = this.loginHelper.getAgreeExceptions();
        if (detail != null) {
            this.stateG = detail.getAccPwdType();
            this.stateH = detail.getCommPwdType();
            this.stateB = detail.getIsDepart();
            this.stateA = detail.getIsTranfer();
            this.stateK = detail.getIsLoginInfo();
            this.stateL = detail.getIsLoginType();
            this.defaultAccType = detail.getDefaultAccType();
            this.stateN = detail.getIsImsi();
            this.stateQ = detail.getIsArea();
            this.brokerName = detail.getAccType();
            this.lastAccountType = detail.getSelectAccType();
            this.lastAccountNumber = detail.getDepartmentId();
            this.stateR = detail.getIsAccType();
            this.merchantName = detail.getLoginTime();
            this.merchantId = detail.getTelephoneList();
            this.brokerId = detail.getAddInfoData();
            this.netUserName = detail.getKey();
            this.exchMoneyBillno = detail.getAccNameViewType();
            Logger.log("---exchMoneyBillno--" + this.exchMoneyBillno);
            this.departmentName = detail.getExtraInfo1();
            this.departmentId = detail.getExtraInfo2();
            this.autoLogin = detail.isMerDownLoad();
            this.serverHost = detail.getAccountName();
            this.loginPrompt = detail.isLoginPrompt();
            this.transferOk = detail.isTransferOk();
            this.stateO = detail.getM_choicePW();
            this.stateP = detail.getAccNameViewType2();
            this.secureMode = detail.isSign();
            this.accountPhone = detail.getBrokerId();
            this.accountEmail = detail.getBrokerName();
            this.accountAddress = detail.getAccNumber();
        }
        this.hasSession = agreeExceptions;
    }

    /**
     * Scans the prefix table in order and returns the first byte of the matching code character,
     * not its numeric value. For example, "600000" first matches "60" and returns the byte of '1',
     * which is 49. A code that matches no prefix returns 0.
     */
    public byte getMarketCode(String stock) {
        byte b = (byte) 0;
        for (int i = 0; i < this.marketPrefixTable.length; i++) {
            if (stock.startsWith(this.marketPrefixTable[i][1])) {
                b = this.marketPrefixTable[i][0].getBytes()[0];
                break;
            }
        }
        return b;
    }

    /**
     * Treats accountTypes as pairs and compares only the even slots, which hold the types; the
     * result is the pair index, not the vector index. For example, {3,"A",5,"B"} searched for 5
     * gives 1. The result is -1 when the vector is null or no type matches.
     */
    public int indexOfAccountType(byte accountType) {
        if (this.accountTypes == null) {
            return -1;
        }
        int size = this.accountTypes.size() / 2;
        int i = 0;
        while (i < size) {
            if (((Byte) this.accountTypes.elementAt(i * 2)).byteValue() == accountType) {
                return i;
            }
            i++;
        }
        return -1;
    }

    /**
     * Walks accounts in order over the first accountCount pairs. For each account it tests every
     * string in the argument by its first byte, so the earliest account whose type matches any
     * listed code wins. For example, codes {"2","1"} against account types '1' then '2' return 0.
     */
    public int indexOfMatchingType(Vector vector) {
        if (vector == null || vector.size() <= 0) {
            return -1;
        }
        int size = vector.size();
        for (int i = 0; i < this.accountCount; i++) {
            byte byteValue = ((Byte) this.accountTypes.elementAt(i * 2)).byteValue();
            for (int i2 = 0; i2 < size; i2++) {
                if (((String) vector.elementAt(i2)).getBytes()[0] == byteValue) {
                    return i;
                }
            }
        }
        return -1;
    }

    /**
     * Matches the string against the odd slots, which hold account names, and returns a new
     * two-element vector of that pair's type and account. The result is null for an empty input or
     * when nothing matches.
     */
    public Vector findAccountEntry(Vector vector, String str) {
        if (vector == null || vector.size() <= 0) {
            return null;
        }
        int size = vector.size() / 2;
        for (int i = 0; i < size; i++) {
            if (((String) vector.elementAt((i * 2) + 1)).equals(str)) {
                Vector vector2 = new Vector();
                vector2.addElement(vector.elementAt(i * 2));
                vector2.addElement(vector.elementAt((i * 2) + 1));
                return vector2;
            }
        }
        return null;
    }

    /**
     * Uses the current accountIndex as the pair to copy.
     */
    public void fillRequest(TradePacket tradePacket) {
        fillRequestForAccount(tradePacket, this.accountIndex);
    }

    /**
     * Bill numbers, market byte and trade password are always copied. The account type and account
     * come from pair i only when accountTypes has entries; otherwise the packet keeps its own
     * values. i must be below the number of pairs.
     */
    public void fillRequestForAccount(TradePacket tradePacket, int i) {
        tradePacket.strStockMoneyBillno = this.stockMoneyBillno;
        tradePacket.bMarketCode = this.marketCodeByte;
        tradePacket.strStockTradeBillno = this.stockTradeBillno;
        tradePacket.strStockTradePwd = this.stockTradePwd;
        if (this.accountTypes != null && this.accountTypes.size() > 0) {
            tradePacket.m_bEntAcntType = ((Byte) this.accountTypes.elementAt(i * 2)).byteValue();
            tradePacket.m_strEntAccnt = ((String) this.accountTypes.elementAt((i * 2) + 1)).toString();
        }
    }

    /**
     * Replaces the stocker list: it deletes existing rows using the cursor's row count, then
     * inserts each array element as one row through a single compiled statement. It needs
     * stockerDb to be open. Any failure is logged and not rethrown, and the cursor and statement
     * are closed on every path.
     */
    public void saveStockerList(String[] strArr) {
        Cursor cursor = null;
        SQLiteStatement sQLiteStatement = null;
        try {
            cursor = this.stockerDb.enumerateAllColumns();
            if (cursor != null || !cursor.isNull(0)) {
                this.stockerDb.deleteRecords(cursor.getCount());
            }
            sQLiteStatement = this.stockerDb.compileInsertStatement();
            for (String insertString : strArr) {
                this.stockerDb.insertString(sQLiteStatement, insertString);
            }
        } catch (Exception e) {
            e.printStackTrace();
            Logger.log("---PersistentInfo-saveStockerListFirst-e=" + e);
        } finally {
            try {
                if (cursor != null) {
                    cursor.close();
                }
                if (sQLiteStatement != null) {
                    sQLiteStatement.close();
                }
            } catch (Exception e2) {
                System.out.println("---PersistentInfo-saveStockerListFirst-finally-e=" + e2);
            }
        }
    }

    /**
     * Looks up the account name in accountTypes and returns its [type, account] pair, or null.
     */
    public Vector findAccountByName(String str) {
        return findAccountEntry(this.accountTypes, str);
    }

    public void initSettings() throws Exception {
        this.firstTimeRun = false;
        try {
            // Opening without creation throws when a store is missing, and either missing store
            // marks a first run.
            this.stockerDb = RecordStore.open("LTHJ_stocker_list", false);
            this.indicatorStore = RecordStore.open("LTHJ_indicator_version", false);
        } catch (Exception e) {
            this.firstTimeRun = true;
        }
        Logger.log("--isFirstTime-- = " + this.firstTimeRun);
        if (this.firstTimeRun) {
            // Both stores are opened again with creation allowed before anything is written to
            // them.
            this.stockerDb = RecordStore.open("LTHJ_stocker_list", true);
            this.indicatorStore = RecordStore.open("LTHJ_indicator_version", true);
            this.stateU = true;
            // The import needs the stocker store opened just above and a live
            // NineGridActv.instance.
            importStockerListFromRaw();
            // Fills all 15 slots with version "0.0" so that saveIndicators writes exactly
            // indicatorCount records, the count loadIndicators later demands.
            this.indicators[0] = new IndicatorEntry("zhishu", "0.0");
            this.indicators[1] = new IndicatorEntry("blockListTitle", "0.0");
            this.indicators[2] = new IndicatorEntry("STKMARKET", "0.0");
            this.indicators[3] = new IndicatorEntry("kLineCycle", "0.0");
            this.indicators[4] = new IndicatorEntry("HqDGTL", "0.0");
            this.indicators[5] = new IndicatorEntry("HqJSHQ_GP", "0.0");
            this.indicators[6] = new IndicatorEntry("HqJSHQ_ZS", "0.0");
            this.indicators[7] = new IndicatorEntry("HqCJMX", "0.0");
            this.indicators[8] = new IndicatorEntry("HqGPPM", "0.0");
            this.indicators[9] = new IndicatorEntry("HqCGP", "0.0");
            this.indicators[10] = new IndicatorEntry("HqPmfw", "0.0");
            this.indicators[11] = new IndicatorEntry("HqPmzb", "0.0");
            this.indicators[12] = new IndicatorEntry("TextInfo", "0.0");
            this.indicators[13] = new IndicatorEntry("GJYJ", "0.0");
            this.indicators[14] = new IndicatorEntry("StockList", "0.0");
            saveIndicators();
        } else {
            // The trader message is restored first; loadIndicators then reads the store opened in
            // the try block above.
            loadTraderMessage();
            loadIndicators();
        }
        // The stocker store is closed after setup in both branches; loadStockerArray reopens it
        // when the list is needed.
        closeStockerDb();
        // A runs initKeyExchange with true and B with false, while C is created without that call.
        this.quoteSessionA = new ExchMediator();
        this.quoteSessionA.initKeyExchange(true);
        this.quoteSessionB = new ExchMediator();
        this.quoteSessionB.initKeyExchange(false);
        this.quoteSessionC = new ExchMediator();
        this.needsRefresh = false;
    }

    /**
     * Clears the version store, then writes one record per slot holding the name and the value as
     * two writeUTF strings in that order, which is the layout loadIndicators reads back. Every
     * slot must be filled. Errors are logged rather than rethrown, and the cursor is closed on
     * both paths.
     */
    public void saveIndicators() {
        Cursor cursor = null;
        try {
            cursor = this.indicatorStore.enumerateRecords();
            if (cursor != null || !cursor.isNull(0)) {
                this.indicatorStore.deleteRecords(cursor.getCount());
            }
            for (int i = 0; i < this.indicators.length; i++) {
                ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
                DataOutputStream dataOutputStream = new DataOutputStream(byteArrayOutputStream);
                dataOutputStream.writeUTF(this.indicators[i].getName());
                dataOutputStream.writeUTF(this.indicators[i].getValue());
                byte[] toByteArray = byteArrayOutputStream.toByteArray();
                this.indicatorStore.addRecord(toByteArray, 0, toByteArray.length);
            }
            cursor.close();
        } catch (Exception e) {
            if (cursor != null) {
                cursor.close();
            }
            Logger.log("---saveGrialZhiShu--e=" + e);
        }
    }

    public void setAccountName(String str) {
        this.accountName = str;
    }

    /**
     * Rejects a store whose record count differs from indicatorCount and leaves indicators
     * untouched. Otherwise it walks the cursor and fetches record id position + 1, so it expects
     * ids 1 to 15 in cursor order; for example, position 0 reads record 1 into indicators[0].
     */
    public void loadIndicators() {
        int i = 0;
        Cursor cursor = null;
        try {
            if (this.indicatorStore.getRecordCount() != this.indicatorCount) {
                throw new Exception("读取版本号配置出错");
            }
            cursor = this.indicatorStore.enumerateRecords();
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                byte[] record = this.indicatorStore.getRecord(cursor.getPosition() + 1);
                DataInputStream dataInputStream = new DataInputStream(new ByteArrayInputStream(record, 0, record.length));
                String readUTF = dataInputStream.readUTF();
                String readUTF2 = dataInputStream.readUTF();
                this.indicators[i] = new IndicatorEntry(readUTF, readUTF2);
                cursor.moveToNext();
                i++;
            }
            cursor.close();
        } catch (Exception e) {
            if (cursor != null) {
                cursor.close();
            }
            Logger.log("---loadSomeBlockList--e=" + e);
        }
    }

    /**
     * Does nothing when initSettings has not yet opened the store.
     */
    public void closeIndicatorDb() {
        if (this.indicatorStore != null) {
            this.indicatorStore.close();
        }
    }

    /**
     * Deletes existing rows, then reads the bundled raw resource as GBK text and stores each line
     * as one row, exactly as read with no trimming or skipping of blank lines. Errors while
     * reading are logged, and only an IOException from closing is ignored.
     */
    public void importStockerListFromRaw() {
        InputStream inputStream = null;
        BufferedReader bufferedReader = null;
        InputStreamReader inputStreamReader = null;
        Cursor cursor = null;
        SQLiteStatement sQLiteStatement = null;
        try {
            inputStream = NineGridActv.instance.getResources().openRawResource(Lthjlink.getRawxct_lthj_stocker());
            inputStreamReader = new InputStreamReader(inputStream, "GBK");
            bufferedReader = new BufferedReader(inputStreamReader);
            cursor = this.stockerDb.enumerateAllColumns();
            if (cursor != null || !cursor.isNull(0)) {
                this.stockerDb.deleteRecords(cursor.getCount());
            }
            sQLiteStatement = this.stockerDb.compileInsertStatement();
            while (true) {
                String readLine = bufferedReader.readLine();
                if (readLine == null) {
                    break;
                }
                this.stockerDb.insertString(sQLiteStatement, readLine);
            }
        } catch (Exception e) {
            e.printStackTrace();
            Logger.log("---PersistentInfo-saveStockerListFirst-e=" + e);
        } finally {
            try {
                // Closes the readers in reverse order of opening, then the cursor and the
                // statement.
                if (bufferedReader != null) {
                    bufferedReader.close();
                }
                if (inputStreamReader != null) {
                    inputStreamReader.close();
                }
                if (inputStream != null) {
                    inputStream.close();
                }
                if (cursor != null) {
                    cursor.close();
                }
                if (sQLiteStatement != null) {
                    sQLiteStatement.close();
                }
            } catch (IOException e2) {
                // close failures are ignored
            }
        }
    }

    public StockKey getSelectedIndicator() {
        return this.selectedIndicator;
    }

    /**
     * Reopens the stocker store without creating it, because initSettings closes it after setup.
     * It returns null when opening or reading fails, and it leaves the store open for
     * closeStockerDb to close.
     */
    public String[] loadStockerArray() {
        String[] strArr;
        try {
            this.stockerDb = RecordStore.open("LTHJ_stocker_list", false);
            strArr = this.stockerDb.getAllValues();
        } catch (Exception e) {
            Logger.log("---PersistentInfo-getStockArray-e=" + e);
            strArr = null;
        }
        return strArr;
    }

    public void closeStockerDb() {
        if (this.stockerDb != null) {
            this.stockerDb.closeStore();
        }
    }
}
