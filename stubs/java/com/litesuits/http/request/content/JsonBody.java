// Stand-in for LiteHttp's com.litesuits.http.request.content.JsonBody: an object sent as Gson JSON.
package com.litesuits.http.request.content;

import com.google.gson.Gson;

public class JsonBody {
    private final String content;

    public JsonBody(Object param) {
        content = new Gson().toJson(param);
    }

    public String getContent() {
        return content;
    }

    public String getContentType() {
        return "application/json; charset=utf-8";
    }
}
