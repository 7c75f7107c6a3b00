// Stand-in for every server of the app except the quote server: login (AUTOMOB), CRM (password, SMS
// reset, invitations, Alipay order registration, purchase info), CMS and data-service news (dxc.php),
// F10, event library, splash and ad images, update/store list, time source, teacher service,
// watchlist, price warnings and messages, risk survey, simulated trading, partner news, push and the
// CC video cloud, plus the image host and the placeholder video. StandIn calls handle() for every
// request on ports 80, 5002, 20801 and 8080. Nothing is canned: lists and articles are generated
// deterministically (java.util.Random seeded by catalog, id, code or date) with dates relative to
// now, prices come from Market, and what the app changes (passwords, watchlists, warnings, survey
// answers, tokens) is kept in memory. All accounts are UNPAID: every authorisation flag is 0 and the
// registration end date is in the past or absent; no request can buy or grant anything.
//
// Reply formats (host + path → body; UTF-8 text, JSON unless stated; "t=" / "token=" = login token):
//
// login.service.example:5002/AUTOMOB?userid&pwd(md5 hex)&ud&td&ct&vis
//     ok   → {"state":1,"userid","token","auth":[7 × 0],"enddate":"yyyyMMdd" | ""}
//     fail → {"state":-1|-2|-3,"msg":"<text shown to the user>"} (-1 wrong password, -2 unknown user,
//            -3 five wrong passwords in 10 minutes: locked for 10 minutes)
// crm.service.example/api/changepwd.php?userid&oldpwd(md5)&pwd(plain) → {"state":0|-1|-2|-3,"result"}
//     (-1 length not 6-16, -2 not letters/digits, -3 current password wrong)
// crm.partner.example/ajax.php?action=resms&userid&mobile → {"state":0|-1|-2|-3,"result"}
//     (0 SMS sent, -1 not a mobile number, -2 not registered, -3 more than 3 requests in an hour)
// crm.service.example/api/invite_mobile.php?action=send&inviter&invitee=<m1,m2…>&source&t → plain text message
// crm.service.example/api/alipaytx.php?action=order&uname&month&no&product&price → plain "0" (order
//     refused: the stand-in takes no payments) or "-1" (parameters missing); any other path → "fail"
// crm.service.example/api/info.php?key&r=get_plugin_info&loginid → [{"begintime","endtime","auth_id",
//     "auth_type"}…] — always [] (no purchases)
// crm.service.example/api/pay.php?ac=stat → {"state":0,"auth":[0…]}; ac=allpro → {"data":[store rows]};
//     ac=payauto|buy → {"state":-1,"result"}; ac=log|paylog → []
// cms.service.example/dc/dxc.php (also cms.splashdata.example):
//     ac=<cat>[,<cat>…][&curp=1&perp=20] → {"total","curp","perp","start","data":[{"catid","id","title",
//         "time":"yyyy-MM-dd HH:mm:ss","description","copyfrom","thumb"}]} newest first; id = <2-hour
//         slot>·1000 + <catalog> (unique across catalogs); start = index of
//         the first row; image catalogs (517 527 528 529 633 634) carry "thumb" (http://images.example/…)
//     ac=<cat>:<id> → {"data":{"catid","id","title","time","copyfrom","content"(HTML)}}
//     ac=508,510,514,515&getlastdata → {"data":[{"catid","id"}]} (newest id per catalog)
//     ac=511 (core theory), ac=512 (about us) → {"data":{"title","time","content"(HTML)}}
//     ac=513 → {"data":[{"id","date":"yyyy-MM-dd HH:mm:ss","picture"}]} one entry, today (or splashDates)
//     ac=457&orderbydesc=date → {"data":[{"title","date":"yyyy-MM-dd","pj":"1..5","sjqdly","pjfx"}]}
//         (pjfx may start with <img src="data:image/png;base64,…" /> followed by text without ',')
//     ac=616|617|618|632 → {"data":[{"industry","issue","stock","curRat","orgRat"}]}
//     ac=620|621|622 → {"data":[{"object","pe","eps14","reason"}]}
//     ac=14 → {"data":[{"catid":"14","id","title","time","keywords","stockcat"}]} events
//     ac=14:<id> → {"data":{"id","title","time","content"}};  ac=<stockcat>&perp=30 →
//         {"data":[{"code"(6 digits),"name","type":"1" 利好 | "0" 利空}]}
//     ac=zt:drgzg → {"data":[{"code","price","rise"(%),"fivemoney"(5-day main net, 万元)}]}
//     ac=zt:lshg → {"data":[{"code","name","title","fivesy"(% in the 5 days after the event),"time"}]}
// cms.service.example/dxc/dxc.php?ac=f10:zxts&code[&curp&perp] → {"total","curp","perp","start",
//         "data":[{"wjid","id","title","time"}]} (perp 10 by default);
//     ac=f10:zxts&wjid → {"data":{"wjid","title","time","content"}};
//     ac=f10:<section>&code → {"data":[rows]} (stocks; [] for an index or board), rows by section:
//         gsgk 公司概况, gbjg 股本结构 (万股), cwzb 财务指标 (the type-12 finance figures), fhps 分红派送
//         → {"text":"<label>：<value>"} one line each; zygc 主营构成 → {"xmmc","yysr"(万元),"mll"(%),"yyzb"(%)}
//         (the first row is the board's business, its share = the evaluation's m_zyywList data);
//         cgqk 机构持股 → {"jg","cg"(万股),"bh"(±万股),"rq":"yyyy-MM-dd"}; sdgd 十大股东 →
//         {"gdmc","cg"(万股),"bh"(% of the total shares),"zjqk":"增持|减持 <万股>" | "不变","rq"}
// data.service.example/dxc/dxc.php:
//     ac=<cat>:list[&sc=<code>|&sc=<c1,c2>][&submods][&curp&perp] (ggzx gstt jrtt zixun nb:* zt:*
//         stock-*) → {"total","curp","perp","start","data":[{"wjid","id","catid","title","time","copyfrom"}]}
//     ac=<cat>:detail&wjid → {"data":{"wjid","title","time","copyfrom","content"}} (ggzx/gstt: HTML;
//         jrtt/zixun: plain text, paragraphs start with two U+3000)
//     ac=globalhq:list&zsmcid → Market.globalQuotes (format documented there)
//     stock pickers (Picker): ac=nb:gszqlg | nb:gszfa&yors=1|2 | nb:yjbg&yors=2|1 | nb:gdhs&yors=2 |
//         stock-dpjzc:list | zt:pzfj | zt:dyjlhqj | zt:dygdzcj | stock-dsyl:list | stock-dsjl:list |
//         stock-ggxl:list [&perp] → {"total","data":[{"m_stockCode"(6 digits),"m_stockName", per condition: gszqlg
//         "m_jj"(每股公积金),"m_wfplr"(每股未分配利润),"m_ltp"(流通盘); gszfa "m_sy"(name + plan [+ date]),
//         "m_jj","m_wfplr","m_ltp"; yjbg "m_bl"(±%),"m_type"(预增|略增|预减|略减),"m_date"; gdhs
//         "m_lastcount","m_jsfd"(%); dpjzc "m_cp","m_mgjzc","m_zjl"(%); pzfj "m_zfj"; dyjlhqj "m_xqj";
//         dygdzcj "m_zcj"; dsyl "m_syl"; dsjl "m_sjl"; ggxl "m_gxl"(%)}]} (all values text; prices yuan)
// watchlist.service.example/v1/?action=list&token → ["SH600000",…]; action=add|remove|set&stock=<c1,c2…>
//     (token=… or userid=&pwd=md5) → plain count of codes now held; "-401" bad login, "-400" bad code
// 203.0.113.22[:80]/rest/warning/ (uuid = user name):
//     load/?uuid → [{"name","code","price"(latest),"setprice"}] one per code;
//     load/?uuid&code → [{"id","price","range"}]; addByProduct/?uuid&code&price&range&product and
//     edit/?uuid&code&price&range&id → plain "1" | "0"; deleteByAction/?action=2&uuid&data=<codes> → "1" | "0";
//     loadMsg?product=<n>[-<platform>] → [{"content","time"}] messages of the triggered warnings of
//     product n (every user's), newest first
// 203.0.113.76:20801/manage/mobquestion-mobget.json?token → {"state":0|-1,"answer"};
//     mobquestion-mobset.json?token&answer → {"state":0|-1,"result"}
// update.service.example/update_apk/8848_store_list.txt → {"data":[[name,oldPrice,price,mark,id]…]};
//     91_tips.txt → plain text tips
// www.timesource.example/ad/getTimerFromServer.php → plain current time in seconds
// teacher.service.example/teacher-data.json?ac=group → [{"group_id","group_name"}];
//     ?ac=teacher → [{"name","username","groupid"}]; &contract=1 → the token's signed teachers ([] for
//     every account here; unknown token → {"flag":"0","msg"});
//     teacher-report-<u>.json?[reportid&]token → {"reportid","content"(1-5),"tzln","cwpz","bzpmhg",
//     "list":[{"reportid","date"}]} or empty body (unknown token/teacher);
//     teacher-view-<u>.json → {"name","username","groupid","intro","signed":0};
//     teacher-try7d-<u>.json → {"state":0,"begintime":"","endtime":""}; teacher-view-kfdy-<u>.block → HTML
// sim.service.example/index.php?r=api&f=zczk&uid → {"data":{"cszj","gpsz","kyzj","zhzz","dqyk",
//     "ykbl"(fraction),"cw"(fraction)}} money with ',' separators; f=zxcc&uid&p&pm → {"total","data":[{
//     "stockcode","stockname","costprice","yk","cansell","ykbfb"(fraction)}]}; f=czjl → {"total","data":[{
//     "dealamount","submitdate","buyorsell"("0" buy),"dealprice","stockcode","stockname"}]};
//     f=newMonthpm&num → {"data":[{"nickname","syl"(%),"zyk","lxdp"}]}; f=rjdj → {"data":[{"username",
//     "stockcode","stockname","code","drzf","drsy"}]}; f=newSsczdt → {"data":[{"nickname","buyorsell",
//     "dealdate","stockname"}]}; f=bjzt → {"data":[{"nickname","stockcode","stockname","drzf"}]}
//     (sim.partner.example/ → HTML page)
// news.partner.example/api/news/app.php?act=pic&page&size → CMS list format with "thumb";
//     act=news&nid → CMS detail format
// spark.bokecc.com (every query needs userid=brinora, the account holding the videos, and time=<now in
//     seconds, ±600>, else {"error":"INVALID_REQUEST"}):
//     /api/videos[/search]?…&num_per_page&page[&q=TITLE:<t>] → {"videos":{"total",
//     "video":[{"id","title","desp","image","imageHi","duration","creationDate"}]}} newest first
//     (oldest first with sort=CREATION_DATE:ASC);
//     /api/video?videoid → {"video":{"id","title","playurl":"http://spark.bokecc.com/video/<id>.mp4"}}
//     or {"error":"VIDEO_NOT_FOUND"}; /video/<id>.mp4 → the video: a tiny placeholder MP4 (no media tracks)
// 203.0.113.68:8080/testvideo.mp4 → the same placeholder MP4
// images.example/<path>.png → a generated PNG; push.partner.example?cmd → {"state":0};
// www.company.example → HTML page
//
// Trading module (TradeService; packets as the stand-in tradeProxy leaves them, device params = URL-safe Base64):
// login.example/Lthj_bs_Handler.ashx?fid=ini&param → bytes "BS#1.0#str#success#<n>|close#false|ann#<a1><a2>|
//     price#<quote host$mid1,mid2>|stock#<broker-list version>|" (n = byte length of what follows '|'),
//     or "…#failed#<n>|0|failed#<message>|" (no mdn); fid=account → "paid=0|mid=…|mdn=…|" (unpaid);
//     fid=rec_action → "0"
// gateway.example/oltrade.aspx?id&len&mid[&apptype=87 = key exchange]&extparma&actionid&regstate, body =
//     request packet "funcid:NNNN#cid:…#yyb_id:…#phone_type:2400#[inputtype:<byte>#custid:…#secuid:…#
//     trdpwd:p1[|p2]#market:<byte>#entsecuid:…#]<command fields>#" → int length, 32-char session id +
//     status, then for status '0': 100-byte head (total length at offset 10), 10-digit length L, packet of
//     L bytes = "0000" + command (4 digits) + result (4 digits) + 32-char version + body + 16 zero bytes
//     (result ≠ 0: body = UTF-16BE message); other status: UTF-8 message ('1' refused, '4' session expired).
//     Bodies: 0000 key exchange (new session) → empty; 0631 → short count + UTF-8 "name:merId:level|…";
//     "000" + 4-digit byte length + UTF-8 text for 0632 (broker settings, '|'-ended fields in
//     CmdStockMerInfo's order), 0633 ("n|" CRLF then "id|name|area|" lines), 0104/0114 ("1|accounts|banks|"
//     CRLF, "market|type|account|main|" lines, 114: "bankCode|bankName|currency|" lines), 0116 (answer)
//     0201 order (bsflag '1' buy | '2' sell, stkcode, price, qty) and 0202 cancel (stkcode, ordersno) → "contract
//     (10 digits)|message|"; 0206 transfer (trftype '1' bank→broker | '2' broker→bank, bankcode, moneytype, bankpwd,
//     fundpwd, amount) → "serial (10 digits)|message|", a refusal = result 1 + reason. Tables: a first line, CRLF, a
//     title line, CRLF, one line per record, CRLF ('|' ends every field): 0302 money "1|7|" (币种 资金余额 可用资金
//     可取资金 冻结资金 股票市值 总资产); 0303 positions [stkcode] "10|count|9|0|3|8|4|5|" (length, count, columns
//     select, title, detail, others: 证券代码 证券名称 股份余额 可卖数量 成本价 最新价 市值 浮动盈亏 股东代码 交易市场);
//     0305 today's entrusts [querytype '2' = open only, stkcode, ordersno] "count|10|1|3|8|2|9|7|" (columns code,
//     direction, contract, name, account, status: 委托时间 证券代码 证券名称 买卖方向 委托价格 委托数量 成交数量
//     委托状态 (未成交|已成交|已撤单) 合同序号 股东代码); 0306 today's trades "count|8|1|3|7|4|5|" and 0307 history
//     trades between strdate and enddate "8|count|1|3|7|4|5|" (columns code, direction, contract, price, count:
//     成交时间|成交日期 证券代码 证券名称 买卖方向 成交价格 成交数量 成交金额 合同序号); 0308 transfers "count|8|"
//     (转账日期 转账时间 银行名称 业务类型 币种 转账金额 转账结果 流水号); 0309 access records [optype 1 = logins]
//     "count|5|" (访问时间 权限 渠道 操作方式 柜台). Bank password of every account: 147258 (TradeBook).
// <quote host>/stockquot.aspx?RequestTypeList=20&ParamInt_108=<code> → XML <Response>: TimeStamp, ReqType,
//     ResponseCode (0 | 1 unknown code, with ErrorDesc), ArrayBusinessType 77, ArrayDataType, ArrayFieldCount,
//     ArrayRecordCount 30, 30 <Field>: code, name, previous close, last, limit up, limit down, volume (shares), high,
//     low, ask 1-5 (price, lots), bid 1-5 (price, lots), HHmmss
// portal.example/issuejava/java/forjava/index.jsp, POST info=<app|model|version|IMSI> → HTML: title in <u>, the
//     text in the first <p> after it; login.example fid=rec_action: param is GB2312 text before Base64, the feedback
//     (userfeedback, usercontact) is kept
// gateway.example/useractionrecord.aspx?mid&actionid → "0"
// <AppConstants.newsServerAddress>/news_protocol.aspx?id&len, body = int length + marquee request (see
//     TradeService.news) → 4 bytes, 32-char session id + '0', int L, payload: int 0, byte 0, byte 0, 8 bytes,
//     records (short type, byte mode, body): 1 = short matrix [type, result]; 4 = field list (int 3101
//     port | int 3110 count); 16 (…20) = one-row grid (index, broadcast text) per broadcast
package standin;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.zip.CRC32;
import java.util.zip.Deflater;

