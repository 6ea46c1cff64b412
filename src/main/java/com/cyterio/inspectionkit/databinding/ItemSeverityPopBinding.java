/*
 * Binds the item_severity_pop layout: a LinearLayout whose descendants include a divider view and
 * an option label. bind receives either a freshly inflated root from inflate or an existing view.
 * It checks that both children are present and otherwise throws NullPointerException naming the
 * first absent id.
 */
package com.cyterio.inspectionkit.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.cyterio.inspectionkit.R;

public final class ItemSeverityPopBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final View divider;

  /**
   * This is the same object as rootView. bind assigns the root itself here, so getRoot and
   * itemContainer refer to one LinearLayout.
   */
  @NonNull
  public final LinearLayout itemContainer;

  @NonNull
  public final TextView tvOption;

  private ItemSeverityPopBinding(@NonNull LinearLayout rootView, @NonNull View divider,
      @NonNull LinearLayout itemContainer, @NonNull TextView tvOption) {
    this.rootView = rootView;
    this.divider = divider;
    this.itemContainer = itemContainer;
    this.tvOption = tvOption;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemSeverityPopBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemSeverityPopBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here so the inflater returns the layout root; attaching, if
    // requested, is done by addView just below and needs a non-null parent.
    View root = inflater.inflate(R.layout.item_severity_pop, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemSeverityPopBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.divider;
      // divider is kept as a plain View, so any view type carrying this id in the layout is
      // accepted.
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      // The root is used as itemContainer without a search, because findChildViewById looks only
      // below rootView and would not match the root's own id. It therefore can never be the id
      // reported as missing.
      LinearLayout itemContainer = (LinearLayout) rootView;

      // The layout id tv_option is exposed as the field tvOption; the lookup must use the layout's
      // form of the id.
      id = R.id.tv_option;
      TextView tvOption = ViewBindings.findChildViewById(rootView, id);
      if (tvOption == null) {
        break missingId;
      }

      return new ItemSeverityPopBinding((LinearLayout) rootView, divider, itemContainer, tvOption);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
