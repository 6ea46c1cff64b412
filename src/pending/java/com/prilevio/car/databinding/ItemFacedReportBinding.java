/*
 * Binds item_faced_report, whose root is a RelativeLayout, to a LinearLayout container and two
 * TextViews. The inflate methods inflate the layout and delegate to bind. bind looks up the three
 * children in order and either returns a full binding or throws, naming the first id it could not
 * find. The three ids come from three different resource classes.
 */
package com.prilevio.car.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.prilevio.car.R;

public final class ItemFacedReportBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final LinearLayout container;

  @NonNull
  public final TextView line;

  @NonNull
  public final TextView siteName;

  private ItemFacedReportBinding(@NonNull RelativeLayout rootView,
      @NonNull LinearLayout container, @NonNull TextView line, @NonNull TextView siteName) {
    this.rootView = rootView;
    this.container = container;
    this.line = line;
    this.siteName = siteName;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemFacedReportBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemFacedReportBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_faced_report, parent, false);
    if (attachToParent) {
      // A true attachToParent needs a non-null parent, or addView throws a NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemFacedReportBinding bind(@NonNull View rootView) {
    // A missing view leaves the block with its id kept for the error below.
    int id;
    missingId: {
      // The container id comes from the com.valnoro.jcamera resource class. siteName uses
      // com.cyterio.inspectionkit, and line uses this app's R.
      id = com.valnoro.jcamera.R.id.container;
      LinearLayout container = rootView.findViewById(id);
      if (container == null) {
        break missingId;
      }

      id = R.id.line;
      TextView line = rootView.findViewById(id);
      if (line == null) {
        break missingId;
      }

      id = com.cyterio.inspectionkit.R.id.siteName;
      TextView siteName = rootView.findViewById(id);
      if (siteName == null) {
        break missingId;
      }

      // rootView must be a RelativeLayout; a root of any other type passes the lookups and then
      // fails on this cast.
      return new ItemFacedReportBinding((RelativeLayout) rootView, container, line, siteName);
    }
    // Example: with container found but line missing, id holds this app's line id, and siteName is
    // never searched.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
