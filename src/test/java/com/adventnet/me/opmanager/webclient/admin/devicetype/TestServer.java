package com.adventnet.me.opmanager.webclient.admin.devicetype;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

/** An HTTP server on a free port of localhost standing for another server: it keeps the last body posted and answers what it is given. */
class TestServer {

	volatile String answer;

	volatile String body;

	private HttpServer server;

	/** Starts it with the answer; its address. */
	String start(String answer) throws IOException {
		this.answer = answer;
		server = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
		server.createContext("/", exchange -> {
			body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
			byte[] bytes = this.answer.getBytes(StandardCharsets.UTF_8);
			exchange.sendResponseHeaders(200, bytes.length);
			try (OutputStream out = exchange.getResponseBody()) {
				out.write(bytes);
			}
		});
		server.start();
		return "http://localhost:" + server.getAddress().getPort() + "/";
	}

	void stop() {
		if (server != null) {
			server.stop(0);
			server = null;
		}
	}
}
