/*
 * Holds typed references to the views of the password-update layout, so callers need no per-view
 * lookups. Both inflate overloads create the view tree and then hand it to bind. bind can also
 * wrap a tree inflated elsewhere. bind looks up the eight child views in a fixed order and builds
 * the holder only when every one is found; otherwise it throws, naming the first view that was
 * absent. Each instance keeps its own root for getRoot and shares no state with other instances.
 */
package com.prilevio.car.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.prilevio.car.R;

public final class ActivityUpdatePwdBinding implements ViewBinding {
  /**
   * Root of the bound tree. bind casts the given view to LinearLayout, so a layout whose top
   * element is another type fails there with ClassCastException.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button btnNext;

  @NonNull
  public final EditText newPwd;

  @NonNull
  public final EditText newPwdAgain;

  @NonNull
  public final EditText phone;

  @NonNull
  public final CheckBox showPwd;

  @NonNull
  public final CheckBox showPwd2;

  @NonNull
  public final TextView smsBtn;

  @NonNull
  public final EditText verifyCode;

  /**
   * Private, so instances come only from bind, after every reference has been checked as non-null.
   */
  private ActivityUpdatePwdBinding(@NonNull LinearLayout rootView, @NonNull Button btnNext,
      @NonNull EditText newPwd, @NonNull EditText newPwdAgain, @NonNull EditText phone,
      @NonNull CheckBox showPwd, @NonNull CheckBox showPwd2, @NonNull TextView smsBtn,
      @NonNull EditText verifyCode) {
    this.rootView = rootView;
    this.btnNext = btnNext;
    this.newPwd = newPwd;
    this.newPwdAgain = newPwdAgain;
    this.phone = phone;
    this.showPwd = showPwd;
    this.showPwd2 = showPwd2;
    this.smsBtn = smsBtn;
    this.verifyCode = verifyCode;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityUpdatePwdBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root gets no layout params derived from a parent and is returned
    // detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityUpdatePwdBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater gets the parent but attachToParent is always false here, so it builds layout
    // params from the parent without attaching. Attaching happens below instead, so bind always
    // receives the layout's own root and never the parent. When attachToParent is true, parent
    // must be non-null, or addView throws NullPointerException.
    View root = inflater.inflate(R.layout.activity_update_pwd, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityUpdatePwdBinding bind(@NonNull View rootView) {
    // On the first missing view, break out and report its resource name.
    int id;
    missingId: {
      // id is set before each lookup, so after a break it still holds the id of the view that was
      // not found. All eight ids here come from the com.cyterio.inspectionkit R class, not this
      // module's R.
      id = com.cyterio.inspectionkit.R.id.btn_next;
      Button btnNext = rootView.findViewById(com.cyterio.inspectionkit.R.id.btn_next);
      if (btnNext == null) {
        break missingId;
      }

      id = com.cyterio.inspectionkit.R.id.newPwd;
      EditText newPwd = rootView.findViewById(com.cyterio.inspectionkit.R.id.newPwd);
      if (newPwd == null) {
        break missingId;
      }

      id = com.cyterio.inspectionkit.R.id.newPwdAgain;
      EditText newPwdAgain = rootView.findViewById(com.cyterio.inspectionkit.R.id.newPwdAgain);
      if (newPwdAgain == null) {
        break missingId;
      }

      id = com.cyterio.inspectionkit.R.id.phone;
      EditText phone = rootView.findViewById(com.cyterio.inspectionkit.R.id.phone);
      if (phone == null) {
        break missingId;
      }

      id = com.cyterio.inspectionkit.R.id.showPwd;
      CheckBox showPwd = rootView.findViewById(com.cyterio.inspectionkit.R.id.showPwd);
      if (showPwd == null) {
        break missingId;
      }

      id = com.cyterio.inspectionkit.R.id.showPwd2;
      CheckBox showPwd2 = rootView.findViewById(com.cyterio.inspectionkit.R.id.showPwd2);
      if (showPwd2 == null) {
        break missingId;
      }

      id = com.cyterio.inspectionkit.R.id.smsBtn;
      TextView smsBtn = rootView.findViewById(com.cyterio.inspectionkit.R.id.smsBtn);
      if (smsBtn == null) {
        break missingId;
      }

      id = com.cyterio.inspectionkit.R.id.verifyCode;
      EditText verifyCode = rootView.findViewById(com.cyterio.inspectionkit.R.id.verifyCode);
      if (verifyCode == null) {
        break missingId;
      }

      // Reached only when all eight lookups returned non-null. The cast needs the root to be a
      // LinearLayout.
      return new ActivityUpdatePwdBinding((LinearLayout) rootView, btnNext, newPwd, newPwdAgain,
          phone, showPwd, showPwd2, smsBtn, verifyCode);
    }
    // Example: if the phone field is absent, id still holds the phone id. The message then ends
    // with its package-qualified name in the form package:id/phone.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
