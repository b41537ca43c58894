package backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsExchange;
import com.sun.net.httpserver.HttpsServer;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.BindException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.nio.file.StandardOpenOption;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.List;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

/**
 * Stand-in for the app's servers (api/pay/passport.jobapp.example, the search hosts, the Wi-Fi
 * SDK's hosts...), which can't be had here. HTTP on 127.0.0.1:80, HTTPS on 127.0.0.1:443 with
 * the certificate the build makes in target/backend. A request for scheme://HOST/PATH is answered
 * with the file DATA/HOST/PATH, 404 where there is none; every request is kept for a test to read
 * and logged. Surefire's settings (hosts file, http proxy, trust store) point the app at it, so no
 * app code names it. One server per JVM, started on first use inside a Robolectric test (the TLS
 * context must be made after Robolectric has put Conscrypt first); the folder served and the
 * requests got are kept in files under target/backend, so that a test in another Robolectric
 * sandbox (its own class loader) of the same JVM shares them. An empty file is answered with
 * 204 No Content, as a connectivity check expects.
 */
public final class Backend {
	private static final String PASSWORD = "changeit";
	private static final File SERVING = new File("target/backend/serving");
	private static final File RECEIVED = new File("target/backend/received");
	private static Backend instance;

	/** One request as it came: method, full URL with its query, body. */
	public static final class Request {
		public final String method;
		public final String url;
		public final String body;

		Request(String method, String url, String body) {
			this.method = method;
			this.url = url;
			this.body = body;
		}

		@Override
		public String toString() {
			return method + " " + url + (body.isEmpty() ? "" : " " + body);
		}
	}

	public static synchronized Backend get() throws Exception {
		if (instance == null) {
			instance = new Backend();
			try {
				instance.start();
				instance.serve(new File("stubs/backend/data"));
			} catch (BindException e) {
				// Another sandbox of this JVM runs the server.
			}
		}
		return instance;
	}

	/** Answers from the files under folder from now on, and forgets the requests it got. */
	public synchronized void serve(File folder) throws IOException {
		Files.write(SERVING.toPath(), folder.getAbsolutePath().getBytes(StandardCharsets.UTF_8));
		Files.write(RECEIVED.toPath(), new byte[0]);
	}

	/** Makes url (scheme://HOST/PATH) answer text, in the folder being served. */
	public synchronized void reply(String url, String text) throws IOException {
		File file = file(URI.create(url));
		file.getParentFile().mkdirs();
		// Whole or not at all, for a request held until now.
		File part = new File(file.getPath() + ".part");
		Files.write(part.toPath(), text.getBytes(StandardCharsets.UTF_8));
		Files.move(part.toPath(), file.toPath(), StandardCopyOption.REPLACE_EXISTING, StandardCopyOption.ATOMIC_MOVE);
	}

	/**
	 * Makes the next request for url wait (up to 10 s) until reply(url, ...) answers it, so that a
	 * test can build the answer from the request itself, as a server does.
	 */
	public synchronized void hold(String url) throws IOException {
		File file = file(URI.create(url));
		file.delete();
		file.getParentFile().mkdirs();
		new File(file.getPath() + ".held").createNewFile();
	}

	public synchronized List<Request> received() throws IOException {
		List<Request> requests = new ArrayList<Request>();
		for (String line : Files.readAllLines(RECEIVED.toPath(), StandardCharsets.UTF_8)) {
			String[] fields = line.split(" ", 3);
			requests.add(new Request(fields[0], fields[1], URLDecoder.decode(fields[2], StandardCharsets.UTF_8)));
		}
		return requests;
	}

	private File file(URI uri) throws IOException {
		String data = new String(Files.readAllBytes(SERVING.toPath()), StandardCharsets.UTF_8);
		return new File(data, uri.getHost() + uri.getPath());
	}

	private void start() throws Exception {
		InetAddress loopback = InetAddress.getByName("127.0.0.1");
		HttpServer http = HttpServer.create(new InetSocketAddress(loopback, 80), 0);
		HttpsServer https = HttpsServer.create(new InetSocketAddress(loopback, 443), 0);
		https.setHttpsConfigurator(new HttpsConfigurator(sslContext()));
		for (HttpServer server : new HttpServer[] {http, https}) {
			server.createContext("/", this::handle);
			server.start();
		}
	}

	private static SSLContext sslContext() throws Exception {
		KeyStore keyStore = KeyStore.getInstance("PKCS12");
		try (InputStream in = new FileInputStream("target/backend/server.p12")) {
			keyStore.load(in, PASSWORD.toCharArray());
		}
		KeyManagerFactory keys = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
		keys.init(keyStore, PASSWORD.toCharArray());
		SSLContext context = SSLContext.getInstance("TLS");
		context.init(keys.getKeyManagers(), null, null);
		return context;
	}

	private void handle(HttpExchange exchange) throws IOException {
		String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
		URI uri = exchange.getRequestURI();
		// Through the http proxy setting the request line holds the whole URL; else Host tells it.
		String url = uri.isAbsolute() ? uri.toString()
				: (exchange instanceof HttpsExchange ? "https://" : "http://")
						+ exchange.getRequestHeaders().getFirst("Host") + uri;
		byte[] reply = null;
		File file;
		synchronized (this) {
			Files.write(RECEIVED.toPath(), (exchange.getRequestMethod() + " " + url + " "
					+ URLEncoder.encode(body, StandardCharsets.UTF_8) + "\n").getBytes(StandardCharsets.UTF_8),
					StandardOpenOption.APPEND);
			file = file(URI.create(url));
		}
		File held = new File(file.getPath() + ".held");
		for (int i = 0; i < 200 && held.exists() && !file.isFile(); i++) {
			try {
				Thread.sleep(50);
			} catch (InterruptedException e) {
				break;
			}
		}
		synchronized (this) {
			held.delete();
			if (file.isFile()) {
				reply = Files.readAllBytes(file.toPath());
			}
		}
		int status = reply == null ? 404 : reply.length == 0 ? 204 : 200;
		System.out.println("backend: " + exchange.getRequestMethod() + " " + url + " " + body + " -> " + status);
		if (reply == null) {
			reply = "not found".getBytes(StandardCharsets.UTF_8);
		}
		exchange.getResponseHeaders().set("Content-Type",
				(status == 200 ? "application/json" : "text/plain") + "; charset=utf-8");
		exchange.sendResponseHeaders(status, status == 204 ? -1 : reply.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(reply);
		}
	}
}
