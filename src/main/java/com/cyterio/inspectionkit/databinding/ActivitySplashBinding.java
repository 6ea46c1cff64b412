/*
 * Binds activity_splash: a LinearLayout root with a ProgressBar, a RoundImageView and a TextView.
 * Inflating goes through inflate, which builds the view tree and passes the root to bind. bind
 * resolves the three ids in order and either returns a binding with every field set or throws,
 * naming the first id that is absent.
 */
package com.cyterio.inspectionkit.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.cyterio.inspectionkit.R;
import com.cyterio.inspectionkit.view.RoundImageView;

/**
 * Binding for activity_splash: the store icon, the store name and the loading indicator.
 */
public final class ActivitySplashBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ProgressBar loading;

  @NonNull
  public final RoundImageView storeIcon;

  @NonNull
  public final TextView storeName;

  private ActivitySplashBinding(@NonNull LinearLayout rootView, @NonNull ProgressBar loading,
      @NonNull RoundImageView storeIcon, @NonNull TextView storeName) {
    this.rootView = rootView;
    this.loading = loading;
    this.storeIcon = storeIcon;
    this.storeName = storeName;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySplashBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and no attach, so the root is returned outside any container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySplashBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only for layout params; the root is added to it below on request, which
    // requires parent to be non-null.
    View root = inflater.inflate(R.layout.activity_splash, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySplashBinding bind(@NonNull View rootView) {
    int id;
    // id is assigned before each lookup, so a break leaves the first missing id in place. If
    // loading and storeIcon exist but storeName does not, the exception names R.id.storeName.
    missingId: {
      id = R.id.loading;
      ProgressBar loading = ViewBindings.findChildViewById(rootView, id);
      if (loading == null) {
        break missingId;
      }

      id = R.id.storeIcon;
      // storeIcon must be a RoundImageView, the app's own view class, not a plain ImageView.
      RoundImageView storeIcon = ViewBindings.findChildViewById(rootView, id);
      if (storeIcon == null) {
        break missingId;
      }

      id = R.id.storeName;
      TextView storeName = ViewBindings.findChildViewById(rootView, id);
      if (storeName == null) {
        break missingId;
      }

      // The root must be a LinearLayout, or this cast throws ClassCastException.
      return new ActivitySplashBinding((LinearLayout) rootView, loading, storeIcon, storeName);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
