/*
 * Holds process-wide static values for the trading client: Chinese user notices and help texts,
 * page sizes, byte codes, APN names, error code strings, and device and network state. Almost
 * every field is public static and not final, so any code can read or overwrite it, and fields
 * declared without a value stay null until something assigns them. The whole class initializes the
 * first time any field is touched, which also runs the call that builds infoUrl.
 */
package com.cyvodor.stock.trade;

public class AppConstants {
	
	public static String stringI;
	public static String emptyText = "";
	/**
	 * Tells the user that historical and same-day fills can't be queried together; to see today's,
	 * they enter today's date and query.
	 */
	public static String historyTradeNotice = "温馨提示：历史成交和当日成交不能同时查询。如需查询当日成交，请输入当日日期后点击查询。";
	
	/**
	 * Shown when mobile trading isn't enabled for the account and points to electronic signing to
	 * enable it.
	 */
	public static String mobileTradeNotOpenedMessage = "尊敬的用户，您未开通手机交易功能，暂不能使用手机交易，如需开通手机交易功能可进行电子签约。";
	/**
	 * Shown when quotes can't be fetched; the user can still enter order parameters by hand.
	 */
	public static String marketServiceBusyMessage = "很抱歉，目前行情服务忙，无法获取该股票的行情。您可以输入相关委托参数进行交易。";
	
	/**
	 * In-app help, split by "\n", covering orders and cancels, fund, position and fill queries,
	 * bank-broker transfers, access history and logout.
	 */
	public static String tradeHelpText = "鑫财通交易端帮助\n" +
			"【Android】\n " +
			"一、委托：主要功能进行交易委托，包括买入卖出和撤单。\n" +
			"买入：您可以在股票代码输入框输入需要买入的股票代码，系统会将该代码所对应的股票名称、现价、可买数量、买五卖五数据自动取回，" +
			"您选择相应的买入价格和数量点击右上角的“下单”按钮即可进行买入操作。\n" +
			"卖出：您可以在股票代码输入框输入需要卖出的股票代码，系统会将该代码所对应的股票名称、现价、可卖数量、买五卖五数据自动取回，" +
			"您选择相应的卖出价格和数量点击右上角的“下单”按钮即可进行卖出操作。\n" +
			"撤单：您可以在撤单页面内查询到您今天的委托列表。列表内的每个条目后都有一个“撤单”按钮。您点击该按钮即可对该按钮对应的委托条目进行撤单操作。\n" +
			"二、查询：主要功能进行查询，包括查资金、查持仓和查成交。\n" +
			"查资金：您可以在查资金页面查看您的资金情况。\n" +
			"查持仓：您可以在该页面内查看您所持有的股票。在所持有的股票列表条目内有“买入”和”卖出“按钮。您点击相应的按钮即可将该按钮所对应条目的股票带入到买入或者卖出界面。\n" + 
			"查成交：在该页面内您可以对您的成交记录进行查询。默认显示的为当日的成交记录。您在日期输入栏内输入相应的日期即可查询历史成交记录。\n" + 
			"三、银证转账：主要功能银行账户和券商账户之间的资金互转并提供转账记录。\n" +
			"转券商：您可进行将资金由银行账户转入券商账户的操作。用户选择相应的托管银行和转账币种后输入相应的密码和转账数量。点击”转账“按钮即可进行银行转券商的操作。\n" +
			"转银行：您可进行将资金由券商账户转入银行账户的操作。用户选择相应的托管银行和转账币种后输入相应的密码和转账数量。点击”转账“按钮即可进行券商转银行的操作。\n" +
			"转账记录：您在该页面可查询用户转账的相应记录。\n" + 
			"四、访问记录：您可在该页面内查询到您历次使用该交易软件的历史记录。\n" +
			"五、注销：您可以点击注销功能进行登录的注销。您点击注销后系统会退出您的交易账号并返回到登录页面。";
	
