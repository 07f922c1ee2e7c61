// Stand-in for the shop server that can't be had: a small working replacement on the JDK's
// com.sun.net.httpserver, in memory, answering the app's MainApi calls in the BaseResponse envelope
// (ReturnCode, Msg, Secure, ReturnTime, Data), and serving the H5 pages, images and uploads.
package shopserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.CRC32;
import java.util.zip.Deflater;

public final class ShopServer {
    interface Handler { Object handle(Req r) throws Exception; }

    /** An answer other than success: ReturnCode and Msg. */
    static final class ApiError extends RuntimeException {
        private static final long serialVersionUID = 1L;
        final String code;

        ApiError(String code, String msg) {
            super(msg);
            this.code = code;
        }
    }

    static ApiError fail(String msg) { return new ApiError("0001", msg); }

    static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
    private static volatile ShopServer current;

    private final HttpServer http;
    private final ExecutorService pool;
    private final Store store;
    private final String host;
    private final Map<String, Handler> routes = new HashMap<>();
    private final Map<String, byte[]> pngs = new HashMap<>();

    private ShopServer(String host, int port) throws IOException {
        this.host = host;
        http = HttpServer.create(new InetSocketAddress(host, port), 0);
        store = new Store("http://" + host + ":" + http.getAddress().getPort() + "/");
        new MemberApi(store).register(this);
        new MallApi(store).register(this);
        new OrderApi(store).register(this);
        new FundApi(store).register(this);
        pool = Executors.newFixedThreadPool(4, r -> {
            Thread t = new Thread(r, "shop-server");
            t.setDaemon(true);
            return t;
        });
        http.createContext("/", this::serve);
        http.setExecutor(pool);
        http.start();
    }

