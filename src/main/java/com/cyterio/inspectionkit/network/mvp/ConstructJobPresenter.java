/*
 * Declares construction job operations for confirming jobs, loading items and committing
 * categorised items. Every method returns void, so results reach the caller only through the
 * nested view interfaces.
 */
package com.cyterio.inspectionkit.network.mvp;

import com.cyterio.inspectionkit.model.ConstructItemOrg;
import com.cyterio.inspectionkit.model.ConstructJob;
import com.cyterio.inspectionkit.model.ConstructTemp;
import com.cyterio.inspectionkit.model.JobCateItem;

import java.util.List;

public interface ConstructJobPresenter {

    void getConfirmJobs(boolean show);

    void getItemList(Boolean isCheck);

    void commitItem(List<JobCateItem> items);

    interface JobsView{

        void onItemList(List<ConstructItemOrg> items);

        void onJobsList(List<ConstructJob> items);

        void onItemsCommitted(List<ConstructJob> items);

    }

    /**
     * Extends JobsView, so a view that accepts a template must also handle every list and commit
     * callback.
     */
    interface JobTempView extends JobsView{

        void onTemp(ConstructTemp temp);

    }

}
