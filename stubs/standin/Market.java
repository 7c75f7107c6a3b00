// Stand-in for the quote server: the small market it serves. Nothing here is recorded data; every
// figure is generated deterministically (java.util.Random seeded by code and date) from the few
// constants below, so the same request on the same day and minute always gets the same answer.
// QuoteService renders these figures in the quote server's reply formats; WebServices (the other
// stand-in) uses name()/lastPrice() for watchlist and warning replies and
// globalQuotes() for data.service.example ?ac=globalhq:list.
//
// Internal units: prices int ×1000 (12.34 yuan = 12340; index points alike), volumes in shares,
// money in yuan, money flows (buy/sell per order class) in 万元, share counts in 万股.
// Order classes: 0 超大单 (Big), 1 大单 (Org), 2 中单 (Mid), 3 小单 (Sma).
package standin;

import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

public final class Market {
	/** 市场代码，与 QcStructDefiner.QcMarketType 的位布局一致 */
	static final int SH_INDEX = 0x1100, SH_A = 0x1101, SZ_INDEX = 0x1200, SZ_A = 0x1201, SZ_SML = 0x1206;
	/** 板块市场，与 QcStockUtils 的板块市场号一致（行业 5120，概念 5122） */
	static final int BK_TRADE = 5120, BK_IDEA = 5122;

	/** 一个证券：个股、指数或板块 */
	static final class Sec {
		final String code, name, pyjc, time, board;
		final int market;
		final double base, floatShares, totalShares, dayShares;
		final List<String> members = new ArrayList<String>();

		Sec(String code, String name, String pyjc, int market, double base, double floatShares, double totalShares,
				double dayShares, String board, String time) {
			this.code = code; this.name = name; this.pyjc = pyjc; this.market = market; this.base = base;
			this.floatShares = floatShares; this.totalShares = totalShares; this.dayShares = dayShares;
			this.board = board; this.time = time;
		}

		boolean isIndex() { return code.startsWith("SH00") || code.startsWith("SZ39"); }
		boolean isBoard() { return code.startsWith("BK"); }
		boolean isStock() { return !isIndex() && !isBoard(); }
	}

	/** 一根K线（日线或分钟线），也用作当日实时汇总 */
	static final class Bar {
		int date, time, open, high, low, close;
		long vol;
		double money;
		final double[] buy = new double[4], sell = new double[4];

		void add(Minute m) {
			if (vol == 0 && money == 0) { open = m.price; high = m.price; low = m.price; }
			high = Math.max(high, m.price);
			low = Math.min(low, m.price);
			close = m.price;
			time = m.time;
			vol += m.vol;
			money += m.money;
			for (int k = 0; k < 4; k++) { buy[k] += m.buy[k]; sell[k] += m.sell[k]; }
		}

		double net(int k) { return buy[k] - sell[k]; }
	}

	/** 一分钟的成交 */
	static final class Minute {
		int time, price;
		long vol;
		double money;
		final double[] buy = new double[4], sell = new double[4];
	}

	private static final Map<String, Sec> SECS = new LinkedHashMap<String, Sec>();
	/** 全球指数：代码 → {名称, 基准点位} */
	private static final Map<String, Object[]> GLOBAL = new LinkedHashMap<String, Object[]>();

	private static void stock(String code, String name, String pyjc, int market, double base, double floatShares,
			double totalShares, double turnover, String board, String time) {
		SECS.put(code, new Sec(code, name, pyjc, market, base, floatShares, totalShares,
				floatShares * 1e4 * turnover, board, time));
	}

	private static void group(String code, String name, String pyjc, int market, double base, double dayShares,
			String time, String... members) {
		Sec s = new Sec(code, name, pyjc, market, base, 0, 0, dayShares, "", time);
		Collections.addAll(s.members, members);
		SECS.put(code, s);
	}

