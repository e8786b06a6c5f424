package app.bookmarks.api

import G7.f_2
import G7.t_2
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
    @f_2("/sap/fpa/services/rest/fpa/appBookmarks")
    suspend fun fetchAppBookmarks(
        @t_2("version") queryVersion: Int = 1,
        @t_2("includeNameMap") includeNameMap: Boolean = true,
        @t_2("targetId") targetId: String,
        @t_2("tenant") tenant: String,
        @t_2("_") nocache: Long
    ): Response<String>
}
