/*
 * Stand-in for the news web site and the YouTube Data API that the app's feeds come from: serves
 * the files of stubs/site over HTTP (GET and HEAD) on this machine, at the address of the
 * app's setting Defines.URLSITE. Used by the start and the tests.
 */
package site;

import com.caldania.abangui.com.util.Defines;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.BindException;
import java.net.InetSocketAddress;
import java.net.URI;
import java.nio.file.Files;

public class StandInSite {

    private static HttpServer server;

    /** Starts the site once; a site already serving on that port is used as it is. */
    public static synchronized void start() throws IOException {
        if (server != null) {
            return;
        }
        URI uri = URI.create(Defines.URLSITE);
        try {
            server = HttpServer.create(new InetSocketAddress(uri.getHost(), uri.getPort()), 0);
        } catch (BindException e) {
            return;
        }
        server.createContext("/", StandInSite::serve);
        server.start();
    }

    private static void serve(HttpExchange exchange) throws IOException {
        File file = new File("stubs/site", exchange.getRequestURI().getPath());
        if (!file.isFile() || exchange.getRequestURI().getPath().contains("..")) {
            exchange.sendResponseHeaders(404, -1);
            exchange.close();
            return;
        }
        byte[] body = Files.readAllBytes(file.toPath());
        exchange.getResponseHeaders().set("Content-Type", contentType(file.getName()));
        boolean head = exchange.getRequestMethod().equals("HEAD");
        exchange.sendResponseHeaders(200, head ? -1 : body.length);
        if (!head) {
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        }
        exchange.close();
    }

    private static String contentType(String name) {
        if (name.endsWith(".xml")) {
            return "text/xml; charset=windows-1252";
        } else if (name.endsWith(".json")) {
            return "application/json; charset=utf-8";
        } else if (name.endsWith(".png")) {
            return "image/png";
        }
        return "audio/wav";
    }
}
