/*
 * Presenter contract for a task's detail, diagnostic jobs and construction jobs, each with a
 * matching TaskView callback; no method takes a task identifier.
 */
package com.prilevio.car.network.mvp;

import com.prilevio.car.model.ConstructJob;
import com.prilevio.car.model.DiagnosticJob;
import com.prilevio.car.model.TaskInfo;

import java.util.List;

public interface TaskPresenter {

    void getTaskDetail();

    void getDiagJobs(boolean isShowD);

    void getConstructJob();

    interface TaskView {
        void onDetailView(TaskInfo taskInfo);

        void onDiagJobView(List<DiagnosticJob> orderDiagnosticDTOList);

        void onJobView(List<ConstructJob> orderRepairVORepairDTOList);
    }
}
