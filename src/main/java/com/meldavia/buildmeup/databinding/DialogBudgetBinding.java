/*
 * Binds the dialog_budget layout to sixteen typed child fields plus its ConstraintLayout root.
 * inflate loads the resource, optionally adds it to a parent, and always passes the tree to bind.
 * bind searches the tree for each id in a fixed order: the five EditText fields, then the
 * VerticalSeekBar, then the ten TextView fields. A missing view aborts the whole bind with a
 * NullPointerException naming its resource, so no partially filled instance is ever returned. The
 * fields are final and set only by the private constructor, so instances come only from inflate or
 * bind.
 */
package com.meldavia.buildmeup.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.h6ah4i.android.widget.verticalseekbar.VerticalSeekBar;
import com.meldavia.buildmeup.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class DialogBudgetBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final EditText etBlueBudget;

  @NonNull
  public final EditText etGreenBudget;

  @NonNull
  public final EditText etHeight;

  @NonNull
  public final EditText etRedBudget;

  @NonNull
  public final EditText etYellowBudget;

  /**
   * Typed as the imported VerticalSeekBar class, so the view with R.id.sbHeight must be that
   * class, or the assignment in bind fails with ClassCastException.
   */
  @NonNull
  public final VerticalSeekBar sbHeight;

  @NonNull
  public final TextView tvArea;

  @NonNull
  public final TextView tvBlueBudget;

  @NonNull
  public final TextView tvBlueCaption;

  @NonNull
  public final TextView tvGreenBudget;

  @NonNull
  public final TextView tvGreenCaption;

  @NonNull
  public final TextView tvMainBudget;

  @NonNull
  public final TextView tvRedBudget;

  @NonNull
  public final TextView tvRedCaption;

  @NonNull
  public final TextView tvYellowBudget;

  @NonNull
  public final TextView tvYellowCaption;

  /**
   * The constructor is private and reached only from bind, once every argument has been found
   * non-null. Many parameters share a type, so a swapped argument here or in the call would still
   * compile; the order must stay in step with bind.
   */
  private DialogBudgetBinding(@NonNull ConstraintLayout rootView, @NonNull EditText etBlueBudget,
      @NonNull EditText etGreenBudget, @NonNull EditText etHeight, @NonNull EditText etRedBudget,
      @NonNull EditText etYellowBudget, @NonNull VerticalSeekBar sbHeight, @NonNull TextView tvArea,
      @NonNull TextView tvBlueBudget, @NonNull TextView tvBlueCaption,
      @NonNull TextView tvGreenBudget, @NonNull TextView tvGreenCaption,
      @NonNull TextView tvMainBudget, @NonNull TextView tvRedBudget, @NonNull TextView tvRedCaption,
      @NonNull TextView tvYellowBudget, @NonNull TextView tvYellowCaption) {
    this.rootView = rootView;
    this.etBlueBudget = etBlueBudget;
    this.etGreenBudget = etGreenBudget;
    this.etHeight = etHeight;
    this.etRedBudget = etRedBudget;
    this.etYellowBudget = etYellowBudget;
    this.sbHeight = sbHeight;
    this.tvArea = tvArea;
    this.tvBlueBudget = tvBlueBudget;
    this.tvBlueCaption = tvBlueCaption;
    this.tvGreenBudget = tvGreenBudget;
    this.tvGreenCaption = tvGreenCaption;
    this.tvMainBudget = tvMainBudget;
    this.tvRedBudget = tvRedBudget;
    this.tvRedCaption = tvRedCaption;
    this.tvYellowBudget = tvYellowBudget;
    this.tvYellowCaption = tvYellowCaption;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogBudgetBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogBudgetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attach set to false gives the root parent-derived layout params without
    // adding it. The explicit addView below then makes attaching optional while bind still
    // receives the root.
    View root = inflater.inflate(R.layout.dialog_budget, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogBudgetBinding bind(@NonNull View rootView) {
    // Declared outside the labeled block so the last attempted id survives a break and can be
    // turned into a resource name below.
    int id;
    // Each break skips the return and goes to the error path, so lookups after the first missing
    // id are never tried. If both etHeight and tvArea were absent, only etHeight would be
    // reported, because it is checked third and tvArea seventh.
    missingId: {
      id = R.id.etBlueBudget;
      EditText etBlueBudget = ViewBindings.findChildViewById(rootView, id);
      if (etBlueBudget == null) {
        break missingId;
      }

      id = R.id.etGreenBudget;
      EditText etGreenBudget = ViewBindings.findChildViewById(rootView, id);
      if (etGreenBudget == null) {
        break missingId;
      }

      id = R.id.etHeight;
      EditText etHeight = ViewBindings.findChildViewById(rootView, id);
      if (etHeight == null) {
        break missingId;
      }

      id = R.id.etRedBudget;
      EditText etRedBudget = ViewBindings.findChildViewById(rootView, id);
      if (etRedBudget == null) {
        break missingId;
      }

      id = R.id.etYellowBudget;
      EditText etYellowBudget = ViewBindings.findChildViewById(rootView, id);
      if (etYellowBudget == null) {
        break missingId;
      }

      id = R.id.sbHeight;
      VerticalSeekBar sbHeight = ViewBindings.findChildViewById(rootView, id);
      if (sbHeight == null) {
        break missingId;
      }

      id = R.id.tvArea;
      TextView tvArea = ViewBindings.findChildViewById(rootView, id);
      if (tvArea == null) {
        break missingId;
      }

      id = R.id.tvBlueBudget;
      TextView tvBlueBudget = ViewBindings.findChildViewById(rootView, id);
      if (tvBlueBudget == null) {
        break missingId;
      }

      id = R.id.tvBlueCaption;
      TextView tvBlueCaption = ViewBindings.findChildViewById(rootView, id);
      if (tvBlueCaption == null) {
        break missingId;
      }

      id = R.id.tvGreenBudget;
      TextView tvGreenBudget = ViewBindings.findChildViewById(rootView, id);
      if (tvGreenBudget == null) {
        break missingId;
      }

      id = R.id.tvGreenCaption;
      TextView tvGreenCaption = ViewBindings.findChildViewById(rootView, id);
      if (tvGreenCaption == null) {
        break missingId;
      }

      id = R.id.tvMainBudget;
      TextView tvMainBudget = ViewBindings.findChildViewById(rootView, id);
      if (tvMainBudget == null) {
        break missingId;
      }

      id = R.id.tvRedBudget;
      TextView tvRedBudget = ViewBindings.findChildViewById(rootView, id);
      if (tvRedBudget == null) {
        break missingId;
      }

      id = R.id.tvRedCaption;
      TextView tvRedCaption = ViewBindings.findChildViewById(rootView, id);
      if (tvRedCaption == null) {
        break missingId;
      }

      id = R.id.tvYellowBudget;
      TextView tvYellowBudget = ViewBindings.findChildViewById(rootView, id);
      if (tvYellowBudget == null) {
        break missingId;
      }

      id = R.id.tvYellowCaption;
      TextView tvYellowCaption = ViewBindings.findChildViewById(rootView, id);
      if (tvYellowCaption == null) {
        break missingId;
      }

      return new DialogBudgetBinding((ConstraintLayout) rootView, etBlueBudget, etGreenBudget,
          etHeight, etRedBudget, etYellowBudget, sbHeight, tvArea, tvBlueBudget, tvBlueCaption,
          tvGreenBudget, tvGreenCaption, tvMainBudget, tvRedBudget, tvRedCaption, tvYellowBudget,
          tvYellowCaption);
    }
    // getResourceName gives the full package:type/entry name for the id, so the message names the
    // absent layout entry. It throws Resources.NotFoundException itself if the id is not a valid
    // resource.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
