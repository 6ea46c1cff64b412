/*
 * Builds the argument-free navigation action that leads from the settlement form to the quotation
 * destination.
 */
package com.cyterio.inspectionkit.fragment;

import androidx.navigation.ActionOnlyNavDirections;
import androidx.navigation.NavDirections;

import com.cyterio.inspectionkit.R;

public class SettlementFormFragmentDirections {
  private SettlementFormFragmentDirections() {
  }

  public static NavDirections settlementFormToQuotation() {
    return new ActionOnlyNavDirections(R.id.settlementForm_to_quotation);
  }
}
