/*
 * Supplies BottomNavigationManager instances to the dependency graph through one stateless, shared
 * factory.
 */
package app.di;

import com.sap.sac.navigation.BottomNavigationManager;

import dagger.internal.Factory;

/**
 * This factory returns a new BottomNavigationManager on each get(). The DoubleCheck wrapper in
 * SacComponent makes one instance per component.
 */
public final class BottomNavigationControllerFactory implements Factory {
    @Override
    public final Object get() {
        return new BottomNavigationManager();
    }

    /**
     * The holder class is initialised on first access, so the shared factory is created lazily and
     * only once.
     */
    public static final class InstanceHolder {
        public static final BottomNavigationControllerFactory instance = new BottomNavigationControllerFactory();
    }
}
