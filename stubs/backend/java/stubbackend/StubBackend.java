// The project's stand-in backend (stubs/backend), not the app's real platform: one small local server that
// answers the app's own requests from the plain data file stubs/backend/data.json. It listens on 127.0.0.1
// and is reached through the JVM's proxy settings: plain http as a forward proxy (absolute URI in the request
// line), https by answering the proxy's CONNECT with 200 and then TLS under the key made at build time
// (stubs/backend/make-cert.sh, System property stubbackend.keystore, PKCS12, password changeit).
package stubbackend;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.security.KeyStore;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSession;
import javax.net.ssl.SSLSocket;

public final class StubBackend implements AutoCloseable {

    private static final char[] STORE_PASSWORD = "changeit".toCharArray();

    private final ServerSocket server;
    private final SSLContext tls;
    private final StubApi api;
    private final List<String> requests = Collections.synchronizedList(new ArrayList<String>());
    private final List<Socket> open = Collections.synchronizedList(new ArrayList<Socket>());
    private volatile boolean closed;

    private StubBackend(Path dataFile) throws IOException {
        this.api = new StubApi(StubData.read(dataFile), dataFile.toAbsolutePath().getParent());
        this.tls = tlsContext();
        this.server = new ServerSocket();
        this.server.bind(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), 0));
        Thread acceptor = new Thread(this::acceptLoop, "stub-backend-accept");
        acceptor.setDaemon(true);
        acceptor.start();
    }

    /** Reads the data file (stubs/backend/data.json), listens on 127.0.0.1 on a free port. The TLS key is
     *  read from System property stubbackend.keystore (PKCS12, password changeit). */
    public static StubBackend start(Path dataFile) throws IOException {
        return new StubBackend(dataFile);
    }

    public int port() {
        return server.getLocalPort();
    }

    /** Points http.proxyHost/Port and https.proxyHost/Port (and clears http.nonProxyHosts) at this server. */
    public void installAsProxy() {
        String port = String.valueOf(port());
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", port);
        System.setProperty("https.proxyHost", "127.0.0.1");
        System.setProperty("https.proxyPort", port);
        System.setProperty("http.nonProxyHosts", "");
        // The JDK's default host name verifier refuses every name; the app's OkHttp client hands on to it
        // (GlobalApplication.SafeHostnameVerifier), so here it checks the name against the certificate's names.
        HttpsURLConnection.setDefaultHostnameVerifier(StubBackend::namedInCertificate);
    }

    private static boolean namedInCertificate(String host, SSLSession session) {
        try {
            X509Certificate certificate = (X509Certificate) session.getPeerCertificates()[0];
            for (List<?> name : certificate.getSubjectAlternativeNames()) {
                // Only exact, case-insensitive equality with a subject alternative name passes. A
                // wildcard entry such as *.example.com matches no host here, although standard
                // HTTPS host name checks accept it for one label.
                if (host.equalsIgnoreCase(String.valueOf(name.get(1)))) {
                    return true;
                }
            }
        } catch (Exception e) {
            return false;
        }
        return false;
    }

    /** Tests only: marks a purchase paid (a pay-status query answers unpaid otherwise). */
    public void setPaid(String userName, String itemId, boolean paid) {
        api.setPaid(userName, itemId, paid);
    }

    /** Tests only: the data as this run has changed it (the app's writes go into it). */
    public com.google.gson.JsonObject data() {
        return api.data.root;
    }

    /** The request lines it served so far, "METHOD host:port/path?query", for tests. */
    public List<String> requests() {
        synchronized (requests) {
            return new ArrayList<>(requests);
        }
    }

    @Override
    public void close() {
        closed = true;
        try {
            server.close();
        } catch (IOException ignored) {
        }
        synchronized (open) {
            for (Socket s : open) {
                try {
                    s.close();
                } catch (IOException ignored) {
                }
            }
            open.clear();
        }
    }

    private static SSLContext tlsContext() throws IOException {
        String path = System.getProperty("stubbackend.keystore");
        if (path == null || path.isEmpty()) {
            throw new IOException("System property stubbackend.keystore (the backend's PKCS12 key) is not set");
        }
        try (InputStream in = new FileInputStream(path)) {
            KeyStore store = KeyStore.getInstance("PKCS12");
            store.load(in, STORE_PASSWORD);
            KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            kmf.init(store, STORE_PASSWORD);
            SSLContext context = SSLContext.getInstance("TLS");
            context.init(kmf.getKeyManagers(), null, null);
            return context;
        } catch (IOException e) {
            throw e;
        } catch (Exception e) {
            throw new IOException("cannot read the backend key " + path, e);
        }
    }

    private void acceptLoop() {
        while (!closed) {
            try {
                final Socket socket = server.accept();
                open.add(socket);
                Thread t = new Thread(() -> serve(socket), "stub-backend-conn");
                t.setDaemon(true);
                t.start();
            } catch (IOException e) {
                if (!closed) {
                    System.err.println("stub backend: " + e);
                }
            }
        }
    }

    /** One connection: a CONNECT tunnel (then TLS) or plain proxied http requests. */
    private void serve(Socket socket) {
        SSLSocket ssl = null;
        try {
            socket.setSoTimeout(60000);
            InputStream in = new BufferedInputStream(socket.getInputStream());
            OutputStream out = socket.getOutputStream();
            Request first = Request.read(in, null);
            if (first == null) {
                return;
            }
            if ("CONNECT".equals(first.method)) {
                String authority = first.target;
                // Any CONNECT target gets 200 here without a connection to the named host; a real
                // forward proxy opens that connection and relays the bytes unchanged. Here TLS
                // ends at this server, and the requests inside the tunnel are answered from the
                // data file.
                out.write("HTTP/1.1 200 Connection Established\r\n\r\n".getBytes(StandardCharsets.US_ASCII));
                out.flush();
                int colon = authority.lastIndexOf(':');
                String host = colon < 0 ? authority : authority.substring(0, colon);
                int port = colon < 0 ? 443 : Integer.parseInt(authority.substring(colon + 1));
                // The same local key serves every host named in a CONNECT, so a client accepts the
                // tunnel only if it trusts that key's certificate. A real server for that host
                // would present its own certificate.
                ssl = (SSLSocket) tls.getSocketFactory().createSocket(socket, host, port, true);
                ssl.setUseClientMode(false);
                ssl.startHandshake();
                open.add(ssl);
                InputStream sin = new BufferedInputStream(ssl.getInputStream());
                OutputStream sout = ssl.getOutputStream();
                Request req;
                while ((req = Request.read(sin, host + ":" + port)) != null) {
                    if (!answer(req, sout)) {
                        break;
                    }
                }
                ssl.close();
            } else {
                Request req = first;
                while (req != null) {
                    if (!answer(req, out)) {
                        break;
                    }
                    req = Request.read(in, null);
                }
            }
        } catch (Exception e) {
            if (!closed && !(e instanceof java.net.SocketException) && !(e instanceof java.io.EOFException)
                    && !(e instanceof java.net.SocketTimeoutException)) {
                System.err.println("stub backend: " + e);
            }
        } finally {
            try {
                socket.close();
            } catch (IOException ignored) {
            }
            open.remove(socket);
            if (ssl != null) {
                open.remove(ssl);
            }
        }
    }

    /** Answers one request; false when the connection is to be closed. */
    private boolean answer(Request req, OutputStream out) throws IOException {
        String line = req.method + " " + req.authority + req.pathAndQuery;
        requests.add(line);
        StubApi.Reply reply;
        try {
            reply = api.handle(req);
        } catch (RuntimeException e) {
            e.printStackTrace();
            reply = StubApi.Reply.text(500, "500");
        }
        if (Boolean.getBoolean("stubbackend.log")) {
            System.err.println("stub backend: " + line + " -> " + reply.status);
        }
        byte[] body = reply.body;
        StringBuilder head = new StringBuilder();
        head.append("HTTP/1.1 ").append(reply.status).append(' ').append(reason(reply.status)).append("\r\n");
        head.append("Content-Type: ").append(reply.contentType).append("\r\n");
        head.append("Content-Length: ").append(body.length).append("\r\n");
        for (Map.Entry<String, String> h : reply.headers.entrySet()) {
            head.append(h.getKey()).append(": ").append(h.getValue()).append("\r\n");
        }
        // The connection stays open unless the client sends Connection: close, whatever the HTTP
        // version. Standard HTTP/1.0 closes by default unless the client asks for keep-alive.
        boolean keep = !"close".equalsIgnoreCase(req.headers.get("connection"));
        head.append("Connection: ").append(keep ? "keep-alive" : "close").append("\r\n\r\n");
        out.write(head.toString().getBytes(StandardCharsets.UTF_8));
        if (!"HEAD".equals(req.method)) {
            out.write(body);
        }
        out.flush();
        return keep;
    }

    /**
     * Codes other than 200, 400, 404 and 405 get the phrase "Status" instead of their standard
     * reason phrase. For example, the 500 reply from answer goes out as "HTTP/1.1 500 Status"
     * rather than "500 Internal Server Error".
     */
    private static String reason(int status) {
        switch (status) {
            case 200: return "OK";
            case 400: return "Bad Request";
            case 404: return "Not Found";
            case 405: return "Method Not Allowed";
            default: return "Status";
        }
    }

    /** One parsed HTTP request; params hold the query and a url-encoded or multipart form body. */
    static final class Request {
        String method;
        String target;
        String authority;
        String path;
        String pathAndQuery;
        final Map<String, String> headers = new LinkedHashMap<>();
        final Map<String, String> params = new LinkedHashMap<>();
        /** multipart file parts by name */
        final Map<String, byte[]> files = new LinkedHashMap<>();
        byte[] body = new byte[0];

        String param(String name) {
            return params.get(name);
        }

        String cookie(String name) {
            String all = headers.get("cookie");
            if (all == null) {
                return null;
            }
            for (String part : all.split(";")) {
                int eq = part.indexOf('=');
                if (eq > 0 && part.substring(0, eq).trim().equals(name)) {
                    return part.substring(eq + 1).trim();
                }
            }
            return null;
        }

        /** Reads one request, or null at the end of the stream. tunnel = host:port of a CONNECT tunnel. */
        static Request read(InputStream in, String tunnel) throws IOException {
            String requestLine = readLine(in);
            while (requestLine != null && requestLine.isEmpty()) {
                requestLine = readLine(in);
            }
            if (requestLine == null) {
                return null;
            }
            // The request line is split on single spaces, and any part after the target, such as
            // the protocol version, is never read.
            String[] parts = requestLine.split(" ");
            if (parts.length < 2) {
                return null;
            }
            Request r = new Request();
            r.method = parts[0].toUpperCase(Locale.ROOT);
            r.target = parts[1];
            String h;
            while ((h = readLine(in)) != null && !h.isEmpty()) {
                int colon = h.indexOf(':');
                if (colon > 0) {
                    // A repeated header name keeps only its last value, since each put replaces
                    // the earlier one. HTTP instead treats repeated fields as one comma-separated
                    // list, so for example only the last of several Cookie lines reaches cookie().
                    r.headers.put(h.substring(0, colon).trim().toLowerCase(Locale.ROOT), h.substring(colon + 1).trim());
                }
            }
            if ("CONNECT".equals(r.method)) {
                return r;
            }
            String rawQuery;
            if (r.target.startsWith("http://") || r.target.startsWith("https://")) {
                URI uri = URI.create(r.target);
                int port = uri.getPort() != -1 ? uri.getPort() : ("https".equals(uri.getScheme()) ? 443 : 80);
                r.authority = uri.getHost() + ":" + port;
                r.path = uri.getRawPath() == null || uri.getRawPath().isEmpty() ? "/" : uri.getRawPath();
                rawQuery = uri.getRawQuery();
            } else {
                String host = tunnel;
                if (host == null) {
                    host = r.headers.containsKey("host") ? r.headers.get("host") : "localhost";
                }
                r.authority = host;
                int q = r.target.indexOf('?');
                r.path = q < 0 ? r.target : r.target.substring(0, q);
                rawQuery = q < 0 ? null : r.target.substring(q + 1);
            }
            r.path = Form.decode(r.path);
            r.pathAndQuery = r.path + (rawQuery == null ? "" : "?" + rawQuery);
            Form.parseUrlEncoded(rawQuery, r.params);
            r.body = readBody(in, r.headers);
            String type = r.headers.getOrDefault("content-type", "");
            if (type.startsWith("application/x-www-form-urlencoded")) {
                Form.parseUrlEncoded(new String(r.body, StandardCharsets.UTF_8), r.params);
            } else if (type.startsWith("multipart/form-data")) {
                Form.parseMultipart(r.body, type, r.params, r.files);
            }
            return r;
        }

        private static byte[] readBody(InputStream in, Map<String, String> headers) throws IOException {
            ByteArrayOutputStream buf = new ByteArrayOutputStream();
            if ("chunked".equalsIgnoreCase(headers.get("transfer-encoding"))) {
                while (true) {
                    String sizeLine = readLine(in);
                    if (sizeLine == null) {
                        break;
                    }
                    int semi = sizeLine.indexOf(';');
                    int size = Integer.parseInt((semi < 0 ? sizeLine : sizeLine.substring(0, semi)).trim(), 16);
                    if (size == 0) {
                        String trailer;
                        while ((trailer = readLine(in)) != null && !trailer.isEmpty()) {
                            // trailers are not used
                        }
                        break;
                    }
                    copy(in, buf, size);
                    readLine(in);
                }
            } else if (headers.containsKey("content-length")) {
                copy(in, buf, Integer.parseInt(headers.get("content-length").trim()));
            }
            return buf.toByteArray();
        }

        private static void copy(InputStream in, ByteArrayOutputStream buf, int size) throws IOException {
            byte[] b = new byte[8192];
            int left = size;
            while (left > 0) {
                int n = in.read(b, 0, Math.min(b.length, left));
                if (n < 0) {
                    throw new java.io.EOFException();
                }
                buf.write(b, 0, n);
                left -= n;
            }
        }

        private static String readLine(InputStream in) throws IOException {
            ByteArrayOutputStream line = new ByteArrayOutputStream();
            int c;
            while ((c = in.read()) != -1) {
                if (c == '\n') {
                    break;
                }
                if (c != '\r') {
                    line.write(c);
                }
            }
            if (c == -1 && line.size() == 0) {
                return null;
            }
            return new String(line.toByteArray(), StandardCharsets.UTF_8);
        }
    }
}
