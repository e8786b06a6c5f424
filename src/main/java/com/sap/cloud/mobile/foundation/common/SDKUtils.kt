/*
 * Holds shared JSON settings and helpers that rebuild OkHttp clients. copyClientExcluding builds a
 * new client from a fresh builder, copying settings one by one while dropping excluded interceptor
 * types and duplicate interceptor classes. addInterceptor uses that copy and then appends the
 * given interceptor so it runs last. Both helpers return new client instances.
 */
package com.sap.cloud.mobile.foundation.common

import java.util.concurrent.TimeUnit

import kotlinx.serialization.json.Json

import okhttp3.Interceptor
import okhttp3.OkHttpClient

internal object SDKUtils {
  /**
   * Unknown fields and loosely formatted input still decode, and properties equal to their
   * defaults are left out of encoded output.
   */
  internal val json: Json = Json {
    ignoreUnknownKeys = true
    encodeDefaults = false
    isLenient = true
  }

  /**
   * Returns a new clients by copying given client's parameters and adding [interceptor], if the
   * client already has an instance of older interceptor, it will be removed
   */

  internal fun addInterceptor(client: OkHttpClient, interceptor: Interceptor): OkHttpClient {
    // newBuilder keeps the copy's interceptors, which are the originals minus the new
    // interceptor's type, so the loop below adds them a second time.
    val builder =
      copyClientExcluding(client = client, excludedInterceptor = interceptor).newBuilder()
    val interceptorList =
      client.interceptors.filterNot { interceptor::class.java.isInstance(it) }.distinctBy { it::class.java.name }
    for (interceptor in interceptorList) {
      builder.addInterceptor(interceptor)
    }
    builder.addInterceptor(interceptor)
    // The final copy removes the repeats by class name. Client [A, B, X] plus new X2 of X's class
    // gives builder [A, B, A, B, X2], which becomes [A, B, X2].
    return copyClientExcluding(builder.build())
  }

  /**
   * Returns a new client by copying given client's parameters and excluding [excludedInterceptor]
   * and [excludedNetworkInterceptor] from the new client
   */
  internal fun copyClientExcluding(
    client: OkHttpClient,
    excludedInterceptor: Interceptor? = null,
    excludedNetworkInterceptor: Interceptor? = null,
  ): OkHttpClient {
    val builder = OkHttpClient.Builder()
    // Only the first interceptor of each class name survives, and isInstance also drops subclasses
    // of the excluded type; a null exclusion drops nothing.
    client.interceptors
      .distinctBy { it::class.java.name }
      .filterNot {
        // Filter based on interceptor types
        excludedInterceptor?.let { interceptor -> interceptor::class.java.isInstance(it) }
          ?: false
      }
      .forEach {
        builder.addInterceptor(it)
      }

    client.networkInterceptors
      .distinctBy { it::class.java.name }
      .filterNot { networkInterceptor ->
        // Filter based on interceptor types
        excludedNetworkInterceptor?.let { interceptor ->
          interceptor::class.java.isInstance(networkInterceptor)
        }
          ?: false
      }
      .forEach { builder.addNetworkInterceptor(it) }

    builder.cookieJar(client.cookieJar)
    builder.authenticator(client.authenticator)
    builder.cache(client.cache)
    builder.connectTimeout(client.connectTimeoutMillis.toLong(), TimeUnit.MILLISECONDS)
    // The builder's socket factory overload needs a trust manager, so when none is known the
    // builder keeps its default.
    client.x509TrustManager?.let { trustManager ->
      builder.sslSocketFactory(client.sslSocketFactory, trustManager)
    }
    builder.callTimeout(client.callTimeoutMillis.toLong(), TimeUnit.MILLISECONDS)
    builder.certificatePinner(client.certificatePinner)
    builder.dns(client.dns)
    builder.readTimeout(client.readTimeoutMillis.toLong(), TimeUnit.MILLISECONDS)
    builder.retryOnConnectionFailure(client.retryOnConnectionFailure)
    // The pool and dispatcher objects are shared rather than recreated, so the copy uses the same
    // pooled connections and threads as the source.
    builder.connectionPool(client.connectionPool)
    builder.dispatcher(client.dispatcher)
    builder.eventListenerFactory(client.eventListenerFactory)
    builder.minWebSocketMessageToCompress(client.minWebSocketMessageToCompress)
    builder.hostnameVerifier(client.hostnameVerifier)
    builder.connectionSpecs(client.connectionSpecs)
    builder.followRedirects(client.followRedirects)
    builder.pingInterval(client.pingIntervalMillis.toLong(), TimeUnit.MILLISECONDS)
    builder.followSslRedirects(client.followSslRedirects)
    builder.writeTimeout(client.writeTimeoutMillis.toLong(), TimeUnit.MILLISECONDS)
    builder.protocols(client.protocols)
    builder.proxy(client.proxy)
    builder.proxyAuthenticator(client.proxyAuthenticator)
    builder.proxySelector(client.proxySelector)
    return builder.build()
  }
}
