package app.databinding;

import android.view.View;
import android.webkit.WebView;
import android.widget.Button;

/**
 * Binding with two buttons and a WebView.
 */
public abstract class WebActionBinding extends androidx.databinding.ViewDataBinding {
    public final Button firstButton;
    public final Button secondButton;
    public final WebView webView;


    public WebActionBinding(androidx.databinding.DataBindingComponent e_2Var, View view, Button backButton,
                              Button forwardButton, WebView webView) {
        super(e_2Var, view,  0);
        // backButton is stored as firstButton and forwardButton as secondButton, by position.
        this.firstButton = backButton;
        this.secondButton = forwardButton;
        this.webView = webView;
    }

}
