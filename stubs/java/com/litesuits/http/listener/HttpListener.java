// Stand-in for LiteHttp's com.litesuits.http.listener.HttpListener: callbacks run on the main looper.
package com.litesuits.http.listener;

import com.litesuits.http.exception.HttpException;
import com.litesuits.http.response.Response;

/**
 * Only onSuccess and onFailure exist here. LiteHttp's HttpListener also has other callbacks, such
 * as onStart and onEnd.
 */
public abstract class HttpListener<Data> {
    public void onSuccess(Data data, Response<Data> response) {
    }

    public void onFailure(HttpException e, Response<Data> response) {
    }
}
