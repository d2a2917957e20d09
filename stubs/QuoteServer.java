/*
 * Stand-in for the quote server that the widget's quote comes from, which can't be had here.
 * Run from the project's root: java stubs/QuoteServer.java [port] [quotes file]
 * (defaults 8765, the port of the app's quote_url string, and stubs/quotes.txt). It answers each
 * GET with one line, a quote picked at random from the file, and serves on this machine only.
 */
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.List;
import java.util.Random;

public class QuoteServer {

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8765;
        List<String> quotes = Files.readAllLines(Paths.get(args.length > 1 ? args[1] : "stubs/quotes.txt"));
        quotes.removeIf(String::isBlank);
        Random random = new Random();

        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", (HttpExchange exchange) -> {
            if (!"GET".equals(exchange.getRequestMethod())) {
                exchange.sendResponseHeaders(405, -1);
                exchange.close();
                return;
            }
            byte[] body = (quotes.get(random.nextInt(quotes.size())) + "\n").getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "text/plain; charset=utf-8");
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        System.out.println("Quote server on http://localhost:" + port + "/");
    }
}
