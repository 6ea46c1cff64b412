package com.cyterio.inspectionkit.network.mvp;

import com.cyterio.inspectionkit.model.CardResult;
import com.cyterio.inspectionkit.model.IssueOrg;
import com.cyterio.inspectionkit.model.OrderRecord;
import com.cyterio.inspectionkit.model.TaskInfo;
import com.cyterio.inspectionkit.model.VinResult;

import java.io.File;
import java.util.List;

public interface ScanPresenter {

    /**
     * Searches by VIN and licence. The two upload methods send photos, and their results come back
     * through onVinView and onCardView.
     */
    void searchTask(String vin, String licence);

    void upVinImage(File file);

    void upCardImage(File file);

    void getRecord(String carModel, String engineType);

    interface ScanView{

        void onVinView(VinResult vinResult);

        void onCardView(CardResult cardResult);

        void onTaskGet(TaskInfo taskInfo);

        void onIssue(List<IssueOrg> issues);

        void onRecordGet(OrderRecord record);

    }

}
