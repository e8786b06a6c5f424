/*
 * Builds OkHttp clients and a Retrofit instance for one base URL and optional proxy, each client
 * carrying the same pair of cookie interceptors. createRetrofit uses the 30-second client, changes
 * its per-host limit, attaches ResponseConverterFactory and logs the outcome.
 */
package network

import com.sap.sac.connectionmanager.CookieInterceptor
import com.sap.sac.connectionmanager.CookieStoreInterceptor
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import logging.LoggerProvider
import java.net.Proxy
import java.util.concurrent.TimeUnit

class RetrofitFactory(val baseUrl: String, val proxy: Proxy?) {

    /**
     * Same setup as createClient but with 300-second timeouts and a dispatcher allowing 100
     * concurrent requests overall and per host.
     */
    private fun createLongTimeoutClient(
        requestInterceptor: CookieInterceptor,
        responseInterceptor: CookieStoreInterceptor
    ): OkHttpClient {
        val builder = OkHttpClient().newBuilder()
        builder.connectTimeout(300, TimeUnit.SECONDS)
        builder.readTimeout(300, TimeUnit.SECONDS)
        builder.writeTimeout(300, TimeUnit.SECONDS)

        // The request interceptor is added first, so it sees each outgoing call before the
        // response interceptor and sees the response after it.
        builder.addInterceptor(requestInterceptor)
        builder.addInterceptor(responseInterceptor)

        // Any proxy other than the direct-connection constant is applied, so a null proxy is also
        // handed to the builder.
        if (proxy != Proxy.NO_PROXY) {
            builder.proxy(proxy)
        }

        val client = builder.build()
        client.dispatcher.maxRequests = 100
        client.dispatcher.maxRequestsPerHost = 100
        return client
    }

    fun createClient(
        requestInterceptor: CookieInterceptor,
        responseInterceptor: CookieStoreInterceptor
    ): OkHttpClient {
        val builder = OkHttpClient().newBuilder()
        builder.connectTimeout(30, TimeUnit.SECONDS)
        builder.readTimeout(30, TimeUnit.SECONDS)
        builder.writeTimeout(30, TimeUnit.SECONDS)

        builder.addInterceptor(requestInterceptor)
        builder.addInterceptor(responseInterceptor)

        if (proxy != Proxy.NO_PROXY) {
            builder.proxy(proxy)
        }

        return builder.build()
    }

    /**
     * Method to create Retrofit instance with the host and OkHttp client
     */
    fun createRetrofit(
        requestInterceptor: CookieInterceptor,
        responseInterceptor: CookieStoreInterceptor
    ): Retrofit {
        var retrofit: Retrofit? = null
        try {
            val client = createClient(requestInterceptor, responseInterceptor)
            // Set after the build on this client's own dispatcher, allowing 20 parallel calls to
            // one host.
            client.dispatcher.maxRequestsPerHost = 20
            retrofit = Retrofit.Builder()
                .addConverterFactory(ResponseConverterFactory())
                .client(client)
                .baseUrl(baseUrl)
                .build()
            LoggerProvider.sLogger.info(
                "New Retrofit client created with baseUrl",
                RetrofitFactory::class.java
            )
        } catch (e: Exception) {
            LoggerProvider.sLogger.error(
                "Exception while creating retrofit for connections as url is Empty",
                RetrofitFactory::class.java
            )
        }

        // If any step above threw, retrofit is still null here, so the caller gets a
        // NullPointerException after the error log.
        return retrofit!!
    }
}
