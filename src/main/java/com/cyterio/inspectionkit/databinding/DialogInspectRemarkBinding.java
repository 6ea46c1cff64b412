/*
 * Holds typed references to the eleven required children of the dialog_inspect_remark layout and
 * its root LinearLayout. The children are a close icon, cancel and confirm TextViews, two
 * EditTexts, a media icon, a FrameLayout state container, a Spinner and three more TextViews. The
 * inflate overloads inflate the layout and call bind, and bind can also take an existing view.
 * bind checks each child in a fixed order and either returns a fully populated holder or throws
 * for the first one that is absent. No field is ever null once the holder exists.
 */
package com.cyterio.inspectionkit.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.cyterio.inspectionkit.R;

public final class DialogInspectRemarkBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView btnClose;

  @NonNull
  public final TextView cancelBtn;

  @NonNull
  public final TextView confirmBtn;

  @NonNull
  public final EditText dealTv;

  @NonNull
  public final EditText description;

  @NonNull
  public final ImageView iconMedia;

  /**
   * Declared as FrameLayout, so the view with id ll_state in the layout must be a FrameLayout or
   * it will not match this field's type.
   */
  @NonNull
  public final FrameLayout llState;

  /**
   * Spinner child. The holder only exposes it; adapters and selection listeners are attached by
   * whoever owns the binding.
   */
  @NonNull
  public final Spinner siteState;

  @NonNull
  public final TextView stateNormal;

  @NonNull
  public final TextView stateNow;

  @NonNull
  public final TextView title;

  private DialogInspectRemarkBinding(@NonNull LinearLayout rootView, @NonNull ImageView btnClose,
      @NonNull TextView cancelBtn, @NonNull TextView confirmBtn, @NonNull EditText dealTv,
      @NonNull EditText description, @NonNull ImageView iconMedia, @NonNull FrameLayout llState,
      @NonNull Spinner siteState, @NonNull TextView stateNormal, @NonNull TextView stateNow,
      @NonNull TextView title) {
    this.rootView = rootView;
    this.btnClose = btnClose;
    this.cancelBtn = cancelBtn;
    this.confirmBtn = confirmBtn;
    this.dealTv = dealTv;
    this.description = description;
    this.iconMedia = iconMedia;
    this.llState = llState;
    this.siteState = siteState;
    this.stateNormal = stateNormal;
    this.stateNow = stateNow;
    this.title = title;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates without a parent, so layout params from the root element are not resolved against any
   * container until the root is added somewhere.
   */
  @NonNull
  public static DialogInspectRemarkBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogInspectRemarkBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches directly. Attaching is done separately with addView, which requires
    // a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.dialog_inspect_remark, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogInspectRemarkBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported by its id.
    int id;
    // The labelled block lets any failed lookup jump to the error path with id still set to the
    // view that was missing.
    missingId: {
      // Lookups run in field order starting with btn_close. If several views are missing, only the
      // earliest one in this sequence is reported. For example, if both dealTv and title are
      // absent, the message names dealTv.
      id = R.id.btn_close;
      ImageView btnClose = ViewBindings.findChildViewById(rootView, id);
      if (btnClose == null) {
        break missingId;
      }

      id = R.id.cancelBtn;
      TextView cancelBtn = ViewBindings.findChildViewById(rootView, id);
      if (cancelBtn == null) {
        break missingId;
      }

      id = R.id.confirmBtn;
      TextView confirmBtn = ViewBindings.findChildViewById(rootView, id);
      if (confirmBtn == null) {
        break missingId;
      }

      id = R.id.dealTv;
      EditText dealTv = ViewBindings.findChildViewById(rootView, id);
      if (dealTv == null) {
        break missingId;
      }

      id = R.id.description;
      EditText description = ViewBindings.findChildViewById(rootView, id);
      if (description == null) {
        break missingId;
      }

      id = R.id.iconMedia;
      ImageView iconMedia = ViewBindings.findChildViewById(rootView, id);
      if (iconMedia == null) {
        break missingId;
      }

      // The Java field is llState, but the resource id looked up is ll_state. A renamed id in the
      // layout must be renamed here too.
      id = R.id.ll_state;
      FrameLayout llState = ViewBindings.findChildViewById(rootView, id);
      if (llState == null) {
        break missingId;
      }

      id = R.id.siteState;
      Spinner siteState = ViewBindings.findChildViewById(rootView, id);
      if (siteState == null) {
        break missingId;
      }

      id = R.id.stateNormal;
      TextView stateNormal = ViewBindings.findChildViewById(rootView, id);
      if (stateNormal == null) {
        break missingId;
      }

      id = R.id.stateNow;
      TextView stateNow = ViewBindings.findChildViewById(rootView, id);
      if (stateNow == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // Reached only when all eleven lookups succeed. The root cast to LinearLayout assumes that
      // is the layout's top element.
      return new DialogInspectRemarkBinding((LinearLayout) rootView, btnClose, cancelBtn,
          confirmBtn, dealTv, description, iconMedia, llState, siteState, stateNormal, stateNow,
          title);
    }
    // Converts the int id left by the failed lookup into a readable resource name for the
    // exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
