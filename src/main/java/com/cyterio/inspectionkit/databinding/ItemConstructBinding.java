/*
 * Holds typed references to the views of the item_construct layout: a delete ImageView, index and
 * item name text, move-up and move-down TextViews, a media count label and the rvImages list.
 * inflate always inflates detached and attaches afterwards only on request. bind then resolves
 * each of the seven children by ID in declaration order and stores them with the LinearLayout
 * root. A holder is produced only when every lookup succeeds; otherwise bind throws naming the
 * first absent ID, so callers can use each field without null checks.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.cyterio.inspectionkit.R;
import com.cyterio.inspectionkit.view.MyRecycleView;

public final class ItemConstructBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView deleteBtn;

  @NonNull
  public final TextView index;

  @NonNull
  public final TextView itemName;

  @NonNull
  public final TextView moveDownBtn;

  @NonNull
  public final TextView moveUpBtn;

  @NonNull
  public final TextView procedureMediasCount;

  /**
   * Found by ID like the others, so the layout must declare a view of this class or a subclass;
   * otherwise the assignment in bind throws ClassCastException.
   */
  @NonNull
  public final MyRecycleView rvImages;

  private ItemConstructBinding(@NonNull LinearLayout rootView, @NonNull ImageView deleteBtn,
      @NonNull TextView index, @NonNull TextView itemName, @NonNull TextView moveDownBtn,
      @NonNull TextView moveUpBtn, @NonNull TextView procedureMediasCount,
      @NonNull MyRecycleView rvImages) {
    this.rootView = rootView;
    this.deleteBtn = deleteBtn;
    this.index = index;
    this.itemName = itemName;
    this.moveDownBtn = moveDownBtn;
    this.moveUpBtn = moveUpBtn;
    this.procedureMediasCount = procedureMediasCount;
    this.rvImages = rvImages;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemConstructBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent, the XML layout params of the root are not resolved against any parent
    // and nothing is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemConstructBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching so the call returns the item root; attaching here would return
    // the parent instead, and bind would then receive the wrong view.
    View root = inflater.inflate(R.layout.item_construct, parent, false);
    // A true attachToParent needs a non-null parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemConstructBinding bind(@NonNull View rootView) {
    int id;
    // The lookup order decides which ID is reported when several are missing: deleteBtn is checked
    // first and rvImages last.
    missingId: {
      id = R.id.deleteBtn;
      ImageView deleteBtn = ViewBindings.findChildViewById(rootView, id);
      if (deleteBtn == null) {
        break missingId;
      }

      id = R.id.index;
      TextView index = ViewBindings.findChildViewById(rootView, id);
      if (index == null) {
        break missingId;
      }

      id = R.id.itemName;
      TextView itemName = ViewBindings.findChildViewById(rootView, id);
      if (itemName == null) {
        break missingId;
      }

      id = R.id.moveDownBtn;
      TextView moveDownBtn = ViewBindings.findChildViewById(rootView, id);
      if (moveDownBtn == null) {
        break missingId;
      }

      id = R.id.moveUpBtn;
      TextView moveUpBtn = ViewBindings.findChildViewById(rootView, id);
      if (moveUpBtn == null) {
        break missingId;
      }

      id = R.id.procedureMediasCount;
      TextView procedureMediasCount = ViewBindings.findChildViewById(rootView, id);
      if (procedureMediasCount == null) {
        break missingId;
      }

      id = R.id.rvImages;
      MyRecycleView rvImages = ViewBindings.findChildViewById(rootView, id);
      if (rvImages == null) {
        break missingId;
      }

      // The root cast requires item_construct to have a LinearLayout root.
      return new ItemConstructBinding((LinearLayout) rootView, deleteBtn, index, itemName,
          moveDownBtn, moveUpBtn, procedureMediasCount, rvImages);
    }
    // getResourceName yields the package:type/name form of the ID, which is appended to the
    // exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
