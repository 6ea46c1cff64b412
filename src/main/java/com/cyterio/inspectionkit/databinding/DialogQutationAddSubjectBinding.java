/*
 * Binds the dialog_qutation_add_subject layout, whose root is a NestedScrollView, to twelve typed
 * children: ClearEditText inputs, TextView tips and buttons, and a LinearLayout close control.
 * inflate builds the view detached, adds it to the parent on request, then lets bind resolve every
 * id in field order. Any absent id stops binding with a NullPointerException naming that id, so no
 * half-filled binding is returned.
 */
package com.cyterio.inspectionkit.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.cyterio.inspectionkit.R;
import com.cyterio.inspectionkit.view.ClearEditText;

public final class DialogQutationAddSubjectBinding implements ViewBinding {
  /**
   * Typed as NestedScrollView so getRoot returns the scroll container itself, and callers need no
   * cast to scroll the form.
   */
  @NonNull
  private final NestedScrollView rootView;

  @NonNull
  public final TextView cancelBtn;

  @NonNull
  public final LinearLayout closeBtn;

  @NonNull
  public final TextView confirmBtn;

  @NonNull
  public final ClearEditText discountManCost;

  @NonNull
  public final ClearEditText discountRemark;

  @NonNull
  public final TextView discountTips;

  @NonNull
  public final ClearEditText etName;

  @NonNull
  public final ClearEditText gxCode;

  @NonNull
  public final TextView gxTips;

  @NonNull
  public final ClearEditText manCost;

  @NonNull
  public final TextView priceTips;

  @NonNull
  public final ClearEditText remark;

  private DialogQutationAddSubjectBinding(@NonNull NestedScrollView rootView,
      @NonNull TextView cancelBtn, @NonNull LinearLayout closeBtn, @NonNull TextView confirmBtn,
      @NonNull ClearEditText discountManCost, @NonNull ClearEditText discountRemark,
      @NonNull TextView discountTips, @NonNull ClearEditText etName, @NonNull ClearEditText gxCode,
      @NonNull TextView gxTips, @NonNull ClearEditText manCost, @NonNull TextView priceTips,
      @NonNull ClearEditText remark) {
    this.rootView = rootView;
    this.cancelBtn = cancelBtn;
    this.closeBtn = closeBtn;
    this.confirmBtn = confirmBtn;
    this.discountManCost = discountManCost;
    this.discountRemark = discountRemark;
    this.discountTips = discountTips;
    this.etName = etName;
    this.gxCode = gxCode;
    this.gxTips = gxTips;
    this.manCost = manCost;
    this.priceTips = priceTips;
    this.remark = remark;
  }

  @Override
  @NonNull
  public NestedScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogQutationAddSubjectBinding inflate(@NonNull LayoutInflater inflater) {
    // Without a parent the root gets no layout params from a container and is returned unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogQutationAddSubjectBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent while forcing attach to false gives correct layout params yet still returns
    // the layout's own root for bind.
    View root = inflater.inflate(R.layout.dialog_qutation_add_subject, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogQutationAddSubjectBinding bind(@NonNull View rootView) {
    // Each missing child view breaks out with its id, which is reported below.
    int id;
    missingId: {
      id = R.id.cancelBtn;
      // The generic lookup result is cast to TextView here; a wrong type under this id fails with
      // ClassCastException rather than the missing-id message.
      TextView cancelBtn = ViewBindings.findChildViewById(rootView, id);
      if (cancelBtn == null) {
        break missingId;
      }

      id = R.id.closeBtn;
      // closeBtn is a LinearLayout container rather than a button view, so any click handling is
      // attached to the container.
      LinearLayout closeBtn = ViewBindings.findChildViewById(rootView, id);
      if (closeBtn == null) {
        break missingId;
      }

      id = R.id.confirmBtn;
      TextView confirmBtn = ViewBindings.findChildViewById(rootView, id);
      if (confirmBtn == null) {
        break missingId;
      }

      id = R.id.discountManCost;
      ClearEditText discountManCost = ViewBindings.findChildViewById(rootView, id);
      if (discountManCost == null) {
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

      // The checks stop at the first absence; if gxCode and remark were both missing, the message
      // would name gxCode only.
      id = R.id.gxCode;
      ClearEditText gxCode = ViewBindings.findChildViewById(rootView, id);
      if (gxCode == null) {
        break missingId;
      }

      id = R.id.gxTips;
      TextView gxTips = ViewBindings.findChildViewById(rootView, id);
      if (gxTips == null) {
        break missingId;
      }

      id = R.id.manCost;
      ClearEditText manCost = ViewBindings.findChildViewById(rootView, id);
      if (manCost == null) {
        break missingId;
      }

      id = R.id.priceTips;
      TextView priceTips = ViewBindings.findChildViewById(rootView, id);
      if (priceTips == null) {
        break missingId;
      }

      id = R.id.remark;
      ClearEditText remark = ViewBindings.findChildViewById(rootView, id);
      if (remark == null) {
        break missingId;
      }

      // The cast requires the root to be a NestedScrollView; a root of any other type would pass
      // every id check and then throw ClassCastException here.
      return new DialogQutationAddSubjectBinding((NestedScrollView) rootView, cancelBtn, closeBtn,
          confirmBtn, discountManCost, discountRemark, discountTips, etName, gxCode, gxTips,
          manCost, priceTips, remark);
    }
    // For example, this gives com.cyterio.inspectionkit:id/remark when only the remark view is
    // absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
