/*
 * Declares diagnostic job operations: splitting a media list, and committing or amending trouble
 * codes together with images and texts. Each returns void; DiagnosticView receives the results.
 */
package com.cyterio.inspectionkit.network.mvp;

import com.cyterio.inspectionkit.model.DiagnosticJob;
import com.cyterio.inspectionkit.model.JobData;
import com.cyterio.inspectionkit.model.TroubleCode;

import java.util.List;

public interface DiagnosticPresenter {

    void splitMedias(List<JobData> medias);

    void commit(List<TroubleCode> codes, List<JobData> images,List<String> texts);

    void amend(List<TroubleCode> codes, List<JobData> images,List<String> texts);

    interface DiagnosticView{

        /**
         * Receives the split media as two separate lists, images first and videos second.
         */
        void onDealMedia(List<JobData> images,List<JobData> videos);

        void onCommitOrAmend(boolean success, DiagnosticJob job);

    }

}
