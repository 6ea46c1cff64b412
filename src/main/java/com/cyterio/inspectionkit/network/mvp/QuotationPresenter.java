/*
 * Pairs quotation requests (start, fetch submitted data, fetch candidates, submit) with
 * QuotationView callbacks that report each result back to the screen.
 */
package com.cyterio.inspectionkit.network.mvp;

import com.cyterio.inspectionkit.model.Quotation;

import java.util.List;

public interface QuotationPresenter {

    void startQuotation();

    void getSubmittedData();

    void getCandidate();

    void submitData(List<Quotation> submitList);

    interface QuotationView {
        void onStarted(boolean isSuccess);
        void onData(List<Quotation> data);
        void onCandidate(List<Quotation> dataList);
        void onSubmitted(boolean isSuccess);
    }

}
