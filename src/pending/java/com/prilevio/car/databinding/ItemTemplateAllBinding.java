/*
 * Binds the item_template_all layout: a LinearLayout root with a RecyclerView of items, a title
 * row, open and select-all image buttons and a site name text. inflate creates the layout and
 * delegates to bind, which checks the five children in a fixed order and builds the binding only
 * when all are present. The first missing id ends bind with a NullPointerException naming it, so
 * callers never see a binding with null fields.
 */
package com.prilevio.car.databinding;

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

import com.prilevio.car.R;

/**
 * Holds direct references to the views, so a binding lives as long as the hierarchy it was built
 * from.
 */
public final class ItemTemplateAllBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RecyclerView items;

  @NonNull
  public final LinearLayout llTitle;

  @NonNull
  public final ImageView openBtn;

  @NonNull
  public final ImageView selectAllBtn;

  @NonNull
  public final TextView siteName;

  /**
   * The constructor is reached only from bind, with views already checked for null.
   */
  private ItemTemplateAllBinding(@NonNull LinearLayout rootView, @NonNull RecyclerView items,
      @NonNull LinearLayout llTitle, @NonNull ImageView openBtn, @NonNull ImageView selectAllBtn,
      @NonNull TextView siteName) {
    this.rootView = rootView;
    this.items = items;
    this.llTitle = llTitle;
    this.openBtn = openBtn;
    this.selectAllBtn = selectAllBtn;
    this.siteName = siteName;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemTemplateAllBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and no attachment; the returned root then has no parent, and
    // its layout params are left to whoever adds it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemTemplateAllBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false is passed to the inflater so the inflated root, not parent, is what bind receives.
    View root = inflater.inflate(R.layout.item_template_all, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemTemplateAllBinding bind(@NonNull View rootView) {
    // Each lookup sets id first, so a break carries the failing id out of the block. For example,
    // with items found and ll_title absent, the message names ll_title.
    int id;
    missingId: {
      id = R.id.items;
      RecyclerView items = rootView.findViewById(id);
      if (items == null) {
        break missingId;
      }

      id = R.id.ll_title;
      LinearLayout llTitle = rootView.findViewById(id);
      if (llTitle == null) {
        break missingId;
      }

      id = R.id.openBtn;
      ImageView openBtn = rootView.findViewById(id);
      if (openBtn == null) {
        break missingId;
      }

      id = R.id.selectAllBtn;
      ImageView selectAllBtn = rootView.findViewById(id);
      if (selectAllBtn == null) {
        break missingId;
      }

      // siteName is resolved through an R class from a different package than the other four ids.
      id = com.cyterio.inspectionkit.R.id.siteName;
      TextView siteName = rootView.findViewById(id);
      if (siteName == null) {
        break missingId;
      }

      // The LinearLayout cast is evaluated only after every child is found, so a missing view is
      // reported ahead of a wrong root type.
      return new ItemTemplateAllBinding((LinearLayout) rootView, items, llTitle, openBtn,
          selectAllBtn, siteName);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
