/* Stand-in server for the Request Manager (under /rm/) and the Evidence Manager (under /em/). It
 * makes one signature request whose documents are the files named on its command line, plus those
 * of --attachment (a profile of signatureType "attachment"). Each document gets one DTBS, the
 * SHA-256 of its file, with an HMAC checked when it comes back; the EM verifies every signed DTBS
 * with the signer certificate registered for the evidence, and the RM finishes the request only
 * when every document to sign has been verified. The request's parameters come from
 * --keystore-types, --filter <file> with --filter-expression <id>, and the client's PKCS#11 module
 * from --pkcs11 <library>. */
package stubs;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.security.Signature;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

public class RequestManagerServer extends StubServer {

	private static final String REQUEST_ID = "r1";
	private static final String EVIDENCE_ID = "e1";
	private static final String CLIENT_ID = "c1";

	private final Map<String, Object> request = new LinkedHashMap<>();
	private final List<Map<String, Object>> documents = new ArrayList<>();
	private final Map<String, File> paths = new LinkedHashMap<>();
	/** The document of each DTBS value (Base64). */
	private final Map<String, String> dtbsDocuments = new LinkedHashMap<>();
	private final Set<String> verifiedDocuments = new LinkedHashSet<>();
	private final List<String> events = new ArrayList<>();
	private final byte[] hmacKey = new byte[32];
	private X509Certificate signer;

	public RequestManagerServer(String[] args) throws Exception {
		super(args);
		new SecureRandom().nextBytes(hmacKey);
		Map<String, String> params = new LinkedHashMap<>();
		params.put("title", option("title", "Documents to sign"));
		if (option("keystore-types", null) != null) {
			params.put("keystoreTypes", option("keystore-types", null));
		}
		if (option("filter", null) != null) {
			params.put("certificateFilterData", new String(Files.readAllBytes(new File(option("filter", null)).toPath()), StandardCharsets.UTF_8));
			params.put("certificateFilterExpression", option("filter-expression", ""));
		}
		request.put("id", REQUEST_ID);
		request.put("clientId", CLIENT_ID);
		request.put("status", "CREATED");
		request.put("params", params);
		request.put("profiles", Map.of("sign", Map.of("signatureType", "signature"), "attach", Map.of("signatureType", "attachment")));
		addDocuments(files, "sign");
		addDocuments(options.getOrDefault("attachment", List.of()), "attach");
		server.createContext("/rm/api/requests/" + REQUEST_ID + "/", this::requestManager);
		server.createContext("/em/api/", this::evidenceManager);
	}

	private void addDocuments(List<String> names, String profile) {
		for (String name : names) {
			String id = "d" + (documents.size() + 1);
			documents.add(Map.of("id", id, "profileId", profile, "parts", List.of(Map.of("filename", new File(name).getName()))));
			paths.put(id, new File(name));
		}
	}

	/** What the servers were told, in order: e.g. "d1 dtbs", "d1 verified", "r1 FINISHED". */
	public synchronized List<String> getEvents() {
		return new ArrayList<>(events);
	}

	public String launchArgument() throws IOException {
		return launchArgument(Map.of("rmUrl", baseUrl + "rm/", "requestId", REQUEST_ID, "emUrl", baseUrl + "em/",
				"evidenceId", EVIDENCE_ID, "instanceId", "instance-1"));
	}

	private synchronized void requestManager(HttpExchange exchange) throws IOException {
		String path = exchange.getRequestURI().getPath().substring(("/rm/api/requests/" + REQUEST_ID).length());
		String body = body(exchange);
		log("RM " + exchange.getRequestMethod() + " " + exchange.getRequestURI() + (body.isEmpty() ? "" : " " + body.trim()));
		if (path.equals("/instanceId")) {
			request.put("status", "IN_PROGRESS");
			sendJson(exchange, request);
		} else if (path.equals("/documents")) {
			sendJson(exchange, documents);
		} else if (path.startsWith("/documents/") && path.endsWith("/dtbs")) {
			createDtbs(exchange, path.substring("/documents/".length(), path.length() - "/dtbs".length()), body);
		} else if (path.equals("/finish")) {
			finish(exchange, GSON.fromJson(body, JsonObject.class));
		} else {
			sendError(exchange, 404, "NotFound", "No resource at " + path);
		}
	}

	private void createDtbs(HttpExchange exchange, String documentId, String validatedChain) throws IOException {
		File file = paths.get(documentId);
		if (file == null) {
			sendError(exchange, 404, "DocumentNotFound", "No document " + documentId);
			return;
		}
		if (signer == null || !validatedChain.contains(EVIDENCE_ID)) {
			sendError(exchange, 400, "SignerCertificateMissing", "No signer certificate was validated for " + EVIDENCE_ID);
			return;
		}
		try {
			byte[] value = MessageDigest.getInstance("SHA-256").digest(Files.readAllBytes(file.toPath()));
			String encoded = Base64.getEncoder().encodeToString(value);
			dtbsDocuments.put(encoded, documentId);
			events.add(documentId + " dtbs");
			log("DTBS of " + documentId + ": SHA-256 of " + file);
			sendJson(exchange, Map.of("dtbs", List.of(Map.of("value", encoded, "hmac", hmac(value)))));
		} catch (Exception e) {
			sendError(exchange, 500, "DtbsNotCreated", e.toString());
		}
	}

