/*
 * Gives typed access to nine TextViews of the activity_setting layout under a LinearLayout root.
 * inflate builds the tree from R.layout.activity_setting and passes it to bind. bind finds each
 * TextView by id in a fixed order and throws on the first one absent; otherwise it builds the
 * binding through the private constructor. Callers use the public final fields and getRoot() and
 * need no lookups of their own.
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

public final class ActivitySettingBinding implements ViewBinding {
  /**
   * The root view, held privately and exposed only through getRoot.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView clearCache;

  @NonNull
  public final TextView feedBackBtn;

  @NonNull
  public final TextView logoutBtn;

  @NonNull
  public final TextView privateRule;

  @NonNull
  public final TextView protocolBtn;

  @NonNull
  public final TextView quitStore;

  @NonNull
  public final TextView updatePwd;

  @NonNull
  public final TextView updateVersion;

  @NonNull
  public final TextView versionName;

  /**
   * Each argument is a TextView bind already found; the constructor just stores them.
   */
  private ActivitySettingBinding(@NonNull LinearLayout rootView, @NonNull TextView clearCache,
      @NonNull TextView feedBackBtn, @NonNull TextView logoutBtn, @NonNull TextView privateRule,
      @NonNull TextView protocolBtn, @NonNull TextView quitStore, @NonNull TextView updatePwd,
      @NonNull TextView updateVersion, @NonNull TextView versionName) {
    this.rootView = rootView;
    this.clearCache = clearCache;
    this.feedBackBtn = feedBackBtn;
    this.logoutBtn = logoutBtn;
    this.privateRule = privateRule;
    this.protocolBtn = protocolBtn;
    this.quitStore = quitStore;
    this.updatePwd = updatePwd;
    this.updateVersion = updateVersion;
    this.versionName = versionName;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySettingBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent and false, so the root is neither given container layout params nor
    // attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false makes inflate return the layout root itself, which bind must receive;
    // attaching, when asked for, happens on the next line and fails with NullPointerException if
    // parent is null.
    View root = inflater.inflate(R.layout.activity_setting, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySettingBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is missing.
    int id;
    missingId: {
      id = com.cyterio.inspectionkit.R.id.clearCache;
      // findViewById searches rootView and its descendants, and the result is cast to TextView at
      // assignment, so a view of another class throws ClassCastException instead of counting as
      // missing.
      TextView clearCache = rootView.findViewById(id);
      if (clearCache == null) {
        break missingId;
      }

      id = com.cyterio.inspectionkit.R.id.feedBackBtn;
      TextView feedBackBtn = rootView.findViewById(id);
      if (feedBackBtn == null) {
        break missingId;
      }

      id = com.cyterio.inspectionkit.R.id.logoutBtn;
      TextView logoutBtn = rootView.findViewById(id);
      if (logoutBtn == null) {
        break missingId;
      }

      id = com.cyterio.inspectionkit.R.id.privateRule;
      TextView privateRule = rootView.findViewById(id);
      if (privateRule == null) {
        break missingId;
      }

      id = com.cyterio.inspectionkit.R.id.protocolBtn;
      TextView protocolBtn = rootView.findViewById(id);
      if (protocolBtn == null) {
        break missingId;
      }

      id = com.cyterio.inspectionkit.R.id.quitStore;
      TextView quitStore = rootView.findViewById(id);
      if (quitStore == null) {
        break missingId;
      }

      // All ids here come from com.cyterio.inspectionkit.R and are matched by integer value
      // against the inflated layout.
      id = com.cyterio.inspectionkit.R.id.updatePwd;
      TextView updatePwd = rootView.findViewById(id);
      if (updatePwd == null) {
        break missingId;
      }

      id = com.cyterio.inspectionkit.R.id.updateVersion;
      TextView updateVersion = rootView.findViewById(id);
      if (updateVersion == null) {
        break missingId;
      }

      // Example: with the eight earlier views found and this one absent, the block is left with id
      // equal to the versionName constant, which getResourceName then turns into the message.
      id = com.cyterio.inspectionkit.R.id.versionName;
      TextView versionName = rootView.findViewById(id);
      if (versionName == null) {
        break missingId;
      }

      // The root must be a LinearLayout or this cast throws ClassCastException.
      return new ActivitySettingBinding((LinearLayout) rootView, clearCache, feedBackBtn,
          logoutBtn, privateRule, protocolBtn, quitStore, updatePwd, updateVersion, versionName);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
