// Stand-in for the game's exchange-code server, on 127.0.0.1.
// Run: java stubs/exchange/ExchangeServer.java <port> <code>=<result> ...
// GET ...?opcode=<code> answers 200 with the result of a known code, 404 for any other.
package exchange;

import com.sun.net.httpserver.HttpServer;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

public class ExchangeServer {
	public static HttpServer start(int port, String... codes) throws Exception {
		Map<String, String> results = new HashMap<>();
		for (String code : codes) {
			String[] pair = code.split("=", 2);
			results.put(pair[0], pair[1]);
		}
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/", exchange -> {
			String code = null;
			String query = exchange.getRequestURI().getQuery();
			for (String param : query == null ? new String[0] : query.split("&")) {
				if (param.startsWith("opcode=")) {
					code = param.substring("opcode=".length());
				}
			}
			String result = results.get(code);
			byte[] body = (result == null ? "unknown code" : result).getBytes(StandardCharsets.UTF_8);
			exchange.sendResponseHeaders(result == null ? 404 : 200, body.length);
			try (OutputStream out = exchange.getResponseBody()) {
				out.write(body);
			}
		});
		server.start();
		return server;
	}

	public static void main(String[] args) throws Exception {
		String[] codes = new String[args.length - 1];
		System.arraycopy(args, 1, codes, 0, codes.length);
		start(Integer.parseInt(args[0]), codes);
		System.out.println("exchange-code server on 127.0.0.1:" + args[0]);
	}
}
