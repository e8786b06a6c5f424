/*
 * Keeps a per-user OAuth token for an app extension backend, saved in AppExtensionStore, and
 * builds OkHttp clients that send requests with it. setApplication opens the store and then
 * restores the saved config and the current user's token on a background coroutine. Lifecycle
 * states drive the rest: Idle schedules a delayed token exchange, a user switch wipes the stored
 * data before scheduling one, and logout clears the server session, cookies and token. The
 * exchange looks up the current user and reuses a stored token for that user or fetches a new one
 * with a PKCE authenticator. userId, token and appConfig are shared mutable fields written from
 * GlobalScope coroutines and the Timer thread, with no locking shown.
 */
package com.sap.cloud.mobile.foundation.ext

import android.os.SystemClock
import com.sap.cloud.mobile.foundation.authentication.OAuth2Interceptor
import com.sap.cloud.mobile.foundation.authentication.OAuth2PkceAuthenticator
import com.sap.cloud.mobile.foundation.authentication.OAuth2Token
import com.sap.cloud.mobile.foundation.authentication.OAuth2WebOption
import com.sap.cloud.mobile.foundation.common.BackendConfig
import com.sap.cloud.mobile.foundation.common.SDKUtils
import com.sap.cloud.mobile.foundation.mobileservices.AppState
import com.sap.cloud.mobile.foundation.mobileservices.EventDispatcher
import com.sap.cloud.mobile.foundation.mobileservices.MobileService
import com.sap.cloud.mobile.foundation.mobileservices.SDKInitializer
import com.sap.cloud.mobile.foundation.mobileservices.ServiceResult
import com.sap.cloud.mobile.foundation.model.AppConfig
import com.sap.cloud.mobile.foundation.model.ConfigEntry.JsonStringEntry
import com.sap.cloud.mobile.foundation.model.OAuth
import com.sap.cloud.mobile.foundation.model.OAuthClient
import com.sap.cloud.mobile.foundation.model.ServiceConfig
import com.sap.cloud.mobile.foundation.networking.AppHeadersInterceptor
import com.sap.cloud.mobile.foundation.networking.CsrfInterceptor
import com.sap.cloud.mobile.foundation.networking.CustomHeader
import com.sap.cloud.mobile.foundation.networking.PassportInterceptor
import com.sap.cloud.mobile.foundation.networking.SafetyNetProvider
import com.sap.cloud.mobile.foundation.user.User
import com.sap.cloud.mobile.foundation.user.UserService
import com.sap.sac.lifecyclemanager.SACApplication
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import okhttp3.HttpUrl.Companion.toHttpUrlOrNull
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import org.slf4j.LoggerFactory
import java.util.Timer
import java.util.TimerTask
import java.util.concurrent.TimeUnit

internal class AppExtensionService : MobileService() {

    /**
     * Stays null until init restores it from the store. createBaseClient and buildOAuthClient
     * force-unwrap it, so callers check isOAuthEnabled first.
     */
    private var appConfig: AppConfig? = null

    /**
     * Assigned in setApplication. Any call that reaches the store before that throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var store: AppExtensionStore

    /**
     * Set together with token: together they describe the user whose token is treated as current.
     */
    private var userId: String? = null

    private var token: OAuth2Token? = null

    private val clientResolver: ((List<ServiceConfig>) -> OAuthClient?)? = null

    private val authStateListener: ((Boolean) -> Unit)? = null

    /**
     * Holds the pending delayed exchange, so a new schedule can cancel the previous one and
     * repeated Idle events end in one exchange.
     */
    private var exchangeTimer: Timer? = null

    override fun setApplication(application: SACApplication) {
        this.application = application
        // The store is opened before init is launched because init reads from it straight away.
        store = AppExtensionStore(application).also { it.openStore() }
        // setApplication returns before the config is restored, so buildOAuthClient returns null
        // until this coroutine has finished.
        GlobalScope.launch { init() }
    }

    override fun onStateChanged(state: AppState) {
        when (state) {
            is AppState.UserLogoutEnded -> {
                onUserLogoutOrRegistrationDeleted(state.userId)
            }
            is AppState.OnUserSwitch -> {
                // The exchange is scheduled only once reset has completed, so it does not overlap
                // the wipe of stored tokens and cookies. invokeOnCompletion also fires if reset
                // fails or is cancelled.
                GlobalScope.launch { reset() }.invokeOnCompletion {
                    scheduleTokenExchange()
                }
            }
            is AppState.Idle -> {
                scheduleTokenExchange()
            }
            is AppState.ReadonlyTokenGot -> {
            }
            else -> {
            }
        }
    }

    private suspend fun init() {
        // read app config from db
        val config = withContext(Dispatchers.IO) {
            store.getAppConfig()
        }
        if (config != null) {
            logger.info("Restore app config from database.")
            appConfig = config
        } else {
            logger.info("app config not saved into database yet.")
            // Saving happens only when appConfig already holds an OAuth config at this point.
            if (isOAuthEnabled(appConfig)) {
                withContext(Dispatchers.IO) {
                    store.saveAppConfig(appConfig!!)
                }
            }
        }
        // read current user info from db
        val info = withContext(Dispatchers.IO) {
            // The stored pair holds the user id first and the serialized token second.
            store.getCurrentUserToken()
        }
        if (info != null) {
            userId = info.first
            token = OAuth2Token.fromString(info.second)
            authStateListener?.invoke(true)
        } else {
            authStateListener?.invoke(false)
        }
    }

