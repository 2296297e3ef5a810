/* Stand-in server for the update and log report services. The latest-version URL answers HEAD and
 * GET with "ETag: <version>" (--version) and GET serves the installer file (--installer); the log
 * report URL saves each posted text to a file in --reports (default: the current folder). */
package stubs;

import com.sun.net.httpserver.HttpExchange;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.concurrent.atomic.AtomicInteger;

public class SupportServer extends StubServer {

	private final AtomicInteger reports = new AtomicInteger();

	public SupportServer(String[] args) throws Exception {
		super(args);
		server.createContext("/latest", this::latest);
		server.createContext("/logs", this::logs);
	}

	public String getLatestVersionUrl() {
		return baseUrl + "latest";
	}

	public String getLogReportUrl() {
		return baseUrl + "logs";
	}

	private void latest(HttpExchange exchange) throws IOException {
		String version = option("version", "2.1.11.1");
		log(exchange.getRequestMethod() + " " + exchange.getRequestURI() + ": latest version " + version);
		exchange.getResponseHeaders().set("ETag", version);
		String installer = option("installer", null);
		if (exchange.getRequestMethod().equals("HEAD") || installer == null) {
			exchange.sendResponseHeaders(200, -1);
			exchange.close();
			return;
		}
		File file = new File(installer);
		exchange.getResponseHeaders().set("Content-Disposition", "attachment; filename=\"" + file.getName() + "\"");
		exchange.sendResponseHeaders(200, file.length());
		try (OutputStream out = exchange.getResponseBody()) {
			Files.copy(file.toPath(), out);
		}
		log("served installer " + file + " (" + file.length() + " bytes)");
	}

	private void logs(HttpExchange exchange) throws IOException {
		String text = body(exchange);
		File file = new File(option("reports", "."), "log-report-" + reports.incrementAndGet() + ".txt");
		Files.write(file.toPath(), text.getBytes(StandardCharsets.UTF_8));
		log("POST " + exchange.getRequestURI() + ": log report of " + text.length() + " characters saved to " + file
				+ ", cookie " + exchange.getRequestHeaders().getFirst("Cookie"));
		exchange.sendResponseHeaders(200, -1);
		exchange.close();
	}

	public static void main(String[] args) throws Exception {
		SupportServer server = new SupportServer(args);
		server.start();
		System.out.println("latestVersionUrl: " + server.getLatestVersionUrl());
		System.out.println("logReportUrl: " + server.getLogReportUrl());
	}
}
