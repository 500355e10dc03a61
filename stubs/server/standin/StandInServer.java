// Stand-in for the app's backends (api.example, api.insurer.example, static.app.example, cdn.app.example), which can't
// be had: one server on this machine, http on port 80 and https on 443 (with the certificate the build makes in
// target/standin.p12, which the tests trust), that the host names in stubs/hosts lead to. It keeps its state in
// memory and computes each reply from the request and that state. The endpoints are registered per area by the
// classes beside it; seed data and the static JSON files are the data files in this folder.
package standin;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsExchange;
import com.sun.net.httpserver.HttpsServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.KeyStore;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.regex.Pattern;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class StandInServer {
	public static final File DIR = new File("stubs/server/standin");
	public static final Gson GSON = new Gson();

	private static StandInServer instance;

	/** What one endpoint does with a call: the reply's body, as JSON or as text. */
	public interface Endpoint {
		Object handle(Call call) throws Exception;
	}

	/** A call to refuse with a status of the reply envelope. */
	public static class Refused extends RuntimeException {
		public final int status;

		public Refused(int status, String message) {
			super(message);
			this.status = status;
		}
	}

	private final HttpServer http;
	private final HttpsServer https;
	private final Map<String, Endpoint> routes = new LinkedHashMap<String, Endpoint>();
	/** Paths whose calls fail with status 500, as a test asks. */
	public final Set<String> failing = ConcurrentHashMap.newKeySet();
	/** The paths called over https. */
	public final Set<String> overTls = ConcurrentHashMap.newKeySet();
	public final State state = new State();

	private StandInServer() throws IOException {
		http = HttpServer.create(new InetSocketAddress("127.0.0.1", 80), 50);
		https = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 50);
		HttpHandler handler = new HttpHandler() {
			@Override
			public void handle(HttpExchange exchange) throws IOException {
				serve(exchange);
			}
		};
		http.setExecutor(Executors.newFixedThreadPool(4));
		http.createContext("/", handler);
		https.setExecutor(Executors.newFixedThreadPool(4));
		https.createContext("/", handler);
		try {
			KeyStore keys = KeyStore.getInstance("PKCS12");
			FileInputStream in = new FileInputStream("target/standin.p12");
			keys.load(in, "standin".toCharArray());
			in.close();
			KeyManagerFactory keyManagers = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
			keyManagers.init(keys, "standin".toCharArray());
			SSLContext tls = SSLContext.getInstance("TLS");
			tls.init(keyManagers.getKeyManagers(), null, null);
			https.setHttpsConfigurator(new HttpsConfigurator(tls));
			StaticFiles.register(this);
			IndexApi.register(this);
			MemberApi.register(this);
			CarApi.register(this);
			OrderApi.register(this);
			AccountApi.register(this);
			InsureApi.register(this);
			InfoApi.register(this);
			OldApi.register(this);
			OldSystemApi.register(this);
		} catch (Exception e) {
			throw new IOException(e);
		}
		http.start();
		https.start();
	}

	/** Starts the server once for the whole JVM and returns it. */
	public static synchronized StandInServer start() {
		if (instance == null) {
			try {
				instance = new StandInServer();
			} catch (IOException e) {
				throw new IllegalStateException("the stand-in server can't listen on 127.0.0.1:80 and 443", e);
			}
		}
		return instance;
	}

	/** Registers an endpoint: a path such as /yxbv21/api/v2/index/checkversion, or a prefix ending in /* for paths with ids. */
	public void route(String path, Endpoint endpoint) {
		routes.put(path, endpoint);
	}

	private void serve(HttpExchange exchange) throws IOException {
		String path = exchange.getRequestURI().getPath();
		if (exchange instanceof HttpsExchange) {
			overTls.add(path);
		}
		Endpoint endpoint = routes.get(path);
		for (Map.Entry<String, Endpoint> route : routes.entrySet()) {
			if (endpoint == null && route.getKey().endsWith("/*")
					&& path.startsWith(route.getKey().substring(0, route.getKey().length() - 1))) {
				endpoint = route.getValue();
			}
		}
		int code = 200;
		String body;
		Object reply = null;
		if (failing.contains(path)) {
			code = 500;
			body = "failing as asked: " + path;
		} else if (endpoint == null) {
			code = 404;
			body = "no such endpoint: " + path;
		} else {
			try {
				Call call = new Call(exchange, readAll(exchange.getRequestBody()));
				reply = endpoint.handle(call);
				body = reply instanceof String ? (String) reply : GSON.toJson(reply);
			} catch (Refused e) {
				body = GSON.toJson(envelope(e.status, e.getMessage(), null));
			} catch (Exception e) {
				e.printStackTrace();
				code = 500;
				body = String.valueOf(e);
			}
		}
		byte[] bytes = reply instanceof byte[] ? (byte[]) reply : body.getBytes(StandardCharsets.UTF_8);
		exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
		exchange.sendResponseHeaders(code, bytes.length);
		OutputStream out = exchange.getResponseBody();
		out.write(bytes);
		out.close();
	}

	/** The reply envelope the app's parsers read: status 0 is success, datas the payload. */
	public static JsonObject envelope(int status, String message, Object datas) {
		JsonObject reply = new JsonObject();
		reply.addProperty("status", status);
		reply.addProperty("message", message);
		if (datas != null) {
			reply.add("datas", datas instanceof JsonElement ? (JsonElement) datas : GSON.toJsonTree(datas));
		}
		return reply;
	}

	public static JsonObject ok(Object datas) {
		return envelope(0, "成功", datas == null ? new JsonObject() : datas);
	}

	/** One page of a list as the app reads it: content and lastPage; page (from 1) and pagesize come from the call's parameter. */
	public static JsonObject page(List<JsonObject> list, JsonObject parameter, int defaultSize) {
		int page = Math.max(1, parameter.has("page") ? parameter.get("page").getAsInt() : 1);
		int size = parameter.has("pagesize") ? parameter.get("pagesize").getAsInt() : defaultSize;
		JsonArray content = new JsonArray();
		for (int i = (page - 1) * size; i < Math.min(list.size(), page * size); i++) {
			content.add(list.get(i));
		}
		JsonObject result = new JsonObject();
		result.add("content", content);
		result.addProperty("lastPage", page * size >= list.size());
		return result;
	}

	public static String readFile(String name) throws IOException {
		return new String(Files.readAllBytes(new File(DIR, name).toPath()), StandardCharsets.UTF_8);
	}

	static byte[] readAll(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[8192];
		for (int n; (n = in.read(buffer)) > 0;) {
			out.write(buffer, 0, n);
		}
		return out.toByteArray();
	}

	/** One request: its path, raw body, and the newer API's envelope (parameter, session) when the body holds one. */
	public static class Call {
		public final String method;
		public final String path;
		public final String contentType;
		public final byte[] raw;
		public final JsonObject body;
		public final Map<String, String> form = new LinkedHashMap<String, String>();

		Call(HttpExchange exchange, byte[] raw) throws IOException {
			this.method = exchange.getRequestMethod();
			this.path = exchange.getRequestURI().getPath();
			this.contentType = String.valueOf(exchange.getRequestHeaders().getFirst("Content-Type"));
			this.raw = raw;
			String text = new String(raw, StandardCharsets.UTF_8).trim();
			JsonObject json = null;
			if (text.startsWith("{")) {
				json = JsonParser.parseString(text).getAsJsonObject();
			} else if (contentType.startsWith("application/x-www-form-urlencoded")) {
				for (String pair : text.split("&")) {
					int eq = pair.indexOf('=');
					if (eq > 0) {
						form.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
					}
				}
			}
			this.body = json == null ? new JsonObject() : json;
		}

		/** The parts of a multipart/form-data body by name, each as its raw bytes. */
		public Map<String, byte[]> parts() {
			Map<String, byte[]> parts = new LinkedHashMap<String, byte[]>();
			String boundary = null;
			for (String param : contentType.split(";")) {
				if (param.trim().startsWith("boundary=")) {
					boundary = param.trim().substring(9).replace("\"", "");
				}
			}
			if (boundary == null) {
				return parts;
			}
			for (String part : new String(raw, StandardCharsets.ISO_8859_1).split(Pattern.quote("--" + boundary))) {
				int head = part.indexOf("\r\n\r\n");
				int name = part.indexOf(" name=\"");
				if (head > 0 && name > 0 && name < head) {
					String content = part.substring(head + 4);
					if (content.endsWith("\r\n")) {
						content = content.substring(0, content.length() - 2);
					}
					parts.put(part.substring(name + 7, part.indexOf('"', name + 7)), content.getBytes(StandardCharsets.ISO_8859_1));
				}
			}
			return parts;
		}

		/** The last part of the path, for paths such as carinfo/{id}. */
		public String lastSegment() {
			return path.substring(path.lastIndexOf('/') + 1);
		}

		/** The newer API's `parameter`, a string of JSON text in the envelope. */
		public JsonObject parameter() {
			JsonElement parameter = body.get("parameter");
			if (parameter == null || parameter.isJsonNull()) {
				return new JsonObject();
			}
			if (parameter.isJsonObject()) {
				return parameter.getAsJsonObject();
			}
			String text = parameter.getAsString().trim();
			return text.startsWith("{") ? JsonParser.parseString(text).getAsJsonObject() : new JsonObject();
		}

		public String session() {
			JsonElement session = body.get("session");
			return session == null || session.isJsonNull() ? null : session.getAsString();
		}

		/** The member whose session the call carries; a call without a valid one is told to log in again (-6). */
		public State.Member member(State state) {
			State.Member member = state.memberBySession(session());
			if (member == null) {
				throw new Refused(-6, "请重新登录");
			}
			return member;
		}
	}
}
