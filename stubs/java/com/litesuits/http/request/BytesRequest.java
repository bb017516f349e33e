// Stand-in for LiteHttp's com.litesuits.http.request.BytesRequest: a GET whose reply is kept as bytes.
package com.litesuits.http.request;

import com.litesuits.http.listener.HttpListener;

public class BytesRequest {
    private final String url;
    private HttpListener<byte[]> httpListener;

    public BytesRequest(String url) {
        this.url = url;
    }

    public BytesRequest setHttpListener(HttpListener<byte[]> httpListener) {
        this.httpListener = httpListener;
        return this;
    }

    public String getUrl() {
        return url;
    }

    public HttpListener<byte[]> getHttpListener() {
        return httpListener;
    }
}
