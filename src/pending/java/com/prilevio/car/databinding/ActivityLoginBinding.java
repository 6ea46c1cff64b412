/*
 * Binds the activity_login layout: a ScrollView root with a login button, two icons, phone and
 * password fields and three text views. bind looks up eight views in a fixed order, stops at the
 * first one that is missing and throws with its resource name; otherwise it builds the binding.
 * The mainContent field is not looked up but is the root itself, so two fields refer to the same
 * ScrollView.
 */
package com.prilevio.car.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.prilevio.car.R;

public final class ActivityLoginBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final Button btnLogin;

  @NonNull
  public final ImageView iconPass;

  @NonNull
  public final ImageView iconPhone;

  /**
   * Same object as rootView; bind assigns the root to it instead of searching for a child.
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
  public final TextView updatePwd;

  @NonNull
  public final TextView usedFree;

  private ActivityLoginBinding(@NonNull ScrollView rootView, @NonNull Button btnLogin,
      @NonNull ImageView iconPass, @NonNull ImageView iconPhone, @NonNull ScrollView mainContent,
      @NonNull EditText password, @NonNull EditText phone, @NonNull TextView protocol,
      @NonNull TextView updatePwd, @NonNull TextView usedFree) {
    this.rootView = rootView;
    this.btnLogin = btnLogin;
    this.iconPass = iconPass;
    this.iconPhone = iconPhone;
    this.mainContent = mainContent;
    this.password = password;
    this.phone = phone;
    this.protocol = protocol;
    this.updatePwd = updatePwd;
    this.usedFree = usedFree;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityLoginBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * parent is used for layout params during inflation and only receives the view through addView
   * when attachToParent is true, in which case it must be non-null.
   */
  @NonNull
  public static ActivityLoginBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_login, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityLoginBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The ids in this method are read from two R classes: most from com.cyterio.inspectionkit.R,
      // while iconPass and iconPhone use com.prilevio.car.R, the same class that supplies the
      // inflated layout.
      id = com.cyterio.inspectionkit.R.id.btn_login;
      Button btnLogin = rootView.findViewById(id);
      if (btnLogin == null) {
        break missingId;
      }

      // Stays unqualified, so it resolves through the imported com.prilevio.car.R.
      id = R.id.iconPass;
      ImageView iconPass = rootView.findViewById(id);
      if (iconPass == null) {
        break missingId;
      }

      id = R.id.iconPhone;
      ImageView iconPhone = rootView.findViewById(id);
      if (iconPhone == null) {
        break missingId;
      }

      // The cast runs before the remaining lookups, so a root that is not a ScrollView throws
      // ClassCastException here rather than the missing-view exception.
      ScrollView mainContent = (ScrollView) rootView;

      id = com.cyterio.inspectionkit.R.id.password;
      EditText password = rootView.findViewById(id);
      if (password == null) {
        break missingId;
      }

      id = com.cyterio.inspectionkit.R.id.phone;
      EditText phone = rootView.findViewById(id);
      if (phone == null) {
        break missingId;
      }

      id = com.cyterio.inspectionkit.R.id.protocol;
      TextView protocol = rootView.findViewById(id);
      if (protocol == null) {
        break missingId;
      }

      id = com.cyterio.inspectionkit.R.id.updatePwd;
      TextView updatePwd = rootView.findViewById(id);
      if (updatePwd == null) {
        break missingId;
      }

      id = com.cyterio.inspectionkit.R.id.usedFree;
      TextView usedFree = rootView.findViewById(id);
      if (usedFree == null) {
        break missingId;
      }

      // rootView is cast a second time and passed both as the root and, via mainContent, as a
      // field.
      return new ActivityLoginBinding((ScrollView) rootView, btnLogin, iconPass, iconPhone,
          mainContent, password, phone, protocol, updatePwd, usedFree);
    }
    // Reports whichever id was assigned last before the break, e.g. the usedFree id if every other
    // view was found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
