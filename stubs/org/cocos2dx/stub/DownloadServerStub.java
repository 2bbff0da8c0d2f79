// Stand-in for the recitation/translation download server that DownloadService POSTs to
// (R.string.AUDIO_URL), which can't be reached here. An HTTPS server on loopback, JDK only: it
// checks the Authorization and User-Agent headers, undoes the URL encoding and the '@@@'/'###'
// swaps, decrypts "a" and "r" with md5(USERAGENT+APIKEY) as DownloadService.getSecret makes it,
// checks "r" against createSignature's rule and answers reciter/<qori>/<sssaaa>.mp3 (action
// "mp3") or translation/<index>/<sss>.dat (action "translation") from the data folder it is
// given. Bad headers 401, bad signature 403, bad request 400, missing file 404.
package org.cocos2dx.stub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigInteger;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.KeyStore;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Consumer;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManagerFactory;

import org.xxtea.XXTEA;

public class DownloadServerStub {
    static final char[] PASS = "stubpass".toCharArray();
    static final Pattern FIELD = Pattern.compile("\"(\\w+)\":\"([^\"]*)\"");
    static final Pattern NAME = Pattern.compile("[A-Za-z0-9_.-]+");

    final File dataDir;
    final String apiKey, userAgent, bearer, secret;
    final HttpsServer server;
    final SSLContext clientContext;
    SSLSocketFactory previousFactory;
    /** Paths answered, in order, relative to the data folder. */
    public final List<String> served = Collections.synchronizedList(new ArrayList<>());
    /** Called with each path just before it is answered. */
    public volatile Consumer<String> beforeAnswer;

    public DownloadServerStub(File dataDir, int port, String apiKey, String userAgent, String bearer) throws Exception {
        this.dataDir = dataDir;
        this.apiKey = apiKey;
        this.userAgent = userAgent;
        this.bearer = bearer;
        // The key exactly as getSecret makes it: MD5 hex through BigInteger, leading zeros dropped.
        MessageDigest md5 = MessageDigest.getInstance("MD5");
        secret = new BigInteger(1, md5.digest((userAgent + apiKey).getBytes())).toString(16);

        KeyStore keys = makeKeyStore();
        KeyManagerFactory kmf = KeyManagerFactory.getInstance("SunX509");
        kmf.init(keys, PASS);
        SSLContext serverContext = SSLContext.getInstance("TLS");
        serverContext.init(kmf.getKeyManagers(), null, null);
        KeyStore trust = KeyStore.getInstance("PKCS12");
        trust.load(null, null);
        trust.setCertificateEntry("localhost", keys.getCertificate("localhost"));
        TrustManagerFactory tmf = TrustManagerFactory.getInstance("PKIX");
        tmf.init(trust);
        clientContext = SSLContext.getInstance("TLS");
        clientContext.init(null, tmf.getTrustManagers(), null);

        server = HttpsServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(serverContext));
        server.createContext("/", this::handle);
    }

    static KeyStore keyStore;

    /** A certificate for localhost / 127.0.0.1, made by the JDK's keytool at the first start. */
    static synchronized KeyStore makeKeyStore() throws Exception {
        if (keyStore != null)
            return keyStore;
        File file = File.createTempFile("download-stub", ".p12");
        file.delete();
        try {
            Process p = new ProcessBuilder(System.getProperty("java.home") + File.separator + "bin" + File.separator + "keytool",
                    "-genkeypair", "-alias", "localhost", "-keyalg", "EC", "-groupname", "secp256r1", "-validity", "2",
                    "-dname", "CN=localhost", "-ext", "san=dns:localhost,ip:127.0.0.1", "-storetype", "PKCS12",
                    "-keystore", file.getPath(), "-storepass", new String(PASS), "-keypass", new String(PASS))
                    .redirectErrorStream(true).start();
            String out = new String(p.getInputStream().readAllBytes());
            if (p.waitFor() != 0)
                throw new IOException("keytool failed: " + out);
            KeyStore keys = KeyStore.getInstance("PKCS12");
            try (InputStream in = new FileInputStream(file)) {
                keys.load(in, PASS);
            }
            return keyStore = keys;
        } finally {
            file.delete();
        }
    }

    /** Starts serving and makes HttpsURLConnection in this JVM trust the certificate. */
    public DownloadServerStub start() {
        previousFactory = HttpsURLConnection.getDefaultSSLSocketFactory();
        HttpsURLConnection.setDefaultSSLSocketFactory(clientContext.getSocketFactory());
        server.start();
        return this;
    }

    public void stop() {
        server.stop(0);
        if (previousFactory != null)
            HttpsURLConnection.setDefaultSSLSocketFactory(previousFactory);
    }

    void handle(HttpExchange exchange) throws IOException {
        try {
            byte[] body = exchange.getRequestBody().readAllBytes();
            if (!bearer.equals(exchange.getRequestHeaders().getFirst("Authorization"))
                    || !userAgent.equals(exchange.getRequestHeaders().getFirst("User-Agent"))) {
                answer(exchange, 401, null);
                return;
            }
            Map<String, String> form = new HashMap<>();
            for (String pair : new String(body, StandardCharsets.UTF_8).split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0)
                    form.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
            String json = decrypt(form.get("a"));
            String signature = decrypt(form.get("r"));
            if (json == null || signature == null) {
                answer(exchange, 400, null);
                return;
            }
            List<String> values = new ArrayList<>();
            Map<String, String> fields = new HashMap<>();
            Matcher m = FIELD.matcher(json);
            while (m.find()) {
                values.add(m.group(2));
                fields.put(m.group(1), m.group(2));
            }
            // createSignature's rule: APIKEY after the 1st, 3rd, 5th... value.
            StringBuilder expected = new StringBuilder();
            for (int i = 0; i < values.size(); i++)
                expected.append(values.get(i)).append(i % 2 == 0 ? apiKey : "");
            if (!expected.toString().equals(signature)) {
                answer(exchange, 403, null);
                return;
            }
            String path = null;
            if ("mp3".equals(fields.get("action")) && name(fields.get("qori")) && digits(fields.get("ayat"), 6))
                path = "reciter/" + fields.get("qori") + "/" + fields.get("ayat") + ".mp3";
            else if ("translation".equals(fields.get("action")) && name(fields.get("index")) && digits(fields.get("surah"), 3))
                path = "translation/" + fields.get("index") + "/" + fields.get("surah") + ".dat";
            File file = path == null ? null : new File(dataDir, path);
            if (file == null || !file.isFile()) {
                answer(exchange, path == null ? 400 : 404, null);
                return;
            }
            Consumer<String> listener = beforeAnswer;
            if (listener != null)
                listener.accept(path);
            served.add(path);
            answer(exchange, 200, Files.readAllBytes(file.toPath()));
        } catch (RuntimeException e) {
            answer(exchange, 400, null);
        }
    }

    String decrypt(String value) {
        if (value == null)
            return null;
        byte[] plain = XXTEA.decrypt(Base64.getDecoder().decode(value.replace("@@@", "/").replace("###", "=")), secret);
        return plain == null ? null : new String(plain, StandardCharsets.UTF_8);
    }

    static boolean name(String s) {
        return s != null && NAME.matcher(s).matches() && !s.startsWith(".");
    }

    static boolean digits(String s, int n) {
        return s != null && s.matches("\\d{" + n + "}");
    }

    static void answer(HttpExchange exchange, int status, byte[] data) throws IOException {
        exchange.sendResponseHeaders(status, data == null ? -1 : data.length);
        if (data != null)
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(data);
            }
        exchange.close();
    }
}
