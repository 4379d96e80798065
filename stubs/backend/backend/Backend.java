// Stand-in for the app's backend: the HTTP server (service bus, image upload, Alipay/WeChat order endpoints, files).
package backend;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Starts in-process on 127.0.0.1: {@code Backend b = Backend.start(); b.pointApiUrlsHere(); ... b.stop();}
 * Paths: /kesb_req (service bus), /upload (multipart image upload), /alipay and /weixin (pay-gateway
 * orders, which stay unpaid), /oss/&lt;key&gt; (uploaded images), /pages/&lt;name&gt; (help and rule pages).
 */
public final class Backend {
	private static final byte[] PNG = Base64.getDecoder().decode(
			"iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mP8z8BQDwAEhQGAhKmMIQAAAABJRU5ErkJggg==");

	private final HttpServer server;
	private final ExecutorService pool = Executors.newCachedThreadPool(r -> {
		Thread t = new Thread(r, "backend-stand-in");
		t.setDaemon(true);
		return t;
	});
	private final String url;
	final Store store;
	final Services services;

	private Backend(int port, Path seed) throws Exception {
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		url = "http://127.0.0.1:" + server.getAddress().getPort();
		store = new Store(seed, url);
		services = new Services(store, url);
		server.createContext("/", this::handle);
		server.setExecutor(pool);
		server.start();
	}

	/** Starts on a free port of 127.0.0.1 with the data of stubs/backend/seed.json. */
	public static Backend start() throws Exception {
		return start(0);
	}

	public static Backend start(int port) throws Exception {
		return new Backend(port, seedFile());
	}

	/** base URL, e.g. http://127.0.0.1:40123 */
	public String url() {
		return url;
	}

	public void stop() {
		server.stop(0);
		pool.shutdownNow();
	}

	/** The SMS code last sent (service 7001205) to this phone number: the stand-in sends no SMS. */
	public String smsCode(String mobile) {
		return services.smsCode(mobile);
	}

	/** Points the app's api.ApiUrls fields at this server. */
	public void pointApiUrlsHere() throws Exception {
		Map<String, String> urls = new LinkedHashMap<>();
		urls.put("apiUrl", url + "/kesb_req");
		urls.put("localApiUrl", url + "/kesb_req");
		urls.put("uploadUrl", url + "/upload");
		urls.put("alipayUrl", url + "/alipay");
		urls.put("weixinPayUrl", url + "/weixin");
		urls.put("ossBaseUrl", url + "/oss/");
		urls.put("helpUrl", url + "/pages/help.html");
		urls.put("scoreRuleUrl", url + "/pages/jifen.html");
		urls.put("appDownloadUrl", url + "/pages/download.html");
		urls.put("stadiumDetailUrl", url + "/pages/stadium.html?id=");
		urls.put("logoUrl", url + "/oss/seed/logo.png");
		urls.put("healthReportUrl", url + "/pages/report.html");
		Class<?> c = Class.forName("api.ApiUrls");
		for (Map.Entry<String, String> e : urls.entrySet()) {
			try {
				Field f = c.getField(e.getKey());
				f.set(null, e.getValue());
			} catch (NoSuchFieldException ignored) {
				// a field this build of the app does not have
			}
		}
	}

	public static void main(String[] args) throws Exception {
		Backend b = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
		System.out.println("Backend stand-in at " + b.url() + " (api " + b.url() + "/kesb_req)");
	}

	private static Path seedFile() {
		String p = System.getProperty("backend.seed");
		if (p != null) return Paths.get(p);
		Path cwd = Paths.get("stubs/backend/seed.json");
		if (Files.exists(cwd)) return cwd;
		try {
			File dir = new File(Backend.class.getProtectionDomain().getCodeSource().getLocation().toURI());
			for (; dir != null; dir = dir.getParentFile()) {
				File f = new File(dir, "stubs/backend/seed.json");
				if (f.exists()) return f.toPath();
			}
		} catch (Exception ignored) {
			// fall through
		}
		return cwd;
	}

