/*
 * Binds the sign-in form to its view model by tracking changes in a bit mask of dirty flags and
 * updating only the affected views on each executeBindings pass. Setters and LiveData change
 * callbacks set bits and request a rebind. executeBindings takes and clears the mask under the
 * lock, re-reads the connecting and connect-enabled LiveData when needed, and updates the submit
 * button, the toolbar and the field click listeners. It then runs the toolbar's own bindings.
 * Clicks on the three fields all reach the view model's onFieldClicked through numbered
 * ClickListener callbacks.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.sap.epm.fpa.R;
import com.sap.sac.connection.ui.BasicAuthViewModel;

import app.scheduling.timeout.BindingAdapters;
import app.settings.ClickListener;

/**
 * Implements ClickListener.Listener so each of the three field callbacks routes back to onClick
 * with its own id.
 */
public final class BasicAuthBindingImpl extends AbstractBasicAuthBinding implements ClickListener.Listener {

    public static final ViewDataBinding.IncludedLayouts sIncludes;
    public static final SparseIntArray sViewsWithIds;
    static {
        // The array size 12 must equal the view count passed to mapBindings below, covering indices 0 to
        // 11.
        sIncludes = new ViewDataBinding.IncludedLayouts(12);
        // The included layout takes index 5 of the bindings array and becomes the toolbarLayout
        // binding.
        sIncludes.setIncludes(0, new String[]{"loading_indicator_layout"}
            , new int[]{5}
            , new int[]{R.layout.loading_indicator_layout});
        // Views with ids but no binding expressions get indices 6 to 11; of these, the constructor
        // passes on only index 11, as fab.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.container, 6);
        sViewsWithIds.put(R.id.usernameField, 7);
        sViewsWithIds.put(R.id.editTextTextPassword, 8);
        sViewsWithIds.put(R.id.editText, 9);
        sViewsWithIds.put(R.id.editTextTextEmailAddress, 10);
        sViewsWithIds.put(R.id.fab, 11);
    }
    public BasicAuthBindingImpl(DataBindingComponent bindingComponent, View root) {
        // mapBindings walks the root once and returns a 12-slot array of views and included
        // bindings, indexed as in sIncludes and sViewsWithIds.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 12, sIncludes, sViewsWithIds));
    }
    private BasicAuthBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Index mapping: 0 container, 1 submit, 2 server, 3 username, 4 password, 5 toolbar
        // binding, 11 fab.
        super(bindingComponent, root
                , (ConstraintLayout) bindings[0]
                , (Button) bindings[1]
                , (FloatingActionButton) bindings[11]
                , (ButtonTextBinding) bindings[5]
                , (EditText) bindings[3]
                , (EditText) bindings[4]
                , (EditText) bindings[2]
                );
        // Clears the tags mapBindings used to locate the bound views; the fields already hold the
        // view references.
        this.container.setTag(null);
        this.submitButton.setTag(null);
        ViewDataBinding includedBinding = this.toolbarLayout;
        if (includedBinding != null) {
            // Makes this binding the parent of the included one, so the child's rebind requests go
            // through this binding.
            setContainedBinding(includedBinding);
        }
        this.usernameField.setTag(null);
        this.passwordField.setTag(null);
        this.serverField.setTag(null);
        // Tags the root with this binding so the binding can later be looked up from the view.
        setRootTag(root);
        // The callbacks must exist before invalidateAll, because the first pass attaches them as
        // click listeners; ids 1, 2 and 3 select the branch in onClick.
        callback1 = new ClickListener(this, 1);
        callback2 = new ClickListener(this, 2);
        callback3 = new ClickListener(this, 3);
        invalidateAll();
    }
    /**
     * The field initializer runs before the constructor body, so this starts at -1 (all bits), and
     * invalidateAll then narrows it to 0x20. Bits: 0x1 toolbar, 0x2 connecting, 0x4
     * connectEnabled, 0x8 subtitle, 0x10 view model, 0x20 full rebind.
     */
    public long dirtyFlags = -1L;
    public final ClickListener callback1;
    public final ClickListener callback2;
    public final ClickListener callback3;

    @Override
    public final void setLifecycleOwner(androidx.lifecycle.LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        // Forwards the owner so LiveData observed by the included layout follows the same
        // lifecycle.
        this.toolbarLayout.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    public final void executeBindings() {
        long dirtyFlags;
        boolean connectingGetValue = false;
        int connectEnabledGetValue = 0;
        // Reading and zeroing the mask in one locked step means changes that arrive during this
        // pass set bits for the next pass instead of being lost.
        synchronized(this){
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0L;
        }
        String subtitle = mSubtitle;
        BasicAuthViewModel viewModel = mViewModel;
        // 0x36 combines the full-rebind, view-model and both LiveData bits. After only setSubtitle
        // (0x8), for example, this block is skipped and only the label updates.
        if ((dirtyFlags & 0x36L) != 0) {
            if ((dirtyFlags & 0x32L) != 0) {
                androidx.lifecycle.LiveData<Boolean> connecting = null;
                if (viewModel != null) {
                    connecting = viewModel.getConnecting();
                }
                // Re-points slot 1 to the current LiveData, or clears it when that is null, so
                // onFieldChange follows the new view model's object.
                updateLiveDataRegistration(1, connecting);
                // safeUnbox turns a null value, or a missing LiveData, into false.
                connectingGetValue = ViewDataBinding.safeUnbox(connecting != null ? connecting.getValue() : null);
            }
            if ((dirtyFlags & 0x34L) != 0) {
                androidx.lifecycle.LiveData connectEnabled = null;
                if (viewModel != null) {
                    connectEnabled = viewModel.getConnectEnabled();
                }
                updateLiveDataRegistration(2, connectEnabled);
                // A null value unboxes to 0.
                connectEnabledGetValue = ViewDataBinding.safeUnbox(connectEnabled != null ? (Integer) connectEnabled.getValue() : null);
            }
        }
        if ((dirtyFlags & 0x32L) != 0) {
            this.submitButton.setEnabled(connectingGetValue);
        }
        if ((dirtyFlags & 0x34L) != 0) {
            // The integer value is used directly as the visibility of the toolbar's root view.
            this.toolbarLayout.getRoot().setVisibility(connectEnabledGetValue);
        }
        if ((dirtyFlags & 0x28L) != 0) {
            this.toolbarLayout.setLabel(subtitle);
        }
        // Listeners and the text-selection setting depend on no variable, so they are applied only
        // on a full rebind.
        if ((dirtyFlags & 0x20L) != 0) {
            this.usernameField.setOnClickListener(this.callback2);
            BindingAdapters.disableTextSelection(this.usernameField);
            this.passwordField.setOnClickListener(this.callback3);
            this.serverField.setOnClickListener(this.callback1);
        }
        // Runs the included binding's pending updates after this binding's own, so the label just
        // set is applied in the same pass.
        executeBindingsOn(toolbarLayout);
    }

    @Override
    public final void invalidateAll() {
        synchronized(this) {
            // Replaces the mask rather than ORing into it: 0x20 alone matches every mask tested in
            // executeBindings (0x36, 0x32, 0x34, 0x28, 0x20).
            dirtyFlags = 0x20L;
        }
        toolbarLayout.invalidateAll();
        requestRebind();
    }

    @Override
    public final boolean hasPendingBindings() {
        synchronized(this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        // Pending work in the included binding counts as pending here as well.
        if (toolbarLayout.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the slot number given when the object was registered; slot 0 is the
        // toolbar binding, and unknown slots return false.
        switch (localFieldId) {
            case 0 :
                return onChangeToolbarLayout((ButtonTextBinding) object, fieldId);
            case 1 :
                return onChangeViewModelConnecting((androidx.lifecycle.LiveData<Boolean>) object, fieldId);
            case 2 :
                return onChangeViewModelConnectEnabled((androidx.lifecycle.LiveData) object, fieldId);
        }
        return false;
    }
    private boolean onChangeToolbarLayout(ButtonTextBinding ToolbarLayout, int fieldId) {
        // Only fieldId 0 sets the bit and asks for a rebind; any other id returns false and leaves
        // the mask unchanged.
        if (fieldId == 0) {
            synchronized(this) {
                    dirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelConnecting(androidx.lifecycle.LiveData<Boolean> ViewModelConnecting, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    dirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelConnectEnabled(androidx.lifecycle.LiveData ViewModelConnectEnabled, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    dirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }

    @Override
    public final void setViewModel(BasicAuthViewModel ViewModel) {
        // Bit 0x10 makes the next pass re-read both LiveData values from the new view model; the
        // label is left alone unless 0x8 or 0x20 is also set.
        this.mViewModel = ViewModel;
        synchronized(this) {
            dirtyFlags |= 0x10L;
        }
        // Notifies under the same id that setVariable accepts for the view model.
        notifyPropertyChanged(2);
        super.requestRebind();
    }

    @Override
    public final void setSubtitle(String Subtitle) {
        this.mSubtitle = Subtitle;
        synchronized(this) {
            // Bit 0x8 is tested only by the 0x28 check, so a subtitle change updates just the
            // toolbar label.
            dirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(18);
        super.requestRebind();
    }

    @Override
    public final void onClick(View view, int callbackId) {
        switch(callbackId) {
            case 1: {
                BasicAuthViewModel viewModel0 = mViewModel;
                if (viewModel0 != null) {
                    viewModel0.onFieldClicked();
                }
                break;
            }
            case 2: {
                BasicAuthViewModel viewModel1 = mViewModel;
                if (viewModel1 != null) {
                    viewModel1.onFieldClicked();
                }
                break;
            }
            case 3: {
                BasicAuthViewModel viewModel2 = mViewModel;
                if (viewModel2 != null) {
                    viewModel2.onFieldClicked();
                }
                break;
            }
        }
    }

    @Override
    public boolean setVariable(int variableId, Object variable)  {
        boolean variableSet = true;
        if (2 == variableId) {
            setViewModel((BasicAuthViewModel) variable);
        }
        else if (18 == variableId) {
            setSubtitle((String) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }
}
