/*
 * Gives typed access to the eleven descendant views of one item_form_subject layout, whose root is
 * a LinearLayout, so callers need not search for them again. Both inflate overloads inflate the
 * layout and pass its root to bind. bind can also be called on a view that was inflated elsewhere.
 * It resolves each id in a fixed order and builds the instance through the private constructor.
 * Once an instance exists, every reference is final and non-null. A single missing child stops
 * binding with an exception that names its id.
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
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.cyterio.inspectionkit.R;

public final class ItemFormSubjectBinding implements ViewBinding {
  /**
   * The root is private and reached only through getRoot(), which returns it typed as a
   * LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView addPart;

  @NonNull
  public final CheckBox checkBtn;

  @NonNull
  public final ImageView deleteBtn;

  @NonNull
  public final TextView discountRemark;

  @NonNull
  public final ImageView editBtn;

  /**
   * This field is bound from the id ll_remark, so its spelling differs from the field's name.
   */
  @NonNull
  public final LinearLayout llRemark;

  @NonNull
  public final TextView manCost;

  @NonNull
  public final TextView name;

  @NonNull
  public final TextView originalManCost;

  @NonNull
  public final TextView remark;

  @NonNull
  public final RecyclerView rvParts;

  private ItemFormSubjectBinding(@NonNull LinearLayout rootView, @NonNull TextView addPart,
      @NonNull CheckBox checkBtn, @NonNull ImageView deleteBtn, @NonNull TextView discountRemark,
      @NonNull ImageView editBtn, @NonNull LinearLayout llRemark, @NonNull TextView manCost,
      @NonNull TextView name, @NonNull TextView originalManCost, @NonNull TextView remark,
      @NonNull RecyclerView rvParts) {
    this.rootView = rootView;
    this.addPart = addPart;
    this.checkBtn = checkBtn;
    this.deleteBtn = deleteBtn;
    this.discountRemark = discountRemark;
    this.editBtn = editBtn;
    this.llRemark = llRemark;
    this.manCost = manCost;
    this.name = name;
    this.originalManCost = originalManCost;
    this.remark = remark;
    this.rvParts = rvParts;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemFormSubjectBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflater has nothing to build LayoutParams from, so the root's layout_
    // attributes are not applied until the view is added somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemFormSubjectBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The view is always inflated with attach set to false. With attach set to true, inflate would
    // return the parent instead of the layout root, and bind would search the wrong view. Passing
    // the parent still lets the inflater build LayoutParams for the root.
    View root = inflater.inflate(R.layout.item_form_subject, parent, false);
    // If attachToParent is true, parent must be non-null, because addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemFormSubjectBinding bind(@NonNull View rootView) {
    // The first missing view breaks out of the block and its id is reported.
    int id;
    missingId: {
      id = R.id.addPart;
      // findChildViewById searches the views below rootView, not rootView itself. It returns null
      // when no view with this id exists.
      TextView addPart = ViewBindings.findChildViewById(rootView, id);
      if (addPart == null) {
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

      id = R.id.manCost;
      TextView manCost = ViewBindings.findChildViewById(rootView, id);
      if (manCost == null) {
        break missingId;
      }

      id = R.id.name;
      TextView name = ViewBindings.findChildViewById(rootView, id);
      if (name == null) {
        break missingId;
      }

      id = R.id.originalManCost;
      TextView originalManCost = ViewBindings.findChildViewById(rootView, id);
      if (originalManCost == null) {
        break missingId;
      }

      id = R.id.remark;
      TextView remark = ViewBindings.findChildViewById(rootView, id);
      if (remark == null) {
        break missingId;
      }

      id = R.id.rvParts;
      RecyclerView rvParts = ViewBindings.findChildViewById(rootView, id);
      if (rvParts == null) {
        break missingId;
      }

      // Every lookup has succeeded at this point. The cast still throws ClassCastException if the
      // layout root is not a LinearLayout.
      return new ItemFormSubjectBinding((LinearLayout) rootView, addPart, checkBtn, deleteBtn,
          discountRemark, editBtn, llRemark, manCost, name, originalManCost, remark, rvParts);
    }
    // Example: if addPart and checkBtn are found but deleteBtn is absent, id equals R.id.deleteBtn
    // at the break. The message then ends with that id's full resource name in package:type/entry
    // form.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
