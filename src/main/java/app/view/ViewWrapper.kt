/*
 * Adapts one value to two jobs: the Logger2 methods forward messages to an slf4j logger as
 * "<tag>::<message>", and the create methods turn a RetrofitFactory into typed service proxies. No
 * method reads kind, and each call casts value again, so changing value changes what later calls
 * use. Each create call builds new interceptor instances.
 */
package app.view

import assets.AssetApi
import com.sap.sac.catalog.service.CatalogApi
import com.sap.sac.connectionmanager.ConnectionApi
import com.sap.sac.connectionmanager.CookieInterceptor as ConnectionInterceptor
import com.sap.sac.connectionmanager.CookieStoreInterceptor as SessionInterceptor
import com.sap.sac.discovery.ContentLibService as DiscoveryApi
import java.time.LocalDateTime
import logging.Logger2
import logging.LoggerProvider
import network.RetrofitFactory as ServiceFactory
import org.slf4j.Logger as AppLogger
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

/**
 * One class serves two roles, and each method casts value to the type it expects, so value must
 * match the role being used: the app logger (value is an slf4j Logger) and the service factory of
 * one server URL (kind 19, value is a RetrofitFactory).
 */
class ViewWrapper(
    val kind: Int,
    var value: Any?
) : Logger2 {
    override fun logDebug(msg: String, tag: Class<*>) {
        (this.value as AppLogger).debug("${tag.toString()}::$msg")
    }
    /**
     * c may be null, and Kotlin's toString on a null reference gives "null", so the logged line
     * then reads "null::<msg>".
     */
    override fun logInfo(msg: String, c: Class<*>?) {
        (this.value as AppLogger).info("${c.toString()}::$msg")
    }

    override fun logWarn(msg: String, tag: Class<*>) {
        (this.value as AppLogger).warn("${tag.toString()}::$msg")
    }

    /**
     * This is logged at debug level with the current local time added, giving "<tag>::<now> : PERF
     * : <msg>", so it only shows when debug output is enabled.
     */
    override fun logPerf(msg: String, tag: Class<*>) {
        (this.value as AppLogger).debug("${tag.toString()}::${"${LocalDateTime.now()} : PERF : $msg"}")

    }

    override fun logError(tag: Class<*>, msg: String, e: Throwable?) {
        (this.value as AppLogger).also {
            // The throwable and its stack trace are passed only when debug is enabled; otherwise e
            // is dropped and only the message is logged.
            if (it.isDebugEnabled()) {
                it.error("${tag.toString()}::$msg", e)

            } else {
                it.error("${tag.toString()}::$msg")
            }
        }
    }

    fun createAssetService(): AssetApi {

        val className = ConnectionInterceptor()
        val cid = SessionInterceptor()
        val factory = this.value as ServiceFactory
        // Unlike the other services, this one builds its Retrofit here with a Gson converter. Any
        // exception, such as baseUrl rejecting an empty or malformed URL, is logged as a warning
        // and becomes null.
        val retrofit: Retrofit? = try {
            val builder = Retrofit.Builder()
            builder.addConverterFactory(GsonConverterFactory.create())
            builder.client(factory.createClient(className, cid))
            builder.baseUrl(factory.baseUrl)
            builder.build()
        } catch (e: Exception) {
            LoggerProvider.sLogger.logWarn(
                "Exception while creating retrofit for asset, as url is Empty",
                ServiceFactory::class.java
            )
            null
        }

        // A null Retrofit from the catch branch makes this !! throw NullPointerException, so a
        // build failure still reaches the caller.
        return retrofit!!.create(AssetApi::class.java)!!
    }


    fun createCatalogService(): CatalogApi {
        val className1 =
            ConnectionInterceptor()
        val cid = SessionInterceptor()
        // Retrofit setup is left to the factory, and only the two interceptors are supplied here.
        return (this.value as ServiceFactory).createRetrofit(className1, cid)
            .create(CatalogApi::class.java)!!
    }

    fun createDiscoveryService(): DiscoveryApi {
        return (this.value as ServiceFactory).createRetrofit(ConnectionInterceptor(), SessionInterceptor())
            .create(DiscoveryApi::class.java)!!
    }

    fun createConnectionService(): ConnectionApi {
        val className =
            ConnectionInterceptor()
        val cid = SessionInterceptor()
        return (this.value as ServiceFactory).createRetrofit(className, cid)
            .create(ConnectionApi::class.java)!!
    }

    /**
     * Builds a ConnectionApi in the same way as createConnectionService.
     */
    fun createConnectionServiceV2(): ConnectionApi {
        val className = ConnectionInterceptor()
        val cid = SessionInterceptor()
        return (this.value as ServiceFactory).createRetrofit(className, cid)
            .create(ConnectionApi::class.java)!!
    }
}
