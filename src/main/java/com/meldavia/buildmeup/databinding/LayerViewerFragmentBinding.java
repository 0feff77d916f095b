/*
 * Binds the layer_viewer_fragment layout: a RelativeLayout root holding a RangeBar, a SwipeStack
 * and two TextView fields. inflate loads the resource and always goes through bind. bind looks up
 * the four ids in the order rb, swipeStack, tvHeader, tvSubhead and builds the instance only if
 * all are found. The first missing id stops the lookups and is reported by name in a
 * NullPointerException, so callers get either every field set or no object.
 */
package com.meldavia.buildmeup.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.appyvet.materialrangebar.RangeBar;
import com.meldavia.buildmeup.R;
import com.meldavia.buildmeup.custom.SwipeStack;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class LayerViewerFragmentBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RangeBar rb;

  @NonNull
  public final SwipeStack swipeStack;

  @NonNull
  public final TextView tvHeader;

  @NonNull
  public final TextView tvSubhead;

  /**
   * Reached only from bind after all four lookups succeeded. tvHeader and tvSubhead share the
   * TextView type, so swapping them here or in the call in bind would compile silently.
   */
  private LayerViewerFragmentBinding(@NonNull RelativeLayout rootView, @NonNull RangeBar rb,
      @NonNull SwipeStack swipeStack, @NonNull TextView tvHeader, @NonNull TextView tvSubhead) {
    this.rootView = rootView;
    this.rb = rb;
    this.swipeStack = swipeStack;
    this.tvHeader = tvHeader;
    this.tvSubhead = tvSubhead;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayerViewerFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayerViewerFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only shapes the root's layout params here. Attaching happens through addView, which
    // requires a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.layer_viewer_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayerViewerFragmentBinding bind(@NonNull View rootView) {
    int id;
    // A break jumps straight to the resource-name lookup after this block, with id still holding
    // the id that failed.
    missingId: {
      id = R.id.rb;
      RangeBar rb = ViewBindings.findChildViewById(rootView, id);
      if (rb == null) {
        break missingId;
      }

      id = R.id.swipeStack;
      SwipeStack swipeStack = ViewBindings.findChildViewById(rootView, id);
      if (swipeStack == null) {
        break missingId;
      }

      id = R.id.tvHeader;
      TextView tvHeader = ViewBindings.findChildViewById(rootView, id);
      if (tvHeader == null) {
        break missingId;
      }

      id = R.id.tvSubhead;
      TextView tvSubhead = ViewBindings.findChildViewById(rootView, id);
      if (tvSubhead == null) {
        break missingId;
      }

      return new LayerViewerFragmentBinding((RelativeLayout) rootView, rb, swipeStack, tvHeader,
          tvSubhead);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
