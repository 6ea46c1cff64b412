/*
 * Binds the activity_update_order layout: a RelativeLayout root with nineteen child views, among
 * them two EditText inputs, three ImageViews, a nested RelativeLayout and a RecyclerView. inflate
 * turns the layout resource into a view tree and hands its root to bind. bind resolves each child
 * by id in a fixed order and builds the binding only when every one is found. One missing child
 * ends bind with a NullPointerException naming that child's id, so a layout edit that drops or
 * re-ids any of these views makes every inflate and bind call throw.
 */
package com.prilevio.car.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.prilevio.car.R;

public final class ActivityUpdateOrderBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView cancelBtn;

  /**
   * Declared EditText here, where the preview binding uses a TextView under the same field name.
   * The view with this id must be an EditText, or bind's assignment throws ClassCastException.
   */
  @NonNull
  public final EditText carDistance;

  @NonNull
  public final TextView carName;

  @NonNull
  public final TextView carTips;

  @NonNull
  public final ImageView chooseBtn;

  @NonNull
  public final TextView confirmBtn;

  @NonNull
  public final TextView issueCount;

  @NonNull
  public final TextView labelName;

  @NonNull
  public final TextView labelVin;

  @NonNull
  public final TextView lastTime;

  /**
   * Typed RelativeLayout; the view under this id must be a RelativeLayout for bind's assignment to
   * succeed.
   */
  @NonNull
  public final RelativeLayout llNumber;

  @NonNull
  public final TextView ownerName;

  @NonNull
  public final RecyclerView rvNumber;

  @NonNull
  public final ImageView scanNumberBtn;

  @NonNull
  public final ImageView scanVinBtn;

  @NonNull
  public final TextView serviceCount;

  @NonNull
  public final TextView tvLabel;

  @NonNull
  public final EditText vinNumber;

  @NonNull
  public final TextView vinTips;

  /**
   * Called only from bind, after every lookup has returned a view; that is what allows all
   * nineteen fields to be declared non-null.
   */
  private ActivityUpdateOrderBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView cancelBtn, @NonNull EditText carDistance, @NonNull TextView carName,
      @NonNull TextView carTips, @NonNull ImageView chooseBtn, @NonNull TextView confirmBtn,
      @NonNull TextView issueCount, @NonNull TextView labelName, @NonNull TextView labelVin,
      @NonNull TextView lastTime, @NonNull RelativeLayout llNumber, @NonNull TextView ownerName,
      @NonNull RecyclerView rvNumber, @NonNull ImageView scanNumberBtn,
      @NonNull ImageView scanVinBtn, @NonNull TextView serviceCount, @NonNull TextView tvLabel,
      @NonNull EditText vinNumber, @NonNull TextView vinTips) {
    this.rootView = rootView;
    this.cancelBtn = cancelBtn;
    this.carDistance = carDistance;
    this.carName = carName;
    this.carTips = carTips;
    this.chooseBtn = chooseBtn;
    this.confirmBtn = confirmBtn;
    this.issueCount = issueCount;
    this.labelName = labelName;
    this.labelVin = labelVin;
    this.lastTime = lastTime;
    this.llNumber = llNumber;
    this.ownerName = ownerName;
    this.rvNumber = rvNumber;
    this.scanNumberBtn = scanNumberBtn;
    this.scanVinBtn = scanVinBtn;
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
  public static ActivityUpdateOrderBinding inflate(@NonNull LayoutInflater inflater) {
    // Creates a detached root. To show it, the caller still has to set it as content or add it to
    // a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityUpdateOrderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent lets the inflater build layout parameters for the root. Attaching stays
    // false, so the view is never added twice.
    View root = inflater.inflate(R.layout.activity_update_order, parent, false);
    if (attachToParent) {
      // Requires a non-null parent whenever attachToParent is true; a null parent makes this call
      // throw before bind runs.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityUpdateOrderBinding bind(@NonNull View rootView) {
    // id always holds the resource id of the latest lookup, which the code after the block reads
    // to name the missing view.
    int id;
    missingId: {
      // Lookups run top to bottom in field order. For example, if both lastTime and vinTips are
      // absent, only lastTime is reported, because the break happens at the first null.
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
      TextView carName = rootView.findViewById(id);
      if (carName == null) {
        break missingId;
      }

      id = com.cyterio.inspectionkit.R.id.carTips;
      TextView carTips = rootView.findViewById(id);
      if (carTips == null) {
        break missingId;
      }

      // chooseBtn, labelName and labelVin take their ids from this package's R; every other id in
      // this method comes from com.cyterio.inspectionkit.R. A view moved between those resource
      // sets needs its qualifier changed here.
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

      id = com.cyterio.inspectionkit.R.id.issueCount;
      TextView issueCount = rootView.findViewById(id);
      if (issueCount == null) {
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

      // All nineteen lookups returned views at this point. The cast throws ClassCastException if
      // the root is not a RelativeLayout.
      return new ActivityUpdateOrderBinding((RelativeLayout) rootView, cancelBtn, carDistance,
          carName, carTips, chooseBtn, confirmBtn, issueCount, labelName, labelVin, lastTime,
          llNumber, ownerName, rvNumber, scanNumberBtn, scanVinBtn, serviceCount, tvLabel, vinNumber,
          vinTips);
    }
    // getResourceName turns the failed numeric id into its readable resource name for the message.
    // The method throws rather than return a binding with null fields.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
