/*
 * Reads the topic list from the topic endpoint with a request sent through push and
 * authenticationService. The parsed topic names reach callback.onRetrievedTopic as an array.
 */
package com.sap.cloud.mobile.foundation.remotenotification

import com.sap.cloud.mobile.foundation.mobileservices.ServiceResult
import kotlinx.coroutines.withContext
import okhttp3.Request

internal suspend fun BasePushService.getTopicsInThread() {
    withContext(internalDispatcher) {
        try {
            // The request method is left at its default
            val builder = Request.Builder().url(getTopicRequest())
            // When a device token is set, it is attached as the request tag; with no token, the
            // request carries no tag.
            pushServiceConfiguration.deviceToken?.let {
                builder.tag(it)
            }

            push("getTopicsInThread", authenticationService, builder.build()) { task ->
                val topicList = mutableListOf<String>()
                // A missing response, body or data list adds nothing, and entries without a
                // topicName are skipped. For example, three entries with one nameless give a
                // two-element array.
                task.result?.let { response ->
                    response.body?.let { body ->
                        parseClientResponse<List<TopicResponse>>(body, skipNoContent = true).data?.let { topicos ->
                            topicos.forEach { topicResponse ->
                                topicResponse.topicName?.let { topic -> topicList.add(topic) }
                            }
                        }
                    }
                }
                // Success is reported even when nothing was parsed, as an empty array.
                callback.onRetrievedTopic(ServiceResult.Success(topicList.toTypedArray()))
            }
        } catch (e: Throwable) {
            // Any throwable raised in the try block, such as one from building the URL, is wrapped
            // as a failure.
            callback.onRetrievedTopic(ServiceResult.Failure(CommunicatorException(e)))
        }
    }
}
