/*
 * Provides an AttachmentAction whose createIntent builds a fresh, blank Intent on every call, with
 * no action, data or component.
 */
package actions;

import android.content.Intent;

import com.sap.cloud.mobile.fiori.attachment.AttachmentAction;

/**
 * An attachment action that picks nothing: its intent is empty.
 * AttachmentFormCell uses it to take attachments that the caller hands it directly.
 */
public final class EmptyAttachmentAction extends AttachmentAction {
    @Override
    public Intent createIntent() {
        return new Intent();
    }
}
