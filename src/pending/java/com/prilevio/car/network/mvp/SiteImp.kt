/*
 * Loads inspection sites and sorts them into lists for the view: device-capable sites, sites to
 * recommend from service history, sites with open issues, and the task's custom issues. Each
 * method sends one OkGo request and reports to a callback on view. getCommSite and getOldIssue
 * look sites up by id in the shared UserCache.instance.sites map and set flags (commit, oldIssue)
 * on the cached SiteBean objects themselves, so those flags stay on the cache after the call.
 * Those lookups skip ids the cache does not hold. getAllSite does not write its fetched sites into
 * that cache.
 */
package com.prilevio.car.network.mvp

import android.util.SparseArray

import com.lzy.okgo.model.Response
import com.prilevio.car.dialog.LoadingDialog
import com.prilevio.car.model.CustomIssue
import com.prilevio.car.model.HistoryIssue
import com.prilevio.car.model.ManifestBean
import com.prilevio.car.model.SiteBean
import com.prilevio.car.network.Base
import com.prilevio.car.network.GzipCallBack
import com.prilevio.car.network.JsonCallback
import com.prilevio.car.network.OkGo
import com.prilevio.car.utils.URLUtils
import com.prilevio.car.utils.UserCache

import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Date

class SiteImp(val loading: LoadingDialog, val taskNo: String?, val view: SitePresenter.SiteView) : SitePresenter {
    override fun getAllSite() {
        val data = ArrayList<SiteBean>()
        // With 10 or fewer cached entries the cache is not used, and the method falls through to
        // the network request below.
        val size = UserCache.instance.sites.size()
        // sites are already cached, no need to fetch them again
        if (size > 10) {
            for (i in 0 until UserCache.instance.sites.size()) {
                val key = UserCache.instance.sites.keyAt(i)
                val bean = UserCache.instance.sites.valueAt(i)
                // Only sites with supportsIdevice set go into the result, whether they come from
                // the cache or from the response.
                if (bean.supportsIdevice)
                    data.add(bean)
            }
            view.onDeviceSite(data)
            return
        }

        // The dialog is shown only on the network path, and onFinish below dismisses it; the other
        // methods hand loading to JsonCallback instead.
        loading.show()
        OkGo.get("/api/vehicle-inspection-sites")
                .params("ids", "")
                .params("codes", "")
                .params("extra", true)
                .execute(object : GzipCallBack<SparseArray<SiteBean>>() {
                    override fun onFinish() {
                        super.onFinish()
                        loading.dismiss()
                    }

                    // The parsed SparseArray gets the same supportsIdevice filter as the cached
                    // path, but it is not stored here, so the next call with a small cache sends
                    // the request again.
                    override fun onSuccess(response: SparseArray<SiteBean>) {
                        for (i in 0 until response.size()) {
                            val key = response.keyAt(i)
                            val bean = response.valueAt(i)
                            if (bean.supportsIdevice)
                                data.add(bean)
                        }
                        view.onDeviceSite(data)
                    }
                })
    }

    /**
     * endDate must be at least 10 characters long, or removeRange throws. Only its first 10
     * characters are sent, so a value shaped like yyyy-MM-dd HH:mm:ss is sent as yyyy-MM-dd.
     */
    override fun getCommSite(vin: String?, endDate: String, mileage: Int) {
        val sdf = SimpleDateFormat("yyyy-MM-dd")
        // The trailing 90L makes the last multiplication Long: 86,400,000 ms per day times 90 is
        // 7,776,000,000, which is past Int's maximum.
        val date90 = Date(System.currentTimeMillis().minus(1000 * 60 * 60 * 24 * 90L))//90天前
        val start = sdf.format(date90)
        OkGo.get("/api/vehicle-info/service-manifest")
                .params("task_no", taskNo)
                .params("vin", vin)
                .params("start_date", start)
                .params("end_date", endDate.removeRange(10, endDate.length))
                .execute(object : JsonCallback<Base<ManifestBean>>(loading) {
                    override fun onSuccess(response: Response<Base<ManifestBean>>) {
                        val commendSite = ArrayList<SiteBean>()
                        // With no entries, every cached site that is not device-capable and has a
                        // positive nextCheckMileageInterval is recommended.
                        if (response.body().response.entries.isEmpty()) {//没有车辆保养信息推荐建议保养项
                            val sites = UserCache.instance.sites
                            for (i in 0 until sites.size()) {
                                val key = sites.keyAt(i)
                                val site = sites.valueAt(i)
                                if (!site.supportsIdevice) {
                                    if (site.nextCheckMileageInterval > 0) {
                                        // This sets commit on the shared cached object, not on a
                                        // copy, so the flag is still set when the cache is read
                                        // later.
                                        site.commit = true
                                        commendSite.add(site)
                                    }
                                }
                            }
                        } else {
                            val entries = response.body().response.entries
                            for (entry in entries) {
                                // Entries whose siteId is not in the cache are skipped.
                                val site = UserCache.instance.sites.get(entry.siteId) ?: continue
                                val shouldCheckInterval = site.nextCheckMileageInterval
                                for (record in entry.records) {
                                    if (!site.supportsIdevice) {
                                        // recommend once the check interval is reached within 2000 km
                                        if (mileage - record.mileage + 2000 > shouldCheckInterval) {
                                            // The site is the same cached object for every record,
                                            // so a site with several qualifying records is added
                                            // only once.
                                            if (!commendSite.contains(site)) {
                                                site.commit = true
                                                commendSite.add(site)
                                            }
                                        }
                                    }
                                }
                            }
                        }
                        view.onCommSite(commendSite)
                    }
                })
    }

    override fun getOldIssue(vin: String?) {
        OkGo.get("/api/vehicle-info/issues")
                .params("task_no", taskNo)
                .params("vin", vin)
                .params("status", "new")
                .execute(object : JsonCallback<Base<List<HistoryIssue>>>(loading) {
                    override fun onSuccess(response: Response<Base<List<HistoryIssue>>>) {
                        val data = ArrayList<SiteBean>()
                        for (issue in response.body().response) {
                            val site = UserCache.instance.sites.get(issue.siteId)
                            if (site != null)
                                if (!site.supportsIdevice) {
                                    // This is the same object as site, so oldIssue stays set on
                                    // the cached entry after the call.
                                    UserCache.instance.sites.get(issue.siteId).oldIssue = true
                                    data.add(site)
                                }
                        }
                        view.onIssue(data)
                    }
                })
    }

    override fun getCustomIssue() {
        OkGo.get(URLUtils.getRealUrl("/api/inspection-tasks/{taskNo}/custom-issues", taskNo))
                .execute(object : JsonCallback<Base<List<CustomIssue>>>(loading) {
                    override fun onSuccess(response: Response<Base<List<CustomIssue>>>) {
                        val issues = response.body().response
                        for (issue in issues)
                            // Every returned issue is stamped with this presenter's taskNo before
                            // the list reaches the view.
                            issue.taskNo = taskNo
                        view.onCustomIssueGet(issues)
                    }
                })
    }
}
