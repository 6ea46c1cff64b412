/*
 * Builds the argument-free navigation action that leads from this fragment to the main task
 * destination.
 */
package com.cyterio.inspectionkit.fragment;

import androidx.navigation.ActionOnlyNavDirections;
import androidx.navigation.NavDirections;

import com.cyterio.inspectionkit.R;

public class ChildOrderFragmentDirections {
  private ChildOrderFragmentDirections() {
  }

  public static NavDirections topToMainTask() {
    return new ActionOnlyNavDirections(R.id.topTo_mainTask);
  }
}
