/*
 * Binds the dialog_qutation_add_material layout, whose root is a LinearLayout, to twenty typed
 * child fields: ClearEditText and EditText inputs, TextView tips and buttons, two Spinners and two
 * ImageView buttons. Both inflate overloads inflate with attachToRoot false and then add the root
 * themselves when asked. Inflating attached would return the parent instead of the layout's root,
 * which bind needs. bind looks each child up once in a fixed order and builds the instance only
 * when all twenty are present.
 */
package com.cyterio.inspectionkit.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.cyterio.inspectionkit.R;
import com.cyterio.inspectionkit.view.ClearEditText;

public final class DialogQutationAddMaterialBinding implements ViewBinding {
  /**
   * Kept private and exposed through getRoot, which returns the LinearLayout type rather than a
   * plain View.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView addBtn;

  @NonNull
  public final ClearEditText brandName;

  @NonNull
  public final TextView cancelBtn;

  /**
   * The close control is a FrameLayout in this layout, so the view under closeBtn must have that
   * type or its lookup fails with a cast error.
   */
  @NonNull
  public final FrameLayout closeBtn;

  @NonNull
  public final TextView confirmBtn;

  @NonNull
  public final ClearEditText discountPrice;

  @NonNull
  public final ClearEditText discountRemark;

  @NonNull
  public final TextView discountTips;

  @NonNull
  public final ClearEditText etName;

  @NonNull
  public final LinearLayout llPartStatus;

  @NonNull
  public final LinearLayout llType;

  @NonNull
  public final TextView nameTips;

  @NonNull
  public final ClearEditText partNumber;

  @NonNull
  public final ClearEditText price;

  @NonNull
  public final TextView priceTips;

  /**
   * Unlike the other text inputs this field is declared as a plain EditText, so any EditText
   * subtype in the layout is accepted.
   */
  @NonNull
  public final EditText qty;

  @NonNull
  public final ClearEditText remark;

  @NonNull
  public final Spinner spMaterialType;

  @NonNull
  public final Spinner spStatus;

  @NonNull
  public final ImageView subBtn;

