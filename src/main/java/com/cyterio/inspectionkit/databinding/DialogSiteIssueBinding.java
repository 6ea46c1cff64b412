/*
 * Holds typed references to the views of the dialog_site_issue layout so callers reach them
 * without their own lookups. Every instance comes from bind, either directly or through one of the
 * two inflate methods. bind builds an instance only once all nineteen required child views are
 * found, and otherwise throws naming the first id it could not find. The root must be a
 * LinearLayout, because bind casts it to that type. Fields are final and set once in the private
 * constructor, so the references never change after construction.
 */
package com.cyterio.inspectionkit.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.cyterio.inspectionkit.R;

public final class DialogSiteIssueBinding implements ViewBinding {
  /**
   * Kept private and exposed only through getRoot, which returns it as a LinearLayout; the other
   * fields are public and final so callers read them directly.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * The five RadioButtons are each looked up by their own id in bind, and nothing here ties them
   * to the description RadioGroup, so how they are grouped is decided by the layout.
   */
  @NonNull
  public final RadioButton botton1;

  @NonNull
  public final RadioButton botton2;

  @NonNull
  public final RadioButton botton3;

  @NonNull
  public final RadioButton botton4;

  @NonNull
  public final RadioButton botton5;

  @NonNull
  public final ImageView btnClose;

  @NonNull
  public final TextView cancelBtn;

  @NonNull
  public final TextView confirmBtn;

  @NonNull
  public final EditText dealTv;

  @NonNull
  public final RadioGroup description;

  @NonNull
  public final ImageView iconMedia;

  @NonNull
  public final TextView label1;

  @NonNull
  public final TextView label2;

  @NonNull
  public final FrameLayout llState;

  @NonNull
  public final EditText remark;

  @NonNull
  public final Spinner siteState;

  @NonNull
  public final EditText stateNormal;

  @NonNull
  public final EditText stateNow;

  @NonNull
  public final TextView title;

  /**
   * Private so that instances come only from bind, which has already checked that every argument
   * is non-null; the constructor only stores them.
   */
  private DialogSiteIssueBinding(@NonNull LinearLayout rootView, @NonNull RadioButton botton1,
      @NonNull RadioButton botton2, @NonNull RadioButton botton3, @NonNull RadioButton botton4,
      @NonNull RadioButton botton5, @NonNull ImageView btnClose, @NonNull TextView cancelBtn,
      @NonNull TextView confirmBtn, @NonNull EditText dealTv, @NonNull RadioGroup description,
      @NonNull ImageView iconMedia, @NonNull TextView label1, @NonNull TextView label2,
      @NonNull FrameLayout llState, @NonNull EditText remark, @NonNull Spinner siteState,
      @NonNull EditText stateNormal, @NonNull EditText stateNow, @NonNull TextView title) {
    this.rootView = rootView;
    this.botton1 = botton1;
    this.botton2 = botton2;
    this.botton3 = botton3;
    this.botton4 = botton4;
    this.botton5 = botton5;
    this.btnClose = btnClose;
    this.cancelBtn = cancelBtn;
    this.confirmBtn = confirmBtn;
    this.dealTv = dealTv;
    this.description = description;
    this.iconMedia = iconMedia;
    this.label1 = label1;
    this.label2 = label2;
    this.llState = llState;
    this.remark = remark;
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
   * Delegates with a null parent and no attaching, so the root's layout attributes get no parent
   * to resolve against and the caller adds getRoot() somewhere itself.
   */
  @NonNull
  public static DialogSiteIssueBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogSiteIssueBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false even when attaching, so inflate returns the layout's own root rather
    // than parent; parent is still passed so the root gets LayoutParams suited to it.
    View root = inflater.inflate(R.layout.dialog_site_issue, parent, false);
    // When attachToParent is true, parent must be non-null, since addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogSiteIssueBinding bind(@NonNull View rootView) {
    // Declared outside the labeled block so that after any break it still holds the id whose
    // lookup just failed, which the code after the block turns into the message.
    int id;
    // Each step assigns id and then breaks out on a null result, so lookups stop at the first
    // missing view; the order of the steps decides which id is reported when several are missing.
    missingId: {
      id = R.id.botton1;
      // findChildViewById searches below the root, not the root itself, and the result is cast to
      // the local variable's type, so a view of another class under this id throws
      // ClassCastException instead of yielding null.
      RadioButton botton1 = ViewBindings.findChildViewById(rootView, id);
      if (botton1 == null) {
        break missingId;
      }

      id = R.id.botton2;
      RadioButton botton2 = ViewBindings.findChildViewById(rootView, id);
      if (botton2 == null) {
        break missingId;
      }

      id = R.id.botton3;
      RadioButton botton3 = ViewBindings.findChildViewById(rootView, id);
      if (botton3 == null) {
        break missingId;
      }

      id = R.id.botton4;
      RadioButton botton4 = ViewBindings.findChildViewById(rootView, id);
      if (botton4 == null) {
        break missingId;
      }

      id = R.id.botton5;
      RadioButton botton5 = ViewBindings.findChildViewById(rootView, id);
      if (botton5 == null) {
        break missingId;
      }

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
      RadioGroup description = ViewBindings.findChildViewById(rootView, id);
      if (description == null) {
        break missingId;
      }

      id = R.id.iconMedia;
      ImageView iconMedia = ViewBindings.findChildViewById(rootView, id);
      if (iconMedia == null) {
        break missingId;
      }

      id = R.id.label1;
      TextView label1 = ViewBindings.findChildViewById(rootView, id);
      if (label1 == null) {
        break missingId;
      }

      id = R.id.label2;
      TextView label2 = ViewBindings.findChildViewById(rootView, id);
      if (label2 == null) {
        break missingId;
      }

      id = R.id.ll_state;
      FrameLayout llState = ViewBindings.findChildViewById(rootView, id);
      if (llState == null) {
        break missingId;
      }

      id = R.id.remark;
      EditText remark = ViewBindings.findChildViewById(rootView, id);
      if (remark == null) {
        break missingId;
      }

      id = R.id.siteState;
      Spinner siteState = ViewBindings.findChildViewById(rootView, id);
      if (siteState == null) {
        break missingId;
      }

      id = R.id.stateNormal;
      EditText stateNormal = ViewBindings.findChildViewById(rootView, id);
      if (stateNormal == null) {
        break missingId;
      }

      id = R.id.stateNow;
      EditText stateNow = ViewBindings.findChildViewById(rootView, id);
      if (stateNow == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // Reached only when all nineteen lookups succeeded; the cast throws ClassCastException if
      // the view passed to bind is not a LinearLayout.
      return new DialogSiteIssueBinding((LinearLayout) rootView, botton1, botton2, botton3, botton4,
          botton5, btnClose, cancelBtn, confirmBtn, dealTv, description, iconMedia, label1, label2,
          llState, remark, siteState, stateNormal, stateNow, title);
    }
    // Example: if the views up to confirmBtn exist but dealTv does not, id still holds
    // R.id.dealTv, so the message ends with that id's package:type/entry resource name.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing here means bind never returns a partly filled binding.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
