/*
 * Binds the views of the dialog_custom_issue layout to typed fields so callers need no lookups of
 * their own. Both inflate overloads create the layout and pass its root to bind. bind finds each
 * required child by id and builds the object only when every one is found; otherwise it throws,
 * naming the first absent id. The root must be a LinearLayout, because bind casts it to one. All
 * fields are final and set once in the private constructor, so an instance holds the views of
 * exactly one inflated tree.
 */
package com.cyterio.inspectionkit.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.cyterio.inspectionkit.R;

/**
 * LinearLayout
 * <p>自定义问题弹框</p>
 */
public final class DialogCustomIssueBinding implements ViewBinding {
  /**
   * Root of the bound tree, returned by getRoot; it is the same object as the container field.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView addBtn;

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
  public final LinearLayout container;

  @NonNull
  public final EditText dealAdvice;

  @NonNull
  public final TextView deleteBtn;

  @NonNull
  public final EditText name;

  @NonNull
  public final ScrollView parent;

  @NonNull
  public final RadioGroup radioGroup;

  @NonNull
  public final RecyclerView recycleView;

  @NonNull
  public final EditText remark;

  @NonNull
  public final EditText result;

  @NonNull
  public final TextView siteState;

  private DialogCustomIssueBinding(@NonNull LinearLayout rootView, @NonNull TextView addBtn,
      @NonNull RadioButton botton1, @NonNull RadioButton botton2, @NonNull RadioButton botton3,
      @NonNull RadioButton botton4, @NonNull RadioButton botton5, @NonNull ImageView btnClose,
      @NonNull LinearLayout container, @NonNull EditText dealAdvice, @NonNull TextView deleteBtn,
      @NonNull EditText name, @NonNull ScrollView parent, @NonNull RadioGroup radioGroup,
      @NonNull RecyclerView recycleView, @NonNull EditText remark, @NonNull EditText result,
      @NonNull TextView siteState) {
    this.rootView = rootView;
    this.addBtn = addBtn;
    this.botton1 = botton1;
    this.botton2 = botton2;
    this.botton3 = botton3;
    this.botton4 = botton4;
    this.botton5 = botton5;
    this.btnClose = btnClose;
    this.container = container;
    this.dealAdvice = dealAdvice;
    this.deleteBtn = deleteBtn;
    this.name = name;
    this.parent = parent;
    this.radioGroup = radioGroup;
    this.recycleView = recycleView;
    this.remark = remark;
    this.result = result;
    this.siteState = siteState;
  }

  @NonNull
  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogCustomIssueBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent the inflater has no parent to build layout params from, so the root's
    // layout_ attributes are not applied until the view is added to a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogCustomIssueBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed even though attaching is deferred, so the inflater can still build
    // matching layout params for the root. attachToParent true needs a non-null parent, since
    // addView is then called on it.
    View root = inflater.inflate(R.layout.dialog_custom_issue, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogCustomIssueBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its id.
    int id;
    missingId: {
      // id always holds the id tried last, so after a break the message below names the view that
      // was absent.
      id = R.id.addBtn;
      TextView addBtn = ViewBindings.findChildViewById(rootView, id);
      if (addBtn == null) {
        break missingId;
      }

      // Each of the five botton views is required on its own. radioGroup is looked up separately
      // further down, and neither lookup checks that the buttons sit inside it.
      id = R.id.botton1;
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

      // container is not looked up: it is the root itself cast to LinearLayout, so it and
      // getRoot() return the same view. A root of another type fails here with a
      // ClassCastException.
      LinearLayout container = (LinearLayout) rootView;

      id = R.id.dealAdvice;
      EditText dealAdvice = ViewBindings.findChildViewById(rootView, id);
      if (dealAdvice == null) {
        break missingId;
      }

      id = R.id.deleteBtn;
      TextView deleteBtn = ViewBindings.findChildViewById(rootView, id);
      if (deleteBtn == null) {
        break missingId;
      }

      id = R.id.name;
      EditText name = ViewBindings.findChildViewById(rootView, id);
      if (name == null) {
        break missingId;
      }

      id = R.id.parent;
      ScrollView parent = ViewBindings.findChildViewById(rootView, id);
      if (parent == null) {
        break missingId;
      }

      id = R.id.radioGroup;
      RadioGroup radioGroup = ViewBindings.findChildViewById(rootView, id);
      if (radioGroup == null) {
        break missingId;
      }

      id = R.id.recycleView;
      RecyclerView recycleView = ViewBindings.findChildViewById(rootView, id);
      if (recycleView == null) {
        break missingId;
      }

      id = R.id.remark;
      EditText remark = ViewBindings.findChildViewById(rootView, id);
      if (remark == null) {
        break missingId;
      }

      id = R.id.result;
      EditText result = ViewBindings.findChildViewById(rootView, id);
      if (result == null) {
        break missingId;
      }

      id = R.id.siteState;
      TextView siteState = ViewBindings.findChildViewById(rootView, id);
      if (siteState == null) {
        break missingId;
      }

      // Reached only when every lookup above found its view.
      return new DialogCustomIssueBinding((LinearLayout) rootView, addBtn, botton1, botton2,
          botton3, botton4, botton5, btnClose, container, dealAdvice, deleteBtn, name, parent,
          radioGroup, recycleView, remark, result, siteState);
    }
    // getResourceName turns the numeric id into its package:type/entry form so the message is
    // readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
