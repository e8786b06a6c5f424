/*
 * Presents an address search dialog with a search field, a progress bar and a list backed by an
 * AddressListAdapter that starts empty. Results arrive through callbacks. onAddressesFound
 * replaces the list items, onAddressSearchError shows an alert, and onLocationFound opens
 * CurrentLocationSelectionDialogFragment; each hides the progress bar. onCreate locks the screen
 * orientation, and dismiss releases it and hides the keyboard. Because dismiss reads mSearchView,
 * the view must have been created first. onResume sizes the window the same way the location
 * selection dialog does.
 */
package com.sap.cloud.mobile.fiori.maps.search;

import app.avatar.ContextUtils;

import mapsearch.AddressListAdapter;
import mapsearch.LocationItem;
import mapsearch.SearchAgent;

import android.app.Dialog;
import android.content.Context;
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
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.SearchView;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.sap.cloud.mobile.fiori.maps.FioriMapSearchView;
import com.sap.epm.fpa.R;

import java.util.ArrayList;
import java.util.List;


public class SearchDialogFragment extends DialogFragment {
    /**
     * Callback type with no methods, implemented by EditorLocationListener.
     */
    public interface LocationSelectedListener { }

    /**
     * Created in onCreateView; the result callbacks write to it and to the progress bar, so they
     * need the view to exist.
     */
    private AddressListAdapter mAddressAdapter;
    private FioriMapSearchView mSearchView;
    private ProgressBar mProgressBar;

    private LocationSelectedListener mLocationSelectedListener;

    private SearchAgent mSearchAgent;

    public void notifySelectListener(LocationItem location) {
        if (mLocationSelectedListener != null) {
            throw null;
        }
    }

    public void setLocationSelectedListener(LocationSelectedListener listener) {
    }

    @Override
    public void dismiss() {
        // After closing, hides the keyboard through the search view's window token. It then sets
        // the activity's soft input state to always hidden so the keyboard stays down once focus
        // returns to the activity, and undoes the orientation lock from onCreate.
        super.dismiss();
        InputMethodManager imm = (InputMethodManager) mSearchView.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(mSearchView.getWindowToken(), 0);
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
    }

    public void setSearchAgent(SearchAgent searchAgent) {
        throw null;
    }

    public void onAddressesFound(List<LocationItem> addresses) {
        // The list is assigned rather than copied, and every row is refreshed, so an empty list
        // clears the shown results.
        mAddressAdapter.items = addresses;
        mAddressAdapter.notifyDataSetChanged();
        mProgressBar.setVisibility(View.GONE);
    }

    public void onAddressSearchError() {
        // Theme id 0 lets the builder take the default alert dialog theme from the context. Title,
        // message and button text come from string resources, and the only button just closes the
        // alert.
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext(), 0);

        String title = getString(2131952123);
        builder.setTitle(title);
        builder.setMessage(builder.getContext().getText(2131952122));
        builder.setPositiveButton(getString(2131952125), new DismissClickListener());
        builder.create().show();

        // Hidden on error as on success, so a failed search also stops the spinner.
        mProgressBar.setVisibility(View.GONE);
    }

    public void onLocationFound(List<LocationItem> locations) {
        mProgressBar.setVisibility(View.GONE);
        if (locations.size() == 1) {
            throw null;
        } else {
            // Any count other than one, including zero, opens a selection list. init follows show
            // because show only queues the fragment transaction, so the list's adapter is set
            // before its view is built.
            FragmentManager fm = getActivity().getSupportFragmentManager();
            CurrentLocationSelectionDialogFragment alertDialog = new CurrentLocationSelectionDialogFragment();
            alertDialog.show(fm, "dialog");
            alertDialog.init(this, locations);
        }
    }

    @Override
    public void onCancel(@NonNull final DialogInterface dialog) {
        // Cancel goes through dismiss so the keyboard, soft input mode and orientation are reset.
        super.onCancel(dialog);
        dismiss();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_TITLE, 2132017553);
        // Locks rotation to the sensor variant of the current orientation until dismiss releases
        // it.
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
        // Back is handled only on key release: it dismisses through the override above and
        // consumes the event, while other keys return false.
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
        // Uses the activity's inflater when attached, otherwise the supplied one.
        if (getActivity() != null) {
            rootView = getActivity().getLayoutInflater().inflate(2131558553, container, false);
        } else {
            rootView = inflater.inflate(2131558553, container, false);
        }

        mProgressBar = rootView.findViewById(R.id.progressBar);

        // The list starts empty and is filled by onAddressesFound.
        ArrayList<LocationItem> addresses = new ArrayList<>();
        AddressListAdapter adapter = new AddressListAdapter();
        new ArrayList<>();
        adapter.searchDialogFragment = this;
        mAddressAdapter = adapter;
        adapter.items = addresses;
        adapter.notifyDataSetChanged();
        mSearchView = rootView.findViewById(R.id.search_view);

        mSearchView.setQueryHint(getString(2131952365));

        // Both callbacks return false, leaving text changes and submits to SearchView's default
        // handling.
        mSearchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextChange(String newText) {
                return false;
            }

            @Override
            public boolean onQueryTextSubmit(String query) {
                return false;
            }
        });

        // The close button gets a replacement drawable, and its click listener closes the whole
        // dialog instead of clearing the query.
        ImageView searchCloseButton = mSearchView.findViewById(androidx.appcompat.R.id.search_close_btn);
        searchCloseButton.setImageDrawable(getContext().getDrawable(2131230959));
        searchCloseButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SearchDialogFragment.this.dismiss();
            }
        });

        // Expanded and focused at once so typing can start without first tapping the field.
        mSearchView.setFocusable(true);
        mSearchView.setIconified(false);
        mSearchView.requestFocusFromTouch();

        RecyclerView recyclerView = rootView.findViewById(R.id.search_list_view);
        recyclerView.setLayoutManager(
                new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false));
        recyclerView.setAdapter(mAddressAdapter);

        Button clearSearchHistoryBtn = rootView.findViewById(R.id.clear_search_history_button);
        clearSearchHistoryBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                throw null;
            }
        });

        ImageView searchListNavigationIcon = rootView.findViewById(R.id.search_list_navigation_icon);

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

    /**
     * Dismisses on detach as well, so the keyboard, input mode and orientation are reset when the
     * host drops the fragment.
     */
    @Override
    public void onDetach() {
        super.onDetach();
        dismiss();
    }

    @Override
    public void onResume() {

        // Same sizing as the selection dialog: portrait fills the screen, landscape uses the
        // shorter display side.
        Dialog dialog = getDialog();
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
                        // For a 2560x1600 landscape display, width is 1600 and height is
                        // (int)(1600 * 0.95) = 1520, before any tablet cap on width.
                        width = Math.min(size.x, size.y);
                        height = (int) (width * 0.95);

                        // in case of tablet and landscape, calculate the container, but not taken by max width for tablet
                        if (ContextUtils.isTablet(getContext()) && ContextUtils.isLandscape(getContext())) {
                            width = Math.min(ContextUtils.dpToPx(512), width);
                        }
                    }

                    // Layout is set before super.onResume, and the window is centred both
                    // horizontally and vertically.
                    window.setLayout(width, height);
                    window.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
                }
            }
        }

        super.onResume();
    }
}