import com.sun.net.httpserver.HttpExchange;

/**
 * Picks a handler by the lower-cased request host and, for hosts without a name, by local port and
 * path; each handler returns the reply text, and a null reply becomes a 404. Accounts, tokens,
 * watchlists, warnings, survey answers and simulated-trading accounts live in static maps and
 * lists that synchronized methods update, so they start over when the process restarts. Generated
 * rows come from a Random seeded by catalog, id, code or date, with times set in fixed slots
 * measured from the current clock, so the same id gives the same article for as long as its slot
 * stays in range.
 */
public final class WebServices {

	private WebServices() {
	}

	// ================================================================ accounts (all unpaid)

	static final class User {
		final String id, mobile;
		String pwdMd5;
		final String endDate; // yyyyMMdd in the past, or "" for none
		String token;
		int failures;
		long firstFailure, lockedUntil;
		final List<Long> smsTimes = new ArrayList<Long>();
		final List<String> watch = new ArrayList<String>();
		String answer = "";

		User(String id, String password, String endDate) {
			this.id = id;
			this.mobile = id;
			this.pwdMd5 = md5(password);
			this.endDate = endDate;
		}
	}

	private static final Map<String, User> USERS = new LinkedHashMap<String, User>();
	private static final Map<String, User> TOKENS = new HashMap<String, User>();

	static {
		SimpleDateFormat ymd = new SimpleDateFormat("yyyyMMdd");
		USERS.put("13800000001", new User("13800000001", "123456",
				ymd.format(new Date(System.currentTimeMillis() - 30L * 86400000L))));
		USERS.put("13800000002", new User("13800000002", "888888", ""));
	}

	private static synchronized User userByToken(String token) {
		return token == null || token.isEmpty() ? null : TOKENS.get(token);
	}

	private static synchronized User userByLogin(String id, String pwdMd5) {
		User u = id == null ? null : USERS.get(id);
		return u != null && pwdMd5 != null && u.pwdMd5.equalsIgnoreCase(pwdMd5) ? u : null;
	}

	// ================================================================ dispatch

	static void handle(HttpExchange ex) throws IOException {
		String host = StandIn.host(ex).toLowerCase(Locale.ROOT);
		int port = ex.getLocalAddress().getPort();
		String path = ex.getRequestURI().getPath();
		Map<String, String> q = StandIn.query(ex);
		String body;
		switch (host) {
		case "login.service.example":
			body = login(q);
			break;
		case "crm.service.example":
			body = crm(path, q);
			break;
		case "crm.partner.example":
			body = resms(q);
			break;
		case "cms.service.example":
		case "cms.splashdata.example":
			body = path.startsWith("/dxc/") ? f10(q) : cms(q);
			break;
		case "data.service.example":
			body = dataService(q);
			break;
		case "watchlist.service.example":
			body = watchlist(q);
			break;
		case "update.service.example":
			body = update(path);
			break;
		case "www.timesource.example":
			body = Long.toString(System.currentTimeMillis() / 1000L);
			break;
		case "teacher.service.example":
			body = teacher(path, q);
			break;
		case "sim.service.example":
		case "sim.partner.example":
			body = sim(path, q);
			break;
		case "news.partner.example":
			body = partnerNews(q);
			break;
		case "spark.bokecc.com":
			if (videoFile(path)) {
				StandIn.reply(ex, 200, "video/mp4", placeholderMp4());
				return;
			}
			body = video(path, q);
			break;
		case "images.example":
			StandIn.reply(ex, 200, "image/png", image(path));
			return;
		case "push.partner.example":
			body = QuoteService.json(QuoteService.obj("state", 0, "cmd", q.getOrDefault("cmd", "")));
			break;
		case "www.company.example":
			StandIn.reply(ex, 200, "text/html; charset=UTF-8", page("公司简介",
					"<p>本平台为投资者提供行情、资讯与投资顾问服务。</p>").getBytes(StandardCharsets.UTF_8));
			return;
		default:
			// 固定 IP 的服务器（启动时指向 127.0.0.1）按端口和路径区分
			if (port == 8080 && path.equals("/testvideo.mp4")) {
				StandIn.reply(ex, 200, "video/mp4", placeholderMp4());
				return;
			} else if (port == 20801 && path.startsWith("/manage/mobquestion-")) {
				body = survey(path, q);
			} else if (path.startsWith("/rest/warning/")) {
				body = warning(path, q);
			} else {
				body = null;
			}
		}
		if (body == null)
			StandIn.reply(ex, 404, "");
		else
			StandIn.reply(ex, body);
	}

	// ================================================================ login

