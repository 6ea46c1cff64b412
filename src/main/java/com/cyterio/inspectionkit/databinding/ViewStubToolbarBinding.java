/*
 * Binds the view_stub_toolbar layout, whose root is itself a ViewStub. rootView and viewStub both
 * refer to that same stub. The inflate overloads create it and bind casts it, with no child
 * lookups.
 */
package com.cyterio.inspectionkit.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.cyterio.inspectionkit.R;

public final class ViewStubToolbarBinding implements ViewBinding {
  @NonNull
  private final ViewStub rootView;

  @NonNull
  public final ViewStub viewStub;

  private ViewStubToolbarBinding(@NonNull ViewStub rootView, @NonNull ViewStub viewStub) {
    this.rootView = rootView;
    this.viewStub = viewStub;
  }

  @Override
  @NonNull
  public ViewStub getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewStubToolbarBinding inflate(@NonNull LayoutInflater inflater) {
    // Creates the stub with no parent and does not attach it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewStubToolbarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Returns the ViewStub itself; the layout it points to is not created until the stub is
    // inflated later.
    View root = inflater.inflate(R.layout.view_stub_toolbar, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewStubToolbarBinding bind(@NonNull View rootView) {
    // The only check, since there are no children; it names the parameter in the exception.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // ClassCastException if the root is not a ViewStub.
    ViewStub viewStub = (ViewStub) rootView;

    // The same object is passed twice, so getRoot() and viewStub are one reference.
    return new ViewStubToolbarBinding(viewStub, viewStub);
  }
}
