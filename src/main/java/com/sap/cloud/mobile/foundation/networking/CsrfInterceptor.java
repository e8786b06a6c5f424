package com.sap.cloud.mobile.foundation.networking;

import java.io.IOException;
import java.util.HashMap;

import okhttp3.o_2;
import okhttp3.p_2;
import okhttp3.t_2;
import okhttp3.w_2;

public final class CsrfInterceptor implements p_2 {

  /**
   * Attaches a stored CSRF token only to requests whose host and port match the endpoint. Matching
   * uses a case-insensitive host and an exact port.
   */
  @Override
  public final w_2 a(X5.f_2 chain) {
    t_2 request = chain.e;
    String requestUrl = request.a.i;

    // the endpoint's CSRF token only applies to requests with the same host and port
    o_2 parsedUrl = null;
    try {
      o_2.a_2 urlBuilder = new o_2.a_2();
      // An unparseable URL leaves parsedUrl null, so the request goes out without any CSRF
      // handling.
      urlBuilder.c(null, requestUrl);
      parsedUrl = urlBuilder.a();
    } catch (IllegalArgumentException exception) {
      // not a valid URL
    }
    String csrfTokenUrl = null;
    if (parsedUrl != null) {
      o_2 endpointUrl = store.url;
      if (endpointUrl.d.equalsIgnoreCase(parsedUrl.d) && endpointUrl.e == parsedUrl.e) {
        csrfTokenUrl = endpointUrl.i;
      }
    }

    // before request is made
    if (csrfTokenUrl != null) {
      String usedToken;
      synchronized (tokenStore) {
        usedToken = tokenStore.tokens.get(tokenStore.keyFor(csrfTokenUrl));
      }
      // An empty stored token counts as no token.
      if (usedToken != null && !usedToken.isEmpty()) {
        String method = request.b;
        // The token is not sent on GET or HEAD. Only requests that change state carry it.
        if (!method.equalsIgnoreCase("get") && !method.equalsIgnoreCase("head")) {
          logger.p("Adding stored CSRF token to request.");
          t_2.a_2 requestBuilder = chain.e.a();
          requestBuilder.c(SERVER_CSRF_TOKEN_HEADER, usedToken);
          request = requestBuilder.b();
        }
      } else {
        String method = request.b;
        // With no token, GET and HEAD ask the server to issue one through the "Fetch" value.
        if (method.equalsIgnoreCase("get") || method.equalsIgnoreCase("head")) {
          logger.p("Requesting CSRF token with request.");
          t_2.a_2 requestBuilder = chain.e.a();
          requestBuilder.c(SERVER_CSRF_TOKEN_HEADER, "Fetch");
          request = requestBuilder.b();
        }
      }
    } else {
      logger.n(requestUrl, "No CSRF token URL found for request: {}");
    }

    return checkTokenHeaderAndRetry(chain, request, csrfTokenUrl);
  }

  public Endpoint store;
  private static final String SERVER_CSRF_TOKEN_HEADER = "X-CSRF-Token";
  public TokenStore tokenStore;

  public static final B7.b_2 logger = B7.d_2.b(CsrfInterceptor.class);

  /**
   * On a 403 whose header says "required", the cached token is dropped, a fresh one is fetched,
   * and the original request is retried once.
   */
  private w_2 checkTokenHeaderAndRetry(X5.f_2 chain, t_2 request, String csrfTokenURL) {
    try {
      w_2 response = chain.b(request);

      String csrfTokenHeader = response.z.d(SERVER_CSRF_TOKEN_HEADER);
      if (csrfTokenHeader != null) {
        if (csrfTokenHeader.equalsIgnoreCase("required") && response.x == 403) {
          // token required and expired
          logger.p("CSRF token challenge detected.");
          if (csrfTokenURL != null) {
            // Closes the failed response before the connection is reused for the fetch.
            if (response.A != null) {
              response.close();
            }

            // remove from store
            synchronized (tokenStore) {
              tokenStore.tokens.remove(tokenStore.keyFor(csrfTokenURL));
            }

            logger.p("Requesting CSRF token.");
            String newTokenValue;
            // fetch CSRF token
            t_2.a_2 builder = new t_2.a_2();
            builder.e("GET", null);
            builder.g(csrfTokenURL);
            builder.c(SERVER_CSRF_TOKEN_HEADER, "Fetch");
            t_2 newRequest = builder.b();
            w_2 newResponse = chain.b(newRequest);

            String newTokenHeader = newResponse.z.d(SERVER_CSRF_TOKEN_HEADER);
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
              logger.e("No CSRF token found in response.");
              // A fetch that returns no token header fails the whole call. The stale token has
              // already been removed.
              throw new IOException("No CSRF token found in response.");
            }

            if (newResponse.A != null) {
              newResponse.close();
            }

            // continue to perform the original request again
            logger.p("Proceeding with new CSRF token.");
            t_2.a_2 requestBuilder = request.a();
            requestBuilder.c(SERVER_CSRF_TOKEN_HEADER, newTokenValue);
            t_2 finalRequest = requestBuilder.b();
            response = chain.b(finalRequest);
          } else {
            logger.h(request.a.i, "No CSRF URL found for request: {}");
          }
        } else {
          // Any other header value is taken as a fresh token and stored under the endpoint's key.
          if (csrfTokenURL != null) {
            // save the valid CSRF token into the store
            logger.n(request.a.i, "CSRF token received for request: {}");
            synchronized (tokenStore) {
              tokenStore.tokens.put(tokenStore.keyFor(csrfTokenURL), csrfTokenHeader);
            }
          } else {
            logger.n(request.a.i, "Unable to handle token received from request: {}");
          }
        }
      }

      return response;
    } catch (Throwable throwable) {
      // Checked exceptions, including the IOException above, escape without wrapping.
      throw rethrowUnchecked(throwable);
    }
  }

  // Rethrows checked exceptions without declaring them.
  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable thrown) throws T {
    throw (T) thrown;
  }

  public static final class TokenStore {

    public HashMap<String, String> tokens;

    /**
     * Keys are "host:port", so every path on one server shares one token. An unparseable URL maps
     * to "null:null".
     */
    public final synchronized String keyFor(String requestUrl) {
      o_2 url = null;
      try {
        o_2.a_2 urlBuilder = new o_2.a_2();
        urlBuilder.c(null, requestUrl);
        url = urlBuilder.a();
      } catch (IllegalArgumentException exception) {
        // not a valid URL
      }

      if (url == null) {
        return url + ":" + url;
      } else {
        return url.d + ":" + url.e;
      }
    }
  }


  public static final class Endpoint {

    public o_2 url;

  }

}
