/*
 * Binds the views of the item_car_kind layout: a LinearLayout root and nine child views, including
 * a RecyclerView. inflate creates that layout and hands its root to bind. bind looks up each child
 * by id, stopping at the first one it cannot find. Only when all nine are present does it build
 * the binding through the private constructor, so every field is set on any instance a caller
 * receives.
 */
package com.cyterio.inspectionkit.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.cyterio.inspectionkit.R;

public final class ItemCarKindBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView createTime;

  @NonNull
  public final TextView item1;

  @NonNull
  public final TextView item2;

  @NonNull
  public final TextView item3;

  @NonNull
  public final ImageView ivArrow;

  /**
   * Its id in the layout is ll_title, not llTitle.
   */
  @NonNull
  public final LinearLayout llTitle;

  @NonNull
  public final TextView resReport;

  /**
   * Only the view itself is held. Nothing here sets an adapter or layout manager on it.
   */
  @NonNull
  public final RecyclerView rvProblem;

  @NonNull
  public final TextView title;

  private ItemCarKindBinding(@NonNull LinearLayout rootView, @NonNull TextView createTime,
      @NonNull TextView item1, @NonNull TextView item2, @NonNull TextView item3,
      @NonNull ImageView ivArrow, @NonNull LinearLayout llTitle, @NonNull TextView resReport,
      @NonNull RecyclerView rvProblem, @NonNull TextView title) {
    this.rootView = rootView;
    this.createTime = createTime;
    this.item1 = item1;
    this.item2 = item2;
    this.item3 = item3;
    this.ivArrow = ivArrow;
    this.llTitle = llTitle;
    this.resReport = resReport;
    this.rvProblem = rvProblem;
    this.title = title;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemCarKindBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root gets no container layout params at inflation.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemCarKindBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Never lets the inflater attach. When attachToParent is true, parent must be non-null for the
    // addView below.
    View root = inflater.inflate(R.layout.item_car_kind, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemCarKindBinding bind(@NonNull View rootView) {
    int id;
    // Any null lookup breaks out of this block to the throw below, skipping the constructor.
    missingId: {
      id = R.id.createTime;
      TextView createTime = ViewBindings.findChildViewById(rootView, id);
      if (createTime == null) {
        break missingId;
      }

      id = R.id.item1;
      TextView item1 = ViewBindings.findChildViewById(rootView, id);
      if (item1 == null) {
        break missingId;
      }

      id = R.id.item2;
      TextView item2 = ViewBindings.findChildViewById(rootView, id);
      if (item2 == null) {
        break missingId;
      }

      id = R.id.item3;
      TextView item3 = ViewBindings.findChildViewById(rootView, id);
      if (item3 == null) {
        break missingId;
      }

      id = R.id.ivArrow;
      ImageView ivArrow = ViewBindings.findChildViewById(rootView, id);
      if (ivArrow == null) {
        break missingId;
      }

      // Looks up ll_title to fill the llTitle field. Renaming the id in the layout needs this line
      // changed too.
      id = R.id.ll_title;
      LinearLayout llTitle = ViewBindings.findChildViewById(rootView, id);
      if (llTitle == null) {
        break missingId;
      }

      id = R.id.resReport;
      TextView resReport = ViewBindings.findChildViewById(rootView, id);
      if (resReport == null) {
        break missingId;
      }

      id = R.id.rvProblem;
      // The assignment casts the found view to RecyclerView, so another class under this id throws
      // ClassCastException.
      RecyclerView rvProblem = ViewBindings.findChildViewById(rootView, id);
      if (rvProblem == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // Requires the root itself to be a LinearLayout, or the cast throws ClassCastException.
      return new ItemCarKindBinding((LinearLayout) rootView, createTime, item1, item2, item3,
          ivArrow, llTitle, resReport, rvProblem, title);
    }
    // id still holds the failing lookup. A missing title, for example, gives a message ending in
    // id/title.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
