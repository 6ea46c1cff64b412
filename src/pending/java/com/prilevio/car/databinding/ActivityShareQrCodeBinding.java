/*
 * Gives typed access to eleven child views of the activity_share_qr_code layout under a
 * LinearLayout root, one of them an AVLoadingIndicatorView from the imported com.wang.avi library.
 * Either inflate overload builds the tree and passes it to bind, which resolves the children in a
 * fixed order and throws NullPointerException naming the first absent id. The private constructor
 * is reached only from bind, so every field holds a view once an instance exists.
 */
package com.prilevio.car.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.wang.avi.AVLoadingIndicatorView;
import com.prilevio.car.R;

public final class ActivityShareQrCodeBinding implements ViewBinding {
  /**
   * Same object as the view passed to bind; getRoot returns it.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView backBtn;

  @NonNull
  public final TextView cancelBtn;

  @NonNull
  public final LinearLayout continueBtn;

  @NonNull
  public final TextView info;

  @NonNull
  public final ImageView ivQRCode;

  @NonNull
  public final LinearLayout llcode;

  @NonNull
  public final AVLoadingIndicatorView loadingView;

  @NonNull
  public final RelativeLayout rlTitle;

  @NonNull
  public final ImageView shareBtn;

  @NonNull
  public final TextView tips;

  @NonNull
  public final TextView tips1;

  /**
   * Takes the eleven views bind found, in field order, and only stores them.
   */
  private ActivityShareQrCodeBinding(@NonNull LinearLayout rootView, @NonNull ImageView backBtn,
      @NonNull TextView cancelBtn, @NonNull LinearLayout continueBtn, @NonNull TextView info,
      @NonNull ImageView ivQRCode, @NonNull LinearLayout llcode,
      @NonNull AVLoadingIndicatorView loadingView, @NonNull RelativeLayout rlTitle,
      @NonNull ImageView shareBtn, @NonNull TextView tips, @NonNull TextView tips1) {
    this.rootView = rootView;
    this.backBtn = backBtn;
    this.cancelBtn = cancelBtn;
    this.continueBtn = continueBtn;
    this.info = info;
    this.ivQRCode = ivQRCode;
    this.llcode = llcode;
    this.loadingView = loadingView;
    this.rlTitle = rlTitle;
    this.shareBtn = shareBtn;
    this.tips = tips;
    this.tips1 = tips1;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityShareQrCodeBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and attachToParent false, so the root stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityShareQrCodeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false keeps the returned view as the layout root, which bind
    // needs; a true attachToParent with a null parent throws NullPointerException at addView.
    View root = inflater.inflate(R.layout.activity_share_qr_code, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityShareQrCodeBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is missing.
    int id;
    missingId: {
      // Each id is an int from com.cyterio.inspectionkit.R. findViewById compares values only,
      // so each must equal the id the inflated layout sets.
      id = com.cyterio.inspectionkit.R.id.backBtn;
      ImageView backBtn = rootView.findViewById(id);
      if (backBtn == null) {
        break missingId;
      }

      id = com.cyterio.inspectionkit.R.id.cancelBtn;
      TextView cancelBtn = rootView.findViewById(id);
      if (cancelBtn == null) {
        break missingId;
      }

      id = com.cyterio.inspectionkit.R.id.continueBtn;
      LinearLayout continueBtn = rootView.findViewById(id);
      if (continueBtn == null) {
        break missingId;
      }

      // This id alone is read from androidx.media.R; it is still compared by integer value, so the
      // layout's info view must carry that same number.
      id = androidx.media.R.id.info;
      TextView info = rootView.findViewById(id);
      if (info == null) {
        break missingId;
      }

      id = com.cyterio.inspectionkit.R.id.ivQRCode;
      ImageView ivQRCode = rootView.findViewById(id);
      if (ivQRCode == null) {
        break missingId;
      }

      id = com.cyterio.inspectionkit.R.id.llcode;
      LinearLayout llcode = rootView.findViewById(id);
      if (llcode == null) {
        break missingId;
      }

      id = com.cyterio.inspectionkit.R.id.loadingView;
      // The lookup result is cast to AVLoadingIndicatorView at assignment; a view of another class
      // with this id throws ClassCastException rather than breaking out.
      AVLoadingIndicatorView loadingView = rootView.findViewById(id);
      if (loadingView == null) {
        break missingId;
      }

      id = com.cyterio.inspectionkit.R.id.rlTitle;
      RelativeLayout rlTitle = rootView.findViewById(id);
      if (rlTitle == null) {
        break missingId;
      }

      id = com.cyterio.inspectionkit.R.id.shareBtn;
      ImageView shareBtn = rootView.findViewById(id);
      if (shareBtn == null) {
        break missingId;
      }

      id = com.cyterio.inspectionkit.R.id.tips;
      TextView tips = rootView.findViewById(id);
      if (tips == null) {
        break missingId;
      }

      id = com.cyterio.inspectionkit.R.id.tips1;
      // Example: if all ten earlier lookups succeed and tips1 is absent, id holds the tips1
      // constant and the message names it.
      TextView tips1 = rootView.findViewById(id);
      if (tips1 == null) {
        break missingId;
      }

      // A root that is not a LinearLayout throws ClassCastException here.
      return new ActivityShareQrCodeBinding((LinearLayout) rootView, backBtn, cancelBtn,
          continueBtn, info, ivQRCode, llcode, loadingView, rlTitle, shareBtn, tips, tips1);
    }
    // Reached only by a break, so id is the constant of the view that was not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
