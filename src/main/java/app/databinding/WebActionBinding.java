/*
 * Abstract binding that holds two buttons and a web view; the constructor's backButton and
 * forwardButton are stored as firstButton and secondButton.
 */
package app.databinding;

import android.view.View;
import android.webkit.WebView;
import android.widget.Button;

public abstract class WebActionBinding extends androidx.databinding.ViewDataBinding {
    public final Button firstButton;
    public final Button secondButton;
    public final WebView webView;


    public WebActionBinding(androidx.databinding.DataBindingComponent bindingComponent, View view, Button backButton,
                              Button forwardButton, WebView webView) {
        // No observable local fields are reserved.
        super(bindingComponent, view,  0);
        this.firstButton = backButton;
        this.secondButton = forwardButton;
        this.webView = webView;
    }

}
