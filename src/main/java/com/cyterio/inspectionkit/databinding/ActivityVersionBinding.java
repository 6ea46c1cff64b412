/*
 * Binds the activity_version layout, whose root is a ScrollView, to four TextView fields. inflate
 * builds the view tree and hands it to bind. bind looks up tips, upgradeBtn, versionLog and
 * versionName in that order and throws a NullPointerException naming the first one absent, so a
 * returned instance has all four set.
 */
package com.cyterio.inspectionkit.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.cyterio.inspectionkit.R;

public final class ActivityVersionBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final TextView tips;

  @NonNull
  public final TextView upgradeBtn;

  @NonNull
  public final TextView versionLog;

  @NonNull
  public final TextView versionName;

  private ActivityVersionBinding(@NonNull ScrollView rootView, @NonNull TextView tips,
      @NonNull TextView upgradeBtn, @NonNull TextView versionLog, @NonNull TextView versionName) {
    this.rootView = rootView;
    this.tips = tips;
    this.upgradeBtn = upgradeBtn;
    this.versionLog = versionLog;
    this.versionName = versionName;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityVersionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityVersionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent lets the inflater give the root layout params for that container, while
    // false leaves attaching to the explicit addView below; attachToParent true therefore needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.activity_version, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityVersionBinding bind(@NonNull View rootView) {
    // Holds the ID of the lookup in progress, so after a break it names the missing view for the
    // message below.
    int id;
    missingId: {
      id = R.id.tips;
      TextView tips = ViewBindings.findChildViewById(rootView, id);
      if (tips == null) {
        break missingId;
      }

      id = R.id.upgradeBtn;
      TextView upgradeBtn = ViewBindings.findChildViewById(rootView, id);
      if (upgradeBtn == null) {
        break missingId;
      }

      id = R.id.versionLog;
      TextView versionLog = ViewBindings.findChildViewById(rootView, id);
      if (versionLog == null) {
        break missingId;
      }

      id = R.id.versionName;
      TextView versionName = ViewBindings.findChildViewById(rootView, id);
      if (versionName == null) {
        break missingId;
      }

      // The cast assumes the layout root is a ScrollView, and it runs only after all four child
      // lookups have succeeded.
      return new ActivityVersionBinding((ScrollView) rootView, tips, upgradeBtn, versionLog,
          versionName);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
