/*
 * Shows a list of candidate locations in a dialog that SearchDialogFragment opens when a location
 * lookup returns any count other than exactly one. The opener calls show and then init, which
 * builds a LocationListAdapter holding the items and references to both dialogs. onCreateView
 * later hands that adapter to the RecyclerView. onCreate locks the screen orientation to the
 * current one. dismiss releases the lock and also dismisses the search dialog, so closing this
 * list by back key, toolbar or cancel ends the whole search flow. onResume sizes the window by
 * orientation.
 */
package com.sap.cloud.mobile.fiori.maps.search;

import app.avatar.ContextUtils;

import mapsearch.LocationItem;
import mapsearch.LocationListAdapter;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Point;
import android.os.Bundle;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.sap.epm.fpa.R;

import java.util.ArrayList;
import java.util.List;

public class CurrentLocationSelectionDialogFragment extends DialogFragment {

    /**
     * Search dialog that opened this list; it is dismissed together with this one.
     */
    private SearchDialogFragment mSearchDialogFragment;
    /**
     * Built in init and attached to the list in onCreateView, so init must run before the view is
     * created.
     */
    private LocationListAdapter mLocationAdapter;

    /**
     * Restores free rotation, which onCreate locked, and closes the parent search dialog, whose
     * own dismiss hides the keyboard and unlocks rotation again.
     */
    @Override
    public void dismiss() {
        super.dismiss();
        getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
        mSearchDialogFragment.dismiss();
    }

    /**
     * Gives rows a route back to both dialogs through the adapter fields. SearchDialogFragment
     * calls this right after show, which only queues its fragment transaction, so the adapter
     * exists by the time onCreateView runs.
     */
    public void init(SearchDialogFragment searchDialogFragment, List<LocationItem> locations) {
        mSearchDialogFragment = searchDialogFragment;
        LocationListAdapter adapter = new LocationListAdapter();
        new ArrayList<>();
        adapter.searchDialogFragment = searchDialogFragment;
        adapter.selectionDialogFragment = this;
        mLocationAdapter = adapter;
        adapter.items = locations;
        adapter.notifyDataSetChanged();
    }

    /**
     * Routes cancel through dismiss so orientation is unlocked and the search dialog closes too.
     */
    @Override
    public void onCancel(@NonNull final DialogInterface dialog) {
        super.onCancel(dialog);
        dismiss();
    }

    /**
     * Locks rotation to the sensor variant of the starting orientation until dismiss resets it.
     * For example, a landscape start allows only the two landscape rotations. The style is a fixed
     * theme resource with no title.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_TITLE, 2132017553);
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
        } else {
            getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Handles back only on key release: it dismisses through the override above and returns
        // true to consume the event. Other keys fall through with false.
        dialog.setOnKeyListener(
                new DialogInterface.OnKeyListener() {
                    @Override
                    public boolean onKey(
                            DialogInterface dialog, int keyCode, android.view.KeyEvent event) {
                        if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getAction() == KeyEvent.ACTION_UP)) {
                            dismiss();
                            return true;
                        }
                        return false;
                    }
                });
        return dialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView;
        // Uses the activity's inflater when attached, otherwise the supplied one; both inflate the
        // same layout without attaching to the container.
        if (getActivity() != null) {
            rootView = getActivity().getLayoutInflater().inflate(2131558561, container, false);
        } else {
            rootView = inflater.inflate(2131558561, container, false);
        }

        Toolbar toolbar = rootView.findViewById(R.id.fiori_maps_toolbar);
        // The toolbar's navigation button closes this list and, through dismiss, the search
        // dialog.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        RecyclerView recyclerView = rootView.findViewById(R.id.search_list_view);
        recyclerView.setLayoutManager(
                new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false));
        // Shows the adapter prepared in init in a vertical, non-reversed list.
        recyclerView.setAdapter(mLocationAdapter);
        return rootView;
    }

    @Override
    public void onDestroyView() {
        Dialog dialog = getDialog();

        // A retained dialog must not send its dismiss message when the view goes away
        if ((dialog != null) && getRetainInstance()) {
            dialog.setDismissMessage(null);
        }

        super.onDestroyView();
    }

    @Override
    public void onResume() {

        Dialog dialog = getDialog();
        // If the dialog, window or window manager is null, sizing is skipped and only the base
        // resume runs.
        if (dialog != null) {
            Window window = dialog.getWindow();
            if (window != null) {
                Point size = new Point();
                WindowManager windowManager = window.getWindowManager();
                if (windowManager != null) {
                    int width;
                    int height;
                    Display display = windowManager.getDefaultDisplay();

                    // in case of portrait, crop the dialog size according to screen
                    if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                        width = WindowManager.LayoutParams.MATCH_PARENT;
                        height = WindowManager.LayoutParams.MATCH_PARENT;
                    } else {
                        // in case of landscape, calculate the container, but not taken by maximum width
                        display.getSize(size);
                        // The shorter display side sets the width. For example, a 1920x1080
                        // display gives width 1080 and height (int)(1080 * 0.95) = 1026.
                        width = Math.min(size.x, size.y);
                        height = (int) (width * 0.95);

                        // in case of tablet and landscape, calculate the container, but not taken by max width for tablet
                        if (ContextUtils.isTablet(getContext()) && ContextUtils.isLandscape(getContext())) {
                            // Only the width is capped, so on a tablet the height stays 95% of the
                            // shorter side and can end up larger than the width.
                            width = Math.min(ContextUtils.dpToPx(512), width);
                        }
                    }

                    // Centred both ways so the smaller landscape box sits mid-screen.
                    window.setLayout(width, height);
                    window.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
                }
            }
        }

        super.onResume();
    }
}
