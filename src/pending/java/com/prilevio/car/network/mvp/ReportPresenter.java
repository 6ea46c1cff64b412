/*
 * Presenter contract that loads report data for a type string into a ReportBean.
 */
package com.prilevio.car.network.mvp;

import com.prilevio.car.model.ReportBean;

public interface ReportPresenter {
    void getReportData(String type);

    interface ReportView {
        void onDataGet(ReportBean bean);
    }
}
