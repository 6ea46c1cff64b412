/*
 * Holds typed references for activity_show_image, whose RelativeLayout root is exposed twice: as
 * rootView through getRoot and as the public MainView field. bind takes that root and resolves
 * seven child ids in a fixed order: three ImageViews, a ViewPager, two TextViews and a
 * ViewPagerFixed. It throws, naming the first id it cannot find. Both inflate overloads end in
 * bind.
 */
package com.cyterio.inspectionkit.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager.widget.ViewPager;
import com.cyterio.inspectionkit.R;
import com.cyterio.inspectionkit.view.ViewPagerFixed;

/** Binding for activity_show_image (written in the generated style). MainView is the root itself. */
public final class ActivityShowImageBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Always the same object as rootView; bind fills it from the root and does not look it up by id.
   */
  @NonNull
  public final RelativeLayout MainView;

  @NonNull
  public final ImageView shareBtn;

  @NonNull
  public final ViewPager viewPager;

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

  private ActivityShowImageBinding(@NonNull RelativeLayout rootView, @NonNull RelativeLayout MainView, @NonNull ImageView shareBtn, @NonNull ViewPager viewPager, @NonNull ImageView backBtn, @NonNull ImageView centerIv, @NonNull TextView tvNum, @NonNull TextView tvSave, @NonNull ViewPagerFixed vpShop) {
    this.rootView = rootView;
    this.MainView = MainView;
    this.shareBtn = shareBtn;
    this.viewPager = viewPager;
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
    // Inflates with no parent and no attach, so the root stays standalone.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityShowImageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params here; attaching happens below and needs a non-null
    // parent when attachToParent is true.
    View root = inflater.inflate(R.layout.activity_show_image, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityShowImageBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // MainView is taken from rootView directly rather than searched for, because
      // findChildViewById looks below the root. A root that is not a RelativeLayout throws
      // ClassCastException here, before any lookup runs.
      RelativeLayout MainView = (RelativeLayout) rootView;

      id = R.id.shareBtn;
      ImageView shareBtn = ViewBindings.findChildViewById(rootView, id);
      if (shareBtn == null) {
        break missingId;
      }

      id = R.id.viewPager;
      ViewPager viewPager = ViewBindings.findChildViewById(rootView, id);
      if (viewPager == null) {
        break missingId;
      }

      id = R.id.back_btn;
      ImageView backBtn = ViewBindings.findChildViewById(rootView, id);
      if (backBtn == null) {
        break missingId;
      }

      id = R.id.centerIv;
      ImageView centerIv = ViewBindings.findChildViewById(rootView, id);
      if (centerIv == null) {
        break missingId;
      }

      // Several layout ids use underscores (back_btn, tv_num, tv_save, vp_shop) while the fields
      // use camel case. Lookups go by the R.id name, so the two must not be confused when editing
      // the layout.
      id = R.id.tv_num;
      TextView tvNum = ViewBindings.findChildViewById(rootView, id);
      if (tvNum == null) {
        break missingId;
      }

      id = R.id.tv_save;
      TextView tvSave = ViewBindings.findChildViewById(rootView, id);
      if (tvSave == null) {
        break missingId;
      }

      id = R.id.vp_shop;
      // vpShop must be a ViewPagerFixed; a plain ViewPager under this id fails the assignment with
      // ClassCastException.
      ViewPagerFixed vpShop = ViewBindings.findChildViewById(rootView, id);
      if (vpShop == null) {
        break missingId;
      }

      // Reached only when all seven lookups succeeded. The root is cast to RelativeLayout a second
      // time, and it is the same object as MainView.
      return new ActivityShowImageBinding((RelativeLayout) rootView, MainView, shareBtn, viewPager, backBtn, centerIv, tvNum, tvSave, vpShop);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
