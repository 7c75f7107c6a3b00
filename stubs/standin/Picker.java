// Stand-in for the stock-picker lists of data.service.example/dxc/dxc.php (智能选股: the annual-report
// conditions of getYearDataRequest and the value conditions of getValueDataRequest). WebServices hands
// these requests here; the reply format is documented at the top of WebServices.java. Each list is
// computed on request from the stocks of Market and their latest price, with per-stock report figures
// (net assets, earnings, reserves, plans, holder counts, issue/option/holding prices) generated
// deterministically from the code (java.util.Random seeded by Market.seed), so nothing is canned.
package standin;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;

final class Picker {
	private Picker() {
	}

	/** Report figures of one stock (yuan per share unless stated) */
	static final class Report {
		final Market.Sec s;
		final double price, eps, nav, reserve, undistributed, dividend, issuePrice, optionPrice, holdPrice;
		final int bonus, transfer, holders, lastHolders;
		final boolean planDone;
		final double change; // 业绩变动 %
		final LocalDate planDate, reportDate;

		Report(Market.Sec s) {
			this.s = s;
			Random r = new Random(Market.seed(s.code, 20240101));
			price = Market.lastPrice(s.code);
			eps = s.base / 20 * (0.5 + r.nextDouble());
			nav = s.base * (0.4 + r.nextDouble());
			reserve = 0.5 + r.nextDouble() * 5;
			undistributed = 0.5 + r.nextDouble() * 6;
			dividend = eps * (0.2 + r.nextDouble() * 0.5);
			issuePrice = s.base * (0.8 + r.nextDouble() * 0.6);
			optionPrice = s.base * (0.8 + r.nextDouble() * 0.6);
			holdPrice = s.base * (0.8 + r.nextDouble() * 0.6);
			bonus = r.nextInt(4);
			transfer = r.nextInt(3) * 5;
			planDone = r.nextBoolean();
			lastHolders = 20000 + r.nextInt(200000);
			holders = (int) (lastHolders * (0.85 + r.nextDouble() * 0.3));
			change = Math.round((r.nextDouble() * 300 - 100) * 100) / 100.0;
			LocalDate today = LocalDate.now();
			planDate = today.minusDays(r.nextInt(60));
			reportDate = today.minusDays(r.nextInt(60));
		}

		boolean hasPlan() {
			return bonus + transfer >= 5;
		}

		String plan() {
			StringBuilder sb = new StringBuilder("10");
			if (bonus > 0)
				sb.append("送").append(bonus);
			if (transfer > 0)
				sb.append("转").append(transfer);
			return sb.toString();
		}
	}

	/** The conditions this stand-in answers */
	static boolean handles(String ac) {
		switch (ac) {
		case "nb:gszqlg": case "nb:gszfa": case "nb:yjbg": case "nb:gdhs":
		case "stock-dpjzc:list": case "zt:pzfj": case "zt:dyjlhqj": case "zt:dygdzcj":
		case "stock-dsyl:list": case "stock-dsjl:list": case "stock-ggxl:list":
			return true;
		default:
			return false;
		}
	}

