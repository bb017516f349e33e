// Stand-in for the LiteHttp client (com.litesuits.http.LiteHttp): only the members the app calls.
// Real HTTP with java.net.HttpURLConnection on a background thread; the listener runs on the main looper.
// When the system property "api.server" is set (e.g. http://127.0.0.1:8123), every request goes to
// that base instead of the URL's own scheme and host; path and query are kept.
package com.litesuits.http;

import android.os.Handler;
import android.os.Looper;

import com.litesuits.http.exception.HttpException;
import com.litesuits.http.listener.HttpListener;
import com.litesuits.http.request.BytesRequest;
import com.litesuits.http.request.StringRequest;
import com.litesuits.http.request.content.JsonBody;
import com.litesuits.http.response.Response;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.function.Function;

public class LiteHttp {
    private static final ExecutorService EXECUTOR = Executors.newFixedThreadPool(2, r -> {
        Thread t = new Thread(r, "litehttp");
        t.setDaemon(true);
        return t;
    });

    private LiteHttp() {
    }

    /** The config is not used (callers pass null). */
    public static LiteHttp newApacheHttpClient(Object config) {
        return new LiteHttp();
    }

    public void executeAsync(final StringRequest request) {
        execute(request.getUrl(), request.getMethod().name().toUpperCase(), request.getHttpBody(),
                request.getHeaders(), request.getHttpListener(),
                bytes -> new String(bytes, StandardCharsets.UTF_8));
    }

    /**
     * Every BytesRequest is sent as a GET with no headers and no body, whatever the request itself
     * sets, whereas the real client sends the request's own method and headers.
     */
    public void executeAsync(final BytesRequest request) {
        execute(request.getUrl(), "GET", null, Collections.<String, String>emptyMap(),
                request.getHttpListener(), bytes -> bytes);
    }

    private <T> void execute(final String url, final String method, final JsonBody body,
                             final Map<String, String> headers, final HttpListener<T> listener,
                             final Function<byte[], T> convert) {
        final Handler main = new Handler(Looper.getMainLooper());
        EXECUTOR.execute(() -> {
            // This Response is handed to the listener without ever being filled in, so it carries
            // no status code, headers or result, unlike the response the real client passes back.
            final Response<T> response = new Response<>();
            T data = null;
            HttpException error = null;
            try {
                HttpURLConnection conn = (HttpURLConnection) new URL(target(url)).openConnection();
                conn.setConnectTimeout(15000);
                conn.setReadTimeout(30000);
                conn.setRequestMethod(method);
                if (body != null) {
                    conn.setRequestProperty("Content-Type", body.getContentType());
                }
                for (Map.Entry<String, String> h : headers.entrySet()) {
                    conn.setRequestProperty(h.getKey(), h.getValue());
                }
                if (body != null) {
                    conn.setDoOutput(true);
                    try (OutputStream out = conn.getOutputStream()) {
                        out.write(body.getContent().getBytes(StandardCharsets.UTF_8));
                    }
                }
                int code = conn.getResponseCode();
                if (code / 100 == 2) {
                    data = convert.apply(read(conn.getInputStream()));
                } else {
                    error = new HttpException("HTTP status " + code);
                }
                conn.disconnect();
            } catch (IOException | RuntimeException e) {
                error = new HttpException(e);
            }
            final T result = data;
            final HttpException failure = error;
            if (listener == null) {
                return;
            }
            main.post(() -> {
                if (failure == null) {
                    listener.onSuccess(result, response);
                } else {
                    listener.onFailure(failure, response);
                }
            });
        });
    }

    /** Swaps scheme and host for the "api.server" base when set; escapes spaces and non-ASCII. */
    private static String target(String url) {
        String base = System.getProperty("api.server");
        if (base != null && !base.isEmpty()) {
            int host = url.indexOf("://");
            int rest = host < 0 ? 0 : host + 3;
            while (rest < url.length() && url.charAt(rest) != '/' && url.charAt(rest) != '?') {
                rest++;
            }
            url = (base.endsWith("/") ? base.substring(0, base.length() - 1) : base) + url.substring(rest);
        }
        StringBuilder sb = new StringBuilder();
        for (byte b : url.getBytes(StandardCharsets.UTF_8)) {
            if (b < 0 || b == ' ') {
                sb.append('%').append(String.format("%02X", b & 0xff));
            } else {
                sb.append((char) b);
            }
        }
        return sb.toString();
    }

    private static byte[] read(InputStream in) throws IOException {
        try (InputStream is = in) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            for (int n; (n = is.read(buf)) > 0; ) {
                out.write(buf, 0, n);
            }
            return out.toByteArray();
        }
    }
}
