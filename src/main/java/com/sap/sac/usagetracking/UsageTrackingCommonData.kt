/*
 * Collects device, session and tenant details into a JSON usage payload and decides whether an
 * installation ID should be added. getUserCountFromTenant either counts tenant users through
 * sendPrincipalsServiceRequestToFetchUserCount or reads a cached flag from activeUserStore, and it
 * keeps shouldAddInstallationId in step with the stored flag. buildUsageData reads the shared
 * session detector, connection state and system services on every call. It includes sessionId, so
 * generateSessionId must run first or an empty ID is sent.
 */
package com.sap.sac.usagetracking

import android.annotation.SuppressLint
import android.app.usage.StorageStatsManager
import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Build
import android.os.storage.StorageManager

import com.sap.epm.fpa.R
import com.sap.sac.connectionmanager.ConnectionState
import com.sap.sac.connectionmanager.CookieInterceptor
import com.sap.sac.connectionmanager.CookieStoreInterceptor
import com.sap.sac.discovery.Result
import com.sap.sac.error.ApplicationError
import com.sap.sac.error.ErrorUtils.ErrorFactory
import com.sap.sac.lifecyclemanager.LifecycleFlags
import com.sap.sac.lifecyclemanager.SACApplication
import com.sap.sac.session.SessionHelper
import network.RetrofitFactory
import app.util.DateFormatter
import app.util.LocaleSettings
import storage.KeyValueStore
import logging.LoggerProvider
import com.sap.sac.session.SessionConfig
import com.sap.sac.session.TenantInfo

import retrofit2.Response

import java.io.File
import java.time.LocalDate
import java.util.Locale

import kotlin.random.Random

import kotlinx.coroutines.flow.flow

import org.json.JSONArray
import org.json.JSONObject

/**
 * activeUserStore keeps the installation-ID flag between runs and holds the stored "activeUser"
 * date that is compared with today.
 */
class UsageTrackingCommonData(val activeUserStore: KeyValueStore) {

    /**
     * When true, the payload reports the app origin as a managed Play Store app instead of plain
     * Play Store.
     */
    var isManagedApp: Boolean = false
    /**
     * 26 lowercase letters, 26 uppercase letters and 10 digits give 62 characters for
     * generateSessionId to draw from.
     */
    val sessionIdCharPool : List<Char> = mutableListOf<Char>().apply {
        addAll('a'..'z')
        addAll('A'..'Z')
        addAll('0'..'9')
    }
    /**
     * Stays empty until generateSessionId runs, and buildUsageData sends whatever value it holds.
     */
    var sessionId = ""
    /**
     * Starts true and is overwritten by getUserCountFromTenant, either from a fresh count or from
     * the stored flag.
     */
    var shouldAddInstallationId = true

    /** The app version the usage payloads report. */
    val productVersion = "1.53.0"

    /**
     * On success, returns the response body with a null error. On every failure path, returns "[]"
     * paired with an ApplicationError, so the first element always parses as a JSON array.
     */
    suspend fun sendPrincipalsServiceRequestToFetchUserCount(): Pair<String, ApplicationError?> {

        LoggerProvider.sLogger.logDebug("Trying to send principals Request", UsageTrackingCommonData::class.java)
        // When offline, no request is made and the error carries the
        // INTERNET_CONNECTION_UNAVAILABLE code.
        if (!LifecycleFlags.instance.isConnected){
            return Pair("[]", ErrorFactory.fromResponse(null,
                "INTERNET_CONNECTION_UNAVAILABLE"))
        }

        return try{
            val application = SACApplication.getInstance()
            val connectionState = ConnectionState.instance
            // A new Retrofit instance is built on each call, from the network client registered
            // for the current connection's host, with cookie interceptors attached.
            val networkClient = application.getNetworkClient(connectionState.getConnection().getHost())
            val retrofitFactory = networkClient.value as RetrofitFactory
            val retrofit = retrofitFactory.createRetrofit(CookieInterceptor() ,CookieStoreInterceptor())

            val api = retrofit.create(UsageTrackingApi::class.java)

            val principalsRequest = JSONObject()
            // The body asks for principals of type user with authOverride set, and both limit and
            // offset are 0.
            principalsRequest.put("authOverride", true)
            principalsRequest.put("limit", 0)
            principalsRequest.put("offset", 0)
            principalsRequest.put("query", "")
            val types = JSONObject()
            types.put("user", JSONArray(arrayOf("user")))
            principalsRequest.put("types", types)
            principalsRequest.put("options", JSONObject())

            val tenantName = connectionState.getConnection().getTenantName()
            val requestBodyString = principalsRequest.toString()
            val response: Response<String> = api.fetchPrincipals(tenantName, requestBodyString)
            // Success is judged on the raw HTTP response, and a null body on success is replaced
            // by "[]".
            return if (response.raw().isSuccessful) {
                LoggerProvider.sLogger.logInfo("sendCatalogRequest returned with a valid response", UsageTrackingCommonData::class.java)
                Pair(response.body() ?: "[]" , null)
            } else {
                LoggerProvider.sLogger.logInfo("sendCatalogRequest returned with an error", UsageTrackingCommonData::class.java)
                // A response that did not succeed becomes an ApplicationError with the HTTP_500
                // code. That error is logged as JSON and returned with "[]".
                val error = ErrorFactory.fromResponse(response, "HTTP_500")
                val msg = "ApplicationError : ${ErrorFactory.toJson(error)}"
                LoggerProvider.sLogger.logWarn(msg, UsageTrackingCommonData::class.java)
                Pair("[]", error)
            }
        } catch (e: Exception) {
            val error = ErrorFactory.fromException(e, "GENERIC_EXCEPTION")
            val msg = "ApplicationError : ${ErrorFactory.toJson(error)}"
            LoggerProvider.sLogger.logWarn(msg, UsageTrackingCommonData::class.java)
            Pair("[]", error)
        }
    }

