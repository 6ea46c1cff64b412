/*
 * Binds the item_form_part layout: a LinearLayout root with fifteen required children, including a
 * CheckBox, two ImageViews, a nested LinearLayout, one untyped View and ten TextViews. Callers
 * create a tree through one of the inflate overloads, or pass an existing root to bind. Either
 * way, bind resolves every child by id before building the instance, and it throws an exception
 * naming the first id it cannot find, so no field is ever null.
 */
package com.cyterio.inspectionkit.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.cyterio.inspectionkit.R;

public final class ItemFormPartBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView addAmount;

  @NonNull
  public final TextView amount;

  @NonNull
  public final TextView brandName;

  /**
   * Typed CheckBox, so its checked state and listeners are reachable without a cast. A different
   * widget under R.id.checkBtn fails in bind.
   */
  @NonNull
  public final CheckBox checkBtn;

  @NonNull
  public final ImageView deleteBtn;

  /**
   * Typed as plain View. Any widget under R.id.dirtyBtn satisfies bind, but only View methods are
   * available on this field without a cast.
   */
  @NonNull
  public final View dirtyBtn;

  @NonNull
  public final TextView discountRemark;

  @NonNull
  public final ImageView editBtn;

  /**
   * Looked up under R.id.ll_remark. This nested LinearLayout sits alongside the separate remark
   * TextView, and each has its own field.
   */
  @NonNull
  public final LinearLayout llRemark;

  @NonNull
  public final TextView originalPrice;

  @NonNull
  public final TextView partName;

  @NonNull
  public final TextView partPrice;

  @NonNull
  public final TextView remark;

  @NonNull
  public final TextView subAmount;

  @NonNull
  public final TextView title;

  /**
   * Private, so instances only come from bind. Arguments arrive in the same order as the lookups
   * there.
   */
  private ItemFormPartBinding(@NonNull LinearLayout rootView, @NonNull TextView addAmount,
      @NonNull TextView amount, @NonNull TextView brandName, @NonNull CheckBox checkBtn,
      @NonNull ImageView deleteBtn, @NonNull View dirtyBtn, @NonNull TextView discountRemark,
      @NonNull ImageView editBtn, @NonNull LinearLayout llRemark, @NonNull TextView originalPrice,
      @NonNull TextView partName, @NonNull TextView partPrice, @NonNull TextView remark,
      @NonNull TextView subAmount, @NonNull TextView title) {
    this.rootView = rootView;
    this.addAmount = addAmount;
    this.amount = amount;
    this.brandName = brandName;
    this.checkBtn = checkBtn;
    this.deleteBtn = deleteBtn;
    this.dirtyBtn = dirtyBtn;
    this.discountRemark = discountRemark;
    this.editBtn = editBtn;
    this.llRemark = llRemark;
    this.originalPrice = originalPrice;
    this.partName = partName;
    this.partPrice = partPrice;
    this.remark = remark;
    this.subAmount = subAmount;
    this.title = title;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemFormPartBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemFormPartBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with false so that the returned view is the item root. Passing parent still
    // supplies layout params from the parent.
    View root = inflater.inflate(R.layout.item_form_part, parent, false);
    if (attachToParent) {
      // A null parent combined with attachToParent true throws here before bind runs.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemFormPartBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id kept for the error message.
    int id;
    missingId: {
      // This is the first of fifteen ordered checks, starting with addAmount. For example, if
      // addAmount and amount are found but brandName is missing, the break leaves id set to
      // R.id.brandName, and that name appears in the message.
      id = R.id.addAmount;
      TextView addAmount = ViewBindings.findChildViewById(rootView, id);
      if (addAmount == null) {
        break missingId;
      }

      id = R.id.amount;
      TextView amount = ViewBindings.findChildViewById(rootView, id);
      if (amount == null) {
        break missingId;
      }

      id = R.id.brandName;
      TextView brandName = ViewBindings.findChildViewById(rootView, id);
      if (brandName == null) {
        break missingId;
      }

      id = R.id.checkBtn;
      CheckBox checkBtn = ViewBindings.findChildViewById(rootView, id);
      if (checkBtn == null) {
        break missingId;
      }

      id = R.id.deleteBtn;
      ImageView deleteBtn = ViewBindings.findChildViewById(rootView, id);
      if (deleteBtn == null) {
        break missingId;
      }

      // The generic lookup returns a plain View here, so this check fails only when nothing at all
      // carries the id.
      id = R.id.dirtyBtn;
      View dirtyBtn = ViewBindings.findChildViewById(rootView, id);
      if (dirtyBtn == null) {
        break missingId;
      }

      id = R.id.discountRemark;
      TextView discountRemark = ViewBindings.findChildViewById(rootView, id);
      if (discountRemark == null) {
        break missingId;
      }

      id = R.id.editBtn;
      ImageView editBtn = ViewBindings.findChildViewById(rootView, id);
      if (editBtn == null) {
        break missingId;
      }

      id = R.id.ll_remark;
      LinearLayout llRemark = ViewBindings.findChildViewById(rootView, id);
      if (llRemark == null) {
        break missingId;
      }

      id = R.id.originalPrice;
      TextView originalPrice = ViewBindings.findChildViewById(rootView, id);
      if (originalPrice == null) {
        break missingId;
      }

      id = R.id.partName;
      TextView partName = ViewBindings.findChildViewById(rootView, id);
      if (partName == null) {
        break missingId;
      }

      id = R.id.partPrice;
      TextView partPrice = ViewBindings.findChildViewById(rootView, id);
      if (partPrice == null) {
        break missingId;
      }

      id = R.id.remark;
      TextView remark = ViewBindings.findChildViewById(rootView, id);
      if (remark == null) {
        break missingId;
      }

      id = R.id.subAmount;
      TextView subAmount = ViewBindings.findChildViewById(rootView, id);
      if (subAmount == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // Requires the layout root to be a LinearLayout. The cast happens after all fifteen lookups
      // succeed.
      return new ItemFormPartBinding((LinearLayout) rootView, addAmount, amount, brandName,
          checkBtn, deleteBtn, dirtyBtn, discountRemark, editBtn, llRemark, originalPrice, partName,
          partPrice, remark, subAmount, title);
    }
    // Reached only by a break, with id holding the failed lookup. The resulting
    // NullPointerException carries the readable resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
