/*
 * Binds the create_order_view layout, whose root is itself a single ImageView. inflate builds it
 * and calls bind, which does no lookups. Because the root is the only view, it is stored both as
 * the root and as the add field.
 */
package com.cyterio.inspectionkit.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.cyterio.inspectionkit.R;

public final class CreateOrderViewBinding implements ViewBinding {
  @NonNull
  private final ImageView rootView;

  @NonNull
  public final ImageView add;

  private CreateOrderViewBinding(@NonNull ImageView rootView, @NonNull ImageView add) {
    this.rootView = rootView;
    this.add = add;
  }

  @Override
  @NonNull
  public ImageView getRoot() {
    return rootView;
  }

  @NonNull
  public static CreateOrderViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CreateOrderViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.create_order_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CreateOrderViewBinding bind(@NonNull View rootView) {
    // Checked explicitly because there is no child lookup to fail first; without this check, a
    // null root would pass the casts below and be stored in both fields.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The same object as the root, so changing add changes what getRoot returns.
    ImageView add = (ImageView) rootView;

    return new CreateOrderViewBinding((ImageView) rootView, add);
  }
}
