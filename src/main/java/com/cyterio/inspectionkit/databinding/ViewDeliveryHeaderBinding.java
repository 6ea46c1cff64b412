/*
 * Wraps the view_delivery_header layout, whose root is a LinearLayout, in one object that holds
 * typed references to nine of its children, so callers read fields instead of repeating id
 * lookups. Both inflate overloads funnel into bind, which resolves every child once and then
 * builds the binding through the private constructor. Once bind returns, the binding cannot
 * change. If any required child is absent, bind throws rather than returning a partly filled
 * object.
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

public final class ViewDeliveryHeaderBinding implements ViewBinding {
  /**
   * Root view passed to bind and returned by getRoot; bind casts it to LinearLayout, so the
   * layout's top element must be one.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView avatar;

  @NonNull
  public final TextView carName;

  @NonNull
  public final TextView carNumber;

  @NonNull
  public final ImageView editBtn;

  @NonNull
  public final ImageView ivImage;

  @NonNull
  public final LinearLayout llServer;

  @NonNull
  public final TextView roleName;

  @NonNull
  public final TextView tv1;

  @NonNull
  public final TextView userName;

  private ViewDeliveryHeaderBinding(@NonNull LinearLayout rootView, @NonNull TextView avatar,
      @NonNull TextView carName, @NonNull TextView carNumber, @NonNull ImageView editBtn,
      @NonNull ImageView ivImage, @NonNull LinearLayout llServer, @NonNull TextView roleName,
      @NonNull TextView tv1, @NonNull TextView userName) {
    this.rootView = rootView;
    this.avatar = avatar;
    this.carName = carName;
    this.carNumber = carNumber;
    this.editBtn = editBtn;
    this.ivImage = ivImage;
    this.llServer = llServer;
    this.roleName = roleName;
    this.tv1 = tv1;
    this.userName = userName;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewDeliveryHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent the inflater has no container to build LayoutParams from, so the root's
    // layout_ attributes are dropped until the caller adds it somewhere with its own params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewDeliveryHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attach set to false lets the inflater create LayoutParams that match the
    // parent's type while still returning the layout root instead of the parent; attaching is done
    // by hand below.
    View root = inflater.inflate(R.layout.view_delivery_header, parent, false);
    // A true attachToParent needs a non-null parent, because addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewDeliveryHeaderBinding bind(@NonNull View rootView) {
    // Each missing child breaks out with its id so the error can name it.
    int id;
    // Lookups run in field order, so when several children are missing the error names the first
    // one, e.g. avatar rather than carName.
    missingId: {
      id = R.id.avatar;
      TextView avatar = ViewBindings.findChildViewById(rootView, id);
      if (avatar == null) {
        break missingId;
      }

      id = R.id.carName;
      TextView carName = ViewBindings.findChildViewById(rootView, id);
      if (carName == null) {
        break missingId;
      }

      id = R.id.carNumber;
      TextView carNumber = ViewBindings.findChildViewById(rootView, id);
      if (carNumber == null) {
        break missingId;
      }

      id = R.id.editBtn;
      ImageView editBtn = ViewBindings.findChildViewById(rootView, id);
      if (editBtn == null) {
        break missingId;
      }

      id = R.id.ivImage;
      ImageView ivImage = ViewBindings.findChildViewById(rootView, id);
      if (ivImage == null) {
        break missingId;
      }

      id = R.id.ll_server;
      LinearLayout llServer = ViewBindings.findChildViewById(rootView, id);
      if (llServer == null) {
        break missingId;
      }

      id = R.id.roleName;
      TextView roleName = ViewBindings.findChildViewById(rootView, id);
      if (roleName == null) {
        break missingId;
      }

      id = R.id.tv1;
      TextView tv1 = ViewBindings.findChildViewById(rootView, id);
      if (tv1 == null) {
        break missingId;
      }

      id = R.id.userName;
      TextView userName = ViewBindings.findChildViewById(rootView, id);
      if (userName == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the root handed to bind is not a LinearLayout.
      return new ViewDeliveryHeaderBinding((LinearLayout) rootView, avatar, carName, carNumber,
          editBtn, ivImage, llServer, roleName, tv1, userName);
    }
    // Only reached through a break, with id still holding the child that failed; getResourceName
    // turns it into a readable package:id/name string for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
