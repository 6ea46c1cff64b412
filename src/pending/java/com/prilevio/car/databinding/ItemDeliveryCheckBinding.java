/*
 * Binds the item_delivery_check layout to typed fields so callers can reach its nine child views
 * without repeating lookups. Callers either inflate the layout through one of the two inflate
 * methods, which end in bind, or pass an already inflated root straight to bind. bind looks up
 * every child in a fixed order and builds the instance only when all of them are present;
 * otherwise it throws, naming the first id it could not find. Every field is final and set once by
 * the private constructor, so a binding stays tied to one inflated view tree.
 */
package com.prilevio.car.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.prilevio.car.R;
import com.prilevio.car.view.RoundImageView;

public final class ItemDeliveryCheckBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RadioButton checked;

  @NonNull
  public final TextView jobName;

  @NonNull
  public final TextView label;

  @NonNull
  public final RoundImageView mainPic;

  @NonNull
  public final TextView pictureState;

  /**
   * radioGroup, checked and unChecked are found independently; bind does not check that the two
   * buttons sit inside the group.
   */
  @NonNull
  public final RadioGroup radioGroup;

  @NonNull
  public final TextView remark;

  @NonNull
  public final TextView saName;

  @NonNull
  public final RadioButton unChecked;

  private ItemDeliveryCheckBinding(@NonNull LinearLayout rootView, @NonNull RadioButton checked,
      @NonNull TextView jobName, @NonNull TextView label, @NonNull RoundImageView mainPic,
      @NonNull TextView pictureState, @NonNull RadioGroup radioGroup, @NonNull TextView remark,
      @NonNull TextView saName, @NonNull RadioButton unChecked) {
    this.rootView = rootView;
    this.checked = checked;
    this.jobName = jobName;
    this.label = label;
    this.mainPic = mainPic;
    this.pictureState = pictureState;
    this.radioGroup = radioGroup;
    this.remark = remark;
    this.saName = saName;
    this.unChecked = unChecked;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    // Returns the same root that bind received, already cast to LinearLayout, so callers need no
    // cast of their own.
    return rootView;
  }

  @NonNull
  public static ItemDeliveryCheckBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent the inflater has no container to take layout params from for the root,
    // and nothing is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemDeliveryCheckBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false here even when attaching, so the inflater returns the layout's own
    // root rather than the parent. The parent only supplies layout params, and attaching is done
    // by hand below.
    View root = inflater.inflate(R.layout.item_delivery_check, parent, false);
    if (attachToParent) {
      // A true attachToParent needs a non-null parent, or this call throws a NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemDeliveryCheckBinding bind(@NonNull View rootView) {
    // A missing view leaves the block with its id kept for the error below.
    int id;
    missingId: {
      id = R.id.checked;
      // findViewById also matches rootView itself and searches its whole subtree. It returns null
      // only when no view there carries the id.
      RadioButton checked = rootView.findViewById(id);
      if (checked == null) {
        break missingId;
      }

      // This id comes from the com.cyterio.inspectionkit resource class, not this app's R. The
      // same holds for label, main_pic and remark.
      id = com.cyterio.inspectionkit.R.id.jobName;
      TextView jobName = rootView.findViewById(id);
      if (jobName == null) {
        break missingId;
      }

      id = com.cyterio.inspectionkit.R.id.label;
      TextView label = rootView.findViewById(id);
      if (label == null) {
        break missingId;
      }

      id = com.cyterio.inspectionkit.R.id.main_pic;
      RoundImageView mainPic = rootView.findViewById(id);
      if (mainPic == null) {
        break missingId;
      }

      id = R.id.pictureState;
      TextView pictureState = rootView.findViewById(id);
      if (pictureState == null) {
        break missingId;
      }

      id = R.id.radioGroup;
      RadioGroup radioGroup = rootView.findViewById(id);
      if (radioGroup == null) {
        break missingId;
      }

      id = com.cyterio.inspectionkit.R.id.remark;
      TextView remark = rootView.findViewById(id);
      if (remark == null) {
        break missingId;
      }

      id = R.id.saName;
      TextView saName = rootView.findViewById(id);
      if (saName == null) {
        break missingId;
      }

      id = R.id.unChecked;
      RadioButton unChecked = rootView.findViewById(id);
      if (unChecked == null) {
        break missingId;
      }

      // Every lookup passed, but rootView must itself be a LinearLayout or this cast throws a
      // ClassCastException.
      return new ItemDeliveryCheckBinding((LinearLayout) rootView, checked, jobName, label, mainPic,
          pictureState, radioGroup, remark, saName, unChecked);
    }
    // Example: if checked and jobName resolve but label does not, id still holds the label id from
    // the other package's R. The message names that resource, and no later view is searched.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