	static {
		group("SH000001", "上证指数", "szzs", SH_INDEX, 3100, 3.2e10, "20240102090000",
				"SH600000", "SH600036", "SH600519", "SH601318", "SH600900");
		group("SZ399001", "深证成指", "szcz", SZ_INDEX, 9800, 4.1e10, "20240102090000",
				"SZ000001", "SZ000858", "SZ002415", "SZ300750", "SZ300059");
		group("SZ399006", "创业板指", "cybz", SZ_INDEX, 1900, 1.3e10, "20240102090000", "SZ300750", "SZ300059");
		stock("SH600000", "浦发银行", "pfyh|pfyx", SH_A, 7.20, 2935217, 2935217, 0.0035, "BK001001", "20240102090000");
		stock("SH600036", "招商银行", "zsyh|zsyx", SH_A, 33.50, 2062894, 2521985, 0.0045, "BK001001", "20240102090000");
		stock("SH600519", "贵州茅台", "gzmt", SH_A, 1680.00, 125620, 125620, 0.0028, "BK001002", "20240102090000");
		stock("SH601318", "中国平安", "zgpa", SH_A, 45.00, 1078650, 1821023, 0.0060, "BK001003", "20240102090000");
		stock("SH600900", "长江电力", "cjdl|zjdl", SH_A, 23.00, 2246832, 2446832, 0.0030, "BK002001", "20240102090000");
		stock("SZ000001", "平安银行", "payh|payx", SZ_A, 11.00, 1940546, 1940592, 0.0055, "BK001001", "20240102090000");
		stock("SZ000858", "五粮液", "wly", SZ_A, 140.00, 388149, 388161, 0.0070, "BK001002", "20240102090000");
		stock("SZ002415", "海康威视", "hkws", SZ_SML, 32.00, 917036, 933003, 0.0065, "BK002002", "20240102090000");
		stock("SZ300750", "宁德时代", "ndsd", SZ_A, 190.00, 392454, 439895, 0.0090, "BK002001", "20240301090000");
		stock("SZ300059", "东方财富", "dfcf", SZ_A, 15.00, 1343425, 1585542, 0.0250, "BK002002", "20240301090000");
		group("BK001001", "银行", "yh|yx", BK_TRADE, 1000, 1.2e8, "20240102090000", "SH600000", "SH600036", "SZ000001");
		group("BK001002", "酿酒行业", "njhy", BK_TRADE, 1000, 1.5e7, "20240102090000", "SH600519", "SZ000858");
		group("BK001003", "非银金融", "fyjr", BK_TRADE, 1000, 2.5e8, "20240102090000", "SH601318", "SZ300059");
		group("BK002001", "新能源", "xny", BK_IDEA, 1000, 1.1e8, "20240301090000", "SZ300750", "SH600900");
		group("BK002002", "人工智能", "rgzn", BK_IDEA, 1000, 3.9e8, "20240301090000", "SZ002415", "SZ300059");

		GLOBAL.put("INDU7", new Object[] { "道琼斯", 38000.0 });
		GLOBAL.put("CCMP7", new Object[] { "纳斯达克", 16000.0 });
		GLOBAL.put("SPX7", new Object[] { "标普500", 5000.0 });
		GLOBAL.put("UKX7", new Object[] { "英国富时100", 7900.0 });
		GLOBAL.put("CAC7", new Object[] { "法国CAC40", 7600.0 });
		GLOBAL.put("DAX7", new Object[] { "德国DAX", 17500.0 });
		GLOBAL.put("1100005", new Object[] { "恒生指数", 17000.0 });
		GLOBAL.put("NKY7", new Object[] { "日经225", 38000.0 });
		GLOBAL.put("SENSEX7", new Object[] { "印度SENSEX", 72000.0 });
		GLOBAL.put("KOSPI7", new Object[] { "韩国综合", 2650.0 });
	}

	private Market() {
	}

	// ---------------------------------------------------------------- public view for WebServices

	/** 证券名称，未知代码为 null */
	public static String name(String code) {
		Sec s = sec(code);
		return s == null ? null : s.name;
	}

	/** 最新价（元或点），未知代码为 0 */
	public static double lastPrice(String code) {
		Sec s = sec(code);
		return s == null ? 0 : today(s).close / 1000.0;
	}

	/** 昨收（元或点），未知代码为 0 */
	public static double preClose(String code) {
		Sec s = sec(code);
		return s == null ? 0 : preClose(s) / 1000.0;
	}

