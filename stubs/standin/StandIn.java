// Stand-in for the servers the app calls (quote, login, CMS/news, CRM, update, time, teacher,
// watchlist, warning, survey, simulated trading, video cloud), which can't be had here. It listens on
// this machine only, on the ports the app's URLs name; the host names are mapped to 127.0.0.1 by the
// JVM setting -Djdk.net.hosts.file=stubs/standin/hosts, and the fixed IP addresses are read from
// static fields that the start points at 127.0.0.1. Port 9999 is the quote server (QuoteService),
// every other port is served by WebServices. Reply formats are written at the top of those classes.
package standin;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

public class StandIn {
	public static final int[] PORTS = { 80, 5002, 9999, 20801, 8080 };
	private static final List<HttpServer> servers = new ArrayList<HttpServer>();

	public static synchronized void start() throws IOException {
		if (!servers.isEmpty())
			return;
		for (int port : PORTS) {
			HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 50);
			server.createContext("/", StandIn::dispatch);
			server.setExecutor(Executors.newCachedThreadPool());
			server.start();
			servers.add(server);
		}
	}

	public static synchronized void stop() {
		for (HttpServer server : servers)
			server.stop(0);
		servers.clear();
	}

	/** A network's round trip: replies come no sooner than a real server's would. */
	private static final long LATENCY_MS = 100;

	private static void dispatch(HttpExchange ex) throws IOException {
		try {
			Thread.sleep(LATENCY_MS);
			if (TradeService.serves(ex)) // the trading module's hosts, on port 80
				TradeService.handle(ex);
			else if (ex.getLocalAddress().getPort() == 9999)
				QuoteService.handle(ex);
			else
				WebServices.handle(ex);
		} catch (InterruptedException | RuntimeException e) {
			e.printStackTrace();
			reply(ex, 500, "");
		} finally {
			ex.close();
		}
	}

	/** The request's host name, without the port. */
	public static String host(HttpExchange ex) {
		String host = ex.getRequestHeaders().getFirst("Host");
		if (host == null)
			return "";
		int colon = host.indexOf(':');
		return colon < 0 ? host : host.substring(0, colon);
	}

	/** The query's parameters, decoded as UTF-8; a key without '=' maps to "". */
	public static Map<String, String> query(HttpExchange ex) {
		Map<String, String> map = new HashMap<String, String>();
		String raw = ex.getRequestURI().getRawQuery();
		if (raw == null)
			return map;
		for (String pair : raw.split("&")) {
			if (pair.isEmpty())
				continue;
			int eq = pair.indexOf('=');
			String key = eq < 0 ? pair : pair.substring(0, eq);
			String value = eq < 0 ? "" : pair.substring(eq + 1);
			map.put(URLDecoder.decode(key, java.nio.charset.StandardCharsets.UTF_8),
					URLDecoder.decode(value, java.nio.charset.StandardCharsets.UTF_8));
		}
		return map;
	}

	public static void reply(HttpExchange ex, String body) throws IOException {
		reply(ex, 200, body);
	}

	public static void reply(HttpExchange ex, int status, String body) throws IOException {
		reply(ex, status, "text/plain; charset=UTF-8", body.getBytes(java.nio.charset.StandardCharsets.UTF_8));
	}

	public static void reply(HttpExchange ex, int status, String type, byte[] body) throws IOException {
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
		if (body.length > 0) {
			OutputStream out = ex.getResponseBody();
			out.write(body);
			out.close();
		}
	}

	public static void main(String[] args) throws Exception {
		start();
		System.out.println("stand-in servers on 127.0.0.1, ports " + java.util.Arrays.toString(PORTS));
	}
}
