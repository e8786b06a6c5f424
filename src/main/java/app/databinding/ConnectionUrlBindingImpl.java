/*
 * Keeps a connection form in step with a ConnectionUrlViewModel. Six LiveData values drive the
 * colour state of the label and the input, the connect button's enabled state, the input text, the
 * message text and its visibility, and the visibility of an included loading indicator. The URL
 * variable becomes that indicator's label. Setters and LiveData observers only OR bits into
 * mDirtyFlags and request a rebind; executeBindings later takes the flags and touches only the
 * views whose bits are set. Typing in the URL input and taps on it flow back into the view model
 * through two callback listeners.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LifecycleOwner;

import app.scheduling.timeout.BindingAdapters;
import app.settings.ClickListener;
import app.settings.TextChangedListener;
import com.sap.sac.connection.ui.ConnectionUrlViewModel;
import com.sap.sac.utils.ViewState;

public final class ConnectionUrlBindingImpl extends ConnectionUrlBinding implements ClickListener.Listener, TextChangedListener.Listener {
    /**
     * Eight binding slots. Slot 0, the root, holds one included layout whose binding lands in slot
     * 5, which the constructor casts to ButtonTextBinding.
     */
    public static final ViewDataBinding.IncludedLayouts sIncludes;
    /**
     * Maps two view ids to slots 6 and 7; the constructor casts only slots 0 to 5, so those two
     * views get no field here.
     */
    public static final SparseIntArray sViewsWithIds;
    
    public final ClickListener mCallback3;
    
    public final TextChangedListener mCallback4;
    /**
     * Bits 0x1 to 0x40 mirror local field ids 0 to 6 (bit = 1 << id), 0x80 marks the URL variable,
     * 0x100 the view model and 0x200 a full invalidate. The -1 start value is replaced by 0x200
     * when the constructor ends with invalidateAll. Every read and write of this field is done
     * under synchronized(this).
     */
    public long mDirtyFlags = -1;
    
    static {
        sIncludes = new ViewDataBinding.IncludedLayouts(8);
        sIncludes.setIncludes(0, new String[]{"loading_indicator_layout"}, new int[]{5}, new int[]{com.sap.epm.fpa.R.layout.loading_indicator_layout});
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(2131362405, 6);
        sViewsWithIds.put(2131362940, 7);
    }
    
    public ConnectionUrlBindingImpl(DataBindingComponent component, View root) {
        // mapBindings walks the root's view hierarchy to fill the eight-slot array that the
        // private constructor casts from.
        this(component, root, mapBindings(component, root, 8, sIncludes, sViewsWithIds));
    }
    private ConnectionUrlBindingImpl(DataBindingComponent component, View root, Object[] bindings) {
        super(component, root
            , (android.widget.TextView) bindings[4]
            , (android.widget.Button) bindings[1]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[0]
            , (ButtonTextBinding) bindings[5]
            , (android.widget.EditText) bindings[2]
            , (android.widget.TextView) bindings[3]
            );
        // Clears the tags that mapBindings used to locate these views.
        this.labelView.setTag(null);
        this.connectButton.setTag(null);
        this.rootLayout.setTag(null);
        // Makes this binding the container of the included indicator, so rebind requests from that
        // binding go through this one.
        setContainedBinding(this.loadingIndicator);
        this.urlInput.setTag(null);
        this.messageView.setTag(null);
        setRootTag(root);
        // Neither onClick nor onTextChanged reads its callbackId, so ids 1 and 2 only tell the two
        // listeners apart.
        mCallback3 = new ClickListener(this, 1);
        mCallback4 = new TextChangedListener(this, 2);
        // Sets only the 0x200 bit, which is in every mask in executeBindings, so the first pass
        // reads every value and attaches the listeners.
        invalidateAll();
    }
    
    @Override
    public final void setLifecycleOwner(LifecycleOwner owner) {
        super.setLifecycleOwner(owner);
        // Forwarded so that LiveData inside the included layout is observed with the same owner;
        // LiveData registrations observe only once an owner is set.
        this.loadingIndicator.setLifecycleOwner(owner);
    }
    
    @Override
    public final void setUrl(java.lang.String Url) {
        this.mUrl = Url;
        // The value is stored before the bit is set, so the pass that sees 0x80 reads the new URL;
        // only the indicator label (mask 0x280) uses it.
        synchronized(this) {
                mDirtyFlags |= 0x80L;
        }
        notifyPropertyChanged(18);
        requestRebind();
    }
    
    @Override
    public final void setViewModel(ConnectionUrlViewModel viewModel) {
        this.mViewModel = viewModel;
        // 0x100 is in every read mask, so swapping the view model re-reads and re-registers all
        // six LiveData sources, and a null model unregisters them all.
        synchronized(this) {
                mDirtyFlags |= 0x100L;
        }
        notifyPropertyChanged(23);
        requestRebind();
    }
    
    @Override
    public final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the slot given to updateLiveDataRegistration (0, 1 and 3 to 6) or the
        // included ButtonTextBinding (2). Each handler sets bit 1 << id, and a true return makes
        // the framework schedule a rebind. Any other id returns false and marks nothing.
        switch (localFieldId) {
            case 0 :
                return onChangeViewModelUrlMessageVisibility((androidx.lifecycle.LiveData) object, fieldId);
            case 1 :
                return onChangeViewModelLoadingVisibility((androidx.lifecycle.LiveData) object, fieldId);
            case 2 :
                return onChangeProgressIndicator((ButtonTextBinding) object, fieldId);
            case 3 :
                return onChangeViewModelConnectEnabled((androidx.lifecycle.MutableLiveData<java.lang.Boolean>) object, fieldId);
            case 4 :
                return onChangeViewModelUrl((androidx.lifecycle.MutableLiveData<java.lang.String>) object, fieldId);
            case 5 :
                return onChangeViewModelUrlMessage((androidx.lifecycle.LiveData<java.lang.String>) object, fieldId);
            case 6 :
                return onChangeViewModelViewState((androidx.lifecycle.MutableLiveData<ViewState>) object, fieldId);
        }
        return false;
    }
    // field id 0 stands for all properties
    private boolean onChangeViewModelUrlMessageVisibility(androidx.lifecycle.LiveData ViewModelUrlMessageVisibility, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelLoadingVisibility(androidx.lifecycle.LiveData ViewModelLoadingVisibility, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeProgressIndicator(ButtonTextBinding ProgressIndicator, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    // 0x4 is in no mask of executeBindings; the included binding is brought up to
                    // date by executeBindingsOn at the end of that method.
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelConnectEnabled(androidx.lifecycle.MutableLiveData<java.lang.Boolean> ViewModelConnectEnabled, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelUrl(androidx.lifecycle.MutableLiveData<java.lang.String> ViewModelUrl, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelUrlMessage(androidx.lifecycle.LiveData<java.lang.String> ViewModelUrlMessage, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x20L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelViewState(androidx.lifecycle.MutableLiveData<ViewState> ViewModelViewState, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x40L;
            }
            return true;
        }
        return false;
    }
    
    @Override
    public final void onTextChanged(int callbackId, CharSequence s) {
        ConnectionUrlViewModel viewModel = this.mViewModel;
        // With no view model, typing does nothing.
        if (viewModel != null) {
            CharSequence s2;
            // The typed text s is not read; only the view model's current error text decides.
            // Example: null or "" sets viewState to ACTIVE, which flags 0x40 and reruns the colour
            // block; any non-empty error text leaves viewState unchanged.
            s2 = viewModel.getErrorText().getValue();
            if (s2 == null || (s2.length() == 0)) {
                viewModel.getViewState().setValue(ViewState.ACTIVE);
            }
        }
    }
    
    @Override
    public final void onClick(View view, int callbackId) {
        ConnectionUrlViewModel viewModel = this.mViewModel;
        if (viewModel != null) {
            // Any tap on the URL input clears the view model's error message; callbackId is not
            // checked.
            viewModel.getErrorMessage().setValue(null);
        }
    }
    
    @Override
    public final void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Flags are read and zeroed in one locked step, so a change that arrives during this
            // pass sets fresh bits and gets another pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String Url = this.mUrl;
        ConnectionUrlViewModel viewModel = this.mViewModel;
        int viewModelUrlMessageVisibility = 0;
        int viewModelLoadingVisibility = 0;
        boolean viewModelConnectEnabled = false;
        java.lang.String viewModelUrlDataGet = null;
        java.lang.String viewModelUrlMessageDataGet = null;
        ViewState viewModelViewStateDataGet = null;
        
        // 0x37b covers the six LiveData bits read below plus 0x100 and 0x200. A change to only the
        // URL (0x80) or to the included binding (0x4) skips every read.
        if ((dirtyFlags & 0x37bL) != 0) {
            
            
            // Each read block runs for its own bit, for a new view model or for a full invalidate.
            // Example: a urlInput change sets 0x10 and re-reads only that value.
            if ((dirtyFlags & 0x301L) != 0) {
                // safeUnbox turns a missing Integer into 0, which is View.VISIBLE, so with no view
                // model or no value the message view is shown.
                androidx.lifecycle.LiveData ViewModelUrlMessageVisibility = null;
                if (viewModel != null) {
                    // read viewModel.errorVisibility
                    ViewModelUrlMessageVisibility = viewModel.getErrorVisibility();
                }
                // Registering the current LiveData, or null, moves slot 0's observer to whatever
                // the view model now holds, or removes it.
                updateLiveDataRegistration(0, ViewModelUrlMessageVisibility);
                

                // read safeUnbox(viewModel.errorVisibility.getData())
                viewModelUrlMessageVisibility = safeUnbox(ViewModelUrlMessageVisibility != null ? (java.lang.Integer) ViewModelUrlMessageVisibility.getValue() : null);
            }
            if ((dirtyFlags & 0x302L) != 0) {
                androidx.lifecycle.LiveData ViewModelLoadingVisibility = null;
                if (viewModel != null) {
                    // read viewModel.progressVisibility
                    ViewModelLoadingVisibility = viewModel.getProgressVisibility();
                }
                updateLiveDataRegistration(1, ViewModelLoadingVisibility);
                

                // read safeUnbox(viewModel.progressVisibility.getData())
                viewModelLoadingVisibility = safeUnbox(ViewModelLoadingVisibility != null ? (java.lang.Integer) ViewModelLoadingVisibility.getValue() : null);
            }
            // A null view model, LiveData or value unboxes to false, which disables the connect
            // button.
            if ((dirtyFlags & 0x308L) != 0) {
                androidx.lifecycle.MutableLiveData<java.lang.Boolean> ViewModelConnectEnabled = null;
                if (viewModel != null) {
                    // read viewModel.loadingVisible (idle: the connect button is enabled)
                    ViewModelConnectEnabled = viewModel.getLoadingVisible();
                }
                updateLiveDataRegistration(3, ViewModelConnectEnabled);
                

                // read safeUnbox(viewModel.loadingVisible.getData())
                viewModelConnectEnabled = safeUnbox(ViewModelConnectEnabled != null ? ViewModelConnectEnabled.getValue() : null);
            }
            if ((dirtyFlags & 0x310L) != 0) {
                androidx.lifecycle.MutableLiveData<java.lang.String> ViewModelUrl = null;
                if (viewModel != null) {
                    // read viewModel.urlInput
                    ViewModelUrl = viewModel.getUrlInput();
                }
                updateLiveDataRegistration(4, ViewModelUrl);
                

                // The raw String is kept, so a null value reaches setText as null.
                if (ViewModelUrl != null) {
                    // read viewModel.urlInput.getData()
                    viewModelUrlDataGet = ViewModelUrl.getValue();
                }
            }
            if ((dirtyFlags & 0x320L) != 0) {
                androidx.lifecycle.LiveData<java.lang.String> ViewModelUrlMessage = null;
                if (viewModel != null) {
                    // read viewModel.errorLabel
                    ViewModelUrlMessage = viewModel.getErrorLabel();
                }
                updateLiveDataRegistration(5, ViewModelUrlMessage);
                

                if (ViewModelUrlMessage != null) {
                    // read viewModel.errorLabel.getData()
                    viewModelUrlMessageDataGet = ViewModelUrlMessage.getValue();
                }
            }
            if ((dirtyFlags & 0x340L) != 0) {
                androidx.lifecycle.MutableLiveData<ViewState> ViewModelViewState = null;
                if (viewModel != null) {
                    // read viewModel.viewState
                    ViewModelViewState = viewModel.getViewState();
                }
                updateLiveDataRegistration(6, ViewModelViewState);
                

                if (ViewModelViewState != null) {
                    // read viewModel.viewState.getData()
                    viewModelViewStateDataGet = ViewModelViewState.getValue();
                }
            }
        }
        // Views are written only after every read, and each write repeats its read block's mask,
        // so a view is touched only when its inputs may have changed.
        if ((dirtyFlags & 0x340L) != 0) {
            BindingAdapters.applyTextColorState(this.labelView, viewModelViewStateDataGet);
            BindingAdapters.applyEditTextColor(this.urlInput, viewModelViewStateDataGet);
        }
        if ((dirtyFlags & 0x308L) != 0) {
            this.connectButton.setEnabled(viewModelConnectEnabled);
        }
        if ((dirtyFlags & 0x302L) != 0) {
            this.loadingIndicator.getRoot().setVisibility(viewModelLoadingVisibility);
        }
        // 0x280 is the URL variable or a full invalidate.
        if ((dirtyFlags & 0x280L) != 0) {
            this.loadingIndicator.setLabel(Url);
        }
        // Listeners are attached only when 0x200 is set, which happens from the constructor or a
        // later invalidateAll. The null arguments leave only the on-text-changed hook in the
        // watcher.
        if ((dirtyFlags & 0x200L) != 0) {
            this.urlInput.setOnClickListener(mCallback3);
            androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.urlInput, null, mCallback4, null, null);
        }
        if ((dirtyFlags & 0x310L) != 0) {
            // TextViewBindingAdapter.setText leaves the EditText untouched when its content
            // already matches, so echoing the user's own typing back does not reset it.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.urlInput, viewModelUrlDataGet);
        }
        if ((dirtyFlags & 0x320L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.messageView, viewModelUrlMessageDataGet);
        }
        if ((dirtyFlags & 0x301L) != 0) {
            this.messageView.setVisibility(viewModelUrlMessageVisibility);
        }
        // Runs the included layout's pending bindings after this layout's own bindings.
        executeBindingsOn(this.loadingIndicator);
    }
    @Override
    public final boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // Pending work in the included binding also counts as pending here.
        if (loadingIndicator.hasPendingBindings()) {
            return true;
        }
        return false;
    }
    
    @Override
    public final void invalidateAll() {
        synchronized(this) {
            // Assigns rather than ORs the flags: 0x200 already falls in every mask, so other bits
            // would add nothing.
            mDirtyFlags = 0x200L;
        }
        this.loadingIndicator.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, Object variable)  {
        boolean variableSet = true;
        // 18 and 23 are the same ids that the setters pass to notifyPropertyChanged; any other id
        // changes nothing and returns false.
        if (18 == variableId) {
            setUrl((java.lang.String) variable);
        }
        else if (23 == variableId) {
            setViewModel((ConnectionUrlViewModel) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }
}
