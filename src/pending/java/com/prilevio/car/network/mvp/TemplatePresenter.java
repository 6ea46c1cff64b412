/*
 * Presenter contract that fetches a template by VIN and job id and submits a Template;
 * TemplateView returns each result.
 */
package com.prilevio.car.network.mvp;

import com.prilevio.car.model.TempResponse;
import com.prilevio.car.model.Template;

public interface TemplatePresenter {
    void getTemplate(String vin, String jobId);

    void putTemplate(Template report);

    interface TemplateView {
        void onTemplate(TempResponse temp);

        void onSubmit(Template data);
    }
}
