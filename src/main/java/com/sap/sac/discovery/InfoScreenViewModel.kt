/*
 * Holds the display state for an info screen about one content resource, as LiveData that a view
 * can observe. bindResource turns a Resource into type text, icon names, dates, path and
 * visibility flags. The created-on, changed-by and path rows derive their visibility from their
 * own text, so they follow whatever text is set. loadBookmarks fetches and parses an application's
 * bookmarks in a coroutine flow, then routes each result to either the error or the bookmarks
 * field.
 */
package com.sap.sac.discovery

import android.app.Application
import android.content.Intent
import android.view.View
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.map
import com.sap.epm.fpa.R
import com.sap.sac.error.ApplicationError
import com.sap.sac.session.SACSessionManager
import java.time.format.DateTimeFormatter
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.i0
import kotlinx.coroutines.launch
import logging.LoggerProvider as LogManager
import model.Bookmark
import network.NetworkUtils
import org.json.JSONArray
import org.json.JSONObject
import utils.DateTimeUtils

class InfoScreenViewModel(
    application: Application,
    val sacSessionManager: SACSessionManager,
    private val contentLibManager: ContentLibManager,
    val localBroadcastManager: o1.a
) :
    AndroidViewModel(application) {
    private val scope = CoroutineScope(a2.v.h() + i0.b)
    val typeText = MutableLiveData<String>()
    val typeIcon = MutableLiveData<String>()
    val flagVisibility = MutableLiveData<Int>()
    val descriptionVisibility = MutableLiveData<Int>()
    val createdOnText = MutableLiveData<String>()
    /**
     * Blank text hides the row: "" or "  " gives GONE, while "x" gives VISIBLE.
     */
    val createdOnVisibility = createdOnText.map { msg ->
        (if (msg.isBlank()) View.GONE else View.VISIBLE)
    }
    val changedByText = MutableLiveData<String>()
    val changedByVisibility = changedByText.map { msg ->
        (if (msg.isBlank()) View.GONE else View.VISIBLE)
    }
    val pathText = MutableLiveData<String>()
    val pathVisibility = pathText.map { msg ->
        (if (msg.isBlank()) View.GONE else View.VISIBLE)
    }
    val showAuthor = MutableLiveData<Boolean>()
    val isApplication = MutableLiveData<Boolean>()
    val applicationTypeText = MutableLiveData<String>()
    val error = MutableLiveData<ApplicationError>()
    val bookmarks = MutableLiveData<List<Bookmark>>()
    val isLoading = MutableLiveData<Boolean>()

    fun loadBookmarks(resourceId: String) {
        scope.launch {
            flow {
                // The manager returns a response and an error; a non-null error is reported and
                // parsing is skipped.
                val (response, error) = contentLibManager.getAppBookmarks(resourceId)
                if (error != null) {
                    emit(DiscoveryResult.Error(error))
                    return@flow
                }
                try {
                    // A missing "bookmarks" key becomes an empty array, so the result is a success
                    // with no bookmarks rather than an error.
                    val contents = JSONObject(response).optJSONArray("bookmarks") ?: JSONArray()
                    val parsedResponse = contentLibManager.parseBookmarks(contents)
                    emit(DiscoveryResult.Success(parsedResponse))
                } catch (exception: Exception) {
                    // Any exception from JSON parsing or parseBookmarks becomes an error tagged
                    // RESPONSE_PARSE_EXCEPTION, and the error is emitted before it is logged.
                    val applicationError =
                        NetworkUtils.createApplicationError(exception, "RESPONSE_PARSE_EXCEPTION")
                    emit(DiscoveryResult.Error(applicationError))
                    LogManager.sLogger.logError(
                        javaClass,
                        "loadAppBookmarks failed: ${NetworkUtils.getErrorMessage(applicationError)}",
                        exception
                    )
                }
            }.collect {
                // Each result updates only one of error or bookmarks; the other field keeps its
                // previous value.
                when (it) {
                    is DiscoveryResult.Error -> error.i(it.error)
                    is DiscoveryResult.Success -> bookmarks.i(it.bookmarks)
                }
            }
        }
    }

    /**
     * The whole resource travels in the intent under the RESOURCE_ID extra, not just its id.
     */
    private fun sendFavoriteEvent(resource: Resource) {
        val eventFavorite =
            Intent().setAction("EVENT_FAVORITE")
                .putExtra("RESOURCE_ID", resource)
        localBroadcastManager.c(eventFavorite)
    }

    /**
     * Only the resource id and the wanted state reach the manager; the call suspends until the
     * manager returns.
     */
    private suspend fun updateFavorite(resource: Resource, favState: Boolean) {
        contentLibManager.setFavorite(resource.id, favState)
    }

    /**
     * A null resource changes nothing. A type other than folder or story leaves the type text,
     * icon and application flag as an earlier bind left them.
     */
    fun bindResource(resource: Resource?) {
        resource?.let {
            when (it.type) {
                ResourceTypes.FOLDER -> {
                    // If resources is null, a null string is passed instead of the label.
                    typeText.l(getApplication<Application>().resources?.getString(R.string.type_folder))
                    typeIcon.l(getApplication<Application>().resources?.getString(R.string.folder_icon))
                }
                ResourceTypes.STORY -> {
                    // Application stories show the story type text plus the analytic application
                    // label and app designer icon; other stories clear the application flag.
                    if (it.subType == ResourceSubTypes.APPLICATION) {
                        isApplication.l(true)
                        typeText.l(getApplication<Application>().resources?.getString(R.string.type_story))
                        applicationTypeText.l(
                            getApplication<Application>().resources?.getString(R.string.analytic_application)
                        )
                        typeIcon.l(getApplication<Application>().resources?.getString(R.string.app_designer_icon))
                    } else {
                        isApplication.l(false)
                        typeText.l(getApplication<Application>().resources?.getString(R.string.type_story))
                        typeIcon.l(getApplication<Application>().resources?.getString(R.string.story_icon))
                    }
                }
                else -> {}
            }
            descriptionVisibility.l(
                (if (it.description.isBlank()) View.GONE else View.VISIBLE)
            )
            pathText.l(it.path)
            // The formatter comes from the session data, so the created and changed dates share
            // one format.
            val formatter: DateTimeFormatter =
                DateTimeUtils.getDateTimeFormatter(sacSessionManager.sessionData)
            createdOnText.l(it.createdOn.format(formatter))
            // A non-blank author gives text built from the by_with_time_and_author resource with
            // the date and author. A blank or whitespace-only author gives the date alone and
            // hides the author.
            val toText = if (!it.changedBy.isBlank()) {
                showAuthor.l(true)
                getApplication<Application>().resources?.getString(
                    R.string.by_with_time_and_author,
                    it.changedOn.format(formatter),
                    it.changedBy
                )
            } else {
                showAuthor.l(false)
                it.changedOn.format(formatter)
            }
            changedByText.l(toText)
            // The favorite flag is visible only when the resource is a favorite.
            flagVisibility.l((if (it.isFavorite) View.VISIBLE else View.GONE))
        }
    }

}