	private void handle(HttpExchange ex) throws IOException {
		try {
			String path = ex.getRequestURI().getPath();
			byte[] body = ex.getRequestBody().readAllBytes();
			String text = new String(body, StandardCharsets.UTF_8);
			String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
			if (path.endsWith("/kesb_req")) {
				reply(ex, 200, "application/json", services.bus(envelope(text, type)).getBytes(StandardCharsets.UTF_8));
			} else if (path.startsWith("/upload")) {
				reply(ex, 200, "application/json", upload(body, type).getBytes(StandardCharsets.UTF_8));
			} else if (path.startsWith("/alipay")) {
				reply(ex, 200, "text/plain", services.alipay(params(text, type)).getBytes(StandardCharsets.UTF_8));
			} else if (path.startsWith("/weixin")) {
				reply(ex, 200, "application/json", services.weixin(params(text, type)).getBytes(StandardCharsets.UTF_8));
			} else if (path.startsWith("/oss/")) {
				byte[] f = store.files.get(path.substring(5));
				String page = store.pages.get(path.substring(path.lastIndexOf('/') + 1));
				if (f == null && page != null) reply(ex, 200, "text/html; charset=UTF-8", page.getBytes(StandardCharsets.UTF_8));
				else reply(ex, 200, f == null ? "image/png" : "image/jpeg", f == null ? PNG : f);
			} else if (path.startsWith("/pages/") && store.pages.containsKey(path.substring(7))) {
				reply(ex, 200, "text/html; charset=UTF-8", store.pages.get(path.substring(7)).getBytes(StandardCharsets.UTF_8));
			} else {
				reply(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
			}
		} catch (Exception e) {
			e.printStackTrace();
			reply(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
		}
	}

	private static void reply(HttpExchange ex, int code, String type, byte[] data) throws IOException {
		ex.getResponseHeaders().set("Content-Type", type.contains("charset") || type.startsWith("image") ? type : type + "; charset=UTF-8");
		ex.sendResponseHeaders(code, data.length);
		try (OutputStream out = ex.getResponseBody()) {
			out.write(data);
		}
	}

	/** The bus envelope: a raw JSON body, or the form field that holds one. */
	private static JsonObject envelope(String text, String type) {
		String t = text.trim();
		if (!t.startsWith("{")) {
			for (String v : params(text, type).values())
				if (v.trim().startsWith("{")) return JsonParser.parseString(v).getAsJsonObject();
			return new JsonObject();
		}
		return JsonParser.parseString(t).getAsJsonObject();
	}

	/** form-urlencoded fields, or the top-level fields of a JSON body */
	static Map<String, String> params(String text, String type) {
		Map<String, String> m = new LinkedHashMap<>();
		String t = text.trim();
		if (t.startsWith("{")) {
			JsonObject o = JsonParser.parseString(t).getAsJsonObject();
			for (String k : o.keySet()) m.put(k, Store.s(o, k));
			return m;
		}
		for (String pair : t.split("&")) {
			int i = pair.indexOf('=');
			if (i > 0) m.put(URLDecoder.decode(pair.substring(0, i), StandardCharsets.UTF_8),
					URLDecoder.decode(pair.substring(i + 1), StandardCharsets.UTF_8));
		}
		return m;
	}

	/** multipart/form-data with the parts key (OSS key) and multipartFile (the image) */
	private String upload(byte[] body, String type) {
		int b = type.indexOf("boundary=");
		JsonObject res = new JsonObject();
		if (b < 0) {
			res.addProperty("result", "0");
			res.addProperty("msg", "no multipart boundary");
			return res.toString();
		}
		String boundary = "--" + type.substring(b + 9).replace("\"", "").split(";")[0].trim();
		String raw = new String(body, StandardCharsets.ISO_8859_1);
		String key = null;
		byte[] file = null;
		for (String part : raw.split(java.util.regex.Pattern.quote(boundary))) {
			int h = part.indexOf("\r\n\r\n");
			if (h < 0) continue;
			String head = part.substring(0, h);
			String content = part.substring(h + 4);
			if (content.endsWith("\r\n")) content = content.substring(0, content.length() - 2);
			if (head.contains("name=\"key\"")) key = new String(content.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8);
			else if (head.contains("name=\"multipartFile\"")) file = content.getBytes(StandardCharsets.ISO_8859_1);
		}
		if (key == null || file == null) {
			res.addProperty("result", "0");
			res.addProperty("msg", "key or multipartFile missing");
			return res.toString();
		}
		store.files.put(key, file);
		res.addProperty("result", "1");
		res.addProperty("data", url + "/oss/" + key);
		return res.toString();
	}
}