	static String reply(String ac, Map<String, String> q) {
		boolean yors2 = "2".equals(q.get("yors"));
		List<Report> all = new ArrayList<Report>();
		for (Market.Sec s : Market.all())
			if (s.isStock())
				all.add(new Report(s));
		List<Report> list = new ArrayList<Report>();
		Comparator<Report> order;
		switch (ac) {
		case "nb:gszqlg": // 高送转潜力: 每股公积金 + 每股未分配利润 ≥ 4 元, most first
			for (Report r : all)
				if (r.reserve + r.undistributed >= 4)
					list.add(r);
			order = Comparator.comparingDouble((Report r) -> -(r.reserve + r.undistributed));
			break;
		case "nb:gszfa": // 高送转预案 (yors=1) / 实施 (yors=2): 10 股送转 ≥ 5
			for (Report r : all)
				if (r.hasPlan() && r.planDone == yors2)
					list.add(r);
			order = Comparator.comparing((Report r) -> r.planDate).reversed();
			break;
		case "nb:yjbg": // 业绩预增 (yors=2) / 预减 (yors=1)
			for (Report r : all)
				if (yors2 ? r.change > 0 : r.change < 0)
					list.add(r);
			order = Comparator.comparingDouble((Report r) -> yors2 ? -r.change : r.change);
			break;
		case "nb:gdhs": // 股东户数减少, largest decrease first
			for (Report r : all)
				if (r.holders < r.lastHolders)
					list.add(r);
			order = Comparator.comparingDouble((Report r) -> r.holders / (double) r.lastHolders);
			break;
		case "stock-dpjzc:list": // 跌破净资产, deepest discount first
			for (Report r : all)
				if (r.price < r.nav)
					list.add(r);
			order = Comparator.comparingDouble((Report r) -> r.price / r.nav);
			break;
		case "zt:pzfj":
			for (Report r : all)
				if (r.price < r.issuePrice)
					list.add(r);
			order = Comparator.comparingDouble((Report r) -> r.price / r.issuePrice);
			break;
		case "zt:dyjlhqj":
			for (Report r : all)
				if (r.price < r.optionPrice)
					list.add(r);
			order = Comparator.comparingDouble((Report r) -> r.price / r.optionPrice);
			break;
		case "zt:dygdzcj":
			for (Report r : all)
				if (r.price < r.holdPrice)
					list.add(r);
			order = Comparator.comparingDouble((Report r) -> r.price / r.holdPrice);
			break;
		case "stock-dsyl:list": // 低市盈率: 市盈率 < 30, lowest first
			for (Report r : all)
				if (r.price / r.eps < 30)
					list.add(r);
			order = Comparator.comparingDouble((Report r) -> r.price / r.eps);
			break;
		case "stock-dsjl:list": // 低市净率: 市净率 < 2, lowest first
			for (Report r : all)
				if (r.price / r.nav < 2)
					list.add(r);
			order = Comparator.comparingDouble((Report r) -> r.price / r.nav);
			break;
		default: // stock-ggxl:list 高股息率: 股息率 ≥ 2 %, highest first
			for (Report r : all)
				if (r.dividend / r.price >= 0.02)
					list.add(r);
			order = Comparator.comparingDouble((Report r) -> -r.dividend / r.price);
			break;
		}
		list.sort(order);
		int perp = Math.max(1, num(q.get("perp"), 30));
		List<Object> rows = new ArrayList<Object>();
		for (int i = 0; i < list.size() && i < perp; i++)
			rows.add(row(ac, yors2, list.get(i)));
		return QuoteService.json(QuoteService.obj("total", list.size(), "data", rows));
	}

	private static Map<String, Object> row(String ac, boolean yors2, Report r) {
		Map<String, Object> o = QuoteService.obj("m_stockCode", r.s.code.substring(2), "m_stockName", r.s.name);
		switch (ac) {
		case "nb:gszqlg":
			o.put("m_jj", f2(r.reserve));
			o.put("m_wfplr", f2(r.undistributed));
			o.put("m_ltp", f2(r.s.floatShares / 1e4) + "亿");
			break;
		case "nb:gszfa":
			o.put("m_sy", r.s.name + " " + r.plan() + (yors2 ? " " + r.planDate : ""));
			o.put("m_jj", f2(r.reserve));
			o.put("m_wfplr", f2(r.undistributed));
			o.put("m_ltp", f2(r.s.floatShares / 1e4) + "亿");
			break;
		case "nb:yjbg":
			o.put("m_bl", (r.change > 0 ? "+" : "") + f2(r.change) + "%");
			o.put("m_type", r.change >= 50 ? "预增" : r.change > 0 ? "略增" : r.change <= -50 ? "预减" : "略减");
			o.put("m_date", r.reportDate.toString());
			break;
		case "nb:gdhs":
			o.put("m_lastcount", Integer.toString(r.lastHolders));
			o.put("m_jsfd", f2((r.lastHolders - r.holders) * 100.0 / r.lastHolders) + "%");
			break;
		case "stock-dpjzc:list":
			o.put("m_cp", f2(r.price));
			o.put("m_mgjzc", f2(r.nav));
			o.put("m_zjl", f2((r.nav - r.price) * 100 / r.nav) + "%");
			break;
		case "zt:pzfj":
			o.put("m_zfj", f2(r.issuePrice));
			break;
		case "zt:dyjlhqj":
			o.put("m_xqj", f2(r.optionPrice));
			break;
		case "zt:dygdzcj":
			o.put("m_zcj", f2(r.holdPrice));
			break;
		case "stock-dsyl:list":
			o.put("m_syl", f2(r.price / r.eps));
			break;
		case "stock-dsjl:list":
			o.put("m_sjl", f2(r.price / r.nav));
			break;
		default:
			o.put("m_gxl", f2(r.dividend * 100 / r.price) + "%");
			break;
		}
		return o;
	}

	private static String f2(double d) {
		return String.format(Locale.US, "%.2f", d);
	}

	private static int num(String s, int def) {
		try {
			return Integer.parseInt(s.trim());
		} catch (Exception e) {
			return def;
		}
	}
}
