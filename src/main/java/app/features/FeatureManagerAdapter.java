/*
 * Adapts a Kotlin two-argument callback to the fragment's toggle handler and returns Unit.
 */
package app.features;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

import com.sap.sac.featuremanager.FeatureManagerFragment;

public final class FeatureManagerAdapter implements Function2 {
    public final FeatureManagerFragment fragment;

    public FeatureManagerAdapter(FeatureManagerFragment featureManagerFragment) {
        this.fragment = featureManagerFragment;
    }

    @Override
    public final Object invoke(Object sender, Object e) {
        // The first argument is cast to the feature key and the second unboxed to its new state; a
        // non-Boolean or null second argument throws here.
        FeatureManagerFragment.onFeatureToggled(this.fragment, ((String)sender), ((Boolean)e).booleanValue());
        return Unit.INSTANCE;
    }
}
