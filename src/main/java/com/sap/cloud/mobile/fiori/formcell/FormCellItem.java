/*
 * Holds one selectable entry of a form cell list: label, summary, optional icon, value and
 * selected flag, all public and mutable. Two items are equal only when every field matches.
 */
package com.sap.cloud.mobile.fiori.formcell;

import android.graphics.Bitmap;

import java.util.Objects;

public final class FormCellItem {
    public String label;
    public String summary;
    public Bitmap icon;
    public String value;
    public boolean selected;

    public FormCellItem() {
    }

    public FormCellItem(String label, String summary, Bitmap icon, String value, boolean selected) {
        this.label = label;
        this.summary = summary;
        this.icon = icon;
        this.value = value;
        this.selected = selected;
    }

    @Override
    public final boolean equals(Object o) {
        // Icons match only when both are null, or both are non-null and Bitmap.sameAs reports the
        // same size, configuration and pixels; any other icon pair, a null argument or another
        // class returns false.
        if (o == null || FormCellItem.class != o.getClass() ||
                (icon == null || ((FormCellItem) o).icon == null || !icon.sameAs(((FormCellItem) o).icon)) &&
                (icon != null || ((FormCellItem) o).icon != null)) {
            return false;
        }

        FormCellItem item = (FormCellItem) o;
        // A null label, summary or value equals only a null in the other item.
        return Objects.equals(label, item.label) && Objects.equals(summary, item.summary) &&
                Objects.equals(value, item.value) && selected == item.selected;
    }

    @Override
    public final int hashCode() {
        return Objects.hash(label, summary, icon, value, selected);
    }
}
