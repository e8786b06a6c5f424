/*
 * Declares the injection entry points that activities, fragments and a background worker call to
 * receive their dependencies. Each method fills the fields of an instance the caller has already
 * built and creates nothing itself, so it must run before any injected field is read.
 */
package app.di;

import com.sap.sac.MainActivity;
import com.sap.sac.annotation.AnnotationActivity;
import com.sap.sac.apppassword.AppPasswordFragment;
import com.sap.sac.catalog.CatalogFragment;
import com.sap.sac.catalog.details.CatalogDetailsActivity;
import com.sap.sac.connection.ui.ConnectionUrlFragment;
import com.sap.sac.featuremanager.FeatureManagerFragment;
import com.sap.sac.search.GlobalSearchFragment;
import com.sap.sac.settings.ProfileSettingsActivity;
import com.sap.sac.settings.ServerDetailFragment;
import com.sap.sac.usagetracking.manager.UsageTrackingPayloadWorker;

/**
 * The application's object graph as the screens see it: each inject method fills the target's
 * fields from the graph (members injection).
 */
public interface AppComponent {
    void inject(MainActivity activity);

    void inject(AnnotationActivity activity);

    void inject(CatalogDetailsActivity activity);

    void inject(ProfileSettingsActivity activity);

    void inject(CatalogFragment fragment);

    void inject(AppPasswordFragment fragment);

    void inject(GlobalSearchFragment fragment);

    void inject(FeatureManagerFragment fragment);

    void inject(ConnectionUrlFragment fragment);

    void inject(ServerDetailFragment fragment);

    /**
     * Also members injection, but on a worker object the caller has already created rather than on
     * a screen.
     */
    void injectWorker(UsageTrackingPayloadWorker worker);
}
