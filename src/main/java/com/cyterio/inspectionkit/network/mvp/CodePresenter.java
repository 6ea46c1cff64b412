package com.cyterio.inspectionkit.network.mvp;

import com.cyterio.inspectionkit.model.TroubleCodeOrg;

import java.util.List;

/**
 * Looks up the task's trouble codes. Results arrive through CodeView, not as a return value.
 */
public interface CodePresenter {

    void getCodes(String taskNo);

    interface CodeView{

        void onCodesGot(List<TroubleCodeOrg> codes);

    }

}
