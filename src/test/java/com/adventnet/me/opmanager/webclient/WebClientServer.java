package com.adventnet.me.opmanager.webclient;

import java.io.ByteArrayOutputStream;
import java.net.CookieManager;
import java.net.URI;
import java.net.URLEncoder;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Base64;
import java.util.Map;

import org.apache.tomcat.InstanceManager;
import org.apache.tomcat.SimpleInstanceManager;
import org.eclipse.jetty.apache.jsp.JettyJasperInitializer;
import org.eclipse.jetty.jsp.JettyJspServlet;
import org.eclipse.jetty.plus.annotation.ContainerInitializer;
import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.server.ServerConnector;
import org.eclipse.jetty.annotations.ServletContainerInitializersStarter;
import org.eclipse.jetty.webapp.WebAppContext;

import standin.StandInServer;

/**
 * Runs the real web app (web.xml, struts-config.xml, the stand-in server) in
 * an embedded Jetty on a fresh in-memory H2 database, and sends it HTTP
 * requests as a browser would, with one session per client.
 */
public class WebClientServer {

	private static Server server;

	private static String base;

	public static synchronized void start() throws Exception {
		if (server == null) {
			System.setProperty("db.url", "jdbc:h2:mem:webclient;MODE=PostgreSQL;DB_CLOSE_DELAY=-1");
			// the local receiver that stands for other servers takes a free port
			System.setProperty("receiver.port", "0");
			// the stand-in SNMP agents listen on free ports, which their credentials name
			System.setProperty("snmp.agent.port", "0");
			server = new Server();
			ServerConnector connector = new ServerConnector(server);
			connector.setHost("localhost");
			server.addConnector(connector);
			// the tests run in the stand-in server's home, target/home
			WebAppContext context = new WebAppContext(System.getProperty("basedir", ".") + "/src/main/webapp", "/");
			context.setParentLoaderPriority(true);
			context.setAttribute("org.eclipse.jetty.containerInitializers",
					Arrays.asList(new ContainerInitializer(new JettyJasperInitializer(), null)));
			context.setAttribute(InstanceManager.class.getName(), new SimpleInstanceManager());
			context.addBean(new ServletContainerInitializersStarter(context), true);
			server.setHandler(context);
			server.start();
			base = "http://localhost:" + connector.getLocalPort();
		}
		// each call starts the stand-in server again on an empty database
		new StandInServer().contextInitialized(null);
	}

	/** A browser with its own session. */
	public static class Client {

		private final HttpClient http = HttpClient.newBuilder().cookieHandler(new CookieManager()).build();

		private String authorization;

		/** Signs in with HTTP Basic as a local user instead of the built-in administrator. */
		public Client as(String user, String password) {
			authorization = "Basic " + Base64.getEncoder().encodeToString((user + ":" + password).getBytes(StandardCharsets.UTF_8));
			return this;
		}

		public HttpResponse<String> get(String path, String... params) throws Exception {
			String query = form(params);
			return send(HttpRequest.newBuilder(URI.create(base + path + (query.isEmpty() ? "" : "?" + query))).GET());
		}

		public HttpResponse<String> post(String path, String... params) throws Exception {
			return send(HttpRequest.newBuilder(URI.create(base + path)).header("Content-Type", "application/x-www-form-urlencoded")
					.POST(HttpRequest.BodyPublishers.ofString(form(params))));
		}

		/** Posts a multipart form: each value a String, or a byte[] sent as a file named as its field, or a Map.Entry of a file's name and bytes. */
		public HttpResponse<String> postFiles(String path, Object... parts) throws Exception {
			String boundary = "part" + System.nanoTime();
			ByteArrayOutputStream body = new ByteArrayOutputStream();
			for (int i = 0; i < parts.length; i += 2) {
				Object value = parts[i + 1] instanceof Map.Entry ? ((Map.Entry<?, ?>) parts[i + 1]).getValue() : parts[i + 1];
				Object fileName = parts[i + 1] instanceof Map.Entry ? ((Map.Entry<?, ?>) parts[i + 1]).getKey() : parts[i];
				boolean file = value instanceof byte[];
				body.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + parts[i] + "\""
						+ (file ? "; filename=\"" + fileName + "\"\r\nContent-Type: application/octet-stream" : "") + "\r\n\r\n")
						.getBytes(StandardCharsets.UTF_8));
				body.write(file ? (byte[]) value : ((String) value).getBytes(StandardCharsets.UTF_8));
				body.write("\r\n".getBytes(StandardCharsets.UTF_8));
			}
			body.write(("--" + boundary + "--\r\n").getBytes(StandardCharsets.UTF_8));
			return send(HttpRequest.newBuilder(URI.create(base + path)).header("Content-Type", "multipart/form-data; boundary=" + boundary)
					.POST(HttpRequest.BodyPublishers.ofByteArray(body.toByteArray())));
		}

		private HttpResponse<String> send(HttpRequest.Builder request) throws Exception {
			if (authorization != null) {
				request.header("Authorization", authorization);
			}
			return http.send(request.build(), HttpResponse.BodyHandlers.ofString());
		}

		private static String form(String... params) {
			StringBuilder form = new StringBuilder();
			for (int i = 0; i < params.length; i += 2) {
				form.append(form.length() == 0 ? "" : "&").append(URLEncoder.encode(params[i], StandardCharsets.UTF_8)).append('=')
						.append(URLEncoder.encode(params[i + 1], StandardCharsets.UTF_8));
			}
			return form.toString();
		}
	}

	/** The text of one attribute that the plain view shows, or null. */
	public static String attribute(HttpResponse<String> page, String name) {
		String start = "<dd id=\"" + name + "\">";
		int at = page.body().indexOf(start);
		return at < 0 ? null : page.body().substring(at + start.length(), page.body().indexOf("</dd>", at));
	}

	/** The value of the first input of that name in the plain view's form, or null. */
	public static String field(HttpResponse<String> page, String name) {
		String start = "name=\"" + name + "\" value=\"";
		int at = page.body().indexOf(start);
		return at < 0 ? null : page.body().substring(at + start.length(), page.body().indexOf('"', at + start.length()));
	}
}