	/**
	 * Disclaimer shown to the user; paragraphs are separated by blank lines.
	 */
	public static String disclaimerText = "您将要开始使用的应用为示例软件集团开发、拥有、运营。掌股专家不承担该应用任何方面的任何责任，" +
			"包括但不限于其性能、知识产权、支持、服务、内容及收费。该应用在使用过程中可能产生数据流量，该费用请参看移动运营商公布的收费标准。\n\n" +
			"示例软件集团（以下简称“示例软件”）拥有本业务所涉及的所有内容的使用权。\n\n" +
			"为了有效的保护您的个人隐私不受侵犯，您所使用的示例软件的证券交易产品或文件，对涉及到您个人资料的所有数据在互联网传输过程中都采用了先进的安全加固技术处理措施，以保证数据的安全传输。 " +
			"示例软件和示例软件的信息服务提供商致力于不断提高其的网上交易服务质量，与此同时，在您下载和/或使用下载软件的同时，请充分认知、承诺，并完全接受示例软件和示例软件的信息服务提供商对于下列事项的免责：\n\n" +
			"1. 示例软件对软件所提供的所有信息数据以及观点、投资建议、投资分析等资料保证优质性，但仅供参考，您据此操作而造成必然或偶然的损失，示例软件及示例软件的信息服务提供商将不承担责任。\n\n" +
			"2．示例软件确保软件的帮助信息的准确性，但仅供您操作参考，据此操作而引起的纷争，示例软件和示例软件的信息服务提供商将不承担责任。\n\n" +
			"3. 示例软件尽力保证下载软件提供的信息与数据等资料的及时性、条理性、准确性、充分性以及完整性，示例软件和示例软件的信息服务提供商不对上述任何信息和资料可能出现的错误或误导承担任何责任。\n\n" +
			"4．示例软件和示例软件的信息服务提供商对网上交易信息在互联网传输过程中可能出现的系统中断、停顿、延迟、数据错误等系统造成的情况不承担责任。\n\n" +
			"5．示例软件对客户使用下载软件进行投资等您个人行为而产生的账户盈亏等，由您自己承担，示例软件和示例软件的信息服务提供商将不承担责任。\n\n" +
			"6．非因示例软件和/或示例软件的信息服务提供商的原因或者由于不可抗力、不可预见等因素导致您不能正常使用下载软件和/或及时地获得下载软件提供的服务和信息所造成的损失，" +
			"示例软件和示例软件的信息服务提供商将不承担任何责任。\n\n" +
			"7.在未经示例软件书面同意的情况下，不得把示例软件下载软件所提供的任何信息以任何方式有偿或无偿地提供给任何无关的第三方，否则示例软件将追究其法律责任。";
	
	/**
	 * Titles read permission, channel, operation mode and counter.
	 */
	public static final String[] tradeColumnTitles = {"权限","渠道","操作方式","柜台"};
	public static byte channelTypeDefault=0;
	public static byte channelTypeAlt=1;
	public static byte operationTypeDefault=0;
	public static byte operationTypeAlt=1;
	public static byte counterTypeCode=3;
	/**
	 * Two row counts per page: 10 and a smaller 8.
	 */
	public static int pageSize = 10;
	public static int pageSizeSmall = 8;
	public static byte statusZero = 0;
	public static byte statusOne = 1;
	public static byte statusTwo = 2;
	public static byte statusThree = 3;
	public static byte statusFour = 4;
	public static byte statusFive = 5;
	/**
	 * APN names compared against the device's current connection.
	 */
	public static String ctnetApn = "ctnet";
	public static String ctwapApn = "ctwap";
	public static String stringJ;
	public static String stringX;
	public static String bankName;
	/**
	 * Multiplied in int arithmetic, then widened: 1000*60*60*24 = 86,400,000, which fits below
	 * 2^31.
	 */
	public static long oneDayMillis = 1000 * 60 * 60 * 24;
	/**
	 * Evaluated once at class load, so TradeUtil.buildVersionTag() runs then; if it throws,
	 * AppConstants fails to initialize.
	 */
	public static final String infoUrl = "http://portal.example" + "/issuejava/java/forjava/index.jsp?info=" + TradeUtil.buildVersionTag();
	public static String stringY;
	public static String stringZ;
	public static String newsServerAddress = "203.0.113.10/news_protocol.aspx";
	
	/**
	 * Both holders are created once by TextSizeHolder.forSize during class load; final fixes the
	 * reference only.
	 */
	public static final TextSizeHolder dateRangeStart = TextSizeHolder.forSize(1, 2, 18);
	public static final TextSizeHolder dateRangeEnd = TextSizeHolder.forSize(1, 2, 12);
	/**
	 * Three entries; the array isn't final, so both the reference and its contents can be
	 * replaced.
	 */
	public static String[] defaultCodes = {"0","2",""};
	public static String emptyStringI = "";
	public static boolean flagJ = false;
	/**
	 * Error codes are held as strings, so callers compare them with equals, not ==.
	 */
	public static String errorCode401 = "401";
	public static String errorCode402 = "402";
	public static String errorCode403 = "403";
	public static String errorCode405 = "405";
	public static String errorCode406 = "406";
	public static String errorCode407 = "407";
	public static String errorCode408 = "408";
	/**
	 * Two network failure messages: one for a slow or unreachable connection, one for a general
	 * network error.
	 */
	public static String networkSlowMessage = "您的网络好像不畅通，请检查网络是否正常连接或尝试其他连接方式。";
	public static String networkErrorMessage = "网络错误，请检查手机网络设置或尝试重启手机。";
	public static boolean flagT = false;
	public static String stringU = "";
	
	// Device and caller values, set from the host's intent and the telephony service.
	public static String imei;
	public static String imsi;
	public static String mdn;
	public static String phoneType;
	public static String uiId;
	public static String standardParam;
	public static String clientToken;
	// Net-type routing: ctwap handling and the last net type that worked.
	public static String ctwapNetType;
	/**
	 * Starts false; network code can set it at runtime.
	 */
	public static boolean ctwapDirect = false;
	public static boolean retryNetType = false;
	public static String lastGoodNetType;
	// Put before every transport error; errors that carry toastMarker are shown as a toast.
	public static String errorPrefix = "";
	/**
	 * Any error text carrying "[40", for example one with "[403", counts as marked for a toast.
	 */
	public static String toastMarker = "[40";
}
