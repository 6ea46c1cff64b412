/*
 * Exposes the item_select_local layout as typed fields. The root is a RelativeLayout holding two
 * ImageViews, two TextViews, a FrameLayout, and a RoundImageView from this project's view package.
 * Inflation through either inflate overload ends in bind. bind resolves btn_close, countNumber,
 * llmain, main_pic, mileage and videoIcon in order and constructs the binding only when all six
 * are present. A missing id stops the process with an exception naming it, and no other state is
 * kept.
 */
package com.cyterio.inspectionkit.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.cyterio.inspectionkit.R;
import com.cyterio.inspectionkit.view.RoundImageView;

/**
 * View binding for the item_select_local layout.
 */
@SuppressWarnings("all")
public final class ItemSelectLocalBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Looked up by the id btn_close.
   */
  @NonNull
  public final ImageView btnClose;

  @NonNull
  public final TextView countNumber;

  @NonNull
  public final FrameLayout llmain;

  /**
   * Assigned from main_pic with the RoundImageView type, so the view in the layout must be that
   * class for the assignment in bind to succeed.
   */
  @NonNull
  public final RoundImageView mainPic;

  @NonNull
  public final TextView mileage;

  @NonNull
  public final ImageView videoIcon;

  /**
   * Only bind calls this, passing the six children in lookup order.
   */
  private ItemSelectLocalBinding(@NonNull RelativeLayout rootView, @NonNull ImageView btnClose,
      @NonNull TextView countNumber, @NonNull FrameLayout llmain, @NonNull RoundImageView mainPic,
      @NonNull TextView mileage, @NonNull ImageView videoIcon) {
    this.rootView = rootView;
    this.btnClose = btnClose;
    this.countNumber = countNumber;
    this.llmain = llmain;
    this.mainPic = mainPic;
    this.mileage = mileage;
    this.videoIcon = videoIcon;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemSelectLocalBinding inflate(@NonNull LayoutInflater inflater) {
    // Returns an unattached root, and adding it to a container is the caller's job.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemSelectLocalBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Called with attachToRoot false so it returns the inflated item root, which is what bind and
    // its cast to RelativeLayout expect.
    View root = inflater.inflate(R.layout.item_select_local, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemSelectLocalBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing id is reported below.
    int id;
    missingId: {
      // Example: if countNumber and videoIcon are both missing, btn_close resolves, the
      // countNumber check breaks, and the message names countNumber.
      id = R.id.btn_close;
      ImageView btnClose = ViewBindings.findChildViewById(rootView, id);
      if (btnClose == null) {
        break missingId;
      }

      id = R.id.countNumber;
      TextView countNumber = ViewBindings.findChildViewById(rootView, id);
      if (countNumber == null) {
        break missingId;
      }

      id = R.id.llmain;
      FrameLayout llmain = ViewBindings.findChildViewById(rootView, id);
      if (llmain == null) {
        break missingId;
      }

      id = R.id.main_pic;
      RoundImageView mainPic = ViewBindings.findChildViewById(rootView, id);
      if (mainPic == null) {
        break missingId;
      }

      id = R.id.mileage;
      TextView mileage = ViewBindings.findChildViewById(rootView, id);
      if (mileage == null) {
        break missingId;
      }

      id = R.id.videoIcon;
      ImageView videoIcon = ViewBindings.findChildViewById(rootView, id);
      if (videoIcon == null) {
        break missingId;
      }

      // The cast requires the root to be a RelativeLayout, and it is checked only after all six
      // lookups succeed.
      return new ItemSelectLocalBinding((RelativeLayout) rootView, btnClose, countNumber, llmain,
          mainPic, mileage, videoIcon);
    }
    // Reached only by a break, so id holds the failing lookup.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
