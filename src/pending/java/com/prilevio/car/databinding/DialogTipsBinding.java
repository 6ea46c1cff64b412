/*
 * Binds the dialog_tips layout, a `LinearLayout` root holding four `TextView` children. `inflate`
 * builds the tree from the resource, optionally adds it to a parent, and passes the root to
 * `bind`. `bind` resolves the four ids in turn and builds the binding only when all are found.
 * Otherwise it throws a `NullPointerException` naming the first id it could not find.
 */
package com.prilevio.car.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.prilevio.car.R;

public final class DialogTipsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView cancelBtn;

  @NonNull
  public final TextView confirmBtn;

  @NonNull
  public final TextView content;

  @NonNull
  public final TextView title;

  /**
   * Private, so a binding is only created by `bind` with every view already confirmed non-null.
   */
  private DialogTipsBinding(@NonNull LinearLayout rootView, @NonNull TextView cancelBtn,
      @NonNull TextView confirmBtn, @NonNull TextView content, @NonNull TextView title) {
    this.rootView = rootView;
    this.cancelBtn = cancelBtn;
    this.confirmBtn = confirmBtn;
    this.content = content;
    this.title = title;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogTipsBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given here, so the root carries no container layout params until it is attached
    // elsewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogTipsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attach false, `inflate` returns the layout root instead of the parent. If
    // `attachToParent` is true, `parent` must be non-null for the `addView` call.
    View root = inflater.inflate(R.layout.dialog_tips, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogTipsBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    missingId: {
      // The lookup order decides which id is reported when several are absent. With both `content`
      // and `title` missing, only `content` is named.
      id = R.id.cancelBtn;
      TextView cancelBtn = rootView.findViewById(id);
      if (cancelBtn == null) {
        break missingId;
      }

      id = R.id.confirmBtn;
      TextView confirmBtn = rootView.findViewById(id);
      if (confirmBtn == null) {
        break missingId;
      }

      id = R.id.content;
      TextView content = rootView.findViewById(id);
      if (content == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = rootView.findViewById(id);
      if (title == null) {
        break missingId;
      }

      // The root must be a `LinearLayout`, or this cast throws `ClassCastException`.
      return new DialogTipsBinding((LinearLayout) rootView, cancelBtn, confirmBtn, content, title);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
