/*
 * Binds the item_template_all layout: a LinearLayout root holding a RecyclerView, a nested
 * LinearLayout, two ImageViews and a TextView. inflate creates the tree and passes it to bind.
 * bind finds each child by id in declaration order and throws at the first one missing. The
 * binding only holds references; setting up the RecyclerView is left to whoever uses it.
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

public final class ItemTemplateAllBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RecyclerView items;

  @NonNull
  public final LinearLayout llTitle;

  @NonNull
  public final ImageView openBtn;

  @NonNull
  public final ImageView selectAllBtn;

  @NonNull
  public final TextView siteName;

  /**
   * Private; bind is the only caller, so every field is non-null once the object exists.
   */
  private ItemTemplateAllBinding(@NonNull LinearLayout rootView, @NonNull RecyclerView items,
      @NonNull LinearLayout llTitle, @NonNull ImageView openBtn, @NonNull ImageView selectAllBtn,
      @NonNull TextView siteName) {
    this.rootView = rootView;
    this.items = items;
    this.llTitle = llTitle;
    this.openBtn = openBtn;
    this.selectAllBtn = selectAllBtn;
    this.siteName = siteName;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemTemplateAllBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and leaves the root detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemTemplateAllBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false keeps the layout's own root as the returned view; it is added to parent
    // only when attachToParent is true, which needs a non-null parent.
    View root = inflater.inflate(R.layout.item_template_all, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemTemplateAllBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    missingId: {
      // items is looked up first. If items and ll_title are both present but openBtn is absent, id
      // is R.id.openBtn at the break and the message names openBtn.
      id = R.id.items;
      RecyclerView items = ViewBindings.findChildViewById(rootView, id);
      if (items == null) {
        break missingId;
      }

      // The ll_title id becomes the field llTitle; its lookup is typed as LinearLayout, separate
      // from the LinearLayout root.
      id = R.id.ll_title;
      LinearLayout llTitle = ViewBindings.findChildViewById(rootView, id);
      if (llTitle == null) {
        break missingId;
      }

      id = R.id.openBtn;
      ImageView openBtn = ViewBindings.findChildViewById(rootView, id);
      if (openBtn == null) {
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

      // The root is cast to LinearLayout here; any other root type throws ClassCastException.
      return new ItemTemplateAllBinding((LinearLayout) rootView, items, llTitle, openBtn,
          selectAllBtn, siteName);
    }
    // Only a break leads here; getResourceName gives the text of the id that failed.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
