/*
 * Stands in for xUtils 2's com.lidroid.xutils.HttpUtils: a small replacement written for this
 * project. Requests go over java.net.HttpURLConnection (so the JVM's http.proxyHost/http.proxyPort
 * settings apply) on a background thread; the callback runs on the main looper. The Apache
 * DefaultHttpClient returned by getHttpClient() only holds the cookies, it never sends anything.
 */
package com.lidroid.xutils;

import android.os.Handler;
import android.os.Looper;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import org.apache.http.client.CookieStore;
import org.apache.http.client.HttpClient;
import org.apache.http.cookie.Cookie;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.cookie.BasicClientCookie;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpCookie;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Date;
import java.util.List;
import java.util.Map;

public class HttpUtils {
    private final int timeout;
    /**
     * Sixty seconds, as in xUtils, but this stub keeps no response cache of its own: the value
     * only decides in open whether HttpURLConnection may use one, while xUtils keeps GET replies
     * in its own memory cache for that long.
     */
    private long cacheExpiry = 60 * 1000;
    private CookieStore cookieStore;
    private DefaultHttpClient httpClient;

    public HttpUtils(int connTimeout) {
        this.timeout = connTimeout;
    }

    /** With 0 the connection is told not to use a response cache. */
    public HttpUtils configCurrentHttpCacheExpiry(long currRequestExpiry) {
        this.cacheExpiry = currRequestExpiry;
        return this;
    }

    /** Cookies of this store are sent, and the replies' cookies added to it; null keeps the client's own store. */
    public HttpUtils configCookieStore(CookieStore cookieStore) {
        this.cookieStore = cookieStore;
        return this;
    }

    public synchronized HttpClient getHttpClient() {
        if (httpClient == null) httpClient = new DefaultHttpClient();
        return httpClient;
    }

    private CookieStore store() {
        return cookieStore != null ? cookieStore : ((DefaultHttpClient) getHttpClient()).getCookieStore();
    }

    public <T> void send(HttpRequest.HttpMethod method, String url, RequestCallBack<T> callBack) {
        send(method, url, null, callBack);
    }

    /**
     * Returns nothing, where xUtils returns an HttpHandler that can cancel the request; here only
     * onSuccess or onFailure is ever called, with no start or progress calls.
     */
    @SuppressWarnings("unchecked")
    public <T> void send(final HttpRequest.HttpMethod method, final String url, final RequestParams params,
                         RequestCallBack<T> callBack) {
        run(callBack, () -> {
            HttpURLConnection conn = open(method, url);
            try {
                if (method == HttpRequest.HttpMethod.POST && params != null) writeBody(conn, params);
                check(conn);
                ByteArrayOutputStream body = new ByteArrayOutputStream();
                try (InputStream in = conn.getInputStream()) {
                    copy(in, body);
                }
                return (T) body.toString(charset(conn.getContentType()));
            } finally {
                conn.disconnect();
            }
        });
    }

    /** Saves the reply body to target (parent folders are created); the result is that file. */
    public void download(final String url, final String target, RequestCallBack<File> callBack) {
        run(callBack, () -> {
            HttpURLConnection conn = open(HttpRequest.HttpMethod.GET, url);
            try {
                check(conn);
                File file = new File(target);
                File dir = file.getParentFile();
                if (dir != null && !dir.isDirectory() && !dir.mkdirs()) throw new IOException("cannot create " + dir);
                try (InputStream in = conn.getInputStream(); OutputStream out = new FileOutputStream(file)) {
                    copy(in, out);
                }
                return file;
            } finally {
                conn.disconnect();
            }
        });
    }

    private interface Request<T> {
        T execute() throws Exception;
    }

    /**
     * Each request gets its own new thread, unlike xUtils, which queues requests on a shared pool
     * of three threads; nothing is retried either, where xUtils retries a failed request up to
     * three times by default.
     */
    private static <T> void run(final RequestCallBack<T> callBack, final Request<T> request) {
        final Handler main = new Handler(Looper.getMainLooper());
        new Thread(() -> {
            try {
                final T result = request.execute();
                main.post(() -> callBack.onSuccess(new ResponseInfo<>(result)));
            } catch (Exception e) {
                final HttpException error;
                if (e instanceof HttpException) {
                    error = (HttpException) e;
                } else {
                    error = new HttpException(0, e.toString());
                    error.initCause(e);
                }
                main.post(() -> callBack.onFailure(error, error.getMessage()));
            }
        }, "HttpUtils").start();
    }

    private HttpURLConnection open(HttpRequest.HttpMethod method, String url) throws IOException {
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        conn.setConnectTimeout(timeout);
        conn.setReadTimeout(timeout);
        conn.setRequestMethod(method.name());
        conn.setUseCaches(cacheExpiry > 0);
        String cookies = cookieHeader(conn.getURL());
        if (cookies.length() > 0) conn.setRequestProperty("Cookie", cookies);
        return conn;
    }