	static synchronized String login(Map<String, String> q) {
		String id = q.getOrDefault("userid", "");
		String pwd = q.getOrDefault("pwd", "");
		User u = USERS.get(id);
		long now = System.currentTimeMillis();
		if (u == null)
			return fail(-2, "msg", "用户" + id + "不存在，请先注册");
		if (now < u.lockedUntil)
			return fail(-3, "msg", "登录次数过多，请" + ((u.lockedUntil - now) / 60000L + 1) + "分钟后再试");
		if (!u.pwdMd5.equalsIgnoreCase(pwd)) {
			if (now - u.firstFailure > 600000L) {
				u.failures = 0;
				u.firstFailure = now;
			}
			if (++u.failures >= 5) {
				u.lockedUntil = now + 600000L;
				u.failures = 0;
				return fail(-3, "msg", "登录次数过多，请10分钟后再试");
			}
			return fail(-1, "msg", "密码错误，请重新输入（还可尝试" + (5 - u.failures) + "次）");
		}
		u.failures = 0;
		if (u.token == null) {
			u.token = md5(u.id + ":" + now + ":" + new Random().nextLong()).toLowerCase(Locale.ROOT);
			TOKENS.put(u.token, u);
		}
		List<Object> auth = new ArrayList<Object>();
		for (int i = 0; i < 7; i++)
			auth.add(0);
		return QuoteService.json(QuoteService.obj("state", 1, "userid", u.id, "token", u.token, "auth", auth,
				"enddate", u.endDate));
	}

	private static String fail(int state, String key, String text) {
		return QuoteService.json(QuoteService.obj("state", state, key, text));
	}

	// ================================================================ CRM

	static String crm(String path, Map<String, String> q) {
		if (path.endsWith("/changepwd.php"))
			return changePassword(q);
		if (path.endsWith("/invite_mobile.php"))
			return invite(q);
		if (path.endsWith("/alipaytx.php")) {
			if (!"order".equals(q.get("action")))
				return "fail";
			for (String k : new String[] { "uname", "no", "product", "price" })
				if (q.getOrDefault(k, "").isEmpty())
					return "-1";
			return "0";
		}
		if (path.endsWith("/info.php"))
			return "[]";
		if (path.endsWith("/pay.php")) {
			String ac = q.getOrDefault("ac", "");
			if (ac.equals("stat")) {
				List<Object> auth = new ArrayList<Object>();
				for (int i = 0; i < 7; i++)
					auth.add(0);
				return QuoteService.json(QuoteService.obj("state", 0, "auth", auth));
			}
			if (ac.equals("allpro"))
				return storeList();
			if (ac.equals("payauto") || ac.equals("buy"))
				return fail(-1, "result", "暂不支持在线购买" + q.getOrDefault("goods", ""));
			if (ac.equals("log") || ac.equals("paylog"))
				return "[]";
		}
		return null;
	}

	static synchronized String changePassword(Map<String, String> q) {
		User u = userByLogin(q.get("userid"), q.get("oldpwd"));
		String pwd = q.getOrDefault("pwd", "");
		if (u == null)
			return fail(-3, "result", "当前密码验证失败");
		if (pwd.length() < 6 || pwd.length() > 16)
			return fail(-1, "result", "新密码长度应为6-16位");
		if (!pwd.matches("[0-9A-Za-z]+"))
			return fail(-2, "result", "新密码只能由字母和数字组成");
		u.pwdMd5 = md5(pwd);
		return fail(0, "result", "密码修改成功");
	}

	static synchronized String resms(Map<String, String> q) {
		if (!"resms".equals(q.get("action")))
			return null;
		String mobile = q.getOrDefault("mobile", q.getOrDefault("userid", ""));
		if (!mobile.matches("1\\d{10}"))
			return fail(-1, "result", "手机号码格式不正确");
		User u = USERS.get(mobile);
		if (u == null)
			return fail(-2, "result", "该手机号尚未注册");
		long now = System.currentTimeMillis();
		u.smsTimes.removeIf(t -> now - t > 3600000L);
		if (u.smsTimes.size() >= 3)
			return fail(-3, "result", "发送过于频繁，请一小时后再试");
		u.smsTimes.add(now);
		return fail(0, "result", "密码短信已发送至" + mobile.substring(0, 3) + "****" + mobile.substring(7));
	}

	static String invite(Map<String, String> q) {
		int ok = 0, bad = 0;
		for (String m : q.getOrDefault("invitee", "").split(",")) {
			if (m.trim().matches("1\\d{10}"))
				ok++;
			else if (!m.trim().isEmpty())
				bad++;
		}
		if (ok == 0)
			return "手机号码格式不正确，邀请未发送";
		return "已向" + ok + "位好友发送邀请短信" + (bad > 0 ? "，" + bad + "个号码格式不正确" : "");
	}

	// ================================================================ update / store

	/** 商城商品：名称、原价、现价、标识、编号（元） */
	private static final Object[][] PRODUCTS = { { "主力资金(月)", 198, 128, "zlzj", "1" },
			{ "资讯内参(月)", 98, 68, "zxnc", "2" }, { "智能选股(月)", 298, 198, "znxg", "3" },
			{ "事件库(月)", 398, 298, "sjk", "4" }, { "价值精选(月)", 198, 158, "jzjx", "5" } };

	static String update(String path) {
		if (path.endsWith("/8848_store_list.txt"))
			return storeList();
		if (path.endsWith("/91_tips.txt"))
			return "温馨提示：行情数据仅供参考，投资有风险，入市需谨慎。";
		return null;
	}

	static String storeList() {
		List<Object> rows = new ArrayList<Object>();
		for (Object[] p : PRODUCTS) {
			List<Object> r = new ArrayList<Object>();
			Collections.addAll(r, p);
			rows.add(r);
		}
		return QuoteService.json(QuoteService.obj("data", rows));
	}

	// ================================================================ watchlist

	static synchronized String watchlist(Map<String, String> q) {
		User u = q.containsKey("userid") ? userByLogin(q.get("userid"), q.get("pwd")) : userByToken(q.get("token"));
		if (u == null)
			return "-401";
		String action = q.getOrDefault("action", "");
		if (action.equals("list"))
			return QuoteService.json(new ArrayList<Object>(u.watch));
		List<String> codes = new ArrayList<String>();
		for (String c : q.getOrDefault("stock", "").split("[,|;]")) {
			c = c.trim().toUpperCase(Locale.ROOT);
			if (c.isEmpty())
				continue;
			if (!c.matches("[A-Z]{2}\\d{6}"))
				return "-400";
			if (!codes.contains(c))
				codes.add(c);
		}
		if (codes.isEmpty() && !action.equals("set"))
			return "-400";
		switch (action) {
		case "add":
			for (String c : codes)
				if (!u.watch.contains(c))
					u.watch.add(c);
			break;
		case "remove":
			u.watch.removeAll(codes);
			break;
		case "set":
			u.watch.clear();
			u.watch.addAll(codes);
			break;
		default:
			return "-400";
		}
		return Integer.toString(u.watch.size());
	}

	// ================================================================ warnings

	static final class Warning {
		final String uuid, id, code, created;
		String price;
		int range, product;
		final double basePrice;
		boolean priceNotified, rangeNotified;

		Warning(String uuid, String id, String code, String price, int range, int product) {
			this.uuid = uuid; this.id = id; this.code = code; this.price = price; this.range = range;
			this.product = product; this.basePrice = Market.lastPrice(code);
			this.created = now("yyyy-MM-dd HH:mm:ss");
		}
	}

	private static final List<Warning> WARNINGS = new ArrayList<Warning>();
	private static final List<Map<String, Object>> MESSAGES = new ArrayList<Map<String, Object>>();
	private static final List<Integer> MESSAGE_PRODUCTS = new ArrayList<Integer>(); // 与 MESSAGES 一一对应
	private static int nextWarningId = 1;

	static synchronized String warning(String path, Map<String, String> q) {
		String uuid = q.getOrDefault("uuid", "");
		String code = q.getOrDefault("code", "").trim().toUpperCase(Locale.ROOT);
		String op = path.substring("/rest/warning/".length()).replace("/", "");
		switch (op) {
		case "load": {
			List<Object> rows = new ArrayList<Object>();
			if (!code.isEmpty()) {
				for (Warning w : WARNINGS)
					if (w.uuid.equals(uuid) && w.code.equals(code))
						rows.add(QuoteService.obj("id", w.id, "price", w.price, "range", Integer.toString(w.range)));
			} else {
				Map<String, Warning> latest = new LinkedHashMap<String, Warning>();
				for (Warning w : WARNINGS)
					if (w.uuid.equals(uuid))
						latest.put(w.code, w);
				for (Warning w : latest.values())
					rows.add(QuoteService.obj("name", Market.name(w.code), "code", w.code, "price",
							fmt2(Market.lastPrice(w.code)), "setprice", w.price));
			}
			return QuoteService.json(rows);
		}
		case "addByProduct": {
			if (uuid.isEmpty() || Market.name(code) == null || !validPrice(q.get("price")))
				return "0";
			WARNINGS.add(new Warning(uuid, Integer.toString(nextWarningId++), code, q.get("price"),
					toInt(q.get("range")), toInt(q.get("product"))));
			return "1";
		}
		case "edit": {
			if (!validPrice(q.get("price")))
				return "0";
			for (Warning w : WARNINGS)
				if (w.uuid.equals(uuid) && w.id.equals(q.get("id")) && (code.isEmpty() || w.code.equals(code))) {
					w.price = q.get("price");
					w.range = toInt(q.get("range"));
					w.priceNotified = w.rangeNotified = false;
					return "1";
				}
			return "0";
		}
		case "deleteByAction": {
			if (!"2".equals(q.get("action")))
				return "0";
			List<String> codes = new ArrayList<String>();
			for (String c : q.getOrDefault("data", "").split("[,|;]"))
				codes.add(c.trim().toUpperCase(Locale.ROOT));
			boolean removed = WARNINGS.removeIf(w -> w.uuid.equals(uuid) && codes.contains(w.code));
			return removed ? "1" : "0";
		}
		case "loadMsg": {
			checkWarnings();
			int product = toInt(q.getOrDefault("product", "").replaceAll("\\D.*", "")); // "8848-ios" → 8848
			List<Object> rows = new ArrayList<Object>();
			for (int i = MESSAGES.size() - 1; i >= 0; i--)
				if (MESSAGE_PRODUCTS.get(i) == product)
					rows.add(MESSAGES.get(i));
			return QuoteService.json(rows);
		}
		default:
			return null;
		}
	}

