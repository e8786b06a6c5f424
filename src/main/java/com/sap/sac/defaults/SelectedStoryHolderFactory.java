/*
 * Stateless factory that returns a new SelectedStoryHolder on every get(); FactoryHolder keeps one
 * shared factory instance.
 */
package com.sap.sac.defaults;

import dagger.internal.Factory;

public final class SelectedStoryHolderFactory implements Factory {

    public static final class FactoryHolder {

        public static final SelectedStoryHolderFactory INSTANCE = new SelectedStoryHolderFactory();
    }

    @Override
    public final Object get() {
        return new SelectedStoryHolder();
    }


}
