package com.sap.cloud.mobile.foundation.networking;

import okhttp3.Response;

/**
 * The {@code HttpException} class is used internally to turn an http response into a
 * {@link Throwable}.
 */
public class HttpException extends RuntimeException {
    public final Response response;

    public HttpException(Response response) {
        // The message is formatted from the response code and message.
        super(String.format("HTTP %s %s", response.code(), response.message()));
        this.response = response;
    }
}
