/*
 * Presenter contract for site lists: all sites, a site's old issues, common sites and custom
 * issues; SiteView has one callback per query.
 */
package com.prilevio.car.network.mvp;

import com.prilevio.car.model.CustomIssue;
import com.prilevio.car.model.SiteBean;

import java.util.List;

public interface SitePresenter {
    void getAllSite();  //全部站点

    void getOldIssue(String siteId);

    void getCommSite(String key, String name, int size);

    void getCustomIssue();

    interface SiteView {
        void onDeviceSite(List<SiteBean> allSite);  //全部站点

        /**
         * Issues for a site arrive as SiteBean items, not CustomIssue objects.
         */
        void onIssue(List<SiteBean> issueList);

        void onCommSite(List<SiteBean> commSite);

        void onCustomIssueGet(List<CustomIssue> issues);
    }
}
