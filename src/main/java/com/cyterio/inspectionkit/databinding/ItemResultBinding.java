/*
 * Maps the item_result layout onto twelve typed fields under a LinearLayout root. These are three
 * LinearLayouts, three TextViews, a FrameLayout, an ImageView, a ViewPager2, a RecyclerView, and
 * two views of this project's own classes, ProductManifestListView and NestedScrollableHost. The
 * inflate overloads produce the view tree and pass its root to bind, which resolves the twelve ids
 * in a fixed order and only then calls the private constructor. A missing id aborts the whole bind
 * with an exception naming it, so no partly filled instance exists. The result is read-only, and
 * callers work with the views through its public final fields.
 */
package com.cyterio.inspectionkit.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.cyterio.inspectionkit.R;
import com.cyterio.inspectionkit.product.ui.ProductManifestListView;
import com.cyterio.inspectionkit.view.NestedScrollableHost;

/**
 * View binding for the item_result layout.
 */
@SuppressWarnings("all")
public final class ItemResultBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout addProduct;

  @NonNull
  public final LinearLayout container;

  @NonNull
  public final LinearLayout dataContent;

  @NonNull
  public final TextView editBtn;

  @NonNull
  public final FrameLayout flIndicator;

  /**
   * Typed as NestedScrollableHost, so the view under the id llImage must be that class or the
   * assignment in bind throws ClassCastException.
   */
  @NonNull
  public final NestedScrollableHost llImage;

  @NonNull
  public final ImageView openBtn;

  @NonNull
  public final ViewPager2 pictures;

  @NonNull
  public final TextView position;

  /**
   * Declared with the ProductManifestListView type, so callers reach that class's own methods
   * without a cast.
   */
  @NonNull
  public final ProductManifestListView rvProduct;

  @NonNull
  public final RecyclerView rvSiteItem;

  @NonNull
  public final TextView siteName;

  /**
   * Twelve view parameters follow the root, in the same order as the lookups in bind.
   */
  private ItemResultBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout addProduct,
      @NonNull LinearLayout container, @NonNull LinearLayout dataContent,
      @NonNull TextView editBtn, @NonNull FrameLayout flIndicator,
      @NonNull NestedScrollableHost llImage, @NonNull ImageView openBtn,
      @NonNull ViewPager2 pictures, @NonNull TextView position,
      @NonNull ProductManifestListView rvProduct, @NonNull RecyclerView rvSiteItem,
      @NonNull TextView siteName) {
    this.rootView = rootView;
    this.addProduct = addProduct;
    this.container = container;
    this.dataContent = dataContent;
    this.editBtn = editBtn;
    this.flIndicator = flIndicator;
    this.llImage = llImage;
    this.openBtn = openBtn;
    this.pictures = pictures;
    this.position = position;
    this.rvProduct = rvProduct;
    this.rvSiteItem = rvSiteItem;
    this.siteName = siteName;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemResultBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the root gets no container-derived layout params until the
    // caller adds it somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemResultBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so the inflater returns the item's own root. With true, it would
    // return parent, and the cast in bind would be applied to the container.
    View root = inflater.inflate(R.layout.item_result, parent, false);
    if (attachToParent) {
      // The precondition here is a non-null parent whenever attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemResultBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing id is reported below.
    int id;
    missingId: {
      // Lookup order matters only for the error message. With twelve ids checked in sequence, a
      // layout missing both container and siteName reports container, the earlier of the two.
      id = R.id.addProduct;
      LinearLayout addProduct = ViewBindings.findChildViewById(rootView, id);
      if (addProduct == null) {
        break missingId;
      }

      id = R.id.container;
      LinearLayout container = ViewBindings.findChildViewById(rootView, id);
      if (container == null) {
        break missingId;
      }

      id = R.id.dataContent;
      LinearLayout dataContent = ViewBindings.findChildViewById(rootView, id);
      if (dataContent == null) {
        break missingId;
      }

      id = R.id.editBtn;
      TextView editBtn = ViewBindings.findChildViewById(rootView, id);
      if (editBtn == null) {
        break missingId;
      }

      // The id fl_Indicator maps to the field flIndicator.
      id = R.id.fl_Indicator;
      FrameLayout flIndicator = ViewBindings.findChildViewById(rootView, id);
      if (flIndicator == null) {
        break missingId;
      }

      id = R.id.llImage;
      NestedScrollableHost llImage = ViewBindings.findChildViewById(rootView, id);
      if (llImage == null) {
        break missingId;
      }

      id = R.id.openBtn;
      ImageView openBtn = ViewBindings.findChildViewById(rootView, id);
      if (openBtn == null) {
        break missingId;
      }

      id = R.id.pictures;
      ViewPager2 pictures = ViewBindings.findChildViewById(rootView, id);
      if (pictures == null) {
        break missingId;
      }

      id = R.id.position;
      TextView position = ViewBindings.findChildViewById(rootView, id);
      if (position == null) {
        break missingId;
      }

      id = R.id.rvProduct;
      // The assignment casts the found view to ProductManifestListView, so a plain RecyclerView or
      // any other class under rvProduct throws ClassCastException here.
      ProductManifestListView rvProduct = ViewBindings.findChildViewById(rootView, id);
      if (rvProduct == null) {
        break missingId;
      }

      id = R.id.rvSiteItem;
      RecyclerView rvSiteItem = ViewBindings.findChildViewById(rootView, id);
      if (rvSiteItem == null) {
        break missingId;
      }

      id = R.id.siteName;
      TextView siteName = ViewBindings.findChildViewById(rootView, id);
      if (siteName == null) {
        break missingId;
      }

      // The root cast to LinearLayout runs last, after all twelve children have been found.
      return new ItemResultBinding((LinearLayout) rootView, addProduct, container, dataContent,
          editBtn, flIndicator, llImage, openBtn, pictures, position, rvProduct, rvSiteItem,
          siteName);
    }
    // Only the break statements above lead here, and id then equals the id whose lookup returned
    // null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
