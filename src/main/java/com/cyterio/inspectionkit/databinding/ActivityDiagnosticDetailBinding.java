/*
 * Binds the diagnostic detail screen, a RelativeLayout root holding fifteen required children.
 * They are editable label, method and result fields, two RecyclerViews, state and title texts, a
 * toolbar container, and several back, clear, confirm and save controls. inflate creates the tree
 * unattached, adds it to a parent if asked, and passes it to bind, which resolves every child by
 * id in a fixed order. The constructor is reached only through bind, so every field of a live
 * instance is non-null. A layout lacking any of these ids fails at bind time rather than later,
 * when the screen's code first touches the view.
 */
package com.cyterio.inspectionkit.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.cyterio.inspectionkit.R;

public final class ActivityDiagnosticDetailBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * backBtn is an ImageView, not a Button; it still takes a click listener like any View.
   */
  @NonNull
  public final ImageView backBtn;

  /**
   * btnClear, btnClear1 and btnClear2 are Button widgets with their own ids. They are separate
   * from the TextView clearBtn, which is looked up by clear_btn.
   */
  @NonNull
  public final Button btnClear;

  @NonNull
  public final Button btnClear1;

  @NonNull
  public final Button btnClear2;

  @NonNull
  public final TextView clearBtn;

  @NonNull
  public final TextView confirmBtn;

  /**
   * label, methodTv and resultTv are EditText, so the user can edit their text and callers can
   * read it back, unlike the plain TextView fields.
   */
  @NonNull
  public final EditText label;

  /**
   * listResult and troubleCodes are separate RecyclerViews. Each needs its own adapter and layout
   * manager before it shows any rows.
   */
  @NonNull
  public final RecyclerView listResult;

  @NonNull
  public final EditText methodTv;

  @NonNull
  public final EditText resultTv;

  @NonNull
  public final TextView saveBtn;

  /**
   * toolbar is a RelativeLayout, so this is a plain container reference, not a platform Toolbar.
   */
  @NonNull
  public final RelativeLayout toolbar;

  @NonNull
  public final RecyclerView troubleCodes;

  @NonNull
  public final TextView tvState;

  @NonNull
  public final TextView tvTitle;

  /**
   * Private, so bind is the only caller, and every reference passed here has already been checked
   * for null.
   */
  private ActivityDiagnosticDetailBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView backBtn, @NonNull Button btnClear, @NonNull Button btnClear1,
      @NonNull Button btnClear2, @NonNull TextView clearBtn, @NonNull TextView confirmBtn,
      @NonNull EditText label, @NonNull RecyclerView listResult, @NonNull EditText methodTv,
      @NonNull EditText resultTv, @NonNull TextView saveBtn, @NonNull RelativeLayout toolbar,
      @NonNull RecyclerView troubleCodes, @NonNull TextView tvState, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.backBtn = backBtn;
    this.btnClear = btnClear;
    this.btnClear1 = btnClear1;
    this.btnClear2 = btnClear2;
    this.clearBtn = clearBtn;
    this.confirmBtn = confirmBtn;
    this.label = label;
    this.listResult = listResult;
    this.methodTv = methodTv;
    this.resultTv = resultTv;
    this.saveBtn = saveBtn;
    this.toolbar = toolbar;
    this.troubleCodes = troubleCodes;
    this.tvState = tvState;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityDiagnosticDetailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityDiagnosticDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout parameters; attaching happens below, so a true
    // attachToParent needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_diagnostic_detail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityDiagnosticDetailBinding bind(@NonNull View rootView) {
    // A missing child breaks out with its id, which is reported in the exception.
    int id;
    missingId: {
      // Ids are checked in field order from backBtn to tv_title. With both label and tv_title
      // missing, the break happens at label, and only label appears in the message.
      id = R.id.backBtn;
      ImageView backBtn = ViewBindings.findChildViewById(rootView, id);
      if (backBtn == null) {
        break missingId;
      }

      id = R.id.btnClear;
      Button btnClear = ViewBindings.findChildViewById(rootView, id);
      if (btnClear == null) {
        break missingId;
      }

      id = R.id.btnClear1;
      Button btnClear1 = ViewBindings.findChildViewById(rootView, id);
      if (btnClear1 == null) {
        break missingId;
      }

      id = R.id.btnClear2;
      Button btnClear2 = ViewBindings.findChildViewById(rootView, id);
      if (btnClear2 == null) {
        break missingId;
      }

      id = R.id.clear_btn;
      TextView clearBtn = ViewBindings.findChildViewById(rootView, id);
      if (clearBtn == null) {
        break missingId;
      }

      id = R.id.confirm_btn;
      TextView confirmBtn = ViewBindings.findChildViewById(rootView, id);
      if (confirmBtn == null) {
        break missingId;
      }

      id = R.id.label;
      EditText label = ViewBindings.findChildViewById(rootView, id);
      if (label == null) {
        break missingId;
      }

      id = R.id.list_result;
      RecyclerView listResult = ViewBindings.findChildViewById(rootView, id);
      if (listResult == null) {
        break missingId;
      }

      id = R.id.methodTv;
      EditText methodTv = ViewBindings.findChildViewById(rootView, id);
      if (methodTv == null) {
        break missingId;
      }

      id = R.id.resultTv;
      EditText resultTv = ViewBindings.findChildViewById(rootView, id);
      if (resultTv == null) {
        break missingId;
      }

      id = R.id.save_btn;
      TextView saveBtn = ViewBindings.findChildViewById(rootView, id);
      if (saveBtn == null) {
        break missingId;
      }

      id = R.id.toolbar;
      RelativeLayout toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.trouble_codes;
      RecyclerView troubleCodes = ViewBindings.findChildViewById(rootView, id);
      if (troubleCodes == null) {
        break missingId;
      }

      id = R.id.tv_state;
      TextView tvState = ViewBindings.findChildViewById(rootView, id);
      if (tvState == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // The cast requires the root view to be a RelativeLayout.
      return new ActivityDiagnosticDetailBinding((RelativeLayout) rootView, backBtn, btnClear,
          btnClear1, btnClear2, clearBtn, confirmBtn, label, listResult, methodTv, resultTv,
          saveBtn, toolbar, troubleCodes, tvState, tvTitle);
    }
    // getResourceName converts the int id into its package-qualified resource name, which makes
    // the failure readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
