/*
 * Binds the item_template layout: a LinearLayout root with an items RecyclerView, open and
 * select-all image buttons and a site name text. The inflate overloads produce the view and call
 * bind, which resolves the four children in order and constructs the binding only when none is
 * absent. On the first failed lookup, bind throws a NullPointerException carrying that view's
 * resource name.
 */
package com.prilevio.car.databinding;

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

import com.prilevio.car.R;

public final class ItemTemplateBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RecyclerView items;

  @NonNull
  public final ImageView openBtn;

  @NonNull
  public final ImageView selectAllBtn;

  @NonNull
  public final TextView siteName;

  /**
   * Private, so instances exist only through bind and always hold non-null views.
   */
  private ItemTemplateBinding(@NonNull LinearLayout rootView, @NonNull RecyclerView items,
      @NonNull ImageView openBtn, @NonNull ImageView selectAllBtn, @NonNull TextView siteName) {
    this.rootView = rootView;
    this.items = items;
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
  public static ItemTemplateBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * With attachToParent true the caller must supply parent, because addView is invoked on it
   * without a null check.
   */
  @NonNull
  public static ItemTemplateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating without attaching lets bind receive the layout root itself while still resolving
    // layout params against parent.
    View root = inflater.inflate(R.layout.item_template, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemTemplateBinding bind(@NonNull View rootView) {
    // Lookups run items, openBtn, selectAllBtn, then siteName; if both openBtn and siteName are
    // missing, the error names openBtn, because checking stops at the first failure.
    int id;
    missingId: {
      id = R.id.items;
      RecyclerView items = rootView.findViewById(id);
      if (items == null) {
        break missingId;
      }

      id = R.id.openBtn;
      ImageView openBtn = rootView.findViewById(id);
      if (openBtn == null) {
        break missingId;
      }

      id = R.id.selectAllBtn;
      ImageView selectAllBtn = rootView.findViewById(id);
      if (selectAllBtn == null) {
        break missingId;
      }

      id = com.cyterio.inspectionkit.R.id.siteName;
      TextView siteName = rootView.findViewById(id);
      if (siteName == null) {
        break missingId;
      }

      // The root cast happens last, after all four lookups, so a root of another type fails with
      // ClassCastException rather than the missing-view message.
      return new ItemTemplateBinding((LinearLayout) rootView, items, openBtn, selectAllBtn, siteName);
    }
    // The resource name is read from rootView's resources, so the id must exist in that resource
    // table for the message to be built.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
