// Replacement for the SDK's servers (core config, tracking BI, ad config, social friends API), whose
// URLs are https://<name>.example/<path> hosts: with -Dzen.server=<this server's URL>, ZenHTTP sends
// them to <URL>/<name>/<path>. Plain JDK HTTP server on localhost, compiled with the tests (not
// into the app); README "Replacement server" tells how to start it and add a path.
package com.lorvetor.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.List;
import java.util.Map;
import java.util.stream.Stream;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

/**
 * Answers a request for /name/path with the file name/path under its files folder, or with what
 * the Answer registered for that path computes from the request. Every POST body is kept (gzip
 * bodies decoded): posted(path) in code, or GET path?posted (one body a line) from a run. A
 * request with "z-accept-encoding: gzip" gets its answer gzipped.
 */
public class ReplacementServer {
  /** Computes the answer to one path from the request's query and body. */
  public interface Answer {
    String answer(String query, String body) throws IOException;
  }

  private final HttpServer server;
  private final Path files;
  private final Map<String, Answer> answers = new ConcurrentHashMap<>();
  private final Map<String, List<String>> posted = new ConcurrentHashMap<>();

  /** Starts on localhost; port 0 takes a free port. */
  public ReplacementServer(int port, Path files) throws IOException {
    this.files = files;
    server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
    server.createContext("/", this::handle);
    // The ad config server: an app's configs are the files <host>/api3/ad_config/<appId>/<group>.json.
    for (String host : new String[]{"ad-mediation", "ad-mediation-beta"}) {
      answer("/" + host + "/api3/ad_config", (query, body) -> adConfig(host, body));
      answer("/" + host + "/api3/admin/list_ad_config", (query, body) -> adConfigList(host, body));
    }
    server.start();
  }

  /**
   * The config of the posted app (appId, or data.appId as a device sends it) for the posted
   * experiment_group_id, group 0 when none is named.
   */
  private String adConfig(String host, String body) throws IOException {
    JsonObject request = JsonParser.parseString(body).getAsJsonObject();
    String appId = (request.has("appId") ? request : request.getAsJsonObject("data")).get("appId").getAsString();
    int group = request.has("experiment_group_id") ? request.get("experiment_group_id").getAsInt() : 0;
    Path file = files.resolve(host + "/api3/ad_config/" + appId + "/" + group + ".json");
    if (!Files.isRegularFile(file)) {
      JsonObject error = new JsonObject();
      error.addProperty("error", "no ad config for " + appId + " in group " + group);
      return error.toString();
    }
    return Files.readString(file);
  }

  /** One entry for each config of the posted app, with the posted platform. */
  private String adConfigList(String host, String body) throws IOException {
    JsonObject request = JsonParser.parseString(body).getAsJsonObject();
    String appId = request.get("appId").getAsString();
    JsonArray list = new JsonArray();
    Path folder = files.resolve(host + "/api3/ad_config/" + appId);
    if (!Files.isDirectory(folder)) return list.toString();
    try (Stream<Path> configs = Files.list(folder)) {
      for (Path file : (Iterable<Path>) configs.sorted()::iterator) {
        JsonObject config = JsonParser.parseString(Files.readString(file)).getAsJsonObject();
        JsonObject info = new JsonObject();
        info.addProperty("experiment_group_id", Integer.parseInt(file.getFileName().toString().replace(".json", "")));
        info.add("experiment_name", config.get("experiment_name"));
        info.addProperty("appId", appId);
        info.add("platform", request.get("platform"));
        info.add("adgroup_id", config.get("adgroup_id"));
        info.add("configVersion", config.get("version"));
        list.add(info);
      }
    }
    return list.toString();
  }

  /** The value for -Dzen.server. */
  public String url() {
    return "http://localhost:" + server.getAddress().getPort();
  }

  public void answer(String path, Answer answer) {
    answers.put(path, answer);
  }

  public List<String> posted(String path) {
    return posted.getOrDefault(path, List.of());
  }

  public void stop() {
    server.stop(0);
  }

  private void handle(HttpExchange exchange) throws IOException {
    String path = exchange.getRequestURI().getPath();
    String query = exchange.getRequestURI().getQuery();
    InputStream in = exchange.getRequestBody();
    if ("gzip".equals(exchange.getRequestHeaders().getFirst("Content-Encoding"))) {
      in = new GZIPInputStream(in);
    }
    String body = new String(in.readAllBytes(), StandardCharsets.UTF_8);
    if ("POST".equals(exchange.getRequestMethod())) {
      posted.computeIfAbsent(path, key -> new CopyOnWriteArrayList<>()).add(body);
    }

    int code = 200;
    byte[] response;
    Path file = files.resolve(path.substring(1));
    if ("posted".equals(query)) {
      response = String.join("\n", posted(path)).getBytes(StandardCharsets.UTF_8);
    } else if (answers.containsKey(path)) {
      response = answers.get(path).answer(query, body).getBytes(StandardCharsets.UTF_8);
    } else if (Files.isRegularFile(file)) {
      response = Files.readAllBytes(file);
    } else {
      code = 404;
      response = ("No file for " + path).getBytes(StandardCharsets.UTF_8);
    }

    if ("gzip".equals(exchange.getRequestHeaders().getFirst("z-accept-encoding"))) {
      ByteArrayOutputStream zipped = new ByteArrayOutputStream();
      try (GZIPOutputStream gzip = new GZIPOutputStream(zipped)) {
        gzip.write(response);
      }
      response = zipped.toByteArray();
      exchange.getResponseHeaders().set("Content-Encoding", "gzip");
    }
    exchange.sendResponseHeaders(code, response.length == 0 ? -1 : response.length);
    try (OutputStream out = exchange.getResponseBody()) {
      out.write(response);
    }
  }

  /** Arguments: port (8080) and files folder (stubs/server/files). */
  public static void main(String[] args) throws IOException {
    int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
    Path files = Paths.get(args.length > 1 ? args[1] : "stubs/server/files").toAbsolutePath();
    ReplacementServer server = new ReplacementServer(port, files);
    System.out.println("Replacement server at " + server.url() + " answering from " + files
        + "; point the app at it with -Dzen.server=" + server.url());
  }
}
