package mall;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;
import java.util.zip.CRC32;
import java.util.zip.Deflater;

/**
 * Stand-in for the mall's backend, which can't be had: a small working server on the JDK's
 * HttpServer, with its state in memory (MallApi) seeded from seed.json beside it.
 * The app's URLs are fixed (http://www.mall.example/app/..., http://app.version.example/...), so
 * the app is pointed at this machine with the JVM's standard proxy settings (useAsProxy): the
 * server then sees the whole URL. www.mall.example/app and /addon are the API,
 * app.version.example answers the version check, and every other host or path gets a plain
 * placeholder image. Nothing leaves the machine.
 */
public class MallServer {
    private final HttpServer server;
    public final MallApi api = new MallApi();

    private MallServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    /** Starts a server with fresh state on a free port of the loopback interface. */
    public static MallServer start() throws IOException {
        return new MallServer();
    }

    public int port() {
        return server.getAddress().getPort();
    }

    /** Points the JVM's HTTP traffic (HttpURLConnection) at this server. */
    public MallServer useAsProxy() {
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(port()));
        System.setProperty("http.nonProxyHosts", "");
        return this;
    }

    public void stop() {
        server.stop(0);
        System.clearProperty("http.proxyHost");
        System.clearProperty("http.proxyPort");
    }

    private void handle(HttpExchange exchange) throws IOException {
        try {
            URI uri = exchange.getRequestURI();
            String host = uri.getHost() != null ? uri.getHost() : exchange.getRequestHeaders().getFirst("Host");
            host = host == null ? "" : host.replaceAll(":\\d+$", "").toLowerCase(Locale.ROOT);
            byte[] body = readAll(exchange.getRequestBody());
            Map<String, String> params = new LinkedHashMap<>();
            parseForm(uri.getRawQuery(), params);
            String type = exchange.getRequestHeaders().getFirst("Content-Type");
            Map<String, byte[]> files = new LinkedHashMap<>();
            if (type != null && type.startsWith("multipart/form-data")) {
                parseMultipart(body, type.substring(type.indexOf("boundary=") + 9), params, files);
            } else {
                parseForm(new String(body, StandardCharsets.UTF_8), params);
            }
            String path = uri.getPath().replaceAll("/+", "/").toLowerCase(Locale.ROOT);
            if (host.equals("app.version.example")) {
                send(exchange, 200, "application/json;charset=utf-8", api.version().getBytes(StandardCharsets.UTF_8));
            } else if (host.equals("www.mall.example") && (path.startsWith("/app/") || path.startsWith("/addon/"))) {
                String key = path.startsWith("/app/") ? path.substring(5) : path.substring(1);
                String json = api.call(key, params, files);
                if (json == null) {
                    send(exchange, 404, "text/plain", ("no such endpoint: " + path).getBytes(StandardCharsets.UTF_8));
                } else {
                    send(exchange, 200, "application/json;charset=utf-8", json.getBytes(StandardCharsets.UTF_8));
                }
            } else {
                byte[] file = api.uploaded(path);
                send(exchange, 200, "image/png", file != null ? file : PLACEHOLDER);
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(exchange, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    private static void send(HttpExchange exchange, int code, String type, byte[] data) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(code, data.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(data);
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) out.write(buffer, 0, n);
        return out.toByteArray();
    }

    private static void parseForm(String text, Map<String, String> params) {
        if (text == null || text.isEmpty()) return;
        for (String pair : text.split("&")) {
            int eq = pair.indexOf('=');
            String name = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8);
            params.put(name, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
        }
    }

    /** Reads the parts of a multipart/form-data body: text fields into params, file parts into files. */
    private static void parseMultipart(byte[] body, String boundary, Map<String, String> params, Map<String, byte[]> files) {
        String text = new String(body, StandardCharsets.ISO_8859_1);
        for (String part : text.split("--" + boundary)) {
            int split = part.indexOf("\r\n\r\n");
            if (split < 0) continue;
            String head = part.substring(0, split);
            String content = part.substring(split + 4, Math.max(split + 4, part.length() - 2));
            String name = head.replaceAll("(?s).*?; name=\"([^\"]*)\".*", "$1");
            if (head.contains("filename=")) {
                files.put(name, content.getBytes(StandardCharsets.ISO_8859_1));
            } else {
                params.put(name, new String(content.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
            }
        }
    }

    /** The picture every image URL gets: a plain light grey square. */
    static final byte[] PLACEHOLDER = solidPng(120, 120, 0xDDDDDD);

    static byte[] solidPng(int width, int height, int rgb) {
        byte[] raw = new byte[height * (1 + width * 3)];
        for (int y = 0, i = 0; y < height; y++) {
            raw[i++] = 0;
            for (int x = 0; x < width; x++) {
                raw[i++] = (byte) (rgb >> 16);
                raw[i++] = (byte) (rgb >> 8);
                raw[i++] = (byte) rgb;
            }
        }
        Deflater deflater = new Deflater();
        deflater.setInput(raw);
        deflater.finish();
        ByteArrayOutputStream idat = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        while (!deflater.finished()) idat.write(buffer, 0, deflater.deflate(buffer));
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        png.writeBytes(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'});
        byte[] header = {0, 0, 0, 0, 0, 0, 0, 0, 8, 2, 0, 0, 0};
        header[2] = (byte) (width >> 8); header[3] = (byte) width;
        header[6] = (byte) (height >> 8); header[7] = (byte) height;
        chunk(png, "IHDR", header);
        chunk(png, "IDAT", idat.toByteArray());
        chunk(png, "IEND", new byte[0]);
        return png.toByteArray();
    }

    private static void chunk(ByteArrayOutputStream png, String type, byte[] data) {
        byte[] name = type.getBytes(StandardCharsets.US_ASCII);
        CRC32 crc = new CRC32();
        crc.update(name);
        crc.update(data);
        int length = data.length;
        png.writeBytes(new byte[]{(byte) (length >> 24), (byte) (length >> 16), (byte) (length >> 8), (byte) length});
        png.writeBytes(name);
        png.writeBytes(data);
        long c = crc.getValue();
        png.writeBytes(new byte[]{(byte) (c >> 24), (byte) (c >> 16), (byte) (c >> 8), (byte) c});
    }
}
