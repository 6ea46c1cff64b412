/*
 * Gives typed access to one item_form_title layout. The layout has a LinearLayout root and
 * seventeen views below it, which are looked up by id. The root is also exposed a second time, as
 * the container field. inflate builds the view and hands it to bind. bind resolves the ids in a
 * fixed order and stops at the first one it cannot find, throwing with that id's resource name.
 * Otherwise it passes every view to the private constructor. The root is never searched for by id:
 * bind takes it directly, so container and getRoot() always return the same object.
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

import com.suke.widget.SwitchButton;
import com.cyterio.inspectionkit.R;

public final class ItemFormTitleBinding implements ViewBinding {
  /**
   * This is the same object as container, so changes made through either handle affect one view.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView addItem;

  /**
   * This field is typed as the library's SwitchButton. findChildViewById returns a generic type
   * that is cast on assignment. If a view of another type carries this id, bind fails with
   * ClassCastException instead of the missing-view error.
   */
  @NonNull
  public final SwitchButton checkBtn;

  /**
   * This view is not found by id. bind fills it with the root cast to LinearLayout, so it is
   * always identical to rootView.
   */
  @NonNull
  public final LinearLayout container;

  @NonNull
  public final ImageView editBtn;

  @NonNull
  public final ImageView editIssue;

  @NonNull
  public final TextView editTotalDiscount;

  @NonNull
  public final TextView editTotalManCostDiscount;

  @NonNull
  public final TextView editTotalMaterialDiscount;

  @NonNull
  public final ImageView expandBtn;

  /**
   * This field is bound from the id ll_Bottom, whose capital B differs from the field's spelling.
   */
  @NonNull
  public final LinearLayout llBottom;

  @NonNull
  public final TextView name;

  /**
   * rvIssues, rvIssuesMedias and rvItems are three separate RecyclerViews, each looked up under
   * its own id.
   */
  @NonNull
  public final RecyclerView rvIssues;

  @NonNull
  public final RecyclerView rvIssuesMedias;

  @NonNull
  public final RecyclerView rvItems;

  @NonNull
  public final TextView syncIssue;

  @NonNull
  public final TextView totalManCost;

  @NonNull
  public final TextView totalMaterialPrice;

  @NonNull
  public final TextView totalSubjectPrice;

  private ItemFormTitleBinding(@NonNull LinearLayout rootView, @NonNull TextView addItem,
      @NonNull SwitchButton checkBtn, @NonNull LinearLayout container, @NonNull ImageView editBtn,
      @NonNull ImageView editIssue, @NonNull TextView editTotalDiscount,
      @NonNull TextView editTotalManCostDiscount, @NonNull TextView editTotalMaterialDiscount,
      @NonNull ImageView expandBtn, @NonNull LinearLayout llBottom, @NonNull TextView name,
      @NonNull RecyclerView rvIssues, @NonNull RecyclerView rvIssuesMedias,
      @NonNull RecyclerView rvItems, @NonNull TextView syncIssue, @NonNull TextView totalManCost,
      @NonNull TextView totalMaterialPrice, @NonNull TextView totalSubjectPrice) {
    this.rootView = rootView;
    this.addItem = addItem;
    this.checkBtn = checkBtn;
    this.container = container;
    this.editBtn = editBtn;
    this.editIssue = editIssue;
    this.editTotalDiscount = editTotalDiscount;
    this.editTotalManCostDiscount = editTotalManCostDiscount;
    this.editTotalMaterialDiscount = editTotalMaterialDiscount;
    this.expandBtn = expandBtn;
    this.llBottom = llBottom;
    this.name = name;
    this.rvIssues = rvIssues;
    this.rvIssuesMedias = rvIssuesMedias;
    this.rvItems = rvItems;
    this.syncIssue = syncIssue;
    this.totalManCost = totalManCost;
    this.totalMaterialPrice = totalMaterialPrice;
    this.totalSubjectPrice = totalSubjectPrice;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemFormTitleBinding inflate(@NonNull LayoutInflater inflater) {
    // Passing a null parent leaves the root without parent-derived LayoutParams, so its layout_
    // attributes take effect only once it is added to a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemFormTitleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attach is kept false here, so the inflater returns the layout root rather than the parent.
    // That root is what bind needs in order to find its children.
    View root = inflater.inflate(R.layout.item_form_title, parent, false);
    // A true attachToParent with a null parent fails at addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemFormTitleBinding bind(@NonNull View rootView) {
    // The first missing view breaks out of the block and its id is reported.
    int id;
    // Each id is stored before its lookup, so the value left in id after a break identifies the
    // view that was missing.
    missingId: {
      id = R.id.addItem;
      TextView addItem = ViewBindings.findChildViewById(rootView, id);
      if (addItem == null) {
        break missingId;
      }

      id = R.id.checkBtn;
      SwitchButton checkBtn = ViewBindings.findChildViewById(rootView, id);
      if (checkBtn == null) {
        break missingId;
      }

      // The root is used as container directly because findChildViewById searches only below the
      // root. This step does not change id, so a later missing view is still reported by its own
      // id. The cast throws ClassCastException before any later lookup if the root is not a
      // LinearLayout.
      LinearLayout container = (LinearLayout) rootView;

      id = R.id.editBtn;
      ImageView editBtn = ViewBindings.findChildViewById(rootView, id);
      if (editBtn == null) {
        break missingId;
      }

      id = R.id.editIssue;
      ImageView editIssue = ViewBindings.findChildViewById(rootView, id);
      if (editIssue == null) {
        break missingId;
      }

      id = R.id.editTotalDiscount;
      TextView editTotalDiscount = ViewBindings.findChildViewById(rootView, id);
      if (editTotalDiscount == null) {
        break missingId;
      }

      id = R.id.editTotalManCostDiscount;
      TextView editTotalManCostDiscount = ViewBindings.findChildViewById(rootView, id);
      if (editTotalManCostDiscount == null) {
        break missingId;
      }

      id = R.id.editTotalMaterialDiscount;
      TextView editTotalMaterialDiscount = ViewBindings.findChildViewById(rootView, id);
      if (editTotalMaterialDiscount == null) {
        break missingId;
      }

      id = R.id.expandBtn;
      ImageView expandBtn = ViewBindings.findChildViewById(rootView, id);
      if (expandBtn == null) {
        break missingId;
      }

      id = R.id.ll_Bottom;
      LinearLayout llBottom = ViewBindings.findChildViewById(rootView, id);
      if (llBottom == null) {
        break missingId;
      }

      id = R.id.name;
      TextView name = ViewBindings.findChildViewById(rootView, id);
      if (name == null) {
        break missingId;
      }

      id = R.id.rvIssues;
      RecyclerView rvIssues = ViewBindings.findChildViewById(rootView, id);
      if (rvIssues == null) {
        break missingId;
      }

      id = R.id.rvIssuesMedias;
      RecyclerView rvIssuesMedias = ViewBindings.findChildViewById(rootView, id);
      if (rvIssuesMedias == null) {
        break missingId;
      }

      id = R.id.rvItems;
      RecyclerView rvItems = ViewBindings.findChildViewById(rootView, id);
      if (rvItems == null) {
        break missingId;
      }

      id = R.id.syncIssue;
      TextView syncIssue = ViewBindings.findChildViewById(rootView, id);
      if (syncIssue == null) {
        break missingId;
      }

      id = R.id.totalManCost;
      TextView totalManCost = ViewBindings.findChildViewById(rootView, id);
      if (totalManCost == null) {
        break missingId;
      }

      id = R.id.totalMaterialPrice;
      TextView totalMaterialPrice = ViewBindings.findChildViewById(rootView, id);
      if (totalMaterialPrice == null) {
        break missingId;
      }

      id = R.id.totalSubjectPrice;
      TextView totalSubjectPrice = ViewBindings.findChildViewById(rootView, id);
      if (totalSubjectPrice == null) {
        break missingId;
      }

      // container is passed twice: once as the private root and once as the public container
      // field.
      return new ItemFormTitleBinding(container, addItem, checkBtn, container, editBtn, editIssue,
          editTotalDiscount, editTotalManCostDiscount, editTotalMaterialDiscount, expandBtn,
          llBottom, name, rvIssues, rvIssuesMedias, rvItems, syncIssue, totalManCost,
          totalMaterialPrice, totalSubjectPrice);
    }
    // Example: if every view through expandBtn is found but ll_Bottom is absent, id holds
    // R.id.ll_Bottom when the block ends. The exception names that id and not a later missing one
    // such as rvItems.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
