/*
 * Holds typed references to the fifteen child views of activity_diagnostic_detail under a
 * RelativeLayout root. These are an ImageView, three Buttons, three EditTexts, two RecyclerViews,
 * a nested RelativeLayout toolbar and five TextViews. inflate produces the tree and always passes
 * it to bind. bind searches for each id in the order the fields are declared and builds the
 * binding only once all fifteen are found; otherwise it throws, naming the first missing id. The
 * binding holds no state beyond these final references.
 */
package com.prilevio.car.databinding;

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

import com.prilevio.car.R;

public final class ActivityDiagnosticDetailBinding implements ViewBinding {
  /**
   * The root is private and reached through getRoot; it is a RelativeLayout, like the separate
   * toolbar field.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView backBtn;

  /**
   * btnClear, btnClear1 and btnClear2 are three distinct ids, and each must exist as a Button; the
   * TextView clearBtn is yet another id.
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
   * label, methodTv and resultTv are EditTexts, so their views must be EditText or a subclass, not
   * plain TextViews.
   */
  @NonNull
  public final EditText label;

  @NonNull
  public final RecyclerView listResult;

  @NonNull
  public final EditText methodTv;

  @NonNull
  public final EditText resultTv;

  @NonNull
  public final TextView saveBtn;

  /**
   * A RelativeLayout found by id somewhere in the root's tree; it is a separate view from
   * rootView.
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
   * Private, so a binding exists only when bind has confirmed that all fifteen views are non-null.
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
    // Inflates with no parent, so the root stays detached and has no parent-derived layout
    // parameters.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityDiagnosticDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attach is false here even when attaching is requested, so the layout root comes back for
    // bind; addView below needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_diagnostic_detail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityDiagnosticDetailBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    // The fifteen lookups run from backBtn to tvTitle. For example, if methodTv is missing, the
    // eight views before it are found, the block exits at methodTv, and resultTv through tvTitle
    // are never searched.
    missingId: {
      id = R.id.backBtn;
      ImageView backBtn = rootView.findViewById(id);
      if (backBtn == null) {
        break missingId;
      }

      id = R.id.btnClear;
      Button btnClear = rootView.findViewById(id);
      if (btnClear == null) {
        break missingId;
      }

      id = R.id.btnClear1;
      Button btnClear1 = rootView.findViewById(id);
      if (btnClear1 == null) {
        break missingId;
      }

      id = R.id.btnClear2;
      Button btnClear2 = rootView.findViewById(id);
      if (btnClear2 == null) {
        break missingId;
      }

      id = R.id.clearBtn;
      TextView clearBtn = rootView.findViewById(id);
      if (clearBtn == null) {
        break missingId;
      }

      id = R.id.confirmBtn;
      TextView confirmBtn = rootView.findViewById(id);
      if (confirmBtn == null) {
        break missingId;
      }

      id = R.id.label;
      EditText label = rootView.findViewById(id);
      if (label == null) {
        break missingId;
      }

      id = R.id.listResult;
      RecyclerView listResult = rootView.findViewById(id);
      if (listResult == null) {
        break missingId;
      }

      id = R.id.methodTv;
      EditText methodTv = rootView.findViewById(id);
      if (methodTv == null) {
        break missingId;
      }

      id = R.id.resultTv;
      EditText resultTv = rootView.findViewById(id);
      if (resultTv == null) {
        break missingId;
      }

      id = R.id.saveBtn;
      TextView saveBtn = rootView.findViewById(id);
      if (saveBtn == null) {
        break missingId;
      }

      id = R.id.toolbar;
      // The id toolbar must resolve to a RelativeLayout, matching the field's declared type.
      RelativeLayout toolbar = rootView.findViewById(id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.troubleCodes;
      // The second RecyclerView lookup; listResult and troubleCodes need different ids for both
      // fields to get their own view.
      RecyclerView troubleCodes = rootView.findViewById(id);
      if (troubleCodes == null) {
        break missingId;
      }

      id = R.id.tvState;
      TextView tvState = rootView.findViewById(id);
      if (tvState == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      TextView tvTitle = rootView.findViewById(id);
      if (tvTitle == null) {
        break missingId;
      }

      // The cast requires a RelativeLayout root, and it runs only after every lookup above has
      // succeeded.
      return new ActivityDiagnosticDetailBinding((RelativeLayout) rootView, backBtn, btnClear,
          btnClear1, btnClear2, clearBtn, confirmBtn, label, listResult, methodTv, resultTv,
          saveBtn, toolbar, troubleCodes, tvState, tvTitle);
    }
    // The message holds the resource name of the first id not found, not a list of every missing
    // view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
