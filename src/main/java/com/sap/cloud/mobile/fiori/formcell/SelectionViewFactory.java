/*
 * Builds selection-style form cells by type: a button cell, two kinds of list picker, an option
 * list, a filter cell, and a multi-line text cell for any value other than 0 to 4. The button,
 * list-picker and text branches set up the new cell here. Each one sets fields and listeners,
 * reads styled attributes with no attribute set and no default style, applies them, and recycles
 * the TypedArray before returning. FormCellAdapter calls createView once for each new row of the
 * matching view type.
 */
package com.sap.cloud.mobile.fiori.formcell;

import android.content.Context;
import android.content.res.TypedArray;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.avatar.ContextUtils;
import styleable.Styleables;

import com.google.android.material.internal.CheckableImageButton;

import java.util.ArrayList;

public final class SelectionViewFactory extends FormCellViewFactory {
    public final int type;

    public SelectionViewFactory(int type) {
        super();
        this.type = type;
    }

    @Override
    public final View createView(ViewGroup parent) {
        switch (type) {
            case 0: {
                Context context = parent.getContext();
                ButtonFormCell cell = new ButtonFormCell(context, null);
                // The click listener and the orientation are set before the attribute read; only
                // index 0, whether to attach an orientation listener, comes from the styled
                // attributes, and it defaults to false.
                cell.setOnClickListener(new ButtonClickListener(cell));
                cell.orientation = ContextUtils.getOrientation(cell.getContext());
                TypedArray array = context.obtainStyledAttributes(null, Styleables.BUTTON_FORM_CELL, 0, 0);
                cell.setShouldAttachOrientationListener(array.getBoolean(0, false));
                array.recycle();
                return cell;
            }
            case 1: return new ListPickerFormCell2<>(parent.getContext());
            case 2: return new OptionListFormCell(parent.getContext());
            case 3: return new FilterFormCell(parent.getContext(), null);
            case 4: {
                Context context = parent.getContext();
                ListPickerFormCell cell = new ListPickerFormCell<>(context, null);
                // Defaults are written before the inflation and the attribute loop, so any
                // attribute that is present overrides them.
                cell.showSelected = true;
                cell.leftToRight = true;
                cell.clearSingleSelection = false;
                cell.allItemLabel = cell.getResources().getString(2131951946);
                cell.selectedItemLabel = cell.getResources().getString(2131951955);
                cell.gestureDetector = new GestureDetector(cell.getContext(), new TapConsumingGestureListener());
                cell.setLabelEnabled(true);
                View.inflate(cell.getContext(), 2131558531, cell);
                // valueTextView can only be found after the layout has been inflated into the
                // cell.
                cell.valueTextView = (TextView) cell.findViewById(2131362804);
                cell.setOnClickListener(new ListPickerClickListener(cell));
                cell.setClickable(true);
                TypedArray array = context.obtainStyledAttributes(null, Styleables.LIST_PICKER_FORM_CELL, 0, 0);
                int indexCount = array.getIndexCount();
                // Only indexes reported by getIndexCount are applied; absent ones keep the
                // defaults set above.
                for (int i = 0; i < indexCount; i++) {
                    int index = array.getIndex(i);
                    if (index == 13) {
                        cell.setKey(array.getString(13));
                    } else if (index == 17) {
                        // The value attribute must name an integer array resource; its ints are
                        // boxed into a list before setValue, so an array holding 1 and 3 becomes
                        // the list [1, 3].
                        int resourceId = array.getResourceId(17, 0);
                        if (resourceId == 0) {
                            throw new IllegalArgumentException("ListPickerFormCell: error - XMl attribute value does not correspond to integer array list");
                        }
                        int[] intArray = array.getResources().getIntArray(resourceId);
                        ArrayList<Integer> list = new ArrayList<>();
                        for (int item : intArray) {
                            list.add(Integer.valueOf(item));
                        }
                        cell.setValue(list);
                    } else if (index == 5) {
                        cell.setDisplayValue(array.getString(5));
                    } else if (index == 1) {
                        cell.setActivityTitle(array.getString(1));
                    } else if (index == 12) {
                        cell.setEditable(array.getBoolean(12, true));
                    } else if (index == 15) {
                        cell.setShowSelected(array.getBoolean(15, true));
                    } else if (index == 7) {
                        cell.setDisplayValueTextAppearance(array.getResourceId(7, 2132017811));
                    } else if (index == 14) {
                        cell.setSelectIconDrawable(array.getResourceId(14, 0));
                    } else if (index == 2) {
                        cell.clearSingleSelection = array.getBoolean(2, false);
                    }
                }
                array.recycle();
                // refreshViews runs only after all attributes have been applied, and the touch
                // forwarder is attached last.
                cell.refreshViews();
                cell.setOnTouchListener(new TouchGestureForwarder(cell));
                return cell;
            }
            default: {
                Context context = parent.getContext();
                TextFormCell cell = new TextFormCell(context);
                TypedArray array = context.obtainStyledAttributes(null, Styleables.TEXT_FORM_CELL, 0, 0);
                // The single-line setting is applied first because the max-lines cap below depends
                // on cell.multiLine; the min-lines value, default 3, is applied in either case.
                cell.setSingleLine(array.getBoolean(3, false));
                if (cell.multiLine) {
                    cell.setMaxLines(array.getInt(1, 6));
                }
                cell.setMinLines(array.getInt(2, 3));
                TextView valueView = cell.valueEditText;
                // Defaults to the edit text's current input type, so an absent attribute leaves it
                // unchanged.
                cell.setInputType(array.getInt(4, valueView.getInputType()));
                // Over-scroll mode and scrollbar style are set only when their attributes are
                // present, so the view keeps its own settings otherwise.
                if (array.hasValue(5)) {
                    cell.setValueOverScrollMode(array.getInteger(5, 0));
                }
                if (array.hasValue(0)) {
                    cell.setValueScrollbarStyle(array.getInteger(0, 16777216));
                }
                array.recycle();
                // Text starts at the top and wraps instead of scrolling sideways, which suits the
                // multi-line box.
                valueView.setGravity(Gravity.TOP);
                valueView.setHorizontallyScrolling(false);
                // Keep the end icon aligned with the first line of text
                View view = (CheckableImageButton) cell.inputLayout.findViewById(2131362981);
                // The icon's layout params are cast to LinearLayout.LayoutParams, so its parent
                // must be a LinearLayout; when the icon is not found, this step is skipped.
                if (view != null) {
                    ((LinearLayout.LayoutParams) view.getLayoutParams()).gravity = Gravity.TOP | Gravity.END;
                }
                cell.setValueOnTouchListener(new ValueTouchListener());
                return cell;
            }
        }
    }
}
