/*
 * Abstract binding that holds a single web view, assigned once by the constructor, with no
 * observable local fields.
 */
package app.databinding;

import android.view.View;
import android.webkit.WebView;

public abstract class WebViewBinding extends androidx.databinding.ViewDataBinding {
    public final WebView webView;

    public WebViewBinding(androidx.databinding.DataBindingComponent bindingComponent, View view,
                              WebView webView) {
        super(bindingComponent, view,  0);
        this.webView = webView;
    }

}
