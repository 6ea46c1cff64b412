/*
 * Binds the item_template_new_vision layout: a LinearLayout root holding three TextViews, a
 * RecyclerView and a nested LinearLayout. inflate creates the tree and passes it to bind. bind
 * checks the children in declaration order and stops at the first one that cannot be found,
 * throwing with its resource name. The RecyclerView is only referenced here; giving it an adapter
 * and layout manager is the job of the code that uses this binding.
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
   * Private; bind calls it only after all five children are found.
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
    // Returns a detached root with no parent layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemTemplateNewVisionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false, so this returns the layout's own root. The root is added to parent
    // only when attachToParent is true, which requires a non-null parent.
    View root = inflater.inflate(R.layout.item_template_new_vision, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemTemplateNewVisionBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    missingId: {
      // addSiteBtn is checked first. If it is present but items is missing, id is R.id.items at
      // the break and items is reported.
      id = R.id.addSiteBtn;
      TextView addSiteBtn = ViewBindings.findChildViewById(rootView, id);
      if (addSiteBtn == null) {
        break missingId;
      }

      id = R.id.items;
      RecyclerView items = ViewBindings.findChildViewById(rootView, id);
      if (items == null) {
        break missingId;
      }

      // The ll_title id maps to the field llTitle, a LinearLayout inside the root.
      id = R.id.ll_title;
      LinearLayout llTitle = ViewBindings.findChildViewById(rootView, id);
      if (llTitle == null) {
        break missingId;
      }

      id = R.id.normalBtn;
      TextView normalBtn = ViewBindings.findChildViewById(rootView, id);
      if (normalBtn == null) {
        break missingId;
      }

      id = R.id.siteName;
      TextView siteName = ViewBindings.findChildViewById(rootView, id);
      if (siteName == null) {
        break missingId;
      }

      // A root that is not a LinearLayout throws ClassCastException at this cast.
      return new ItemTemplateNewVisionBinding((LinearLayout) rootView, addSiteBtn, items, llTitle,
          normalBtn, siteName);
    }
    // Reached only through a break; id holds the failed lookup's id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
