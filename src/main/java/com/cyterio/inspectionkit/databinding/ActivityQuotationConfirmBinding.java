/*
 * Inflates the activity_quotation_confirm layout, or wraps an already inflated view, and holds
 * typed references to its LinearLayout root, two TextViews and a RecyclerView. Both inflate
 * overloads end in bind. bind looks each child up by id and builds the instance only when every
 * one is found, so callers get either a complete binding or an exception.
 */
package com.cyterio.inspectionkit.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.cyterio.inspectionkit.R;

public final class ActivityQuotationConfirmBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView addBtn;

  @NonNull
  public final TextView confirmBtn;

  @NonNull
  public final RecyclerView rvQuotations;

  private ActivityQuotationConfirmBinding(@NonNull LinearLayout rootView, @NonNull TextView addBtn,
      @NonNull TextView confirmBtn, @NonNull RecyclerView rvQuotations) {
    this.rootView = rootView;
    this.addBtn = addBtn;
    this.confirmBtn = confirmBtn;
    this.rvQuotations = rvQuotations;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityQuotationConfirmBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityQuotationConfirmBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false lets parent supply layout params without adding the view.
    // The add happens below only on request, so parent must be non-null whenever attachToParent is
    // true.
    View root = inflater.inflate(R.layout.activity_quotation_confirm, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityQuotationConfirmBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id, which is then reported in the exception.
    int id;
    missingId: {
      id = R.id.addBtn;
      TextView addBtn = ViewBindings.findChildViewById(rootView, id);
      if (addBtn == null) {
        break missingId;
      }

      id = R.id.confirmBtn;
      TextView confirmBtn = ViewBindings.findChildViewById(rootView, id);
      if (confirmBtn == null) {
        break missingId;
      }

      id = R.id.rvQuotations;
      RecyclerView rvQuotations = ViewBindings.findChildViewById(rootView, id);
      if (rvQuotations == null) {
        break missingId;
      }

      // The root cast assumes the layout's top element is a LinearLayout; another root type throws
      // ClassCastException here.
      return new ActivityQuotationConfirmBinding((LinearLayout) rootView, addBtn, confirmBtn,
          rvQuotations);
    }
    // id still holds the first lookup that failed, so if addBtn and rvQuotations were both
    // missing, only addBtn's resource name is reported.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