  private DialogQutationAddMaterialBinding(@NonNull LinearLayout rootView, @NonNull ImageView addBtn,
      @NonNull ClearEditText brandName, @NonNull TextView cancelBtn, @NonNull FrameLayout closeBtn,
      @NonNull TextView confirmBtn, @NonNull ClearEditText discountPrice,
      @NonNull ClearEditText discountRemark, @NonNull TextView discountTips,
      @NonNull ClearEditText etName, @NonNull LinearLayout llPartStatus,
      @NonNull LinearLayout llType, @NonNull TextView nameTips, @NonNull ClearEditText partNumber,
      @NonNull ClearEditText price, @NonNull TextView priceTips, @NonNull EditText qty,
      @NonNull ClearEditText remark, @NonNull Spinner spMaterialType, @NonNull Spinner spStatus,
      @NonNull ImageView subBtn) {
    this.rootView = rootView;
    this.addBtn = addBtn;
    this.brandName = brandName;
    this.cancelBtn = cancelBtn;
    this.closeBtn = closeBtn;
    this.confirmBtn = confirmBtn;
    this.discountPrice = discountPrice;
    this.discountRemark = discountRemark;
    this.discountTips = discountTips;
    this.etName = etName;
    this.llPartStatus = llPartStatus;
    this.llType = llType;
    this.nameTips = nameTips;
    this.partNumber = partNumber;
    this.price = price;
    this.priceTips = priceTips;
    this.qty = qty;
    this.remark = remark;
    this.spMaterialType = spMaterialType;
    this.spStatus = spStatus;
    this.subBtn = subBtn;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogQutationAddMaterialBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is passed, so the root's layout_ attributes yield no layout params and the view
    // stays detached until the caller adds it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogQutationAddMaterialBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only to build layout params; attaching happens on the next lines, and
    // attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.dialog_qutation_add_material, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogQutationAddMaterialBinding bind(@NonNull View rootView) {
    // Each missing child view breaks out with its id, which is reported below.
    int id;
    missingId: {
      id = R.id.addBtn;
      // findChildViewById searches the descendants of rootView, and its generic result is cast to
      // ImageView at this assignment. A view of another type under this id therefore throws
      // ClassCastException instead of reaching the missing-id path.
      ImageView addBtn = ViewBindings.findChildViewById(rootView, id);
      if (addBtn == null) {
        break missingId;
      }

      id = R.id.brandName;
      ClearEditText brandName = ViewBindings.findChildViewById(rootView, id);
      if (brandName == null) {
        break missingId;
      }

      id = R.id.cancelBtn;
      TextView cancelBtn = ViewBindings.findChildViewById(rootView, id);
      if (cancelBtn == null) {
        break missingId;
      }

      id = R.id.closeBtn;
      FrameLayout closeBtn = ViewBindings.findChildViewById(rootView, id);
      if (closeBtn == null) {
        break missingId;
      }

      id = R.id.confirmBtn;
      TextView confirmBtn = ViewBindings.findChildViewById(rootView, id);
      if (confirmBtn == null) {
        break missingId;
      }

      id = R.id.discountPrice;
      ClearEditText discountPrice = ViewBindings.findChildViewById(rootView, id);
      if (discountPrice == null) {
        break missingId;
      }

      id = R.id.discountRemark;
      ClearEditText discountRemark = ViewBindings.findChildViewById(rootView, id);
      if (discountRemark == null) {
        break missingId;
      }

      id = R.id.discountTips;
      TextView discountTips = ViewBindings.findChildViewById(rootView, id);
      if (discountTips == null) {
        break missingId;
      }

      id = R.id.etName;
      ClearEditText etName = ViewBindings.findChildViewById(rootView, id);
      if (etName == null) {
        break missingId;
      }

      // Checks run in field order, so when several views are missing only the first is reported;
      // for example, if both ll_part_status and qty are absent, the message names ll_part_status.
      id = R.id.ll_part_status;
      LinearLayout llPartStatus = ViewBindings.findChildViewById(rootView, id);
      if (llPartStatus == null) {
        break missingId;
      }

      id = R.id.ll_type;
      LinearLayout llType = ViewBindings.findChildViewById(rootView, id);
      if (llType == null) {
        break missingId;
      }

      id = R.id.nameTips;
      TextView nameTips = ViewBindings.findChildViewById(rootView, id);
      if (nameTips == null) {
        break missingId;
      }

      id = R.id.partNumber;
      ClearEditText partNumber = ViewBindings.findChildViewById(rootView, id);
      if (partNumber == null) {
        break missingId;
      }

      id = R.id.price;
      ClearEditText price = ViewBindings.findChildViewById(rootView, id);
      if (price == null) {
        break missingId;
      }

      id = R.id.priceTips;
      TextView priceTips = ViewBindings.findChildViewById(rootView, id);
      if (priceTips == null) {
        break missingId;
      }

      id = R.id.qty;
      EditText qty = ViewBindings.findChildViewById(rootView, id);
      if (qty == null) {
        break missingId;
      }

      id = R.id.remark;
      ClearEditText remark = ViewBindings.findChildViewById(rootView, id);
      if (remark == null) {
        break missingId;
      }

      id = R.id.spMaterialType;
      // Both Spinners are required; a layout that lacks either one cannot be bound by this class.
      Spinner spMaterialType = ViewBindings.findChildViewById(rootView, id);
      if (spMaterialType == null) {
        break missingId;
      }

      id = R.id.spStatus;
      Spinner spStatus = ViewBindings.findChildViewById(rootView, id);
      if (spStatus == null) {
        break missingId;
      }

      id = R.id.subBtn;
      ImageView subBtn = ViewBindings.findChildViewById(rootView, id);
      if (subBtn == null) {
        break missingId;
      }

      // Reached only when all twenty lookups succeed; the cast still requires the root itself to
      // be a LinearLayout.
      return new DialogQutationAddMaterialBinding((LinearLayout) rootView, addBtn, brandName,
          cancelBtn, closeBtn, confirmBtn, discountPrice, discountRemark, discountTips, etName,
          llPartStatus, llType, nameTips, partNumber, price, priceTips, qty, remark, spMaterialType,
          spStatus, subBtn);
    }
    // Gives the full resource name, for example com.cyterio.inspectionkit:id/qty when the qty
    // view is absent.
    String missingId = rootView.getResources().getResourceName(id);
    // The method never returns a partly filled binding: it either returns every field set or
    // throws.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
