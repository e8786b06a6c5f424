/*
 * Holds the views of a connection screen, including a nested binding for an included
 * loading-indicator layout. It also holds two bindable variables, a URL string and a view model.
 * The base constructor reserves seven local observable slots. A subclass implements the setters,
 * and the getters return whatever it last stored.
 */
package app.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.sap.sac.connection.ui.ConnectionUrlViewModel;

public abstract class ConnectionUrlBinding extends ViewDataBinding {
   public final Button connectButton;
   public final EditText urlInput;
   public final ButtonTextBinding loadingIndicator;
   public final ConstraintLayout rootLayout;
   public final TextView messageView;
   public final TextView labelView;
   public String mUrl;
   public ConnectionUrlViewModel mViewModel;

   public ConnectionUrlBinding(DataBindingComponent component, View root, TextView labelView, Button connectButton, ConstraintLayout rootLayout, ButtonTextBinding loadingIndicator, EditText urlInput, TextView messageView) {
      super(component, root, 7);
      this.labelView = labelView;
      this.connectButton = connectButton;
      this.rootLayout = rootLayout;
      this.loadingIndicator = loadingIndicator;
      this.urlInput = urlInput;
      this.messageView = messageView;
   }

   /**
    * Abstract so the subclass can mark the URL dirty and request a rebind as well as store it.
    */
   public abstract void setUrl(String url);
   public String getUrl() {
       return mUrl;
   }

   public abstract void setViewModel(ConnectionUrlViewModel viewModel);
   public ConnectionUrlViewModel getViewModel() {
       return mViewModel;
   }
}
