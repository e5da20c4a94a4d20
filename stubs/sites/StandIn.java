package sites;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.BindException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;

/**
 * Stand-in for the video and music sites' servers, which can't be reached here: one small server
 * on 127.0.0.1 that every site host the app calls reaches through the JVM's proxy settings
 * (http.proxyHost/Port and https.proxyHost/Port). Plain http arrives as "GET http://host/path";
 * https arrives as "CONNECT host:443", answered 200, after which this server speaks TLS itself with
 * the certificate that the build makes (target/stand-in.p12, also the tests' trust store).
 * Each site's small catalogue and its answers live in the Site classes beside this file; every
 * answer is computed from the request.
 */
public final class StandIn {
    public static final String PASSWORD = "changeit";

    /** The sites, asked in this order; the first answer that is not null is sent. */
    static final Site[] SITES = {new AccountSite(), new MgtvSite(), new SohuSite(), new BesSite(), new BiliSite(),
            new IqiyiSite(), new LeEcoSite(), new MiaoPaiSite(), new QqMusicSite(), new ProbeSite(), new CntvSite(),
            new PptvSite(), new WasuSite(), new YspSite()};

    public interface Site {
        /** The answer to a request on one of this site's hosts, or null when it is not this site's. */
        Response answer(Request request) throws Exception;
    }

    public static final class Request {
        public final String method, url;
        public final Map<String, String> headers;
        public final byte[] body;
        public final URI uri;

        Request(String method, String url, Map<String, String> headers, byte[] body) {
            this.method = method;
            this.url = url;
            this.headers = headers;
            this.body = body;
            this.uri = URI.create(url.replace(" ", "%20").replace("|", "%7C"));
        }

        public String host() {
            return uri.getHost();
        }

        public String path() {
            return uri.getRawPath();
        }

        /** A query or form parameter, URL-decoded; null when absent. */
        public String param(String name) {
            String found = find(uri.getRawQuery(), name);
            return found != null ? found : find(new String(body, StandardCharsets.UTF_8), name);
        }

        private static String find(String query, String name) {
            if (query == null) return null;
            for (String pair : query.split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0 && pair.substring(0, eq).equals(name)) {
                    try {
                        return URLDecoder.decode(pair.substring(eq + 1), "UTF-8");
                    } catch (Exception e) {
                        return pair.substring(eq + 1);
                    }
                }
            }
            return null;
        }

        /** A whole-number parameter, or fallback when absent. */
        public int intParam(String name, int fallback) {
            String v = param(name);
            return v == null || v.isEmpty() ? fallback : Integer.parseInt(v);
        }

