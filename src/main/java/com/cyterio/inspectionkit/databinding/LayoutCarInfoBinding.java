/*
 * Holds the views of the layout_car_info layout: a RelativeLayout root with eleven required
 * children, namely one ImageView, two LinearLayouts and eight TextViews. The inflate overloads
 * build the tree and pass its root to bind, which looks each child up by id in a fixed order and
 * builds the holder only when all are found. The first absent view stops the search and is named
 * in a NullPointerException, so a returned holder never carries a null view.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.cyterio.inspectionkit.R;

public final class LayoutCarInfoBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView carLogo;

  @NonNull
  public final TextView carName;

  @NonNull
  public final TextView copyBtn;

  @NonNull
  public final LinearLayout ll1;

  @NonNull
  public final LinearLayout llvin;

  @NonNull
  public final TextView nextBtn;

  @NonNull
  public final TextView tv1;

  @NonNull
  public final TextView tv2;

  @NonNull
  public final TextView tv3;

  @NonNull
  public final TextView tv5;

  @NonNull
  public final TextView vinNumber;

  private LayoutCarInfoBinding(@NonNull RelativeLayout rootView, @NonNull ImageView carLogo,
      @NonNull TextView carName, @NonNull TextView copyBtn, @NonNull LinearLayout ll1,
      @NonNull LinearLayout llvin, @NonNull TextView nextBtn, @NonNull TextView tv1,
      @NonNull TextView tv2, @NonNull TextView tv3, @NonNull TextView tv5,
      @NonNull TextView vinNumber) {
    this.rootView = rootView;
    this.carLogo = carLogo;
    this.carName = carName;
    this.copyBtn = copyBtn;
    this.ll1 = ll1;
    this.llvin = llvin;
    this.nextBtn = nextBtn;
    this.tv1 = tv1;
    this.tv2 = tv2;
    this.tv3 = tv3;
    this.tv5 = tv5;
    this.vinNumber = vinNumber;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutCarInfoBinding inflate(@NonNull LayoutInflater inflater) {
    // Without a parent the root is not attached and gets no parent layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutCarInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is handled below instead of by the inflater, so the view joins parent only on
    // request; true with a null parent throws at addView.
    View root = inflater.inflate(R.layout.layout_car_info, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutCarInfoBinding bind(@NonNull View rootView) {
    // id always holds the id last looked up, so after a break it names the missing view.
    int id;
    missingId: {
      id = R.id.carLogo;
      // findChildViewById searches below rootView, not rootView itself, and gives null when no
      // match exists.
      ImageView carLogo = ViewBindings.findChildViewById(rootView, id);
      if (carLogo == null) {
        break missingId;
      }

      id = R.id.carName;
      TextView carName = ViewBindings.findChildViewById(rootView, id);
      if (carName == null) {
        break missingId;
      }

      id = R.id.copyBtn;
      TextView copyBtn = ViewBindings.findChildViewById(rootView, id);
      if (copyBtn == null) {
        break missingId;
      }

      id = R.id.ll1;
      LinearLayout ll1 = ViewBindings.findChildViewById(rootView, id);
      if (ll1 == null) {
        break missingId;
      }

      id = R.id.llvin;
      LinearLayout llvin = ViewBindings.findChildViewById(rootView, id);
      if (llvin == null) {
        break missingId;
      }

      id = R.id.nextBtn;
      TextView nextBtn = ViewBindings.findChildViewById(rootView, id);
      if (nextBtn == null) {
        break missingId;
      }

      // tv1, tv2, tv3 and tv5 are checked in this order; no tv4 is looked up.
      id = R.id.tv1;
      TextView tv1 = ViewBindings.findChildViewById(rootView, id);
      if (tv1 == null) {
        break missingId;
      }

      id = R.id.tv2;
      TextView tv2 = ViewBindings.findChildViewById(rootView, id);
      if (tv2 == null) {
        break missingId;
      }

      id = R.id.tv3;
      TextView tv3 = ViewBindings.findChildViewById(rootView, id);
      if (tv3 == null) {
        break missingId;
      }

      id = R.id.tv5;
      TextView tv5 = ViewBindings.findChildViewById(rootView, id);
      if (tv5 == null) {
        break missingId;
      }

      id = R.id.vinNumber;
      TextView vinNumber = ViewBindings.findChildViewById(rootView, id);
      if (vinNumber == null) {
        break missingId;
      }

      // Reached only when all eleven lookups succeeded; the cast throws if the root is not a
      // RelativeLayout.
      return new LayoutCarInfoBinding((RelativeLayout) rootView, carLogo, carName, copyBtn, ll1,
          llvin, nextBtn, tv1, tv2, tv3, tv5, vinNumber);
    }
    // Example: if ll1 is absent, the checks before it pass, id is R.id.ll1, and the message ends
    // with that id's full resource name from getResourceName.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
