/*
 * Builds the form-cell view picked by the integer given at construction. Duration, check-list,
 * filter, text and date cells come from plain constructors. Type 1 gets a choice cell that is
 * fully set up here from defaults and styled attributes. FormCellAdapter keeps one instance per
 * view-type key and calls createView whenever RecyclerView needs a new row view, so each call
 * returns a new view that uses the parent's context.
 */
package com.sap.cloud.mobile.fiori.formcell;

import com.sap.epm.fpa.R;

import android.content.Context;
import android.content.res.TypedArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import styleable.Styleables;

public final class ChoiceViewFactory extends FormCellViewFactory {
    /**
     * Selects the branch of createView; any value other than 0 to 4 falls through to the date
     * cell, as the adapter's ChoiceViewFactory(5) does.
     */
    public final int type;

    public ChoiceViewFactory(int type) {
        super();
        this.type = type;
    }

    @Override
    public final View createView(ViewGroup parent) {
        switch(type) {
            case 0:
                return new DurationFormCell(parent.getContext());
            case 1:
            {
                Context context = parent.getContext();
                // The choice cell is assembled by hand: its fields get their defaults first, and
                // the styled-attribute loop below may overwrite them.
                ChoiceFormCell cell = new ChoiceFormCell(context, null);
                cell.value = -1;
                cell.editable = true;
                cell.singleLine = true;
                cell.stretchOptions = false;
                cell.previousValue = -1;
                cell.optionLayoutParams = new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);
                cell.optionsCreated = false;
                cell.centerOptions = false;
                cell.setLabelEnabled(true);
                cell.setClickable(false);
                cell.setFocusable(false);
                // No attribute set and no default style are passed, so only values the theme
                // resolves for this styleable appear in the loop; indexes that do not appear keep
                // the defaults set above.
                TypedArray array = context.obtainStyledAttributes(null, Styleables.CHOICE_FORM_CELL, 0, 0);
                int indexCount = array.getIndexCount();
                for (int i = 0; i < indexCount; i++) {
                    int index = array.getIndex(i);
                    if (index == 4) {
                        cell.setKey(array.getString(4));
                    } else if (index == 0) {
                        int resourceId = array.getResourceId(0, 0);
                        // An options attribute that is present but resolves to no resource id is
                        // rejected with IllegalArgumentException rather than leaving valueOptions
                        // unset.
                        if (resourceId == 0) {
                            throw new IllegalArgumentException("ChoiceFormCell: error - value options list is not specified");
                        }
                        cell.valueOptions = array.getResources().getStringArray(resourceId);
                    } else if (index == 9) {
                        cell.value = array.getInteger(9, -1);
                    } else if (index == 8) {
                        cell.singleLine = array.getBoolean(8, true);
                    } else if (index == 7) {
                        cell.stretchOptions = array.getBoolean(7, false);
                    } else if (index == 3) {
                        cell.editable = array.getBoolean(3, true);
                    } else if (index == 1) {
                        cell.centerOptions = array.getBoolean(1, false);
                    }
                }
                // Read after the loop with fixed defaults, so the key text appearance and key
                // visibility are applied even when their attributes are absent.
                cell.setKeyTextAppearance(array.getResourceId(6, R.style.TextAppearance_Fiori_TextView));
                cell.setKeyEnabled(array.getBoolean(5, true));
                cell.setKey(array.getString(4));
                array.recycle();
                // The layout is inflated into the cell before the collected fields are pushed back
                // through their setters, and refreshViews runs last, once key, value and options
                // are all in place.
                View.inflate(cell.getContext(), 2131558481, cell);
                cell.setSingleLine(cell.singleLine);
                cell.setKey(cell.key);
                cell.setValue(cell.value);
                cell.setValueOptions(cell.valueOptions);
                cell.refreshViews();
                return cell;
            }
            case 2:
                return new CheckListFormCell(parent.getContext());
            case 3:
                return new FilterFormCell(parent.getContext(), null);
            case 4:
                return new TextFormCell2(parent.getContext());
            default:
                return new DateFormCell(parent.getContext());
        }
    }
}
