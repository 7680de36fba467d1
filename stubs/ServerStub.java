/*
 * Stand-in for the company's scanner server, which can't be had here. A small working replacement
 * written from what the app sends and reads: it answers the app's form POSTs on the server URL's
 * path by request code (rt), from its own store, loaded from stubs/server-data.tsv. JDK only.
 *
 * Run alone:  java stubs/ServerStub.java PORT   (then start the app with
 *             -Dscanner.server.url=http://127.0.0.1:PORT/ScannerAPI/process.aspx)
 */
package stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class ServerStub {
	public static final String PATH = "/ScannerAPI/process.aspx";
	/** Goods rows sent in one reply to rt 7. */
	static final int GOODS_PAGE = 2;

	private final Map<String, List<Map<String, String>>> store = new HashMap<>();
	private HttpServer server;

	public ServerStub(Path data) throws IOException {
		List<Map<String, String>> table = null;
		String[] header = null;
		for (String line : Files.readAllLines(data, StandardCharsets.UTF_8)) {
			if (line.isEmpty() || line.startsWith("#")) continue;
			if (line.startsWith("[")) {
				table = new ArrayList<>();
				store.put(line.substring(1, line.length() - 1), table);
				header = null;
			} else if (header == null) {
				header = line.split("\t");
			} else {
				String[] cells = line.split("\t", -1);
				Map<String, String> row = new LinkedHashMap<>();
				for (int i = 0; i < header.length; i++) {
					row.put(header[i], i < cells.length && !cells[i].isEmpty() ? cells[i] : null);
				}
				table.add(row);
			}
		}
		store.putIfAbsent("transactions", new ArrayList<>());
	}

	/** Rows of one table: users, locations, voids, goods, or the transactions it was sent. */
	public synchronized List<Map<String, String>> table(String name) {
		return new ArrayList<>(store.get(name));
	}

	/** Serves on loopback; port 0 takes a free one. Returns the URL to point the app at. */
	public String start(int port) throws IOException {
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		server.createContext(PATH, this::handle);
		server.start();
		return "http://127.0.0.1:" + server.getAddress().getPort() + PATH;
	}

	public void stop() {
		server.stop(0);
	}

	private void handle(HttpExchange exchange) throws IOException {
		Map<String, String> form = new HashMap<>();
		String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
		for (String pair : body.split("&")) {
			int eq = pair.indexOf('=');
			if (eq > 0) {
				form.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
						URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
			}
		}
		String reply = answer(form);
		System.out.println("[stub] " + form + " -> " + reply);
		byte[] bytes = reply.getBytes(StandardCharsets.UTF_8);
		exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
		exchange.sendResponseHeaders(200, bytes.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(bytes);
		}
	}

	synchronized String answer(Map<String, String> form) {
		String rt = form.getOrDefault("rt", "");
		switch (rt) {
			case "4": return data(store.get("users"));
			case "5": return data(store.get("locations"));
			case "6": return data(store.get("voids"));
			case "7": {
				long after = Long.parseLong(form.getOrDefault("rowid", "0"));
				List<Map<String, String>> page = new ArrayList<>();
				store.get("goods").stream()
						.filter(row -> Long.parseLong(row.get("rowid")) > after)
						.sorted(Comparator.comparingLong(row -> Long.parseLong(row.get("rowid"))))
						.limit(GOODS_PAGE)
						.forEach(page::add);
				return page.isEmpty() ? "{\"success\":true}" : data(page);
			}
			case "8": {
				List<Map<String, String>> found = new ArrayList<>();
				Map<String, String> row = find("goods", "label", form.get("label"));
				if (row != null) found.add(row);
				return data(found);
			}
			case "9": return flag(find("goods", "label", form.get("label")) != null);
			case "2": return save("users", "userguid", form, "firstname", "lastname", "userguid");
			case "1": return save("transactions", "transactionguid", form, "label", "transactiondate",
					"transactiontype", "locationguid", "userguid", "transactionguid");
			default: return "{\"success\":false}";
		}
	}

	/** Stores a posted row once per guid; "false" when a required field is missing. */
	private String save(String table, String key, Map<String, String> form, String... required) {
		for (String field : required) {
			if (form.get(field) == null || form.get(field).trim().isEmpty()) return flag(false);
		}
		if (find(table, key, form.get(key)) == null) {
			Map<String, String> row = new LinkedHashMap<>(form);
			row.remove("rt");
			store.get(table).add(row);
			System.out.println("[stub] stored in " + table + ": " + row);
		}
		return flag(true);
	}

	private Map<String, String> find(String table, String field, String value) {
		for (Map<String, String> row : store.get(table)) {
			if (value != null && value.equals(row.get(field))) return row;
		}
		return null;
	}

	private static String flag(boolean value) {
		return "{\"success\":true,\"data\":\"" + value + "\"}";
	}

	private static String data(List<Map<String, String>> rows) {
		StringBuilder json = new StringBuilder("{\"success\":true,\"data\":[");
		for (int r = 0; r < rows.size(); r++) {
			json.append(r == 0 ? "{" : ",{");
			int c = 0;
			for (Map.Entry<String, String> cell : rows.get(r).entrySet()) {
				json.append(c++ == 0 ? "" : ",").append(quote(cell.getKey())).append(':')
						.append(cell.getValue() == null ? "null" : quote(cell.getValue()));
			}
			json.append('}');
		}
		return json.append("]}").toString();
	}

	private static String quote(String text) {
		StringBuilder out = new StringBuilder("\"");
		for (char ch : text.toCharArray()) {
			if (ch == '"' || ch == '\\') out.append('\\').append(ch);
			else if (ch < 0x20) out.append(String.format("\\u%04x", (int) ch));
			else out.append(ch);
		}
		return out.append('"').toString();
	}

	public static void main(String[] args) throws IOException {
		ServerStub stub = new ServerStub(Paths.get("stubs", "server-data.tsv"));
		System.out.println("Scanner server stand-in at " + stub.start(Integer.parseInt(args[0])));
	}
}
