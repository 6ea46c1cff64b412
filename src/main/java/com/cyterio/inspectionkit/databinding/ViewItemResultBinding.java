/*
 * Binds the view_item_result layout, a LinearLayout root whose children include five text views, a
 * ProgressBar and a RelativeLayout group, plus one more TextView checked last. inflate creates the
 * view tree and passes it to bind, which resolves all eight children in order. It then returns an
 * immutable binding, or throws NullPointerException naming the first id it could not find. Callers
 * reach the children through the public final fields, and getRoot gives the view to place in a
 * hierarchy.
 */
package com.cyterio.inspectionkit.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.cyterio.inspectionkit.R;

public final class ViewItemResultBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView dataFrom;

  @NonNull
  public final TextView dataValue;

  @NonNull
  public final TextView description;

  @NonNull
  public final TextView explainBtn;

  @NonNull
  public final TextView label;

  /**
   * Found by the ll_data resource id; it is declared as a RelativeLayout, so the layout element
   * must be one, or the cast in ViewBindings fails.
   */
  @NonNull
  public final RelativeLayout llData;

  /**
   * The layout element with the progress id must be a ProgressBar, matching the declared type.
   */
  @NonNull
  public final ProgressBar progress;

  @NonNull
  public final TextView result;

  private ViewItemResultBinding(@NonNull LinearLayout rootView, @NonNull TextView dataFrom,
      @NonNull TextView dataValue, @NonNull TextView description, @NonNull TextView explainBtn,
      @NonNull TextView label, @NonNull RelativeLayout llData, @NonNull ProgressBar progress,
      @NonNull TextView result) {
    this.rootView = rootView;
    this.dataFrom = dataFrom;
    this.dataValue = dataValue;
    this.description = description;
    this.explainBtn = explainBtn;
    this.label = label;
    this.llData = llData;
    this.progress = progress;
    this.result = result;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewItemResultBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates detached from any parent; the caller is responsible for adding getRoot to a
    // hierarchy.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewItemResultBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies LayoutParams only; attachment is handled explicitly below so the layout
    // root is what gets bound.
    View root = inflater.inflate(R.layout.view_item_result, parent, false);
    // A true flag with a null parent makes addView fail on a null reference.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewItemResultBinding bind(@NonNull View rootView) {
    // Each missing child breaks out with its id so the error can name it.
    int id;
    // Checks run from dataFrom to result, so with dataFrom and result both missing, the error
    // reports dataFrom.
    missingId: {
      id = R.id.dataFrom;
      TextView dataFrom = ViewBindings.findChildViewById(rootView, id);
      if (dataFrom == null) {
        break missingId;
      }

      id = R.id.dataValue;
      TextView dataValue = ViewBindings.findChildViewById(rootView, id);
      if (dataValue == null) {
        break missingId;
      }

      id = R.id.description;
      TextView description = ViewBindings.findChildViewById(rootView, id);
      if (description == null) {
        break missingId;
      }

      id = R.id.explainBtn;
      TextView explainBtn = ViewBindings.findChildViewById(rootView, id);
      if (explainBtn == null) {
        break missingId;
      }

      id = R.id.label;
      TextView label = ViewBindings.findChildViewById(rootView, id);
      if (label == null) {
        break missingId;
      }

      id = R.id.ll_data;
      RelativeLayout llData = ViewBindings.findChildViewById(rootView, id);
      if (llData == null) {
        break missingId;
      }

      id = R.id.progress;
      ProgressBar progress = ViewBindings.findChildViewById(rootView, id);
      if (progress == null) {
        break missingId;
      }

      id = R.id.result;
      TextView result = ViewBindings.findChildViewById(rootView, id);
      if (result == null) {
        break missingId;
      }

      // Throws ClassCastException if the supplied root is not a LinearLayout.
      return new ViewItemResultBinding((LinearLayout) rootView, dataFrom, dataValue, description,
          explainBtn, label, llData, progress, result);
    }
    // id keeps the value of the lookup that failed, and getResourceName converts it to
    // package:id/name form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