	/**
	 * data.service.example/dxc/dxc.php?ac=globalhq:list&zsmcid=a,b,… →
	 * {"data":[{"zsmcid":"INDU7","zsmc":"道琼斯","zxj":"38123450","zs":"38000000"},…]}
	 * zxj 最新价, zs 昨收, both ×1000 as integer text; ids repeated or unknown are skipped.
	 */
	public static String globalQuotes(String zsmcidList) {
		List<Object> rows = new ArrayList<Object>();
		List<String> seen = new ArrayList<String>();
		for (String id : (zsmcidList == null ? "" : zsmcidList).split(",")) {
			Object[] g = GLOBAL.get(id.trim());
			if (g == null || seen.contains(id.trim()))
				continue;
			seen.add(id.trim());
			LocalDate day = sessionDate();
			int zs = walk(id, (Double) g[1], day.minusDays(1), 0.008);
			int zxj = walk(id, (Double) g[1], day, 0.008);
			Map<String, Object> row = new LinkedHashMap<String, Object>();
			row.put("zsmcid", id.trim());
			row.put("zsmc", g[0]);
			row.put("zxj", Integer.toString(zxj));
			row.put("zs", Integer.toString(zs));
			rows.add(row);
		}
		Map<String, Object> o = new LinkedHashMap<String, Object>();
		o.put("data", rows);
		return QuoteService.json(o);
	}

	/** 全球指数某日收盘：按日随机游走 */
	private static int walk(String id, double base, LocalDate until, double sigma) {
		double p = base;
		for (LocalDate d = until.minusDays(60); !d.isAfter(until); d = d.plusDays(1))
			p *= 1 + clamp(new Random(seed(id, ymd(d))).nextGaussian() * sigma, -0.05, 0.05);
		return tick(p * 1000);
	}

	// ---------------------------------------------------------------- data set access (QuoteService)

	static Sec sec(String code) {
		return code == null ? null : SECS.get(code.trim().toUpperCase());
	}

	static List<Sec> all() {
		return new ArrayList<Sec>(SECS.values());
	}

	/** 交易日：今天（工作日且已过 9:30），否则前一个工作日 */
	static LocalDate sessionDate() {
		LocalDateTime now = LocalDateTime.now();
		LocalDate d = now.toLocalDate();
		if (now.getHour() * 100 + now.getMinute() < 930)
			d = d.minusDays(1);
		while (d.getDayOfWeek() == DayOfWeek.SATURDAY || d.getDayOfWeek() == DayOfWeek.SUNDAY)
			d = d.minusDays(1);
		return d;
	}

	/** 交易日当天已成交的分钟数（0..240） */
	static int revealed() {
		LocalDateTime now = LocalDateTime.now();
		if (!now.toLocalDate().equals(sessionDate()))
			return 240;
		int m = now.getHour() * 60 + now.getMinute();
		if (m >= 15 * 60) return 240;
		if (m >= 13 * 60) return 120 + m - 13 * 60;
		if (m >= 11 * 60 + 30) return 120;
		return Math.max(1, m - (9 * 60 + 30));
	}

	/** 第 i 分钟（0..239）的结束时刻 HHmm */
	static int minuteTime(int i) {
		int m = i < 120 ? 9 * 60 + 31 + i : 13 * 60 + 1 + (i - 120);
		return (m / 60) * 100 + m % 60;
	}

	static int ymd(LocalDate d) {
		return d.getYear() * 10000 + d.getMonthValue() * 100 + d.getDayOfMonth();
	}

	static LocalDate date(int ymd) {
		return LocalDate.of(ymd / 10000, ymd / 100 % 100, ymd % 100);
	}

	/** 每个证券的日线序列，按交易日缓存 */
	private static final Map<String, List<Bar>> DAYS = new HashMap<String, List<Bar>>();
	private static final Map<String, Integer> DAYS_REVEALED = new HashMap<String, Integer>();

	/** 约两年的日线（最早在前），最后一根是交易日当天已成交部分 */
	static synchronized List<Bar> days(Sec s) {
		LocalDate session = sessionDate();
		int rev = revealed();
		String key = s.code + ymd(session);
		List<Bar> list = DAYS.get(key);
		if (list != null && DAYS_REVEALED.get(key) == rev)
			return list;
		if (list == null) {
			list = new ArrayList<Bar>();
			List<LocalDate> dates = new ArrayList<LocalDate>();
			for (LocalDate d = session.minusDays(730); !d.isAfter(session); d = d.plusDays(1))
				if (d.getDayOfWeek() != DayOfWeek.SATURDAY && d.getDayOfWeek() != DayOfWeek.SUNDAY)
					dates.add(d);
			int prev = tick(s.base * 1000);
			for (LocalDate d : dates) {
				Bar b = new Bar();
				b.date = ymd(d);
				for (Minute m : minutes(s, b.date, prev, d.equals(session) ? 0 : 240))
					b.add(m);
				list.add(b);
				prev = b.close;
			}
		}
		// 当日K线只含已成交的分钟
		Bar last = list.get(list.size() - 1);
		Bar partial = new Bar();
		partial.date = last.date;
		for (Minute m : minutes(s, last.date, preClose(list), rev))
			partial.add(m);
		list.set(list.size() - 1, partial);
		DAYS.put(key, list);
		DAYS_REVEALED.put(key, rev);
		return list;
	}

