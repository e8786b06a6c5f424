/*
 * Creates property-style form cells by type: a simple property, a signature capture, a switch, a
 * slider and, for any other value, an attachment cell; FormCellAdapter registers types 0 to 4.
 */
package com.sap.cloud.mobile.fiori.formcell;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.sap.cloud.mobile.fiori.attachment.AttachmentFormCell;

import app.avatar.ContextUtils;

public final class PropertyViewFactory extends FormCellViewFactory {
    public final int type;

    public PropertyViewFactory(int type) {
        super();
        this.type = type;
    }

    @Override
    public final View createView(ViewGroup parent) {
        switch (type) {
            case 0: return new SimplePropertyFormCell(parent.getContext());
            case 1: return new SignatureCaptureFormCell(parent.getContext());
            case 2: return new SwitchFormCell(parent.getContext(), null);
            case 3: return new SliderFormCell(parent.getContext());
            default:
            {
                // The attachment cell needs an Activity, not just any Context; when none can be
                // found from the parent's context, creation fails with IllegalArgumentException
                // instead of returning a view.
                Activity activity = ContextUtils.getActivity(parent.getContext());
                if (activity != null) {
                    return new AttachmentFormCell(activity);
                } else {
                    throw new IllegalArgumentException("Attachment formcell needs to associated with Activity");
                }
            }
        }
    }
}
