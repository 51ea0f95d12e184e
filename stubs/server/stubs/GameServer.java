// Stand-in for the game server (a game's server is not rebuilt): api/game.jsp, api/gameDetail.jsp
// and api/top.jsp answered from a JSON data file, and a solid PNG for every logo and picture.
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
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GameServer implements HttpHandler {
	public final List<Map<String, String>> requests = new ArrayList<Map<String, String>>();
	private final JSONObject data;
	private final byte[] png;
	private final HttpServer server;

	public GameServer(String dataFile, int port) throws IOException, JSONException {
		data = new JSONObject(new String(Files.readAllBytes(Paths.get(dataFile)), StandardCharsets.UTF_8));
		png = Files.readAllBytes(Paths.get(dataFile).resolveSibling("placeholder.png"));
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/", this);
		server.start();
	}

	public void stop() {
		server.stop(0);
	}

	@Override
	public synchronized void handle(HttpExchange exchange) throws IOException {
		String path = exchange.getRequestURI().getPath();
		Map<String, String> q = BillingServer.query(exchange.getRequestURI().getRawQuery());
		q.put("path", path);
		requests.add(q);
		byte[] reply = png;
		try {
			String base = "http://" + exchange.getRequestHeaders().getFirst("Host") + "/";
			if (path.endsWith("game.jsp")) {
				reply = games(q, base).toString().getBytes(StandardCharsets.UTF_8);
			} else if (path.endsWith("gameDetail.jsp")) {
				JSONObject game = find(q.get("gameid"));
				reply = (game == null ? new JSONObject() : withImages(game, base)).toString().getBytes(StandardCharsets.UTF_8);
			} else if (path.endsWith("top.jsp")) {
				reply = tops(q).toString().getBytes(StandardCharsets.UTF_8);
			}
		} catch (JSONException e) {
			throw new IOException(e);
		}
		exchange.sendResponseHeaders(200, reply.length);
		OutputStream out = exchange.getResponseBody();
		out.write(reply);
		out.close();
	}

	private JSONObject find(String gameid) throws JSONException {
		JSONArray games = data.getJSONArray("games");
		for (int i = 0; i < games.length(); i++) {
			if (games.getJSONObject(i).getString("gameid").equals(gameid)) {
				return games.getJSONObject(i);
			}
		}
		return null;
	}

	private static JSONObject withImages(JSONObject game, String base) throws JSONException {
		JSONObject copy = new JSONObject(game.toString());
		copy.put("logo", base + "img/logo.png?g=" + game.getString("gameid"));
		copy.put("picurl", base + "img/pic.png?g=" + game.getString("gameid"));
		return copy;
	}

	private static int number(String value, int fallback) {
		return value == null ? fallback : Integer.parseInt(value);
	}

	/** The manager names the page pageno, the list screen curpage. */
	private JSONObject games(Map<String, String> q, String base) throws JSONException {
		JSONArray games = data.getJSONArray("games");
		int size = number(q.get("pagesize"), 10);
		int page = number(q.containsKey("curpage") ? q.get("curpage") : q.get("pageno"), 0);
		JSONArray list = new JSONArray();
		for (int i = page * size; i < Math.min(games.length(), (page + 1) * size); i++) {
			list.put(withImages(games.getJSONObject(i), base));
		}
		JSONObject reply = new JSONObject();
		reply.put("total", String.valueOf(games.length()));
		reply.put("type", data.optString("type", "1"));
		reply.put("status", games.length() == 0 ? "1" : "0");
		reply.put("list", list);
		return reply;
	}

	/** Ranks the asked board's rows for the asked tab by score, pages them and finds the player. */
	private JSONObject tops(Map<String, String> q) throws JSONException {
		JSONArray boards = data.getJSONArray("tops");
		JSONObject board = boards.getJSONObject(0);
		JSONArray toplist = new JSONArray();
		for (int i = 0; i < boards.length(); i++) {
			toplist.put(new JSONObject().put("topid", boards.getJSONObject(i).getString("topid"))
					.put("title", boards.getJSONObject(i).getString("title")));
			if (boards.getJSONObject(i).getString("topid").equals(q.get("topid"))) {
				board = boards.getJSONObject(i);
			}
		}
		JSONArray rows = board.getJSONObject("rows").getJSONArray(q.get("flag"));
		List<JSONArray> ranked = new ArrayList<JSONArray>();
		for (int i = 0; i < rows.length(); i++) {
			ranked.add(rows.getJSONArray(i));
		}
		Collections.sort(ranked, (a, b) -> Integer.compare(b.optInt(1), a.optInt(1)));
		String username = URLDecoder.decode(String.valueOf(q.get("username")), StandardCharsets.UTF_8);
		JSONObject mytop = new JSONObject().put("username", username).put("ordernum", "");
		JSONArray list = new JSONArray();
		int size = number(q.get("pagesize"), 30);
		int page = number(q.get("pageno"), 0);
		for (int i = 0; i < ranked.size(); i++) {
			JSONArray row = ranked.get(i);
			if (row.getString(0).equals(username)) {
				mytop.put("ordernum", String.valueOf(i + 1));
			}
			if (i >= page * size && i < (page + 1) * size) {
				list.put(new JSONObject().put("ordernum", String.valueOf(i + 1)).put("username", row.getString(0))
						.put("num", row.getString(1)).put("type", board.getString("unit")).put("time", row.getString(2)));
			}
		}
		JSONObject game = find(q.get("gameid"));
		JSONObject reply = new JSONObject();
		reply.put("gamename", game == null ? "" : game.getString("name"));
		reply.put("title", board.getString("title"));
		reply.put("topid", board.getString("topid"));
		reply.put("total", String.valueOf(ranked.size()));
		reply.put("toptype", "0");
		reply.put("toplist", toplist);
		reply.put("mytop", mytop);
		reply.put("list", list);
		return reply;
	}
}
