/*
 * Builds the argument-free navigation action that leads from the quotation form to the settlement
 * form destination.
 */
package com.cyterio.inspectionkit.fragment;

import androidx.navigation.ActionOnlyNavDirections;
import androidx.navigation.NavDirections;

import com.cyterio.inspectionkit.R;

public class QuotationFormFragmentDirections {
  private QuotationFormFragmentDirections() {
  }

  public static NavDirections quotationToSettlementForm() {
    return new ActionOnlyNavDirections(R.id.quotation_to_SettlementForm);
  }
}