    /** Reads the status, keeps the reply's cookies and turns a status of 300 or more into an HttpException. */
    private void check(HttpURLConnection conn) throws IOException, HttpException {
        int code = conn.getResponseCode();
        storeCookies(conn);
        if (code >= 300) throw new HttpException(code, conn.getResponseMessage());
    }

    private static void writeBody(HttpURLConnection conn, RequestParams params) throws IOException {
        conn.setDoOutput(true);
        if (!params.hasFile()) {
            StringBuilder form = new StringBuilder();
            for (Map.Entry<String, Object> p : params.getBodyParams()) {
                if (form.length() > 0) form.append('&');
                form.append(URLEncoder.encode(p.getKey(), "UTF-8"));
                if (p.getValue() != null) form.append('=').append(URLEncoder.encode((String) p.getValue(), "UTF-8"));
            }
            conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
            try (OutputStream out = conn.getOutputStream()) {
                out.write(form.toString().getBytes(StandardCharsets.UTF_8));
            }
            return;
        }
        String boundary = "----HttpUtils" + System.nanoTime();
        conn.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
        try (OutputStream out = conn.getOutputStream()) {
            for (Map.Entry<String, Object> p : params.getBodyParams()) {
                StringBuilder head = new StringBuilder("--").append(boundary).append("\r\n")
                        .append("Content-Disposition: form-data; name=\"").append(p.getKey()).append('"');
                if (p.getValue() instanceof File) {
                    File file = (File) p.getValue();
                    head.append("; filename=\"").append(file.getName()).append("\"\r\n")
                            .append("Content-Type: application/octet-stream\r\n\r\n");
                    out.write(head.toString().getBytes(StandardCharsets.UTF_8));
                    try (InputStream in = new FileInputStream(file)) {
                        copy(in, out);
                    }
                } else {
                    head.append("\r\nContent-Type: text/plain; charset=UTF-8\r\n\r\n")
                            .append(p.getValue() == null ? "" : (String) p.getValue());
                    out.write(head.toString().getBytes(StandardCharsets.UTF_8));
                }
                out.write("\r\n".getBytes(StandardCharsets.UTF_8));
            }
            out.write(("--" + boundary + "--\r\n").getBytes(StandardCharsets.UTF_8));
        }
    }

    private String cookieHeader(URL url) {
        String host = url.getHost().toLowerCase();
        String path = url.getPath().isEmpty() ? "/" : url.getPath();
        Date now = new Date();
        StringBuilder header = new StringBuilder();
        for (Cookie c : store().getCookies()) {
            String domain = c.getDomain() == null ? host : c.getDomain().toLowerCase();
            if (domain.startsWith(".")) domain = domain.substring(1);
            boolean domainOk = host.equals(domain) || host.endsWith("." + domain);
            boolean pathOk = c.getPath() == null || path.startsWith(c.getPath());
            if (c.isExpired(now) || !domainOk || !pathOk || (c.isSecure() && !"https".equals(url.getProtocol()))) continue;
            if (header.length() > 0) header.append("; ");
            header.append(c.getName()).append('=').append(c.getValue());
        }
        return header.toString();
    }

    private void storeCookies(HttpURLConnection conn) {
        for (Map.Entry<String, List<String>> h : conn.getHeaderFields().entrySet()) {
            if (!"Set-Cookie".equalsIgnoreCase(h.getKey())) continue;
            for (String value : h.getValue()) {
                List<HttpCookie> parsed;
                try {
                    parsed = HttpCookie.parse(value);
                } catch (IllegalArgumentException e) {
                    continue;
                }
                for (HttpCookie c : parsed) {
                    BasicClientCookie cookie = new BasicClientCookie(c.getName(), c.getValue());
                    cookie.setDomain(c.getDomain() != null ? c.getDomain() : conn.getURL().getHost());
                    cookie.setPath(c.getPath() != null ? c.getPath() : "/");
                    cookie.setSecure(c.getSecure());
                    if (c.getMaxAge() >= 0) cookie.setExpiryDate(new Date(System.currentTimeMillis() + c.getMaxAge() * 1000));
                    store().addCookie(cookie);
                }
            }
        }
    }

    private static String charset(String contentType) {
        if (contentType != null) {
            for (String part : contentType.split(";")) {
                part = part.trim();
                if (part.toLowerCase().startsWith("charset=")) return part.substring(8).replace("\"", "");
            }
        }
        return "UTF-8";
    }

    private static void copy(InputStream in, OutputStream out) throws IOException {
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) != -1; ) out.write(buf, 0, n);
    }
}
