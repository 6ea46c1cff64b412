package com.cyterio.inspectionkit.network.mvp;

public interface MissionPresenter {

    void cancelMission(String missionId);

    void cancelFlow(String taskId);

    interface MissionView{

        /**
         * Mission and flow cancellation share this one callback, told apart only by the operation
         * string.
         */
        void onCanceled(String operation);

    }

}
