// Stand-in for LiteHttp's com.litesuits.http.request.StringRequest: a request whose reply is read as a String.
package com.litesuits.http.request;

import com.litesuits.http.listener.HttpListener;
import com.litesuits.http.request.content.JsonBody;
import com.litesuits.http.request.param.HttpMethods;

import java.util.LinkedHashMap;
import java.util.Map;

public class StringRequest {
    private final String url;
    private HttpMethods method = HttpMethods.Get;
    private final Map<String, String> headers = new LinkedHashMap<>();
    private JsonBody httpBody;
    private HttpListener<String> httpListener;

    public StringRequest(String url) {
        this.url = url;
    }

    public StringRequest setMethod(HttpMethods method) {
        this.method = method;
        return this;
    }

    public StringRequest addHeader(String key, String value) {
        headers.put(key, value);
        return this;
    }

    /**
     * Takes only a JsonBody, whereas LiteHttp's setter accepts any HttpBody.
     */
    public StringRequest setHttpBody(JsonBody httpBody) {
        this.httpBody = httpBody;
        return this;
    }

    public StringRequest setHttpListener(HttpListener<String> httpListener) {
        this.httpListener = httpListener;
        return this;
    }

    /** Accepted for the callers; HttpURLConnection follows redirects itself. */
    public StringRequest setMaxRedirectTimes(int maxRedirectTimes) {
        // The limit is dropped here, whereas LiteHttp keeps it on the request to cap the redirects
        // it follows.
        return this;
    }

    public String getUrl() {
        return url;
    }

    public HttpMethods getMethod() {
        return method;
    }

    public Map<String, String> getHeaders() {
        return headers;
    }

    public JsonBody getHttpBody() {
        return httpBody;
    }

    public HttpListener<String> getHttpListener() {
        return httpListener;
    }
}
