/*
 * Holds the views of the old_task_info_view layout: a LinearLayout root with eleven required
 * children, namely one ImageView, seven TextViews, two LinearLayouts and one FrameLayout. bind
 * looks them up one by one in a fixed order and returns the holder only when none is missing;
 * otherwise a NullPointerException names the first missing id. The inflate overloads only build
 * the tree and pass its root to bind, so a root inflated elsewhere can also go straight to bind.
 */
package com.cyterio.inspectionkit.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.cyterio.inspectionkit.R;

public final class OldTaskInfoViewBinding implements ViewBinding {
  /**
   * The root LinearLayout, returned by getRoot.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView callBtn;

  @NonNull
  public final TextView copyBtn;

  @NonNull
  public final TextView customMobile;

  @NonNull
  public final TextView customName;

  @NonNull
  public final LinearLayout llCustomName;

  @NonNull
  public final LinearLayout llMobile;

  @NonNull
  public final FrameLayout orderTags;

  @NonNull
  public final TextView remark;

  @NonNull
  public final TextView stayTime;

  @NonNull
  public final TextView time;

  @NonNull
  public final TextView tv2;

  private OldTaskInfoViewBinding(@NonNull LinearLayout rootView, @NonNull ImageView callBtn,
      @NonNull TextView copyBtn, @NonNull TextView customMobile, @NonNull TextView customName,
      @NonNull LinearLayout llCustomName, @NonNull LinearLayout llMobile,
      @NonNull FrameLayout orderTags, @NonNull TextView remark, @NonNull TextView stayTime,
      @NonNull TextView time, @NonNull TextView tv2) {
    this.rootView = rootView;
    this.callBtn = callBtn;
    this.copyBtn = copyBtn;
    this.customMobile = customMobile;
    this.customName = customName;
    this.llCustomName = llCustomName;
    this.llMobile = llMobile;
    this.orderTags = orderTags;
    this.remark = remark;
    this.stayTime = stayTime;
    this.time = time;
    this.tv2 = tv2;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static OldTaskInfoViewBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent the root is neither attached nor given parent layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static OldTaskInfoViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches here; the code below adds the view only when asked, and a null
    // parent with attachToParent true throws at addView.
    View root = inflater.inflate(R.layout.old_task_info_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static OldTaskInfoViewBinding bind(@NonNull View rootView) {
    // id is updated before each lookup, so once a lookup fails it still identifies the view that
    // was not found.
    int id;
    missingId: {
      id = R.id.callBtn;
      // findChildViewById searches the descendants of rootView and returns null when none has the
      // id.
      ImageView callBtn = ViewBindings.findChildViewById(rootView, id);
      if (callBtn == null) {
        break missingId;
      }

      id = R.id.copyBtn;
      TextView copyBtn = ViewBindings.findChildViewById(rootView, id);
      if (copyBtn == null) {
        break missingId;
      }

      id = R.id.customMobile;
      TextView customMobile = ViewBindings.findChildViewById(rootView, id);
      if (customMobile == null) {
        break missingId;
      }

      id = R.id.customName;
      TextView customName = ViewBindings.findChildViewById(rootView, id);
      if (customName == null) {
        break missingId;
      }

      // In the layout these two ids are spelled ll_customName and ll_mobile, while the fields drop
      // the underscore.
      id = R.id.ll_customName;
      LinearLayout llCustomName = ViewBindings.findChildViewById(rootView, id);
      if (llCustomName == null) {
        break missingId;
      }

      id = R.id.ll_mobile;
      LinearLayout llMobile = ViewBindings.findChildViewById(rootView, id);
      if (llMobile == null) {
        break missingId;
      }

      id = R.id.orderTags;
      FrameLayout orderTags = ViewBindings.findChildViewById(rootView, id);
      if (orderTags == null) {
        break missingId;
      }

      id = R.id.remark;
      TextView remark = ViewBindings.findChildViewById(rootView, id);
      if (remark == null) {
        break missingId;
      }

      id = R.id.stayTime;
      TextView stayTime = ViewBindings.findChildViewById(rootView, id);
      if (stayTime == null) {
        break missingId;
      }

      id = R.id.time;
      TextView time = ViewBindings.findChildViewById(rootView, id);
      if (time == null) {
        break missingId;
      }

      id = R.id.tv2;
      TextView tv2 = ViewBindings.findChildViewById(rootView, id);
      if (tv2 == null) {
        break missingId;
      }

      // Reached only after all eleven lookups succeed; the cast throws if the root is not a
      // LinearLayout.
      return new OldTaskInfoViewBinding((LinearLayout) rootView, callBtn, copyBtn, customMobile,
          customName, llCustomName, llMobile, orderTags, remark, stayTime, time, tv2);
    }
    // Example: if remark is absent, the seven checks before it pass, id is R.id.remark, and its
    // full resource name ends the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
