/*
 * Binds a list of Attachment items to RecyclerView rows, using one of three row layouts for each
 * item. getItemViewType picks a view type from the editable flag, the layout type and each item's
 * isIcon result. onCreateViewHolder inflates the matching layout and applies the text styles and
 * the clear icon. onBindViewHolder then fills in the thumbnail or icon, the title, the caption and
 * the clear button. The public style, icon, editable and layout fields are read at create or bind
 * time, so a change shows up as rows are next created or bound.
 */
package com.sap.cloud.mobile.fiori.attachment;

import android.content.Context;
import android.graphics.Outline;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewOutlineProvider;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.content.res.AppCompatResources;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.sap.epm.fpa.R;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import android.content.Intent;

import java.util.ArrayList;
import java.util.List;

/**
 * <p>
 * RecyclerView adapter that shows attachment items as thumbnails, icons or editable entries,
 * in a List or Grid layout.
 * </p>
 */


public final class AttachmentAdapter extends RecyclerView.Adapter {

    /**
     * layout type, it can be List or Grid.
     */
    public enum LayoutType {
        /**
         * List layout type.
         */
        List,
        /**
         * Grid layout type.
         */
        Grid
    }


    public static final Logger logger = LoggerFactory.getLogger(AttachmentAdapter.class);
    /**
     * Held by reference, not copied, since the constructor stores the caller's list as is; edits
     * to that list need a RecyclerView notify call before the rows change.
     */
    public final ArrayList<Attachment> attachments;
    /**
     * Anything other than List, including null, is treated as grid by getItemViewType, and only
     * List rounds the image corners.
     */
    public LayoutType layoutType;
    public boolean editable;
    /**
     * Read in onCreateViewHolder: titleAppearance styles the title in edit rows (type 3),
     * captionAppearance styles the title in thumbnail and icon rows (types 1 and 2).
     */
    public int titleAppearance = R.style.TextAppearance_Fiori_Formcell_SubHeading1;
    public int captionAppearance = R.style.TextAppearance_Fiori_Formcell_GridCaption;
    /**
     * Drawable placed on the clear button of edit rows when they are created.
     */
    public int clearIconRes = R.drawable.ic_clear_24dp;


    public final Context context;

    @Override
    public int getItemCount() {
        return attachments.size();
    }

    /*
    Picks the view type: 3 (edit layout) when editable or in the List layout,
    otherwise 2 (icon layout) for icon items and 1 (thumbnail layout) for the rest.
     */
    @Override
    public int getItemViewType(int position) {
        int r = 3;
        if (!editable && (layoutType != LayoutType.List)) {
            r = attachments.get(position).isIcon() ? 2 : 1;
        }
        return r;
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        
        boolean setItem = attachments.get(position).isIcon();
        AttachmentViewHolder myHolder = (AttachmentViewHolder) holder;
        ImageView iv = myHolder.imageView;
        // Icon items are drawn unclipped; other images are clipped to an outline, rounded in the
        // List layout and given no outline provider otherwise.
        if (setItem) {
            iv.setClipToOutline(false);
        } else {
            iv.setClipToOutline(true);
            iv.setOutlineProvider((layoutType == LayoutType.List) ? roundOutlineProvider : null);
        }
        
        Uri useUri = attachments.get(position).thumbnailUri;
        ImageView clearButton = myHolder.clearButton;
        // The null check covers holders without a clear button. Example: a List layout with
        // editable false still gets type 3, so the button is hidden with INVISIBLE and keeps its
        // space.
        if (clearButton != null) {
            if (editable) {
                clearButton.setVisibility(View.VISIBLE);
            } else {
                clearButton.setVisibility(View.INVISIBLE);
            }
        }
        // A thumbnail uri takes priority and is loaded asynchronously by Glide; without one, the
        // item's iconRes is set directly.
        if (useUri != null) {
            Glide.with(context).load(attachments.get(position).thumbnailUri).into(iv);
        } else {
            iv.setImageResource(attachments.get(position).iconRes);
        }
        CharSequence titleText = attachments.get(position).name;
        if (titleText == null) {
            titleText = "";
        }
        // An empty or null title clears the text a recycled row may still show.
        myHolder.titleView.setText(titleText);
        CharSequence captionText = attachments.get(position).caption;
        TextView myCaption = myHolder.captionView;
        if (myCaption != null) {
            // A null or empty caption is hidden with GONE so it takes no space; a non-empty
            // caption sets VISIBLE again because a recycled view may have been hidden.
            if ((captionText == null) || (captionText.length() <= 0)) {
                myCaption.setVisibility(View.GONE);
            } else {
                myCaption.setText(captionText);
                myCaption.setVisibility(View.VISIBLE);
            }
        }
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        AttachmentViewHolder currentHolder;
        final View layoutView;
        Drawable d;
        LayoutInflater li = LayoutInflater.from(context);
        // The value returned by getItemViewType picks the layout; any value other than 1, 2 or 3
        // throws.
        switch (viewType) {
            case 1:
                layoutView = li.inflate(R.layout.attachment_item_layout_non_edit_thumbnail, parent, false);
                currentHolder = new AttachmentViewHolder(layoutView);
                currentHolder.titleView.setTextAppearance(captionAppearance);
                break;
            case 2:
                layoutView = li.inflate(R.layout.attachment_item_layout_non_edit_icon, parent, false);
                currentHolder = new AttachmentViewHolder(layoutView);
                currentHolder.titleView.setTextAppearance(captionAppearance);
                break;
            case 3:
                layoutView = li.inflate(R.layout.attachment_item_layout_edit, parent, false);
                currentHolder = new AttachmentViewHolder(layoutView);
                // Only edit rows load clearIconRes, so changing it affects edit rows created after
                // the change.
                d = AppCompatResources.getDrawable(context, clearIconRes);
                currentHolder.clearButton.setImageDrawable(d);
                currentHolder.titleView.setTextAppearance(titleAppearance);
                break;
            default:
                throw new UnsupportedOperationException();
        }
        return currentHolder;
    }

    public AttachmentAdapter(Context context, ArrayList<Attachment> data) {
        attachments = data;
        this.context = context;

    }

    /**
     * Shared by every List-layout thumbnail; it rounds the view's current bounds by the
     * attachment_image_radius dimension, truncated to whole pixels (8.5 becomes 8).
     */
    public static final ViewOutlineProvider roundOutlineProvider = new ViewOutlineProvider() {
        @Override
        public void getOutline(View view, Outline outline) {
            int curveRadius = (int) view.getResources().getDimension(R.dimen.attachment_image_radius);
            outline.setRoundRect(0, 0, view.getWidth(), view.getHeight(), curveRadius);
        }
    };

    /** Opens the attachment at the position in an app that views its type. */
    public void openAttachment(int position) {
        Attachment attachment = attachments.get(position);
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(attachment.uri, attachment.mimeType);
        // Read permission lets the receiving app open the uri, and NEW_TASK lets startActivity run
        // from a context that is not an Activity.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (android.content.ActivityNotFoundException e) {
            logger.warn("No app to open " + attachment.uri, e);
        }
    }
}
