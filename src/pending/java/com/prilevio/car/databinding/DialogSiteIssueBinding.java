/*
 * Wraps the dialog_site_issue layout in a binding that exposes twelve child views of mixed widget
 * types. `inflate` creates the view tree from the layout resource and passes its root to `bind`.
 * `bind` resolves the children in a fixed order and stops at the first one absent, throwing with
 * that id's resource name. A successful bind needs every child present and a `LinearLayout` root.
 * The binding then keeps final references to them, so one binding always belongs to one inflated
 * tree.
 */
package com.prilevio.car.databinding;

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

import com.prilevio.car.R;

public final class DialogSiteIssueBinding implements ViewBinding {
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

  @NonNull
  public final TextView label1;

  @NonNull
  public final TextView label2;

  @NonNull
  public final FrameLayout llState;

  @NonNull
  public final Spinner siteState;

  @NonNull
  public final EditText stateNormal;

  @NonNull
  public final EditText stateNow;

  /**
   * Private, so instances come only from `bind`, after each of the thirteen views has been checked
   * for null.
   */
  private DialogSiteIssueBinding(@NonNull LinearLayout rootView, @NonNull ImageView btnClose,
      @NonNull TextView cancelBtn, @NonNull TextView confirmBtn, @NonNull EditText dealTv,
      @NonNull EditText description, @NonNull ImageView iconMedia, @NonNull TextView label1,
      @NonNull TextView label2, @NonNull FrameLayout llState, @NonNull Spinner siteState,
      @NonNull EditText stateNormal, @NonNull EditText stateNow) {
    this.rootView = rootView;
    this.btnClose = btnClose;
    this.cancelBtn = cancelBtn;
    this.confirmBtn = confirmBtn;
    this.dealTv = dealTv;
    this.description = description;
    this.iconMedia = iconMedia;
    this.label1 = label1;
    this.label2 = label2;
    this.llState = llState;
    this.siteState = siteState;
    this.stateNormal = stateNormal;
    this.stateNow = stateNow;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogSiteIssueBinding inflate(@NonNull LayoutInflater inflater) {
    // This form inflates with no parent, so the root gets no layout params from a container until
    // it is added to one.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogSiteIssueBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is passed as false so the call returns the layout root itself, which `bind` needs.
    // Attaching is then done by hand, and that requires a non-null `parent` when `attachToParent`
    // is true.
    View root = inflater.inflate(R.layout.dialog_site_issue, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogSiteIssueBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    missingId: {
      // Lookups follow the constructor's parameter order. `findViewById` searches `rootView` and
      // all its descendants, so a child nested at any depth is still found.
      id = R.id.btn_close;
      ImageView btnClose = rootView.findViewById(id);
      if (btnClose == null) {
        break missingId;
      }

      id = R.id.cancelBtn;
      TextView cancelBtn = rootView.findViewById(id);
      if (cancelBtn == null) {
        break missingId;
      }

      id = R.id.confirmBtn;
      TextView confirmBtn = rootView.findViewById(id);
      if (confirmBtn == null) {
        break missingId;
      }

      id = R.id.dealTv;
      EditText dealTv = rootView.findViewById(id);
      if (dealTv == null) {
        break missingId;
      }

      id = R.id.description;
      EditText description = rootView.findViewById(id);
      if (description == null) {
        break missingId;
      }

      id = R.id.iconMedia;
      ImageView iconMedia = rootView.findViewById(id);
      if (iconMedia == null) {
        break missingId;
      }

      id = R.id.label1;
      TextView label1 = rootView.findViewById(id);
      if (label1 == null) {
        break missingId;
      }

      id = R.id.label2;
      TextView label2 = rootView.findViewById(id);
      if (label2 == null) {
        break missingId;
      }

      id = R.id.ll_state;
      FrameLayout llState = rootView.findViewById(id);
      if (llState == null) {
        break missingId;
      }

      id = R.id.siteState;
      // The assignment casts whatever view carries this id. If a widget other than a `Spinner`
      // uses the id, `bind` fails with `ClassCastException` rather than the missing-view message;
      // the same holds for every typed lookup here.
      Spinner siteState = rootView.findViewById(id);
      if (siteState == null) {
        break missingId;
      }

      id = R.id.stateNormal;
      EditText stateNormal = rootView.findViewById(id);
      if (stateNormal == null) {
        break missingId;
      }

      id = R.id.stateNow;
      EditText stateNow = rootView.findViewById(id);
      if (stateNow == null) {
        break missingId;
      }

      // The root cast assumes the layout's top element is a `LinearLayout`, matching the type
      // `getRoot` returns.
      return new DialogSiteIssueBinding((LinearLayout) rootView, btnClose, cancelBtn, confirmBtn,
          dealTv, description, iconMedia, label1, label2, llState, siteState, stateNormal,
          stateNow);
    }
    // Only the first absent view is named. If `stateNormal` is missing, `id` is `R.id.stateNormal`
    // and `stateNow` is never looked up, even if it is missing too.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
