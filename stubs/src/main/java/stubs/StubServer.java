/* Stand-in servers: what the Broker, Request Manager / Evidence Manager and support stand-ins share.
 * An HTTP (or, with --https <pkcs12>:<password>, HTTPS) server on 127.0.0.1 at --port, the options
 * of the command line, answers, and the launch argument to start the program with. */
package stubs;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public abstract class StubServer {

	protected static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();

	/** The options that take no value. */
	private static final Set<String> FLAGS = Set.of("group", "cancel-on-exit");

	/** Options given as --name value (a flag has the value "true"). */
	protected final Map<String, List<String>> options = new LinkedHashMap<>();
	/** The other arguments: the files. */
	protected final List<String> files = new ArrayList<>();
	protected final HttpServer server;
	protected final String baseUrl;

	protected StubServer(String[] args) throws Exception {
		for (int i = 0; i < args.length; i++) {
			if (args[i].startsWith("--")) {
				String name = args[i].substring(2);
				options.computeIfAbsent(name, k -> new ArrayList<>()).add(FLAGS.contains(name) ? "true" : args[++i]);
			} else {
				files.add(args[i]);
			}
		}
		InetSocketAddress address = new InetSocketAddress(InetAddress.getLoopbackAddress(), Integer.parseInt(option("port", "0")));
		String https = option("https", null);
		if (https == null) {
			server = HttpServer.create(address, 0);
		} else {
			int colon = https.lastIndexOf(':');
			char[] password = https.substring(colon + 1).toCharArray();
			KeyStore keyStore = KeyStore.getInstance("PKCS12");
			try (InputStream in = new FileInputStream(https.substring(0, colon))) {
				keyStore.load(in, password);
			}
			KeyManagerFactory keyManagers = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
			keyManagers.init(keyStore, password);
			SSLContext context = SSLContext.getInstance("TLS");
			context.init(keyManagers.getKeyManagers(), null, null);
			HttpsServer httpsServer = HttpsServer.create(address, 0);
			httpsServer.setHttpsConfigurator(new HttpsConfigurator(context));
			server = httpsServer;
		}
		baseUrl = (https == null ? "http" : "https") + "://localhost:" + server.getAddress().getPort() + "/";
	}

	protected String option(String name, String defaultValue) {
		List<String> values = options.get(name);
		return values == null ? defaultValue : values.get(values.size() - 1);
	}

	public void start() {
		server.start();
	}

	public void stop() {
		server.stop(0);
	}

	protected static void log(String message) {
		System.out.println("[" + Thread.currentThread().getName() + "] " + message);
	}

	protected static String body(HttpExchange exchange) throws IOException {
		return new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
	}

	protected static void send(HttpExchange exchange, int status, String body) throws IOException {
		byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
		exchange.getResponseHeaders().set("Content-Type", "application/json; charset=UTF-8");
		exchange.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(bytes);
		}
	}

	protected static void sendJson(HttpExchange exchange, Object body) throws IOException {
		send(exchange, 200, GSON.toJson(body));
	}

	protected static void sendError(HttpExchange exchange, int status, String code, String message) throws IOException {
		log("error " + status + " " + code + ": " + message);
		send(exchange, status, GSON.toJson(Map.of("code", code, "message", message)));
	}

	/**
	 * The launch argument for the fields given, plus those of --set name=value.
	 */
	public String launchArgument(Map<String, Object> fields) throws IOException {
		JsonObject launch = GSON.toJsonTree(fields).getAsJsonObject();
		for (String setting : options.getOrDefault("set", List.of())) {
			int equals = setting.indexOf('=');
			launch.addProperty(setting.substring(0, equals), setting.substring(equals + 1));
		}
		String clientId;
		try (InputStream in = StubServer.class.getClassLoader().getResourceAsStream("resources/client.json")) {
			clientId = GSON.fromJson(new InputStreamReader(in, StandardCharsets.UTF_8), JsonObject.class).get("id").getAsString();
		}
		return "odisia-" + clientId + ":" + Base64.getEncoder().encodeToString(GSON.toJson(launch).getBytes(StandardCharsets.UTF_8));
	}
}
