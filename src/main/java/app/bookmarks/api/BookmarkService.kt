package app.bookmarks.api

import retrofit2.http.GET
import retrofit2.http.Query
import retrofit2.Response

/**
 * Retrofit-style service whose response body is returned as a raw string.
 */
interface BookmarkService {
    /**
     * This call makes a rest call to fetch bookmarks
     * @param queryVersion version of the query
     * @param targetId target id
     * @param tenant tenant id
     * @param nocache value of the "_" query parameter
     * @return response with the bookmarks as string
     */
    @GET("/sap/fpa/services/rest/fpa/appBookmarks")
    suspend fun fetchAppBookmarks(
        @Query("version") queryVersion: Int = 1,
        @Query("includeNameMap") includeNameMap: Boolean = true,
        @Query("targetId") targetId: String,
        @Query("tenant") tenant: String,
        @Query("_") nocache: Long
    ): Response<String>
}
