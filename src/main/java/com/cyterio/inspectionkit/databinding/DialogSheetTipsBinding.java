/*
 * Binds the sheet-tips dialog layout to typed fields. inflate builds R.layout.dialog_sheet_tips,
 * and bind looks up, in order, the cancel button, the container, the content text, the struct row,
 * the struct button and the title. A lookup that returns null ends the search and throws a
 * NullPointerException with that id's resource name, so callers either get all six views or an
 * exception.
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

public final class DialogSheetTipsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView cancelBtn;

  @NonNull
  public final LinearLayout container;

  @NonNull
  public final TextView content;

  @NonNull
  public final LinearLayout llStruct;

  @NonNull
  public final TextView structBtn;

  @NonNull
  public final TextView title;

  private DialogSheetTipsBinding(@NonNull LinearLayout rootView, @NonNull TextView cancelBtn,
      @NonNull LinearLayout container, @NonNull TextView content, @NonNull LinearLayout llStruct,
      @NonNull TextView structBtn, @NonNull TextView title) {
    this.rootView = rootView;
    this.cancelBtn = cancelBtn;
    this.container = container;
    this.content = content;
    this.llStruct = llStruct;
    this.structBtn = structBtn;
    this.title = title;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogSheetTipsBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent, so nothing is attached and no container supplies layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogSheetTipsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, when given, only supplies layout params here. Attaching happens on the next
    // lines, so the returned view is always the layout root, and the parent must be non-null when
    // attachToParent is true.
    View root = inflater.inflate(R.layout.dialog_sheet_tips, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogSheetTipsBinding bind(@NonNull View rootView) {
    // Holds the id of the lookup in progress, for use in the error message.
    int id;
    missingId: {
      id = R.id.cancelBtn;
      TextView cancelBtn = ViewBindings.findChildViewById(rootView, id);
      if (cancelBtn == null) {
        break missingId;
      }

      id = R.id.container;
      LinearLayout container = ViewBindings.findChildViewById(rootView, id);
      if (container == null) {
        break missingId;
      }

      id = R.id.content;
      TextView content = ViewBindings.findChildViewById(rootView, id);
      if (content == null) {
        break missingId;
      }

      id = R.id.ll_struct;
      LinearLayout llStruct = ViewBindings.findChildViewById(rootView, id);
      if (llStruct == null) {
        break missingId;
      }

      id = R.id.structBtn;
      TextView structBtn = ViewBindings.findChildViewById(rootView, id);
      if (structBtn == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // Reached only when all six lookups succeeded; the root cast throws ClassCastException if
      // the top view is not a LinearLayout.
      return new DialogSheetTipsBinding((LinearLayout) rootView, cancelBtn, container, content,
          llStruct, structBtn, title);
    }
    // getResourceName gives the id's full resource name, and throws Resources.NotFoundException if
    // the view's resources do not know the id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
