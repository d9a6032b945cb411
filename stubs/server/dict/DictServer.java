package dict;

import com.google.gson.Gson;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Local replacement for the outside dictionary (dict.youdao.com: /w/WORD pages and
 * /dictvoice?audio=WORD&type=1|2 sounds) and suggestion service (fanyi.baidu.com: POST /sug, kw),
 * which can't be reached here. Pages and suggestions come from stubs/words.txt; a sound is made
 * for any word. The app reaches it through the JVM's http.proxyHost and http.proxyPort, which
 * start() sets; the app's URLs stay as they are.
 */
public class DictServer {
    /** word to {UK phonetic, US phonetic, meanings separated by ;} */
    private final Map<String, String[]> words = new LinkedHashMap<>();
    private final HttpServer server;

    private DictServer() throws IOException {
        for (String line : Files.readAllLines(Paths.get("stubs/words.txt"), StandardCharsets.UTF_8)) {
            String[] parts = line.split("\\|");
            if (!line.startsWith("#") && parts.length == 4) {
                words.put(parts[0], new String[]{parts[1], parts[2], parts[3]});
            }
        }
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/w/", this::page);
        server.createContext("/dictvoice", this::sound);
        server.createContext("/sug", this::suggest);
        server.start();
    }

    /** Starts the server and points the JVM's http proxy at it. */
    public static DictServer start() throws IOException {
        DictServer dictServer = new DictServer();
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(dictServer.server.getAddress().getPort()));
        return dictServer;
    }

    public void stop() {
        server.stop(0);
    }

    /** A listed word's page holds its phonetics and meanings; any other word's page has neither. */
    private void page(HttpExchange exchange) throws IOException {
        String word = exchange.getRequestURI().getPath().substring("/w/".length());
        String[] entry = words.get(word.toLowerCase());
        StringBuilder html = new StringBuilder("<html><body><h2>").append(word).append("</h2>");
        if (entry != null) {
            html.append("<div class=\"baav\"><span class=\"pronounce\">英 <span class=\"phonetic\">")
                    .append(entry[0]).append("</span></span><span class=\"pronounce\">美 <span class=\"phonetic\">")
                    .append(entry[1]).append("</span></span></div><div class=\"trans-container\"><ul>");
            for (String meaning : entry[2].split(";")) {
                html.append("<li>").append(meaning).append("</li>");
            }
            html.append("</ul></div>");
        } else {
            html.append("<p>No result.</p>");
        }
        send(exchange, 200, "text/html; charset=utf-8", html.append("</body></html>").toString().getBytes(StandardCharsets.UTF_8));
    }

    /**
     * A short tone made for any word, listed or not, as the real service speaks any text;
     * type 1 (UK) lower than type 2 (US), as a WAV file. Only a missing word gets 404.
     */
    private void sound(HttpExchange exchange) throws IOException {
        Map<String, String> query = form(exchange.getRequestURI().getRawQuery());
        String word = query.get("audio");
        if (word == null) {
            send(exchange, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
            return;
        }
        int rate = 8000;
        int samples = rate / 5;
        double frequency = 300 + Math.abs(word.toLowerCase().hashCode() % 400) + ("2".equals(query.get("type")) ? 200 : 0);
        ByteArrayOutputStream wav = new ByteArrayOutputStream();
        wav.write("RIFF".getBytes(StandardCharsets.US_ASCII));
        writeInt(wav, 36 + samples, 4);
        wav.write("WAVEfmt ".getBytes(StandardCharsets.US_ASCII));
        writeInt(wav, 16, 4);
        writeInt(wav, 1, 2);
        writeInt(wav, 1, 2);
        writeInt(wav, rate, 4);
        writeInt(wav, rate, 4);
        writeInt(wav, 1, 2);
        writeInt(wav, 8, 2);
        wav.write("data".getBytes(StandardCharsets.US_ASCII));
        writeInt(wav, samples, 4);
        for (int i = 0; i < samples; i++) {
            wav.write(128 + (int) (100 * Math.sin(2 * Math.PI * frequency * i / rate)));
        }
        send(exchange, 200, "audio/wav", wav.toByteArray());
    }

    /** The listed words that start with kw; an empty kw gets a non-zero errno and no data. */
    private void suggest(HttpExchange exchange) throws IOException {
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        String kw = form(body).getOrDefault("kw", "").trim().toLowerCase();
        Map<String, Object> answer = new LinkedHashMap<>();
        if (kw.isEmpty()) {
            answer.put("errno", 1001);
        } else {
            List<Map<String, String>> data = new ArrayList<>();
            for (Map.Entry<String, String[]> entry : words.entrySet()) {
                if (entry.getKey().startsWith(kw)) {
                    Map<String, String> item = new LinkedHashMap<>();
                    item.put("k", entry.getKey());
                    item.put("v", entry.getValue()[2].replace(";", "; "));
                    data.add(item);
                }
            }
            answer.put("errno", 0);
            answer.put("data", data);
        }
        send(exchange, 200, "application/json", new Gson().toJson(answer).getBytes(StandardCharsets.UTF_8));
    }

    private static Map<String, String> form(String text) throws IOException {
        Map<String, String> map = new LinkedHashMap<>();
        if (text != null && !text.isEmpty()) {
            for (String pair : text.split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) {
                    map.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
                }
            }
        }
        return map;
    }

    private static void writeInt(ByteArrayOutputStream out, int value, int bytes) {
        for (int i = 0; i < bytes; i++) {
            out.write((value >> (8 * i)) & 0xff);
        }
    }

    private static void send(HttpExchange exchange, int code, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(code, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
