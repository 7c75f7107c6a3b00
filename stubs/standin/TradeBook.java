// Stand-in for the broker's counter behind the trade gateway (TradeService) and for the module's quote
// host (<quote host>/stockquot.aspx) and information portal (portal.example), which can't be had here.
// Each fund account has a book, made on first use from the account (cash 100000.00, bank balance
// 50000.00, 1000 浦发银行 on its Shanghai and 500 平安银行 on its Shenzhen shareholder account, a
// settled trade on some earlier weekdays): orders, cancels and transfers change it, so the queries
// answer what was done. An order is checked (market of the shareholder account, price limits ±10%
// of the previous close, 100-share lots for buys, money or sellable shares), then filled at once at
// the best ask (buy) or bid (sell) of Market's book when its price reaches it, else it stays open
// until cancelled. Shares bought today can't be sold before the next day. Prices come from Market.
// The reply formats are written in WebServices.java's header, under "trading module".
package standin;

import java.nio.charset.StandardCharsets;
import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class TradeBook {
	private TradeBook() {
	}

	static final String BANK_PASSWORD = "147258";
	private static final DateTimeFormatter YMD = DateTimeFormatter.ofPattern("yyyyMMdd");
	private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("HH:mm:ss");
	private static final DateTimeFormatter STAMP = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");

	/** Money is kept in 1/1000 yuan, as Market's prices. */
	static final class Holding {
		final String code, name, account;
		final char market;
		long qty, sellable, cost;

		Holding(String code, String name, char market, String account) {
			this.code = code;
			this.name = name;
			this.market = market;
			this.account = account;
		}
	}

	static final class Entrust {
		int no;
		String time, code, name, account, status;
		char dir, market;
		long price, qty, filled;
	}

	static final class Fill {
		String date, time, code, name;
		char dir;
		long price, qty;
		int no;
	}

	static final class Transfer {
		String date, time, bank, type, currency, result;
		long amount;
		int serial;
	}

	static final class Book {
		long cash, frozen, bank;
		int nextNo = 1, nextSerial = 1;
		final Map<String, Holding> holdings = new LinkedHashMap<String, Holding>();
		final List<Entrust> entrusts = new ArrayList<Entrust>();
		final List<Fill> fills = new ArrayList<Fill>();
		final List<Fill> history = new ArrayList<Fill>();
		final List<Transfer> transfers = new ArrayList<Transfer>();
		final List<String[]> accesses = new ArrayList<String[]>();
	}

	private static final Map<String, Book> BOOKS = new HashMap<String, Book>();
	private static final List<String> FEEDBACK = new ArrayList<String>();
	/** The code whose holding goes out with its name cell empty ("" for none). */
	static volatile String nameless = "";

	/** Forgets every book and feedback: the accounts start again as described above. */
	static synchronized void reset() {
		BOOKS.clear();
		FEEDBACK.clear();
		nameless = "";
	}

	static synchronized List<String> feedback() {
		return new ArrayList<String>(FEEDBACK);
	}

	static synchronized void addFeedback(String text, String contact) {
		FEEDBACK.add(text + "|" + contact);
	}

	static synchronized Book book(TradeService.Account a) {
		Book b = BOOKS.get(a.fund);
		if (b == null) {
			b = new Book();
			b.cash = 100000 * 1000L;
			b.bank = 50000 * 1000L;
			if (!a.shAccount.isEmpty())
				hold(b, "600000", '1', a.shAccount, 1000, 7000);
			if (!a.szAccount.isEmpty())
				hold(b, "000001", '0', a.szAccount, 500, 10500);
			seedHistory(b, a);
			BOOKS.put(a.fund, b);
		}
		return b;
	}

	private static void hold(Book b, String code, char market, String account, long qty, long cost) {
		Holding h = new Holding(code, Market.name(secCode(code, market)), market, account);
		h.qty = qty;
		h.sellable = qty;
		h.cost = cost;
		b.holdings.put(code, h);
	}

	/** A settled trade on every weekday of the last 120 days whose day of the year fits the account. */
	private static void seedHistory(Book b, TradeService.Account a) {
		String[][] stocks = { { "600036", "1" }, { "600900", "1" }, { "000858", "0" }, { "600000", "1" }, { "000001", "0" } };
		LocalDate today = LocalDate.now();
		int salt = Math.abs(a.fund.hashCode());
		int no = 900001;
		for (LocalDate d = today.minusDays(120); d.isBefore(today); d = d.plusDays(1)) {
			if (d.getDayOfWeek() == DayOfWeek.SATURDAY || d.getDayOfWeek() == DayOfWeek.SUNDAY || (d.getDayOfYear() + salt) % 6 != 0)
				continue;
			String[] s = stocks[d.getDayOfYear() % stocks.length];
			if (s[1].charAt(0) == '1' ? a.shAccount.isEmpty() : a.szAccount.isEmpty())
				continue;
			Market.Sec sec = Market.sec(secCode(s[0], s[1].charAt(0)));
			Fill f = new Fill();
			f.date = d.format(YMD);
			f.time = "10:" + (10 + d.getDayOfMonth()) + ":00";
			f.code = s[0];
			f.name = sec.name;
			f.dir = d.getDayOfMonth() % 2 == 0 ? '1' : '2';
			f.qty = 100 * (1 + d.getDayOfMonth() % 5);
			f.price = closeOn(sec, Market.ymd(d));
			f.no = no++;
			b.history.add(f);
		}
	}

	private static long closeOn(Market.Sec sec, int ymd) {
		for (Market.Bar bar : Market.days(sec))
			if (bar.date == ymd)
				return bar.close;
		return Math.round(sec.base * 1000);
	}

	/** The quote server's code of a 6-digit code on a market ('1' Shanghai, '0' Shenzhen). */
	static String secCode(String code, char market) {
		return (market == '1' ? "SH" : "SZ") + code;
	}

	// ================================================================ gateway commands

	/** A reply packet to command funcid of a logged-in account (request fields f). */
	static synchronized byte[] command(int funcid, TradeService.Broker broker, TradeService.Account a, Map<String, String> f) {
		Book b = book(a);
		switch (funcid) {
		case 201:
			return entrust(b, broker, a, f);
		case 202:
			return cancel(b, broker, a, f);
		case 206:
			return transfer(b, broker, a, f);
		case 302:
			return money(b);
		case 303:
			return holdings(b, f.getOrDefault("stkcode", "").trim());
		case 305:
			return entrusts(b, f);
		case 306:
			return todayTrades(b);
		case 307:
			return historyTrades(b, f);
		case 308:
			return transfers(b, f);
		default:
			return accesses(b, f);
		}
	}

	private static char raw(Map<String, String> f, String name) {
		String v = f.getOrDefault(name, "");
		return v.isEmpty() ? 0 : v.charAt(0);
	}

	private static long milli(String value) {
		try {
			return Math.round(Double.parseDouble(value.trim()) * 1000);
		} catch (NumberFormatException e) {
			return -1;
		}
	}

	private static String yuan(long milli) {
		return String.format("%.2f", milli / 1000.0);
	}

	private static String price(long milli) {
		return String.format("%.2f", milli / 1000.0);
	}

	private static String now() {
		return LocalDateTime.now().format(TIME);
	}

	private static void access(Book b, TradeService.Broker broker, TradeService.Account a, String operation) {
		b.accesses.add(new String[] { LocalDateTime.now().format(STAMP), "交易", "手机", operation, counter(broker, a) });
	}

	/** Logs a login of the account. */
	static synchronized void login(TradeService.Broker broker, TradeService.Account a) {
		access(book(a), broker, a, "登录");
	}

	private static String counter(TradeService.Broker broker, TradeService.Account a) {
		for (String d : broker.departs)
			if (d.startsWith(a.depart + "|"))
				return d.split("\\|")[1];
		return broker.name;
	}

	private static byte[] entrust(Book b, TradeService.Broker broker, TradeService.Account a, Map<String, String> f) {
		char dir = raw(f, "bsflag");
		char market = raw(f, "market");
		String code = f.getOrDefault("stkcode", "").trim();
		String account = f.getOrDefault("entsecuid", "");
		if (dir != '1' && dir != '2')
			return TradeService.error(201, 1, "买卖方向不正确");
		if (!(market == '1' ? a.shAccount : market == '0' ? a.szAccount : "").equals(account) || account.isEmpty())
			return TradeService.error(201, 1, "股东账号不正确");
		Market.Sec sec = Market.sec(secCode(code, market));
		if (code.length() != 6 || sec == null || !sec.isStock())
			return TradeService.error(201, 1, "证券代码不存在或与股东账号的市场不符");
		long price = milli(f.getOrDefault("price", ""));
		long qty;
		try {
			qty = Long.parseLong(f.getOrDefault("qty", "").trim());
		} catch (NumberFormatException e) {
			qty = 0;
		}
		int pre = Market.preClose(sec);
		// Every stock gets the same ±10% band here. On the Shanghai and Shenzhen markets,
		// risk-warned (ST) stocks trade within ±5% and some boards within ±20%, so the band
		// checked here can differ from the market's for those codes.
		long up = Market.tick(pre * 1.1), down = Market.tick(pre * 0.9);
		if (price <= 0)
			return TradeService.error(201, 1, "委托价格不正确");
		if (price > up || price < down)
			return TradeService.error(201, 1, "委托价格超出涨跌停限制（" + price(down) + "～" + price(up) + "）");
		if (qty <= 0)
			return TradeService.error(201, 1, "委托数量不正确");
		Holding h = b.holdings.get(code);
		if (dir == '1') {
			if (qty % 100 != 0)
				return TradeService.error(201, 1, "买入数量必须为100股的整数倍");
			if (price * qty > b.cash - b.frozen)
				return TradeService.error(201, 1, "可用资金不足");
			b.frozen += price * qty;
		} else {
			// Here a sell of any quantity up to the sellable shares is accepted. The exchanges
			// take an odd lot under 100 shares only when the whole odd remainder of the holding is
			// sold at once.
			if (h == null || h.sellable < qty)
				return TradeService.error(201, 1, "可卖数量不足");
			h.sellable -= qty;
		}
		Entrust e = new Entrust();
		e.no = b.nextNo++;
		e.time = now();
		e.code = code;
		e.name = sec.name;
		e.account = account;
		e.market = market;
		e.dir = dir;
		e.price = price;
		e.qty = qty;
		e.status = "未成交";
		b.entrusts.add(e);
		long last = Market.today(sec).close;
		if (dir == '1' && price >= last + 10)
			fill(b, e, last + 10);
		else if (dir == '2' && price <= last)
			fill(b, e, last);
		access(b, broker, a, dir == '1' ? "买入委托" : "卖出委托");
		return TradeService.packet(201, 0, TradeService.query(String.format("%010d|委托已受理，%s|", e.no, e.status)));
	}

	private static void fill(Book b, Entrust e, long at) {
		Holding h = b.holdings.get(e.code);
		if (e.dir == '1') {
			b.frozen -= e.price * e.qty;
			b.cash -= at * e.qty;
			if (h == null) {
				h = new Holding(e.code, e.name, e.market, e.account);
				b.holdings.put(e.code, h);
			}
			h.cost = (h.cost * h.qty + at * e.qty) / (h.qty + e.qty);
			h.qty += e.qty;
		} else {
			h.qty -= e.qty;
			b.cash += at * e.qty;
			if (h.qty == 0)
				b.holdings.remove(e.code);
		}
		e.filled = e.qty;
		e.status = "已成交";
		Fill f = new Fill();
		f.date = LocalDate.now().format(YMD);
		f.time = now();
		f.code = e.code;
		f.name = e.name;
		f.dir = e.dir;
		f.price = at;
		f.qty = e.qty;
		f.no = e.no;
		b.fills.add(f);
	}

	private static byte[] cancel(Book b, TradeService.Broker broker, TradeService.Account a, Map<String, String> f) {
		String no = f.getOrDefault("ordersno", "").trim();
		String code = f.getOrDefault("stkcode", "").trim();
		for (Entrust e : b.entrusts) {
			if (!String.valueOf(e.no).equals(no) || !e.code.equals(code))
				continue;
			if (!e.account.equals(f.getOrDefault("entsecuid", "")))
				return TradeService.error(202, 1, "股东账号不正确");
			if (!"未成交".equals(e.status))
				return TradeService.error(202, 1, "该委托" + e.status + "，不能撤单");
			e.status = "已撤单";
			if (e.dir == '1')
				b.frozen -= e.price * e.qty;
			else
				b.holdings.get(e.code).sellable += e.qty;
			access(b, broker, a, "撤单");
			return TradeService.packet(202, 0, TradeService.query(String.format("%010d|撤单成功|", e.no)));
		}
		return TradeService.error(202, 1, "委托不存在");
	}

	private static byte[] transfer(Book b, TradeService.Broker broker, TradeService.Account a, Map<String, String> f) {
		char type = raw(f, "trftype");
		long amount = milli(f.getOrDefault("amount", ""));
		String bank = null;
		for (String line : TradeService.banks(broker))
			if (line.startsWith(f.getOrDefault("bankcode", "") + "|"))
				bank = line.split("\\|")[1];
		if (broker.isTransfer != 1)
			return TradeService.error(206, 1, "该券商未开通银证转账");
		if (bank == null)
			return TradeService.error(206, 1, "未开通该银行的转账业务");
		if (!"RMB".equals(f.getOrDefault("moneytype", "")))
			return TradeService.error(206, 1, "该币种暂不支持转账");
		if (!BANK_PASSWORD.equals(f.getOrDefault("bankpwd", "")))
			return TradeService.error(206, 1, "银行密码错误");
		if (amount <= 0)
			return TradeService.error(206, 1, "转账金额必须大于0");
		if (type == '1') {
			if (amount > b.bank)
				return TradeService.error(206, 1, "银行余额不足");
			b.bank -= amount;
			b.cash += amount;
		} else if (type == '2') {
			if (!a.password.equals(f.getOrDefault("fundpwd", "")))
				return TradeService.error(206, 1, "资金密码错误");
			if (amount > b.cash - b.frozen)
				return TradeService.error(206, 1, "可取资金不足");
			b.cash -= amount;
			b.bank += amount;
		} else {
			return TradeService.error(206, 1, "转账方向不正确");
		}
		Transfer t = new Transfer();
		t.date = LocalDate.now().format(YMD);
		t.time = now();
		t.bank = bank;
		t.type = type == '1' ? "银行转证券" : "证券转银行";
		t.currency = "人民币";
		t.amount = amount;
		t.result = "成功";
		t.serial = b.nextSerial++;
		b.transfers.add(t);
		access(b, broker, a, "银证转账");
		return TradeService.packet(206, 0, TradeService.query(String.format("%010d|转账成功|", t.serial)));
	}

	/** "count|len|" CRLF, titles CRLF, rows CRLF; '|' ends every field. */
	private static String table(String first, String[] titles, List<String[]> rows) {
		StringBuilder sb = new StringBuilder(first).append("\r\n");
		sb.append(String.join("|", titles)).append("|\r\n");
		for (String[] r : rows)
			sb.append(String.join("|", r)).append("|\r\n");
		return sb.toString();
	}

	private static byte[] money(Book b) {
		long value = 0;
		for (Holding h : b.holdings.values())
			value += h.qty * Market.today(Market.sec(secCode(h.code, h.market))).close;
		String[] titles = { "币种", "资金余额", "可用资金", "可取资金", "冻结资金", "股票市值", "总资产" };
		List<String[]> rows = new ArrayList<String[]>();
		// 可取资金 goes out equal to 可用资金, and the transfer to the bank checks the same cash minus
		// frozen. At a real counter, money from a sale made today can be used at once but can't be
		// withdrawn before the next day.
		rows.add(new String[] { "人民币", yuan(b.cash), yuan(b.cash - b.frozen), yuan(b.cash - b.frozen), yuan(b.frozen), yuan(value),
				yuan(b.cash + value) });
		return TradeService.packet(302, 0, TradeService.query(table("1|" + titles.length + "|", titles, rows)));
	}

	private static byte[] holdings(Book b, String code) {
		String[] titles = { "证券代码", "证券名称", "股份余额", "可卖数量", "成本价", "最新价", "市值", "浮动盈亏", "股东代码", "交易市场" };
		List<String[]> rows = new ArrayList<String[]>();
		for (Holding h : b.holdings.values()) {
			if (!code.isEmpty() && !code.equals(h.code))
				continue;
			long last = Market.today(Market.sec(secCode(h.code, h.market))).close;
			rows.add(new String[] { h.code, h.code.equals(nameless) ? "" : h.name, "" + h.qty, "" + h.sellable, price(h.cost), price(last), yuan(last * h.qty),
					yuan((last - h.cost) * h.qty), h.account, "" + h.market });
		}
		// len|count|select (market)|title (code)|detail (sellable)|account|cost|last|
		return TradeService.packet(303, 0, TradeService.query(table(titles.length + "|" + rows.size() + "|9|0|3|8|4|5|", titles, rows)));
	}

	private static byte[] entrusts(Book b, Map<String, String> f) {
		String code = f.getOrDefault("stkcode", "").trim();
		String no = f.getOrDefault("ordersno", "").trim();
		boolean open = raw(f, "querytype") == '2';
		String[] titles = { "委托时间", "证券代码", "证券名称", "买卖方向", "委托价格", "委托数量", "成交数量", "委托状态", "合同序号", "股东代码" };
		List<String[]> rows = new ArrayList<String[]>();
		for (int i = b.entrusts.size() - 1; i >= 0; i--) {
			Entrust e = b.entrusts.get(i);
			if ((!code.isEmpty() && !code.equals(e.code)) || (!no.isEmpty() && !no.equals("" + e.no)) || (open && !"未成交".equals(e.status)))
				continue;
			rows.add(new String[] { e.time, e.code, e.name, e.dir == '1' ? "买入" : "卖出", price(e.price), "" + e.qty, "" + e.filled, e.status,
					"" + e.no, e.account });
		}
		// count|len|code|direction|contract|name|account|status|
		return TradeService.packet(305, 0, TradeService.query(table(rows.size() + "|" + titles.length + "|1|3|8|2|9|7|", titles, rows)));
	}

	private static final String[] TRADE_TITLES = { "证券代码", "证券名称", "买卖方向", "成交价格", "成交数量", "成交金额", "合同序号" };

	private static String[] tradeRow(String when, Fill f) {
		return new String[] { when, f.code, f.name, f.dir == '1' ? "买入" : "卖出", price(f.price), "" + f.qty, yuan(f.price * f.qty), "" + f.no };
	}

	private static String[] titles(String first, String[] rest) {
		String[] t = new String[rest.length + 1];
		t[0] = first;
		System.arraycopy(rest, 0, t, 1, rest.length);
		return t;
	}

	private static byte[] todayTrades(Book b) {
		List<String[]> rows = new ArrayList<String[]>();
		for (int i = b.fills.size() - 1; i >= 0; i--)
			rows.add(tradeRow(b.fills.get(i).time, b.fills.get(i)));
		// count|len|code|direction|contract|price|count|
		return TradeService.packet(306, 0, TradeService.query(table(rows.size() + "|8|1|3|7|4|5|", titles("成交时间", TRADE_TITLES), rows)));
	}

	private static String date(Map<String, String> f, String name) {
		String d = f.getOrDefault(name, "").trim();
		return d.isEmpty() || "00000000".equals(d) ? null : d;
	}

	private static byte[] historyTrades(Book b, Map<String, String> f) {
		String from = date(f, "strdate"), to = date(f, "enddate");
		if (from == null || to == null)
			return TradeService.error(307, 1, "请输入起止日期");
		if (from.compareTo(to) > 0)
			return TradeService.error(307, 1, "起始日期不能晚于结束日期");
		List<String[]> rows = new ArrayList<String[]>();
		for (int i = b.history.size() - 1; i >= 0; i--) {
			Fill h = b.history.get(i);
			if (h.date.compareTo(from) >= 0 && h.date.compareTo(to) <= 0)
				rows.add(tradeRow(h.date, h));
		}
		// len|count|code|direction|contract|price|count|
		return TradeService.packet(307, 0, TradeService.query(table("8|" + rows.size() + "|1|3|7|4|5|", titles("成交日期", TRADE_TITLES), rows)));
	}

	private static byte[] transfers(Book b, Map<String, String> f) {
		String from = date(f, "strdate"), to = date(f, "enddate");
		String[] titles = { "转账日期", "转账时间", "银行名称", "业务类型", "币种", "转账金额", "转账结果", "流水号" };
		List<String[]> rows = new ArrayList<String[]>();
		for (int i = b.transfers.size() - 1; i >= 0; i--) {
			Transfer t = b.transfers.get(i);
			if ((from != null && t.date.compareTo(from) < 0) || (to != null && t.date.compareTo(to) > 0))
				continue;
			rows.add(new String[] { t.date, t.time, t.bank, t.type, t.currency, yuan(t.amount), t.result, "" + t.serial });
		}
		return TradeService.packet(308, 0, TradeService.query(table(rows.size() + "|" + titles.length + "|", titles, rows)));
	}

	private static byte[] accesses(Book b, Map<String, String> f) {
		boolean loginsOnly = raw(f, "optype") == 1;
		String[] titles = { "访问时间", "权限", "渠道", "操作方式", "柜台" };
		List<String[]> rows = new ArrayList<String[]>();
		for (int i = b.accesses.size() - 1; i >= 0; i--)
			if (!loginsOnly || "登录".equals(b.accesses.get(i)[3]))
				rows.add(b.accesses.get(i));
		return TradeService.packet(309, 0, TradeService.query(table(rows.size() + "|" + titles.length + "|", titles, rows)));
	}

	// ================================================================ quote host

	/**
	 * stockquot.aspx?RequestTypeList=20&ParamInt_108=<code>: the XML quote of a stock, 30 Field
	 * elements: code, name, previous close, last, limit up, limit down, volume (shares), high, low,
	 * ask 1-5 (price, lots), bid 1-5 (price, lots), time (HHmmss). An unknown code gets ResponseCode 1.
	 */
	static byte[] quote(Map<String, String> q) {
		String code = q.getOrDefault("ParamInt_108", "").trim();
		Market.Sec sec = code.length() == 6 ? Market.sec(secCode(code, code.startsWith("6") ? '1' : '0')) : null;
		StringBuilder x = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?><Response><TimeStamp>")
				.append(LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyyMMddHHmmss"))).append("</TimeStamp><ReqType>")
				.append(q.getOrDefault("RequestTypeList", "")).append("</ReqType>");
		if (!"20".equals(q.get("RequestTypeList")) || sec == null || !sec.isStock()) {
			x.append("<ResponseCode>1</ResponseCode><ErrorDesc>证券代码不存在</ErrorDesc><ArrayRecordCount>-1</ArrayRecordCount></Response>");
			return x.toString().getBytes(StandardCharsets.UTF_8);
		}
		Market.Bar t = Market.today(sec);
		int pre = Market.preClose(sec);
		Map<String, Object> book = QuoteService.book(sec);
		List<String> fields = new ArrayList<String>();
		fields.add(code);
		fields.add(sec.name);
		fields.add(price(pre));
		fields.add(price(t.close));
		fields.add(price(Market.tick(pre * 1.1)));
		fields.add(price(Market.tick(pre * 0.9)));
		fields.add("" + t.vol);
		fields.add(price(t.high));
		fields.add(price(t.low));
		for (String side : new String[] { "m_priceSellFive", "m_priceBuyFive" }) {
			Map<String, Object> levels = QuoteService.castMap(book.get(side));
			List<?> prices = (List<?>) levels.get("m_mulPrices"), vols = (List<?>) levels.get("m_mulVolumns");
			for (int i = 0; i < 5; i++) {
				fields.add(price(((Number) prices.get(i)).longValue()));
				fields.add("" + vols.get(i));
			}
		}
		fields.add(LocalDateTime.now().format(DateTimeFormatter.ofPattern("HHmmss")));
		x.append("<ResponseCode>0</ResponseCode><ErrorDesc>成功</ErrorDesc><ArrayBusinessType>77</ArrayBusinessType>")
				.append("<ArrayDataType>1</ArrayDataType><ArrayFieldCount>").append(fields.size()).append("</ArrayFieldCount><ArrayRecordCount>")
				.append(fields.size()).append("</ArrayRecordCount>");
		for (String field : fields)
			x.append("<Field>").append(field).append("</Field>");
		return x.append("</Response>").toString().getBytes(StandardCharsets.UTF_8);
	}

	// ================================================================ information portal

	/**
	 * POST portal.example/issuejava/java/forjava/index.jsp, form body info=<client tag> (app id|
	 * model|version|IMSI): the notice page for that client version, HTML with the title in <u> and
	 * the text in the first <p>; a body without a tag gets a page without them.
	 */
	static byte[] info(byte[] body) {
		String form = new String(body, StandardCharsets.ISO_8859_1);
		String tag = "";
		for (String pair : form.split("&"))
			if (pair.startsWith("info="))
				tag = java.net.URLDecoder.decode(pair.substring(5), StandardCharsets.UTF_8);
		String[] parts = tag.split("\\|");
		if (parts.length < 3)
			return "<html><body>页面不存在</body></html>".getBytes(StandardCharsets.UTF_8);
		String page = "<html><head><title>资讯</title></head><body>\r\n<u>手机交易公告</u>\r\n<p>尊敬的用户：您使用的手机交易客户端版本为" + parts[2]
				+ "。交易时间为每个交易日9:30-11:30，13:00-15:00。</p>\r\n<p>客服电话：400-555-0100</p>\r\n</body></html>";
		return page.getBytes(StandardCharsets.UTF_8);
	}
}
