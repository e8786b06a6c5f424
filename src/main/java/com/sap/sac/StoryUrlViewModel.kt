/*
 * Holds the state used while parsing a story link: the link, its query text, the story and page
 * ids, and the loading and invalid flags. getQueryParameter reads a key either from the raw
 * queryString or from the Uri, depending on fragmentQueryEnabled. parseStoryName takes the
 * alphanumeric id that follows a marker in urlPath and publishes it as a SACStoryURLModel to the
 * holder's storyUrlHolder, or sets invalidUrl.
 */
package com.sap.sac

import android.net.Uri
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.sap.sac.defaults.SelectedStoryHolder
import com.sap.sac.discovery.ResourceSubTypes
import com.sap.sac.story.SACStoryURLModel
import java.util.HashMap
import java.util.LinkedHashMap

class StoryUrlViewModel(
    private val sacDefaultSettings: SelectedStoryHolder
): ViewModel() {
    val uri = MutableLiveData<Uri>()
    val storyId = MutableLiveData<String?>()
    val pageId = MutableLiveData<String?>()
    var isProcessing = false
    val invalidUrl = MutableLiveData<Boolean>()
    val isLoading = MutableLiveData<Boolean>()
    var urlPath: String = ""
    val storyName = MutableLiveData<String?>()
    val queryString = MutableLiveData<String>()
    val queryParams = HashMap<String?, String?>()
    val orderedParams = LinkedHashMap<String, String?>()
    var fragmentQueryEnabled = false
    var isApplicationType = false

    /** The holder the parsed link goes to. */
    val defaultSettings: SelectedStoryHolder get() = sacDefaultSettings

    init {
        invalidUrl.value = false
        isLoading.value = false
    }

    /**
     * Example: queryString "a=1&b&c=3" with key "b" gives "" because the pair has no '='; key "c"
     * gives "3"; a missing key gives null.
     */
    fun getQueryParameter(key: String): String? {
        return if (fragmentQueryEnabled) {
            val query = queryString.value.toString()
            var start = 0
            val length = query.length

            // Uses <= so an empty last segment after a trailing '&' is still visited; the loop
            // ends once start passes length.
            while (start <= length) {
                val end = query.indexOf('&', startIndex = start).let { if (it != -1) it else length }
                // An '=' found beyond the next '&' belongs to a later pair, so it is capped at
                // end.
                val equalsIndex = query.indexOf('=', startIndex = start).let { if (it > end || it == -1) end else it }
                val currentKey = query.substring(start, equalsIndex)

                // Matches the whole key only, case-sensitively; a key that is only a prefix fails
                // the length check.
                if (currentKey.length == key.length && query.regionMatches(start, key, 0, key.length)) {
                    // Key matches, now extract the value
                    return if (equalsIndex == end) {
                        "" // Empty value
                    } else {
                        query.substring(equalsIndex + 1, end)
                    }
                }
                start = end + 1
            }
            null
        } else {
            // Uri.getQueryParameter returns the first value for the key, decoded.
            uri.value?.getQueryParameter(key)
        }
    }

    /**
     * startIndex is where a marker begins in urlPath, or -1 if none was found; length is the
     * marker's length. Example: urlPath "abcdeXYZAb12/rest" with startIndex 5 and length 3 gives
     * nameStart 8, and the scan stops at '/' with storyName "Ab12".
     */
    fun parseStoryName(startIndex: Int, length: Int){
        if (startIndex != -1) {
            val nameStart = startIndex + length
            // Each character is tested on its own, so only ASCII letters and digits count as part
            // of the name.
            val regex = Regex("^[a-zA-Z0-9]+$")
            // the story name ends at the first non-alphanumeric character or at the end of the path
            var endIndex = nameStart
            while (endIndex != urlPath.length && regex.matches(urlPath[endIndex].toString())) {
                endIndex++
            }

            // An empty name, where the marker is followed directly by a non-alphanumeric character
            // or the path end, is treated as an invalid link.
            if (endIndex != nameStart) {
                storyName.value = urlPath.substring(nameStart, endIndex)
                // isApplicationType marks the id as an application; otherwise the model's default
                // subtype is used.
                val storyModel = if(isApplicationType){
                    SACStoryURLModel(storyId = storyName.value.toString(), resourceSubTypes = ResourceSubTypes.APPLICATION)
                }else{
                    SACStoryURLModel(storyId = storyName.value.toString())
                }
                sacDefaultSettings.storyUrlHolder.value = storyModel
            } else {
                invalidUrl.value = true
            }
        } else {
            invalidUrl.value = true
        }
    }
}
