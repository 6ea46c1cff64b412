/*
 * Presenter contract for construction jobs and their items; every method returns void, while
 * JobsView declares callbacks with matching result types.
 */
package com.prilevio.car.network.mvp;

import com.prilevio.car.model.ConstructItemOrg;
import com.prilevio.car.model.ConstructJob;

import java.util.List;

public interface ConstructJobPresenter {
    void getConfirmJobs();

    /**
     * needCache is a boxed Boolean, so null is a possible argument.
     */
    void getItemList(Boolean needCache);

    void commitItem(List<ConstructItemOrg> list);

    interface JobsView {
        void onJobsList(List<ConstructJob> items);

        void onItemList(List<ConstructItemOrg> items);

        void onCommited();
    }
}
