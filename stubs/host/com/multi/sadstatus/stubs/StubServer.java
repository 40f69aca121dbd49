// Stand-in for the app's servers, which can't be reached here: a small HTTPS server for
// shayari-submit.example on 127.0.0.1:443. It serves the categories, atbs and apps of
// stubs/server-data.json and takes submitted shayari into the category named by their table.
// The test JVM's hosts file and trust store (pom.xml) point the app at it; its key is that store.
package com.multi.sadstatus.stubs;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.util.HashMap;
import java.util.Map;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class StubServer {
    private static final String[] FIELDS = {"email", "shayari", "author", "mobile", "app", "table"};
    private final HttpsServer server;
    private final JsonObject data;
    /** The form of the last submission, as the server read it. */
    public volatile Map<String, String> lastForm;

    private StubServer() throws Exception {
        data = JsonParser.parseReader(new FileReader("stubs/server-data.json", StandardCharsets.UTF_8)).getAsJsonObject();
        char[] password = System.getProperty("javax.net.ssl.trustStorePassword").toCharArray();
        KeyStore keyStore = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(System.getProperty("javax.net.ssl.trustStore"))) {
            keyStore.load(in, password);
        }
        KeyManagerFactory keys = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        keys.init(keyStore, password);
        SSLContext ssl = SSLContext.getInstance("TLS");
        ssl.init(keys.getKeyManagers(), null, null);
        server = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(ssl));
        server.createContext("/apis/tute_dil_ki_shayari/select_status.php", new Reply() {
            JsonObject answer(HttpExchange exchange) {
                JsonObject reply = new JsonObject();
                reply.add("atbs", data.get("atbs"));
                reply.add("category", data.get("category"));
                return reply;
            }
        });
        server.createContext("/apps/api/apps.php", new Reply() {
            JsonObject answer(HttpExchange exchange) {
                JsonObject reply = new JsonObject();
                reply.add("apps", data.get("apps"));
                return reply;
            }
        });
        server.createContext("/apis/submit_shayari/submitShayari.php", new Reply() {
            JsonObject answer(HttpExchange exchange) throws IOException {
                return submit(exchange);
            }
        });
        server.start();
    }

    public static StubServer start() throws Exception {
        return new StubServer();
    }

    public void stop() {
        server.stop(0);
    }

    /** The statuses the server now holds for a table. */
    public JsonArray statuses(String table) {
        for (JsonElement category : data.getAsJsonArray("category")) {
            if (category.getAsJsonObject().get("table_name").getAsString().equals(table)) {
                return category.getAsJsonObject().getAsJsonArray("status");
            }
        }
        return null;
    }

    private JsonObject submit(HttpExchange exchange) throws IOException {
        Map<String, String> form = new HashMap<>();
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        exchange.getRequestBody().transferTo(body);
        for (String pair : body.toString(StandardCharsets.UTF_8).split("&")) {
            String[] nameValue = pair.split("=", 2);
            if (nameValue.length == 2) {
                form.put(URLDecoder.decode(nameValue[0], StandardCharsets.UTF_8), URLDecoder.decode(nameValue[1], StandardCharsets.UTF_8));
            }
        }
        lastForm = form;
        JsonObject reply = new JsonObject();
        reply.addProperty("status", "false");
        for (String field : FIELDS) {
            if (form.get(field) == null || form.get(field).isEmpty()) {
                reply.addProperty("message", "Missing field: " + field);
                return reply;
            }
        }
        JsonArray statuses = statuses(form.get("table"));
        if (statuses == null) {
            reply.addProperty("message", "Unknown table: " + form.get("table"));
            return reply;
        }
        JsonObject status = new JsonObject();
        status.addProperty("status", form.get("shayari"));
        statuses.add(status);
        reply.addProperty("status", "true");
        reply.addProperty("message", "धन्यवाद " + form.get("author") + ", आपकी शायरी मिल गई है।");
        return reply;
    }

    private abstract static class Reply implements HttpHandler {
        abstract JsonObject answer(HttpExchange exchange) throws IOException;

        @Override
        public void handle(HttpExchange exchange) throws IOException {
            byte[] body = new Gson().toJson(answer(exchange)).getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        }
    }
}
