/*
 * Removal reports the attachment itself, while clicks and long clicks report the view and its
 * position in the list.
 */
package com.sap.cloud.mobile.fiori.attachment;

import android.view.View;

import androidx.annotation.NonNull;

/**
 * Listener for the attachments of an {@link AttachmentFormCell}: removed, clicked or long-clicked.
 */
public interface AttachmentItemListener {
    void onAttachmentRemoved(@NonNull Attachment attachment);

    void onAttachmentClicked(@NonNull View view, int position);

    void onAttachmentLongClicked(@NonNull View view, int position);
}
