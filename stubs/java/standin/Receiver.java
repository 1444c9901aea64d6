/*
 * Stand-in for the other servers that the monitoring server sends requests to
 * (agents, probes, the central server, the integrated products' servers): one
 * small HTTP receiver on a localhost port (setting receiver.port, 0 for any
 * free port) that keeps each request it is sent, its time, path and body, in
 * table ReceivedRequests, and answers 200 with the id it kept it under. At the
 * integrated products' feed paths (FEEDS) it answers the product's feed, an RSS
 * channel of the items that ProductFeedItems holds for it. The start listener
 * starts it; a start on the port it already holds keeps it, so it is never
 * bound twice.
 */
package standin;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Iterator;
import java.util.Map;

public final class Receiver {

	private static HttpServer server;

	/** The products' feed paths, each with its product: the help desk's, the configuration manager's, the firewall analyser's. */
	private static final Map<String, String> FEEDS = Map.of("/servlet/RssFeedCreator", "ServiceDeskPlus", "/RssFeedCreator", "DeviceExpert",
			"/fw/servlet/RssFeedServlet", "FirewallAnalyzer");

	private Receiver() {
	}

	public static synchronized void start(int port) throws IOException {
		if (server != null && (port == 0 || port == port())) {
			return;
		}
		stop();
		server = HttpServer.create(new InetSocketAddress("localhost", port), 0);
		server.createContext("/", exchange -> {
			int status = 200;
			byte[] answer = null;
			try (InputStream in = exchange.getRequestBody()) {
				long id = Db.insert("INSERT INTO ReceivedRequests (TIME, PATH, BODY) VALUES (?, ?, ?)", System.currentTimeMillis(),
						exchange.getRequestURI().toString(), new String(in.readAllBytes(), StandardCharsets.UTF_8));
				answer = feed(FEEDS.get(exchange.getRequestURI().getPath()));
				answer = answer != null ? answer : String.valueOf(id).getBytes(StandardCharsets.UTF_8);
			} catch (RuntimeException e) {
				e.printStackTrace();
				status = 500;
			}
			exchange.sendResponseHeaders(status, answer == null ? -1 : answer.length);
			if (answer != null) {
				exchange.getResponseBody().write(answer);
			}
			exchange.close();
		});
		server.start();
	}

	public static synchronized void stop() {
		if (server != null) {
			server.stop(0);
			server = null;
		}
	}

	public static synchronized int port() {
		return server == null ? -1 : server.getAddress().getPort();
	}

	/** The address that a setting names: a path is on the receiver, anything else is taken as it is. */
	public static String url(String setting) {
		String url = StandInServer.setting(setting);
		return url.startsWith("/") ? "http://localhost:" + port() + url : url;
	}

	/** Posts the entries of a map, form-encoded, to the address that a setting names; true on a 2xx answer. */
	public static boolean post(String setting, Map<?, ?> params) {
		return ask(setting, params) != null;
	}

	/** Posts the entries of a map, form-encoded, to the address that a setting names; the body of a 2xx answer, else null. */
	public static String ask(String setting, Map<?, ?> params) {
		StringBuilder body = new StringBuilder();
		for (Iterator<? extends Map.Entry<?, ?>> i = params.entrySet().iterator(); i.hasNext();) {
			Map.Entry<?, ?> entry = i.next();
			body.append(URLEncoder.encode(String.valueOf(entry.getKey()), StandardCharsets.UTF_8)).append('=')
					.append(URLEncoder.encode(String.valueOf(entry.getValue()), StandardCharsets.UTF_8)).append(i.hasNext() ? "&" : "");
		}
		try {
			HttpURLConnection connection = (HttpURLConnection) new URL(url(setting)).openConnection();
			connection.setConnectTimeout(5000);
			connection.setReadTimeout(5000);
			connection.setDoOutput(true);
			connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
			try (OutputStream out = connection.getOutputStream()) {
				out.write(body.toString().getBytes(StandardCharsets.UTF_8));
			}
			int status = connection.getResponseCode();
			String answer = status / 100 != 2 ? null : new String(connection.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
			connection.disconnect();
			return answer;
		} catch (IOException e) {
			System.err.println("No answer from " + setting + ": " + e);
			return null;
		}
	}

	/** The product's feed, an RSS channel of its items; null for no product. */
	private static byte[] feed(String product) {
		if (product == null) {
			return null;
		}
		StringBuilder rss = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<rss version=\"2.0\"><channel><title>").append(product)
				.append("</title>\n");
		for (Map<String, Object> item : Db.rows("SELECT GUID, DESCRIPTION, LINK FROM ProductFeedItems WHERE PRODUCT = ?", product)) {
			rss.append("<item>");
			for (Map.Entry<String, Object> field : item.entrySet()) {
				if (field.getValue() != null) {
					String tag = field.getKey().toLowerCase();
					rss.append('<').append(tag).append('>').append(field.getValue().toString().replace("&", "&amp;").replace("<", "&lt;"))
							.append("</").append(tag).append('>');
				}
			}
			rss.append("</item>\n");
		}
		return rss.append("</channel></rss>\n").toString().getBytes(StandardCharsets.UTF_8);
	}
}
