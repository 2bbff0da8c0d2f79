// Stand-in for the Kemenag prayer-schedule widget (bimasislam.kemenag.go.id/widget/), which
// can't be reached here. Loopback only. POST jadwalshalat.php with prov_ and kabko_ answers markup
// holding a link <base>jadwalshalat/<prov>/<kabko>; GET of that link answers the widget page with
// that city's times from a schedule file, lines "prov|kabko|Subuh|Terbit|Dzuhur|Ashar|Maghrib|Isya";
// an unknown city gets a page without a schedule.
package org.cocos2dx.stub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;

public class KemenagWidgetServer {
    static final String[] NAMES = {"Subuh", "Terbit", "Dzuhur", "Ashar", "Maghrib", "Isya"};
    private final HttpServer server;
    private final Map<String, String[]> schedule = new HashMap<>();

    public KemenagWidgetServer(File scheduleFile) throws IOException {
        for (String line : Files.readAllLines(scheduleFile.toPath(), StandardCharsets.UTF_8)) {
            String[] cols = line.split("\\|");
            if (cols.length == 8)
                schedule.put(cols[0] + "|" + cols[1], cols);
        }
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/widget/", this::handle);
        server.start();
    }

    /** The widget's base address on this machine, the value of the setting KEMENAG_WIDGET_BASE. */
    public String base() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/widget/";
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String page;
        int status = 200;
        if (path.equals("/widget/jadwalshalat.php") && exchange.getRequestMethod().equals("POST")) {
            Map<String, String> form = parseForm(readAll(exchange.getRequestBody()));
            String link = base() + "jadwalshalat/" + encode(form.get("prov_")) + "/" + encode(form.get("kabko_"));
            page = "<html><body><p>Widget</p><textarea><iframe src=\"" + link
                    + "\" width=\"300\" height=\"400\"></iframe></textarea></body></html>";
        } else if (path.startsWith("/widget/jadwalshalat/")) {
            String[] parts = path.substring("/widget/jadwalshalat/".length()).split("/", 2);
            String[] row = parts.length == 2 ? schedule.get(parts[0] + "|" + parts[1]) : null;
            StringBuilder body = new StringBuilder("<html><body><h3>").append(parts[parts.length - 1]).append("</h3>");
            if (row == null) {
                body.append("<p>Jadwal tidak ditemukan</p>");
            } else {
                body.append("<table>");
                for (int i = 0; i < NAMES.length; i++)
                    body.append("<tr><td>").append(NAMES[i]).append("</td><td>").append(row[i + 2]).append("</td></tr>");
                body.append("</table>");
            }
            page = body.append("</body></html>").toString();
        } else {
            status = 404;
            page = "<html><body>Not found</body></html>";
        }
        byte[] bytes = page.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "text/html; charset=UTF-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static String readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int n; (n = in.read(buffer)) > 0; )
            out.write(buffer, 0, n);
        return out.toString("UTF-8");
    }

    private static Map<String, String> parseForm(String body) throws IOException {
        Map<String, String> form = new HashMap<>();
        for (String pair : body.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0)
                form.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
        }
        return form;
    }

    private static String encode(String value) throws IOException {
        return URLEncoder.encode(value == null ? "" : value, "UTF-8").replace("+", "%20");
    }
}
