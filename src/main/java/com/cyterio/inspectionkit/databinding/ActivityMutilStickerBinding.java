/*
 * Holds typed references to the views of the activity_mutil_sticker layout, which has a
 * RelativeLayout root. Both inflate overloads inflate the layout and hand the root to bind. bind
 * resolves fourteen child views in a fixed order, wraps the edit_layout child in its own
 * ImageTextDialogBinding, and only then calls the private constructor. Any child that cannot be
 * found stops binding with a NullPointerException naming the missing resource, so a constructed
 * instance always has every field set.
 */
package com.cyterio.inspectionkit.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.cyterio.inspectionkit.R;
import com.cyterio.inspectionkit.sticker.ui.StickerLabelGroup;
import com.cyterio.inspectionkit.sticker.ui.StickerView;

/**
 * All fields are final and set once in the constructor, and callers reach the views directly
 * through the public fields.
 */
public final class ActivityMutilStickerBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView arrow;

  @NonNull
  public final ImageView cancelBtn;

  @NonNull
  public final TextView confirmBtn;

  @NonNull
  public final TextView cutBtn;

  /**
   * A nested binding for the included edit_layout rather than a plain view; its own fields give
   * access to that layout's children.
   */
  @NonNull
  public final ImageTextDialogBinding editLayout;

  @NonNull
  public final LinearLayout functionArea;

  @NonNull
  public final LinearLayout hideBtn;

  @NonNull
  public final StickerLabelGroup labels;

  @NonNull
  public final LinearLayout llbutton;

  @NonNull
  public final TextView rotationBtn;

  @NonNull
  public final RecyclerView rvImages;

  @NonNull
  public final StickerView stickerView;

  @NonNull
  public final TextView systemLabel;

  @NonNull
  public final TextView tvClose;

  /**
   * Private, so instances only come from bind, which has already checked that none of these
   * arguments is null.
   */
  private ActivityMutilStickerBinding(@NonNull RelativeLayout rootView, @NonNull ImageView arrow,
      @NonNull ImageView cancelBtn, @NonNull TextView confirmBtn, @NonNull TextView cutBtn,
      @NonNull ImageTextDialogBinding editLayout, @NonNull LinearLayout functionArea,
      @NonNull LinearLayout hideBtn, @NonNull StickerLabelGroup labels,
      @NonNull LinearLayout llbutton, @NonNull TextView rotationBtn, @NonNull RecyclerView rvImages,
      @NonNull StickerView stickerView, @NonNull TextView systemLabel, @NonNull TextView tvClose) {
    this.rootView = rootView;
    this.arrow = arrow;
    this.cancelBtn = cancelBtn;
    this.confirmBtn = confirmBtn;
    this.cutBtn = cutBtn;
    this.editLayout = editLayout;
    this.functionArea = functionArea;
    this.hideBtn = hideBtn;
    this.labels = labels;
    this.llbutton = llbutton;
    this.rotationBtn = rotationBtn;
    this.rvImages = rvImages;
    this.stickerView = stickerView;
    this.systemLabel = systemLabel;
    this.tvClose = tvClose;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMutilStickerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMutilStickerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed with attachToRoot false so the inflater can build layout params suited
    // to that parent, while attaching stays under this method's control.
    View root = inflater.inflate(R.layout.activity_mutil_sticker, parent, false);
    // When attachToParent is true, parent must be non-null, because addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMutilStickerBinding bind(@NonNull View rootView) {
    // Each required view is looked up in turn; a missing one breaks out with its id.
    int id;
    // id always holds the last id tried, so after a break it names the view that was not found;
    // for example, if rvImages is absent, the ten earlier lookups succeed and the message reports
    // R.id.rvImages.
    missingId: {
      id = R.id.arrow;
      ImageView arrow = ViewBindings.findChildViewById(rootView, id);
      if (arrow == null) {
        break missingId;
      }

      id = R.id.cancelBtn;
      ImageView cancelBtn = ViewBindings.findChildViewById(rootView, id);
      if (cancelBtn == null) {
        break missingId;
      }

      id = R.id.confirmBtn;
      TextView confirmBtn = ViewBindings.findChildViewById(rootView, id);
      if (confirmBtn == null) {
        break missingId;
      }

      id = R.id.cutBtn;
      TextView cutBtn = ViewBindings.findChildViewById(rootView, id);
      if (cutBtn == null) {
        break missingId;
      }

      id = R.id.edit_layout;
      View editLayout = ViewBindings.findChildViewById(rootView, id);
      if (editLayout == null) {
        break missingId;
      }
      // The included layout is bound right away; if one of its own required views is missing, its
      // bind throws before the remaining lookups here run.
      ImageTextDialogBinding binding_editLayout = ImageTextDialogBinding.bind(editLayout);

      id = R.id.functionArea;
      LinearLayout functionArea = ViewBindings.findChildViewById(rootView, id);
      if (functionArea == null) {
        break missingId;
      }

      id = R.id.hideBtn;
      LinearLayout hideBtn = ViewBindings.findChildViewById(rootView, id);
      if (hideBtn == null) {
        break missingId;
      }

      id = R.id.labels;
      StickerLabelGroup labels = ViewBindings.findChildViewById(rootView, id);
      if (labels == null) {
        break missingId;
      }

      id = R.id.llbutton;
      LinearLayout llbutton = ViewBindings.findChildViewById(rootView, id);
      if (llbutton == null) {
        break missingId;
      }

      id = R.id.rotationBtn;
      TextView rotationBtn = ViewBindings.findChildViewById(rootView, id);
      if (rotationBtn == null) {
        break missingId;
      }

      id = R.id.rvImages;
      RecyclerView rvImages = ViewBindings.findChildViewById(rootView, id);
      if (rvImages == null) {
        break missingId;
      }

      id = R.id.stickerView;
      StickerView stickerView = ViewBindings.findChildViewById(rootView, id);
      if (stickerView == null) {
        break missingId;
      }

      id = R.id.systemLabel;
      TextView systemLabel = ViewBindings.findChildViewById(rootView, id);
      if (systemLabel == null) {
        break missingId;
      }

      id = R.id.tvClose;
      TextView tvClose = ViewBindings.findChildViewById(rootView, id);
      if (tvClose == null) {
        break missingId;
      }

      // Casting the root to RelativeLayout throws ClassCastException if bind is given a view of
      // another type.
      return new ActivityMutilStickerBinding((RelativeLayout) rootView, arrow, cancelBtn,
          confirmBtn, cutBtn, binding_editLayout, functionArea, hideBtn, labels, llbutton,
          rotationBtn, rvImages, stickerView, systemLabel, tvClose);
    }
    // getResourceName gives the full package:type/entry form, so the message names the id rather
    // than a raw integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
