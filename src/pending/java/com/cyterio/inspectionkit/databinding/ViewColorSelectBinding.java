/*
 * Binds the view_color_select layout, whose root is an IMGColorGroup holding four IMGColorRadio
 * children. cgColors is the root itself, and the four radios are looked up by id. bind stops at
 * the first radio that is missing and throws an exception that names it.
 */
package com.cyterio.inspectionkit.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.cyterio.inspectionkit.R;
import com.cyterio.inspectionkit.view.IMGColorGroup;
import com.cyterio.inspectionkit.view.IMGColorRadio;

public final class ViewColorSelectBinding implements ViewBinding {
  @NonNull
  private final IMGColorGroup rootView;

  @NonNull
  public final IMGColorGroup cgColors;

  @NonNull
  public final IMGColorRadio crException;

  @NonNull
  public final IMGColorRadio crFocus;

  @NonNull
  public final IMGColorRadio crGreen;

  @NonNull
  public final IMGColorRadio crRed;

  private ViewColorSelectBinding(@NonNull IMGColorGroup rootView,
      @NonNull IMGColorGroup cgColors, @NonNull IMGColorRadio crException,
      @NonNull IMGColorRadio crFocus, @NonNull IMGColorRadio crGreen,
      @NonNull IMGColorRadio crRed) {
    this.rootView = rootView;
    this.cgColors = cgColors;
    this.crException = crException;
    this.crFocus = crFocus;
    this.crGreen = crGreen;
    this.crRed = crRed;
  }

  @Override
  @NonNull
  public IMGColorGroup getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewColorSelectBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewColorSelectBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.view_color_select, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewColorSelectBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Taken before the first id is set, because the group is the root and needs no lookup; a
      // root of any other type throws ClassCastException here rather than reaching the missing-id
      // path.
      IMGColorGroup cgColors = (IMGColorGroup) rootView;

      // The radios are checked in the order cr_exception, cr_focus, cr_green, cr_red, and id
      // always holds the one being searched, so a break reports exactly that view.
      id = R.id.cr_exception;
      IMGColorRadio crException = ViewBindings.findChildViewById(rootView, id);
      if (crException == null) {
        break missingId;
      }

      id = R.id.cr_focus;
      IMGColorRadio crFocus = ViewBindings.findChildViewById(rootView, id);
      if (crFocus == null) {
        break missingId;
      }

      id = R.id.cr_green;
      IMGColorRadio crGreen = ViewBindings.findChildViewById(rootView, id);
      if (crGreen == null) {
        break missingId;
      }

      id = R.id.cr_red;
      IMGColorRadio crRed = ViewBindings.findChildViewById(rootView, id);
      if (crRed == null) {
        break missingId;
      }

      // The root is cast a second time for the rootView field, so rootView and cgColors refer to
      // the same group.
      return new ViewColorSelectBinding((IMGColorGroup) rootView, cgColors, crException, crFocus,
          crGreen, crRed);
    }
    // The numeric id is resolved to its resource name, so the message names the missing view, e.g.
    // the cr_red entry when only that radio is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
