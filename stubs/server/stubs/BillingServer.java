// Stand-in for the billing server (a billing service is not rebuilt): it answers the charging
// protocol for the items of a data file, takes the uploads, records the sync reports and the
// acknowledgements, and answers order queries unpaid unless setOrderState says otherwise.
package stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import crypto.DesCrypto;

public class BillingServer implements HttpHandler {
	/** Where the app's default URLs point; stubs/hosts maps billing.example to this machine. */
	public static final String BASE = "http://billing.example:8080/Billingcentre/";
	public final List<String> gameInfoUploads = new ArrayList<String>();
	public final List<String> synokUploads = new ArrayList<String>();
	public final List<String> syncReports = new ArrayList<String>();
	public final List<String> acknowledged = new ArrayList<String>();
	public final List<String> orderQueries = new ArrayList<String>();
	private final Map<String, String> orderStates = new HashMap<String, String>();
	private final Map<String, String[]> items = new HashMap<String, String[]>();
	private final HttpServer server;
	private int orders = 0;

	/** Items: one line each, "pb TAB name TAB price TAB number:text[,number:text...]". */
	public BillingServer(String itemsFile) throws IOException {
		for (String line : Files.readAllLines(Paths.get(itemsFile), StandardCharsets.UTF_8)) {
			if (!line.startsWith("#") && line.contains("\t")) {
				String[] f = line.split("\t");
				items.put(f[0], f);
			}
		}
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 8080), 0);
		server.createContext("/Billingcentre/", this);
		server.start();
	}

	public void stop() {
		server.stop(0);
	}

	/** Only a test's own call marks an order paid ("1") or failed ("2"). */
	public synchronized void setOrderState(String ssid, String state) {
		orderStates.put(ssid, state);
	}

	/** The parameters of a query string, decoded. */
	static Map<String, String> query(String q) {
		Map<String, String> map = new HashMap<String, String>();
		if (q != null) {
			for (String pair : q.split("&")) {
				int eq = pair.indexOf('=');
				if (eq > 0) {
					map.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
				}
			}
		}
		return map;
	}

	@Override
	public synchronized void handle(HttpExchange exchange) throws IOException {
		Map<String, String> q = query(exchange.getRequestURI().getRawQuery());
		String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
		String action = String.valueOf(q.get("action"));
		String reply = "1";
		if (exchange.getRequestURI().getPath().endsWith("billing.jsp")) {
			reply = protocol(q.get("pb"), DesCrypto.decryptDes(q.get("dk"), "CHANGE_ME_DES_KEY"));
		} else if (action.equals("intoGameuserManager")) {
			gameInfoUploads.add(DesCrypto.decryptDes(body, "ENCRYPTION_KEY_PLACEHOLDER"));
		} else if (action.equals("resupplyOrder")) {
			synokUploads.add(DesCrypto.decryptDes(body, "ENCRYPTION_KEY_PLACEHOLDER"));
		} else if (action.equals("smssynok")) {
			syncReports.add(q.get("ssid") + " " + q.get("pb"));
		} else if (action.equals("synok")) {
			acknowledged.add(q.get("ssid"));
		} else if (action.equals("query")) {
			orderQueries.add(q.get("ssid"));
			reply = orderStates.containsKey(q.get("ssid")) ? orderStates.get(q.get("ssid")) : "0";
		}
		byte[] bytes = reply.getBytes(StandardCharsets.UTF_8);
		exchange.sendResponseHeaders(200, bytes.length);
		OutputStream out = exchange.getResponseBody();
		out.write(bytes);
		out.close();
	}

	/** The charging protocol in "KEY: value" lines; the price is encrypted with the key dk carries. */
	private String protocol(String pb, String key) {
		String[] item = items.get(pb);
		if (item == null) {
			return "status: 1\n";
		}
		StringBuilder sb = new StringBuilder("status: 0\n");
		sb.append("PBNAME: ").append(item[1]).append('\n');
		sb.append("PRICE: ").append(DesCrypto.encryptDes(item[2], key)).append('\n');
		sb.append("SSID: ").append(pb).append('-').append(++orders).append('\n');
		sb.append("USERID: 10001\n");
		sb.append("SYNOK: ").append(BASE).append("ConterBilling?action=synok\n");
		sb.append("SYNQUERY: ").append(BASE).append("ConterBilling?action=query&ssid=\n");
		sb.append("MOBILE_CUE_0: 短信\nMOBILE_TITLE_0: 话费支付\n");
		String[] sms = item[3].split(",");
		for (int i = 0; i < sms.length; i++) {
			String[] s = sms[i].split(":");
			sb.append("SMS_SPC_").append(i).append(": ").append(s[0]).append('\n');
			sb.append("SMS_MSG_").append(i).append(": ").append(s[1]).append('\n');
			sb.append("SMS_NUM_").append(i).append(": 1\n");
			sb.append("SMS_SYNOK_").append(i).append(": ").append(BASE).append("ConterBilling?action=smssynok&pb=").append(pb).append('\n');
			sb.append("SMS_BILLING_ID_").append(i).append(": 1\n");
		}
		return sb.toString();
	}
}
