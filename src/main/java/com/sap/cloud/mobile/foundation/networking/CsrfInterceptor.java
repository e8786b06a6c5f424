/*
 * Manages CSRF tokens for OkHttp requests sent to the host and port of the configured endpoint.
 * Before a request is sent, a stored token is added to state-changing requests, and a GET or HEAD
 * with no stored token asks for one with "Fetch". A token header in the response is stored. A 403
 * marked "required" causes one token fetch and one resend. Tokens live in the shared TokenStore,
 * keyed by host and port, and every access to its map holds the store's lock.
 */
package com.sap.cloud.mobile.foundation.networking;

import java.io.IOException;
import java.util.HashMap;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public final class CsrfInterceptor implements Interceptor {

  @Override
  public final Response intercept(Interceptor.Chain chain) {
    Request request = chain.request();
    String requestUrl = request.url().toString();

    // the endpoint's CSRF token only applies to requests with the same host and port
    HttpUrl parsedUrl = null;
    try {
      parsedUrl = HttpUrl.get(requestUrl);
    } catch (IllegalArgumentException exception) {
      // not a valid URL
    }
    String csrfTokenUrl = null;
    if (parsedUrl != null) {
      HttpUrl endpointUrl = store.url;
      if (endpointUrl.host().equalsIgnoreCase(parsedUrl.host()) && endpointUrl.port() == parsedUrl.port()) {
        csrfTokenUrl = endpointUrl.toString();
      }
    }

    // before request is made
    if (csrfTokenUrl != null) {
      String usedToken;
      synchronized (tokenStore) {
        usedToken = tokenStore.tokens.get(tokenStore.keyFor(csrfTokenUrl));
      }
      if (usedToken != null && !usedToken.isEmpty()) {
        String method = request.method();
        if (!method.equalsIgnoreCase("get") && !method.equalsIgnoreCase("head")) {
          logger.debug("Adding stored CSRF token to request.");
          Request.Builder requestBuilder = chain.request().newBuilder();
          requestBuilder.header(SERVER_CSRF_TOKEN_HEADER, usedToken);
          request = requestBuilder.build();
        }
      } else {
        String method = request.method();
        // When no token is stored yet, a GET or HEAD asks for one. Other methods go out without
        // the header and rely on the 403 challenge handling in checkTokenHeaderAndRetry.
        if (method.equalsIgnoreCase("get") || method.equalsIgnoreCase("head")) {
          logger.debug("Requesting CSRF token with request.");
          Request.Builder requestBuilder = chain.request().newBuilder();
          requestBuilder.header(SERVER_CSRF_TOKEN_HEADER, "Fetch");
          request = requestBuilder.build();
        }
      }
    } else {
      logger.debug("No CSRF token URL found for request: {}", requestUrl);
    }

    return checkTokenHeaderAndRetry(chain, request, csrfTokenUrl);
  }

  public Endpoint store;
  private static final String SERVER_CSRF_TOKEN_HEADER = "X-CSRF-Token";
  public TokenStore tokenStore;

  public static final org.slf4j.Logger logger = org.slf4j.LoggerFactory.getLogger(CsrfInterceptor.class);

  /**
   * Sends the request and acts on the token header of the response. It returns either the first
   * response or the response to a single resend after a token refresh. Any throwable, including a
   * checked IOException, is rethrown unchecked.
   */
  private Response checkTokenHeaderAndRetry(Interceptor.Chain chain, Request request, String csrfTokenURL) {
    try {
      Response response = chain.proceed(request);

      String csrfTokenHeader = response.headers().get(SERVER_CSRF_TOKEN_HEADER);
      if (csrfTokenHeader != null) {
        // A 403 whose header says "required" means the stored token was rejected. Otherwise the
        // header value is stored as the token for this host and port.
        if (csrfTokenHeader.equalsIgnoreCase("required") && response.code() == 403) {
          // token required and expired
          logger.debug("CSRF token challenge detected.");
          if (csrfTokenURL != null) {
            if (response.body() != null) {
              response.close();
            }

            // remove from store
            synchronized (tokenStore) {
              tokenStore.tokens.remove(tokenStore.keyFor(csrfTokenURL));
            }

            logger.debug("Requesting CSRF token.");
            String newTokenValue;
            // fetch CSRF token
            Request.Builder builder = new Request.Builder();
            builder.method("GET", null);
            builder.url(csrfTokenURL);
            builder.header(SERVER_CSRF_TOKEN_HEADER, "Fetch");
            Request newRequest = builder.build();
            Response newResponse = chain.proceed(newRequest);

            String newTokenHeader = newResponse.headers().get(SERVER_CSRF_TOKEN_HEADER);
            if (newTokenHeader != null) {
              newTokenValue = newTokenHeader;
            } else {
              newTokenValue = null;
            }
            if (newTokenValue != null) {
              synchronized (tokenStore) {
                tokenStore.tokens.put(tokenStore.keyFor(csrfTokenURL), newTokenValue);
              }
            } else {
              logger.error("No CSRF token found in response.");
              // If the fetch response has no token, the IOException ends the call and the original
              // request is not resent.
              throw new IOException("No CSRF token found in response.");
            }

            if (newResponse.body() != null) {
              newResponse.close();
            }

            // continue to perform the original request again
            logger.debug("Proceeding with new CSRF token.");
            // The original request, with its method and body, is resent once with the new token. A
            // second challenge is returned to the caller as it is.
            Request.Builder requestBuilder = request.newBuilder();
            requestBuilder.header(SERVER_CSRF_TOKEN_HEADER, newTokenValue);
            Request finalRequest = requestBuilder.build();
            response = chain.proceed(finalRequest);
          } else {
            logger.error("No CSRF URL found for request: {}", request.url().toString());
          }
        } else {
          if (csrfTokenURL != null) {
            // save the valid CSRF token into the store
            logger.debug("CSRF token received for request: {}", request.url().toString());
            synchronized (tokenStore) {
              tokenStore.tokens.put(tokenStore.keyFor(csrfTokenURL), csrfTokenHeader);
            }
          } else {
            logger.debug("Unable to handle token received from request: {}", request.url().toString());
          }
        }
      }

      return response;
    } catch (Throwable throwable) {
      // intercept declares no checked exceptions, so rethrowUnchecked lets an IOException from
      // chain.proceed pass through unwrapped.
      throw rethrowUnchecked(throwable);
    }
  }

  // Rethrows checked exceptions without declaring them.
  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable thrown) throws T {
    // At the call site T is inferred as RuntimeException, so the original throwable is thrown as
    // it is. The method never returns; its return type only lets callers write throw.
    throw (T) thrown;
  }

  public static final class TokenStore {

    public HashMap<String, String> tokens;

    public final synchronized String keyFor(String requestUrl) {
      HttpUrl url = null;
      try {
        url = HttpUrl.get(requestUrl);
      } catch (IllegalArgumentException exception) {
        // not a valid URL
      }

      if (url == null) {
        return url + ":" + url;
      } else {
        return url.host() + ":" + url.port();
      }
    }
  }


  public static final class Endpoint {

    public HttpUrl url;

  }

}
