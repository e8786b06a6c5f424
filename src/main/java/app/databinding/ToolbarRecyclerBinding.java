/*
 * Abstract binding for a layout with two frames, a RecyclerView and a MaterialToolbar; it holds
 * only view references, with no variables and zero local fields for observables.
 */
package app.databinding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.appbar.MaterialToolbar;

public abstract class ToolbarRecyclerBinding extends ViewDataBinding {

  public final FrameLayout firstFrame;

  public final FrameLayout secondFrame;

  public final RecyclerView recyclerView;

  public final MaterialToolbar toolbar;
  /**
   * Arguments are stored in the order given; both frames share a type, so swapping them still
   * compiles.
   */
  public ToolbarRecyclerBinding(DataBindingComponent bindingComponent, View root, FrameLayout firstFrame, FrameLayout secondFrame, RecyclerView recyclerView, MaterialToolbar toolbar) {
    super(bindingComponent, root, 0);
    this.firstFrame = firstFrame;
    this.secondFrame = secondFrame;
    this.recyclerView = recyclerView;
    this.toolbar = toolbar;
  }
  }
