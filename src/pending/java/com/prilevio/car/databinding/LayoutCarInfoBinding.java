/*
 * Binds the layout_car_info layout, a RelativeLayout with two ImageViews, eight TextViews and the
 * ll1 LinearLayout. inflate builds the tree and passes it to bind, which resolves all eleven views
 * by id and stores them in public final fields. The ids come from two resource classes, this
 * package's R and com.cyterio.inspectionkit.R, mixed in one sequence. Binding is all-or-nothing:
 * the first id, in the order checked, that has no matching view aborts with an exception naming
 * it.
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

import com.prilevio.car.R;

public final class LayoutCarInfoBinding implements ViewBinding {
  /**
   * Root of the layout and what getRoot hands out; bind requires the passed view to be a
   * RelativeLayout.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView carLogo;

  @NonNull
  public final TextView carName;

  @NonNull
  public final ImageView ivCar;

  @NonNull
  public final LinearLayout ll1;

  @NonNull
  public final TextView nextBtn;

  @NonNull
  public final TextView tv1;

  @NonNull
  public final TextView tv2;

  @NonNull
  public final TextView tv3;

  @NonNull
  public final TextView tv4;

  @NonNull
  public final TextView tv5;

  @NonNull
  public final TextView vinNumber;

  /**
   * Only bind calls this, and only after every lookup has succeeded, so none of the annotated
   * fields ends up null.
   */
  private LayoutCarInfoBinding(@NonNull RelativeLayout rootView, @NonNull ImageView carLogo,
      @NonNull TextView carName, @NonNull ImageView ivCar, @NonNull LinearLayout ll1,
      @NonNull TextView nextBtn, @NonNull TextView tv1, @NonNull TextView tv2, @NonNull TextView tv3,
      @NonNull TextView tv4, @NonNull TextView tv5, @NonNull TextView vinNumber) {
    this.rootView = rootView;
    this.carLogo = carLogo;
    this.carName = carName;
    this.ivCar = ivCar;
    this.ll1 = ll1;
    this.nextBtn = nextBtn;
    this.tv1 = tv1;
    this.tv2 = tv2;
    this.tv3 = tv3;
    this.tv4 = tv4;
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
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutCarInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout parameters; attachToParent true with a null parent fails at
    // addView.
    View root = inflater.inflate(R.layout.layout_car_info, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutCarInfoBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    // Lookups run in field order, so when several views are missing only the earliest is reported;
    // for example, if ll1 and tv5 are both absent, the break happens at ll1 and the later ids are
    // never looked up.
    missingId: {
      id = com.cyterio.inspectionkit.R.id.carLogo;
      ImageView carLogo = rootView.findViewById(id);
      if (carLogo == null) {
        break missingId;
      }

      id = com.cyterio.inspectionkit.R.id.carName;
      TextView carName = rootView.findViewById(id);
      if (carName == null) {
        break missingId;
      }

      id = com.cyterio.inspectionkit.R.id.ivCar;
      ImageView ivCar = rootView.findViewById(id);
      if (ivCar == null) {
        break missingId;
      }

      // ll1, nextBtn and tv5 are read from this package's R, while their neighbours come from
      // com.cyterio.inspectionkit.R; each id must be taken from the class that defines it in the
      // layout.
      id = R.id.ll1;
      LinearLayout ll1 = rootView.findViewById(id);
      if (ll1 == null) {
        break missingId;
      }

      id = R.id.nextBtn;
      TextView nextBtn = rootView.findViewById(id);
      if (nextBtn == null) {
        break missingId;
      }

      id = com.cyterio.inspectionkit.R.id.tv1;
      TextView tv1 = rootView.findViewById(id);
      if (tv1 == null) {
        break missingId;
      }

      id = com.cyterio.inspectionkit.R.id.tv2;
      TextView tv2 = rootView.findViewById(id);
      if (tv2 == null) {
        break missingId;
      }

      id = com.cyterio.inspectionkit.R.id.tv3;
      TextView tv3 = rootView.findViewById(id);
      if (tv3 == null) {
        break missingId;
      }

      id = com.cyterio.inspectionkit.R.id.tv4;
      TextView tv4 = rootView.findViewById(id);
      if (tv4 == null) {
        break missingId;
      }

      id = R.id.tv5;
      TextView tv5 = rootView.findViewById(id);
      if (tv5 == null) {
        break missingId;
      }

      id = com.cyterio.inspectionkit.R.id.vinNumber;
      TextView vinNumber = rootView.findViewById(id);
      if (vinNumber == null) {
        break missingId;
      }

      // Casting assumes the layout root is a RelativeLayout; any other type throws
      // ClassCastException after all lookups have passed.
      return new LayoutCarInfoBinding((RelativeLayout) rootView, carLogo, carName, ivCar, ll1,
          nextBtn, tv1, tv2, tv3, tv4, tv5, vinNumber);
    }
    // id still holds the failing lookup's id, and getResourceName gives its readable name for the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
