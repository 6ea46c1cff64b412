/*
 * Declares vehicle lookup operations: searching a task by licence number and VIN, uploading VIN or
 * card image files, and fetching an order record by plate and VIN. Results come back only through
 * ScanView, which has one callback per kind of result.
 */
package com.cyterio.inspectionkit.network.mvp;

import com.cyterio.inspectionkit.model.CardResult;
import com.cyterio.inspectionkit.model.IssueOrg;
import com.cyterio.inspectionkit.model.OrderRecord;
import com.cyterio.inspectionkit.model.TaskInfo;
import com.cyterio.inspectionkit.model.VinResult;

import java.io.File;
import java.util.List;

public interface ScanPresenter {

    void searchTask(String licenseNo, String vin);

    void upVinImage(File file);

    void upCardImage(File file);

    void getRecord(String plateNo, String vin);

    interface ScanView{

        void onVinView(VinResult vinResult);

        void onCardView(CardResult cardResult);

        void onTaskGet(TaskInfo taskInfo);

        void onIssue(List<IssueOrg> issues);

        void onRecordGet(OrderRecord record);

    }

}
