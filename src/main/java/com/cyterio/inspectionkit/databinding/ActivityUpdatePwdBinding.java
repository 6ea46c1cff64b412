/*
 * Binds the activity_update_pwd layout. inflate creates the view tree, and bind resolves eight
 * required children under the root LinearLayout: a Button, four EditTexts (phone, verifyCode,
 * newPwd, newPwdAgain), the CheckBoxes showPwd and showPwd2, and the TextView smsBtn. Every
 * reference is final and set once in the constructor, so the binding keeps pointing at the same
 * views. bind either returns a binding with all eight views present or throws.
 */
package com.cyterio.inspectionkit.databinding;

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
import androidx.viewbinding.ViewBindings;

import com.cyterio.inspectionkit.R;

public final class ActivityUpdatePwdBinding implements ViewBinding {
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
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityUpdatePwdBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false keeps the layout root as the view passed to bind, while
    // the parent still supplies layout params. Attaching happens afterwards only when asked, which
    // needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_update_pwd, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityUpdatePwdBinding bind(@NonNull View rootView) {
    // Leaves the block with id set to the first view that could not be found.
    int id;
    missingId: {
      // Checks run in the declared order from btn_next to verifyCode and stop at the first miss.
      // For example, if both phone and smsBtn were absent, only phone's id would appear in the
      // message.
      id = R.id.btn_next;
      Button btnNext = ViewBindings.findChildViewById(rootView, id);
      if (btnNext == null) {
        break missingId;
      }

      id = R.id.newPwd;
      EditText newPwd = ViewBindings.findChildViewById(rootView, id);
      if (newPwd == null) {
        break missingId;
      }

      id = R.id.newPwdAgain;
      EditText newPwdAgain = ViewBindings.findChildViewById(rootView, id);
      if (newPwdAgain == null) {
        break missingId;
      }

      id = R.id.phone;
      EditText phone = ViewBindings.findChildViewById(rootView, id);
      if (phone == null) {
        break missingId;
      }

      // showPwd and showPwd2 are taken as CheckBox and smsBtn as TextView. A view found under one
      // of these ids but of an incompatible type fails with ClassCastException on assignment, not
      // with the missing-view message.
      id = R.id.showPwd;
      CheckBox showPwd = ViewBindings.findChildViewById(rootView, id);
      if (showPwd == null) {
        break missingId;
      }

      id = R.id.showPwd2;
      CheckBox showPwd2 = ViewBindings.findChildViewById(rootView, id);
      if (showPwd2 == null) {
        break missingId;
      }

      id = R.id.smsBtn;
      TextView smsBtn = ViewBindings.findChildViewById(rootView, id);
      if (smsBtn == null) {
        break missingId;
      }

      id = R.id.verifyCode;
      EditText verifyCode = ViewBindings.findChildViewById(rootView, id);
      if (verifyCode == null) {
        break missingId;
      }

      // The root is cast to LinearLayout here, so a root of another type throws
      // ClassCastException.
      return new ActivityUpdatePwdBinding((LinearLayout) rootView, btnNext, newPwd, newPwdAgain,
          phone, showPwd, showPwd2, smsBtn, verifyCode);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
