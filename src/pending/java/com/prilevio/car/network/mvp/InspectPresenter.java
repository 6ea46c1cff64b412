/*
 * Presenter contract for inspecting a site: starting an inspection, loading site detail,
 * cancelling and uploading results, with InspectView declaring a callback for each outcome.
 */
package com.prilevio.car.network.mvp;

import android.util.SparseArray;

import com.prilevio.car.model.CustomOption;
import com.prilevio.car.model.InspectItem;
import com.prilevio.car.model.Option;
import com.prilevio.car.model.SiteBean;
import com.prilevio.car.model.SiteResult;

import java.util.List;

public interface InspectPresenter {

    void startInspectSite(String inspectId);

    void getSiteDetail(String siteId);

    void cancelInspection(String siteId);

    /**
     * Selected options come in a SparseArray keyed by int, alongside the items, site id, free-text
     * remark and custom options.
     */
    void uploadData(List<InspectItem> inspectItems, String siteId, SparseArray<Option> array,String remark, List<CustomOption> localCount);

    interface InspectView {
        void onStartView(SiteResult result);

        void onDetailView(SiteBean siteBean);

        void onUploadView(SiteResult result);

        void onCancelView();
    }
}
