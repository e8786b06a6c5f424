/*
 * Holds the bottom navigation view of a bound layout as a final field; subclasses supply the
 * binding logic, and the constructor observes no local fields.
 */
package app.databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.bottomnavigation.BottomNavigationView;

public abstract class BottomNavBinding extends ViewDataBinding {
    public final BottomNavigationView bottomNav;

    public BottomNavBinding(DataBindingComponent _bindingComponent, View _root, BottomNavigationView bottomNav) {
        super(_bindingComponent, _root, 0);
        this.bottomNav = bottomNav;
    }
}
