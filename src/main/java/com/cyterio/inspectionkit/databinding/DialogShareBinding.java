/*
 * Binds the share dialog layout. inflate builds it from R.layout.dialog_share, and bind fetches
 * the copy and share buttons, the QR code image and the title by id. It throws a
 * NullPointerException naming the first id it cannot find. The shareDialog field is not looked up;
 * it is taken as the root itself, so it and getRoot() refer to the same LinearLayout.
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

public final class DialogShareBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView copyBtn;

  @NonNull
  public final ImageView iconQrCode;

  @NonNull
  public final LinearLayout shareDialog;

  @NonNull
  public final TextView shareWechat;

  @NonNull
  public final TextView title;

  private DialogShareBinding(@NonNull LinearLayout rootView, @NonNull TextView copyBtn,
      @NonNull ImageView iconQrCode, @NonNull LinearLayout shareDialog,
      @NonNull TextView shareWechat, @NonNull TextView title) {
    this.rootView = rootView;
    this.copyBtn = copyBtn;
    this.iconQrCode = iconQrCode;
    this.shareDialog = shareDialog;
    this.shareWechat = shareWechat;
    this.title = title;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogShareBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root gets no layout params from a container and nothing is
    // attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogShareBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so the inflater returns the layout's own root. The parent, if
    // given, only supplies layout params and is added to afterwards when attachToParent is true,
    // in which case it must be non-null.
    View root = inflater.inflate(R.layout.dialog_share, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogShareBinding bind(@NonNull View rootView) {
    // Tracks the id of the current lookup so the code after the labeled block can report it.
    int id;
    missingId: {
      id = R.id.copyBtn;
      TextView copyBtn = ViewBindings.findChildViewById(rootView, id);
      if (copyBtn == null) {
        break missingId;
      }

      id = R.id.icon_qr_code;
      ImageView iconQrCode = ViewBindings.findChildViewById(rootView, id);
      if (iconQrCode == null) {
        break missingId;
      }

      // shareDialog is taken as the root rather than searched for among its children; a root that
      // is not a LinearLayout fails here with ClassCastException.
      LinearLayout shareDialog = (LinearLayout) rootView;

      id = R.id.shareWechat;
      TextView shareWechat = ViewBindings.findChildViewById(rootView, id);
      if (shareWechat == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      return new DialogShareBinding((LinearLayout) rootView, copyBtn, iconQrCode, shareDialog,
          shareWechat, title);
    }
    // getResourceName turns the numeric id into its package:type/name form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
