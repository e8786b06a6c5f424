package com.sap.cloud.mobile.fiori.qrcode

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.text.TextPaint
import android.text.style.ClickableSpan
import android.view.View

/**
 * ClickableSpan that opens its url when clicked.
 */
class UrlClickableSpan : ClickableSpan() {

    var context: Context? = null

    /** URL that is opened when this clickable span is clicked. */
    var url: String? = null

    /** Color [Int] of this clickable span's link text and underline, default null */
    var linkColor: Int? = null

    /** Determines if this clickable span should be underlined, default null */
    var underlineText: Boolean? = null

    /**
     * Opens the url with an ACTION_VIEW intent in a new task.
     *
     * @param widget View that was clicked
     */
    override fun onClick(widget: View) {
        // Does nothing unless both context and url are set.
        context?.apply {
            url?.run {
                val intent = Intent()
                intent.action = Intent.ACTION_VIEW
                // Required because context may not be an Activity.
                intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                intent.data = Uri.parse(this)
                this@apply.startActivity(intent)
            }

        }
    }

    override fun updateDrawState(ds: TextPaint) {
        // Uses linkColor for both the text and the underline.
        linkColor?.let {
            ds.underlineColor = it
            ds.color = ds.underlineColor
        }
        // A null flag leaves the paint's existing underline setting untouched.
        underlineText?.let {
            ds.isUnderlineText = it
        }
    }

    internal class LinkSpanConfig {
        var url: String? = null
        var underlineText: Boolean? = null
        var context: Context? = null
    }
}