    /**
     * Returns null unless a user id, a token and an OAuth config are all in memory and the store
     * still has a token row for that user. If that row is gone, the in-memory token is dropped.
     * Otherwise it adds an OAuth2Interceptor to a base client, and that interceptor reads and
     * writes tokens through the store under the user id.
     */
    fun buildOAuthClient(): OkHttpClient? {
        val id = userId
        val token = token
        if (id != null && token != null && isOAuthEnabled(appConfig)) {
            store.getCurrentUserToken(id) ?: run {
                logger.info("No token in db for current user.")
                this.token = null
                return null
            }
            // The cast holds because isOAuthEnabled checked that the first service is OAuth.
            val config = appConfig!!.services.firstOrNull() as OAuth
            val oauthConfig = config.config
            // Uses the resolver's choice when it returns a config, otherwise the first service
            // config.
            val serviceConfig = clientResolver?.invoke(oauthConfig.serviceConfigs()) ?: oauthConfig.serviceConfigs().first()
            val backendClient = createBaseClient()
            val authenticator = OAuth2PkceAuthenticator(oauthConfig, serviceConfig, backendClient)
            authenticator.isRefreshing = true
            val interceptor = OAuth2Interceptor(authenticator, AppExtensionOAuthTokenStore(store, id))
            return backendClient.newBuilder().addInterceptor(interceptor).build()
        }
        logger.info("Not ready to construct okHttp client yet.")
        return null
    }

    private fun scheduleTokenExchange() {
        // Nothing is scheduled without an OAuth config or without network, and nothing here
        // retries later.
        if (appConfig?.services?.firstOrNull() is OAuth) {
            if (EventDispatcher.isNetworkAvailable) {
                exchangeTimer?.cancel()
                // The 4000 ms delay runs on the Timer's own thread, which only launches a
                // coroutine to do the work.
                exchangeTimer = Timer().also { timer ->
                    timer.schedule(object : TimerTask() {
                        override fun run() {
                            GlobalScope.launch {
                                exchangeTokenForUser()
                            }
                        }
                    }, 4000L)
                }
            }
        }
    }

    /**
     * Interceptors run in the order they are added: app headers, CSRF, passport, then one
     * attestation interceptor for each SafetyNetProvider. The client uses the shared readonly
     * cookie jar and a 30-second call timeout.
     */
    private fun createBaseClient(): OkHttpClient {
        val config = appConfig!!
        val builder = OkHttpClient.Builder()
        val backendConfig = BackendConfig(application, config)
        val headersInterceptor = AppHeadersInterceptor(backendConfig)
        config.headers.filterIsInstance<JsonStringEntry>()
            .filter { it.name.startsWith("btp_sdk_") }
            .map { it.name.substring(8) to it.value.toString() }
            .forEach {
                headersInterceptor.getHeaders()
                    .add(CustomHeader(it.first, it.second, true))
            }
        builder.addInterceptor(headersInterceptor)
        builder.callTimeout(30, TimeUnit.SECONDS)
        builder.cookieJar(ReadonlyCookieJar.getInstance(application))
        (config.backendUrl + "odata/applications/v4/" + config.applicationId).let { endpoint ->
            val tokenStore = CsrfInterceptor.TokenStore()
            // Each client gets a new, empty CSRF token map, so CSRF tokens are not shared between
            // clients built here.
            tokenStore.setTokens(HashMap<String, String>())
            val csrfEndpoint = CsrfInterceptor.Endpoint().apply {
                // The backend URL is concatenated directly, so it needs a trailing slash to
                // produce a path such as ".../odata/applications/v4/app1". An unparsable URL
                // leaves url null.
                this.url = endpoint.toHttpUrlOrNull()
            }
            builder.addInterceptor(CsrfInterceptor().apply {
                setStore(csrfEndpoint)
                setTokenStore(tokenStore)
            })
        }
        builder.addInterceptor(PassportInterceptor())
        SDKInitializer.getServices().filter { el -> el is SafetyNetProvider }.forEach { service ->
            builder.addInterceptor((service as SafetyNetProvider).attestationClient.build())
        }
        return builder.build()
    }

    /**
     * Elapsed-realtime time of the last logout attempt. It starts at 0, so the first call goes
     * ahead.
     */
    private var lastClearTime: Long = 0

