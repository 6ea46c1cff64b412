/*
 * Binds the add_company_dialog layout, a LinearLayout root with phone and password EditTexts, an
 * icon for each, and cancel and login TextViews. inflate builds the tree and hands it to bind.
 * bind looks up the six children in a fixed order and throws a NullPointerException naming the
 * first one absent. The class only holds references; it neither reads nor checks what is typed
 * into the fields.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.cyterio.inspectionkit.R;

public final class AddCompanyDialogBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * The cancel and login controls are TextViews rather than Buttons; nothing here attaches click
   * handling to them.
   */
  @NonNull
  public final TextView btnCancel;

  @NonNull
  public final TextView btnLogin;

  @NonNull
  public final ImageView iconPass;

  @NonNull
  public final ImageView iconPhone;

  @NonNull
  public final EditText password;

  @NonNull
  public final EditText phone;

  private AddCompanyDialogBinding(@NonNull LinearLayout rootView, @NonNull TextView btnCancel,
      @NonNull TextView btnLogin, @NonNull ImageView iconPass, @NonNull ImageView iconPhone,
      @NonNull EditText password, @NonNull EditText phone) {
    this.rootView = rootView;
    this.btnCancel = btnCancel;
    this.btnLogin = btnLogin;
    this.iconPass = iconPass;
    this.iconPhone = iconPhone;
    this.password = password;
    this.phone = phone;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AddCompanyDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AddCompanyDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, if given, shapes the root's layout params, but attaching happens only through
    // the addView below, which fails on a null parent.
    View root = inflater.inflate(R.layout.add_company_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AddCompanyDialogBinding bind(@NonNull View rootView) {
    // Set before each lookup so that, if for example phone alone is missing, the break leaves id
    // at R.id.phone and the message names that view.
    int id;
    missingId: {
      id = R.id.btn_cancel;
      TextView btnCancel = ViewBindings.findChildViewById(rootView, id);
      if (btnCancel == null) {
        break missingId;
      }

      id = R.id.btn_login;
      TextView btnLogin = ViewBindings.findChildViewById(rootView, id);
      if (btnLogin == null) {
        break missingId;
      }

      id = R.id.iconPass;
      ImageView iconPass = ViewBindings.findChildViewById(rootView, id);
      if (iconPass == null) {
        break missingId;
      }

      id = R.id.iconPhone;
      ImageView iconPhone = ViewBindings.findChildViewById(rootView, id);
      if (iconPhone == null) {
        break missingId;
      }

      id = R.id.password;
      EditText password = ViewBindings.findChildViewById(rootView, id);
      if (password == null) {
        break missingId;
      }

      id = R.id.phone;
      EditText phone = ViewBindings.findChildViewById(rootView, id);
      if (phone == null) {
        break missingId;
      }

      // The cast assumes a LinearLayout root and runs only after all six lookups have succeeded.
      return new AddCompanyDialogBinding((LinearLayout) rootView, btnCancel, btnLogin, iconPass,
          iconPhone, password, phone);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
