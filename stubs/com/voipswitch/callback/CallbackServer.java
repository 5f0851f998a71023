package com.voipswitch.callback;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stand-in for the callback-call web service (callback.aspx): a plain HTTP server on 127.0.0.1
 * that keeps sessions. Login with the credentials it was started with opens a session (103 and a
 * guid; otherwise 2) and starts the callback, whose source phone then rings (27); connect starts
 * another callback in the session (100); hangUp ends the callback (4); end closes the session;
 * getStatus reports the session's state, 105 when there is no session. Query values are URL-decoded.
 */
public final class CallbackServer implements HttpHandler {
	private final String login;
	private final String password;
	private final HttpServer server;
	private final Map<String, Integer> sessions = new ConcurrentHashMap<String, Integer>();

	public CallbackServer(String login, String password) throws IOException {
		this.login = login;
		this.password = password;
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/vsservices/callback.aspx", this);
		server.start();
	}

	public int getPort() {
		return server.getAddress().getPort();
	}

	public void stop() {
		server.stop(0);
	}

	@Override
	public void handle(HttpExchange exchange) throws IOException {
		Map<String, String> query = new HashMap<String, String>();
		String raw = exchange.getRequestURI().getRawQuery();
		for (String pair : (raw == null ? "" : raw).split("&")) {
			int eq = pair.indexOf('=');
			if (eq > 0) {
				query.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
			}
		}
		String guid = query.get("guid");
		String cmd = query.get("cmd");
		String reply;
		if (query.containsKey("login")) {
			if (login.equals(query.get("login")) && password.equals(query.get("password"))) {
				guid = UUID.randomUUID().toString();
				sessions.put(guid, 27);
				reply = "<code>103</code><guid>" + guid + "</guid>";
			} else {
				reply = "<code>2</code>";
			}
		} else if (guid == null || !sessions.containsKey(guid)) {
			reply = "<code>105</code>";
		} else if ("connect".equals(cmd)) {
			sessions.put(guid, 27);
			reply = "<code>100</code>";
		} else if ("getStatus".equals(cmd)) {
			reply = "<code>" + sessions.get(guid) + "</code>";
		} else if ("hangUp".equals(cmd)) {
			sessions.put(guid, 4);
			reply = "<code>100</code>";
		} else if ("end".equals(cmd)) {
			sessions.remove(guid);
			reply = "<code>100</code>";
		} else {
			reply = "<code>104</code>";
		}
		byte[] body = ("<?xml version=\"1.0\"?><response>" + reply + "</response>").getBytes("UTF-8");
		exchange.getResponseHeaders().set("Content-Type", "text/xml");
		exchange.sendResponseHeaders(200, body.length);
		OutputStream out = exchange.getResponseBody();
		out.write(body);
		out.close();
	}
}
