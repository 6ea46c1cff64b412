/*
 * Binds the group-items fragment layout: a RelativeLayout root with a top bar containing add and
 * edit controls, and a RecyclerView for the items. inflate builds the tree from
 * R.layout.fragment_group_items and hands it to bind. bind resolves the four children in
 * declaration order, and the first missing one aborts with its resource name. No state is kept
 * beyond the final view references.
 */
package com.cyterio.inspectionkit.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.cyterio.inspectionkit.R;

public final class FragmentGroupItemsBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Declared as a TextView although it acts as an add control; bind casts to TextView, so the
   * layout element must be a TextView or a subclass of it.
   */
  @NonNull
  public final TextView addBtn;

  /**
   * Unlike addBtn this must be a Button in the layout, or the assignment in bind throws
   * ClassCastException.
   */
  @NonNull
  public final Button editBtn;

  @NonNull
  public final RecyclerView rvItems;

  /**
   * topLayout is looked up like the other children, so it must sit below the root rather than be
   * the root itself.
   */
  @NonNull
  public final RelativeLayout topLayout;

  private FragmentGroupItemsBinding(@NonNull RelativeLayout rootView, @NonNull TextView addBtn,
      @NonNull Button editBtn, @NonNull RecyclerView rvItems, @NonNull RelativeLayout topLayout) {
    this.rootView = rootView;
    this.addBtn = addBtn;
    this.editBtn = editBtn;
    this.rvItems = rvItems;
    this.topLayout = topLayout;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentGroupItemsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentGroupItemsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_group_items, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Lookups run addBtn, editBtn, rvItems, topLayout; if only rvItems is absent, id is left as
   * R.id.rvItems and the exception names it.
   */
  @NonNull
  public static FragmentGroupItemsBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is missing.
    int id;
    missingId: {
      id = R.id.addBtn;
      TextView addBtn = ViewBindings.findChildViewById(rootView, id);
      if (addBtn == null) {
        break missingId;
      }

      id = R.id.editBtn;
      Button editBtn = ViewBindings.findChildViewById(rootView, id);
      if (editBtn == null) {
        break missingId;
      }

      id = R.id.rvItems;
      RecyclerView rvItems = ViewBindings.findChildViewById(rootView, id);
      if (rvItems == null) {
        break missingId;
      }

      id = R.id.topLayout;
      RelativeLayout topLayout = ViewBindings.findChildViewById(rootView, id);
      if (topLayout == null) {
        break missingId;
      }

      // Built only when all four views were found; the root must be a RelativeLayout for the cast
      // to succeed.
      return new FragmentGroupItemsBinding((RelativeLayout) rootView, addBtn, editBtn, rvItems,
          topLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
