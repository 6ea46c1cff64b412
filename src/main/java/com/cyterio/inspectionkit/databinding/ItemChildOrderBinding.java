/*
 * Binds the views of the item_child_order layout: a LinearLayout root and twenty-one child views,
 * nineteen of them TextViews and two LinearLayouts. Both inflate variants inflate that layout and
 * pass its root to bind. bind looks up each child by id in field order and hands all of them to
 * the private constructor in that same order. The first id that is not found ends binding with a
 * NullPointerException naming it, so a returned binding always has every field set.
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

public final class ItemChildOrderBinding implements ViewBinding {
  /**
   * Exposed through getRoot, which returns it as a LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView construction;

  @NonNull
  public final TextView costTime;

  @NonNull
  public final TextView costTimeConstruction;

  @NonNull
  public final TextView costTimeDelivery;

  @NonNull
  public final TextView costTimeInspection;

  @NonNull
  public final TextView costTimePreInspection;

  @NonNull
  public final TextView costTimeSampling;

  @NonNull
  public final TextView createTime;

  @NonNull
  public final TextView deliveryCheck;

  @NonNull
  public final TextView detailBtn;

  @NonNull
  public final TextView inspection;

  /**
   * A TextView like its neighbours; the field holds the view, not a boolean flag.
   */
  @NonNull
  public final TextView isTimeOut;

  /**
   * Bound from the id ll_preInspection.
   */
  @NonNull
  public final LinearLayout llPreInspection;

  /**
   * Bound from the id ll_tags.
   */
  @NonNull
  public final LinearLayout llTags;

  @NonNull
  public final TextView orderNo;

  @NonNull
  public final TextView orderTag;

  @NonNull
  public final TextView preInspection;

  @NonNull
  public final TextView samplingCheck;

  @NonNull
  public final TextView serverName;

  @NonNull
  public final TextView status;

  @NonNull
  public final TextView taskNo;

  /**
   * Parameter order matches both the field order and the argument order in bind. Reordering one
   * without the others would put views into the wrong fields, with no error wherever the types
   * agree.
   */
  private ItemChildOrderBinding(@NonNull LinearLayout rootView, @NonNull TextView construction,
      @NonNull TextView costTime, @NonNull TextView costTimeConstruction,
      @NonNull TextView costTimeDelivery, @NonNull TextView costTimeInspection,
      @NonNull TextView costTimePreInspection, @NonNull TextView costTimeSampling,
      @NonNull TextView createTime, @NonNull TextView deliveryCheck, @NonNull TextView detailBtn,
      @NonNull TextView inspection, @NonNull TextView isTimeOut,
      @NonNull LinearLayout llPreInspection, @NonNull LinearLayout llTags,
      @NonNull TextView orderNo, @NonNull TextView orderTag, @NonNull TextView preInspection,
      @NonNull TextView samplingCheck, @NonNull TextView serverName, @NonNull TextView status,
      @NonNull TextView taskNo) {
    this.rootView = rootView;
    this.construction = construction;
    this.costTime = costTime;
    this.costTimeConstruction = costTimeConstruction;
    this.costTimeDelivery = costTimeDelivery;
    this.costTimeInspection = costTimeInspection;
    this.costTimePreInspection = costTimePreInspection;
    this.costTimeSampling = costTimeSampling;
    this.createTime = createTime;
    this.deliveryCheck = deliveryCheck;
    this.detailBtn = detailBtn;
    this.inspection = inspection;
    this.isTimeOut = isTimeOut;
    this.llPreInspection = llPreInspection;
    this.llTags = llTags;
    this.orderNo = orderNo;
    this.orderTag = orderTag;
    this.preInspection = preInspection;
    this.samplingCheck = samplingCheck;
    this.serverName = serverName;
    this.status = status;
    this.taskNo = taskNo;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemChildOrderBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent and no attaching, so the root has no container layout params until it
    // is added somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemChildOrderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false stops the inflater from attaching. When attachToParent is true, parent must be
    // non-null or the addView below throws a NullPointerException.
    View root = inflater.inflate(R.layout.item_child_order, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemChildOrderBinding bind(@NonNull View rootView) {
    // Set before each lookup, so once a lookup fails it names that view for the exception below.
    int id;
    // Each null lookup breaks out of this labeled block to the throw below. Later lookups never
    // run, so only the first absent id is reported.
    missingId: {
      id = R.id.construction;
      TextView construction = ViewBindings.findChildViewById(rootView, id);
      // A view found under this id but not a TextView fails the cast in the assignment above with
      // ClassCastException, not with this null check.
      if (construction == null) {
        break missingId;
      }

      id = R.id.costTime;
      TextView costTime = ViewBindings.findChildViewById(rootView, id);
      if (costTime == null) {
        break missingId;
      }

      id = R.id.costTimeConstruction;
      TextView costTimeConstruction = ViewBindings.findChildViewById(rootView, id);
      if (costTimeConstruction == null) {
        break missingId;
      }

      id = R.id.costTimeDelivery;
      TextView costTimeDelivery = ViewBindings.findChildViewById(rootView, id);
      if (costTimeDelivery == null) {
        break missingId;
      }

      id = R.id.costTimeInspection;
      TextView costTimeInspection = ViewBindings.findChildViewById(rootView, id);
      if (costTimeInspection == null) {
        break missingId;
      }

      id = R.id.costTimePreInspection;
      TextView costTimePreInspection = ViewBindings.findChildViewById(rootView, id);
      if (costTimePreInspection == null) {
        break missingId;
      }

      id = R.id.costTimeSampling;
      TextView costTimeSampling = ViewBindings.findChildViewById(rootView, id);
      if (costTimeSampling == null) {
        break missingId;
      }

      id = R.id.createTime;
      TextView createTime = ViewBindings.findChildViewById(rootView, id);
      if (createTime == null) {
        break missingId;
      }

      id = R.id.deliveryCheck;
      TextView deliveryCheck = ViewBindings.findChildViewById(rootView, id);
      if (deliveryCheck == null) {
        break missingId;
      }

      id = R.id.detailBtn;
      TextView detailBtn = ViewBindings.findChildViewById(rootView, id);
      if (detailBtn == null) {
        break missingId;
      }

      id = R.id.inspection;
      TextView inspection = ViewBindings.findChildViewById(rootView, id);
      if (inspection == null) {
        break missingId;
      }

      id = R.id.isTimeOut;
      TextView isTimeOut = ViewBindings.findChildViewById(rootView, id);
      if (isTimeOut == null) {
        break missingId;
      }

      // Uses the layout's id ll_preInspection for the llPreInspection field.
      id = R.id.ll_preInspection;
      LinearLayout llPreInspection = ViewBindings.findChildViewById(rootView, id);
      if (llPreInspection == null) {
        break missingId;
      }

      // Uses the layout's id ll_tags for the llTags field.
      id = R.id.ll_tags;
      LinearLayout llTags = ViewBindings.findChildViewById(rootView, id);
      if (llTags == null) {
        break missingId;
      }

      id = R.id.orderNo;
      TextView orderNo = ViewBindings.findChildViewById(rootView, id);
      if (orderNo == null) {
        break missingId;
      }

      id = R.id.orderTag;
      TextView orderTag = ViewBindings.findChildViewById(rootView, id);
      if (orderTag == null) {
        break missingId;
      }

      id = R.id.preInspection;
      TextView preInspection = ViewBindings.findChildViewById(rootView, id);
      if (preInspection == null) {
        break missingId;
      }

      id = R.id.samplingCheck;
      TextView samplingCheck = ViewBindings.findChildViewById(rootView, id);
      if (samplingCheck == null) {
        break missingId;
      }

      id = R.id.serverName;
      TextView serverName = ViewBindings.findChildViewById(rootView, id);
      if (serverName == null) {
        break missingId;
      }

      id = R.id.status;
      TextView status = ViewBindings.findChildViewById(rootView, id);
      if (status == null) {
        break missingId;
      }

      id = R.id.taskNo;
      TextView taskNo = ViewBindings.findChildViewById(rootView, id);
      if (taskNo == null) {
        break missingId;
      }

      // Reached only when all twenty-one lookups succeed. The root cast then still requires the
      // layout's root to be a LinearLayout.
      return new ItemChildOrderBinding((LinearLayout) rootView, construction, costTime,
          costTimeConstruction, costTimeDelivery, costTimeInspection, costTimePreInspection,
          costTimeSampling, createTime, deliveryCheck, detailBtn, inspection, isTimeOut,
          llPreInspection, llTags, orderNo, orderTag, preInspection, samplingCheck, serverName,
          status, taskNo);
    }
    // Turns the failing id into its package:type/entry name. For example, if every view up to
    // orderNo is found but orderTag is not, the message ends in id/orderTag.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
