/*
 * Gives typed access to the views of the fragment_add_order layout. inflate builds the view tree
 * from that layout and passes its root to bind. bind looks up twenty child views by id and either
 * builds an instance holding all of them or throws, naming the first id it could not find. Every
 * field is final and set once in the private constructor, so an instance only exists with all
 * views present.
 */
package com.prilevio.car.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.prilevio.car.R;

public final class FragmentAddOrderBinding implements ViewBinding {
  /**
   * Root view returned by getRoot; it is the exact view given to bind, cast to RelativeLayout, so
   * a layout whose root is another type fails with ClassCastException in bind.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView cancelBtn;

  @NonNull
  public final EditText carDistance;

  @NonNull
  public final EditText carName;

  @NonNull
  public final TextView carTips;

  @NonNull
  public final ImageView chooseBtn;

  @NonNull
  public final TextView confirmBtn;

  @NonNull
  public final TextView labelName;

  @NonNull
  public final TextView labelVin;

  @NonNull
  public final TextView lastTime;

  @NonNull
  public final RelativeLayout llNumber;

  @NonNull
  public final EditText orderRemark;

  @NonNull
  public final TextView ownerName;

  @NonNull
  public final RecyclerView rvNumber;

  @NonNull
  public final ImageView scanNumberBtn;

  @NonNull
  public final ImageView scanVinBtn;

  @NonNull
  public final ScrollView scrollView;

  @NonNull
  public final TextView serviceCount;

  @NonNull
  public final TextView tvLabel;

  @NonNull
  public final EditText vinNumber;

  @NonNull
  public final TextView vinTips;

  /**
   * Private so that bind is the only way to create an instance, and bind calls this only after
   * every lookup returned a view, which keeps all the NonNull fields non-null.
   */
  private FragmentAddOrderBinding(@NonNull RelativeLayout rootView, @NonNull TextView cancelBtn,
      @NonNull EditText carDistance, @NonNull EditText carName, @NonNull TextView carTips,
      @NonNull ImageView chooseBtn, @NonNull TextView confirmBtn, @NonNull TextView labelName,
      @NonNull TextView labelVin, @NonNull TextView lastTime, @NonNull RelativeLayout llNumber,
      @NonNull EditText orderRemark, @NonNull TextView ownerName, @NonNull RecyclerView rvNumber,
      @NonNull ImageView scanNumberBtn, @NonNull ImageView scanVinBtn,
      @NonNull ScrollView scrollView, @NonNull TextView serviceCount, @NonNull TextView tvLabel,
      @NonNull EditText vinNumber, @NonNull TextView vinTips) {
    this.rootView = rootView;
    this.cancelBtn = cancelBtn;
    this.carDistance = carDistance;
    this.carName = carName;
    this.carTips = carTips;
    this.chooseBtn = chooseBtn;
    this.confirmBtn = confirmBtn;
    this.labelName = labelName;
    this.labelVin = labelVin;
    this.lastTime = lastTime;
    this.llNumber = llNumber;
    this.orderRemark = orderRemark;
    this.ownerName = ownerName;
    this.rvNumber = rvNumber;
    this.scanNumberBtn = scanNumberBtn;
    this.scanVinBtn = scanVinBtn;
    this.scrollView = scrollView;
    this.serviceCount = serviceCount;
    this.tvLabel = tvLabel;
    this.vinNumber = vinNumber;
    this.vinTips = vinTips;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentAddOrderBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and without attaching, so the caller is responsible for placing the
    // returned root in a view hierarchy.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentAddOrderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is always inflated with attachToRoot false, and attaching is done by hand below;
    // with attachToRoot true, LayoutInflater would return the parent instead of the layout root,
    // and bind needs the layout root. A given parent here only supplies layout parameters for the
    // root.
    View root = inflater.inflate(R.layout.fragment_add_order, parent, false);
    if (attachToParent) {
      // Needs a non-null parent whenever attachToParent is true; with a null parent this call
      // throws NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentAddOrderBinding bind(@NonNull View rootView) {
    // Stops at the first missing view; its id is reported below.
    int id;
    // Each step stores its id in id before the lookup, so a break leaves id holding the view that
    // was missing. Lookups run in field order, so if both carName and vinTips were absent, carName
    // is the one reported.
    missingId: {
      // The id constants come from more than one R class; each must equal the id used in
      // fragment_add_order, otherwise findViewById returns null and bind throws.
      id = com.cyterio.inspectionkit.R.id.cancelBtn;
      TextView cancelBtn = rootView.findViewById(id);
      if (cancelBtn == null) {
        break missingId;
      }

      id = com.cyterio.inspectionkit.R.id.carDistance;
      EditText carDistance = rootView.findViewById(id);
      if (carDistance == null) {
        break missingId;
      }

      id = com.cyterio.inspectionkit.R.id.carName;
      EditText carName = rootView.findViewById(id);
      if (carName == null) {
        break missingId;
      }

      id = com.cyterio.inspectionkit.R.id.carTips;
      TextView carTips = rootView.findViewById(id);
      if (carTips == null) {
        break missingId;
      }

      id = R.id.chooseBtn;
      ImageView chooseBtn = rootView.findViewById(id);
      if (chooseBtn == null) {
        break missingId;
      }

      id = com.cyterio.inspectionkit.R.id.confirmBtn;
      TextView confirmBtn = rootView.findViewById(id);
      if (confirmBtn == null) {
        break missingId;
      }

      id = R.id.labelName;
      TextView labelName = rootView.findViewById(id);
      if (labelName == null) {
        break missingId;
      }

      id = R.id.labelVin;
      TextView labelVin = rootView.findViewById(id);
      if (labelVin == null) {
        break missingId;
      }

      id = com.cyterio.inspectionkit.R.id.lastTime;
      TextView lastTime = rootView.findViewById(id);
      if (lastTime == null) {
        break missingId;
      }

      id = com.cyterio.inspectionkit.R.id.llNumber;
      RelativeLayout llNumber = rootView.findViewById(id);
      if (llNumber == null) {
        break missingId;
      }

      id = com.cyterio.inspectionkit.R.id.orderRemark;
      EditText orderRemark = rootView.findViewById(id);
      if (orderRemark == null) {
        break missingId;
      }

      id = com.cyterio.inspectionkit.R.id.ownerName;
      TextView ownerName = rootView.findViewById(id);
      if (ownerName == null) {
        break missingId;
      }

      id = com.cyterio.inspectionkit.R.id.rvNumber;
      RecyclerView rvNumber = rootView.findViewById(id);
      if (rvNumber == null) {
        break missingId;
      }

      id = com.cyterio.inspectionkit.R.id.scanNumberBtn;
      ImageView scanNumberBtn = rootView.findViewById(id);
      if (scanNumberBtn == null) {
        break missingId;
      }

      id = com.cyterio.inspectionkit.R.id.scanVinBtn;
      ImageView scanVinBtn = rootView.findViewById(id);
      if (scanVinBtn == null) {
        break missingId;
      }

      id = com.airbnb.lottie.R.id.scrollView;
      ScrollView scrollView = rootView.findViewById(id);
      if (scrollView == null) {
        break missingId;
      }

      id = com.cyterio.inspectionkit.R.id.serviceCount;
      TextView serviceCount = rootView.findViewById(id);
      if (serviceCount == null) {
        break missingId;
      }

      id = com.cyterio.inspectionkit.R.id.tvLabel;
      TextView tvLabel = rootView.findViewById(id);
      if (tvLabel == null) {
        break missingId;
      }

      id = com.cyterio.inspectionkit.R.id.vinNumber;
      EditText vinNumber = rootView.findViewById(id);
      if (vinNumber == null) {
        break missingId;
      }

      id = com.cyterio.inspectionkit.R.id.vinTips;
      TextView vinTips = rootView.findViewById(id);
      if (vinTips == null) {
        break missingId;
      }

      // Reached only after all twenty lookups succeeded, so no argument passed here is null.
      return new FragmentAddOrderBinding((RelativeLayout) rootView, cancelBtn, carDistance, carName,
          carTips, chooseBtn, confirmBtn, labelName, labelVin, lastTime, llNumber, orderRemark,
          ownerName, rvNumber, scanNumberBtn, scanVinBtn, scrollView, serviceCount, tvLabel,
          vinNumber, vinTips);
    }
    // getResourceName gives the full package:type/entry name of the id, for example one ending in
    // id/carName; if the id is not a known resource it throws Resources.NotFoundException instead.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing here means a caller never receives a binding with a view missing.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
