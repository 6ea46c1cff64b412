/*
 * Binds the dialog_qrcode layout: a LinearLayout root holding a QR-code image and a title. inflate
 * builds the tree and passes its root to bind, which requires both children by id and otherwise
 * throws, naming the missing one.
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

public final class DialogQrcodeBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout container;

  @NonNull
  public final ImageView iconQrCode;

  @NonNull
  public final TextView title;

  private DialogQrcodeBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout container,
      @NonNull ImageView iconQrCode, @NonNull TextView title) {
    this.rootView = rootView;
    this.container = container;
    this.iconQrCode = iconQrCode;
    this.title = title;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogQrcodeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogQrcodeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is given only so the root gets its layout params; attaching happens below when
    // attachToParent is true, which requires a non-null parent.
    View root = inflater.inflate(R.layout.dialog_qrcode, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogQrcodeBinding bind(@NonNull View rootView) {
    // id holds the view looked up last, so a missing one can be named in the exception
    int id;
    missingId: {
      // container is the root cast to LinearLayout rather than a looked-up child, so it can never
      // be reported missing; the cast throws ClassCastException if the root has another type.
      LinearLayout container = (LinearLayout) rootView;

      id = R.id.icon_qr_code;
      ImageView iconQrCode = ViewBindings.findChildViewById(rootView, id);
      if (iconQrCode == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      return new DialogQrcodeBinding((LinearLayout) rootView, container, iconQrCode, title);
    }
    // Reached only through a break; id then names the failed lookup, icon_qr_code if both children
    // are absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
