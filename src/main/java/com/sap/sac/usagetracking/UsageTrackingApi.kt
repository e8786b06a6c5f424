/*
 * Declares two suspend Retrofit POST endpoints. Each takes the tenant as a query parameter and a
 * pre-serialized string body. Each returns the whole Response so callers check the status
 * themselves.
 */
package com.sap.sac.usagetracking

import retrofit2.http.Body
import retrofit2.http.Header
import retrofit2.http.POST
import retrofit2.http.Query

import retrofit2.Response

interface UsageTrackingApi {

    @POST("/datacollection/api/v2/application/data/app2appsso")
    suspend fun sendApp2AppSsoRequest(@Query("tenant") tenantName: String,
                                      @Header("Content-Type") mediaType : String,
                                      @Body requestBody: String) : Response<String>

    @POST("/sap/fpa/services/rest/epm/security/list/principals")
    suspend fun fetchPrincipals(@Query("tenant") appId: String,
                                @Body requestBody: String): Response<String>
}
