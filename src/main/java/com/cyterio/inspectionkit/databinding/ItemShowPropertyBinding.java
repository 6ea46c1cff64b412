/*
 * Binds the item_show_property layout: under a LinearLayout root it exposes name, remark and value
 * labels plus a RecyclerView for assets. Control always ends in bind, reached either directly or
 * through inflate. bind searches the root's descendants once for each of the four ids in a fixed
 * order before building the binding.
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

public final class ItemShowPropertyBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView name;

  @NonNull
  public final TextView remark;

  /**
   * A nested list inside the row. The binding only holds the reference; it sets no adapter or
   * layout manager on it.
   */
  @NonNull
  public final RecyclerView rvAssets;

  @NonNull
  public final TextView value;

  private ItemShowPropertyBinding(@NonNull LinearLayout rootView, @NonNull TextView name,
      @NonNull TextView remark, @NonNull RecyclerView rvAssets, @NonNull TextView value) {
    this.rootView = rootView;
    this.name = name;
    this.remark = remark;
    this.rvAssets = rvAssets;
    this.value = value;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemShowPropertyBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the row gets no layout params from a container until it is added to
    // one.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemShowPropertyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is done separately below, so that inflate here returns the layout root rather than
    // parent.
    View root = inflater.inflate(R.layout.item_show_property, parent, false);
    if (attachToParent) {
      // This call needs a non-null parent when attachToParent is true, or it throws
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemShowPropertyBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    // The first null lookup breaks out of this block. For example, if only value is absent, name,
    // remark and rvAssets are found first, and then the break leads to the exception naming value.
    missingId: {
      id = R.id.name;
      TextView name = ViewBindings.findChildViewById(rootView, id);
      if (name == null) {
        break missingId;
      }

      id = R.id.remark;
      TextView remark = ViewBindings.findChildViewById(rootView, id);
      if (remark == null) {
        break missingId;
      }

      id = R.id.rvAssets;
      RecyclerView rvAssets = ViewBindings.findChildViewById(rootView, id);
      if (rvAssets == null) {
        break missingId;
      }

      id = R.id.value;
      TextView value = ViewBindings.findChildViewById(rootView, id);
      if (value == null) {
        break missingId;
      }

      // All four children were found at this point; they and the root are passed in the
      // constructor's parameter order.
      return new ItemShowPropertyBinding((LinearLayout) rootView, name, remark, rvAssets, value);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
