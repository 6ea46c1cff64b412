/*
 * Holds typed references to seven children of the view_indepence_deliverycheck layout: two
 * LinearLayout groups and five TextViews, all under a LinearLayout root. Callers get a binding
 * either by inflating the layout, with optional attachment to a parent, or by passing an already
 * inflated view to bind. bind checks the children in a fixed order and builds the binding only
 * when every one of them exists. Otherwise it throws a NullPointerException that names the first
 * missing id, so a layout edit that drops or renames a child fails as soon as bind runs.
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

public final class ViewIndepenceDeliverycheckBinding implements ViewBinding {
  /**
   * Returned by getRoot; it is the same view the caller passed to bind, cast to LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView deliveryState;

  @NonNull
  public final LinearLayout llDelivery;

  @NonNull
  public final LinearLayout llSampling;

  @NonNull
  public final TextView samplingState;

  @NonNull
  public final TextView samplingTips;

  @NonNull
  public final TextView samplingTitle;

  @NonNull
  public final TextView stateDeliveryReport;

  private ViewIndepenceDeliverycheckBinding(@NonNull LinearLayout rootView,
      @NonNull TextView deliveryState, @NonNull LinearLayout llDelivery,
      @NonNull LinearLayout llSampling, @NonNull TextView samplingState,
      @NonNull TextView samplingTips, @NonNull TextView samplingTitle,
      @NonNull TextView stateDeliveryReport) {
    this.rootView = rootView;
    this.deliveryState = deliveryState;
    this.llDelivery = llDelivery;
    this.llSampling = llSampling;
    this.samplingState = samplingState;
    this.samplingTips = samplingTips;
    this.samplingTitle = samplingTitle;
    this.stateDeliveryReport = stateDeliveryReport;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewIndepenceDeliverycheckBinding inflate(@NonNull LayoutInflater inflater) {
    // Equivalent to inflating with a null parent and no attachment.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewIndepenceDeliverycheckBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // False is passed here even when attaching, so the inflater returns the layout root, and bind
    // below can run on it instead of on the parent.
    View root = inflater.inflate(R.layout.view_indepence_deliverycheck, parent, false);
    // When attachToParent is true the parent must be non-null, otherwise addView is called on
    // null.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewIndepenceDeliverycheckBinding bind(@NonNull View rootView) {
    // Each missing child breaks out with its id so the error can name it.
    int id;
    // The ids ll_delivery and ll_sampling map to the fields llDelivery and llSampling; the error
    // message uses the resource id spelling, not the field name.
    missingId: {
      id = R.id.deliveryState;
      TextView deliveryState = ViewBindings.findChildViewById(rootView, id);
      if (deliveryState == null) {
        break missingId;
      }

      id = R.id.ll_delivery;
      LinearLayout llDelivery = ViewBindings.findChildViewById(rootView, id);
      if (llDelivery == null) {
        break missingId;
      }

      id = R.id.ll_sampling;
      LinearLayout llSampling = ViewBindings.findChildViewById(rootView, id);
      if (llSampling == null) {
        break missingId;
      }

      id = R.id.samplingState;
      TextView samplingState = ViewBindings.findChildViewById(rootView, id);
      if (samplingState == null) {
        break missingId;
      }

      id = R.id.samplingTips;
      TextView samplingTips = ViewBindings.findChildViewById(rootView, id);
      if (samplingTips == null) {
        break missingId;
      }

      id = R.id.samplingTitle;
      TextView samplingTitle = ViewBindings.findChildViewById(rootView, id);
      if (samplingTitle == null) {
        break missingId;
      }

      id = R.id.stateDeliveryReport;
      TextView stateDeliveryReport = ViewBindings.findChildViewById(rootView, id);
      if (stateDeliveryReport == null) {
        break missingId;
      }

      // Every argument has been checked non-null above, so the @NonNull fields hold; a root that
      // is not a LinearLayout makes this cast throw.
      return new ViewIndepenceDeliverycheckBinding((LinearLayout) rootView, deliveryState,
          llDelivery, llSampling, samplingState, samplingTips, samplingTitle, stateDeliveryReport);
    }
    // Reached only through a break, so id is the child lookup that returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