	private static int preClose(List<Bar> days) {
		return days.size() > 1 ? days.get(days.size() - 2).close : days.get(0).open;
	}

	static int preClose(Sec s) {
		return preClose(days(s));
	}

	/** 交易日当天到目前为止的汇总 */
	static Bar today(Sec s) {
		List<Bar> d = days(s);
		return d.get(d.size() - 1);
	}

	/** 当日已成交的分钟序列 */
	static List<Minute> todayMinutes(Sec s) {
		List<Bar> d = days(s);
		return minutes(s, d.get(d.size() - 1).date, preClose(d), revealed());
	}

	/** 某交易日的分钟序列（其前收 preClose），只取前 n 分钟 */
	static List<Minute> minutes(Sec s, int ymd, int preClose, int n) {
		Random r = new Random(seed(s.code, ymd));
		double sigma = s.isStock() ? 0.018 : 0.011;
		// 收盘围绕基准价随机游走，并缓慢回归基准价
		double revert = clamp((s.base * 1000 - preClose) / preClose * 0.03, -0.02, 0.02);
		double target = preClose * (1 + clamp(r.nextGaussian() * sigma + revert, -0.095, 0.095));
		double open = preClose * (1 + clamp(r.nextGaussian() * sigma / 4, -0.03, 0.03));
		double[] w = new double[240];
		double acc = 0;
		for (int i = 0; i < 240; i++) {
			acc += r.nextGaussian();
			w[i] = acc;
		}
		double[] frac = { 0.18, 0.27, 0.30, 0.25 };
		List<Minute> out = new ArrayList<Minute>();
		int last = preClose;
		for (int i = 0; i < 240; i++) {
			double t = (i + 1) / 240.0;
			double p = open + (target - open) * t + (w[i] - w[239] * t) * preClose * sigma / 16;
			p = Math.max(Math.min(p, preClose * 1.1), preClose * 0.9);
			Minute m = new Minute();
			m.time = minuteTime(i);
			m.price = tick(p);
			double shape = 1 + 1.2 * Math.pow((i - 120) / 120.0, 2);
			long vol = (long) (s.dayShares / 240 / 1.4 * shape * (0.5 + r.nextDouble()));
			m.vol = s.isStock() ? vol / 100 * 100 : vol;
			// 指数、板块的成交额按成份股平均股价约 12 元估算
			m.money = m.vol * (s.isStock() ? m.price / 1000.0 : 12.0 * m.price / (s.base * 1000));
			double ret = (m.price - last) / (double) Math.max(last, 1);
			double bias = 0.5 + clamp(ret * 60, -0.3, 0.3);
			for (int k = 0; k < 4; k++) {
				double b = clamp(bias + (k < 2 ? 0.05 : -0.05) * Math.signum(ret) + r.nextGaussian() * 0.08, 0.05, 0.95);
				m.buy[k] = m.money * frac[k] * b / 1e4;
				m.sell[k] = m.money * frac[k] * (1 - b) / 1e4;
			}
			last = m.price;
			if (i < n)
				out.add(m);
		}
		return out;
	}

	/** 某类单子的成交笔数（按平均每笔金额估算） */
	static int orders(double wan, int k) {
		double[] size = { 1e6, 2e5, 5e4, 1e4 };
		return (int) Math.round(wan * 1e4 / size[k]);
	}

	/** 随机种子；经 SplitMix64 打散，避免相邻日期的 Random 序列相关 */
	static long seed(String code, long n) {
		long z = code.hashCode() * 1000003L + n + 0x9E3779B97F4A7C15L;
		z = (z ^ (z >>> 30)) * 0xBF58476D1CE4E5B9L;
		z = (z ^ (z >>> 27)) * 0x94D049BB133111EBL;
		return z ^ (z >>> 31);
	}

	/** 价格取到 0.01 */
	static int tick(double p) {
		return (int) Math.max(10, Math.round(p / 10.0) * 10);
	}

	static double clamp(double v, double lo, double hi) {
		return Math.max(lo, Math.min(hi, v));
	}
}
