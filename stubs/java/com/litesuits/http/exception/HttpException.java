// Stand-in for LiteHttp's com.litesuits.http.exception.HttpException: the failure handed to onFailure.
package com.litesuits.http.exception;

public class HttpException extends Exception {
    public HttpException(String message) {
        super(message);
    }

    public HttpException(Throwable cause) {
        super(cause);
    }
}
