package com.sap.sac.utils

import android.view.View
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.LiveData
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import app.scheduling.timeout.KeyboardLayoutListener

/**
 * LiveData that reports keyboard OPEN/CLOSED. It keeps a global layout listener on the activity's
 * content view only while keyboard visibility is wanted.
 */
class SACKeyboardTriggerListener(
    activity: FragmentActivity
): LiveData<SACKeyboardTriggerListener.Status>() {

    /**
     * Keyboard state reported to observers.
     */
    enum class Status { OPEN, CLOSED }

    val openStatusCode: Int = 0
    val rootView: View = activity.findViewById(android.R.id.content)

    // The names the layout listener reads these under: the view whose visible frame is measured,
    // the keyboard height from which the keyboard counts as open, and the current status.
    @JvmField val contentView: View = rootView
    @JvmField val keyboardHeightThreshold: Int = openStatusCode
    var status: Status?
        get() = value
        set(status) { value = status }
    /**
     * A single listener instance is kept, so adding and removing it always refer to the same
     * object.
     */
    val layoutListener = KeyboardLayoutListener(this)

    /*
     * Registers the observer and then attaches or detaches the layout listener.
     */
    override fun observe(owner: LifecycleOwner, observer: Observer<in Status>) {
        super.observe(owner, observer)
        updateListener()
    }

    /**
     * See [observe], same functionality without adding the [LifecycleOwner] to the reaction.
     */
    override fun observeForever(observer: Observer<in Status>) {
        super.observeForever(observer)
        updateListener()
    }

    /**
     * See [observe], applied after removing the observer.
     */
    override fun removeObserver(observer: Observer<in Status>) {
        super.removeObserver(observer)
        updateListener()
    }

    override fun removeObservers(owner: LifecycleOwner) {
        throw NullPointerException()
    }

    /**
     * Method in charge of the actual attach/detach action applied to the [layoutListener]
     * based on whether this LiveData has observers.
     */
    fun updateListener() {
        val shouldObserve = hasObservers()
        if (shouldObserve) {
            rootView.viewTreeObserver.addOnGlobalLayoutListener(layoutListener)
        } else {
            rootView.viewTreeObserver.removeOnGlobalLayoutListener(layoutListener)
        }
    }
}
