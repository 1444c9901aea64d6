/*
 * Stand-in for the other servers that the monitoring server sends requests to
 * (agents, probes, the central server, the integrated products' servers): one
 * small HTTP receiver on a localhost port (setting receiver.port, 0 for any
 * free port) that keeps each request it is sent, its time, path and body, in
 * table ReceivedRequests, and answers 200 with the id it kept it under. At the
 * integrated products' feed paths (FEEDS) it answers the product's feed, an RSS
 * channel of the items that ProductFeedItems holds for it; at the device
 * template exchange's path (setting devicetemplate.url) a GET_UPDATES with the
 * templates of ExchangeTemplates; at the forum's (forum.url) a post with the
 * forum's answer, refused where an earlier post had its title. The start listener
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
import java.util.regex.Matcher;
import java.util.regex.Pattern;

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
				String path = exchange.getRequestURI().getPath();
				String body = new String(in.readAllBytes(), StandardCharsets.UTF_8);
				long id = Db.insert("INSERT INTO ReceivedRequests (TIME, PATH, BODY) VALUES (?, ?, ?)", System.currentTimeMillis(),
						exchange.getRequestURI().toString(), body);
				answer = feed(FEEDS.get(path));
				if (path.equals(StandInServer.setting("devicetemplate.url")) && body.startsWith("REQUEST=GET_UPDATES")) {
					answer = templates();
				} else if (path.equals(StandInServer.setting("forum.url"))) {
					answer = forum(id, body);
				}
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

	/** The exchange's templates: those of ExchangeTemplates (each a template's XML as its export gives it) in one document. */
	private static byte[] templates() {
		StringBuilder xml = new StringBuilder("<DevicePackages>");
		for (Object template : Db.column("SELECT CONTENT FROM ExchangeTemplates")) {
			xml.append(((String) template).replaceFirst("^\\s*<\\?xml[^>]*\\?>", ""));
		}
		return xml.append("</DevicePackages>").toString().getBytes(StandardCharsets.UTF_8);
	}

	/** The forum's answer to the post kept under that id: refused where an earlier post to the forum had its title. */
	private static byte[] forum(long id, String body) {
		String answer = "<response><status>success</status><response-message>Posted</response-message></response>";
		String forum = StandInServer.setting("forum.url");
		for (Object earlier : Db.column("SELECT BODY FROM ReceivedRequests WHERE PATH = ? AND REQUESTID < ?", forum, id)) {
			if (title(earlier).equals(title(body))) {
				answer = "<response><status>error</status><error-message>The title is taken</error-message></response>";
			}
		}
		return answer.getBytes(StandardCharsets.UTF_8);
	}

	// the forumPostTitle of a multipart post: the value after its part's headers
	private static String title(Object body) {
		Matcher title = Pattern.compile("name=\"forumPostTitle\"\r\n(?:.+\r\n)*\r\n(.*)\r\n").matcher(String.valueOf(body));
		return title.find() ? title.group(1) : "";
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
