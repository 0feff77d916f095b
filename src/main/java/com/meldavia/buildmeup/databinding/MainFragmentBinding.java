/*
 * Binds the main_fragment layout: a RelativeLayout root with ten typed children. Among them are a
 * Button, a ConstraintLayout, four ImageButton fields, a RangeBar, a SurfaceView from the
 * org.rajawali3d package and two TextView fields. inflate loads the resource and passes it to
 * bind, which resolves the ids in declaration order and returns an instance only once all ten are
 * present. The object holds references only and neither listens to nor changes the views.
 */
package com.meldavia.buildmeup.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.appyvet.materialrangebar.RangeBar;
import com.meldavia.buildmeup.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import org.rajawali3d.view.SurfaceView;

public final class MainFragmentBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final Button btnTest;

  @NonNull
  public final ConstraintLayout clLoading;

  @NonNull
  public final ImageButton ibBgSwitcher;

  @NonNull
  public final ImageButton ibBudget;

  @NonNull
  public final ImageButton ibCenterCam;

  @NonNull
  public final ImageButton ibExplode;

  @NonNull
  public final RangeBar rb;

  /**
   * This is the org.rajawali3d SurfaceView, not android.view.SurfaceView, so the view at R.id.sv
   * must be of that class, or bind fails with ClassCastException at the assignment.
   */
  @NonNull
  public final SurfaceView sv;

  @NonNull
  public final TextView tvErrorMsg;

  @NonNull
  public final TextView tvHeader;

  /**
   * Private, so instances exist only after bind has found every view. The four ImageButton
   * parameters and the two TextView parameters share types, so the argument order must match the
   * call in bind exactly.
   */
  private MainFragmentBinding(@NonNull RelativeLayout rootView, @NonNull Button btnTest,
      @NonNull ConstraintLayout clLoading, @NonNull ImageButton ibBgSwitcher,
      @NonNull ImageButton ibBudget, @NonNull ImageButton ibCenterCam,
      @NonNull ImageButton ibExplode, @NonNull RangeBar rb, @NonNull SurfaceView sv,
      @NonNull TextView tvErrorMsg, @NonNull TextView tvHeader) {
    this.rootView = rootView;
    this.btnTest = btnTest;
    this.clLoading = clLoading;
    this.ibBgSwitcher = ibBgSwitcher;
    this.ibBudget = ibBudget;
    this.ibCenterCam = ibCenterCam;
    this.ibExplode = ibExplode;
    this.rb = rb;
    this.sv = sv;
    this.tvErrorMsg = tvErrorMsg;
    this.tvHeader = tvHeader;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MainFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MainFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only for layout params. Attaching is done below by addView, so
    // attachToParent as true needs a non-null parent.
    View root = inflater.inflate(R.layout.main_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MainFragmentBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run top to bottom, and the first null breaks out of this block, so later ids are
    // never searched once one is missing.
    missingId: {
      id = R.id.btnTest;
      Button btnTest = ViewBindings.findChildViewById(rootView, id);
      if (btnTest == null) {
        break missingId;
      }

      id = R.id.clLoading;
      ConstraintLayout clLoading = ViewBindings.findChildViewById(rootView, id);
      if (clLoading == null) {
        break missingId;
      }

      id = R.id.ibBgSwitcher;
      ImageButton ibBgSwitcher = ViewBindings.findChildViewById(rootView, id);
      if (ibBgSwitcher == null) {
        break missingId;
      }

      id = R.id.ibBudget;
      ImageButton ibBudget = ViewBindings.findChildViewById(rootView, id);
      if (ibBudget == null) {
        break missingId;
      }

      id = R.id.ibCenterCam;
      ImageButton ibCenterCam = ViewBindings.findChildViewById(rootView, id);
      if (ibCenterCam == null) {
        break missingId;
      }

      id = R.id.ibExplode;
      ImageButton ibExplode = ViewBindings.findChildViewById(rootView, id);
      if (ibExplode == null) {
        break missingId;
      }

      id = R.id.rb;
      RangeBar rb = ViewBindings.findChildViewById(rootView, id);
      if (rb == null) {
        break missingId;
      }

      id = R.id.sv;
      SurfaceView sv = ViewBindings.findChildViewById(rootView, id);
      if (sv == null) {
        break missingId;
      }

      id = R.id.tvErrorMsg;
      TextView tvErrorMsg = ViewBindings.findChildViewById(rootView, id);
      if (tvErrorMsg == null) {
        break missingId;
      }

      id = R.id.tvHeader;
      TextView tvHeader = ViewBindings.findChildViewById(rootView, id);
      if (tvHeader == null) {
        break missingId;
      }

      return new MainFragmentBinding((RelativeLayout) rootView, btnTest, clLoading, ibBgSwitcher,
          ibBudget, ibCenterCam, ibExplode, rb, sv, tvErrorMsg, tvHeader);
    }
    // For a layout lacking ibExplode, the first five lookups succeed and id still holds
    // R.id.ibExplode at the break. The thrown message then ends with that id's full
    // package:type/entry resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
