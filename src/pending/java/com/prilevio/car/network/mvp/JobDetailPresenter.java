/*
 * Presenter contract for a job's detail screen: starting a job, listing and adding construction
 * jobs, and committing job data; DetailView declares a callback for each action.
 */
package com.prilevio.car.network.mvp;

import com.prilevio.car.model.ConstructJob;
import com.prilevio.car.model.JobData;

import java.util.List;

public interface JobDetailPresenter {
    void startJob(String jobId);

    void getConstructJobs();

    void addConstructJob(String projectName, String id, String desc);

    //提交维修项照片数据
    void commitData(List<JobData> jobDatas, String jobId, ConstructJob mJob);

    interface DetailView {
        void onStarted(ConstructJob job);

        void onJobsGot(List<ConstructJob> list);

        void onAddSuccess(ConstructJob job);

        void onCommitted();
    }
}
