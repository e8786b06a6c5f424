package com.sap.sac.discovery

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.P_2
import app.bookmarks.BookmarkListItem
import broadcast.LocalBroadcastHelper
import com.sap.cloud.mobile.fiori.qrcode.VisibilityMapper
import com.sap.sac.connection.ui.ValueMapper
import com.sap.sac.error.ApplicationError
import com.sap.sac.session.SACSessionManager
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers

/**
 * State for the discovery listing, exposed as LiveData for data binding.
 */
class DiscoveryViewModel(
    application: Application,
    val sacSessionManager: SACSessionManager,
    val contentLibManager: ContentLibRequests,
    val localBroadcastManager: LocalBroadcastHelper,
) : AndroidViewModel(application) {

    /**
     * Work launched in this scope runs on the IO dispatcher, so posting to the LiveData fields
     * from it needs postValue rather than setValue.
     */
    val scope = CoroutineScope(kotlinx.coroutines.y_2.a() + Dispatchers.IO)

    val pathLiveData = MutableLiveData<String>()
    val nameLiveData = MutableLiveData<String>()
    val countLiveData = MutableLiveData<Int>()
    val selectedCountLiveData = MutableLiveData<Int>()

    val messageLiveData: MutableLiveData<String> = MutableLiveData()
    /**
     * Derived from messageLiveData, so the message view hides itself whenever the message is
     * blank.
     */
    val messageVisibility = P_2.a(messageLiveData, ViewVisibilityMapper(0))

    val searchTextLiveData: MutableLiveData<String> = MutableLiveData()

    /**
     * Visibility of the search text view follows searchTextLiveData through ValueMapper(2).
     */
    val searchTextVisibility = P_2.a(searchTextLiveData, ValueMapper(2))

    val qrCodeLiveData: MutableLiveData<String> = MutableLiveData()
    /**
     * Visibility of the QR code view follows qrCodeLiveData through VisibilityMapper(2).
     */
    val qrCodeVisibility = P_2.a(qrCodeLiveData, VisibilityMapper(2))

    val loadingLiveData = MutableLiveData<Boolean>()
    val refreshLiveData = MutableLiveData<Boolean>()

    val titleLiveData = MutableLiveData<String>()
    val errorLiveData = MutableLiveData<ApplicationError>()
    val itemsLiveData = MutableLiveData<List<BookmarkListItem>>()
    val emptyLiveData = MutableLiveData<Boolean>()
}