    /** Starts a server on 127.0.0.1 (or system property shop.server.host); port 0 picks a free port. */
    public static ShopServer start(int port) {
        try {
            current = new ShopServer(System.getProperty("shop.server.host", "127.0.0.1"), port);
            return current;
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** The server started last, or null. */
    public static ShopServer get() { return current; }

    public int getPort() { return http.getAddress().getPort(); }

    public String getBaseUrl() { return "http://" + host + ":" + getPort() + "/"; }

    public Store state() { return store; }

    public void stop() {
        http.stop(0);
        pool.shutdownNow();
        if (current == this) current = null;
    }

    public static void main(String[] args) {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : Integer.getInteger("shop.server.port", 8686);
        ShopServer s = start(port);
        System.out.println("[shop-server] listening on " + s.getBaseUrl());
    }

    void on(String method, String path, Handler h) { routes.put(method + " " + path, h); }

    // ---------------------------------------------------------------- dispatch

    private void serve(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath().replaceFirst("^/+", "");
            String method = ex.getRequestMethod().toUpperCase();
            Req r = new Req(method, path, ex.getRequestHeaders().getFirst("token"));
            r.st = store;
            parseForm(ex.getRequestURI().getRawQuery(), r);
            if ((path.startsWith("h5/") || path.startsWith("geli/html/views/")) && path.endsWith(".html")) {
                String html;
                synchronized (store) {
                    html = H5Pages.render(store, path.substring(path.lastIndexOf('/') + 1, path.length() - 5), r);
                }
                send(ex, html == null ? 404 : 200, "text/html; charset=utf-8",
                        (html == null ? "<html><body>页面不存在</body></html>" : html).getBytes(StandardCharsets.UTF_8));
            } else if (path.startsWith("img/") && path.endsWith(".png")) {
                send(ex, 200, "image/png", png(path.substring(4, path.length() - 4)));
            } else if (path.equals(store.seed.version.androidUrl)) {
                // the update's download: small bytes naming the version it stands for
                send(ex, 200, "application/vnd.android.package-archive",
                        ("shop app " + store.seed.version.androidVersion).getBytes(StandardCharsets.UTF_8));
            } else if (path.startsWith("upload/")) {
                Store.Upload u;
                synchronized (store) {
                    u = store.uploads.get(path.split("/")[1]);
                }
                if (u == null) send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
                else send(ex, 200, u.type, u.data);
            } else {
                api(ex, r);
            }
        } catch (Exception e) {
            e.printStackTrace();
            send(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        } finally {
            ex.close();
        }
    }

    private void api(HttpExchange ex, Req r) throws IOException {
        Handler h = routes.get(r.method + " " + r.path);
        Map<String, Object> env = new LinkedHashMap<>();
        String code = "0000", msg = "成功";
        Object data = null;
        if (h == null) {
            code = "0001";
            msg = "接口不存在";
        } else {
            try {
                parseBody(ex, r);
                synchronized (store) {
                    data = h.handle(r);
                }
            } catch (ApiError e) {
                code = e.code;
                msg = e.getMessage();
            } catch (Exception e) {
                e.printStackTrace();
                code = "0001";
                msg = "服务器繁忙，请稍后再试";
            }
        }
        System.out.println("[shop-server] " + r.method + " /" + r.path + " " + r.p.keySet() + " -> " + code + ("0000".equals(code) ? "" : " " + msg));
        env.put("ReturnCode", code);
        env.put("Msg", msg);
        env.put("Secure", false);
        env.put("ReturnTime", System.currentTimeMillis());
        env.put("Data", data);
        send(ex, h == null ? 404 : 200, "application/json; charset=utf-8", GSON.toJson(env).getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }

    // ---------------------------------------------------------------- requests

    /** One call: its parameters (query, form or JSON body, by name), uploaded files and token. */
    static final class Req {
        final String method, path, token;
        final Map<String, String> p = new LinkedHashMap<>();
        final Map<String, Part> files = new LinkedHashMap<>();
        Store st;

        Req(String method, String path, String token) {
            this.method = method;
            this.path = path;
            this.token = token == null ? "" : token.trim();
        }

        String s(String k) {
            String v = p.get(k);
            return v == null ? "" : v.trim();
        }

        String need(String k, String msg) {
            String v = s(k);
            if (v.isEmpty()) throw fail(msg);
            return v;
        }

        int i(String k, int def) {
            try {
                return Integer.parseInt(s(k));
            } catch (NumberFormatException e) {
                return def;
            }
        }

        /** The signed-in account; "0002" when the token is missing or unknown. */
        Store.Account user() {
            Store.Account a = st.byToken(token);
            if (a == null) throw new ApiError("0002", token.isEmpty() ? "请先登录" : "登录已过期，请重新登录");
            return a;
        }
    }

    static final class Part {
        String filename, type;
        byte[] data;
    }

    private static void parseForm(String raw, Req r) throws IOException {
        if (raw == null || raw.isEmpty()) return;
        for (String pair : raw.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String k = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
            r.p.put(k, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
        }
    }

    private static void parseBody(HttpExchange ex, Req r) throws IOException {
        byte[] body = readAll(ex.getRequestBody());
        if (body.length == 0) return;
        String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type")).toLowerCase();
        if (type.startsWith("multipart/")) {
            Matcher b = Pattern.compile("boundary=\"?([^\";]+)\"?").matcher(ex.getRequestHeaders().getFirst("Content-Type"));
            if (b.find()) parseMultipart(body, b.group(1), r);
        } else if (type.contains("json") || (body[0] == '{' && !type.contains("form"))) {
            JsonElement e;
            try {
                e = JsonParser.parseString(new String(body, StandardCharsets.UTF_8));
            } catch (RuntimeException bad) {
                throw fail("请求数据格式错误");
            }
            if (!e.isJsonObject()) throw fail("请求数据格式错误");
            for (Map.Entry<String, JsonElement> en : ((JsonObject) e).entrySet()) {
                JsonElement v = en.getValue();
                if (v.isJsonNull()) continue;
                r.p.put(en.getKey(), v.isJsonPrimitive() ? v.getAsString() : v.toString());
            }
        } else {
            parseForm(new String(body, StandardCharsets.UTF_8), r);
        }
    }

    private static void parseMultipart(byte[] body, String boundary, Req r) {
        byte[] delim = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        byte[] blank = "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1);
        int pos = indexOf(body, delim, 0);
        while (pos >= 0) {
            int start = pos + delim.length;
            if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') break;
            int headEnd = indexOf(body, blank, start);
            int next = headEnd < 0 ? -1 : indexOf(body, delim, headEnd + 4);
            if (next < 0) break;
            String head = new String(body, start, headEnd - start, StandardCharsets.UTF_8);
            byte[] data = Arrays.copyOfRange(body, headEnd + 4, Math.max(headEnd + 4, next - 2));
            Matcher name = Pattern.compile(";\\s*name=\"([^\"]*)\"").matcher(head);
            Matcher file = Pattern.compile("filename=\"([^\"]*)\"").matcher(head);
            Matcher ct = Pattern.compile("(?i)content-type:\\s*([^\\r\\n]+)").matcher(head);
            if (name.find()) {
                boolean isFile = file.find();
                if (isFile || name.group(1).startsWith("upload_file")) {
                    Part part = new Part();
                    part.filename = isFile ? file.group(1) : "";
                    part.type = ct.find() ? ct.group(1).trim() : "application/octet-stream";
                    part.data = data;
                    r.files.put(name.group(1), part);
                } else {
                    r.p.put(name.group(1), new String(data, StandardCharsets.UTF_8));
                }
            }
            pos = next;
        }
    }

    private static int indexOf(byte[] hay, byte[] needle, int from) {
        outer:
        for (int i = Math.max(0, from); i <= hay.length - needle.length; i++) {
            for (int j = 0; j < needle.length; j++) if (hay[i + j] != needle[j]) continue outer;
            return i;
        }
        return -1;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        return out.toByteArray();
    }

    // ---------------------------------------------------------------- images

    /** A small solid-colour PNG whose colour comes from the name. */
    private synchronized byte[] png(String name) {
        byte[] cached = pngs.get(name);
        if (cached != null) return cached;
        int w = 120, h = 120, hash = name.hashCode();
        byte cr = (byte) (90 + (hash & 0x7f)), cg = (byte) (90 + ((hash >> 7) & 0x7f)), cb = (byte) (90 + ((hash >> 14) & 0x7f));
        byte[] raw = new byte[h * (1 + w * 3)];
        for (int y = 0, i = 0; y < h; y++) {
            raw[i++] = 0;
            for (int x = 0; x < w; x++) {
                raw[i++] = cr;
                raw[i++] = cg;
                raw[i++] = cb;
            }
        }
        Deflater d = new Deflater();
        d.setInput(raw);
        d.finish();
        ByteArrayOutputStream z = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        while (!d.finished()) z.write(buf, 0, d.deflate(buf));
        d.end();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'}, 0, 8);
        chunk(out, "IHDR", new byte[]{0, 0, 0, (byte) w, 0, 0, 0, (byte) h, 8, 2, 0, 0, 0});
        chunk(out, "IDAT", z.toByteArray());
        chunk(out, "IEND", new byte[0]);
        pngs.put(name, out.toByteArray());
        return pngs.get(name);
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] data) {
        byte[] t = type.getBytes(StandardCharsets.ISO_8859_1);
        writeInt(out, data.length);
        out.write(t, 0, 4);
        out.write(data, 0, data.length);
        CRC32 crc = new CRC32();
        crc.update(t);
        crc.update(data);
        writeInt(out, (int) crc.getValue());
    }

    private static void writeInt(ByteArrayOutputStream out, int v) {
        out.write(v >>> 24);
        out.write(v >>> 16);
        out.write(v >>> 8);
        out.write(v);
    }
}
