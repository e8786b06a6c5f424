/*
 * Shows a settings view supplied through setCustomerSettingsView inside a titleless dialog with a
 * toolbar whose navigation button closes it. While the dialog is open, the activity is locked to
 * the sensor variant of its current orientation. dismiss releases that lock, and cancel and the
 * navigation button both go through dismiss. The supplied view must be set before onCreateView to
 * appear; it is moved into the dialog's container and removed again when the view is destroyed.
 * onResume sizes the window from the display's shorter side.
 */
package com.sap.cloud.mobile.fiori.maps;

import com.sap.epm.fpa.R;

import app.avatar.ContextUtils;
import theme.ThemeColorUtils;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Point;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.DialogFragment;

/** @hide */
public class SettingsDialogFragment extends DialogFragment {

	private LinearLayout mSettingsContainer;
	private View mCustomerSettingsView;

	@Override
	public void dismiss() {
		super.dismiss();
		if( mSettingsContainer != null ){
			mSettingsContainer.removeAllViews();
		}
		// Releases the orientation lock set in onCreate; this needs the fragment to still be
		// attached to an activity.
		getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
	}

	@Override
	public void onCancel( DialogInterface dialog ) {
		super.onCancel(dialog);
		// Routes cancel through dismiss, so a back press or an outside tap also releases the
		// orientation lock and clears the container.
		dismiss();
	}

	@Override
	public void onCreate( Bundle savedInstanceState ) {
		super.onCreate(savedInstanceState);
		setStyle(DialogFragment.STYLE_NO_TITLE, R.style.FioriDialogStyle);

		// Locks to the sensor variant of the current orientation, so the dialog is not turned to
		// the other orientation while it is shown.
		if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
			getActivity().setRequestedOrientation( ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
		} else {
			getActivity().setRequestedOrientation( ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
		}
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		Dialog dialog = super.onCreateDialog(savedInstanceState);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		return dialog;
	}

	@Override
	public View onCreateView( LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState ) {
		View settingsView = null;
		if( getActivity() != null ){
			LayoutInflater layoutInflater = getActivity().getLayoutInflater();
			settingsView = layoutInflater.inflate(R.layout.fiori_map_action_view_settings_dialog, container, false);
		} else {
			settingsView = inflater.inflate(R.layout.fiori_map_action_view_settings_dialog, container, false);
		}

		Toolbar toolbar = settingsView.findViewById(R.id.settingsToolbar);

        toolbar.getNavigationIcon().setTint(ThemeColorUtils.resolveColor(R.attr.fioriColorOnAccent1, R.color.sap_primary_purple_subtle, getContext()));
		toolbar.setNavigationOnClickListener( new View.OnClickListener() {
			@Override
		    public void onClick( View v ) {
		        dismiss();
		    }
		});

		mSettingsContainer = ( LinearLayout) settingsView.findViewById(R.id.settingsContainer);
		if( mCustomerSettingsView != null) {
			mSettingsContainer.removeAllViews();
			// The view's current parent is cast to LinearLayout and emptied so the view can be
			// re-added here; a parent of any other type fails the cast.
			if(mCustomerSettingsView.getParent() != null){
				((LinearLayout) mCustomerSettingsView.getParent()).removeAllViews();
			}

			LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
			mSettingsContainer.addView(mCustomerSettingsView, 0, layoutParams);
		}

		return settingsView;
	}

	@Override
	public void onDestroyView() {
		Dialog dialog = getDialog();
		if( dialog != null && getRetainInstance() ) {
			dialog.setDismissMessage(null);
		}
		super.onDestroyView();

		// Detaches the customer view so the next onCreateView can place it in a fresh container.
		if( mSettingsContainer != null ){
			mSettingsContainer.removeAllViews();
		}
	}

	@Override
	public void onResume() {
		Dialog dialog = getDialog();
		if( dialog != null ) {
			Window window = dialog.getWindow();
			if( window != null) {
				Point point = new Point();
				WindowManager windowManager = window.getWindowManager();

				if( windowManager != null ) {
					windowManager.getDefaultDisplay().getSize( point );
					int minorSize = Math.min( point.x, point.y );
					// Example: a 1080 by 2340 display gives minorSize 1080 and majorSize 1026. A
					// phone then gets width 1080 and a height of 1026 or the full height. A tablet
					// where 512 dp is 1024 px gets width 1024 and height 1026.
					int majorSize = (int) ( minorSize * 0.95);
					int width;
					int height;

					if( !ContextUtils.isTablet(getContext()) ) {
						width = minorSize;
						if(ContextUtils.shouldLimitDialogHeight(getContext())) {
							height = majorSize;
						} else {
							height = WindowManager.LayoutParams.MATCH_PARENT;
						}
					} else {
						int preferredWidth = ContextUtils.dpToPx(512);
						width = Math.min( preferredWidth, minorSize );
						height = majorSize;
					}
					window.setLayout( width, height );
					window.setGravity( Gravity.CENTER );
				}
			}
		}
		super.onResume();
	}

	/** @hide */
	public void setCustomerSettingsView( View settingsView ){
		mCustomerSettingsView = settingsView;
	}
}
