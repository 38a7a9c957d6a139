/* Stand-in for the game's prize server: an HTTP server on 127.0.0.1 that keeps and logs each
 * request's whole url and answers it. The JVM reaches it as its http proxy. */
package prize;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class PrizeServer {
	public static final List<String> requests = new CopyOnWriteArrayList<String>();

	/** Starts the server and points http.proxyHost and http.proxyPort at it. */
	public static HttpServer start() throws IOException {
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", new HttpHandler() {
			@Override
			public void handle(HttpExchange exchange) throws IOException {
				String url = exchange.getRequestURI().toString();
				System.out.println("prize server receives " + url);
				requests.add(url);
				byte[] answer = ("prize for " + exchange.getRequestURI().getQuery()).getBytes("UTF-8");
				exchange.sendResponseHeaders(200, answer.length);
				OutputStream out = exchange.getResponseBody();
				out.write(answer);
				out.close();
			}
		});
		server.start();
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(server.getAddress().getPort()));
		return server;
	}
}
