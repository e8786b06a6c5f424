/*
 * Declares the catalog's HTTP calls as suspending Retrofit methods; every one sends a tenant query
 * parameter and returns the raw Response<String>, so callers check the status and parse the JSON
 * text themselves.
 */
package com.sap.sac.catalog.service

import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query

interface CatalogService {
    /**
     * This path has no leading slash, so Retrofit resolves it under the base URL's path, whereas
     * the facet and image paths start with a slash and resolve from the host root.
     */
    @GET("sap/fpa/services/rest/vfs/v1/resources/{resourceId}/enhanced-metadata")
    suspend fun getEnhancedMetadata(
            @Path("resourceId") resourceId: String,
            @Query("scope") scope: String,
            @Query("tenant") tenant: String,
            @Header("Accept-Language") language: String,
            @Query("fetchEnhancedProperties") fetchEnhancedProperties: String
    ): Response<String>

    /**
     * The body is sent as an already serialized string.
     */
    @POST("sap/fpa/services/rest/vfs/v1/extended/search")
    suspend fun searchResources(
            @Query("tenant") tenant: String,
            @Body body: String,
            @Header("Accept-Language") language: String
    ): Response<String>

    @GET("/sap/fpa/services/rest/vfs/v1/facets")
    suspend fun getFacets(
            @Query("tenant") tenant: String,
            @Query("action") action: String,
            @Header("Accept-Language") language: String
    ): Response<String>

    @GET("/sap/fpa/services/rest/image-service/v1/collections/{imageCollectionID}")
    suspend fun getImageCollection(
            @Path("imageCollectionID") imageCollectionID: String,
            @Query("tenant") tenant: String,
            @Query("scope") scope: String
    ): Response<String>
}
