// Stand-in for the SDK's ip/area server, which can't be had: loopback only.
// Usage: java -cp target/classes ipserver.AreaServer <port> <country> <province> <city>
package ipserver;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

/**
 * Serves fixed JSON on loopback at /ipserver/get: the caller's IP plus the country, province and
 * city given at start.
 */
public class AreaServer {
    private static String quote(String s) {
        return "\"" + s.replace("\\", "\\\\").replace("\"", "\\\"") + "\"";
    }

    public static HttpServer start(int port, String country, String province, String city) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/ipserver/get", exchange -> {
            String ip = exchange.getRemoteAddress().getAddress().getHostAddress();
            byte[] body = ("{\"ip\":" + quote(ip) + ",\"country\":" + quote(country) + ",\"province\":"
                    + quote(province) + ",\"city\":" + quote(city) + "}").getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        return server;
    }

    public static void main(String[] args) throws IOException {
        start(Integer.parseInt(args[0]), args[1], args[2], args[3]);
    }
}
