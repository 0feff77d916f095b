/*
 * Connects the About screen's activity_about layout to typed fields. inflate loads the resource
 * and hands the tree to bind, which looks up the four LinearLayout children by id and keeps them
 * alongside the ScrollView root. bind checks the ids one at a time in a fixed order and stops at
 * the first absent one, so every returned instance has all fields set.
 */
package com.meldavia.buildmeup.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.meldavia.buildmeup.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ActivityAboutBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final LinearLayout llContactDev;

  @NonNull
  public final LinearLayout llFeedback;

  @NonNull
  public final LinearLayout llRateUs;

  @NonNull
  public final LinearLayout llWebsite;

  private ActivityAboutBinding(@NonNull ScrollView rootView, @NonNull LinearLayout llContactDev,
      @NonNull LinearLayout llFeedback, @NonNull LinearLayout llRateUs,
      @NonNull LinearLayout llWebsite) {
    this.rootView = rootView;
    this.llContactDev = llContactDev;
    this.llFeedback = llFeedback;
    this.llRateUs = llRateUs;
    this.llWebsite = llWebsite;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityAboutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAboutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is given parent only so the root gets layout params suited to it. Attaching is
    // left to addView below, so both paths hand the same root to bind. When attachToParent is
    // true, parent must not be null.
    View root = inflater.inflate(R.layout.activity_about, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityAboutBinding bind(@NonNull View rootView) {
    int id;
    // id keeps the last id tried, so a break out of this labeled block lets the code after it name
    // exactly the view that was missing.
    missingId: {
      id = R.id.llContactDev;
      LinearLayout llContactDev = ViewBindings.findChildViewById(rootView, id);
      if (llContactDev == null) {
        break missingId;
      }

      id = R.id.llFeedback;
      LinearLayout llFeedback = ViewBindings.findChildViewById(rootView, id);
      if (llFeedback == null) {
        break missingId;
      }

      id = R.id.llRateUs;
      LinearLayout llRateUs = ViewBindings.findChildViewById(rootView, id);
      if (llRateUs == null) {
        break missingId;
      }

      id = R.id.llWebsite;
      LinearLayout llWebsite = ViewBindings.findChildViewById(rootView, id);
      if (llWebsite == null) {
        break missingId;
      }

      return new ActivityAboutBinding((ScrollView) rootView, llContactDev, llFeedback, llRateUs,
          llWebsite);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
