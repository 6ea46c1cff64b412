/*
 * Presenter contract for quotations: fetching candidates and submitted data, submitting a list and
 * starting; QuotationView reports submit and start outcomes as booleans.
 */
package com.prilevio.car.network.mvp;

import com.prilevio.car.model.Quotation;

import java.util.List;

public interface QuotationPresenter {

    /**
     * 获取候选项
     */
    void getCandidate();
    void getSubmittedData();

    void submitData(List<Quotation> quotationList);

    void startQuotation();

    interface QuotationView {
        void onCandidate(List<Quotation> candidate);

        void onData(List<Quotation> quotationList);

        void onSubmitted(boolean isCommited);
        void onStarted(boolean isStarted);
    }
}
