/*
 * Binds the fragment_temp_desccription layout: a LinearLayout root holding a description text, an
 * image, a start button text and a name text. The inflate overloads build the tree and pass it to
 * bind. bind looks up the four children in order. It returns a populated binding only when all
 * four are found and otherwise throws with the first missing id.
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

public final class FragmentTempDesccriptionBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView description;

  @NonNull
  public final ImageView mainPic;

  @NonNull
  public final TextView startBtn;

  @NonNull
  public final TextView tempName;

  private FragmentTempDesccriptionBinding(@NonNull LinearLayout rootView,
      @NonNull TextView description, @NonNull ImageView mainPic, @NonNull TextView startBtn,
      @NonNull TextView tempName) {
    this.rootView = rootView;
    this.description = description;
    this.mainPic = mainPic;
    this.startBtn = startBtn;
    this.tempName = tempName;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentTempDesccriptionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentTempDesccriptionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater gets parent only for layout params. Attachment happens below through addView,
    // so parent must be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_temp_desccription, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentTempDesccriptionBinding bind(@NonNull View rootView) {
    int id;
    // A null lookup breaks out here with id still set. For example, if description and mainPic are
    // found but startBtn is not, the exception names startBtn's resource and tempName is never
    // looked up.
    missingId: {
      id = com.cyterio.inspectionkit.R.id.description;
      TextView description = (TextView) rootView.findViewById(id);
      if (description == null) {
        break missingId;
      }

      id = com.cyterio.inspectionkit.R.id.main_pic;
      ImageView mainPic = (ImageView) rootView.findViewById(id);
      if (mainPic == null) {
        break missingId;
      }

      id = com.cyterio.inspectionkit.R.id.startBtn;
      TextView startBtn = (TextView) rootView.findViewById(id);
      if (startBtn == null) {
        break missingId;
      }

      id = com.cyterio.inspectionkit.R.id.tempName;
      TextView tempName = (TextView) rootView.findViewById(id);
      if (tempName == null) {
        break missingId;
      }

      // The cast requires a LinearLayout root, and the arguments follow the constructor's
      // parameter order.
      return new FragmentTempDesccriptionBinding((LinearLayout) rootView, description, mainPic,
          startBtn, tempName);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
