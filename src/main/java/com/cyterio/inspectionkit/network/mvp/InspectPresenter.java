/*
 * Declares the inspection steps for a site: start it, fetch its detail, cancel it and upload the
 * collected data. Each returns void, so InspectView callbacks carry the site results back.
 */
package com.cyterio.inspectionkit.network.mvp;

import android.util.SparseArray;

import com.cyterio.inspectionkit.model.CustomIssue;
import com.cyterio.inspectionkit.model.Option;
import com.cyterio.inspectionkit.model.SiteBean;
import com.cyterio.inspectionkit.model.SiteItem;
import com.cyterio.inspectionkit.model.SiteResult;
import com.cyterio.inspectionkit.model.TaskFlow;

import java.util.List;

public interface InspectPresenter {

    void startInspectSite(String siteId);

    void getSiteDetail(String siteId);

    void cancelInspection(Integer siteId);

    /**
     * Takes answers as a SparseArray of Option, which maps plain int keys to values, together with
     * the custom issues and the current flow.
     */
    void uploadData(List<SiteItem> siteItems, String siteId, SparseArray<Option> siteValue, String commitId, List<CustomIssue> issues, TaskFlow flow);

    interface InspectView{

        void onStartView(SiteResult siteResult);

        void onDetailView(SiteBean siteBean);

        void onCancelView(Integer tag);

        void onUploadView(SiteResult siteResult);

    }

}