    companion object {
        @SuppressLint("DefaultLocale")
        @JvmStatic
        fun getCapitalizedManufacturer() :String{
            val manufacturer = Build.MANUFACTURER
            val maxLength = 10
            // Only the first character is title-cased, using the default locale, and a null
            // manufacturer becomes an empty string.
            val str = manufacturer?.replaceFirstChar {
                if (it.isLowerCase()) it.titlecase(Locale.getDefault()) else it.toString()
            } ?: ""

            // A name longer than ten characters is cut to its first nine. For example, an
            // 11-character name yields 9 characters, while a 10-character name is kept whole.
            return if (str.length > maxLength) {
                str.substring(0,9)
            } else str
        }
    }

    suspend fun getUserCountFromTenant(){
        val isInitialized = activeUserStore.isInitialized
        val todaysDate = LocalDate.now().toString()
        val dateString = DateFormatter.parseIsoDate(todaysDate).toString()
        // Fetch the user count when the store is not initialized or the stored date is not today
        if (isInitialized == (activeUserStore.isInitialized && activeUserStore.getString("activeUser","01-01-1970") != dateString)){
            flow<Result<String>> {
                val (principals, error) = sendPrincipalsServiceRequestToFetchUserCount()
                if (error == null) {
                    // Only a successful request emits. The count is the length of the returned
                    // JSON array, and a body that is not a JSON array throws out of this method.
                    // On an error nothing is emitted, so the flag keeps its current value.
                    emit(Result.Success(JSONArray(principals).length().toString()))
                }
            }.collect{ result->
                when (result) {
                    is Result.Success -> {
                        val userCount = result.data.toInt()
                        // Five or fewer users clears the flag and six or more sets it, so a count
                        // of 5 stores false and 6 stores true. The flag is also saved under
                        // "shouldAddInstallationID".
                        if (userCount <=5 ) {
                            shouldAddInstallationId = false
                            activeUserStore.putBoolean(false,"shouldAddInstallationID")
                        }
                        else {
                            shouldAddInstallationId = true
                            activeUserStore.putBoolean(true,"shouldAddInstallationID")
                        }
                    }
                    is Result.Error -> {
                    }
                }
            }
        }
        else{
            // Without a refresh, the stored flag is applied. A null result leaves the in-memory
            // value unchanged.
            activeUserStore.getBoolean("shouldAddInstallationID", null)?.let {
                shouldAddInstallationId = it
            }
        }
    }
    fun buildUsageData(): JSONObject {
        val usageTrackerData = JSONObject()
        usageTrackerData.put("devicetype",getCapitalizedManufacturer())
        // If the setting is missing, version is null, and calling toString on it puts the text
        // "null" into serverversion. The installation ID below works the same way.
        val version= (SessionHelper.instance.detector?.sessionConfig as SessionConfig?)?.settings?.getOrDefault("Version","")
        usageTrackerData.put("serverversion",version.toString())

        val tenantId = (SessionHelper.instance.detector?.tenantInfo as TenantInfo?)?.tenantId ?: ""
        usageTrackerData.put("tenantid",tenantId)

        val installationID = (SessionHelper.instance.detector?.sessionConfig as SessionConfig?)?.settings?.get("system.TENANT_GUID")
        usageTrackerData.put("installationID",installationID.toString())

        usageTrackerData.put("os","android")

        val context = SACApplication.getAppContext()
        val storageManager = context.getSystemService(Context.STORAGE_SERVICE) as StorageManager
        val primaryVolume = storageManager.primaryStorageVolume
        val storageStatsManager = context.getSystemService(Context.STORAGE_STATS_SERVICE) as StorageStatsManager

        // On the primary volume, the total comes from StorageStatsManager for the default storage
        // UUID. Otherwise, it is the size of the filesystem reached through the app's external
        // files directories.
        val totalStorage = if(primaryVolume.isPrimary){
            storageStatsManager.getTotalBytes(StorageManager.UUID_DEFAULT)
        }
        else{
            val durableDirs = context.getExternalFilesDirs(null)
            // For the first external files directory that lies on the primary volume, the loop
            // climbs parent directories while they stay on that volume, ending at the volume's
            // topmost directory.
            var primaryDir = durableDirs.firstNotNullOfOrNull { dir ->
                dir?.let {
                    (storageManager.getStorageVolume(it)?.takeIf { vol -> vol == primaryVolume })?.let { _ ->
                        var currentDir = it
                        while (true) {
                            val parent = currentDir.parentFile ?: break
                            val parentVolume = storageManager.getStorageVolume(parent)
                            if (parentVolume == null || parentVolume != primaryVolume) break
                            currentDir = parent
                        }
                        currentDir.absolutePath
                    }
                }
            }
            // If no directory matched, storage is reported as 0.
            val storage = primaryDir?.let {
                File(it).totalSpace
            } ?: 0L
            storage
        }

        // Converts to decimal megabytes with integer division: 64,000,000,000 bytes gives 64000,
        // and 999,999 bytes gives 0.
        val storageMB = totalStorage / 1_000_000
        usageTrackerData.put("storage",storageMB)

        val connectivityManager = SACApplication.getAppContext().getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager
        val network = connectivityManager?.activeNetwork
        val capabilities = connectivityManager?.getNetworkCapabilities(network)
        // Wi-Fi is checked first, so a network with both Wi-Fi and cellular transports reports
        // Wi-Fi. Any other transport, such as Ethernet, is reported as NotConnected.
        val type = when{
            capabilities == null -> "NotConnected"
            capabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) -> "Wi-Fi"
            capabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) -> "MobileData"
            else -> "NotConnected"
        }
        usageTrackerData.put("networktype", type)
        usageTrackerData.put("sessionid",sessionId)
        // userid is always sent as the literal text "null".
        usageTrackerData.put("userid","null")

        val language = LocaleSettings().detectLanguage()
        usageTrackerData.put("language",language)

        usageTrackerData.put("productversion","1.53.0")

        // The isTablet boolean resource decides between Tablet and Phone.
        val deviceCategory = SACApplication.getAppContext().resources.getBoolean(R.bool.isTablet)
        val tabletOrPhone = if(deviceCategory) "Tablet" else "Phone"
        usageTrackerData.put("devicecategory",tabletOrPhone)

        if(isManagedApp) usageTrackerData.put("apporigin","Play Store Managed App") else usageTrackerData.put("apporigin","Play Store")

        usageTrackerData.put("osversion",Build.VERSION.SDK_INT.toString())

        usageTrackerData.put("applicationname","sacmobile")
        usageTrackerData.put("applicationtype","mobile")
        val connection = ConnectionState.instance.getConnection()
        usageTrackerData.put("authtype",connection.getType().toString())

        val publicFqdn = (SessionHelper.instance.detector?.sessionConfig as SessionConfig?)?.settings?.getOrDefault("PUBLIC_FQDN", "")
        // A PUBLIC_FQDN that is missing, empty or not a string falls back to the connection's
        // host.
        val publicHost = publicFqdn as? String
        usageTrackerData.put("publichost",
            if (!publicHost.isNullOrEmpty()) publicHost else connection.getHost())

        return usageTrackerData
    }

    /**
     * Replaces sessionId with 12 characters, each drawn independently from the 62-character pool,
     * which gives 62^12 possible IDs.
     */
    fun generateSessionId(){
        sessionId = (1..12).map {
            sessionIdCharPool[Random.nextInt(sessionIdCharPool.size)]
        }.joinToString("")
    }
}
