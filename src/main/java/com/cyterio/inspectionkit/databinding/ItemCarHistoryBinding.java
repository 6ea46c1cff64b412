/*
 * Binds the views of the item_car_history layout to typed fields, so callers reach them without
 * their own lookups. Both inflate variants inflate that layout and pass the result to bind. bind
 * finds seven child views by id and hands them, with the root, to the private constructor. A root
 * that is not a LinearLayout, or that lacks any of those ids, makes bind throw before a binding
 * object exists.
 */
package com.cyterio.inspectionkit.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.cyterio.inspectionkit.R;

public final class ItemCarHistoryBinding implements ViewBinding {
  /**
   * Private and reached only through getRoot, which returns it typed as LinearLayout rather than
   * as a plain View.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView carName;

  @NonNull
  public final TextView createTime;

  @NonNull
  public final TextView description;

  @NonNull
  public final ImageView mainPic;

  @NonNull
  public final TextView server;

  @NonNull
  public final TextView statusBtn;

  @NonNull
  public final TextView statusTv;

  private ItemCarHistoryBinding(@NonNull LinearLayout rootView, @NonNull TextView carName,
      @NonNull TextView createTime, @NonNull TextView description, @NonNull ImageView mainPic,
      @NonNull TextView server, @NonNull TextView statusBtn, @NonNull TextView statusTv) {
    this.rootView = rootView;
    this.carName = carName;
    this.createTime = createTime;
    this.description = description;
    this.mainPic = mainPic;
    this.server = server;
    this.statusBtn = statusBtn;
    this.statusTv = statusTv;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemCarHistoryBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflated root gets no layout params from a container until something
    // adds it to one.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemCarHistoryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passes false even when attaching, so parent only supplies layout params here. The addView
    // below does the attaching, and a true attachToParent with a null parent fails there with a
    // NullPointerException.
    View root = inflater.inflate(R.layout.item_car_history, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemCarHistoryBinding bind(@NonNull View rootView) {
    // Always holds the id of the lookup in progress, so after a break it names the first view that
    // was not found.
    int id;
    // A null lookup breaks out of this labeled block at once. Only a run that finds all seven
    // views reaches the constructor.
    missingId: {
      id = R.id.carName;
      TextView carName = ViewBindings.findChildViewById(rootView, id);
      if (carName == null) {
        break missingId;
      }

      id = R.id.createTime;
      TextView createTime = ViewBindings.findChildViewById(rootView, id);
      if (createTime == null) {
        break missingId;
      }

      id = R.id.description;
      TextView description = ViewBindings.findChildViewById(rootView, id);
      if (description == null) {
        break missingId;
      }

      id = R.id.main_pic;
      ImageView mainPic = ViewBindings.findChildViewById(rootView, id);
      if (mainPic == null) {
        break missingId;
      }

      id = R.id.server;
      TextView server = ViewBindings.findChildViewById(rootView, id);
      if (server == null) {
        break missingId;
      }

      id = R.id.statusBtn;
      TextView statusBtn = ViewBindings.findChildViewById(rootView, id);
      if (statusBtn == null) {
        break missingId;
      }

      id = R.id.statusTv;
      TextView statusTv = ViewBindings.findChildViewById(rootView, id);
      if (statusTv == null) {
        break missingId;
      }

      // Throws ClassCastException if the root is not a LinearLayout, even when every child was
      // found.
      return new ItemCarHistoryBinding((LinearLayout) rootView, carName, createTime, description,
          mainPic, server, statusBtn, statusTv);
    }
    // getResourceName gives the package:type/entry form. For example, if carName is found but
    // createTime is not, the message ends in id/createTime.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
