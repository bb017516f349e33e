// Stand-in for LiteHttp's com.litesuits.http.response.Response: passed to the listener; the app reads none of it.
package com.litesuits.http.response;

public class Response<T> {
}
