// Stand-in for the app's server, which can't be had here: serves the feeds, media and live config
// held in its data folder, checks logins against the users file there, stores posted messages and
// photos, and records session and ad requests, all on this machine.
package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Writer;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardOpenOption;
import java.time.Instant;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * URL layout: GET /feeds/*, /media/* (files of data/feeds, data/media); GET /config/BUILD
 * (data/config/BUILD.json); POST /login (form username, password, checked against data/users.txt,
 * answering {"authenticated": true|false}); POST /message (multipart, stored in
 * OUT/messages/N/); GET /download and /session (query appended to OUT/sessions.log); GET /ad/...
 * (data/ad/banner.js for the "j/" form, banner.html otherwise; path appended to OUT/ads.log).
 */
public final class StubServer {
    public static final int DEFAULT_PORT = 8642;

    private static final Pattern DISPOSITION_PARAM = Pattern.compile("(name|filename)=\"([^\"]*)\"");

    private final HttpServer http;
    private final File dataDir;
    private final File outDir;

    private StubServer(int port, File dataDir, File outDir) throws IOException {
        this.dataDir = dataDir;
        this.outDir = outDir;
        outDir.mkdirs();
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/feeds/", ex -> serveFile(ex, "feeds"));
        http.createContext("/media/", ex -> serveFile(ex, "media"));
        http.createContext("/config/", this::config);
        http.createContext("/login", this::login);
        http.createContext("/message", this::message);
        http.createContext("/download", ex -> session(ex, "download"));
        http.createContext("/session", ex -> session(ex, "session"));
        http.createContext("/ad", this::ad);
        http.start();
    }

    /** Starts on 127.0.0.1:port (0 picks a free port); records go to target/stub-server. */
    public static StubServer start(int port, File dataDir) throws IOException {
        return start(port, dataDir, new File(System.getProperty("stub.out", "target/stub-server")));
    }

    public static StubServer start(int port, File dataDir, File outDir) throws IOException {
        return new StubServer(port, dataDir, outDir);
    }

    public void stop() {
        http.stop(0);
    }

    public int getPort() {
        return http.getAddress().getPort();
    }

    public File getOutDir() {
        return outDir;
    }

