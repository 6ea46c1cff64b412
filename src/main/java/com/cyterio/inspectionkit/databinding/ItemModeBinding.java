/*
 * Binds the item_mode layout, a LinearLayout root with a RecyclerView named items, a searchKey
 * EditText, a selectAllBtn image, a siteName text view and a SwitchButton named toProcess. The
 * inflate overloads create the root and pass it to bind, which resolves the five children by ID in
 * order and throws naming the first ID it cannot find, so a returned binding has every field set.
 * Fields are final and never reassigned.
 */
package com.cyterio.inspectionkit.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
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

public final class ItemModeBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RecyclerView items;

  @NonNull
  public final EditText searchKey;

  @NonNull
  public final ImageView selectAllBtn;

  @NonNull
  public final TextView siteName;

  @NonNull
  public final SwitchButton toProcess;

  /**
   * Private, so instances only come from bind after all five lookups succeed.
   */
  private ItemModeBinding(@NonNull LinearLayout rootView, @NonNull RecyclerView items,
      @NonNull EditText searchKey, @NonNull ImageView selectAllBtn, @NonNull TextView siteName,
      @NonNull SwitchButton toProcess) {
    this.rootView = rootView;
    this.items = items;
    this.searchKey = searchKey;
    this.selectAllBtn = selectAllBtn;
    this.siteName = siteName;
    this.toProcess = toProcess;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemModeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemModeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent provides layout params while attach stays off, so the inflater returns the root
    // itself; attaching is then done by hand, and attachToParent true requires a non-null parent.
    View root = inflater.inflate(R.layout.item_mode, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemModeBinding bind(@NonNull View rootView) {
    // Tracks the ID being looked up so a missing view can be named in the error.
    int id;
    // The lookup order decides which ID is reported; if both searchKey and toProcess were absent,
    // only searchKey would be named because the break comes first.
    missingId: {
      id = R.id.items;
      RecyclerView items = ViewBindings.findChildViewById(rootView, id);
      if (items == null) {
        break missingId;
      }

      id = R.id.searchKey;
      EditText searchKey = ViewBindings.findChildViewById(rootView, id);
      if (searchKey == null) {
        break missingId;
      }

      id = R.id.selectAllBtn;
      ImageView selectAllBtn = ViewBindings.findChildViewById(rootView, id);
      if (selectAllBtn == null) {
        break missingId;
      }

      id = R.id.siteName;
      TextView siteName = ViewBindings.findChildViewById(rootView, id);
      if (siteName == null) {
        break missingId;
      }

      // The SwitchButton is the last lookup, so reaching the constructor means all five children
      // were found.
      id = R.id.toProcess;
      SwitchButton toProcess = ViewBindings.findChildViewById(rootView, id);
      if (toProcess == null) {
        break missingId;
      }

      // The cast requires rootView to be a LinearLayout, the layout's root.
      return new ItemModeBinding((LinearLayout) rootView, items, searchKey, selectAllBtn, siteName,
          toProcess);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
