package com.sap.cloud.mobile.foundation.networking;

import okhttp3.w_2;

/**
 * The {@code HttpException} class is used internally to turn an http response into a
 * {@link Throwable}.
 */
public class HttpException extends RuntimeException {
    public final w_2 response;

    public HttpException(w_2 response) {
        // The message is formatted from response.x and response.w.
        super(String.format("HTTP %s %s", response.x, response.w));
        this.response = response;
    }
}
