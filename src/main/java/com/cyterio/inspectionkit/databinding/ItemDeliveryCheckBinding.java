/*
 * Holds typed references to the sixteen named child views of the item_delivery_check layout, plus
 * its LinearLayout root, so callers read fields instead of searching the view tree. Both inflate
 * overloads end in bind. bind looks up every child by id and builds an instance only when all of
 * them are found, and otherwise throws an exception naming the first absent id. Every field is
 * final and set once in the private constructor, so a binding stays tied to the one inflated tree
 * it was built from.
 */
package com.cyterio.inspectionkit.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.cyterio.inspectionkit.R;

public final class ItemDeliveryCheckBinding implements ViewBinding {
  /**
   * Private and reachable only through getRoot. It is typed LinearLayout because bind casts the
   * root to that type before storing it.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView checked;

  @NonNull
  public final ImageView deleteBtn;

  @NonNull
  public final ImageView deleteRework;

  @NonNull
  public final ImageView editRework;

  @NonNull
  public final TextView jobName;

  @NonNull
  public final TextView label;

  /**
   * Declared as LinearLayout. The lookup result in bind is assigned to this type, so if the layout
   * puts a different widget under ll_rework or radioGroup, bind fails with ClassCastException.
   */
  @NonNull
  public final LinearLayout llRework;

  @NonNull
  public final LinearLayout radioGroup;

  @NonNull
  public final TextView remark;

  @NonNull
  public final TextView reworkInfo;

  @NonNull
  public final TextView rollbackBtn;

  @NonNull
  public final RecyclerView rvImages;

  @NonNull
  public final RecyclerView rvReworkMedias;

  @NonNull
  public final TextView saName;

  @NonNull
  public final TextView unChecked;

  @NonNull
  public final TextView unacceptedReason;

  /**
   * Private, so bind is the only way to create an instance, and each instance has passed every
   * null check first.
   */
  private ItemDeliveryCheckBinding(@NonNull LinearLayout rootView, @NonNull TextView checked,
      @NonNull ImageView deleteBtn, @NonNull ImageView deleteRework, @NonNull ImageView editRework,
      @NonNull TextView jobName, @NonNull TextView label, @NonNull LinearLayout llRework,
      @NonNull LinearLayout radioGroup, @NonNull TextView remark, @NonNull TextView reworkInfo,
      @NonNull TextView rollbackBtn, @NonNull RecyclerView rvImages,
      @NonNull RecyclerView rvReworkMedias, @NonNull TextView saName, @NonNull TextView unChecked,
      @NonNull TextView unacceptedReason) {
    this.rootView = rootView;
    this.checked = checked;
    this.deleteBtn = deleteBtn;
    this.deleteRework = deleteRework;
    this.editRework = editRework;
    this.jobName = jobName;
    this.label = label;
    this.llRework = llRework;
    this.radioGroup = radioGroup;
    this.remark = remark;
    this.reworkInfo = reworkInfo;
    this.rollbackBtn = rollbackBtn;
    this.rvImages = rvImages;
    this.rvReworkMedias = rvReworkMedias;
    this.saName = saName;
    this.unChecked = unChecked;
    this.unacceptedReason = unacceptedReason;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    // Returns the same view object that bind received.
    return rootView;
  }

  @NonNull
  public static ItemDeliveryCheckBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent the root gets no layout params derived from a parent, and nothing is
    // attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemDeliveryCheckBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always passes false here. Supplying parent still lets the inflater build matching layout
    // params, and with false the call returns the inflated root itself rather than the parent, so
    // bind gets the right view.
    View root = inflater.inflate(R.layout.item_delivery_check, parent, false);
    if (attachToParent) {
      // parent must be non-null whenever attachToParent is true, because addView is called on it
      // directly.
      parent.addView(root);
    }
    // Attachment happens before binding, so if a view is missing, the root has already been added
    // to parent when the exception is thrown.
    return bind(root);
  }

  @NonNull
  public static ItemDeliveryCheckBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id kept for the error message.
    int id;
    missingId: {
      // The lookups run in this fixed order and stop at the first gap, so only one absent view is
      // reported. For example, if checked is found but deleteBtn is not, id still holds
      // R.id.deleteBtn when the break fires.
      id = R.id.checked;
      // The search is scoped to rootView, so ids that other layouts also use, such as remark,
      // resolve to this item's own views.
      TextView checked = ViewBindings.findChildViewById(rootView, id);
      if (checked == null) {
        break missingId;
      }

      id = R.id.deleteBtn;
      ImageView deleteBtn = ViewBindings.findChildViewById(rootView, id);
      if (deleteBtn == null) {
        break missingId;
      }

      id = R.id.deleteRework;
      ImageView deleteRework = ViewBindings.findChildViewById(rootView, id);
      if (deleteRework == null) {
        break missingId;
      }

      id = R.id.editRework;
      ImageView editRework = ViewBindings.findChildViewById(rootView, id);
      if (editRework == null) {
        break missingId;
      }

      id = R.id.jobName;
      TextView jobName = ViewBindings.findChildViewById(rootView, id);
      if (jobName == null) {
        break missingId;
      }

      id = R.id.label;
      TextView label = ViewBindings.findChildViewById(rootView, id);
      if (label == null) {
        break missingId;
      }

      id = R.id.ll_rework;
      LinearLayout llRework = ViewBindings.findChildViewById(rootView, id);
      if (llRework == null) {
        break missingId;
      }

      id = R.id.radioGroup;
      LinearLayout radioGroup = ViewBindings.findChildViewById(rootView, id);
      if (radioGroup == null) {
        break missingId;
      }

      id = R.id.remark;
      TextView remark = ViewBindings.findChildViewById(rootView, id);
      if (remark == null) {
        break missingId;
      }

      id = R.id.reworkInfo;
      TextView reworkInfo = ViewBindings.findChildViewById(rootView, id);
      if (reworkInfo == null) {
        break missingId;
      }

      id = R.id.rollbackBtn;
      TextView rollbackBtn = ViewBindings.findChildViewById(rootView, id);
      if (rollbackBtn == null) {
        break missingId;
      }

      id = R.id.rvImages;
      RecyclerView rvImages = ViewBindings.findChildViewById(rootView, id);
      if (rvImages == null) {
        break missingId;
      }

      id = R.id.rvReworkMedias;
      RecyclerView rvReworkMedias = ViewBindings.findChildViewById(rootView, id);
      if (rvReworkMedias == null) {
        break missingId;
      }

      id = R.id.saName;
      TextView saName = ViewBindings.findChildViewById(rootView, id);
      if (saName == null) {
        break missingId;
      }

      id = R.id.unChecked;
      TextView unChecked = ViewBindings.findChildViewById(rootView, id);
      if (unChecked == null) {
        break missingId;
      }

      id = R.id.unacceptedReason;
      TextView unacceptedReason = ViewBindings.findChildViewById(rootView, id);
      if (unacceptedReason == null) {
        break missingId;
      }

      // The cast assumes the layout root is a LinearLayout. Any other root type fails here with
      // ClassCastException instead of the missing-view error.
      return new ItemDeliveryCheckBinding((LinearLayout) rootView, checked, deleteBtn, deleteRework,
          editRework, jobName, label, llRework, radioGroup, remark, reworkInfo, rollbackBtn,
          rvImages, rvReworkMedias, saName, unChecked, unacceptedReason);
    }
    // Reached only through a break. getResourceName turns the int id into its full resource name
    // so the message is readable.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing instead of returning null means callers never receive a partly bound object.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