	/** 检查每条预警：价格穿越设定价、或涨跌幅达到设定幅度时生成一条消息（各一次） */
	private static void checkWarnings() {
		for (Warning w : WARNINGS) {
			double last = Market.lastPrice(w.code), pre = Market.preClose(w.code), set = toDouble(w.price);
			String name = Market.name(w.code);
			if (!w.priceNotified && set > 0 && last > 0
					&& ((set >= w.basePrice && last >= set) || (set < w.basePrice && last <= set))) {
				w.priceNotified = true;
				MESSAGES.add(QuoteService.obj("content", name + "(" + w.code + ")最新价" + fmt2(last) + "元，已"
						+ (set >= w.basePrice ? "涨至" : "跌至") + "预警价" + w.price + "元", "time",
						now("yyyy-MM-dd HH:mm:ss")));
				MESSAGE_PRODUCTS.add(w.product);
			}
			if (!w.rangeNotified && w.range > 0 && pre > 0 && Math.abs(last - pre) / pre * 100 >= w.range) {
				w.rangeNotified = true;
				MESSAGES.add(QuoteService.obj("content", name + "(" + w.code + ")今日" + (last >= pre ? "涨幅" : "跌幅")
						+ fmt2(Math.abs(last - pre) / pre * 100) + "%，已达到预警幅度" + w.range + "%", "time",
						now("yyyy-MM-dd HH:mm:ss")));
				MESSAGE_PRODUCTS.add(w.product);
			}
		}
	}

	// ================================================================ survey

	static synchronized String survey(String path, Map<String, String> q) {
		User u = userByToken(q.get("token"));
		if (path.endsWith("mobget.json")) {
			if (u == null)
				return QuoteService.json(QuoteService.obj("state", -1, "answer", "", "msg", "登录已失效"));
			return QuoteService.json(QuoteService.obj("state", 0, "answer", u.answer));
		}
		if (path.endsWith("mobset.json")) {
			if (u == null)
				return fail(-1, "result", "登录已失效");
			String answer = q.getOrDefault("answer", "").trim();
			if (answer.isEmpty())
				return fail(-1, "result", "答案为空");
			u.answer = answer;
			return fail(0, "result", "提交成功");
		}
		return null;
	}

	// ================================================================ CMS (dc/dxc.php)

	/** 栏目名（用于生成标题与来源） */
	private static final Map<Integer, String> CATALOGS = new LinkedHashMap<Integer, String>();
	/** 图片栏目 */
	private static final List<Integer> IMAGE_CATALOGS = List.of(517, 527, 528, 529, 633, 634);
	private static final int SLOT = 7200; // 一个栏目每两小时一篇
	private static final int PER_CATALOG = 240;

	static {
		Object[] cats = { 28, "公司公告", 30, "重大事项", 32, "业绩预告", 33, "分红配送", 39, "事件周期", 453, "宏观内参",
				454, "行业内参", 455, "公司内参", 456, "策略内参", 508, "今日要闻", 510, "盘面解读", 514, "股票解读", 515,
				"热点追踪", 517, "热点图集", 527, "要闻图集", 528, "解读图集", 529, "盘面图集", 619, "主题投资", 623, "机构观点",
				625, "大势研判", 626, "要闻追踪", 627, "公司研究", 628, "行业研究", 630, "外围市场", 631, "资金动向", 633,
				"活动推荐", 634, "产品推荐", 667, "短线精选", 668, "中线布局", 669, "价值挖掘", 670, "龙头追踪" };
		for (int i = 0; i < cats.length; i += 2)
			CATALOGS.put((Integer) cats[i], (String) cats[i + 1]);
	}

	static String cms(Map<String, String> q) {
		String ac = q.getOrDefault("ac", "").trim();
		if (q.containsKey("getlastdata")) {
			List<Object> rows = new ArrayList<Object>();
			for (String c : ac.split(","))
				if (isCatalog(c))
					rows.add(QuoteService.obj("catid", c.trim(), "id", Long.toString(newestSlot(toInt(c)) * 1000 + toInt(c))));
			return QuoteService.json(QuoteService.obj("data", rows));
		}
		switch (ac) {
		case "511":
			return QuoteService.json(QuoteService.obj("data", coreTheory()));
		case "512":
			return QuoteService.json(QuoteService.obj("data", aboutUs()));
		case "513":
			return splash();
		case "457":
			return eventRates();
		case "616":
		case "617":
		case "618":
		case "632":
			return ratingLibrary(toInt(ac));
		case "620":
		case "621":
		case "622":
			return valuePool(toInt(ac));
		case "14":
			return eventList(q);
		case "zt:drgzg":
			return eventAllStocks();
		case "zt:lshg":
			return eventHistory();
		default:
			break;
		}
		if (ac.startsWith("evt"))
			return eventStocks(ac.substring(3));
		int colon = ac.indexOf(':');
		if (colon > 0) {
			String cat = ac.substring(0, colon), id = ac.substring(colon + 1);
			if (cat.equals("14"))
				return eventDetail(id);
			if (!isCatalog(cat) || !id.matches("\\d+"))
				return QuoteService.json(QuoteService.obj("data", null));
			long slot = Long.parseLong(id) / 1000;
			if (Long.parseLong(id) % 1000 != toInt(cat) || slot > newestSlot(toInt(cat)) || slot <= newestSlot(toInt(cat)) - PER_CATALOG)
				return QuoteService.json(QuoteService.obj("data", null));
			return QuoteService.json(QuoteService.obj("data", article(toInt(cat), slot, true)));
		}
		// 栏目列表（可多个栏目合并）
		List<Map<String, Object>> all = new ArrayList<Map<String, Object>>();
		for (String c : ac.split(",")) {
			if (!isCatalog(c))
				continue;
			int cat = toInt(c);
			int n = IMAGE_CATALOGS.contains(cat) ? 4 : PER_CATALOG;
			long newest = newestSlot(cat);
			for (int k = 0; k < n; k++)
				all.add(article(cat, newest - k, false));
		}
		all.sort((a, b) -> ((String) b.get("time")).compareTo((String) a.get("time")));
		return page(all, q, 20);
	}

	private static boolean isCatalog(String c) {
		return c != null && c.trim().matches("\\d+") && CATALOGS.containsKey(Integer.parseInt(c.trim()));
	}

	/** 分页：curp 从 1 开始，perp 缺省为 def（无 curp/perp 时返回全部的前 def 条） */
	private static String page(List<Map<String, Object>> all, Map<String, String> q, int def) {
		int perp = Math.max(1, toInt(q.getOrDefault("perp", Integer.toString(def)).trim()));
		int curp = Math.max(1, toInt(q.getOrDefault("curp", "1").trim()));
		int start = Math.min(all.size(), (curp - 1) * perp);
		List<Object> rows = new ArrayList<Object>(all.subList(start, Math.min(all.size(), start + perp)));
		return QuoteService.json(QuoteService.obj("total", all.size(), "curp", curp, "perp", perp, "start", start,
				"data", rows));
	}

	private static long newestSlot(int cat) {
		return (System.currentTimeMillis() / 1000L - (cat % 60) * 60L) / SLOT;
	}

	private static final String[] STOCK_TOPICS = { "主力资金连续三日净流入", "获多家机构上调评级", "业绩预告超出市场预期",
			"成交活跃度明显提升", "股东增持计划实施完毕", "短期技术面出现修复信号", "盘中放量拉升创阶段新高", "回购方案获股东大会通过",
			"机构调研频次明显增加", "融资余额连续回升" };
	private static final String[] MARKET_TOPICS = { "两市成交额温和放大，{b}板块领涨", "{b}板块午后异动，资金回流明显",
			"政策预期升温，{b}板块受关注", "外围市场震荡，{b}板块逆势走强", "北向资金净买入，{b}板块获加仓", "{b}板块分化加剧，龙头个股表现稳健" };
	private static final String[] PARAGRAPHS = { "从盘面看，{s}所在的{b}板块近期资金关注度上升，量能配合良好。",
			"分析人士认为，{s}基本面稳定，估值处于历史中枢附近，中长期配置价值逐步显现。",
			"技术上，{s}日线级别站稳中期均线，短线若能放量突破前期平台，有望打开上行空间。",
			"需要注意的是，市场整体仍处于震荡格局，投资者宜控制仓位，关注业绩与政策两条主线。",
			"机构资金方面，近五个交易日{b}板块主力资金呈净流入态势，个股表现有所分化。",
			"后市关注宏观数据发布与增量资金入场节奏，{b}板块内低估值品种或有补涨机会。" };

	/** 某栏目第 slot 时段的文章 */
	static Map<String, Object> article(int cat, long slot, boolean withContent) {
		Random r = new Random(cat * 1000003L ^ slot);
		List<Market.Sec> stocks = stocks();
		Market.Sec s = stocks.get(r.nextInt(stocks.size()));
		String board = boardName(s);
		String title = r.nextBoolean() ? s.name + "：" + STOCK_TOPICS[r.nextInt(STOCK_TOPICS.length)]
				: MARKET_TOPICS[r.nextInt(MARKET_TOPICS.length)].replace("{b}", board);
		String catName = CATALOGS.getOrDefault(cat, "资讯");
		long time = slot * SLOT + (cat % 60) * 60L;
		Map<String, Object> a = new LinkedHashMap<String, Object>();
		a.put("catid", Integer.toString(cat));
		a.put("id", Long.toString(slot * 1000 + cat));
		a.put("title", "【" + catName + "】" + title);
		a.put("time", format(time * 1000L, "yyyy-MM-dd HH:mm:ss"));
		a.put("copyfrom", "本平台" + catName);
		if (withContent) {
			StringBuilder sb = new StringBuilder();
			int n = 3 + r.nextInt(3);
			for (int i = 0; i < n; i++)
				sb.append("<p>\u3000\u3000").append(PARAGRAPHS[r.nextInt(PARAGRAPHS.length)].replace("{s}", s.name)
						.replace("{b}", board)).append("</p>");
			a.put("content", sb.toString());
		} else {
			a.put("description", PARAGRAPHS[r.nextInt(PARAGRAPHS.length)].replace("{s}", s.name).replace("{b}", board));
			if (IMAGE_CATALOGS.contains(cat))
				a.put("thumb", "http://images.example/cms/" + cat + "_" + slot + ".png");
		}
		return a;
	}

