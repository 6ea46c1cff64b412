/*
 * Wraps a fragment_account view tree in a holder with direct fields for seven child views. Both
 * inflate overloads build the tree and hand it to bind, which looks each view up by id in a fixed
 * order inside a labelled block. The first lookup that returns null breaks out, and bind then
 * throws a NullPointerException naming that id. The holder is only built once all seven views are
 * found, so its fields are never null.
 */
package com.cyterio.inspectionkit.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.cyterio.inspectionkit.R;

/**
 * Binding for fragment_account: the account security rows (password, store, WeChat), the phone number and the logout and unregister buttons.
 */
public final class FragmentAccountBinding implements ViewBinding {
  /**
   * Returned by getRoot; it is the view passed to bind, cast to LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout bindWechat;

  @NonNull
  public final TextView logoutBtn;

  @NonNull
  public final TextView phone;

  @NonNull
  public final LinearLayout switchStore;

  @NonNull
  public final TextView unregisterBtn;

  @NonNull
  public final LinearLayout updatePwd;

  @NonNull
  public final TextView wxState;

  private FragmentAccountBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout bindWechat, @NonNull TextView logoutBtn, @NonNull TextView phone, @NonNull LinearLayout switchStore, @NonNull TextView unregisterBtn, @NonNull LinearLayout updatePwd, @NonNull TextView wxState) {
    this.rootView = rootView;
    this.bindWechat = bindWechat;
    this.logoutBtn = logoutBtn;
    this.phone = phone;
    this.switchStore = switchStore;
    this.unregisterBtn = unregisterBtn;
    this.updatePwd = updatePwd;
    this.wxState = wxState;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentAccountBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as inflating with a null parent and no attach, so the root gets no layout params from a
    // parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentAccountBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps inflate returning the new root instead of the parent; the parent, if
    // given, only supplies layout params, and attaching happens below.
    View root = inflater.inflate(R.layout.fragment_account, parent, false);
    // With attachToParent true and a null parent, addView throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentAccountBinding bind(@NonNull View rootView) {
    // Holds the id of the current lookup, so after a break the error names the view that was not
    // found.
    int id;
    missingId: {
      id = R.id.bindWechat;
      LinearLayout bindWechat = ViewBindings.findChildViewById(rootView, id);
      if (bindWechat == null) {
        break missingId;
      }

      id = R.id.logoutBtn;
      TextView logoutBtn = ViewBindings.findChildViewById(rootView, id);
      if (logoutBtn == null) {
        break missingId;
      }

      id = R.id.phone;
      TextView phone = ViewBindings.findChildViewById(rootView, id);
      if (phone == null) {
        break missingId;
      }

      id = R.id.switchStore;
      LinearLayout switchStore = ViewBindings.findChildViewById(rootView, id);
      if (switchStore == null) {
        break missingId;
      }

      id = R.id.unregisterBtn;
      TextView unregisterBtn = ViewBindings.findChildViewById(rootView, id);
      if (unregisterBtn == null) {
        break missingId;
      }

      id = R.id.updatePwd;
      LinearLayout updatePwd = ViewBindings.findChildViewById(rootView, id);
      if (updatePwd == null) {
        break missingId;
      }

      id = R.id.wxState;
      TextView wxState = ViewBindings.findChildViewById(rootView, id);
      if (wxState == null) {
        break missingId;
      }

      // Throws ClassCastException if the root passed in is not a LinearLayout.
      return new FragmentAccountBinding((LinearLayout) rootView, bindWechat, logoutBtn, phone, switchStore, unregisterBtn, updatePwd, wxState);
    }
    // Reached only through a break; getResourceName gives the id's full package:type/entry name
    // for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
