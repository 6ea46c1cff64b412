/*
 * Holds typed references to the three text views of the about-us layout, so callers avoid repeated
 * findViewById lookups. Callers get an instance from either inflate overload, both of which end in
 * bind, or call bind directly on a root that is already inflated. bind either returns a complete
 * binding or throws a NullPointerException naming the first required view ID it cannot find.
 * getRoot hands back the LinearLayout root for use as the screen's content.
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

public final class ActivityAboutUsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView callBtn;

  @NonNull
  public final TextView phone;

  @NonNull
  public final TextView versionName;

  private ActivityAboutUsBinding(@NonNull LinearLayout rootView, @NonNull TextView callBtn,
      @NonNull TextView phone, @NonNull TextView versionName) {
    this.rootView = rootView;
    this.callBtn = callBtn;
    this.phone = phone;
    this.versionName = versionName;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityAboutUsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAboutUsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false lets parent supply layout parameters without attaching the
    // view yet. Attaching happens in the next step, and only on request, so passing true for
    // attachToParent with a null parent throws NullPointerException at addView.
    View root = inflater.inflate(R.layout.activity_about_us, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityAboutUsBinding bind(@NonNull View rootView) {
    int id;
    // id is set before every lookup and lookups run in field order. After a break, id therefore
    // names exactly the first view that was absent.
    missingId: {
      id = com.cyterio.inspectionkit.R.id.callBtn;
      TextView callBtn = rootView.findViewById(id);
      if (callBtn == null) {
        break missingId;
      }

      id = com.cyterio.inspectionkit.R.id.phone;
      TextView phone = rootView.findViewById(id);
      if (phone == null) {
        break missingId;
      }

      id = com.cyterio.inspectionkit.R.id.versionName;
      TextView versionName = rootView.findViewById(id);
      if (versionName == null) {
        break missingId;
      }

      // The cast assumes the layout's root is a LinearLayout; any other root type throws
      // ClassCastException here.
      return new ActivityAboutUsBinding((LinearLayout) rootView, callBtn, phone, versionName);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
