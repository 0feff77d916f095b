/*
 * Binds the activity_layer_viewer layout, which exposes only its ConstraintLayout root. inflate
 * loads the resource and passes the tree to bind, which wraps it without looking up any children.
 */
package com.meldavia.buildmeup.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.meldavia.buildmeup.R;

import androidx.viewbinding.ViewBinding;

public final class ActivityLayerViewerBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  private ActivityLayerViewerBinding(@NonNull ConstraintLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityLayerViewerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityLayerViewerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_layer_viewer, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityLayerViewerBinding bind(@NonNull View rootView) {
    // A null root fails here with a message that is just the parameter name. A non-null view that
    // is not a ConstraintLayout fails at the cast below with ClassCastException.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new ActivityLayerViewerBinding((ConstraintLayout) rootView);
  }
}
