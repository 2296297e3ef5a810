/* Stand-in server for the Broker. It makes one transaction of the files named on its command line,
 * or with --group one transaction per file in a transaction group, and answers every call the
 * program makes: transactions and their input files (pages of --page-size), local signatures (the
 * digest is the SHA-256 of the file; each value is verified against the file with the signer
 * certificate sent at the start, and written next to it as <file>.sig), FINISHED, REFUSED and the
 * exit notice. The certificate control it hands out comes from --keystore-types (e.g. LP,PKCS11,OS),
 * --filter <file> with --filter-expression <id>, --pkcs11 <library> and --cancel-on-exit. */
package stubs;

import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.security.Signature;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class BrokerServer extends StubServer {

	private static final Pattern TRANSACTION = Pattern.compile("/api/v1/transactions/([^/?]+)(/inputFiles(/([^/?]+)/localSignatures(/([^/?]+))?)?)?");
	private static final Pattern GROUP = Pattern.compile("/api/v1/transactionGroups/([^/?]+)/transactions");

	/** Transactions by id: their JSON, with their files (path by file id) beside. */
	private final Map<String, JsonObject> transactions = new LinkedHashMap<>();
	private final Map<String, List<JsonObject>> filesOfTransaction = new LinkedHashMap<>();
	private final Map<String, File> paths = new LinkedHashMap<>();
	private final Map<String, X509Certificate> signers = new LinkedHashMap<>();
	private final List<String> events = new ArrayList<>();
	private final int pageSize;

	public BrokerServer(String[] args) throws Exception {
		super(args);
		pageSize = Integer.parseInt(option("page-size", "20"));
		boolean group = options.containsKey("group");
		for (int i = 0; i < files.size(); i++) {
			String transactionId = "t" + (group ? i + 1 : 1);
			JsonObject transaction = transactions.get(transactionId);
			if (transaction == null) {
				transaction = newTransaction(transactionId, group ? new File(files.get(i)).getName() : option("name", "Documents to sign"));
				transactions.put(transactionId, transaction);
				filesOfTransaction.put(transactionId, new ArrayList<>());
			}
			JsonObject file = new JsonObject();
			file.addProperty("id", "f" + (i + 1));
			file.addProperty("transactionId", transactionId);
			file.addProperty("name", new File(files.get(i)).getName());
			filesOfTransaction.get(transactionId).add(file);
			paths.put("f" + (i + 1), new File(files.get(i)));
		}
		server.createContext("/api/v1/", this::handle);
	}

	private JsonObject newTransaction(String id, String name) throws IOException {
		JsonObject transaction = new JsonObject();
		transaction.addProperty("id", id);
		transaction.addProperty("name", name);
		transaction.addProperty("requesterName", option("requester", "Demo requester"));
		transaction.addProperty("status", "CREATED");
		JsonObject desktop = new JsonObject();
		desktop.addProperty("cancelOnExit", options.containsKey("cancel-on-exit"));
		transaction.add("odisiaDesktop", desktop);
		Map<String, Object> control = new LinkedHashMap<>();
		String types = option("keystore-types", null);
		if (types != null) {
			control.put("keystoreTypes", types.split(","));
		}
		String filter = option("filter", null);
		if (filter != null) {
			control.put("filter", Map.of("data", Base64.getEncoder().encodeToString(Files.readAllBytes(new File(filter).toPath())),
					"expression", option("filter-expression", "")));
		}
		String pkcs11 = option("pkcs11", null);
		if (pkcs11 != null) {
			control.put("pkcs11Modules", List.of(Map.of("description", "PKCS#11 token", "libraryPath", pkcs11)));
		}
		transaction.add("localCertificateControl", GSON.toJsonTree(control));
		return transaction;
	}

	/** What the server was told, in order: e.g. "t1 FINISHED", "t1 exit", "f1 signed". */
	public synchronized List<String> getEvents() {
		return new ArrayList<>(events);
	}

	public String launchArgument() throws IOException {
		Map<String, Object> launch = new LinkedHashMap<>();
		launch.put("brokerUrl", baseUrl);
		if (options.containsKey("group")) {
			launch.put("transactionGroupId", "g1");
		} else {
			launch.put("transactionIds", transactions.keySet());
		}
		launch.put("instanceId", "instance-1");
		return launchArgument(launch);
	}

	private synchronized void handle(HttpExchange exchange) throws IOException {
		String path = exchange.getRequestURI().getPath();
		String query = exchange.getRequestURI().getQuery();
		String body = body(exchange);
		log(exchange.getRequestMethod() + " " + exchange.getRequestURI() + (body.isEmpty() ? "" : " " + body));
		int page = query != null && query.startsWith("pageNumber=") ? Integer.parseInt(query.substring(11)) : 0;
		Matcher group = GROUP.matcher(path);
		if (group.matches()) {
			sendJson(exchange, page(new ArrayList<>(transactions.values()), page));
			return;
		}
		Matcher matcher = TRANSACTION.matcher(path);
		JsonObject transaction = matcher.matches() ? transactions.get(matcher.group(1)) : null;
		if (transaction == null) {
			sendError(exchange, 404, "TransactionNotFound", "No transaction at " + path);
			return;
		}
		if (matcher.group(2) == null) {
			patchTransaction(exchange, transaction, GSON.fromJson(body, JsonObject.class));
		} else if (matcher.group(3) == null) {
			sendJson(exchange, page(filesOfTransaction.get(matcher.group(1)), page));
		} else if (isProcessed(transaction)) {
			sendError(exchange, 409, "TransactionAlreadyProcessed", "The transaction is " + transaction.get("status").getAsString());
		} else if (matcher.group(5) == null) {
			initializeSignature(exchange, matcher.group(4), GSON.fromJson(body, JsonObject.class));
		} else {
			finishSignature(exchange, matcher.group(4), matcher.group(6), GSON.fromJson(body, JsonObject.class));
		}
	}

	private Map<String, Object> page(List<?> items, int page) {
		int from = Math.min(items.size(), page * pageSize);
		return Map.of("items", items.subList(from, Math.min(items.size(), from + pageSize)), "pageSize", pageSize);
	}

	private static boolean isProcessed(JsonObject transaction) {
		String status = transaction.get("status").getAsString();
		return status.equals("FINISHED") || status.equals("REFUSED");
	}

	private void patchTransaction(HttpExchange exchange, JsonObject transaction, JsonObject patch) throws IOException {
		String id = transaction.get("id").getAsString();
		if (patch.has("signaturePageInstanceId")) {
			String instanceId = patch.get("signaturePageInstanceId").getAsString();
			if (instanceId.isEmpty()) {
				events.add(id + " exit");
			} else if (isProcessed(transaction)) {
				sendError(exchange, 409, "TransactionAlreadyProcessed", "The transaction is " + transaction.get("status").getAsString());
				return;
			} else {
				transaction.addProperty("status", "IN_PROGRESS");
			}
			transaction.addProperty("signaturePageInstanceId", instanceId);
		}
		if (patch.has("status")) {
			String status = patch.get("status").getAsString();
			if (isProcessed(transaction)) {
				sendError(exchange, 409, "TransactionAlreadyProcessed", "The transaction is " + transaction.get("status").getAsString());
				return;
			}
			if (status.equals("FINISHED") && !filesOfTransaction.get(id).stream().allMatch(f -> f.has("signed"))) {
				sendError(exchange, 409, "InvalidTransactionStatus", "Not every file of " + id + " is signed");
				return;
			}
			transaction.addProperty("status", status);
			events.add(id + " " + status);
		}
		log("transaction " + id + " is " + transaction.get("status").getAsString());
		sendJson(exchange, transaction);
	}

	private JsonObject file(String fileId) {
		return filesOfTransaction.values().stream().flatMap(List::stream).filter(f -> f.get("id").getAsString().equals(fileId))
				.findFirst().orElse(null);
	}

	private void initializeSignature(HttpExchange exchange, String fileId, JsonObject certificatePath) throws IOException {
		JsonObject file = file(fileId);
		if (file == null) {
			sendError(exchange, 404, "FileNotFound", "No file " + fileId);
		} else if (file.has("signed")) {
			sendError(exchange, 409, "FileAlreadySigned", "The file " + fileId + " is already signed");
		} else {
			try {
				byte[] leaf = Base64.getDecoder().decode(certificatePath.getAsJsonArray("certificatePath").get(0).getAsString());
				String signatureId = "s" + (signers.size() + 1);
				signers.put(signatureId, (X509Certificate) CertificateFactory.getInstance("X.509").generateCertificate(new ByteArrayInputStream(leaf)));
				byte[] digest = MessageDigest.getInstance("SHA-256").digest(Files.readAllBytes(paths.get(fileId).toPath()));
				log("signature " + signatureId + " of " + fileId + " for " + signers.get(signatureId).getSubjectX500Principal());
				sendJson(exchange, Map.of("id", signatureId, "digestAlgorithm", "SHA256", "digestValue", Base64.getEncoder().encodeToString(digest)));
			} catch (Exception e) {
				sendError(exchange, 400, "CertificatePathNotValidated", e.toString());
			}
		}
	}

	private void finishSignature(HttpExchange exchange, String fileId, String signatureId, JsonObject values) throws IOException {
		X509Certificate signer = signers.get(signatureId);
		if (signer == null || !values.has("signatureValue")) {
			sendError(exchange, 404, "SignatureNotFound", "No signature " + signatureId);
			return;
		}
		File path = paths.get(fileId);
		byte[] value = Base64.getDecoder().decode(values.get("signatureValue").getAsString());
		try {
			String key = signer.getPublicKey().getAlgorithm();
			Signature signature = Signature.getInstance("SHA256with" + (key.equals("EC") ? "ECDSA" : key));
			signature.initVerify(signer.getPublicKey());
			signature.update(Files.readAllBytes(path.toPath()));
			if (!signature.verify(value)) {
				sendError(exchange, 400, "SignatureNotValid", "The signature of " + fileId + " does not verify");
				return;
			}
		} catch (Exception e) {
			sendError(exchange, 400, "SignatureNotValid", e.toString());
			return;
		}
		Files.write(new File(path.getPath() + ".sig").toPath(), value);
		file(fileId).addProperty("signed", true);
		events.add(fileId + " signed");
		log("signature of " + fileId + " verified and written to " + path + ".sig");
		send(exchange, 200, "{}");
	}

	public static void main(String[] args) throws Exception {
		BrokerServer server = new BrokerServer(args);
		server.start();
		System.out.println("Broker at " + server.baseUrl + "; start the program with:");
		System.out.println(server.launchArgument());
	}
}
