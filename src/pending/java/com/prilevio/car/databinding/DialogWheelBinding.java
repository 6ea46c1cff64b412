/*
 * Binds the dialog_wheel layout, whose `LinearLayout` root holds a close image, a confirm text
 * view and a `WheelView` from the com.contrarywind.view library. `inflate` builds the tree and
 * passes its root to `bind`. `bind` finds the three children by id in order and either returns a
 * binding holding them or throws naming the first id absent.
 */
package com.prilevio.car.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.contrarywind.view.WheelView;
import com.prilevio.car.R;

public final class DialogWheelBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView btnClose;

  @NonNull
  public final TextView confirmBtn;

  @NonNull
  public final WheelView wheelView;

  /**
   * Private, so instances exist only after `bind` has confirmed all three views.
   */
  private DialogWheelBinding(@NonNull LinearLayout rootView, @NonNull ImageView btnClose,
      @NonNull TextView confirmBtn, @NonNull WheelView wheelView) {
    this.rootView = rootView;
    this.btnClose = btnClose;
    this.confirmBtn = confirmBtn;
    this.wheelView = wheelView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogWheelBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflated root carries no container layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogWheelBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach false makes `inflate` return the layout root for `bind`. When `attachToParent` is
    // true, `parent` must be non-null for `addView`.
    View root = inflater.inflate(R.layout.dialog_wheel, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogWheelBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.btn_close;
      ImageView btnClose = rootView.findViewById(id);
      if (btnClose == null) {
        break missingId;
      }

      id = R.id.confirmBtn;
      TextView confirmBtn = rootView.findViewById(id);
      if (confirmBtn == null) {
        break missingId;
      }

      id = R.id.wheelView;
      // The lookup is cast to `WheelView`. If a view of another class carries this id, `bind`
      // throws `ClassCastException` instead of the missing-view message.
      WheelView wheelView = rootView.findViewById(id);
      if (wheelView == null) {
        break missingId;
      }

      // The root must be a `LinearLayout`, matching the type `getRoot` declares.
      return new DialogWheelBinding((LinearLayout) rootView, btnClose, confirmBtn, wheelView);
    }
    // `id` is the last lookup tried. For example, a missing `wheelView` is reported after
    // `btnClose` and `confirmBtn` were both found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
