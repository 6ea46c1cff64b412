/*
 * Binds the item_rework_record layout, a LinearLayout root holding six TextViews and a
 * RecyclerView, to one public field per child. Either inflate overload builds the tree and passes
 * its root on to bind. bind looks up carIssue, deliverySever, itemName, remark, responsePerson,
 * rvImages and time in that order. The constructor runs only if all seven are found, which keeps
 * every field non-null; otherwise the first absent id is turned into an exception.
 */
package com.cyterio.inspectionkit.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.cyterio.inspectionkit.R;

/**
 * View binding for the item_rework_record layout.
 */
@SuppressWarnings("all")
public final class ItemReworkRecordBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView carIssue;

  /**
   * The field name matches the layout id deliverySever exactly, and bind looks it up through
   * R.id.deliverySever.
   */
  @NonNull
  public final TextView deliverySever;

  @NonNull
  public final TextView itemName;

  @NonNull
  public final TextView remark;

  @NonNull
  public final TextView responsePerson;

  /**
   * This class sets no adapter or layout manager on this RecyclerView.
   */
  @NonNull
  public final RecyclerView rvImages;

  @NonNull
  public final TextView time;

  /**
   * Private, so instances exist only through bind, after each argument has passed its null check.
   */
  private ItemReworkRecordBinding(@NonNull LinearLayout rootView, @NonNull TextView carIssue,
      @NonNull TextView deliverySever, @NonNull TextView itemName, @NonNull TextView remark,
      @NonNull TextView responsePerson, @NonNull RecyclerView rvImages, @NonNull TextView time) {
    this.rootView = rootView;
    this.carIssue = carIssue;
    this.deliverySever = deliverySever;
    this.itemName = itemName;
    this.remark = remark;
    this.responsePerson = responsePerson;
    this.rvImages = rvImages;
    this.time = time;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemReworkRecordBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemReworkRecordBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only for layout params during inflation, and the view is returned
    // detached unless the next step adds it.
    View root = inflater.inflate(R.layout.item_rework_record, parent, false);
    if (attachToParent) {
      // addView with a single argument appends root as the last child of parent.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemReworkRecordBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing id is reported below.
    int id;
    missingId: {
      // With seven lookups in sequence, a layout where only time is missing runs six successful
      // lookups before breaking with id set to R.id.time.
      id = R.id.carIssue;
      TextView carIssue = ViewBindings.findChildViewById(rootView, id);
      if (carIssue == null) {
        break missingId;
      }

      id = R.id.deliverySever;
      TextView deliverySever = ViewBindings.findChildViewById(rootView, id);
      if (deliverySever == null) {
        break missingId;
      }

      id = R.id.itemName;
      TextView itemName = ViewBindings.findChildViewById(rootView, id);
      if (itemName == null) {
        break missingId;
      }

      id = R.id.remark;
      TextView remark = ViewBindings.findChildViewById(rootView, id);
      if (remark == null) {
        break missingId;
      }

      id = R.id.responsePerson;
      TextView responsePerson = ViewBindings.findChildViewById(rootView, id);
      if (responsePerson == null) {
        break missingId;
      }

      id = R.id.rvImages;
      // Assigned as a RecyclerView, so a view of another class under rvImages makes this
      // assignment throw ClassCastException.
      RecyclerView rvImages = ViewBindings.findChildViewById(rootView, id);
      if (rvImages == null) {
        break missingId;
      }

      id = R.id.time;
      TextView time = ViewBindings.findChildViewById(rootView, id);
      if (time == null) {
        break missingId;
      }

      // Reached only with all seven children non-null. The root must be a LinearLayout or the cast
      // throws.
      return new ItemReworkRecordBinding((LinearLayout) rootView, carIssue, deliverySever, itemName,
          remark, responsePerson, rvImages, time);
    }
    // id is the one that triggered the break, so the message names exactly one missing view even
    // when several are absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
