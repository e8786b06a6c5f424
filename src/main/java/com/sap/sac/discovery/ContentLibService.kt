/*
 * Declares the Retrofit call that posts a request body to the content library endpoint for one
 * tenant and language, returning the raw response text.
 */
package com.sap.sac.discovery

import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.Header
import retrofit2.http.POST
import retrofit2.http.Query

interface ContentLibService {
    @POST("sap/fpa/services/rest/epm/contentlib")
    suspend fun fetchContentLib(
        @Query("tenant") tenant: String,
        @Body requestBody: String,
        @Header("Accept-Language") language: String
    ): Response<String>
}