	static Map<String, Object> coreTheory() {
		StringBuilder sb = new StringBuilder();
		sb.append("<h3>核心理论</h3>");
		String[][] parts = { { "主力资金", "跟踪超大单与大单的净流入，识别主力资金的建仓、洗盘与出货阶段。" },
				{ "量价关系", "价升量增为健康上涨，价升量缩需警惕背离，放量滞涨往往是阶段顶部信号。" },
				{ "事件驱动", "以政策、业绩与行业事件为线索，评估事件强度与持续性，提前布局受益标的。" },
				{ "风险控制", "单只个股仓位不超过三成，跌破关键支撑及时止损，保留现金应对不确定性。" } };
		for (String[] p : parts)
			sb.append("<p><b>").append(p[0]).append("</b></p><p>\u3000\u3000").append(p[1]).append("</p>");
		return QuoteService.obj("title", "核心理论", "time", now("yyyy-MM-dd HH:mm:ss"), "content", sb.toString());
	}

	static Map<String, Object> aboutUs() {
		return QuoteService.obj("title", "关于我们", "time", now("yyyy-MM-dd HH:mm:ss"), "content",
				"<p>\u3000\u3000本平台是面向个人投资者的证券投资顾问服务平台，提供实时行情、主力资金、资讯内参、"
						+ "事件评级与投顾服务。</p><p>\u3000\u3000客服电话：4000000000</p><p>\u3000\u3000网址："
						+ "<a href=\"http://www.company.example\">www.company.example</a></p>");
	}

	/** 启动图：今天的一张（启动页对每一条都初始化一次，所以只给一条） */
	/** The dates that ac=513 lists, one entry each; null lists today's alone. */
	public static String[] splashDates;

	static String splash() {
		List<Object> rows = new ArrayList<Object>();
		LocalDate d = LocalDate.now();
		for (String date : splashDates != null ? splashDates : new String[] { d + " 00:00:00" })
			rows.add(QuoteService.obj("id", Integer.toString(Market.ymd(d)), "date", date, "picture",
					"http://images.example/splash/" + Market.ymd(d) + ".png"));
		return QuoteService.json(QuoteService.obj("data", rows));
	}

	// ---------------------------------------------------------------- 事件评级、评级库、价值池

	private static final String[] EVENTS = { "获得大额订单", "发布股权激励方案", "年报业绩大幅增长", "控股股东增持",
			"新产品获批上市", "签署战略合作协议", "行业政策利好落地", "回购股份用于员工持股" };

	static String eventRates() {
		List<Object> rows = new ArrayList<Object>();
		LocalDate d = LocalDate.now();
		for (int k = 0; k < 10; k++, d = d.minusDays(1)) {
			Random r = new Random(Market.ymd(d) * 31L + 457);
			List<Market.Sec> stocks = stocks();
			Market.Sec s = stocks.get(r.nextInt(stocks.size()));
			String ev = EVENTS[r.nextInt(EVENTS.length)];
			int pj = 1 + r.nextInt(5);
			String sjqdly = "<p>" + s.name + ev + "，对公司" + (pj >= 3 ? "中长期业绩形成实质支撑" : "短期情绪有一定提振")
					+ "。</p><p>所属" + boardName(s) + "板块近期资金关注度" + (r.nextBoolean() ? "上升" : "平稳") + "。</p>";
			String pjfx = "事件强度评级" + pj + "星：" + (pj >= 4 ? "建议积极关注，逢回调分批布局" : pj >= 2 ? "建议适度关注，等待量能确认"
					: "影响有限，不建议追高") + "。";
			if (k == 0)
				pjfx = "<img src=\"data:image/png;base64," + Base64.getEncoder().encodeToString(png(120, 60, s.code.hashCode()))
						+ "\" />" + pjfx;
			rows.add(QuoteService.obj("title", s.name + "：" + ev, "date", d.toString(), "pj", Integer.toString(pj),
					"sjqdly", sjqdly, "pjfx", pjfx));
		}
		return QuoteService.json(QuoteService.obj("data", rows));
	}

	static String ratingLibrary(int cat) {
		List<Object> rows = new ArrayList<Object>();
		int day = Market.ymd(Market.sessionDate());
		for (Market.Sec s : stocks()) {
			Random r = new Random(Market.seed(s.code, day) ^ cat);
			if (r.nextInt(3) == 0)
				continue;
			rows.add(QuoteService.obj("industry", boardName(s), "issue", EVENTS[r.nextInt(EVENTS.length)], "stock",
					s.name + "(" + s.code.substring(2) + ")", "curRat", Integer.toString(1 + r.nextInt(5)), "orgRat",
					Integer.toString(1 + r.nextInt(5))));
		}
		return QuoteService.json(QuoteService.obj("data", rows));
	}

	private static final String[] REASONS = { "业绩稳定增长，估值处于历史低位", "行业龙头，现金流充裕分红稳定", "新业务放量，成长性突出",
			"机构持仓集中度提升，资金认可度高", "受益政策支持，景气度向上" };

	static String valuePool(int cat) {
		List<Object> rows = new ArrayList<Object>();
		for (Market.Sec s : stocks()) {
			Random r = new Random(s.code.hashCode() * 7L + cat);
			if (r.nextInt(2) == 0)
				continue;
			double eps = Math.max(0.05, s.base / (8 + r.nextInt(30)));
			double last = Market.lastPrice(s.code);
			rows.add(QuoteService.obj("object", s.name + "(" + s.code.substring(2) + ")", "pe", fmt2(last / eps),
					"eps14", fmt2(eps), "reason", REASONS[r.nextInt(REASONS.length)]));
		}
		return QuoteService.json(QuoteService.obj("data", rows));
	}

	// ---------------------------------------------------------------- 事件库

	static final class Event {
		final long id;
		final LocalDate date;
		final String title, keywords, time;
		final List<Market.Sec> stocks = new ArrayList<Market.Sec>();
		final List<String> types = new ArrayList<String>();

		Event(LocalDate date) {
			this.date = date;
			this.id = date.toEpochDay();
			Random r = new Random(id * 131L + 14);
			List<Market.Sec> all = stocks();
			Market.Sec lead = all.get(r.nextInt(all.size()));
			String board = boardName(lead);
			String ev = EVENTS[r.nextInt(EVENTS.length)];
			this.title = board + "：" + lead.name + ev;
			this.keywords = board + " " + ev;
			this.time = date + " 08:30:00";
			stocks.add(lead);
			types.add("1");
			int n = 1 + r.nextInt(3);
			for (int i = 0; i < n; i++) {
				Market.Sec s = all.get(r.nextInt(all.size()));
				if (stocks.contains(s))
					continue;
				stocks.add(s);
				types.add(r.nextInt(4) == 0 ? "0" : "1");
			}
		}
	}

	/** 最近 12 个交易日的事件，最新在前 */
	static List<Event> events() {
		List<Event> list = new ArrayList<Event>();
		LocalDate d = Market.sessionDate();
		while (list.size() < 12) {
			if (d.getDayOfWeek().getValue() <= 5)
				list.add(new Event(d));
			d = d.minusDays(1);
		}
		return list;
	}

	static Event event(String id) {
		for (Event e : events())
			if (Long.toString(e.id).equals(id))
				return e;
		return null;
	}

	static String eventList(Map<String, String> q) {
		List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
		for (Event e : events())
			rows.add(QuoteService.obj("catid", "14", "id", Long.toString(e.id), "title", e.title, "time", e.time,
					"keywords", e.keywords, "stockcat", "evt" + e.id));
		return page(rows, q, 30);
	}

	static String eventDetail(String id) {
		Event e = event(id);
		if (e == null)
			return QuoteService.json(QuoteService.obj("data", null));
		StringBuilder sb = new StringBuilder("<p>\u3000\u3000").append(e.title).append("。</p>");
		for (int i = 0; i < e.stocks.size(); i++)
			sb.append("<p>\u3000\u3000").append(e.stocks.get(i).name).append("：")
					.append("1".equals(e.types.get(i)) ? "直接受益，关注业绩弹性。" : "短期承压，注意回避风险。").append("</p>");
		return QuoteService.json(QuoteService.obj("data",
				QuoteService.obj("id", id, "title", e.title, "time", e.time, "content", sb.toString())));
	}

	static String eventStocks(String id) {
		Event e = event(id);
		List<Object> rows = new ArrayList<Object>();
		if (e != null)
			for (int i = 0; i < e.stocks.size(); i++)
				rows.add(QuoteService.obj("code", e.stocks.get(i).code.substring(2), "name", e.stocks.get(i).name, "type",
						e.types.get(i)));
		return QuoteService.json(QuoteService.obj("data", rows));
	}

	static String eventAllStocks() {
		List<Object> rows = new ArrayList<Object>();
		List<String> seen = new ArrayList<String>();
		for (Event e : events())
			for (Market.Sec s : e.stocks) {
				if (seen.contains(s.code))
					continue;
				seen.add(s.code);
				double last = Market.lastPrice(s.code), pre = Market.preClose(s.code);
				double five = 0;
				List<Market.Bar> days = Market.days(s);
				for (int i = Math.max(0, days.size() - 5); i < days.size(); i++)
					five += days.get(i).net(0) + days.get(i).net(1);
				rows.add(QuoteService.obj("code", s.code.substring(2), "price", fmt2(last), "rise",
						fmt2(pre > 0 ? (last - pre) / pre * 100 : 0), "fivemoney", fmt2(five)));
			}
		return QuoteService.json(QuoteService.obj("data", rows));
	}

	/** 已满 5 个交易日的事件股及其事件后 5 日涨幅 */
	static String eventHistory() {
		List<Object> rows = new ArrayList<Object>();
		for (Event e : events()) {
			for (int i = 0; i < e.stocks.size(); i++) {
				if (!"1".equals(e.types.get(i)))
					continue;
				List<Market.Bar> days = Market.days(e.stocks.get(i));
				int at = -1;
				for (int k = 0; k < days.size(); k++)
					if (days.get(k).date <= Market.ymd(e.date))
						at = k;
				if (at < 1 || at + 5 >= days.size())
					continue;
				double base = days.get(at - 1).close, after = days.get(at + 5).close;
				rows.add(QuoteService.obj("code", e.stocks.get(i).code.substring(2), "name", e.stocks.get(i).name, "title",
						e.title, "fivesy", fmt2((after - base) / base * 100), "time", e.time));
			}
		}
		return QuoteService.json(QuoteService.obj("data", rows));
	}

	// ================================================================ F10 (cms dxc/dxc.php)