        @Override
        public String toString() {
            return method + " " + url;
        }
    }

    public static final class Response {
        public final int status;
        public final String contentType;
        public final byte[] body;
        public String location;

        public Response(int status, String contentType, byte[] body) {
            this.status = status;
            this.contentType = contentType;
            this.body = body;
        }

        public static Response json(Object json) {
            return new Response(200, "application/json; charset=utf-8", json.toString().getBytes(StandardCharsets.UTF_8));
        }

        public static Response html(String html) {
            return new Response(200, "text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
        }

        public static Response bytes(byte[] body) {
            return new Response(200, "application/octet-stream", body);
        }

        public static Response status(int status) {
            return new Response(status, "text/plain", new byte[0]);
        }
    }

    /** Every request served, oldest first. */
    public static final List<Request> requests = new CopyOnWriteArrayList<>();
    /** Set by a test: answers wait until it opens, as when a site answers after the user left the screen. */
    public static volatile CountDownLatch hold;
    /** Set by a test: this host answers 503, as when it can't be reached. */
    public static volatile String down;
    private static ServerSocket server;
    private static SSLContext tls;

    /** Starts the stand-in on the proxy port of the JVM's settings, once. */
    public static synchronized void start() throws Exception {
        if (server != null) return;
        KeyStore ks = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(new File(System.getProperty("javax.net.ssl.trustStore")))) {
            ks.load(in, PASSWORD.toCharArray());
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(ks, PASSWORD.toCharArray());
        tls = SSLContext.getInstance("TLS");
        tls.init(kmf.getKeyManagers(), null, null);
        try {
            server = new ServerSocket(Integer.getInteger("http.proxyPort"), 50, InetAddress.getByName("127.0.0.1"));
        } catch (BindException alreadyServing) {
            // a stand-in loaded by another class loader of this JVM already serves the port
            server = new ServerSocket();
            return;
        }
        daemon(StandIn::acceptLoop);
    }

    private static void daemon(Runnable r) {
        Thread t = new Thread(r, "stand-in");
        t.setDaemon(true);
        t.start();
    }

    private static void acceptLoop() {
        while (true) {
            try {
                Socket s = server.accept();
                daemon(() -> serve(s));
            } catch (IOException closed) {
                return;
            }
        }
    }

    private static void serve(Socket raw) {
        Socket s = raw;
        try {
            raw.setSoTimeout(20_000);
            String[] line = readLine(raw.getInputStream()).split(" ");
            String url = line[1];
            if ("CONNECT".equals(line[0])) {
                readHeaders(raw.getInputStream());
                raw.getOutputStream().write("HTTP/1.1 200 Connection established\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1));
                SSLSocket ssl = (SSLSocket) tls.getSocketFactory().createSocket(raw, null, raw.getPort(), true);
                ssl.setUseClientMode(false);
                s = ssl;
                String authority = line[1].replaceFirst(":443$", "");
                line = readLine(ssl.getInputStream()).split(" ");
                url = "https://" + authority + line[1];
            }
            InputStream in = s.getInputStream();
            Map<String, String> headers = readHeaders(in);
            String len = headers.get("content-length");
            byte[] body = len == null ? new byte[0] : in.readNBytes(Integer.parseInt(len));
            Request r = new Request(line[0], url, headers, body);
            requests.add(r);
            CountDownLatch held = hold;
            if (held != null) held.await(20, TimeUnit.SECONDS);
            Response answer = null;
            try {
                for (Site site : SITES) {
                    answer = r.host().equals(down) ? Response.status(503) : site.answer(r);
                    if (answer != null) break;
                }
                if (answer == null) answer = Response.status(404);
            } catch (Exception e) {
                e.printStackTrace();
                answer = Response.status(500);
            }
            OutputStream out = s.getOutputStream();
            out.write(("HTTP/1.1 " + answer.status + " X\r\nContent-Type: " + answer.contentType
                    + (answer.location == null ? "" : "\r\nLocation: " + answer.location)
                    + "\r\nContent-Length: " + answer.body.length + "\r\nConnection: close\r\n\r\n")
                    .getBytes(StandardCharsets.ISO_8859_1));
            out.write(answer.body);
            out.flush();
        } catch (IOException | InterruptedException e) {
            // the client gave up: nothing to answer
        } finally {
            try {
                s.close();
            } catch (IOException ignored) {
            }
        }
    }

    /** A byte at a time, so nothing past the head is consumed (the TLS handshake follows CONNECT). */
    private static String readLine(InputStream in) throws IOException {
        ByteArrayOutputStream b = new ByteArrayOutputStream();
        for (int c = in.read(); c != '\n'; c = in.read()) {
            if (c < 0) throw new IOException("connection closed mid-line");
            if (c != '\r') b.write(c);
        }
        return b.toString(StandardCharsets.UTF_8);
    }

    private static Map<String, String> readHeaders(InputStream in) throws IOException {
        Map<String, String> h = new LinkedHashMap<>();
        for (String l = readLine(in); !l.isEmpty(); l = readLine(in)) {
            int i = l.indexOf(':');
            h.put(l.substring(0, i).trim().toLowerCase(Locale.ROOT), l.substring(i + 1).trim());
        }
        return h;
    }
}