    /** Arguments: [port [dataDir [outDir]]]; or -Dstub.port, -Dstub.data, -Dstub.out. */
    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : Integer.getInteger("stub.port", DEFAULT_PORT);
        File data = new File(args.length > 1 ? args[1] : System.getProperty("stub.data", "stubs/server/data"));
        File out = new File(args.length > 2 ? args[2] : System.getProperty("stub.out", "target/stub-server"));
        StubServer server = start(port, data, out);
        System.out.println("Stub server on http://127.0.0.1:" + server.getPort() + "/ serving " + data.getAbsolutePath()
                + ", records in " + out.getAbsolutePath());
    }

    private void serveFile(HttpExchange ex, String folder) throws IOException {
        sendFile(ex, new File(dataDir, folder), ex.getRequestURI().getPath().substring(folder.length() + 2));
    }

    private void config(HttpExchange ex) throws IOException {
        String build = ex.getRequestURI().getPath().substring("/config/".length());
        sendFile(ex, new File(dataDir, "config"), build + ".json");
    }

    private void login(HttpExchange ex) throws IOException {
        if (!"POST".equals(ex.getRequestMethod())) {
            send(ex, 405, "text/plain", "POST only");
            return;
        }
        Charset charset = charsetOf(ex.getRequestHeaders().getFirst("Content-Type"), StandardCharsets.ISO_8859_1);
        Map<String, String> form = parseQuery(new String(readAll(ex.getRequestBody()), charset), charset);
        String user = form.get("username");
        String password = form.get("password");
        boolean ok = false;
        if (user != null && password != null) {
            for (String line : Files.readAllLines(new File(dataDir, "users.txt").toPath(), StandardCharsets.UTF_8)) {
                int colon = line.indexOf(':');
                if (!line.startsWith("#") && colon > 0
                        && line.substring(0, colon).equals(user) && line.substring(colon + 1).equals(password)) {
                    ok = true;
                    break;
                }
            }
        }
        send(ex, 200, "application/json", "{\"authenticated\": " + ok + "}");
    }

    private void message(HttpExchange ex) throws IOException {
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        Matcher boundary = type == null ? null : Pattern.compile("boundary=\"?([^\";]+)\"?").matcher(type);
        if (!"POST".equals(ex.getRequestMethod()) || boundary == null || !boundary.find()) {
            send(ex, 400, "text/plain", "multipart POST expected");
            return;
        }
        byte[] body = readAll(ex.getRequestBody());
        byte[] delim = ("--" + boundary.group(1)).getBytes(StandardCharsets.ISO_8859_1);
        byte[] nextDelim = ("\r\n--" + boundary.group(1)).getBytes(StandardCharsets.ISO_8859_1);
        Properties fields = new Properties();
        Map<String, byte[]> files = new HashMap<>();
        int pos = indexOf(body, delim, 0);
        while (pos >= 0) {
            int start = pos + delim.length;
            if (start + 1 >= body.length || (body[start] == '-' && body[start + 1] == '-')) break;
            int headEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            int end = headEnd < 0 ? -1 : indexOf(body, nextDelim, headEnd + 4);
            if (end < 0) break;
            String headers = new String(body, start, headEnd - start, StandardCharsets.ISO_8859_1);
            String name = null;
            String filename = null;
            Charset charset = StandardCharsets.UTF_8;
            for (String header : headers.split("\r\n")) {
                String lower = header.toLowerCase();
                if (lower.startsWith("content-disposition:")) {
                    Matcher m = DISPOSITION_PARAM.matcher(header);
                    while (m.find()) {
                        if (m.group(1).equals("name")) name = m.group(2);
                        else filename = m.group(2);
                    }
                } else if (lower.startsWith("content-type:")) {
                    charset = charsetOf(header, charset);
                }
            }
            byte[] data = Arrays.copyOfRange(body, headEnd + 4, end);
            if (name != null && filename != null) {
                String stored = name + "_" + new File(filename).getName().replaceAll("[^A-Za-z0-9._-]", "_");
                files.put(stored, data);
                fields.setProperty(name, stored);
            } else if (name != null) {
                fields.setProperty(name, new String(data, charset));
            }
            pos = end + 2;
        }
        if (fields.getProperty("message", "").trim().isEmpty()) {
            send(ex, 400, "text/plain", "message field missing");
            return;
        }
        File dir = newMessageDir();
        for (Map.Entry<String, byte[]> f : files.entrySet()) {
            Files.write(new File(dir, f.getKey()).toPath(), f.getValue());
        }
        try (Writer w = Files.newBufferedWriter(new File(dir, "fields.properties").toPath(), StandardCharsets.UTF_8)) {
            fields.store(w, null);
        }
        send(ex, 200, "application/json", "{\"id\": " + dir.getName() + "}");
    }

    private synchronized File newMessageDir() {
        File root = new File(outDir, "messages");
        int n = 1;
        while (new File(root, String.valueOf(n)).exists()) n++;
        File dir = new File(root, String.valueOf(n));
        dir.mkdirs();
        return dir;
    }

    private void session(HttpExchange ex, String kind) throws IOException {
        String query = ex.getRequestURI().getRawQuery();
        Map<String, String> params = parseQuery(query == null ? "" : query, StandardCharsets.UTF_8);
        for (String key : new String[] { "udid", "app", "build", "k" }) {
            if (!params.containsKey(key)) {
                send(ex, 400, "text/plain", "missing " + key);
                return;
            }
        }
        append("sessions.log", kind + "\t" + query);
        send(ex, 200, "text/plain", "OK");
    }

    private void ad(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getRawPath();
        append("ads.log", path);
        sendFile(ex, new File(dataDir, "ad"), path.startsWith("/ad/j/") ? "banner.js" : "banner.html");
    }

    private synchronized void append(String log, String line) throws IOException {
        Files.write(new File(outDir, log).toPath(), (Instant.now() + "\t" + line + "\n").getBytes(StandardCharsets.UTF_8),
                StandardOpenOption.CREATE, StandardOpenOption.APPEND);
    }

    /** Sends folder/name; a name that leads out of the folder is not found. */
    private void sendFile(HttpExchange ex, File folder, String name) throws IOException {
        File file = new File(folder, name);
        if (!file.isFile() || !file.getCanonicalPath().startsWith(folder.getCanonicalPath() + File.separator)) {
            send(ex, 404, "text/plain", "not found");
            return;
        }
        String n = file.getName();
        String type = n.endsWith(".rss") ? "application/rss+xml" : n.endsWith(".atom") ? "application/atom+xml"
                : n.endsWith(".json") ? "application/json" : n.endsWith(".png") ? "image/png"
                : n.endsWith(".jpg") ? "image/jpeg" : n.endsWith(".mp3") ? "audio/mpeg"
                : n.endsWith(".mp4") ? "video/mp4" : n.endsWith(".html") ? "text/html; charset=utf-8"
                : n.endsWith(".js") ? "application/javascript" : "application/octet-stream";
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(200, file.length());
        try (OutputStream os = ex.getResponseBody()) {
            Files.copy(file.toPath(), os);
        }
    }

    private static void send(HttpExchange ex, int status, String type, String text) throws IOException {
        byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, bytes.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(bytes);
        }
    }

    private static Map<String, String> parseQuery(String query, Charset charset) {
        Map<String, String> map = new HashMap<>();
        for (String pair : query.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                map.put(URLDecoder.decode(pair.substring(0, eq), charset), URLDecoder.decode(pair.substring(eq + 1), charset));
            }
        }
        return map;
    }

    private static Charset charsetOf(String contentType, Charset fallback) {
        Matcher m = contentType == null ? null : Pattern.compile("charset=\"?([^\";\\s]+)").matcher(contentType);
        try {
            return m != null && m.find() ? Charset.forName(m.group(1)) : fallback;
        } catch (IllegalArgumentException e) {
            return fallback;
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        in.transferTo(out);
        return out.toByteArray();
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int i = Math.max(from, 0); i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++) {
                if (data[i + j] != pattern[j]) continue outer;
            }
            return i;
        }
        return -1;
    }
}
