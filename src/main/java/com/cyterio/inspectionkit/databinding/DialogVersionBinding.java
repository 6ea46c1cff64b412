/*
 * Binds the dialog_version layout: a LinearLayout root holding an ImageView cancelBtn, a TextView
 * confirmBtn, two LinearLayouts named content and main, and a TextView title. bind resolves the
 * five ids in that order below the root and throws a NullPointerException naming the first one it
 * cannot find. The inflate methods only add inflation and optional attaching in front of bind.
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

public final class DialogVersionBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * An ImageView here, unlike the TextView cancelBtn in the tips and user protocol bindings, so
   * code shared across these dialogs cannot treat cancelBtn as one type.
   */
  @NonNull
  public final ImageView cancelBtn;

  @NonNull
  public final TextView confirmBtn;

  /**
   * content and main are LinearLayouts, so callers can add child views to them at run time; bind
   * only checks that they exist, not what they contain.
   */
  @NonNull
  public final LinearLayout content;

  @NonNull
  public final LinearLayout main;

  @NonNull
  public final TextView title;

  private DialogVersionBinding(@NonNull LinearLayout rootView, @NonNull ImageView cancelBtn,
      @NonNull TextView confirmBtn, @NonNull LinearLayout content, @NonNull LinearLayout main,
      @NonNull TextView title) {
    this.rootView = rootView;
    this.cancelBtn = cancelBtn;
    this.confirmBtn = confirmBtn;
    this.content = content;
    this.main = main;
    this.title = title;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogVersionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogVersionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.dialog_version, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogVersionBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.cancelBtn;
      ImageView cancelBtn = ViewBindings.findChildViewById(rootView, id);
      if (cancelBtn == null) {
        break missingId;
      }

      id = R.id.confirmBtn;
      TextView confirmBtn = ViewBindings.findChildViewById(rootView, id);
      if (confirmBtn == null) {
        break missingId;
      }

      id = R.id.content;
      LinearLayout content = ViewBindings.findChildViewById(rootView, id);
      if (content == null) {
        break missingId;
      }

      id = R.id.main;
      LinearLayout main = ViewBindings.findChildViewById(rootView, id);
      if (main == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // Built only after all five lookups returned non-null, which is what makes the @NonNull
      // field annotations hold.
      return new DialogVersionBinding((LinearLayout) rootView, cancelBtn, confirmBtn, content, main,
          title);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
