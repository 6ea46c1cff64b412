/*
 * Declares mission and flow cancellation, both reported back through onCanceled with a string.
 */
package com.cyterio.inspectionkit.network.mvp;

public interface MissionPresenter {

    void cancelMission(String tag);

    void cancelFlow(String flowId);

    interface MissionView{

        void onCanceled(String operation);

    }

}
