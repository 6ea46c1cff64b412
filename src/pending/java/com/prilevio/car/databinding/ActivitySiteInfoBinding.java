/*
 * Binds the activity_site_info layout: a RelativeLayout root holding buttons, text views, an
 * EditText, two RecyclerViews and nested layouts. Both inflate overloads build the view tree and
 * hand it to bind. bind resolves fifteen children by id in a fixed order, reuses the root itself
 * as container, and returns an instance only when every lookup succeeds. Ids are drawn from two R
 * classes, com.prilevio.car.R and com.cyterio.inspectionkit.R, so each view in the layout must
 * carry the id from the class its lookup uses.
 */
package com.prilevio.car.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.prilevio.car.R;

public final class ActivitySiteInfoBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView addBtn;

  @NonNull
  public final ImageView backBtn;

  @NonNull
  public final Button btnClear;

  @NonNull
  public final ImageView btnClose;

  @NonNull
  public final TextView cancelBtn;

  @NonNull
  public final TextView clearBtn;

  @NonNull
  public final TextView confirmBtn;

  @NonNull
  public final TextView confirmLeft;

  /**
   * Not a child view. bind assigns the root itself here, so container and getRoot() return the
   * same object.
   */
  @NonNull
  public final RelativeLayout container;

  @NonNull
  public final LinearLayout customIssue;

  @NonNull
  public final TextView failedBtn;

  @NonNull
  public final RelativeLayout llTitle;

  @NonNull
  public final RecyclerView options;

  @NonNull
  public final EditText remark;

  @NonNull
  public final RecyclerView rvCustomTrb;

  @NonNull
  public final TextView siteName;

  /**
   * Only bind calls this, after every reference has been checked non-null. The constructor stores
   * the references without checking them.
   */
  private ActivitySiteInfoBinding(@NonNull RelativeLayout rootView, @NonNull TextView addBtn,
      @NonNull ImageView backBtn, @NonNull Button btnClear, @NonNull ImageView btnClose,
      @NonNull TextView cancelBtn, @NonNull TextView clearBtn, @NonNull TextView confirmBtn,
      @NonNull TextView confirmLeft, @NonNull RelativeLayout container,
      @NonNull LinearLayout customIssue, @NonNull TextView failedBtn,
      @NonNull RelativeLayout llTitle, @NonNull RecyclerView options, @NonNull EditText remark,
      @NonNull RecyclerView rvCustomTrb, @NonNull TextView siteName) {
    this.rootView = rootView;
    this.addBtn = addBtn;
    this.backBtn = backBtn;
    this.btnClear = btnClear;
    this.btnClose = btnClose;
    this.cancelBtn = cancelBtn;
    this.clearBtn = clearBtn;
    this.confirmBtn = confirmBtn;
    this.confirmLeft = confirmLeft;
    this.container = container;
    this.customIssue = customIssue;
    this.failedBtn = failedBtn;
    this.llTitle = llTitle;
    this.options = options;
    this.remark = remark;
    this.rvCustomTrb = rvCustomTrb;
    this.siteName = siteName;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySiteInfoBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root is left detached and gets no parent-derived layout
    // params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySiteInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Supplying the parent while passing false lets the inflater apply the parent's layout params
    // without attaching the view. Attaching is then done by hand only when requested. With
    // attachToParent true and a null parent, addView throws NullPointerException.
    View root = inflater.inflate(R.layout.activity_site_info, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySiteInfoBinding bind(@NonNull View rootView) {
    int id;
    // id is updated before each lookup, so a break leaves it holding the id of the first view not
    // found. The code after the block turns that id into the exception message.
    missingId: {
      id = com.cyterio.inspectionkit.R.id.addBtn;
      TextView addBtn = rootView.findViewById(com.cyterio.inspectionkit.R.id.addBtn);
      if (addBtn == null) {
        break missingId;
      }

      id = com.cyterio.inspectionkit.R.id.backBtn;
      ImageView backBtn = rootView.findViewById(com.cyterio.inspectionkit.R.id.backBtn);
      if (backBtn == null) {
        break missingId;
      }

      // This lookup and those for customIssue, ll_title and options use com.prilevio.car.R ids.
      // Every other lookup in this method uses com.cyterio.inspectionkit.R.
      id = R.id.btnClear;
      Button btnClear = rootView.findViewById(R.id.btnClear);
      if (btnClear == null) {
        break missingId;
      }

      // The resource name btn_close differs from the field name btnClose, so the layout entry must
      // be searched for under btn_close.
      id = com.cyterio.inspectionkit.R.id.btn_close;
      ImageView btnClose = rootView.findViewById(com.cyterio.inspectionkit.R.id.btn_close);
      if (btnClose == null) {
        break missingId;
      }

      id = com.cyterio.inspectionkit.R.id.cancelBtn;
      TextView cancelBtn = rootView.findViewById(com.cyterio.inspectionkit.R.id.cancelBtn);
      if (cancelBtn == null) {
        break missingId;
      }

      id = com.cyterio.inspectionkit.R.id.clearBtn;
      TextView clearBtn = rootView.findViewById(com.cyterio.inspectionkit.R.id.clearBtn);
      if (clearBtn == null) {
        break missingId;
      }

      id = com.cyterio.inspectionkit.R.id.confirmBtn;
      TextView confirmBtn = rootView.findViewById(com.cyterio.inspectionkit.R.id.confirmBtn);
      if (confirmBtn == null) {
        break missingId;
      }

      id = com.cyterio.inspectionkit.R.id.confirmLeft;
      TextView confirmLeft = rootView.findViewById(com.cyterio.inspectionkit.R.id.confirmLeft);
      if (confirmLeft == null) {
        break missingId;
      }

      // No lookup happens here; the root is cast directly. A root that is not a RelativeLayout
      // therefore fails with ClassCastException at this point, before the later views are looked
      // up.
      RelativeLayout container = (RelativeLayout) rootView;

      id = R.id.customIssue;
      LinearLayout customIssue = rootView.findViewById(R.id.customIssue);
      if (customIssue == null) {
        break missingId;
      }

      id = com.cyterio.inspectionkit.R.id.failedBtn;
      TextView failedBtn = rootView.findViewById(com.cyterio.inspectionkit.R.id.failedBtn);
      if (failedBtn == null) {
        break missingId;
      }

      id = R.id.ll_title;
      RelativeLayout llTitle = rootView.findViewById(R.id.ll_title);
      if (llTitle == null) {
        break missingId;
      }

      id = R.id.options;
      RecyclerView options = rootView.findViewById(R.id.options);
      if (options == null) {
        break missingId;
      }

      id = com.cyterio.inspectionkit.R.id.remark;
      EditText remark = rootView.findViewById(com.cyterio.inspectionkit.R.id.remark);
      if (remark == null) {
        break missingId;
      }

      id = com.cyterio.inspectionkit.R.id.rvCustomTrb;
      RecyclerView rvCustomTrb = rootView.findViewById(com.cyterio.inspectionkit.R.id.rvCustomTrb);
      if (rvCustomTrb == null) {
        break missingId;
      }

      id = com.cyterio.inspectionkit.R.id.siteName;
      TextView siteName = rootView.findViewById(com.cyterio.inspectionkit.R.id.siteName);
      if (siteName == null) {
        break missingId;
      }

      return new ActivitySiteInfoBinding((RelativeLayout) rootView, addBtn, backBtn, btnClear,
          btnClose, cancelBtn, clearBtn, confirmBtn, confirmLeft, container, customIssue, failedBtn,
          llTitle, options, remark, rvCustomTrb, siteName);
    }
    // Reached only through a break. The message carries the full resource name of the missing
    // view, for example the entry for siteName if only that lookup failed.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