    private suspend fun clearServerSession() {
        // Skip when a logout request was sent less than four seconds ago.
        if (SystemClock.elapsedRealtime() - lastClearTime < 4_000L) {
            return
        }
        // The time is recorded before the request, so even a failed attempt blocks another one for
        // four seconds.
        lastClearTime = SystemClock.elapsedRealtime()
        try {
            // Needs an in-memory user and token plus a stored row. Every failure is only logged
            // and never reaches the caller.
            val client = buildOAuthClient() ?: throw IllegalStateException("AppExtensionService not ready.")
            val config = appConfig ?: return
            val endpoint = config.backendUrl + "mobileservices/sessions/v2/logout"
            val request = Request.Builder().method("POST", "".toRequestBody(null)).url(endpoint).build()
            client.newCall(request).execute().use { response ->
                if (!response.isSuccessful) {
                    throw IllegalStateException(response.body.toString())
                }
                logger.info("Readonly session cleared.")
            }
        } catch (ex: Exception) {
            logger.info("Not be able to clear readonly session: ${ex.message}")
        }
    }

    /**
     * Runs on IO and builds its authenticator the same way buildOAuthClient does. When a token is
     * fetched, it updates the service's fields and the store, then reports true to the listener.
     */
    private suspend fun doExchange(config: AppConfig, service: AppExtensionService, userId: String) {
        withContext(Dispatchers.IO) {
            val oauth = config.services.firstOrNull()!! as OAuth
            val serviceConfig = service.clientResolver?.invoke(oauth.config.serviceConfigs()) ?: oauth.config.serviceConfigs().get(0)
            val backendClient = service.createBaseClient()
            val authenticator = OAuth2PkceAuthenticator(oauth.config, serviceConfig, backendClient)
            authenticator.isRefreshing = true
            try {
                val newToken = authenticator.fetchToken()
                service.userId = userId
                service.token = newToken
                service.store.saveUserToken(userId, newToken)
                service.authStateListener?.invoke(true)
                // A null token is sent to the catch block, which logs the error and reports false.
                newToken ?: throw IllegalStateException("Token not retrieved.")
            } catch (ex: Exception) {
                logger.error("Unable to retrieve the token: ${ex.message}")
                service.authStateListener?.invoke(false)
            }
        }
    }

    /**
     * Example: the store marks user "a" as current. If the retrieved user is "a", the saved token
     * is loaded and no network call is made. If it is "b", "a" is marked not current, then b's
     * saved token is reused and marked current, or a new one is exchanged.
     */
    private suspend fun exchangeTokenForUser() {
        val result = UserService(null).retrieveUser(true)
        if (result is ServiceResult.Success<*>) {
            val currentUserId = (result.data as User).id
            val info = withContext(Dispatchers.IO) {
                store.getCurrentUserToken()
            }
            var addNew = true
            if (info != null) {
                if (info.first == currentUserId) {
                    addNew = false
                    userId = info.first
                    token = OAuth2Token.fromString(info.second)
                } else {
                    logger.info("The current user changed, mark the previous one current as false")
                    withContext(Dispatchers.IO) {
                        store.updateCurrentToken(false, info.first)
                    }
                }
            }
            if (!addNew) {
                return
            }
            val existingToken = store.getCurrentUserToken(currentUserId)
            if (existingToken != null) {
                userId = existingToken.first
                token = OAuth2Token.fromString(existingToken.second)
                withContext(Dispatchers.IO) {
                    store.updateCurrentToken(true, currentUserId)
                }
                authStateListener?.invoke(true)
            } else {
                appConfig?.let { doExchange(it, this, currentUserId) }
            }
        } else if (result is ServiceResult.Failure) {
            // A failed user lookup reports false and does not reschedule.
            logger.error("Unable to retrieve the current user information: " + result.message)
            authStateListener?.invoke(false)
        }
    }

    /**
     * Falls back to the in-memory user when the event has no id. That user's token is loaded first
     * because clearServerSession builds its client through buildOAuthClient, which needs both the
     * user and the token.
     */
    private fun onUserLogoutOrRegistrationDeleted(deletedUserId: String?) {
        GlobalScope.launch {
            ReadonlyCookieJar.getInstance(application).clearCookies()
            val id = deletedUserId ?: userId
            id?.let {
                userId = it
                token = store.getCurrentUserToken(it)?.let { info ->
                    OAuth2Token.fromString(info.second)
                }
            }
            withContext(Dispatchers.IO) {
                clearServerSession()
            }
            // The row is deleted only after the logout request, because buildOAuthClient requires
            // the row to exist.
            id?.let {
                store.deleteUserToken(it)
            }
            ReadonlyCookieJar.getInstance(application).clearCookies()
            userId = null
            token = null
            authStateListener?.invoke(false)
        }
    }

    /**
     * The server session is cleared first, while stored tokens still exist, and then the store and
     * cookie jar are wiped.
     */
    private suspend fun reset() {
        withContext(Dispatchers.IO) {
            clearServerSession()
        }
        store.reset()
        ReadonlyCookieJar.getInstance(application).reset()
    }

    companion object {

        private val logger = LoggerFactory.getLogger(AppExtensionService::class.java)

        fun isOAuthEnabled(config: AppConfig?): Boolean {
            // True only for a non-null config with a non-empty appName whose first service is
            // OAuth.
            return config != null && config.appName.isNotEmpty() && config.services.firstOrNull() != null && config.services.firstOrNull() is OAuth
        }
    }

    init {
        val option = OAuth2WebOption.CCT
    }
}