	static String f10(Map<String, String> q) {
		String ac = q.getOrDefault("ac", "");
		if (!ac.startsWith("f10:"))
			return cms(q);
		String section = ac.substring(4);
		if (section.equals("zxts") && q.containsKey("wjid")) {
			Map<String, Object> a = stockArticle("f10", q.get("wjid"), true);
			return QuoteService.json(QuoteService.obj("data", a));
		}
		Market.Sec s = Market.sec(q.get("code"));
		if (s == null)
			return QuoteService.json(QuoteService.obj("data", null));
		if (section.equals("zxts")) {
			List<Map<String, Object>> rows = stockArticles("f10", s, 40);
			return page(rows, q, 10);
		}
		List<Object> rows = new ArrayList<Object>();
		if (!s.isStock())
			return QuoteService.json(QuoteService.obj("data", rows));
		Map<String, Object> fin = QuoteService.finance(s);
		int year = Market.sessionDate().getYear();
		Random r = new Random(Market.seed(s.code, year * 31L + section.hashCode()));
		double total = s.totalShares, eps = (Double) fin.get("m_dMeiguShouyi");
		String report = reportDate();
		switch (section) {
		case "gsgk":
			text(rows, "公司名称：" + s.name + "股份有限公司", "证券代码：" + s.code.substring(2), "所属行业：" + boardName(s),
					"上市日期：" + s.time.substring(0, 4) + "-" + s.time.substring(4, 6) + "-" + s.time.substring(6, 8),
					"上市地点：" + (s.code.startsWith("SH") ? "上海证券交易所" : "深圳证券交易所"));
			break;
		case "gbjg":
			text(rows, "总股本：" + fmt2(total) + "万股", "流通A股：" + fmt2(s.floatShares) + "万股",
					"限售股份：" + fmt2(total - s.floatShares) + "万股", "国家股：" + fmt2((Double) fin.get("m_dGuojiagu")) + "万股",
					"法人股：" + fmt2((Double) fin.get("m_dFarengu")) + "万股", "流通比例：" + fmt2(s.floatShares / total * 100) + "%");
			break;
		case "cwzb":
			text(rows, "报告期：" + report, "每股收益：" + fmt4(eps) + "元", "每股净资产：" + fmt4((Double) fin.get("m_dMeiguJingzichan")) + "元",
					"每股公积金：" + fmt4((Double) fin.get("m_dMeiguGongjijin")) + "元",
					"每股未分配利润：" + fmt4((Double) fin.get("m_dMeiguWeifenpei")) + "元",
					"净资产收益率：" + fmt2((Double) fin.get("m_dJingziShouyilv")) + "%",
					"主营收入：" + fmt2((Double) fin.get("m_dZhuyingShouru")) + "万元", "净利润：" + fmt2((Double) fin.get("m_dJingLirun")) + "万元",
					"总资产：" + fmt2((Double) fin.get("m_dZongZichan")) + "万元", "股东权益比：" + fmt2((Double) fin.get("m_dGudongQuanyibi")) + "%");
			break;
		case "fhps":
			for (int y = year - 1; y >= year - 5; y--) {
				double cash = eps * (0.2 + r.nextDouble() * 0.5) * 10;
				rows.add(QuoteService.obj("text", y + "年度：" + (r.nextInt(5) == 0 ? "不分配不转增"
						: "10派" + fmt2(cash) + "元（含税），除权除息日" + (y + 1) + "-0" + (5 + r.nextInt(3)) + "-" + (10 + r.nextInt(18)))));
			}
			break;
		case "zygc": {
			double revenue = (Double) fin.get("m_dZhuyingShouru"), first = QuoteService.mainShare(s);
			double[] shares = { first, QuoteService.round((100 - first) * 0.7, 2), 0 };
			shares[2] = QuoteService.round(100 - shares[0] - shares[1], 2);
			String[] names = { boardName(s) + "业务", "关联业务", "其他业务" };
			for (int i = 0; i < 3; i++)
				rows.add(QuoteService.obj("xmmc", names[i], "yysr", fmt2(revenue * shares[i] / 100),
						"mll", fmt2(15 + r.nextDouble() * 50) + "%", "yyzb", fmt2(shares[i]) + "%"));
			break;
		}
		case "cgqk":
			for (String jg : new String[] { "基金", "QFII", "保险", "券商", "社保基金" }) {
				double held = s.floatShares * (0.002 + r.nextDouble() * 0.05);
				rows.add(QuoteService.obj("jg", jg, "cg", fmt2(held), "bh", signed(held * (r.nextDouble() - 0.5) * 0.4), "rq", report));
			}
			break;
		case "sdgd": {
			String[] holders = { s.name.substring(0, 2) + "控股集团有限公司", "证券金融股份有限公司", "中央结算有限公司", "社保基金一零三组合",
					"资产管理有限责任公司", "价值成长混合型证券投资基金", "红利指数证券投资基金", "人寿保险股份有限公司－分红",
					"稳健增长混合型证券投资基金", "沪深300交易型开放式指数证券投资基金" };
			double pct = 30 + r.nextDouble() * 25;
			for (String h : holders) {
				double change = r.nextInt(4) == 0 ? 0 : total * pct / 100 * (r.nextDouble() - 0.4) * 0.1;
				rows.add(QuoteService.obj("gdmc", h, "cg", fmt2(total * pct / 100), "bh", fmt2(pct) + "%",
						"zjqk", change == 0 ? "不变" : (change > 0 ? "增持" : "减持") + fmt2(Math.abs(change)), "rq", report));
				pct *= 0.25 + r.nextDouble() * 0.5;
			}
			break;
		}
		default:
			break;
		}
		return QuoteService.json(QuoteService.obj("data", rows));
	}

	/** 文字栏目的行 */
	private static void text(List<Object> rows, String... lines) {
		for (String line : lines)
			rows.add(QuoteService.obj("text", line));
	}

	/** 最近一期已披露的报告期（季末，至少一个月前） */
	private static String reportDate() {
		LocalDate d = Market.sessionDate().minusMonths(1);
		LocalDate q = LocalDate.of(d.getYear(), (d.getMonthValue() - 1) / 3 * 3 + 1, 1).minusDays(1);
		return q.toString();
	}

	private static String fmt4(double d) {
		return String.format(Locale.US, "%.4f", d);
	}

	private static String signed(double d) {
		return (d > 0 ? "+" : "") + fmt2(d);
	}

	// ================================================================ data service (dxc/dxc.php)

	private static final int STOCK_SLOT = 6 * 3600;

	static String dataService(Map<String, String> q) {
		String ac = q.getOrDefault("ac", "");
		if (ac.equals("globalhq:list"))
			return Market.globalQuotes(q.getOrDefault("zsmcid", ""));
		if (Picker.handles(ac))
			return Picker.reply(ac, q);
		int colon = ac.indexOf(':');
		if (colon <= 0)
			return null;
		String cat = ac.substring(0, colon), kind = ac.substring(colon + 1);
		if (cat.equals("zixun") && q.containsKey("submods"))
			cat = "zixun-" + q.get("submods");
		if (kind.equals("detail")) {
			Map<String, Object> a = stockArticle(cat, q.getOrDefault("wjid", ""), true);
			return QuoteService.json(QuoteService.obj("data", a));
		}
		List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
		if (q.containsKey("sc")) {
			for (String c : q.get("sc").split(",")) {
				Market.Sec s = Market.sec(c);
				if (s != null)
					rows.addAll(stockArticles(cat, s, 40));
			}
			rows.sort((a, b) -> ((String) b.get("time")).compareTo((String) a.get("time")));
		} else {
			rows.addAll(stockArticles(cat, null, 80));
		}
		return page(rows, q, 30);
	}

	/** 某类别（可按个股）的资讯列表，6 小时一篇，最新在前 */
	static List<Map<String, Object>> stockArticles(String cat, Market.Sec s, int n) {
		List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
		long newest = System.currentTimeMillis() / 1000L / STOCK_SLOT;
		for (int k = 0; k < n; k++)
			rows.add(stockArticle(cat, cat + "_" + (s == null ? "0" : s.code) + "_" + (newest - k), false));
		return rows;
	}

	/** wjid = <类别>_<代码或0>_<时段>；无法识别时返回 null */
	static Map<String, Object> stockArticle(String cat, String wjid, boolean withContent) {
		String[] p = wjid.split("_");
		if (p.length != 3 || !p[2].matches("\\d+"))
			return null;
		long slot = Long.parseLong(p[2]);
		Random r = new Random(wjid.hashCode() * 17L + slot);
		List<Market.Sec> stocks = stocks();
		Market.Sec s = Market.sec(p[1]);
		if (s == null)
			s = stocks.get(r.nextInt(stocks.size()));
		String board = boardName(s);
		String title = (p[1].equals("0") ? MARKET_TOPICS[r.nextInt(MARKET_TOPICS.length)].replace("{b}", board)
				: "【" + s.name + "】" + STOCK_TOPICS[r.nextInt(STOCK_TOPICS.length)]);
		boolean plain = p[0].equals("jrtt") || p[0].startsWith("zixun");
		Map<String, Object> a = new LinkedHashMap<String, Object>();
		a.put("wjid", wjid);
		a.put("id", wjid);
		a.put("catid", p[0]);
		a.put("title", title);
		a.put("time", format(slot * STOCK_SLOT * 1000L, "yyyy-MM-dd HH:mm:ss"));
		a.put("copyfrom", "本平台资讯中心");
		if (withContent) {
			StringBuilder sb = new StringBuilder();
			int n = 3 + r.nextInt(3);
			for (int i = 0; i < n; i++) {
				String para = PARAGRAPHS[r.nextInt(PARAGRAPHS.length)].replace("{s}", s.name).replace("{b}", board);
				sb.append(plain ? "\u3000\u3000" + para : "<p>\u3000\u3000" + para + "</p>");
			}
			a.put("content", sb.toString());
		}
		return a;
	}

	// ================================================================ partner news

	static String partnerNews(Map<String, String> q) {
		String act = q.getOrDefault("act", "");
		if (act.equals("pic")) {
			Map<String, String> pq = new HashMap<String, String>();
			pq.put("curp", q.getOrDefault("page", "1"));
			pq.put("perp", q.getOrDefault("size", "4"));
			List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
			long newest = newestSlot(517);
			for (int k = 0; k < 20; k++) {
				Map<String, Object> a = article(517, newest - k, false);
				a.put("thumb", "http://images.example/news/" + (newest - k) + ".png");
				rows.add(a);
			}
			return page(rows, pq, 4);
		}
		if (act.equals("news")) {
			String nid = q.getOrDefault("nid", "");
			if (!nid.matches("\\d+"))
				return QuoteService.json(QuoteService.obj("data", null));
			return QuoteService.json(QuoteService.obj("data", article(517, Long.parseLong(nid) / 1000, true)));
		}
		return null;
	}

