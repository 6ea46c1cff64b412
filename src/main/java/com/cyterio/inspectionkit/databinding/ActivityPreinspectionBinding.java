/*
 * Gives typed access to activity_preinspection: a LinearLayout root holding two FrameLayouts and
 * two TextViews. inflate builds the view tree and hands it to bind, while bind alone can wrap a
 * root inflated elsewhere. On both paths all four ids must resolve, or a NullPointerException
 * carries the missing id's resource name.
 */
package com.cyterio.inspectionkit.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.cyterio.inspectionkit.R;

/**
 * Binds activity_preinspection.
 */
public final class ActivityPreinspectionBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final FrameLayout fragment1;

  @NonNull
  public final FrameLayout fragment2;

  @NonNull
  public final TextView moreBtn;

  @NonNull
  public final TextView previewBtn;

  private ActivityPreinspectionBinding(@NonNull LinearLayout rootView, @NonNull FrameLayout fragment1, @NonNull FrameLayout fragment2, @NonNull TextView moreBtn, @NonNull TextView previewBtn) {
    this.rootView = rootView;
    this.fragment1 = fragment1;
    this.fragment2 = fragment2;
    this.moreBtn = moreBtn;
    this.previewBtn = previewBtn;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityPreinspectionBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses no parent and no attach, so the root comes back standalone and without container layout
    // params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPreinspectionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only shapes the layout params; the root is added to it below, and only when
    // attachToParent is true, which then requires a non-null parent.
    View root = inflater.inflate(R.layout.activity_preinspection, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityPreinspectionBinding bind(@NonNull View rootView) {
    int id;
    // id is updated before every lookup so the code after the block can report exactly which view
    // was missing. The lookups run fragment1, fragment2, moreBtn, previewBtn, and the first absent
    // one ends the search.
    missingId: {
      id = R.id.fragment1;
      FrameLayout fragment1 = ViewBindings.findChildViewById(rootView, id);
      if (fragment1 == null) {
        break missingId;
      }

      id = R.id.fragment2;
      FrameLayout fragment2 = ViewBindings.findChildViewById(rootView, id);
      if (fragment2 == null) {
        break missingId;
      }

      id = R.id.moreBtn;
      TextView moreBtn = ViewBindings.findChildViewById(rootView, id);
      if (moreBtn == null) {
        break missingId;
      }

      id = R.id.previewBtn;
      TextView previewBtn = ViewBindings.findChildViewById(rootView, id);
      if (previewBtn == null) {
        break missingId;
      }

      // Reached only when all four lookups succeeded; the cast requires the root to be a
      // LinearLayout and throws ClassCastException otherwise.
      return new ActivityPreinspectionBinding((LinearLayout) rootView, fragment1, fragment2, moreBtn, previewBtn);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

