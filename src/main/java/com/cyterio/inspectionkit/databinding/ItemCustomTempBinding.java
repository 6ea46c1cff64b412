/*
 * Binds item_custom_temp, a RelativeLayout root holding a checkAll image and two text views,
 * procedure and siteName. Both inflate overloads route through bind, which checks the three
 * children in that order. The binding is built once all three are present; otherwise a
 * NullPointerException names the missing id.
 */
package com.cyterio.inspectionkit.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.cyterio.inspectionkit.R;

public final class ItemCustomTempBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * checkAll is typed as ImageView, so the view with that id in the layout must be an ImageView or
   * a subclass.
   */
  @NonNull
  public final ImageView checkAll;

  @NonNull
  public final TextView procedure;

  @NonNull
  public final TextView siteName;

  private ItemCustomTempBinding(@NonNull RelativeLayout rootView, @NonNull ImageView checkAll,
      @NonNull TextView procedure, @NonNull TextView siteName) {
    this.rootView = rootView;
    this.checkAll = checkAll;
    this.procedure = procedure;
    this.siteName = siteName;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemCustomTempBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemCustomTempBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_custom_temp, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemCustomTempBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be named in the exception.
    int id;
    missingId: {
      id = R.id.checkAll;
      ImageView checkAll = ViewBindings.findChildViewById(rootView, id);
      if (checkAll == null) {
        break missingId;
      }

      id = R.id.procedure;
      TextView procedure = ViewBindings.findChildViewById(rootView, id);
      if (procedure == null) {
        break missingId;
      }

      id = R.id.siteName;
      TextView siteName = ViewBindings.findChildViewById(rootView, id);
      if (siteName == null) {
        break missingId;
      }

      // The root is cast to RelativeLayout only after every lookup has passed.
      return new ItemCustomTempBinding((RelativeLayout) rootView, checkAll, procedure, siteName);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