	// ================================================================ teacher service

	/** 老师：姓名、用户名、方向 */
	private static final String[][] TEACHERS = { { "王明远", "wangmy", "1" }, { "李思源", "lisy", "1" },
			{ "张海涛", "zhanght", "2" }, { "陈立新", "chenlx", "2" }, { "刘嘉禾", "liujh", "3" }, { "赵启航", "zhaoqh", "3" } };
	private static final String[][] GROUPS = { { "1", "短线操作" }, { "2", "中线布局" }, { "3", "价值投资" } };

	static String teacher(String path, Map<String, String> q) {
		String file = path.substring(path.lastIndexOf('/') + 1);
		User u = userByToken(q.get("token"));
		if (file.equals("teacher-data.json")) {
			List<Object> rows = new ArrayList<Object>();
			if ("group".equals(q.get("ac"))) {
				for (String[] g : GROUPS)
					rows.add(QuoteService.obj("group_id", g[0], "group_name", g[1]));
			} else if ("teacher".equals(q.get("ac"))) {
				if (q.containsKey("contract")) {
					if (u == null)
						return QuoteService.json(QuoteService.obj("flag", "0", "msg", "登录已失效，请重新登录"));
					// 签约老师需付费开通，这里的帐号都未付费
				} else {
					for (String[] t : TEACHERS)
						rows.add(QuoteService.obj("name", t[0], "username", t[1], "groupid", t[2]));
				}
			} else {
				return null;
			}
			return QuoteService.json(rows);
		}
		String[] t = null;
		for (String[] x : TEACHERS)
			if (file.endsWith("-" + x[1] + ".json") || file.endsWith("-" + x[1] + ".block"))
				t = x;
		if (t == null)
			return file.endsWith(".json") || file.endsWith(".block") ? "" : null;
		if (file.startsWith("teacher-report-"))
			return u == null ? "" : report(t, q.get("reportid"));
		if (file.startsWith("teacher-view-kfdy-"))
			return page(t[0] + "老师", "<p>" + t[0] + "老师的咨询服务需开通签约后使用。</p>");
		if (file.startsWith("teacher-view-"))
			return QuoteService.json(QuoteService.obj("name", t[0], "username", t[1], "groupid", t[2], "intro",
					t[0] + "，" + groupName(t[2]) + "方向投资顾问。", "signed", 0));
		if (file.startsWith("teacher-try7d-"))
			return QuoteService.json(QuoteService.obj("state", 0, "begintime", "", "endtime", ""));
		return null;
	}

	private static String groupName(String id) {
		for (String[] g : GROUPS)
			if (g[0].equals(id))
				return g[1];
		return "";
	}

	/** 老师的周报告：最近 8 周，reportid = <老师>_<周一日期> */
	static String report(String[] t, String reportid) {
		List<Object> list = new ArrayList<Object>();
		LocalDate monday = LocalDate.now().minusDays(LocalDate.now().getDayOfWeek().getValue() - 1);
		String chosen = null;
		for (int k = 0; k < 8; k++) {
			LocalDate d = monday.minusWeeks(k);
			String id = t[1] + "_" + Market.ymd(d);
			list.add(QuoteService.obj("reportid", id, "date", d.toString()));
			if (id.equals(reportid) || (chosen == null && (reportid == null || reportid.isEmpty())))
				chosen = id;
		}
		if (chosen == null)
			return "";
		Random r = new Random(chosen.hashCode());
		int score = 1 + r.nextInt(5);
		List<Market.Sec> stocks = stocks();
		Market.Sec s = stocks.get(r.nextInt(stocks.size()));
		return QuoteService.json(QuoteService.obj("reportid", chosen, "content", Integer.toString(score), "tzln",
				t[0] + "：" + REASONS[r.nextInt(REASONS.length)] + "，坚持" + groupName(t[2]) + "。", "cwpz",
				page("仓位配置", "<p>本周建议仓位" + (30 + 10 * score) + "%，重点关注" + s.name + "。</p>"), "bzpmhg",
				page("本周盘面回顾", "<p>本周" + boardName(s) + "板块表现" + (score > 3 ? "强势" : "平稳") + "，" + s.name
						+ "收于" + fmt2(Market.lastPrice(s.code)) + "元。</p>"),
				"list", list));
	}

	// ================================================================ simulated trading

	static final class SimHolding {
		final Market.Sec sec;
		final int shares;
		final double cost;

		SimHolding(Market.Sec sec, int shares, double cost) {
			this.sec = sec; this.shares = shares; this.cost = cost;
		}
	}

	static final class SimAccount {
		final String uid, nickname;
		final double capital = 1000000;
		double cash;
		final List<SimHolding> holdings = new ArrayList<SimHolding>();
		final List<Map<String, Object>> records = new ArrayList<Map<String, Object>>();

		/** 开户后按 uid 的种子建仓：三只股票，成交价取当日收盘 */
		SimAccount(String uid, String nickname) {
			this.uid = uid;
			this.nickname = nickname;
			cash = capital;
			Random r = new Random(uid.hashCode());
			List<Market.Sec> all = stocks();
			for (int i = 0; i < 3; i++) {
				Market.Sec s = all.get(r.nextInt(all.size()));
				boolean dup = false;
				for (SimHolding h : holdings)
					dup |= h.sec == s;
				if (dup)
					continue;
				List<Market.Bar> days = Market.days(s);
				Market.Bar bar = days.get(Math.max(0, days.size() - 2 - r.nextInt(20)));
				double price = bar.close / 1000.0;
				int shares = (int) (capital * (0.1 + 0.15 * r.nextDouble()) / price / 100) * 100;
				if (shares <= 0)
					continue;
				holdings.add(new SimHolding(s, shares, price));
				cash -= shares * price;
				String date = String.format("%04d-%02d-%02d %02d:%02d:%02d", bar.date / 10000, bar.date / 100 % 100,
						bar.date % 100, 9 + r.nextInt(2), 31 + r.nextInt(28), r.nextInt(60));
				records.add(QuoteService.obj("dealamount", Integer.toString(shares), "submitdate", date, "buyorsell",
						"0", "dealprice", fmt2(price), "stockcode", s.code.substring(2), "stockname", s.name));
			}
			// 操作记录按成交时间倒序
			records.sort((x, y) -> ((String) y.get("submitdate")).compareTo((String) x.get("submitdate")));
		}

		double marketValue() {
			double v = 0;
			for (SimHolding h : holdings)
				v += h.shares * Market.lastPrice(h.sec.code);
			return v;
		}
	}

	private static final Map<String, SimAccount> SIM = new LinkedHashMap<String, SimAccount>();
	/** 参赛的其他选手（首次访问模拟炒股时开户） */
	private static final String[][] PLAYERS = { { "sim01", "稳健投资者" }, { "sim02", "趋势猎手" }, { "sim03", "价值发现" },
			{ "sim04", "短线快枪" }, { "sim05", "波段高手" } };

	private static synchronized List<SimAccount> simAccounts() {
		for (String[] p : PLAYERS)
			if (!SIM.containsKey(p[0]))
				SIM.put(p[0], new SimAccount(p[0], p[1]));
		return new ArrayList<SimAccount>(SIM.values());
	}

	private static synchronized SimAccount simAccount(String uid) {
		simAccounts();
		SimAccount a = SIM.get(uid);
		if (a == null) {
			a = new SimAccount(uid, uid.length() > 7 ? uid.substring(0, 3) + "****" + uid.substring(uid.length() - 4) : uid);
			SIM.put(uid, a);
		}
		return a;
	}

	static String sim(String path, Map<String, String> q) {
		if (!path.endsWith("index.php"))
			return page("模拟炒股", "<p>模拟炒股比赛：初始资金100万元，按真实行情撮合。</p>");
		String f = q.getOrDefault("f", "");
		String uid = q.getOrDefault("uid", "");
		switch (f) {
		case "zczk": {
			if (uid.isEmpty())
				return "";
			SimAccount a = simAccount(uid);
			double mv = a.marketValue(), total = mv + a.cash, pl = total - a.capital;
			return QuoteService.json(QuoteService.obj("data", QuoteService.obj("cszj", comma(a.capital), "gpsz",
					comma(mv), "kyzj", comma(a.cash), "zhzz", comma(total), "dqyk", comma(pl), "ykbl",
					String.format(Locale.US, "%.4f", pl / a.capital), "cw", String.format(Locale.US, "%.4f", mv / total))));
		}
		case "zxcc": {
			if (uid.isEmpty())
				return "";
			List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
			for (SimHolding h : simAccount(uid).holdings) {
				double last = Market.lastPrice(h.sec.code);
				rows.add(QuoteService.obj("stockcode", h.sec.code.substring(2), "stockname", h.sec.name, "costprice",
						String.format(Locale.US, "%.3f", h.cost), "yk", comma((last - h.cost) * h.shares), "cansell",
						Integer.toString(h.shares), "ykbfb", String.format(Locale.US, "%.4f", (last - h.cost) / h.cost)));
			}
			return simPage(rows, q);
		}
		case "czjl":
			if (uid.isEmpty())
				return "";
			return simPage(new ArrayList<Map<String, Object>>(simAccount(uid).records), q);
		case "newMonthpm": {
			List<SimAccount> all = simAccounts();
			all.sort((a, b) -> Double.compare(b.marketValue() + b.cash, a.marketValue() + a.cash));
			List<Object> rows = new ArrayList<Object>();
			for (SimAccount a : all.subList(0, Math.min(all.size(), Math.max(1, toInt(q.getOrDefault("num", "10")))))) {
				double pl = a.marketValue() + a.cash - a.capital;
				int up = 0;
				for (SimHolding h : a.holdings)
					up += Market.lastPrice(h.sec.code) > h.cost ? 1 : 0;
				rows.add(QuoteService.obj("nickname", a.nickname, "syl", fmt2(pl / a.capital * 100), "zyk", comma(pl),
						"lxdp", Integer.toString(up)));
			}
			return QuoteService.json(QuoteService.obj("data", rows));
		}
		case "rjdj":
		case "bjzt": {
			List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
			for (SimAccount a : simAccounts())
				for (SimHolding h : a.holdings) {
					double last = Market.lastPrice(h.sec.code), pre = Market.preClose(h.sec.code);
					double zf = pre > 0 ? (last - pre) / pre * 100 : 0;
					if (f.equals("bjzt") && zf < 9.9)
						continue;
					rows.add(QuoteService.obj("username", a.nickname, "nickname", a.nickname, "stockcode",
							h.sec.code.substring(2), "stockname", h.sec.name, "code", h.sec.code, "drzf", fmt2(zf), "drsy",
							comma((last - pre) * h.shares)));
				}
			return simPage(rows, q);
		}
		case "newSsczdt": {
			List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
			for (SimAccount a : simAccounts())
				for (Map<String, Object> r : a.records)
					rows.add(QuoteService.obj("nickname", a.nickname, "buyorsell", r.get("buyorsell"), "dealdate",
							r.get("submitdate"), "stockname", r.get("stockname"), "stockcode", r.get("stockcode")));
			rows.sort((x, y) -> ((String) y.get("dealdate")).compareTo((String) x.get("dealdate")));
			return QuoteService.json(QuoteService.obj("data", new ArrayList<Object>(rows.subList(0, Math.min(10, rows.size())))));
		}
		default:
			return null;
		}
	}

