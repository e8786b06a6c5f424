/*
 * Builds one of two objects, chosen by kind, from four injected providers: for kind 0 a
 * PasswordSettingViewModel with two fields filled after construction, and for any other kind a
 * UsageTrackingUtilities. Every get() pulls fresh values from the providers and returns a new
 * object, so sharing one instance is up to whatever wraps this factory.
 */
package app.di;

import android.app.Application;

import com.sap.sac.apppassword.BiometricsHelper;
import com.sap.sac.apppassword.PasswordSettingViewModel;
import com.sap.sac.usagetracking.UsageTrackingActionData;
import com.sap.sac.usagetracking.UsageTrackingCommonData;
import com.sap.sac.usagetracking.manager.UsageTrackingManager;
import com.sap.sac.usagetracking.utility.UsageTrackingUtilities;

import app.passcode.PasscodeVerifier;

import dagger.internal.Factory;

import javax.inject.Provider;

import storage.KeyValueStore;

/**
 * Kind 0 builds a PasswordSettingViewModel from (verifier, usage tracking manager, application
 * module, biometrics helper); kind 1 builds UsageTrackingUtilities from (usage tracking manager,
 * common data, action data, active user store). The providers must come in that order.
 */
public final class SharedFactory implements Factory {
    public final Provider first;
    public final Provider second;
    public final Provider third;
    public final Provider fourth;
    public final int kind;

    public SharedFactory(Provider first, Provider second, Provider third, Provider fourth, int kind) {
        this.first = first;
        this.second = second;
        this.third = third;
        this.fourth = fourth;
        this.kind = kind;
    }

    @Override
    public final Object get() {
        // Only 0 is tested, so kind 1 or any other value takes the UsageTrackingUtilities branch.
        if (kind == 0) {
            PasswordSettingViewModel viewModel = new PasswordSettingViewModel(
                    (Application) third.get(), (PasscodeVerifier) first.get());
            // These two are set on the finished view model rather than passed to its constructor,
            // so they are still unset while the constructor runs.
            viewModel.usageTrackingManager = (UsageTrackingManager) second.get();
            viewModel.biometricsHelper = (BiometricsHelper) fourth.get();
            return viewModel;
        }
        // The constructor takes the providers in reverse order: fourth, third, second, first.
        return new UsageTrackingUtilities(
                (KeyValueStore) fourth.get(),
                (UsageTrackingActionData) third.get(),
                (UsageTrackingCommonData) second.get(),
                (UsageTrackingManager) first.get());
    }
}
