/*
 * Stand-in for the hotel API server (no part of the app): a small HTTP server on loopback that
 * computes its answers from the files of stubs/server/data (each a JSON object; their keys merge) and serves the files under stubs/server/files.
 * Replies are {"code":"10000","data":...}, or another code with a "message".
 */
package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class ApiServer {

	/** Answers one API path from the query's parameters; the result is the reply's data. */
	public interface Endpoint {
		Object handle(Map<String, String> query) throws Exception;
	}

	/** The answer of a refused request. */
	public static class Refusal extends Exception {
		final String code;

		public Refusal(String code, String message) {
			super(message);
			this.code = code;
		}
	}

	static final File ROOT = new File("stubs/server");

	private final HttpServer server;
	private final Map<String, Endpoint> endpoints = new HashMap<String, Endpoint>();
	public final JSONObject data;
	public final String baseUrl;
	/** The query of the last request on each API path. */
	public final Map<String, Map<String, String>> lastQueries = new ConcurrentHashMap<String, Map<String, String>>();

	private ApiServer(String baseUrl) throws IOException {
		URI uri = URI.create(baseUrl);
		this.baseUrl = baseUrl;
		data = new JSONObject();
		try {
			for (File file : new File(ROOT, "data").listFiles()) {
				JSONObject part = new JSONObject(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8));
				for (Iterator<String> keys = part.keys(); keys.hasNext();) {
					String key = keys.next();
					data.put(key, part.get(key));
				}
			}
		} catch (JSONException e) {
			throw new IOException("bad data file", e);
		}
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", uri.getPort()), 0);
		server.createContext("/", this::serve);
	}

	/** Starts the server on the port of the app's base URL (its api_base_url setting). */
	public static ApiServer start(String baseUrl) throws IOException {
		ApiServer api = new ApiServer(baseUrl);
		ConfigApi.register(api);
		CityApi.register(api);
		HotelApi.register(api);
		DetailApi.register(api);
		PushApi.register(api);
		FlightApi.register(api);
		api.server.start();
		return api;
	}

	public void stop() {
		server.stop(0);
	}

	public void register(String path, Endpoint endpoint) {
		endpoints.put(path, endpoint);
	}

	/** The address of a file under stubs/server/files. */
	public String fileUrl(String name) {
		return baseUrl + "files/" + name;
	}

	private void serve(HttpExchange exchange) throws IOException {
		String path = exchange.getRequestURI().getPath().replaceFirst("^/+", "");
		String base = URI.create(baseUrl).getPath().replaceFirst("^/+", "");
		if (path.startsWith(base)) {
			path = path.substring(base.length());
		}
		try {
			if (path.startsWith("files/")) {
				File file = new File(new File(ROOT, "files"), path.substring(6));
				if (!file.isFile() || file.getName().startsWith(".")) {
					send(exchange, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
					return;
				}
				send(exchange, 200, file.getName().endsWith(".html") ? "text/html; charset=utf-8"
						: "application/octet-stream", Files.readAllBytes(file.toPath()));
				return;
			}
			Endpoint endpoint = endpoints.get(path);
			JSONObject reply = new JSONObject();
			if (endpoint == null) {
				reply.put("code", "40400").put("message", "unknown request " + path);
			} else {
				try {
					Map<String, String> query = query(exchange.getRequestURI());
					lastQueries.put(path, query);
					reply.put("code", "10000").put("data", endpoint.handle(query));
				} catch (Refusal r) {
					reply.put("code", r.code).put("message", r.getMessage());
				}
			}
			send(exchange, 200, "application/json; charset=utf-8",
					reply.toString().getBytes(StandardCharsets.UTF_8));
		} catch (Exception e) {
			send(exchange, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
		}
	}

	private static Map<String, String> query(URI uri) throws UnsupportedEncodingException {
		Map<String, String> query = new HashMap<String, String>();
		String raw = uri.getRawQuery();
		if (raw != null) {
			for (String pair : raw.split("&")) {
				int eq = pair.indexOf('=');
				String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
				query.put(key, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
			}
		}
		return query;
	}

	private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
		exchange.getResponseHeaders().set("Content-Type", type);
		exchange.sendResponseHeaders(status, body.length);
		OutputStream out = exchange.getResponseBody();
		out.write(body);
		out.close();
	}
}
