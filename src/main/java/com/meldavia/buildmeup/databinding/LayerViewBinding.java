/*
 * Binds the layer_view layout, whose FrameLayout root must contain a LayerView with id
 * R.id.layerView. inflate loads the resource, and bind finds that one child and returns it with
 * the root. If the child is absent, bind throws a NullPointerException carrying the id's resource
 * name instead of returning an instance with a null field.
 */
package com.meldavia.buildmeup.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.meldavia.buildmeup.R;
import com.meldavia.buildmeup.custom.LayerView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class LayerViewBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final LayerView layerView;

  private LayerViewBinding(@NonNull FrameLayout rootView, @NonNull LayerView layerView) {
    this.rootView = rootView;
    this.layerView = layerView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayerViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayerViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.layer_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayerViewBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.layerView;
      // The search covers the root's descendants but not the root itself, so layerView may sit at
      // any depth under the FrameLayout. It must be the custom LayerView class, or the assignment
      // fails with ClassCastException.
      LayerView layerView = ViewBindings.findChildViewById(rootView, id);
      if (layerView == null) {
        break missingId;
      }

      return new LayerViewBinding((FrameLayout) rootView, layerView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
