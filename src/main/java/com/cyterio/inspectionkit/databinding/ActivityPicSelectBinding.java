/*
 * Holds the activity_pic_select layout's LinearLayout root, its two TextView buttons and its
 * RecyclerView. Inflation runs through bind, which looks up each child in order and builds the
 * holder only if all three are found. Otherwise it throws a NullPointerException naming the first
 * missing id.
 */
package com.cyterio.inspectionkit.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.cyterio.inspectionkit.R;

/**
 * All fields are final and set once by the private constructor, so a binding always refers to a
 * single inflated tree.
 */
public final class ActivityPicSelectBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView finishBtn;

  @NonNull
  public final TextView previewBtn;

  @NonNull
  public final RecyclerView recycleView;

  private ActivityPicSelectBinding(@NonNull LinearLayout rootView, @NonNull TextView finishBtn,
      @NonNull TextView previewBtn, @NonNull RecyclerView recycleView) {
    this.rootView = rootView;
    this.finishBtn = finishBtn;
    this.previewBtn = previewBtn;
    this.recycleView = recycleView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityPicSelectBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPicSelectBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent without attaching gives the root layout params for that container; parent
    // must be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.activity_pic_select, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityPicSelectBinding bind(@NonNull View rootView) {
    // Each required view is looked up in turn; a missing one breaks out with its id.
    int id;
    // For example, if previewBtn is missing, id is R.id.previewBtn at the break and recycleView is
    // never searched.
    missingId: {
      id = R.id.finishBtn;
      TextView finishBtn = ViewBindings.findChildViewById(rootView, id);
      if (finishBtn == null) {
        break missingId;
      }

      id = R.id.previewBtn;
      TextView previewBtn = ViewBindings.findChildViewById(rootView, id);
      if (previewBtn == null) {
        break missingId;
      }

      id = R.id.recycleView;
      RecyclerView recycleView = ViewBindings.findChildViewById(rootView, id);
      if (recycleView == null) {
        break missingId;
      }

      // The root cast throws ClassCastException unless the layout's top view is a LinearLayout.
      return new ActivityPicSelectBinding((LinearLayout) rootView, finishBtn, previewBtn,
          recycleView);
    }
    // Converts the int id into its resource name for a readable error message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
