/*
 * Binds the item_construct_report layout, a LinearLayout root holding text views for title,
 * position, count, status, remark and techain, two nested LinearLayouts, a RecyclerView called
 * rvGongxu and the app's ProductManifestListView. inflate creates the root, and bind resolves all
 * ten children by id in a fixed order, building the binding only when every one is found. No
 * adapter or layout manager is set on either list here; bind only locates them.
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
import com.cyterio.inspectionkit.product.ui.ProductManifestListView;

public final class ItemConstructReportBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView count;

  /**
   * llItem and rlProduct are LinearLayout children found by id beneath the root and are distinct
   * from rootView.
   */
  @NonNull
  public final LinearLayout llItem;

  @NonNull
  public final TextView position;

  @NonNull
  public final TextView remark;

  @NonNull
  public final LinearLayout rlProduct;

  @NonNull
  public final RecyclerView rvGongxu;

  /**
   * ProductManifestListView comes from the product.ui package. The lookup result is cast on
   * assignment, so the layout must use this class (or a subclass) for the rvProduct id.
   */
  @NonNull
  public final ProductManifestListView rvProduct;

  @NonNull
  public final TextView status;

  @NonNull
  public final TextView techain;

  @NonNull
  public final TextView title;

  private ItemConstructReportBinding(@NonNull LinearLayout rootView, @NonNull TextView count,
      @NonNull LinearLayout llItem, @NonNull TextView position, @NonNull TextView remark,
      @NonNull LinearLayout rlProduct, @NonNull RecyclerView rvGongxu,
      @NonNull ProductManifestListView rvProduct, @NonNull TextView status,
      @NonNull TextView techain, @NonNull TextView title) {
    this.rootView = rootView;
    this.count = count;
    this.llItem = llItem;
    this.position = position;
    this.remark = remark;
    this.rlProduct = rlProduct;
    this.rvGongxu = rvGongxu;
    this.rvProduct = rvProduct;
    this.status = status;
    this.techain = techain;
    this.title = title;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemConstructReportBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemConstructReportBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_construct_report, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemConstructReportBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be named in the exception.
    int id;
    missingId: {
      id = R.id.count;
      TextView count = ViewBindings.findChildViewById(rootView, id);
      if (count == null) {
        break missingId;
      }

      id = R.id.ll_item;
      LinearLayout llItem = ViewBindings.findChildViewById(rootView, id);
      if (llItem == null) {
        break missingId;
      }

      id = R.id.position;
      TextView position = ViewBindings.findChildViewById(rootView, id);
      if (position == null) {
        break missingId;
      }

      id = R.id.remark;
      TextView remark = ViewBindings.findChildViewById(rootView, id);
      if (remark == null) {
        break missingId;
      }

      id = R.id.rl_product;
      LinearLayout rlProduct = ViewBindings.findChildViewById(rootView, id);
      if (rlProduct == null) {
        break missingId;
      }

      id = R.id.rvGongxu;
      RecyclerView rvGongxu = ViewBindings.findChildViewById(rootView, id);
      if (rvGongxu == null) {
        break missingId;
      }

      id = R.id.rvProduct;
      ProductManifestListView rvProduct = ViewBindings.findChildViewById(rootView, id);
      if (rvProduct == null) {
        break missingId;
      }

      id = R.id.status;
      TextView status = ViewBindings.findChildViewById(rootView, id);
      if (status == null) {
        break missingId;
      }

      id = R.id.techain;
      TextView techain = ViewBindings.findChildViewById(rootView, id);
      if (techain == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // The root cast to LinearLayout happens only after all ten lookups, so a missing view is
      // reported before a wrong root type would be.
      return new ItemConstructReportBinding((LinearLayout) rootView, count, llItem, position,
          remark, rlProduct, rvGongxu, rvProduct, status, techain, title);
    }
    // getResourceName turns the failing int id into its readable resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
