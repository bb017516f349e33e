// Stand-in for LiteHttp's com.litesuits.http.request.param.HttpMethods: the methods the app uses.
package com.litesuits.http.request.param;

public enum HttpMethods {
    Get, Post
}
