/*
 * Binds the item_template_new_vision layout: a LinearLayout root with add-site and normal button
 * texts, an items RecyclerView, a title row and a site name. Both inflate overloads inflate the
 * layout and delegate to bind; bind resolves the five children in a fixed order and returns a
 * populated binding, or throws a NullPointerException naming the first absent id. All views are
 * exposed as final public fields for the life of the binding.
 */
package com.prilevio.car.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.prilevio.car.R;

public final class ItemTemplateNewVisionBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView addSiteBtn;

  @NonNull
  public final RecyclerView items;

  @NonNull
  public final LinearLayout llTitle;

  @NonNull
  public final TextView normalBtn;

  @NonNull
  public final TextView siteName;

  /**
   * The constructor is called only by bind, which guarantees that every argument is non-null.
   */
  private ItemTemplateNewVisionBinding(@NonNull LinearLayout rootView,
      @NonNull TextView addSiteBtn, @NonNull RecyclerView items, @NonNull LinearLayout llTitle,
      @NonNull TextView normalBtn, @NonNull TextView siteName) {
    this.rootView = rootView;
    this.addSiteBtn = addSiteBtn;
    this.items = items;
    this.llTitle = llTitle;
    this.normalBtn = normalBtn;
    this.siteName = siteName;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemTemplateNewVisionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The layout is inflated detached and added to parent only on request; requesting attachment
   * with a null parent fails at addView.
   */
  @NonNull
  public static ItemTemplateNewVisionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_template_new_vision, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemTemplateNewVisionBinding bind(@NonNull View rootView) {
    // The labeled block gives every failed lookup one exit, and id keeps the id that was being
    // searched when it left.
    int id;
    missingId: {
      id = R.id.addSiteBtn;
      TextView addSiteBtn = rootView.findViewById(id);
      if (addSiteBtn == null) {
        break missingId;
      }

      id = R.id.items;
      RecyclerView items = rootView.findViewById(id);
      if (items == null) {
        break missingId;
      }

      // ll_title must be a LinearLayout in the inflated layout, because the result of findViewById
      // is assigned to that type.
      id = R.id.ll_title;
      LinearLayout llTitle = rootView.findViewById(id);
      if (llTitle == null) {
        break missingId;
      }

      id = R.id.normalBtn;
      TextView normalBtn = rootView.findViewById(id);
      if (normalBtn == null) {
        break missingId;
      }

      // siteName's id comes from an R class in another package, yet it must resolve under this
      // root.
      id = com.cyterio.inspectionkit.R.id.siteName;
      TextView siteName = rootView.findViewById(id);
      if (siteName == null) {
        break missingId;
      }

      // The LinearLayout cast runs only when all five lookups have passed.
      return new ItemTemplateNewVisionBinding((LinearLayout) rootView, addSiteBtn, items, llTitle,
          normalBtn, siteName);
    }
    // For example, if addSiteBtn is missing, id still holds R.id.addSiteBtn, and the message ends
    // in that entry name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
