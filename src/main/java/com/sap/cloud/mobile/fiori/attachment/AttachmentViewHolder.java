/*
 * Looks up a row's views once at construction so that binding can reuse them. findViewById returns
 * null for an id the inflated layout lacks, so clearButton and captionView can be null and callers
 * must check before using them.
 */
package com.sap.cloud.mobile.fiori.attachment;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.sap.epm.fpa.R;

/**
 * A row or tile of an attachment: its image, its title, its caption (not in every layout) and its
 * remove button (only in the edit layout).
 */
public final class AttachmentViewHolder extends RecyclerView.ViewHolder {
    public final ImageView imageView;
    public final ImageView clearButton;
    public final TextView titleView;
    public final TextView captionView;

    public AttachmentViewHolder(View itemView) {
        super(itemView);
        imageView = itemView.findViewById(R.id.formcell_attachment_row_image);
        clearButton = itemView.findViewById(R.id.formcell_attachment_row_remove_icon);
        titleView = itemView.findViewById(R.id.formcell_attachment_row_title);
        captionView = itemView.findViewById(R.id.formcell_attachment_row_caption);
    }
}
