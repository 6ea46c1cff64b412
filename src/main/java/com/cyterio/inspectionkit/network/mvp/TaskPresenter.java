/*
 * Declares loading task detail, updating task info with dashUrl and two signature URLs, and
 * fetching construction and diagnostic jobs. Every method returns void; TaskView receives the
 * detail, the update strings or the job lists.
 */
package com.cyterio.inspectionkit.network.mvp;

import com.cyterio.inspectionkit.model.ConstructJob;
import com.cyterio.inspectionkit.model.DiagnosticJob;
import com.cyterio.inspectionkit.model.TaskInfo;

import java.util.List;

public interface TaskPresenter {

    void getTaskDetail(boolean showWhite);

    void updateTaskInfo(String dashUrl, String preSignatureUrl, String deliverySignatureUrl, TaskInfo taskInfo);

    void getConstructJob();

    void getDiagJobs(boolean isReport);

    interface TaskView{

        void onDetailView(TaskInfo taskInfo);

        void onUpdated(String content, String motor);

        void onJobView(List<ConstructJob> constructJobs);

        void onDiagJobView(List<DiagnosticJob> jobs);

    }

}
