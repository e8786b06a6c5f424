package assets

import okhttp3.ResponseBody
import retrofit2.Response
import retrofit2.http.GET
import retrofit2.http.Streaming
import retrofit2.http.Url

/**
 * The Retrofit service of the UI assets host (ViewWrapper.createAssetService).
 */
interface AssetApi {

    /**
     * The archive of the UI assets (a zip of the asset folder's files), by its URL relative to the
     * assets base URI.
     */
    @Streaming
    @GET
    suspend fun downloadAssets(@Url url: String): Response<ResponseBody>
}
