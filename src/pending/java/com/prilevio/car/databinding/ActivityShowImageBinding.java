/*
 * Gives typed access to the activity_show_image layout, whose RelativeLayout root is exposed both
 * by getRoot() and as the MainView field. inflate builds the tree and calls bind. bind takes the
 * root as MainView without a lookup, then finds the four child views by id and throws
 * NullPointerException naming the first absent one.
 */
package com.prilevio.car.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.prilevio.car.R;
import com.prilevio.car.view.ViewPagerFixed;

public final class ActivityShowImageBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Refers to the same object as rootView, since bind passes the root for both.
   */
  @NonNull
  public final RelativeLayout MainView;

  @NonNull
  public final ImageView backBtn;

  @NonNull
  public final ImageView centerIv;

  @NonNull
  public final TextView tvNum;

  @NonNull
  public final TextView tvSave;

  @NonNull
  public final ViewPagerFixed vpShop;

  private ActivityShowImageBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout MainView, @NonNull ImageView backBtn, @NonNull ImageView centerIv,
      @NonNull TextView tvNum, @NonNull TextView tvSave, @NonNull ViewPagerFixed vpShop) {
    this.rootView = rootView;
    this.MainView = MainView;
    this.backBtn = backBtn;
    this.centerIv = centerIv;
    this.tvNum = tvNum;
    this.tvSave = tvSave;
    this.vpShop = vpShop;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityShowImageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityShowImageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false makes inflate return the layout root, which bind casts to RelativeLayout;
    // attaching to a null parent on the next line would throw NullPointerException.
    View root = inflater.inflate(R.layout.activity_show_image, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityShowImageBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is missing.
    int id;
    missingId: {
      // MainView needs no lookup and so can never be the reason bind fails; a root that is not a
      // RelativeLayout throws ClassCastException here.
      RelativeLayout MainView = (RelativeLayout) rootView;

      id = com.cyterio.inspectionkit.R.id.back_btn;
      ImageView backBtn = rootView.findViewById(id);
      if (backBtn == null) {
        break missingId;
      }

      // From here, ids come from com.prilevio.car.R, unlike back_btn, but they are still matched by
      // integer value.
      id = R.id.centerIv;
      ImageView centerIv = rootView.findViewById(id);
      if (centerIv == null) {
        break missingId;
      }

      id = R.id.tv_num;
      TextView tvNum = rootView.findViewById(id);
      if (tvNum == null) {
        break missingId;
      }

      id = R.id.tv_save;
      TextView tvSave = rootView.findViewById(id);
      if (tvSave == null) {
        break missingId;
      }

      id = R.id.vp_shop;
      // Example: if the four earlier lookups succeed but this returns null, id holds the vp_shop
      // constant and the message names it.
      ViewPagerFixed vpShop = rootView.findViewById(id);
      if (vpShop == null) {
        break missingId;
      }

      return new ActivityShowImageBinding((RelativeLayout) rootView, MainView, backBtn, centerIv,
          tvNum, tvSave, vpShop);
    }
    // Reached only by a break, so id names the view that was not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