	private static String simPage(List<Map<String, Object>> rows, Map<String, String> q) {
		int pm = Math.max(1, toInt(q.getOrDefault("pm", "10")));
		int p = Math.max(1, toInt(q.getOrDefault("p", "1")));
		int start = Math.min(rows.size(), (p - 1) * pm);
		return QuoteService.json(QuoteService.obj("total", rows.size(), "data",
				new ArrayList<Object>(rows.subList(start, Math.min(rows.size(), start + pm)))));
	}

	// ================================================================ video cloud

	/** 视频：策略日报（近 25 个交易日）、策略周报（近 12 周），最新在前 */
	static List<Map<String, Object>> videos() {
		List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
		LocalDate d = LocalDate.now();
		for (int k = 0, n = 0; n < 25 && k < 60; k++, d = d.minusDays(1)) {
			if (d.getDayOfWeek().getValue() > 5)
				continue;
			list.add(videoInfo("策略日报 " + d, "解读" + d + "盘面与次日操作策略", d + " 17:00:00"));
			n++;
		}
		LocalDate f = LocalDate.now().minusDays((LocalDate.now().getDayOfWeek().getValue() + 2) % 7);
		for (int k = 0; k < 12; k++, f = f.minusWeeks(1))
			list.add(videoInfo("策略周报 " + f, "回顾本周市场并展望下周投资机会", f + " 20:00:00"));
		list.sort((a, b) -> ((String) b.get("creationDate")).compareTo((String) a.get("creationDate")));
		return list;
	}

	private static Map<String, Object> videoInfo(String title, String desp, String created) {
		String id = md5("video:" + title);
		return QuoteService.obj("id", id, "title", title, "desp", desp, "image",
				"http://images.example/video/" + id + ".png", "imageHi", "http://images.example/video/" + id + "_hi.png",
				"duration", 600, "creationDate", created);
	}

	/** /video/<id>.mp4 of a video the cloud holds */
	static boolean videoFile(String path) {
		for (Map<String, Object> v : videos())
			if (path.equals("/video/" + v.get("id") + ".mp4"))
				return true;
		return false;
	}

	static String video(String path, Map<String, String> q) {
		if (!path.equals("/api/video") && !path.startsWith("/api/videos"))
			return null;
		long time;
		try {
			time = Long.parseLong(q.getOrDefault("time", ""));
		} catch (NumberFormatException e) {
			time = 0;
		}
		if (!"brinora".equals(q.get("userid")) || Math.abs(System.currentTimeMillis() / 1000L - time) > 600)
			return QuoteService.json(QuoteService.obj("error", "INVALID_REQUEST"));
		if (path.equals("/api/video")) {
			String id = q.getOrDefault("videoid", "");
			for (Map<String, Object> v : videos())
				if (v.get("id").equals(id))
					return QuoteService.json(QuoteService.obj("video", QuoteService.obj("id", id, "title", v.get("title"),
							"playurl", "http://spark.bokecc.com/video/" + id + ".mp4")));
			return QuoteService.json(QuoteService.obj("error", "VIDEO_NOT_FOUND"));
		}
		List<Map<String, Object>> all = videos();
		String query = q.getOrDefault("q", "");
		if (query.startsWith("TITLE:")) {
			String t = query.substring(6);
			all.removeIf(v -> !((String) v.get("title")).contains(t));
		}
		if ("CREATION_DATE:ASC".equals(q.get("sort")))
			Collections.reverse(all);
		int per = Math.max(1, toInt(q.getOrDefault("num_per_page", "10")));
		int page = Math.max(1, toInt(q.getOrDefault("page", "1")));
		int start = Math.min(all.size(), (page - 1) * per);
		return QuoteService.json(QuoteService.obj("videos", QuoteService.obj("total", all.size(), "video",
				new ArrayList<Object>(all.subList(start, Math.min(all.size(), start + per))))));
	}

	/** 没有媒体轨道的最小 MP4（ftyp + moov/mvhd，时长 1 秒） */
	static byte[] placeholderMp4() {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] ftyp = box("ftyp", concat("isom".getBytes(StandardCharsets.US_ASCII), int32(512),
				"isomiso2mp41".getBytes(StandardCharsets.US_ASCII)));
		ByteArrayOutputStream mvhd = new ByteArrayOutputStream();
		writeAll(mvhd, int32(0), int32(0), int32(0), int32(1000), int32(1000), int32(0x00010000));
		writeAll(mvhd, new byte[] { 1, 0, 0, 0 }, new byte[8]);
		int[] matrix = { 0x00010000, 0, 0, 0, 0x00010000, 0, 0, 0, 0x40000000 };
		for (int m : matrix)
			writeAll(mvhd, int32(m));
		writeAll(mvhd, new byte[24], int32(1));
		byte[] moov = box("moov", box("mvhd", mvhd.toByteArray()));
		writeAll(out, ftyp, moov);
		return out.toByteArray();
	}

	private static byte[] box(String type, byte[] payload) {
		return concat(int32(8 + payload.length), type.getBytes(StandardCharsets.US_ASCII), payload);
	}

	// ================================================================ images

	/** 生成 PNG：启动图 480×800，高清视频图 640×360，其它 320×180；颜色由路径决定 */
	static byte[] image(String path) {
		int w = 320, h = 180;
		if (path.startsWith("/splash/")) {
			w = 480;
			h = 800;
		} else if (path.endsWith("_hi.png")) {
			w = 640;
			h = 360;
		}
		return png(w, h, path.hashCode());
	}

	/** 竖向渐变加一条横带的 RGB 图 */
	static byte[] png(int w, int h, int seed) {
		Random r = new Random(seed);
		int[] c1 = { 40 + r.nextInt(120), 40 + r.nextInt(120), 80 + r.nextInt(150) };
		int[] c2 = { 200 + r.nextInt(56), 120 + r.nextInt(100), 60 + r.nextInt(100) };
		byte[] raw = new byte[(w * 3 + 1) * h];
		int i = 0;
		for (int y = 0; y < h; y++) {
			raw[i++] = 0;
			boolean band = y > h * 2 / 5 && y < h * 3 / 5;
			for (int x = 0; x < w; x++)
				for (int k = 0; k < 3; k++)
					raw[i++] = (byte) (band ? c2[k] : c1[k] + (255 - c1[k]) * y / h / 3);
		}
		Deflater def = new Deflater();
		def.setInput(raw);
		def.finish();
		ByteArrayOutputStream z = new ByteArrayOutputStream();
		byte[] buf = new byte[8192];
		while (!def.finished())
			z.write(buf, 0, def.deflate(buf));
		def.end();
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		writeAll(out, new byte[] { (byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n' });
		writeAll(out, chunk("IHDR", concat(int32(w), int32(h), new byte[] { 8, 2, 0, 0, 0 })));
		writeAll(out, chunk("IDAT", z.toByteArray()));
		writeAll(out, chunk("IEND", new byte[0]));
		return out.toByteArray();
	}

	private static byte[] chunk(String type, byte[] data) {
		byte[] t = type.getBytes(StandardCharsets.US_ASCII);
		CRC32 crc = new CRC32();
		crc.update(t);
		crc.update(data);
		return concat(int32(data.length), t, data, int32((int) crc.getValue()));
	}

	// ================================================================ small helpers

	private static List<Market.Sec> stocks() {
		List<Market.Sec> list = new ArrayList<Market.Sec>();
		for (Market.Sec s : Market.all())
			if (s.isStock())
				list.add(s);
		return list;
	}

	private static String boardName(Market.Sec s) {
		Market.Sec b = Market.sec(s.board);
		return b == null ? "综合" : b.name;
	}

	private static String page(String title, String html) {
		return "<html><head><meta charset=\"UTF-8\"><title>" + title + "</title></head><body><h3>" + title + "</h3>"
				+ html + "</body></html>";
	}

	static String md5(String s) {
		try {
			byte[] d = MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8));
			StringBuilder sb = new StringBuilder();
			for (byte b : d)
				sb.append(String.format("%02X", b & 0xff));
			return sb.toString();
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	private static String fmt2(double d) {
		return String.format(Locale.US, "%.2f", d);
	}

	private static String comma(double d) {
		return String.format(Locale.US, "%,.2f", d);
	}

	private static int toInt(String s) {
		try {
			return Integer.parseInt(s.trim());
		} catch (Exception e) {
			return 0;
		}
	}

	private static double toDouble(String s) {
		try {
			return Double.parseDouble(s.trim());
		} catch (Exception e) {
			return 0;
		}
	}

	private static boolean validPrice(String s) {
		return s != null && s.trim().matches("\\d+(\\.\\d+)?") && toDouble(s) > 0;
	}

	private static String now(String pattern) {
		return format(System.currentTimeMillis(), pattern);
	}

	private static String format(long millis, String pattern) {
		return new SimpleDateFormat(pattern).format(new Date(millis));
	}

	private static byte[] int32(int v) {
		return new byte[] { (byte) (v >>> 24), (byte) (v >>> 16), (byte) (v >>> 8), (byte) v };
	}

	private static byte[] concat(byte[]... parts) {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		writeAll(out, parts);
		return out.toByteArray();
	}

	private static void writeAll(ByteArrayOutputStream out, byte[]... parts) {
		for (byte[] p : parts)
			out.write(p, 0, p.length);
	}
}
