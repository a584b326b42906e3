// Stand-in for the school server's scripts log.cgi, fileRead.cgi and fileWrite.cgi, which can't be
// had here: a small HTTP server on the JDK's com.sun.net.httpserver, on 127.0.0.1, with a root folder.
// Start from the project's folder: java -cp target/classes cgi.CgiServer [port] [root] (8080, wao).
package cgi;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardOpenOption;
import java.util.Arrays;

public class CgiServer {
  /** Serves the three scripts on the port (0: a free one) for files under root, and starts. */
  public static HttpServer start(int port, File root) throws IOException {
    HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
    // log.cgi?...&operation=<code>&...: records the operation, decoded, a line each.
    server.createContext("/log.cgi", exchange -> {
      String operation = "";
      String query = exchange.getRequestURI().getRawQuery();
      for (String field : (query == null ? "" : query).split("&")) {
        if (field.startsWith("operation=")) {
          operation = URLDecoder.decode(field.substring(10), StandardCharsets.UTF_8);
        }
      }
      System.out.println(operation);
      Files.writeString(new File(root, "log.txt").toPath(), operation + "\n", StandardCharsets.UTF_8,
          StandardOpenOption.CREATE, StandardOpenOption.APPEND);
      reply(exchange, 200, "ok\n".getBytes(StandardCharsets.UTF_8));
    });
    // fileRead.cgi, body "<path>": replies with that file under root.
    server.createContext("/fileRead.cgi", exchange -> {
      File file = new File(root, body(exchange).trim());
      if (file.isFile()) {
        reply(exchange, 200, Files.readAllBytes(file.toPath()));
      } else {
        reply(exchange, 404, ("no file " + file + "\n").getBytes(StandardCharsets.UTF_8));
      }
    });
    // fileWrite.cgi, body "<path>&field&field&...&": writes each field on its own line.
    server.createContext("/fileWrite.cgi", exchange -> {
      String[] fields = body(exchange).trim().split("&");
      File file = new File(root, fields[0]);
      Files.write(file.toPath(), Arrays.asList(fields).subList(1, fields.length), StandardCharsets.UTF_8);
      reply(exchange, 200, ("saved " + file + "\n").getBytes(StandardCharsets.UTF_8));
    });
    server.start();
    return server;
  }

  private static String body(HttpExchange exchange) throws IOException {
    return new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
  }

  private static void reply(HttpExchange exchange, int status, byte[] data) throws IOException {
    exchange.sendResponseHeaders(status, data.length);
    try (OutputStream out = exchange.getResponseBody()) {
      out.write(data);
    }
  }

  public static void main(String[] args) throws IOException {
    int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
    File root = new File(args.length > 1 ? args[1] : "wao");
    start(port, root);
    System.out.println("serving " + root + " on http://127.0.0.1:" + port + "/");
  }
}
