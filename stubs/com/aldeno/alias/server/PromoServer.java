/*
 * Stand-in for the game's promo-code server (a game's server is not rebuilt here): a small HTTP
 * server on this machine that reads the promo request the options screen sends
 * (act=promo&code=...&sig=...) and answers in the form ServerPromoAnswer reads. It stands in for
 * a licence server, so it always refuses: error_id "promo_wrong" with the code in data, or
 * "promo_bad_request" for a request that is not a signed promo request.
 * Start: PromoServer <port>; point the game at it with -Dalias.server=http://localhost:<port>/
 */
package com.aldeno.alias.server;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

public class PromoServer {
	public static void main(String[] args) throws IOException {
		HttpServer server = start(Integer.parseInt(args[0]));
		System.out.println("promo server stand-in on port " + server.getAddress().getPort());
	}

	public static HttpServer start(int port) throws IOException {
		HttpServer server = HttpServer.create(new InetSocketAddress(port), 0);
		server.createContext("/", exchange -> {
			Map<String, String> query = new HashMap<String, String>();
			String raw = exchange.getRequestURI().getRawQuery();
			for (String pair : raw == null ? new String[0] : raw.split("&")) {
				String[] kv = pair.split("=", 2);
				query.put(URLDecoder.decode(kv[0], StandardCharsets.UTF_8), kv.length > 1 ? URLDecoder.decode(kv[1], StandardCharsets.UTF_8) : "");
			}
			String code = query.getOrDefault("code", "");
			boolean wellFormed = "promo".equals(query.get("act")) && !code.isEmpty() && query.getOrDefault("sig", "").matches("[0-9a-f]{32}");
			String answer = "{\"status\":\"error\",\"error_id\":\"" + (wellFormed ? "promo_wrong" : "promo_bad_request")
					+ "\",\"data\":\"" + code.replace("\\", "\\\\").replace("\"", "\\\"") + "\"}";
			byte[] body = answer.getBytes(StandardCharsets.UTF_8);
			exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
			exchange.sendResponseHeaders(200, body.length);
			try (OutputStream out = exchange.getResponseBody()) {
				out.write(body);
			}
		});
		server.start();
		return server;
	}
}
