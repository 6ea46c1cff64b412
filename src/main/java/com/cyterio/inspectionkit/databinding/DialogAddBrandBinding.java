/*
 * Binds the dialog_add_brand layout, a LinearLayout root with brand and model EditTexts, cancel
 * and confirm TextViews, and two inner LinearLayouts, llBrand and llBtn. inflate builds the tree
 * and calls bind. bind looks up the six children in field order and throws a NullPointerException
 * naming the first one absent. A returned instance therefore has every field non-null, and the
 * references are final.
 */
package com.cyterio.inspectionkit.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.cyterio.inspectionkit.R;

public final class DialogAddBrandBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final EditText brandName;

  @NonNull
  public final TextView cancelBtn;

  @NonNull
  public final TextView confirmBtn;

  /**
   * Looked up like any other view, so removing the ll_brand or llBtn ID from the layout makes bind
   * fail even though these are only containers.
   */
  @NonNull
  public final LinearLayout llBrand;

  @NonNull
  public final LinearLayout llBtn;

  @NonNull
  public final EditText modelName;

  private DialogAddBrandBinding(@NonNull LinearLayout rootView, @NonNull EditText brandName,
      @NonNull TextView cancelBtn, @NonNull TextView confirmBtn, @NonNull LinearLayout llBrand,
      @NonNull LinearLayout llBtn, @NonNull EditText modelName) {
    this.rootView = rootView;
    this.brandName = brandName;
    this.cancelBtn = cancelBtn;
    this.confirmBtn = confirmBtn;
    this.llBrand = llBrand;
    this.llBtn = llBtn;
    this.modelName = modelName;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogAddBrandBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogAddBrandBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent true requires a non-null parent, since the root is added with parent.addView
    // rather than by the inflater.
    View root = inflater.inflate(R.layout.dialog_add_brand, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogAddBrandBinding bind(@NonNull View rootView) {
    int id;
    // If brandName is present but cancelBtn is not, the break leaves id at R.id.cancelBtn and the
    // message names cancelBtn.
    missingId: {
      id = R.id.brandName;
      EditText brandName = ViewBindings.findChildViewById(rootView, id);
      if (brandName == null) {
        break missingId;
      }

      id = R.id.cancelBtn;
      TextView cancelBtn = ViewBindings.findChildViewById(rootView, id);
      if (cancelBtn == null) {
        break missingId;
      }

      id = R.id.confirmBtn;
      TextView confirmBtn = ViewBindings.findChildViewById(rootView, id);
      if (confirmBtn == null) {
        break missingId;
      }

      id = R.id.ll_brand;
      LinearLayout llBrand = ViewBindings.findChildViewById(rootView, id);
      if (llBrand == null) {
        break missingId;
      }

      id = R.id.llBtn;
      LinearLayout llBtn = ViewBindings.findChildViewById(rootView, id);
      if (llBtn == null) {
        break missingId;
      }

      id = R.id.modelName;
      EditText modelName = ViewBindings.findChildViewById(rootView, id);
      if (modelName == null) {
        break missingId;
      }

      // The cast assumes a LinearLayout root and runs only after all six lookups have succeeded.
      return new DialogAddBrandBinding((LinearLayout) rootView, brandName, cancelBtn, confirmBtn,
          llBrand, llBtn, modelName);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
