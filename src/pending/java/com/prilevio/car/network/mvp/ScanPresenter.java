/*
 * Presenter contract for scanning: searching tasks and uploading card or VIN image files; ScanView
 * returns a VinResult, a CardResult or a TaskInfo.
 */
package com.prilevio.car.network.mvp;

import com.prilevio.car.model.CardResult;
import com.prilevio.car.model.TaskInfo;
import com.prilevio.car.model.VinResult;

import java.io.File;

public interface ScanPresenter {
    void searchTask(String type, String arg2);

    void upCardImage(File file);    //行驶证正本

    void upVinImage(File file);

    interface ScanView {
        void onVinView(VinResult result);

        void onCardView(CardResult result);

        void onTaskGet(TaskInfo taskInfo);
    }
}