	private String hmac(byte[] value) throws Exception {
		Mac mac = Mac.getInstance("HmacSHA256");
		mac.init(new SecretKeySpec(hmacKey, "HmacSHA256"));
		return Base64.getEncoder().encodeToString(mac.doFinal(value));
	}

	private void finish(HttpExchange exchange, JsonObject evidence) throws IOException {
		List<String> missing = new ArrayList<>();
		for (Map<String, Object> document : documents) {
			if (document.get("profileId").equals("sign") && !verifiedDocuments.contains(document.get("id"))) {
				missing.add((String) document.get("id"));
			}
		}
		if (evidence == null || !EVIDENCE_ID.equals(evidence.get("evidenceId").getAsString()) || !missing.isEmpty()) {
			sendError(exchange, 409, "RequestNotSigned", "Documents without a verified signature: " + missing);
			return;
		}
		request.put("status", "FINISHED");
		events.add(REQUEST_ID + " FINISHED");
		log("request " + REQUEST_ID + " FINISHED");
		sendJson(exchange, request);
	}

	private synchronized void evidenceManager(HttpExchange exchange) throws IOException {
		String path = exchange.getRequestURI().getPath().substring("/em/api".length());
		String body = body(exchange);
		log("EM " + exchange.getRequestMethod() + " " + exchange.getRequestURI() + (body.length() > 300 ? " " + body.substring(0, 300) + "..." : " " + body));
		if (path.equals("/clients/" + CLIENT_ID)) {
			Map<String, Object> client = new LinkedHashMap<>();
			client.put("id", CLIENT_ID);
			client.put("redirectUrl", option("redirect-url", "https://requester.example.org/"));
			if (option("pkcs11", null) != null) {
				client.put("pkcs11Modules", List.of(Map.of("id", "PKCS#11 token", "path", option("pkcs11", null))));
			}
			sendJson(exchange, client);
		} else if (path.equals("/evidences/" + EVIDENCE_ID + "/signerCertificate")) {
			registerSigner(exchange, GSON.fromJson(body, JsonObject.class));
		} else if (path.equals("/evidences/" + EVIDENCE_ID + "/localSigning")) {
			localSigning(exchange, GSON.fromJson(body, JsonObject.class));
		} else {
			sendError(exchange, 404, "NotFound", "No resource at " + path);
		}
	}

	private void registerSigner(HttpExchange exchange, JsonObject chain) throws IOException {
		try {
			byte[] leaf = Base64.getDecoder().decode(chain.getAsJsonArray("certificateChain").get(0).getAsString());
			signer = (X509Certificate) CertificateFactory.getInstance("X.509").generateCertificate(new ByteArrayInputStream(leaf));
			int parts = chain.getAsJsonArray("parts").size();
			log("signer of " + EVIDENCE_ID + ": " + signer.getSubjectX500Principal() + " (" + parts + " parts)");
			sendJson(exchange, Map.of("evidenceId", EVIDENCE_ID, "certificateChain", chain.get("certificateChain")));
		} catch (Exception e) {
			sendError(exchange, 400, "InvalidCertificateChain", e.toString());
		}
	}

	private void localSigning(HttpExchange exchange, JsonObject signing) throws IOException {
		List<String> signed = new ArrayList<>();
		try {
			for (JsonElement element : signing.getAsJsonArray("signedDtbsValues")) {
				JsonObject dtbs = element.getAsJsonObject();
				byte[] value = Base64.getDecoder().decode(dtbs.get("value").getAsString());
				String document = dtbsDocuments.get(dtbs.get("value").getAsString());
				if (document == null || !hmac(value).equals(dtbs.get("hmac").getAsString())) {
					sendError(exchange, 400, "InvalidDtbs", "A DTBS was not made by this server");
					return;
				}
				String key = signer.getPublicKey().getAlgorithm();
				Signature signature = Signature.getInstance("SHA256with" + (key.equals("EC") ? "ECDSA" : key));
				signature.initVerify(signer);
				signature.update(value);
				if (!signature.verify(Base64.getDecoder().decode(dtbs.get("signatureValue").getAsString()))) {
					sendError(exchange, 400, "InvalidSignature", "The signature of " + document + " does not verify");
					return;
				}
				verifiedDocuments.add(document);
				signed.add(document);
				events.add(document + " verified");
				log("signature of " + document + " verified");
			}
			sendJson(exchange, Map.of("evidenceId", EVIDENCE_ID, "signedDocuments", signed));
		} catch (Exception e) {
			sendError(exchange, 400, "InvalidSignature", e.toString());
		}
	}

	public static void main(String[] args) throws Exception {
		RequestManagerServer server = new RequestManagerServer(args);
		server.start();
		System.out.println("Request Manager at " + server.baseUrl + "rm/, Evidence Manager at " + server.baseUrl + "em/; start the program with:");
		System.out.println(server.launchArgument());
	}
}
