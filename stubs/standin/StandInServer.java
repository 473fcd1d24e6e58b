package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the app's servers (portal, member, class, update and analytics hosts), which can't
 * be had here. stubs/hosts maps their names to this machine; this server listens on
 * 127.0.0.1:80 and answers each path the app calls from the tables in stubs/data/ (tab-separated,
 * header row first), computing each answer from the request and those tables. What the app
 * uploads is added to the tables and shows in later answers. Request signatures are not checked.
 * Run it alone with {@code main}; tests start it in-process with {@link #start()}.
 */
public final class StandInServer {
	/** One path's answer. */
	public interface Api {
		Response handle(Request request) throws Exception;
	}

	public static final class Request {
		public String path, host;
		public Map<String, String> headers = new HashMap<String, String>();
		public Map<String, String> params = new LinkedHashMap<String, String>();
		public Map<String, byte[]> files = new LinkedHashMap<String, byte[]>();
		public byte[] body;

		public String param(String name) {
			String value = params.get(name);
			return value == null ? "" : value;
		}
	}

	public static final class Response {
		public int status = 200;
		public String contentType;
		public byte[] body;
		public Map<String, String> headers = new HashMap<String, String>();

		public Response(int status, String contentType, byte[] body) {
			this.status = status;
			this.contentType = contentType;
			this.body = body;
		}

		public static Response text(String contentType, String text) {
			return new Response(200, contentType + "; charset=utf-8", text.getBytes(StandardCharsets.UTF_8));
		}

		public static Response xml(String xml) {
			return text("text/xml", xml);
		}

		public static Response json(String json) {
			return text("application/json", json);
		}

		public static Response notFound() {
			return new Response(404, "text/plain", new byte[0]);
		}
	}

	/** A data table: rows of named columns, in file order. */
	public static final class Table {
		public final List<String> columns = new ArrayList<String>();
		public final List<Map<String, String>> rows = new ArrayList<Map<String, String>>();

		public synchronized List<Map<String, String>> where(String column, String value) {
			List<Map<String, String>> found = new ArrayList<Map<String, String>>();
			for (Map<String, String> row : rows) {
				if (value.equals(row.get(column))) {
					found.add(row);
				}
			}
			return found;
		}

		public synchronized Map<String, String> first(String column, String value) {
			List<Map<String, String>> found = where(column, value);
			return found.isEmpty() ? null : found.get(0);
		}

		public synchronized Map<String, String> add(Map<String, String> row) {
			rows.add(row);
			return row;
		}
	}

	private static final String KEY = "standin.server";
	private static StandInServer instance;

	public final File dataDir;
	/** The paths asked for, in order (what tests check the app called). */
	public final List<String> requested = java.util.Collections.synchronizedList(new ArrayList<String>());
	private final Map<String, Api> routes = new HashMap<String, Api>();
	private final Map<String, Table> tables = new HashMap<String, Table>();
	private HttpServer http;

	private StandInServer(File dataDir) {
		this.dataDir = dataDir;
		MainApi.register(this);
		CourseApi.register(this);
		ExamApi.register(this);
		FaqApi.register(this);
	}

	/**
	 * Starts the server once per class loader, and has it listen again when a server of another
	 * class loader (another Robolectric sandbox) took port 80 over since; that one is stopped.
	 */
	public static synchronized StandInServer start() throws IOException {
		if (instance == null) {
			instance = new StandInServer(new File("stubs/data"));
		}
		Object listening = System.getProperties().get(KEY);
		if (instance.http == null || listening != instance.http) {
			if (listening instanceof HttpServer) {
				((HttpServer) listening).stop(0);
			}
			instance.listen();
			System.getProperties().put(KEY, instance.http);
		}
		return instance;
	}

	public static void main(String[] args) throws IOException {
		start();
		System.out.println("stand-in server on 127.0.0.1:80");
	}

	/** Answers path with api from now on; returns the route it replaces (null if none). */
	public Api route(String path, Api api) {
		return routes.put(path, api);
	}

	/** The table stubs/data/&lt;name&gt;.tsv, read once, then kept (with what uploads add) in memory. */
	public synchronized Table table(String name) {
		Table table = tables.get(name);
		if (table == null) {
			table = new Table();
			try {
				List<String> lines = Files.readAllLines(new File(dataDir, name + ".tsv").toPath(), StandardCharsets.UTF_8);
				for (String column : lines.get(0).split("\t", -1)) {
					table.columns.add(column);
				}
				for (String line : lines.subList(1, lines.size())) {
					if (line.isEmpty()) {
						continue;
					}
					String[] cells = line.split("\t", -1);
					Map<String, String> row = new LinkedHashMap<String, String>();
					for (int i = 0; i < table.columns.size(); i++) {
						row.put(table.columns.get(i), i < cells.length ? cells[i] : "");
					}
					table.rows.add(row);
				}
			} catch (IOException e) {
				throw new IllegalStateException("stand-in data missing: " + name, e);
			}
			tables.put(name, table);
		}
		return table;
	}

	public byte[] file(String name) throws IOException {
		return Files.readAllBytes(new File(dataDir, name).toPath());
	}

	private void listen() throws IOException {
		http = HttpServer.create(new InetSocketAddress("127.0.0.1", 80), 50);
		http.createContext("/", this::serve);
		http.setExecutor(java.util.concurrent.Executors.newCachedThreadPool(r -> {
			Thread thread = new Thread(r, "stand-in");
			thread.setDaemon(true);
			return thread;
		}));
		http.start();
	}

	private void serve(HttpExchange exchange) throws IOException {
		Response response;
		try {
			Request request = read(exchange);
			requested.add(request.path);
			Api api = routes.get(request.path);
			response = api == null ? Response.notFound() : api.handle(request);
		} catch (Exception e) {
			e.printStackTrace();
			response = new Response(500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
		}
		if (response.contentType != null) {
			exchange.getResponseHeaders().set("Content-Type", response.contentType);
		}
		for (Map.Entry<String, String> header : response.headers.entrySet()) {
			exchange.getResponseHeaders().set(header.getKey(), header.getValue());
		}
		exchange.sendResponseHeaders(response.status, response.body.length == 0 ? -1 : response.body.length);
		OutputStream os = exchange.getResponseBody();
		os.write(response.body);
		os.close();
	}

	private static Request read(HttpExchange exchange) throws IOException {
		Request request = new Request();
		request.path = exchange.getRequestURI().getPath().replaceAll("/{2,}", "/");
		for (Map.Entry<String, List<String>> header : exchange.getRequestHeaders().entrySet()) {
			request.headers.put(header.getKey().toLowerCase(), header.getValue().get(0));
		}
		request.host = request.headers.get("host");
		request.body = readAll(exchange.getRequestBody());
		parseQuery(exchange.getRequestURI().getRawQuery(), request.params);
		String type = request.headers.get("content-type");
		if (type != null && type.startsWith("application/x-www-form-urlencoded")) {
			parseQuery(new String(request.body, StandardCharsets.ISO_8859_1), request.params);
		} else if (type != null && type.startsWith("multipart/form-data")) {
			parseMultipart(request, type.substring(type.indexOf("boundary=") + 9));
		}
		return request;
	}

	private static void parseQuery(String query, Map<String, String> params) {
		if (query == null) {
			return;
		}
		for (String pair : query.split("&")) {
			int eq = pair.indexOf('=');
			if (eq > 0) {
				params.put(decode(pair.substring(0, eq)), decode(pair.substring(eq + 1)));
			}
		}
	}

	private static String decode(String text) {
		try {
			return URLDecoder.decode(text, "UTF-8");
		} catch (Exception e) {
			return text;
		}
	}

	private static void parseMultipart(Request request, String boundary) {
		String body = new String(request.body, StandardCharsets.ISO_8859_1);
		for (String part : body.split("--" + java.util.regex.Pattern.quote(boundary))) {
			int split = part.indexOf("\r\n\r\n");
			if (split < 0) {
				continue;
			}
			String head = part.substring(0, split);
			String content = part.substring(split + 4, Math.max(split + 4, part.length() - 2));
			java.util.regex.Matcher name = java.util.regex.Pattern.compile("name=\"([^\"]*)\"").matcher(head);
			if (!name.find()) {
				continue;
			}
			if (head.contains("filename=")) {
				request.files.put(name.group(1), content.getBytes(StandardCharsets.ISO_8859_1));
			} else {
				request.params.put(name.group(1), new String(content.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
			}
		}
	}

	private static byte[] readAll(InputStream is) throws IOException {
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		byte[] buffer = new byte[8192];
		int len;
		while ((len = is.read(buffer)) != -1) {
			bos.write(buffer, 0, len);
		}
		return bos.toByteArray();
	}
}
