/*
 * Abstract data-binding base that holds one non-null ImageView reference and passes zero local
 * observable slots to ViewDataBinding, so subclasses built on it observe nothing at this level.
 */
package app.databinding;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

public abstract class AvatarBaseBinding extends ViewDataBinding {

    @NonNull
    public final ImageView imageView;

    public AvatarBaseBinding(@NonNull DataBindingComponent bindingComponent, @NonNull
                                    View root_, @NonNull
                                    ImageView imageView) {
        super(bindingComponent, root_, 0);
        this.imageView = imageView;
    }

}
