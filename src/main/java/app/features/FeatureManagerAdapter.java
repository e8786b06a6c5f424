package app.features;

import M5.BinaryFunction;

import com.sap.sac.featuremanager.FeatureManagerFragment;

public final class FeatureManagerAdapter implements BinaryFunction {
    public final FeatureManagerFragment fragment;

    public FeatureManagerAdapter(FeatureManagerFragment featureManagerFragment) {
        this.fragment = featureManagerFragment;
    }

    @Override
    public final Object invoke(Object sender, Object e) {
        // The first argument must be a String and the second a non-null Boolean. Anything else
        // throws on cast or unboxing.
        return FeatureManagerFragment.onFeatureToggled(this.fragment, ((String)sender), ((Boolean)e).booleanValue());
    }
}
