/*
 * Binds the dialog_wechat_share layout, whose `LinearLayout` root holds one `ImageView` and two
 * `TextView` children. `inflate` creates the view tree from the resource, adds it to `parent` if
 * asked, and passes the root to `bind`. `bind` checks the three ids in turn and builds the binding
 * only when each resolves. A missing one raises a `NullPointerException` carrying that id's
 * resource name.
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

import com.prilevio.car.R;

public final class DialogWechatShareBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView closeBtn;

  @NonNull
  public final TextView miniProgramBtn;

  @NonNull
  public final TextView sessionBtn;

  /**
   * Private, so every binding comes from `bind`, with all three children already checked for null.
   */
  private DialogWechatShareBinding(@NonNull LinearLayout rootView, @NonNull ImageView closeBtn,
      @NonNull TextView miniProgramBtn, @NonNull TextView sessionBtn) {
    this.rootView = rootView;
    this.closeBtn = closeBtn;
    this.miniProgramBtn = miniProgramBtn;
    this.sessionBtn = sessionBtn;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogWechatShareBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root gets no layout params from a container until it is added to one.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogWechatShareBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach false keeps the returned view as the layout root, which `bind`
    // requires. The manual `addView` needs a non-null `parent` when `attachToParent` is true.
    View root = inflater.inflate(R.layout.dialog_wechat_share, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogWechatShareBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    missingId: {
      // `closeBtn` must be an `ImageView`, since the result is cast on assignment. A view of
      // another type under this id throws `ClassCastException` here.
      id = R.id.closeBtn;
      ImageView closeBtn = rootView.findViewById(id);
      if (closeBtn == null) {
        break missingId;
      }

      id = R.id.miniProgramBtn;
      TextView miniProgramBtn = rootView.findViewById(id);
      if (miniProgramBtn == null) {
        break missingId;
      }

      id = R.id.sessionBtn;
      TextView sessionBtn = rootView.findViewById(id);
      if (sessionBtn == null) {
        break missingId;
      }

      // The root cast requires the layout's top element to be a `LinearLayout`, matching
      // `getRoot`.
      return new DialogWechatShareBinding((LinearLayout) rootView, closeBtn, miniProgramBtn,
          sessionBtn);
    }
    // Only the first absent child is named. If `closeBtn` is missing, the other two ids are never
    // searched.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
