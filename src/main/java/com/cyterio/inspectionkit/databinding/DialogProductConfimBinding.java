/*
 * Wraps an inflated dialog_product_confim layout, whose root must be a LinearLayout, and exposes
 * its seventeen child views as final fields. inflate builds the view tree and hands its root to
 * bind. bind looks up each child by id in a fixed order and then either builds the holder from all
 * of them or throws, naming the first id it could not find. Each call to bind creates a new
 * holder, and the holder shares no state beyond the views themselves.
 */
package com.cyterio.inspectionkit.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatSpinner;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.cyterio.inspectionkit.R;
import com.cyterio.inspectionkit.view.RoundImageView;

public final class DialogProductConfimBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final MaterialButton confirmBtn;

  @NonNull
  public final EditText count;

  @NonNull
  public final TextView description;

  @NonNull
  public final MaterialButton finishBtn;

  @NonNull
  public final LinearLayout gxTips;

  @NonNull
  public final AppCompatSpinner gxUseType;

  @NonNull
  public final ImageView lastBtn;

  @NonNull
  public final LinearLayout llAmount;

  @NonNull
  public final ImageView nextBtn;

  @NonNull
  public final TextView productBrandName;

  @NonNull
  public final TextView productDescription;

  @NonNull
  public final TextView productName;

  @NonNull
  public final RoundImageView productPic;

  @NonNull
  public final RecyclerView rvProductGX;

  @NonNull
  public final TextView skipProduct;

  @NonNull
  public final TextView toDetailBtn;

  @NonNull
  public final TextView tvIndex;

  /**
   * Private, so instances come only from bind, after every view has been found non-null.
   */
  private DialogProductConfimBinding(@NonNull LinearLayout rootView,
      @NonNull MaterialButton confirmBtn, @NonNull EditText count, @NonNull TextView description,
      @NonNull MaterialButton finishBtn, @NonNull LinearLayout gxTips,
      @NonNull AppCompatSpinner gxUseType, @NonNull ImageView lastBtn,
      @NonNull LinearLayout llAmount, @NonNull ImageView nextBtn,
      @NonNull TextView productBrandName, @NonNull TextView productDescription,
      @NonNull TextView productName, @NonNull RoundImageView productPic,
      @NonNull RecyclerView rvProductGX, @NonNull TextView skipProduct,
      @NonNull TextView toDetailBtn, @NonNull TextView tvIndex) {
    this.rootView = rootView;
    this.confirmBtn = confirmBtn;
    this.count = count;
    this.description = description;
    this.finishBtn = finishBtn;
    this.gxTips = gxTips;
    this.gxUseType = gxUseType;
    this.lastBtn = lastBtn;
    this.llAmount = llAmount;
    this.nextBtn = nextBtn;
    this.productBrandName = productBrandName;
    this.productDescription = productDescription;
    this.productName = productName;
    this.productPic = productPic;
    this.rvProductGX = rvProductGX;
    this.skipProduct = skipProduct;
    this.toDetailBtn = toDetailBtn;
    this.tvIndex = tvIndex;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogProductConfimBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root's layout params come from no container and the root is not
    // attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogProductConfimBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed with attach set to false, so the root's layout params are built for the
    // parent's type while adding the root stays under the attachToParent check.
    View root = inflater.inflate(R.layout.dialog_product_confim, parent, false);
    // When attachToParent is true, parent must be non-null.
    if (attachToParent) {
      parent.addView(root);
    }
    // bind gets the layout root itself, not the parent, even when the root was attached.
    return bind(root);
  }

  @NonNull
  public static DialogProductConfimBinding bind(@NonNull View rootView) {
    // id holds the view looked up last, so a missing one can be named in the exception
    int id;
    // A break leaves this labeled block, skipping the return and falling through to the throw; the
    // end of the block is reached only through that return.
    missingId: {
      id = R.id.confirmBtn;
      // findChildViewById searches rootView's descendants for the id and returns null when none
      // matches.
      MaterialButton confirmBtn = ViewBindings.findChildViewById(rootView, id);
      if (confirmBtn == null) {
        break missingId;
      }

      id = R.id.count;
      EditText count = ViewBindings.findChildViewById(rootView, id);
      if (count == null) {
        break missingId;
      }

      id = R.id.description;
      TextView description = ViewBindings.findChildViewById(rootView, id);
      if (description == null) {
        break missingId;
      }

      id = R.id.finishBtn;
      MaterialButton finishBtn = ViewBindings.findChildViewById(rootView, id);
      if (finishBtn == null) {
        break missingId;
      }

      // Lookups stop at the first miss: if gxTips and tvIndex were both absent, the block exits at
      // gxTips and only that id is named.
      id = R.id.gxTips;
      LinearLayout gxTips = ViewBindings.findChildViewById(rootView, id);
      if (gxTips == null) {
        break missingId;
      }

      id = R.id.gxUseType;
      AppCompatSpinner gxUseType = ViewBindings.findChildViewById(rootView, id);
      if (gxUseType == null) {
        break missingId;
      }

      id = R.id.lastBtn;
      ImageView lastBtn = ViewBindings.findChildViewById(rootView, id);
      if (lastBtn == null) {
        break missingId;
      }

      // Ids are looked up as they are spelled in the layout, here ll_amount for the field
      // llAmount.
      id = R.id.ll_amount;
      LinearLayout llAmount = ViewBindings.findChildViewById(rootView, id);
      if (llAmount == null) {
        break missingId;
      }

      id = R.id.nextBtn;
      ImageView nextBtn = ViewBindings.findChildViewById(rootView, id);
      if (nextBtn == null) {
        break missingId;
      }

      id = R.id.productBrandName;
      TextView productBrandName = ViewBindings.findChildViewById(rootView, id);
      if (productBrandName == null) {
        break missingId;
      }

      id = R.id.productDescription;
      TextView productDescription = ViewBindings.findChildViewById(rootView, id);
      if (productDescription == null) {
        break missingId;
      }

      id = R.id.productName;
      TextView productName = ViewBindings.findChildViewById(rootView, id);
      if (productName == null) {
        break missingId;
      }

      id = R.id.productPic;
      RoundImageView productPic = ViewBindings.findChildViewById(rootView, id);
      if (productPic == null) {
        break missingId;
      }

      id = R.id.rvProductGX;
      RecyclerView rvProductGX = ViewBindings.findChildViewById(rootView, id);
      if (rvProductGX == null) {
        break missingId;
      }

      id = R.id.skipProduct;
      TextView skipProduct = ViewBindings.findChildViewById(rootView, id);
      if (skipProduct == null) {
        break missingId;
      }

      id = R.id.toDetailBtn;
      TextView toDetailBtn = ViewBindings.findChildViewById(rootView, id);
      if (toDetailBtn == null) {
        break missingId;
      }

      id = R.id.tvIndex;
      TextView tvIndex = ViewBindings.findChildViewById(rootView, id);
      if (tvIndex == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the root is not a LinearLayout; it runs only after
      // all seventeen views were found.
      return new DialogProductConfimBinding((LinearLayout) rootView, confirmBtn, count, description,
          finishBtn, gxTips, gxUseType, lastBtn, llAmount, nextBtn, productBrandName,
          productDescription, productName, productPic, rvProductGX, skipProduct, toDetailBtn,
          tvIndex);
    }
    // Gives the full name, e.g. com.cyterio.inspectionkit:id/count, for the last id looked up.
    String missingId = rootView.getResources().getResourceName(id);
    // Thrown instead of returning a holder with a null field, so every @NonNull field of a
    // returned instance is set.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
