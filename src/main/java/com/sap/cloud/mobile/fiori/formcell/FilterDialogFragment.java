/*
 * Shows a filter dialog whose scrolling list of form cells is supplied entirely by a subclass: an
 * anonymous FormCellAdapter forwards section counts, row counts, cell types and cell filling to
 * the abstract methods at the end. The close icon, back key and home item all go through the
 * overridden dismiss(), which asks for confirmation while filterHasChanged() is true, whereas the
 * apply item closes directly. The clear button resets the cells and rebinds the list. The list's
 * scroll position is saved under one bundle key and restored after the view exists, because the
 * layout manager is created only in onCreateView.
 */
package com.sap.cloud.mobile.fiori.formcell;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.sap.epm.fpa.R;

import theme.ThemeColorUtils;

public abstract class FilterDialogFragment extends DialogFragment implements Toolbar.OnMenuItemClickListener {

    private static final String LIST_STATE_KEY = "LIST_STATE_KEY";

    private FormCellAdapter mSectionedAdapter;
    private LinearLayoutManager mLayoutManager = null;
    private Parcelable mListState;

    private ApplyListener mApplyListener;
    private DismissListener mDismissListener;

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (savedInstanceState != null) {
            mListState = savedInstanceState.getParcelable(LIST_STATE_KEY);
            // The layout manager was created in onCreateView, which the fragment lifecycle runs
            // before onActivityCreated, so the saved scroll state has a target here.
            mLayoutManager.onRestoreInstanceState(mListState);
        }
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // The back key is handled only on release and consumed, so one press routes
                // through dismiss() and its discard prompt instead of the dialog's default cancel;
                // other keys fall through.
                if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getAction() == KeyEvent.ACTION_UP)) {
                    dismiss();
                    return true;
                } else {
                    return false;
                }
            }
        });

        return dialog;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view;
        if (getActivity() != null) {
            view = getActivity().getLayoutInflater().inflate(2131558524, container, false);
        } else {
            view = inflater.inflate(2131558524, container, false);
        }

        // The close icon is tinted with a theme color, falling back to a fixed color resource when
        // the theme does not define it.
        Drawable closeIcon = getResources().getDrawable(2131230979, getContext().getTheme());

        closeIcon.setTint(ThemeColorUtils.getThemeColor(2130968895,
                getContext().getResources().getColor(2131099648, getContext().getTheme()), getContext()));

        Toolbar toolbar = view.findViewById(R.id.toolbar_top);
        toolbar.inflateMenu(2131689475);
        toolbar.setTitle(2131951945);
        toolbar.setNavigationIcon(closeIcon);
        toolbar.setOnMenuItemClickListener(this);
        toolbar.setNavigationOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        FilterDialogFragment.this.dismiss();

                    }
                }
        );

        RecyclerView recyclerView = view.findViewById(R.id.filter_recycler_view);

        recyclerView.setHasFixedSize(true);

        mLayoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(mLayoutManager);

        // Each adapter query is answered by the matching abstract method, so the list always
        // reflects the subclass's current data.
        mSectionedAdapter = new FormCellAdapter() {
            @Override
            public int getNumberOfSections() {
                return FilterDialogFragment.this.getNumberOfSections();
            }

            @Override
            public int getCountOfItemsInSection(int i) {
                return FilterDialogFragment.this.getCountOfItemsInSection(i);
            }

            @Override
            public FormCell.WidgetType getCellTypeInSectionAtRow(int section, int row) {
                return FilterDialogFragment.this.getCellTypeInSectionAtRow(section, row);
            }

            @Override
            public void fillCellAtPosition(int section, int pos, FormCell formCell) {
                FilterDialogFragment.this.fillCellAtPosition(section, pos, formCell);
            }
        };

        recyclerView.setAdapter(mSectionedAdapter);


        Button clearFiltersButton = view.findViewById(R.id.clear_filters_button);

        clearFiltersButton.setOnClickListener(
            new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Cells are reset first and then rebound, so fillCellAtPosition runs again
                    // with the restored states.
                    resetChangeHandler();
                    mSectionedAdapter.notifyDataSetChanged();
                }
            }
        );

        return view;
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // Resetting before dismiss() means the discard prompt appears only if
            // filterHasChanged() still reports a change after the reset.
            resetChangeHandler();
            mSectionedAdapter.notifyDataSetChanged();
            dismiss();
            return true;
        } else if (item.getItemId() == R.id.menu_apply_filter) {
            // Calling the superclass directly skips the discard prompt, so applying closes the
            // dialog with the user's changes kept.
            super.dismiss();
            return true;
        } else {
            return false;
        }
    }

    @Override
    public void dismiss() {
        // Nothing closes when there is no dialog. With changes pending, the fragment closes only
        // from the prompt's discard button; its cancel button keeps the filter open for editing.
        if ((filterHasChanged()) && (getDialog() != null)) {
            // Dimming at 0.6 sets the prompt visibly apart from the filter dialog behind it.
            AlertDialog discardChangesDialog =
            new AlertDialog.Builder(getContext())
                    .setTitle(2131951952)
                    .setMessage(2131951951)
                    .setPositiveButton(2131951947, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            // Going to DialogFragment's dismiss directly avoids re-entering the
                            // overridden dismiss(), which would show the prompt again.
                            FilterDialogFragment.super.dismiss();
                        }
                    })
                    .setNegativeButton(2131951950, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Cancelling closes only the prompt; the filter dialog stays open.
                            dialog.cancel();
                        }
                    })
                    .create();
            discardChangesDialog.getWindow().setDimAmount(0.6f);
            discardChangesDialog.show();
        } else if (getDialog() != null) {
            super.dismiss();
        }

    }

    @Override
    public void onResume() {
        final Dialog dialog = getDialog();

        if (dialog != null) {
            Window window = dialog.getWindow();
            if (window != null) {
                Point screenDimensions = new Point();
                WindowManager wm = window.getWindowManager();
                if (wm != null)
                {
                    wm.getDefaultDisplay().getSize(screenDimensions);
                    // Both dialog dimensions come from the shorter screen side: on a 1080 by 1920
                    // screen the shorter side is 1080, giving a width of 810 and a height of 1026
                    // pixels.
                    final double absoluteLongestSide = Math.min(screenDimensions.x, screenDimensions.y);
                    window.setLayout((int)(absoluteLongestSide * 0.75),(int)(absoluteLongestSide * 0.95));
                    window.setGravity(Gravity.CENTER);
                }
            }
        }
        // The size and gravity are set before the superclass resumes, so the window is sized
        // before it is resumed.
        super.onResume();
    }

    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        super.onSaveInstanceState(savedInstanceState);
        // The layout manager's current scroll state is stored under LIST_STATE_KEY, which
        // onActivityCreated reads back when the fragment is recreated.
        mListState = mLayoutManager.onSaveInstanceState();
        savedInstanceState.putParcelable(LIST_STATE_KEY, mListState);
    }

    public void setApplyListener(ApplyListener applyListener) {
    }

    public void setDismissListener(DismissListener dismissListener) {
    }


    /**
     * Called when the filters are reset, to restore the original states of the form cells.
     */
    public abstract void resetChangeHandler();

    /**
     * Tells whether the user has changed the filter. If so, dismissing the dialog asks for
     * confirmation first.
     */
    public abstract boolean filterHasChanged();

    /**
     * Subclasses supply the list's shape: section count, rows per section, the widget type of each
     * row, and the code that fills a recycled cell for a given section and row.
     */
    public abstract int getNumberOfSections();
    public abstract int getCountOfItemsInSection(int section);
    public abstract FormCell.WidgetType getCellTypeInSectionAtRow(int section, int row);
    public abstract void fillCellAtPosition(int section, int row, FormCell cell);

    public interface ApplyListener {

    }

    public interface DismissListener {

    }

}
