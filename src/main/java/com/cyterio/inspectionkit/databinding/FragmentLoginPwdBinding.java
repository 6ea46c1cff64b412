/*
 * Binds the password-login layout without data binding. bind looks up seventeen child views by id
 * in a fixed order, adds the root ScrollView, and returns an immutable holder; it throws as soon
 * as one view is missing. The inflate overloads build R.layout.fragment_login_pwd and then call
 * bind, so every entry point shares the same lookups and the same failure. Callers reach the
 * top-level view through getRoot and the children through the public final fields.
 */
package com.cyterio.inspectionkit.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.cyterio.inspectionkit.R;

public final class FragmentLoginPwdBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final TextView appVersion;

  @NonNull
  public final ImageView btnClear;

  @NonNull
  public final MaterialButton btnLogin;

  @NonNull
  public final CheckBox checkBox;

  @NonNull
  public final TextView company;

  @NonNull
  public final TextView contactKefu;

  @NonNull
  public final ImageView iconPass;

  @NonNull
  public final ImageView iconPhone;

  @NonNull
  public final TextView label;

  @NonNull
  public final ImageView loginPhoneBtn;

  @NonNull
  public final ImageView loginWxBtn;

  /**
   * This is the same object as the root, so getRoot and mainContent return one ScrollView; no id
   * lookup produces it.
   */
  @NonNull
  public final ScrollView mainContent;

  @NonNull
  public final EditText password;

  @NonNull
  public final EditText phone;

  @NonNull
  public final TextView protocol;

  @NonNull
  public final ImageView scanLogin;

  @NonNull
  public final TextView updatePwd;

  @NonNull
  public final TextView viewVersionDetails;

  /**
   * The constructor is private, so instances come only from bind, and bind passes a constructor
   * argument only after its null check.
   */
  private FragmentLoginPwdBinding(@NonNull ScrollView rootView, @NonNull TextView appVersion,
      @NonNull ImageView btnClear, @NonNull MaterialButton btnLogin, @NonNull CheckBox checkBox,
      @NonNull TextView company, @NonNull TextView contactKefu, @NonNull ImageView iconPass,
      @NonNull ImageView iconPhone, @NonNull TextView label, @NonNull ImageView loginPhoneBtn,
      @NonNull ImageView loginWxBtn, @NonNull ScrollView mainContent, @NonNull EditText password,
      @NonNull EditText phone, @NonNull TextView protocol, @NonNull ImageView scanLogin,
      @NonNull TextView updatePwd, @NonNull TextView viewVersionDetails) {
    this.rootView = rootView;
    this.appVersion = appVersion;
    this.btnClear = btnClear;
    this.btnLogin = btnLogin;
    this.checkBox = checkBox;
    this.company = company;
    this.contactKefu = contactKefu;
    this.iconPass = iconPass;
    this.iconPhone = iconPhone;
    this.label = label;
    this.loginPhoneBtn = loginPhoneBtn;
    this.loginWxBtn = loginWxBtn;
    this.mainContent = mainContent;
    this.password = password;
    this.phone = phone;
    this.protocol = protocol;
    this.scanLogin = scanLogin;
    this.updatePwd = updatePwd;
    this.viewVersionDetails = viewVersionDetails;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentLoginPwdBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentLoginPwdBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating unattached keeps the returned view as the layout's own root. Passing true would
    // make inflate return the parent instead, and the ScrollView cast in bind would fail. When
    // parent is given, it still supplies layout parameters.
    View root = inflater.inflate(R.layout.fragment_login_pwd, parent, false);
    // If attachToParent is true, parent must be non-null, because addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentLoginPwdBinding bind(@NonNull View rootView) {
    // Each lookup records its id first so a missing view can be reported by name.
    int id;
    // Labelled block: any break jumps past the return to the throw below, and id still names the
    // view that was not found. If every lookup succeeds, the return leaves before the throw is
    // reached.
    missingId: {
      id = R.id.appVersion;
      // Assigning the result to a typed local relies on the layout declaring that view class under
      // this id.
      TextView appVersion = ViewBindings.findChildViewById(rootView, id);
      if (appVersion == null) {
        break missingId;
      }

      id = R.id.btnClear;
      ImageView btnClear = ViewBindings.findChildViewById(rootView, id);
      if (btnClear == null) {
        break missingId;
      }

      id = R.id.btn_login;
      MaterialButton btnLogin = ViewBindings.findChildViewById(rootView, id);
      if (btnLogin == null) {
        break missingId;
      }

      id = R.id.checkBox;
      CheckBox checkBox = ViewBindings.findChildViewById(rootView, id);
      if (checkBox == null) {
        break missingId;
      }

      id = R.id.company;
      TextView company = ViewBindings.findChildViewById(rootView, id);
      if (company == null) {
        break missingId;
      }

      id = R.id.contactKefu;
      TextView contactKefu = ViewBindings.findChildViewById(rootView, id);
      if (contactKefu == null) {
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

      id = R.id.label;
      TextView label = ViewBindings.findChildViewById(rootView, id);
      if (label == null) {
        break missingId;
      }

      id = R.id.loginPhoneBtn;
      ImageView loginPhoneBtn = ViewBindings.findChildViewById(rootView, id);
      if (loginPhoneBtn == null) {
        break missingId;
      }

      id = R.id.loginWxBtn;
      ImageView loginWxBtn = ViewBindings.findChildViewById(rootView, id);
      if (loginWxBtn == null) {
        break missingId;
      }

      // The root is cast directly instead of being looked up by id. A root that is not a
      // ScrollView throws ClassCastException here, even though the earlier lookups succeeded.
      ScrollView mainContent = (ScrollView) rootView;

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

      id = R.id.protocol;
      TextView protocol = ViewBindings.findChildViewById(rootView, id);
      if (protocol == null) {
        break missingId;
      }

      id = R.id.scan_login;
      ImageView scanLogin = ViewBindings.findChildViewById(rootView, id);
      if (scanLogin == null) {
        break missingId;
      }

      id = R.id.updatePwd;
      TextView updatePwd = ViewBindings.findChildViewById(rootView, id);
      if (updatePwd == null) {
        break missingId;
      }

      id = R.id.viewVersionDetails;
      TextView viewVersionDetails = ViewBindings.findChildViewById(rootView, id);
      if (viewVersionDetails == null) {
        break missingId;
      }

      // The root is passed twice, once as rootView and once as mainContent.
      return new FragmentLoginPwdBinding((ScrollView) rootView, appVersion, btnClear, btnLogin,
          checkBox, company, contactKefu, iconPass, iconPhone, label, loginPhoneBtn, loginWxBtn,
          mainContent, password, phone, protocol, scanLogin, updatePwd, viewVersionDetails);
    }
    // getResourceName returns the full package:type/entry name. For example, if only btnClear is
    // absent, the message names R.id.btnClear and the appVersion view already found is discarded.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
