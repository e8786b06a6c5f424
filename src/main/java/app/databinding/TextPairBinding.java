package app.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.databinding.e_2;
import androidx.databinding.l_2;

/**
 * Two-label layout with no view model and no observed fields.
 */
public abstract class TextPairBinding extends l_2 {

  public static final int NO_INCLUDE_ID;

  public final TextView firstLabel;

  public final TextView secondLabel;

  static {
    NO_INCLUDE_ID = 0;
  }

  public TextPairBinding(e_2 bindingComponent, View root, TextView firstLabel, TextView secondLabel) {
    super(bindingComponent, root, 0);
    this.firstLabel = firstLabel;
    this.secondLabel = secondLabel;
  }
  }
