/*
 * Routes a click to one of eighteen actions chosen by kind, casting the untyped target to the type
 * that action needs. Most kinds call a static handler on the target's class, passing the target
 * and the clicked view. A few act inline: hiding a view, clearing an edit field, toggling a
 * checkbox row, opening a QR scanner dialog, or navigating to the favorites list. Kinds 0 to 16
 * each have their own case, and any other value, negative ones included, goes to the EULA handler.
 */
package app.scheduling.timeout;

import android.app.Activity;
import android.text.Editable;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import app.ui.dispatch.ClearTextDelegate;
import app.avatar.ContextUtils;

import com.sap.cloud.mobile.fiori.formcell.E_2;
import com.sap.cloud.mobile.fiori.formcell.SimplePropertyFormCell;
import com.sap.cloud.mobile.fiori.formcell.s_2;
import com.sap.cloud.mobile.fiori.qrcode.QRCodeConfig;
import com.sap.cloud.mobile.fiori.qrcode.QRCodeReaderDialogFragment;
import com.sap.cloud.mobile.fiori.search.FioriSearchView;
import com.sap.cloud.mobile.privacy.PrivacyNoticeActivity;
import com.sap.sac.OfflineFragment;
import com.sap.epm.fpa.R;
import com.sap.sac.annotation.AnnotationActivity;
import com.sap.sac.apptour.AppTourFragment;
import com.sap.sac.ccsl.CCSLPrivacyStatementConsentActivity;
import com.sap.sac.connection.ui.BasicAuthFragment;
import com.sap.sac.defaults.DefaultFileFragment;
import com.sap.sac.eula.EULAActivity;
import com.sap.sac.home.FavAdapter;
import com.sap.sac.home.HomeScreen;
import com.sap.sac.home.ShowAllFragment;
import com.sap.sac.search.GlobalSearchFragment;
import com.sap.sac.story.RemoteDialogFragment;

/**
 * Click listener that dispatches the click to one of several targets, selected by its kind.
 */
public final class IndexedClickListener implements View.OnClickListener {

    public final int kind;
    /**
     * Cast in onClick to the type the chosen kind expects, so a kind paired with the wrong target
     * throws ClassCastException on click.
     */
    public final Object target;

    public IndexedClickListener(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public void onClick(final View view) {
        switch (kind) {
            case 0:
                // Setting GONE also makes the view stop taking layout space.
                View barcodeScannerView = (View)target;
                barcodeScannerView.setVisibility(View.GONE);
                return;
            case 1:
                ClearTextDelegate control = (ClearTextDelegate)target;
                EditText et = control.editText;
                // The text is cleared in place rather than replaced with a new string. With no
                // edit text attached nothing happens, and a null Editable still leads to an icon
                // refresh.
                if (et != null) {
                    Editable b = et.getText();
                    if (b != null) {
                        b.clear();
                    }
                    control.refreshIconState();
                }
                return;
            case 2:
                FioriSearchView fsv = (FioriSearchView)target;
                FioriSearchView.d(fsv, view);
                return;
            case 3:
                PrivacyNoticeActivity activity = (PrivacyNoticeActivity)target;
                PrivacyNoticeActivity.i(activity, view);
                return;
            case 4:
                s_2 cell = (s_2)target;
                cell.j();
                return;
            case 5:
                E_2 module = (E_2)target;

                // The clicked view must be a row that contains all four child views, because the
                // checkbox is dereferenced right away.
                CheckBox checkBox = view.findViewById(R.id.check_box_id);
                TextView title = view.findViewById(R.id.detail_title);
                TextView sub = view.findViewById(R.id.detail_subtitle);
                FrameLayout frame = view.findViewById(R.id.toggle_value);
                // The checkbox is flipped first, so module.i receives the new checked state
                // together with the row's index within module.B.
                checkBox.setChecked(!checkBox.isChecked());
                module.i(checkBox.isChecked(), module.B.indexOfChild(view), title, sub, frame);
                return;
            case 6:
                SimplePropertyFormCell outer = (SimplePropertyFormCell)target;
                Activity homeScreen = ContextUtils.findActivity(view.getContext());
                // The activity is found through the view's context, and the click does nothing
                // unless that activity is a FragmentActivity.
                if(homeScreen instanceof FragmentActivity) {
                    // The soft keyboard is hidden through the focused view's window token, and
                    // this step is skipped when no view has focus.
                    View currentView = homeScreen.getCurrentFocus();
                    if(currentView != null) {
                        InputMethodManager inputMethodManager = (InputMethodManager)homeScreen.getSystemService(Activity.INPUT_METHOD_SERVICE);
                        inputMethodManager.hideSoftInputFromWindow(currentView.getWindowToken(), 0);
                    }
                    FragmentManager fm = ((FragmentActivity)homeScreen).getSupportFragmentManager();
                    new QRCodeConfig.a_2();
                    QRCodeConfig config = new QRCodeConfig(0);
                    // Each click builds a fresh config and dialog. The bound method reference
                    // reads outer.c when it is created, so a later change to that field is not
                    // seen by this dialog.
                    QRCodeReaderDialogFragment frag = QRCodeReaderDialogFragment.newInstance(config, outer.c::setText);
                    frag.show(fm, QRCodeReaderDialogFragment.TAG);
                }
                return;
            case 7:
                OfflineFragment offlineFrag = (OfflineFragment)target;
                OfflineFragment.onDismissClick(offlineFrag, view);
                return;
            case 8:
                AppTourFragment tour = (AppTourFragment)target;
                AppTourFragment.onContinueClick(tour, view);
                return;
            case 9:
                BasicAuthFragment auth = (BasicAuthFragment)target;
                BasicAuthFragment.startLoading(auth, view);
                return;
            case 10:
                DefaultFileFragment defaultFileFrag = (DefaultFileFragment)target;
                DefaultFileFragment.onDefaultFileClick(defaultFileFrag, view);
                return;
            case 11:
                FavAdapter adapter = (FavAdapter)target;
                HomeScreen.FavoritesListener listener = adapter.favoritesListener;
                // Reaches the home screen through the adapter's favorites listener, then navigates
                // with the FAVORITES show-all type.
                HomeScreen home = listener.outer;
                home.navigateBasedOnShowAllType(ShowAllFragment.ShowAllType.FAVORITES);
                return;
            case 12:
                HomeScreen screen = (HomeScreen)target;
                HomeScreen.onRetryClick(screen, view);
                return;
            case 13:
                GlobalSearchFragment searchFrag = (GlobalSearchFragment)target;
                GlobalSearchFragment.navigateBack(searchFrag, view);
                return;
            case 14:
                RemoteDialogFragment remoteFrag = (RemoteDialogFragment)target;
                RemoteDialogFragment.dismissOnClick(remoteFrag, view);
                return;
            case 15:
                AnnotationActivity annotationActivity = (AnnotationActivity)target;
                AnnotationActivity.onColorSwatchClicked(annotationActivity, view);
                return;
            case 16:
                CCSLPrivacyStatementConsentActivity ccslActivity = (CCSLPrivacyStatementConsentActivity)target;
                CCSLPrivacyStatementConsentActivity.onConsentClick(ccslActivity, view);
                return;
            // Catches every kind not matched above, so a new kind added without its own case
            // silently goes to the EULA handler.
            default:
                EULAActivity eulaActivity = (EULAActivity)target;
                EULAActivity.onEulaClick(eulaActivity, view);
                return;
        }
    }
}
