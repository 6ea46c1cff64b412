/*
 * Presenter contract for committing or amending diagnostic trouble codes with job data;
 * DiagnosticView reports a success flag together with a DiagnosticJob.
 */
package com.prilevio.car.network.mvp;

import com.prilevio.car.model.DiagnosticJob;
import com.prilevio.car.model.JobData;
import com.prilevio.car.model.TroubleCode;

import java.util.List;

public interface DiagnosticPresenter {

    /**
     * commit and amend take the same three lists, so callers pass identical arguments to either.
     */
    void commit(List<TroubleCode> troubleCodeList, List<JobData> orignalList, List<String> adapterList);

    void amend(List<TroubleCode> troubleCodeList, List<JobData> orignalList, List<String> adapterList);

    /**
     * splitMedias takes one list, while onDealMedia receives two.
     */
    void splitMedias(List<JobData> adapterList);

    interface DiagnosticView {
        void onCommitOrAmend(boolean isSuccess, DiagnosticJob job);

        void onDealMedia(List<JobData> preList, List<JobData> piure);
    }
}
